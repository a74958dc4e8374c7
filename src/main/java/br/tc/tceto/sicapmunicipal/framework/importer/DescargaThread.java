/*
 * Runs one queue worker that takes a queued remessa for a unit and period and decides whether
 * stored data must be cleared first. It then downloads and unpacks the submitted archive, checks
 * that its XML matches the queue entry, and loads it through RemessaContabil. run only proceeds
 * for lock numbers 90 to 100 in download mode, and executaFila does a single pass. Lookups share
 * the GestorFilaThread.modoBusca semaphore and clearing shares modoDrop with other threads.
 * Outcomes go to AdmFilaRecebimentoController.processa as numeric statuses, or to cancela when
 * errors were collected. The EntityManager given to the constructor is closed when run ends, so an
 * instance serves one pass.
 */
package br.tc.tceto.sicapmunicipal.framework.importer;

import br.gov.to.tce.castor.arquivo.CastorController;
import br.gov.to.tce.castor.arquivo.ObjetoCastor;
import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Cronometro;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.AdmFilaRecebimentoController;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.controller.PublicacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.AdmFilaRecebimento;
import br.tc.tceto.sicapmunicipal.framework.model.AudienciaPublica;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Publicacao;
import br.tc.tceto.sicapmunicipal.framework.model.PublicacaoRGF;
import br.tc.tceto.sicapmunicipal.framework.model.PublicacaoRREO;
import br.tc.tceto.sicapmunicipal.framework.repository.InfoRemessaRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Date;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class DescargaThread extends Thread {

	/**
	 * Holds the JVM's file.separator value, which is the same value as File.separator; both are
	 * mixed when building paths below.
	 */
	private String barra = System.getProperty("file.separator");
	/**
	 * Set true on entry to run and false only after the EntityManager has been cleared and closed;
	 * read through isRunning.
	 */
	private boolean running = false;
	/**
	 * Owned by this thread: closed and set to null at the end of run, so getEm returns null once
	 * the thread has finished.
	 */
	private EntityManager em;
	/**
	 * Must be between 90 and 100 for run to do anything; also selects the queue entry in buscar
	 * and names the log stream for every salvarLogFila call.
	 */
	private int numeroLock;

	/**
	 * Builds user.home/wssicap/<current date>/, creating each missing level with a single-level
	 * mkdir, and returns it with a trailing separator so callers can append a unit id directly.
	 * The date is recomputed on every call.
	 */
	private String getLocalPastaXML() throws Exception {
		String wssicap = System.getProperty("user.home") + File.separator + "wssicap";
		File diretorioWssicap = new File(wssicap);
		if (!diretorioWssicap.exists() && !diretorioWssicap.mkdir()) {
			new Exception("Nao foi possível criar o diretorio: '" + wssicap + "' ");
		}
		wssicap += (File.separator + new Date().toStringDate2());
		File diretorioWssicapData = new File(wssicap);
		if (!diretorioWssicapData.exists() && !diretorioWssicapData.mkdir()) {
			new Exception("Nao foi possível criar o diretorio: '" + wssicap + "' ");
		}
		return wssicap += (File.separator);
	}

	public DescargaThread(int numeroLock, EntityManager em) {
		this.numeroLock = numeroLock;
		this.em= em;
	}

	/**
	 * A lock outside 90..100 only prints a message, and download mode off skips the pass, but in
	 * every case the finally block still releases the EntityManager.
	 */
	public void run() {
		this.running = true;
		try {

		if ((this.numeroLock >= 90) && (this.numeroLock <= 100)) {
			if (SicapFactory.isModoDescarga()) {
				// Detaches anything left in the persistence context, so executaFila starts from an
				// empty context.
				em.clear();
				executaFila();
			}
			System.out.println(getName() + " Terminou stoping...");
		}
		else {
			System.out.println("thread(" + getName()
					+ ") desligado...lock  invalido. \nUse de 90 a 100...");
		}

		
		}
		finally {
		// Clear and close are guarded separately so a failure in clear does not prevent close;
		// each failure is only logged under this lock.
		try {
			em.clear();
		}
		catch (Exception e) {
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), "falha ao tentar clear" + e.getMessage());
		}

		try {
			em.close();
		}
		catch (Exception e) {
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), "falha ao tentar close" + e.getMessage());
		}
		
		em = null;

		// Reset last, so isRunning turns false only after the EntityManager is released.
		this.running = false;
		}
	}

	/**
	 * Holds one modoBusca permit while the controller looks up the entry for this lock, so threads
	 * sharing the semaphore take turns. The finally block returns the permit even when busca
	 * throws.
	 */
	private AdmFilaRecebimento buscar(int numeroLock) throws InterruptedException {
		GestorFilaThread.modoBusca.acquire();
		try {
			AdmFilaRecebimentoController controller = new AdmFilaRecebimentoController();
			return controller.busca(numeroLock);
		}
		finally {
			GestorFilaThread.modoBusca.release();
		}
	}

	/**
	 * Used before reloading an existing active remessa: under a modoDrop permit it zeroes the
	 * signatures for the remessa key first, then has RemessaContabil zero its data. SQLException
	 * is rethrown unchanged and the permit is always released.
	 */
	private void limpaRemessaAssinatura(InfoRemessa remessa, int numeroLock) throws SQLException, InterruptedException {
		GestorFilaThread.modoDrop.acquire();
		try {
			InfoRemessaRepository.zerarAssinaturas(remessa.getChave());

			RemessaContabil remessaContabil = new RemessaContabil();

			// aqui vai zerar todos os dados( situações)
			remessaContabil.zerarDados(remessa, numeroLock);

		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			GestorFilaThread.modoDrop.release();
		}

	}

	/**
	 * Error-path cleanup after a failed load; unlike limpaRemessaAssinatura it does not zero
	 * signatures.
	 */
	private void limpaRemessa(InfoRemessa remessa, int numeroLock) throws InterruptedException {
		GestorFilaThread.modoDrop.acquire();
		try {
			RemessaContabil remessaContabil = new RemessaContabil();
			// A null key is resolved by looking the remessa up by its fields and status. A null
			// remessa or result is only logged, by zerarDados or before it is called.
			if (remessa != null && remessa.getChave() == null) {
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Chave nula,buscando chave da remessa ...");
				remessa = remessaContabil.controllerRemessa.busca(remessa, remessa.isStatus());
				if (remessa != null) {
					Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Chave detectada:" + remessa.getChave());
				}
				else {
					Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " remessa nao encontrada para limpeza.");
				}

			}
			// aqui vai zerar todos os dados( situações)
			remessaContabil.zerarDados(remessa, numeroLock);

		}
		catch (Exception e) {
			// Precise rethrow: since e is effectively final, only the checked exceptions of the
			// try body need declaring.
			throw e;
		}
		finally {
			GestorFilaThread.modoDrop.release();
		}

	}

	/**
	 * Performs one pass: fetch the entry for this lock, choose between a common load and a
	 * retransmission, and clear stored data when needed. It then collects errors into
	 * RemessaContabil, and on any error cancels the entry and, outside PORREMESSA, clears the
	 * partial data.
	 */
	public void executaFila() {

		// True when the authentication type is "Reenvio" (case-insensitive) or reinsertion mode is
		// on.
		boolean retransmissao = false;
		Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Verificando Fila  ... (" + getMemoria() + ")");
		AdmFilaRecebimento resultado = null;
		AdmFilaRecebimentoController controller = new AdmFilaRecebimentoController();
		InfoRemessaController infoRemessaController = new InfoRemessaController();

		try {
			resultado = buscar(numeroLock);
		}
		catch (InterruptedException e2) {
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Falha ao buscar remessa na fila-> " + e2.getMessage());
			e2.printStackTrace();
			resultado = null;
		}

		// Without a unit or an id nothing is processed and the method only drops its locals.
		if ((resultado != null) && (resultado.getUnidadeGestora() != null) && (resultado.getId() != null)) {

			Cronometro cron = new Cronometro();
			cron.start();

			// With no authentication the entry gets status 10 and the pass ends before any error
			// handling or timing log.
			if (resultado.autenticacao == null) {
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
						" *Não foi possivel obter a chaveAutenticacao da remessa que esta nesta fila idFila:" + resultado.getId() + ". Descarga Parada!");
				controller.processa(resultado, 10);
				return;
			}

			RemessaContabil remessaContabil = new RemessaContabil();
			// In retransmission RemessaContabil is preloaded with the stored remessa for the same
			// unit, bimestre and exercise, so cancela and limpaRemessa below have a remessa to
			// work on even if loading fails early.
			if ((resultado.autenticacao.getTipo().equalsIgnoreCase("Reenvio")) || (SicapFactory.isModoReInsercao())) {
				retransmissao = true;
				InfoRemessa inforemessa = infoRemessaController
						.busca(new InfoRemessa(resultado.getUnidadeGestora().getId(), resultado.getBimestre(), resultado.getExercicio()));
				remessaContabil.setRemessa(inforemessa);
			}

			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " *---------------------------------------------------------------------------");
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
					" <*>  Processando: " + resultado.getUnidadeGestora().getId() + "/" + resultado.getBimestre() + " Fila: " + resultado.getId()
					+ " Retransmissao:" + retransmissao);
			InfoRemessaController controllerRemessa = new InfoRemessaController();

			InfoRemessa remessaDbAtiva = null;
			try {

				// The branch depends on whether an active remessa already exists for this unit and
				// period.
				if (infoRemessaController.existe(resultado.getUnidadeGestora().getId(), resultado.getBimestre(), resultado.getExercicio(), true)) {

					remessaDbAtiva = controllerRemessa.busca(
							new InfoRemessa(resultado.getUnidadeGestora().getId(), resultado.getBimestre(), resultado.getExercicio(), true), true);

					// An active remessa that cannot be reset is refused: no authentication gives
					// status 10, a null or empty key gives status 11.
					if (remessaDbAtiva.getAdmAutenticacao() == null) {
						controller.processa(resultado, 10);
						Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
								this.getName() + " nao foi possivel obter a chave de autenticacao da remessa ativa! proc impedido (10)");
						return;
					}

					if ((remessaDbAtiva.getChave() == null) || (remessaDbAtiva.getChave().isEmpty())) {
						controller.processa(resultado, 11);
						Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
								this.getName() + " Chave da remessa esta limpa! impossivel limpar...proc impedido (11)");
						return;
					}

					Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
							" Remessa em Banco Encontrada..Tipo:(" + remessaDbAtiva.getAdmAutenticacao().getTipo() + ")");

					// executa do processamento da remessa, inclusive limpa e
					// transmite para outros metodos dependendo do tipo desta
					if (retransmissao) {
						// Both paths that end in processaDescarga clear the active remessa first.
						// A common submission must pass the signature check before clearing; if it
						// fails, status 4 is already set and nothing else happens.
						processaRetransmissao(remessaDbAtiva, controller, resultado, retransmissao, remessaContabil, infoRemessaController);
					}
					else if (validaQuantidadeAssinaturas(controller, resultado, remessaDbAtiva, retransmissao)) {
						Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Envio Comum com limpeza...");
						Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando...");
						limpaRemessaAssinatura(remessaDbAtiva, numeroLock);
						processaDescarga(controller, infoRemessaController, resultado, remessaContabil);
					}
				}
				else {
					// With no active remessa, a retransmission needs an inactive one to start
					// from; if none is found the entry gets status 7.
					if (retransmissao) {

						InfoRemessa remessaDbInativa = controllerRemessa.busca(
								new InfoRemessa(resultado.getUnidadeGestora().getId(), resultado.getBimestre(), resultado.getExercicio(), false), false);

						if (remessaDbInativa != null) {
							Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
									" Remessa inativa encontrada, sem remessa ativa no periodo. Descarga sem zerar dados...");
							processaRetransmissao(remessaDbInativa, controller, resultado, retransmissao, remessaContabil, infoRemessaController);
						}
						else {
							Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
									" Remessa de envio não identificada para reenvio, atribuindo fila com erro 7");
							controller.processa(resultado, 7);
						}
					}
					else {
						Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Remessa Nova. Descarga sem zerar dados...");
						Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Envio Comum sem limpeza...");
						processaDescarga(controller, infoRemessaController, resultado, remessaContabil);

						// Turning collected errors into an exception routes a new remessa through
						// the generic catch, which adds one more message, so the error path below
						// cancels the entry and clears the partial data.
						if (remessaContabil.getErros().size() > 0) {
							throw new ApplicationException("Descarga teve erros no processamento, iniciando limpeza");
						}
					}
				}

			}
			catch (ValidationException e) {
				// Only the PORREMESSA mode begins a transaction in processaDescarga, so the
				// rollback is guarded by isActive.
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
				// A ValidationException carries a list of messages; all are merged into the
				// collected errors.
				for (Mensagem m : e.lista)
					remessaContabil.getErros().add(m);
			}
			catch (Exception e) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
				e.printStackTrace();
				remessaContabil.getErros().add(new Mensagem("Descarga", Mensagem.ERRO, e.getMessage()));
			}

			// Every error is written both to the queue log and to the logErrors stream for this
			// lock.
			for (Mensagem m : remessaContabil.getErros()) {
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), "ERROR|(" + m.getTipo() + ")|" + m.getArquivo() + "/" + m.getConteudo());
				Geral.salvarLogFila("logErrors", String.valueOf(numeroLock), "ERROR|(" + m.getTipo() + ")|" + m.getArquivo() + "/" + m.getConteudo());
			}
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Qtd Erros: " + remessaContabil.getErros().size());
			// Any collected error cancels the entry with the remessa RemessaContabil knows.
			// Clearing with limpaRemessa runs only outside the PORREMESSA mode, where the load
			// runs in one transaction that is rolled back on exceptions.
			if (remessaContabil.getErros().size() > 0) {
				controller.cancela(resultado, remessaContabil.getRemessa());
				if (!SicapFactory.getModoTransaction().equals(SicapFactory.ModoTransaction.PORREMESSA)) {
					try {
						Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " ERRO IDENTIFICADO->Iniciando limpeza da remessa...");
						this.limpaRemessa(remessaContabil.getRemessa(), numeroLock);
					}
					catch (InterruptedException e) {
						Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
								" Falha ao tentar limpar a remessa apos outro erro no processamento!" + e.getMessage());
						e.printStackTrace();
					}
				}
			}
			// Timing is logged only for entries that passed the initial checks.
			cron.stop();
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Tempo de processamento: " + cron.toString());
			
			// remove da memória
			remessaContabil = null;
			controllerRemessa = null;
			remessaDbAtiva = null;
		}

		infoRemessaController = null;
		controller = null;
		resultado = null;

	}

	/**
	 * When the stored remessa is a "Reenvio" or download mode is on, the signature check gates
	 * clearing; otherwise no clearing happens. Either way, previous envio remessas for the
	 * authentication are inactivated before loading, and if that fails the entry gets status 6 and
	 * nothing is loaded.
	 */
	private void processaRetransmissao(InfoRemessa remessaDB, AdmFilaRecebimentoController controller, AdmFilaRecebimento resultado, boolean retransmissao,
			RemessaContabil remessaContabil, InfoRemessaController infoRemessaController) throws SQLException, ApplicationException, ValidationException, InterruptedException {
		if ((remessaDB.getAdmAutenticacao().getTipo().equalsIgnoreCase("Reenvio")) || SicapFactory.isModoDescarga()) {

			if (validaQuantidadeAssinaturas(controller, resultado, remessaDB, retransmissao)) {

				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Remessa em banco atualmente é Reenvio, limpando remessa...");
				limpaRemessaAssinatura(remessaDB, numeroLock);

				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Modo de Retransmissao, Atribuindo as remessas do tipo envio com status 0.");
				if (infoRemessaController.inativarRemessasDeEnvio(resultado.autenticacao)) {
					processaDescarga(controller, infoRemessaController, resultado, remessaContabil);
				}
				else {
					Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Falha ao inativar remessas anteriores, atribuindo fila com erro 6");
					controller.processa(resultado, 6);
				}

			}

		}
		else {
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Modo de Retransmissao, Atribuindo as remessas do tipo envio com status 0.");
			if (infoRemessaController.inativarRemessasDeEnvio(resultado.autenticacao)) {
				processaDescarga(controller, infoRemessaController, resultado, remessaContabil);
			}
			else {
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Falha ao inativar remessas anteriores, atribuindo fila com erro 6");
				controller.processa(resultado, 6);
			}
		}
	}

	/**
	 * Counts the signatures stored for the remessa key. More than two blocks the load with status
	 * 4 unless reinsertion mode is on. For example, 3 signatures gives status 4 and false, while 2
	 * signatures gives true.
	 */
	private boolean validaQuantidadeAssinaturas(AdmFilaRecebimentoController controller, AdmFilaRecebimento resultado, InfoRemessa remessa,
			boolean retransmissao) throws SQLException {
		int assinaturas = 0;
		assinaturas = InfoRemessaRepository.getAssinaturas(remessa.getChave());
		Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Quantidade de assinaturas encontradas: " + assinaturas);
		if ((assinaturas > 2) && (!SicapFactory.isModoReInsercao())) {
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " remessa fechada por ter 3 assinaturas, descarga impedida...");
			controller.processa(resultado, 4);
			return false;
		}
		return true;

	}

	/**
	 * Fetches the archive, builds the paths, unpacks and verifies it, then saves relational data
	 * and the data for the remessa number. Failures before saving set a status (15, 8, 12 or 13)
	 * and return without throwing, so executaFila records no error for them. Exceptions from the
	 * save steps propagate to executaFila.
	 */
	private void processaDescarga(AdmFilaRecebimentoController controller, InfoRemessaController infoRemessaController, AdmFilaRecebimento resultado,
			RemessaContabil remessaContabil) throws ValidationException, ApplicationException {
		try {
			// Both catches do the same thing: log and set status 15 with the message.
			obterArquivoCastor(resultado);
		}
		catch (FileNotFoundException | br.gov.to.tce.castor.application.ApplicationException e) {
			String erroStatus = " (Throwable) Erro ao obter arquivo do Castor! =>>>> " + e.getMessage();
			Geral.salvarLogFila("logFila", String.valueOf(8), erroStatus);
			controller.processa(resultado, 15, erroStatus);
			e.printStackTrace();
			return;
		}
		catch (Exception e) {
			String erroStatus = " (Throwable) Erro ao obter arquivo do Castor! =>>>> " + e.getMessage();
			Geral.salvarLogFila("logFila", String.valueOf(8), erroStatus);
			controller.processa(resultado, 15, erroStatus);
			e.printStackTrace();
			return;
		}

		String arquivo = "";
		String arquivoDestino = "";

		try {
			// For unit "123" and queue file "r.zip" the archive is <pasta>/123/r.zip and the
			// target is <pasta>/123/envio/temp.xml. Stripping "temp.xml" later gives the folder
			// the XML files are read from.
			arquivo = this.getLocalPastaXML() + resultado.getUnidadeGestora().getId() + barra + resultado.getArquivo();
			arquivoDestino = this.getLocalPastaXML() + resultado.getUnidadeGestora().getId() + barra + "envio" + barra + "temp.xml";
			if (SicapFactory.modo().equals(SicapFactory.ModoAplicacao.DESCARGADEV)) {
				arquivoDestino = this.getLocalPastaXML() + resultado.getUnidadeGestora().getId() + barra + "descargaTeste" + barra + "temp.xml";
			}
		}
		catch (Exception e3) {
			Geral.salvarLogFila("logFila", String.valueOf(8), " (Throwable) Erro ao obter local para descarga! =>>>> " + e3.getMessage());
			controller.processa(resultado, 8);
			e3.printStackTrace();
			return;
		}

		try {
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Descompactando a remessa...");

			Envio.descompactar(arquivo, arquivoDestino);
			// confere se o XML descompactado corresponde à remessa da fila
			try {
				// Reads the remessa info from the unpacked folder and compares bimestre, exercise
				// and unit id with the queue entry: a mismatch gives status 12, and any failure
				// while reading gives status 13.
				InfoRemessa remessaXml = new InfoRemessaController().getInfoRemessaXML(remessaContabil, arquivoDestino.replace("temp.xml", ""));
				if ((resultado.getBimestre() != remessaXml.getBimestre()) || (resultado.getExercicio() != remessaXml.getExercicio())
						|| !resultado.getUnidadeGestora().getId().equals(remessaXml.getIdUnidadeGestora())) {
					Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
							"Remessa da chave não é a mesma do XML! Descarga Abortada! " + resultado.getBimestre() + "/" + resultado.getExercicio()
							+ " - " + resultado.getUnidadeGestora().getId() + " ChaveAutenticacao:" + resultado.getChaveAutenticacao() + ".");
					controller.processa(resultado, 12);
					return;
				}
			}
			catch (Exception e) {
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock),
						"Não foi possivel determinar se o xml da remessa corresponde com a da chave/Fila!!! " + resultado.getBimestre() + "/"
						+ resultado.getExercicio() + " - " + resultado.getUnidadeGestora().getId() + " ChaveAutenticacao:" + resultado.getChaveAutenticacao()
						+ ".");
				controller.processa(resultado, 13);
				return;
			}

		}
		catch (Throwable e1) {
			try {
				Geral.salvarLogFila("logFila", String.valueOf(8), " (Throwable) Erro ao descompactar remessa! =>>>> " + e1.getMessage());
				controller.processa(resultado, 8);
				e1.printStackTrace();
				return;

			}
			catch (Exception e2) {
				Geral.salvarLogFila("logFila", String.valueOf(8), " (Exception) Erro ao descompactar remessa! =>>>> " + e1.getMessage());
				e2.printStackTrace();
				return;
			}

		}

		// In PORREMESSA the whole load runs in one transaction, begun here and committed after the
		// routing below.
		if (SicapFactory.getModoTransaction().equals(SicapFactory.ModoTransaction.PORREMESSA)) {
			em.getTransaction().begin();
		}
		Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " IN* salvarRelacionais = " + getMemoria());
		// Fresh Swing label and progress bars are passed only because the save methods take
		// progress components; nothing here shows them.
		remessaContabil.salvarRelacionais(arquivoDestino.replace("temp.xml", ""), resultado.getUnidadeGestora().getId(),
				resultado.getUnidadeGestora().getNome(), resultado.getUnidadeGestora().getIdDivisao(), new JLabel(), resultado.getBimestre(),
				new JProgressBar(), new JProgressBar());
		Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " FI* salvarRelacionais = " + getMemoria());

		// Routing by remessa number: 0 loads the budget, 1..12 the monthly data and publications,
		// 13 the ordenador and 14 the consolidado; any other number gets status 9.
		if (resultado.getBimestre() == 0) {
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " IN* salvarOrcamento = " + getMemoria());
			remessaContabil.salvarOrcamento(arquivoDestino.replace("temp.xml", ""), resultado.getUnidadeGestora().getId(),
					resultado.getUnidadeGestora().getNome(), resultado.getUnidadeGestora().getIdDivisao(), new JProgressBar(), new JLabel());
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " FI* salvarOrcamento = " + getMemoria());
		}
		else if (resultado.getBimestre() > 0 && resultado.getBimestre() <= 12) {
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " IN* salvarBimestral  = " + getMemoria());
			remessaContabil.salvarBimestral(arquivoDestino.replace("temp.xml", ""), resultado.getUnidadeGestora().getId(),
					resultado.getUnidadeGestora().getNome(), resultado.getUnidadeGestora().getIdDivisao(), new JProgressBar(), new JLabel());
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " FI* salvarBimestral = " + getMemoria());

			// Publications are linked to the remessa RemessaContabil loaded, or else to the active
			// stored remessa for the same period.
			InfoRemessa remessa = remessaContabil.getRemessa();
			if (remessa == null) {
				remessa = infoRemessaController.busca(new InfoRemessa(resultado.getUnidadeGestora().getId(), resultado.getBimestre(),
						resultado.getExercicio(), true));
			}

			PublicacaoController controllerPublicacao = new PublicacaoController();
			Publicacao publica;
			String caminho = arquivoDestino.replace("temp.xml", "");

			// Each of the three publication files is optional and is skipped in reinsertion mode.
			// An entry whose local is null is ignored with a log line, and a local matching
			// "Diário Oficial" case-insensitively is rewritten to that exact spelling.
			File publicacao = new File(caminho + "publicacaorreo.xml");
			if (publicacao.exists() && !SicapFactory.isModoReInsercao()) {
				Publicacao rreo = new PublicacaoRREO();
				rreo = rreo.lerXML(caminho + "publicacaorreo.xml");

				publica = new Publicacao(rreo, remessa);
				if (publica.getLocal() != null) {
					if (publica.getLocal().equalsIgnoreCase("Diário Oficial")) {
						publica.setLocal("Diário Oficial");
					}
					controllerPublicacao.incluir(publica);
				}
				else {
					Geral.salvarLogFila("logFila", String.valueOf(numeroLock), "publicacaorreo.xml Invalido enviado, ignorando arquivo...");
				}
			}

			publicacao = new File(caminho + "publicacaorgf.xml");
			if (publicacao.exists() && !SicapFactory.isModoReInsercao()) {
				Publicacao rreo = new PublicacaoRGF();
				rreo = rreo.lerXML(caminho + "publicacaorgf.xml");

				publica = new Publicacao(rreo, remessa);
				if (publica.getLocal() != null) {
					if (publica.getLocal().equalsIgnoreCase("Diário Oficial")) {
						publica.setLocal("Diário Oficial");
					}
					controllerPublicacao.incluir(publica);
				}
				else {
					Geral.salvarLogFila("logFila", String.valueOf(numeroLock), "publicacaorgf.xml Invalido enviado, ignorando arquivo...");
				}
			}

			publicacao = new File(caminho + "audienciapublica.xml");
			if (publicacao.exists() && !SicapFactory.isModoReInsercao()) {
				Publicacao rreo = new AudienciaPublica();
				rreo = rreo.lerXML(caminho + "audienciapublica.xml");
				// The audience file gets its tipo set explicitly before being wrapped as a
				// Publicacao.
				rreo.setTipo("audienciapublica");

				publica = new Publicacao(rreo, remessa);
				if (publica.getLocal() != null) {
					if (publica.getLocal().equalsIgnoreCase("Diário Oficial")) {
						publica.setLocal("Diário Oficial");
					}
					controllerPublicacao.incluir(publica);
				}
				else {
					Geral.salvarLogFila("logFila", String.valueOf(numeroLock), "AudienciaPublica.xml Invalido enviado, ignorando arquivo...");
				}
			}
			remessa = null;

		}
		else {
			if (resultado.getBimestre() == 13) {
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " IN* salvarBimestralOrdenador  = " + getMemoria());
				remessaContabil.salvarBimestralOrdenador(arquivoDestino.replace("temp.xml", ""), resultado.getUnidadeGestora().getId(),
						resultado.getUnidadeGestora().getNome(), resultado.getUnidadeGestora().getIdDivisao(), new JProgressBar(), new JLabel());
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " FI* salvarBimestralOrdenador  = " + getMemoria());
			}
			if (resultado.getBimestre() == 14) {
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " IN* salvarBimestralConsolidado  = " + getMemoria());
				remessaContabil.salvarBimestralConsolidado(arquivoDestino.replace("temp.xml", ""), resultado.getUnidadeGestora().getId(),
						resultado.getUnidadeGestora().getNome(), resultado.getUnidadeGestora().getIdDivisao(), new JProgressBar(), new JLabel());
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " FI* salvarBimestralConsolidado  = " + getMemoria());
			}
			if ((resultado.getBimestre() >= 15) || (resultado.getBimestre() < 0)) {
				controller.processa(resultado, 9);
				return;
			}
		}
		
		if (SicapFactory.getModoTransaction().equals(SicapFactory.ModoTransaction.PORREMESSA)) {
			em.getTransaction().commit();
		}

		// Reached only when no earlier step returned or threw; hands the entry and the loaded
		// remessa to processa.
		controller.processa(resultado, remessaContabil.getRemessa());
		
		
		// remove da memória
		remessaContabil = null;

	}

	/**
	 * Obter o arquivo do Castor
	 * 
	 * @param admFilaRecebimento
	 * @throws FileNotFoundException
	 * @throws br.gov.to.tce.castor.application.ApplicationException
	 * @throws Exception
	 */
	private void obterArquivoCastor(AdmFilaRecebimento admFilaRecebimento) throws Exception, FileNotFoundException, br.gov.to.tce.castor.application.ApplicationException {

		// Without a hash, or when Castor returns no object or file name, nothing is written and
		// processaDescarga works with whatever file is already at the queue path.
		if (admFilaRecebimento.getHashCastor() == null || admFilaRecebimento.getHashCastor().trim().equals("")) {
			return;
		}

		CastorController castorController = new CastorController();
		ObjetoCastor objetoCastor = null;
		objetoCastor = castorController.carregar(admFilaRecebimento.getHashCastor());

		if (objetoCastor == null || objetoCastor.getNomeArquivo() == null || objetoCastor.getNomeArquivo().trim().equals("")) {
			return;
		}

		// Renomear arquivo existente
		FileOutputStream fileOuputStream;
		String nomeArquivoRenomeado = null;
		// An existing file with the same name is first renamed with a date-and-hour prefix. That
		// copy is deleted only after the new bytes are written and the new file exists, so a
		// failed write leaves it in place.
		File file = new File(this.getLocalPastaXML() + admFilaRecebimento.getUnidadeGestora().getId() + this.barra + objetoCastor.getNomeArquivo());
		if (file.exists()) {
			nomeArquivoRenomeado = this.getLocalPastaXML() + admFilaRecebimento.getUnidadeGestora().getId() + this.barra + new Date().toStringDateAndHour2()
					+ "_" + objetoCastor.getNomeArquivo();
			file.renameTo(new File(nomeArquivoRenomeado));
			file = null;
		}

		// Creates only the unit folder; its parent date folder is already created by
		// getLocalPastaXML.
		if (!this.criarDiretorio(this.getLocalPastaXML() + admFilaRecebimento.getUnidadeGestora().getId())) {
			throw new Exception("Não foi possível criar o diretorio: " + this.getLocalPastaXML() + admFilaRecebimento.getUnidadeGestora().getId());
		}

		fileOuputStream = new FileOutputStream(
				this.getLocalPastaXML() + admFilaRecebimento.getUnidadeGestora().getId() + this.barra + objetoCastor.getNomeArquivo());

		fileOuputStream.write(objetoCastor.getBytes());
		fileOuputStream.close();

		// Deleta o arquivo renomeado, se existir
		file = new File(this.getLocalPastaXML() + admFilaRecebimento.getUnidadeGestora().getId() + this.barra + objetoCastor.getNomeArquivo());
		if (file.exists() && (nomeArquivoRenomeado != null)) {
			File arquivoRenomeado = new File(nomeArquivoRenomeado);
			arquivoRenomeado.delete();
			file = null;
			arquivoRenomeado = null;
		}
	}

	/**
	 * Returns true when the path already exists or a single-level mkdir succeeds, and false when
	 * mkdir fails, for example because the parent is missing.
	 */
	private boolean criarDiretorio(String arquivo) throws Exception {

		File file;
		file = new File(arquivo);
		if (!file.exists()) {
			if (file.mkdir()) {
				return true;
			}
			else {
				return false;
			}
		}
		return true;
	}

	public boolean isRunning() {
		return running;
	}

	public int getNumeroLock() {
		return numeroLock;
	}

	public EntityManager getEm() {
		return em;
	}

	/**
	 * Whole megabytes by integer division: 536870912 bytes / 1048576 gives 512. Logged around each
	 * save step to track heap use.
	 */
	public String getMemoria() {
		long mbDivisor = 1024L * 1024L;
		// Soma do valor de memória atualmente atribuído para o JVM
		long total = Runtime.getRuntime().totalMemory() / mbDivisor;
		// Total de memória livre
		long free = Runtime.getRuntime().freeMemory() / mbDivisor;
		// Memória máxima permitida
		long max = Runtime.getRuntime().maxMemory() / mbDivisor;
		return "MEM Total:" + total + "MB | Free:" + free + "MB | dispMAX:" + max + "MB";

	}

	/**
	 * Argumentos: [dev] [[quantidadeMaxima] tamanhoEmMbs]; sem tamanho, 300 MB por thread, e sem
	 * quantidade, a quantidade segue a memória (os dois construtores de GestorFilaThread).
	 */
	public static void main(String[] args) {
		// For args "dev 4 500": dev is true, n is 2, the size is 500 MB and the quantity is 4.
		// With no args, n is 0 and the single-argument constructor gets 300.
		boolean dev = args.length > 0 && args[0].equalsIgnoreCase("dev");
		SicapFactory.modo(dev ? SicapFactory.ModoAplicacao.DESCARGADEV : SicapFactory.ModoAplicacao.DESCARGAPROD);
		int n = args.length - (dev ? 1 : 0), tamanhoEmMbs = n > 0 ? Integer.parseInt(args[args.length - 1]) : 300;
		(n > 1 ? new GestorFilaThread(Integer.parseInt(args[args.length - 2]), tamanhoEmMbs) : new GestorFilaThread(tamanhoEmMbs)).start();
	}

}
