/*
 * A JPA entity for an Orgao with a code of at most two characters and a name, indexed on that
 * code. Its constructors fill the inherited unit, period and id fields. It offers two lookups: get
 * reads an already loaded Orgao from a controller map, and getOrgao queries through a new
 * OrgaoController using this instance's unit and period.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idOrgao_INDEX", columnNames = { "idOrgao" })
public class Orgao extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;
	@Column(length=2)
	private String idOrgao;
	@Column(length=100)
	private String nome;
	
	public Orgao() {

	}
	
	// Here idOrgao comes before idUnidadeGestora, unlike the other constructor; both are Strings,
	// so swapped arguments still compile.
	public Orgao(Integer id, String idOrgao, String idUnidadeGestora, String nome) {
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setChave(null);
		this.idOrgao = idOrgao;
		this.nome = nome;
		this.setId(id);
	}
	
	public Orgao(String idUnidadeGestora, int bimestre, int exercicio, String idOrgao, String nome) {
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		this.setChave(null);
		this.idOrgao = idOrgao;
		this.nome = nome;
	}
	
	// Expects a HashMap whose "Orgao" entry is an OrgaoController. Any other map type raises
	// ClassCastException, and a missing entry raises NullPointerException on the lookup.
	public static Orgao get(Object controller, String idd) {
		HashMap<String, Object> controllers = (HashMap<String, Object>) controller;
        OrgaoController objetoc = (OrgaoController) controllers.get("Orgao");
		Orgao obj = new Orgao();
		obj = objetoc.list.get(idd);
		return obj;
	}
	
	public Orgao(Integer id) {
		this.setId(id);
	}
	
	public String getIdOrgao() {
		return idOrgao;
	}
	public void setIdOrgao(String idOrgao) {
		this.idOrgao = idOrgao;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	// Attaches the InfoRemessa that the constructors leave null.
	public void setRemessa(InfoRemessa chave){
		this.setChave(chave);
	}
	// Same lookup as LoaReceita's setOrgao(String), but it returns the result instead of storing
	// it.
	public Orgao getOrgao(String idOrgao){
		OrgaoController controller = new OrgaoController();
		Orgao entity = new Orgao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idOrgao, "");
		return controller.busca(entity);
	}
}
