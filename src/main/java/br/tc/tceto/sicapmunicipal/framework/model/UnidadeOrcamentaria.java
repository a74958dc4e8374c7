/*
 * JPA entity for a budget unit, indexed on idUnidadeOrcamentaria and linked to an Orgao. The
 * constructors build either a full instance or a key-only instance, and both clear chave.
 * setOrgao(String) resolves the Orgao through OrgaoController, using this unit's own unidade
 * gestora, bimestre and exercicio, so those keys must be set first. The static get reads an
 * already-loaded unit out of a map of controllers instead of querying the database.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.util.HashMap;

import org.eclipse.persistence.annotations.Index;

@Entity
@Index(name="UnidadeOrcamentaria_INDEX", columnNames="idUnidadeOrcamentaria")
public class UnidadeOrcamentaria extends DefaultEntity {

    /**
	 * Define a versão do objeto para validação do ser rearranjado para a classe informada. 
	 */
	private static final long serialVersionUID = -7329352734136088509L;
    
    @Column(length = 4)
    private String idUnidadeOrcamentaria;

    @Column(length = 100)
    private String nome;

    /**
     * Transient raw Orgao id, held in memory only; the persisted link is the orgao field below.
     */
    @Transient
    public String idOrgao;

    /**
     * With CascadeType.MERGE, merging this unit also merges its Orgao, so changes made to the
     * attached Orgao are carried along.
     */
    @ManyToOne(cascade = CascadeType.MERGE)
    @JoinColumn(name="idOrgao")
    private Orgao orgao;

    @Column(length = 2)
    private String identificador;

    @Column(length = 14)
    private String cnpj;
    
    public UnidadeOrcamentaria() {
    }

   
    /**
     * Full constructor; chave is cleared explicitly, so any value DefaultEntity would hold starts
     * as null.
     */
    public UnidadeOrcamentaria(String idUnidadeGestora, int bimestre, int exercicio, String idUnidadeOrcamentaria, Orgao orgao, String nome, String identificador, String cnpj) {
        setIdUnidadeGestora(idUnidadeGestora);
        setBimestre(bimestre);
        setExercicio(exercicio);
        setChave(null);
        this.idUnidadeOrcamentaria = idUnidadeOrcamentaria;
        this.orgao = orgao;
        this.nome = nome;
        this.identificador = identificador;
        this.cnpj = cnpj;
    }
    
    /**
     * Key-only constructor: nome, orgao, identificador and cnpj stay null.
     */
    public UnidadeOrcamentaria(String idUnidadeGestora, int bimestre,int exercicio, String idUnidadeOrcamentaria) {
        setIdUnidadeGestora(idUnidadeGestora);
        setBimestre(bimestre);
        setExercicio(exercicio);
        setChave(null);
        this.idUnidadeOrcamentaria = idUnidadeOrcamentaria;
    }
    
    
    /**
     * Sets only the id; every other field keeps its default.
     */
    public UnidadeOrcamentaria(Integer id) {
        setId(id);
    }

    public Orgao getOrgao() {
        return orgao;
    }

    public void setOrgao(Orgao orgao) {
        this.orgao = orgao;
    }

   
    /**
     * Probe Orgao built from this unit's keys, the given id and an empty name. The result of busca
     * replaces the current orgao, even when nothing is found.
     */
    public void setOrgao(String idOrgao){
        OrgaoController controller = new OrgaoController();
        Orgao entity = new Orgao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idOrgao, "");
        this.orgao = controller.busca(entity);
      
    }

    public String getIdOrgao() {
        return idOrgao;
    }

    public void setIdOrgao(String idOrgao) {
        this.idOrgao = idOrgao;
    }
    

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getIdUnidadeOrcamentaria() {
        return idUnidadeOrcamentaria;
    }

    public void setIdUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
        this.idUnidadeOrcamentaria = idUnidadeOrcamentaria;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
    /**
     * Casts controller to HashMap<String,Object> without a check, so any other type throws
     * ClassCastException. If the map has no "UnidadeOrcamentaria" entry, objetoc is null and
     * reading its list throws NullPointerException. The result is whatever that controller's list
     * holds under idd.
     */
    public static UnidadeOrcamentaria get(Object controller,String idd) {
       HashMap<String,Object>controllers=(HashMap<String,Object>)controller;
       UnidadeOrcamentariaController objetoc=(UnidadeOrcamentariaController)controllers.get("UnidadeOrcamentaria");
       UnidadeOrcamentaria obj = new UnidadeOrcamentaria();
       obj = objetoc.list.get(idd);
return obj;
    }
}
