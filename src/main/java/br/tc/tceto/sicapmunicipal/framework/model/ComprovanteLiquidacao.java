/*
 * JPA entity for one supporting document of a liquidação, stored with the fields inherited from
 * DefaultEntity plus its own columns. It holds no object references. numeroEmpenho and
 * numeroLiquidacao are plain strings, so matching a document to an Empenho or Liquidacao is a
 * comparison by value, and no foreign key keeps the pair consistent.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Comprovante (nota fiscal, recibo etc.) de uma liquidação. Não tem relações: liga-se a Empenho e
 * Liquidacao pelos números numeroEmpenho e numeroLiquidacao.
 */
@Entity
public class ComprovanteLiquidacao extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;

	/**
	 * At most 13 characters, the same width as numeroLiquidacao.
	 */
	@Column(length = 13)
	private String numeroEmpenho;

	@Column(length = 13)
	private String numeroLiquidacao;

	/**
	 * A primitive int, so an unset document type reads as 0.
	 */
	private int tipoDocumento;

	@Column(length = 15)
	private String numeroDocumento;

	/**
	 * java.sql.Date holds a day with no time of day.
	 */
	private Date dataDocumento;

	/**
	 * Up to 16 integer digits and 2 decimal places.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valor;

	/**
	 * An unset char holds the zero character, not a blank.
	 */
	private char sinal;

	@Column(length = 255)
	private String descricao;

	@Column(length = 15)
	private String autorizacaoNotaFiscal;

	@Column(length = 15)
	private String modeloNotaFiscal;

	public ComprovanteLiquidacao() {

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

	public int getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(int tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Date getDataDocumento() {
		return dataDocumento;
	}

	public void setDataDocumento(Date dataDocumento) {
		this.dataDocumento = dataDocumento;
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

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getAutorizacaoNotaFiscal() {
		return autorizacaoNotaFiscal;
	}

	public void setAutorizacaoNotaFiscal(String autorizacaoNotaFiscal) {
		this.autorizacaoNotaFiscal = autorizacaoNotaFiscal;
	}

	public String getModeloNotaFiscal() {
		return modeloNotaFiscal;
	}

	public void setModeloNotaFiscal(String modeloNotaFiscal) {
		this.modeloNotaFiscal = modeloNotaFiscal;
	}
}
