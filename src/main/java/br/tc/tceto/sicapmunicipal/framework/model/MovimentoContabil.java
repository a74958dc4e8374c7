/*
 * A JPA entity for one movement record: register and entry numbers, an account code of up to 17
 * characters, a one-character identifier, a date, an amount, a free-text history and an integer
 * type, each with a plain getter and setter. It also exposes a static set of strings that all
 * instances share.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Collection;
import java.util.HashSet;

@Entity
public class MovimentoContabil extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;
	
	/**
	 * Static, so JPA does not map it; one set is shared by every instance in the JVM, and adding a
	 * string already present leaves it unchanged.
	 */
	public static Collection<String> registros = new HashSet<String>();

	@Column(length=13)
	private String numeroRegistro;
	@Column(length=13)
	private String numeroLancamento;
	@Column(length=17)
	private String contaContabil;
	private char identificador;
	/**
	 * java.sql.Date carries only a date, with no time of day.
	 */
	private Date dataLancamento;
	/**
	 * Precision 18 and scale 2 allow up to 16 integer digits and two decimals.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valor;
	private String historico;
	private Integer tipo;
	
	public String getNumeroRegistro() {
		return numeroRegistro;
	}
	public void setNumeroRegistro(String numeroRegistro) {
		this.numeroRegistro = numeroRegistro;
	}
	public String getNumeroLancamento() {
		return numeroLancamento;
	}
	public void setNumeroLancamento(String numeroLancamento) {
		this.numeroLancamento = numeroLancamento;
	}
	public String getContaContabil() {
		return contaContabil;
	}
	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}
	public char getIdentificador() {
		return identificador;
	}
	public void setIdentificador(char identificador) {
		this.identificador = identificador;
	}
	public Date getDataLancamento() {
		return dataLancamento;
	}
	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}
	public BigDecimal getValor() {
		return valor;
	}
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
	public String getHistorico() {
		return historico;
	}
	public void setHistorico(String historico) {
		this.historico = historico;
	}
	public Integer getTipo() {
		return tipo;
	}
	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
	
	
}
