/*
 * Runs the queue worker DescargaThread against an H2 database in MSSQLServer mode, created per
 * test from the Sicap_Contabil_NOVO script on the classpath. Once for all tests, servidor switches
 * to descarga mode, turns validarDados off, points user.home and castor.dir at a temp folder and
 * packs the orcamento fixture into castor/remessa.zip. Each test inserts a unit, an authentication
 * key and a queue row through enfileira, runs one worker to completion with processa and reads
 * back that row's status. The mode, the validarDados flag and the system properties are saved
 * first and restored after all tests.
 */
package br.tc.tceto.sicapmunicipal.framework.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.AdmFilaRecebimentoController;
import br.tc.tceto.sicapmunicipal.framework.model.AdmAutenticacao;
import br.tc.tceto.sicapmunicipal.framework.model.AdmFilaRecebimento;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeGestora;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Servidor de descarga sobre um banco central H2 (modo MSSQLServer) criado para cada teste e o
 * depósito de arquivos em pasta: uma linha da fila com status 0 é tomada por um DescargaThread.
 */
class DescargaThreadTest {

	static final String UG = "12345678000195";

	/**
	 * Static temp folder shared by all tests; it holds the castor store and the redirected user
	 * home.
	 */
	@TempDir
	static Path base;
	static Properties antes;
	static boolean validarDados;

	@BeforeAll
	static void servidor() throws Exception {
		// Cloned because System.getProperties returns the live object; restaura puts this copy
		// back with setProperties.
		antes = (Properties) System.getProperties().clone();
		validarDados = RemessaContabil.validarDados;
		SicapFactory.resetarBanco();
		SicapFactory.modo(SicapFactory.ModoAplicacao.DESCARGAPROD);
		// como no servidor, onde RemessaContabil é carregada já no modo descarga
		RemessaContabil.validarDados = false;
		System.setProperty("user.home", base.toString());
		System.setProperty("castor.dir", Files.createDirectory(base.resolve("castor")).toString());
		// arquivo da remessa como o analisador o empacota: remessas.zip -> remessa.zip cifrado
		Envio.compactar(base.resolve("remessas.zip").toString(), new File(DescargaThreadTest.class.getResource("/remessa/orcamento").toURI()).getPath(), 0);
		// compactar leaves remessa.zip next to the given remessas.zip; moving it into castor.dir
		// puts it under the name the queue rows carry.
		Files.move(base.resolve("remessa.zip"), base.resolve("castor").resolve("remessa.zip"));
		new GestorFilaThread(300); // os semáforos dos workers; o gestor não é iniciado
	}

	@BeforeEach
	void banco(@TempDir Path pasta) {
		// A new file database per test in that test's temp folder; H2 runs the INIT script
		// whenever a connection opens, so the schema is there.
		System.setProperty("jakarta.persistence.jdbc.url", "jdbc:h2:" + pasta.resolve("Sicap_Contabil_NOVO")
				+ ";MODE=MSSQLServer;INIT=RUNSCRIPT FROM 'classpath:Sicap_Contabil_NOVO.sql'");
		System.setProperty("jakarta.persistence.jdbc.driver", "org.h2.Driver");
		System.setProperty("jakarta.persistence.jdbc.user", "sa");
		System.setProperty("jakarta.persistence.jdbc.password", "");
		System.setProperty("eclipselink.target-database-properties", "shouldUseRownumFiltering=false");
	}

	@AfterEach
	void fechaBanco() {
		// Reset after each test, since the next test sets its own database URL in banco.
		SicapFactory.resetarBanco();
	}

	@AfterAll
	static void restaura() {
		SicapFactory.modo(SicapFactory.ModoAplicacao.ANALISADOR);
		RemessaContabil.validarDados = validarDados;
		System.setProperties(antes);
	}

	static int enfileiraEProcessa(String idUnidadeGestora, int remessa, String arquivo) throws Exception {
		return processa(enfileira(idUnidadeGestora, remessa, arquivo), null);
	}

	/**
	 * Unit, key and queue row are committed in one transaction before the worker starts with its
	 * own EntityManager. The file name is also used as the castor hash, and the remessa number
	 * with exercise 2025 goes into both key and queue row.
	 */
	static AdmFilaRecebimento enfileira(String idUnidadeGestora, int remessa, String arquivo) {
		EntityManager em = new SicapFactory().getNewInstanceEM();
		em.getTransaction().begin();
		UnidadeGestora ug = new UnidadeGestora();
		ug.setId(idUnidadeGestora);
		ug.setNome("CAMARA MUNICIPAL DE TESTE");
		ug.setIdDivisao(1);
		em.persist(ug);
		AdmAutenticacao chave = new AdmAutenticacao(idUnidadeGestora, remessa, 2025);
		chave.setUnidadeGestora(ug);
		chave.setChave("chave-" + idUnidadeGestora);
		chave.setTipo("Envio");
		chave.setStatus(true);
		chave.setData(new Date());
		em.persist(chave);
		AdmFilaRecebimento fila = new AdmFilaRecebimento(idUnidadeGestora, remessa, 2025);
		fila.setUnidadeGestora(ug);
		fila.setArquivo(arquivo);
		fila.setHashCastor(arquivo);
		fila.setChaveAutenticacao(chave.getChave());
		fila.setDataEnvio(new Date());
		em.persist(fila);
		em.getTransaction().commit();
		em.close();
		return fila;
	}

