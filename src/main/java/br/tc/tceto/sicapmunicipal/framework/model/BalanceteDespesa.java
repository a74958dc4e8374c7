/*
 * JPA entity for one expense row of a trial balance. The row is keyed by eight many-to-one
 * classification references (funcao, orgao, unidadeOrcamentaria, subFuncao, programa,
 * projetoAtividade, rubricaDespesa, recursoVinculado) and carries a set of monetary columns. Each
 * reference is paired with a transient String id field that is never persisted, plus a String
 * overload of its setter. That overload builds a probe from the inherited idUnidadeGestora,
 * bimestre and exercicio, looks up the matching row through the type's controller, and stores the
 * result. Because of this, those three inherited values must be set before any String setter is
 * called. Before insert or update, a lifecycle callback replaces most null amounts with zero.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.FuncaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProjetoAtividadeController;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.controller.RubricaDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.SubFuncaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Transient;

import java.math.BigDecimal;

/**
 * The table and column names come from JPA defaults unless DefaultEntity or an orm.xml says
 * otherwise. Inherited state such as idUnidadeGestora, bimestre and exercicio lives in
 * DefaultEntity, and the String setters below read it.
 */
@Entity
public class BalanceteDespesa extends DefaultEntity {

	/**
	 * Fixed serialization id. Deserialization throws InvalidClassException if a stream carries a
	 * different value, so keep it unchanged unless old serialized instances are meant to become
	 * unreadable.
	 */
	private static final long serialVersionUID = 8948841151109471880L;
	
	@Transient
	public String idFuncao;
	
	/**
	 * The foreign key column is called idFuncao, the same as the transient field above. Only this
	 * association writes that column; the transient string never does.
	 */
	@ManyToOne
	@JoinColumn(name="idFuncao")
	private Funcao funcao;
	
	@Transient
	public String idOrgao;
	
	@ManyToOne
	@JoinColumn(name="idOrgao")
	private Orgao orgao;
	
	@Transient
	public String idUnidadeOrcamentaria;
	
	@ManyToOne
	@JoinColumn(name="idUnidadeOrcamentaria")
	private UnidadeOrcamentaria unidadeOrcamentaria;
	
	@Transient
	public String idSubFuncao;
	
	@ManyToOne
	@JoinColumn(name="idSubFuncao")
	private SubFuncao subFuncao;
	
	@Transient
	public String idPrograma;
	
	@ManyToOne
	@JoinColumn(name="idPrograma")
	private Programa programa;
	
	@Transient
	public String idProjetoAtividade;
	
	@ManyToOne
	@JoinColumn(name="idProjetoAtividade")
	private ProjetoAtividade projetoAtividade;
	
	@Transient
	public String idRubricaDespesa;
	
	@ManyToOne
	@JoinColumn(name="idRubricaDespesa")
	private RubricaDespesa rubricaDespesa;
	
	/**
	 * Same pattern as the other transient ids. It is read and written only through
	 * getIdRecursoVinculado/setIdRecursoVinculado and never feeds recursoVinculado by itself.
	 */
	@Transient
	public String idRecursoVinculado;
	
	/**
	 * Many rows may point at the same RecursoVinculado. No cascade is declared, so the referenced
	 * row must already exist and be managed when this entity is persisted.
	 */
	@ManyToOne
	@JoinColumn(name="idRecursoVinculado")
	private RecursoVinculado recursoVinculado;
	
	/**
	 * Precision 18 with scale 2 leaves 16 integer digits, so the largest storable magnitude is
	 * 9999999999999999.99. A value with more fractional digits is rounded or rejected by the
	 * database, not by this class. This field is not in the null-to-zero callback, so a null here
	 * is stored as null.
	 */
	@Column(precision=18, scale=2)
	private BigDecimal dotacaoInicial;
	
	@Column(precision=18, scale=2)
	private BigDecimal atualizacaoMonetaria;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoSuplementarReducaoDotacao;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoSuplementarSuperavitFinanceiro;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoSuplementarExcessoArrecadacao;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoSuplementarOperacaoCredito;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoEspecialReducaoDotacao;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoEspecialSuperavitFinanceiro;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoEspecialOperacaoCredito;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoEspecialExcessoArrecadacao;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoExtraordinario;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoExtraordinarioSuperavitFinanceiro;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoExtraordinarioExcessoArrecadacao;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoExtraordinarioAnulacaoDotacao;
	
