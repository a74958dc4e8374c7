/*
 * Persists a single dated movement with an amount, debit/credit and expense/revenue markers, an
 * account code and a movement type, optionally linked to a RecursoVinculado. The link is set
 * either directly or by code through setRecursoVinculado(String). That overload looks the entity
 * up using this record's inherited idUnidadeGestora, bimestre and exercicio, so those must be set
 * first.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.sql.Date;

@Entity
public class ReceitaDespesaExtraOrcamentaria extends DefaultEntity {

  private static final long serialVersionUID = -7329352734136088509L;
  /**
   * Column lengths limit stored text: 13 characters here, 17 for contaContabil and 2 for
   * tipoMovimentacao; this class does not trim longer values.
   */
  @Column(length = 13)
  private String numeroExtraOrcamentario;
  private String debitoCredito;// debito, credito
  private String despesaReceita;
  @Column(length = 17)
  private String contaContabil;
  @Column(length = 2)
  private String tipoMovimentacao;
  private Date data;
  @Column(precision = 18, scale = 2)
  private BigDecimal valor;
  /**
   * Transient, so classificacao and idRecursoVinculado below exist only in memory and are not
   * written to the table.
   */
  @Transient
  private String classificacao;
  @Transient
  public String idRecursoVinculado;
  /**
   * The MERGE cascade means merging this entity also merges the linked RecursoVinculado, so
   * changes held on that object are written along with it.
   */
  @ManyToOne(cascade = {CascadeType.MERGE})
  @JoinColumn(name = "idRecursoVinculado")
  private RecursoVinculado recursoVinculado;

  public void setIdRecursoVinculado(String idRecursoVinculado) {
    this.idRecursoVinculado = idRecursoVinculado;
  }

  public String getNumeroExtraOrcamentario() {
    return numeroExtraOrcamentario;
  }

  public void setNumeroExtraOrcamentario(String numeroExtraOrcamentario) {
    this.numeroExtraOrcamentario = numeroExtraOrcamentario;
  }

  public String getDebitoCredito() {
    return debitoCredito;
  }

  public void setDebitoCredito(String debitoCredito) {
    this.debitoCredito = debitoCredito;
  }

  public String getDespesaReceita() {
    return despesaReceita;
  }

  public void setDespesaReceita(String despesaReceita) {
    this.despesaReceita = despesaReceita;
  }

  public String getContaContabil() {
    return contaContabil;
  }

  public void setContaContabil(String contaContabil) {
    this.contaContabil = contaContabil;
  }

  public String getTipoMovimentacao() {
    return tipoMovimentacao;
  }

  public void setTipoMovimentacao(String tipoMovimentacao) {
    this.tipoMovimentacao = tipoMovimentacao;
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

  public String getIdRecursoVinculado() {
    return idRecursoVinculado;
  }

  public String getClassificacao() {
    return classificacao;
  }

  public void setClassificacao(String classificacao) {
    this.classificacao = classificacao;
  }

  public RecursoVinculado getRecursoVinculado() {
    return recursoVinculado;
  }

  public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
    this.recursoVinculado = recursoVinculado;
  }

  /**
   * Replaces the relation with the result of RecursoVinculadoController.busca, using a template
   * built from this record's unit, bimestre, exercicio and the given code; the transient
   * idRecursoVinculado field is left unchanged.
   */
  public void setRecursoVinculado(String idRecursoVinculado) {
    RecursoVinculadoController controller = new RecursoVinculadoController();
    RecursoVinculado entity = new RecursoVinculado(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idRecursoVinculado);
    this.recursoVinculado = controller.busca(entity);
  }
}
