/*
 * Persists a program code with its name, objective and target audience, scoped by the inherited
 * unidade gestora, bimestre and exercicio. The scoped constructors set that scope and clear the
 * inherited chave, and the static get finds an instance in an already loaded ProgramaController
 * taken from a shared map of controllers.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

/**
 * Adds a database index on the idPrograma column so queries filtering by program code can use it.
 */
@Entity
@Index(name="idPrograma_INDEX", columnNames="idPrograma")
public class Programa extends DefaultEntity {
	
	private static final long serialVersionUID = -7329352734136088509L;
	
	@Column(length = 4)
	private String idPrograma; // ID
	
	@Column(length = 100)
	private String nome; // NOME
	
	private String objetivo; // OBJETIVO
	
	private String publicoAlvo; // PÚBLICO ALVO
	
	public Programa(){
		
	}
	
	public Programa(Integer id){
    	super();
        this.setId(id);
    }
	
	public Programa(String idUnidadeGestora, int bimestre, int exercicio, String idPrograma,
	                String nome, String objetivo, String publicoAlvo) {
		super();
		
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		this.setChave(null);
		
		this.idPrograma = idPrograma;
		this.nome = nome;
		this.objetivo = objetivo;
		this.publicoAlvo = publicoAlvo;
	}
	
	/**
	 * Fills only the scope and the code, leaving nome, objetivo and publicoAlvo null; Ppa builds
	 * such an instance and passes it to ProgramaController.busca as a search probe.
	 */
	public Programa(String idUnidadeGestora, int bimestre, int exercicio, String idPrograma) {
		super();
		
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		this.setChave(null);
		
		this.idPrograma = idPrograma;
	}
	
	/**
	 * @return the idPrograma
	 */
	public String getIdPrograma() {
		return idPrograma;
	}

	/**
	 * @param idPrograma the idPrograma to set
	 */
	public void setIdPrograma(String idPrograma) {
		this.idPrograma = idPrograma;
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
	 * @return the objetivo
	 */
	public String getObjetivo() {
		return objetivo;
	}

	/**
	 * @param objetivo the objetivo to set
	 */
	public void setObjetivo(String objetivo) {
		this.objetivo = objetivo;
	}

	/**
	 * @return the publicoAlvo
	 */
	public String getPublicoAlvo() {
		return publicoAlvo;
	}

	/**
	 * @param publicoAlvo the publicoAlvo to set
	 */
	public void setPublicoAlvo(String publicoAlvo) {
		this.publicoAlvo = publicoAlvo;
	}
	
	/**
	 * Expects a HashMap holding a ProgramaController under the key Programa and reads that
	 * controller's list by idd. A missing entry makes objetoc null and throws
	 * NullPointerException, and an argument that is not a HashMap throws ClassCastException.
	 */
	public static Programa get(Object controller, String idd) {
        HashMap<String, Object> controllers = (HashMap<String, Object>)controller;
        ProgramaController objetoc = (ProgramaController)controllers.get("Programa");
        Programa obj = new Programa();
        obj = objetoc.list.get(idd);
        return obj;
    }
}
