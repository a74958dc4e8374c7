/*
 * JPA entity for a convênio of a remessa, with its dates, amounts and the recurso vinculado it
 * uses. The raw code read from the XML lives in the transient idRecursoVinculado, and only the
 * recursoVinculado relation is stored. The String overload of setRecursoVinculado resolves a code
 * through RecursoVinculadoController, keyed by the unit and period inherited from DefaultEntity.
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

/**
 * Convênio de uma remessa, ligado a um RecursoVinculado pela coluna idRecursoVinculado.
 */
@Entity
public class Convenio extends DefaultEntity {

	private static final long serialVersionUID = 8948841151109471880L;

	/**
	 * Transient: holds the raw code read from the XML; the stored link is recursoVinculado.
	 */
	@Transient
	public String idRecursoVinculado;

	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	/**
	 * A single character; when unset it holds the zero character.
	 */
	private char formaParticipacao;

	/**
	 * 14 characters, the length of a CNPJ written without punctuation.
	 */
	@Column(length = 14)
	private String cnpj;

	@Column(length = 11)
	private String numero;

	private Date data;

	private Date inicioVigencia;

	private Date finalVigencia;

	/**
	 * Both amounts allow 16 integer digits and 2 decimal places.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valor;

	@Column(precision = 18, scale = 2)
	private BigDecimal valorContrapartida;

	/**
	 * No-argument constructor needed by JPA; every field starts unset.
	 */
	public Convenio() {

	}

	public String getIdRecursoVinculado() {
		return idRecursoVinculado;
	}

	/**
	 * Stores only the raw code; the stored relation changes only through setRecursoVinculado.
	 */
	public void setIdRecursoVinculado(String idRecursoVinculado) {
		this.idRecursoVinculado = idRecursoVinculado;
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}

	/**
	 * The key comes from this entity's unidade gestora, bimestre and exercicio, so set those
	 * first. The result of busca replaces recursoVinculado.
	 */
	public void setRecursoVinculado(String idRecursoVinculado) {
		// Creates a new controller on every call, so each resolved convênio costs one busca. The
		// code passed in is used, not the transient field, so the two can differ.
		RecursoVinculadoController controller = new RecursoVinculadoController();
		RecursoVinculado entity = new RecursoVinculado(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRecursoVinculado);
		this.recursoVinculado = controller.busca(entity);
	}

	public char getFormaParticipacao() {
		return formaParticipacao;
	}

	public void setFormaParticipacao(char formaParticipacao) {
		this.formaParticipacao = formaParticipacao;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Date getInicioVigencia() {
		return inicioVigencia;
	}

	public void setInicioVigencia(Date inicioVigencia) {
		this.inicioVigencia = inicioVigencia;
	}

	public Date getFinalVigencia() {
		return finalVigencia;
	}

	public void setFinalVigencia(Date finalVigencia) {
		this.finalVigencia = finalVigencia;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getValorContrapartida() {
		return valorContrapartida;
	}

	public void setValorContrapartida(BigDecimal valorContrapartida) {
		this.valorContrapartida = valorContrapartida;
	}
}
