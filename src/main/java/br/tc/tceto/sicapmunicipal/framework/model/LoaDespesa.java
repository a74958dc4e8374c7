/*
 * JPA entity for one expense line of the budget law: eight classification relations, the initial
 * appropriation and twelve monthly amounts. Reading the XML fills the public transient id strings.
 * Each String overload of a relation setter builds a key entity from the unit, bimestre and
 * exercicio inherited from DefaultEntity, asks that entity's controller for the stored record and
 * replaces the relation. Only the relations and amounts are persisted, so the id strings exist
 * only while an object is being filled.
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
import jakarta.persistence.Transient;

import java.math.BigDecimal;

/**
 * Despesa fixada na LOA, por classificação orçamentária, com a dotação inicial e o cronograma
 * mensal. Each relation is paired with a public transient id string read from the XML; only the
 * relation is stored, and the String overloads of its setters replace it with a lookup result.
 */
@Entity
public class LoaDespesa extends DefaultEntity {

	private static final long serialVersionUID = 8948841151109471880L;

	/**
	 * Transient fields are never stored or loaded, so this one and the other id strings are null
	 * on any LoaDespesa read back from the database.
	 */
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
	public String idFuncao;
	@ManyToOne
	@JoinColumn(name = "idFuncao")
	private Funcao funcao;

	@Transient
	public String idSubFuncao;
	@ManyToOne
	@JoinColumn(name = "idSubFuncao")
	private SubFuncao subFuncao;

	@Transient
	public String idPrograma;
	@ManyToOne
	@JoinColumn(name = "idPrograma")
	private Programa programa;

	@Transient
	public String idProjetoAtividade;
	@ManyToOne
	@JoinColumn(name = "idProjetoAtividade")
	private ProjetoAtividade projetoAtividade;

	@Transient
	public String idRubricaDespesa;
	@ManyToOne
	@JoinColumn(name = "idRubricaDespesa")
	private RubricaDespesa rubricaDespesa;

	@Transient
	public String idRecursoVinculado;
	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	/**
	 * All thirteen amounts allow 16 integer digits and 2 decimal places; no code in this class
	 * relates the monthly values to dotacaoInicial.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal dotacaoInicial;
	/**
	 * janeiro through dezembro hold the monthly schedule, one field per month.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal janeiro;
	@Column(precision = 18, scale = 2)
	private BigDecimal fevereiro;
	@Column(precision = 18, scale = 2)
	private BigDecimal marco;
	@Column(precision = 18, scale = 2)
	private BigDecimal abril;
	@Column(precision = 18, scale = 2)
	private BigDecimal maio;
	@Column(precision = 18, scale = 2)
	private BigDecimal junho;
	@Column(precision = 18, scale = 2)
	private BigDecimal julho;
	@Column(precision = 18, scale = 2)
	private BigDecimal agosto;
	@Column(precision = 18, scale = 2)
	private BigDecimal setembro;
	@Column(precision = 18, scale = 2)
	private BigDecimal outubro;
	@Column(precision = 18, scale = 2)
	private BigDecimal novembro;
	@Column(precision = 18, scale = 2)
	private BigDecimal dezembro;

	/**
	 * No-argument constructor needed by JPA; every field starts null.
	 */
	public LoaDespesa() {

	}

	public String getIdOrgao() {
		return idOrgao;
	}

