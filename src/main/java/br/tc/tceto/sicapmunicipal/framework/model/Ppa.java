package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProjetoAtividadeController;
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
 * PPA line for one unidade gestora, bimestre and exercicio. It links an Orgao,
 * UnidadeOrcamentaria, Programa and ProjetoAtividade, and holds physical and financial targets for
 * four years plus totals.
 */
@Entity
public class Ppa extends DefaultEntity {

	private static final long serialVersionUID = 8948841151109471880L;

	/**
	 * The id* fields are transient and hold the raw ids. Only the join columns of the related
	 * entities are persisted.
	 */
	@Transient
	public String idOrgao; // ID

	/**
	 * No relation here cascades REMOVE, so deleting a Ppa leaves the Orgao,
	 * UnidadeOrcamentaria, Programa and ProjetoAtividade it points to in place.
	 */
	@ManyToOne
	@JoinColumn(name = "idOrgao")
	private Orgao orgao;

	@Transient
	public String idUnidadeOrcamentaria; // ID

	@ManyToOne
	@JoinColumn(name = "idUnidadeOrcamentaria")
	private UnidadeOrcamentaria unidadeOrcamentaria;

	@Transient
	public String idPrograma; // ID

	@ManyToOne
	@JoinColumn(name = "idPrograma")
	private Programa programa;

	@Transient
	public String idProjetoAtividade; // ID

	@ManyToOne
	@JoinColumn(name = "idProjetoAtividade")
	private ProjetoAtividade projetoAtividade;

	/**
	 * All targets use 18 digits with two decimals, including the physical quantities.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal metaFisica1Ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaFisica2Ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaFisica3Ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaFisica4Ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaFisicaTotal;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaFinanceira1Ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaFinanceira2Ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaFinanceira3Ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaFinanceira4Ano;

	@Column(precision = 18, scale = 2)
	private BigDecimal metaFinanceiraTotal;

	@Column(length = 2)
	private String unidadeMedida;

	public Ppa() {
		super();
	}

	/**
	 * Sets only the unidade gestora. Bimestre and exercicio must also be set before the
	 * String-taking setters, because those setters build their lookup keys from all three.
	 */
	public Ppa(String idUnidadeGestora) {
		super();
		this.setIdUnidadeGestora(idUnidadeGestora);
	}

	/**
	 * Runs before every insert and update and replaces null targets with zero, so these columns
	 * are never written as null. The totals are not computed from the yearly values. Whatever was
	 * set is stored, and a null total becomes zero even when the years are non-zero.
	 */
	@PrePersist
	@PreUpdate
	private void settingDefaultValues() {
		this.metaFisica1Ano = this.metaFisica1Ano == null ? BigDecimal.ZERO : metaFisica1Ano;
		this.metaFisica2Ano = this.metaFisica2Ano == null ? BigDecimal.ZERO : metaFisica2Ano;
		this.metaFisica3Ano = this.metaFisica3Ano == null ? BigDecimal.ZERO : metaFisica3Ano;
		this.metaFisica4Ano = this.metaFisica4Ano == null ? BigDecimal.ZERO : metaFisica4Ano;
		this.metaFisicaTotal = this.metaFisicaTotal == null ? BigDecimal.ZERO : metaFisicaTotal;
		this.metaFinanceira1Ano = this.metaFinanceira1Ano == null ? BigDecimal.ZERO : metaFinanceira1Ano;
		this.metaFinanceira2Ano = this.metaFinanceira2Ano == null ? BigDecimal.ZERO : metaFinanceira2Ano;
		this.metaFinanceira3Ano = this.metaFinanceira3Ano == null ? BigDecimal.ZERO : metaFinanceira3Ano;
		this.metaFinanceira4Ano = this.metaFinanceira4Ano == null ? BigDecimal.ZERO : metaFinanceira4Ano;
		this.metaFinanceiraTotal = this.metaFinanceiraTotal == null ? BigDecimal.ZERO : metaFinanceiraTotal;
	}

