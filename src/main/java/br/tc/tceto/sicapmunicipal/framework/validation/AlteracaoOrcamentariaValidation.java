/*
 * Checks one AlteracaoOrcamentaria record and reports every broken rule at once. validate first
 * builds a key description in the chave field, which is appended to every message so the record
 * can be located. It hands field size, type and presence checks to the inherited static helper,
 * then runs its own checks in turn: ownership against the shared RemessaContabil.idUnidadeGestora,
 * a duplicate lookup through a new controller, one lookup per related identifier, and a prefix
 * rule on idRecursoVinculado. Messages collect in a local list, and if any were added a single
 * ValidationException carries them all.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.AlteracaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoOrcamentaria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AlteracaoOrcamentariaValidation extends Validation {

	/**
	 * Holds the key description of the record being validated. It is overwritten at the start of
	 * every validate call and read only within that call, so between calls it keeps whatever the
	 * last record left.
	 */
	private String chave = null;
	
	@Override
	public void validate(Object object) throws ValidationException {
		// Any other type fails here with ClassCastException before any check runs.
		AlteracaoOrcamentaria objeto = (AlteracaoOrcamentaria) object;
		AlteracaoOrcamentariaController controller = new AlteracaoOrcamentariaController();
		List<Mensagem> erros = new ArrayList<Mensagem>();
	
		// Validação de Campos
		// campo - tamanho - tipo dado (numérico, alfanumérico...)
		
		chave = " Chave: "
				+ "idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; "
				+ "bimestre - " + objeto.getChave().getBimestre() + "; "
				+ "exercicio - " + objeto.getChave().getExercicio() + "; "
				+ "idOrgao - " + objeto.idOrgao + "; "
				+ "idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "; "
				+ "idFuncao - " + objeto.idFuncao + "; "
				+ "idSubFuncao - " + objeto.idSubFuncao + "; "
				+ "idPrograma - " + objeto.idPrograma + "; "
				+ "idProjetoAtividade - " + objeto.idProjetoAtividade + "; "
				+ "idRubrica - " + objeto.idRubricaDespesa + "; "
				+ "idRecursoVinculado - " + objeto.idRecursoVinculado + ";"				
				+ "numeroDocumento - " + objeto.getNumeroDocumento() + "; "
				+ "dataDocumento - " + (objeto.getDataDocumento() == null ? null : objeto.getDataDocumento().toString()) + "; "
				+ "dataAlteracao - " + (objeto.getDataAlteracao() == null ? null : objeto.getDataAlteracao().toString()) + "; "
				+ "numeroAlteracao - " + objeto.getNumeroAlteracao() + "; "
				+ "sinal - " + objeto.getSinal() + ". ";
		
		// Each entry maps a field name to four strings: a size, a comparison ("=" or "<="), a type
		// code such as "N", "data", "-" or "+-menos", or a list of allowed codes joined by "-",
		// and a final "1" that every field here carries. The map is built with an anonymous
		// HashMap subclass and an instance initializer, which is why it declares a
		// serialVersionUID. The chave text is passed along with it.
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() { 
			private static final long serialVersionUID = 1L;  
			{  
				put("idUnidadeGestora",Arrays.asList("14","=","N","1"));
				put("exercicio",Arrays.asList("4","=","N","1"));
				put("bimestre",Arrays.asList("1-2","=","N","1"));
				put("idOrgao",Arrays.asList("2","=","N","1"));
				put("idUnidadeOrcamentaria",Arrays.asList("4","=","N","1"));
				put("idFuncao",Arrays.asList("2","=","N","1"));
				put("idSubFuncao",Arrays.asList("3","=","N","1"));
				put("idPrograma",Arrays.asList("4","=","N","1"));
				put("idProjetoAtividade",Arrays.asList("4","=","N","1"));
				put("idRubricaDespesa",Arrays.asList("16","=","N","1"));
				put("idRecursoVinculado",Arrays.asList("14","<=","N","1"));
				put("numeroDocumento",Arrays.asList("5","<=","-","1"));
				put("dataDocumento",Arrays.asList("10","=","data","1"));
				put("dataAlteracao",Arrays.asList("10","=","data","1"));
				put("numeroAlteracao",Arrays.asList("5","<=","-","1"));
				// The allowed codes are the two-digit values 01 through 19.
				put("tipoAlteracao",Arrays.asList("2","=","01-02-03-04-05-06-07-08-09-10-11-12-13-14-15-16-17-18-19","1"));
				put("valorAlteracao",Arrays.asList("-","=","-","1"));
				put("sinal",Arrays.asList("1","=","+-menos","1"));
			}},chave);
		

		// Skipped when idUnidadeGestora is null; otherwise case is ignored in the comparison. A
		// mismatch adds an error but does not stop the later checks.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
						  		   Mensagem.ERRO,
					  		       "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
					  		       + "'idUnidadeGestora' encontrado no arquivo XML '"+object.getClass().getSimpleName()+"'; 'idUnidadeGestora' da chave de envio '"+RemessaContabil.idUnidadeGestora
					  		       + "'."
					  		       + chave));
		}

		// Asks a new controller whether a matching record already exists. A match adds a duplicate
		// error, again without stopping the remaining checks.
		if (controller.existe(objeto)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "Já há um registro de Alteração Orcamentária com o conjunto de chaves a seguir: idUnidadeGestora - "
				  					+ chave));
		}
		
		// Validação: Regra6 - idOrgao - validar na relacional Orgao.xml
		if (!objeto.idOrgao.isEmpty() && objeto.getOrgao() == null) {
			// Each relational check below follows the same pattern. An empty identifier skips it,
			// and a non-empty one is an error only when the record's matching getter returns null,
			// which the message reports as not found in the related file.
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "Órgão inserido na Alteração Orcamentária não foi encontrado no arquivo relacional Orgao: idOrgao - "
				  					+ objeto.idOrgao + "."
				  					+ chave));
		}		
		
		// Validação: Regra6 - idUnidadeOrcamentaria - validar na relacional UnidadeOrcamentaria.xml
		if (!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "Unidade Orçamentária inserida na Alteração Orcamentária não foi encontrada no arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - "
				  					+ objeto.idUnidadeOrcamentaria + "."
				  					+ chave));
		}
		
		// Validação: Regra6 - idFuncao - validar na relacional Funcao.xml
		if (!objeto.idFuncao.isEmpty() && objeto.getFuncao() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "A Função inserida na Alteração Orçamentária não foi encontrada no arquivo relacional Funcao: idFuncao - "
				  					+ objeto.idFuncao + "."
				  					+ chave));
		}
		
		// Validação: Regra6 - idSubFuncao - validar na relacional SubFuncao.xml
		if (!objeto.idSubFuncao.isEmpty() && objeto.getSubFuncao() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "A Subfunção inserida na Alteração Orçamentária não foi encontrada no arquivo relacional SubFuncao: idSubFuncao - "
				  					+ objeto.idSubFuncao + "."
				  					+ chave));
		}
		
		// Validação: Regra6 - idPrograma - validar na relacional Programa.xml
		if (!objeto.idPrograma.isEmpty() && objeto.getPrograma() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "O Programa inserido na Alteração Orçamentária não foi encontrado no arquivo relacional Programa: idPrograma - "
				  					+ objeto.idPrograma + "."
				  					+ chave));
		}	
		
		// Validação: Regra6 - idProjetoAtividade - validar na relacional ProjetoAtividade.xml
		if (!objeto.idProjetoAtividade.isEmpty() && objeto.getProjetoAtividade() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "O Projeto Atividade inserido no " + " Alteração Orçamentária não foi encontrada no arquivo relacional ProjetoAtividade: idProjetoAtividade - "
				  					+ objeto.idProjetoAtividade + "."
				  					+ chave));
		}		
		
		// Validação: Regra6 - idRubricaDespesa - validar na relacional RubricaDespesa.xml
		if (!objeto.idRubricaDespesa.isEmpty() && objeto.getRubricaDespesa() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "A Rúbrica Despesa inserida na Alteração Orçamentária não foi encontrada no arquivo relacional RubricaDespesa: idRubricaDespesa - "
				  					+ objeto.idRubricaDespesa + "."
				  					+ chave));
		}	
		
		// Validação: Regra6 - idRecursoVinculado - validar na relacional RecursoVinculado.xml
		if (!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "O Recurso Vinculado inserido na Alteração Orçamentária não foi encontrado no arquivo relacional RecursoVinculado: idRecursoVinculado - "
				  					+ objeto.idRecursoVinculado + "."
				  					+ chave));
		}		
		
		//Regra 4 - idRecursoVinculado - O código do recurso vinculado não pode começar com '0000' ou ser igual a '000000000'
		if ((objeto.idRecursoVinculado != null && objeto.idRecursoVinculado.startsWith("0000")) || objeto.idRecursoVinculado.equalsIgnoreCase("000000000")) {
			// The prefix test already covers "000000000", since that string begins with "0000".
			// For example, "0000123" and "000000000" both add the error, while "0001000" does not.
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",
								   Mensagem.ERRO,
								   "O Recurso Vinculado inserido no '"+objeto.getClass().getSimpleName()+"' não pode começar com '0000' ou ser igual a '000000000' conforme a Regra 4 do layout: idRecursoVinculado - "
				  					+ objeto.idRecursoVinculado + "."
				  					+ chave));
		}
						
		// Collected errors are thrown together only here; a record with no findings returns
		// normally.
		if (erros.size() > 0)
			throw new ValidationException(erros);

	}

}
