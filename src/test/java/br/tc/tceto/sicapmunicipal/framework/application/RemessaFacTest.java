/*
 * Places Orgao.xml at xml/2025/0/<UG> under Envio.diretorioAtual(), matching the InfoRemessa made
 * for exercise 2025 and remessa 0, loads it through RemessaFac, and checks both the returned list
 * and the stored row with its remessa key. RemessaContabil.idUnidadeGestora is static and is set
 * before loading.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Um arquivo de entidade carregado pela convenção de nomes, da pasta da remessa no layout do
 * analisador (xml/exercicio/remessa/unidade).
 */
class RemessaFacTest {

	static final String UG = "12345678000195";

	@Test
	void carregarRemessaGravaOsRegistrosDoArquivo() throws Exception {
		SicapFactory.resetarBanco();
		// A static field, so its value stays visible to any later test in the same JVM.
		RemessaContabil.idUnidadeGestora = UG;
		InfoRemessa remessa = new InfoRemessaController().incluir(new InfoRemessa(UG, 0, 2025));
		File xml = new File(Envio.diretorioAtual(), "xml");
		// When xml already existed, the finally block deletes only the unit folder; otherwise it
		// deletes the whole xml tree this test created.
		boolean existia = xml.exists();
		Path pasta = xml.toPath().resolve("2025").resolve("0").resolve(UG);
		Files.createDirectories(pasta);
		// Files.copy with no options throws if Orgao.xml is already in the folder.
		Files.copy(Path.of(getClass().getResource("/remessa/orcamento/Orgao.xml").toURI()), pasta.resolve("Orgao.xml"));
		try {
			List<Orgao> orgaos = new RemessaFac<Orgao>().carregarRemessa(new Orgao(), remessa);
			assertEquals(1, orgaos.size());
			assertEquals("01", orgaos.get(0).getIdOrgao());
			List<Orgao> gravados = new OrgaoController().lista();
			assertEquals(1, gravados.size());
			// The stored Orgao refers to the InfoRemessa included above, compared by its key.
			assertEquals(remessa.getChave(), gravados.get(0).getChave().getChave());
		} finally {
			Envio.apagaDiretorioRecursivo(existia ? pasta.toString() : xml.getPath());
		}
	}
}
