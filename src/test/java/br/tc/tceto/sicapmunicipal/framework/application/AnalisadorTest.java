/*
 * Drives Analisador.carregar directly with fixture folders from the test classpath, passing fresh
 * Swing labels and progress bars instead of a window, then checks the errors collected in
 * RemessaContabil and the rows the controllers list from the local database. Tests that touch the
 * database first call SicapFactory.resetarBanco, so counts such as one liquidation or one credor
 * hold per test. The catalogue tests seed ContaOrcamentaria rows with catalogo before loading,
 * because validaRemessa checks the RD3 account chain against that catalogue. The last test only
 * compares Envio's file lists with the Validation name arrays.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.controller.AlteracaoLeiController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.CredorController;
import br.tc.tceto.sicapmunicipal.framework.controller.DepartamentoController;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.controller.LiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.PagamentoController;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;
import br.tc.tceto.sicapmunicipal.framework.validation.Validation;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * As remessas mensal, de encerramento (ordenador) e consolidada carregadas e validadas como a
 * janela do analisador faz, sem janela.
 */
class AnalisadorTest {

	/**
	 * Unit id passed to every load and also written into the hand-made AlteracaoLei XML, so both
	 * agree.
	 */
	static final String UG = "12345678000195";

	/**
	 * carregar takes a path string, so the classpath folder under /remessa is turned into a
	 * file-system path; going through toURI decodes escaped characters such as spaces.
	 */
	static String pasta(String recurso) throws Exception {
		return new File(AnalisadorTest.class.getResource("/remessa/" + recurso).toURI()).getPath();
	}

	/**
	 * Loads the named fixture folder with the same unit name and numeric arguments every time,
	 * using Swing components that are never shown; returns the same remessa so a call can be
	 * wrapped around new RemessaContabil().
	 */
	static RemessaContabil carregar(RemessaContabil remessa, String recurso) throws Exception {
		Analisador.carregar(remessa, pasta(recurso), UG, "CAMARA MUNICIPAL DE TESTE", 1, 0, new JLabel(), new JProgressBar(), new JProgressBar());
		return remessa;
	}

	/** Catálogo de contas orçamentárias de despesa como o web service o entrega, da classe à rubrica. */
	static void catalogo(String... contas) throws Exception {
		List<ContaOrcamentaria> catalogo = new ArrayList<ContaOrcamentaria>();
		// The array index becomes the level, so index 0 is level 1; only the last entry is marked
		// A and all earlier ones S, so with five accounts only 3190110100000000 is A.
		for (int i = 0; i < contas.length; i++) {
			// Skipping a null keeps the level numbers of later entries, so catalogo(a, b, null, d,
			// e) stores d at level 4 and leaves level 3 empty.
			if (contas[i] == null) continue; // nível ausente do catálogo
			ContaOrcamentaria conta = new ContaOrcamentaria();
			conta.setIdContaOrcamentaria(contas[i]);
			conta.setNivel(i + 1);
			conta.setTipoTabela("d");
			conta.setTipoConta(i < contas.length - 1 ? "S" : "A");
			catalogo.add(conta);
		}
		new ContaOrcamentariaController().incluir(catalogo);
	}

	@Test
	void remessaMensalCarregadaEValidada() throws Exception {
		SicapFactory.resetarBanco();
		// Full chain from class 3 down to the rubric, levels 1 to 5.
		catalogo("3000000000000000", "3100000000000000", "3190000000000000", "3190110000000000", "3190110100000000");

		RemessaContabil remessa = carregar(new RemessaContabil(), "mensal");
		// The message supplier runs only when the assertion fails, so get(0) is never called on an
		// empty list.
		assertTrue(remessa.getErros().isEmpty(), () -> remessa.getErros().get(0).getConteudo());
		assertEquals(10, remessa.getRemessa().getBimestre());
		assertEquals(1, new LiquidacaoController().lista().size());
		assertEquals(1, new PagamentoController().lista().size());
		// Validation runs separately from loading and appends its messages to the same getErros
		// list.
		remessa.validaRemessa();
		// A remessa manda só a rubrica analítica; a superior que o catálogo lhe dá falta (RD3).
		assertTrue(remessa.getErros().stream().anyMatch(m -> m.getTipo() == Mensagem.ERRO && m.getArquivo().equals("RubricaDespesa")
				&& m.getConteudo().contains("não foi cadastrado a conta 3190110000000000 de nivel 4 conforme regra RD3")));
		// A liquidação (700,00) passa do empenho (500,00).
		assertTrue(remessa.getErros().stream().anyMatch(m -> m.getTipo() == Mensagem.ERRO && m.getConteudo().startsWith("Regra: LIQ3")),
				() -> remessa.getErros().toString());
	}