	@Column(precision=18, scale=2)
	private BigDecimal creditoExtraordinarioOperacaoCredito;
	
	@Column(precision=18, scale=2)
	private BigDecimal reducaoDotacaoOrcamentaria;
	
	@Column(precision=18, scale=2)
	private BigDecimal suplementaRecursoVinculado;
	
	@Column(precision=18, scale=2)
	private BigDecimal reducaoRecursoVinculado;
	
	@Column(precision=18, scale=2)
	private BigDecimal cronogramaDesenvolvimentoMensal1;
	
	@Column(precision=18, scale=2)
	private BigDecimal cronogramaDesenvolvimentoMensal2;
	
	/**
	 * Stored exactly as supplied. Nothing in this class derives it from dotacaoInicial or the
	 * credit and reduction columns, so keeping them consistent is the caller's job.
	 */
	@Column(precision=18, scale=2)
	private BigDecimal dotacaoAtualizada;
	
	@Column(precision=18, scale=2)
	private BigDecimal valorEmpenhado;
	
	@Column(precision=18, scale=2)
	private BigDecimal valorLiquidado;
	
	@Column(precision=18, scale=2)
	private BigDecimal valorPago;
	
	@Column(precision=18, scale=2)
	private BigDecimal valorLimitadoLrf;
	
	@Column(precision=18, scale=2)
	private BigDecimal valorRecomposicaoDotacaoLrf;
	
	/**
	 * Like dotacaoInicial, this field is absent from settingDefaultValues, so it can reach the
	 * database as null while its neighbours become zero.
	 */
	@Column(precision=18, scale=2)
	private BigDecimal valorPrevistoRealizadoTerminoExercicioLrf;
	
	@Column(precision=18, scale=2)
	private BigDecimal aumentoMovimentoOrcamentoQdd;
	
	@Column(precision=18, scale=2)
	private BigDecimal reducaoMovimentoOrcamentoQdd;
	
	/**
	 * Needed by JPA, which instantiates entities reflectively. An instance made here has no
	 * unidade gestora, bimestre or exercicio until they are set.
	 */
	public BalanceteDespesa(){}
	
	/**
	 * Sets only the inherited unit id. bimestre and exercicio still have to be set before the
	 * String reference setters, because every probe they build includes both.
	 */
	public BalanceteDespesa(String idUnidadeGestora) {
		setIdUnidadeGestora(idUnidadeGestora);
	}
	
