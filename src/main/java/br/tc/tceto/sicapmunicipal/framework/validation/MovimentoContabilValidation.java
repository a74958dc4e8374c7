/*
 * Validates MovimentoContabil records one at a time and runs period-wide rules over rows already
 * stored. The instance validate(Object) checks field formats, the owning unit, the account prefix,
 * duplicates and the account's presence in the BalanceteVerificacao data. It throws one
 * ValidationException with all messages, or on success adds a key to the shared static
 * MovimentoContabil.registros. The static validaRegraMOV1, MOV5, MOV6 and MOV7 methods build
 * native SQL for the remessa's exercicio and bimestre, and each appends at most one Mensagem to
 * the caller's list. validaChaves returns one Mensagem or null, and the overload
 * validate(MovimentoContabil) returns its messages instead of throwing.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.MovimentoContabilController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MovimentoContabilValidation extends Validation {
	@Override
	public void validate(Object object) throws ValidationException {
		MovimentoContabil objeto = (MovimentoContabil) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();

		MovimentoContabilController controler = new MovimentoContabilController();
		// This second controller serves only the existeContaContabil lookup, which is keyed by
		// account, unit, exercicio and bimestre.
		BalanceteVerificacaoController balanceteVerificacaoController = new BalanceteVerificacaoController();

		// Field names map to four-element spec lists consumed by the inherited helper. historico
		// is the only entry with "<=" as its second element. identificador and tipo carry "D-C"
		// and "1-2-3" as their third element, where the others have "N", "Data" or "-".
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("exercicio", Arrays.asList("4", "=", "N", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("bimestre", Arrays.asList("1-2", "=", "N", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("numeroRegistro", Arrays.asList("13", "=", "N", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("numeroLancamento", Arrays.asList("13", "=", "N", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("contaContabil", Arrays.asList("17", "=", "N", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("identificador", Arrays.asList("1", "=", "D-C", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("dataLancamento", Arrays.asList("10", "=", "Data", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("valor", Arrays.asList("-", "=", "-", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("historico", Arrays.asList("255", "<=", "-", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				put("tipo", Arrays.asList("1", "=", "1-2-3", "1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}, "");

		// A null idUnidadeGestora skips this check, and the comparison ignores letter case.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual \u00e0 unidade propriet\u00e1ria da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" //$NON-NLS-1$ //$NON-NLS-2$ // $NON-NLS-7$
					+ object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$ // $NON-NLS-6$
		}

		// The eight prefixes are wrapped in a new ArrayList before being passed to
		// Geral.comecaCom. When it returns false, the message cites rule MOV3 and echoes the
		// account found.
		if (!Geral.comecaCom(objeto.getContaContabil(), new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8")))) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'contaContabil' deve come\u00e7ar com 1, 2, 3, 4, 5, 6, 7 ou 8 (conta encontrada: " + objeto.getContaContabil() + "), conforme Regra MOV3."));
		}

		// Here existe receives the whole record, so the controller decides which fields make it a
		// duplicate. The message reports bimestre/exercicio from the chave plus the
		// numeroRegistro.
		if (controler.existe(objeto)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "J\u00e1 existe um MovimentoContabil cadastrado com os dados informados: remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; MovimentoContabil: " + objeto.getNumeroRegistro() + "."));
		}

		// This runs regardless of earlier failures, so a bad account can yield this MOV3 message
		// alongside the prefix one.
		if (!balanceteVerificacaoController.existeContaContabil(objeto.getContaContabil(), objeto.getIdUnidadeGestora(), objeto.getExercicio(), objeto.getBimestre())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'contaContabil' deve existir no arquivo 'BalanceteVerificacao.xml' (conta n\u00e3o encontrada: " + objeto.getContaContabil() + "), conforme Regra MOV3."));
		}

		// Nothing is recorded when any check failed, so registros only ever receives records that
		// passed every check in this method.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}else{
			// The key is the trimmed numeroRegistro, a hyphen and the bimestre; " 00123 " in
			// bimestre 3 becomes "00123-3". The collection is static, so entries accumulate across
			// every call.
			MovimentoContabil.registros.add(objeto.getNumeroRegistro().trim() + "-" + objeto.getBimestre());
		}
	}

	/**
	 * Lists every stored row of the remessa's exercicio and bimestre whose valor fails the sign
	 * test, all in one Mensagem appended to erros. Nothing is added when the query returns null or
	 * no rows.
	 */
	public static void validaRegraMOV1(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
		// validação não é exigida para os bimestres 0 e 14
		if (remessa.getBimestre() != 0 && remessa.getBimestre() != 14) {
			// ERRO applies when isRemessaMaiorIgualQue(2017, 1) holds; otherwise the message is
			// typed AVISO.
			Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2017, 1) ? Mensagem.ERRO : Mensagem.AVISO;
			String sinal = " = "; //$NON-NLS-1$
			// When isRemessaMaiorIgualQue(2021, 3) is false the clause reads "mc.valor  =  0 ", so
			// only zero values are reported. When it is true the clause becomes "mc.valor  <=  0
			// ", catching negatives as well.
			if (remessa.isRemessaMaiorIgualQue(2021, 3)) {
				sinal = " <= "; //$NON-NLS-1$
			}
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT "); //$NON-NLS-1$
			sql.append("\tmc.contaContabil, mc.numeroLancamento, mc.valor "); //$NON-NLS-1$
			sql.append("FROM "); //$NON-NLS-1$
			sql.append("\tMovimentoContabil mc, "); //$NON-NLS-1$
			sql.append("\tInfoRemessa ir "); //$NON-NLS-1$
			sql.append("WHERE "); //$NON-NLS-1$
			// The join on chave ties each movement row to its InfoRemessa, so the exercicio and
			// bimestre filters select the period.
			sql.append("\tir.chave = mc.chave "); //$NON-NLS-1$
			sql.append("\tAND ir.exercicio = " + remessa.getExercicio() + " "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("\tAND ir.bimestre = " + remessa.getBimestre() + " "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("\tAND mc.valor " + sinal + " 0 "); //$NON-NLS-1$ //$NON-NLS-2$

			@SuppressWarnings("unchecked")
			List<Object[]> resultado = new MovimentoContabilController().listNative(sql.toString());
			if (resultado != null && !resultado.isEmpty()) {
				String mensagem = "Regra: MOV1 - o campo 'valor' deve ser maior que zero.  ".concat("\nValores encontrados: "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (Object[] objects : resultado) {
					String contaContabil = (String) objects[0];
					String numeroLancamento = (String) objects[1];
					// A null valor is shown as zero, so Geral.mascararDinheiro is never given
					// null.
					BigDecimal valor = (BigDecimal) objects[2] == null ? BigDecimal.ZERO : (BigDecimal) objects[2];
					mensagem = mensagem + "\n ContaContabil: " + contaContabil + ", NumeroLancamento: " + numeroLancamento + ", Valor: "
							+ Geral.mascararDinheiro.format(valor);
				}
				// The origin label is the bare class simple name, without the ".xml" suffix used
				// by validate.
				erros.add(new Mensagem(MovimentoContabil.class.getSimpleName(), tipoMensagem, mensagem));
			}
		}
	}

	/**
	 * Groups the period's stored rows by numeroRegistro and returns one ERRO Mensagem listing each
	 * number that occurs more than once, with its count. It returns null when nothing repeats, so
	 * callers must test for null. For example, numeroRegistro 10 stored three times adds a line
	 * naming 10 with the count 3.
	 */
	public static Mensagem validaChaves(InfoRemessa remessa) {
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(//
				"SELECT  "+//
					" m.numeroRegistro, "+//
				  "  Count(*) as quantidade "+//
				"FROM   "+//
					" MovimentoContabil m, "+//
					"  InfoRemessa i "+//
				"WHERE "+//
					"  i.chave = m.chave "+//
					"  and i.exercicio = "+remessa.getExercicio()+//
					"   and i.bimestre = "+remessa.getBimestre()+//
				" GROUP BY numeroRegistro "+//
				"HAVING Count(*) > 1");//
		if(resultado != null && !resultado.isEmpty()){
			String mensagem = "Existem dados repeditos informados no MovimentoContabil.xml. "+"\nValores encontrados: ";
			// Every duplicated number is appended to the same message string, one line per number.
			for (Object[] objects : resultado) {
				String numeroRegistro = (String) objects[0];
				BigDecimal quantidade = (BigDecimal) objects[1];

				mensagem = mensagem + "\n numeroRegistro: " + numeroRegistro + ", repeti\u00e7\u00f5es: " + quantidade + ";";
			}
			return new Mensagem(MovimentoContabil.class.getSimpleName(), Mensagem.ERRO, mensagem);
		}else{
			return null;
		}
	}
	
	/**
	 * Runs two controller checks and returns their messages instead of throwing; an empty list
	 * means both passed. A validaNumeroLancamento failure becomes an ERRO message whether it comes
	 * back as text or is thrown as ApplicationException. verificaTotalCreditoDebito runs
	 * afterwards in either case.
	 */
	public List<Mensagem> validate(MovimentoContabil objeto) throws ValidationException {
		List<Mensagem> erros = new ArrayList<Mensagem>();
		MovimentoContabilController contoller = new MovimentoContabilController();
		String validacao = "";
		try {
			validacao = contoller.validaNumeroLancamento(objeto);
			// A null or empty string both mean the check passed.
			if(validacao!=null && !validacao.isEmpty()){
				erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, validacao));
			}
		} catch (ApplicationException e) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, e.getMessage()));
		}
		// This sits outside the try block, so it runs even when the first check threw.
		validacao = contoller.verificaTotalCreditoDebito(objeto);
		if(validacao!=null && !validacao.isEmpty()){
			erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, validacao));
		}
		return erros;
	}

	
	/**
	 * Reports rows whose account starts with 2 and is flagged 'P' in contacontabil for the same
	 * exercicio, when their numeroLancamento also appears on a row whose account starts with 111
	 * in the same period. All matches are appended to erros as one Mensagem.
	 */
	public static void validaRegraMOV5(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
		// validação não é exigida para o bimestre 0 nem para remessas até 2017/0
		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2017, 0)) {
			return;
		}

		// Remessas up to 2017/0 have already returned, so this ternary only picks between ERRO and
		// AVISO for later ones.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2017, 1) ? Mensagem.ERRO : Mensagem.AVISO;
		// The subquery declares its own mv, c and i, so it is not tied to the outer row. It yields
		// every numeroLancamento that has a 111-prefixed account in the period. The outer query
		// then keeps the 2-prefixed 'P' rows that share one of those numbers.
		String sql = "SELECT "+//
							"\tmv.contaContabil, mv.numeroLancamento, mv.valor, mv.historico "+//
							"FROM "+//
							"\tmovimentocontabil mv, "+//
							"\tcontacontabil c, "+//
							"\tInfoRemessa i "+//
							"WHERE  "+//
							"\tmv.chave = i.chave "+//
							"\tAND c.idContaContabil = mv.contaContabil "+//
							"\tAND c.exercicio = " + remessa.getExercicio()+//
							"\tAND i.exercicio = " + remessa.getExercicio()+//
							"\tAND i.bimestre = " + remessa.getBimestre()+//
							"\tAND mv.contaContabil LIKE '2%'  "+//
							"\tAND c.indicadorSuperavitFinanceiro = 'P' "+//
							"\t\tAND mv.numeroLancamento IN (SELECT "+//
							"\t\t\t\t\t\t\t\t\tmv.numeroLancamento "+//
							"\t\t\t\t\t\t\t\tFROM MovimentoContabil mv, "+//
							"\t\t\t\t\t\t\t\t\tcontacontabil c, "+//
							"\t\t\t\t\t\t\t\t\tInfoRemessa i "+//
							"\t\t\t\t\t\t\t\tWHERE  "+//
							"\t\t\t\t\t\t\t\t\tmv.chave = i.chave "+//
							"\t\t\t\t\t\t\t\t\tAND c.idContaContabil = mv.contaContabil "+//
							"\t\t\t\t\t\t\t\t\tAND c.exercicio = " + remessa.getExercicio()+//
							"\t\t\t\t\t\t\t\t\tAND i.exercicio = " + remessa.getExercicio()+//
							"\t\t\t\t\t\t\t\t\tAND i.bimestre = " + remessa.getBimestre()+//
							"\t\t\t\t\t\t\t\t\tAND contaContabil LIKE '111%')\t";//
		// The query goes through BalanceteVerificacaoController although it reads
		// MovimentoContabil rows. Columns are read by position as contaContabil, numeroLancamento,
		// valor and historico.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql);
		if (resultado != null && !resultado.isEmpty()) {
			String mensagem = "Regra: MOV5 - N\u00e3o pode haver pagamento de passivos permanentes, pois, os passivos permanentes, ap\u00f3s autoriza\u00e7\u00e3o or\u00e7ament\u00e1ria devem ser reclassificados como passivos financeiros antes do seu pagamento. "
							+"Portanto, as contas iniciadas com 2 - Passivo e com indicador de Super\u00e1vit P n\u00e3o podem ter como contrapartida as contas iniciadas com 1.1.1 - Caixa e Equivalente de Caixa. "; //$NON-NLS-1$ //$NON-NLS-2$
			for (Object[] objects : resultado) {
				String contaContabil = (String) objects[0];
				String numeroLancamento = (String) objects[1];
				// A null valor becomes zero for formatting. historico is concatenated as is, so a
				// null prints as "null".
				BigDecimal valor = (BigDecimal) objects[2] == null ? new BigDecimal(0) : (BigDecimal) objects[2];
				String historico =  (String) objects[3];
				
				mensagem = mensagem + "\n ContaContabil: " + contaContabil + ", NumeroLancamento: " + numeroLancamento + ", Valor: "+ Geral.mascararDinheiro.format(valor)+" Historico: "+historico; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
			}
			// A single message holds every match, typed by tipoMensagem.
			erros.add(new Mensagem(MovimentoContabil.class.getSimpleName(), tipoMensagem, mensagem)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Same shape as MOV5, but it looks for accounts starting with 1, 21 or 22 flagged 'F' whose
	 * numeroLancamento also carries an account starting with 237110302 in the same period.
	 */
	public static void validaRegraMOV6(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {

		// validação não é exigida para o bimestre 0 nem para remessas até 2017/0
		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2017, 0)) {
			return;
		}

		//Regra MOV6 
		//Validação MOVIMENTO CONTABIL QUE INFORME CONTRAPARTIDA DE CONTAS FINANCEIRAS (ativo/passivo) CONTRA A CONTA DE AJUSTE DE EXERCÍCIO ANTERIOR NÃO FINANCEIRO.
		//O campo contaContabil deve iniciar por 1 e o campo IndicadorSuperavit deve conter F.
		//O campo contaContabil deve iniciar por 21 e 22 e o campo IndicadorSuperavit deve conter F.
		//Distribuir as contas iniciadas por 1 e 21 e 22 em um mesmo lançamento.

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2017, 1) ? Mensagem.ERRO : Mensagem.AVISO;
		// The three prefixes are parenthesised so that the flag, join and period filters apply to
		// all of them. Without the parentheses, AND binds tighter than OR, and a 21-prefixed row
		// would match with no other condition.
		String sql = ""+//
					"SELECT "+//
					"\tmv.contaContabil, mv.numeroLancamento, mv.valor, mv.historico "+//
					"FROM "+//
					"\tmovimentocontabil mv, "+//
					"\tcontacontabil c, "+//
					"\tInfoRemessa i "+//
					"WHERE  "+//
					"\tmv.chave = i.chave "+//
					"\tAND c.idContaContabil = mv.contaContabil "+//
					"\tAND c.exercicio = " + remessa.getExercicio()+//
					"\tAND i.exercicio = " + remessa.getExercicio()+//
					"\tAND i.bimestre = " + remessa.getBimestre()+//
					"\tAND (mv.contaContabil LIKE '1%' OR mv.contaContabil LIKE '21%' OR mv.contaContabil LIKE '22%') "+//
					"\tAND c.indicadorSuperavitFinanceiro = 'F' "+//
					"\tAND mv.numeroLancamento IN (SELECT "+//
					"\t\t\t\t\t\t\t\t\tmv.numeroLancamento "+//
					"\t\t\t\t\t\t\t\tFROM MovimentoContabil mv, "+//
					"\t\t\t\t\t\t\t\t\tcontacontabil c, "+//
					"\t\t\t\t\t\t\t\t\tInfoRemessa i "+//
					"\t\t\t\t\t\t\t\tWHERE  "+//
					"\t\t\t\t\t\t\t\t\tmv.chave = i.chave "+//
					"\t\t\t\t\t\t\t\t\tAND c.idContaContabil = mv.contaContabil "+//
					"\t\t\t\t\t\t\t\t\tAND c.exercicio = " + remessa.getExercicio()+//
					"\t\t\t\t\t\t\t\t\tAND i.exercicio = " + remessa.getExercicio()+//
					"\t\t\t\t\t\t\t\t\tAND i.bimestre = " + remessa.getBimestre()+//
					"\t\t\t\t\t\t\t\t\tAND contaContabil LIKE '237110302%') ";//
		// Rows are read positionally, in the same column order as MOV5.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql);
		if (resultado != null && !resultado.isEmpty()) {
			String mensagem = "Regra: MOV6 - N\u00e3o pode existir ajuste de exerc\u00edcios anteriores de contas financeiras como contrapartida da conta 2.3.7.1.1.03.02 - Ajuste de Exerc\u00edcios Anteriores n\u00e3o Financeiros. "
							+"Portanto, as contas iniciadas com 1 - Ativo ou 2 - Passivo com Indicador de Super\u00e1vit 'F' n\u00e3o podem ter como contrapartida a conta 2.3.7.1.1.03.02 - Ajuste de Exerc\u00edcios Anteriores n\u00e3o Financeiros. "; //$NON-NLS-1$ //$NON-NLS-2$
			// Each matching row adds one line with account, lancamento, formatted valor and
			// historico.
			for (Object[] objects : resultado) {
				String contaContabil = (String) objects[0];
				String numeroLancamento = (String) objects[1];
				BigDecimal valor = (BigDecimal) objects[2] == null ? new BigDecimal(0) : (BigDecimal) objects[2];
				String historico =  (String) objects[3];
				
				mensagem = mensagem + "\n ContaContabil: " + contaContabil + ", NumeroLancamento: " + numeroLancamento + ", Valor: "+ Geral.mascararDinheiro.format(valor)+" Historico: "+historico; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
			}
			// One Mensagem is appended for all MOV6 matches.
			erros.add(new Mensagem(MovimentoContabil.class.getSimpleName(), tipoMensagem, mensagem)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	/**
	 * Mirror of MOV6 with flag 'P' and contra prefix 237110301. It reports accounts starting with
	 * 1, 21 or 22 flagged 'P' in a lancamento that also uses an account starting with 237110301.
	 */
	public static void validaRegraMOV7(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {

		// validação não é exigida para o bimestre 0 nem para remessas até 2017/0
		if (remessa.getBimestre() == 0 || remessa.isRemessaMenorIgualQue(2017, 0)) {
			return;
		}

		//Regra MOV7 
		//Validação MOVIMENTO CONTABIL QUE INFORME CONTRAPARTIDA DE CONTAS NÃO FINANCEIRA (Permanente) CONTRA A CONTA DE AJUSTE DE EXERCÍCIO ANTERIOR FINANCEIRA.
		//O campo contaContabil deve iniciar por 1 e 21 e 22 e o campo IndicadorSuperavit deve conter P.
		//Distribuir as contas iniciadas por 1 e 21 e 22 e o campo IndicadorSuperavit deve conter P mais 237110301 em um mesmo lançamento.

		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2017, 1) ? Mensagem.ERRO : Mensagem.AVISO;
		// This query differs from MOV6 only in the 'P' flag and the 237110301 prefix, so keep the
		// two in step when changing shared joins or filters.
		String sql = ""+//
					"SELECT "+//
					"\tmv.contaContabil, mv.numeroLancamento, mv.valor, mv.historico "+//
					"FROM "+//
					"\tmovimentocontabil mv, "+//
					"\tcontacontabil c, "+//
					"\tInfoRemessa i "+//
					"WHERE  "+//
					"\tmv.chave = i.chave "+//
					"\tAND c.idContaContabil = mv.contaContabil "+//
					"\tAND c.exercicio = " + remessa.getExercicio()+//
					"\tAND i.exercicio = " + remessa.getExercicio()+//
					"\tAND i.bimestre = " + remessa.getBimestre()+//
					"\tAND (mv.contaContabil LIKE '1%' OR mv.contaContabil LIKE '21%' OR mv.contaContabil LIKE '22%' ) "+//
					"\tAND c.indicadorSuperavitFinanceiro = 'P' "+//
					"\tAND mv.numeroLancamento IN (SELECT "+//
					"\t\t\t\t\t\t\t\t\tmv.numeroLancamento "+//
					"\t\t\t\t\t\t\t\tFROM MovimentoContabil mv, "+//
					"\t\t\t\t\t\t\t\t\tcontacontabil c, "+//
					"\t\t\t\t\t\t\t\t\tInfoRemessa i "+//
					"\t\t\t\t\t\t\t\tWHERE  "+//
					"\t\t\t\t\t\t\t\t\tmv.chave = i.chave "+//
					"\t\t\t\t\t\t\t\t\tAND c.idContaContabil = mv.contaContabil "+//
					"\t\t\t\t\t\t\t\t\tAND c.exercicio = " + remessa.getExercicio()+//
					"\t\t\t\t\t\t\t\t\tAND i.exercicio = " + remessa.getExercicio()+//
					"\t\t\t\t\t\t\t\t\tAND i.bimestre = " + remessa.getBimestre()+//
					"\t\t\t\t\t\t\t\t\tAND contaContabil LIKE '237110301%') ";//
		// An empty or null result adds nothing to erros.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql);
		if (resultado != null && !resultado.isEmpty()) {
			String mensagem = "Regra: MOV7 - N\u00e3o pode existir ajuste de exerc\u00edcios anteriores de contas Permanentes como contrapartida da conta 2.3.7.1.1.03.01 - Ajuste de Exerc\u00edcios Anteriores Financeiros. "
							+"Portanto, as contas iniciadas com 1 - Ativo ou 2 - Passivo com Indicador de Super\u00e1vit 'P' n\u00e3o podem ter como contrapartida a conta 2.3.7.1.1.03.01 - Ajuste de Exerc\u00edcios Anteriores Financeiros. "; //$NON-NLS-1$ //$NON-NLS-2$
			for (Object[] objects : resultado) {
				String contaContabil = (String) objects[0];
				String numeroLancamento = (String) objects[1];
				// A null valor is formatted as zero, as in MOV5 and MOV6.
				BigDecimal valor = (BigDecimal) objects[2] == null ? new BigDecimal(0) : (BigDecimal) objects[2];
				String historico =  (String) objects[3];
				
				mensagem = mensagem + "\n ContaContabil: " + contaContabil + ", NumeroLancamento: " + numeroLancamento + ", Valor: "+ Geral.mascararDinheiro.format(valor)+" Historico: "+historico; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
			}
			// One Mensagem carries every MOV7 match, typed ERRO or AVISO as chosen above.
			erros.add(new Mensagem(MovimentoContabil.class.getSimpleName(), tipoMensagem, mensagem)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
}