	/**
	 * @return the idOrgao
	 */
	public String getIdOrgao() {
		return idOrgao;
	}

	/**
	 * @param idOrgao the idOrgao to set
	 */
	public void setIdOrgao(String idOrgao) {
		this.idOrgao = idOrgao;
	}

	/**
	 * @return the idUnidadeOrcamentaria
	 */
	public String getIdUnidadeOrcamentaria() {
		return idUnidadeOrcamentaria;
	}

	/**
	 * @param idUnidadeOrcamentaria the idUnidadeOrcamentaria to set
	 */
	public void setIdUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		this.idUnidadeOrcamentaria = idUnidadeOrcamentaria;
	}

	/**
	 * @return the idPrograma
	 */
	public String getIdPrograma() {
		return idPrograma;
	}

	/**
	 * @param idPrograma the idPrograma to set
	 */
	public void setIdPrograma(String idPrograma) {
		this.idPrograma = idPrograma;
	}

	/**
	 * @return the idProjetoAtividade
	 */
	public String getIdProjetoAtividade() {
		return idProjetoAtividade;
	}

	/**
	 * @param idProjetoAtividade the idProjetoAtividade to set
	 */
	public void setIdProjetoAtividade(String idProjetoAtividade) {
		this.idProjetoAtividade = idProjetoAtividade;
	}

	/**
	 * @return the metaFisica1Ano
	 */
	public BigDecimal getMetaFisica1Ano() {
		return metaFisica1Ano;
	}

	/**
	 * @param metaFisica1Ano the metaFisica1Ano to set
	 */
	public void setMetaFisica1Ano(BigDecimal metaFisica1Ano) {
		this.metaFisica1Ano = metaFisica1Ano;
	}

	/**
	 * @return the metaFisica2Ano
	 */
	public BigDecimal getMetaFisica2Ano() {
		return metaFisica2Ano;
	}

	/**
	 * @param metaFisica2Ano the metaFisica2Ano to set
	 */
	public void setMetaFisica2Ano(BigDecimal metaFisica2Ano) {
		this.metaFisica2Ano = metaFisica2Ano;
	}

	/**
	 * @return the metaFisica3Ano
	 */
	public BigDecimal getMetaFisica3Ano() {
		return metaFisica3Ano;
	}

	/**
	 * @param metaFisica3Ano the metaFisica3Ano to set
	 */
	public void setMetaFisica3Ano(BigDecimal metaFisica3Ano) {
		this.metaFisica3Ano = metaFisica3Ano;
	}

	/**
	 * @return the metaFisica4Ano
	 */
	public BigDecimal getMetaFisica4Ano() {
		return metaFisica4Ano;
	}

	/**
	 * @param metaFisica4Ano the metaFisica4Ano to set
	 */
	public void setMetaFisica4Ano(BigDecimal metaFisica4Ano) {
		this.metaFisica4Ano = metaFisica4Ano;
	}

	/**
	 * @return the metaFisicaTotal
	 */
	public BigDecimal getMetaFisicaTotal() {
		return metaFisicaTotal;
	}

	/**
	 * @param metaFisicaTotal the metaFisicaTotal to set
	 */
	public void setMetaFisicaTotal(BigDecimal metaFisicaTotal) {
		this.metaFisicaTotal = metaFisicaTotal;
	}

	/**
	 * @return the metaFinanceira1Ano
	 */
	public BigDecimal getMetaFinanceira1Ano() {
		return metaFinanceira1Ano;
	}

	/**
	 * @param metaFinanceira1Ano the metaFinanceira1Ano to set
	 */
	public void setMetaFinanceira1Ano(BigDecimal metaFinanceira1Ano) {
		this.metaFinanceira1Ano = metaFinanceira1Ano;
	}

	/**
	 * @return the metaFinanceira2Ano
	 */
	public BigDecimal getMetaFinanceira2Ano() {
		return metaFinanceira2Ano;
	}

	/**
	 * @param metaFinanceira2Ano the metaFinanceira2Ano to set
	 */
	public void setMetaFinanceira2Ano(BigDecimal metaFinanceira2Ano) {
		this.metaFinanceira2Ano = metaFinanceira2Ano;
	}

	/**
	 * @return the metaFinanceira3Ano
	 */
	public BigDecimal getMetaFinanceira3Ano() {
		return metaFinanceira3Ano;
	}

	/**
	 * @param metaFinanceira3Ano the metaFinanceira3Ano to set
	 */
	public void setMetaFinanceira3Ano(BigDecimal metaFinanceira3Ano) {
		this.metaFinanceira3Ano = metaFinanceira3Ano;
	}

	/**
	 * @return the metaFinanceira4Ano
	 */
	public BigDecimal getMetaFinanceira4Ano() {
		return metaFinanceira4Ano;
	}

	/**
	 * @param metaFinanceira4Ano the metaFinanceira4Ano to set
	 */
	public void setMetaFinanceira4Ano(BigDecimal metaFinanceira4Ano) {
		this.metaFinanceira4Ano = metaFinanceira4Ano;
	}

	/**
	 * @return the metaFinanceiraTotal
	 */
	public BigDecimal getMetaFinanceiraTotal() {
		return metaFinanceiraTotal;
	}

	/**
	 * @param metaFinanceiraTotal the metaFinanceiraTotal to set
	 */
	public void setMetaFinanceiraTotal(BigDecimal metaFinanceiraTotal) {
		this.metaFinanceiraTotal = metaFinanceiraTotal;
	}

	/**
	 * @return the unidadeMedida
	 */
	public String getUnidadeMedida() {
		return unidadeMedida;
	}

	/**
	 * @param unidadeMedida the unidadeMedida to set
	 */
	public void setUnidadeMedida(String unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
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
	 * Lookup by id within this Ppa's unidade gestora, bimestre and exercicio. The empty name only
	 * fills the constructor argument of the search key. The field takes whatever busca returns.
	 */
	public void setOrgao(String idOrgao) {
		OrgaoController controller = new OrgaoController();
		Orgao entity = new Orgao(this.getIdUnidadeGestora(), this.getBimestre(),
				this.getExercicio(), idOrgao, "");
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
	 * Same lookup pattern as setOrgao, keyed by unidade gestora, bimestre, exercicio and id.
	 */
	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
		UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
		UnidadeOrcamentaria entity = new UnidadeOrcamentaria(this.getIdUnidadeGestora(), this.getBimestre(),
				this.getExercicio(), idUnidadeOrcamentaria);
		this.unidadeOrcamentaria = controller.busca(entity);
	}

	/**
	 * @return the programa
	 */
	public Programa getPrograma() {
		return programa;
	}

	/**
	 * @param programa the programa to set
	 */
	public void setPrograma(Programa programa) {
		this.programa = programa;
	}

	/**
	 * Same lookup pattern; a new ProgramaController is created per call.
	 */
	public void setPrograma(String idPrograma) {
		ProgramaController controller = new ProgramaController();
		Programa entity = new Programa(this.getIdUnidadeGestora(), this.getBimestre(),
				this.getExercicio(), idPrograma);
		this.programa = controller.busca(entity);
	}

	/**
	 * @return the projetoAtividade
	 */
	public ProjetoAtividade getProjetoAtividade() {
		return projetoAtividade;
	}

	/**
	 * @param projetoAtividade the projetoAtividade to set
	 */
	public void setProjetoAtividade(ProjetoAtividade projetoAtividade) {
		this.projetoAtividade = projetoAtividade;
	}

	/**
	 * Same lookup pattern; a new ProjetoAtividadeController is created per call.
	 */
	public void setProjetoAtividade(String idProjetoAtividade) {
		ProjetoAtividadeController controller = new ProjetoAtividadeController();
		ProjetoAtividade entity = new ProjetoAtividade(this.getIdUnidadeGestora(), this.getBimestre(),
				this.getExercicio(), idProjetoAtividade);
		this.projetoAtividade = controller.busca(entity);
	}
}
