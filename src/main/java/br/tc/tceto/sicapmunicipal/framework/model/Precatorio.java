/*
 * Persists one precatório record under the scope fields inherited from DefaultEntity: two
 * free-text classifiers and five monetary amounts. Accessors only read and write fields, with no
 * checks or defaults, so any amount may stay null until a caller sets it.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.math.BigDecimal;

@Entity
public class Precatorio extends DefaultEntity {

  private static final long serialVersionUID = -2628146630390816711L;

  private String tipo; // TIPO

  private String origem; // ORIGEM

  /**
   * Each amount column holds 18 digits with 2 after the decimal point, leaving 16 before it; a
   * value such as 1234.5 is kept as 1234.50.
   */
  @Column(precision = 18, scale = 2)
  private BigDecimal saldoInicial; // SALDO INICIAL

  @Column(precision = 18, scale = 2)
  private BigDecimal valorReconhecido; // VALOR RECONHECIDO

  @Column(precision = 18, scale = 2)
  private BigDecimal valorDesincorporado; // VALOR DESINCORPORADO

  @Column(precision = 18, scale = 2)
  private BigDecimal valorPago; // VALOR PAGO

  @Column(precision = 18, scale = 2)
  private BigDecimal inclusoOrcamento; // INCLUSO NO ORÇAMENTO

  public String getTipo() {
    return tipo;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }

  public String getOrigem() {
    return origem;
  }

  public void setOrigem(String origem) {
    this.origem = origem;
  }

  public BigDecimal getSaldoInicial() {
    return saldoInicial;
  }

  /**
   * Stores the value as given, null included; unlike Ppa, this entity fills in no zero before
   * saving.
   */
  public void setSaldoInicial(BigDecimal saldoInicial) {
    this.saldoInicial = saldoInicial;
  }

  public BigDecimal getValorDesincorporado() {
    return valorDesincorporado;
  }

  public void setValorDesincorporado(BigDecimal valorDesincorporado) {
    this.valorDesincorporado = valorDesincorporado;
  }

  public BigDecimal getValorReconhecido() {
    return valorReconhecido;
  }

  public void setValorReconhecido(BigDecimal valorReconhecido) {
    this.valorReconhecido = valorReconhecido;
  }

  public BigDecimal getValorPago() {
    return valorPago;
  }

  public void setValorPago(BigDecimal valorPago) {
    this.valorPago = valorPago;
  }

  public BigDecimal getInclusoOrcamento() {
    return inclusoOrcamento;
  }

  public void setInclusoOrcamento(BigDecimal inclusoOrcamento) {
    this.inclusoOrcamento = inclusoOrcamento;
  }

}
