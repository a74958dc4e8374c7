/*
 * Persists an entry with a three-character code and a name of up to 100 characters, scoped by the
 * inherited idUnidadeGestora, bimestre and exercicio and indexed on idSubFuncao through
 * EclipseLink. The static get fetches an entry by code from the SubFuncaoController found under
 * "SubFuncao" in a shared controller map.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.SubFuncaoController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name = "idSubFuncao_INDEX", columnNames = {"idSubFuncao"})
public class SubFuncao extends DefaultEntity {

  private static final long serialVersionUID = -7329352734136088509L;
  @Column(length = 3)
  private String idSubFuncao;
  @Column(length = 100)
  private String nome;

  public SubFuncao() {

  }

  public SubFuncao(String idUnidadeGestora, int bimestre, int exercicio, String idSubFuncao, String nome) {
    this.setIdUnidadeGestora(idUnidadeGestora);
    this.setBimestre(bimestre);
    this.setExercicio(exercicio);
    this.setChave(null);
    this.idSubFuncao = idSubFuncao;
    this.nome = nome;
  }

  // Builds a lookup template holding only scope and code, with the inherited chave set to null.
  public SubFuncao(String idUnidadeGestora, int bimestre, int exercicio, String idSubFuncao) {
    this.setIdUnidadeGestora(idUnidadeGestora);
    this.setBimestre(bimestre);
    this.setExercicio(exercicio);
    this.setChave(null);
    this.idSubFuncao = idSubFuncao;
  }

  public SubFuncao(Integer id) {
    this.setId(id);
  }

  public String getIdSubFuncao() {
    return idSubFuncao;
  }

  public void setIdSubFuncao(String idSubFuncao) {
    this.idSubFuncao = idSubFuncao;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  // The argument is cast to HashMap unchecked, so any other type throws ClassCastException; the
  // result is the controller list's entry for idd.
  public static SubFuncao get(Object controller, String idd) {
    HashMap<String, Object> controllers = (HashMap) controller;
    SubFuncaoController objetoc = (SubFuncaoController) controllers.get("SubFuncao");
    SubFuncao obj = new SubFuncao();
    obj = objetoc.list.get(idd);
    return obj;
  }
}
