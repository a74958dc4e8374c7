/*
 * Builds a remessa 7 of 2025 in a temp folder and runs the full analysis on it. Orgao,
 * UnidadeOrcamentaria and RecursoVinculado are copied from the orcamento resources, and
 * InfoRemessa is copied with its remessa number changed. ContaReceitaOrcamentaria and
 * BalanceteReceita are generated. validar inserts a revenue account catalogue, loads the folder
 * with salvarRelacionais then salvarBimestral, runs validaRemessa and keeps only the
 * BalanceteReceita messages. The two tests differ only in a second balancete line for
 * 1711513100000000: without it a BR14 message is expected, with it none.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Regra BR14 (parte de BalanceteReceitaValidation) na remessa 7 de 2025, pela validação da
 * remessa que o analisador faz depois da carga.
 */
class BalanceteReceitaValidationTest {

	static final String UG = "12345678000195";

	/**
	 * An instance field, so each test method gets an empty folder of its own.
	 */
	@TempDir
	Path pasta;

	@Test
	void br14ApontaFaltaDaContaDoCreditoDoFpm() throws Exception {
		assertTrue(validar(linha("1711511100000000", "500.00")).stream().anyMatch(m -> m.startsWith("BR14")));
	}

	@Test
	void br14AceitaCreditoDoFpmInformado() throws Exception {
		assertFalse(validar(linha("1711511100000000", "500.00") + linha("1711513100000000", "5.00"))
				.stream().anyMatch(m -> m.startsWith("BR14")));
	}

	List<String> validar(String linhas) throws Exception {
		for (String nome : new String[] { "Orgao", "UnidadeOrcamentaria", "RecursoVinculado" }) {
			Files.copy(new File(getClass().getResource("/remessa/orcamento/" + nome + ".xml").toURI()).toPath(), pasta.resolve(nome + ".xml"));
		}
		String info = new String(getClass().getResourceAsStream("/remessa/orcamento/InfoRemessa.xml").readAllBytes(), StandardCharsets.ISO_8859_1);
		// Read and written as ISO-8859-1, matching the file's declared encoding, so only the
		// remessa element changes.
		Files.writeString(pasta.resolve("InfoRemessa.xml"), info.replace("<remessa>0<", "<remessa>7<"), StandardCharsets.ISO_8859_1);
		// Both accounts are always declared, so the tests vary only the balancete lines.
		Files.writeString(pasta.resolve("ContaReceitaOrcamentaria.xml"), arquivo("ContaReceitaOrcamentaria",
				conta("1711511100000000") + conta("1711513100000000")), StandardCharsets.ISO_8859_1);
		Files.writeString(pasta.resolve("BalanceteReceita.xml"), arquivo("BalanceteReceita", linhas), StandardCharsets.ISO_8859_1);

		SicapFactory.resetarBanco();
		// O catálogo de contas de receita que o analisador traz do web service antes da validação.
		List<ContaOrcamentaria> catalogo = new ArrayList<ContaOrcamentaria>();
		// Prefixes are padded with zeros to 16 digits. Level is the length for up to four digits
		// and the length minus one after that: "171151" becomes 1711510000000000 at level 5. Only
		// the eight-digit prefixes 17115111 and 17115131 get type A (level 7); all others get S.
		for (String conta : new String[] { "1", "17", "171", "1711", "171151", "1711511", "17115111", "1711513", "17115131" }) {
			ContaOrcamentaria contaOrcamentaria = new ContaOrcamentaria();
			contaOrcamentaria.setIdContaOrcamentaria((conta + "0000000000000000").substring(0, 16));
			contaOrcamentaria.setNivel(conta.length() > 4 ? conta.length() - 1 : conta.length());
			contaOrcamentaria.setTipoTabela("r");
			contaOrcamentaria.setTipoConta(conta.length() == 8 ? "A" : "S");
			catalogo.add(contaOrcamentaria);
		}
		new ContaOrcamentariaController().incluir(catalogo);
		RemessaContabil remessa = new RemessaContabil();
		JLabel status = new JLabel();
		// Relational files are loaded before bimestral ones, and validaRemessa runs only after
		// both, so the rules see the loaded rows.
		remessa.salvarRelacionais(pasta.toString(), UG, "CAMARA MUNICIPAL DE TESTE", 1, status, 7, new JProgressBar(), new JProgressBar());
		remessa.salvarBimestral(pasta.toString(), UG, "CAMARA MUNICIPAL DE TESTE", 1, new JProgressBar(), status);
		remessa.validaRemessa();
		// Keeps only messages whose getArquivo is exactly BalanceteReceita. The tests then look
		// for contents that start with BR14.
		return remessa.getErros().stream().filter(m -> m.getArquivo().equals("BalanceteReceita")).map(m -> m.getConteudo()).toList();
	}

	static String arquivo(String entidade, String linhas) {
		// The root element is the entity name plus "s": arquivo("BalanceteReceita", …) gives
		// <BalanceteReceitas>.
		return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<" + entidade + "s>\n" + linhas + "</" + entidade + "s>\n";
	}

	static String conta(String id) {
		// One level 7, type A account of UG for 2025. Every account gets the same name.
		return "<ContaReceitaOrcamentaria><idUnidadeGestora>" + UG + "</idUnidadeGestora><exercicio>2025</exercicio><idContaReceitaOrcamentaria>"
				+ id + "</idContaReceitaOrcamentaria><nome>COTA FPM</nome><tipoNivel>A</tipoNivel><numeroNivel>7</numeroNivel></ContaReceitaOrcamentaria>\n";
	}

	static String linha(String conta, String valor) {
		// The same value goes to the bimestral and the accumulated amount. Órgão 01, unidade 0101,
		// recurso 15000000000000 and tipo 101 are fixed for every line.
		return "<BalanceteReceita><idUnidadeGestora>" + UG + "</idUnidadeGestora><exercicio>2025</exercicio><idOrgao>01</idOrgao><idUnidadeOrcamentaria>0101</idUnidadeOrcamentaria>"
				+ "<idContaReceitaOrcamentaria>" + conta + "</idContaReceitaOrcamentaria><idRecursoVinculado>15000000000000</idRecursoVinculado><tipoOperacaoReceita>101</tipoOperacaoReceita>"
				+ "<valorReceitaRealizadaBimestral>" + valor + "</valorReceitaRealizadaBimestral><valorReceitaRealizadaAcumulada>" + valor + "</valorReceitaRealizadaAcumulada>"
				+ "<descricao>COTA FPM</descricao><tipoNivelConta>A</tipoNivelConta><numeroNivelConta>7</numeroNivelConta></BalanceteReceita>\n";
	}
}