	static int processa(AdmFilaRecebimento fila, Thread.UncaughtExceptionHandler falha) throws Exception {
		// join waits for the worker to end, so the status read afterwards is final; a null handler
		// leaves the thread's default handling of uncaught exceptions.
		DescargaThread descarga = new DescargaThread(90, new SicapFactory().getNewInstanceEM());
		descarga.setUncaughtExceptionHandler(falha);
		descarga.start();
		descarga.join();

		// Status is read through a new EntityManager, not the one that inserted the row.
		EntityManager em = new SicapFactory().getNewInstanceEM();
		int status = em.find(AdmFilaRecebimento.class, fila.getId()).getStatus();
		em.close();
		return status;
	}

	static long quantos(String entidade) {
		EntityManager em = new SicapFactory().getNewInstanceEM();
		// The entity name is placed straight into the JPQL, and all rows of that entity are
		// counted.
		long n = em.createQuery("select count(o) from " + entidade + " o", Long.class).getSingleResult();
		em.close();
		return n;
	}

	@Test
	void remessaDaFilaCarregadaNoBancoCentral() throws Exception {
		// Status 2, with one InfoRemessa, Orgao and LoaDespesa loaded from the orcamento fixture.
		assertEquals(2, enfileiraEProcessa(UG, 0, "remessa.zip"));
		assertEquals(1, quantos("InfoRemessa"));
		assertEquals(1, quantos("Orgao"));
		assertEquals(1, quantos("LoaDespesa"));
	}

	@Test
	void filaTomadaPorCargaQueNaoTerminouNaoDerrubaOWorker() throws Exception {
		AdmFilaRecebimento fila = enfileira(UG, 0, "remessa.zip");
		// The row is fetched with busca(90) before the worker runs, as a load that never finished
		// would leave it.
		new AdmFilaRecebimentoController().busca(90);
		List<Throwable> falhas = new ArrayList<>();
		// The worker must end with status 90 and no uncaught exception reaching the handler.
		assertEquals(90, processa(fila, (t, e) -> falhas.add(e)));
		assertEquals(List.of(), falhas);
		// tryAcquire succeeds only if the modoBusca permit was given back; releasing it at once
		// keeps later tests unaffected.
		assertTrue(GestorFilaThread.modoBusca.tryAcquire());
		GestorFilaThread.modoBusca.release();
	}

	@Test
	void quantidadePedidaAcimaDoQueAMemoriaComportaNaoLimitaAsThreads() {
		new GestorFilaThread(1);
		// metade da memória por thread: cabem 2, não as 3 pedidas
		new GestorFilaThread(3, (int) GestorFilaThread.getMaxMemMbs() / 2);
		// The limit is read statically, so the value reported is the one set by the last
		// constructor.
		assertEquals(2, GestorFilaThread.getMaxThreads());
	}

	@Test
	void xmlDeOutraUnidadeNaoECarregado() throws Exception {
		// The file was packed for UG but is queued for another unit: status 12 and nothing loaded.
		assertEquals(12, enfileiraEProcessa("98765432000110", 0, "remessa.zip"));
		assertEquals(0, quantos("InfoRemessa"));
	}

	@Test
	void remessaForaDaNumeracaoFicaComStatus9(@TempDir Path pasta) throws Exception {
		Path xml = Files.createDirectory(pasta.resolve("xml"));
		for (File arquivo : new File(getClass().getResource("/remessa/orcamento").toURI()).listFiles()) {
			// Each orcamento XML is copied with remessa 0 changed to 15, read and written as
			// ISO-8859-1 so its bytes stay as they were.
			Files.writeString(xml.resolve(arquivo.getName()), Files.readString(arquivo.toPath(), StandardCharsets.ISO_8859_1)
					.replace("<remessa>0<", "<remessa>15<"), StandardCharsets.ISO_8859_1);
		}
		// Empty Departamento and Credor files are added to the copied set.
		Files.writeString(xml.resolve("Departamento.xml"), "<Departamentos></Departamentos>");
		Files.writeString(xml.resolve("Credor.xml"), "<Credores></Credores>");
		Envio.compactar(pasta.resolve("remessas.zip").toString(), xml.toString(), -1);
		// Stored as remessa15.zip so the shared remessa.zip used by the other tests stays in
		// place.
		Files.move(pasta.resolve("remessa.zip"), base.resolve("castor").resolve("remessa15.zip"));
		// Remessa number 15 ends with status 9.
		assertEquals(9, enfileiraEProcessa(UG, 15, "remessa15.zip"));
	}
}
