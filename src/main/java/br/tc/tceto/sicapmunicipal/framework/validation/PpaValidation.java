/*
 * Checks one Ppa record and throws a single ValidationException listing every rule it breaks.
 * After the size and type checks, it compares the unit with RemessaContabil.idUnidadeGestora,
 * rejects a duplicate key, requires a physical target for each year that has a financial target,
 * and checks that each non-empty related id resolves to its linked record.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.PpaController;
import br.tc.tceto.sicapmunicipal.framework.model.Ppa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PpaValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {

		Ppa objeto = (Ppa) object;
		PpaController controller = new PpaController();
		List<Mensagem> erros = new ArrayList<Mensagem>();

		// For unidadeMedida, the third entry lists the allowed codes 01 through 17, separated by
		// hyphens. For the meta fields the operator is >=.
		Validation.validaTamanhoTipodadosObrigatorio(objeto,	
		new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;			

			{				
				//campo 	= ( TAMANHO_CAMPO, OPERADOR_TAMANHO, TIPO_DADOS, OBRIGATORIO );
				this.put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				this.put("exercicio",Arrays.asList("4", "=", "N", "1"));
				this.put("idOrgao", Arrays.asList("2", "=", "-", "1"));	
				this.put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
				this.put("idPrograma", Arrays.asList("4", "=", "N", "1"));	
				this.put("idProjetoAtividade",Arrays.asList("4", "=", "N", "1"));
				this.put("metaFisica1Ano",Arrays.asList("-", ">=", "-", "1"));	
				this.put("metaFisica2Ano", Arrays.asList("-", ">=", "-", "1"));
				this.put("metaFisica3Ano", Arrays.asList("-", ">=", "-", "1"));
				this.put("metaFisica4Ano", Arrays.asList("-", ">=", "-", "1"));	
				this.put("metaFisicaTotal",Arrays.asList("-", ">=", "-", "1"));	
				this.put("metaFinanceira1Ano", Arrays.asList("-", ">=", "-", "1"));
				this.put("metaFinanceira2Ano", Arrays.asList("-", ">=", "-", "1"));	
				this.put("metaFinanceira3Ano", Arrays.asList("-", ">=", "-", "1"));
				this.put("metaFinanceira4Ano", Arrays.asList("-", ">=", "-", "1"));
				this.put("metaFinanceiraTotal", Arrays.asList("-", ">=", "-", "1"));		
				this.put("unidadeMedida", Arrays.asList("2", "=", "01-02-03-04-05-06-07-08-09-10-11-12-13-14-15-16-17", "1"));	//lista de valores permitidos
			};

		}, "");

		// This key text is appended to every message below except the duplicate one, which spells
		// out the same fields itself.
		String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - "
				+ objeto.getChave().getBimestre() + "; exercicio - " + objeto.getChave().getExercicio() + "; idOrgao - "
				+ objeto.idOrgao + "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "; idPrograma - "
				+ objeto.idPrograma + "; idProjetoAtividade - " + objeto.idProjetoAtividade + ".";
		
		
		// A null idUnidadeGestora skips the check; otherwise the comparison ignores case.
		if ( objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase( RemessaContabil.idUnidadeGestora )) {
		
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: " +
				    "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; " +
				    "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
		
		}		

		if (controller.existe(objeto)) {			
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já há um registro de PPA com o conjunto de chaves a seguir: idUnidadeGestora - "
							+ objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre()
							+ "; exercicio - " + objeto.getChave().getExercicio() + "; idOrgao - " + objeto.idOrgao
							+ "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "; idPrograma - "
							+ objeto.idPrograma + "; idProjetoAtividade - " + objeto.idProjetoAtividade + "."));				
		}

		// && binds tighter than ||, so each year is tested as a pair. Any one year with a nonzero
		// financial target and a zero physical target triggers a single message; for example,
		// metaFinanceira3Ano = 500 with metaFisica3Ano = 0 fails. The totals are not compared.
		if ( objeto.getMetaFinanceira1Ano().floatValue() != 0 && 
			 objeto.getMetaFisica1Ano().floatValue() == 0
		||
			 objeto.getMetaFinanceira2Ano().floatValue() != 0 && 
			 objeto.getMetaFisica2Ano().floatValue() == 0
		||
			 objeto.getMetaFinanceira3Ano().floatValue() != 0 && 
			 objeto.getMetaFisica3Ano().floatValue() == 0
		||
			 objeto.getMetaFinanceira4Ano().floatValue() != 0 && 
			 objeto.getMetaFisica4Ano().floatValue() == 0
		){								
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Se teve 'metaFinanceira' deve ter o correspondente 'metaFisica', " + 
							"ou seja, se 'metaFinanceira1Ano' for informado, deve-se informar também " + 
					        "'metaFisica1Ano', conforme Regra 1 do layout." + chave));	
		};
		

		// An empty idOrgao skips the lookup, and a null getOrgao() means no Orgao record was found
		// for that id. The three checks below follow the same pattern for their own ids.
		if (!objeto.idOrgao.isEmpty() && objeto.getOrgao() == null) {			
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Órgão inserido no PPA não foi encontrada no arquivo relacional Orgao: idOrgao - " + objeto.idOrgao + "." + chave));
		}

		if (!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Unidade Orçamentária inserido no PPA não foi encontrada no arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - "
							+ objeto.idUnidadeOrcamentaria + "." + chave));
		}

		if (!objeto.idPrograma.isEmpty() && objeto.getPrograma() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Programa inserido no PPA não foi encontrada no arquivo relacional Programa: idPrograma - "
							+ objeto.idPrograma + "." + chave));
		}

		if (!objeto.idProjetoAtividade.isEmpty() && objeto.getProjetoAtividade() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Projeto Atividade inserido no PPA não foi encontrada no arquivo relacional ProjetoAtividade: idProjetoAtividade - "
							+ objeto.idProjetoAtividade + "." + chave));
		}


		// Messages accumulate across all the checks above, so one throw reports every failure
		// together.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}
}
