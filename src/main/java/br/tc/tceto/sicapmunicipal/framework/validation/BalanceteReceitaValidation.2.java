package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.List;

public class BalanceteReceitaValidation extends Validation { 

	@SuppressWarnings("unchecked")
	public static void validaRegraBR10_v2(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
	
		// A group fails when sum(valorB) falls outside 20% of sum(valorA), give or take 0.3% of
		// that 20%. For example, an arrecadacao of 10000 gives 2000 and accepts deductions from
		// 1994 to 2006.
		String having = " Having  sum(valorB)  not between ((sum(valorA) * 0.2) - (sum(valorA) * 0.2 * 0.003)) and ((sum(valorA) * 0.2) + (sum(valorA) * 0.2 * 0.003)) ";
		// From remessa (2021, 3) onward, as judged by isRemessaMaiorIgualQue, the band narrows to
		// 0.1%. For an arrecadacao of 10000 it then accepts 1998 to 2002.
		if (remessa.isRemessaMaiorIgualQue(2021, 3)) {
			having = " Having  sum(valorB)  not between ((sum(valorA) * 0.2) - (sum(valorA) * 0.2 * 0.001)) and ((sum(valorA) * 0.2) + (sum(valorA) * 0.2 * 0.001)) ";			
		}

		ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
		
		// Operation 101 feeds valorA and 105 feeds valorB. Both land in the same group per account
		// label and unit, so each result row compares a revenue with its own deduction. The WHERE
		// uses the same prefixes as the CASE, so every row gets a label.
		List<Object[]> resultado = (List<Object[]>) new BalanceteVerificacaoController().listNative(
				"Select t.idUnidadeGestora, t.nomeUnidadeGestora, t.contaReceitaOrcamentaria, sum(valorA) as arrecadacao, sum(valorB) as deducaoFundeb, " +
						"(sum(valorA) * 0.2) as arrecadacao20Porcento, abs((sum(valorB) - (sum(valorA) * 0.2))) as diferenca " +
						" from ( "
						+ "Select   (CASE  "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '17180121%') THEN 'FPM' "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '1728011%') THEN 'ICMS' "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '17180611%') THEN 'ICMS Desoneracao' "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '17180151%') THEN 'ITR' "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '17280121%') THEN 'IPVA'  "
						+ "	END ) AS contaReceitaOrcamentaria,  "						
						+ "  (CASE WHEN b.tipoOperacaoReceita = '101' THEN  b.valorReceitaRealizadaAcumulada  Else 0 END ) AS valorA, " 
						+ "	    (CASE WHEN b.tipoOperacaoReceita = '105' THEN  b.valorReceitaRealizadaAcumulada Else 0 END ) AS valorB, "
						+ "	i.idUnidadeGestora, "
						+ "	i.nomeUnidadeGestora "
						+ "From    BalanceteReceita b,   ContaReceitaOrcamentaria c,   InfoRemessa i "
						+ "Where b.tipoOperacaoReceita in ('101','105') and b.tipoNivelConta = 'A' and  " 
						+ " b.idContaReceitaOrcamentaria = c.Id   and b.chave = i.chave   "
						+ "and ( "
						+ "				c.idContaReceitaOrcamentaria like '17180121%' or c.idContaReceitaOrcamentaria like '1728011%' or " 
						+ " c.idContaReceitaOrcamentaria like '17180611%' or "
						+ "			/*c.idContaReceitaOrcamentaria like '17280131%' or */ c.idContaReceitaOrcamentaria like '17180151%' or c.idContaReceitaOrcamentaria like '17280121%' "
						+  "		)  "
						+ " and i.exercicio = " + remessa.getExercicio() + "  and i.bimestre = " + remessa.getBimestre()
						+ "  ) t Group by t.contaReceitaOrcamentaria, t.idUnidadeGestora, t.nomeUnidadeGestora "
						+ having
						+ "Order by t.nomeUnidadeGestora "
				);
		
		// An empty result means every group is within tolerance, and nothing is added to erros.
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		
		String mensagem = "Regra: BR10 - A dedução da receita para formação do FUNDEB deve ser 20% da respectiva receita, na coluna valor Receita Realizada Acumulada. "
				+ " \n 1.7.1.8.01.2.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.8.01.2.1.00.00.0000 (tipoOperacaoReceita = 105) - FPM "
				+ " \n 1.7.2.8.01.1.0.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.2.8.01.1.0.00.00.0000 (tipoOperacaoReceita = 105) - ICMS "
				+ " \n 1.7.1.8.06.1.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.8.06.1.1.00.00.0000 (tipoOperacaoReceita = 105) - ICMS Desoneracao "
				+ " \n 1.7.1.8.01.5.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.8.01.5.1.00.00.0000 (tipoOperacaoReceita = 105) - ITR "
				+ " \n 1.7.2.8.01.2.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.2.8.01.2.1.00.00.0000 (tipoOperacaoReceita = 105) - IPVA : \n";
		
		boolean temErro = false;
		for (Object[] objects : resultado) {
			// Columns 0 and 1 (unit id and name) are not read here. Indices 2 to 6 follow the
			// select list above.
			String tipoConta 			= (String) objects[2];
			// A null sum is read as zero. The casts require the query to return BigDecimal for
			// these columns.
			BigDecimal arrecadacao 					= (BigDecimal) ((objects[3] == null ? new BigDecimal(0) : objects[3]));
			BigDecimal deducaoFundeb 				= (BigDecimal) ((objects[4] == null ? new BigDecimal(0) : objects[4]));
			BigDecimal arrecadacao20Porcento 		= (BigDecimal) ((objects[5] == null ? new BigDecimal(0) : objects[5]));
			BigDecimal diferenca 					= (BigDecimal) ((objects[6] == null ? new BigDecimal(0) : objects[6]));
			
			// Rows that fail the HAVING are still reported only if the absolute difference exceeds
			// 0.05. For example, an arrecadacao of 10 gives a band of 2 ± 0.002, so a deduction of
			// 2.03 fails the query but is not reported.
			if (diferenca.compareTo(new BigDecimal(0.05)) > 0) {
				temErro = true;
				mensagem += "\n Tipo da Conta: " + tipoConta 
						+ ", Arrecadacao: " + Geral.mascararDinheiro.format(arrecadacao) 
						+ ", Deducao FUNDEB: " + Geral.mascararDinheiro.format(deducaoFundeb) 
						+ ", Arrecadacao (20%): " + Geral.mascararDinheiro.format(arrecadacao20Porcento) 
						+ ", Diferenca: " + Geral.mascararDinheiro.format(diferenca);				
			}
			
		}		
		
		// All failing groups share a single Mensagem, added once per call.
		if (temErro) {
			erros.add(new Mensagem("BalanceteReceita", Mensagem.Tipo.ERRO, mensagem));			
		}
				
	}
	
	//metodo antigo
	@SuppressWarnings("unchecked")
	public static void validaRegraBR10_v1(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
	
		ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
		
		// Remessas from (2016, 9) onward raise an error. Earlier ones only raise a warning.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 9) ? Mensagem.ERRO : Mensagem.AVISO;
		String ipiExportacao = "";
		
		// For FPM, account 1721010207000000 is subtracted from valorA. For ITR, 1112010100000000
		// adds to valorA and 9111020101020000 adds to valorB.
		List<Object[]> resultado = (List<Object[]>) new BalanceteVerificacaoController().listNative(
				"Select t.idUnidadeGestora, t.nomeUnidadeGestora, t.contaReceitaOrcamentaria, sum(valorA) as arrecadacao, sum(valorB) as deducaoFundeb, " +
						"(sum(valorA) * 0.2) as arrecadacao20Porcento, abs((sum(valorB) - (sum(valorA) * 0.2))) as diferenca " +
						" from ( "
						+ "Select   (CASE  "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1721010200000000', '1721010207000000', '9172010102060000')) THEN 'FPM' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1722010100000000', '9172020101050000')) THEN 'ICMS' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1721360000000000', '9172013600050000')) THEN 'ICMS Desoneracao' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1722010400000000', '9172020104050000')) THEN 'IPI Exportacao' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1721010500000000', '9172010105040000', '9111020101020000', '1112010100000000')) THEN 'ITR' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1722010200000000', '9172020102040000')) THEN 'IPVA'  "
						+ "	END ) AS contaReceitaOrcamentaria,  "
						
						+ "  (CASE "
						+ "		WHEN(c.idContaReceitaOrcamentaria = '1721010207000000') THEN  b.valorReceitaRealizadaAcumulada * -1 "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1721010200000000', '1722010100000000', '1721360000000000', "
						+ "										  '1722010400000000', '1721010500000000', '1722010200000000', '1112010100000000')) THEN  b.valorReceitaRealizadaAcumulada "
						+ "	Else 0 END ) AS valorA, "
						
						+ "	    (CASE  "
						
						+ "	WHEN(c.idContaReceitaOrcamentaria in ('9172010102060000', '9172020101050000', '9172013600050000', "
						+ "										  '9172020104050000', '9172010105040000','9111020101020000', "
						+ "										  '9172020102040000')) THEN  b.valorReceitaRealizadaAcumulada "
						+ "	Else 0 END ) AS valorB, "
						
						+ "	i.idUnidadeGestora, "
						+ "	i.nomeUnidadeGestora "
						+ "From    BalanceteReceita b,   ContaReceitaOrcamentaria c,   InfoRemessa i "
						+ "Where   b.idContaReceitaOrcamentaria = c.Id   and b.chave = i.chave   "
						+ "and c.idContaReceitaOrcamentaria in ('1721010200000000', '1721010207000000', '9172010102060000',    "
						+ "									 '1722010100000000', '9172020101050000',    "
						+ "									 '1721360000000000', '9172013600050000', " + ipiExportacao
						+ "  									     '1721010500000000', '9172010105040000', '9111020101020000', '1112010100000000',   "
						+ "									     '1722010200000000', '9172020102040000' )    and i.exercicio = " + remessa.getExercicio() + "  and i.bimestre = " + remessa.getBimestre()
						+ "  ) t Group by t.contaReceitaOrcamentaria, t.idUnidadeGestora, t.nomeUnidadeGestora "
						+ "Having  sum(valorB)  not between ((sum(valorA) * 0.2) - (sum(valorA) * 0.2*0.003)) and ((sum(valorA) * 0.2) + (sum(valorA) * 0.2*0.003)) "
						+ "Order by t.nomeUnidadeGestora "
				);
		
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		
		String mensagem = "Regra: BR10 - A dedução da receita para formação do FUNDEB deve ser 20% da respectiva receita, na coluna valor Receita Realizada Acumulada. "
				+ " \n 1.7.2.1.01.02.00.00.0000 (-) 1.7.2.1.01.02.07.00.0000 x 20% = 9.1.7.2.01.01.02.06.0000 - FPM "
				+ " \n 1.7.2.2.01.01.00.00.0000 x 20% = 9.1.7.2.02.01.01.05.0000 - ICMS "
				+ " \n 1.7.2.1.36.00.00.00.0000 x 20% = 9.1.7.2.01.36.00.05.0000 - ICMS Desoneracao "
				+ " \n 1.7.2.1.01.05.00.00.0000 x 20% = 9.1.7.2.01.01.05.04.0000 (+) 9.1.1.1.02.01.01.02.0000 - ITR "
				+ " \n 1.7.2.2.01.02.00.00.0000 x 20% = 9.1.7.2.02.01.02.04.0000 - IPVA : \n";
		
		for (Object[] objects : resultado) {
			String tipoConta 			= (String) objects[2];
			BigDecimal arrecadacao 					= (BigDecimal) ((objects[3] == null ? new BigDecimal(0) : objects[3]));
			BigDecimal deducaoFundeb 				= (BigDecimal) ((objects[4] == null ? new BigDecimal(0) : objects[4]));
			BigDecimal arrecadacao20Porcento 		= (BigDecimal) ((objects[5] == null ? new BigDecimal(0) : objects[5]));
			BigDecimal diferenca 					= (BigDecimal) ((objects[6] == null ? new BigDecimal(0) : objects[6]));
			
			// Unlike v2, every row returned by the HAVING is reported, with no minimum difference.
			mensagem += "\n Tipo da Conta: " + tipoConta 
					+ ", Arrecadacao: " + Geral.mascararDinheiro.format(arrecadacao) 
					+ ", Deducao FUNDEB: " + Geral.mascararDinheiro.format(deducaoFundeb) 
					+ ", Arrecadacao (20%): " + Geral.mascararDinheiro.format(arrecadacao20Porcento) 
					+ ", Diferenca: " + Geral.mascararDinheiro.format(diferenca);
			
		}	
		
		// This is reached only when at least one group failed, so the message always lists rows.
		erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
				
	}

	public static void validaRegraBR11(RemessaContabil objeto, InfoRemessa remessa,
			List<Mensagem> erros) throws ApplicationException {

		// Branches run from the newest exercicio down, so each version covers its year up to the
		// next version's year.
		if (remessa.getExercicio() >= 2023) {
			validaRegraBR11Versao2023(objeto, remessa, erros);
		} else if (remessa.getExercicio() >= 2022) {
			validaRegraBR11_2022(objeto, remessa, erros);
		} else if (remessa.getExercicio() >= 2020) {
			validaRegraBR11_2020(objeto, remessa, erros);
		} else {
			validaRegraBR11_v1(objeto, remessa, erros);
		}
	}
}
