/*
 * Each test writes InfoRemessa, Orgao, UnidadeOrcamentaria and a generated BalanceteVerificacao
 * file for remessa 3 into a temp folder. It loads them with salvarRelacionais then salvarBimestral
 * and inspects the messages the load left. The balancete helpers nest: balancete joins linha and
 * linhaCredora records, both built by registro, and escrever wraps the records in an object-stream
 * root. bancoNovo resets SicapFactory's static state and switches validarDados on before every
 * test, because those are statics that other tests change.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads small monthly remessas (3/2025) made for the test through RemessaContabil into the
 * in-memory database of the analyser and reads the messages the load left in getErros().
 */
class BalanceteVerificacaoValidationTest {

	private static final String UNIDADE = "01234567000189";
	private static final String NOME = "PREFEITURA MUNICIPAL DE TESTE";
	private static final int REMESSA = 3;

	@TempDir
	Path pasta;

	@BeforeEach
	void bancoNovo() {
		// Set before any Swing component is created, so JLabel and JProgressBar need no display.
		System.setProperty("java.awt.headless", "true");
		SicapFactory.modo(SicapFactory.ModoAplicacao.ANALISADOR);
		SicapFactory.tamanhoXmls = 0;
		SicapFactory.resetarBanco();
		SicapFactory.emAnalisador = null;
		// Load-time validation must be on for the format check that
		// validateRecusaContaContabilDeTamanhoErrado expects.
		RemessaContabil.validarDados = true;
	}

	@Test
	void bv1ApontaContaSinteticaDiferenteDaSomaDasFilhas() throws Exception {
		// 1.1 says 999,00 of saldo atual, its children 1.1.1 and 1.1.2 add up to 330,00.
		List<Mensagem> erros = carregar(balancete("999.00"));

		List<String> bv1 = mensagens(erros, "Regra: BV1");
		// Amounts appear with a decimal comma. 330,00 is 130,00 plus 200,00, the saldos of 1.1.1
		// and 1.1.2.
		assertTrue(bv1.stream().anyMatch(m -> m.contains("A conta:1.1.0.0.0.00.00.00.00.0000 foi informada com saldo atual")
				&& m.contains("999,00") && m.contains("330,00")), () -> "BV1 não apontou a conta 1.1: " + erros(erros));
		// 1.1.1 has no children, so reporting it would mean BV1 checked an analytic account.
		assertFalse(bv1.stream().anyMatch(m -> m.contains("A conta:1.1.1.0.0.00.00.00.00.0000 foi informada com saldo")),
				() -> "BV1 apontou uma conta analítica: " + bv1);
	}

	@Test
	void bv1NaoApontaBalanceteConsistente() throws Exception {
		RemessaContabil remessa = carregarRemessa(balancete("330.00"));
		List<Mensagem> erros = remessa.getErros();

		// The twelve rows are in the database, so BV1 had something to look at.
		assertEquals(12, new BalanceteVerificacaoController().lista("01", "0101", 1, remessa.getRemessa()).size(), () -> erros(erros));
		assertTrue(mensagens(erros, "BalanceteVerificacao").stream().noneMatch(m -> m.contains("BV1")),
				() -> "BV1 apontou um balancete consistente: " + erros(erros));
		// A "formato incompatível" message would mean a record was refused at load and BV1 never
		// saw it.
		assertFalse(mensagens(erros, "BalanceteVerificacao").stream().anyMatch(m -> m.contains("formato incompatível")),
				() -> "registro recusado na carga: " + erros(erros));
	}

	@Test
	void validateRecusaContaContabilDeTamanhoErrado() throws Exception {
		String linhas = balancete("330.00")
				+ linha("2220000000000000", "3", 'S', null, "0.00", "0.00");
		List<Mensagem> erros = carregar(linhas);

		assertTrue(erros.stream().anyMatch(m -> m.getArquivo().startsWith("BalanceteVerificacao")
				&& m.getConteudo().contains("'contaContabil' - [17]") && m.getConteudo().contains("2220000000000000")),
				() -> "contaContabil de 16 dígitos não foi recusada: " + erros(erros));
	}


	private List<Mensagem> carregar(String linhasBalancete) throws Exception {
		return carregarRemessa(linhasBalancete).getErros();
	}

	/**
	 * Writes all four files, overwriting any earlier ones in the test's folder, then loads
	 * relational files before bimestral ones. Only salvarRelacionais receives the remessa number.
	 */
	private RemessaContabil carregarRemessa(String linhasBalancete) throws Exception {
		escrever("InfoRemessa.xml", "<InfoRemessa>\n"
				+ "  <idUnidadeGestora>" + UNIDADE + "</idUnidadeGestora>\n"
				+ "  <exercicio>2025</exercicio>\n"
				+ "  <remessa>" + REMESSA + "</remessa>\n"
				+ "  <sistema>99</sistema>\n"
				+ "</InfoRemessa>\n");
		escrever("Orgao.xml", "<Orgao>\n"
				+ "  <idUnidadeGestora>" + UNIDADE + "</idUnidadeGestora>\n"
				+ "  <idOrgao>01</idOrgao>\n"
				+ "  <nome>PREFEITURA</nome>\n"
				+ "</Orgao>\n");
		escrever("UnidadeOrcamentaria.xml", "<UnidadeOrcamentaria>\n"
				+ "  <idUnidadeGestora>" + UNIDADE + "</idUnidadeGestora>\n"
				+ "  <idUnidadeOrcamentaria>0101</idUnidadeOrcamentaria>\n"
				+ "  <idOrgao>01</idOrgao>\n"
				+ "  <nome>GABINETE</nome>\n"
				+ "</UnidadeOrcamentaria>\n");
		escrever("BalanceteVerificacao.xml", linhasBalancete);

		RemessaContabil remessa = new RemessaContabil();
		String caminho = pasta.toString();
		remessa.salvarRelacionais(caminho, UNIDADE, NOME, 1, new JLabel(), REMESSA, new JProgressBar(), new JProgressBar());
		remessa.salvarBimestral(caminho, UNIDADE, NOME, 1, new JProgressBar(), new JLabel());
		return remessa;
	}

