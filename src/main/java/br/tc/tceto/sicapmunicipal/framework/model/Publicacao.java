/*
 * A JPA entity for one publication row: the database assigns id on insert, tipo and local are the
 * only fields with setters, and the copy constructor is the only way to fill the key fields. A row
 * is built by pairing a parsed Publicacao, of which only tipo and local are read, with the
 * InfoRemessa it belongs to.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.io.Serializable;

/**
 * Publicação (RREO, RGF ou audiência pública) de uma remessa. O XML dá tipo e local; chave,
 * unidade gestora, exercício e bimestre vêm da remessa.
 */
@Entity
public class Publicacao extends Model<Publicacao> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY leaves id null until the row is inserted, so getId returns null on a record built
	 * by either constructor and not yet persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String chave;

	@Column(length = 20)
	private String idUnidadeGestora;

	private int exercicio;

	private int bimestre;

	private String tipo;

	private String local;

	public Publicacao() {
	}

	/**
	 * Neither argument may be null, since both are dereferenced at once; the new object has no id
	 * until it is persisted.
	 */
	public Publicacao(Publicacao origem, InfoRemessa remessa) {
		this.tipo = origem.getTipo();
		this.local = origem.getLocal();
		this.chave = remessa.getChave();
		this.idUnidadeGestora = remessa.getIdUnidadeGestora();
		this.exercicio = remessa.getExercicio();
		this.bimestre = remessa.getBimestre();
	}

	public Integer getId() {
		return id;
	}

	public String getChave() {
		return chave;
	}

	public String getIdUnidadeGestora() {
		return idUnidadeGestora;
	}

	public int getExercicio() {
		return exercicio;
	}

	public int getBimestre() {
		return bimestre;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}
}
