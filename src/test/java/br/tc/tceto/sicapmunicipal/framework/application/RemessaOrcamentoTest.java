/*
 * Loads the orcamento remessa from a folder on a freshly reset database, calling salvarRelacionais
 * and then salvarOrcamento with the same path, UG and name. One test reads the resource folder
 * directly and expects one Orgao, Ppa and LoaDespesa row with no errors. The other copies the
 * files into a temporary folder and breaks one Orgao field. It expects an error that names the
 * field, and no Orgao row.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.controller.LoaDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.PpaController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Remessa de orçamento (0) carregada como o analisador a carrega.
 */
class RemessaOrcamentoTest {

	static final String UG = "12345678000195";

	/**
	 * Resets the database itself, so each test that calls it starts with no rows.
	 */
	static RemessaContabil carregar(String caminho) throws Exception {
		SicapFactory.resetarBanco();
		RemessaContabil remessa = new RemessaContabil();
		remessa.salvarRelacionais(caminho, UG, "CAMARA MUNICIPAL DE TESTE", 1, new JLabel(), 0, new JProgressBar(), new JProgressBar());
		remessa.salvarOrcamento(caminho, UG, "CAMARA MUNICIPAL DE TESTE", 1, new JProgressBar(), new JLabel());
		return remessa;
	}

	/**
	 * Copies only the entries directly inside the resource folder; listFiles returns null when the
	 * path is not a folder, which would fail the loop.
	 */
	static Path copia(String recurso, Path destino) throws Exception {
		for (File arquivo : new File(RemessaOrcamentoTest.class.getResource(recurso).toURI()).listFiles()) {
			Files.copy(arquivo.toPath(), destino.resolve(arquivo.getName()));
		}
		return destino;
	}

	@Test
	void carregaRemessaDeOrcamento() throws Exception {
		RemessaContabil remessa = carregar(new File(getClass().getResource("/remessa/orcamento").toURI()).getPath());
		assertTrue(remessa.getErros().isEmpty(), () -> remessa.getErros().get(0).getConteudo());
		assertEquals(1, new OrgaoController().lista().size());
		assertEquals(1, new PpaController().lista().size());
		assertEquals(1, new LoaDespesaController().lista().size());
	}

	@Test
	void registroForaDoLayoutVoltaNasMensagens(@TempDir Path pasta) throws Exception {
		// JUnit deletes the temporary folder afterwards, so the edit below never reaches the
		// resource files.
		copia("/remessa/orcamento", pasta);
		Path orgao = pasta.resolve("Orgao.xml");
		// Turns every <idOrgao>01< into <idOrgao>1<, giving the id one digit instead of two.
		Files.writeString(orgao, Files.readString(orgao).replace("<idOrgao>01<", "<idOrgao>1<"));
		RemessaContabil remessa = carregar(pasta.toString());
		assertTrue(remessa.getErros().stream().anyMatch(m -> m.getTipo() == Mensagem.ERRO
				&& m.getArquivo().startsWith("Orgao") && m.getConteudo().contains("'idOrgao'")));
		// The record that failed the layout check is not stored.
		assertEquals(0, new OrgaoController().lista().size());
	}
}
