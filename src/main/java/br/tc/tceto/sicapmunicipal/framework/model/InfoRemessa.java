/*
 * InfoRemessa is a persisted record of one submission for a unit, exercicio and bimestre. Its
 * primary key chave is built by setChave as an MD5 hash that includes the current date and time.
 * The constructors turn the bimestre number into a display label. The two association setters do
 * not store their argument: each asks a controller for the last valid record matching a unit,
 * period and year. The comparison helpers order submissions by exercicio first, then by bimestre.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.controller.AdmAutenticacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.AdmFilaRecebimentoController;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.sql.Date;

import org.eclipse.persistence.annotations.Index;
import org.eclipse.persistence.annotations.Indexes;

@Entity
@Indexes({
	@Index(name = "ContaContabil_INDEX", columnNames = { "chave", "exercicio", "bimestre", "idUnidadeGestora", "status" }),
	@Index(name = "ContaContabil2_INDEX", columnNames = { "exercicio", "bimestre", "idUnidadeGestora", "status" })
})
public class InfoRemessa implements Serializable {

	private static final long serialVersionUID = -7329352734136088509L;

	// This field is static and mutable, so every instance and every thread shares one value; it
	// starts as an empty string.
	public static String chaveRemessaCorrente = "";

	// This field is the primary key. setChave replaces whatever it is given with a hash, so
	// callers cannot assign a key directly.
	@Id
	private String chave;

	private int exercicio;

	private int bimestre;

	@Column(length = 14)
	private String idUnidadeGestora;

	// The status field defaults to false unless the four-argument constructor or setStatus sets
	// it. It is the last column in both indexes.
	private boolean status;
	
	private String nomeUnidadeGestora;

	private Date dataInicio;

	private Date dataFim;

	private Date dataGeracao;

	// Because the field is transient, arquivo is never persisted and is null again after the
	// entity is reloaded.
	@Transient
	private String arquivo;

	private String rotuloRemessa;

	private String sistema;
	
	// Deleting this remessa leaves the referenced AdmAutenticacao in place.
	@ManyToOne
	@JoinColumn(name = "idAutenticacao")
	private AdmAutenticacao autenticacao;
	
	@ManyToOne
	@JoinColumn(name = "idFilaRecebimento")
	private AdmFilaRecebimento filaRecebimento;
	
	
	
	public InfoRemessa() {

	}

	// The constructor maps bimestre 0 to "Orçamento", 13 to "Ordenador" and 14 to "Consolidado".
	// Values 1 to 12 become the number followed by a month name, so 3 gives "3 - Março". This
	// constructor leaves status false.
	public InfoRemessa(String idUnidadeGestora, int bimestre, int exercicio) {
		this.idUnidadeGestora = idUnidadeGestora;
		this.exercicio = exercicio;
		this.bimestre = bimestre;

		switch (bimestre) {
		case 0: this.rotuloRemessa = "Orçamento"; break;
		case 1: this.rotuloRemessa = bimestre + " - Janeiro"; break;
		case 2: this.rotuloRemessa = bimestre + " - Fevereiro"; break;
		case 3: this.rotuloRemessa = bimestre + " - Março"; break;
		case 4: this.rotuloRemessa = bimestre + " - Abril"; break;
		case 5: this.rotuloRemessa = bimestre + " - Maio"; break;
		case 6: this.rotuloRemessa = bimestre + " - Junho"; break;
		case 7: this.rotuloRemessa = bimestre + " - Julho"; break;
		case 8: this.rotuloRemessa = bimestre + " - Agosto"; break;
		case 9: this.rotuloRemessa = bimestre + " - Setembro"; break;
		case 10: this.rotuloRemessa = bimestre + " - Outubro"; break;
		case 11: this.rotuloRemessa = bimestre + " - Novembro"; break;
		case 12: this.rotuloRemessa = bimestre + " - Dezembro"; break;
		case 13: this.rotuloRemessa = "Ordenador"; break;
		case 14: this.rotuloRemessa = "Consolidado"; break;
		default: this.rotuloRemessa = bimestre + "1o Bimestre"; break;}
	}
	
	// The label mapping matches the three-argument constructor; this version also sets status.
	public InfoRemessa(String idUnidadeGestora, int bimestre, int exercicio, boolean status) {
		this.idUnidadeGestora = idUnidadeGestora;
		this.exercicio = exercicio;
		this.bimestre = bimestre;
		this.status = status;
		
		switch (bimestre) {
		case 0: this.rotuloRemessa = "Orçamento"; break;
		case 1: this.rotuloRemessa = bimestre + " - Janeiro"; break;
		case 2: this.rotuloRemessa = bimestre + " - Fevereiro"; break;
		case 3: this.rotuloRemessa = bimestre + " - Março"; break;
		case 4: this.rotuloRemessa = bimestre + " - Abril"; break;
		case 5: this.rotuloRemessa = bimestre + " - Maio"; break;
		case 6: this.rotuloRemessa = bimestre + " - Junho"; break;
		case 7: this.rotuloRemessa = bimestre + " - Julho"; break;
		case 8: this.rotuloRemessa = bimestre + " - Agosto"; break;
		case 9: this.rotuloRemessa = bimestre + " - Setembro"; break;
		case 10: this.rotuloRemessa = bimestre + " - Outubro"; break;
		case 11: this.rotuloRemessa = bimestre + " - Novembro"; break;
		case 12: this.rotuloRemessa = bimestre + " - Dezembro"; break;
		case 13: this.rotuloRemessa = "Ordenador"; break;
		case 14: this.rotuloRemessa = "Consolidado"; break;
		default: this.rotuloRemessa = bimestre + "1o Bimestre"; break;}
	}
	
	public AdmAutenticacao getAdmAutenticacao() {
		return autenticacao;
	}

	// Only the argument's unit id, bimestre and exercicio are read. They build a lookup entity,
	// and the stored value is whatever buscaUltimaChaveValida returns. A null argument, or one
	// with a null unidadeGestora, throws NullPointerException before any lookup.
	public void setAdmAutenticacao(AdmAutenticacao autenticacao) throws ApplicationException {
		AdmAutenticacaoController controller = new AdmAutenticacaoController();
		AdmAutenticacao entity = new AdmAutenticacao(autenticacao.getUnidadeGestora().getId(),
				autenticacao.getBimestre(),autenticacao.getExercicio());
		this.autenticacao = controller.buscaUltimaChaveValida(entity);
	}
	
	public AdmFilaRecebimento getAdmFilaRecebimento() {
		return filaRecebimento;
	}

	// The argument is never read. The lookup key comes from this remessa's own unit, bimestre and
	// exercicio, so set those fields before calling this method.
	public void setAdmFilaRecebimento(AdmFilaRecebimento autenticacao) throws ApplicationException {
		AdmFilaRecebimentoController controller = new AdmFilaRecebimentoController();
		AdmFilaRecebimento entity = new AdmFilaRecebimento(this.getIdUnidadeGestora(),
				this.getBimestre(),this.getExercicio());
		this.filaRecebimento = controller.buscaUltimaChaveValida(entity);
	}

	public String getRotuloRemessa() {
		return rotuloRemessa;
	}

	public void setRotuloRemessa(String rotuloRemessa) {
		this.rotuloRemessa = rotuloRemessa;
	}

	public String getChave() {
		return chave;
	}

	// The text to hash is the unit id, then exercicio, then bimestre, then the argument, then the
	// current date and hour. For example, unit "U", exercicio 5, bimestre 2 and argument "k" give
	// text that begins "U52k". A null argument or unit id contributes the text "null". Because the
	// current time is part of the text, two calls usually produce different keys.
	public void setChave(String chave) {
		this.chave = Geral.gerarHash(idUnidadeGestora + exercicio
				+ bimestre + chave
				+ new br.tc.tceto.sicapmunicipal.framework.util.Date().toStringDateAndHour(), "MD5");
	}

	public int getExercicio() {
		return exercicio;
	}

	public void setExercicio(int exercicio) {
		this.exercicio = exercicio;
	}

	public int getBimestre() {
		return bimestre;
	}

	public void setBimestre(int bimestre) {
		this.bimestre = bimestre;
	}

	public String getIdUnidadeGestora() {
		return idUnidadeGestora;
	}

	public void setIdUnidadeGestora(String idUnidadeGestora) {
		this.idUnidadeGestora = idUnidadeGestora;
	}

	public String getNomeUnidadeGestora() {
		return nomeUnidadeGestora;
	}

	public void setNomeUnidadeGestora(String nomeUnidade) {
		this.nomeUnidadeGestora = nomeUnidade;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public Date getDataGeracao() {
		return dataGeracao;
	}

	public void setDataGeracao(Date dataGeracao) {
		this.dataGeracao = dataGeracao;
	}

	public String getArquivo() {
		return arquivo;
	}

	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	// This method compares (exercicio, bimestre) pairs in order, inclusive. With this record at
	// (5, 3): (5, 3) gives true, (4, 12) gives true and (6, 0) gives false.
	public Boolean isRemessaMaiorIgualQue(int exercicio,int bimestre) {

		if(this.getExercicio() > exercicio)
			return true;

		if(this.getExercicio() == exercicio
				&& this.getBimestre() >= bimestre)
			return true;

		return false;
	}

	// This method mirrors isRemessaMaiorIgualQue with the comparison reversed. With this record at
	// (5, 3): (5, 3) gives true, (6, 0) gives true and (5, 4) gives false.
	public Boolean isRemessaMenorIgualQue(int exercicio,int bimestre) {

		if(this.getExercicio() < exercicio)
			return true;

		if(this.getExercicio() == exercicio
				&& this.getBimestre() <= bimestre)
			return true;

		return false;
	}

}