	/**
	 * Runs before the first insert and before each update flush. A field cleared to null after
	 * loading is therefore written as zero, not null, on the next flush.
	 */
	@PrePersist
	@PreUpdate
	private void settingDefaultValues() {
		// Each line keeps a non-null value untouched and swaps null for BigDecimal.ZERO. For
		// example, a row whose valorPago is null and whose valorEmpenhado is 150.00 is saved with
		// 0 and 150.00. The zero has scale 0; the column's scale 2 gives it two decimals in the
		// database.
		this.atualizacaoMonetaria = (this.atualizacaoMonetaria == null ? BigDecimal.ZERO : this.atualizacaoMonetaria);
		this.creditoSuplementarReducaoDotacao = (this.creditoSuplementarReducaoDotacao == null ? BigDecimal.ZERO : this.creditoSuplementarReducaoDotacao);
		this.creditoSuplementarSuperavitFinanceiro = (this.creditoSuplementarSuperavitFinanceiro == null ? BigDecimal.ZERO : this.creditoSuplementarSuperavitFinanceiro);
		this.creditoSuplementarExcessoArrecadacao = (this.creditoSuplementarExcessoArrecadacao == null ? BigDecimal.ZERO : this.creditoSuplementarExcessoArrecadacao);
		this.creditoSuplementarOperacaoCredito = (this.creditoSuplementarOperacaoCredito == null ? BigDecimal.ZERO : this.creditoSuplementarOperacaoCredito);
		this.creditoEspecialReducaoDotacao = (this.creditoEspecialReducaoDotacao == null ? BigDecimal.ZERO : this.creditoEspecialReducaoDotacao);
		this.creditoEspecialSuperavitFinanceiro = (this.creditoEspecialSuperavitFinanceiro == null ? BigDecimal.ZERO : this.creditoEspecialSuperavitFinanceiro);
		this.creditoEspecialExcessoArrecadacao = (this.creditoEspecialExcessoArrecadacao == null ? BigDecimal.ZERO : this.creditoEspecialExcessoArrecadacao);
		this.creditoEspecialOperacaoCredito = (this.creditoEspecialOperacaoCredito == null ? BigDecimal.ZERO : this.creditoEspecialOperacaoCredito);
		this.creditoExtraordinario = (this.creditoExtraordinario == null ? BigDecimal.ZERO : this.creditoExtraordinario);
		this.creditoExtraordinarioSuperavitFinanceiro = (this.creditoExtraordinarioSuperavitFinanceiro == null ? BigDecimal.ZERO : this.creditoExtraordinarioSuperavitFinanceiro);
		this.creditoExtraordinarioExcessoArrecadacao = (this.creditoExtraordinarioExcessoArrecadacao == null ? BigDecimal.ZERO : this.creditoExtraordinarioExcessoArrecadacao);
		this.creditoExtraordinarioAnulacaoDotacao = (this.creditoExtraordinarioAnulacaoDotacao == null ? BigDecimal.ZERO : this.creditoExtraordinarioAnulacaoDotacao);
		this.creditoExtraordinarioOperacaoCredito = (this.creditoExtraordinarioOperacaoCredito == null ? BigDecimal.ZERO : this.creditoExtraordinarioOperacaoCredito);
		this.reducaoDotacaoOrcamentaria = (this.reducaoDotacaoOrcamentaria == null ? BigDecimal.ZERO : this.reducaoDotacaoOrcamentaria);
		this.suplementaRecursoVinculado = (this.suplementaRecursoVinculado == null ? BigDecimal.ZERO : this.suplementaRecursoVinculado);
		this.reducaoRecursoVinculado = (this.reducaoRecursoVinculado == null ? BigDecimal.ZERO : this.reducaoRecursoVinculado);
		this.cronogramaDesenvolvimentoMensal1 = (this.cronogramaDesenvolvimentoMensal1 == null ? BigDecimal.ZERO : this.cronogramaDesenvolvimentoMensal1);
		this.cronogramaDesenvolvimentoMensal2 = (this.cronogramaDesenvolvimentoMensal2 == null ? BigDecimal.ZERO : this.cronogramaDesenvolvimentoMensal2);
		// dotacaoAtualizada is defaulted to zero like the movement columns. It is not recomputed,
		// so a row saved with only dotacaoInicial set ends up with dotacaoAtualizada 0.
		this.dotacaoAtualizada = (this.dotacaoAtualizada == null ? BigDecimal.ZERO : this.dotacaoAtualizada);
		this.valorEmpenhado = (this.valorEmpenhado == null ? BigDecimal.ZERO : this.valorEmpenhado);
		this.valorLiquidado = (this.valorLiquidado == null ? BigDecimal.ZERO : this.valorLiquidado);
		this.valorPago = (this.valorPago == null ? BigDecimal.ZERO : this.valorPago);
		this.valorLimitadoLrf = (this.valorLimitadoLrf == null ? BigDecimal.ZERO : this.valorLimitadoLrf);
		this.valorRecomposicaoDotacaoLrf = (this.valorRecomposicaoDotacaoLrf == null ? BigDecimal.ZERO : this.valorRecomposicaoDotacaoLrf);
		this.aumentoMovimentoOrcamentoQdd = (this.aumentoMovimentoOrcamentoQdd == null ? BigDecimal.ZERO : this.aumentoMovimentoOrcamentoQdd);
		// To add a new amount column with the same zero default, add a matching line here. A field
		// left out of this method keeps null.
		this.reducaoMovimentoOrcamentoQdd = (this.reducaoMovimentoOrcamentoQdd == null ? BigDecimal.ZERO : this.reducaoMovimentoOrcamentoQdd);
	}
	
