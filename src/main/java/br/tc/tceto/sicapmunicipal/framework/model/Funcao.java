/*
 * Funcao is a persisted entity that pairs a code of up to two characters with a name of up to 100
 * characters, and inherits the unit, bimestre and exercicio fields from DefaultEntity. The static
 * get method does not query storage: it reads an instance from a controller that the caller passes
 * in.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.FuncaoController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idFuncao_INDEX", columnNames = { "idFuncao" })
public class Funcao extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;

	@Column(length = 2)
	private String idFuncao;
	
	@Column(length = 100)
	private String nome;


	public Funcao() {

	}

	public Funcao(String idUnidadeGestora, int bimestre,
			int exercicio, String idFuncao, String nome) {
		setIdUnidadeGestora(idUnidadeGestora);
		setBimestre(bimestre);
		setExercicio(exercicio);
		setChave(null);
		this.idFuncao = idFuncao;
		this.nome = nome;
	}

	public String getIdFuncao() {
		return idFuncao;
	}

	public Funcao(Integer id) {
		this.setId(id);
	}

	public void setIdFuncao(String idFuncao) {
		this.idFuncao = idFuncao;
	}
	
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	// The controller argument must be a HashMap whose "Funcao" key holds a FuncaoController.
	// Otherwise the casts throw ClassCastException, and a missing key throws NullPointerException.
	// The result is whatever that controller's list holds under idd.
	public static Funcao get(Object controller, String idd){
		HashMap<String, Object> controllers = (HashMap<String, Object>) controller;
		FuncaoController objetoc = (FuncaoController)controllers.get("Funcao");
		Funcao obj = new Funcao();
		obj = objetoc.list.get(idd);
		return obj;
	}
}
