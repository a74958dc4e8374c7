/*
 * JPA entity for a bank account record. It holds the accounting account, the bank, the branch and
 * the account number with fixed column lengths, one-character type and classification codes, and
 * opening and closing balances. It links many-to-one to Orgao, UnidadeOrcamentaria and
 * RecursoVinculado, and each link can be set from an entity or from an id. An id-based setter
 * builds a probe from the inherited idUnidadeGestora, bimestre and exercicio and stores the result
 * of the controller's busca, so those values must be set first. The transient id fields are plain
 * holders that only their own setters fill.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.math.BigDecimal;

@Entity 
public class ContaDisponibilidade extends DefaultEntity{
	private static final long serialVersionUID = 8948841151109471880L;
	@Column(length = 17)
	private String contaContabil;
	@Column(length = 5)
	private String banco;
	@Column(length = 10)
	private String agenciaBanco;
	@Column(length = 20)
	private String numeroContaCorrente;
	/**
	 * A char field defaults to the zero character when it is never set.
	 */
	private char tipo;
	private char classificacao;
	/**
	 * Precision 18 with scale 2 allows up to 16 integer digits and two decimal places; for
	 * example, 1234.56 fits exactly.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal saldoFonteInicial;
	@Column(precision = 18, scale = 2)
	private BigDecimal saldoFonteFinal;
	@Transient
	public String idOrgao; 
	@ManyToOne
	@JoinColumn(name = "idOrgao")
	private Orgao orgao;
	@Transient
	public String idUnidadeOrcamentaria; 
	@ManyToOne
	@JoinColumn(name = "idUnidadeOrcamentaria")
	private UnidadeOrcamentaria unidadeOrcamentaria;
	@Transient
	public String idRecursoVinculado; 
	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	public ContaDisponibilidade() {
	}
	/**
	 * Sets only the inherited idUnidadeGestora. Bimestre and exercicio still need to be set before
	 * the id-based link setters give a scoped lookup.
	 */
	public ContaDisponibilidade(String idUnidadeGestora) {
        setIdUnidadeGestora(idUnidadeGestora); 
    }
	public String getIdOrgao() {
		return idOrgao;
	}
    /**
     * Stores the transient id only; it does not resolve or change the orgao link, which is the job
     * of setOrgao(String).
     */
    public void setIdOrgao(String idOrgao) {
		this.idOrgao = idOrgao;
	}
	public String getIdUnidadeOrcamentaria() {
		return idUnidadeOrcamentaria;
	}
	public void setIdUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		this.idUnidadeOrcamentaria = idUnidadeOrcamentaria;
	}
	public String getIdRecursoVinculado() {
		return idRecursoVinculado;
	}
	public void setIdRecursoVinculado(String idRecursoVinculado) {
		this.idRecursoVinculado = idRecursoVinculado;
	}
	public String getContaContabil() {
		return contaContabil;
	}
	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}
	public String getBanco() {
		return banco;
	}
	public void setBanco(String banco) {
		this.banco = banco;
	}
	
	public String getAgenciaBanco() {
		return agenciaBanco;
	}
	public void setAgenciaBanco(String agenciaBanco) {
		this.agenciaBanco = agenciaBanco;
	}
	public String getNumeroContaCorrente() {
		return numeroContaCorrente;
	}
	public void setNumeroContaCorrente(String numeroContaCorrente) {
		this.numeroContaCorrente = numeroContaCorrente;
	}
 
	public char getTipo() {
		return tipo;
	}
	public void setTipo(char tipo) {
		this.tipo = tipo;
	}
	public char getClassificacao() {
		return classificacao;
	}
	public void setClassificacao(char classificacao) {
		this.classificacao = classificacao;
	}
	public BigDecimal getSaldoFonteInicial() {
		// A null balance is replaced by zero and kept in the field, so reading the value changes
		// the entity; after the first call this field is never null.
		if(saldoFonteInicial == null){
			saldoFonteInicial = new BigDecimal(0);
		}
		return saldoFonteInicial;
	}
	public void setSaldoFonteInicial(BigDecimal saldoFonteInicial) {
		this.saldoFonteInicial = saldoFonteInicial;
	}
	public BigDecimal getSaldoFonteFinal() {
		// Same lazy default as the opening balance: a null value becomes a stored zero on the
		// first read.
		if(saldoFonteFinal == null){
			saldoFonteFinal = new BigDecimal(0);
		}
		return saldoFonteFinal;
	}
	public void setSaldoFonteFinal(BigDecimal saldoFonteFinal) {
		this.saldoFonteFinal = saldoFonteFinal;
	}
	public Orgao getOrgao() {
		return orgao;
	}
	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}     
    
   
    /**
     * Looks up an Orgao with a probe built from the three scope values, the id and an empty
     * string; the result replaces the current link, and idOrgao is left unchanged.
     */
    public void setOrgao(String idOrgao) {
         
        OrgaoController controller = new OrgaoController();          
        Orgao entity = new Orgao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idOrgao,"");
        this.orgao = controller.busca(entity);
    }

    public UnidadeOrcamentaria getUnidadeOrcamentaria() { 
        return unidadeOrcamentaria;
    }

    public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) { 
        this.unidadeOrcamentaria = unidadeOrcamentaria;
    }
 
    /**
     * The UnidadeOrcamentaria probe takes the three scope values and the id, with no trailing
     * empty string, unlike the Orgao probe.
     */
    public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) { 
        
        UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();        
        UnidadeOrcamentaria entity = new UnidadeOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(), idUnidadeOrcamentaria);
        this.unidadeOrcamentaria = controller.busca(entity);
    }    

    public RecursoVinculado getRecursoVinculado() {
        return recursoVinculado;
    }

    public void setRecursoVinculado(RecursoVinculado recursoVinculado) { 
        this.recursoVinculado = recursoVinculado;
    }
 
    /**
     * Same lookup pattern for RecursoVinculado. The result of busca replaces the link, and the
     * transient idRecursoVinculado is not touched.
     */
    public void setRecursoVinculado(String idRecursoVinculado) { 
        
        RecursoVinculadoController controller = new RecursoVinculadoController();
        RecursoVinculado entity = new RecursoVinculado(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRecursoVinculado);
        this.recursoVinculado = controller.busca(entity);
    }    

}
