/*
 * Starts the stub ServidorWebService on the port of BaseUrlProvider.BASE_URL, serving a temp copy
 * of stubs/webservice/dados that tests may edit, then calls the authentication, catalogue, empenho
 * and remessa services and Envio's pack, send, download and unpack paths against it. Remessas are
 * packed from the orcamento fixture, and extracted files are compared with it byte for byte.
 * Working files go under ./xml in the current directory; parar deletes the whole folder if it did
 * not exist at start, otherwise only this unit's folder.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;
import br.tc.tceto.sicapmunicipal.framework.service.model.Autenticacao;
import br.tc.tceto.sicapmunicipal.framework.service.model.Remessa;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;
import br.tc.tceto.sicapmunicipal.framework.validation.Validation;

import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import webservice.ServidorWebService;

/**
 * Os serviços e o envio da remessa contra o web service de stubs/webservice, iniciado na porta de
 * sicap.webservice.url (o pom a escolhe livre e dá também sicap.envio.chave) sobre uma cópia dos
 * dados de exemplo. A pasta de trabalho do analisador é ./xml, como no programa.
 */
class WebServiceTest {

	static final String UG = "12345678000195";
	/**
	 * Send key present in the stub data; validarChave maps it to UG, exercise 2025 and bimestre 0.
	 */
	static final String CHAVE = "5E1D2A9C7B3F4680";
	/**
	 * Working folder for exercise 2025, remessa 0 and UG, relative to the current directory.
	 */
	static final String PASTA = "xml/2025/0/" + UG;
	static Path dados;
	static File orcamento;
	static ServidorWebService servidor;
	/**
	 * Decides in parar whether all of ./xml or only PASTA is deleted, so an existing folder is not
	 * wiped.
	 */
	static boolean xmlExistia;

	@BeforeAll
	static void iniciar(@TempDir Path pasta) throws Exception {
		dados = pasta;
		// Copied so tests that rewrite unidades.json or add stored remessas leave the stub's
		// source data unchanged.
		for (File arquivo : new File("stubs/webservice/dados").listFiles()) {
			Files.copy(arquivo.toPath(), dados.resolve(arquivo.getName()));
		}
		// The port comes from the same base URL the services call, so client and server agree.
		servidor = new ServidorWebService(URI.create(BaseUrlProvider.BASE_URL).getPort(), dados);
		servidor.iniciar();
		orcamento = new File(WebServiceTest.class.getResource("/remessa/orcamento").toURI());
		xmlExistia = new File("xml").exists();
	}

	@AfterAll
	static void parar() {
		servidor.parar();
		Envio.apagaDiretorioRecursivo(xmlExistia ? PASTA : "xml");
	}

	static void assertArquivosDoOrcamentoEm(Path pasta) throws Exception {
		// Every fixture file must exist in pasta with identical bytes; the file name is the
		// failure message.
		for (File arquivo : orcamento.listFiles()) {
			assertArrayEquals(Files.readAllBytes(arquivo.toPath()), Files.readAllBytes(pasta.resolve(arquivo.getName())), arquivo.getName());
		}
	}

	@Test
	void validaAChaveDeEnvio() throws Exception {
		Autenticacao autenticacao = AutenticacaoService.getInstance().validarChave(CHAVE);
		assertEquals(UG, autenticacao.getIdUnidadeGestora());
		assertEquals(2025, autenticacao.getExercicio());
		assertEquals(0, autenticacao.getBimestre());
		assertEquals("CAMARA MUNICIPAL DE TESTE", autenticacao.getNomeUnidadeGestora());
		// chave desconhecida: 404, o aviso (OrientacaoPopUp) não se abre sem tela
		assertNull(AutenticacaoService.getInstance().validarChave("0000000000000000"));
	}

	@Test
	void buscaOsCatalogosEOsValoresEmp() throws Exception {
		List<ContaContabil> plano = PlanoContasService.getInstance().getPlanoContas(2025);
		// The stub plan has exactly these two accounts, in this order.
		assertEquals(List.of("111110100", "621200000"), plano.stream().map(ContaContabil::getIdContaContabil).toList());
		assertEquals(12, ContaOrcamentariaService.getInstance().getContasOrcamentarias(2025).size());
		// compareTo ignores scale, so 15000.50 matches however many decimal places the service
		// returns.
		assertEquals(0, new BigDecimal("15000.50").compareTo(EmpenhoService.getInstance().getValorEmp13(UG, 2025)));
		assertEquals(0, new BigDecimal("14200").compareTo(EmpenhoService.getInstance().getValorEmp14(UG, 2025)));
	}

