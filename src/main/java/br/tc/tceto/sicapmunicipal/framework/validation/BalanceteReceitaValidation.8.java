package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.List;

/**
 * Revenue balance (BalanceteReceita) rules for a remessa. Each rule reports by appending one
 * Mensagem to erros, or nothing when it passes.
 */
public class BalanceteReceitaValidation extends Validation {

	/**
	 * BR11: compares the total realized per fonte with the total of the account list assigned to
	 * that fonte, for the same exercicio and bimestre. The first SELECT fills valorPorFonte and
	 * every later SELECT fills valorPorConta under a fixed fonte label. The outer query sums both
	 * per fonte and returns only fontes whose totals differ by more than 1000 in either direction.
	 * BETWEEN is inclusive, so 10,000.00 against 11,000.00 passes, while 10,000.00 against
	 * 11,000.01 is reported. Labels in the per-account SELECTs must match the fonte values
	 * produced by the first SELECT, or the two sides never meet in the GROUP BY. That is why every
	 * '0030%' fonte is collapsed into '0030XXXXX' on both sides.
	 */
	private static void validaRegraBR11_v1(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		// BR11 -Os valores constantes na Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas
		// com 1, 2, 7, 8 menos as deduções, devem ser iguais ao das seguintes contas detalhadas no Balancete da Receita.

		ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

		// The rule runs only for bimestres below 7 and for remessas after (2016, 14). Everything
		// below assumes both hold.
		if (remessa.getBimestre() >= 7 || remessa.isRemessaMenorIgualQue(2016, 14))
			return;

		// This is the sign factor applied to every realized value on both sides of the comparison,
		// so deductions subtract. From 2019 any tipoOperacaoReceita other than '101' counts
		// negative; before 2019, accounts starting with '9' count negative. For example, 500.00
		// realized in a deduction line adds -500.00 to its fonte.
		String contaRedutora =
				remessa.getExercicio() >= 2019 ?
				"(case when tipoOperacaoReceita <> '101' then -1 else 1 end)" :
				"case when (c.idContaReceitaOrcamentaria like '9%') then -1 else 1 end";
		
		// Each placeholder defaults to a single space so it can be concatenated into an IN list
		// without changing it. When filled, the text must start with a comma because it follows
		// the list's last literal.
		String fonte20 = " ", fonte30 = " ", fonte40 = " ", fonte50 = " ";
		
		if (remessa.isRemessaMenorIgualQue(2016, 14)) {
			fonte20 = " , '1112020200000000', '1112080200000000', '1721360200000000', '1911380200000000', '1911390200000000', '1911400200000000', '1913110200000000', '1913120200000000', '1913130200000000', '1931110200000000', '1931120200000000', '1931130200000000', '1721010402000000' ";	
			fonte40 = " , '1112020400000000', '1112080400000000', '1721360400000000', '1911380400000000', '1911390400000000', '1911400400000000', '1913110400000000', '1913120400000000', '1913130400000000', '1931110400000000', '1931120400000000', '1931130400000000', '1721010404000000' ";
		}

		// Only the 2018 exercise extends the account lists for the '0030XXXXX' and '005000000'
		// branches.
		if (remessa.getExercicio() == 2018) {
			fonte30 = " , '1922012004000000' "; 
			fonte50 = " , '8300400000000000' ";
		}

		String union123 = "";
		String fonte123 = "";

		// Remessas from (2016, 9) on raise ERRO; earlier ones only raise AVISO.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 9)  ? Mensagem.ERRO : Mensagem.AVISO;

		//verifica as contas no balacente
		List<Object[]> resultado = (List<Object[]>) new BalanceteVerificacaoController().listNative(
				" SELECT t.fonte, SUM(t.valorPorFonte) as valorPorFonte, SUM(t.valorPorConta) as valorPorConta " +
				" FROM ( " +
				" 	SELECT  " +
				" 	(case when (r.idRecursoVinculado like '0030%') then '0030XXXXX' else r.idRecursoVinculado end)  as fonte, " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorFonte, " +
				" 	0 as valorPorConta " +
				" 	from  " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and (r.idRecursoVinculado in (" + fonte123 + " '002000000', '002085000', '004000000', '005000000', '007000000', '009000000')"
				+ " or r.idRecursoVinculado like '0030%') " +
				" 	and c.idContaReceitaOrcamentaria  not like '192299%' " +
				" 	and c.idContaReceitaOrcamentaria  not like '792299%' " +
				" 	 " + union123 +
				" UNION " +

				" 	 select " +
				" 	'002000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 

				" 	and c.idContaReceitaOrcamentaria in ('1112010102000000', '1112020002000000', '1112043101020000', '1112043102020000', " +
				" 										 '1112043103020000', '1112043104020000', '1112043105020000', '1112043106020000', " +
				" 										 '1112043107020000', '1112043403020000', '1112043404020000', '1112080002000000', " +
				" 										 '1113050102000000', '1113050202000000', '1721010202000000', '1721010207020000', " +
				" 										 '1721010302000000', '1721010502000000', '1721013202000000', '1721360002000000', " +
				" 										 '1722010102000000', '1722010202000000', '1722010402000000', '1911020302000000', " +
				" 										 '1911080102000000', '1911380002000000', '1911390002000000', '1911400002000000', " +
				" 										 '1913020302000000', '1913080102000000', '1913110002000000', '1913120002000000', " +
				" 										 '1913130002000000', '1931010302000000', '1931040002000000', '1931110002000000', " +
				" 										 '1931120002000000', '1931130002000000', '1922070200000000', '1721010402000000' " + fonte20 + " ) " +

				"  UNION  " +
				" 	select " +
				" 	'002085000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and c.idContaReceitaOrcamentaria in ('1325010500000000') " +
				" 	  UNION " +
				" 	  select " +
				" 	'0030XXXXX' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and c.idContaReceitaOrcamentaria in ('1325010200000000', '1724010000000000' " + fonte30 + " ) " +

				"   UNION " +
				"   select " +
				" 	'004000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 

				" 	and (c.idContaReceitaOrcamentaria in ('1112010104000000', '1112020004000000', '1112043101040000', '1112043102040000', " +
				" 										 '1112043103040000', '1112043104040000', '1112043105040000', '1112043106040000', " +
				" 										 '1112043107040000', '1112043403040000', '1112043404040000', '1112080004000000', " +
				" 										 '1113050104000000', '1113050203000000', '1325010600000000', '1721010204000000', " +
				" 										 '1721010207040000', '1721010304000000', '1721010504000000', '1721013204000000', " +
				" 										 '1721360004000000', '1721990001000000', '1722010104000000', '1722010204000000', " +
				" 										 '1722010404000000', '1911020304000000', '1911080104000000', '1911380004000000', " +
				" 										 '1911390004000000', '1911400004000000', '1913020304000000', '1913080104000000', " +
				" 										 '1913110004000000', '1913120004000000', '1913130004000000', '1931010304000000', " +
				" 										 '1931040004000000', '1931110004000000', '1931120004000000', '1931130004000000', '1922070300000000' " + fonte40 + " ) " +
				"   or (c.idContaReceitaOrcamentaria like '199021%' and r.idRecursoVinculado = '004000000' )) " +

				"   UNION " +
				"   select " +
				" 	'005000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and c.idContaReceitaOrcamentaria in ('1210290100000000', '1210290300000000', '1210290500000000', '1210290700000000', " +
				" 										 '1210290900000000', '1210291100000000', '1210291300000000', '1210291500000000', " +
				" 										 '1210291600000000', '1210291700000000', '1210291800000000', '1210291900000000', " +
				" 										 '1210990010000000', '1328100000000000', '1328200000000000', '1328300000000000', " +
				" 										 '1912290100000000', '1912290200000000', '1912560000000000', '1912990110000000', " +
				" 										 '1914990101000000', '1914990102000000', '1914990103000000', '1922100100000000', " +
				" 										 '1922100200000000', '1932160101000000', '1932160102000000', '1932160103000000', " +
				" 										 '1940000000000000', '2219000001010000', '2229000001010000', '2590000001000000', " +
				" 										 '7210290100000000', '7210290300000000', '7210290500000000', '7210291300000000', " +
				" 										 '7210291500000000', '7912290100000000', '7912290200000000', '7940000000000000',  " +
				" 										 '7940010000000000', '1922070500000000', '9120000000000000', '9990000000000000', '9132082000000000'  " + fonte50 + " ) " +
				" 									   " +
				" 	 UNION " +
				" 		 select  " +
				" 	'007000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 		  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and (c.idContaReceitaOrcamentaria in ('2211000000000000', '2214000000000000', '2215000000000000', '2216000000000000', " +
				" 										 '2217000000000000', '2219000001000000', '2219000002000000', '2221000000000000', '2223000000000000', " +
				" 										 '2224000000000000', '2225000000000000', '2229000002000000') or (c.idContaReceitaOrcamentaria like '1325%' and r.idRecursoVinculado = '007000000')) " +
				" 	 UNION " +

				" 			 select  " +
				" 	'009000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 		  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and (c.idContaReceitaOrcamentaria in ('1919150000000000', '1932420000000000') or ((c.idContaReceitaOrcamentaria like '1325%' or c.idContaReceitaOrcamentaria like '9%') and r.idRecursoVinculado = '009000000')) " +

				"  ) t " + 
				" Group By t.fonte " + 
				" Having  sum(t.valorPorFonte)  not between (sum(t.valorPorConta) - 1000) and (sum(t.valorPorConta)  + 1000) "
				);

		// Every fonte is within the tolerance, so no message is added.
		if (resultado == null || resultado.isEmpty())
			return;

		String mensagem = "Regra: BR11 -Os valores constantes na Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas  com 1, 2, 7, 8 menos as deduções, devem ser iguais ao das seguintes contas detalhadas no Balancete da Receita. : \n";

		// All failing fontes go into one message, one line per fonte.
		for (Object[] objects : resultado) {
			String fonte = (String) objects[0];
			// A NULL sum is shown as zero rather than failing the format call.
			BigDecimal valorPorFonte = objects[1] == null ? new BigDecimal(0) : (BigDecimal)objects[1];
			BigDecimal valorPorConta = objects[2] == null ? new BigDecimal(0) : (BigDecimal)objects[2];

			mensagem += "\n Fonte: " + fonte + ", Total de valores por fonte: " + Geral.mascararDinheiro.format(valorPorFonte) + 
					", Total de valores por contas: " + Geral.mascararDinheiro.format(valorPorConta);
		}

		erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
	}

	/**
	 * BR12: lists analytic ('A') revenue lines whose fonte is outside the accepted set for the
	 * remessa's exercicio and bimestre. It does not run from (2022, 0) on, nor for remessas up to
	 * (2016, 14).
	 */
	public static void validaRegraBR12(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) {
		// BR12 - Todas as receitas arrecadadas devem ser classificadas nas fontes de recursos estabelecidas em Portaria do TCE/TO.
		// Desativado em 2022

		if (remessa.isRemessaMaiorIgualQue(2022, 0))
			return;

		if (remessa.isRemessaMenorIgualQue(2016, 14))
			return;

		// Fontes accepted in 2020 grow with the bimestre: 0102 from 0, 0103 from 3, 0104 from 5,
		// 0105 from 9. Each fragment begins with OR so it joins the OR chain inside the
		// parenthesis opened at "like '0010%'".
		StringBuffer fonte2020 = new StringBuffer();		
		if (remessa.isRemessaMaiorIgualQue(2020, 0))
			fonte2020.append("  OR r.idRecursoVinculado like '0102%' ");
		if (remessa.isRemessaMaiorIgualQue(2020, 3))
			fonte2020.append("  OR r.idRecursoVinculado like '0103%' ");
		if (remessa.isRemessaMaiorIgualQue(2020, 5))
			fonte2020.append("  OR r.idRecursoVinculado like '0104%' ");
		if (remessa.isRemessaMaiorIgualQue(2020, 9))
			fonte2020.append("  OR r.idRecursoVinculado like '0105%' ");
		
		// 0031 is accepted from (2021, 1) and 0106 from (2021, 3), following the same OR-fragment
		// rule as fonte2020.
		StringBuffer fonte2021 = new StringBuffer();	
		if (remessa.isRemessaMaiorIgualQue(2021, 1))
			fonte2021.append("  OR r.idRecursoVinculado like '0031%' ");
		if (remessa.isRemessaMaiorIgualQue(2021, 3))
			fonte2021.append("  OR r.idRecursoVinculado like '0106%' ");
		
		// From 2017 on a wrong fonte is an ERRO; before that it is an AVISO.
		Mensagem.Tipo tipoMensagem =  remessa.isRemessaMaiorIgualQue(2017, 0)  ? Mensagem.ERRO : Mensagem.AVISO;

		// The first SELECT takes every analytic (descricao, fonte) pair of the remessa. EXCEPT
		// removes the pairs whose fonte is accepted, so only wrong pairs remain, each listed once.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("  e.descricao, ");
		sql.append("  r.idRecursoVinculado ");
		sql.append("FROM ");
		sql.append("  BalanceteReceita e INNER JOIN ");
		sql.append("  InfoRemessa i ON e.chave = i.chave INNER JOIN ");
		sql.append("  RecursoVinculado r ON e.idRecursoVinculado = r.id  ");
		sql.append("WHERE ");
		sql.append("  i.bimestre = " + remessa.getBimestre());
		sql.append("  AND i.exercicio =  " + remessa.getExercicio());
		sql.append("  AND e.tipoNivelConta = 'A' ");
		sql.append("  ");
		sql.append("EXCEPT ");
		sql.append("  ");
		sql.append("SELECT ");
		sql.append("  e.descricao, ");
		sql.append("  r.idRecursoVinculado ");
		sql.append("FROM ");
		sql.append("  BalanceteReceita e INNER JOIN ");
		sql.append("  InfoRemessa i ON e.chave = i.chave INNER JOIN ");
		sql.append("  RecursoVinculado r ON e.idRecursoVinculado = r.id ");
		sql.append("WHERE ");
		sql.append("  i.bimestre = " + remessa.getBimestre());
		sql.append("  AND i.exercicio = " + remessa.getExercicio());
		sql.append("  AND e.tipoNivelConta = 'A' ");
		sql.append("  AND (r.idRecursoVinculado like '0010%' ");
		sql.append("  OR  r.idRecursoVinculado like '5010%' ");
		sql.append("  OR  r.idRecursoVinculado like '002000%' ");
		sql.append("  OR  r.idRecursoVinculado like '002085%' ");
		sql.append("  OR  r.idRecursoVinculado like '0030%'  ");
		sql.append("  OR  r.idRecursoVinculado like '0040%' ");
		sql.append("  OR  r.idRecursoVinculado like '0050%' ");
		sql.append("  OR  r.idRecursoVinculado like '0060%' ");
		sql.append("  OR  r.idRecursoVinculado like '0070%' ");
		sql.append("  OR  r.idRecursoVinculado like '0080%' ");
		sql.append("  OR  r.idRecursoVinculado like '0090%' ");
		sql.append("  OR  r.idRecursoVinculado like '0101%' ");
		sql.append(fonte2020.toString());
		sql.append(fonte2021.toString());
		sql.append("  OR  r.idRecursoVinculado like '0123%' ");
		sql.append("  OR  r.idRecursoVinculado like '0200%' ");
		sql.append("  OR  r.idRecursoVinculado like '0201%' ");
		sql.append("  OR  r.idRecursoVinculado like '0202%' ");
		sql.append("  OR  r.idRecursoVinculado like '0203%' ");
		// Numeric ranges compare the id after CAST to INT, which drops leading zeros. '020400000'
		// becomes 20400000 and falls in this range.
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 20400000 AND 24999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 25000000 AND 29799999) ");
		sql.append("  OR  r.idRecursoVinculado like '0250%' ");
		sql.append("  OR  r.idRecursoVinculado like '0298%' ");
		sql.append("  OR  r.idRecursoVinculado like '0299%' ");
		sql.append("  OR  r.idRecursoVinculado like '0400%' ");
		sql.append("  OR  r.idRecursoVinculado like '0401%' ");
		sql.append("  OR  r.idRecursoVinculado like '0405%' ");
		sql.append("  OR  r.idRecursoVinculado like '0406%' ");
		sql.append("  OR  r.idRecursoVinculado like '0407%' ");
		sql.append("  OR  r.idRecursoVinculado like '0408%' ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 40900000 AND 43999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 44000000 AND 44999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 45000000 AND 49799999) ");
		sql.append("  OR  r.idRecursoVinculado like '0498%' ");
		sql.append("  OR  r.idRecursoVinculado like '0499%' ");
		sql.append("  OR  r.idRecursoVinculado like '0600%' ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 70000000 AND 74999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 75000000 AND 79799999) ");
		sql.append("  OR  r.idRecursoVinculado like '0798%' ");
		sql.append("  OR  r.idRecursoVinculado like '0799%' ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 100000000 AND 199999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 200000000 AND 299999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 300000000 AND 399999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 400000000 AND 499999999) ");
		sql.append("  OR  r.idRecursoVinculado like '5017%' ");
		// This closing parenthesis ends the OR chain so the whole chain stays ANDed with the
		// bimestre, exercicio and tipoNivelConta filters.
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 600000000 AND 799999999) ) ");

		List<Object[]> resultado = (List<Object[]>) new BalanceteVerificacaoController().listNative(sql.toString());

		// No rows means every analytic line uses an accepted fonte, so no message is added.
		if (resultado != null && !resultado.isEmpty()) {
			String mensagem = "Regra: BR12 - Todas as receitas arrecadadas devem ser classificadas nas fontes de recursos estabelecidas em Portaria do TCE/TO. \n" +
					" Fontes incorretas: ";

			for (Object[] objects : resultado) {
				String descricao = (String) objects[0];
				String idRecursoVinculado = (String) objects[1];

				mensagem += "\n idRecursoVinculado: " + idRecursoVinculado +
						", descricao: " + descricao;
			}

			erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
		}

	}

}
