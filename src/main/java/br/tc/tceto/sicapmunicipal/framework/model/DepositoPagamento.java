package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Entity. Each relation is resolved through the String overload of its setter, which looks up the
 * referenced row.
 */
@Entity
public class DepositoPagamento extends DefaultEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = -7329352734136088509L;

    @Column(length = 17)
    private String contaContabil;
    @Column(length = 13)
    private String numeroEmpenho;
    @Column(length = 13)
    private String numeroPagamento;
    @Column(length = 13)
    private String numeroRegistro;
    private Date data;
    @Column(precision = 18, scale = 2)
    private BigDecimal valor;
    private char sinal;
    /**
     * Transient, unlike sinal: it is lost on save and reload.
     */
    @Transient
    private char sinalLancamento;
    @Column(length = 2)
    private String tipo;
    /**
     * Raw code only. Setting it does not change recursoVinculado; call setRecursoVinculado(String)
     * to resolve the relation.
     */
    @Transient
    public String idRecursoVinculado;

    @ManyToOne
    @JoinColumn(name = "idRecursoVinculado")
    private RecursoVinculado recursoVinculado;

    /**
     * Runs before insert and update, so a null valor is written as zero and this entity never
     * stores a null amount.
     */
    @PrePersist
    @PreUpdate
    private void settingDefaultValues() {
        valor = valor == null ? BigDecimal.ZERO : valor;
    }

    /**
     * @return the tipo
     */
    public String getTipo() {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * @return the idRecursoVinculado
     */
    public String getIdRecursoVinculado() {
        return idRecursoVinculado;
    }

    /**
     * @param idRecursoVinculado the idRecursoVinculado to set
     */
    public void setIdRecursoVinculado(String idRecursoVinculado) {
        this.idRecursoVinculado = idRecursoVinculado;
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

    /**
     * @return the numeroEmpenho
     */
    public String getNumeroEmpenho() {
        return numeroEmpenho;
    }

    /**
     * @param numeroEmpenho the numeroEmpenho to set
     */
    public void setNumeroEmpenho(String numeroEmpenho) {
        this.numeroEmpenho = numeroEmpenho;
    }

    /**
     * @return the numeroPagamento
     */
    public String getNumeroPagamento() {
        return numeroPagamento;
    }

    /**
     * @param numeroPagamento the numeroPagamento to set
     */
    public void setNumeroPagamento(String numeroPagamento) {
        this.numeroPagamento = numeroPagamento;
    }

    /**
     * @return the numeroRegistro
     */
    public String getNumeroRegistro() {
        return numeroRegistro;
    }

    /**
     * @param numeroRegistro the numeroRegistro to set
     */
    public void setNumeroRegistro(String numeroRegistro) {
        this.numeroRegistro = numeroRegistro;
    }

    /**
     * @return the data
     */
    public Date getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(Date data) {
        this.data = data;
    }

    /**
     * @return the valor
     */
    public BigDecimal getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    /**
     * @return the sinal
     */
    public char getSinal() {
        return sinal;
    }

    /**
     * @param sinal the sinal to set
     */
    public void setSinal(char sinal) {
        this.sinal = sinal;
    }

    /**
     * @return the sinalLancamento
     */
    public char getSinalLancamento() {
        return sinalLancamento;
    }

    /**
     * @param sinalLancamento the sinalLancamento to set
     */
    public void setSinalLancamento(char sinalLancamento) {
        this.sinalLancamento = sinalLancamento;
    }

    /**
     * @return the recursoVinculado
     */
    public RecursoVinculado getRecursoVinculado() {
        return recursoVinculado;
    }

    /**
     * @param recursoVinculado the recursoVinculado to set
     */
    public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
        this.recursoVinculado = recursoVinculado;
    }

    /**
     * The lookup key takes unidade gestora, bimestre and exercicio from this entity, so set the
     * key (setChave) before calling. With defaults the search uses null, 0 and 0. Whatever busca
     * returns replaces the current relation.
     */
    public void setRecursoVinculado(String idRecursoVinculado) {
        RecursoVinculadoController controller = new RecursoVinculadoController();
        RecursoVinculado entity = new RecursoVinculado(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idRecursoVinculado
        );
        this.recursoVinculado = controller.busca(entity);
    }
}