	@Test
	void compactaEEnviaARemessa() throws Exception {
		// Packing leaves remessa.zip in the envio folder; after sending, the hash the service
		// stores must equal that file's hash.
		Envio.compactar(PASTA + "/envio/remessas.zip", orcamento.getPath(), 0);
		assertTrue(Envio.enviar(UG, 2025, 0, null, 1, null, null, CHAVE, false, false));
		List<Remessa> remessas = RemessaService.getInstance().getHashRemessa(UG, 2025, 0);
		assertEquals(Envio.hashArquivo(PASTA + "/envio/remessa.zip"), remessas.get(0).getHash());
		// chave desconhecida: 406
		assertFalse(Envio.enviar(UG, 2025, 0, null, 1, null, null, "0000000000000000", false, false));
	}

	@Test
	void baixaEExtraiARemessaAnterior() throws Exception {
		Envio.compactar(PASTA + "/envio/remessas.zip", orcamento.getPath(), 0);
		assertTrue(Envio.enviar(UG, 2025, 0, null, 1, null, null, CHAVE, false, false));
		// The local folder is deleted so the files can only come back through the download.
		Envio.apagaDiretorioRecursivo(PASTA);
		// Asking from bimestre 1 restores remessa 0 into PASTA.
		Envio.copiaRemessasAnteriores(UG, 2025, 1, Envio.diretorioAtual());
		assertArquivosDoOrcamentoEm(Path.of(PASTA));
	}

	@Test
	void bimestreEmQueAUnidadeNaoEraVigenteNaoRecebeARemessaAnterior() throws Exception {
		String ug = "12345678000276";
		Path unidades = dados.resolve("unidades.json");
		// Adds a unit valid only in exercise 2025 bimestre 0 at the start of unidades.json, then
		// stores the packed orcamento as its remessa 0.zip on the stub.
		Files.writeString(unidades, Files.readString(unidades).replaceFirst("\\{", "{\"" + ug
				+ "\": {\"nome\": \"FUNDO DE TESTE\", \"inicio\": {\"exercicio\": 2025, \"bimestre\": 0}, \"fim\": {\"exercicio\": 2025, \"bimestre\": 0}},"));
		Envio.compactar(PASTA + "/envio/remessas.zip", orcamento.getPath(), 0);
		Files.copy(Path.of(PASTA, "envio", "remessa.zip"), Files.createDirectories(dados.resolve("remessas/" + ug + "/2025")).resolve("0.zip"));
		File bimestre1 = new File("xml/2025/1/" + ug);
		bimestre1.mkdirs(); // pasta de trabalho de uma análise anterior
		try {
			// From bimestre 2 only remessa 0 is restored; the bimestre 1 folder must stay empty,
			// as the unit was not active then.
			Envio.copiaRemessasAnteriores(ug, 2025, 2, Envio.diretorioAtual());
			assertArquivosDoOrcamentoEm(Path.of("xml/2025/0/" + ug));
			assertArrayEquals(new String[0], bimestre1.list());
		} finally {
			// This unit's folders lie outside PASTA, which parar may limit itself to, so they are
			// removed here.
			Envio.apagaDiretorioRecursivo("xml/2025/0/" + ug);
			Envio.apagaDiretorioRecursivo(bimestre1.getPath());
		}
	}

	@Test
	void descompactaOQueFoiCompactado(@TempDir Path temp) throws Throwable {
		Path pasta = Files.createDirectory(temp.resolve("remessas")); // só o nome do arquivo muda para remessa.zip
		Envio.compactar(pasta + "/remessas.zip", orcamento.getPath(), 0);
		// A null second argument extracts next to the archive, which is why the files are checked
		// in the same folder.
		Envio.descompactar(pasta + "/remessa.zip", null);
		assertArquivosDoOrcamentoEm(pasta);
	}

	@Test
	void compactaOsArquivosDoOrdenador(@TempDir Path pasta) throws Throwable {
		Path xml = Files.createDirectory(pasta.resolve("xml"));
		for (String nome : Validation.ordenador) {
			// Each file holds its own name, so a file written under the wrong name shows up in the
			// comparison.
			Files.writeString(xml.resolve(nome + ".xml"), nome);
		}
		// Number 13 selects the ordenador file list for packing.
		Envio.compactar(pasta + "/remessas.zip", xml.toString(), 13);
		Envio.descompactar(pasta + "/remessa.zip", null);
		for (String nome : Validation.ordenador) {
			assertEquals(nome, Files.readString(pasta.resolve(nome + ".xml")));
		}
	}
}
