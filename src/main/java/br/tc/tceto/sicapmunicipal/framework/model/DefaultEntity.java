/*
 * Base class for the persisted models. Each entity gets a generated id, a unidade gestora column
 * and a many-to-one link to an InfoRemessa stored in column "chave", while bimestre and exercicio
 * are kept only in memory. setChave ties these together: it uses the given InfoRemessa, or asks
 * InfoRemessaController.busca for one matching the current three fields, then copies those three
 * values back from the result. getChave starts that lookup when no link is held yet.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;

import java.io.Serializable;

@MappedSuperclass
public abstract class DefaultEntity implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = -6362443172399374791L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * Not stored, so on a freshly loaded row it is 0 until a setter or setChave fills it;
     * subclasses read it when building lookup probes.
     */
    @Transient
    private int bimestre;
    @Transient
    private int exercicio;
    @ManyToOne
    @JoinColumn(name = "chave")
    private InfoRemessa infoRemessa;
    /**
     * Static, so one value is shared by every instance of every subclass; JPA never persists
     * static fields.
     */
    @Transient
    private static InfoRemessa infoRemessaAtual;
    @Column(length = 20)
    private String idUnidadeGestora;

    public String getIdUnidadeGestora() {
        return idUnidadeGestora;
    }

    public void setIdUnidadeGestora(String idUnidadeGestora) {
        this.idUnidadeGestora = idUnidadeGestora;
    }

    public int getBimestre() {
        return bimestre;
    }

    public void setBimestre(int bimestre) {
        this.bimestre = bimestre;
    }

    public int getExercicio() {
        return exercicio;
    }

    public void setExercicio(int exercicio) {
        this.exercicio = exercicio;
    }

    /**
     * @return the infoRemessa
     */
    public InfoRemessa getChave() {
        // If busca finds nothing, null is returned and the lookup runs again on the next call.
        if (infoRemessa == null) {
            setChave(null);
        }
        return infoRemessa;
    }

    /**
     * @param chave the infoRemessa to set; when null, it is looked up by
     *              unidade gestora, bimestre and exercicio
     */
    public void setChave(InfoRemessa chave) {
        // The probe is built from idUnidadeGestora, bimestre and exercicio, so those must be set
        // before this call.
        if (chave == null) {
            InfoRemessaController controller = new InfoRemessaController();
            InfoRemessa entity = controller.busca(new InfoRemessa(
                    idUnidadeGestora, bimestre, exercicio));
            infoRemessa = entity;
        } else {
            infoRemessa = chave;
        }
        // A given key or a found one overwrites all three fields, replacing earlier setter values.
        if (infoRemessa != null) {
            idUnidadeGestora = infoRemessa.getIdUnidadeGestora();
            exercicio = infoRemessa.getExercicio();
            bimestre = infoRemessa.getBimestre();
        }
    }

    /**
     * @return the infoRemessaAtual
     */
    public static InfoRemessa getInfoRemessaAtual() {
        return infoRemessaAtual;
    }

    /**
     * @param infoRemessaAtual the infoRemessaAtual to set
     */
    public static void setInfoRemessaAtual(InfoRemessa infoRemessaAtual) {
        DefaultEntity.infoRemessaAtual = infoRemessaAtual;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
