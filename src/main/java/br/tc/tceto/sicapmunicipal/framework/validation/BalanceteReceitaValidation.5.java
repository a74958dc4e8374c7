package br.tc.tceto.sicapmunicipal.framework.validation;

/**
 * Builds the SQL text that checks revenue balance entries against
 * the expected linked resource source for each source code.
 */
public class BalanceteReceitaValidation
	extends Validation
{

	/**
	 * Returns SQL that lists the revenue balance entries for the given exercicio and bimestre
	 * whose account is one of the listed codes but whose linked source does not start with 0040.
	 * An empty result means every such entry uses the expected source.
	 */
	private static String getSQLFonte0040(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT  ");
		// This literal is repeated unchanged in every returned row to label the expected source.
		// Its first four characters mirror the prefix in the NOT LIKE filter below.
		sql.append("		'0040XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		// The trailing space of the previous fragment is what separates
		// c.idContaReceitaOrcamentaria from FROM here. Without it the text becomes
		// c.idContaReceitaOrcamentariaFROM. Every fragment must keep a leading or trailing space.
		sql.append("FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		// Entries are tied to the period through InfoRemessa, so an entry whose chave has no
		// InfoRemessa row is never checked. Several InfoRemessa rows sharing a chave with the same
		// exercicio and bimestre repeat the entry in the result.
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		// The inner join drops any balance entry whose idRecursoVinculado is null or has no
		// RecursoVinculado row. Such entries are never reported, even though they carry no source
		// at all.
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		// exercicio and bimestre are ints, so the appended text is only digits, with a leading
		// minus sign for negative values. It is not quoted in the SQL.
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		// Only rows with this operation type and account level are checked. Entries with other
		// values never appear in the result, whatever their source.
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		// Codes are compared as quoted strings, so each must match the stored value exactly, all
		// 16 characters. Listing a code twice has no effect on the result.
		sql.append("			  		'1112011104000000', '1112011204000000', '1112011304000000', '1113031101030000', '1113031101060000', '1113031101090000', '1113031101120000', '1113031102030000', ");
		sql.append("					'1113031203000000', '1113031303000000', '1113031403000000', '1113034101030000', '1118011103000000', '1118011203000000', '1118011303000000', '1118011403000000',  ");
		sql.append("					'1118014103000000', '1118014203000000', '1118014303000000', '1118014403000000', '1118023103000000', '1118023203000000', '1118023303000000', '1118023403000000',  ");
		sql.append("					'1118024103000000', '1321001101030001', '1718012104000000', '1718015104000000', '1718018103000000', '1718061104000000', '1728011104000000', '1728012104000000',  ");
		sql.append("					'1728013104000000', '1922991107000000', '7922991107000000') ");
		// NOT LIKE with a trailing % is a prefix test. A source passes when its first four
		// characters are 0040, whatever follows, so each returned row is a mismatch. Keep this
		// prefix equal to the first four characters of FonteCorreta.
		sql.append("		AND (r.idRecursoVinculado not like '0040%') ");

		return sql.toString();
	}

	/**
	 * Same query shape as the 0040 check; only the label, the account list and the expected 0050
	 * prefix differ. Keep the three result columns in this order in every builder, so a row reads
	 * the same whichever check produced it.
	 */
	private static String getSQLFonte0050(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0050XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		sql.append("			'1218011000000000', '1218012000000000', '1218013000000000', '1218020000000000', '1218040000000000', '1218014000000000', '1218015000000000', '1218016000000000', ");
		sql.append("			'1321004101000000', '1321004102000000', '1321004103000000', '1922030000000000', '1922991106000000', '1990011100000000', '1990031101000000', '1990031102000000',  ");
		sql.append("			'1990031200000000', '1990031300000000', '1990031400000000', '2213001105000000', '2220001106000000', '2990001199000000', '7218011000000000', '7218012000000000',  ");
		sql.append("			'7218013000000000', '7218020000000000', '7218030000000000', '7218040000000000', '7922031100000000', '7922991106000000', '7990011100000000', '7990031000000000',  ");
		sql.append("			'8213001105000000', '8220001106000000', '8990001199000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0050%') ");

		return sql.toString();
	}

	/**
	 * Checks only two accounts, both against the 0060 prefix.
	 */
	private static String getSQLFonte0060(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0060XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		sql.append("			'1718021100000000', '1728021100000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0060%') ");

		return sql.toString();
	}

	/**
	 * Checks accounts against the 0070 prefix. A balance entry matches at most one code in the
	 * list, so it yields at most one row per matching InfoRemessa row.
	 */
	private static String getSQLFonte0070(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0070XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		sql.append("				'1321001101050000', '2213001101000000', '2213001102000000', '2213001103000000', '2213001104000000', '2213001106000000', '2213001200000000', '2218010000000000', ");
		sql.append("				'2220001100000000', '2220001104000000', '2220001105000000', '2220001107000000', '2220001200000000', '2220001300000000', '2220001400000000', '2230001000000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0070%') ");

		return sql.toString();
	}
	
	/**
	 * For 0080 the account list depends on the period; see the branch below.
	 */
	private static String getSQLFonte0080(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0080XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		
		// Both operands of & are always evaluated, unlike &&, but neither has side effects, so the
		// result is the same. For exercicio 2021 with bimestre 4 or lower, including zero or
		// negative values, only the first account is checked. Every other year, and 2021 from
		// bimestre 5 on, checks both accounts.
		if (exercicio == 2021 & bimestre <= 4)
		{
			sql.append("		AND c.idContaReceitaOrcamentaria in ('1728014100000000') ");
		}
		else
		{
			sql.append("		AND c.idContaReceitaOrcamentaria in ('1728014100000000', '1718017100000000') ");
		}
		sql.append("		AND (r.idRecursoVinculado  not like '0080%') ");

		return sql.toString();
	}

	/**
	 * Checks three accounts against the 0090 prefix.
	 */
	private static String getSQLFonte0090(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0090XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1910011104000000', '1910011301000000', '1321001101070000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0090%') ");

		return sql.toString();
	}

	/**
	 * 0101, 0104 and 0105 each check a single account. Their codes differ only in the ninth and
	 * tenth digits, so each one must be placed in the right builder.
	 */
	private static String getSQLFonte0101(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0101XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1718991107000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0101%') ");

		return sql.toString();
	}

	private static String getSQLFonte0104(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0104XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1718991108000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0104%') ");

		return sql.toString();
	}

	private static String getSQLFonte0105(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0105XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1718991110000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0105%') ");

		return sql.toString();
	}

	/**
	 * Checks the 0123 prefix for eight accounts. Four begin with 1 and four begin with 7, and all
	 * are handled the same way.
	 */
	private static String getSQLFonte0123(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0123XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		sql.append("				'1240001101000000', '1240001201000000', '1240001301000000', '1240001401000000', '7240001100000000', '7240001200000000', '7240001300000000', '7240001400000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0123%') ");

		return sql.toString();
	}

	/**
	 * From 0200 to 0203 both account codes step up by one with each source. 0200 checks
	 * 1321001101020003 and 1718051000000000, and 0201 checks 1321001101020004 and
	 * 1718052000000000. 0202 also checks 1922012102000000.
	 */
	private static String getSQLFonte0200(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0200XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1321001101020003', '1718051000000000')  ");
		sql.append("		AND (r.idRecursoVinculado not like '0200%') ");

		return sql.toString();
	}
	
	private static String getSQLFonte0201(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();

		sql.append(" SELECT ");
		sql.append("		'0201XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1321001101020004', '1718052000000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0201%') ");

		return sql.toString();
	}

	private static String getSQLFonte0202(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0202XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1321001101020005', '1718053000000000', '1922012102000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0202%')  ");

		return sql.toString();
	}

	private static String getSQLFonte0203(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0203XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1321001101020006', '1718054000000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0203%')  ");

		return sql.toString();
	}

	
}
