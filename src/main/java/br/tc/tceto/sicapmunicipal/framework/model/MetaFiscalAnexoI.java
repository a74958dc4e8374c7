/*
 * A JPA entity storing eight independent monetary columns, each with a plain getter and setter.
 * Nothing here computes one value from another, so any consistency between, for example, the
 * result fields and the revenue and expense fields is left to the code that fills them.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.math.BigDecimal;

@Entity
public class MetaFiscalAnexoI extends DefaultEntity {

	/**
	 * Java serialization checks this value per class, so sharing the number with other entities in
	 * this package has no effect; it only has to stay unchanged while serialized instances of this
	 * class exist.
	 */
	private static final long serialVersionUID = -7329352734136088509L;
	/**
	 * Every column here uses precision 18 and scale 2, which allows up to 16 integer digits and
	 * two decimals.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal metaReceitaAnual;
	@Column(precision = 18, scale = 2)
	private BigDecimal receitaPrimaria;
	@Column(precision = 18, scale = 2)
	private BigDecimal metaDespesaAnual;
	@Column(precision = 18, scale = 2)
	private BigDecimal despesaPrimaria;
	@Column(precision = 18, scale = 2)
	private BigDecimal resultadoPrimario;
	@Column(precision = 18, scale = 2)
	private BigDecimal resultadoNominal;
	@Column(precision = 18, scale = 2)
	private BigDecimal dividaPublicaConsolidada;
	@Column(precision = 18, scale = 2)
	private BigDecimal dividaConsolidadaLiquida;
	
	public BigDecimal getMetaReceitaAnual() {
		return metaReceitaAnual;
	}
	public void setMetaReceitaAnual(BigDecimal metaReceitaAnual) {
		this.metaReceitaAnual = metaReceitaAnual;
	}
	public BigDecimal getReceitaPrimaria() {
		return receitaPrimaria;
	}
	public void setReceitaPrimaria(BigDecimal receitaPrimaria) {
		this.receitaPrimaria = receitaPrimaria;
	}
	public BigDecimal getMetaDespesaAnual() {
		return metaDespesaAnual;
	}
	public void setMetaDespesaAnual(BigDecimal metaDespesaAnual) {
		this.metaDespesaAnual = metaDespesaAnual;
	}
	public BigDecimal getDespesaPrimaria() {
		return despesaPrimaria;
	}
	/**
	 * Writes the despesaPrimaria field even though the method name uses a plural form, so callers
	 * must use this exact name.
	 */
	public void setDespesasPrimaria(BigDecimal despesasPrimaria) {
		this.despesaPrimaria = despesasPrimaria;
	}
	public BigDecimal getResultadoPrimario() {
		return resultadoPrimario;
	}
	public void setResultadoPrimario(BigDecimal resultadoPrimario) {
		this.resultadoPrimario = resultadoPrimario;
	}
	public BigDecimal getResultadoNominal() {
		return resultadoNominal;
	}
	public void setResultadoNominal(BigDecimal resultadoNominal) {
		this.resultadoNominal = resultadoNominal;
	}
	public BigDecimal getDividaPublicaConsolidada() {
		return dividaPublicaConsolidada;
	}
	public void setDividaPublicaConsolidada(BigDecimal dividaPublicaConsolidada) {
		this.dividaPublicaConsolidada = dividaPublicaConsolidada;
	}
	public BigDecimal getDividaConsolidadaLiquida() {
		return dividaConsolidadaLiquida;
	}
	public void setDividaConsolidadaLiquida(BigDecimal dividaConsolidadaLiquida) {
		this.dividaConsolidadaLiquida = dividaConsolidadaLiquida;
	}
	
}
