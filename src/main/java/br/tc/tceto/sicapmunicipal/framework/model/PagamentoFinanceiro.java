package br.tc.tceto.sicapmunicipal.framework.model;

import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Payment record for one unidade gestora, bimestre and exercicio, inherited from DefaultEntity.
 * The linked RecursoVinculado is looked up with those same three values.
 */
@Entity
public class PagamentoFinanceiro extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;

	@Column(length = 17)
	private String contaContabil;

	@Column(length = 13)
	private String numeroEmpenho; // N° DE EMPENHO

	@Column(length = 13)
	private String numeroPagamento; // N° DE PAGAMENTO

	@Column(length = 13)
	private String numeroRegistro; // N° DE REGISTRO

	private Date data; // DATA

	private char sinal; // SINAL

	/**
	 * Up to 16 integer digits and two decimals.
	 */
	@Column(precision = 18, scale = 2)
	private BigDecimal valor; // VALOR

	/**
	 * Not persisted, so it is lost after a reload.
	 */
	@Transient
	private String numeroCheque; // N° CHEQUE

	@Column(length = 50)
	private String fonteEmpenho;

	@Column(length = 2)
	private String tipoPagamento;
	
	@Column(length = 20)
	private String numeroDocumento; // número do documento
	
	private int tipoDocumento;
	
	/**
	 * Not persisted; only the recursoVinculado join column is stored.
	 */
	@Transient
	public String idRecursoVinculado; // idRecursoVinculado

	/**
	 * Deleting this payment leaves the referenced RecursoVinculado in place.
	 */
	@ManyToOne
	@JoinColumn(name = "idRecursoVinculado")
	private RecursoVinculado recursoVinculado; // idRecursoVinculado

	public String getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(String tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	public String getFonteEmpenho() {
		return fonteEmpenho;
	}

	public void setFonteEmpenho(String fonteEmpenho) {
		this.fonteEmpenho = fonteEmpenho;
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
	 * @return the numeroPagamento
	 */
	public String getNumeroPagamento() {
		return numeroPagamento;
	}

	/**
	 * @param numeroPagamento the numeroPagamento to set
	 */
	public void setNumeroPagamento(String numeroPagamento) {
		this.numeroPagamento = numeroPagamento;
	}

	/**
	 * @return the numeroRegistro
	 */
	public String getNumeroRegistro() {
		return numeroRegistro;
	}

	/**
	 * @param numeroRegistro the numeroRegistro to set
	 */
	public void setNumeroRegistro(String numeroRegistro) {
		this.numeroRegistro = numeroRegistro;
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

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public int getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(int tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * @return the numeroCheque
	 */
	public String getNumeroCheque() {
		return numeroCheque;
	}

	/**
	 * @param numeroCheque the numeroCheque to set
	 */
	public void setNumeroCheque(String numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public RecursoVinculado getRecursoVinculado() {
		return recursoVinculado;
	}

	public void setRecursoVinculado(RecursoVinculado recursoVinculado) {
		this.recursoVinculado = recursoVinculado;
	}

	/**
	 * Resolves the RecursoVinculado from this payment's unidade gestora, bimestre and exercicio,
	 * so those must be set before this call. Set numeroEmpenho first too, or fonteEmpenho ends in
	 * "null". A new controller is created on every call.
	 */
	public void setRecursoVinculado(String idRecursoVinculado) {
		RecursoVinculadoController controller = new RecursoVinculadoController();
		RecursoVinculado entity = new RecursoVinculado(this.getIdUnidadeGestora(), this.getBimestre(),
				this.getExercicio(), idRecursoVinculado);
		this.recursoVinculado = controller.busca(entity);

		// Null or empty ids still run the lookup but leave fonteEmpenho unchanged.
		if (idRecursoVinculado!=null && !idRecursoVinculado.isEmpty()) {
			// Takes the first four characters of the id, so any non-empty id shorter than four
			// throws. Example: id "12345678" with numeroEmpenho "99" gives "1234-99".
			this.setFonteEmpenho(idRecursoVinculado.substring(0, 4) + "-" + this.getNumeroEmpenho());
		}
	}

}
