package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteReceitaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import java.util.List;

/**
 * BalanceteReceita validation rules. They check that realized revenue is recorded under the
 * resource source each account requires.
 */
public class BalanceteReceitaValidation extends Validation {
	
    /**
     * BR11 combines one SELECT per source group into a single UNION ALL query. It adds at most one
     * message to erros, listing every account whose source does not match.
     */
    private static void validaRegraBR11Versao2023(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
		
		// Progress label shown while this rule runs.
		ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita - BR11");
		
		// Severity depends only on the fiscal year: 2022 and later report ERRO, earlier years only
		// AVISO. The rule and the query are the same in both cases.
		Mensagem.Tipo tipoMensagem = (remessa.getExercicio() >= 2022) ? Mensagem.ERRO : Mensagem.AVISO;
		
		// Every fragment must return three string columns in the order expected source, used
		// source, account id. UNION ALL needs matching column counts, and the loop below reads
		// positions 0 to 2.
		StringBuffer sqlQuery = new StringBuffer();
		
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX500(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		// Each fragment after the first is preceded by exactly one " UNION ALL ". A new fragment
		// must keep this pairing, or the query will not parse.
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX501ouFonteX751(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX540(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX541(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX542(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX543(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX544(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX550(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX551(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX552(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX553(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX569(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX570(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX571(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX574(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX575(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX576(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX599(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		// Exactly one of the two X600 variants is appended. This gives the preceding UNION ALL a
		// single operand. Remessas at or beyond (2023, 7), as judged by isRemessaMaiorIgualQue,
		// use the _2023_4 variant.
		if (remessa.isRemessaMaiorIgualQue(2023, 7)){
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX600_2023_4(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		} else{
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX600(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		}
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX601(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX621(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX622(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX631(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX632(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		

		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX634(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX636(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX659Versao2023(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX660(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX661(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX665(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX700(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX700ou665(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX701(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
				
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX704Versao2023(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX706(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX709(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX712(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX713(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX714(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX718(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX719(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX750(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX754(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX755aX756(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		// From (2023, 0) on, a single combined fragment replaces the three older 800/801/802
		// fragments. The else branch joins its three fragments with its own separators.
		if (remessa.isRemessaMaiorIgualQue(2023, 0)){
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX800ouX801ouX802_2023(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		} else{
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX800ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
			
			
			sqlQuery.append(" UNION ALL ");
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX800ouX801ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
			
			sqlQuery.append(" UNION ALL ");
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX8001111ouX8001121ouX8012111ouX8012121ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
			
			
		}
		
				
		// Runs the whole union as one native query. Each returned row is one account whose used
		// source differs from the expected one.
		List<Object[]> resultado = new BalanceteReceitaController().listNative(sqlQuery.toString());
		
		// No rows means every checked account used its expected source, so no message is added.
		if (resultado == null || resultado.isEmpty()){
			return;
		}
		
		// Fixed header of the BR11 message. The per-row lines are appended after it.
		String mensagem = "Regra: BR11 - A Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas com 1, 2, 7, 8 devem ser " +
					"\n\tiguais ao das seguintes contas detalhadas no Balancete da Receita : \n";
		
		String mensagemRegra = "";
		for(Object[] objects : resultado){
			// The casts require string columns. A non-string value throws ClassCastException, and
			// a null value is printed as "null".
			String fonteCorreta = (String) objects[0];
			String fonteUtilizada = (String) objects[1];
			String idContaReceitaOrcamentaria = (String) objects[2];
			// Each mismatch becomes one line, so all BR11 problems are reported in a single
			// message rather than one per row.
			mensagemRegra += "\n Fonte Correta: " + fonteCorreta + ", Fonte Utilizada: " + fonteUtilizada + ", Conta Receita Or\u00e7ament\u00e1ria: " + idContaReceitaOrcamentaria;
			
		}
		
		// Every row appends text, so this holds whenever the result was non-empty.
		if (mensagemRegra != null && !mensagemRegra.trim().equals("")){
			erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem + mensagemRegra));
		}
	}
    
    /**
     * Builds one SELECT in the same three-column shape as the BR11 fragments. It flags analytic
     * '101' rows of the listed revenue accounts whose source falls outside the 0020 family. The
     * year and bimestre are ints, so they are concatenated without quotes.
     */
    private static String getSQLFonte0020(int exercicio, int bimestre){
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append(" \t'0020XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		// Only rows with operation type '101' and level 'A' are compared. Other rows of the same
		// account are ignored.
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ( ");
		sql.append("\t\t\t'1112011102000000', '1112011202000000', '1112011302000000', '1112011402000000', '1113031101020000', '1113031101050000', '1113031101080000', '1113031101110000',  ");
		sql.append("\t\t\t'1113031102020000', '1113031202000000', '1113031302000000', '1113031402000000', '1113034101020000', '1118011102000000', '1118011202000000', '1118011302000000',  ");
		sql.append("\t\t\t'1118011402000000', '1118014102000000', '1118014202000000', '1118014302000000', '1118014402000000', '1118023102000000', '1118023202000000', '1118023302000000',  ");
		sql.append("\t\t\t'1118023402000000', '1118024102000000', '1718012102000000', '1718013102000000', '1718014102000000', '1718015102000000', '1718018102000000', '1718061102000000',  ");
		sql.append("\t\t\t'1728011102000000', '1728012102000000', '1728013102000000', '1922991108000000 ', '7922991108000000' ) ");
		// A source passes only if it starts with '0020' and not with '002085'. For example,
		// '002001000' passes, while '002085123' and '001500000' are both returned as wrong.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0020%' or r.idRecursoVinculado like '002085%')  ");
		
		return sql.toString();
	}
	
	/**
	 * Only account '1321001101020001' is checked here. Its source must start with '002085', so the
	 * wider '0020' prefix is not enough.
	 */
	private static String getSQLFonte002085(int exercicio, int bimestre){
		
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("\t\t'002085XXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		// Same joins and filters as the 0020 fragment. Only the account list and the source test
		// differ.
		sql.append(" \tAND c.idContaReceitaOrcamentaria in ('1321001101020001') ");
		sql.append(" \tAND (r.idRecursoVinculado not like '002085%')  ");
		
		return sql.toString();
	}
	
	private static String getSQLFonte0030(int exercicio, int bimestre){
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT  ");
		
		// From 2022 on, the expected source is the exact code '003000000'. Before that, any code
		// starting with '0030' is accepted. The label and the filter below must change together.
		if (exercicio >= 2022){
			sql.append("\t\t'003000000' as FonteCorreta, ");
		} else{
			sql.append("\t\t'0030XXXXX' as FonteCorreta, ");
		}
		
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		// Accounts whose realized revenue must use the 0030 source. The label above names the code
		// reported to the user.
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101020002', '1718012103000000', '1718015103000000', '1718061103000000', '1728011103000000', '1728012103000000', '1728013103000000', '1758011100000000') ");
		
		if (exercicio >= 2022){
			// NOT LIKE without a wildcard acts as plain inequality, so any source other than
			// exactly '003000000' is reported.
			sql.append("\t\tAND (r.idRecursoVinculado not like '003000000') ");
		} else{
			sql.append("\t\tAND (r.idRecursoVinculado not like '0030%') ");
		}
		
		return sql.toString();
	}
}
