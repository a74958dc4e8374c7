/*
 * JPA entity for a budget account holding an id string, a name, a table type, an account type and
 * a public int level, plus a transient raiz flag that starts as false and is not stored.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Transient;

@Entity
public class ContaOrcamentaria extends DefaultEntity {
	private static final long serialVersionUID = 6589527936527242898L; 
	private String idContaOrcamentaria;
	private String nome;
	private String tipoTabela;
	private String tipoConta;
	/**
	 * Public and primitive: a level that was never set reads as 0, and the field can be written
	 * without calling setNivel.
	 */
	public int nivel;
	/**
	 * Transient, so every loaded instance starts with false until setRaiz is called.
	 */
	@Transient
	private boolean raiz = false;

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public String getIdContaOrcamentaria() {
		return idContaOrcamentaria;
	}

	public void setIdContaOrcamentaria(String idContaOrcamentaria) {
		this.idContaOrcamentaria = idContaOrcamentaria;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipoTabela() {
		return tipoTabela;
	}

	public void setTipoTabela(String tipoTabela) {
		this.tipoTabela = tipoTabela;
	}

	public String getTipoConta() {
		return tipoConta;
	}

	public void setTipoConta(String tipoConta) {
		this.tipoConta = tipoConta;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isRaiz() {
		return raiz;
	}

	public void setRaiz(boolean raiz) {
		this.raiz = raiz;
	} 

}