	/**
	 * Returns whatever was last passed to setIdFuncao. For entities loaded from the database this
	 * is null, because transient fields are not populated; use getFuncao().getId-style access
	 * through the association instead of this field when reading stored rows.
	 */
	public String getIdFuncao() {
		return idFuncao;
	}

	/**
	 * Only stores the string. It does not look up or replace funcao; setFuncao(String) does that
	 * and leaves this field untouched.
	 */
	public void setIdFuncao(String idFuncao) {
		this.idFuncao = idFuncao;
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

	public String getIdSubFuncao() {
		return idSubFuncao;
	}

	public void setIdSubFuncao(String idSubFuncao) {
		this.idSubFuncao = idSubFuncao;
	}

	public String getIdPrograma() {
		return idPrograma;
	}

	public void setIdPrograma(String idPrograma) {
		this.idPrograma = idPrograma;
	}

	public String getIdProjetoAtividade() {
		return idProjetoAtividade;
	}

	public void setIdProjetoAtividade(String idProjetoAtividade) {
		this.idProjetoAtividade = idProjetoAtividade;
	}

	public String getIdRubricaDespesa() {
		return idRubricaDespesa;
	}

	public void setIdRubricaDespesa(String idRubricaDespesa) {
		this.idRubricaDespesa = idRubricaDespesa;
	}

	public String getIdRecursoVinculado() {
		return idRecursoVinculado;
	}

	public void setIdRecursoVinculado(String idRecursoVinculado) {
		this.idRecursoVinculado = idRecursoVinculado;
	}

	/**
	 * No default is applied to this amount on save, so a null passed here is stored as null.
	 */
	public BigDecimal getDotacaoInicial() {
		return dotacaoInicial;
	}

	public void setDotacaoInicial(BigDecimal dotacaoInicial) {
		this.dotacaoInicial = dotacaoInicial;
	}

	public BigDecimal getAtualizacaoMonetaria() {
		return atualizacaoMonetaria;
	}

	public void setAtualizacaoMonetaria(BigDecimal atualizacaoMonetaria) {
		this.atualizacaoMonetaria = atualizacaoMonetaria;
	}

	public BigDecimal getCreditoSuplementarReducaoDotacao() {
		return creditoSuplementarReducaoDotacao;
	}

	public void setCreditoSuplementarReducaoDotacao(BigDecimal creditoSuplementarReducaoDotacao) {
		this.creditoSuplementarReducaoDotacao = creditoSuplementarReducaoDotacao;
	}

	public BigDecimal getCreditoSuplementarSuperavitFinanceiro() {
		return creditoSuplementarSuperavitFinanceiro;
	}

	public void setCreditoSuplementarSuperavitFinanceiro(BigDecimal creditoSuplementarSuperavitFinanceiro) {
		this.creditoSuplementarSuperavitFinanceiro = creditoSuplementarSuperavitFinanceiro;
	}

	public BigDecimal getCreditoSuplementarExcessoArrecadacao() {
		return creditoSuplementarExcessoArrecadacao;
	}

	public void setCreditoSuplementarExcessoArrecadacao(BigDecimal creditoSuplementarExcessoArrecadacao) {
		this.creditoSuplementarExcessoArrecadacao = creditoSuplementarExcessoArrecadacao;
	}

	public BigDecimal getCreditoSuplementarOperacaoCredito() {
		return creditoSuplementarOperacaoCredito;
	}

	public void setCreditoSuplementarOperacaoCredito(BigDecimal creditoSuplementarOperacaoCredito) {
		this.creditoSuplementarOperacaoCredito = creditoSuplementarOperacaoCredito;
	}

	public BigDecimal getCreditoEspecialReducaoDotacao() {
		return creditoEspecialReducaoDotacao;
	}

	public void setCreditoEspecialReducaoDotacao(BigDecimal creditoEspecialReducaoDotacao) {
		this.creditoEspecialReducaoDotacao = creditoEspecialReducaoDotacao;
	}

	public BigDecimal getCreditoEspecialSuperavitFinanceiro() {
		return creditoEspecialSuperavitFinanceiro;
	}

	public void setCreditoEspecialSuperavitFinanceiro(BigDecimal creditoEspecialSuperavitFinanceiro) {
		this.creditoEspecialSuperavitFinanceiro = creditoEspecialSuperavitFinanceiro;
	}

	public BigDecimal getCreditoEspecialOperacaoCredito() {
		return creditoEspecialOperacaoCredito;
	}

	public void setCreditoEspecialOperacaoCredito(BigDecimal creditoEspecialOperacaoCredito) {
		this.creditoEspecialOperacaoCredito = creditoEspecialOperacaoCredito;
	}

	public BigDecimal getCreditoEspecialExcessoArrecadacao() {
		return creditoEspecialExcessoArrecadacao;
	}

	public void setCreditoEspecialExcessoArrecadacao(BigDecimal creditoEspecialExcessoArrecadacao) {
		this.creditoEspecialExcessoArrecadacao = creditoEspecialExcessoArrecadacao;
	}

	public BigDecimal getCreditoExtraordinario() {
		return creditoExtraordinario;
	}

	public void setCreditoExtraordinario(BigDecimal creditoExtraordinario) {
		this.creditoExtraordinario = creditoExtraordinario;
	}

	public BigDecimal getCreditoExtraordinarioSuperavitFinanceiro() {
		return creditoExtraordinarioSuperavitFinanceiro;
	}

	public void setCreditoExtraordinarioSuperavitFinanceiro(BigDecimal creditoExtraordinarioSuperavitFinanceiro) {
		this.creditoExtraordinarioSuperavitFinanceiro = creditoExtraordinarioSuperavitFinanceiro;
	}

	public BigDecimal getCreditoExtraordinarioExcessoArrecadacao() {
		return creditoExtraordinarioExcessoArrecadacao;
	}

	public void setCreditoExtraordinarioExcessoArrecadacao(BigDecimal creditoExtraordinarioExcessoArrecadacao) {
		this.creditoExtraordinarioExcessoArrecadacao = creditoExtraordinarioExcessoArrecadacao;
	}

	public BigDecimal getCreditoExtraordinarioAnulacaoDotacao() {
		return creditoExtraordinarioAnulacaoDotacao;
	}

	public void setCreditoExtraordinarioAnulacaoDotacao(BigDecimal creditoExtraordinarioAnulacaoDotacao) {
		this.creditoExtraordinarioAnulacaoDotacao = creditoExtraordinarioAnulacaoDotacao;
	}

	public BigDecimal getCreditoExtraordinarioOperacaoCredito() {
		return creditoExtraordinarioOperacaoCredito;
	}

	public void setCreditoExtraordinarioOperacaoCredito(BigDecimal creditoExtraordinarioOperacaoCredito) {
		this.creditoExtraordinarioOperacaoCredito = creditoExtraordinarioOperacaoCredito;
	}

	public BigDecimal getReducaoDotacaoOrcamentaria() {
		return reducaoDotacaoOrcamentaria;
	}

	public void setReducaoDotacaoOrcamentaria(BigDecimal reducaoDotacaoOrcamentaria) {
		this.reducaoDotacaoOrcamentaria = reducaoDotacaoOrcamentaria;
	}

	public BigDecimal getSuplementaRecursoVinculado() {
		return suplementaRecursoVinculado;
	}

	public void setSuplementaRecursoVinculado(BigDecimal suplementaRecursoVinculado) {
		this.suplementaRecursoVinculado = suplementaRecursoVinculado;
	}

	public BigDecimal getReducaoRecursoVinculado() {
		return reducaoRecursoVinculado;
	}

	public void setReducaoRecursoVinculado(BigDecimal reducaoRecursoVinculado) {
		this.reducaoRecursoVinculado = reducaoRecursoVinculado;
	}

	public BigDecimal getCronogramaDesenvolvimentoMensal1() {
		return cronogramaDesenvolvimentoMensal1;
	}

	public void setCronogramaDesenvolvimentoMensal1(BigDecimal cronogramaDesenvolvimentoMensal1) {
		this.cronogramaDesenvolvimentoMensal1 = cronogramaDesenvolvimentoMensal1;
	}

	public BigDecimal getCronogramaDesenvolvimentoMensal2() {
		return cronogramaDesenvolvimentoMensal2;
	}

	public void setCronogramaDesenvolvimentoMensal2(BigDecimal cronogramaDesenvolvimentoMensal2) {
		this.cronogramaDesenvolvimentoMensal2 = cronogramaDesenvolvimentoMensal2;
	}

	public BigDecimal getDotacaoAtualizada() {
		return dotacaoAtualizada;
	}

	/**
	 * The value set here survives the callback unchanged unless it is null, in which case it
	 * becomes zero.
	 */
	public void setDotacaoAtualizada(BigDecimal dotacaoAtualizada) {
		this.dotacaoAtualizada = dotacaoAtualizada;
	}

	public BigDecimal getValorEmpenhado() {
		return valorEmpenhado;
	}

	public void setValorEmpenhado(BigDecimal valorEmpenhado) {
		this.valorEmpenhado = valorEmpenhado;
	}

	public BigDecimal getValorLiquidado() {
		return valorLiquidado;
	}

	public void setValorLiquidado(BigDecimal valorLiquidado) {
		this.valorLiquidado = valorLiquidado;
	}

	public BigDecimal getValorPago() {
		return valorPago;
	}

	public void setValorPago(BigDecimal valorPago) {
		this.valorPago = valorPago;
	}

	public BigDecimal getValorLimitadoLrf() {
		return valorLimitadoLrf;
	}

	public void setValorLimitadoLrf(BigDecimal valorLimitadoLrf) {
		this.valorLimitadoLrf = valorLimitadoLrf;
	}

	public BigDecimal getValorRecomposicaoDotacaoLrf() {
		return valorRecomposicaoDotacaoLrf;
	}

	public void setValorRecomposicaoDotacaoLrf(BigDecimal valorRecomposicaoDotacaoLrf) {
		this.valorRecomposicaoDotacaoLrf = valorRecomposicaoDotacaoLrf;
	}

	public BigDecimal getValorPrevistoRealizadoTerminoExercicioLrf() {
		return valorPrevistoRealizadoTerminoExercicioLrf;
	}

	/**
	 * As with dotacaoInicial, a null passed here is not replaced by the callback.
	 */
	public void setValorPrevistoRealizadoTerminoExercicioLrf(BigDecimal valorPrevistoRealizadoTerminoExercicioLrf) {
		this.valorPrevistoRealizadoTerminoExercicioLrf = valorPrevistoRealizadoTerminoExercicioLrf;
	}

	public BigDecimal getAumentoMovimentoOrcamentoQdd() {
		return aumentoMovimentoOrcamentoQdd;
	}

	public void setAumentoMovimentoOrcamentoQdd(BigDecimal aumentoMovimentoOrcamentoQdd) {
		this.aumentoMovimentoOrcamentoQdd = aumentoMovimentoOrcamentoQdd;
	}

	public BigDecimal getReducaoMovimentoOrcamentoQdd() {
		return reducaoMovimentoOrcamentoQdd;
	}

	public void setReducaoMovimentoOrcamentoQdd(BigDecimal reducaoMovimentoOrcamentoQdd) {
		this.reducaoMovimentoOrcamentoQdd = reducaoMovimentoOrcamentoQdd;
	}
	
	/**
	 * Returns the association itself. After loading it reflects the idFuncao column, whereas the
	 * transient idFuncao string stays null.
	 */
	public Funcao getFuncao() {
		return funcao;
	}

	/**
	 * Both this overload and the String overload accept a null literal, so setFuncao(null) does
	 * not compile. Callers must cast, for example setFuncao((Funcao) null), to clear the
	 * reference.
	 */
	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}
	
