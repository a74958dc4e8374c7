/*
 * LeiOrcamentaria is a persisted entity for one unit's budget law references: law numbers and
 * dates for each law, publication dates, and four credit percentages. It inherits its scope fields
 * from DefaultEntity. Every member is a plain accessor; nothing is derived or validated. The one
 * field that is not stored is complementacao.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.sql.Date;

@Entity
public class LeiOrcamentaria extends DefaultEntity  {

	private static final long serialVersionUID = 8948841151109471880L;
	
	/**
	 * Because complementacao is transient, it is never written to the database and is null after a
	 * reload.
	 */
	@Transient
	private String complementacao;

	/**
	 * The law number columns (numeroLeiPpa, numeroLdo, numeroLoa and numeroLeiAlteracaoPpa) each
	 * allow at most 20 characters.
	 */
	@Column(length = 20)
	private String numeroLeiPpa;

	/**
	 * The date fields use java.sql.Date, so they carry a calendar date with no meaningful time of
	 * day.
	 */
	private Date dataLeiPpa;

	@Column(length = 20)
	private String numeroLdo;

	private Date dataLdo;

	private Date dataPublicacaoLdo;

	@Column(length = 20)
	private String numeroLoa;

	private Date dataLoa;

	private Date dataPublicacaoLoa;

	/**
	 * The four percentage columns allow 18 digits in total with 2 after the decimal point. They
	 * fit values such as 12.50, with at most 16 digits before the point. Nothing here checks a 0
	 * to 100 range.
	 */
	@Column(precision=18, scale=2)
	private BigDecimal percentualCreditoAdicional;
	
	@Column(precision=18, scale=2)
	private BigDecimal percentualCreditoAntecipacao;
	
	@Column(precision=18, scale=2)
	private BigDecimal percentualCreditoInterno;
	
	@Column(precision=18, scale=2)
	private BigDecimal percentualCreditoExterno;
	
	@Column(length = 20)
	private String numeroLeiAlteracaoPpa;

	private Date dataPublicacaoLeiAlteracaoPpa;

	private Date dataPublicacaoLeiPpa;
	
	/**
	 * The persistence provider needs this no-argument constructor to instantiate rows. It leaves
	 * every field null.
	 */
	public LeiOrcamentaria() { }
	
	/**
	 * This constructor sets only the unit id. All law fields stay null until their setters are
	 * called.
	 */
	public LeiOrcamentaria(String idUnidadeGestora) {
		setIdUnidadeGestora(idUnidadeGestora);
	}
	
	public String getComplementacao() {
		return complementacao;
	}

	/**
	 * A value set here is kept only while this object is in memory, because the field is
	 * transient.
	 */
	public void setComplementacao(String complementacao) {
		this.complementacao = complementacao;
	}

	public String getNumeroLeiPpa() {
		return numeroLeiPpa;
	}

	public void setNumeroLeiPpa(String numeroLeiPpa) {
		this.numeroLeiPpa = numeroLeiPpa;
	}

	public Date getDataLeiPpa() {
		return dataLeiPpa;
	}

	public void setDataLeiPpa(Date dataLeiPpa) {
		this.dataLeiPpa = dataLeiPpa;
	}

	public String getNumeroLdo() {
		return numeroLdo;
	}

	public void setNumeroLdo(String numeroLdo) {
		this.numeroLdo = numeroLdo;
	}

	public Date getDataLdo() {
		return dataLdo;
	}

	public void setDataLdo(Date dataLdo) {
		this.dataLdo = dataLdo;
	}

	public Date getDataPublicacaoLdo() {
		return dataPublicacaoLdo;
	}

	public void setDataPublicacaoLdo(Date dataPublicacaoLdo) {
		this.dataPublicacaoLdo = dataPublicacaoLdo;
	}

	public String getNumeroLoa() {
		return numeroLoa;
	}

	public void setNumeroLoa(String numeroLoa) {
		this.numeroLoa = numeroLoa;
	}

	public Date getDataLoa() {
		return dataLoa;
	}

	public void setDataLoa(Date dataLoa) {
		this.dataLoa = dataLoa;
	}

	public Date getDataPublicacaoLoa() {
		return dataPublicacaoLoa;
	}

	public void setDataPublicacaoLoa(Date dataPublicacaoLoa) {
		this.dataPublicacaoLoa = dataPublicacaoLoa;
	}

	public BigDecimal getPercentualCreditoAdicional() {
		return percentualCreditoAdicional;
	}

	public void setPercentualCreditoAdicional(BigDecimal percentualCreditoAdicional) {
		this.percentualCreditoAdicional = percentualCreditoAdicional;
	}

	public BigDecimal getPercentualCreditoAntecipacao() {
		return percentualCreditoAntecipacao;
	}

	public void setPercentualCreditoAntecipacao(BigDecimal percentualCreditoAntecipacao) {
		this.percentualCreditoAntecipacao = percentualCreditoAntecipacao;
	}

	public BigDecimal getPercentualCreditoInterno() {
		return percentualCreditoInterno;
	}

	public void setPercentualCreditoInterno(BigDecimal percentualCreditoInterno) {
		this.percentualCreditoInterno = percentualCreditoInterno;
	}

	public BigDecimal getPercentualCreditoExterno() {
		return percentualCreditoExterno;
	}

	public void setPercentualCreditoExterno(BigDecimal percentualCreditoExterno) {
		this.percentualCreditoExterno = percentualCreditoExterno;
	}

	public String getNumeroLeiAlteracaoPpa() {
		return numeroLeiAlteracaoPpa;
	}

	public void setNumeroLeiAlteracaoPpa(String numeroLeiAlteracaoPpa) {
		this.numeroLeiAlteracaoPpa = numeroLeiAlteracaoPpa;
	}

	public Date getDataPublicacaoLeiAlteracaoPpa() {
		return dataPublicacaoLeiAlteracaoPpa;
	}

	public void setDataPublicacaoLeiAlteracaoPpa(Date dataPublicacaoLeiAlteracaoPpa) {
		this.dataPublicacaoLeiAlteracaoPpa = dataPublicacaoLeiAlteracaoPpa;
	}

	public Date getDataPublicacaoLeiPpa() {
		return dataPublicacaoLeiPpa;
	}

	public void setDataPublicacaoLeiPpa(Date dataPublicacaoLeiPpa) {
		this.dataPublicacaoLeiPpa = dataPublicacaoLeiPpa;
	}
	
}
