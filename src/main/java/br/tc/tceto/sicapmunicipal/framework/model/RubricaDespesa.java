/*
 * Persists an entry with a code of up to 16 characters, a name, and a level type and number,
 * scoped by the inherited idUnidadeGestora, bimestre and exercicio. The four-argument constructor
 * builds a lookup template. The static get reads an entry by code from the
 * RubricaDespesaController held in a shared controller map.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.RubricaDespesaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

/**
 * EclipseLink's Index annotation declares a database index on the idRubricaDespesa column when the
 * schema is generated, which supports lookups by code.
 */
@Entity
@Index(name = "idRubricaDespesa_INDEX", columnNames = {"idRubricaDespesa"})
public class RubricaDespesa extends DefaultEntity {

  private static final long serialVersionUID = -7329352734136088509L;
  @Column(length = 16)
  private String idRubricaDespesa;
  private String nome;
  private String tipoNivel;
  private int numeroNivel;

  public RubricaDespesa() {

  }

  public RubricaDespesa(String idUnidadeGestora, int bimestre, int exercicio, String idRubricaDespesa, String nome, String tipoNivel, int numeroNivel) {
    this.setIdUnidadeGestora(idUnidadeGestora);
    this.setBimestre(bimestre);
    this.setExercicio(exercicio);
    // Both keyed constructors leave the inherited chave null, so only the scope and code fields
    // identify the entry.
    this.setChave(null);
    this.idRubricaDespesa = idRubricaDespesa;
    this.nome = nome;
    this.tipoNivel = tipoNivel;
    this.numeroNivel = numeroNivel;
  }

  public RubricaDespesa(String idUnidadeGestora, int bimestre, int exercicio, String idRubricaDespesa) {
    this.setIdUnidadeGestora(idUnidadeGestora);
    this.setBimestre(bimestre);
    this.setExercicio(exercicio);
    this.setChave(null);
    this.idRubricaDespesa = idRubricaDespesa;
  }

  public RubricaDespesa(Integer id) {
    this.setId(id);
  }

  // Expects a HashMap of controllers keyed by entity name, takes the one under "RubricaDespesa"
  // and returns its list entry for idd; a missing controller entry throws NullPointerException.
  public static RubricaDespesa get(Object controller, String idd) {
    HashMap<String, Object> controllers = (HashMap) controller;
    RubricaDespesaController rubricac = (RubricaDespesaController) controllers.get("RubricaDespesa");
    RubricaDespesa rubrica = new RubricaDespesa();
    rubrica = rubricac.list.get(idd);
    return rubrica;
  }

  public String getIdRubricaDespesa() {
    return idRubricaDespesa;
  }

  public void setIdRubricaDespesa(String idRubricaDespesa) {
    this.idRubricaDespesa = idRubricaDespesa;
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

  public int getNumeroNivel() {
    return numeroNivel;
  }

  public void setNumeroNivel(int numeroNivel) {
    this.numeroNivel = numeroNivel;
  }
}