	/**
	 * Resolves the reference by key. A new FuncaoController is created on every call, and the
	 * probe reads getIdUnidadeGestora(), getBimestre() and getExercicio() at call time. Setting
	 * those values later does not re-resolve an already stored funcao.
	 */
	public void setFuncao(String idFuncao) {
		FuncaoController controller = new FuncaoController();
		// The probe carries only key data and is not persisted; busca uses it to find the existing
		// row for the same unit, bimestre and exercicio.
		Funcao entity = new Funcao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idFuncao, "");
		// Overwrites any earlier funcao with whatever busca returns, even if that differs from the
		// value previously set through setFuncao(Funcao).
		this.funcao = controller.busca(entity);
	}
	
	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}
	
	/**
	 * Same lookup flow as setFuncao(String), scoped by the inherited unit, bimestre and exercicio.
	 * The transient idOrgao field is not updated here.
	 */
	public void setOrgao(String idOrgao) {
		OrgaoController controller = new OrgaoController();
		Orgao entity = new Orgao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idOrgao, "");
		this.orgao = controller.busca(entity);
	}

	public UnidadeOrcamentaria getUnidadeOrcamentaria() {
		return unidadeOrcamentaria;
	}

	public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) {
		this.unidadeOrcamentaria = unidadeOrcamentaria;
	}
	
	/**
	 * Builds a four-argument probe, unlike the Funcao and Orgao probes, and stores the
	 * controller's result in unidadeOrcamentaria.
	 */
	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
		UnidadeOrcamentaria entity = new UnidadeOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(), idUnidadeOrcamentaria);
		this.unidadeOrcamentaria = controller.busca(entity);
	}

	public SubFuncao getSubFuncao() {
		return subFuncao;
	}

	public void setSubFuncao(SubFuncao subFuncao) {
		this.subFuncao = subFuncao;
	}
	
	/**
	 * Resolves subFuncao with the same unit, bimestre and exercicio scope. Call it only after
	 * those inherited values are in place.
	 */
	public void setSubFuncao(String idSubFuncao) {
		SubFuncaoController controller = new SubFuncaoController();
		SubFuncao entity = new SubFuncao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idSubFuncao);
		this.subFuncao = controller.busca(entity);
	}

	public Programa getPrograma() {
		return programa;
	}

	public void setPrograma(Programa programa) {
		this.programa = programa;
	}
	
	/**
	 * Each call makes a fresh ProgramaController and replaces programa with the lookup result;
	 * idPrograma is left unchanged.
	 */
	public void setPrograma(String idPrograma) {
		ProgramaController controller = new ProgramaController();
		Programa entity = new Programa(getIdUnidadeGestora(), getBimestre(), getExercicio(), idPrograma);
		this.programa = controller.busca(entity);
	}

	public ProjetoAtividade getProjetoAtividade() {
		return projetoAtividade;
	}

	public void setProjetoAtividade(ProjetoAtividade projetoAtividade) {
		this.projetoAtividade = projetoAtividade;
	}
	
	/**
	 * Resolves projetoAtividade the same way. Repeated calls with the same code run the lookup
	 * again each time, since nothing here caches the result.
	 */
	public void setProjetoAtividade(String idProjetoAtividade) {
		ProjetoAtividadeController controller = new ProjetoAtividadeController();
		ProjetoAtividade entity = new ProjetoAtividade(getIdUnidadeGestora(), getBimestre(), getExercicio(), idProjetoAtividade);
		this.projetoAtividade =  controller.busca(entity);
	}

	public RubricaDespesa getRubricaDespesa() {
		return rubricaDespesa;
	}

	public void setRubricaDespesa(RubricaDespesa rubricaDespesa) {
		this.rubricaDespesa = rubricaDespesa;
	}
	
	/**
	 * Looks up the expense rubric for the current unit, bimestre and exercicio and stores it in
	 * rubricaDespesa, replacing any earlier value.
	 */
	public void setRubricaDespesa(String idRubricaDespesa) {
		RubricaDespesaController controller = new RubricaDespesaController();
		RubricaDespesa entity = new RubricaDespesa(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRubricaDespesa);
		this.rubricaDespesa = controller.busca(entity);
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}
	
	/**
	 * Last of the eight String resolvers. As with the others, passing null needs no cast here,
	 * because the call site's String argument already fixes the overload.
	 */
	public void setRecursoVinculado(String idRecursoVinculado) {
		RecursoVinculadoController controller = new RecursoVinculadoController();
		RecursoVinculado entity = new RecursoVinculado(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRecursoVinculado);
		this.recursoVinculado = controller.busca(entity);
	}

}
