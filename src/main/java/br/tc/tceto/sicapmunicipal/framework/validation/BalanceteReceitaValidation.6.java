package br.tc.tceto.sicapmunicipal.framework.validation;

/**
 * Each private builder returns one query whose rows are violations. FonteCorreta is a fixed label
 * for the expected resource, FonteUtilizada is the resource code actually recorded, and the last
 * column is the account code. An empty result means the rule found nothing for that exercicio and
 * bimestre.
 */
public class BalanceteReceitaValidation extends Validation {

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0204xxxxx a 0249xxxxx relacionado às seguintes contas:
	 * 		(1321001101029999, 1718059000000000, 2418051100000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0204, 0249]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0204_a_0249(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0204XXXXX a 0249XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		// The inner joins drop any BalanceteReceita row that lacks a matching account, InfoRemessa
		// or RecursoVinculado row. Such rows are never reported by any of these rules.
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		// Both int parameters are concatenated as decimal literals with no range check. A value
		// that matches no InfoRemessa row just gives an empty result, which reads as no violation.
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		// The '101' and 'A' filters are repeated verbatim in every builder. Changing them in one
		// builder makes that rule look at a different set of rows from the others.
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		// Account codes are compared as quoted strings, so all sixteen characters must match
		// exactly. A code stored with other padding or length is silently skipped.
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101029999', '1718059000000000', '2418051100000000') ");
		// BETWEEN is inclusive at both ends and compares idPrincipal as a number, so the label's
		// leading zero plays no part: 204 and 249 pass, 250 is reported. A row whose idPrincipal
		// is NULL makes NOT BETWEEN unknown and is never reported.
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 204 AND 249 ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0250xxxxx a 0297xxxxx relacionado às seguintes contas:
	 * 		(1728991199010000, 1740001101000000, 1760001101000000, 1770001102000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0250, 0297]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0250_a_0297(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0250XXXXX a 0297XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1728991199010000', '1740001101000000', '1760001101000000', "
				+ "'1770001102000000') ");
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 250 AND 297 ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0298xxxxx relacionado às seguintes contas: (1321001101120001,
	 * 1718102000000000, 1728102000000000, 1738102000000000, 1748101101000000, 2418102000000000, 2428102000000000, 2438102000000000,
	 * 8418102000000000, 8428102000000000, 8438102000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0298XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0298(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0298XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101120001', '1718102000000000', '1728102000000000', "
				+ "'1738102000000000', '1748101101000000', '2418102000000000', '2428102000000000', '2438102000000000', ");
		// This fragment closes the IN list opened by the previous append. When adding an account,
		// keep the trailing comma on the line before and the closing parenthesis here.
		sql.append("\t\t\t\t\t\t\t\t\t\t\t'8418102000000000', '8428102000000000', '8438102000000000') ");

		// This rule tests the text of the resource code, not idPrincipal, so the leading zero is
		// required. '029812345' passes, while '29812345' or '029912345' is reported. A NULL code
		// makes NOT LIKE unknown and is not reported.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0298%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0299xxxxx relacionado às seguintes contas: (1321001101110001,
	 * 2118011000000000, 2128011000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0299xxxxx'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0299(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0299XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101110001', '2118011000000000', '2128011000000000') ");

		sql.append("\t\tAND (r.idRecursoVinculado not like '0299%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0400xxxxx relacionado às seguintes contas:
	 * (1718040000000000, 1321001101030003, 2418040000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0400XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0400(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0400XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		// Unlike its siblings, this fragment has no leading space. It relies on the previous
		// fragment ending in a space to keep the column name and FROM apart, and dropping that
		// space yields invalid SQL.
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		// Same reliance as FROM above: the join line before it ends in a space, so WHERE does not
		// run into the table alias.
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1718040000000000', '1321001101030003', '2418040000000000') ");

		sql.append("\t\tAND (r.idRecursoVinculado not like '0400%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0401xxxxx relacionado às seguintes contas: (1321001101030002,
	 * 1718030000000000, 2418030000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0401XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0401(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0401XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101030002', '1718030000000000', '2418030000000000') ");

		sql.append("\t\tAND (r.idRecursoVinculado not like '0401%')  ");

		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0440xxxxx a 0449xxxxx relacionado às seguintes contas:
	 * (1728031000000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0440, 0449]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0440_a_0449(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0440XXXXX a 0449XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		// An IN list with a single value behaves like equality. More accounts can be added inside
		// the parentheses without changing the rest of the query.
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1728031000000000') ");

		// Same inclusive numeric test as the other range rules: 440 through 449 pass, 439 and 450
		// are reported.
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 440 AND 449  ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0400xxxxx ou 0401xxxxx relacionado às seguintes contas:
	 * (1738011100000000, 1928021100000000, 2428031000000000, 1718991101000000, 8428031000000000, 7928021100000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0400XXXXX' e '0401XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0400_ou_0401(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0400XXXXX ou 0401XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1738011100000000', '1928021100000000', '2428031000000000', "
				+ "'1718991101000000', '8428031000000000', '7928021100000000') ");

		// A row is reported only when its code starts with neither prefix, since NOT (a OR b) is
		// the same as "not like 0400 and not like 0401". Rewriting it as (NOT a OR NOT b) would
		// report every row, because no code can start with both prefixes.
		sql.append("\t\tAND NOT (r.idRecursoVinculado like '0400%' or r.idRecursoVinculado like '0401%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0498xxxxx relacionado às seguintes contas:
	 * (1321001101120002, 1718101000000000, 1728101000000000, 1738101000000000, 1738109101000000, 1748011000000000, 1748101102000000,
	 * 1768011100000000, 2418101000000000, 2428101000000000, 2438101000000000, 2448011000000000, 8418101000000000, 8428101000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0498xxxxx'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0498(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0498XXXXX' as FonteCorreta, ");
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
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101120002', '1718101000000000', '1728101000000000', "
				+ "'1738101000000000', '1738109101000000', '1748011000000000', ");
		// Second half of the IN list. The closing parenthesis at the end of this fragment ends the
		// list, and the following AND depends on it.
		sql.append(
				"\t\t\t\t\t\t\t\t\t\t\t'1748101102000000', '1768011100000000', '2418101000000000', "
						+ "'2428101000000000', '2438101000000000', '2448011000000000', '8418101000000000', '8428101000000000')  ");

		sql.append("\t\tAND (r.idRecursoVinculado not like '0498%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0499xxxxx relacionado às seguintes contas: (1321001101110002,
	 * 2118012000000000, 2128012000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0499XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0499(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0499XXXXX' as FonteCorreta, ");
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
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101110002', '2118012000000000', '2128012000000000') ");

		sql.append("\t\tAND (r.idRecursoVinculado not like '0499%') ");

		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0700xxxxx a 0749xxxxx relacionado às seguintes contas:
	 * (1718121100000000, 2418121100000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0700, 0749]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0700_a_0749(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0700XXXXX a 0749XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1718121100000000', '2418121100000000') ");

		// Inclusive range as in the other rules: 700 and 749 pass, 750 is reported even though it
		// belongs to the next rule's range.
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 700 AND 749  ");

		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0750xxxxx a 0797xxxxx relacionado às seguintes contas:
	 * (1728071100000000, 1728991102000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0750, 0797]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0750_a_0797(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0750XXXXX a 0797XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1728071100000000', '1728991102000000') ");

		// 750 through 797 pass, while 798 is reported here. That code is checked separately by
		// getSQLFonte0798 for its own account, so the two rules cover different accounts.
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 750 AND 797  ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0798xxxxx relacionado às seguintes contas: (1748101104000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0798xxxxx'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0798(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0798XXXXX' as FonteCorreta, ");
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
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1748101104000000') ");

		sql.append("\t\tAND (r.idRecursoVinculado not like '0798%') ");

		return sql.toString();

	}

}
