/*
 * JPA entity for a revenue budget account, identified by a code of at most 16 characters that is
 * indexed, with a name and level descriptors. The scoped constructors set the inherited
 * idUnidadeGestora, bimestre and exercicio and set chave to null. Another constructor sets only
 * the inherited id. The static get reads an instance already held by a controller instead of
 * querying storage.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.ContaReceitaOrcamentariaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

@Entity            
@Index(
    name = "idContaReceitaOrcamentaria_INDEX",
    columnNames = {"idContaReceitaOrcamentaria"}      
)
public class ContaReceitaOrcamentaria extends DefaultEntity {
	private static final long serialVersionUID = -7329352734136088509L;
	@Column(length = 16)
	private String idContaReceitaOrcamentaria;
	private String nome;
	private String tipoNivel;
	private String numeroNivel;

	public ContaReceitaOrcamentaria() {

	}

	public ContaReceitaOrcamentaria(String idUnidadeGestora, int bimestre, int exercicio, 
			String idContaReceitaOrcamentaria, String nome, String tipoNivel, String numeroNivel) {
		super.setIdUnidadeGestora(idUnidadeGestora);
		super.setBimestre(bimestre);
		super.setExercicio(exercicio);
		// Sets chave to null rather than leaving the parent's value, so the instance carries only
		// its scope and account data.
		super.setChave(null);
		this.idContaReceitaOrcamentaria = idContaReceitaOrcamentaria;
		this.nome = nome;
		this.tipoNivel = tipoNivel;
		this.numeroNivel = numeroNivel;
	}

	public ContaReceitaOrcamentaria(String idUnidadeGestora, int bimestre, int exercicio, 
			String idContaReceitaOrcamentaria) {
		super.setIdUnidadeGestora(idUnidadeGestora);
		super.setBimestre(bimestre);
		super.setExercicio(exercicio);
		// Same scope setup as the full constructor, with name and level fields left null.
		super.setChave(null);
		this.idContaReceitaOrcamentaria = idContaReceitaOrcamentaria;
	}

	// Sets only the inherited id; scope fields and the code stay at their defaults.
	public ContaReceitaOrcamentaria(Integer id) {
		super.setId(id);
	}

	public String getIdContaReceitaOrcamentaria() {
		return idContaReceitaOrcamentaria;
	}

	public void setIdContaReceitaOrcamentaria(String idContaReceitaOrcamentaria) {
		this.idContaReceitaOrcamentaria = idContaReceitaOrcamentaria;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipoNivel() {
		return tipoNivel;
	}

	public void setTipoNivel(String tipoNivel) {
		this.tipoNivel = tipoNivel;
	}

	public String getNumeroNivel() {
		return numeroNivel;
	}

	public void setNumeroNivel(String numeroNivel) {
		this.numeroNivel = numeroNivel;
	}

	// Expects controller to be a HashMap that holds a ContaReceitaOrcamentariaController under the
	// key ContaReceitaOrcamentaria, and returns the entry for idd in that controller's list.
	// Another map type throws ClassCastException, and a missing controller entry throws
	// NullPointerException when list is read.
	public static ContaReceitaOrcamentaria get(Object controller,String idd){
		@SuppressWarnings("unchecked")
		HashMap<String, Object> controllers = (HashMap<String, Object>) controller; 
		ContaReceitaOrcamentariaController objetoc = (ContaReceitaOrcamentariaController) controllers.get("ContaReceitaOrcamentaria"); 
		ContaReceitaOrcamentaria obj = new ContaReceitaOrcamentaria();
		obj = objetoc.list.get(idd);
		return obj;
	}
	
	
}
