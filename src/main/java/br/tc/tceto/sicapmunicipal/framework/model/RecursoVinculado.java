/*
 * Persists an entry identified by a code of up to 14 characters, with name, purpose and type,
 * scoped by the inherited idUnidadeGestora, bimestre and exercicio. Receita and
 * ReceitaDespesaExtraOrcamentaria pass the four-argument constructor's object to
 * RecursoVinculadoController.busca as a lookup template. The static get reads an entry straight
 * from a controller's loaded list.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.HashMap;

@Entity
public class RecursoVinculado extends DefaultEntity {

  private static final long serialVersionUID = -7329352734136088509L;
  @Column(length = 14)
  private String idRecursoVinculado;
  @Column(length = 100)
  private String nome;
  private String finalidade;
  private String tipo;

  public RecursoVinculado() {

  }

  public RecursoVinculado(Integer id) {
    this.setId(id);
  }

  /**
   * Sets the inherited chave to null and fills only the scope and code, which is all a lookup by
   * code uses.
   */
  public RecursoVinculado(String idUnidadeGestora, int bimestre, int exercicio, String idRecursoVinculado) {
    this.setIdUnidadeGestora(idUnidadeGestora);
    this.setBimestre(bimestre);
    this.setExercicio(exercicio);
    this.setChave(null);
    this.idRecursoVinculado = idRecursoVinculado;
  }

  public RecursoVinculado(String idUnidadeGestora, int bimestre, int exercicio, String idRecursoVinculado, String nome, String finalidade, String tipo) {
    this.setIdUnidadeGestora(idUnidadeGestora);
    this.setBimestre(bimestre);
    this.setExercicio(exercicio);
    this.setChave(null);
    this.idRecursoVinculado = idRecursoVinculado;
    this.nome = nome;
    this.finalidade = finalidade;
    this.tipo = tipo;
  }

  /**
   * Non-transient, so idPrincipal is persisted and defaults to 0 when never set.
   */
  private int idPrincipal = 0;

  public String getIdRecursoVinculado() {
    return idRecursoVinculado;
  }

  public int getIdPrincipal() {
    return idPrincipal;
  }

  public void setIdPrincipal(int idPrincipal) {
    this.idPrincipal = idPrincipal;
  }

  public void setIdRecursoVinculado(String idRecursoVinculado) {
    this.idRecursoVinculado = idRecursoVinculado;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public String getFinalidade() {
    return finalidade;
  }

  public void setFinalidade(String finalidade) {
    this.finalidade = finalidade;
  }

  public String getTipo() {
    return tipo;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }

  /*
   * Busca o recurso pela chave no controller registrado como "RecursoVinculado"
   */
  public static RecursoVinculado get(Object controller, String idd) {
    // The argument must be a HashMap of controllers keyed by entity name. If the
    // "RecursoVinculado" entry is missing, the list access below throws NullPointerException.
    HashMap<String, Object> controllers = (HashMap) controller;
    RecursoVinculadoController objetoc = (RecursoVinculadoController) controllers.get("RecursoVinculado");
    RecursoVinculado obj = new RecursoVinculado();
    // Returns whatever the controller's list holds under idd, discarding the empty instance
    // created just above.
    obj = objetoc.list.get(idd);
    return obj;
  }

  public static void main(String[] args) {
    String s = "123456";
    System.out.println(s.substring(0, 4));
  }
}
