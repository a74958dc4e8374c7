/*
 * Checks BalanceteVerificacao data at three levels. validate() judges a single parsed record
 * against the layout and the data already stored. validaRegraBV1 walks the stored rows of one
 * remessa group by group, per tipoBalancete, órgão and unidade orçamentária. The static rules
 * query the stored remessa by exercicio, bimestre and idUnidadeGestora through the inherited lista
 * and each appends at most one summary Mensagem. Every check that reads the database only sees
 * rows that were saved before it runs.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaContabilController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

/**
 * Validates a single BalanceteVerificacao record through validate(), checks the account structure
 * of the loaded file through validaRegraBV1, and holds the static BV rules that ValidaRemessaValidation
 * runs over a whole remessa. validate() throws once with every message it gathered; the other
 * rules append to the caller's list and never throw for a finding.
 *
 * tipoBalancete: 1 is the balancete of the movement, 2 the closing (encerramento) balancete, as
 * EmpenhoValidation and ContaDisponibilidadeValidation read them. escrituracao 'S' marks an
 * escriturável (analytic) account, as CD9 and IMB1 read it; 'N' a synthetic one.
 *
 * Rules whose content nothing in the project describes are declared with the caller's signature
 * and left empty.
 */
public class BalanceteVerificacaoValidation extends Validation {

	/**
	 * Source name on the messages of the value-size check, BV1 and the static rules; the other
	 * messages of validate name the record's class plus '.xml' instead.
	 */
	private static final String ARQUIVO = "BalanceteVerificacao";

	/**
	 * The six amount columns, in the order of the layout (and of the values validate reads). Each
	 * is Tamanho:18 - Decimal:2 in the model.
	 */
	private static final String[] CAMPOS_VALOR = new String[] {
		"saldoAnteriorContaDevedora",
		"saldoAnteriorContaCredora",
		"movimentoContaDevedora",
		"movimentoContaCredora",
		"saldoAtualContaDevedora",
		"saldoAtualContaCredora"};

