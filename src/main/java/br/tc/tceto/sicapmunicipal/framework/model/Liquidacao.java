/*
 * Liquidacao is a persisted entity for one liquidation under an empenho, with its date, amount,
 * sign, history text, process number and reference month and year. It links to a Credor. That link
 * can be set from an existing Credor, or looked up by id through CredorController using the
 * entity's inherited unit, bimestre and exercicio. codigoOperacao and idCredor are held in memory
 * only.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.CredorController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.sql.Date;

@Entity
public class Liquidacao extends DefaultEntity {

    private static final long serialVersionUID = -7329352734136088509L;

    @Column(length = 13)
    private String numeroEmpenho;

    @Column(length = 13)
    private String numeroLiquidacao;

    private Date data;

    /**
     * The valor column allows 18 digits in total with 2 after the decimal point.
     */
    @Column(precision = 18, scale = 2)
    private BigDecimal valor;

    private char sinal;

    private String historico;

    @Transient
    private String codigoOperacao;

    @Column(length = 15)
    private String numeroProcesso;

    /**
     * The referenciaMes and referenciaAno fields are primitive ints and default to 0. Nothing here
     * checks their range.
     */
    private int referenciaMes;

    private int referenciaAno;

    /**
     * This field is public and transient. It is not stored, and setCredor(String) does not update
     * it; only the credor relation fills the idCredor column.
     */
    @Transient
    public String idCredor;

    /**
     * Deleting this liquidation leaves the referenced Credor in place.
     */
    @ManyToOne
    @JoinColumn(name = "idCredor")
    private Credor credor;

    public String getIdCredor() {
        return idCredor;
    }

    public void setIdCredor(String idCredor) {
        this.idCredor = idCredor;
    }

    public String getNumeroEmpenho() {
        return numeroEmpenho;
    }

    public void setNumeroEmpenho(String numeroEmpenho) {
        this.numeroEmpenho = numeroEmpenho;
    }

    public String getNumeroLiquidacao() {
        return numeroLiquidacao;
    }

    public void setNumeroLiquidacao(String numeroLiquidacao) {
        this.numeroLiquidacao = numeroLiquidacao;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public char getSinal() {
        return sinal;
    }

    public void setSinal(char sinal) {
        this.sinal = sinal;
    }

    public String getHistorico() {
        return historico;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }

    public String getCodigoOperacao() {
        return codigoOperacao;
    }

    public void setCodigoOperacao(String codigoOperacao) {
        this.codigoOperacao = codigoOperacao;
    }

    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    public int getReferenciaMes() {
        return referenciaMes;
    }

    public void setReferenciaMes(int referenciaMes) {
        this.referenciaMes = referenciaMes;
    }

    public int getReferenciaAno() {
        return referenciaAno;
    }

    public void setReferenciaAno(int referenciaAno) {
        this.referenciaAno = referenciaAno;
    }

    public Credor getCredor() {
        return credor;
    }

    /**
     * This overload stores the given Credor as is, with no lookup.
     */
    public void setCredor(Credor credor) {
        this.credor = credor;
    }

    /**
     * This overload builds a lookup Credor from this liquidation's unit, bimestre and exercicio
     * plus the given id, and stores what controller.busca returns. Those inherited fields must be
     * set before calling it. The idCredor field is not changed.
     */
    public void setCredor(String idCredor) {
        CredorController controller = new CredorController();
        Credor entity = new Credor(getIdUnidadeGestora(), getBimestre(),
                getExercicio(), idCredor);
        this.credor = controller.busca(entity);
    }

}
