/*
 * JPA entity mapped to table AdmAutenticacao that records an issued send key with its unit,
 * period, issue timestamp, type and CPF. The id is generated by the database on insert, so it is
 * null on a new instance until it is persisted. The unit is a many-to-one relation stored in
 * column idUnidadeGestora. The String setter fills that relation with a UnidadeGestora that holds
 * only the id.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

/**
 * Chave de envio emitida para uma unidade gestora, exercício e bimestre. tipo é "Envio" ou
 * "Reenvio"; status false marca uma chave anulada.
 */
@Entity
@Table(name = "AdmAutenticacao")
public class AdmAutenticacao implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String chave;

	@ManyToOne
	@JoinColumn(name = "idUnidadeGestora")
	private UnidadeGestora unidadeGestora;

	private int exercicio;

	private int bimestre;

	/**
	 * Stored as a full timestamp, date and time of day.
	 */
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date data;

	/**
	 * A primitive, so a new instance starts with status false until setStatus(true) is called.
	 */
	private boolean status;

	private String tipo;

	private String cpf;

	/**
	 * No-argument constructor needed by JPA to build instances when reading rows.
	 */
	public AdmAutenticacao() {
	}

	/**
	 * Arguments are unit id, bimestre and exercicio, in that order; chave, data, tipo and cpf stay
	 * unset.
	 */
	public AdmAutenticacao(String idUnidadeGestora, int bimestre, int exercicio) {
		setUnidadeGestora(idUnidadeGestora);
		this.bimestre = bimestre;
		this.exercicio = exercicio;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public UnidadeGestora getUnidadeGestora() {
		return unidadeGestora;
	}

	public void setUnidadeGestora(UnidadeGestora unidadeGestora) {
		this.unidadeGestora = unidadeGestora;
	}

	/**
	 * Como em AdmFilaRecebimento: a unidade gestora é conhecida só pelo id.
	 */
	public void setUnidadeGestora(String unidadeGestora) {
		// An existing UnidadeGestora is not replaced: its id is overwritten in place, so any other
		// holder of that same object sees the new id.
		if (this.unidadeGestora == null) {
			this.unidadeGestora = new UnidadeGestora();
		}
		this.unidadeGestora.setId(unidadeGestora);
	}

	public int getExercicio() {
		return exercicio;
	}

	public void setExercicio(int exercicio) {
		this.exercicio = exercicio;
	}

	public int getBimestre() {
		return bimestre;
	}

	public void setBimestre(int bimestre) {
		this.bimestre = bimestre;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}
}
