/*
 * Persists a project or activity code with its name and a two-character identificador, scoped by
 * the inherited unidade gestora, bimestre and exercicio. The full constructor fills every field,
 * the short one only scope and code, and the Integer one only the id; get finds an instance in an
 * already loaded ProjetoAtividadeController.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.ProjetoAtividadeController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

/**
 * Indexes the idProjetoAtividade column for queries that filter by that code.
 */
@Entity
@Index(name="idProjetoAtividade_INDEX", columnNames="idProjetoAtividade")
public class ProjetoAtividade extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;

	@Column(length = 4)
	private String idProjetoAtividade; // ID

	@Column(length = 100)
	private String nome; // NOME

	@Column(length = 2)
	private String identificador; // IDENTIFICADOR
	
	public ProjetoAtividade() {

	}

	/**
	 * Takes identificador before nome, which differs from the field order, so callers must pass
	 * the two strings in this order.
	 */
	public ProjetoAtividade(String idUnidadeGestora, int bimestre, int exercicio, String idProjetoAtividade,
	                        String identificador, String nome) {
		super();
		
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		this.setChave(null);
		
		this.idProjetoAtividade = idProjetoAtividade;
		this.identificador = identificador;
		this.nome = nome;
	}

	public ProjetoAtividade(String idUnidadeGestora, int bimestre, int exercicio, String idProjetoAtividade) {
		super();
		
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		this.setChave(null);
		
		this.idProjetoAtividade = idProjetoAtividade;
	}
	
	public ProjetoAtividade(Integer id){
    	super();
        this.setId(id);
    }

	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * @return the idProjetoAtividade
	 */
	public String getIdProjetoAtividade() {
		return idProjetoAtividade;
	}

	/**
	 * @param idProjetoAtividade the idProjetoAtividade to set
	 */
	public void setIdProjetoAtividade(String idProjetoAtividade) {
		this.idProjetoAtividade = idProjetoAtividade;
	}

	/**
	 * @return the identificador
	 */
	public String getIdentificador() {
		return identificador;
	}

	/**
	 * @param identificador the identificador to set
	 */
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	/**
	 * Reads the controller stored under the key ProjetoAtividade and returns its list entry for
	 * idd; without that key objetoc is null and the call throws NullPointerException.
	 */
	public static ProjetoAtividade get(Object controller, String idd) {
        HashMap<String, Object> controllers = (HashMap<String, Object>)controller;
        ProjetoAtividadeController objetoc = (ProjetoAtividadeController)controllers.get("ProjetoAtividade");
        ProjetoAtividade obj = new ProjetoAtividade();
        obj = objetoc.list.get(idd);
        return obj;
    }
}