	@Override
	public void validate(Object object) throws ValidationException {
		// The cast is unchecked, so an argument of any other type ends in ClassCastException
		// rather than ValidationException.
		BalanceteVerificacao objeto = (BalanceteVerificacao) object;
		BalanceteVerificacaoController controller = new BalanceteVerificacaoController();
		List<Mensagem> erros = new ArrayList<Mensagem>();

		// Built once and appended to every message so each error identifies its record. It reads
		// the idOrgao and idUnidadeOrcamentaria fields directly, meaning the ids as given, not the
		// resolved Orgao or UnidadeOrcamentaria.
		String chave = "Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getBimestre()
				+ "; exercicio - " + objeto.getExercicio() + "; idOrgao - " + objeto.idOrgao + "; idUnidadeOrcamentaria - "
				+ objeto.idUnidadeOrcamentaria + "; contaContabil - " + objeto.getContaContabil() + "; tipoBalancete - "
				+ objeto.getTipoBalancete() + ".";

		// Sizes from the model's @Column lengths (contaContabil 17, numeroNivelConta 2, descricao
		// the JPA default 255, the char fields 1); the key fields as in BalanceteDespesaValidation.
		// bimestre takes one or two digits, since the monthly remessas run up to 12 and the
		// closing ones are 13 and 14. The format errors are kept with the others instead of being
		// thrown on their own, so one exception reports everything wrong with the record.
		try {
			// Each entry gives, in order: the size ('-' for none, '1-2' for a range); how the size
			// is compared; the type or accepted values ('N', '1-2', 'S-N', '-' for none); and '1'
			// for required or '0' for optional.
			Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
				// The double-brace map is an anonymous HashMap subclass, and HashMap is
				// Serializable, so it declares its own serialVersionUID.
				private static final long serialVersionUID = 1L; {
					put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
					put("exercicio", Arrays.asList("4", "=", "N", "1"));
					put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
					put("idOrgao", Arrays.asList("2", "=", "-", "1"));
					put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
					put("contaContabil", Arrays.asList("17", "=", "N", "1"));
					put("saldoAnteriorContaDevedora", Arrays.asList("-", "=", "-", "0"));
					put("saldoAnteriorContaCredora", Arrays.asList("-", "=", "-", "0"));
					put("movimentoContaDevedora", Arrays.asList("-", "=", "-", "0"));
					put("movimentoContaCredora", Arrays.asList("-", "=", "-", "0"));
					put("saldoAtualContaDevedora", Arrays.asList("-", "=", "-", "0"));
					put("saldoAtualContaCredora", Arrays.asList("-", "=", "-", "0"));
					put("descricao", Arrays.asList("255", "<=", "-", "1"));
					// 'S' escriturável, 'N' not (CD9, IMB1).
					put("escrituracao", Arrays.asList("1", "=", "S-N", "1"));
					put("numeroNivelConta", Arrays.asList("2", "<=", "N", "0"));
					// The rules query 'F' and 'P'; nothing says the other accounts may not carry another
					// mark, so only the size is checked.
					put("indicadorSuperavitFinanceiro", Arrays.asList("1", "=", "-", "0"));
					put("sistemaContabil", Arrays.asList("1", "=", "-", "0"));
					// 1 Movimento, 2 encerramento.
					put("tipoBalancete", Arrays.asList("1", "=", "1-2", "1"));
				}
			}, chave);
		} catch (ValidationException e) {
			// Gathering these messages instead of rethrowing lets every later check still run on a
			// record whose formats are wrong.
			erros.addAll(e.lista);
		}

		// Tamanho:18 - Decimal:2: at most 16 digits before the point and 2 after it.
		BigDecimal[] valores = new BigDecimal[] { objeto.getSaldoAnteriorContaDevedora(), objeto.getSaldoAnteriorContaCredora(),
				objeto.getMovimentoContaDevedora(), objeto.getMovimentoContaCredora(), objeto.getSaldoAtualContaDevedora(),
				objeto.getSaldoAtualContaCredora() };
		List<String> valoresForaDoTamanho = new ArrayList<String>();
		// Index i of CAMPOS_VALOR names the value at index i of valores, so the two arrays have to
		// keep the same order or the message names the wrong column.
		for (int i = 0; i < CAMPOS_VALOR.length; i++) {
			BigDecimal valor = valores[i];
			// 123.456 has scale 3 and fails. 12345678901234567.00 has 17 integer digits (precision
			// 19 minus scale 2) and fails, while 1234567890123456.78 has 16 and passes. 1E+20 has
			// precision 1 and scale -20, giving 21 integer digits, so it fails too. The sign does
			// not count toward precision.
			if (valor != null && (valor.scale() > 2 || valor.precision() - valor.scale() > 16)) {
				valoresForaDoTamanho.add("'" + CAMPOS_VALOR[i] + "' (encontrado: " + valor.toPlainString() + ")");
			}
		}
		// All out-of-size columns of the record go into one message, each named with the value
		// found written without exponent.
		if (!valoresForaDoTamanho.isEmpty()) {
			erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Os campos a seguir foram encontrados no arquivo '" + ARQUIVO
					+ ".xml' (" + chave + ") com formato incompatível com o determinado no layout (18 dígitos, 2 decimais): "
					+ String.join(", ", valoresForaDoTamanho) + "."));
		}

		// A null idUnidadeGestora is already reported as missing above.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			// The comparison with the static RemessaContabil.idUnidadeGestora ignores case, so
			// that field has to hold the current envio's unit before records are validated; while
			// it is null, every record that has an id is reported.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' "
					+ "deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '"
					+ object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora
					+ "'. " + chave));
		}

		// Same unit, remessa, órgão, unidade orçamentária, account and tipoBalancete already stored.
		if (controller.existe(objeto)) {
			// existe looks at stored rows, so a duplicate key is caught only when the earlier
			// record with that key was stored before this call.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já há um registro de Balancete Verificação com o conjunto de chaves a seguir: " + chave));
		}

		// An empty or missing id is reported by the format check, so only an informed id that
		// does not resolve is reported here.
		if (objeto.idOrgao != null && !objeto.idOrgao.trim().isEmpty() && objeto.getOrgao() == null) {
			// Relies on getOrgao() resolving idOrgao; a blank id is skipped here after trim, so it
			// is not reported by both this check and the format check.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Órgão inserido no Balancete Verificação não foi encontrado no arquivo relacional Orgao: idOrgao - " + objeto.idOrgao
							+ ". " + chave));
		}

		// Same pattern as the órgão check: only an informed idUnidadeOrcamentaria that
		// getUnidadeOrcamentaria() cannot resolve is reported.
		if (objeto.idUnidadeOrcamentaria != null && !objeto.idUnidadeOrcamentaria.trim().isEmpty() && objeto.getUnidadeOrcamentaria() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Unidade Orçamentária inserida no Balancete Verificação não foi encontrada no arquivo relacional UnidadeOrcamentaria: "
							+ "idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + ". " + chave));
		}

		// Every message of the record travels in this one exception; a record with no findings
		// returns normally.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}


	/**
	 * REGRA DE VALIDAÇÃO BV1 - estrutura das contas do BalanceteVerificacao.
	 * Evidence: ValidaRemessaValidation.validaContasOrcamentariasArquivoBalanceteReceita (the same
	 * structure checks for receita) and the BalanceteVerificacaoController/ContaContabilController
	 * helpers written for them; existeContas (class roots 1 to 8) is the one helper that, like
	 * this rule, is given a BalanceteVerificacao record.
	 *
	 * For the remessa of the given record, per tipoBalancete and per orgão/unidade orçamentária:
	 * every account needs a row for each of its parent accounts; numeroNivelConta must be the
	 * account's level; a synthetic account (escrituracao 'N') needs direct children and its saldo
	 * anterior and saldo atual (net by the nature of the class: devedora for odd classes, credora
	 * for even ones) must equal the sum of theirs; an escriturável account (escrituracao 'S') may
	 * have none. Also, the eight class roots must be present in the remessa.
	 *
	 * @param primeiro any record of the loaded file; only its remessa is read
	 * @param barra detail bar, may be null
	 * @return the messages found, never null
	 */
	public List<Mensagem> validaRegraBV1(BalanceteVerificacao primeiro, JProgressBar barra) {
		// A null record or one with no chave returns this empty list, so callers can always addAll
		// the result.
		List<Mensagem> erros = new ArrayList<Mensagem>();
		if (primeiro == null || primeiro.getChave() == null) {
			return erros;
		}
		InfoRemessa remessa = primeiro.getChave();
		BalanceteVerificacaoController controller = new BalanceteVerificacaoController();
		ContaContabilController controllerContaContabil = new ContaContabilController();

		// Class roots 1 to 8. existeContas returns the roots not found followed by "true"/"false".
		List<String> contasNaoEncontradas = controller.existeContas(primeiro);
		// A size of 1 is the trailing flag alone, meaning no root is missing. subList drops that
		// flag, so a list of two missing roots plus the flag yields two masked accounts in the
		// message.
		if (contasNaoEncontradas != null && contasNaoEncontradas.size() > 1) {
			StringBuffer contas = new StringBuffer();
			for (String conta : contasNaoEncontradas.subList(0, contasNaoEncontradas.size() - 1)) {
				contas.append("\n").append(controllerContaContabil.mascararContaContabil(conta));
			}
			erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV1 - O BalanceteVerificacao deve trazer as contas de classe 1 a 8. Contas não encontradas:" + contas));
		}

		// A null órgão list ends the rule early with only the root message and whatever the
		// controller recorded in listaErros.
		List<Orgao> orgaos = new OrgaoController().listaUnicos();
		UnidadeOrcamentariaController controllerUnidadeOrcamentaria = new UnidadeOrcamentariaController();
		if (orgaos == null) {
			erros.addAll(controller.listaErros);
			return erros;
		}
		// Each tipoBalancete, órgão and unidade combination is read and checked on its own, so
		// parent lookups and child lists never mix rows of different units or balancete types.
		for (int tipoBalancete = 1; tipoBalancete <= 2; tipoBalancete++) {
			for (Orgao orgao : orgaos) {
				List<UnidadeOrcamentaria> unidades = controllerUnidadeOrcamentaria.listaPor(orgao);
				// A null unidade list skips the órgão without any message.
				if (unidades == null) {
					continue;
				}
				for (UnidadeOrcamentaria unidade : unidades) {
					// A RuntimeException while loading or checking one unidade becomes one message
					// and the loop moves on to the next unidade, so one failing group does not
					// stop the rule.
					try {
						List<BalanceteVerificacao> balancetes = controller.lista(orgao.getIdOrgao(), unidade.getIdUnidadeOrcamentaria(), tipoBalancete, remessa);
						if (balancetes == null || balancetes.isEmpty()) {
							continue;
						}
						// The bar is touched only outside modo descarga. Its maximum is reset for
						// each group, so it restarts per unidade instead of tracking the whole
						// remessa.
						if (barra != null && !SicapFactory.isModoDescarga()) {
							barra.setVisible(true);
							barra.setMaximum(balancetes.size());
							barra.setValue(0);
						}
						// Appended to every BV1 message from this group, e.g. '
						// (Orgao:01|UnidadeOrcamentaria:0101|tipoBalancete:1)', so the user can
						// tell which group a finding came from.
						String local = " (Orgao:" + orgao.getIdOrgao() + "|UnidadeOrcamentaria:" + unidade.getIdUnidadeOrcamentaria() + "|tipoBalancete:" + tipoBalancete + ")";
						for (BalanceteVerificacao bv : balancetes) {
							verificaEstruturaConta(bv, balancetes, orgao.getIdOrgao(), unidade.getIdUnidadeOrcamentaria(), tipoBalancete, remessa, local,
									controller, controllerContaContabil, erros);
							if (barra != null && !SicapFactory.isModoDescarga()) {
								barra.setValue(barra.getValue() + 1);
							}
						}
					} catch (RuntimeException e) {
						erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Falha ao tentar processar os dados, feche o analisador e tente novamente  | " + e.getMessage()));
						e.printStackTrace();
					}
				}
			}
		}
		if (barra != null && !SicapFactory.isModoDescarga()) {
			barra.setVisible(false);
		}
		// Whatever the controller gathered in listaErros during all the calls above is appended
		// once, after the root message and the structure messages.
		erros.addAll(controller.listaErros);
		return erros;
	}

	private void verificaEstruturaConta(BalanceteVerificacao bv, List<BalanceteVerificacao> balancetes, String idOrgao, String idUnidadeOrcamentaria,
			int tipoBalancete, InfoRemessa remessa, String local, BalanceteVerificacaoController controller, ContaContabilController controllerContaContabil, List<Mensagem> erros) {
		// A null account becomes the empty string so getNivelContaContabil never sees null; any
		// level below 1 ends the checks for this row after one message.
		String conta = bv.getContaContabil() == null ? "" : bv.getContaContabil().trim();
		int nivel = controllerContaContabil.getNivelContaContabil(conta);
		if (nivel < 1) {
			erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV1 - Nivel incorreto para a conta:" + conta + " informada!" + local));
			return;
		}

		// Each parent account, up to the class root, must have its own row in the same
		// orgão/unidade. getMaeIdContaContabil skips zero segments, so 1.1.1.0.0.01 has 1.1.1 as
		// its parent.
		String idConta = conta;
		int nivelConta = nivel;
		// Climbs one parent at a time until level 1. The break on a null parent, or on a parent
		// equal to the account, stops the climb when no parent can be derived, so the loop always
		// ends. Every row checks its own chain, so a missing parent is reported once for each
		// descendant present.
		while (nivelConta > 1) {
			String mae = controllerContaContabil.getMaeIdContaContabil(idConta);
			if (mae == null || mae.equals(idConta)) {
				break;
			}
			idConta = mae;
			nivelConta = controllerContaContabil.getNivelContaContabil(idConta);
			if (controller.busca(idOrgao, idUnidadeOrcamentaria, idConta, tipoBalancete, remessa) == null) {
				erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV1 - A conta:" + controllerContaContabil.mascararContaContabil(conta)
						+ " foi informada, mas não foi informada a conta " + controllerContaContabil.mascararContaContabil(idConta) + " de nivel "
						+ nivelConta + local));
			}
		}

		// The informed level must be the account's level before its children are looked at.
		Integer nivelInformado = null;
		try {
			// numeroNivelConta is text and is trimmed first, so ' 5 ' reads as 5; null or
			// non-numeric text becomes null and is reported as a wrong level, showing the text
			// found.
			nivelInformado = bv.getNumeroNivelConta() == null ? null : Integer.valueOf(bv.getNumeroNivelConta().trim());
		} catch (NumberFormatException e) {
			nivelInformado = null;
		}
		if (nivelInformado == null || nivelInformado.intValue() != nivel) {
			erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV1 - Nivel incorreto para a conta:" + controllerContaContabil.mascararContaContabil(conta)
					+ " informada! Encontrado:" + bv.getNumeroNivelConta() + " Esperado:" + nivel + local));
			// A wrong level stops this row before its children and sums are looked at, so such a
			// row gets no child or sum message.
			return;
		}

		// Children come from balancetes, the rows already loaded for this group, not from a wider
		// set.
		List<BalanceteVerificacao> filhos = controller.listaFilhasPrimarias(conta, balancetes);
		// Only 'N', in either case, is synthetic; any other value, a missing one included, takes
		// the escriturável branch.
		if (String.valueOf(bv.getEscrituracao()).equalsIgnoreCase("N")) {
			if (filhos == null || filhos.isEmpty()) {
				erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV1 - A conta:" + controllerContaContabil.mascararContaContabil(conta)
						+ " foi informada mas por ser uma conta Sintética (escrituracao N), deve ter ao menos uma conta 'filha'." + local));
				return;
			}
			// The parent's net saldos come from the same controller helpers used on each child, so
			// both sides are netted the same way.
			BigDecimal saldoAnterior = controller.somaSaldosAnterioresBalanceteVerificacao(bv);
			BigDecimal saldoAtual = controller.somaSaldosAtualBalanceteVerificacao(bv);
			BigDecimal somaAnterior = BigDecimal.ZERO;
			BigDecimal somaAtual = BigDecimal.ZERO;
			// The same details go on both sum messages, so when saldo anterior and saldo atual
			// both differ the children's values appear twice.
			StringBuffer detalhes = new StringBuffer("\n\nDetalhes:\n");
			for (BalanceteVerificacao filho : filhos) {
				BigDecimal anteriorFilho = controller.somaSaldosAnterioresBalanceteVerificacao(filho);
				BigDecimal atualFilho = controller.somaSaldosAtualBalanceteVerificacao(filho);
				somaAnterior = somaAnterior.add(anteriorFilho);
				somaAtual = somaAtual.add(atualFilho);
				detalhes.append(controllerContaContabil.mascararContaContabil(filho.getContaContabil())).append(": saldo anterior ->")
						.append(Geral.mascararDinheiro.format(anteriorFilho)).append(" saldo atual ->").append(Geral.mascararDinheiro.format(atualFilho))
						.append(" \n");
			}
			// Example: children with saldo anterior 100.00 and 50.00 require 150.00 on the
			// synthetic row. compareTo ignores scale, so 150.0 and 150.00 count as equal.
			if (saldoAnterior.compareTo(somaAnterior) != 0) {
				erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV1 - A conta:" + controllerContaContabil.mascararContaContabil(conta)
						+ " foi informada com saldo anterior:" + Geral.mascararDinheiro.format(saldoAnterior) + " mas a soma de suas contas filhas foi de :"
						+ Geral.mascararDinheiro.format(somaAnterior) + local + detalhes));
			}
			if (saldoAtual.compareTo(somaAtual) != 0) {
				erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV1 - A conta:" + controllerContaContabil.mascararContaContabil(conta)
						+ " foi informada com saldo atual:" + Geral.mascararDinheiro.format(saldoAtual) + " mas a soma de suas contas filhas foi de :"
						+ Geral.mascararDinheiro.format(somaAtual) + local + detalhes));
			}
		} else if (filhos != null && !filhos.isEmpty()) {
			// An escriturável row with children gives a single message listing every child found,
			// separated by spaces.
			StringBuffer contasFilhas = new StringBuffer();
			for (BalanceteVerificacao filho : filhos) {
				contasFilhas.append(controllerContaContabil.mascararContaContabil(filho.getContaContabil())).append(" ");
			}
			erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV1 - A conta:" + controllerContaContabil.mascararContaContabil(conta)
					+ " foi informada mas por ser uma conta Analítica (escrituracao S), não pode ter 'filha(s)', caso seja necessário mude para Sintética."
					+ "(filhos encontrados:" + contasFilhas.toString().trim() + ")" + local));
		}
	}

	// Content not in the first commit.
	public static void validaRegraBV3(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV4(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV5(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV6(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	/**
	 * Run for remessas above 12 under the status "Verificando Regra38". Content not in the first
	 * commit.
	 */
	public static void validaRegraBV8(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV9(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV10(InfoRemessa remessa, RemessaContabil objeto, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	/**
	 * REGRA DE VALIDAÇÃO BV11 - tipos do BalanceteVerificacao de uma remessa de encerramento.
	 * Evidence: the status "Verificando tipos/BalanceteVerificacao" it runs under (remessas above
	 * 12 only); EMP13/EMP14 read the closing balancete (tipo 2) of those remessas, and CD7/CD8 read
	 * the movement balancete (tipo 1) of every remessa, ContaDisponibilidade being loaded for 13
	 * and 14 as well.
	 *
	 * A closing remessa must bring both balancetes, 1 (Movimento) and 2 (encerramento), and no
	 * other tipoBalancete.
	 */
	public static void validaRegraBV11(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
		// Only closing remessas, bimestre 13 and 14, are checked; the monthly ones return without
		// adding anything.
		if (remessa.getBimestre() <= 12) {
			return;
		}
		// Counts rows per tipoBalancete over every InfoRemessa that matches exercicio, bimestre
		// and unit, so the rows of all órgãos and unidades of the remessa are pooled.
		List<Object[]> resultado = lista(
				" SELECT bv.tipoBalancete, COUNT(*) "
				+ " FROM BalanceteVerificacao bv, InfoRemessa i "
				+ " WHERE bv.chave = i.chave "
				+ "   AND i.exercicio = ?1 AND i.bimestre = ?2 AND i.idUnidadeGestora = ?3 "
				+ " GROUP BY bv.tipoBalancete ", remessa.getExercicio(), remessa.getBimestre(), remessa.getIdUnidadeGestora());
		if (resultado == null) {
			return;
		}
		boolean movimento = false;
		boolean encerramento = false;
		StringBuffer outros = new StringBuffer();
		for (Object[] objects : resultado) {
			// A null tipo becomes 0 and is listed as not accepted, together with the row count the
			// query returned.
			int tipo = objects[0] == null ? 0 : ((Number) objects[0]).intValue();
			if (tipo == 1) {
				movimento = true;
			} else if (tipo == 2) {
				encerramento = true;
			} else {
				outros.append("\n tipoBalancete: ").append(tipo).append(" (").append(objects[1]).append(" registros)");
			}
		}
		// One message carries every problem found. For example, a remessa with tipo 1 and some
		// rows of tipo 3 gets both the missing tipo 2 line and the tipo 3 line.
		if (!movimento || !encerramento || outros.length() > 0) {
			String mensagem = "Regra: BV11 - Na remessa de encerramento (" + remessa.getBimestre() + "/" + remessa.getExercicio()
					+ ") o arquivo BalanceteVerificacao deve trazer o balancete do movimento (tipoBalancete 1) e o de encerramento (tipoBalancete 2). \n Problema(s) encontrado(s):";
			if (!movimento) {
				mensagem += "\n Não foi encontrado o balancete de tipoBalancete 1 (Movimento).";
			}
			if (!encerramento) {
				mensagem += "\n Não foi encontrado o balancete de tipoBalancete 2 (encerramento).";
			}
			if (outros.length() > 0) {
				mensagem += "\n Tipos não aceitos:" + outros;
			}
			erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, mensagem));
		}
	}

	// Content not in the first commit.
	public static void validaRegraBV12(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV13(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV14(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV15(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV16(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV17(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV18(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV19(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV20(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV21(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	/**
	 * REGRA DE VALIDAÇÃO BV22 - superávit financeiro e disponibilidade por destinação de recursos.
	 * Evidence: BalanceteVerificacaoController.buscaValoresRegra22, whose columns per órgão are the
	 * terms compared here (placed by the rule number in its name).
	 *
	 * Per órgão, the financial surplus of the balancete (ativo F minus passivo F, class 2 without
	 * 2.3) must equal the disponibilidade por destinação de recursos (8.2.1.1.1, credora minus
	 * devedora) plus the amounts already committed and not yet in the passivo: crédito empenhado a
	 * liquidar (6.2.2.1.3.01), restos a pagar não processados a liquidar (6.3.1.1) and 6.3.1.7.1.
	 * The helper chooses the accounts and the tipoBalancete by remessa.
	 */
	public static void validaRegraBV22(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
		// Each row of the helper is read by position: 0 ativo F, 1 passivo F, 2 crédito empenhado,
		// 3 RP não processados, 4 6.3.1.7.1, 5 and 6 the credora and devedora of 8.2.1.1.1, and 7
		// the stored órgão key.
		List<Object[]> resultado = BalanceteVerificacaoController.buscaValoresRegra22(remessa);
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		StringBuffer problemas = new StringBuffer();
		for (Object[] objects : resultado) {
			// decimal turns a null column into zero, so an account with no rows counts as 0.00
			// instead of failing.
			BigDecimal ativoF = decimal(objects[0]);
			BigDecimal passivoF = decimal(objects[1]);
			BigDecimal creditoEmpenhado = decimal(objects[2]);
			BigDecimal rpNaoProcessado = decimal(objects[3]);
			BigDecimal conta63171 = decimal(objects[4]);
			BigDecimal disponibilidade = decimal(objects[5]).subtract(decimal(objects[6]));

			BigDecimal superavit = ativoF.subtract(passivoF);
			BigDecimal comprometidoDisponivel = disponibilidade.add(creditoEmpenhado).add(rpNaoProcessado).add(conta63171);
			// Worked example: ativo F 1,000.00 minus passivo F 300.00 gives 700.00.
			// Disponibilidade 600.00 - 100.00 = 500.00, plus 150.00, 40.00 and 10.00, also gives
			// 700.00, so the órgão passes. compareTo ignores scale.
			if (superavit.compareTo(comprometidoDisponivel) != 0) {
				problemas.append("\n Órgão: ").append(idOrgao(objects[7]))
						.append(" Ativo F - Passivo F: ").append(Geral.mascararDinheiro.format(superavit))
						.append(" (Ativo F: ").append(Geral.mascararDinheiro.format(ativoF))
						.append(", Passivo F: ").append(Geral.mascararDinheiro.format(passivoF)).append(")")
						.append("; 8.2.1.1.1 + 6.2.2.1.3.01 + 6.3.1.1 + 6.3.1.7.1: ").append(Geral.mascararDinheiro.format(comprometidoDisponivel))
						.append(" (").append(Geral.mascararDinheiro.format(disponibilidade))
						.append(" + ").append(Geral.mascararDinheiro.format(creditoEmpenhado))
						.append(" + ").append(Geral.mascararDinheiro.format(rpNaoProcessado))
						.append(" + ").append(Geral.mascararDinheiro.format(conta63171)).append(")");
			}
		}
		// Every órgão that differs is listed in this single message, each with both totals and
		// their parts.
		if (problemas.length() > 0) {
			erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV22 - O superávit financeiro do BalanceteVerificacao (Ativo Financeiro - Passivo Financeiro) "
					+ "deve ser igual à disponibilidade por destinação de recursos (8.2.1.1.1) somada ao crédito empenhado a liquidar (6.2.2.1.3.01) "
					+ "e aos restos a pagar não processados (6.3.1.1 e 6.3.1.7.1). \n Problema(s) encontrado(s):" + problemas));
		}
	}

	// Content not in the first commit.
	public static void validaRegraBV23(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV24(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV25(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV26(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV27(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV28(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV29(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV30(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV31(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV32(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV33(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV34(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV35(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV36(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV37(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV38(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	/**
	 * REGRA DE VALIDAÇÃO BV39 - saldo anterior igual ao saldo atual da remessa anterior.
	 * Evidence: BalanceteVerificacaoController.subtrairSaldosAtualRemessaAnteriorRegra39 and
	 * buscaContaContabilRegra39 (placed by the rule number in their names), which take the saldo
	 * atual of the previous remessa per account as {devedora, credora, contaContabil} and take the
	 * accounts 1.9 and 2.9 out of the roots 1 and 2 ("contas com excecao da regra 39").
	 *
	 * For the monthly remessas after the first one, the saldo anterior (net by the nature of the
	 * class, summed over the órgãos of the unit) of the roots 1 (Ativo) and 2 (Passivo), in the movement
	 * balancete, must equal the saldo atual of the same root in the previous remessa, once the
	 * helper has taken the exception accounts out of it. Nothing is compared when the previous
	 * remessa has no balancete in the database.
	 */
	public static void validaRegraBV39(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
		// Monthly remessas run up to 12 from exercício 2025 on; before that the periods were the
		// bimestres 1 to 6 (Validation.isDataValida, Envio.copiaRemessa7ou13ExercicioAnterior).
		int ultimaRemessaPeriodo = remessa.getExercicio() > 2024 ? 12 : 6;
		// Bimestre 1 has no earlier remessa in the exercício, and anything above the last monthly
		// remessa is skipped. For example, exercicio 2024 bimestre 7 is skipped, while 2025
		// bimestre 7 is compared with bimestre 6.
		if (remessa.getBimestre() < 2 || remessa.getBimestre() > ultimaRemessaPeriodo) {
			return;
		}
		BalanceteVerificacaoController controller = new BalanceteVerificacaoController();
		// Roots 1 and 2 written out to the 17 digits of contaContabil, the form the IN list of the
		// query matches.
		String conta1 = "10000000000000000";
		String conta2 = "20000000000000000";

		// Reads the saldo atual of the previous bimestre of the same exercício for roots 1 and 2,
		// and also for 1.9 and 2.9, the accounts the helper subtracts.
		List<Object[]> anterior = lista(sqlSaldosRegra39("saldoAtual", "'" + conta1 + "', '" + conta2 + "', '19000000000000000', '29000000000000000'"),
				remessa.getExercicio(), remessa.getBimestre() - 1, remessa.getIdUnidadeGestora());
		// With no balancete stored for the previous remessa, the rule ends with nothing reported.
		if (anterior == null || anterior.isEmpty()) {
			return;
		}
		// The helper subtracts from the rows of 1 and 2, so both must be there.
		List<Object[]> saldosAnteriores = new ArrayList<Object[]>();
		for (Object[] objects : anterior) {
			// Values become BigDecimal, with null as zero, because the helper and the casts below
			// read them as BigDecimal.
			saldosAnteriores.add(new Object[] { decimal(objects[0]), decimal(objects[1]), objects[2] });
		}
		for (String conta : new String[] { conta1, conta2 }) {
			if (controller.buscaContaContabilRegra39(saldosAnteriores, conta) == null) {
				// A root absent from the previous remessa is added as 0.00, so it is compared as
				// zero against the current saldo anterior.
				saldosAnteriores.add(new Object[] { BigDecimal.ZERO, BigDecimal.ZERO, conta });
			}
		}
		// Its return value is not used; the rows read below are those of saldosAnteriores after
		// this call.
		controller.subtrairSaldosAtualRemessaAnteriorRegra39(saldosAnteriores);

		List<Object[]> atual = lista(sqlSaldosRegra39("saldoAnterior", "'" + conta1 + "', '" + conta2 + "'"),
				remessa.getExercicio(), remessa.getBimestre(), remessa.getIdUnidadeGestora());
		// An empty current result still goes on: each root then compares its previous saldo atual
		// against zero.
		if (atual == null) {
			return;
		}
		List<Object[]> saldosAtuais = new ArrayList<Object[]>();
		for (Object[] objects : atual) {
			saldosAtuais.add(new Object[] { decimal(objects[0]), decimal(objects[1]), objects[2] });
		}

		StringBuffer problemas = new StringBuffer();
		for (String conta : new String[] { conta1, conta2 }) {
			Object[] rowAnterior = controller.buscaContaContabilRegra39(saldosAnteriores, conta);
			Object[] rowAtual = controller.buscaContaContabilRegra39(saldosAtuais, conta);
			// Net by the nature of the class, as somaSaldos... do: devedora for 1, credora for 2.
			int natureza = conta.equals(conta1) ? 1 : -1;
			// Root 1 with devedora 900 and credora 100 gives (900 - 100) x 1 = 800. Root 2 with
			// devedora 100 and credora 900 gives (100 - 900) x -1 = 800.
			BigDecimal saldoAtualAnterior = ((BigDecimal) rowAnterior[0]).subtract((BigDecimal) rowAnterior[1]).multiply(BigDecimal.valueOf(natureza));
			BigDecimal saldoAnteriorAtual = rowAtual == null ? BigDecimal.ZERO
					: ((BigDecimal) rowAtual[0]).subtract((BigDecimal) rowAtual[1]).multiply(BigDecimal.valueOf(natureza));
			if (saldoAtualAnterior.compareTo(saldoAnteriorAtual) != 0) {
				// The controller is created only to mask the account when a difference is found.
				problemas.append("\n Conta: ").append(new ContaContabilController().mascararContaContabil(conta))
						.append(" Saldo anterior (remessa ").append(remessa.getBimestre()).append("): ").append(Geral.mascararDinheiro.format(saldoAnteriorAtual))
						.append("; Saldo atual (remessa ").append(remessa.getBimestre() - 1).append("): ").append(Geral.mascararDinheiro.format(saldoAtualAnterior));
			}
		}
		if (problemas.length() > 0) {
			erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "Regra: BV39 - O saldo anterior das contas 1 (devedora - credora) e 2 (credora - devedora) do BalanceteVerificacao "
					+ "deve ser igual ao saldo atual da remessa anterior, sem as contas 1.9 e 2.9. \n Problema(s) encontrado(s):" + problemas));
		}
	}

	/**
	 * Rows {devedora, credora, contaContabil} of the movement balancete, summed over the órgãos of
	 * the unit, in the layout buscaContaContabilRegra39 reads; parameters exercicio, bimestre and
	 * idUnidadeGestora.
	 */
	private static String sqlSaldosRegra39(String saldo, String contas) {
		// saldo is spliced into the column names, so 'saldoAtual' reads saldoAtualContaDevedora
		// and saldoAtualContaCredora. contas goes in as literal text, so the accounts have to
		// arrive quoted. SUM adds the rows of every órgão and unidade for each account.
		return " SELECT SUM(bv." + saldo + "ContaDevedora), SUM(bv." + saldo + "ContaCredora), bv.contaContabil "
				+ " FROM BalanceteVerificacao bv, InfoRemessa i "
				+ " WHERE bv.chave = i.chave "
				+ "   AND i.exercicio = ?1 AND i.bimestre = ?2 AND i.idUnidadeGestora = ?3 "
				+ "   AND bv.tipoBalancete = 1 "
				+ "   AND bv.contaContabil IN (" + contas + ") "
				+ " GROUP BY bv.contaContabil ";
	}

	// Content not in the first commit.
	public static void validaRegraBV40(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV41(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV42(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV43(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV44(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV45(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV46(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV47(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV50(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV51(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV52(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV53(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV54(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV55(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV56(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV57(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV58(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV59(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	// Content not in the first commit.
	public static void validaRegraBV60(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	/**
	 * Caracteres especiais no arquivo BalanceteVerificacao.
	 * Evidence: the caller's comment ("Verificar se existe algum caractere especial no arquivo BV")
	 * and Controller.lerXML, which reads every file as ISO-8859-1.
	 *
	 * The free-text field of the BV rows, descricao, may hold only printable ISO-8859-1
	 * characters: no control characters and nothing outside that character set (which reaches the
	 * text through character references or a file in another encoding). At most 100 rows are
	 * listed in the single message.
	 */
	public static void verificaCaractereEpecial(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
		// Reads every row of the remessa whatever its tipoBalancete, so both balancetes of a
		// closing remessa are scanned.
		List<Object[]> resultado = lista(
				" SELECT bv.contaContabil, bv.descricao "
				+ " FROM BalanceteVerificacao bv, InfoRemessa i "
				+ " WHERE bv.chave = i.chave "
				+ "   AND i.exercicio = ?1 AND i.bimestre = ?2 AND i.idUnidadeGestora = ?3 ",
				remessa.getExercicio(), remessa.getBimestre(), remessa.getIdUnidadeGestora());
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		StringBuffer encontrados = new StringBuffer();
		int cont = 0;
		for (Object[] objects : resultado) {
			// A null descricao is scanned as empty text and is never reported.
			String descricao = objects[1] == null ? "" : objects[1].toString();
			String caracteres = caracteresEspeciais(descricao);
			if (!caracteres.isEmpty()) {
				encontrados.append("\n ContaContabil: ").append(objects[0]).append(", descricao: ").append(visivel(descricao))
						.append(" (caracteres: ").append(caracteres).append(")");
				// cont counts reported rows, not characters. At 100 the scan stops, so later rows
				// are neither listed nor checked.
				if (++cont >= 100) {
					break;
				}
			}
		}
		if (cont > 0) {
			erros.add(new Mensagem(ARQUIVO, Mensagem.ERRO, "O campo 'descricao' do arquivo BalanceteVerificacao.xml contém caracteres especiais "
					+ "(caracteres de controle ou fora do conjunto ISO-8859-1). Corrija o texto das contas a seguir: " + encontrados));
		}
	}

	/**
	 * The characters of texto that are control characters or lie outside ISO-8859-1, as U+XXXX
	 * codes; empty when there are none.
	 */
	static String caracteresEspeciais(String texto) {
		StringBuffer caracteres = new StringBuffer();
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			// isISOControl covers U+0000 to U+001F and U+007F to U+009F; c > 0xFF is anything
			// beyond Latin-1. A tab gives U+0009 and an em dash U+2014. Each char is one UTF-16
			// unit, so a character beyond U+FFFF shows as its two surrogate codes.
			if (Character.isISOControl(c) || c > 0xFF) {
				String codigo = String.format("U+%04X", (int) c);
				// Each code is listed once however often it occurs; the indexOf test works because
				// every code has the same U+XXXX shape.
				if (caracteres.indexOf(codigo) < 0) {
					caracteres.append(caracteres.length() > 0 ? " " : "").append(codigo);
				}
			}
		}
		return caracteres.toString();
	}

	/**
	 * The text with each special character replaced by '?', so the message itself stays
	 * printable.
	 */
	private static String visivel(String texto) {
		StringBuffer visivel = new StringBuffer();
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			// Uses the same test as caracteresEspeciais, so the '?' marks fall exactly on the
			// characters listed in the message; the two tests have to change together.
			visivel.append(Character.isISOControl(c) || c > 0xFF ? '?' : c);
		}
		return visivel.toString();
	}

	private static BigDecimal decimal(Object valor) {
		// null maps to zero and a BigDecimal is returned as is. Any other value goes through its
		// text, so a Double 1.1 becomes exactly 1.1 rather than its binary expansion. Text that is
		// not a number throws NumberFormatException.
		if (valor == null) {
			return BigDecimal.ZERO;
		}
		if (valor instanceof BigDecimal) {
			return (BigDecimal) valor;
		}
		return new BigDecimal(valor.toString());
	}

	/**
	 * buscaValoresRegra22 groups by the stored órgão key; this gives the idOrgao of the file when
	 * the row can be read, and the key otherwise.
	 */
	private static String idOrgao(Object id) {
		if (id == null) {
			return "";
		}
		// The key is parsed as an Integer; a non-numeric key raises NumberFormatException, a
		// RuntimeException, so it falls back to the key text just as a failed lookup does.
		try {
			Orgao orgao = new OrgaoController().busca(Integer.valueOf(id.toString()));
			if (orgao != null && orgao.getIdOrgao() != null) {
				return orgao.getIdOrgao();
			}
		} catch (RuntimeException e) {
			// the stored key is shown instead
		}
		return id.toString();
	}
}
