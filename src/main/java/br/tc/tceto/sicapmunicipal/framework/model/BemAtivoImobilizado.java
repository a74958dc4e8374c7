/*
 * JPA entity for one asset record. It holds an accounting account, a series of monetary movement
 * amounts from the opening balance to the closing balance, registration and tagging numbers, a
 * date, a sector and the asset's condition. It links many-to-one to Orgao, UnidadeOrcamentaria and
 * Departamento, and each link can be set either from an entity or from an id. The id-based setters
 * create a new controller and ask its busca method to find a probe entity built from this record's
 * inherited idUnidadeGestora, bimestre and exercicio. Those three inherited values must therefore
 * be set before any id-based setter is called. The public transient id fields are not persisted
 * and no setter here writes them.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.DepartamentoController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.persistence.UniqueConstraint;

import java.math.BigDecimal;
import java.sql.Date;

import org.eclipse.persistence.annotations.Index;

/**
 * Uniqueness spans nine columns, so two rows may share a registration or tombamento number as long
 * as any other listed column differs, such as the date or the change value. The index lists the
 * same columns in the same order.
 */
@Entity
@Table(uniqueConstraints = {@UniqueConstraint(columnNames = {"idUnidadeGestora", "chave", "idOrgao", "idUnidadeOrcamentaria", "contaContabil", "numeroRegistroBem", "data", "numeroTombamento","alteracaoBemAtivoImobilizado"})})
@Index(name = "BEMATIVOIMOBILIZADO_INDEX", columnNames = {"idUnidadeGestora", "chave", "idOrgao", "idUnidadeOrcamentaria", "contaContabil", "numeroRegistroBem", "data", "numeroTombamento","alteracaoBemAtivoImobilizado"})
public class BemAtivoImobilizado extends DefaultEntity {

	private static final long serialVersionUID = 8948841151109471880L; 
	// Transient and read through getIdOrgao, but never assigned by this class, so it stays null
	// unless written directly through the public field; the persisted link is orgao.
	@Transient
    public String idOrgao;     
    // The join column is named idOrgao, which is also listed in the unique constraint, so the
    // referenced Orgao's key takes part in uniqueness.
    @ManyToOne
    @JoinColumn(name = "idOrgao")
    private Orgao orgao;    
    @Transient
    public String idUnidadeOrcamentaria;    
    @ManyToOne
    @JoinColumn(name = "idUnidadeOrcamentaria")
    private UnidadeOrcamentaria unidadeOrcamentaria;
    // Transient like idOrgao: only getIdDepartamento reads it, and the Integer setter below does
    // not fill it.
    @Transient
    public Integer idDepartamento;    
    @ManyToOne
    @JoinColumn(name = "idDepartamento")
    private Departamento departamento;
    private BigDecimal valor;
    private String contaContabil;
    private String tipoBemImobilizado;
    // The amounts from saldoInicial to saldoFinal are each stored separately. No method here
    // derives saldoFinal from the movements, so callers must supply a consistent value.
    private BigDecimal saldoInicial;
    private BigDecimal aquisicao;
    private BigDecimal incorporacao;
    private BigDecimal recebidosPorDoacao;
    private BigDecimal reavaliacao;
    private BigDecimal depreciacao;
    private BigDecimal amortizacao;
    private BigDecimal exaustao;
    private BigDecimal reducaoAoValorRecuperavel;
    private BigDecimal alienacao;
    private BigDecimal concedidosPorDoacao;
    private BigDecimal baixa;
    private BigDecimal saldoFinal;
    private BigDecimal quantidadeBemImobilizado;
    private String numeroRegistroBem;
    private String descricao;
    private String numeroEmpenho;
    // java.sql.Date column that is also part of the unique key, so the same asset number may
    // appear once per date.
    private Date data;
    private String setor;
    private String numeroTombamento;
    private String estadoBem;
    // Last column of the unique key: rows that match on all the other eight key columns must
    // differ here.
    private String alteracaoBemAtivoImobilizado;
    private Integer percentual;
    public String getTipoBemImobilizado() {
		return tipoBemImobilizado;
	}

	public void setTipoBemImobilizado(String tipoBemImobilizado) {
		this.tipoBemImobilizado = tipoBemImobilizado;
	}

	public BigDecimal getSaldoInicial() {
		return saldoInicial;
	}

	// Writes saldoInicial, the same field that setSaldoInicial writes; there is no separate
	// saldoAnterior field, so both setters set the opening balance.
	public void setSaldoAnterior(BigDecimal saldoInicial) {
		this.saldoInicial = saldoInicial;
	}

	public BigDecimal getAquisicao() {
		return aquisicao;
	}

	public void setAquisicao(BigDecimal aquisicao) {
		this.aquisicao = aquisicao;
	}

	public BigDecimal getIncorporacao() {
		return incorporacao;
	}

	public void setIncorporacao(BigDecimal incorporacao) {
		this.incorporacao = incorporacao;
	}

	public BigDecimal getRecebidosPorDoacao() {
		return recebidosPorDoacao;
	}

	public void setRecebidosPorDoacao(BigDecimal recebidosPorDoacao) {
		this.recebidosPorDoacao = recebidosPorDoacao;
	}

	public BigDecimal getReavaliacao() {
		return reavaliacao;
	}

	public void setReavaliacao(BigDecimal reavaliacao) {
		this.reavaliacao = reavaliacao;
	}

	public BigDecimal getDepreciacao() {
		return depreciacao;
	}

	public void setDepreciacao(BigDecimal depreciacao) {
		this.depreciacao = depreciacao;
	}

