/*
 * Validates one Orgao record from a submission. It runs the inherited field checks, then requires
 * the record's unit to match the static unit of the send key in RemessaContabil and rejects an
 * Orgao already stored for the same key. Both errors are collected and thrown together.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OrgaoValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {
		Orgao objeto = (Orgao) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		OrgaoController controler = new OrgaoController();
		
		// Each field name maps to four string settings that the inherited
		// validaTamanhoTipodadosObrigatorio interprets; the empty last argument means no record
		// key text goes with any report it makes.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
		{
			put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
			put("exercicio", Arrays.asList("4", "=", "N", "1"));
			put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
			put("idOrgao", Arrays.asList("2", "=", "N", "1"));
			put("nome", Arrays.asList("100", "<=", "-", "1"));
		}}, "");
		
		// A null unit skips this check, and the comparison ignores case.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));

		// A duplicate is looked up by idOrgao, unit and the record's send key together.
		if (controler.existe(objeto.getIdOrgao(), objeto.getIdUnidadeGestora(), objeto.getChave()))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe um Órgão cadastrada com os dados informados: remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; Órgão: " + objeto.getIdOrgao() + "; Nome: " + objeto.getNome() + "."));
		
		// Nothing is thrown when the list is empty, so the caller sees a normal return.
		if (erros.size() > 0)
			throw new ValidationException(erros);
	}

}
