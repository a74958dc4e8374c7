/*
 * JPA entity holding five monetary amounts, descriptive account fields and many-to-one links to
 * ContaReceitaOrcamentaria, Orgao, UnidadeOrcamentaria and RecursoVinculado. Each link can be set
 * with an entity directly, or by id through an overload. The overload builds a probe from this
 * row's inherited getIdUnidadeGestora(), getBimestre() and getExercicio() plus the id, and stores
 * what the matching controller's busca returns. Public transient id fields carry raw ids next to
 * those links without being persisted. Before each insert or update, a callback turns any null
 * amount into zero.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.ContaReceitaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Transient;

import java.math.BigDecimal;

@Entity
public class BalanceteReceita extends DefaultEntity{
	private static final long serialVersionUID = 8948841151109471880L;

	/**
	 * Transient here, so a value set on it is not written to the database and is absent once the
	 * row is reloaded.
	 */
	@Transient
	private String contaContabil;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaOrcadaInicial;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaOrcadaAtualizada;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacaoBimestral;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaRealizadaBimestral;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaRealizadaAcumulada;

	private String descricao;

	private char tipoNivelConta;

	private String numeroNivelConta;

	// 3 - Tamanho:3 - String

	@Column(length = 3)
	private String caracteristicaPeculiar;

	// 3 - Tamanho:3 - String

	@Column(length = 3)
	private String tipoOperacaoReceita;

	/**
	 * Public and transient: holds a raw id that is never persisted and is not kept in step with
	 * contaReceitaOrcamentaria. setIdContaReceitaOrcamentaria only stores the string, while
	 * setContaReceitaOrcamentaria(String) performs the lookup.
	 */
	@Transient
	public String idContaReceitaOrcamentaria;

	/**
	 * Removing this line through the EntityManager leaves the referenced
	 * ContaReceitaOrcamentaria in place. The three relations below behave the same way.
	 */
	@ManyToOne
	@JoinColumn(name = "idContaReceitaOrcamentaria")
	private ContaReceitaOrcamentaria contaReceitaOrcamentaria;

	/**
	 * Same pattern as idContaReceitaOrcamentaria: a raw, unpersisted id beside the orgao relation,
	 * changed independently of it.
	 */
	@Transient
	public String idOrgao;

	@ManyToOne
	@JoinColumn(name = "idOrgao")
	private Orgao orgao;

	/**
	 * Raw, unpersisted id beside unidadeOrcamentaria; setting it does not resolve the relation.
	 */
	@Transient
	public String idUnidadeOrcamentaria;

	@ManyToOne
	@JoinColumn(name = "idUnidadeOrcamentaria")
	private UnidadeOrcamentaria unidadeOrcamentaria;

	/**
	 * Raw, unpersisted id beside recursoVinculado; setting it does not resolve the relation.
	 */
	@Transient
	public String idRecursoVinculado;

	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	public BalanceteReceita() {
	}

	/**
	 * Sets only the inherited unidade gestora. Bimestre and exercicio still need setting before
	 * any by-id relation setter, because each of those reads all three values when it builds its
	 * probe.
	 */
	public BalanceteReceita(String idUnidadeGestora) {
		setIdUnidadeGestora(idUnidadeGestora);
	}

	/**
	 * Runs just before the provider inserts or updates the row, so amounts left null reach the
	 * database as BigDecimal.ZERO. For example, valorReceitaOrcadaInicial 100.00 with the other
	 * four null stores 100.00 and four zeros. Until then, the getters can still return null.
	 */
	@PrePersist
	@PreUpdate
	private void settingDefaultValues()
	{
		this.valorReceitaOrcadaInicial = valorReceitaOrcadaInicial == null ? BigDecimal.ZERO : valorReceitaOrcadaInicial;
		this.valorReceitaOrcadaAtualizada = valorReceitaOrcadaAtualizada == null ? BigDecimal.ZERO : valorReceitaOrcadaAtualizada;
		this.metaArrecadacaoBimestral = metaArrecadacaoBimestral == null ? BigDecimal.ZERO : metaArrecadacaoBimestral;
		this.valorReceitaRealizadaBimestral = valorReceitaRealizadaBimestral == null ? BigDecimal.ZERO : valorReceitaRealizadaBimestral;
		this.valorReceitaRealizadaAcumulada = valorReceitaRealizadaAcumulada == null ? BigDecimal.ZERO : valorReceitaRealizadaAcumulada;
	}
	
	/**
	 * @return the tipoOperacaoReceita
	 */
	public String getTipoOperacaoReceita() {
		return tipoOperacaoReceita;
	}

	/**
	 * @param tipoOperacaoReceita the tipoOperacaoReceita to set
	 */
	public void setTipoOperacaoReceita(String tipoOperacaoReceita) {
		this.tipoOperacaoReceita = tipoOperacaoReceita;
	}

	public String getIdContaReceitaOrcamentaria() {
		return idContaReceitaOrcamentaria;
	}

	public void setIdContaReceitaOrcamentaria(String idContaReceitaOrcamentaria) {
		this.idContaReceitaOrcamentaria = idContaReceitaOrcamentaria;
	}

	public String getIdOrgao() {
		return idOrgao;
	}
	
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

	public BigDecimal getValorReceitaOrcadaInicial() {
		return this.valorReceitaOrcadaInicial;
	}

	public void setValorReceitaOrcadaInicial(BigDecimal valorReceitaOrcadaInicial) {
		this.valorReceitaOrcadaInicial = valorReceitaOrcadaInicial;
	}

	public BigDecimal getValorReceitaOrcadaAtualizada() {
		return this.valorReceitaOrcadaAtualizada;
	}

	public void setValorReceitaOrcadaAtualizada(BigDecimal valorReceitaOrcadaAtualizada) {
		this.valorReceitaOrcadaAtualizada = valorReceitaOrcadaAtualizada;
	}

	public BigDecimal getMetaArrecadacaoBimestral() {
		return this.metaArrecadacaoBimestral;
	}

	public void setMetaArrecadacaoBimestral(BigDecimal metaArrecadacaoBimestral) {
		this.metaArrecadacaoBimestral = metaArrecadacaoBimestral;
	}

	public BigDecimal getValorReceitaRealizadaBimestral() {
		return this.valorReceitaRealizadaBimestral;
	}

	public void setValorReceitaRealizadaBimestral(BigDecimal valorReceitaRealizadaBimestral) {
		this.valorReceitaRealizadaBimestral = valorReceitaRealizadaBimestral;
	}

	public BigDecimal getValorReceitaRealizadaAcumulada() {
		return this.valorReceitaRealizadaAcumulada;
	}

	public void setValorReceitaRealizadaAcumulada(BigDecimal valorReceitaRealizadaAcumulada) {
		this.valorReceitaRealizadaAcumulada = valorReceitaRealizadaAcumulada;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public char getTipoNivelConta() {
		return this.tipoNivelConta;
	}

	public void setTipoNivelConta(char tipoNivelConta) {
		this.tipoNivelConta = tipoNivelConta;
	}

	public String getNumeroNivelConta() {
		return this.numeroNivelConta;
	}

	public void setNumeroNivelConta(String numeroNivelConta) {
		this.numeroNivelConta = numeroNivelConta;
	}

	public String getCaracteristicaPeculiar() {
		return this.caracteristicaPeculiar;
	}

	public void setCaracteristicaPeculiar(String caracteristicaPeculiar) {
		this.caracteristicaPeculiar = caracteristicaPeculiar;
	}

	public ContaReceitaOrcamentaria getContaReceitaOrcamentaria() {
		return contaReceitaOrcamentaria;
	}

	public void setContaReceitaOrcamentaria(ContaReceitaOrcamentaria contaReceitaOrcamentaria) {
		this.contaReceitaOrcamentaria = contaReceitaOrcamentaria;
	}

	/**
	 * Builds a probe from this row's current unidade gestora, bimestre and exercicio plus the
	 * given id. It stores whatever ContaReceitaOrcamentariaController.busca returns, replacing any
	 * earlier value, and creates a new controller on every call. idContaReceitaOrcamentaria is
	 * left unchanged.
	 */
	public void setContaReceitaOrcamentaria(String idContaReceitaOrcamentaria) {
		ContaReceitaOrcamentariaController controller = new ContaReceitaOrcamentariaController();
		ContaReceitaOrcamentaria entity = new ContaReceitaOrcamentaria(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(),idContaReceitaOrcamentaria);
		this.contaReceitaOrcamentaria = controller.busca(entity);
	}

	
	/**
	 * @return the orgao
	 */
	public Orgao getOrgao() {
		return orgao;
	}

	/**
	 * @param orgao the orgao to set
	 */
	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}
	
	/**
	 * Same lookup as setContaReceitaOrcamentaria(String), but through OrgaoController. The id goes
	 * in as the probe's fourth constructor argument, and idOrgao is not updated.
	 */
	public void setOrgao(String idOrgao)
	{
		OrgaoController controller = new OrgaoController();
		Orgao entity = new Orgao(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idOrgao, "");
		this.orgao = controller.busca(entity);
	}

	public UnidadeOrcamentaria getUnidadeOrcamentaria() {
		return unidadeOrcamentaria;
	}

	public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) {
		this.unidadeOrcamentaria = unidadeOrcamentaria;
	}

	/**
	 * Resolves the relation through UnidadeOrcamentariaController with a probe keyed on this row's
	 * unidade gestora, bimestre and exercicio. Those values must be set first.
	 */
	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
		UnidadeOrcamentaria entity = new UnidadeOrcamentaria(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idUnidadeOrcamentaria);
		this.unidadeOrcamentaria  = controller.busca(entity);
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}

	/**
	 * Resolves the relation through RecursoVinculadoController with the same probe keys. The
	 * result replaces any earlier recursoVinculado, and idRecursoVinculado is left untouched.
	 */
	public void setRecursoVinculado(String idRecursoVinculado) {
		RecursoVinculadoController controller = new RecursoVinculadoController();
		RecursoVinculado entity = new RecursoVinculado(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idRecursoVinculado);
		this.recursoVinculado = controller.busca(entity);
	}

}
