/*
 * Checks payment records (PagamentoFinanceiro) from a submission. validate examines one record: it
 * runs the inherited field checks, compares the unit with the static
 * RemessaContabil.idUnidadeGestora, requires the ledger account to start with 1 and to exist among
 * the availability accounts, looks up the linked Empenho and Pagamento, and rejects duplicates and
 * unresolved linked resources. It then throws every problem together. The two static rules work
 * over a whole remessa, add to a message list the caller passes in, and update the shared progress
 * display of ValidaRemessaValidation.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaDisponibilidadeController;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.controller.PagamentoController;
import br.tc.tceto.sicapmunicipal.framework.controller.PagamentoFinanceiroController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.PagamentoFinanceiro;
import br.tc.tceto.sicapmunicipal.framework.repository.PagamentoFinanceiroRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PagamentoFinanceiroValidation extends Validation {
	/**
	 * Rebuilt on every validate call, so between calls it holds the key text of the last record
	 * checked.
	 */
	private String chave = null;
	
	@Override
	public void validate(Object object) throws ValidationException {
		PagamentoFinanceiro objeto = (PagamentoFinanceiro) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		PagamentoFinanceiroController controler = new PagamentoFinanceiroController();
		EmpenhoController controlerEmpenho = new EmpenhoController();
		PagamentoController controlerPagamento = new PagamentoController();
		ContaDisponibilidadeController contaDisponibilidadeController = new ContaDisponibilidadeController();

		// Readable key used both by the field checks and in the duplicate message. It is built
		// before any check, so every getter it calls runs even when the record later fails.
		chave = "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; numeroEmpenho: " + objeto.getNumeroEmpenho() + "; numeroPagamento: " + objeto.getNumeroPagamento() + "; numeroRegistro: " + objeto.getNumeroRegistro() + "; contaContabil: " + objeto.getContaContabil() + "; sinal: " + objeto.getSinal() + "; tipoDocumento: " + objeto.getTipoDocumento() + "; numeroDocumento: " + objeto.getNumeroDocumento() + ".";
		// Each field name maps to four string settings that the inherited
		// validaTamanhoTipodadosObrigatorio interprets.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
		{
			put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
			put("exercicio", Arrays.asList("4", "=", "N", "1"));
			put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
			put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
			put("numeroEmpenho", Arrays.asList("13", "=", "N", "1"));
			put("numeroPagamento", Arrays.asList("13", "=", "N", "1"));
			put("numeroRegistro", Arrays.asList("13", "=", "N", "1"));
			put("data", Arrays.asList("10", "=", "data", "1"));
			put("valor", Arrays.asList("-", "=", "-", "1")); 
			put("sinal", Arrays.asList("1", "=", "+-menos", "1"));
			put("contaContabil", Arrays.asList("17", "=", "N", "1"));
			put("tipoPagamento", Arrays.asList("2", "=", "01-02-03", "1"));
			put("numeroDocumento", Arrays.asList("20", "<=", "-", "1"));
			put("tipoDocumento", Arrays.asList("1", "=", "1-2", "1"));
		}}, chave);
		
		// A null unit skips this check, and the comparison ignores case.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));

		// Rule PGF2 only looks at the first character of the account text.
		if (!objeto.getContaContabil().startsWith("1")){
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'contaContabil' deve começar com 1 (conta encontrada: " + objeto.getContaContabil() + "), conforme Regra PGF2."));
		}
		// REGRA 2 verificar se a contaContabil (objeto.getContaContabil()) existe no arquivo ContaDisponibilidade
		if (!contaDisponibilidadeController.existeContaContabil(objeto.getContaContabil(), objeto.getIdUnidadeGestora(), objeto.getExercicio(), objeto.getBimestre()))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'contaContabil' deve existir no arquivo 'ContaDisponibilidade.xml' (conta não encontrada: " + objeto.getContaContabil() + "), conforme Regra 2 do layout."));

		// Empenho is looked up by unit plus the year and bimestre of the send key, not the
		// record's own exercicio and bimestre.
		if (!controlerEmpenho.existe(objeto.getIdUnidadeGestora(), objeto.getChave().getExercicio(), objeto.getChave().getBimestre(), objeto.getNumeroEmpenho()))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Não foi encontrado 'Empenho' cadastrado com a chave: numeroEmpenho: " + objeto.getNumeroEmpenho() + "."));

		// Same lookup shape as the Empenho check, keyed by numeroPagamento.
		if (!controlerPagamento.existe(objeto.getIdUnidadeGestora(), objeto.getChave().getExercicio(), objeto.getChave().getBimestre(), objeto.getNumeroPagamento()))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Não foi encontrado 'Pagamento' cadastrado com a chave: numeroPagamento: " + objeto.getNumeroPagamento() + "."));

		// The whole record goes to the duplicate check, and the message reuses the key text built
		// above.
		if (controler.existe(objeto))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe um 'PagamentoFinanceiro' cadastrado com os dados informados: " + chave));

		// An empty idRecursoVinculado means no linked resource is expected. A non-empty id whose
		// RecursoVinculado did not resolve to an object is an error.
		if (!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado inserido na 'PagamentoFinanceiro' não foi encontrada no arquivo relacional RecursoVinculado: idRecursoVinculado - " + objeto.idRecursoVinculado + "."));

		// All failures found so far are thrown at once, so a record can carry several messages.
		if (erros.size() > 0)
			throw new ValidationException(erros);
	}
	
	/**
	 * REGRA PGF1: O campo 'valor' deve ser maior que zero no arquivo 'PagamentoFinanceiro'.
	 * Pagamentos com valor zero geram apenas um aviso.
	*/
	protected static void validaValorPagamentoFinanceiro(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) {
		// Updates the status text, then shows and resets the detailed bar only when it exists and
		// the program is not in descarga mode.
		ValidaRemessaValidation.setAndamento("Verificando PagamentoFinanceiro");
		if (ValidaRemessaValidation.progressBarDetalhado != null && !SicapFactory.isModoDescarga()) {
			ValidaRemessaValidation.progressBarDetalhado.setVisible(true);
			ValidaRemessaValidation.progressBarDetalhado.setValue(0);					
		}

		// Loads this remessa's payment records; its size becomes the bar's total.
		List<PagamentoFinanceiro> pagamentos = objeto.controllerPagamentoFinanceiro.lista("PagamentoFinanceiro", remessa, "=");
		int tamanhoBarra = pagamentos.size();
		
		for (PagamentoFinanceiro pagamentoFinanceiro : pagamentos) {
			// The bar advances by one for each record, read back from its current value.
			ValidaRemessaValidation.contarBarraDetalhada(tamanhoBarra, ValidaRemessaValidation.progressBarDetalhado.getValue() + 1);
			// An amount of zero or less is reported, and only as a warning (AVISO), not an error.
			if (pagamentoFinanceiro.getValor().floatValue() <= 0){
				// Local key text that shadows the field; it leaves out tipoDocumento and
				// numeroDocumento.
				String chave = "remessa: " + pagamentoFinanceiro.getChave().getBimestre() + "/" + pagamentoFinanceiro.getChave().getExercicio() + "; numeroEmpenho: " + pagamentoFinanceiro.getNumeroEmpenho() + "; numeroPagamento: " + pagamentoFinanceiro.getNumeroPagamento() + "; numeroRegistro: " + pagamentoFinanceiro.getNumeroRegistro() + "; contaContabil: " + pagamentoFinanceiro.getContaContabil() + "; sinal: " + pagamentoFinanceiro.getSinal() + ".";
				
				// Warnings go into the same list as errors; the severity is carried by
				// Mensagem.AVISO.
				erros.add(new Mensagem(pagamentoFinanceiro.getClass().getSimpleName() + ".xml", Mensagem.AVISO, "O campo 'valor' deve ser maior que zero no arquivo '" + PagamentoFinanceiro.class.getSimpleName() + "', conforme regra PGF1.  " + chave));
			}
		}
		// Hidden under the same condition that showed it.
		if (ValidaRemessaValidation.progressBarDetalhado != null && !SicapFactory.isModoDescarga()) 
			ValidaRemessaValidation.progressBarDetalhado.setVisible(false);
	}

	/**
	 * Returns true only for two fixed combinations of unit, bimestre 9 or 10, numeroEmpenho and a
	 * fonte starting with 3000. Rule PGF3 uses it to drop those records from its report.
	 */
	protected static boolean ehExcecaoPagamentoFinanceiro(InfoRemessa remessa, PagamentoFinanceiro pagamento){
		
		if (remessa.getIdUnidadeGestora().equals("37420718000147") &&
			(remessa.getBimestre() == 9 || remessa.getBimestre() == 10 ) && 
			pagamento.getNumeroEmpenho().equals("2013000000954") && 
			pagamento.getFonteEmpenho().startsWith("3000"))
			return true;
		
		// Second exempt case, checked the same way as the first.
		if (remessa.getIdUnidadeGestora().equals("00001602000163") && 
			(remessa.getBimestre() == 9 || remessa.getBimestre() == 10) && 
			pagamento.getNumeroEmpenho().equals("2013000001162") && 
			pagamento.getFonteEmpenho().startsWith("3000"))	{
				return true;
		}
		return false;
	}
	
	/*
	Regra: PGF3 - A Fonte informada no arquivo 'PagamentoFinanceiro' deve coincidir com a Fonte 
	informada no arquivo 'Empenho'.
	 */
	public static void validaRegraPGF3(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		// Runs only when both the payment and Empenho controllers exist and have read at least one
		// XML object, and the unit is not the excluded one.
		ValidaRemessaValidation.setAndamento("Verificando Empenho/PagamentoFinanceiro");
		
		// uma unidade gestora fica fora desta regra
		if( (objeto.controllerPagamentoFinanceiro != null && objeto.controllerPagamentoFinanceiro.objetosXml > 0) &&
			(objeto.controllerEmpenho != null && objeto.controllerEmpenho.objetosXml >0) && 
			(!remessa.getIdUnidadeGestora().equalsIgnoreCase("17387148000123"))){

			// The repository shares ValidaRemessaValidation's entity manager.
			PagamentoFinanceiroRepository pagamentoFinanceiroRepository = new PagamentoFinanceiroRepository(ValidaRemessaValidation.em);
			// Every record this query returns, unless it is exempt, is reported as a fonte
			// mismatch.
			List<PagamentoFinanceiro> resultado = pagamentoFinanceiroRepository.verificaFontePagamentoFinanceiroEmpenho(remessa);
			// Starts with a tab; each kept fonte adds ",\n\t ". Two fontes A and B give "\tA,\n\t
			// B,\n\t ", and the message then closes it with ".".
			StringBuffer mensagem = new StringBuffer();
			mensagem.append("\t");
			
			// Only the size of this list is used, to decide whether to report.
			List<PagamentoFinanceiro> critica = new ArrayList<PagamentoFinanceiro>();
			for (PagamentoFinanceiro pagamentoFinanceiro : resultado) {
			
				if (!ehExcecaoPagamentoFinanceiro(remessa, pagamentoFinanceiro)){
					mensagem.append(pagamentoFinanceiro.getFonteEmpenho() + ",\n\t ");
					critica.add(pagamentoFinanceiro);
				}
			}
			
			// All mismatches are reported in one single error, not one per record.
			if (critica != null && critica.size() > 0){
				erros.add(new Mensagem("PagamentoFinanceiro", Mensagem.ERRO, "Regra: PGF3 - A Fonte (os quatro primeiros digitos do 'idRecursoVinculado' com o 'numeroEmpenho') informada no arquivo 'PagamentoFinanceiro' deve coincidir com a Fonte informada no arquivo 'Empenho'.\n Fontes não encontradas (formato: quatroPrimeirosDigitosIdRecursoVinculado-numeroEmpenho):\n " + mensagem + "."));
			}
			
		}			
	}

}
