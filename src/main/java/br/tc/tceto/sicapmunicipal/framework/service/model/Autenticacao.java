/*
 * Holds eleven values as a plain mutable bean. Each private field is read and written only through
 * its own getter and setter, with no validation, defaults or checks between fields. Callers fill
 * it field by field, and nothing here requires any field to be set before it is read. The boxed
 * Integer fields and the String fields therefore read back as null until they are assigned.
 */
package br.tc.tceto.sicapmunicipal.framework.service.model;

public class Autenticacao {

	private String idUnidadeGestora;
	private String nomeUnidadeGestora;
	private Integer poder;
	private String responsavel;
	private Integer exercicio;
	private Integer bimestre;
	private String tipo;
	private String opcao;
	private String chaveAutenticacao;
	/**
	 * Primitive int, unlike the Integer fields above, so an unset value reads as 0 rather than
	 * null, and a caller cannot tell "never set" apart from an explicit zero.
	 */
	private int quantidadeAssinaturas;
	/**
	 * Primitive boolean, so it reads as false until it is set.
	 */
	private boolean ehUnidadeFilhaPrincipal;
	
	public String getIdUnidadeGestora() {
		return idUnidadeGestora;
	}
	
	public void setIdUnidadeGestora(String idUnidadeGestora) {
		this.idUnidadeGestora = idUnidadeGestora;
	}
	
	public String getNomeUnidadeGestora() {
		return nomeUnidadeGestora;
	}
	
	public void setNomeUnidadeGestora(String nomeUnidadeGestora) {
		this.nomeUnidadeGestora = nomeUnidadeGestora;
	}
	
	public Integer getPoder() {
		return poder;
	}
	
	public void setPoder(Integer poder) {
		this.poder = poder;
	}
	
	public String getResponsavel() {
		return responsavel;
	}
	
	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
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
	
	public String getChaveAutenticacao() {
		return chaveAutenticacao;
	}
	
	public void setChaveAutenticacao(String chaveAutenticacao) {
		this.chaveAutenticacao = chaveAutenticacao;
	}
	
	public int getQuantidadeAssinaturas() {
		return quantidadeAssinaturas;
	}
	
	public void setQuantidadeAssinaturas(int quantidadeAssinaturas) {
		this.quantidadeAssinaturas = quantidadeAssinaturas;
	}
	
	public String getTipo() {
		return tipo;
	}
	
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getOpcao() {
		return opcao;
	}

	public void setOpcao(String opcao) {
		this.opcao = opcao;
	}

	/**
	 * Uses the JavaBeans "is" prefix for a boolean getter, so bean introspection sees a property
	 * named ehUnidadeFilhaPrincipal.
	 */
	public boolean isEhUnidadeFilhaPrincipal() {
		return ehUnidadeFilhaPrincipal;
	}

	public void setEhUnidadeFilhaPrincipal(boolean ehUnidadeFilhaPrincipal) {
		this.ehUnidadeFilhaPrincipal = ehUnidadeFilhaPrincipal;
	}	

}
