/*
 * Maps a JPA entity holding twelve monthly BigDecimal amounts, two text attributes and ManyToOne
 * links to ContaReceitaOrcamentaria, Orgao, UnidadeOrcamentaria and RecursoVinculado. A lifecycle
 * callback zero-fills the monthly amounts before each insert and update. The static filtroMeses
 * builds a sum expression over those same month fields, in the order of mesesReceita. The String
 * overloads of the four relation setters look up the related entity through its controller, using
 * this record's inherited idUnidadeGestora, bimestre and exercicio, so those values must be set
 * before calling them.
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
public class Receita extends DefaultEntity {

  private static final long serialVersionUID = 8948841151109471880L;
  /**
   * Month field names in calendar order; filtroMeses takes the first 2*bimestre entries, so
   * reordering an entry changes which months are summed, and each entry must match a field name
   * because it is written into a query path.
   */
  public static String[] mesesReceita = new String[]{"realizadaJaneiro", "realizadaFevereiro", "realizadaMarco", "realizadaAbril", "realizadaMaio", "realizadaJunho",
    "realizadaJulho", "realizadaAgosto", "realizadaSetembro", "realizadaOutubro", "realizadaNovembro", "realizadaDezembro"};
  /**
   * Transient, so contaContabil is held in memory only and never written to this entity's table.
   */
  @Transient
  private String contaContabil;
  private char tipoNivelConta;
  /**
   * Each monthly amount is stored with up to 18 digits, 2 after the decimal point, so the largest
   * magnitude is 9999999999999999.99.
   */
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaJaneiro;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaFevereiro;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaMarco;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaAbril;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaMaio;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaJunho;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaJulho;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaAgosto;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaSetembro;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaOutubro;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaNovembro;
  @Column(precision = 18, scale = 2)
  private BigDecimal realizadaDezembro;
  private String caracteristicaPeculiar;
  private String tipoOperacaoReceita;
  /**
   * Transient code field carrying an incoming identifier in memory only; the stored link is the
   * relation below, which setting this field does not change.
   */
  @Transient
  public String idContaReceitaOrcamentaria;
  /**
   * Stored as the foreign key column idContaReceitaOrcamentaria, holding the related row's key
   * rather than the code in the transient field above.
   */
  @ManyToOne
  @JoinColumn(name = "idContaReceitaOrcamentaria")
  private ContaReceitaOrcamentaria contaReceitaOrcamentaria;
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
  /**
   * idCredor has no matching relation in this class, so its value only lives in memory.
   */
  @Transient
  public String idCredor;
  @Transient
  public String idRecursoVinculado;
  @ManyToOne
  @JoinColumn(name = "idRecursoVinculado")
  private RecursoVinculado recursoVinculado;

  public Receita() {
  }

  /**
   * Runs before insert and before update, replacing each null monthly amount with BigDecimal.ZERO
   * so every stored month column has a value; amounts already set, including negatives, are left
   * as they are.
   */
  @PrePersist
  @PreUpdate
  private void settingDefaultValues() {
    this.realizadaJaneiro = this.realizadaJaneiro == null ? BigDecimal.ZERO : this.realizadaJaneiro;
    this.realizadaFevereiro = this.realizadaFevereiro == null ? BigDecimal.ZERO : this.realizadaFevereiro;
    this.realizadaMarco = this.realizadaMarco == null ? BigDecimal.ZERO : this.realizadaMarco;
    this.realizadaAbril = this.realizadaAbril == null ? BigDecimal.ZERO : this.realizadaAbril;
    this.realizadaMaio = this.realizadaMaio == null ? BigDecimal.ZERO : this.realizadaMaio;
    this.realizadaJunho = this.realizadaJunho == null ? BigDecimal.ZERO : this.realizadaJunho;
    this.realizadaJulho = this.realizadaJulho == null ? BigDecimal.ZERO : this.realizadaJulho;
    this.realizadaAgosto = this.realizadaAgosto == null ? BigDecimal.ZERO : this.realizadaAgosto;
    this.realizadaSetembro = this.realizadaSetembro == null ? BigDecimal.ZERO : this.realizadaSetembro;
    this.realizadaOutubro = this.realizadaOutubro == null ? BigDecimal.ZERO : this.realizadaOutubro;
    this.realizadaNovembro = this.realizadaNovembro == null ? BigDecimal.ZERO : this.realizadaNovembro;
    this.realizadaDezembro = this.realizadaDezembro == null ? BigDecimal.ZERO : this.realizadaDezembro;
  }

  /**
   * Builds a sum of month fields for an alias o, covering the months up to the end of the given
   * two-month period. Bimestre 2 gives meses 4 and returns "o.realizadaJaneiro +
   * o.realizadaFevereiro + o.realizadaMarco + o.realizadaAbril"; bimestre 7 or more is capped to
   * all 12 months.
   */
  public static String filtroMeses(int bimestre) {
    String filtro = "";
    Integer meses = bimestre * 2;
    // The cap keeps the loop from indexing past the twelve entries of mesesReceita.
    if (meses > 12) {
      meses = 12;
    }
    for (int i = 0; i < meses; i++) {
      filtro += "o." + mesesReceita[i] + " + ";
    }
    // Drops the trailing " + " (three characters) left by the last iteration. With bimestre 0 or
    // negative, the loop adds nothing and substring(0, -3) on the empty string throws
    // StringIndexOutOfBoundsException.
    return filtro.substring(0, filtro.length() - 3);
  }

  /**
   * Sets only the inherited idUnidadeGestora, one of the three values the String lookup setters
   * read.
   */
  public Receita(String idUnidadeGestora) {
    this.setIdUnidadeGestora(idUnidadeGestora);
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

  public String getIdCredor() {
    return idCredor;
  }

  public void setIdCredor(String idCredor) {
    this.idCredor = idCredor;
  }

  public String getIdRecursoVinculado() {
    return idRecursoVinculado;
  }

  public void setIdRecursoVinculado(String idRecursoVinculado) {
    this.idRecursoVinculado = idRecursoVinculado;
  }

  public String getTipoOperacaoReceita() {
    return tipoOperacaoReceita;
  }

  public void setTipoOperacaoReceita(String tipoOperacaoReceita) {
    this.tipoOperacaoReceita = tipoOperacaoReceita;
  }

  public String getContaContabil() {
    return contaContabil;
  }

  public void setContaContabil(String contaContabil) {
    this.contaContabil = contaContabil;
  }

  public BigDecimal getRealizadaJaneiro() {
    return realizadaJaneiro;
  }

  public char getTipoNivelConta() {
    return tipoNivelConta;
  }

  public void setTipoNivelConta(char tipoNivelConta) {
    this.tipoNivelConta = tipoNivelConta;
  }

  public void setRealizadaJaneiro(BigDecimal realizadaJaneiro) {
    this.realizadaJaneiro = realizadaJaneiro;
  }

  public BigDecimal getRealizadaFevereiro() {
    return realizadaFevereiro;
  }

  public void setRealizadaFevereiro(BigDecimal realizadaFevereiro) {
    this.realizadaFevereiro = realizadaFevereiro;
  }

  public BigDecimal getRealizadaMarco() {
    return realizadaMarco;
  }

  public void setRealizadaMarco(BigDecimal realizadaMarco) {
    this.realizadaMarco = realizadaMarco;
  }

  public BigDecimal getRealizadaAbril() {
    return realizadaAbril;
  }

  public void setRealizadaAbril(BigDecimal realizadaAbril) {
    this.realizadaAbril = realizadaAbril;
  }

  public BigDecimal getRealizadaMaio() {
    return realizadaMaio;
  }

  public void setRealizadaMaio(BigDecimal realizadaMaio) {
    this.realizadaMaio = realizadaMaio;
  }

  public BigDecimal getRealizadaJunho() {
    return realizadaJunho;
  }

  public void setRealizadaJunho(BigDecimal realizadaJunho) {
    this.realizadaJunho = realizadaJunho;
  }

  public BigDecimal getRealizadaJulho() {
    return realizadaJulho;
  }

  public void setRealizadaJulho(BigDecimal realizadaJulho) {
    this.realizadaJulho = realizadaJulho;
  }

  public BigDecimal getRealizadaAgosto() {
    return realizadaAgosto;
  }

  public void setRealizadaAgosto(BigDecimal realizadaAgosto) {
    this.realizadaAgosto = realizadaAgosto;
  }

  public BigDecimal getRealizadaSetembro() {
    return realizadaSetembro;
  }

  public void setRealizadaSetembro(BigDecimal realizadaSetembro) {
    this.realizadaSetembro = realizadaSetembro;
  }

  public BigDecimal getRealizadaOutubro() {
    return realizadaOutubro;
  }

  public void setRealizadaOutubro(BigDecimal realizadaOutubro) {
    this.realizadaOutubro = realizadaOutubro;
  }

  public BigDecimal getRealizadaNovembro() {
    return realizadaNovembro;
  }

  public void setRealizadaNovembro(BigDecimal realizadaNovembro) {
    this.realizadaNovembro = realizadaNovembro;
  }

  public BigDecimal getRealizadaDezembro() {
    return realizadaDezembro;
  }

  public void setRealizadaDezembro(BigDecimal realizadaDezembro) {
    this.realizadaDezembro = realizadaDezembro;
  }

  public String getCaracteristicaPeculiar() {
    return caracteristicaPeculiar;
  }

  public void setCaracteristicaPeculiar(String caracteristicaPeculiar) {
    this.caracteristicaPeculiar = caracteristicaPeculiar;
  }

  public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
    this.recursoVinculado = recursoVinculado;
  }

  /**
   * Replaces the relation with whatever RecursoVinculadoController.busca returns for a template
   * keyed by this record's idUnidadeGestora, bimestre, exercicio and the given code; a new
   * controller is created on each call. Set those three inherited values first, or the template is
   * built from whatever they hold at that moment.
   */
  public void setRecursoVinculado(String idRecursoVinculado) {
    RecursoVinculadoController controller = new RecursoVinculadoController();
    RecursoVinculado entity = new RecursoVinculado(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idRecursoVinculado);
    this.recursoVinculado = controller.busca(entity);
  }

  public RecursoVinculado getRecursoVinculado() {
    return recursoVinculado;
  }

  public void setContaReceitaOrcamentaria(ContaReceitaOrcamentaria contaReceitaOrcamentaria) {
    this.contaReceitaOrcamentaria = contaReceitaOrcamentaria;
  }

  /**
   * Same lookup pattern through ContaReceitaOrcamentariaController; it leaves the transient
   * idContaReceitaOrcamentaria field unchanged.
   */
  public void setContaReceitaOrcamentaria(String idContaReceitaOrcamentaria) {
    ContaReceitaOrcamentariaController controller = new ContaReceitaOrcamentariaController();
    ContaReceitaOrcamentaria entity = new ContaReceitaOrcamentaria(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idContaReceitaOrcamentaria);
    this.contaReceitaOrcamentaria = controller.busca(entity);
  }

  public ContaReceitaOrcamentaria getContaReceitaOrcamentaria() {
    return contaReceitaOrcamentaria;
  }

  public Orgao getOrgao() {
    return orgao;
  }

  public void setOrgao(Orgao orgao) {
    this.orgao = orgao;
  }

  /**
   * Same lookup pattern, except that the Orgao template takes a fifth argument, passed here as an
   * empty string.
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
   * Same lookup pattern through UnidadeOrcamentariaController, keyed on the given
   * idUnidadeOrcamentaria.
   */
  public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
    UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
    UnidadeOrcamentaria entity = new UnidadeOrcamentaria(this.getIdUnidadeGestora(), this.getBimestre(), this.getExercicio(), idUnidadeOrcamentaria);
    this.unidadeOrcamentaria = controller.busca(entity);
  }

}
