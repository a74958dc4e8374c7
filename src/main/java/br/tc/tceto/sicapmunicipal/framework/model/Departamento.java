/*
 * JPA entity for a department of a remessa: a numeric code and a name, with the unit and period
 * fields inherited from DefaultEntity, indexed by idDepartamento for lookups by code.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import org.eclipse.persistence.annotations.Index;

/**
 * Departamento de uma remessa, identificado pelo código numérico idDepartamento.
 * BemAtivoImobilizado o referencia pela coluna idDepartamento.
 */
@Entity
@Index(name = "idDepartamento_INDEX", columnNames = { "idDepartamento" })
public class Departamento extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;

	// An Integer, so a department without a code stays null instead of becoming 0.
	@Column
	private Integer idDepartamento;

	@Column(length = 255)
	private String nome;

	public Departamento() {

	}

	// Lookup key form used by BemAtivoImobilizado.setDepartamento(Integer); the remessa key is
	// looked up from the unit, bimestre and exercicio.
	public Departamento(String idUnidadeGestora, int bimestre, int exercicio, Integer idDepartamento, String nome) {
		// Unlike the Credor key form, this one also takes the name; bimestre comes before
		// exercicio and chave is cleared.
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		this.setChave(null);
		this.idDepartamento = idDepartamento;
		this.nome = nome;
	}

	public Integer getIdDepartamento() {
		return idDepartamento;
	}

	public void setIdDepartamento(Integer idDepartamento) {
		this.idDepartamento = idDepartamento;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
