/*
 * Runs the consistency checks on one accounting submission (remessa) and collects every problem
 * found as Mensagem objects. validate picks one of two ordered rule sequences by bimestre. Each
 * sequence calls the per-file rule classes and the private checks here, all appending to one erros
 * list created in validate. The private checks walk the revenue account hierarchy in LoaReceita,
 * BalanceteReceita and Receita rows, and reconcile Empenho, Liquidacao and Pagamento totals with
 * BalanceteVerificacao movements. Static Swing fields receive progress and status text when
 * something outside has assigned them.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteReceita;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.Empenho;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Liquidacao;
import br.tc.tceto.sicapmunicipal.framework.model.LoaReceita;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Pagamento;
import br.tc.tceto.sicapmunicipal.framework.model.Receita;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Every member is static, so the progress widgets, the EntityManager and the helpers are shared by
 * all callers in the JVM. A second validation started while one is running would reuse the same
 * fields, the same label and the same progress bar.
 */
@SuppressWarnings("all")
public class ValidaRemessaValidation extends Validation {
	/**
	 * Detailed progress bar assigned from outside this class. contarBarraDetalhada and the
	 * show/hide blocks skip it when it is null or when SicapFactory reports download mode.
	 * validaRegras calls setVisible on it directly, so it has to be assigned before any validation
	 * with bimestre above zero runs.
	 */
	public static JProgressBar progressBarDetalhado;
	/**
	 * Label that setAndamento writes the current step into; while it stays null, every status
	 * update is skipped.
	 */
	public static JLabel status; 
	/**
	 * Stand-alone entry point that prints the numbers 1 to 9, one per line, skipping 0. It touches
	 * none of the validation members.
	 */
	public static void main(String args[]) {
		for (int i = 0; i <10; i++) {
			if (i!=0) System.out.println(i);
		}
	}

	/**
	 * Shows msg as the current step. Nothing happens when no label has been assigned or when
	 * SicapFactory reports download mode, so rule code can call this in any environment without
	 * checking first.
	 */
	public static void setAndamento(String msg) {
		if (status==null || SicapFactory.isModoDescarga()) return;
		status.setText(msg);
	}
	/**
	 * validate reassigns this on every call with a new EntityManager from SicapFactory. Because
	 * the field is static and protected, anything reading it sees the manager from the most recent
	 * call, not one tied to a particular submission.
	 */
	protected static EntityManager em = null;
	
	/**
	 * Sets both the maximum and the current value in one step, so callers describe progress as
	 * (total, done) pairs. For example, contarBarraDetalhada(6,2) shows the third of six steps of
	 * the current group. Does nothing without a bar or in download mode.
	 */
	protected static void contarBarraDetalhada(int qtd, int i) {
		if (progressBarDetalhado==null || SicapFactory.isModoDescarga()) return;
		progressBarDetalhado.setMaximum(qtd);
		progressBarDetalhado.setValue(i);
	}
	
	/**
	 * Entry point for one submission. It returns null when no message was produced and the filled
	 * list otherwise, so callers must test for null rather than for an empty list.
	 * ValidationException from the rule classes is not caught and reaches the caller, while
	 * ApplicationException is turned into one message.
	 */
	public static List<Mensagem> validate(InfoRemessa remessa, RemessaContabil objeto) throws ValidationException {
		// Opens the EntityManager before any rule runs and stores it in the shared static field.
		em  = new SicapFactory().getEntityManager();
		List<Mensagem> erros = new ArrayList<Mensagem>();
		
		try {
			// bimestre chooses the rule set. Any value above zero runs the bimestral rules in
			// validaRegras; zero or a negative value runs the LoaReceita-centred rules in
			// validaRegrasOrcamento. For example, bimestre 3 or 13 goes to validaRegras and
			// bimestre 0 goes to validaRegrasOrcamento.
			if (remessa.getBimestre() > 0 ){
				validaRegras(remessa,erros,objeto);
			} else {
				validaRegrasOrcamento(remessa,erros,objeto);
			}
			
			
		} catch (ApplicationException e) {
			// An ApplicationException stops the remaining rules at the point where it was thrown.
			// Messages gathered up to then are kept, and this one is appended under the
			// 'Validações Auxiliares' heading.
			erros.add(new Mensagem("Validações Auxiliares", Mensagem.ERRO, e.getMessage()));
		}
		// A run whose only problem was the ApplicationException still returns a list, of size one.
		if(erros.size() > 0){
			return erros;
		} else {
			return null;
		}
	}

