/*
 * Validates the InfoRemessa header of a submission: field formats through the inherited check, an
 * accepted 'sistema' code, ownership by the sending unit, and the absence of an earlier remessa
 * for the same period. Failures are collected and thrown together as one ValidationException. With
 * none, validate returns normally.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InfoRemessaValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {

		// A non-InfoRemessa argument fails this cast with ClassCastException before any check
		// runs.
		InfoRemessa objeto = (InfoRemessa) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		InfoRemessaController controler = new InfoRemessaController();

		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
				// dataInicio and dataFim are the only entries here whose fourth item is "0", the
				// value that LeiOrcamentariaValidation's comments mark as not required.
				put("dataInicio", Arrays.asList("10", "=", "data", "0"));
				put("dataFim", Arrays.asList("10", "=", "data", "0"));
				put("dataGeracao", Arrays.asList("10", "=", "data", "1"));
				put("sistema", Arrays.asList("2", "=", "N", "1"));
			}
		}, "");

		/*
		 * O sistema utilizado para a geração dos arquivos XML's deve ser um dos códigos aceitos
		 */
		if (!Arrays.asList("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "99").contains(objeto.getSistema())) {
			// The match is exact string equality, so a null value, an unpadded "9" or any code
			// outside the list adds this error.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"A partir da remessa 5 de 2014 é obrigatório identificar o sistema utilizado para a geração dos arquivos Xml's, através do campo 'sistema' (exemplo: <sistema>09</sistema>). O campo 'sistema' deve conter um dos seguintes valores: 01 - Assesor Público; 02 - Beta; 03 - Data System; 04 - Fenix; 05 - Fiorilli; 06 - Megasoft; 07 - Prodata; 08 - Set Focus; 09 - KIT Público Online; 10 - Ecó Açu; 99 - Sistema Próprio."));
		}
		
		// Skipped when idUnidadeGestora is null; otherwise it is compared, ignoring case, with the
		// static RemessaContabil.idUnidadeGestora.
		if ((objeto.getIdUnidadeGestora() != null) && (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
							+ "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; "
							+ "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
		}
		
		// A remessa counts as a duplicate when the same unit already has one stored for this
		// bimestre and exercício.
		if (controler.existe(objeto.getIdUnidadeGestora(), objeto.getBimestre(), objeto.getExercicio())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já existe uma remessa cadastrada com os dados informados: Exercício: " + objeto.getExercicio()
					+ "; Bimestre: " + objeto.getBimestre() + "."));
		}

		// Thrown only after all checks have run, so one exception carries every message.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}

	}

}
