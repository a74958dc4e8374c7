/*
 * Validates one Programa record by collecting every failed rule into a list and throwing it as one
 * ValidationException. After the shared field rule check, the record's unit must match the unit in
 * RemessaContabil.idUnidadeGestora, and ProgramaController must not already hold a programa with
 * the same id, unit and remessa key.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProgramaValidation extends Validation{
   
	@Override
	public void validate(Object object) throws ValidationException {

		Programa objeto = (Programa) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();

		ProgramaController controler = new ProgramaController();
		
		// The rule table is handed to the shared Validation helper together with an empty key
		// string.
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {

			
			private static final long serialVersionUID = 1L;

			{
				put("idUnidadeGestora",  Arrays.asList("14","=","N","1"));
				put("exercicio",  Arrays.asList("4","=","N","1"));
				put("bimestre",  Arrays.asList("1-2","=","N","1"));
				put("idPrograma",  Arrays.asList("4","=","N","1"));
				put("nome",  Arrays.asList("100","<=","-","1"));
				put("objetivo",  Arrays.asList("255","<=","-","1"));
				put("publicoAlvo",  Arrays.asList("255","<=","-","1"));
			}
		}, "");
		
		// Compared case-insensitively against a static field on RemessaContabil, which must
		// already be set when this runs; a null unit on the record skips this check.
		if ((objeto.getIdUnidadeGestora() != null)
		&& (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "+
					"'idUnidadeGestora' encontrado no arquivo XML '"+ object.getClass().getSimpleName() +"'; "+
					"'idUnidadeGestora' da chave de envio '"+ RemessaContabil.idUnidadeGestora +"'."));
		}
		
		// The duplicate lookup uses idPrograma, the unit and the remessa key, and the message
		// reads the bimestre and exercicio back from that key, for example "remessa: 2/2020".
		if(controler.existe(objeto.getIdPrograma(),objeto.getIdUnidadeGestora(),objeto.getChave()))
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já existe uma Programa cadastrada com os dados informados: "+
							"remessa: " + objeto.getChave().getBimestre() + "/"+objeto.getChave().getExercicio()+"; "+
							"Programa: " + objeto.getIdPrograma()+"; "+
							"Nome: " + objeto.getNome()+"."));
		}
		
		// Errors reach the caller only here, all at once, after every check has run.
		if(erros.size()>0)
			throw new ValidationException(erros);
	}
}