	/**
	 * Rule sequence for submissions whose bimestre is zero or below. The LoaReceita hierarchy walk
	 * runs first, then RecursoVinculado, LoaReceita rules 5 to 7, ContaReceitaOrcamentaria rule 2
	 * and SubFuncao rule 1. All of them write to the same erros list in that order.
	 */
	private static void validaRegrasOrcamento(InfoRemessa remessa, List<Mensagem> erros, RemessaContabil objeto) throws  ValidationException, ApplicationException {
		// Walks every LoaReceita account of every órgão and unidade; inside, it returns at once
		// for bimestre 1 or exercício 2016.
		validaContasOrcamentariasArquivoLoaReceita(remessa,objeto,erros);
		RecursoVinculadoValidation.validaRegrRV1(remessa,erros);
		setAndamento("Verificando LoaReceita");
		LoaReceitaValidation.validaRegraLOR5(objeto,remessa,erros);
		LoaReceitaValidation.validaRegraLOR6(objeto,remessa,erros);
		LoaReceitaValidation.validaRegraLOR7(objeto,remessa,erros);
		ContaReceitaOrcamentariaValidation.validaRegraCRO2(remessa,erros);

		SubFuncaoValidation.validaRegraSUBFUNC01(objeto,remessa,erros);
	}
	/**
	 * Rule sequence for bimestre 1 and above. The calls run strictly in this order and share
	 * erros, so the message order in the result follows this list. The block at the end branches
	 * on bimestre: above 12 runs the BemAtivoImobilizado and BV11/BV8 checks, and 1 to 12 runs the
	 * Empenho/Liquidacao/Pagamento movement reconciliations.
	 */
	private static void validaRegras(InfoRemessa remessa, List<Mensagem> erros, RemessaContabil objeto ) throws  ValidationException, ApplicationException {
		// Shows the detailed bar for the rule groups below. This direct call is why the bar must
		// exist before validaRegras runs.
		progressBarDetalhado.setVisible(true);
		RecursoVinculadoValidation.validaRegrRV1(remessa,erros);
		setAndamento("Verificando Conta Disponibilidade");
		
		// Progress is reported per group, because each contarBarraDetalhada call resets the
		// maximum. The bar restarts for the ContaDisponibilidade/Funcao group (maximum 2), the
		// Empenho/Liquidacao/Pagamento group (maximum 3) and the later group (maximum 6).
		contarBarraDetalhada(2,0);
		ContaDisponibilidadeValidation.validaRegraCD5(objeto,remessa,erros);

		contarBarraDetalhada(2,1);
		ContaDisponibilidadeValidation.validaRegraCD7(objeto,remessa,erros);

		contarBarraDetalhada(2,3);
		ContaDisponibilidadeValidation.validaRegraCD8(objeto,remessa,erros);

		contarBarraDetalhada(2,4);
		ContaDisponibilidadeValidation.validaRegraCD9(objeto,remessa,erros);

		contarBarraDetalhada(2,5);
		ContaDisponibilidadeValidation.validaRegraCD10(objeto,remessa,erros);

		
		
		contarBarraDetalhada(2,6);
		FuncaoValidation.validaRegraFUNC01(objeto,remessa,erros);

		contarBarraDetalhada(2,7);
		SubFuncaoValidation.validaRegraSUBFUNC01(objeto,remessa,erros);
		
		contarBarraDetalhada(2,8);
		// EMP8, LIQ4 and PG4 run only for bimestre 1 to 12. validaRegras is reached only with
		// bimestre above zero, so in practice the upper bound decides; for example, bimestre 13
		// skips these three rules.
		if ((remessa.getBimestre() > 0) && (remessa.getBimestre() < 13)) {

			contarBarraDetalhada(3,0);
			EmpenhoValidation.validaRegraEMP8(objeto, remessa, erros);
			contarBarraDetalhada(3,1);
			LiquidacaoValidation.validaRegraLIQ4(objeto, remessa, erros);
			contarBarraDetalhada(3,2);
			PagamentoValidation.validaRegraPG4(objeto, remessa, erros);
			contarBarraDetalhada(3,3);
		}
		contarBarraDetalhada(6,0);
		// Liquidacao rule 3 and the ComprovanteLiquidacao rules 2 to 4 sit outside the bimestre
		// filter above, so they run for every bimestral submission.
		LiquidacaoValidation.validaRegraLIQ3(objeto, remessa, erros);
		contarBarraDetalhada(6,1);
		ComprovanteLiquidacaoValidation.validaRegraCLQ2(remessa, erros);

		ComprovanteLiquidacaoValidation.validaRegraCLQ3(remessa, erros);
		ComprovanteLiquidacaoValidation.validaRegraCLQ4(remessa, erros);
		PagamentoValidation.validaRegraPG3(objeto, remessa, erros);
		contarBarraDetalhada(6,2);
		contarBarraDetalhada(6,3);
		PagamentoFinanceiroValidation.validaRegraPGF3(objeto, remessa, erros);
		contarBarraDetalhada(6,4);
		// These BalanceteReceita rules run back to back with the same objeto and remessa, each
		// adding its own messages to erros.
		BalanceteReceitaValidation.validaRegraBR5(objeto, remessa, erros);
		contarBarraDetalhada(6,5);

		BalanceteReceitaValidation.validaRegraBR6(objeto, remessa, erros);
		contarBarraDetalhada(6,6);

		BalanceteReceitaValidation.validaRegraBR10(objeto, remessa, erros);
		contarBarraDetalhada(6,7);
		BalanceteReceitaValidation.validaRegraBR11(objeto, remessa, erros);
		contarBarraDetalhada(6,8);
		BalanceteReceitaValidation.validaRegraBR12(objeto, remessa, erros);
		contarBarraDetalhada(6,9);
		BalanceteReceitaValidation.validaRegraBR13(objeto, remessa, erros);
		contarBarraDetalhada(6,10);
		BalanceteReceitaValidation.validaRegraBR14(objeto, remessa, erros);
		contarBarraDetalhada(6,11);

		BalanceteReceitaValidation.validaRegraBR15(objeto, remessa, erros);
		contarBarraDetalhada(6,12);


		// The Receita rules take only remessa and erros, not the RemessaContabil object.
		ReceitaValidation.validaRegraREC4(remessa, erros);
		contarBarraDetalhada(6,14);
		ReceitaValidation.validaRegraREC7(remessa, erros);
		contarBarraDetalhada(6,15);

		// The bar is hidden here before the hierarchy and movement checks. Each of those methods
		// shows it again, resets it to zero and hides it around its own loops.
		progressBarDetalhado.setVisible(false);

		// RubricaDespesa rule 3 and ContaReceitaOrcamentaria rule 1 run before the hierarchy walks
		// on Receita and BalanceteReceita, so their messages come before those walks' messages in
		// the result.
		RubricaDespesaValidation.validaRegraRD3(objeto, remessa, erros);

		ContaReceitaOrcamentariaValidation.validaRegraCRO1(objeto, remessa, erros);

		// Hierarchy and parent-equals-sum-of-children checks, first over Receita (twelve monthly
		// realized values) and then over BalanceteReceita (five balance fields). The LoaReceita
		// walk is not part of this sequence.
		validaContasOrcamentariasArquivoReceita(remessa,objeto,erros);
		validaContasOrcamentariasArquivoBalanceteReceita(remessa,objeto,erros);

		
		// Empenho rules 9 to 22 are called in numeric order, with no number skipped in between.
		EmpenhoValidation.validaRegraEMP9(objeto, remessa, erros);
		EmpenhoValidation.validaRegraEMP10(objeto, remessa, erros);
		EmpenhoValidation.validaRegraEMP11(objeto, remessa, erros);
		EmpenhoValidation.validaRegraEMP12(objeto, remessa, erros);

		EmpenhoValidation.validaRegraEMP13(objeto, remessa, erros);
		
		EmpenhoValidation.validaRegraEMP14(objeto, remessa, erros);
		EmpenhoValidation.validaRegraEMP15(objeto, remessa, erros);
		EmpenhoValidation.validaRegraEMP16(objeto, remessa, erros);

		EmpenhoValidation.validaRegraEMP17(objeto, remessa, erros);

		EmpenhoValidation.validaRegraEMP18(objeto, remessa, erros);
		EmpenhoValidation.validaRegraEMP19(objeto, remessa, erros);
		EmpenhoValidation.validaRegraEMP20(objeto, remessa, erros);
		EmpenhoValidation.validaRegraEMP21(objeto, remessa, erros);
		EmpenhoValidation.validaRegraEMP22(objeto, remessa, erros);
		
		// Runs before the movement section that starts with MOV1.
		PagamentoFinanceiroValidation.validaValorPagamentoFinanceiro(objeto, remessa, erros);

		// MovimentoContabil rules 1, 5, 6 and 7 are the ones called here; each needs only remessa
		// and erros.
		setAndamento("Verificando o Movimento Contabil");
		MovimentoContabilValidation.validaRegraMOV1(remessa, erros);
		MovimentoContabilValidation.validaRegraMOV5(remessa, erros);
		MovimentoContabilValidation.validaRegraMOV6(remessa, erros);
		MovimentoContabilValidation.validaRegraMOV7(remessa, erros);

		setAndamento("Verificando o Balancete Verificação");
		// BV3 to BV6, BV9 and BV10 come first, some of them taking objeto and BV10 taking remessa
		// before objeto. BV12 to BV47 and BV50 to BV60 then follow in sequence. BV8 and BV11 are
		// called only in the bimestre-above-12 branch at the end.
		BalanceteVerificacaoValidation.validaRegraBV3(remessa, erros);

		BalanceteVerificacaoValidation.validaRegraBV4(objeto, remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV5(remessa, erros);

		BalanceteVerificacaoValidation.validaRegraBV6(objeto, remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV9(objeto, remessa, erros);

		BalanceteVerificacaoValidation.validaRegraBV10(remessa,objeto,erros);

		BalanceteVerificacaoValidation.validaRegraBV12(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV13(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV14(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV15(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV16(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV17(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV18(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV19(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV20(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV21(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV22(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV23(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV24(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV25(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV26(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV27(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV28(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV29(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV30(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV31(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV32(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV33(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV34(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV35(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV36(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV37(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV38(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV39(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV40(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV41(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV42(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV43(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV44(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV45(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV46(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV47(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV50(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV51(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV52(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV53(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV54(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV55(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV56(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV57(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV58(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV59(remessa, erros);
		BalanceteVerificacaoValidation.validaRegraBV60(remessa, erros);
		
		// The BalanceteDespesa rules listed here run in ascending order, each receiving only
		// remessa and erros.
		BalanceteDespesaValidation.validaRegraBD1(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD5(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD6(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD7(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD8(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD9(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD10(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD11(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD12(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD13(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD14(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD15(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD17(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD18(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD19(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD22(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD23(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD24(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD25(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD26(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD27(remessa, erros);
		BalanceteDespesaValidation.validaRegraBD28(remessa, erros);

		// These two take their arguments in the reverse order: erros first, remessa second.
		CredorValidation.validaRegra24(erros, remessa);
		PagamentoValidation.validaRegra17(erros, remessa);

		//Verificar se existe algum caractere especial no arquivo BV
		BalanceteVerificacaoValidation.verificaCaractereEpecial(remessa, erros);
		// bimestre above 12 runs the BemAtivoImobilizado and BV11/BV8 checks. Bimestre 1 to 12
		// instead reconciles Empenho, Liquidacao and Pagamento totals with their
		// BalanceteVerificacao accounts. For example, bimestre 6 takes the else branch and
		// bimestre 13 the first.
		if (remessa.getBimestre() > 12) {
			setAndamento("Verificando Bens Ativos");
			BemAtivoImobilizadoValidation.validaRegraIMB1(remessa, erros);
			BemAtivoImobilizadoValidation.validaRegraIMB2(remessa, erros);
			setAndamento("Verificando tipos/BalanceteVerificacao");
			BalanceteVerificacaoValidation.validaRegraBV11(remessa, erros);
			setAndamento("Verificando Regra38");
			BalanceteVerificacaoValidation.validaRegraBV8(remessa, erros);
		} else {
			setAndamento("Verificando movimentação do empenho");
			validaMovimentoContaEmpenho(objeto, remessa, erros);
			setAndamento("Verificando movimentação da liquidação");
			validaMovimentoContaLiquidacao(objeto, remessa, erros);
			setAndamento("Verificando movimentação do pagamento");
			validaMovimentoContaPagamento(objeto, remessa, erros);
		}
	}

	/**
	 * Compares how many records were read from an XML file with how many reached the database.
	 * Equal counts return null; any difference returns one error for arquivo.xml quoting both
	 * counts. For example, xml 120 and banco 118 for arquivo "Empenho" yields a message naming
	 * Empenho.xml and ending with "(XML:120 registros. Banco:118 registros)".
	 */
	public static Mensagem validate(int xml, int banco, String arquivo, int remessa) throws ValidationException {
		if(xml != banco){
			return new Mensagem(arquivo+".xml", Mensagem.ERRO, "Não foram inseridos todos os dados do arquivo "+ arquivo + ". Provavelmente, isso aconteceu por erros nos arquivos xml da remessa " + remessa + ". (XML:" + xml +" registros. Banco:" + banco + " registros)");
		}
		return null;
	}

	

	/**
	 * Checks each LoaReceita record of each órgão and unidade orçamentária. Every ancestor account
	 * up to level 1 must also be present for the same órgão/unidade, and TipoNivelConta must match
	 * the catalog when the catalog says 'S'. The recorded level must match the computed one. A
	 * Sintética account needs children whose seven summed values match its own, and an Analítica
	 * one must have none. Problems are appended to erros.
	 */
	private static void validaContasOrcamentariasArquivoLoaReceita(InfoRemessa remessa,RemessaContabil objeto, List<Mensagem> erros){
		// Não valida no primeiro bimestre nem no exercício de 2016
		if(remessa.getBimestre()==1 || remessa.getExercicio()==2016){
			// Returning here means none of the LoaReceita hierarchy checks run for those
			// submissions, for example exercício 2016 with any bimestre.
			return;
		}

		// The controllers come from objeto, so the data checked is whatever that RemessaContabil
		// exposes through them.
		ContaOrcamentariaController controllerContaOrcamentaria = objeto.controllerContaOrcamentaria;
		// listaUnicos gives the órgãos and, for each one, listaPor gives its unidades. The checks
		// below run once per órgão/unidade pair.
		List<Orgao> orgaos = objeto.controllerOrgao.listaUnicos();
		setAndamento("Verificando estrutura BalanceteReceita");

		for (Orgao orgao : orgaos) {
			List<UnidadeOrcamentaria> unidadesOrcamentarias = objeto.controllerUnidadeOrcamentaria.listaPor(orgao);
			for (UnidadeOrcamentaria unidadeOrcamentaria : unidadesOrcamentarias) {
				try {
					// Only LoaReceita rows of this órgão/unidade are loaded. Ancestors are looked
					// up with each record's own órgão and unidade ids, and children are chosen
					// with this list passed in, so the checks stay within one pair.
					List<LoaReceita> loaReceitas = objeto.controllerLoaReceita.lista(orgao.getIdOrgao(),unidadeOrcamentaria.getIdUnidadeOrcamentaria(),remessa);
					if (loaReceitas.size()>0) {
						System.out.println("idOrgao:"+orgao.getIdOrgao()+"  unidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria());
					}
					
					// The bar restarts at zero for every unidade; its maximum is set by the first
					// contarBarraDetalhada call inside the loop.
					if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) { 
						progressBarDetalhado.setVisible(true);
						progressBarDetalhado.setValue(0);
					}
					
					// Row count of this unidade, used as the bar's maximum while the loop advances
					// one step per row.
					int tamanhoBarra = loaReceitas.size();
					for (LoaReceita loaReceita : loaReceitas) {
						if (SicapFactory.isModoDebug()) {
							System.out.println("--------------------------------------------------------------------------------");
							System.out.println("LoaReceita: "+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,loaReceita.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+" DbNivel:"+loaReceita.getContaReceitaOrcamentaria().getNumeroNivel()+" Nivel:>"+controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,loaReceita.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria(),"r") + " Tipo:"+loaReceita.getTipoNivelConta());
						}

						ContaReceitaOrcamentaria contaReceita = loaReceita.getContaReceitaOrcamentaria();
						String idConta = contaReceita.getIdContaReceitaOrcamentaria();
						int nivelConta = 0;
						// Climbs the hierarchy starting from the account itself.
						// getNivelContaOrcamentaria with 'r' gives the level: 0 ends the climb, -2
						// records a level error and stops, and 1 stops after its check. For
						// example, an account at level 3 is looked up, then its level 2 parent,
						// then its level 1 ancestor. Each one missing adds a message naming the
						// account first reported, the missing ancestor and its level.
						while ((nivelConta=controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,idConta,"r"))!=0) {
							// Same call as the loop condition, kept for the level quoted in the
							// message.
							int nivel = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,idConta,"r");
							if (nivelConta==-2) {
								erros.add(new Mensagem("LoaReceita",Mensagem.ERRO,"Nivel incorreto para a conta:"+idConta+" informada! (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "));
								break;
							}
							// Looks up the current ancestor among LoaReceita rows of the record's
							// own órgão and unidade; on the first pass this is the account itself.
							LoaReceita contaMae = objeto.controllerLoaReceita.busca(loaReceita.getOrgao().getIdOrgao(),loaReceita.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria(),idConta,remessa);
							if (contaMae==null) {
								erros.add(new Mensagem("LoaReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" foi informada, mas não foi cadastrado a conta "+idConta+" de nivel " + nivel + " (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 20 (Regras de validação) do layout "));
								if (SicapFactory.isModoDebug()) {
									System.out.println("Falta a conta da LoaReceita:"+idConta+"/"+nivel);
								}
							} else {
								if (SicapFactory.isModoDebug()) {
									System.out.println("Conta *encontrada* na LoaReceita:"+idConta+"/"+nivel);
								}
							}
							// Level 1 is the top, so the climb stops here instead of asking for
							// the parent of a level 1 account.
							if (controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,idConta,"r")==1) {
								break;
							}
							// getMaeIdContaOrcamentaria gives the parent id; the loop then
							// re-reads that id's level and checks it the same way.
							idConta = controllerContaOrcamentaria.getMaeIdContaOrcamentaria(remessa,idConta,"r");

						}
						//VERIFICAR TipoNivelConta da LoaReceita
						try {
							// Catalog lookup by id. Any exception in this block, including one
							// from a null getTipoConta, becomes one 'Falha ao tentar obter dados'
							// message for the account. The remaining checks for this record still
							// run.
							ContaOrcamentaria conta = controllerContaOrcamentaria.busca(contaReceita.getIdContaReceitaOrcamentaria());
							// The comparison happens only when the catalog marks the account 'S'
							// in any case. The record's char TipoNivelConta is turned into a
							// String and must then also be 'S' or 's'. Catalog accounts of other
							// types are not compared here.
							if (conta!=null && conta.getTipoConta().equalsIgnoreCase("S")) {
								if (!conta.getTipoConta().equalsIgnoreCase(String.valueOf(loaReceita.getTipoNivelConta()))){
									erros.add(new Mensagem("LoaReceita",Mensagem.ERRO,"A conta orcamentaria " + conta.getIdContaOrcamentaria() + " não possui  o TipoNivelConta correto(TipoNivelConta). Encontrado: "+loaReceita.getTipoNivelConta()+", esperado: " + conta.getTipoConta()));
								}
							}
						} catch (Exception e) {
							erros.add(new Mensagem("LoaReceita",Mensagem.ERRO,"Falha ao tentar obter dados da conta orcamentaria " + contaReceita.getIdContaReceitaOrcamentaria()+ " | "+e.getMessage()));
						}

						// Branches on the account's own TipoNivel. 's' in either case is the
						// Sintética path, which needs children with matching sums; anything else
						// is the Analítica path, which must have none.
						if (contaReceita.getTipoNivel().equalsIgnoreCase("s")) {
							if (SicapFactory.isModoDebug()) {
								System.out.println("------------------------");
							}
							// The recorded NumeroNivel must equal the level computed from the id.
							// A null NumeroNivel fails this test and goes to the 'Nivel incorreto'
							// message with Encontrado:null.
							int nivel = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,contaReceita.getIdContaReceitaOrcamentaria(),"r");
							if (contaReceita.getNumeroNivel()!=null && Integer.valueOf(contaReceita.getNumeroNivel())==nivel) {
								// listaFilhasPrimarias receives the rows already loaded for this
								// unidade together with the parent id. A null or empty result
								// sends a Sintética account to the no-children error.
								List<LoaReceita> receitasFilhos = objeto.controllerLoaReceita.listaFilhasPrimarias(remessa,contaReceita.getIdContaReceitaOrcamentaria(),loaReceitas);
								if (receitasFilhos!=null && receitasFilhos.size()>0) {
									if (SicapFactory.isModoDebug()) {
										System.out.println("-->filhos:"+receitasFilhos.size());
										for (LoaReceita receitaFilho : receitasFilhos)
											System.out.println(controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()));
									}
									// Seven parallel slots keyed 1 to 7. Slot 1 is
									// ValorReceitaOrcada and slots 2 to 7 are MetaArrecadacao for
									// bimestres 1 to 6. mapTotais holds the parent's value,
									// mapSaldos the running sum of the children, and mapMsg the
									// detail text appended to any error for that slot.
									HashMap<Integer, BigDecimal> mapSaldos = new HashMap<Integer, BigDecimal>();
									HashMap<Integer, BigDecimal> mapTotais = new HashMap<Integer, BigDecimal>();
									HashMap<Integer, String> mapMsg = new HashMap<Integer, String>();
									int qtd = 7;
									for (int i = 1; i <= qtd; i++) {
										mapSaldos.put(i,BigDecimal.ZERO);
										mapTotais.put(i,BigDecimal.ZERO);
										mapMsg.put(i,"\n\nDetalhes:\n");
									}
									// The parent's values pass through Geral.getSinalReceita with
									// its TipoOperacaoReceita. Each child's value passes through
									// the same call with the child's own type, so both sides are
									// compared after the same conversion.
									mapTotais.put(1, Geral.getSinalReceita(loaReceita.getTipoOperacaoReceita(),loaReceita.getValorReceitaOrcada()));
									mapTotais.put(2, Geral.getSinalReceita(loaReceita.getTipoOperacaoReceita(),loaReceita.getMetaArrecadacao1Bimestre()));
									mapTotais.put(3, Geral.getSinalReceita(loaReceita.getTipoOperacaoReceita(),loaReceita.getMetaArrecadacao2Bimestre()));
									mapTotais.put(4, Geral.getSinalReceita(loaReceita.getTipoOperacaoReceita(),loaReceita.getMetaArrecadacao3Bimestre()));
									mapTotais.put(5, Geral.getSinalReceita(loaReceita.getTipoOperacaoReceita(),loaReceita.getMetaArrecadacao4Bimestre()));
									mapTotais.put(6, Geral.getSinalReceita(loaReceita.getTipoOperacaoReceita(),loaReceita.getMetaArrecadacao5Bimestre()));
									mapTotais.put(7, Geral.getSinalReceita(loaReceita.getTipoOperacaoReceita(),loaReceita.getMetaArrecadacao6Bimestre()));

									// For each child, every slot's sum grows by the converted
									// value and its detail text gains one line with the masked
									// account and the unconverted value. The detail therefore
									// lists what was sent, while the totals show what was
									// compared.
									for (LoaReceita ReceitaFilho : receitasFilhos) {
										if (SicapFactory.isModoDebug()) {
											System.out.println(ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()+"/"+ReceitaFilho.getContaReceitaOrcamentaria().getNumeroNivel());
										}
										mapSaldos.put(1, mapSaldos.get(1).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getValorReceitaOrcada())));
										mapMsg.put(1,mapMsg.get(1)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getValorReceitaOrcada())+" \n");

										mapSaldos.put(2, mapSaldos.get(2).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getMetaArrecadacao1Bimestre())));
										mapMsg.put(2,mapMsg.get(2)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getMetaArrecadacao1Bimestre())+" \n");

										mapSaldos.put(3, mapSaldos.get(3).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getMetaArrecadacao2Bimestre())));
										mapMsg.put(3,mapMsg.get(3)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getMetaArrecadacao2Bimestre())+" \n");

										mapSaldos.put(4, mapSaldos.get(4).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getMetaArrecadacao3Bimestre())));
										mapMsg.put(4,mapMsg.get(4)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getMetaArrecadacao3Bimestre())+" \n");

										mapSaldos.put(5, mapSaldos.get(5).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getMetaArrecadacao4Bimestre())));
										mapMsg.put(5,mapMsg.get(5)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getMetaArrecadacao4Bimestre())+" \n");

										mapSaldos.put(6, mapSaldos.get(6).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getMetaArrecadacao5Bimestre())));
										mapMsg.put(6,mapMsg.get(6)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getMetaArrecadacao5Bimestre())+" \n");

										mapSaldos.put(7, mapSaldos.get(7).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getMetaArrecadacao6Bimestre())));
										mapMsg.put(7,mapMsg.get(7)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getMetaArrecadacao6Bimestre())+" \n");

									}
									// The closing lines of each detail text show the children's
									// sum ('Encontrado') and the parent's value ('Informado').
									for (int i = 1; i <= qtd; i++) {
										mapMsg.put(i, mapMsg.get(i)+"\n->Valor total Encontrado:"+Geral.mascararDinheiro.format(mapSaldos.get(i)));
										mapMsg.put(i, mapMsg.get(i)+"\n->Valor total Informado :"+Geral.mascararDinheiro.format(mapTotais.get(i)));
									}
									// Each slot is compared through doubleValue, so a scale
									// difference alone, such as 100.0 against 100.00, is not a
									// mismatch. For slot 1, a converted parent value of 1000 with
									// children giving 600 and 300 sums to 900 and adds a message
									// quoting 1000, 900 and the details. Slots are checked
									// separately, so one record can add up to seven messages.
									if (mapTotais.get(1).doubleValue() != mapSaldos.get(1).doubleValue()) {
										 
										erros.add(new Mensagem("LoaReceita", Mensagem.ERRO,
												" A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em ValorReceitaOrcada foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(1))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(1))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "+mapMsg.get(1)));
									}
									if (mapTotais.get(2).doubleValue() != mapSaldos.get(2).doubleValue()) {
										
										erros.add(new Mensagem("LoaReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em MetaArrecadacao1Bimestre foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(2))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(2))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(2)));
									}
									if (mapTotais.get(3).doubleValue() != mapSaldos.get(3).doubleValue()) {
										
										erros.add(new Mensagem("LoaReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em MetaArrecadacao2Bimestre foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(3))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(3))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(3)));
									}
									if (mapTotais.get(4).doubleValue() != mapSaldos.get(4).doubleValue()) {
										 
										erros.add(new Mensagem("LoaReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em MetaArrecadacao3Bimestre foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(4))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(4))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(4)));
									}
									if (mapTotais.get(5).doubleValue() != mapSaldos.get(5).doubleValue()) {
										 
										erros.add(new Mensagem("LoaReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em MetaArrecadacao4Bimestre foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(5))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(5))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(5)));
									}
									if (mapTotais.get(6).doubleValue() != mapSaldos.get(6).doubleValue()) {
										 
										erros.add(new Mensagem("LoaReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em MetaArrecadacao5Bimestre foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(6))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(6))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(6)));
									}
									if (mapTotais.get(7).doubleValue() != mapSaldos.get(7).doubleValue()) {
										
										erros.add(new Mensagem("LoaReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em MetaArrecadacao6Bimestre foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(7))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(7))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(7)));
									}
									if (SicapFactory.isModoDebug()) System.out.println("------------------------");
								} else {
									if (SicapFactory.isModoDebug()) {
										System.out.println("*-->conta deve ter filhos!");
									}
									// A Sintética account with no child rows in this unidade is an
									// error even when all its values are zero.
									erros.add(new Mensagem("LoaReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" foi informada mas por ser uma conta Sintética, deve ter ao menos uma conta 'filha', conforme a tabela de contas orcamentarias. (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"));
								}
							} else {
								erros.add(new Mensagem("ContaReceitaOrcamentaria", Mensagem.ERRO, " Nivel incorreto para a conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" informada! Encontrado:"+contaReceita.getNumeroNivel()+" Esperado:"+nivel+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "));
							}
						}
						else {
							// Analítica path. The level must still match, and if it does, finding
							// any child is an error that lists the masked ids of all children
							// found.
							int nivel = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,contaReceita.getIdContaReceitaOrcamentaria(),"r");
							if (contaReceita.getNumeroNivel()!=null && Integer.valueOf(contaReceita.getNumeroNivel())==nivel) {
								if (SicapFactory.isModoDebug()) {
									System.out.println("------------------------");
								}
								List<LoaReceita> receitasFilhos = objeto.controllerLoaReceita.listaFilhasPrimarias(remessa,contaReceita.getIdContaReceitaOrcamentaria(),loaReceitas);
								if (receitasFilhos!=null && receitasFilhos.size()>0) {
									if (SicapFactory.isModoDebug()) {
										System.out.println("-->filhos:"+receitasFilhos.size());
									}
									StringBuffer filhos = new StringBuffer();
									// Child ids are written to standard output here whether or not
									// debug mode is on, besides being collected for the message.
									for (LoaReceita receitaFilho : receitasFilhos) {
										System.out.println(controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()));
										filhos.append(controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+" ");
									}
									if (SicapFactory.isModoDebug()) System.out.println("****-->conta NAO PODE ter filhos!");
									erros.add(new Mensagem("LoaReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" foi informada mas por ser uma conta Analítica, não pode ter 'filha(s)', caso seja necessário mude para Sintética, conforme a tabela de contas orcamentarias.(Filhos encontrados:"+filhos.toString()+") (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"));
								}

							} else {
								erros.add(new Mensagem("ContaReceitaOrcamentaria", Mensagem.ERRO, " Nivel incorreto para a conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" informada! Encontrado:"+contaReceita.getNumeroNivel()+" Esperado:"+nivel+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "));
							}
						}
						// Advances the bar by one per record, against the unidade's row count as
						// maximum.
						contarBarraDetalhada(tamanhoBarra,progressBarDetalhado.getValue()+1);
					}
					// Hides the bar after each unidade; the next unidade shows it again at zero.
					if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) { 
						progressBarDetalhado.setVisible(false);
					}
				
				} catch (NullPointerException e) {
					// A NullPointerException anywhere in this unidade's processing skips the rest
					// of its records, adds one message and prints the stack trace. An example is a
					// record without a ContaReceitaOrcamentaria. The loop then continues with the
					// next unidade, and other exception types are not caught here.
					erros.add(new Mensagem("LoaReceita",Mensagem.ERRO,"Falha ao tentar processar os dados, feche o analisador e tente novamente  | "+e.getMessage()));
					e.printStackTrace();
				}
			}
		}
		// Prints 'done' to standard output unconditionally once every órgão has been processed.
		System.out.println("done");
	}
	/**
	 * Same structure as the LoaReceita walk, applied to BalanceteReceita rows with five compared
	 * fields and no early return for bimestre or exercício. Every problem is appended to erros
	 * under the 'BalanceteReceita' heading.
	 */
	private static void validaContasOrcamentariasArquivoBalanceteReceita(InfoRemessa remessa,RemessaContabil objeto,List<Mensagem> erros) {
		ContaOrcamentariaController controllerContaOrcamentaria = objeto.controllerContaOrcamentaria;
		List<Orgao> orgaos = objeto.controllerOrgao.listaUnicos();
		setAndamento("Verificando estrutura BalanceteReceita");

		for (Orgao orgao : orgaos) {
			List<UnidadeOrcamentaria> unidadesOrcamentarias = objeto.controllerUnidadeOrcamentaria.listaPor(orgao);
			for (UnidadeOrcamentaria unidadeOrcamentaria : unidadesOrcamentarias) {
				try {
					// lista101 loads this unidade's BalanceteReceita rows. Ancestors are found
					// with busca, and children are chosen with this same list passed in.
					List<BalanceteReceita> balanceteReceitas = objeto.controllerBalanceteReceita.lista101(orgao.getIdOrgao(),unidadeOrcamentaria.getIdUnidadeOrcamentaria(),remessa);
					if (balanceteReceitas.size()>0) {
						System.out.println("idOrgao:"+orgao.getIdOrgao()+"  unidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria());
					}
					
					if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) { 
						progressBarDetalhado.setVisible(true);
						progressBarDetalhado.setValue(0);
					}
					
					int tamanhoBarra = balanceteReceitas.size();
					for (BalanceteReceita receita : balanceteReceitas) {
						if (SicapFactory.isModoDebug()) {
							System.out.println("--------------------------------------------------------------------------------");
							System.out.println("BalanceteReceita: "+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receita.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+" DbNivel:"+receita.getContaReceitaOrcamentaria().getNumeroNivel()+" Nivel:>"+controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,receita.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria(),"r"));
						}

						ContaReceitaOrcamentaria contaReceita = receita.getContaReceitaOrcamentaria();
						String idConta = contaReceita.getIdContaReceitaOrcamentaria();
						int nivelConta = 0;
						// Same climb as in the LoaReceita walk. Level 0 ends it, -2 adds a level
						// error and stops, and 1 stops after checking the top ancestor; each
						// missing ancestor adds one message.
						while ((nivelConta=controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,idConta,"r"))!=0) {
							int nivel = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,idConta,"r");
							if (nivelConta==-2) {
								erros.add(new Mensagem("BalanceteReceita",Mensagem.ERRO," Nivel incorreto para a conta:"+idConta+" informada! (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "));
								break;
							}
							// Ancestor lookup within the record's own órgão and unidade; a found
							// ancestor adds nothing.
							BalanceteReceita contaMae = objeto.controllerBalanceteReceita.busca(receita.getOrgao().getIdOrgao(),receita.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria(),idConta,remessa);
							if (contaMae==null) {
								erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" foi informada, mas não foi cadastrado a conta "+idConta+" de nivel " + nivel + " (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 20 (Regras de validação) do layout "));
								if (SicapFactory.isModoDebug()) {
									System.out.println("Falta a conta da BalanceteReceita:"+idConta+"/"+nivel);
								}
							}
							if (controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,idConta,"r")==1) {
								break;
							}
							idConta = controllerContaOrcamentaria.getMaeIdContaOrcamentaria(remessa,idConta,"r");
						}
						//VERIFICAR TipoNivelConta da BalanceteReceita
						try {
							// Same TipoNivelConta comparison as in the LoaReceita walk, reading
							// getTipoNivelConta from the BalanceteReceita row. A failure becomes a
							// single message and processing of the row continues.
							ContaOrcamentaria conta = controllerContaOrcamentaria.busca(contaReceita.getIdContaReceitaOrcamentaria());
							if (conta!=null && conta.getTipoConta().equalsIgnoreCase("S")) {
								if (!conta.getTipoConta().equalsIgnoreCase(String.valueOf(receita.getTipoNivelConta()))){
									erros.add(new Mensagem("BalanceteReceita",Mensagem.ERRO,"A conta orcamentaria " + conta.getIdContaOrcamentaria() + " não possui  o TipoNivelConta correto(TipoNivelConta). Encontrado: "+receita.getTipoNivelConta()+", esperado: " + conta.getTipoConta()));
								}
							}
						} catch (Exception e) {
							erros.add(new Mensagem("BalanceteReceita",Mensagem.ERRO,"Falha ao tentar obter dados da conta orcamentaria " + contaReceita.getIdContaReceitaOrcamentaria()+ " | "+e.getMessage()));
						}

						// Sintética ('s') accounts must have children whose five sums match; any
						// other TipoNivel must have none.
						if (contaReceita.getTipoNivel().equalsIgnoreCase("s")) {
							if (SicapFactory.isModoDebug()) System.out.println("------------------------");
							int nivel = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,contaReceita.getIdContaReceitaOrcamentaria(),"r");
							// A level mismatch skips the children checks for this row and adds the
							// 'Nivel incorreto' message with both levels.
							if (Integer.valueOf(contaReceita.getNumeroNivel())==nivel) {
								List<BalanceteReceita> receitasFilhos = objeto.controllerBalanceteReceita.listaFilhasPrimarias(remessa,contaReceita.getIdContaReceitaOrcamentaria(),balanceteReceitas);
								if (receitasFilhos!=null && receitasFilhos.size()>0) {
									if (SicapFactory.isModoDebug()) {
										System.out.println("-->filhos:"+receitasFilhos.size());
										for (BalanceteReceita receitaFilho : receitasFilhos)
											System.out.println(controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()));
									}


									HashMap<Integer, BigDecimal> mapSaldos = new HashMap<Integer, BigDecimal>();
									HashMap<Integer, BigDecimal> mapTotais = new HashMap<Integer, BigDecimal>();
									HashMap<Integer, String> mapMsg = new HashMap<Integer, String>();
									// Five slots: 1 ValorReceitaOrcadaInicial, 2
									// ValorReceitaOrcadaAtualizada, 3 MetaArrecadacaoBimestral, 4
									// ValorReceitaRealizadaBimestral and 5
									// ValorReceitaRealizadaAcumulada. Each is summed over the
									// children and compared with the parent.
									int qtd = 5;
									for (int i = 1; i <= qtd; i++) {
										mapSaldos.put(i,BigDecimal.ZERO);
										mapTotais.put(i,BigDecimal.ZERO);
										mapMsg.put(i,"\n\nDetalhes:\n");
									}
									mapTotais.put(1, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getValorReceitaOrcadaInicial()));
									mapTotais.put(2, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getValorReceitaOrcadaAtualizada()));
									mapTotais.put(3, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getMetaArrecadacaoBimestral()));
									mapTotais.put(4, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getValorReceitaRealizadaBimestral()));
									mapTotais.put(5, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getValorReceitaRealizadaAcumulada()));
									// As in the LoaReceita walk, sums use the values converted by
									// getSinalReceita, while the detail lines show the raw values.
									for (BalanceteReceita ReceitaFilho : receitasFilhos) {
										if (SicapFactory.isModoDebug()) {
											System.out.println(ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()+"/"+ReceitaFilho.getContaReceitaOrcamentaria().getNumeroNivel()+" = "+ReceitaFilho.getValorReceitaOrcadaInicial());
										}
										mapSaldos.put(1, mapSaldos.get(1).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getValorReceitaOrcadaInicial())));
										mapMsg.put(1,mapMsg.get(1)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getValorReceitaOrcadaInicial())+" \n");

										mapSaldos.put(2, mapSaldos.get(2).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getValorReceitaOrcadaAtualizada())));
										mapMsg.put(2,mapMsg.get(2)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getValorReceitaOrcadaAtualizada())+" \n");

										mapSaldos.put(3, mapSaldos.get(3).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getMetaArrecadacaoBimestral())));
										mapMsg.put(3,mapMsg.get(3)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getMetaArrecadacaoBimestral())+" \n");

										mapSaldos.put(4, mapSaldos.get(4).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getValorReceitaRealizadaBimestral())));
										mapMsg.put(4,mapMsg.get(4)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getValorReceitaRealizadaBimestral())+" \n");

										mapSaldos.put(5, mapSaldos.get(5).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getValorReceitaRealizadaAcumulada())));
										mapMsg.put(5,mapMsg.get(5)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getValorReceitaRealizadaAcumulada())+" \n");

									}

									for (int i = 1; i <= qtd; i++) {
										mapMsg.put(i, mapMsg.get(i)+"\n->Valor total Encontrado:"+Geral.mascararDinheiro.format(mapSaldos.get(i)));
										mapMsg.put(i, mapMsg.get(i)+"\n->Valor total Informado :"+Geral.mascararDinheiro.format(mapTotais.get(i)));
									}

									// One doubleValue comparison per slot. For example, a parent
									// ValorReceitaRealizadaAcumulada of 500 with children
									// converting to 200 and 250 gives 450, so slot 5 adds a
									// message; matching slots add none.
									if (mapTotais.get(1).doubleValue() != mapSaldos.get(1).doubleValue()) {
										erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em ReceitaOrcadaInicial foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(1))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(1))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "+mapMsg.get(1)));
									}
									if (mapTotais.get(2).doubleValue() != mapSaldos.get(2).doubleValue()) {
										erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em ReceitaOrcadaAtualizada foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(2))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(2))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(2)));
									}
									if (mapTotais.get(3).doubleValue() != mapSaldos.get(3).doubleValue()) {
										erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em ArrecadacaoBimestral foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(3))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(3))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(3)));
									}
									if (mapTotais.get(4).doubleValue() != mapSaldos.get(4).doubleValue()) {
										erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em ReceitaRealizadaBimestral foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(4))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(4))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(4)));
									}
									if (mapTotais.get(5).doubleValue() != mapSaldos.get(5).doubleValue()) {
										erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" em ReceitaRealizadaAcumulada foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(5))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(5))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"+mapMsg.get(5)));
									}

									if (SicapFactory.isModoDebug()) System.out.println("------------------------");
								} else {
									if (SicapFactory.isModoDebug()) System.out.println("*-->conta deve ter filhos!");
									// Reached when no child rows were found for a Sintética
									// account in this unidade.
									erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria() + " foi informada mas por ser uma conta Sintética, deve ter ao menos uma conta 'filha', conforme a tabela de contas orcamentarias. (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"));
									
								}
							} else {
								
								erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " Nivel incorreto para a conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" informada! Encontrado:"+Integer.valueOf(contaReceita.getNumeroNivel())+" Esperado:"+nivel+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "));
							}
						}
						else {
							int nivel = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,contaReceita.getIdContaReceitaOrcamentaria(),"r");
							// Analítica branch. With a matching level, any child found is reported
							// together with all their masked ids; no sums are compared.
							if (Integer.valueOf(contaReceita.getNumeroNivel())==nivel) {
								if (SicapFactory.isModoDebug()) {
									System.out.println("------------------------");
								}
								List<BalanceteReceita> receitasFilhos = objeto.controllerBalanceteReceita.listaFilhasPrimarias(remessa,contaReceita.getIdContaReceitaOrcamentaria(),balanceteReceitas);
								if (receitasFilhos!=null && receitasFilhos.size()>0) {
									if (SicapFactory.isModoDebug()) {
										System.out.println("-->filhos:"+receitasFilhos.size());
									}
									StringBuffer filhos = new StringBuffer();
									for (BalanceteReceita receitaFilho : receitasFilhos) {
										System.out.println(controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()));
										filhos.append(controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+" ");
									}
									if (SicapFactory.isModoDebug()) System.out.println("****-->conta NAO PODE ter filhos!");
									erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" foi informada mas por ser uma conta Analítica, não pode ter 'filha(s)', caso seja necessário mude para Sintética, conforme a tabela de contas orcamentarias.(Filhos encontrados:"+filhos.toString()+") (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"));
								}

							} else {
								
								erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, " Nivel incorreto para a conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" informada! Encontrado:"+Integer.valueOf(contaReceita.getNumeroNivel())+" Esperado:"+nivel+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "));
							}
						}
						// One step per BalanceteReceita row of the unidade.
						contarBarraDetalhada(tamanhoBarra,progressBarDetalhado.getValue()+1);
					}
					if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) { 
						progressBarDetalhado.setVisible(false);
					}
				} catch (NullPointerException e) {
					// Same recovery as in the LoaReceita walk: the unidade's remaining rows are
					// skipped, one message is added and the loop moves to the next unidade.
					erros.add(new Mensagem("BalanceteReceita",Mensagem.ERRO,"Falha ao tentar processar os dados, feche o analisador e tente novamente  | "+e.getMessage()));
					e.printStackTrace();
				}
			}
		}
		// Printed unconditionally after all órgãos.
		System.out.println("done");
	}

	/**
	 * Public walk over Receita rows. For each Sintética account it compares the twelve monthly
	 * realized values, janeiro to dezembro, with the sum of its children, and these messages cite
	 * rule 24. The level climb, the TipoNivel comparison and the Analítica children check follow
	 * the pattern of the other two walks.
	 */
	public static void validaContasOrcamentariasArquivoReceita(InfoRemessa remessa,RemessaContabil objeto,List<Mensagem> erros) {
		ContaOrcamentariaController controllerContaOrcamentaria = objeto.controllerContaOrcamentaria;
		List<Orgao> orgaos = objeto.controllerOrgao.listaUnicos();
		setAndamento("Verificando estrutura Receita");

		for (Orgao orgao : orgaos) {
			List<UnidadeOrcamentaria> unidadesOrcamentarias = objeto.controllerUnidadeOrcamentaria.listaPor(orgao);
			for (UnidadeOrcamentaria unidadeOrcamentaria : unidadesOrcamentarias) {
				try {
					// lista101 loads this unidade's Receita rows; children are chosen with this
					// list passed in.
					List<Receita> receitas = objeto.controllerReceita.lista101(orgao.getIdOrgao(),unidadeOrcamentaria.getIdUnidadeOrcamentaria(),remessa);
					if (receitas.size()>0) {
						System.out.println("idOrgao:"+orgao.getIdOrgao()+"  unidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria());
					}
					
					if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) { 
						progressBarDetalhado.setVisible(true);
						progressBarDetalhado.setValue(0);
					}
					
					
					int tamanhoBarra = receitas.size();
					for (Receita receita : receitas) {
						if (SicapFactory.isModoDebug()) {
							System.out.println("--------------------------------------------------------------------------------");
							System.out.println("Receita: "+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receita.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+" DbNivel:"+receita.getContaReceitaOrcamentaria().getNumeroNivel()+" Nivel:>"+controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,receita.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria(),"r"));
						}
						

						ContaReceitaOrcamentaria contaReceita = receita.getContaReceitaOrcamentaria();
						String idConta = contaReceita.getIdContaReceitaOrcamentaria();
						int nivelConta = 0;
						// Level climb identical to the other walks, except that the -2 message
						// here ends with '(-2)'.
						while ((nivelConta=controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,idConta,"r"))!=0) {
							int nivel = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,idConta,"r");
							if (nivelConta==-2) {
								erros.add(new Mensagem("Receita",Mensagem.ERRO," Nivel incorreto para a conta:"+idConta+" informada! (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") (-2)"));
								break;
							}

							Receita contaMae = objeto.controllerReceita.busca(receita.getOrgao().getIdOrgao(),receita.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria(),idConta,remessa);
							if (contaMae==null) {

								erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" foi informada, mas não foi cadastrado a conta "+idConta+" de nivel " + nivel + " (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 20 (Regras de validação) do layout "));
								if (SicapFactory.isModoDebug()) {
									System.out.println("Falta a conta da receita:"+idConta+"/"+nivel);
								}
							}
							// Level 1 is the top, so the climb stops instead of asking for the
							// parent of a top-level account.
							if (controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,idConta,"r")==1)
								break;
							idConta = controllerContaOrcamentaria.getMaeIdContaOrcamentaria(remessa,idConta,"r");
						}
						//VERIFICAR TipoNivelConta da Receita
						try {
							ContaOrcamentaria conta = controllerContaOrcamentaria.busca(contaReceita.getIdContaReceitaOrcamentaria());
							if (conta!=null && conta.getTipoConta().equalsIgnoreCase("S")) {
								// The catalog type is compared with the TipoNivel of the
								// ContaReceitaOrcamentaria itself, not with a field of the Receita
								// row as in the other two walks. That same value selects the
								// Sintética branch below.
								if (!conta.getTipoConta().equalsIgnoreCase(String.valueOf(contaReceita.getTipoNivel()))){
									erros.add(new Mensagem("Receita",Mensagem.ERRO,"A conta orcamentaria " + conta.getIdContaOrcamentaria() + " não possui  o TipoNivelConta correto(TipoNivelConta). Encontrado: "+contaReceita.getTipoNivel()+", esperado: " + conta.getTipoConta()));
								}
							}
						} catch (Exception e) {
							erros.add(new Mensagem("Receita",Mensagem.ERRO,"Falha ao tentar obter dados da conta orcamentaria " + contaReceita.getIdContaReceitaOrcamentaria()+ " | "+e.getMessage()));
						}
						if (contaReceita.getTipoNivel().equalsIgnoreCase("s")) {
							if (SicapFactory.isModoDebug()) System.out.println("------------------------");
							int nivel = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,contaReceita.getIdContaReceitaOrcamentaria(),"r");
							if (Integer.valueOf(contaReceita.getNumeroNivel())==nivel) {
								List<Receita> receitasFilhos = objeto.controllerReceita.listaFilhasPrimarias(remessa,contaReceita.getIdContaReceitaOrcamentaria(),receitas);
								if (receitasFilhos!=null && receitasFilhos.size()>0) {
									if (SicapFactory.isModoDebug()) {
										System.out.println("-->filhos:"+receitasFilhos.size());
										for (Receita receitaFilho : receitasFilhos)
											System.out.println(controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()));
									}
									HashMap<Integer, BigDecimal> mapSaldos = new HashMap<Integer, BigDecimal>();
									HashMap<Integer, BigDecimal> mapTotais = new HashMap<Integer, BigDecimal>();
									HashMap<Integer, String> mapMsg = new HashMap<Integer, String>();
									// Twelve slots, one per month, from RealizadaJaneiro (1) to
									// RealizadaDezembro (12).
									int qtd = 12;
									for (int i = 1; i <= qtd; i++) {
										mapSaldos.put(i,BigDecimal.ZERO);
										mapTotais.put(i,BigDecimal.ZERO);
										mapMsg.put(i,"\n\nDetalhes:\n");
									}
									mapTotais.put(1, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaJaneiro()));
									mapTotais.put(2, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaFevereiro()));
									mapTotais.put(3, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaMarco()));
									mapTotais.put(4, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaAbril()));
									mapTotais.put(5, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaMaio()));
									mapTotais.put(6, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaJunho()));
									mapTotais.put(7, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaJulho()));
									mapTotais.put(8, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaAgosto()));
									mapTotais.put(9, Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaSetembro()));
									mapTotais.put(10,Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaOutubro()));
									mapTotais.put(11,Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaNovembro()));
									mapTotais.put(12,Geral.getSinalReceita(receita.getTipoOperacaoReceita(),receita.getRealizadaDezembro()));

									// Each child adds its converted value to every monthly sum and
									// one detail line per month. The debug line shows only the
									// janeiro value.
									for (Receita ReceitaFilho : receitasFilhos) {
										if (SicapFactory.isModoDebug()) {
											System.out.println(ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()+"/"+ReceitaFilho.getContaReceitaOrcamentaria().getNumeroNivel()+" = "+ReceitaFilho.getRealizadaJaneiro());
										}
										mapSaldos.put(1, mapSaldos.get(1).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaJaneiro())));
										mapMsg.put(1,mapMsg.get(1)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaJaneiro())+" \n");

										mapSaldos.put(2, mapSaldos.get(2).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaFevereiro())));
										mapMsg.put(2,mapMsg.get(2)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaFevereiro())+" \n");

										mapSaldos.put(3, mapSaldos.get(3).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaMarco())));
										mapMsg.put(3,mapMsg.get(3)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaMarco())+" \n");

										mapSaldos.put(4, mapSaldos.get(4).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaAbril())));
										mapMsg.put(4,mapMsg.get(4)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaAbril())+" \n");

										mapSaldos.put(5, mapSaldos.get(5).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaMaio())));
										mapMsg.put(5,mapMsg.get(5)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaMaio())+" \n");

										mapSaldos.put(6, mapSaldos.get(6).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaJunho())));
										mapMsg.put(6,mapMsg.get(6)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaJunho())+" \n");

										mapSaldos.put(7, mapSaldos.get(7).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaJulho())));
										mapMsg.put(7,mapMsg.get(7)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaJulho())+" \n");

										mapSaldos.put(8, mapSaldos.get(8).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaAgosto())));
										mapMsg.put(8,mapMsg.get(8)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaAgosto())+" \n");

										mapSaldos.put(9, mapSaldos.get(9).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaSetembro())));
										mapMsg.put(9,mapMsg.get(9)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaSetembro())+" \n");

										mapSaldos.put(10, mapSaldos.get(10).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaOutubro())));
										mapMsg.put(10,mapMsg.get(10)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaOutubro())+" \n");

										mapSaldos.put(11, mapSaldos.get(11).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaNovembro())));
										mapMsg.put(11,mapMsg.get(11)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaNovembro())+" \n");

										mapSaldos.put(12, mapSaldos.get(12).add(Geral.getSinalReceita(ReceitaFilho.getTipoOperacaoReceita(),ReceitaFilho.getRealizadaDezembro())));
										mapMsg.put(12,mapMsg.get(12)+controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,ReceitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+": ->"+Geral.mascararDinheiro.format(ReceitaFilho.getRealizadaDezembro())+" \n");
									}
									for (int i = 1; i <= qtd; i++) {
										mapMsg.put(i, mapMsg.get(i)+"\n->Valor total Encontrado:"+Geral.mascararDinheiro.format(mapSaldos.get(i)));
										mapMsg.put(i, mapMsg.get(i)+"\n->Valor total Informado :"+Geral.mascararDinheiro.format(mapTotais.get(i)));
									}
									// Month-by-month comparison via doubleValue. For example, a
									// parent março of 300 with children of 100 and 200 matches,
									// while children of 100 and 150 give 250 and add a 'março'
									// message. One record can add up to twelve messages.
									if (mapTotais.get(1).doubleValue() != mapSaldos.get(1).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em janeiro foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(1))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(1))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(1)));
									}
									if (mapTotais.get(2).doubleValue() != mapSaldos.get(2).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em fevereiro foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(2))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(2))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(2)));
									}
									if (mapTotais.get(3).doubleValue() != mapSaldos.get(3).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em março foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(3))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(3))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(3)));
									}
									if (mapTotais.get(4).doubleValue() != mapSaldos.get(4).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em abril foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(4))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(4))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(4)));
									}
									if (mapTotais.get(5).doubleValue() != mapSaldos.get(5).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em maio foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(5))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(5))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(5)));
									}
									if (mapTotais.get(6).doubleValue() != mapSaldos.get(6).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em junho foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(6))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(6))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(6)));
									}
									if (mapTotais.get(7).doubleValue() != mapSaldos.get(7).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em julho foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(7))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(7))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(7)));
									}
									if (mapTotais.get(8).doubleValue() != mapSaldos.get(8).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em agosto foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(8))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(8))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(8)));
									}
									if (mapTotais.get(9).doubleValue() != mapSaldos.get(9).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em setembro foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(9))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(9))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(9)));
									}
									if (mapTotais.get(10).doubleValue() != mapSaldos.get(10).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em outubro foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(10))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(10))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(10)));
									}
									if (mapTotais.get(11).doubleValue() != mapSaldos.get(11).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em novembro foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(11))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(11))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(11)));
									}
									if (mapTotais.get(12).doubleValue() != mapSaldos.get(12).doubleValue()) {
										erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" da receita em dezembro foi informada com saldo:"+Geral.mascararDinheiro.format(mapTotais.get(12))+" mas a soma de suas contas filhas foi de :"+Geral.mascararDinheiro.format(mapSaldos.get(12))+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") conforme regra 24 da regra de validação."+mapMsg.get(12)));
									}
									if (SicapFactory.isModoDebug()) System.out.println("------------------------");

								} else {
									if (SicapFactory.isModoDebug()) System.out.println("*-->conta deve ter filhos!");
									// A Sintética account with no child rows is reported once,
									// whatever its monthly values.
									erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" foi informada mas por ser uma conta Sintética, deve ter ao menos uma conta 'filha', conforme a tabela de contas orcamentarias. (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"));
								}
							} else {
								erros.add(new Mensagem("Receita", Mensagem.ERRO, " Nivel incorreto para a conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" informada! Encontrado:"+Integer.valueOf(contaReceita.getNumeroNivel())+" Esperado:"+nivel+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "));
							}
						}
						else {
							int nivel = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,contaReceita.getIdContaReceitaOrcamentaria(),"r");
							if (Integer.valueOf(contaReceita.getNumeroNivel())==nivel) {
								if (SicapFactory.isModoDebug()) System.out.println("------------------------");
								// An Analítica account with children gets one message with all
								// child ids joined by spaces; here the ids are printed only in
								// debug mode.
								List<Receita> receitasFilhos = objeto.controllerReceita.listaFilhasPrimarias(remessa,contaReceita.getIdContaReceitaOrcamentaria(),receitas);
								if (receitasFilhos!=null && receitasFilhos.size()>0) {
									if (SicapFactory.isModoDebug()) {
										System.out.println("****-->conta NAO PODE ter filhos! => filhos:"+receitasFilhos.size());
									}
									StringBuffer filhos = new StringBuffer();
									for (Receita receitaFilho : receitasFilhos) {
										filhos.append(controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria())+" ");
										if (SicapFactory.isModoDebug()) System.out.println(controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,receitaFilho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()));
									}
									
									erros.add(new Mensagem("Receita", Mensagem.ERRO, " A conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" foi informada mas por ser uma conta Analítica, não pode ter 'filha(s)', caso seja necessário mude para Sintética, conforme a tabela de contas orcamentarias.(filhos encontrados:"+filhos.toString()+") (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+")"));
								}

							} else {
								
								erros.add(new Mensagem("Receita", Mensagem.ERRO, " Nivel incorreto para a conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" informada! Encontrado:"+Integer.valueOf(contaReceita.getNumeroNivel())+" Esperado:"+nivel+" (Orgao:"+orgao.getIdOrgao()+"|UnidadeOrcamentaria:"+unidadeOrcamentaria.getIdUnidadeOrcamentaria()+") "));
							}
						}
						// One step per Receita row.
						contarBarraDetalhada(tamanhoBarra,progressBarDetalhado.getValue()+1);
					}
					if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) { 
						progressBarDetalhado.setVisible(false);
					}
				} catch (NullPointerException e) {
					// A NullPointerException ends this unidade's remaining rows with one message.
					// Other runtime exceptions are not caught here or in validate, so they reach
					// validate's caller.
					erros.add(new Mensagem("Receita",Mensagem.ERRO,"Falha ao tentar processar os dados, feche o analisador e tente novamente  | "+e.getMessage()));
					e.printStackTrace();
				}
			}
		}
		System.out.println("done");
	}

	/**
	 * Reconciles the submission's Empenho records with BalanceteVerificacao movements. Records
	 * whose NumeroEmpenho does not start with the exercício are dropped, and the rest are totalled
	 * by sinal into '+', 'E' and '-' buckets. Those totals are compared with the movements of
	 * three accounts, either inline for the earlier exercícios or through
	 * verificarBalanceteVerificacao.
	 */
	private static void validaMovimentoContaEmpenho(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		setAndamento("Verificando movimentos Empenho");
		
		if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) { 
			progressBarDetalhado.setVisible(true);
			progressBarDetalhado.setValue(0);
		}
		
		// The list returned by lista is changed in place by removeAll below, so it must support
		// removal.
		List<Empenho> empenhos = objeto.controllerEmpenho.lista("Empenho",remessa,"=");
		List<Empenho> empenhosForaDoAno = new ArrayList<Empenho>();
		for (Empenho empenho : empenhos) {
			// Year filter by text prefix. For exercício 2015, '2015000123' is kept and
			// '2014000456' is removed.
			if (!empenho.getNumeroEmpenho().startsWith(String.valueOf(remessa.getExercicio()))) {
				empenhosForaDoAno.add(empenho);
			}
		}
		// Removal waits until after the loop, because removing inside the for-each would throw
		// ConcurrentModificationException; removeAll matches by equals.
		empenhos.removeAll(empenhosForaDoAno);

		// The bar's maximum is the count after filtering, so out-of-year records do not advance
		// it.
		int tamanhoBarra = empenhos.size();
		BigDecimal valorTotalEmpenhoPositivo = BigDecimal.ZERO;
		BigDecimal valorTotalEmpenhoPositivoAditivado = BigDecimal.ZERO;
		BigDecimal valorTotalEmpenhoNegativo = BigDecimal.ZERO;
		StringBuffer msgTotalEmpenhoPositivo = new StringBuffer();
		msgTotalEmpenhoPositivo.append("\nEmpenho:(+)");
		StringBuffer msgTotalEmpenhoPositivoAditivado = new StringBuffer();
		msgTotalEmpenhoPositivoAditivado.append("\nEmpenho Aditivado:(E)");
		StringBuffer msgTotalEmpenhoNegativo = new StringBuffer();
		msgTotalEmpenhoNegativo.append("\nEmpenho:(-)");
		for (Empenho empenho : empenhos) {
			// Sinal is turned into a String before comparing. '+' goes to the positive total, 'E'
			// or 'e' to the aditivado total and '-' to the negative total. Any other value is
			// counted in none of them but still advances the bar.
			String sinal = String.valueOf(empenho.getSinal());
			if (sinal.equals("+")) {
				valorTotalEmpenhoPositivo = valorTotalEmpenhoPositivo.add(empenho.getValor());
				msgTotalEmpenhoPositivo.append("\n"+empenho.getNumeroEmpenho()+":"+Geral.mascararDinheiro.format(empenho.getValor()));
			} else if (sinal.equalsIgnoreCase("E")) {//Empenho Aditivado
				valorTotalEmpenhoPositivoAditivado = valorTotalEmpenhoPositivoAditivado.add(empenho.getValor());
				msgTotalEmpenhoPositivoAditivado.append("\n"+empenho.getNumeroEmpenho()+":"+Geral.mascararDinheiro.format(empenho.getValor()));
			}
			else if (sinal.equals("-")) {
				valorTotalEmpenhoNegativo = valorTotalEmpenhoNegativo.add(empenho.getValor());
				msgTotalEmpenhoNegativo.append("\n"+empenho.getNumeroEmpenho()+":"+Geral.mascararDinheiro.format(empenho.getValor()));
			}
			contarBarraDetalhada(tamanhoBarra,progressBarDetalhado.getValue()+1);
		}
		if (SicapFactory.isModoDebug()) {
			System.out.println("-----EMPENHO-----------------------------------------------------------------------------");
			System.out.println("==>Empenho(+) :"+valorTotalEmpenhoPositivo.toString());
			System.out.println("==>Empenho(-) :"+valorTotalEmpenhoNegativo.toString());
		}
		// Each bucket's text ends with its total. The text is attached to messages only on the
		// verificarBalanceteVerificacao path.
		msgTotalEmpenhoPositivoAditivado.append("\nTotal Empenho Positivo Aditivado:"+Geral.mascararDinheiro.format(valorTotalEmpenhoPositivoAditivado));
		msgTotalEmpenhoPositivo.append("\nTotal Empenho Positivo:"+Geral.mascararDinheiro.format(valorTotalEmpenhoPositivo));
		msgTotalEmpenhoNegativo.append("\nTotal Empenho Negativo:"+Geral.mascararDinheiro.format(valorTotalEmpenhoNegativo));
		
		
		
		// Chooses the inline check for exercícios before 2014 and for 2014 up to bimestre 2; every
		// later case uses verificarBalanceteVerificacao. For example, 2014 with bimestre 2 stays
		// inline, while 2014 with bimestre 3 and any bimestre of 2015 go to the else branch.
		if ((remessa.getExercicio() < 2015) && ((remessa.getExercicio() != 2014) || (remessa.getBimestre() <= 2))) {
			String contaContabilEmissaoEmpenhoDevedor = "52292010100000000";
			// listaPorFiltro is called with the account code, remessa, 1 and '='. The rows it
			// returns, across órgãos and unidades, are summed below.
			List<BalanceteVerificacao> listBvMovimentoDevedor = objeto.controllerBalanceteVerificacao.listaPorFiltro(contaContabilEmissaoEmpenhoDevedor,remessa,1,"=");
			String contaContabilEmissaoEmpenhoDevedorAditivado = "52292010200000000";
			List<BalanceteVerificacao> listBvMovimentoDevedorAditivado = objeto.controllerBalanceteVerificacao.listaPorFiltro(contaContabilEmissaoEmpenhoDevedorAditivado,remessa,1,"=");
			String contaContabilAnulacaoEmpenhoCredor = "52292010300000000";
			List<BalanceteVerificacao> listBvMovimentoCredor = objeto.controllerBalanceteVerificacao.listaPorFiltro(contaContabilAnulacaoEmpenhoCredor,remessa,1,"=");
	
			// The pairs ending 01, 02 and 03 hold creditor and debtor sums for the three accounts,
			// in the order they were queried.
			BigDecimal valorTotalMovimentoCredor01 = new BigDecimal(0);
			BigDecimal valorTotalMovimentoDevedor01 = new BigDecimal(0);
			
			BigDecimal valorTotalMovimentoCredor02 = new BigDecimal(0);
			BigDecimal valorTotalMovimentoDevedor02 = new BigDecimal(0);
			
			BigDecimal valorTotalMovimentoCredor03 = new BigDecimal(0);
			BigDecimal valorTotalMovimentoDevedor03 = new BigDecimal(0);
			
			for (BalanceteVerificacao bv : listBvMovimentoDevedor) {
				valorTotalMovimentoCredor01 = valorTotalMovimentoCredor01.add(bv.getMovimentoContaCredora());
				valorTotalMovimentoDevedor01 = valorTotalMovimentoDevedor01.add(bv.getMovimentoContaDevedora());
			}
			
			//52292010100000000 Empenho Emitido não deve compor saldo de credito do BV
			if (valorTotalMovimentoCredor01.compareTo(BigDecimal.ZERO) > 0) {
				// Any creditor sum above zero on the first account is an error; a zero or negative
				// sum passes.
				erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"A conta contabil do BalanceteVerificacao " + contaContabilEmissaoEmpenhoDevedor + " não deve ter movimento conta credora, conforme regra 31 do layout (regras de validação). \n Movimento encontrado:" + Geral.mascararDinheiro.format(valorTotalMovimentoCredor01)));
			}
			
			for (BalanceteVerificacao bv : listBvMovimentoDevedorAditivado) {
				valorTotalMovimentoCredor02 = valorTotalMovimentoCredor02.add(bv.getMovimentoContaCredora());
				valorTotalMovimentoDevedor02 = valorTotalMovimentoDevedor02.add(bv.getMovimentoContaDevedora());
			}
			
			//52292010200000000 Empenho Emitido não deve compor saldo de credito do BV
			if (valorTotalMovimentoCredor02.compareTo(BigDecimal.ZERO) > 0) {
				erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"A conta contabil do BalanceteVerificacao " + contaContabilEmissaoEmpenhoDevedorAditivado + " não deve ter movimento conta credora, conforme regra 31 do layout (regras de validação). \n Movimento encontrado:" + Geral.mascararDinheiro.format(valorTotalMovimentoCredor02)));
			}
			
			for (BalanceteVerificacao bv : listBvMovimentoCredor) {
				valorTotalMovimentoCredor03 = valorTotalMovimentoCredor03.add(bv.getMovimentoContaCredora());
				valorTotalMovimentoDevedor03 = valorTotalMovimentoDevedor03.add(bv.getMovimentoContaDevedora());
			}
			
			//52292010300000000 Anulacao/Inexecucao Empenho Emitido não deve compor saldo de debito do BV
			if (valorTotalMovimentoDevedor03.compareTo(BigDecimal.ZERO) > 0) {
				erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"A conta contabil do BalanceteVerificacao " + contaContabilAnulacaoEmpenhoCredor + " não deve ter movimento conta devedor, conforme regra 31 do layout (regras de validação). \n Movimento encontrado:" + Geral.mascararDinheiro.format(valorTotalMovimentoDevedor03)));
			}
			
			
			//52292010100000000 Empenho Emitido DEVE ser igual ao saldo TOTAL de debito do BV
			if (!valorTotalEmpenhoPositivo.add(valorTotalEmpenhoPositivoAditivado).equals((valorTotalMovimentoDevedor01.add(valorTotalMovimentoDevedor02)))) {
						// The positive and aditivado empenhos together must equal the debtor
						// movements of the first two accounts combined; for example, 700 and 300
						// must match 800 plus 200. This test uses BigDecimal.equals, which
						// compares scale as well as value; the other tests use compareTo.
						erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"O Valor total dos empenhos (sinal + / E) deve ser igual ao valor (soma em caso de mais orgãos/unidades) da conta contabil no BalanceteVerificacao 52292010100000000 / 52292010200000000 conforme regra 31 do layout (regras de validação)."));
			}
							
			//Anulacao/Inexecucao-DEVE ser igual ao saldo de credito da conta de debito do BV	
			if (valorTotalEmpenhoNegativo.compareTo(valorTotalMovimentoCredor03) != 0) {
				// The negative total must equal the creditor movement of the third account.
				// compareTo ignores scale, so 150 against 150.00 passes.
				erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"O Valor total dos empenhos (sinal -) deve ser igual ao valor (soma em caso de mais orgãos/unidades) da conta contabil no BalanceteVerificacao 52292010300000000 conforme regra 31 do layout (regras de validação)."));
			}
		} else {
			// Each account is queried and checked separately here, with the matching bucket total
			// and its detail text. The lists returned are appended to erros.
			String contaContabilEmissaoEmpenhoDevedor = "52292010100000000";
			List<BalanceteVerificacao> listBvMovimentoDevedor = objeto.controllerBalanceteVerificacao.listaPorFiltro(contaContabilEmissaoEmpenhoDevedor,remessa,1,"=");
			erros.addAll(verificarBalanceteVerificacao("EmpenhoPositivo",empenhos,listBvMovimentoDevedor,valorTotalEmpenhoPositivo,"52292010100000000",remessa, msgTotalEmpenhoPositivo));
			
			String contaContabilEmissaoEmpenhoDevedorAditivado = "52292010200000000";
			List<BalanceteVerificacao> listBvMovimentoDevedorAditivado = objeto.controllerBalanceteVerificacao.listaPorFiltro(contaContabilEmissaoEmpenhoDevedorAditivado,remessa,1,"=");
			// The full filtered empenho list is passed each time; verificarBalanceteVerificacao
			// only tests whether it is non-empty.
			erros.addAll(verificarBalanceteVerificacao("EmpenhoPositivoAditivado", empenhos, listBvMovimentoDevedorAditivado, valorTotalEmpenhoPositivoAditivado, "52292010200000000", remessa, msgTotalEmpenhoPositivoAditivado));
			
			String contaContabilAnulacaoEmpenhoCredor = "52292010300000000";
			List<BalanceteVerificacao> listBvMovimentoCredor = objeto.controllerBalanceteVerificacao.listaPorFiltro(contaContabilAnulacaoEmpenhoCredor,remessa,1,"=");
			erros.addAll(verificarBalanceteVerificacao("EmpenhoNegativo",empenhos,listBvMovimentoCredor,valorTotalEmpenhoNegativo,"52292010300000000",remessa, msgTotalEmpenhoNegativo));
		}
		
		// Hides the bar after either path.
		if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) {
			progressBarDetalhado.setVisible(false);
		}
	}

	/**
	 * Checks one BalanceteVerificacao account against one empenho bucket and returns its own
	 * message list, empty when everything matches. 'EmpenhoPositivo' and
	 * 'EmpenhoPositivoAditivado' (any case) expect no creditor movement and a debtor sum equal to
	 * valorTotalEmpenho. Any other tipoEmpenho is handled as the negative bucket, expecting no
	 * debtor movement and a creditor sum equal to valorTotalEmpenho.
	 */
	private static List<Mensagem> verificarBalanceteVerificacao(String tipoEmpenho, List<Empenho> empenhos, List<BalanceteVerificacao> listBalanceteVerificacao, BigDecimal valorTotalEmpenho, String contaContabil, InfoRemessa remessa, StringBuffer msgTotalEmpenho) {
		List<Mensagem> erros = new ArrayList<Mensagem>();
		// When the account has no rows, it is an error only if at least one empenho exists and
		// this bucket's total is above zero. For example, no '-' empenhos and no rows for the
		// third account adds nothing.
		if (listBalanceteVerificacao.isEmpty()) {
			if (empenhos.size() > 0 && valorTotalEmpenho.compareTo(BigDecimal.ZERO) > 0) {
				erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"No Empenho foi encontrado "+ Geral.mascararDinheiro.format(valorTotalEmpenho) +", mas não foi encontrado a conta contabil "+contaContabil+" em qualquer orgão/unidadeOrcamentaria no balanceteVerificacao , conforme regra 31 do layout (regras de validação)." + msgTotalEmpenho));
				if (SicapFactory.isModoDebug()) {
					System.out.println("==>BalanceteVerificacao nao encontrado,erro adicionado(regra31) !");
				}	
			} 
			else {
				if (SicapFactory.isModoDebug()) {
					System.out.println("==>BalanceteVerificacao nao encontrado e nao possui valores no valorTotal" + tipoEmpenho + "!");
				}
			}
			return erros;
		} else {
			// Sums every row of the account across órgãos and unidades, and each row adds one
			// detail line with its órgão and unidade.
			BigDecimal valorTotalMovimentoCredor = BigDecimal.ZERO;
			BigDecimal valorTotalMovimentoDevedor = BigDecimal.ZERO;
			
			StringBuffer msgTotalEmpenhoDevedorAux = new StringBuffer();
			StringBuffer msgTotalEmpenhoCredorAux = new StringBuffer();
			
			// The debtor detail starts with the empenho bucket text, so one message shows both
			// sides of the comparison.
			msgTotalEmpenhoDevedorAux.append(msgTotalEmpenho);
			msgTotalEmpenhoCredorAux.append("\nBalanceteVerificacao:");
			
			for (BalanceteVerificacao balanceteVerificacao : listBalanceteVerificacao) {
				valorTotalMovimentoCredor = valorTotalMovimentoCredor.add(balanceteVerificacao.getMovimentoContaCredora());
				msgTotalEmpenhoCredorAux.append("\n"+balanceteVerificacao.getContaContabil()+"="+Geral.mascararDinheiro.format(balanceteVerificacao.getMovimentoContaCredora())+" Orgão:"+balanceteVerificacao.getOrgao().getIdOrgao()+" UnidadeOrcamentaria:"+balanceteVerificacao.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());
				
				valorTotalMovimentoDevedor = valorTotalMovimentoDevedor.add(balanceteVerificacao.getMovimentoContaDevedora());
				msgTotalEmpenhoDevedorAux.append("\n"+balanceteVerificacao.getContaContabil()+"="+Geral.mascararDinheiro.format(balanceteVerificacao.getMovimentoContaDevedora())+" Orgão:"+balanceteVerificacao.getOrgao().getIdOrgao()+" UnidadeOrcamentaria:"+balanceteVerificacao.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());
			}
			if (SicapFactory.isModoDebug()) {
				System.out.println("---BV MovimentoDevedor->" + contaContabil + "----------");
				System.out.println("==>Credor :" + valorTotalMovimentoCredor.toString()+ " = 0 ? ");
				System.out.println("==>Devedor :" + valorTotalMovimentoDevedor.toString()+ " = " + valorTotalEmpenho.toString() +" ?");
				
			}
			msgTotalEmpenhoCredorAux.append("\n Movimentação encontrada:"+Geral.mascararDinheiro.format(valorTotalMovimentoCredor));
			msgTotalEmpenhoDevedorAux.append("\n Movimentação encontrada:"+Geral.mascararDinheiro.format(valorTotalMovimentoDevedor));
			
			// Maps tipoEmpenho to the sinal shown in messages; '-' is the default for any
			// unrecognised name.
			String sinal = "-";
			if (tipoEmpenho.equalsIgnoreCase("EmpenhoPositivo")) {
				sinal = "+";
			} else if (tipoEmpenho.equalsIgnoreCase("EmpenhoPositivoAditivado")) {
				sinal = "E";
			}
			
			//Empenho Emitido não deve compor saldo de credito do BV
			if (!sinal.equalsIgnoreCase("-")) {
				// Only a strictly positive creditor sum is reported.
				if (valorTotalMovimentoCredor.compareTo(BigDecimal.ZERO) > 0) {
					erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"A conta contabil do BalanceteVerificacao " + contaContabil + " não deve ter movimento conta credora, conforme regra 31 do layout (regras de validação). \n Movimento encontrado:" + Geral.mascararDinheiro.format(valorTotalMovimentoCredor)));
				}
				
				
				//Empenho Emitido DEVE ser igual ao saldo TOTAL de debito do BV
				if (valorTotalEmpenho.compareTo(valorTotalMovimentoDevedor) != 0) {
					// compareTo ignores scale, so 250.0 equals 250.00. For example, '+' empenhos
					// totalling 1000 against debtor rows of 600 and 300 report a mismatch with the
					// detail text.
					erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"O Valor total dos empenhos (sinal " +sinal+") deve ser igual ao valor (soma em caso de mais orgãos/unidades) da conta contabil no BalanceteVerificacao " + contaContabil + " conforme regra 31 do layout (regras de validação)."+msgTotalEmpenhoDevedorAux));
				}
				
			} else {
				//Anulacao/Inexecucao-DEVE ser igual ao saldo de credito da conta de debito do BV	
				if (valorTotalMovimentoDevedor.compareTo(BigDecimal.ZERO) > 0) {
					// For the negative bucket the roles swap, and a positive debtor sum is the
					// error.
					erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"A conta contabil do BalanceteVerificacao " + contaContabil + " não deve ter movimento conta devedor, conforme regra 31 do layout (regras de validação). \n Movimento encontrado:" + Geral.mascararDinheiro.format(valorTotalMovimentoDevedor)));
				}
				
				// The negative total must equal the creditor sum; for example, anulações of 80
				// against a creditor movement of 80 add nothing.
				if (valorTotalEmpenho.compareTo(valorTotalMovimentoCredor) != 0) {
					erros.add(new Mensagem("Empenho/Verificacao",Mensagem.ERRO,"O Valor total dos empenhos (sinal -) deve ser igual ao valor (soma em caso de mais orgãos/unidades) da conta contabil no BalanceteVerificacao " + contaContabil + " conforme regra 31 do layout (regras de validação)."+msgTotalEmpenhoDevedorAux));
				}
			}
			
			
		}

		return erros;
	}

	
	/**
	 * Reconciles Liquidacao records of the exercício with two BalanceteVerificacao accounts.
	 * Records are filtered by the year prefix of NumeroEmpenho and totalled by sinal. The positive
	 * total is compared with the first account's creditor movement minus the second's debtor
	 * movement. The negative total is compared with the first account's debtor movement minus the
	 * second's creditor movement.
	 */
	private static void validaMovimentoContaLiquidacao(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		setAndamento("Verificando movimentos Liquidacao");
		if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) { 
			progressBarDetalhado.setVisible(true);
			progressBarDetalhado.setValue(0);
		}
		List<Liquidacao> liquidacoes = objeto.controllerLiquidacao.lista("Liquidacao",remessa,"=");
		List<Liquidacao> liquidacoesForaDoAno = new ArrayList<Liquidacao>();
		for (Liquidacao liquidacao : liquidacoes) {
			// Same year-prefix filter as for Empenho, applied to the Liquidacao's NumeroEmpenho.
			if (!liquidacao.getNumeroEmpenho().startsWith(String.valueOf(remessa.getExercicio()))) {
				liquidacoesForaDoAno.add(liquidacao);
			}
		}
		
		// Removed after the loop so the list is not modified while it is being iterated.
		liquidacoes.removeAll(liquidacoesForaDoAno);
		int tamanhoBarra = liquidacoes.size();
		BigDecimal valorTotalLiquidacaoPositivo = BigDecimal.ZERO;
		BigDecimal valorTotalLiquidacaoNegativo = BigDecimal.ZERO;
		StringBuffer msgTotalLiquidacaoPositivo = new StringBuffer();
		msgTotalLiquidacaoPositivo.append("\nLiquidacao:(+)");
		StringBuffer msgTotalLiquidacaoNegativo = new StringBuffer();
		msgTotalLiquidacaoNegativo.append("\nLiquidacao:(-)");
		for (Liquidacao liquidacao : liquidacoes) {
			// Sinal is a char here. Only '+' and '-' are totalled; any other value is ignored but
			// still advances the bar.
			if (liquidacao.getSinal()=='+') {
				valorTotalLiquidacaoPositivo = valorTotalLiquidacaoPositivo.add(liquidacao.getValor());
				msgTotalLiquidacaoPositivo.append("\n"+liquidacao.getNumeroEmpenho()+":"+Geral.mascararDinheiro.format(liquidacao.getValor()));
			}
			if (liquidacao.getSinal()=='-') {
				valorTotalLiquidacaoNegativo = valorTotalLiquidacaoNegativo.add(liquidacao.getValor());
				msgTotalLiquidacaoNegativo.append("\n"+liquidacao.getNumeroEmpenho()+":"+Geral.mascararDinheiro.format(liquidacao.getValor()));
			}
			contarBarraDetalhada(tamanhoBarra,progressBarDetalhado.getValue()+1);
		}
		if (SicapFactory.isModoDebug()) {
			System.out.println("-----LIQUIDACAO-----------------------------------------------------------------------------");
			System.out.println("==>Liquidacao(+) :"+valorTotalLiquidacaoPositivo.toString());
			System.out.println("==>Liquidacao(-) :"+valorTotalLiquidacaoNegativo.toString());
		}
		msgTotalLiquidacaoPositivo.append("\nTotal Liquidacao Positivo:"+Geral.mascararDinheiro.format(valorTotalLiquidacaoPositivo));
		msgTotalLiquidacaoNegativo.append("\nTotal Liquidacao Negativo:"+Geral.mascararDinheiro.format(valorTotalLiquidacaoNegativo));

		String contaContabilLiquidacaoCredido = "62292010300000000";
		String contaContabilLiquidacaoDebito = "62292010400000000";
		//regras 32
		List<BalanceteVerificacao> listBvLiquidacaoCredito = objeto.controllerBalanceteVerificacao.listaPorFiltro(contaContabilLiquidacaoCredido,remessa,1,"=");
		// Both accounts are queried even when there are no liquidações.
		List<BalanceteVerificacao> listBvLiquidacaoDebito = objeto.controllerBalanceteVerificacao.listaPorFiltro(contaContabilLiquidacaoDebito,remessa,1,"=");
		// Four sums: the creditor and debtor movements of each account, added across all órgãos
		// and unidades.
		BigDecimal valorTotalCreditoMovimentoCredor = BigDecimal.ZERO;
		BigDecimal valorTotalCreditoMovimentoDevedor = BigDecimal.ZERO;
		BigDecimal valorTotalDebitoMovimentoCredor = BigDecimal.ZERO;
		BigDecimal valorTotalDebitoMovimentoDevedor = BigDecimal.ZERO;
		StringBuffer msgTotalCreditoEmpenhoNegativoAux = new StringBuffer();
		StringBuffer msgTotalCreditoEmpenhoPositivoAux = new StringBuffer();
		StringBuffer msgTotalDebitoEmpenhoNegativoAux = new StringBuffer();
		StringBuffer msgTotalDebitoEmpenhoPositivoAux = new StringBuffer();

		// Each detail text starts with the matching Liquidacao bucket text, then the
		// BalanceteVerificacao rows are appended line by line.
		msgTotalCreditoEmpenhoNegativoAux.append(msgTotalLiquidacaoNegativo);
		msgTotalCreditoEmpenhoNegativoAux.append("\nBalanceteVerificacao:");
		msgTotalCreditoEmpenhoPositivoAux.append(msgTotalLiquidacaoPositivo);
		msgTotalCreditoEmpenhoPositivoAux.append("\nBalanceteVerificacao:");
		msgTotalDebitoEmpenhoNegativoAux.append(msgTotalLiquidacaoNegativo);
		msgTotalDebitoEmpenhoNegativoAux.append("\nBalanceteVerificacao:");
		msgTotalDebitoEmpenhoPositivoAux.append(msgTotalLiquidacaoPositivo);
		msgTotalDebitoEmpenhoPositivoAux.append("\nBalanceteVerificacao:");

		if (listBvLiquidacaoCredito.size() > 0){
			for (BalanceteVerificacao balanceteVerificacao : listBvLiquidacaoCredito) {
				// Each row's creditor movement feeds the positive detail and its debtor movement
				// the negative detail.
				valorTotalCreditoMovimentoCredor = valorTotalCreditoMovimentoCredor.add(balanceteVerificacao.getMovimentoContaCredora());
				msgTotalCreditoEmpenhoPositivoAux.append("\n"+balanceteVerificacao.getContaContabil()+"="+Geral.mascararDinheiro.format(balanceteVerificacao.getMovimentoContaCredora())+" Orgão:"+balanceteVerificacao.getOrgao().getIdOrgao()+" UnidadeOrcamentaria:"+balanceteVerificacao.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());

				valorTotalCreditoMovimentoDevedor = valorTotalCreditoMovimentoDevedor.add(balanceteVerificacao.getMovimentoContaDevedora());
				msgTotalCreditoEmpenhoNegativoAux.append("\n"+balanceteVerificacao.getContaContabil()+"="+Geral.mascararDinheiro.format(balanceteVerificacao.getMovimentoContaDevedora())+" Orgão:"+balanceteVerificacao.getOrgao().getIdOrgao()+" UnidadeOrcamentaria:"+balanceteVerificacao.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());
			}
		}
		if (listBvLiquidacaoDebito.size() > 0){
			for (BalanceteVerificacao balanceteVerificacao : listBvLiquidacaoDebito) {
				valorTotalDebitoMovimentoCredor = valorTotalDebitoMovimentoCredor.add(balanceteVerificacao.getMovimentoContaCredora());
				msgTotalDebitoEmpenhoPositivoAux.append("\n"+balanceteVerificacao.getContaContabil()+"="+Geral.mascararDinheiro.format(balanceteVerificacao.getMovimentoContaCredora())+" Orgão:"+balanceteVerificacao.getOrgao().getIdOrgao()+" UnidadeOrcamentaria:"+balanceteVerificacao.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());

				valorTotalDebitoMovimentoDevedor = valorTotalDebitoMovimentoDevedor.add(balanceteVerificacao.getMovimentoContaDevedora());
				msgTotalDebitoEmpenhoNegativoAux.append("\n"+balanceteVerificacao.getContaContabil()+"="+Geral.mascararDinheiro.format(balanceteVerificacao.getMovimentoContaDevedora())+" Orgão:"+balanceteVerificacao.getOrgao().getIdOrgao()+" UnidadeOrcamentaria:"+balanceteVerificacao.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());
			}
		}

		//calculo regra 32
		StringBuffer detalheRegraContaContabilLiquidacaoCredido = new StringBuffer();
		StringBuffer detalheRegraContaContabilLiquidacaoDebito = new StringBuffer();

		// These blocks spell out the arithmetic. They are printed in debug mode and appended to
		// the matching mismatch messages.
		detalheRegraContaContabilLiquidacaoCredido.append("\n-----Bv "+contaContabilLiquidacaoCredido+"------");
		detalheRegraContaContabilLiquidacaoCredido.append("\n==>valorTotalCreditoMovimentoCredor(+) :"+valorTotalCreditoMovimentoCredor.toString());
		detalheRegraContaContabilLiquidacaoCredido.append("\n==>valorTotalDebitoMovimentoDevedor(-) :"+valorTotalDebitoMovimentoDevedor.toString());
		detalheRegraContaContabilLiquidacaoCredido.append("\n---credito C3 - debito D4 = Liquidacao(+)");
		// Positive rule: creditor movement of the first account minus debtor movement of the
		// second. For example, 1000 - 150 = 850 must equal Liquidacao(+).
		detalheRegraContaContabilLiquidacaoCredido.append("\n"+valorTotalCreditoMovimentoCredor.subtract(valorTotalDebitoMovimentoDevedor).toString()+" = "+valorTotalLiquidacaoPositivo+" ?");

		detalheRegraContaContabilLiquidacaoDebito.append("\n-----Bv "+contaContabilLiquidacaoDebito+"(Anulação)------");
		detalheRegraContaContabilLiquidacaoDebito.append("\n---debito D3 - credito C4= Liquidacao(-) ");
		detalheRegraContaContabilLiquidacaoDebito.append("\n==>valorTotalDebitoMovimentoCredor(+) :"+valorTotalDebitoMovimentoCredor.toString());
		detalheRegraContaContabilLiquidacaoDebito.append("\n==>valorTotalCreditoMovimentoDevedor(-) :"+valorTotalCreditoMovimentoDevedor.toString());
		// Negative rule: debtor movement of the first account minus creditor movement of the
		// second. For example, 200 - 50 = 150 must equal Liquidacao(-).
		detalheRegraContaContabilLiquidacaoDebito.append("\n"+valorTotalCreditoMovimentoDevedor.subtract(valorTotalDebitoMovimentoCredor).toString() +" = "+valorTotalLiquidacaoNegativo+" ?");
		if (SicapFactory.isModoDebug()) {
			System.out.println(detalheRegraContaContabilLiquidacaoCredido.toString());
			System.out.println(detalheRegraContaContabilLiquidacaoDebito.toString());
		}

		if (listBvLiquidacaoCredito.size() > 0){
			msgTotalCreditoEmpenhoPositivoAux.append("\n Movimentação encontrada:"+Geral.mascararDinheiro.format(valorTotalCreditoMovimentoCredor)+"("+Geral.mascararDinheiro.format(valorTotalCreditoMovimentoCredor)+" - "+Geral.mascararDinheiro.format(valorTotalDebitoMovimentoDevedor)+")");
			msgTotalCreditoEmpenhoNegativoAux.append("\n Movimentação encontrada:"+Geral.mascararDinheiro.format(valorTotalCreditoMovimentoDevedor));

			// Checked only when the first account has rows; compareTo ignores scale.
			if (valorTotalLiquidacaoPositivo.compareTo(valorTotalCreditoMovimentoCredor.subtract(valorTotalDebitoMovimentoDevedor)) != 0){
				erros.add(new Mensagem("Liquidacao/Verificacao",Mensagem.ERRO,"O Valor total das liquidações (sinal +) deve ser igual ao valor (soma em caso de mais orgãos/unidades) da conta contabil no BalanceteVerificacao " + contaContabilLiquidacaoCredido + " conforme regra 32 do layout (regras de validação)."+msgTotalCreditoEmpenhoPositivoAux+detalheRegraContaContabilLiquidacaoCredido));
			}
		}
		else {
			// Without rows for the first account, a positive total above zero is one error and a
			// negative total above zero is another; a zero total adds nothing.
			if (liquidacoes.size() > 0 && valorTotalLiquidacaoPositivo.compareTo(BigDecimal.ZERO)>0){
				erros.add(new Mensagem("Liquidacao/Verificacao",Mensagem.ERRO,"No Liquidação foi encontrado "+ Geral.mascararDinheiro.format(valorTotalLiquidacaoPositivo) +", mas não foi encontrado a conta contabil "+contaContabilLiquidacaoCredido+" em qualquer orgão/unidadeOrcamentaria no balanceteVerificacao , conforme regra 32 do layout (regras de validação)."+msgTotalLiquidacaoPositivo));
				if (SicapFactory.isModoDebug()) System.out.println("==>BalanceteVerificacao nao encontrado !");
			} else {
				if (SicapFactory.isModoDebug()) System.out.println("==>BalanceteVerificacao nao encontrado e nao possui valores no balanceteReceita!");
			}
			if (liquidacoes.size() > 0 && valorTotalLiquidacaoNegativo.compareTo(BigDecimal.ZERO)>0){
				erros.add(new Mensagem("Liquidacao/Verificacao",Mensagem.ERRO,"No Liquidação foi encontrado "+ Geral.mascararDinheiro.format(valorTotalLiquidacaoNegativo) +", mas não foi encontrado a conta contabil "+contaContabilLiquidacaoCredido+" em qualquer orgão/unidadeOrcamentaria no balanceteVerificacao , conforme regra 32 do layout (regras de validação)."+msgTotalLiquidacaoNegativo));
				if (SicapFactory.isModoDebug()) System.out.println("==>BalanceteVerificacao nao encontrado !");
			} else {
				if (SicapFactory.isModoDebug()) System.out.println("==>BalanceteVerificacao nao encontrado e nao possui valores no balanceteReceita!");
			}
		}
		// The debit-side detail gets its closing line whichever branch ran above.
		msgTotalDebitoEmpenhoPositivoAux.append("\n Movimentação encontrada:"+Geral.mascararDinheiro.format(valorTotalDebitoMovimentoCredor));
		msgTotalDebitoEmpenhoNegativoAux.append("\n Movimentação encontrada:"+Geral.mascararDinheiro.format(valorTotalDebitoMovimentoDevedor)+"("+Geral.mascararDinheiro.format(valorTotalDebitoMovimentoCredor)+" - "+Geral.mascararDinheiro.format(valorTotalCreditoMovimentoDevedor)+")");
		//Anualção conforme regra 32 do layout (regras de validação).
		if (valorTotalLiquidacaoNegativo.compareTo(valorTotalCreditoMovimentoDevedor.subtract(valorTotalDebitoMovimentoCredor)) != 0){
			// The negative check runs in every case. With no rows for either account the expected
			// value is 0, so a Liquidacao(-) total above zero is reported here as well as in the
			// message above.
			erros.add(new Mensagem("Liquidacao/Verificacao",Mensagem.ERRO,"(Anulação) O Valor total das liquidações (sinal -) deve ser igual ao valor (soma em caso de mais orgãos/unidades) da conta contabil no BalanceteVerificacao " + contaContabilLiquidacaoDebito + " conforme regra 32 do layout (regras de validação)."+msgTotalDebitoEmpenhoNegativoAux+detalheRegraContaContabilLiquidacaoDebito));
		}
		// Hidden at the end of every call.
		if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) {
			progressBarDetalhado.setVisible(false);
		}
	}

	/**
	 * Reconciles Pagamento records of the exercício with one BalanceteVerificacao account. The
	 * positive total must equal its creditor movement and the negative total its debtor movement,
	 * both summed over all órgãos and unidades. This method declares no checked exception.
	 */
	private static void validaMovimentoContaPagamento(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) {

		setAndamento("Verificando movimentos do Pagamento");
		if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) { 
			progressBarDetalhado.setVisible(true);
			progressBarDetalhado.setValue(0);
		}
		
		List<Pagamento> pagamentos = objeto.controllerPagamento.lista("Pagamento",remessa,"=");
		List<Pagamento> pagamentosForaDoAno = new ArrayList<Pagamento>();
		for (Pagamento pagamento : pagamentos) {
			// Same year-prefix filter on NumeroEmpenho as for Empenho and Liquidacao.
			if (!pagamento.getNumeroEmpenho().startsWith(String.valueOf(remessa.getExercicio()))) {
				pagamentosForaDoAno.add(pagamento);
			}
		}

		
		// Removed after the loop, matching by equals.
		pagamentos.removeAll(pagamentosForaDoAno);

		int tamanhoBarra = pagamentos.size();
		BigDecimal valorTotalPagamentoPositivo = BigDecimal.ZERO;
		BigDecimal valorTotalPagamentoNegativo = BigDecimal.ZERO;
		StringBuffer msgTotalPagamentoPositivo = new StringBuffer();
		msgTotalPagamentoPositivo.append("\nPagamento:(+)");
		StringBuffer msgTotalPagamentoNegativo = new StringBuffer();
		msgTotalPagamentoNegativo.append("\nPagamento:(-)");
		for (Pagamento pagamento : pagamentos) {
			// Char sinal: '+' and '-' are totalled, and anything else only advances the bar.
			if (pagamento.getSinal()=='+') {
				valorTotalPagamentoPositivo = valorTotalPagamentoPositivo.add(pagamento.getValor());
				msgTotalPagamentoPositivo.append("\n"+pagamento.getNumeroEmpenho()+":"+Geral.mascararDinheiro.format(pagamento.getValor()));
			}
			if (pagamento.getSinal()=='-') {
				valorTotalPagamentoNegativo = valorTotalPagamentoNegativo.add(pagamento.getValor());
				msgTotalPagamentoNegativo.append("\n"+pagamento.getNumeroEmpenho()+":"+Geral.mascararDinheiro.format(pagamento.getValor()));
			}
			contarBarraDetalhada(tamanhoBarra,progressBarDetalhado.getValue()+1);
		}
		if (SicapFactory.isModoDebug()) {
			System.out.println("-----PAGAMENTO-----------------------------------------------------------------------------");
			System.out.println("==>Pagamento(+) :"+valorTotalPagamentoPositivo.toString());
			System.out.println("==>Pagamento(-) :"+valorTotalPagamentoNegativo.toString());
		}

		msgTotalPagamentoPositivo.append("\nTotal Pagamento Positivo:"+Geral.mascararDinheiro.format(valorTotalPagamentoPositivo));
		msgTotalPagamentoNegativo.append("\nTotal Pagamento Negativo:"+Geral.mascararDinheiro.format(valorTotalPagamentoNegativo));
		
		// The same account code also serves as the second account in the Liquidacao check.
		String contaContabilMovimento = "62292010400000000";
		List<BalanceteVerificacao> listBvMovimentoCredor = objeto.controllerBalanceteVerificacao.listaPorFiltro(contaContabilMovimento,remessa,1,"=");
		// When rows exist, both sides are compared. Without rows, only totals above zero are
		// reported, as a missing account.
		if (listBvMovimentoCredor.size()>0) {
			//Calculo regra 33 do layout (regras de validação).
			BigDecimal valorTotalMovimentoCredor = BigDecimal.ZERO;
			// Creditor movement is matched against positive pagamentos and debtor movement against
			// negative ones.
			BigDecimal valorTotalMovimentoDevedor = BigDecimal.ZERO;
			StringBuffer msgTotalPagamentoNegativoAux = new StringBuffer();
			StringBuffer msgTotalPagamentoPositivoAux = new StringBuffer();
			msgTotalPagamentoNegativoAux.append(msgTotalPagamentoNegativo);
			msgTotalPagamentoPositivoAux.append(msgTotalPagamentoPositivo);
			msgTotalPagamentoPositivoAux.append("\nBalanceteVerificacao:");
			for (BalanceteVerificacao balanceteVerificacao : listBvMovimentoCredor) {
				valorTotalMovimentoCredor = valorTotalMovimentoCredor.add(balanceteVerificacao.getMovimentoContaCredora());
				msgTotalPagamentoPositivoAux.append("\n"+balanceteVerificacao.getContaContabil()+"="+Geral.mascararDinheiro.format(balanceteVerificacao.getMovimentoContaCredora())+" Orgão:"+balanceteVerificacao.getOrgao().getIdOrgao()+" UnidadeOrcamentaria:"+balanceteVerificacao.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());

				valorTotalMovimentoDevedor = valorTotalMovimentoDevedor.add(balanceteVerificacao.getMovimentoContaDevedora());
				msgTotalPagamentoNegativoAux.append("\n"+balanceteVerificacao.getContaContabil()+"="+Geral.mascararDinheiro.format(balanceteVerificacao.getMovimentoContaDevedora())+" Orgão:"+balanceteVerificacao.getOrgao().getIdOrgao()+" UnidadeOrcamentaria:"+balanceteVerificacao.getUnidadeOrcamentaria().getIdUnidadeOrcamentaria());
			}
			if (SicapFactory.isModoDebug()) {
				System.out.println("---BV MovimentoDevedor->" + contaContabilMovimento + "----------");
				System.out.println("==>Credor :"+valorTotalMovimentoCredor+" = "+valorTotalPagamentoPositivo+" ? ");
				System.out.println("==>Devedor :"+valorTotalMovimentoDevedor+" = "+valorTotalPagamentoNegativo+" ? ");
			}

			msgTotalPagamentoPositivoAux.append("\n Movimentação encontrada:"+Geral.mascararDinheiro.format(valorTotalMovimentoCredor));
			msgTotalPagamentoNegativoAux.append("\n Movimentação encontrada:"+Geral.mascararDinheiro.format(valorTotalMovimentoDevedor));

			// compareTo ignores scale. For example, positive pagamentos of 500 against creditor
			// rows of 300 and 200 match.
			if(valorTotalPagamentoPositivo.compareTo(valorTotalMovimentoCredor)!=0){
				erros.add(new Mensagem("Pagamento/Verificacao",Mensagem.ERRO,"O Valor total dos Pagamentos(sinal +) deve ser igual ao valor (soma em caso de mais orgãos/unidades) da conta contabil no BalanceteVerificacao " + contaContabilMovimento + " conforme regra 33 do layout (regras de validação)."+msgTotalPagamentoPositivoAux));
			}
			// Negative pagamentos are compared with the debtor sum; for example, 40 against 0 adds
			// a message.
			if(valorTotalPagamentoNegativo.compareTo(valorTotalMovimentoDevedor)!=0){
				erros.add(new Mensagem("Pagamento/Verificacao",Mensagem.ERRO,"O Valor total dos Pagamentos(sinal -) deve ser igual ao valor (soma em caso de mais orgãos/unidades) da conta contabil no BalanceteVerificacao " + contaContabilMovimento + " conforme regra 33 do layout (regras de validação)."+msgTotalPagamentoNegativoAux));
			}
		}
		else {
			// When the account is missing, a positive total above zero gives one message and a
			// negative total above zero gives another.
			if (pagamentos.size() > 0 && valorTotalPagamentoPositivo.compareTo(BigDecimal.ZERO)>0){
				erros.add(new Mensagem("Pagamento/Verificacao",Mensagem.ERRO,"No Pagamento foi encontrado "+ Geral.mascararDinheiro.format(valorTotalPagamentoPositivo) +", mas não foi encontrado a conta contabil "+contaContabilMovimento+" em qualquer orgão/unidadeOrcamentaria no balanceteVerificacao , conforme regra 33 do layout (regras de validação)."+msgTotalPagamentoPositivo));
				if (SicapFactory.isModoDebug()) System.out.println("==>BalanceteVerificacao nao encontrado !");
			} else {
				if (SicapFactory.isModoDebug()) System.out.println("==>BalanceteVerificacao nao encontrado e nao possui valores no balanceteReceita!");
			}
			if (pagamentos.size() > 0 && valorTotalPagamentoNegativo.compareTo(BigDecimal.ZERO)>0){
				erros.add(new Mensagem("Pagamento/Verificacao",Mensagem.ERRO,"No Pagamento foi encontrado "+ Geral.mascararDinheiro.format(valorTotalPagamentoNegativo) +", mas não foi encontrado a conta contabil "+contaContabilMovimento+" em qualquer orgão/unidadeOrcamentaria no balanceteVerificacao , conforme regra 33 do layout (regras de validação)."+msgTotalPagamentoNegativo));
				if (SicapFactory.isModoDebug()) System.out.println("==>BalanceteVerificacao nao encontrado !");
			} else {
				if (SicapFactory.isModoDebug()) System.out.println("==>BalanceteVerificacao nao encontrado e nao possui valores no balanceteReceita!");
			}
			if (progressBarDetalhado!=null && !SicapFactory.isModoDescarga()) {
				progressBarDetalhado.setVisible(false);
			}
		}
	}
}
