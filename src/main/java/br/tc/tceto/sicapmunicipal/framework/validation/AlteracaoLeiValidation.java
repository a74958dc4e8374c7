package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.AlteracaoLeiController;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoLei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Checks one AlteracaoLei record and reports every problem found in a single ValidationException.
 */
public class AlteracaoLeiValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {
		
		// Any other type fails here with ClassCastException.
		AlteracaoLei objeto = (AlteracaoLei) object;

		List<Mensagem> erros = new ArrayList<Mensagem>();
		
		AlteracaoLeiController controler = new AlteracaoLeiController();
		
		// Validação de Campos
		// campo - tamanho - tipo dado (numérico, alfanumérico...)
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() { 
			// The rules map is an anonymous HashMap subclass, which is serializable and so
			// declares its own serialVersionUID.
			private static final long serialVersionUID = 1L;  
			{  
				// Each list follows the pattern noted above: size, comparison, type or allowed
				// values, then a flag that is '0' only for percentualCreditoAdicional, whose
				// absence is reported separately below. The empty last argument leaves these
				// messages without key details.
				put("idUnidadeGestora",Arrays.asList("14","=","N","1"));
				put("exercicio",Arrays.asList("4","=","N","1"));
				put("bimestre",Arrays.asList("1-2","=","N","1"));
				put("numeroLeiAlteracao",Arrays.asList("20","<=","-","1"));
				put("dataPublicacaoLeiAlteracao",Arrays.asList("10","=","data","1"));
				put("lei", Arrays.asList("2", "=", "01-02-03", "1"));
				put("percentualCreditoAdicional",Arrays.asList("-","<=","valor0-100","0"));
				put("sinal",Arrays.asList("1","=","+-menos","1"));
			}},"");
	
		//Regra2 - sinal - Informar o valor da alteração com sinal '+' para suplementação ou '-' para anulação de crédito
		//Validação sendo feita juntamente com a validação de campos

		
		
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) 
			
			//Validação: Regra 1 - idUnidadeGestora Unidade gestora proprietária da chave de envio – O conteúdo deste campo deve ser igual à unidade gestora da chave de envio / autenticação
			
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
						  		   Mensagem.ERRO,
					  		       "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
					  		       + "'idUnidadeGestora' encontrado no arquivo XML '"+object.getClass().getSimpleName()+"'; 'idUnidadeGestora' da chave de envio '"+RemessaContabil.idUnidadeGestora
					  		       + "'. Chave: "+ objeto.getChave().getBimestre() + "/"+ objeto.getChave().getExercicio() + "."));
		
		// Checked whatever the earlier checks found, so one record can yield several messages.
		if (controler.existe(objeto))
			
			//Validação: Regra1 e Regra5 - Não pode ter mais de um registro com o conjunto de chaves: idUnidadeGestora, exercicio e bimestre
			
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "Já existe uma Alteração Lei cadastrada com os dados informados: remessa: "
					  				+ objeto.getChave().getBimestre() + "/"+ objeto.getChave().getExercicio() + "."));
	
		
		//Regra4: o campo 'percentualCreditoAdicional' deve ser preenchido no arquivo XML
		if (objeto.getPercentualCreditoAdicional() == null)			
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
					   			   Mensagem.ERRO,
					   			   "O campo 'percentualCreditoAdicional' deve ser informado no arquivo XML."));
	
		// Errors are collected first so the user sees all of them at once.
		if (erros.size() > 0)
			throw new ValidationException(erros);
	}

}
