/*
 * Maps each record to the DecretoAlteracaoOrcamentaria table: document number and dates, change
 * number and type, an amount and a sign. It also holds many-to-one links to Funcao, Orgao,
 * UnidadeOrcamentaria, SubFuncao, Programa, ProjetoAtividade, RubricaDespesa and RecursoVinculado.
 * Each link has a public transient id string that is never stored, and a String overload of its
 * setter that resolves a code into the full entity. To resolve it, the setter builds a probe from
 * this object's managing unit, bimester and year, inherited from DefaultEntity, and hands it to
 * the matching controller's busca. Those three values must therefore be set before any String
 * setter runs.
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
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.sql.Date;

@Entity
@Table(name = "DecretoAlteracaoOrcamentaria")
public class AlteracaoOrcamentaria extends DefaultEntity {
	
	private static final long serialVersionUID = 8948841151109471880L;

	private String numeroDocumento;
	
	private Date dataDocumento;
	
	private Date dataAlteracao;

	/**
	 * Column capped at five characters, so change numbers are kept as short text rather than as a
	 * number.
	 */
	@Column(length = 5)
	private String numeroAlteracao;

	@Column(length = 2)
	private String tipoAlteracao;

	/**
	 * Precision 18, scale 2 keeps amounts with up to 16 integer digits and two decimals, e.g.
	 * 1234.56.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valorAlteracao;

	/**
	 * Primitive char, so an unset sign holds the null character and can never be null.
	 */
	@Column
	private char sinal;
	
	/**
	 * JPA ignores these transient code holders. The String overloads of the relation setters
	 * neither read nor fill them, so they change only through setIdFuncao and the other setId
	 * methods.
	 */
	@Transient
	public String idFuncao;
	
	/**
	 * The idFuncao foreign key column is written from the resolved Funcao's own key, not from the
	 * transient idFuncao string above.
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
	
	@Transient
	public String idRecursoVinculado;

	@ManyToOne
	@JoinColumn(name="idRecursoVinculado")
	private RecursoVinculado recursoVinculado;

	/**
	 * No-argument constructor required by JPA. It leaves the managing unit unset, so the unit must
	 * be assigned before any String relation setter is called.
	 */
	public AlteracaoOrcamentaria() {
	}

	/**
	 * Seeds only the managing unit. Bimester and year still have to be set before relations are
	 * resolved by code, because every probe copies them.
	 */
	public AlteracaoOrcamentaria(String idUnidadeGestora) {
		setIdUnidadeGestora(idUnidadeGestora);
	}

	public String getIdFuncao() {
		return idFuncao;
	}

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
	
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Date getDataDocumento() {
		return dataDocumento;
	}

	public void setDataDocumento(Date dataDocumento) {
		this.dataDocumento = dataDocumento;
	}

	public Date getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public String getNumeroAlteracao() {
		return numeroAlteracao;
	}

	public void setNumeroAlteracao(String numeroAlteracao) {
		this.numeroAlteracao = numeroAlteracao;
	}

	public String getTipoAlteracao() {
		return tipoAlteracao;
	}

	public void setTipoAlteracao(String tipoAlteracao) {
		this.tipoAlteracao = tipoAlteracao;
	}

	public BigDecimal getValorAlteracao() {
		return valorAlteracao;
	}

	public void setValorAlteracao(BigDecimal valorAlteracao) {
		this.valorAlteracao = valorAlteracao;
	}

	public char getSinal() {
		return sinal;
	}

	public void setSinal(char sinal) {
		this.sinal = sinal;
	}
	
	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}
	
	/**
	 * Builds a probe Funcao from this object's unit, bimester and year plus the given code, with
	 * an empty string as the fifth argument. It then asks a new FuncaoController to find the
	 * matching row.
	 */
	public void setFuncao(String idFuncao) {

		FuncaoController controller = new FuncaoController();
		Funcao entity = new Funcao(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idFuncao, "");

		// Whatever busca returns replaces any Funcao set earlier. The transient idFuncao keeps its
		// old value.
		this.funcao = controller.busca(entity);
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}
	
	/**
	 * Same lookup as for Funcao: the Orgao probe also takes the code followed by an empty string.
	 */
	public void setOrgao(String idOrgao) {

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
	 * The UnidadeOrcamentaria probe takes only four arguments, so no empty string follows the
	 * code.
	 */
	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {

		UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
		UnidadeOrcamentaria entity = new UnidadeOrcamentaria(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idUnidadeOrcamentaria);

		this.unidadeOrcamentaria = controller.busca(entity);
	}
	
	public SubFuncao getSubFuncao() {
		return subFuncao;
	}

	public void setSubFuncao(SubFuncao subFuncao) {
		this.subFuncao = subFuncao;
	}

	/**
	 * A fresh SubFuncaoController is created on every call, so resolving the same code twice runs
	 * the lookup twice.
	 */
	public void setSubFuncao(String idSubFuncao) {

		SubFuncaoController controller = new SubFuncaoController();
		SubFuncao entity = new SubFuncao(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idSubFuncao);

		this.subFuncao = controller.busca(entity);
	}

	public Programa getPrograma() {
		return programa;
	}

	public void setPrograma(Programa programa) {
		this.programa = programa;
	}
	
	/**
	 * Programa is resolved the same way. If bimester or year change afterwards, the stored
	 * Programa is not looked up again.
	 */
	public void setPrograma(String idPrograma) {

		ProgramaController controller = new ProgramaController();
		Programa entity = new Programa(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idPrograma);

		this.programa = controller.busca(entity);
	}

	public ProjetoAtividade getProjetoAtividade() {
		return projetoAtividade;
	}

	public void setProjetoAtividade(ProjetoAtividade projetoAtividade) {
		this.projetoAtividade = projetoAtividade;
	}
	
	/**
	 * ProjetoAtividade follows the four-argument probe pattern and overwrites the current link
	 * with the busca result.
	 */
	public void setProjetoAtividade(String idProjetoAtividade) {

		ProjetoAtividadeController controller = new ProjetoAtividadeController();
		ProjetoAtividade entity = new ProjetoAtividade(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idProjetoAtividade);

		this.projetoAtividade = controller.busca(entity);
	}

	public RubricaDespesa getRubricaDespesa() {
		return rubricaDespesa;
	}

	public void setRubricaDespesa(RubricaDespesa rubricaDespesa) {
		this.rubricaDespesa = rubricaDespesa;
	}
	
	/**
	 * RubricaDespesa is resolved through its controller using the unit, bimester and year already
	 * on this object.
	 */
	public void setRubricaDespesa(String idRubricaDespesa) {

		RubricaDespesaController controller = new RubricaDespesaController();
		RubricaDespesa entity = new RubricaDespesa(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idRubricaDespesa);

		this.rubricaDespesa = controller.busca(entity);
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}
	
	/**
	 * RecursoVinculado lookup follows the same pattern; the transient idRecursoVinculado is left
	 * untouched.
	 */
	public void setRecursoVinculado(String idRecursoVinculado) {

		RecursoVinculadoController controller = new RecursoVinculadoController();
		RecursoVinculado entity = new RecursoVinculado(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idRecursoVinculado);

		this.recursoVinculado = controller.busca(entity);
	}
}