	@Test
	void rd3SemClasseNoCatalogoParaNoNivel1() throws Exception {
		SicapFactory.resetarBanco();
		// Only class 4 accounts exist, so no level of the remessa's class 3 chain is found in the
		// catalogue.
		catalogo("4000000000000000", "4400000000000000");
		RemessaContabil remessa = carregar(new RemessaContabil(), "mensal");
		// The one-minute preemptive timeout fails the test if validation does not terminate while
		// walking up from the rubric.
		assertTimeoutPreemptively(Duration.ofMinutes(1), remessa::validaRemessa);
		// Each missing level from 4 down to 1 must be reported exactly once: none skipped, none
		// repeated.
		for (String nivel : new String[] { "3190110000000000 de nivel 4", "3190000000000000 de nivel 3", "3100000000000000 de nivel 2", "3000000000000000 de nivel 1" }) {
			assertEquals(1, remessa.getErros().stream().filter(m -> m.getConteudo().contains("não foi cadastrado a conta " + nivel + " conforme regra RD3")).count(), nivel);
		}
	}

	@Test
	void rd3ComNivelIntermediarioAusenteDoCatalogo() throws Exception {
		SicapFactory.resetarBanco();
		// Level 3 is left out, so the chain from the rubric breaks between levels 4 and 2.
		catalogo("3000000000000000", "3100000000000000", null, "3190110000000000", "3190110100000000");
		RemessaContabil remessa = carregar(new RemessaContabil(), "mensal");
		remessa.validaRemessa();
		assertTrue(remessa.getErros().stream().anyMatch(m -> m.getConteudo().contains("Não foi possivel encontrar a conta superior raiz da conta:3190110100000000")));
	}

	@Test
	void chaveComApostrofoEntraNaConsultaDeDuplicidade(@TempDir Path pasta) throws Exception {
		SicapFactory.resetarBanco();
		// Works on a temp copy of the mensal fixture so its AlteracaoLei.xml can be replaced
		// without touching the fixture.
		RemessaOrcamentoTest.copia("/remessa/mensal", pasta);
		// The law number contains an apostrophe; the duplicate check queries by this key, so
		// loading must still finish without errors and keep the value unchanged.
		Files.writeString(pasta.resolve("AlteracaoLei.xml"), "<AlteracaoLeis><AlteracaoLei><idUnidadeGestora>" + UG + "</idUnidadeGestora><exercicio>2025</exercicio>"
				+ "<numeroLeiAlteracao>12'A/2025</numeroLeiAlteracao><dataPublicacaoLeiAlteracao>2025-10-01</dataPublicacaoLeiAlteracao><lei>01</lei>"
				+ "<percentualCreditoAdicional>10</percentualCreditoAdicional><sinal>+</sinal></AlteracaoLei></AlteracaoLeis>");
		RemessaContabil remessa = new RemessaContabil();
		Analisador.carregar(remessa, pasta.toString(), UG, "CAMARA MUNICIPAL DE TESTE", 1, 0, new JLabel(), new JProgressBar(), new JProgressBar());
		assertTrue(remessa.getErros().isEmpty(), () -> remessa.getErros().get(0).getConteudo());
		// The replaced file holds one law, read back with its apostrophe intact.
		assertEquals("12'A/2025", new AlteracaoLeiController().lista().get(0).getNumeroLeiAlteracao());
	}

	@ParameterizedTest
	@CsvSource({ "ordenador, 13", "consolidado, 14" })
	void remessaDeEncerramentoChegaAoBanco(String recurso, int numero) throws Exception {
		SicapFactory.resetarBanco();
		RemessaContabil remessa = carregar(new RemessaContabil(), recurso);
		assertTrue(remessa.getErros().isEmpty(), () -> remessa.getErros().get(0).getConteudo());
		List<InfoRemessa> remessas = new InfoRemessaController().lista();
		assertEquals(1, remessas.size());
		assertEquals(numero, remessas.get(0).getBimestre());
		assertEquals(1, new DepartamentoController().lista().size());
		assertEquals(1, new CredorController().lista().size());
	}

	@Test
	void zerarDadosApagaSoALinhasDaRemessa() throws Exception {
		SicapFactory.resetarBanco();
		// Two remessas in the same database, each adding one Orgao, so two are listed before
		// clearing.
		RemessaContabil orcamento = carregar(new RemessaContabil(), "orcamento");
		RemessaContabil mensal = carregar(new RemessaContabil(), "mensal");
		assertEquals(2, new OrgaoController().lista().size());
		// Clearing the mensal remessa must remove only its own rows: one Orgao stays, no Credor
		// remains, and the surviving InfoRemessa carries the budget remessa's key.
		mensal.zerarDados(mensal.getRemessa());
		assertEquals(1, new OrgaoController().lista().size());
		assertEquals(0, new CredorController().lista().size());
		List<InfoRemessa> remessas = new InfoRemessaController().lista();
		assertEquals(1, remessas.size());
		assertEquals(orcamento.getRemessa().getChave(), remessas.get(0).getChave());
	}

	@Test
	void envioListaOsArquivosDasRemessasNovas() {
		// Remessa 9 takes the bimestral list, 13 the ordenador list and 14 the consolidado list;
		// only the sizes are compared, so the folder name here is arbitrary.
		assertEquals(Validation.bimestrais.length, Envio.listaXMLPorCaminho("pasta", 9).size());
		assertEquals(Validation.ordenador.length, Envio.listaXMLPorCaminho("pasta", 13).size());
		assertEquals(Validation.consolidado.length, Envio.listaXMLPorCaminho("pasta", 14).size());
	}
}
