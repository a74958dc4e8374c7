/*
 * JPA entity, inheriting shared columns from DefaultEntity, that stores an Integer code, which may
 * be null, and a description text kept in the field named descicao.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;

@Entity
public class Aviso extends DefaultEntity {

	private static final long serialVersionUID = -3038231304768139071L;
	
	private Integer codigoAviso;
	
	private String descicao;

	public Integer getCodigoAviso() {
		return codigoAviso;
	}

	public void setCodigoAviso(Integer codigoAviso) {
		this.codigoAviso = codigoAviso;
	}

	public String getDescicao() {
		return descicao;
	}

	public void setDescicao(String descicao) {
		this.descicao = descicao;
	}
}