	/**
	 * Stores only the raw code and leaves orgao untouched; every setIdX here works the same way.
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

	public String getIdFuncao() {
		return idFuncao;
	}

	public void setIdFuncao(String idFuncao) {
		this.idFuncao = idFuncao;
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

	public BigDecimal getDotacaoInicial() {
		return dotacaoInicial;
	}

	public void setDotacaoInicial(BigDecimal dotacaoInicial) {
		this.dotacaoInicial = dotacaoInicial;
	}

	public BigDecimal getJaneiro() {
		return janeiro;
	}

	public void setJaneiro(BigDecimal janeiro) {
		this.janeiro = janeiro;
	}

	public BigDecimal getFevereiro() {
		return fevereiro;
	}

	public void setFevereiro(BigDecimal fevereiro) {
		this.fevereiro = fevereiro;
	}

	public BigDecimal getMarco() {
		return marco;
	}

	public void setMarco(BigDecimal marco) {
		this.marco = marco;
	}

	public BigDecimal getAbril() {
		return abril;
	}

	public void setAbril(BigDecimal abril) {
		this.abril = abril;
	}

	public BigDecimal getMaio() {
		return maio;
	}

	public void setMaio(BigDecimal maio) {
		this.maio = maio;
	}

	public BigDecimal getJunho() {
		return junho;
	}

	public void setJunho(BigDecimal junho) {
		this.junho = junho;
	}

	public BigDecimal getJulho() {
		return julho;
	}

	public void setJulho(BigDecimal julho) {
		this.julho = julho;
	}

	public BigDecimal getAgosto() {
		return agosto;
	}

	public void setAgosto(BigDecimal agosto) {
		this.agosto = agosto;
	}

	public BigDecimal getSetembro() {
		return setembro;
	}

	public void setSetembro(BigDecimal setembro) {
		this.setembro = setembro;
	}

	public BigDecimal getOutubro() {
		return outubro;
	}

	public void setOutubro(BigDecimal outubro) {
		this.outubro = outubro;
	}

	public BigDecimal getNovembro() {
		return novembro;
	}

	public void setNovembro(BigDecimal novembro) {
		this.novembro = novembro;
	}

	public BigDecimal getDezembro() {
		return dezembro;
	}

	public void setDezembro(BigDecimal dezembro) {
		this.dezembro = dezembro;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	/**
	 * Sets the relation directly, with no lookup.
	 */
	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	/**
	 * Builds the lookup key from this entity's unidade gestora, bimestre and exercicio, so set
	 * those first. The result of busca replaces the current value, even when nothing is found.
	 * The other String setters below follow the same rule.
	 */
	public void setOrgao(String idOrgao) {
		// A new controller on every call: resolving all eight relations of one line makes eight
		// busca calls.
		OrgaoController controller = new OrgaoController();
		// The Orgao and Funcao key constructors also take a name; an empty one is passed because
		// only the code is known here.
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
	 * Same lookup as setOrgao, with a four-argument key.
	 */
	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
		UnidadeOrcamentaria entity = new UnidadeOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(), idUnidadeOrcamentaria);
		this.unidadeOrcamentaria = controller.busca(entity);
	}

	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	public void setFuncao(String idFuncao) {
		// Empty name, as in setOrgao.
		FuncaoController controller = new FuncaoController();
		Funcao entity = new Funcao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idFuncao, "");
		this.funcao = controller.busca(entity);
	}

	public SubFuncao getSubFuncao() {
		return subFuncao;
	}

	public void setSubFuncao(SubFuncao subFuncao) {
		this.subFuncao = subFuncao;
	}

	public void setSubFuncao(String idSubFuncao) {
		SubFuncaoController controller = new SubFuncaoController();
		// The SubFuncao, Programa, ProjetoAtividade, RubricaDespesa and RecursoVinculado keys take
		// no name.
		SubFuncao entity = new SubFuncao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idSubFuncao);
		this.subFuncao = controller.busca(entity);
	}

	public Programa getPrograma() {
		return programa;
	}

	public void setPrograma(Programa programa) {
		this.programa = programa;
	}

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

	public void setProjetoAtividade(String idProjetoAtividade) {
		ProjetoAtividadeController controller = new ProjetoAtividadeController();
		ProjetoAtividade entity = new ProjetoAtividade(getIdUnidadeGestora(), getBimestre(), getExercicio(), idProjetoAtividade);
		this.projetoAtividade = controller.busca(entity);
	}

	public RubricaDespesa getRubricaDespesa() {
		return rubricaDespesa;
	}

	public void setRubricaDespesa(RubricaDespesa rubricaDespesa) {
		this.rubricaDespesa = rubricaDespesa;
	}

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
	 * The code passed in is used, not the transient idRecursoVinculado; a caller that wants the
	 * XML value passes that field.
	 */
	public void setRecursoVinculado(String idRecursoVinculado) {
		RecursoVinculadoController controller = new RecursoVinculadoController();
		RecursoVinculado entity = new RecursoVinculado(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRecursoVinculado);
		this.recursoVinculado = controller.busca(entity);
	}
}
