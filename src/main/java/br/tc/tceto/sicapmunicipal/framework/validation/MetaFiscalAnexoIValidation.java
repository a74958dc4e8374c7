/*
 * Checks one MetaFiscalAnexoI record and throws a single ValidationException carrying every
 * collected Mensagem when any check fails. validate first hands the inherited
 * validaTamanhoTipodadosObrigatorio a map of field names to spec lists. It then compares the
 * record's idUnidadeGestora with the static RemessaContabil.idUnidadeGestora. Finally it asks
 * MetaFiscalAnexoIController whether a record with the same unit and chave is already stored.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.MetaFiscalAnexoIController;
import br.tc.tceto.sicapmunicipal.framework.model.MetaFiscalAnexoI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MetaFiscalAnexoIValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {
		MetaFiscalAnexoI objeto = (MetaFiscalAnexoI) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();

		MetaFiscalAnexoIController controler = new MetaFiscalAnexoIController();

		// Each key names a field, and each value is a four-element list passed as is to the
		// inherited helper. dividaConsolidadaLiquida is the only entry whose last element is "0"
		// instead of "1".
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("exercicio", Arrays.asList("4", "=", "N", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("bimestre", Arrays.asList("1-2", "=", "N", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("metaReceitaAnual", Arrays.asList("-", "=", "-", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("receitaPrimaria", Arrays.asList("-", "=", "-", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("metaDespesaAnual", Arrays.asList("-", "=", "-", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("despesaPrimaria", Arrays.asList("-", "=", "-", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("resultadoPrimario", Arrays.asList("-", "=", "-", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("resultadoNominal", Arrays.asList("-", "=", "-", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("dividaPublicaConsolidada", Arrays.asList("-", "=", "-", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("dividaConsolidadaLiquida", Arrays.asList("-", "=", "-", "0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}, "");

		// A null idUnidadeGestora skips this comparison entirely, and the match ignores letter
		// case.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual \ufffd unidade propriet\ufffdria da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" //$NON-NLS-1$ //$NON-NLS-2$ // $NON-NLS-7$
					+ object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$ // $NON-NLS-6$
		}

		// This runs even when the unit check above failed, so both messages can be reported
		// together. It receives whatever idUnidadeGestora the record holds, including null.
		if (controler.existe(objeto.getIdUnidadeGestora(), objeto.getChave())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "J\ufffd existe uma Meta Fiscal Anexo I cadastrada com os dados informados: remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "."));
		}

		// Errors are only accumulated above, so one exception carries all of them. With an empty
		// list validate returns normally.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}

}
