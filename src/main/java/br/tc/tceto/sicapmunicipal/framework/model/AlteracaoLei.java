/*
 * JPA entity, inheriting its common columns from DefaultEntity, holding a law number of up to 20
 * characters with its publication date, a two-character law code, a percentage of additional
 * credit and a one-character sign.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

@Entity
public class AlteracaoLei extends DefaultEntity implements Serializable {
	
	private static final long serialVersionUID = -7329352734136088509L;
	
	@Column(length = 20)
	private String numeroLeiAlteracao;
	
	private Date dataPublicacaoLeiAlteracao;
	
	@Column(length = 2)
	private String lei;
	
	/**
	 * Precision 18 with scale 2 allows up to 16 digits before the decimal point and two after,
	 * e.g. 12.50.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal percentualCreditoAdicional;

	/**
	 * A primitive char is never null. If it is never set, it stays the null character and is
	 * stored that way.
	 */
	@Column
	private char sinal;
	
	public String getNumeroLeiAlteracao() {
		return numeroLeiAlteracao;
	}
	public void setNumeroLeiAlteracao(String numeroLeiAlteracao) {
		this.numeroLeiAlteracao = numeroLeiAlteracao;
	}
	public Date getDataPublicacaoLeiAlteracao() {
		return dataPublicacaoLeiAlteracao;
	}
	public void setDataPublicacaoLeiAlteracao(Date dataPublicacaoLeiAlteracao) {
		this.dataPublicacaoLeiAlteracao = dataPublicacaoLeiAlteracao;
	}
	public String getLei() {
		return lei;
	}
	public void setLei(String lei) {
		this.lei = lei;
	}
	public BigDecimal getPercentualCreditoAdicional() {
		return percentualCreditoAdicional;
	}
	public void setPercentualCreditoAdicional(BigDecimal percentualCreditoAdicional) {
		this.percentualCreditoAdicional = percentualCreditoAdicional;
	}
	public char getSinal() {
		return sinal;
	}
	public void setSinal(char sinal) {
		this.sinal = sinal;
	}
}
