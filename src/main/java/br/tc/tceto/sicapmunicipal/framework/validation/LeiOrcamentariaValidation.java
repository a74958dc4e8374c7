/*
 * Validates a LeiOrcamentaria record holding the PPA, LDO and LOA law numbers, dates and credit
 * percentages of one unit and exercício. validate runs the inherited format check, a rule that
 * ties an amendment number to its publication date, the unit-ownership check and a duplicate
 * lookup. It then throws one ValidationException listing every failure. A key text naming the unit
 * and exercício is built first and reused in the format check and the ownership message.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.LeiOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.LeiOrcamentaria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LeiOrcamentariaValidation extends Validation {
	
	@Override
	public void validate(Object object) throws ValidationException {
		// A non-LeiOrcamentaria argument fails this cast before any check runs.
		LeiOrcamentaria objeto = (LeiOrcamentaria) object;
		List<Mensagem> erros = new ArrayList<>();
    	LeiOrcamentariaController controller = new LeiOrcamentariaController();

		// getChave() must be non-null here, or the method fails before validating anything.
		String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; exercicio - " + objeto.getChave().getExercicio() + ".";
		// Unlike the other validators, the key text is passed as the third argument instead of an
		// empty string.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
    		private static final long serialVersionUID = 1L;
			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("numeroLeiPpa", Arrays.asList("20", "<=", "-", "1"));
				put("dataLeiPpa", Arrays.asList("10", "=", "data", "1"));
				put("dataPublicacaoLeiPpa", Arrays.asList("10", "=", "data", "1"));
				put("numeroLeiAlteracaoPpa", Arrays.asList("20", "<=", "-", "0")); // Não é obrigatório indicar numeroLeiAlteracaoPpa
				put("dataPublicacaoLeiAlteracaoPpa", Arrays.asList("10", "=", "data", "0")); // Não é obrigatório indicar dataPublicacaoLeiAlteracaoPpa
				put("numeroLdo", Arrays.asList("20", "<=", "-", "1"));
				put("dataLdo", Arrays.asList("10", "=", "data", "1"));
				put("dataPublicacaoLdo", Arrays.asList("10", "=", "data", "1"));
				put("numeroLoa", Arrays.asList("20", "<=", "-", "1"));
				put("dataLoa", Arrays.asList("10", "=", "data", "1"));
				put("dataPublicacaoLoa", Arrays.asList("10", "=", "data", "1"));
				// The four percentage fields share one rule-list form; only
				// percentualCreditoAdicional has "1" as its fourth item, while the other three
				// carry the not-required comment.
				put("percentualCreditoAdicional", Arrays.asList("-", "<=", "valor0-100", "1"));
				put("percentualCreditoAntecipacao", Arrays.asList("-", "<=", "valor0-100", "0")); // Não é obrigatório indicar percentualCreditoAntecipacao
				put("percentualCreditoInterno", Arrays.asList("-", "<=", "valor0-100", "0")); // Não é obrigatório indicar percentualCreditoInterno 
				put("percentualCreditoExterno", Arrays.asList("-", "<=", "valor0-100", "0")); // Não é obrigatório indicar percentualCreditoExterno
			}
		}, chave);

		// Um numeroLeiAlteracaoPpa informado exige a dataPublicacaoLeiAlteracaoPpa
		if ((objeto.getNumeroLeiAlteracaoPpa() != null) && (!objeto.getNumeroLeiAlteracaoPpa().isEmpty()) && (!objeto.getNumeroLeiAlteracaoPpa().equalsIgnoreCase("0"))) {
			// A number that is null, empty or "0" counts as absent, so no date is demanded. For
			// example, numeroLeiAlteracaoPpa "15" with a null dataPublicacaoLeiAlteracaoPpa adds
			// this error. The date is tested only for null.
			if (objeto.getDataPublicacaoLeiAlteracaoPpa() == null) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
						"O campo 'dataPublicacaoLeiAlteracaoPpa' deve ser informado quando existir um 'numeroLeiAlteracaoPpa'. \n numeroLeiAlteracaoPpa = " 
								+ objeto.getNumeroLeiAlteracaoPpa() + "."));
			}
		}			

		
		// A null idUnidadeGestora skips the check; otherwise it must match the static
		// RemessaContabil.idUnidadeGestora, ignoring case.
		if ((objeto.getIdUnidadeGestora() != null) && (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
							+ "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; "
							+ "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
		}

		// The whole object is handed to the lookup, which decides which fields form the duplicate
		// key; the message names only the unit and exercício.
		if (controller.existe(objeto)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já há um registro de Lei Orçamenteria com o conjunto de chaves a seguir: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; exercicio - " + objeto.getChave().getExercicio() + "."));
		}

		// Errors from all three checks are thrown together in one exception.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}
}
