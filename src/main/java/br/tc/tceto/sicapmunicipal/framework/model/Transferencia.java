/*
 * JPA entity for one transfer entry: an accounting account, a debit/credit flag, bank details, a
 * type, a date, an amount, a description and an entry number, plus a link to a RecursoVinculado.
 * The unit, bimestre and exercicio keys come from DefaultEntity. The link can be set directly, or
 * resolved from an id by setRecursoVinculado(String). That lookup probes
 * RecursoVinculadoController with this entity's own keys, so those keys must be set before it is
 * called. numeroRegistro and idRecursoVinculado are transient and only live in memory.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.sql.Date;

@Entity
public class Transferencia extends DefaultEntity {

    private static final long serialVersionUID = 8948841151109471880L;

    @Column(length = 17)
    private String contaContabil;

    private char debitoCredito;

    @Column(length = 5)
    private String banco;

    @Column(length = 5)
    private String agenciaBanco;

    @Column(length = 20)
    private String numeroContaCorrente;

    /**
     * Transient, so it is never written to or read from the table; it is lost after a reload.
     */
    @Transient
    private String numeroRegistro;

    @Column(length = 9)
    private String tipoTransferencia;

    private Date data;

    @Column(precision=18, scale=2)
    private BigDecimal valor;

    private String descricao;

    @Column(length = 13)
    private String numeroLancamento;

    /**
     * Transient raw id, kept apart from the recursoVinculado join column, which has the same
     * column name "idRecursoVinculado".
     */
    @Transient
    public String idRecursoVinculado;

    /**
     * No cascade is declared, so saving a Transferencia does not save or merge the referenced
     * RecursoVinculado.
     */
    @ManyToOne
    @JoinColumn(name="idRecursoVinculado")
    private RecursoVinculado recursoVinculado;


    public Transferencia() {
    }

    /**
     * Only the unidade gestora is set here; bimestre and exercicio keep their defaults, and the
     * String lookup setter uses those defaults unless they are set first.
     */
    public Transferencia(String idUnidadeGestora) {
        setIdUnidadeGestora(idUnidadeGestora);
    }


    public String getNumeroLancamento() {
        return numeroLancamento;
    }

    public void setNumeroLancamento(String numeroLancamento) {
        this.numeroLancamento = numeroLancamento;
    }

    public String getTipoTransferencia() {
        return tipoTransferencia;
    }

    public void setTipoTransferencia(String tipoTransferencia) {
        this.tipoTransferencia = tipoTransferencia;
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

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getIdRecursoVinculado() {
        return idRecursoVinculado;
    }

    public void setIdRecursoVinculado(String idRecursoVinculado) {
        this.idRecursoVinculado = idRecursoVinculado;
    }

    public String getContaContabil() {
        return contaContabil;
    }

    public void setContaContabil(String contaContabil) {
        this.contaContabil = contaContabil;
    }

    public char getDebitoCredito() {
        return debitoCredito;
    }

    public void setDebitoCredito(char debitoCredito) {
        this.debitoCredito = debitoCredito;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getAgenciaBanco() {
        return agenciaBanco;
    }

    public void setAgenciaBanco(String agenciaBanco) {
        this.agenciaBanco = agenciaBanco;
    }

    public String getNumeroContaCorrente() {
        return numeroContaCorrente;
    }

    public void setNumeroContaCorrente(String numeroContaCorrente) {
        this.numeroContaCorrente = numeroContaCorrente;
    }

    public String getNumeroRegistro() {
        return numeroRegistro;
    }

    public void setNumeroRegistro(String numeroRegistro) {
        this.numeroRegistro = numeroRegistro;
    }
    
    

    public RecursoVinculado getRecursoVinculado() {
        return recursoVinculado;
    }

    public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
        this.recursoVinculado = recursoVinculado;
    }

    
    /**
     * Builds a probe RecursoVinculado from this entity's unit, bimestre and exercicio plus the
     * given id, and stores whatever a fresh controller's busca returns. Any earlier link is
     * replaced even when busca finds nothing.
     */
    public void setRecursoVinculado(String idRecursoVinculado){
        RecursoVinculadoController controller = new RecursoVinculadoController();
        RecursoVinculado entity = new RecursoVinculado(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRecursoVinculado);
        this.recursoVinculado = controller.busca(entity);
      
    }
}
