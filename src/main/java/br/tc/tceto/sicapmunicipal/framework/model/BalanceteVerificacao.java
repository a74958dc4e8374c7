/*
 * JPA entity holding an account code and three amount pairs (saldoAnterior, movimento and
 * saldoAtual, each split into ContaDevedora and ContaCredora), plus char and int flags and
 * many-to-one links to Orgao and UnidadeOrcamentaria. Each link can be set with an entity
 * directly, or by id through an overload. The overload builds a probe from this row's inherited
 * unidade gestora, bimestre and exercicio and stores what the controller's busca returns. Two
 * public static sets of account codes are shared by every instance rather than stored per row.
 * Before each insert or update, null amounts become zero.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;

@Entity
public class BalanceteVerificacao extends DefaultEntity{
	private static final long serialVersionUID = 8948841151109471880L;
	
	/**
	 * Static, so JPA does not persist these sets, and every BalanceteVerificacao instance reads
	 * and writes the same two collections. Being HashSets, they keep one entry when the same code
	 * is added twice.
	 */
	public static Collection<String> contasContabeis = new HashSet<String>();
	public static Collection<String> contasContabeisEscrituracao = new HashSet<String>();

	// 17 - Tamanho:17 - String

	@Column(length = 17)
	private String contaContabil;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal saldoAnteriorContaDevedora;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal saldoAnteriorContaCredora;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal movimentoContaDevedora;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal movimentoContaCredora;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal saldoAtualContaDevedora;

	// Tamanho:18 - Decimal:2

	@Column(precision = 18, scale = 2)
	private BigDecimal saldoAtualContaCredora;

	private String descricao;

	private char escrituracao;

	// 2 - Tamanho:2 - String

	@Column(length = 2)
	private String numeroNivelConta;

	private char indicadorSuperavitFinanceiro;

	private char sistemaContabil;

	/**
	 * Primitive int, so an unset value is stored as 0 rather than null.
	 */
	private int tipoBalancete;

	/**
	 * Public and transient: a raw id kept apart from the orgao relation. setIdOrgao stores only
	 * the string, while setOrgao(String) performs the lookup.
	 */
	@Transient
	public String idOrgao;

	/**
	 * Removing this line leaves the referenced Orgao in place. The
	 * unidadeOrcamentaria relation below behaves the same way.
	 */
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

	public BalanceteVerificacao() {
	}
	
	/**
	 * Sets only the inherited unidade gestora. Bimestre and exercicio must also be set before the
	 * by-id relation setters, which read all three.
	 */
	public BalanceteVerificacao(String idUnidadeGestora) {
		setIdUnidadeGestora(idUnidadeGestora);
	}
	
	/**
	 * Runs just before insert or update, so each of the six amounts reaches the database as
	 * BigDecimal.ZERO when null. For example, movimentoContaDevedora 250.00 with the rest null
	 * stores 250.00 and five zeros. The getters may return null before that point.
	 */
	@PrePersist
	@PreUpdate
	private void settingDefaultValues()
	{
		this.saldoAnteriorContaDevedora = saldoAnteriorContaDevedora == null ? BigDecimal.ZERO : saldoAnteriorContaDevedora;
		this.saldoAnteriorContaCredora = saldoAnteriorContaCredora == null ? BigDecimal.ZERO : saldoAnteriorContaCredora;
		this.movimentoContaDevedora = movimentoContaDevedora == null ? BigDecimal.ZERO : movimentoContaDevedora;
		this.movimentoContaCredora = movimentoContaCredora == null ? BigDecimal.ZERO : movimentoContaCredora;
		this.saldoAtualContaDevedora = saldoAtualContaDevedora == null ? BigDecimal.ZERO : saldoAtualContaDevedora;
		this.saldoAtualContaCredora = saldoAtualContaCredora == null ? BigDecimal.ZERO : saldoAtualContaCredora;
	}

	public char getIndicadorSuperavitFinanceiro() {
		return indicadorSuperavitFinanceiro;
	}

	public void setIndicadorSuperavitFinanceiro(char indicadorSuperavitFinanceiro) {
		this.indicadorSuperavitFinanceiro = indicadorSuperavitFinanceiro;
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

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}

	public BigDecimal getSaldoAnteriorContaDevedora() {
		return this.saldoAnteriorContaDevedora;
	}

	public void setSaldoAnteriorContaDevedora(BigDecimal saldoAnteriorContaDevedora) {
		this.saldoAnteriorContaDevedora = saldoAnteriorContaDevedora;
	}

	public BigDecimal getSaldoAnteriorContaCredora() {
		return this.saldoAnteriorContaCredora;
	}

	public void setSaldoAnteriorContaCredora(BigDecimal saldoAnteriorContaCredora) {
		this.saldoAnteriorContaCredora = saldoAnteriorContaCredora;
	}

	public BigDecimal getMovimentoContaDevedora() {
		return this.movimentoContaDevedora;
	}

	public void setMovimentoContaDevedora(BigDecimal movimentoContaDevedora) {
		this.movimentoContaDevedora = movimentoContaDevedora;
	}

	public BigDecimal getMovimentoContaCredora() {
		return this.movimentoContaCredora;
	}

	public void setMovimentoContaCredora(BigDecimal movimentoContaCredora) {
		this.movimentoContaCredora = movimentoContaCredora;
	}

	public BigDecimal getSaldoAtualContaDevedora() {
		return this.saldoAtualContaDevedora;
	}

	public void setSaldoAtualContaDevedora(BigDecimal saldoAtualContaDevedora) {
		this.saldoAtualContaDevedora = saldoAtualContaDevedora;
	}

	public BigDecimal getSaldoAtualContaCredora() {
		return this.saldoAtualContaCredora;
	}

	public void setSaldoAtualContaCredora(BigDecimal saldoAtualContaCredora) {
		this.saldoAtualContaCredora = saldoAtualContaCredora;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public char getEscrituracao() {
		return this.escrituracao;
	}

	public void setEscrituracao(char escrituracao) {
		this.escrituracao = escrituracao;
	}

	public String getNumeroNivelConta() {
		return this.numeroNivelConta;
	}

	public void setNumeroNivelConta(String numeroNivelConta) {
		this.numeroNivelConta = numeroNivelConta;
	}

	public char getSistemaContabil() {
		return this.sistemaContabil;
	}

	public void setSistemaContabil(char sistemaContabil) {
		this.sistemaContabil = sistemaContabil;
	}

	public int getTipoBalancete() {
		return this.tipoBalancete;
	}

	public void setTipoBalancete(int tipoBalancete) {
		this.tipoBalancete = tipoBalancete;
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
	 * Builds a probe from this row's current unidade gestora, bimestre and exercicio with the id
	 * as the fourth argument. It stores whatever OrgaoController.busca returns, replacing the
	 * earlier orgao, and idOrgao is not updated.
	 */
	public void setOrgao(String idOrgao)
	{
		OrgaoController controller = new OrgaoController();
		Orgao entity = new Orgao(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idOrgao, "");
		this.orgao = controller.busca(entity);
	}

	/**
	 * @return the unidadeOrcamentaria
	 */
	public UnidadeOrcamentaria getUnidadeOrcamentaria() {
		return unidadeOrcamentaria;
	}

	/**
	 * @param unidadeOrcamentaria the unidadeOrcamentaria to set
	 */
	public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) {
		this.unidadeOrcamentaria = unidadeOrcamentaria;
	}

	/**
	 * Resolves the relation through UnidadeOrcamentariaController with a probe keyed on this row's
	 * unidade gestora, bimestre and exercicio. A new controller is created per call, and
	 * idUnidadeOrcamentaria is left unchanged.
	 */
	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
		UnidadeOrcamentaria entity = new UnidadeOrcamentaria(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idUnidadeOrcamentaria);
		this.unidadeOrcamentaria  = controller.busca(entity);
	}


}
