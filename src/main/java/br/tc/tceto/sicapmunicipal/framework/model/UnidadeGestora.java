/*
 * A JPA entity for a unidade gestora whose String id is set by the code through setId rather than
 * generated, so it has to be filled before the row is persisted; nome and idDivisao are plain
 * mutable fields.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import java.io.Serializable;

/**
 * Unidade gestora cadastrada no banco central; a fila de recebimento e as chaves de envio a
 * referenciam pelo id.
 */
@Entity
public class UnidadeGestora implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String id;

	private String nome;

	private int idDivisao;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public int getIdDivisao() {
		return idDivisao;
	}

	public void setIdDivisao(int idDivisao) {
		this.idDivisao = idDivisao;
	}
}
