/*
 * Carries four values as a mutable bean, each private field exposed through a plain getter and
 * setter with no checks. exercicio and bimestre are boxed Integers, so, like the two Strings, they
 * read as null until set.
 */
package br.tc.tceto.sicapmunicipal.framework.service.model;

public class Remessa {

	private String idUnidadeGestora;
	private Integer exercicio;
	private Integer bimestre;
	private String hash;
	public String getIdUnidadeGestora() {
		return idUnidadeGestora;
	}
	public void setIdUnidadeGestora(String idUnidadeGestora) {
		this.idUnidadeGestora = idUnidadeGestora;
	}
	public Integer getExercicio() {
		return exercicio;
	}
	public void setExercicio(Integer exercicio) {
		this.exercicio = exercicio;
	}
	public Integer getBimestre() {
		return bimestre;
	}
	public void setBimestre(Integer bimestre) {
		this.bimestre = bimestre;
	}
	public String getHash() {
		return hash;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	
}
