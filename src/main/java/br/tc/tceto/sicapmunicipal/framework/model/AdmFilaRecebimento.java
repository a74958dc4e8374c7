/*
 * Persists one row of the AdmFilaRecebimento table: a bimester and year, a file name, an integer
 * status with an error text, processing and send timestamps, a hash and an authentication key, all
 * linked to a UnidadeGestora. Both constructors that take arguments receive the unit as a plain id
 * string and pass it through setUnidadeGestora(String). That setter attaches a UnidadeGestora
 * carrying only that id, so a row can be built without loading the unit. The autenticacao field
 * stays with the object in memory but is never stored.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Date;

@Entity
@Table(name = "AdmFilaRecebimento")
public class AdmFilaRecebimento implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * The database assigns the key on insert through an identity column, so a new object built
     * with the short or no-argument constructor keeps a null id until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private int bimestre;
    
    private int exercicio;
    
    private String arquivo;
    
    private int status;
    
    /**
     * TIMESTAMP keeps both the date and the time of day in the column, unlike a DATE mapping,
     * which would drop the time.
     */
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date dataProcessamento;
    
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date dataEnvio;
    
    private String hashCastor;
    
    private String erroStatus;

    /**
     * Many queue rows may point at the same unit, and the foreign key is held in this table's
     * idUnidadeGestora column.
     */
    @ManyToOne
    @JoinColumn(name = "idUnidadeGestora")
    private UnidadeGestora unidadeGestora;

    private String chaveAutenticacao;

    /**
     * Marked transient, so JPA neither reads nor writes it. It starts null and holds only what a
     * caller assigns during the object's life in memory.
     */
    @Transient
	public AdmAutenticacao autenticacao = null;

    
    public AdmFilaRecebimento(String idUnidadeGestora, int bimestre, int exercicio) {
        setUnidadeGestora(idUnidadeGestora);
        this.bimestre = bimestre;
        this.exercicio = exercicio;
    }

    /**
     * Unlike the shorter constructor, this one also fills the key, file name and status. The int
     * id is boxed into the Integer field, so it can never be null from here.
     */
    public AdmFilaRecebimento(int id, String idUnidadeGestora, int bimestre, int exercicio, String arquivo, int status) {
        setUnidadeGestora(idUnidadeGestora);
        this.id = id;
        this.bimestre = bimestre;
        this.exercicio = exercicio;
        this.arquivo = arquivo;
        this.status = status;
    }

    /**
     * JPA needs this no-argument constructor to instantiate the entity when it loads rows; it
     * leaves every field at its default.
     */
    public AdmFilaRecebimento() {
    }

    public UnidadeGestora getUnidadeGestora() {
        return unidadeGestora;
    }

    public void setUnidadeGestora(UnidadeGestora unidadeGestora) {
        this.unidadeGestora = unidadeGestora;
    }

    /**
     * When no unit is attached yet, an empty UnidadeGestora is created first. When one is already
     * attached, that same instance gets its id overwritten, so any other object sharing it sees
     * the new id too. Passing null sets a null id on the unit rather than detaching it.
     */
    public void setUnidadeGestora(String unidadeGestora) {
        if (this.unidadeGestora == null) {
            this.unidadeGestora = new UnidadeGestora();
        }
        this.unidadeGestora.setId(unidadeGestora);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public Date getDataProcessamento() {
        return dataProcessamento;
    }
    
    public void setDataProcessamento(Date dataProcessamento) {
        this.dataProcessamento = dataProcessamento;
    }

    public Date getDataEnvio() {
        return dataEnvio;
    }
    
    public void setDataEnvio(Date dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public String getChaveAutenticacao() {
        return chaveAutenticacao;
    }

    public void setChaveAutenticacao(String chaveAutenticacao) {
        this.chaveAutenticacao = chaveAutenticacao;
    }
    
    public String getHashCastor() {
        return hashCastor;
    }

    public void setHashCastor(String hashCastor) {
        this.hashCastor = hashCastor;
    }    

    public String getErroStatus() {
        return erroStatus;
    }

    public void setErroStatus(String erroStatus) {
        this.erroStatus = erroStatus;
    }      
}
