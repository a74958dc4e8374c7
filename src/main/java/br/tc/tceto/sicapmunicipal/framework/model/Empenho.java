/*
 * Persisted commitment record holding a number, date, value, sign, history text, references to a
 * process, contract, convenio and obra, a tipo code and nine links to reference entities, from
 * funcao through credor. Each link has a public transient code string beside a many-to-one
 * association. The association can be set directly, or through a String overload that builds a
 * probe from the inherited unidade gestora, bimestre and exercicio plus the code and stores
 * whatever the matching controller's busca returns. Set the key fields and numeroEmpenho before
 * resolving links, because setRecursoVinculado(String) also derives fonteEmpenho from
 * numeroEmpenho. Before insert or update, a null valor becomes zero.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.CredorController;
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
import java.sql.Date;

@Entity
public class Empenho extends DefaultEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = 8948841151109471880L;

    /**
     * At most 13 characters. setRecursoVinculado(String) appends it to fonteEmpenho, so set it
     * before that call.
     */
    @Column(length = 13)
    private String numeroEmpenho;
    /**
     * The java.sql.Date columns in this class map to SQL DATE and keep only the day.
     */
    @Column
    private Date data;
    @Column(precision = 18, scale = 2)
    private BigDecimal valor;
    /**
     * Stored as a single character; until it is set, it holds the char zero value, not a blank.
     */
    @Column
    private char sinal;
    @Column(length = 2000)
    private String historico;
    @Column(length = 9)
    private String contraPartida;
    @Column(length = 2)
    private String modalidadeLicitacao;
    /**
     * Not persisted, so it is lost when the entity is reloaded.
     */
    @Transient
    private String caracteristicaPeculiar;
    @Column(length = 15)
    private String numeroProcesso;
    @Column
    private Date dataProcesso;
    @Column(length = 15)
    private String numeroContrato;
    @Column
    private Date dataContrato;
    @Column(length = 15)
    private String numeroConvenio;
    @Column
    private Date dataConvenio;
    @Column(length = 15)
    private String numeroObra;
    /**
     * A primitive int, so an unset tipo is saved as 0 rather than null.
     */
    @Column
    private int tipo;
    /**
     * Transient here, so unlike the persisted contaContabil in DividaConsolidada it never reaches
     * the database.
     */
    @Transient
    private String contaContabil;
    /**
     * Filled by setRecursoVinculado(String) as the first four characters of the resource code, a
     * hyphen and numeroEmpenho. With numeroEmpenho capped at 13 characters, the result is at most
     * 4 + 1 + 13 = 18 characters, within the 50 allowed.
     */
    @Column(length = 50)
    private String fonteEmpenho;

    /**
     * Public and transient: it holds the raw code as read, apart from funcao. setFuncao(String)
     * takes its code as a parameter and neither reads nor writes this field. The same pairing
     * holds for each id field below.
     */
    @Transient
    public String idFuncao;

    /**
     * Saved in column idFuncao; it is null until one of the two setFuncao overloads assigns it.
     */
    @ManyToOne
    @JoinColumn(name = "idFuncao")
    private Funcao funcao;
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
    @Transient
    public String idCredor;

    @ManyToOne
    @JoinColumn(name = "idCredor")
    private Credor credor;

    /**
     * JPA needs this no-argument constructor to instantiate loaded rows.
     */
    public Empenho() {
    }

    /**
     * Sets only the unidade gestora. bimestre and exercicio stay 0 until set, yet the String
     * overloads below use all three.
     */
    public Empenho(String idUnidadeGestora) {
        setIdUnidadeGestora(idUnidadeGestora);
    }

    /**
     * Runs before both insert and update, so a null valor is saved as zero; in memory it stays
     * null until then.
     */
    @PrePersist
    @PreUpdate
    private void settingDefaultValues() {
        valor = valor == null ? BigDecimal.ZERO : valor;
    }

    /**
     * @return the fonteEmpenho
     */
    public String getFonteEmpenho() {
        return fonteEmpenho;
    }

    /**
     * @param fonteEmpenho the fonteEmpenho to set
     */
    public void setFonteEmpenho(String fonteEmpenho) {
        this.fonteEmpenho = fonteEmpenho;
    }

    /**
     * @return the contaContabil
     */
    public String getContaContabil() {
        return contaContabil;
    }

    /**
     * @param contaContabil the contaContabil to set
     */
    public void setContaContabil(String contaContabil) {
        this.contaContabil = contaContabil;
    }

    /**
     * @return the idFuncao
     */
    public String getIdFuncao() {
        return idFuncao;
    }

    /**
     * @param idFuncao the idFuncao to set
     */
    public void setIdFuncao(String idFuncao) {
        this.idFuncao = idFuncao;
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
     * @return the idSubFuncao
     */
    public String getIdSubFuncao() {
        return idSubFuncao;
    }

    /**
     * @param idSubFuncao the idSubFuncao to set
     */
    public void setIdSubFuncao(String idSubFuncao) {
        this.idSubFuncao = idSubFuncao;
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
     * @return the idRubricaDespesa
     */
    public String getIdRubricaDespesa() {
        return idRubricaDespesa;
    }

    /**
     * @param idRubricaDespesa the idRubricaDespesa to set
     */
    public void setIdRubricaDespesa(String idRubricaDespesa) {
        this.idRubricaDespesa = idRubricaDespesa;
    }

    /**
     * @return the idRecursoVinculado
     */
    public String getIdRecursoVinculado() {
        return idRecursoVinculado;
    }

    /**
     * @param idRecursoVinculado the idRecursoVinculado to set
     */
    public void setIdRecursoVinculado(String idRecursoVinculado) {
        this.idRecursoVinculado = idRecursoVinculado;
    }

    /**
     * @return the idCredor
     */
    public String getIdCredor() {
        return idCredor;
    }

    /**
     * @param idCredor the idCredor to set
     */
    public void setIdCredor(String idCredor) {
        this.idCredor = idCredor;
    }

    /**
     * @return the numeroEmpenho
     */
    public String getNumeroEmpenho() {
        return numeroEmpenho;
    }

    /**
     * @param numeroEmpenho the numeroEmpenho to set
     */
    public void setNumeroEmpenho(String numeroEmpenho) {
        this.numeroEmpenho = numeroEmpenho;
    }

    /**
     * @return the data
     */
    public Date getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(Date data) {
        this.data = data;
    }

    /**
     * @return the valor
     */
    public BigDecimal getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    /**
     * @return the sinal
     */
    public char getSinal() {
        return sinal;
    }

    /**
     * @param sinal the sinal to set
     */
    public void setSinal(char sinal) {
        this.sinal = sinal;
    }

    /**
     * @return the historico
     */
    public String getHistorico() {
        return historico;
    }

    /**
     * @param historico the historico to set
     */
    public void setHistorico(String historico) {
        this.historico = historico;
    }

    /**
     * @return the contraPartida
     */
    public String getContraPartida() {
        return contraPartida;
    }

    /**
     * @param contraPartida the contraPartida to set
     */
    public void setContraPartida(String contraPartida) {
        this.contraPartida = contraPartida;
    }

    /**
     * @return the modalidadeLicitacao
     */
    public String getModalidadeLicitacao() {
        return modalidadeLicitacao;
    }

    /**
     * @param modalidadeLicitacao the modalidadeLicitacao to set
     */
    public void setModalidadeLicitacao(String modalidadeLicitacao) {
        this.modalidadeLicitacao = modalidadeLicitacao;
    }

    /**
     * @return the numeroProcesso
     */
    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    /**
     * @param numeroProcesso the numeroProcesso to set
     */
    public void setNumeroProcesso(String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    /**
     * @return the numeroContrato
     */
    public String getNumeroContrato() {
        return numeroContrato;
    }

    /**
     * @param numeroContrato the numeroContrato to set
     */
    public void setNumeroContrato(String numeroContrato) {
        this.numeroContrato = numeroContrato;
    }

    public Date getDataProcesso() {
        return dataProcesso;
    }

    public void setDataProcesso(Date dataProcesso) {
        this.dataProcesso = dataProcesso;
    }

    public Date getDataConvenio() {
        return dataConvenio;
    }

    public void setDataConvenio(Date dataConvenio) {
        this.dataConvenio = dataConvenio;
    }

    public Date getDataContrato() {
        return dataContrato;
    }

    public void setDataContrato(Date dataContrato) {
        this.dataContrato = dataContrato;
    }

    /**
     * @return the numeroConvenio
     */
    public String getNumeroConvenio() {
        return numeroConvenio;
    }

    /**
     * @param numeroConvenio the numeroConvenio to set
     */
    public void setNumeroConvenio(String numeroConvenio) {
        this.numeroConvenio = numeroConvenio;
    }

    /**
     * @return the numeroObra
     */
    public String getNumeroObra() {
        return numeroObra;
    }

    /**
     * @param numeroObra the numeroObra to set
     */
    public void setNumeroObra(String numeroObra) {
        this.numeroObra = numeroObra;
    }

    /**
     * @return the tipo
     */
    public int getTipo() {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    /**
     * @return the funcao
     */
    public Funcao getFuncao() {
        return funcao;
    }

    /**
     * @param funcao the funcao to set
     */
    public void setFuncao(Funcao funcao) {
        this.funcao = funcao;
    }

    /**
     * Builds a probe Funcao from the inherited unidade gestora, bimestre and exercicio, the given
     * code and an empty string as last argument. It then stores whatever FuncaoController.busca
     * returns, null included, replacing any earlier funcao. A new controller is created on each
     * call.
     */
    public void setFuncao(String idFuncao) {
        FuncaoController controller = new FuncaoController();
        Funcao entity = new Funcao(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idFuncao,
                ""
        );
        this.funcao = controller.busca(entity);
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
     * Follows the same pattern as setFuncao(String), with OrgaoController and an empty trailing
     * string in the probe.
     */
    public void setOrgao(String idOrgao) {
        OrgaoController controller = new OrgaoController();
        Orgao entity = new Orgao(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idOrgao,
                ""
        );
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
     * The probe takes four arguments: unidade gestora, bimestre, exercicio and the code, resolved
     * through UnidadeOrcamentariaController.
     */
    public void setUnidadeOrcamentaria(String idUnidadeOrcamentaria) {
        UnidadeOrcamentariaController controller = new UnidadeOrcamentariaController();
        UnidadeOrcamentaria entity = new UnidadeOrcamentaria(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idUnidadeOrcamentaria
        );
        this.unidadeOrcamentaria = controller.busca(entity);
    }

    /**
     * @return the subFuncao
     */
    public SubFuncao getSubFuncao() {
        return subFuncao;
    }

    /**
     * @param subFuncao the subFuncao to set
     */
    public void setSubFuncao(SubFuncao subFuncao) {
        this.subFuncao = subFuncao;
    }

    /**
     * A bare null argument fails to compile, because it matches both setSubFuncao overloads; cast
     * it to pick one.
     */
    public void setSubFuncao(String idSubFuncao) {
        SubFuncaoController controller = new SubFuncaoController();
        SubFuncao entity = new SubFuncao(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idSubFuncao
        );
        this.subFuncao = controller.busca(entity);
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
     * The probe takes bimestre and exercicio from the inherited fields, so calling this before
     * setChave or the matching setters searches with 0 in both.
     */
    public void setPrograma(String idPrograma) {
        ProgramaController controller = new ProgramaController();
        Programa entity = new Programa(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idPrograma
        );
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
     * Replaces projetoAtividade even when busca finds nothing, which clears a link set earlier
     * through the object overload.
     */
    public void setProjetoAtividade(String idProjetoAtividade) {
        ProjetoAtividadeController controller = new ProjetoAtividadeController();
        ProjetoAtividade entity = new ProjetoAtividade(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idProjetoAtividade
        );
        this.projetoAtividade = controller.busca(entity);
    }

    /**
     * @return the rubricaDespesa
     */
    public RubricaDespesa getRubricaDespesa() {
        return rubricaDespesa;
    }

    /**
     * @param rubricaDespesa the rubricaDespesa to set
     */
    public void setRubricaDespesa(RubricaDespesa rubricaDespesa) {
        this.rubricaDespesa = rubricaDespesa;
    }

    /**
     * Only rubricaDespesa changes; idRubricaDespesa keeps whatever setIdRubricaDespesa stored.
     */
    public void setRubricaDespesa(String idRubricaDespesa) {
        RubricaDespesaController controller = new RubricaDespesaController();
        RubricaDespesa entity = new RubricaDespesa(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idRubricaDespesa
        );
        this.rubricaDespesa = controller.busca(entity);
    }

    /**
     * @return the recursoVinculado
     */
    public RecursoVinculado getRecursoVinculado() {
        return recursoVinculado;
    }

    /**
     * @param recursoVinculado the recursoVinculado to set
     */
    public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
        this.recursoVinculado = recursoVinculado;
    }

    /**
     * Resolves the link like the other String overloads, then also rebuilds fonteEmpenho from the
     * code. The parameter shadows the field of the same name, which stays unchanged.
     */
    public void setRecursoVinculado(String idRecursoVinculado) {
        RecursoVinculadoController controller = new RecursoVinculadoController();
        RecursoVinculado entity = new RecursoVinculado(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idRecursoVinculado
        );
        this.recursoVinculado = controller.busca(entity);
        // A null or empty code leaves fonteEmpenho as it was, but the lookup above has already
        // run. A code shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException, and by then recursoVinculado has already been replaced.
        if ((idRecursoVinculado != null) && (!idRecursoVinculado.isEmpty())) {
            // Example: code "1234567" with numeroEmpenho "000015" gives "1234-000015". If
            // numeroEmpenho is still null, string concatenation yields "1234-null".
            setFonteEmpenho(idRecursoVinculado.substring(0, 4) + "-" + getNumeroEmpenho());
        }
    }

    /**
     * @return the credor
     */
    public Credor getCredor() {
        return credor;
    }

    /**
     * @param credor the credor to set
     */
    public void setCredor(Credor credor) {
        this.credor = credor;
    }

    /**
     * Uses the same probe and replacement rule as the other String overloads. A null result from
     * busca clears credor, while idCredor is left untouched.
     */
    public void setCredor(String idCredor) {
        CredorController controller = new CredorController();
        Credor entity = new Credor(
                getIdUnidadeGestora(),
                getBimestre(),
                getExercicio(),
                idCredor
        );
        this.credor = controller.busca(entity);
    }

    /**
     * @return the caracteristicaPeculiar
     */
    public String getCaracteristicaPeculiar() {
        return caracteristicaPeculiar;
    }

    /**
     * @param caracteristicaPeculiar the caracteristicaPeculiar to set
     */
    public void setCaracteristicaPeculiar(String caracteristicaPeculiar) {
        this.caracteristicaPeculiar = caracteristicaPeculiar;
    }
}
