/*
 * A JPA entity holding a planned amount, six period targets and account-level data, linked
 * many-to-one to an Orgao, a UnidadeOrcamentaria, a RecursoVinculado and a required
 * ContaReceitaOrcamentaria. Each relation has a transient String id field beside it that carries
 * the raw code and is never stored. The String overloads of the relation setters turn such a code
 * into an entity. Each one builds a probe carrying this row's idUnidadeGestora, bimestre and
 * exercicio and passes it to a new controller's busca, so those three inherited values must be set
 * before any of these setters is called.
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
import jakarta.persistence.Transient;

import java.math.BigDecimal;

@Entity
public class LoaReceita extends DefaultEntity {

	private static final long serialVersionUID = 8948841151109471880L;
	
	/**
	 * Not mapped to a column; it holds the raw code as received, and setting it does not change
	 * the orgao relation, which only setOrgao updates.
	 */
	@Transient
	public String idOrgao;
	/**
	 * No cascade is set, so removing a LoaReceita leaves the Orgao it references in place. The
	 * same holds for the three relations below.
	 */
	@ManyToOne
	@JoinColumn(name="idOrgao")
	private Orgao orgao;
	
	@Transient
	public String idUnidadeOrcamentaria;
	@ManyToOne
	@JoinColumn(name="idUnidadeOrcamentaria")
	private UnidadeOrcamentaria unidadeOrcamentaria;
	
	@Transient
	public String idRecursoVinculado;
	@ManyToOne
	@JoinColumn(name="idRecursoVinculado")
	private RecursoVinculado recursoVinculado;
	
	/**
	 * Like the other transient id fields, this is kept apart from its relation and must be passed
	 * to setContaReceitaOrcamentaria(String) to take effect.
	 */
	@Transient
	public String idContaReceitaOrcamentaria;
	/**
	 * The join column is declared NOT NULL, so this relation must be resolved before the row is
	 * inserted.
	 */
	@ManyToOne
	@JoinColumn(name="idContaReceitaOrcamentaria", nullable = false)
	private ContaReceitaOrcamentaria contaReceitaOrcamentaria;
	
	/**
	 * Limited to three characters in the generated column.
	 */
	@Column(length=3)
	private String tipoOperacaoReceita;
	
	/**
	 * Kept only in memory; it has no matching relation here and is lost when the row is reloaded.
	 */
	@Transient
	public String contaContabil;
	/**
	 * Precision 18 with scale 2 allows at most 16 digits before the decimal point and 2 after, so
	 * 9999999999999999.99 is the largest storable value; the six targets below have the same
	 * limits.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valorReceitaOrcada;
	private String descricao;
	private char tipoNivelConta;
	@Column(length=2)
	private int numeroNivelConta;
	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao1Bimestre;
	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao2Bimestre;
	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao3Bimestre;
	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao4Bimestre;
	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao5Bimestre;
	@Column(precision = 18, scale = 2)
	private BigDecimal metaArrecadacao6Bimestre;
	
	/**
	 * JPA creates instances through this no-argument constructor before filling their fields.
	 */
	public LoaReceita() {

	}
	
	/**
	 * Only the unit is set; bimestre and exercicio keep their defaults, so the String relation
	 * setters would run their lookups with those defaults unless both are set first.
	 */
	public LoaReceita(String idUnidadeGestora) {
		this.setIdUnidadeGestora(idUnidadeGestora);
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

	public String getIdContaReceitaOrcamentaria() {
		return idContaReceitaOrcamentaria;
	}

	public void setIdContaReceitaOrcamentaria(String idContaReceitaOrcamentaria) {
		this.idContaReceitaOrcamentaria = idContaReceitaOrcamentaria;
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}

	public BigDecimal getValorReceitaOrcada() {
		return valorReceitaOrcada;
	}

	public void setValorReceitaOrcada(BigDecimal valorReceitaOrcada) {
		this.valorReceitaOrcada = valorReceitaOrcada;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public char getTipoNivelConta() {
		return tipoNivelConta;
	}

	public void setTipoNivelConta(char tipoNivelConta) {
		this.tipoNivelConta = tipoNivelConta;
	}

	public int getNumeroNivelConta() {
		return numeroNivelConta;
	}

	public void setNumeroNivelConta(int numeroNivelConta) {
		this.numeroNivelConta = numeroNivelConta;
	}

	public BigDecimal getMetaArrecadacao1Bimestre() {
		return metaArrecadacao1Bimestre;
	}

	public void setMetaArrecadacao1Bimestre(BigDecimal metaArrecadacao1Bimestre) {
		this.metaArrecadacao1Bimestre = metaArrecadacao1Bimestre;
	}

	public BigDecimal getMetaArrecadacao2Bimestre() {
		return metaArrecadacao2Bimestre;
	}

	public void setMetaArrecadacao2Bimestre(BigDecimal metaArrecadacao2Bimestre) {
		this.metaArrecadacao2Bimestre = metaArrecadacao2Bimestre;
	}

	public BigDecimal getMetaArrecadacao3Bimestre() {
		return metaArrecadacao3Bimestre;
	}

	public void setMetaArrecadacao3Bimestre(BigDecimal metaArrecadacao3Bimestre) {
		this.metaArrecadacao3Bimestre = metaArrecadacao3Bimestre;
	}

	public BigDecimal getMetaArrecadacao4Bimestre() {
		return metaArrecadacao4Bimestre;
	}

	public void setMetaArrecadacao4Bimestre(BigDecimal metaArrecadacao4Bimestre) {
		this.metaArrecadacao4Bimestre = metaArrecadacao4Bimestre;
	}

	public BigDecimal getMetaArrecadacao5Bimestre() {
		return metaArrecadacao5Bimestre;
	}

	public void setMetaArrecadacao5Bimestre(BigDecimal metaArrecadacao5Bimestre) {
		this.metaArrecadacao5Bimestre = metaArrecadacao5Bimestre;
	}

	public BigDecimal getMetaArrecadacao6Bimestre() {
		return metaArrecadacao6Bimestre;
	}

	public void setMetaArrecadacao6Bimestre(BigDecimal metaArrecadacao6Bimestre) {
		this.metaArrecadacao6Bimestre = metaArrecadacao6Bimestre;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	public String getTipoOperacaoReceita() {
		return tipoOperacaoReceita;
	}

	public void setTipoOperacaoReceita(String tipoOperacaoReceita) {
		this.tipoOperacaoReceita = tipoOperacaoReceita;
	}

	/**
	 * Replaces orgao with whatever busca returns for the probe and leaves the transient idOrgao
	 * unchanged. This overload and setOrgao(Orgao) take unrelated types, so a bare null argument
	 * does not compile and must be cast to choose one.
	 */
	public void setOrgao(String idOrgao){
		OrgaoController controller = new OrgaoController();
		// The probe copies this row's unit, bimestre and exercicio, adds the given code and passes
		// an empty string as nome.
		Orgao entity = new Orgao(getIdUnidadeGestora(), getBimestre(), getExercicio(), idOrgao, "");
		orgao = controller.busca(entity);
	}
	
	public UnidadeOrcamentaria getUnidadeOrcamentaria() {
		return unidadeOrcamentaria;
	}

	public void setUnidadeOrcamentaria(UnidadeOrcamentaria unidadeOrcamentaria) {
		this.unidadeOrcamentaria = unidadeOrcamentaria;
	}
	
	/**
	 * Same pattern as setOrgao(String), with a four-argument probe that has no name.
	 */
	public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria){
		UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
		UnidadeOrcamentaria entity = new UnidadeOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(), idUnidadeOrcamentaria);
		unidadeOrcamentaria = controller.busca(entity);
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}
	
	/**
	 * Same pattern again; the result overwrites recursoVinculado whatever busca returns.
	 */
	public void setRecursoVinculado(String idRecursoVinculado){
		RecursoVinculadoController controller = new RecursoVinculadoController();
		RecursoVinculado entity = new RecursoVinculado(getIdUnidadeGestora(), getBimestre(), getExercicio(), idRecursoVinculado);
		recursoVinculado = controller.busca(entity);
	}

	public ContaReceitaOrcamentaria getContaReceitaOrcamentaria() {
		return contaReceitaOrcamentaria;
	}

	public void setContaReceitaOrcamentaria(
			ContaReceitaOrcamentaria contaReceitaOrcamentaria) {
		this.contaReceitaOrcamentaria = contaReceitaOrcamentaria;
	}
	
	/**
	 * Resolves the required relation; if the lookup yields null, the NOT NULL join column stops
	 * the row from being inserted.
	 */
	public void setContaReceitaOrcamentaria(String idContaReceitaOrcamentaria){
		ContaReceitaOrcamentariaController controller = new ContaReceitaOrcamentariaController();
		ContaReceitaOrcamentaria entity = new ContaReceitaOrcamentaria(getIdUnidadeGestora(), getBimestre(), getExercicio(), idContaReceitaOrcamentaria);
		contaReceitaOrcamentaria = controller.busca(entity);
	}
}