	/**
	 * Roots 1 to 8; 1 > 1.1 > {1.1.1, 1.1.2} and 2 > 2.1 are synthetic, the rest analytic. The
	 * saldos atuais of 1.1.1 (130,00) and 1.1.2 (200,00) add up to 330,00; 1 and 1.1 carry
	 * saldoAtual11, 2 and 2.1 carry 330,00 on the credit side.
	 */
	private static String balancete(String saldoAtual11) {
		// Roots 3 to 8 pass a null superavit indicator, so registro leaves that element out of
		// their records.
		return linha("10000000000000000", "1", 'N', 'F', "300.00", "330.00")
				+ linha("11000000000000000", "2", 'N', 'F', "300.00", saldoAtual11)
				+ linha("11100000000000000", "3", 'S', 'F', "100.00", "130.00")
				+ linha("11200000000000000", "3", 'S', 'F', "200.00", "200.00")
				+ linhaCredora("20000000000000000", "1", 'N', "300.00", "330.00")
				+ linhaCredora("21000000000000000", "2", 'S', "300.00", "330.00")
				+ linha("30000000000000000", "1", 'S', null, "0.00", "0.00")
				+ linha("40000000000000000", "1", 'S', null, "0.00", "0.00")
				+ linha("50000000000000000", "1", 'S', null, "0.00", "0.00")
				+ linha("60000000000000000", "1", 'S', null, "0.00", "0.00")
				+ linha("70000000000000000", "1", 'S', null, "0.00", "0.00")
				+ linha("80000000000000000", "1", 'S', null, "0.00", "0.00");
	}

	private static String linha(String conta, String nivel, char escrituracao, Character superavit, String saldoAnterior, String saldoAtual) {
		// A debit-side record: the saldos go to the ContaDevedora elements only.
		return registro(conta, nivel, escrituracao, superavit,
				"  <saldoAnteriorContaDevedora>" + saldoAnterior + "</saldoAnteriorContaDevedora>\n"
				+ "  <saldoAtualContaDevedora>" + saldoAtual + "</saldoAtualContaDevedora>\n");
	}

	private static String linhaCredora(String conta, String nivel, char escrituracao, String saldoAnterior, String saldoAtual) {
		// A credit-side record, always with superavit indicator F.
		return registro(conta, nivel, escrituracao, 'F',
				"  <saldoAnteriorContaCredora>" + saldoAnterior + "</saldoAnteriorContaCredora>\n"
				+ "  <saldoAtualContaCredora>" + saldoAtual + "</saldoAtualContaCredora>\n");
	}

	private static String registro(String conta, String nivel, char escrituracao, Character superavit, String valores) {
		// The values block sits between contaContabil and descricao. tipoBalancete is always 1,
		// and the indicator element appears only when superavit is not null.
		return "<BalanceteVerificacao>\n"
				+ "  <idUnidadeGestora>" + UNIDADE + "</idUnidadeGestora>\n"
				+ "  <idOrgao>01</idOrgao>\n"
				+ "  <idUnidadeOrcamentaria>0101</idUnidadeOrcamentaria>\n"
				+ "  <contaContabil>" + conta + "</contaContabil>\n"
				+ valores
				+ "  <descricao>CONTA " + conta + "</descricao>\n"
				+ "  <escrituracao>" + escrituracao + "</escrituracao>\n"
				+ "  <numeroNivelConta>" + nivel + "</numeroNivelConta>\n"
				+ (superavit == null ? "" : "  <indicadorSuperavitFinanceiro>" + superavit + "</indicadorSuperavitFinanceiro>\n")
				+ "  <tipoBalancete>1</tipoBalancete>\n"
				+ "</BalanceteVerificacao>\n";
	}

	private void escrever(String arquivo, String registros) throws IOException {
		// Every file gets the same object-stream root, whatever entity it holds, and is written as
		// ISO-8859-1 bytes to match the declaration.
		String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<object-stream>\n" + registros + "</object-stream>\n";
		Files.write(pasta.resolve(arquivo), xml.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static List<String> mensagens(List<Mensagem> erros, String trecho) {
		// Joins file and content as "arquivo: conteudo" before filtering, so trecho can match
		// either the file name or the message text.
		return erros.stream().map(m -> m.getArquivo() + ": " + m.getConteudo()).filter(m -> m.contains(trecho)).collect(Collectors.toList());
	}

	private static String erros(List<Mensagem> erros) {
		// Puts each message on its own line. It is called only inside assertion message suppliers,
		// so the text is built only when an assertion fails.
		return erros.stream().map(m -> "\n" + m.getArquivo() + ": " + m.getConteudo()).collect(Collectors.joining());
	}
}
