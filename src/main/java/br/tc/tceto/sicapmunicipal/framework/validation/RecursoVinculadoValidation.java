/*
 * Validates RecursoVinculado records of a remessa in two ways. validate checks a single record:
 * the size and type rules passed to the inherited helper, an idRecursoVinculado length that
 * depends on the exercise, an idUnidadeGestora matching the sending key, and that no equal record
 * is already stored. Its failures are gathered and thrown together in one ValidationException.
 * validaRegrRV1 works on a stored remessa: it queries every idRecursoVinculado referenced by
 * thirteen related tables for that exercise and bimestre, and tests each one against a regular
 * expression chosen by the exercise. Any failures become one Mensagem appended to the caller's
 * list.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validation subclass whose instance method checks one record and whose static members serve the
 * remessa-wide RV1 rule; the class declares no fields.
 */
public class RecursoVinculadoValidation extends Validation {


	/**
	 * Collects every failed check in a local list before throwing, so the caller sees all problems
	 * of the record at once instead of only the first.
	 */
	@Override
	public void validate(Object object) throws ValidationException {
		// Any other object type fails this cast with ClassCastException before any check runs.
		RecursoVinculado objeto = (RecursoVinculado) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		// A new controller is created on each call and is used here only for the duplicate lookup
		// further down.
		RecursoVinculadoController controler = new RecursoVinculadoController();
		// Keys are field names of RecursoVinculado, each paired with four strings; the inherited
		// validaTamanhoTipodadosObrigatorio decides what they mean.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			// The anonymous HashMap subclass is Serializable through HashMap, so it declares its
			// own serialVersionUID.
			private static final long serialVersionUID = 1L;
			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
				put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
				put("nome", Arrays.asList("100", "<=", "-", "1"));
				put("finalidade", Arrays.asList("255", "<=", "-", "0"));
				put("tipo", Arrays.asList("1", "=", "1-2-3", "0"));
			}

		}, "");
		// até 2021 o idRecursoVinculado possui 9 números; a partir de 2022, 14
		if (objeto.getExercicio()<=2021) {
			// A null id skips the length check. For exercise 2021, an id of 14 characters fails
			// here with the 9-number message.
			if (objeto.getIdRecursoVinculado() != null && objeto.getIdRecursoVinculado().length() != 9) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
						"O campo 'idRecursoVinculado' deve possuir 9 números. ' Remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; Recurso Vinculado: " + objeto.getIdRecursoVinculado() + "; Nome: " + objeto.getNome() + "."));
			}
		}else {
			// From 2022 on, a 9-character id fails this branch; for example exercise 2022 with id
			// length 9 gives the 14-number message.
			if (objeto.getIdRecursoVinculado() != null && objeto.getIdRecursoVinculado().length() != 14) {		
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
						"O campo 'idRecursoVinculado' deve possuir 14 números. ' Remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; Recurso Vinculado: " + objeto.getIdRecursoVinculado() + "; Nome: " + objeto.getNome() + "."));		
			}
		}

		// The comparison ignores letter case and is made against the static key value set
		// elsewhere in RemessaContabil, so that value must be filled before validation runs. A
		// null idUnidadeGestora is not reported by this check.
		if ((objeto.getIdUnidadeGestora() != null) && (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
		}

		// Rejects a record when the controller finds one already stored with the same id, unidade
		// gestora and chave, which stops duplicates within the same remessa.
		if (controler.existe(objeto.getIdRecursoVinculado(), objeto.getIdUnidadeGestora(), objeto.getChave())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe uma Recurso Vinculado cadastrada com os dados informados: " + "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; Recurso Vinculado: " + objeto.getIdRecursoVinculado() + "; Nome: " + objeto.getNome() + "."));
		}

		// Errors are thrown only after every check has run; a record with no problems returns
		// normally.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}

	
	/**
	 * Expressão regular de validação do idRecursoVinculado para exercícios anteriores a 2024:
	 * poder, fonte, destinação e sequencial de 6 dígitos.
	 * 
	 * @return
	 */
	protected static String regexPatternIdRecursoVinculado() {
		 // bloco01 -> blocoSinglePoder
		 String bloco01 = "^([1|2|9]{1})";		 
		 //bloc02 -> blocoFontenBloco
		 String bloco02 = "((50[0-2])|"
		 		+ "(54[0-4])|"
		 		+ "(55[0-3])|"
		 		+ "(569)|"
		 		+ "(57[0-6])|"
		 		+ "(599)|"
		 		+ "(60[0-5])|"
		 		+ "(62[12])|"
		 		+ "(63[1-6])|"
		 		+ "(659)|"
		 		+ "(66[0-2])|"
		 		+ "(665)|"
		 		+ "(669)|"
		 		+ "(70[0-9])|"
		 		+ "(71[0-9])|"
		 		+ "(72[01])|"
		 		+ "(749)|"
		 		+ "(75[0-9])|"
		 		+ "(76[01])|"
		 		+ "(799)|"
		 		+ "(80[0-2])|"
		 		+ "(86[0-2])|"
				+ "(869)|"
		 		+ "(880)|"
		 		+ "(898)|"
		 		+ "(899)|"		 		
		 		+ "){3}";
		 
		 //bloco03 -> blocoDestinacao
		 String bloco03 = "((0000)|(100[12])|(1070)|(901[0-9])|(1111)|(1121)|(2111)|(2121)|(9020)|(3110)|(3120)|(3210)|(3220)|){4}";
		 // The six-digit sequential block ends with $, and bloco01 starts with ^, so the whole id
		 // string must fit the pattern, not just a part of it.
		 String bloco04 = "\\d{6}$";
		 // Blocks are joined in fixed order: leading class, fonte block, destinação block and
		 // sequential. Changing the order changes which ids are accepted.
		 return bloco01 + bloco02 + bloco03 + bloco04;
	}
	
	
	/**
	 * Expressão regular de validação do idRecursoVinculado a partir do exercício de 2024:
	 * poder, fonte, destinação e sequencial de 6 dígitos.
	 * 
	 * @return
	 */
	protected static String regexPatternIdRecursoVinculado2024() {
		 // bloco01 -> blocoSinglePoder
		 String bloco01 = "^([1|2|9]{1})";		 
		 //bloc02 -> blocoFontenBloco
		 String bloco02 = "((50[0-3])|"
		 		+ "(54[0-5])|"
		 		+ "(55[0-3])|"
		 		+ "(569)|"
		 		+ "(57[0-6])|"
		 		+ "(599)|"
		 		+ "(60[0-5])|"
		 		+ "(62[12])|"
		 		+ "(63[1-6])|"
		 		+ "(659)|"
		 		+ "(66[0-2])|"
		 		+ "(665)|"
		 		+ "(669)|"
		 		+ "(70[0-9])|"
		 		+ "(71[0-9])|"
		 		+ "(72[01])|"
		 		+ "(721)|"
		 		+ "(747)|"
		 		+ "(749)|"
		 		+ "(75[0-9])|"
		 		+ "(76[01])|"
		 		+ "(799)|"
		 		+ "(80[0-2])|"
		 		+ "(804)|"
		 		+ "(86[0-2])|"
				+ "(869)|"
		 		+ "(880)|"
		 		+ "(898)|"
		 		+ "(899)|"		 		
		 		+ "){3}";
		 
		 //bloco03 -> blocoDestinacao
		 String bloco03 = "((0000)|(100[12])|(1070)|(9010)|(901[6-9])|(1111)|(1121)|(2111)|(2121)|(9020)|"
		 		+ "(3101)|(311[0-1])|(312[0-1])|(3130)|(3130)|(3140)|(320[1-2])|(321[0-1])|(3220)|(5001)|){4}";
		 // Same closing block as the older pattern: six digits anchored at the end of the id.
		 String bloco04 = "\\d{6}$";
		 // Differs from regexPatternIdRecursoVinculado only in the lists: it adds fontes such as
		 // 503, 545, 747 and 804, and uses a different set of destinação codes. The joining order
		 // is unchanged.
		 return bloco01 + bloco02 + bloco03 + bloco04;
	}
	
	
		
	/**
	 * 
	 * 	Implementação da regra RV1 do Guia de Validações.
	 * 	Conteúdo do campo "idRecursoVinculado".
	 *  
	 * @param remessa
	 */
	public static void validaRegrRV1(InfoRemessa remessa, List<Mensagem> erros){
		// Remessas before 2022 are checked only when bimestre is 0; for example 2021/3 returns at
		// once, while 2021/0 and any 2022 remessa go on.
		if ( (remessa.getExercicio() < 2022) && (remessa.getBimestre() != 0) ) {
				return;
		}
		
		// Failures are errors when isRemessaMaiorIgualQue(2022, 0) holds and warnings otherwise.
		// Because of the guard above, a pre-2022 remessa that reaches this point has bimestre 0.
		Mensagem.Tipo tipoMensagem = (remessa.isRemessaMaiorIgualQue(2022, 0)) ? Mensagem.ERRO : Mensagem.AVISO;
		StringBuffer mensagem;
	
		// Builds one native query that unions, for each table that references RecursoVinculado by
		// id, the fonte id, its name and the file name, all limited to the same chave and to the
		// remessa's exercise and bimestre.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	t.idRecursoVinculado, ");
		sql.append("	t.nome, ");
		sql.append("	t.arquivo ");
		sql.append("FROM  ");
		sql.append("( ");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'LoaReceita.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	LoaReceita lr ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = lr.chave ");
		sql.append("	AND lr.idRecursoVinculado = rv.id ");
		// Only rows whose tipoNivelConta is 'A' count for LoaReceita; the same filter is applied
		// to BalanceteReceita and Receita, while the other tables are taken whole.
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		// Exercise and bimestre are concatenated into the SQL text as the numbers returned by the
		// InfoRemessa getters.
		sql.append("	AND ir.exercicio = " + remessa.getExercicio() + " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre() + " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'LoaDespesa.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	LoaDespesa ld ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = ld.chave ");
		sql.append("	AND ld.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio() + " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre() + " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'BalanceteReceita.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	BalanceteReceita br ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = br.chave ");
		sql.append("	AND br.idRecursoVinculado = rv.id ");
		sql.append("	AND br.tipoNivelConta = 'A' ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio() + " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre()+ " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'BalanceteDespesa.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	BalanceteDespesa bd ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = bd.chave ");
		sql.append("	AND bd.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre() + " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'ReceitaDespesaExtraOrcamentaria.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	ReceitaDespesaExtraOrcamentaria x ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = x.chave ");
		sql.append("	AND x.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre() + " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'Transferencia.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	Transferencia x ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = x.chave ");
		sql.append("	AND x.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre()+ " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'DecretoAlteracaoOrcamentaria.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	DecretoAlteracaoOrcamentaria x ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = x.chave ");
		sql.append("	AND x.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre()+ " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'Receita.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	Receita x ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = x.chave ");
		sql.append("	AND x.idRecursoVinculado = rv.id ");
		sql.append("	AND x.tipoNivelConta = 'A' ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre()+ " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'Empenho.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	Empenho x ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = x.chave ");
		sql.append("	AND x.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre()+ " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'DepositoPagamento.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	DepositoPagamento x ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = x.chave ");
		sql.append("	AND x.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre()+ " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'PagamentoFinanceiro.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	PagamentoFinanceiro x ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = x.chave ");
		sql.append("	AND x.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre()+ " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'ContaDisponibilidade.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	ContaDisponibilidade x ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = x.chave ");
		sql.append("	AND x.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre()+ " ");
		sql.append("	");
		sql.append("UNION ALL ");
		sql.append("	");
		sql.append("SELECT ");
		sql.append("	rv.idRecursoVinculado, ");
		sql.append("	rv.nome, ");
		sql.append("	'Convenio.xml' AS arquivo ");
		sql.append("FROM ");
		sql.append("	RecursoVinculado rv, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	Convenio x ");
		sql.append("WHERE ");
		sql.append("	ir.chave = rv.chave ");
		sql.append("	AND ir.chave = x.chave ");
		sql.append("	AND x.idRecursoVinculado = rv.id ");
		sql.append("	AND ir.exercicio = "+ remessa.getExercicio()+ " ");
		sql.append("	AND ir.bimestre = "+ remessa.getBimestre()+ " ");
		sql.append("	");
		// The alias t is needed so the outer query can select and group the union's columns.
		sql.append(" ) t ");
		// Grouping keeps one row per id, name and file, so a fonte used many times in Empenho.xml
		// is listed once for that file. A fonte used in two files appears once for each file.
		sql.append("GROUP by t.idRecursoVinculado, t.nome, t.arquivo " );
		RecursoVinculadoController controller = new RecursoVinculadoController();
		// Each row is an Object array in the SELECT's column order: idRecursoVinculado, nome,
		// arquivo.
		List<Object[]> resultado = controller.listNative(sql.toString());
		
		// With no referenced fontes there is nothing to test, and the caller's list is left
		// unchanged.
		if( (resultado == null || resultado.isEmpty()) ) {
			return;
		}
		
		
		mensagem = new StringBuffer("RV1 - A Fonte analítica utilizada (idRecursoVinculado) não está em conformidade com a Portaria TCE/TO nº489/2021, publicada no B.O 2883.");
		mensagem.append(" \n Problema(s) encontrado(s): \n ");
		// The header length is saved so that a longer buffer later signals that at least one id
		// failed.
		int tamanhoMensagem = mensagem.length();
		
		Pattern pattern = null;
		// Exercise 2024 and later use the newer code lists; 2022 and 2023, as well as earlier
		// bimestre-0 remessas, use the older pattern.
		if (remessa.getExercicio() >= 2024) {
			pattern = Pattern.compile(regexPatternIdRecursoVinculado2024(), Pattern.CASE_INSENSITIVE);
		}else {
			pattern = Pattern.compile(regexPatternIdRecursoVinculado(), Pattern.CASE_INSENSITIVE);
		}	
		
		
		// Every returned row is tested; the loop does not stop at the first failure, so the
		// message lists all failing ids.
		for (Object[] objects : resultado) {
			
			// The id is cast from column 0 as a String, matching the first column of the query.
			String idRecursoVinculado = (String) objects[0];
			// Because the pattern is anchored with ^ and $, find here succeeds only when the
			// entire id fits the pattern.
			Matcher matcher = pattern.matcher(idRecursoVinculado);
			
			// a mensagem só é construída caso o idRecursoVinculado não aprove a regexp
			if (!matcher.find()) {
				// Each failing row adds one line with id, name and the file it came from; for
				// example two rows failing out of five give two lines after the header.
				mensagem.append("\n idRecursoVinculado: " + idRecursoVinculado);
				mensagem.append(", nome: " + (String) objects[1]);
				mensagem.append(", arquivo relacionado: " + (String) objects[2]);
			}
		}
		
		// ocorreram erros - tamanho alterado
		if (tamanhoMensagem != mensagem.length()) {
			// Only one Mensagem is added however many ids failed, labelled "RecursoVinculado" and
			// typed as error or warning by the rule above.
			erros.add(new Mensagem("RecursoVinculado", tipoMensagem, mensagem.toString()));
		} 
		
		
	}
	

}
