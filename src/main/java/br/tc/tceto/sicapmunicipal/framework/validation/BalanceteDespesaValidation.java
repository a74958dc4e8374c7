package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Combines the per-record check, reached through the Validation contract, with static cross-record
 * rules; it declares no fields, so the rules share only the erros list passed in and the database
 * rows they query.
 */
public class BalanceteDespesaValidation extends Validation {

	/**
	 * Checks a single parsed record. The argument must be a BalanceteDespesa, or the cast throws
	 * ClassCastException. Every check after the format check adds to erros rather than stopping,
	 * so a record that fails several checks reports all of them in one exception; a record with no
	 * problems returns normally.
	 */
	@Override
	public void validate(Object object) throws ValidationException {

		// The key getters and the public id fields of this object feed both chave and the messages
		// below, so a null getChave() would fail while chave is being built, before any check
		// runs.
		BalanceteDespesa objeto = (BalanceteDespesa) object;
		// A new controller is created on each call and used only for the existe lookup.
		BalanceteDespesaController controller = new BalanceteDespesaController();
		// Holds ERRO messages only; whether anything is thrown at the end depends on its size
		// alone.
		List<Mensagem> erros = new ArrayList<Mensagem>();

		// Monta a chave
		String chave = "Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre()
				+ "; exercicio - " + objeto.getChave().getExercicio() + "; idOrgao - " + objeto.idOrgao + "; idUnidadeOrcamentaria - "
				+ objeto.idUnidadeOrcamentaria + "; idFuncao - " + objeto.idFuncao + "; idSubFuncao - " + objeto.idSubFuncao + "; idPrograma - "
				+ objeto.idPrograma + "; idProjetoAtividade - " + objeto.idProjetoAtividade + "; idRubrica - " + objeto.idRubricaDespesa
				+ "; idRecursoVinculado - " + objeto.idRecursoVinculado + ".";

		// The anonymous HashMap subclass fills itself in an instance initializer, and
		// serialVersionUID is declared because HashMap is Serializable. Each field name maps to a
		// four-string spec that validaTamanhoTipodadosObrigatorio reads from the record. chave is
		// passed along so that its findings can name the record in the same way as the messages
		// built below.
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L; {

				// Every identifier entry has a number or range in the first slot and "1" in the
				// last. bimestre is the only entry with a range ("1-2"), idRecursoVinculado the
				// only one with "<=" in the second slot, and idOrgao the only identifier with "-"
				// in the third slot.
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
				put("idOrgao", Arrays.asList("2", "=", "-", "1"));
				put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
				put("idFuncao", Arrays.asList("2", "=", "N", "1"));
				put("idSubFuncao", Arrays.asList("3", "=", "N", "1"));
				put("idPrograma", Arrays.asList("4", "=", "N", "1"));
				put("idProjetoAtividade", Arrays.asList("4", "=", "N", "1"));
				put("idRubricaDespesa", Arrays.asList("16", "=", "N", "1"));
				put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
				// Each monetary entry uses "-" in the first and third slots and "0" in the last,
				// unlike every identifier entry above.
				put("dotacaoInicial", Arrays.asList("-", "=", "-", "0"));
				put("atualizacaoMonetaria", Arrays.asList("-", "=", "-", "0"));
				put("creditoSuplementarReducaoDotacao", Arrays.asList("-", "=", "-", "0"));
				put("creditoSuplementarSuperavitFinanceiro", Arrays.asList("-", "=", "-", "0"));
				put("creditoSuplementarExcessoArrecadacao", Arrays.asList("-", "=", "-", "0"));
				put("creditoSuplementarOperacaoCredito", Arrays.asList("-", "=", "-", "0"));
				put("creditoEspecialReducaoDotacao", Arrays.asList("-", "=", "-", "0"));
				put("creditoEspecialSuperavitFinanceiro", Arrays.asList("-", "=", "-", "0"));
				put("creditoEspecialExcessoArrecadacao", Arrays.asList("-", "=", "-", "0"));
				put("creditoEspecialOperacaoCredito", Arrays.asList("-", "=", "-", "0"));
				put("creditoExtraordinario", Arrays.asList("-", "=", "-", "0"));
				put("creditoExtraordinarioSuperavitFinanceiro", Arrays.asList("-", "=", "-", "0"));
				put("creditoExtraordinarioSuperavitFinanceiro", Arrays.asList("-", "=", "-", "0"));
				put("creditoExtraordinarioAnulacaoDotacao", Arrays.asList("-", "=", "-", "0"));
				put("creditoExtraordinarioOperacaoCredito", Arrays.asList("-", "=", "-", "0"));
				put("reducaoDotacaoOrcamentaria", Arrays.asList("-", "=", "-", "0"));
				put("aumentoMovimentoOrcamentoQdd", Arrays.asList("-", "=", "-", "0"));
				put("reducaoMovimentoOrcamentoQdd", Arrays.asList("-", "=", "-", "0"));
				put("cronogramaDesenvolvimentoMensal1", Arrays.asList("-", "=", "-", "0"));
				put("cronogramaDesenvolvimentoMensal2", Arrays.asList("-", "=", "-", "0"));
				put("dotacaoAtualizada", Arrays.asList("-", "=", "-", "0"));
				put("valorEmpenhado", Arrays.asList("-", "=", "-", "0"));
				put("valorLiquidado", Arrays.asList("-", "=", "-", "0"));
				put("valorPago", Arrays.asList("-", "=", "-", "0"));
				put("valorLimitadoLrf", Arrays.asList("-", "=", "-", "0"));
				put("valorRecomposicaoDotacaoLrf", Arrays.asList("-", "=", "-", "0"));
				put("valorPrevistoRealizadoTerminoExercicioLrf", Arrays.asList("-", "=", "-", "0"));
				put("suplementaRecursoVinculado", Arrays.asList("-", "=", "-", "0"));
				put("reducaoRecursoVinculado", Arrays.asList("-", "=", "-", "0"));
			}
		}, chave);

		// The comparison ignores letter case and reads the static
		// RemessaContabil.idUnidadeGestora, so that field must hold the current submission's owner
		// before validate runs. A null record id skips the check, while a null static value makes
		// equalsIgnoreCase return false and so reports a mismatch.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			// The file label is the simple class name plus ".xml", which is "BalanceteDespesa.xml"
			// for this type. Every message added in validate uses the same label, unlike the
			// static rules, which use a label without the extension.
			erros.add(
					new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' "
							+ "deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '"
							+ object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora
							+ "'. " + chave));

		}

		// existe reports whether a record with the same key is already stored. The message lists
		// the key fields in the same order as chave, so it does not append chave a second time.
		if (controller.existe(objeto)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já há um registro de Balancete Despesa com o conjunto de chaves a seguir: " + "idUnidadeGestora - "
							+ objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre() + "; exercicio - "
							+ objeto.getChave().getExercicio() + "; idOrgao - " + objeto.idOrgao + "; idUnidadeOrcamentaria - "
							+ objeto.idUnidadeOrcamentaria + "; idFuncao - " + objeto.idFuncao + "; idSubFuncao - " + objeto.idSubFuncao
							+ "; idPrograma - " + objeto.idPrograma + "; idProjetoAtividade - " + objeto.idProjetoAtividade + "; idRubrica - "
							+ objeto.idRubricaDespesa + "; idRecursoVinculado - " + objeto.idRecursoVinculado + "."));
		}

		// Each of the seven checks from here down to the rubrica check pairs an id string with the
		// getter for its resolved entity. A non-empty id whose getter returns null is reported as
		// not found in the related file, and an empty id skips the check. The checks are
		// independent, so one record can collect several of these messages.
		if (!objeto.idOrgao.isEmpty() && objeto.getOrgao() == null) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Órgão inserido no Balancete Despesa não foi encontrada no arquivo relacional Orgao: idOrgao - " + objeto.idOrgao + ". "
							+ chave));

		}

		// The same rule for the unidade orçamentária reference: the id text is present but
		// getUnidadeOrcamentaria() yields no entity.
		if (!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria() == null) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Unidade Orçamentária inserido no Balancete Despesa não foi encontrada "
							+ "no arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + ". "
							+ chave));

		}

		// Same rule for the função reference, using getFuncao().
		if (!objeto.idFuncao.isEmpty() && objeto.getFuncao() == null) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Função inserida no Balancete Despesa não foi encontrada no arquivo relacional " + "Funcao: idFuncao - " + objeto.idFuncao
							+ ". " + chave));

		}

		// Same rule for the subfunção reference, using getSubFuncao().
		if (!objeto.idSubFuncao.isEmpty() && objeto.getSubFuncao() == null) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Subfunção inserido no Balancete Despesa não foi encontrada no arquivo relacional " + "SubFuncao: idSubFuncao - "
							+ objeto.idSubFuncao + ". " + chave));

		}

		// Same rule for the programa reference, using getPrograma().
		if (!objeto.idPrograma.isEmpty() && objeto.getPrograma() == null) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Programa inserido no Balancete Despesa não foi encontrada no arquivo relacional " + "Programa: idPrograma - "
							+ objeto.idPrograma + ". " + chave));

		}

		// Same rule for the projeto/atividade reference, using getProjetoAtividade().
		if (!objeto.idProjetoAtividade.isEmpty() && objeto.getProjetoAtividade() == null) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Projeto Atividade inserido no "
					+ "Balancete Despesa não foi encontrada no arquivo relacional " + "ProjetoAtividade: idProjetoAtividade - "
					+ objeto.idProjetoAtividade + ". " + chave));

		}

		// Same rule for the rubrica reference. The message labels the field idRubrica, as chave
		// does, even though the value comes from idRubricaDespesa.
		if (!objeto.idRubricaDespesa.isEmpty() && objeto.getRubricaDespesa() == null) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Rúbrica Despesa inserido no "
					+ "Balancete Despesa não foi encontrada no arquivo relacional " + "RubricaDespesa: idRubrica - " + objeto.idRubricaDespesa
					+ ". " + chave));

		}



		// Rule BD2 refuses any recurso vinculado that starts with four zeros. For example,
		// "00001010" is reported and "10010000" passes. The null test guards startsWith. This
		// check does not end the method, so the same record can also receive the lookup message
		// below.
		if (objeto.idRecursoVinculado!=null && objeto.idRecursoVinculado.startsWith("0000")) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado "
					+ "inserido no '"+objeto.getClass().getSimpleName()+"' não pode começar com '0000', conforme Regra BD2: "
					+ "idRecursoVinculado - " + objeto.idRecursoVinculado + ". " + chave));

		}
		// This lookup mirrors the reference checks above: a non-empty recurso vinculado whose
		// getRecursoVinculado() returns null is reported as not found.
		if (!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado "
					+ "inserido no Balancete Despesa não foi encontrada no arquivo relacional " + "RecursoVinculado: idRecursoVinculado - "
					+ objeto.idRecursoVinculado + ". " + chave));

		}
		// The single throw at the end carries every message collected above. An empty list means
		// the record passed every check in this method.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}

	}

	public static void validaRegraBD1(InfoRemessa remessa, List<Mensagem> erros) {

	}

	/**
	 * Rule BD5 requires the total creditoSuplementarSuperavitFinanceiro of BalanceteDespesa to
	 * equal the total valorAlteracao of DecretoAlteracaoOrcamentaria rows with tipoAlteracao '01'.
	 * Both totals are taken over the InfoRemessa rows that have the remessa's exercise and
	 * bimestre. A mismatch adds one message to erros and nothing is thrown. BD6 to BD15, BD17 to
	 * BD19 and BD25 to BD28 follow the same steps with another column and code.
	 */
	public static void validaRegraBD5(InfoRemessa remessa, List<Mensagem> erros) {

		// The rule is skipped for bimestre 0 and whenever isRemessaMaiorIgualQue(2015, 11) is
		// false for this remessa.
		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		// The join is on chave and the filter uses only exercise and bimestre, so the sum covers
		// every stored row linked to a matching InfoRemessa. In SQL, SUM over no rows yields NULL,
		// and the code below treats a null total as missing.
		BigDecimal creditoSuplementarSuperavitFinanceiro = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT " + "	SUM(bd.creditoSuplementarSuperavitFinanceiro) AS creditoSuplementarSuperavitFinanceiro "
						+ "FROM " + "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		// The CASE replaces a null valorAlteracao with 0 row by row, so only an empty row set can
		// make this total null.
		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '01' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// When both totals are null, neither table had matching rows and there is nothing to
		// compare, so the rule adds nothing.
		if (creditoSuplementarSuperavitFinanceiro == null && valorAlteracao == null) {
			return;
		}

		// If only one side is missing, it counts as zero. For example, a balance total of 1500.00
		// with no decree rows becomes 1500.00 against 0 and is reported.
		creditoSuplementarSuperavitFinanceiro = (creditoSuplementarSuperavitFinanceiro == null) ? new BigDecimal(0)
				: creditoSuplementarSuperavitFinanceiro;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		// compareTo ignores scale, so 100.0 and 100.00 count as equal here. BigDecimal.equals
		// would treat them as different and report a false mismatch.
		if (creditoSuplementarSuperavitFinanceiro.compareTo(valorAlteracao) != 0) {
			// The message shows both totals formatted by Geral.mascararDinheiro, so the user sees
			// the size of the gap as well as the rule that failed.
			String mensagem = "Regra: BD5 - O somatório da coluna creditoSuplementarSuperavitFinanceiro do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 1 (01 - Suplementação - Superávit Financeiro) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n"
					+ " creditoSuplementarSuperavitFinanceiro (Somatório): " + Geral.mascararDinheiro.format(creditoSuplementarSuperavitFinanceiro)
					+ "\n" + " valorAlteracao (Somatório): " + Geral.mascararDinheiro.format(valorAlteracao);

			// The label "BalanceteDespesa" has no ".xml", unlike the labels in validate. The
			// severity comes from tipoMensagem.
			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD6 uses the same steps as BD5: it pairs the total creditoSuplementarExcessoArrecadacao
	 * with the total valorAlteracao of decree rows coded '02' for the same exercise and bimestre.
	 */
	public static void validaRegraBD6(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		// The balance side is summed over every BalanceteDespesa row whose chave joins an
		// InfoRemessa with this exercise and bimestre.
		BigDecimal creditoSuplementarExcessoArrecadacao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "		SUM(bd.creditoSuplementarExcessoArrecadacao) AS creditoSuplementarExcessoArrecadacao " + "FROM "
						+ "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '02' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// An empty result on both sides means there is no data for the period, and the rule ends
		// without a message.
		if (creditoSuplementarExcessoArrecadacao == null && valorAlteracao == null) {
			return;
		}

		creditoSuplementarExcessoArrecadacao = (creditoSuplementarExcessoArrecadacao == null) ? new BigDecimal(0)
				: creditoSuplementarExcessoArrecadacao;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		// The check is exact equality with scale ignored, so a one-cent difference such as 2000.00
		// against 1999.99 is reported.
		if (creditoSuplementarExcessoArrecadacao.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD6 - O somatório da coluna creditoSuplementarExcessoArrecadacao do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 2 (02 - Suplementação - Excesso de Arrecadação) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n"
					+ " creditoSuplementarExcessoArrecadacao (Somatório): "
					+ Geral.mascararDinheiro.format(creditoSuplementarExcessoArrecadacao) + "\n" + " valorAlteracao (Somatório): "
					+ Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD7 pairs the total creditoSuplementarReducaoDotacao with decree rows coded '03', using
	 * the BD5 steps.
	 */
	public static void validaRegraBD7(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoSuplementarReducaoDotacao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal(
						"SELECT " + "		SUM(bd.creditoSuplementarReducaoDotacao) AS creditoSuplementarReducaoDotacao " + "FROM "
								+ "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
								+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '03' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// No message when both queries come back null, as in BD5.
		if (creditoSuplementarReducaoDotacao == null && valorAlteracao == null) {
			return;
		}

		creditoSuplementarReducaoDotacao = (creditoSuplementarReducaoDotacao == null) ? new BigDecimal(0) : creditoSuplementarReducaoDotacao;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		// A null on only one side has already been replaced by zero, so 350.00 against no decree
		// rows compares as 350.00 against 0 and is reported.
		if (creditoSuplementarReducaoDotacao.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD7 - O somatório da coluna creditoSuplementarReducaoDotacao do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 3 (03 - Suplementação - Anulação de Dotações) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n"
					+ " creditoSuplementarReducaoDotacao (Somatório): " + Geral.mascararDinheiro.format(creditoSuplementarReducaoDotacao) + "\n"
					+ " valorAlteracao (Somatório): " + Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD8 pairs the total creditoSuplementarOperacaoCredito with decree rows coded '04',
	 * using the BD5 steps.
	 */
	public static void validaRegraBD8(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoSuplementarOperacaoCredito = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "		SUM(bd.creditoSuplementarOperacaoCredito) AS creditoSuplementarOperacaoCredito " + "FROM "
						+ "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '04' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// Both totals null means there are no rows on either side for this exercise and bimestre,
		// so the rule adds nothing.
		if (creditoSuplementarOperacaoCredito == null && valorAlteracao == null) {
			return;
		}

		creditoSuplementarOperacaoCredito = (creditoSuplementarOperacaoCredito == null) ? new BigDecimal(0) : creditoSuplementarOperacaoCredito;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		if (creditoSuplementarOperacaoCredito.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD8 - O somatório da coluna creditoSuplementarOperacaoCredito do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 4 (04 - Suplementação - Operação de Crédito) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n"
					+ " creditoSuplementarOperacaoCredito (Somatório): " + Geral.mascararDinheiro.format(creditoSuplementarOperacaoCredito) + "\n"
					+ " valorAlteracao (Somatório): " + Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD9 pairs the total creditoEspecialSuperavitFinanceiro with decree rows coded '05',
	 * using the BD5 steps.
	 */
	public static void validaRegraBD9(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoEspecialSuperavitFinanceiro = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "		SUM(bd.creditoEspecialSuperavitFinanceiro) AS creditoEspecialSuperavitFinanceiro " + "FROM "
						+ "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '05' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// Returns without a message when neither table has rows for the period.
		if (creditoEspecialSuperavitFinanceiro == null && valorAlteracao == null) {
			return;
		}

		creditoEspecialSuperavitFinanceiro = (creditoEspecialSuperavitFinanceiro == null) ? new BigDecimal(0) : creditoEspecialSuperavitFinanceiro;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		if (creditoEspecialSuperavitFinanceiro.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD9 - O somatório da coluna creditoEspecialSuperavitFinanceiro do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 5 (05 - Créditos Especiais - Superávit Financeiro) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n" + " creditoEspecialSuperavitFinanceiro (Somatório): "
					+ Geral.mascararDinheiro.format(creditoEspecialSuperavitFinanceiro) + "\n" + " valorAlteracao (Somatório): "
					+ Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD10 pairs the total creditoEspecialExcessoArrecadacao with decree rows coded '06',
	 * using the BD5 steps.
	 */
	public static void validaRegraBD10(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoEspecialExcessoArrecadacao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "		SUM(bd.creditoEspecialExcessoArrecadacao) AS creditoEspecialExcessoArrecadacao " + "FROM "
						+ "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '06' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		if (creditoEspecialExcessoArrecadacao == null && valorAlteracao == null) {
			return;
		}

		creditoEspecialExcessoArrecadacao = (creditoEspecialExcessoArrecadacao == null) ? new BigDecimal(0) : creditoEspecialExcessoArrecadacao;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		// compareTo ignores scale, so the same amount stored with different decimal places does
		// not count as a mismatch.
		if (creditoEspecialExcessoArrecadacao.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD10 - O somatório da coluna creditoEspecialExcessoArrecadacao do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 6 (06 - Créditos Especiais - Excesso de Arrecadação) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n"
					+ " creditoEspecialExcessoArrecadacao (Somatório): " + Geral.mascararDinheiro.format(creditoEspecialExcessoArrecadacao) + "\n"
					+ " valorAlteracao (Somatório): " + Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD11 pairs the total creditoEspecialReducaoDotacao with decree rows coded '07', using
	 * the BD5 steps.
	 */
	public static void validaRegraBD11(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoEspecialReducaoDotacao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT " + "		SUM(bd.creditoEspecialReducaoDotacao) AS creditoEspecialReducaoDotacao "
						+ "FROM " + "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '07' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// Missing data on both sides ends the rule quietly.
		if (creditoEspecialReducaoDotacao == null && valorAlteracao == null) {
			return;
		}

		creditoEspecialReducaoDotacao = (creditoEspecialReducaoDotacao == null) ? new BigDecimal(0) : creditoEspecialReducaoDotacao;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		if (creditoEspecialReducaoDotacao.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD11 - O somatório da coluna creditoEspecialReducaoDotacao do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 7 (07 - Créditos Especiais - Anulação de Dotações) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n" + " creditoEspecialReducaoDotacao (Somatório): "
					+ Geral.mascararDinheiro.format(creditoEspecialReducaoDotacao) + "\n" + " valorAlteracao (Somatório): "
					+ Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD12 pairs the total creditoEspecialOperacaoCredito with decree rows coded '08', using
	 * the BD5 steps.
	 */
	public static void validaRegraBD12(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoEspecialOperacaoCredito = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "		SUM(bd.creditoEspecialOperacaoCredito) AS creditoEspecialOperacaoCredito " + "FROM "
						+ "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '08' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// Both totals null means there is nothing to compare for this period.
		if (creditoEspecialOperacaoCredito == null && valorAlteracao == null) {
			return;
		}

		creditoEspecialOperacaoCredito = (creditoEspecialOperacaoCredito == null) ? new BigDecimal(0) : creditoEspecialOperacaoCredito;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		if (creditoEspecialOperacaoCredito.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD12 - O somatório da coluna creditoEspecialOperacaoCredito do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 8 (08 - Créditos Especiais - Operação de Crédito) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n" + " creditoEspecialOperacaoCredito (Somatório): "
					+ Geral.mascararDinheiro.format(creditoEspecialOperacaoCredito) + "\n" + " valorAlteracao (Somatório): "
					+ Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD13 pairs the total reducaoDotacaoOrcamentaria with decree rows coded '09', using the
	 * BD5 steps.
	 */
	public static void validaRegraBD13(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal reducaoDotacaoOrcamentaria = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT " + "		SUM(bd.reducaoDotacaoOrcamentaria) AS reducaoDotacaoOrcamentaria "
						+ "FROM " + "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '09' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		if (reducaoDotacaoOrcamentaria == null && valorAlteracao == null) {
			return;
		}

		reducaoDotacaoOrcamentaria = (reducaoDotacaoOrcamentaria == null) ? new BigDecimal(0) : reducaoDotacaoOrcamentaria;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		// A reduction total of 400.00 against decree rows totalling 400 passes, because compareTo
		// ignores scale.
		if (reducaoDotacaoOrcamentaria.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD13 - O somatório da coluna reducaoDotacaoOrcamentaria do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 9 (09 - Anulação Parcial ou Total de Dotação Orçamentária (Art. 43 §1 - Lei 4.320) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n" + " reducaoDotacaoOrcamentaria (Somatório): "
					+ Geral.mascararDinheiro.format(reducaoDotacaoOrcamentaria) + "\n" + " valorAlteracao (Somatório): "
					+ Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD14 pairs the total valorLimitadoLrf with one combined total of decree rows coded '10'
	 * or '12'. For example, code 10 rows of 800 and code 12 rows of 200 give 1000, and that sum
	 * must equal the balance total.
	 */
	public static void validaRegraBD14(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal valorLimitadoLrf = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT " + "		SUM(bd.valorLimitadoLrf) AS valorLimitadoLrf " + "FROM "
						+ "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		// The OR is wrapped in parentheses so that it binds before the following ANDs. Without
		// them, code '10' rows would be counted from every exercise and bimestre.
		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND (do.tipoAlteracao = '10' or  do.tipoAlteracao = '12') " + "   AND ir.exercicio = " + remessa.getExercicio()
						+ "   AND ir.bimestre = " + remessa.getBimestre());

		if (valorLimitadoLrf == null && valorAlteracao == null) {
			return;
		}

		valorLimitadoLrf = (valorLimitadoLrf == null) ? new BigDecimal(0) : valorLimitadoLrf;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		if (valorLimitadoLrf.compareTo(valorAlteracao) != 0) {
			// The message names both BD14 and BD16 because this single comparison covers both
			// alteration codes.
			String mensagem = "Regra: BD14/BD16 - O somatório da coluna valorLimitadoLrf  do arquivo BalanceteDespesa deve ser igual ao somatório da coluna valorAlteracao com o tipoAlteracao 10 (10 - Limitação de Empenho) e 12 (12 - Reversão de Limitação Empenho) do arquivo AlteracaoOrcamentaria.  \n"
					+ "Valores encontrados: \n" + " valorLimitadoLrf (Somatório): " + Geral.mascararDinheiro.format(valorLimitadoLrf) + "\n"
					+ " valorAlteracao (Somatório): " + Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD15 pairs the total creditoExtraordinario with decree rows coded '11', using the BD5
	 * steps.
	 */
	public static void validaRegraBD15(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoExtraordinario = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal(
						"SELECT " + "		SUM(bd.creditoExtraordinario) AS creditoExtraordinario " + "FROM " + "  	BalanceteDespesa bd, "
								+ "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave " + "  	AND i.exercicio = "
								+ remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '11' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// No message when neither side has rows.
		if (creditoExtraordinario == null && valorAlteracao == null) {
			return;
		}

		creditoExtraordinario = (creditoExtraordinario == null) ? new BigDecimal(0) : creditoExtraordinario;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		if (creditoExtraordinario.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD15 - O somatório da coluna creditoExtraordinario do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 11 (11 - Extraordinário) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n" + " creditoExtraordinario (Somatório): "
					+ Geral.mascararDinheiro.format(creditoExtraordinario) + "\n" + " valorAlteracao (Somatório): "
					+ Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD17 pairs the total atualizacaoMonetaria with decree rows coded '13', using the BD5
	 * steps.
	 */
	public static void validaRegraBD17(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal atualizacaoMonetaria = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT " + "		SUM(bd.atualizacaoMonetaria) AS atualizacaoMonetaria " + "FROM "
						+ "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '13' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// Both totals null ends the rule with no message.
		if (atualizacaoMonetaria == null && valorAlteracao == null) {
			return;
		}

		atualizacaoMonetaria = (atualizacaoMonetaria == null) ? new BigDecimal(0) : atualizacaoMonetaria;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		if (atualizacaoMonetaria.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD17 - O somatório da coluna atualizacaoMonetaria do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 13 (13 - Correção do Orçamento) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n" + " atualizacaoMonetaria (Somatório): "
					+ Geral.mascararDinheiro.format(atualizacaoMonetaria) + "\n" + " valorAlteracao (Somatório): "
					+ Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD18 pairs the total aumentoMovimentoOrcamentoQdd with decree rows coded '14', using
	 * the BD5 steps.
	 */
	public static void validaRegraBD18(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal aumentoMovimentoOrcamentoQdd = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT " + "		SUM(bd.aumentoMovimentoOrcamentoQdd) AS aumentoMovimentoOrcamentoQdd "
						+ "FROM " + "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '14' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// Returns quietly when neither table has rows for the period.
		if (aumentoMovimentoOrcamentoQdd == null && valorAlteracao == null) {
			return;
		}

		aumentoMovimentoOrcamentoQdd = (aumentoMovimentoOrcamentoQdd == null) ? new BigDecimal(0) : aumentoMovimentoOrcamentoQdd;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		if (aumentoMovimentoOrcamentoQdd.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD18 - O somatório da coluna aumentoMovimentoOrcamentoQdd do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 14 (14 - Aumento por Movimentação Orcamentária do QDD) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n" + " aumentoMovimentoOrcamentoQdd (Somatório): "
					+ Geral.mascararDinheiro.format(aumentoMovimentoOrcamentoQdd) + "\n" + " valorAlteracao (Somatório): "
					+ Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD19 pairs the total reducaoMovimentoOrcamentoQdd with decree rows coded '15', using
	 * the BD5 steps.
	 */
	public static void validaRegraBD19(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || !remessa.isRemessaMaiorIgualQue(2015, 11)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2015, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal reducaoMovimentoOrcamentoQdd = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT " + "		SUM(bd.reducaoMovimentoOrcamentoQdd) AS reducaoMovimentoOrcamentoQdd "
						+ "FROM " + "  	BalanceteDespesa bd, " + "  	InfoRemessa i " + "WHERE " + "  		bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio() + " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) " + "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, " + "		InfoRemessa ir " + "WHERE " + "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '15' " + "   AND ir.exercicio = " + remessa.getExercicio() + "   AND ir.bimestre = "
						+ remessa.getBimestre());

		// Both sides missing means nothing to report.
		if (reducaoMovimentoOrcamentoQdd == null && valorAlteracao == null) {
			return;
		}

		reducaoMovimentoOrcamentoQdd = (reducaoMovimentoOrcamentoQdd == null) ? new BigDecimal(0) : reducaoMovimentoOrcamentoQdd;
		valorAlteracao = (valorAlteracao == null) ? new BigDecimal(0) : valorAlteracao;

		if (reducaoMovimentoOrcamentoQdd.compareTo(valorAlteracao) != 0) {
			String mensagem = "Regra: BD19 - O somatório da coluna reducaoMovimentoOrcamentoQdd do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 15 (15 - Redução por Movimentação Orçamentária do QDD) "
					+ "do arquivo AlteracaoOrcamentaria.  \n" + "Valores encontrados: \n" + " reducaoMovimentoOrcamentoQdd (Somatório): "
					+ Geral.mascararDinheiro.format(reducaoMovimentoOrcamentoQdd) + "\n" + " valorAlteracao (Somatório): "
					+ Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD20 checks BalanceteReceita rather than BalanceteDespesa. Every account marked 'S' in
	 * tipoNivelConta must have a valorReceitaRealizadaAcumulada equal to the combined totals of
	 * the accounts whose derived parent code is its own code. The query unions parent rows, which
	 * hold the account's value in valorPai and 0 in valorFilho, with child rows, which hold 0 and
	 * the child's total. It then groups by unidade gestora and code and keeps only the groups
	 * whose two sums differ.
	 */
	public static void validaRegraBD20(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

		// The progress label is set before the guard, so this call happens even when the rule is
		// then skipped.
		ValidaRemessaValidation.setAndamento("Verificando BalanceteDespesa - Regra BD20");

		// The rule is skipped for bimestre 0 and for any remessa where
		// isRemessaMenorIgualQue(2016, 6) holds.
		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2016, 6)) {
			return;
		}

		// The severity threshold lies after the skip cut-off. A remessa past (2016, 6) that is not
		// yet at (2016, 11) gets an AVISO, and from (2016, 11) on the finding is an ERRO.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		// A child's parent prefix comes from the lowest non-zero digit group of its code: 12, 10,
		// 8 or 6 characters when digits 9 to 16 have a non-zero group, otherwise 6, 4, 3, 2 or 1.
		// A code with no such group gets no parent and is dropped. The prefix is then padded with
		// zeros to 16 characters. For example, "4112345600000000" ends its non-zero digits at
		// positions 7 to 8, so its parent is "4112340000000000".
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" select "
				+ " 	t2.idUnidadeGestora, " + " 	t2.contaPai as conta, " + " 	sum(t2.valorPai) as valorPai, "
				+ " 	sum(t2.valorFilho) as valorFilhos " + " from "
				+ " 	( select 	i.idUnidadeGestora, 	cr.idContaReceitaOrcamentaria as contaPai, 	0 as valorFilho, "
				+ " 	b.valorReceitaRealizadaAcumulada as valorPai "
				+ " from"
				+ " 	  BalanceteReceita b, "
				+ " 	  ContaReceitaOrcamentaria cr,  "
				+ " 	  InfoRemessa i "
				+ "	where  "
				+ " 	  b.idContaReceitaOrcamentaria = cr.Id  "
				+ "	 	and b.chave = i.chave "
				+ "	 	and cr.chave = i.chave "
				+ "	and i.exercicio = " + remessa.getExercicio()
				+ "	and i.bimestre = " + remessa.getBimestre()
				+ " 	and b.tipoNivelConta = 'S' " + " 	union "
				+ " 	select 	t.idUnidadeGestora, " + " 	(Case " + " 	when LENGTH(t.contaPai) = 1 then "
				+ " 		t.contaPai || '000000000000000' " + " 	when LENGTH(t.contaPai) = 2 then "
				+ " 		t.contaPai || '00000000000000' " + " 	when LENGTH(t.contaPai) = 3 then "
				+ " 		t.contaPai || '0000000000000' " + " 	when LENGTH(t.contaPai) = 4 then "
				+ " 		t.contaPai || '000000000000' " + " 	when LENGTH(t.contaPai) = 6 then "
				+ " 		t.contaPai || '0000000000' " + " 	when LENGTH(t.contaPai) = 8 then "
				+ " 		t.contaPai || '00000000' " + " 	when LENGTH(t.contaPai) = 10 then "
				+ " 		t.contaPai || '000000' " + " 	when LENGTH(t.contaPai) = 12 then "
				+ " 		t.contaPai || '0000' " + " 	else "
				+ " 		t.contaPai " + " 	end) 	contaPai, "
				+ "	t.valor as valorFilho, " + " 	0 as valorPai "
				+ "	from"
				+ " 	( "
				+ "	select   i.idUnidadeGestora, "
				+ "	c.idContaReceitaOrcamentaria as conta,  "
				+ "	sum(b.valorReceitaRealizadaAcumulada) as valor,   "
				+ "   (case when SUBSTR "
				+ "	   (c.idContaReceitaOrcamentaria, 13,4) <> '0000' then   "
				+ " 	case when SUBSTR (c.idContaReceitaOrcamentaria, 11,2) <> '00' then    "
				+ "  		SUBSTR(c.idContaReceitaOrcamentaria, 1, 12)    "
				+ " 	when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then   "
				+ "  		SUBSTR(c.idContaReceitaOrcamentaria, 1, 10)   "
				+ " 	when SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then   "
				+ " 		SUBSTR(c.idContaReceitaOrcamentaria, 1, 8)   "
				+ " 	else   "
				+ " 		SUBSTR(c.idContaReceitaOrcamentaria, 1, 6)   "
				+ " 	end"
				+ "     when SUBSTR (c.idContaReceitaOrcamentaria, 11,2) <> '00' then   "
				+ " 	case when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then   "
				+ "  		SUBSTR(c.idContaReceitaOrcamentaria, 1, 10)   "
				+ " 	when SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then   "
				+ " 		SUBSTR(c.idContaReceitaOrcamentaria, 1, 8)   "
				+ " 	else   "
				+ " 		SUBSTR(c.idContaReceitaOrcamentaria, 1, 6)   "
				+ " 	end" 			+ " 	    when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then   "
				+ " 	case when SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then   "
				+ " 		SUBSTR(c.idContaReceitaOrcamentaria, 1, 8)   "
				+ " 	else   "
				+ " 		SUBSTR(c.idContaReceitaOrcamentaria, 1, 6)   "
				+ " 	end"
				+ " 	when SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then "
				+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 6) " + " 		 "	+ "		when SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00' then "
				+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 4) " + " 		 "
				+ " 	when SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) <> '0' then "
				+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 3) " + " 		 "
				+ " 	when SUBSTR (c.idContaReceitaOrcamentaria, 3, 1) <> '0' then "
				+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 2) " + " 		 "
				+ " 	when SUBSTR (c.idContaReceitaOrcamentaria, 2, 1) <> '0' then "
				+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 1) " + " 	end) contaPai"
				+ "	from "
				+ " BalanceteReceita b,   "
				+ " ContaReceitaOrcamentaria c,   "
				+ "	InfoRemessa i where  "
				+ "	b.idContaReceitaOrcamentaria = c.Id  "
				+ "	and b.chave = i.chave "
				+ "	and c.chave = i.chave"
				+ "	and i.exercicio = " + remessa.getExercicio()
				+ "	and i.bimestre = " + remessa.getBimestre()
				+ "	group by i.idUnidadeGestora, c.idContaReceitaOrcamentaria "
				+ "	) t "
				+ " where t.contapai is not null"
				+ " ) t2" + " group by t2.idUnidadeGestora, t2.contaPai"
				+ " having "	+ " sum(t2.valorPai) <> sum(t2.valorFilho)"
				+ " order by t2.idUnidadeGestora, t2.contapai ");

		// No rows means every synthetic account matched its children, so nothing is added.
		if (resultado == null || resultado.isEmpty()) return;
		// All offending accounts are gathered into this one text, below a header that states the
		// rule.
		String mensagem = "Regra: BD20 - O valor acumulado da conta Receita Orçamentária cadastrada como sintética, deve corresponder ao somatório de suas contas correlatas (com os valores correspondentes se analítica ou sintética). \n"
				+ "Dados incorretos: \n";
		// Each returned row adds one line, so a single Mensagem lists every mismatched account, in
		// the query's order of unidade gestora and account.
		for (Object[] objects : resultado) {
			String contaReceitaOrcamentaria = (String) objects[1];

			BigDecimal valorPai = objects[1] == null ? new BigDecimal(0) : (BigDecimal) objects[2];
			BigDecimal valorFilhos = objects[2] == null ? new BigDecimal(0) : (BigDecimal) objects[3];

			mensagem = mensagem + "\n ContaReceitaOrcamentaria: " + contaReceitaOrcamentaria + ", Valor da conta: "
					+ Geral.mascararDinheiro.format(valorPai) + ", Valor total das contas relacionadas: "
					+ Geral.mascararDinheiro.format(valorFilhos);
		}
		// The message is labelled "BalanceteReceita" because the accounts checked come from that
		// file, even though the rule belongs to this class.
		erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));

	}

	/**
	 * Rule BD21 reports every budget classification whose computed dotação is negative. Initial
	 * dotação from LoaDespesa is unioned with the movements in BalanceteDespesa, the two are
	 * regrouped by classification and recurso, and each group that stays below zero becomes one
	 * line of a single message.
	 */
	public static void validaRegraBD21(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

		// As in BD20, the progress label is set even when the guard below then skips the rule.
		ValidaRemessaValidation.setAndamento("Verificando BalanceteDespesa - Regra BD21");

		// The rule is skipped for bimestre 0 and while isRemessaMenorIgualQue(2017, 3) holds.
		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2017, 3)) {
			return;
		}

		// A remessa past (2017, 3) but before (2018, 1) gets an AVISO, and from (2018, 1) on the
		// finding is an ERRO.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2018, 1) ? Mensagem.ERRO : Mensagem.AVISO;
		// dotacao = valor1 + valor2 + valor3 + valor4 − valor5, where valor1 is the LoaDespesa
		// dotacaoinicial, valor2 is atualização plus QDD increase minus QDD reduction, valor3 is
		// the four suplementar credits, valor4 is the four especial credits plus extraordinário,
		// and valor5 is reducaoDotacaoOrcamentaria. Each half fills the others' slots with 0 so
		// the outer sums line up. For example, 1000 + 0 + 200 + 0 − 1500 = −300, which the HAVING
		// keeps.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative("SELECT\r\n" +
				"	MAX(idUnidadegestora), \r\n" +
				"	idorgao, \r\n" +
				"	idUnidadeOrcamentaria, \r\n" +
				"    idFuncao, idSubFuncao, idPrograma, \r\n" +
				"    idProjetoAtividade, idRubricaDespesa, \r\n" +
				"    idrecursovinculado, idRecurso, \r\n" +
				"    sum(valor5) as valor5, sum(valor1) + sum(valor2) + sum(valor3) + sum(valor4) - sum(valor5) dotacao\r\n" +
				"FROM\r\n" +
				"(\r\n" +
				"    SELECT balancetedespesa.idunidadegestora,Orgao.idOrgao, \r\n" +
				"        UnidadeOrcamentaria.idUnidadeOrcamentaria , Funcao.idFuncao,  SubFuncao.idSubFuncao, \r\n" +
				"        Programa.idPrograma, \r\n" +
				"        ProjetoAtividade.idProjetoAtividade, \r\n" +
				"        RubricaDespesa.idRubricaDespesa, \r\n" +
				"        RecursoVinculado.idRecursoVinculado, SUBSTRING(RecursoVinculado.idRecursoVinculado,0,5) as idrecurso, \r\n" +
				"        0 AS valor1, \r\n" +
				"        SUM(BalanceteDespesa.atualizacaoMonetaria \r\n" +
				"        + BalanceteDespesa.aumentoMovimentoOrcamentoQdd \r\n" +
				"        - BalanceteDespesa.reducaoMovimentoOrcamentoQdd)    AS valor2, \r\n" +
				"        SUM(BalanceteDespesa.creditoSuplementarReducaoDotacao \r\n" +
				"        + BalanceteDespesa.creditoSuplementarSuperavitFinanceiro \r\n" +
				"        + BalanceteDespesa.creditoSuplementarExcessoArrecadacao \r\n" +
				"        + BalanceteDespesa.creditoSuplementarOperacaoCredito)        AS valor3, \r\n" +
				"        SUM(BalanceteDespesa.creditoEspecialReducaoDotacao \r\n" +
				"        + BalanceteDespesa.creditoEspecialSuperavitFinanceiro \r\n" +
				"        + BalanceteDespesa.creditoEspecialExcessoArrecadacao \r\n" +
				"        + BalanceteDespesa.creditoEspecialOperacaoCredito \r\n" +
				"        + BalanceteDespesa.creditoExtraordinario)        AS valor4, \r\n" +
				"        SUM(BalanceteDespesa.reducaoDotacaoOrcamentaria)        AS valor5 \r\n" +
				"    FROM UnidadeOrcamentaria RIGHT OUTER JOIN \r\n" +
				"        Orgao RIGHT OUTER JOIN \r\n" +
				"            SubFuncao RIGHT OUTER JOIN \r\n" +
				"        BalanceteDespesa ON SubFuncao.Id = BalanceteDespesa.idSubFuncao LEFT OUTER JOIN \r\n" +
				"        ProjetoAtividade ON ProjetoAtividade.Id = BalanceteDespesa.idProjetoAtividade LEFT OUTER JOIN \r\n" +
				"        Funcao ON BalanceteDespesa.idFuncao = Funcao.Id LEFT OUTER JOIN \r\n" +
				"        Programa ON BalanceteDespesa.idPrograma = Programa.Id LEFT OUTER JOIN \r\n" +
				"        RubricaDespesa ON BalanceteDespesa.idRubricaDespesa = RubricaDespesa.Id LEFT OUTER JOIN \r\n" +
				"        RecursoVinculado ON BalanceteDespesa.idRecursoVinculado = RecursoVinculado.Id ON Orgao.Id = BalanceteDespesa.idOrgao ON \r\n" +
				"        UnidadeOrcamentaria.Id = BalanceteDespesa.idUnidadeOrcamentaria LEFT OUTER JOIN \r\n" +
				"        InfoRemessa ON BalanceteDespesa.chave = InfoRemessa.chave \r\n" +
				"     WHERE (InfoRemessa.idUnidadeGestora in ('25064387000170') ) \r\n" +
				"    AND (InfoRemessa.status = 1) AND (InfoRemessa.exercicio = 2017 ) AND \r\n" +
				"        (InfoRemessa.bimestre <= 8)\r\n" +
				"    GROUP BY balancetedespesa.idunidadegestora, Orgao.idOrgao, UnidadeOrcamentaria.idUnidadeOrcamentaria, \r\n" +
				"        Funcao.idFuncao, SubFuncao.idSubFuncao, Programa.idPrograma, \r\n" +
				"         ProjetoAtividade.idProjetoAtividade, RubricaDespesa.idRubricaDespesa, RecursoVinculado.idRecursoVinculado\r\n" +
				"     UNION \r\n" +
				" SELECT LoaDespesa.idUnidadeGestora,  orgao.idorgao, UnidadeOrcamentaria.idUnidadeOrcamentaria, Funcao.idFuncao, SubFuncao.idSubFuncao, Programa.idPrograma, \r\n" +
				"		ProjetoAtividade.idProjetoAtividade, RubricaDespesa.idRubricaDespesa, recursovinculado.idrecursovinculado, SUBSTRING(RecursoVinculado.idRecursoVinculado, 0, 5) idRecurso, sum(dotacaoinicial) AS valor1, 0,0,0,0 \r\n" +
				"FROM            UnidadeOrcamentaria RIGHT OUTER JOIN \r\n" +
				"		Orgao RIGHT OUTER JOIN \r\n" +
				"		SubFuncao RIGHT OUTER JOIN \r\n" +
				"		LoaDespesa ON SubFuncao.Id = LoaDespesa.idSubFuncao LEFT OUTER JOIN \r\n" +
				"		ProjetoAtividade ON ProjetoAtividade.Id = LoaDespesa.idProjetoAtividade LEFT OUTER JOIN \r\n" +
				"		Funcao ON LoaDespesa.idFuncao = Funcao.Id LEFT OUTER JOIN \r\n" +
				"		Programa ON LoaDespesa.idPrograma = Programa.Id LEFT OUTER JOIN \r\n" +
				"		RubricaDespesa ON LoaDespesa.idRubricaDespesa = RubricaDespesa.Id LEFT OUTER JOIN \r\n" +
				"		RecursoVinculado ON LoaDespesa.idRecursoVinculado = RecursoVinculado.Id ON Orgao.Id = LoaDespesa.idOrgao ON \r\n" +
				"		UnidadeOrcamentaria.Id = LoaDespesa.idUnidadeOrcamentaria   LEFT OUTER JOIN \r\n" +
				"		InfoRemessa ON LoaDespesa.chave = InfoRemessa.chave \r\n" +
				"	where (LoaDespesa.idUnidadegestora = '25064387000170') AND (InfoRemessa.exercicio = 2017 ) \r\n" +
				"	GROUP BY LoaDespesa.idUnidadeGestora,  UnidadeOrcamentaria.idUnidadeOrcamentaria, ProjetoAtividade.idProjetoAtividade, Funcao.idFuncao, \r\n" +
				"							 Orgao.idOrgao, RecursoVinculado.idRecursoVinculado, SubFuncao.idSubFuncao, Programa.idPrograma, RubricaDespesa.idRubricaDespesa \r\n" +
				")AS temp11 " +

				" group by \r\n" +
				"    idOrgao, idUnidadeOrcamentaria, idFuncao, idSubFuncao, idPrograma,  \r\n" +
				"    idProjetoAtividade, idRubricaDespesa,    idRecurso, idrecursovinculado " +
				"    having sum(valor1) + sum(valor2) + sum(valor3) + sum(valor4) - sum(valor5) < 0 "+
				"ORDER BY\r\n" +
				"    idOrgao, \r\n" +
				"    idUnidadeOrcamentaria, \r\n" +
				"    idFuncao, \r\n" +
				"    idSubFuncao, \r\n" +
				"    idPrograma, \r\n" +
				"    idProjetoAtividade, \r\n" +
				"    idRubricaDespesa, \r\n" +
				"    idRecurso  ");

		// An empty result means no classification went negative, so nothing is added.
		if (resultado == null || resultado.isEmpty()) return;

		String mensagem = "Regra: BD21 - ....." + "Dados incorretos: \n";

		for (Object[] objects : resultado) {

			String idUnidadegestora =  (String) objects[0];
			String idUnidadeOrcamentaria = (String) objects[1];
			String idFuncao =  (String) objects[2];
			String idSubFuncao =  (String) objects[3];
			String idPrograma = (String) objects[4];
			String idProjetoAtividade = (String) objects[5];
			String idRubricaDespesa =  (String) objects[6];
			String idrecursovinculado =  (String) objects[7];
			String idRecurso =  (String) objects[8];
			// A null sum is shown as zero so the formatter always receives a value.
			BigDecimal valor5 = objects[9] == null ? new BigDecimal(0) : (BigDecimal) objects[9];
			BigDecimal dotacao = objects[10] == null ? new BigDecimal(0) : (BigDecimal) objects[10];

			mensagem += "\n idUnidadegestora: " + idUnidadegestora + ", "
					+ "idUnidadeOrcamentaria: " + idUnidadeOrcamentaria + ", "
					+ "idFuncao: " + idFuncao + ", "
					+ "idSubFuncao: " + idSubFuncao + ", "
					+ "idPrograma: " + idPrograma + ", "
					+ "idProjetoAtividade: " + idProjetoAtividade + ", "
					+ "idRubricaDespesa: " + idRubricaDespesa + ", "
					+ "idrecursovinculado: " + idrecursovinculado + ", "
					+ "idRecurso: " + idRecurso + ", "
					+ "Valor : " + Geral.mascararDinheiro.format(valor5)+", "
					+ "Dotacao: " + Geral.mascararDinheiro.format(dotacao);
		}
		// All negative classifications go out together in one Mensagem labelled
		// "BalanceteDespesa".
		erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));

	}

	/**
	 * Rule BD22 lists current-bimestre BalanceteDespesa rows whose dotacaoAtualizada differs from
	 * dotacaoInicial plus the net movements accumulated for the same classification codes. All
	 * such rows are reported in one message.
	 */
	public static void validaRegraBD22(InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		ValidaRemessaValidation.setAndamento("Verificando BalanceteDespesa - Regra BD22");

		// The rule is skipped for bimestre 0 and while isRemessaMenorIgualQue(2021, 14) holds.
		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2021, 14)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		// Picks which bimestres the movements cover. For bimestre 7 only bimestre-7 rows are
		// summed. Any other bimestre, such as 4, sums bimestres 1 to 4 of the same exercise, which
		// gives a running total.
		String sinal = (remessa.getBimestre() == 7) ? "=" : "<=";

		// The SQL is built piece by piece in one buffer. The correlated subquery appears twice:
		// once in the select list, where it supplies the displayed value, and once in the WHERE
		// clause, where it decides which rows come back.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT   ");
		sql.append("	ir.idUnidadeGestora, ");
		sql.append("	ir.nomeUnidadeGestora, ");
		sql.append("	o2.idOrgao, ");
		sql.append("	uo2.idUnidadeOrcamentaria, ");
		sql.append("	f2.idFuncao, ");
		sql.append("	sf2.idSubFuncao, ");
		sql.append("	p2.idPrograma, ");
		sql.append("	pa2.idProjetoAtividade, ");
		sql.append("	rd2.idRubricaDespesa, ");
		sql.append("	rv2.idRecursoVinculado, ");
		sql.append("	bd2.dotacaoInicial, ");
		sql.append("	bd2.dotacaoAtualizada, ");
		// The inner sum adds the credit and QDD-increase columns, then subtracts
		// reducaoDotacaoOrcamentaria and reducaoMovimentoOrcamentoQdd row by row inside the SUM.
		// For example, inicial 10000 with a bimestre-1 suplementar of 500 and a bimestre-3
		// reduction of 200 gives 10300.
		sql.append("	(bd2.dotacaoInicial + (SELECT   ");
		sql.append("		sum((bd.atualizacaoMonetaria +  ");
		sql.append("		 bd.creditoSuplementarReducaoDotacao +  ");
		sql.append("		 bd.creditoSuplementarSuperavitFinanceiro +   ");
		sql.append("		 bd.creditoSuplementarExcessoArrecadacao +  ");
		sql.append("		 bd.creditoSuplementarOperacaoCredito +  ");
		sql.append("		 bd.creditoEspecialReducaoDotacao +  ");
		sql.append("		 bd.creditoEspecialSuperavitFinanceiro +  ");
		sql.append("		 bd.creditoEspecialOperacaoCredito +  ");
		sql.append("		 bd.creditoEspecialExcessoArrecadacao +  ");
		sql.append("		 bd.creditoExtraordinario +  ");
		sql.append("		 bd.creditoExtraordinarioSuperavitFinanceiro +  ");
		sql.append("		 bd.creditoExtraordinarioExcessoArrecadacao +  ");
		sql.append("		 bd.creditoExtraordinarioAnulacaoDotacao +  ");
		sql.append("		 bd.aumentoMovimentoOrcamentoQdd +  ");
		sql.append("		 bd.creditoExtraordinarioOperacaoCredito) - bd.reducaoDotacaoOrcamentaria - bd.reducaoMovimentoOrcamentoQdd ) AS dotacaoCalculada ");
		sql.append("	FROM   ");
		sql.append("		BalanceteDespesa bd,  ");
		sql.append("		InfoRemessa ir, ");
		sql.append("		Orgao o, ");
		sql.append("		UnidadeOrcamentaria uo, ");
		sql.append("		Funcao f, ");
		sql.append("		SubFuncao sf, ");
		sql.append("		Programa p, ");
		sql.append("		ProjetoAtividade pa, ");
		sql.append("		RubricaDespesa rd, ");
		sql.append("		RecursoVinculado rv  ");
		sql.append("	WHERE   ");
		sql.append("		ir.chave = bd.chave AND   ");
		sql.append("		ir.exercicio = " + remessa.getExercicio() + " AND   ");
		// sinal is placed directly into the text, so this line reads "ir.bimestre = 7" or
		// "ir.bimestre <= 4", depending on the choice above.
		sql.append("		ir.bimestre " + sinal + " " + remessa.getBimestre() + " AND   ");
		sql.append("		bd.idOrgao = o.Id AND ");
		sql.append("		bd.idUnidadeOrcamentaria = uo.Id AND ");
		sql.append("		bd.idFuncao = f.Id AND ");
		sql.append("		bd.idSubFuncao  = sf.Id AND ");
		sql.append("		bd.idPrograma = p.Id AND ");
		sql.append("		bd.idProjetoAtividade  = pa.id AND ");
		sql.append("		bd.idRubricaDespesa = rd.Id AND ");
		sql.append("		bd.idRecursoVinculado = rv.Id AND  ");
		sql.append("		bd.idOrgao = o.Id AND	 ");
		// The subquery's rows are matched to the outer row by code columns such as idOrgao, not by
		// the Id keys, so rows from different remessas that share the same codes are summed
		// together.
		sql.append("		o.idOrgao = o2.idOrgao AND ");
		sql.append("		uo.idUnidadeOrcamentaria = uo2.idUnidadeOrcamentaria AND ");
		sql.append("		f.idFuncao = f2.idFuncao AND ");
		sql.append("		sf.idSubFuncao = sf2.idSubFuncao AND ");
		sql.append("		p.idPrograma = p2.idPrograma AND ");
		sql.append("		pa.idProjetoAtividade = pa2.idProjetoAtividade AND ");
		sql.append("		rd.idRubricaDespesa = rd2.idRubricaDespesa AND ");
		sql.append("		rv.idRecursoVinculado = rv2.idRecursoVinculado ");
		sql.append("		)) as dotacaoCalculada ");
		sql.append("	 ");
		sql.append("FROM   ");
		sql.append("	BalanceteDespesa bd2,  ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	Orgao o2, ");
		sql.append("	UnidadeOrcamentaria uo2, ");
		sql.append("	Funcao f2, ");
		sql.append("	SubFuncao sf2, ");
		sql.append("	Programa p2, ");
		sql.append("	ProjetoAtividade pa2, ");
		sql.append("	RubricaDespesa rd2, ");
		sql.append("	RecursoVinculado rv2  ");
		sql.append("WHERE   ");
		sql.append("	ir.chave = bd2.chave AND   ");
		sql.append("	ir.exercicio = " + remessa.getExercicio() + " AND   ");
		// The outer query takes only the rows of the current bimestre, while the subquery covers
		// the range chosen by sinal.
		sql.append("	ir.bimestre = " + remessa.getBimestre() + " AND   ");
		sql.append("	bd2.idOrgao = o2.Id AND ");
		sql.append("	bd2.idUnidadeOrcamentaria = uo2.Id AND ");
		sql.append("	bd2.idFuncao = f2.Id AND ");
		sql.append("	bd2.idSubFuncao  = sf2.Id AND ");
		sql.append("	bd2.idPrograma = p2.Id AND ");
		sql.append("	bd2.idProjetoAtividade  = pa2.id AND ");
		sql.append("	bd2.idRubricaDespesa = rd2.Id AND ");
		sql.append("	bd2.idRecursoVinculado = rv2.Id AND ");
		// Only rows where the stored dotacaoAtualizada differs from the calculated value are
		// returned. For example, a stored 10500 against a calculated 10300 is listed.
		sql.append("	bd2.dotacaoAtualizada <> (bd2.dotacaoInicial + (SELECT   ");
		sql.append("		sum((bd.atualizacaoMonetaria +  ");
		sql.append("		 bd.creditoSuplementarReducaoDotacao +  ");
		sql.append("		 bd.creditoSuplementarSuperavitFinanceiro +   ");
		sql.append("		 bd.creditoSuplementarExcessoArrecadacao +  ");
		sql.append("		 bd.creditoSuplementarOperacaoCredito +  ");
		sql.append("		 bd.creditoEspecialReducaoDotacao +  ");
		sql.append("		 bd.creditoEspecialSuperavitFinanceiro +  ");
		sql.append("		 bd.creditoEspecialOperacaoCredito +  ");
		sql.append("		 bd.creditoEspecialExcessoArrecadacao +  ");
		sql.append("		 bd.creditoExtraordinario +  ");
		sql.append("		 bd.creditoExtraordinarioSuperavitFinanceiro +  ");
		sql.append("		 bd.creditoExtraordinarioExcessoArrecadacao +  ");
		sql.append("		 bd.aumentoMovimentoOrcamentoQdd +  ");
		sql.append("		 bd.creditoExtraordinarioOperacaoCredito) - bd.reducaoDotacaoOrcamentaria - bd.reducaoMovimentoOrcamentoQdd ) AS dotacaoCalculada ");
		sql.append("	FROM   ");
		sql.append("		BalanceteDespesa bd,  ");
		sql.append("		InfoRemessa ir, ");
		sql.append("		Orgao o, ");
		sql.append("		UnidadeOrcamentaria uo, ");
		sql.append("		Funcao f, ");
		sql.append("		SubFuncao sf, ");
		sql.append("		Programa p, ");
		sql.append("		ProjetoAtividade pa, ");
		sql.append("		RubricaDespesa rd, ");
		sql.append("		RecursoVinculado rv  ");
		sql.append("	WHERE   ");
		sql.append("		ir.chave = bd.chave AND   ");
		sql.append("		ir.exercicio = " + remessa.getExercicio() + " AND   ");
		sql.append("		ir.bimestre " + sinal + " " + remessa.getBimestre() + " AND   ");
		sql.append("		bd.idOrgao = o.Id AND ");
		sql.append("		bd.idUnidadeOrcamentaria = uo.Id AND ");
		sql.append("		bd.idFuncao = f.Id AND ");
		sql.append("		bd.idSubFuncao  = sf.Id AND ");
		sql.append("		bd.idPrograma = p.Id AND ");
		sql.append("		bd.idProjetoAtividade  = pa.id AND ");
		sql.append("		bd.idRubricaDespesa = rd.Id AND ");
		sql.append("		bd.idRecursoVinculado = rv.Id AND  ");
		sql.append("		bd.idOrgao = o.Id AND	 ");
		sql.append("		o.idOrgao = o2.idOrgao AND ");
		sql.append("		uo.idUnidadeOrcamentaria = uo2.idUnidadeOrcamentaria AND ");
		sql.append("		f.idFuncao = f2.idFuncao AND ");
		sql.append("		sf.idSubFuncao = sf2.idSubFuncao AND ");
		sql.append("		p.idPrograma = p2.idPrograma AND ");
		sql.append("		pa.idProjetoAtividade = pa2.idProjetoAtividade AND ");
		sql.append("		rd.idRubricaDespesa = rd2.idRubricaDespesa AND ");
		sql.append("		rv.idRecursoVinculado = rv2.idRecursoVinculado ");
		sql.append("		)) ");

		// listNative returns each row as an Object array in select-list order.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());

		// No rows means every current-bimestre dotação agrees with its accumulated movements.
		if (resultado == null || resultado.isEmpty()) return;

		String mensagem = "Regra: BD22 - O valor da Dotação atualizada deve corresponder a dotação inicial acrescida dos créditos adicionais e deduzido as reduções. Dotação Atualizada = dotação inicial + ( atualização monetária + créditos suplementar + créditos especial + crédito extraordinário ) - redução de dotação.\n" +
				"Dados incorretos: \n";

		for (Object[] objects : resultado) {

			// The indices follow the select list: 2 to 9 are the codes from idOrgao to
			// idRecursoVinculado, 11 is dotacaoAtualizada and 12 is dotacaoCalculada. Columns 0,
			// 1, 3 and 10 are fetched but not printed.
			String idOrgao = (String) objects[2];
			String idFuncao = (String) objects[4];
			String idSubFuncao = (String) objects[5];
			String idPrograma = (String) objects[6];
			String idProjetoAtividade = (String) objects[7];
			String idRubricaDespesa = (String) objects[8];
			String idRecursoVinculado = (String) objects[9];
			// A null amount is printed as zero.
			BigDecimal dotacaoAtualizada = objects[11] == null ? new BigDecimal(0) : (BigDecimal) objects[11];
			BigDecimal dotacaoCalculada = objects[12] == null ? new BigDecimal(0) : (BigDecimal) objects[12];

			mensagem += "\n "
					+ "idOrgao: " + idOrgao + ", "
					+ "idFuncao: " + idFuncao + ", "
					+ "idSubFuncao: " + idSubFuncao + ", "
					+ "idPrograma: " + idPrograma + ", "
					+ "idProjetoAtividade: " + idProjetoAtividade + ", "
					+ "idRubricaDespesa: " + idRubricaDespesa + ", "
					+ "idRecursoVinculado: " + idRecursoVinculado + ", "
					+ "dotacaoAtualizada: " + Geral.mascararDinheiro.format(dotacaoAtualizada)+", "
					+ "dotacaoCalculada: " + Geral.mascararDinheiro.format(dotacaoCalculada);

		}


		// One Mensagem carries every mismatched row.
		erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
	}

	/**
	 * Rule BD23 requires, for each group of órgão, unidade orçamentária, função, subfunção,
	 * programa and projeto/atividade in the current exercise and bimestre, that the total QDD
	 * increase equal the total QDD reduction. Every unbalanced group becomes one line of a single
	 * message.
	 */
	public static void validaRegraBD23(InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		ValidaRemessaValidation.setAndamento("Verificando BalanceteDespesa - Regra BD23");

		// The rule is skipped for bimestre 0 and while isRemessaMenorIgualQue(2021, 6) holds.
		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2021, 6)) {
			return;
		}

		// A remessa past (2021, 6) but before (2021, 11) gets an AVISO, and from (2021, 11) on the
		// finding is an ERRO.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021, 11) ? Mensagem.ERRO : Mensagem.AVISO;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT  ");
		sql.append("	SUM(bd.aumentoMovimentoOrcamentoQdd), ");
		sql.append("	SUM(bd.reducaoMovimentoOrcamentoQdd), ");
		sql.append("	bd.idOrgao, ");
		sql.append("	bd.idUnidadeOrcamentaria, ");
		sql.append("	bd.idFuncao, ");
		sql.append("	bd.idSubFuncao, ");
		sql.append("	bd.idPrograma, ");
		sql.append("	bd.idProjetoAtividade ");
		sql.append("FROM  ");
		sql.append("	BalanceteDespesa bd, InfoRemessa ir ");
		sql.append("WHERE  ");
		sql.append("	ir.chave = bd.chave AND  ");
		sql.append("	ir.exercicio = " + remessa.getExercicio() + " AND  ");
		sql.append("	ir.bimestre = " + remessa.getBimestre() + " AND  ");
		// A row whose increase equals its reduction adds the same amount to both sums, so leaving
		// such rows out cannot change whether a group's sums differ; it only makes the grouped set
		// smaller.
		sql.append("	bd.aumentoMovimentoOrcamentoQdd <> bd.reducaoMovimentoOrcamentoQdd ");
		// The grouping uses the id columns stored on BalanceteDespesa itself, without joining the
		// related tables.
		sql.append("GROUP BY bd.idOrgao, bd.idUnidadeOrcamentaria, bd.idFuncao, bd.idSubFuncao, bd.idPrograma, bd.idProjetoAtividade ");
		// For example, one row with increase 300 and reduction 0 and another with increase 0 and
		// reduction 200 in the same group give 300 against 200, and the group is reported.
		sql.append("HAVING SUM(bd.aumentoMovimentoOrcamentoQdd) <> SUM(bd.reducaoMovimentoOrcamentoQdd) ");

		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());

		if (resultado == null || resultado.isEmpty()) return;

		String mensagem = "Regra: BD23 - O aumento de dotação por QDD dever ser igual ao valor da redução por QDD.\n" +
				"Dados incorretos: \n";

		for (Object[] objects : resultado) {

			// Indices 0 and 1 are the two sums, printed as zero when null. Indices 2 to 7 are the
			// grouping ids, which String.valueOf turns into text whatever their type and prints as
			// "null" when absent.
			BigDecimal aumentoMovimentoOrcamentoQdd =objects[0] == null ? new BigDecimal(0) : (BigDecimal) objects[0];
			BigDecimal reducaoMovimentoOrcamentoQdd = objects[1] == null ? new BigDecimal(0) : (BigDecimal) objects[1];
			String idOrgao = String.valueOf(objects[2]);
			String idUnidadeOrcamentaria = String.valueOf(objects[3]);
			String idFuncao = String.valueOf(objects[4]);
			String idSubFuncao = String.valueOf(objects[5]);
			String idPrograma = String.valueOf(objects[6]);
			String idProjetoAtividade = String.valueOf(objects[7]);

			mensagem += "\n aumentoMovimentoOrcamentoQdd: " + Geral.mascararDinheiro.format(aumentoMovimentoOrcamentoQdd) + ", " +
					"reducaoMovimentoOrcamentoQdd: " + Geral.mascararDinheiro.format(reducaoMovimentoOrcamentoQdd) + "( idOrgao: " + idOrgao +" idUnidadeOrcamentaria: "  + idUnidadeOrcamentaria
					+" idFuncao: " + idFuncao +" idSubFuncao: "  + idSubFuncao + " idPrograma: " +  idPrograma + " idProjetoAtividade: " +  idProjetoAtividade +" )";
		}
		// All unbalanced groups are reported in one Mensagem.
		erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
	}

	/**
	 * Rule BD24 requires, for each pair of órgão and unidade orçamentária codes in the current
	 * exercise and bimestre, that the total suplementaRecursoVinculado equal the total
	 * reducaoRecursoVinculado. It joins Orgao and UnidadeOrcamentaria so that the groups and the
	 * output use codes rather than Id keys.
	 */
	public static void validaRegraBD24(InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		ValidaRemessaValidation.setAndamento("Verificando BalanceteDespesa - Regra BD24");

		// The rule uses the same cut-off as BD23: skipped for bimestre 0 and while
		// isRemessaMenorIgualQue(2021, 6) holds.
		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2021, 6)) {
			return;
		}

		// A remessa past (2021, 6) but before (2021, 11) gets an AVISO, and from then on the
		// finding is an ERRO.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021, 11) ? Mensagem.ERRO : Mensagem.AVISO;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT  ");
		sql.append("	SUM(bd.suplementaRecursoVinculado), ");
		sql.append("	SUM(bd.reducaoRecursoVinculado), ");
		sql.append("	o.idOrgao, ");
		sql.append("	uo.idUnidadeOrcamentaria ");
		sql.append("FROM  ");
		sql.append("	BalanceteDespesa bd, ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	Orgao o, ");
		sql.append("	UnidadeOrcamentaria uo ");
		sql.append("WHERE  ");
		sql.append("	ir.chave = bd.chave AND  ");
		sql.append("	ir.exercicio = " + remessa.getExercicio() + " AND ");
		sql.append("	ir.bimestre = " + remessa.getBimestre() + " AND ");
		sql.append("	bd.idOrgao = o.id AND ");
		sql.append("	bd.idUnidadeOrcamentaria = uo.id ");
		sql.append("GROUP BY o.idOrgao, uo.idUnidadeOrcamentaria ");
		// For example, supplements of 5000 against reductions of 4500 under one órgão and unidade
		// pair are reported, while 5000 against 5000 passes.
		sql.append("HAVING SUM(bd.suplementaRecursoVinculado) <> SUM(bd.reducaoRecursoVinculado) ");

		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());

		if (resultado == null || resultado.isEmpty()) return;

		String mensagem = "Regra: BD24 - O aumento de dotação por suplementação de recurso vinculado dever ser igual ao valor da redução do recurso vinculado.\n" +
				"Dados incorretos: \n";

		for (Object[] objects : resultado) {

			// Indices 0 and 1 are the sums, with null treated as zero, and indices 2 and 3 are the
			// órgão and unidade codes.
			BigDecimal suplementaRecursoVinculado =objects[0] == null ? new BigDecimal(0) : (BigDecimal) objects[0];
			BigDecimal reducaoRecursoVinculado = objects[1] == null ? new BigDecimal(0) : (BigDecimal) objects[1];
			String idOrgao = String.valueOf(objects[2]);
			String idUnidadeOrcamentaria = String.valueOf(objects[3]);

			mensagem += "\n suplementaRecursoVinculado: " + Geral.mascararDinheiro.format(suplementaRecursoVinculado) + ", " +
					"reducaoRecursoVinculado: " + Geral.mascararDinheiro.format(reducaoRecursoVinculado) + "( idOrgao: " + idOrgao +" idUnidadeOrcamentaria: "  + idUnidadeOrcamentaria + " )";
		}
		// All unbalanced pairs go into one Mensagem.
		erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
	}


	/**
	 * Rule BD25 pairs the total creditoExtraordinarioSuperavitFinanceiro with decree rows coded
	 * '16', using the BD5 steps but with the later cut-off.
	 */
	public static void validaRegraBD25(InfoRemessa remessa, List<Mensagem> erros) {

		// Unlike BD5 to BD19, this rule and BD26 to BD28 skip everything up to (2021, 6) and then
		// give an AVISO until (2021, 11), so remessas between those points see the finding as a
		// warning only.
		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2021, 6)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoExtraordinarioSuperavitFinanceiro = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "	SUM(bd.creditoExtraordinarioSuperavitFinanceiro) AS creditoExtraordinarioSuperavitFinanceiro "
						+ "FROM "
						+ "  	BalanceteDespesa bd, "
						+ "  	InfoRemessa i "
						+ "WHERE "
						+ "  	bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio()
						+ " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) "
						+ "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, "
						+ "		InfoRemessa ir "
						+ "WHERE "
						+ "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '16' "
						+ "   AND ir.exercicio = " + remessa.getExercicio()
						+ "   AND ir.bimestre = "+remessa.getBimestre());

		// Both totals null means neither table has rows for the period, so nothing is reported.
		if(creditoExtraordinarioSuperavitFinanceiro==null && valorAlteracao==null) {
			return;
		}

		creditoExtraordinarioSuperavitFinanceiro=(creditoExtraordinarioSuperavitFinanceiro==null)? new BigDecimal(0): creditoExtraordinarioSuperavitFinanceiro;
		valorAlteracao=(valorAlteracao==null)? new BigDecimal(0): valorAlteracao;

		// compareTo ignores scale, and a missing side has already been replaced by zero.
		if(creditoExtraordinarioSuperavitFinanceiro.compareTo(valorAlteracao)!=0) {
			String mensagem = "Regra: BD25 - O somatório da coluna creditoExtraordinarioSuperavitFinanceiro do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 16 (16 - Extraordinário Superávit Financeiro) "
					+ "do arquivo AlteracaoOrcamentaria.  \n"
					+ "Valores encontrados: \n"
					+ " creditoExtraordinarioSuperavitFinanceiro (Somatório): "+  Geral.mascararDinheiro.format(creditoExtraordinarioSuperavitFinanceiro) +"\n"
					+ " valorAlteracao (Somatório): "+  Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD26 pairs the total creditoExtraordinarioExcessoArrecadacao with decree rows coded
	 * '17', with the same cut-off and severity as BD25.
	 */
	public static void validaRegraBD26(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2021, 6)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoExtraordinarioExcessoArrecadacao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "	SUM(bd.creditoExtraordinarioExcessoArrecadacao) AS creditoExtraordinarioExcessoArrecadacao "
						+ "FROM "
						+ "  	BalanceteDespesa bd, "
						+ "  	InfoRemessa i "
						+ "WHERE "
						+ "  	bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio()
						+ " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) "
						+ "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, "
						+ "		InfoRemessa ir "
						+ "WHERE "
						+ "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '17' "
						+ "   AND ir.exercicio = " + remessa.getExercicio()
						+ "   AND ir.bimestre = "+remessa.getBimestre());

		// No message when both sides are empty.
		if(creditoExtraordinarioExcessoArrecadacao==null && valorAlteracao==null) {
			return;
		}

		creditoExtraordinarioExcessoArrecadacao=(creditoExtraordinarioExcessoArrecadacao==null)? new BigDecimal(0): creditoExtraordinarioExcessoArrecadacao;
		valorAlteracao=(valorAlteracao==null)? new BigDecimal(0): valorAlteracao;

		// For example, 750.00 against a null decree total becomes 750.00 against 0 and is
		// reported.
		if(creditoExtraordinarioExcessoArrecadacao.compareTo(valorAlteracao)!=0) {
			String mensagem = "Regra: BD26 - O somatório da coluna creditoExtraordinarioExcessoArrecadacao do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 17 (17 - Extraordinário Excesso de Arrecadação) "
					+ "do arquivo AlteracaoOrcamentaria.  \n"
					+ "Valores encontrados: \n"
					+ " creditoExtraordinarioExcessoArrecadacao (Somatório): "+  Geral.mascararDinheiro.format(creditoExtraordinarioExcessoArrecadacao) +"\n"
					+ " valorAlteracao (Somatório): "+  Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD27 pairs the total creditoExtraordinarioAnulacaoDotacao with decree rows coded '18',
	 * with the same cut-off and severity as BD25.
	 */
	public static void validaRegraBD27(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2021, 6)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoExtraordinarioAnulacaoDotacao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "	SUM(bd.creditoExtraordinarioAnulacaoDotacao) AS creditoExtraordinarioAnulacaoDotacao "
						+ "FROM "
						+ "  	BalanceteDespesa bd, "
						+ "  	InfoRemessa i "
						+ "WHERE "
						+ "  	bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio()
						+ " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) "
						+ "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, "
						+ "		InfoRemessa ir "
						+ "WHERE "
						+ "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '18' "
						+ "   AND ir.exercicio = " + remessa.getExercicio()
						+ "   AND ir.bimestre = "+remessa.getBimestre());

		// Returns quietly when neither query finds rows.
		if(creditoExtraordinarioAnulacaoDotacao==null && valorAlteracao==null) {
			return;
		}

		creditoExtraordinarioAnulacaoDotacao=(creditoExtraordinarioAnulacaoDotacao==null)? new BigDecimal(0): creditoExtraordinarioAnulacaoDotacao;
		valorAlteracao=(valorAlteracao==null)? new BigDecimal(0): valorAlteracao;

		if(creditoExtraordinarioAnulacaoDotacao.compareTo(valorAlteracao)!=0) {
			String mensagem = "Regra: BD27 - O somatório da coluna creditoExtraordinarioAnulacaoDotacao do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 18 (18 - Extraordinário Anulação de Dotação) "
					+ "do arquivo AlteracaoOrcamentaria.  \n"
					+ "Valores encontrados: \n"
					+ " creditoExtraordinarioAnulacaoDotacao (Somatório): "+  Geral.mascararDinheiro.format(creditoExtraordinarioAnulacaoDotacao) +"\n"
					+ " valorAlteracao (Somatório): "+  Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

	/**
	 * Rule BD28 pairs the total creditoExtraordinarioOperacaoCredito with decree rows coded '19',
	 * with the same cut-off and severity as BD25.
	 */
	public static void validaRegraBD28(InfoRemessa remessa, List<Mensagem> erros) {

		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2021, 6)) {
			return;
		}

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021, 11) ? Mensagem.ERRO : Mensagem.AVISO;
		BigDecimal creditoExtraordinarioOperacaoCredito = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "	SUM(bd.creditoExtraordinarioOperacaoCredito) AS creditoExtraordinarioOperacaoCredito "
						+ "FROM "
						+ "  	BalanceteDespesa bd, "
						+ "  	InfoRemessa i "
						+ "WHERE "
						+ "  	bd.chave = i.chave "
						+ "  	AND i.exercicio = " + remessa.getExercicio()
						+ " 	AND i.bimestre = " + remessa.getBimestre());

		BigDecimal valorAlteracao = new BalanceteDespesaController()
				.retornoUnicoSqlNativoBigDecimal("SELECT "
						+ "  	SUM((CASE WHEN do.valorAlteracao IS NULL THEN 0 ELSE do.valorAlteracao END)) "
						+ "FROM "
						+ "		DecretoAlteracaoOrcamentaria do, "
						+ "		InfoRemessa ir "
						+ "WHERE "
						+ "		do.chave = ir.chave "
						+ "		AND do.tipoAlteracao = '19' "
						+ "   AND ir.exercicio = " + remessa.getExercicio()
						+ "   AND ir.bimestre = "+remessa.getBimestre());

		// Both totals null ends the rule without a message.
		if(creditoExtraordinarioOperacaoCredito==null && valorAlteracao==null) {
			return;
		}

		creditoExtraordinarioOperacaoCredito=(creditoExtraordinarioOperacaoCredito==null)? new BigDecimal(0): creditoExtraordinarioOperacaoCredito;
		valorAlteracao=(valorAlteracao==null)? new BigDecimal(0): valorAlteracao;

		// Equal amounts with different scale pass, and any real difference adds one message
		// labelled "BalanceteDespesa".
		if(creditoExtraordinarioOperacaoCredito.compareTo(valorAlteracao)!=0) {
			String mensagem = "Regra: BD28 - O somatório da coluna creditoExtraordinarioOperacaoCredito do arquivo BalanceteDespesa "
					+ "deve ser igual ao somatório da coluna valorAlteracao com tipoAlteracao 19 (19 - Extraordinário Operação de Crédito) "
					+ "do arquivo AlteracaoOrcamentaria.  \n"
					+ "Valores encontrados: \n"
					+ " creditoExtraordinarioOperacaoCredito (Somatório): "+  Geral.mascararDinheiro.format(creditoExtraordinarioOperacaoCredito) +"\n"
					+ " valorAlteracao (Somatório): "+  Geral.mascararDinheiro.format(valorAlteracao);

			erros.add(new Mensagem("BalanceteDespesa", tipoMensagem, mensagem));
		}
	}

}
