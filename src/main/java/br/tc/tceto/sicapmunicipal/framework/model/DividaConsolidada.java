/*
 * Persisted consolidated-debt entry for a unidade gestora. It holds a tipo, a document, a date, an
 * accounting account and seven money amounts from saldo inicial to saldo atual, each stored with
 * 18 digits and 2 decimals. The creditor appears twice: as a raw idCredor string kept only in
 * memory, and as a Credor association saved through column idCredor. setCredor(String) fills the
 * association by asking CredorController.busca for a Credor matching the inherited unidade
 * gestora, bimestre and exercicio plus the given code. Amounts are stored as given, with no
 * defaults and no check that the balances add up.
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
public class DividaConsolidada extends DefaultEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = 5028792207996348140L;

    /**
     * No length is set, so the column size is the JPA provider's default.
     */
    private String tipo;
    @Column(length = 20)
    private String documento;
    /**
     * Public and not persisted; it holds the creditor code as read, apart from credor, and
     * setCredor(String) neither reads nor updates it.
     */
    @Transient
    public String idCredor;
    @ManyToOne
    @JoinColumn(name = "idCredor")
    private Credor credor;
    /**
     * java.sql.Date maps to a SQL DATE, so only the day is kept.
     */
    private Date data;
    @Column(precision = 18, scale = 2)
    private BigDecimal saldoInicial;
    @Column(precision = 18, scale = 2)
    private BigDecimal incorporacaoDivida;
    @Column(precision = 18, scale = 2)
    private BigDecimal valorAmortizadoBimestral;
    @Column(precision = 18, scale = 2)
    private BigDecimal valorAmortizado;
    @Column(precision = 18, scale = 2)
    private BigDecimal valorCancelamento;
    @Column(precision = 18, scale = 2)
    private BigDecimal valorReconhecido;
    @Column(precision = 18, scale = 2)
    private BigDecimal saldoAtual;
    @Column(length = 20)
    private String contaContabil;

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getIdCredor() {
        return idCredor;
    }

    public void setIdCredor(String idCredor) {
        this.idCredor = idCredor;
    }

    /**
     * @return the credor
     */
    public Credor getCredor() {
        return credor;
    }

    /**
     * @param credor the credor to set
     */
    public void setCredor(Credor credor) {
        this.credor = credor;
    }

    /**
     * Builds a probe Credor from the inherited unidade gestora, bimestre and exercicio plus
     * idCredor, so setChave or those setters must run first. bimestre and exercicio are transient
     * and are 0 on a freshly loaded row. Whatever busca returns, null included, replaces credor. A
     * bare null argument does not compile, because it fits both setCredor overloads; cast it to
     * pick one.
     */
    public void setCredor(String idCredor) {
        CredorController controller = new CredorController();
        Credor entity = new Credor(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idCredor
        );
        this.credor = controller.busca(entity);
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public BigDecimal getValorAmortizadoBimestral() {
        return valorAmortizadoBimestral;
    }

    /**
     * @return the saldoInicial
     */
    public BigDecimal getSaldoInicial() {
        return saldoInicial;
    }

    /**
     * @param saldoInicial the saldoInicial to set
     */
    public void setSaldoInicial(BigDecimal saldoInicial) {
        this.saldoInicial = saldoInicial;
    }

    /**
     * @return the incorporacaoDivida
     */
    public BigDecimal getIncorporacaoDivida() {
        return incorporacaoDivida;
    }

    /**
     * @param incorporacaoDivida the incorporacaoDivida to set
     */
    public void setIncorporacaoDivida(BigDecimal incorporacaoDivida) {
        this.incorporacaoDivida = incorporacaoDivida;
    }

    public void setValorAmortizadoBimestral(
            BigDecimal valorAmortizadoBimestral) {
        this.valorAmortizadoBimestral = valorAmortizadoBimestral;
    }

    /**
     * @return the valorAmortizado
     */
    public BigDecimal getValorAmortizado() {
        return valorAmortizado;
    }

    /**
     * @param valorAmortizado the valorAmortizado to set
     */
    public void setValorAmortizado(BigDecimal valorAmortizado) {
        this.valorAmortizado = valorAmortizado;
    }

    /**
     * @return the valorCancelamento
     */
    public BigDecimal getValorCancelamento() {
        return valorCancelamento;
    }

    /**
     * @param valorCancelamento the valorCancelamento to set
     */
    public void setValorCancelamento(BigDecimal valorCancelamento) {
        this.valorCancelamento = valorCancelamento;
    }

    /**
     * @return the valorReconhecido
     */
    public BigDecimal getValorReconhecido() {
        return valorReconhecido;
    }

    /**
     * @param valorReconhecido the valorReconhecido to set
     */
    public void setValorReconhecido(BigDecimal valorReconhecido) {
        this.valorReconhecido = valorReconhecido;
    }

    /**
     * @return the saldoAtual
     */
    public BigDecimal getSaldoAtual() {
        return saldoAtual;
    }

    /**
     * @param saldoAtual the saldoAtual to set
     */
    public void setSaldoAtual(BigDecimal saldoAtual) {
        this.saldoAtual = saldoAtual;
    }

    /**
     * @return the contaContabil
     */
    public String getContaContabil() {
        return contaContabil;
    }

    /**
     * @param contaContabil the contaContabil to set
     */
    public void setContaContabil(String contaContabil) {
        this.contaContabil = contaContabil;
    }
}