	public BigDecimal getAmortizacao() {
		return amortizacao;
	}

	public void setAmortizacao(BigDecimal amortizacao) {
		this.amortizacao = amortizacao;
	}

	public BigDecimal getExaustao() {
		return exaustao;
	}

	public void setExaustao(BigDecimal exaustao) {
		this.exaustao = exaustao;
	}

	public BigDecimal getReducaoAoValorRecuperavel() {
		return reducaoAoValorRecuperavel;
	}

	public void setReducaoAoValorRecuperavel(BigDecimal reducaoAoValorRecuperavel) {
		this.reducaoAoValorRecuperavel = reducaoAoValorRecuperavel;
	}

	public BigDecimal getAlienacao() {
		return alienacao;
	}

	public void setAlienacao(BigDecimal alienacao) {
		this.alienacao = alienacao;
	}

	public BigDecimal getConcedidosPorDoacao() {
		return concedidosPorDoacao;
	}

	public void setConcedidosPorDoacao(BigDecimal concedidosPorDoacao) {
		this.concedidosPorDoacao = concedidosPorDoacao;
	}

	public BigDecimal getBaixa() {
		return baixa;
	}

	public void setBaixa(BigDecimal baixa) {
		this.baixa = baixa;
	}

	public BigDecimal getSaldoFinal() {
		return saldoFinal;
	}

	public void setSaldoFinal(BigDecimal saldoFinal) {
		this.saldoFinal = saldoFinal;
	}

	public BigDecimal getQuantidadeBemImobilizado() {
		return quantidadeBemImobilizado;
	}

	public void setQuantidadeBemImobilizado(BigDecimal quantidadeBemImobilizado) {
		this.quantidadeBemImobilizado = quantidadeBemImobilizado;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}     
    
    // Resolves the link from an id. It builds an Orgao probe from this record's idUnidadeGestora,
    // bimestre, exercicio, the id and an empty string, then stores whatever busca returns,
    // replacing any earlier link. The id itself is not kept in idOrgao.
    public void setOrgao(String idOrgao) {
        
        OrgaoController controller = new OrgaoController();        
        Orgao entity = new Orgao(getIdUnidadeGestora(),getBimestre(), getExercicio(), idOrgao,"");
        this.orgao = controller.busca(entity);
    }

    public UnidadeOrcamentaria getUnidadeOrcamentaria() { 
        return unidadeOrcamentaria;
    }

    public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) { 
        this.unidadeOrcamentaria = unidadeOrcamentaria;
    }
 
    // Same lookup pattern as setOrgao(String), but the UnidadeOrcamentaria probe takes only the
    // three inherited scope values and the id, with no trailing empty string.
    public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
        
        UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
        UnidadeOrcamentaria entity = new UnidadeOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(), idUnidadeOrcamentaria);
        this.unidadeOrcamentaria = controller.busca(entity);
    }      

    public Departamento getDepartamento() {
        return departamento;
    }

    public void setDepartamento(Departamento departamento) { 
        this.departamento = departamento;
    }
 
    // Same pattern for Departamento, keyed by an Integer id, with an empty trailing string in the
    // probe; a new controller is created on every call.
    public void setDepartamento(Integer idDepartamento) {
        
        DepartamentoController controller = new DepartamentoController();
        Departamento entity = new Departamento(getIdUnidadeGestora(), getBimestre(), getExercicio(), idDepartamento,"");
        this.departamento = controller.busca(entity);
    }  
    
    

    // Returns the transient field, not the id of the linked departamento, so the two can differ
    // after setDepartamento has run.
    public Integer getIdDepartamento() {
		return idDepartamento;
	}

	/**
     * @param saldoInicial the saldoInicial to set
     */
    public void setSaldoInicial(BigDecimal saldoInicial) {
        this.saldoInicial = saldoInicial;
    }

    // Returns the transient holder, which the id-based setOrgao never updates.
    public String getIdOrgao() {
        return idOrgao;
    }

    public String getIdUnidadeOrcamentaria() {
        return idUnidadeOrcamentaria;
    }

    public String getNumeroRegistroBem() {
        return numeroRegistroBem;
    }

    public void setNumeroRegistroBem(String numeroRegistroBem) {
        this.numeroRegistroBem = numeroRegistroBem;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNumeroEmpenho() {
        return numeroEmpenho;
    }

    public void setNumeroEmpenho(String numeroEmpenho) {
        this.numeroEmpenho = numeroEmpenho;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getSetor() {
        return setor;
    }

    public void setSetor(String setor) {
        this.setor = setor;
    }

    public String getNumeroTombamento() {
        return numeroTombamento;
    }

    public void setNumeroTombamento(String numeroTombamento) {
        this.numeroTombamento = numeroTombamento;
    }

    public String getContaContabil() {
        return contaContabil;
    }

    public void setContaContabil(String contaContabil) {
        this.contaContabil = contaContabil;
    }

  

    public String getEstadoBem() {
        return estadoBem;
    }

    public void setEstadoBem(String estadoBem) {
        this.estadoBem = estadoBem;
    }

    public String getAlteracaoBemAtivoImobilizado() {
        return alteracaoBemAtivoImobilizado;
    }

    public void setAlteracaoBemAtivoImobilizado(String alteracaoBemAtivoImobilizado) {
        this.alteracaoBemAtivoImobilizado = alteracaoBemAtivoImobilizado;
    }

    public Integer getPercentual() {
        return percentual;
    }

    public void setPercentual(Integer percentual) {
        this.percentual = percentual;
    }


   
}
