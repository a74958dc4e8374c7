/*
 * A JPA entity for one payment record: three 13-character numbers for the empenho, the liquidacao
 * and the payment itself, a date, an amount with a one-character sign, a history text and a
 * process number of up to 15 characters, each with a plain getter and setter. Only codigoOperacao
 * is held in memory without being stored.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.sql.Date;

@Entity
public class Pagamento extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;

	@Column(length=13)
	private String numeroEmpenho;
	@Column(length=13)
	private String numeroPagamento;
	@Column(length=13)
	private String numeroLiquidacao;
	private Date data;
	/**
	 * Precision 18 and scale 2 allow up to 16 integer digits and two decimals.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valor;
	private char sinal;
	private String historico;
	/**
	 * Transient, so it is not stored and reads back as null after the entity is reloaded from the
	 * database.
	 */
	@Transient
	private String codigoOperacao;
	/**
	 * Limited to 15 characters in the generated column, longer than the 13 used for the three
	 * numbers above.
	 */
	@Column(length=15)
	private String numeroProcesso;
	public String getNumeroEmpenho() {
		return numeroEmpenho;
	}
	public void setNumeroEmpenho(String numeroEmpenho) {
		this.numeroEmpenho = numeroEmpenho;
	}
	public String getNumeroPagamento() {
		return numeroPagamento;
	}
	public void setNumeroPagamento(String numeroPagamento) {
		this.numeroPagamento = numeroPagamento;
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
		
}
