/*
 * Checks one UnidadeOrcamentaria record read from its XML file and throws every problem it finds
 * together in one ValidationException. The layout check runs first and throws on its own, so the
 * later checks run only on records whose fields already match the layout. Those later checks
 * collect their errors in a list. They test three things: the record's managing unit against the
 * one in RemessaContabil, a duplicate through UnidadeOrcamentariaController.existe, and whether
 * the given idOrgao resolved to an Orgao.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UnidadeOrcamentariaValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {
		final UnidadeOrcamentaria objeto = (UnidadeOrcamentaria)object;
		final List<Mensagem> erros = new ArrayList<Mensagem>();
		final UnidadeOrcamentariaController controler = new UnidadeOrcamentariaController();
		
		// Each entry is {allowed lengths, sign, accepted values, required}. For example,
		// "bimestre" with "1-2" and "=" accepts exactly one or two digits. "nome" accepts up to
		// 100 characters of any content. "identificador" is optional, but when present it must be
		// one of the listed two-digit codes. "cnpj" is optional, but when present it must be
		// exactly 14 digits.
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4",	"=", "N", "1"));
				put("bimestre", Arrays.asList("1-2",	"=", "N", "1"));
				put("idUnidadeOrcamentaria", Arrays.asList("4",	"=", "N", "1"));
				put("idOrgao", Arrays.asList("2", "=", "N", "1"));
				put("nome", Arrays.asList("100", "<=", "-",	"1"));
				put("identificador", Arrays.asList("2",	"=", "01-02-03-04-05-06-07-08-09-10-11-12",	"0"));
				put("cnpj",	Arrays.asList("14",	"=", "N", "0"));
			}
		}, "");
		
		// A null idUnidadeGestora is skipped here because the layout check above already treats it
		// as required; the match is case-insensitive.
		if((objeto.getIdUnidadeGestora() != null) && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)){
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
		}
		// The lookup uses the record's unit ids and its remessa key, whose bimestre and exercicio
		// are echoed in the message.
		if(controler.existe(objeto.getIdUnidadeOrcamentaria(), objeto.getIdUnidadeGestora(), objeto.getChave())){
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe uma " +
					"Unidade Orcamentária" +
					" cadastrada com os dados informados: remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() +
					"; Unidade Orcamentária: " + objeto.getIdUnidadeOrcamentaria() +
					"; Nome: "  + objeto.getNome() + "."));
		}
		// A non-empty idOrgao whose getOrgao() is null is reported as missing from the Orgao file.
		if(!objeto.idOrgao.isEmpty() && (objeto.getOrgao() == null)){
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Órgão inserido na Unidade Orcamentária não foi encontrado no arquivo relacional Orgao: idOrgao - " + objeto.idOrgao + "."));
		}
		// All collected errors are thrown at once, so the caller sees every business rule that
		// failed and not just the first.
		if(erros.size() > 0) throw new ValidationException(erros);
		
	}

}
