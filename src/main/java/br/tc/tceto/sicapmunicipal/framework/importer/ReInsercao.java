/*
 * Re-runs the import of InfoRemessa records that are already stored, as a standalone thread. main
 * sets production-import mode and per-batch transactions, then run loads the remessas matching a
 * fixed key list, ordered by bimestre, and hands each one to executa. executa logs the remessa's
 * identity and clears its stored data through RemessaContabil under lock 999. It then calls
 * processaDescarga to unzip the stored file, check it against the record and save its contents by
 * bimestre kind, and finally moves the queue entry to status 2. Errors are collected in the
 * RemessaContabil and written to two logs, and the EntityManager is cleared and closed once every
 * remessa has been handled.
 */
package br.tc.tceto.sicapmunicipal.framework.importer;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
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
import java.sql.SQLException;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ReInsercao extends Thread
{
	private String barra = System.getProperty("file.separator");
	/**
	 * Base folder for the stored zip, built with the platform separator, for example /var/wssicap/
	 * on Unix. processaDescarga replaces it with a fixed drive path when the separator is a
	 * backslash.
	 */
	private String localPastaXML = barra+"var"+barra+"wssicap"+barra;
	private EntityManager em;
	/**
	 * Fixed lock number for this process, used as the log tag in run and passed to zerarDados. It
	 * lies outside the 90–100 range that GestorFilaThread assigns to DescargaThread instances.
	 */
	private int numeroLock=999;
	
	//Auxiliares para facilitar calculos de hora da fila e anotacao dos LOGs.
	static final int MILLI_TO_HOUR = 1000 * 60 * 60; 
    /**
     * Divisor that turns elapsed milliseconds into minutes in executa's timing log: 60,000.
     */
    static final int MILLI_TO_MIMUTES = 1000 * 60;
	/**
	 * Keeps the given EntityManager for rollback, commit, clear and close. The thread name is
	 * fixed at construction and always reads ReInsercao999.
	 */
	public ReInsercao(EntityManager entityManager)
	{
		this.em = entityManager;
		setName("ReInsercao"+numeroLock);
	}
		
	/**
	 * Hands the clearing of the remessa's previously stored data to RemessaContabil, tagged with
	 * this object's lock number. executa calls it before processaDescarga, so the data is written
	 * again on an emptied base.
	 */
	private void limpaRemessa(InfoRemessa remessa, RemessaContabil remessaContabil)
	{
		remessaContabil.zerarDados(remessa, numeroLock);
	}

	/**
	 * Zips the contents of the given folder into remessas.zip inside it. The path is joined with a
	 * literal backslash whatever the platform.
	 */
	public static void trocarXML(String pasta)
	{
		Envio.compactar(pasta+"\\remessas.zip", pasta,-1);
		
	}
	
	/**
	 * Mode and transaction strategy are static settings on SicapFactory and are set before the
	 * EntityManager is obtained. With PORLOTE, processaDescarga neither begins nor commits a
	 * transaction.
	 */
	public static void main(String[] args)
	{
		SicapFactory.modo(SicapFactory.ModoAplicacao.DESCARGAPROD);
		SicapFactory.setModoTransaction(SicapFactory.ModoTransaction.PORLOTE);
		ReInsercao ri = new ReInsercao(new SicapFactory().getEntityManager());
		ri.start();
	}
	
	public void run()
	{
		InfoRemessaController controllerIr = new InfoRemessaController();
		// Selects only the remessas whose key is in the fixed list. The order by bimestre means
		// bimestre 0 is reprocessed before bimestres 1 to 14.
		List<InfoRemessa> lista = controllerIr.lista("select i from InfoRemessa i "
				+ " where i.chave in ('4e3943b3980d2452ebb44796ec5731ca', 'dafda4b646e6856160f1c42d0c75bbb0') order by i.bimestre");
		
		// Remessas are handled one after another on this same thread. Failures inside executa's
		// processing block are caught and logged there, so they do not end the loop.
		for (InfoRemessa ir : lista)
		{
			executa(ir);	
		}
		// clear and close sit in separate try blocks, so a failure to clear still lets the manager
		// be closed. Each failure is only logged.
		try
		{
			em.clear();
			
		}
		catch (Exception e)
		{
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), "falha ao tentar clear" + e.getMessage());
		}
		
		try
		{
			em.close();			
		}
		catch (Exception e)
		{
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), "falha ao tentar close" + e.getMessage());
		}
		
		// Dropping the reference after closing leaves this object with no EntityManager.
		em = null;
	}
	
	public void executa(InfoRemessa remessa)
	{
		// Sets a global re-insertion flag on SicapFactory before anything else. Nothing in this
		// class resets it.
		SicapFactory.setModoReInsercao(true);
		if(remessa==null) 
		{
			Geral.salvarLogFila("logFila", "Remessa nula, parando processamento.");
			return;
		}	
		AdmFilaRecebimentoController controller = new AdmFilaRecebimentoController();
		Geral.salvarLogFila("logFila", " *---------------------------------------------------------------------------");
		Geral.salvarLogFila("logFila", "Iniciando Modo de re-Inserção das informações. assinaturas e InfoRemessa não serao alteradas");
		Geral.salvarLogFila("logFila", "<*>  Processando: " + remessa.getIdUnidadeGestora() + " - " + remessa.getExercicio() + "/" + remessa.getBimestre());
		Geral.salvarLogFila("logFila", "Entidade: " + remessa.getNomeUnidadeGestora());
		// Start time for the elapsed-time log written at the end.
		Date datainicioProcessamento = new Date();
		// Without an authentication record, the remessa is skipped before any stored data is
		// cleared.
		if (remessa.getAdmAutenticacao() == null)
		{
			Geral.salvarLogFila("logFila", " *Não foi possivel obter a chaveAutenticacao da remessa que esta nesta fila idFila:" + remessa.getAdmFilaRecebimento().getId() + ". Descarga Parada!");
			return;
		}
		Geral.salvarLogFila("logFila", " Chave IR: " + remessa.getChave());
		Geral.salvarLogFila("logFila", " Chave Au: " + remessa.getAdmAutenticacao().getChave() + " gerada por :" + remessa.getAdmAutenticacao().getCpf());
		Geral.salvarLogFila("logFila", " Fila ID: " + remessa.getAdmFilaRecebimento().getId() + " status:" + remessa.getAdmFilaRecebimento().getStatus());
		try
		{
			// Only reports the signature count; a SQLException here is logged and processing
			// continues.
			Geral.salvarLogFila("logFila", " Qtd Assinaturas: " + InfoRemessaRepository.getAssinaturas(remessa.getChave()));
		}
		catch (SQLException e1)
		{
			Geral.salvarLogFila("logFila", " Não foi possivel obter as assinaturas." + e1.getMessage());			
		}
		// Descarga
		InfoRemessaController infoRemessaController = new InfoRemessaController();
		RemessaContabil remessaContabil = new RemessaContabil();
		// The steps run in order: the remessa is attached to RemessaContabil, its stored data is
		// cleared, the zip is re-read and saved, and the queue entry moves to status 2 unless it
		// already has that status.
		try
		{
			//1-Criar corpo de esqueleto da remessa.
			remessaContabil.setRemessa(remessa);
			//2-Limpar elementos
			limpaRemessa(remessa, remessaContabil);
			//3-Processar seus dados.
			processaDescarga(controller, infoRemessaController, remessa, remessaContabil);
			//4-Mudar status para 2.
			if(remessa.getAdmFilaRecebimento().getStatus()!=2)
				controller.processa(remessa.getAdmFilaRecebimento(), 2);	
		}
		catch (Exception e)
		{
			// Any exception from the steps above ends up here, which skips the status change. An
			// open transaction on this thread's EntityManager is rolled back, and the message
			// joins the error list.
			if(em.getTransaction().isActive())
			{
				em.getTransaction().rollback();
			}
			Geral.salvarLogFila("logFila", " ERRO IDENTIFICADO!!");
			e.printStackTrace();
			remessaContabil.getErros().add(new Mensagem("Descarga", Mensagem.ERRO, e.getMessage()));
		}
		// Each error is written both to the general queue log and to a separate error log.
		Geral.salvarLogFila("logFila", " Qtd Erros: " + remessaContabil.getErros().size());
		for (Mensagem m : remessaContabil.getErros())
		{
			Geral.salvarLogFila("logFila", "ERROR|(" + m.getTipo() + ")|" + m.getArquivo() + "/" + m.getConteudo());
			Geral.salvarLogFila("logErrors", "ERROR|(" + m.getTipo() + ")|" + m.getArquivo() + "/" + m.getConteudo());
		}
		// Elapsed time is kept as a double so the minutes keep their fraction: 90,000 ms is logged
		// as 1.5 minutes.
		double tempoDecorrido = new Date().getTime() - datainicioProcessamento.getTime();
		Geral.salvarLogFila("logFila", " Tempo de processamento: " + (tempoDecorrido / MILLI_TO_MIMUTES) + " minutos (" + (tempoDecorrido) + " totalTime Long) ");
		// Desonerar a nivel do heap.
		remessa = null;
		remessaContabil = null;
		infoRemessaController = null;
		controller = null;		
	}
	
	
	private void obterArquivoCastor(AdmFilaRecebimento admFilaRecebimento) throws Exception
	{
		if (admFilaRecebimento.getHashCastor() != null && !admFilaRecebimento.getHashCastor().trim().equals(""))
		{
			return;
		}
	}
	
	
	/**
	 * Unzips the stored remessa and confirms its XML has the same bimestre, exercicio and unidade
	 * gestora as the record. It then saves the relational data and the part that matches the
	 * bimestre: 0 via salvarOrcamento, 1–12 via salvarBimestral plus publications, 13 via
	 * salvarBimestralOrdenador and 14 via salvarBimestralConsolidado. A mismatch returns without
	 * saving anything. Any other failure while unpacking or checking is rethrown as a
	 * RuntimeException for executa to handle.
	 */
	private void processaDescarga(AdmFilaRecebimentoController controller, InfoRemessaController infoRemessaController
			, InfoRemessa remessaReInsercao, RemessaContabil remessaContabil) 
		throws ValidationException, ApplicationException
	{
		// On a backslash-separator system the base folder switches to a fixed local path;
		// elsewhere the /var/wssicap/ default is kept.
		if (barra.equals("\\"))
		{
			localPastaXML = "D:\\SicapJar" + barra;
		}
		String arquivo=localPastaXML+"temp.zip";

		// By default the zip is unpacked into an envio subfolder. In DESCARGADEV mode the target
		// becomes a temp.xml path under the unidade gestora's descargaTeste folder.
		String arquivoDestino = localPastaXML+"envio"+barra+"temp.zip";
			
			try {
				obterArquivoCastor(remessaReInsercao.getAdmFilaRecebimento());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (SicapFactory.modo().equals(SicapFactory.ModoAplicacao.DESCARGADEV))
			{
				arquivoDestino = localPastaXML+ remessaReInsercao.getIdUnidadeGestora()+barra+"descargaTeste" + barra+"temp.xml";

			}
			try
			{
				Geral.salvarLogFila("logFila", " Descompactando a remessa...");
				Envio.descompactar(arquivo, arquivoDestino);
				try
				{
					// The folder passed is the destination with temp.zip removed, so
					// /var/wssicap/envio/temp.zip becomes /var/wssicap/envio/.
					InfoRemessa remessaXml = new InfoRemessaController().getInfoRemessaXML(remessaContabil, arquivoDestino.replace("temp.zip", ""));
					if (!(remessaReInsercao.getBimestre() == remessaXml.getBimestre()
							&& remessaReInsercao.getExercicio() == remessaXml.getExercicio() 
							&& remessaReInsercao.getIdUnidadeGestora().equals(remessaXml.getIdUnidadeGestora())))
					{
						Geral.salvarLogFila("logFila", "Remessa da chave não é a mesma do XML! Descarga Abortada! " + remessaReInsercao.getBimestre() + "/" + remessaReInsercao.getExercicio() + " - " + remessaReInsercao.getIdUnidadeGestora() + " ChaveAutenticacao:" + remessaReInsercao.getAdmAutenticacao().getChave() + ".");
						return;
					}
				} catch (Exception e) {
					Geral.salvarLogFila("logFila", "Não foi possivel determinar se o xml da remessa corresponde com a da chave/Fila!!! " + remessaReInsercao.getBimestre() + "/" + remessaReInsercao.getExercicio() + " - " + remessaReInsercao.getIdUnidadeGestora() + " ChaveAutenticacao:" + remessaReInsercao.getAdmAutenticacao().getChave() + ".");
					// This wrapped exception is caught again by the outer Throwable handler below,
					// logged as an unpacking error and rethrown as a RuntimeException.
					throw new IllegalStateException("Não foi possivel determinar se o xml da remessa corresponde com a da chave/Fila: " + e.getMessage(), e);
				}
			}
			catch (Throwable e)
			{
				Geral.salvarLogFila("logFila", " Erro ao descompactar remessa! =>>>> " + e.getMessage());
				e.printStackTrace();
				throw new RuntimeException(e.getMessage(), e);
			}
			// Only in PORREMESSA mode does this method begin, and later commit, its own
			// transaction.
			if (SicapFactory.getModoTransaction().equals(SicapFactory.ModoTransaction.PORREMESSA))
			{
				em.getTransaction().begin();
			}
			
			Geral.salvarLogFila("logFila", " IN* salvarRelacionais = " + getMemoria());
			// Every save call gets the folder obtained by stripping both temp.xml and temp.zip
			// from the destination, so the normal target and the DESCARGADEV target each resolve
			// to their folder.
			remessaContabil.salvarRelacionais(
					arquivoDestino.replace("temp.xml", "").replace("temp.zip", "")
					, remessaReInsercao.getIdUnidadeGestora()
					, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getNome()
					, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getIdDivisao()
					, new JLabel()/*jLabelContas*/, remessaReInsercao.getBimestre()
					, new JProgressBar(), new JProgressBar());
			Geral.salvarLogFila("logFila", " FI* salvarRelacionais = " + getMemoria());
			// Descobre qual tipo.
			if (remessaReInsercao.getBimestre() == 0)
			{
				// Bimestre 0 is saved through salvarOrcamento only.
				Geral.salvarLogFila("logFila", " IN* salvarOrcamento = " + getMemoria());
				remessaContabil.salvarOrcamento(
						arquivoDestino.replace("temp.xml", "").replace("temp.zip", "")
						, remessaReInsercao.getIdUnidadeGestora()
						, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getNome()
						, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getIdDivisao()
						, new JProgressBar()/*jProgressBarDownload*/, new JLabel());
				Geral.salvarLogFila("logFila", " FI* salvarOrcamento = " + getMemoria());
			}
			else if (remessaReInsercao.getBimestre() <= 12)
			{
				// Values up to 12, other than 0, take the bimestral path, which also records any
				// publication files found in the folder.
				Geral.salvarLogFila("logFila", " IN* salvarBimestral  = " + getMemoria());
				remessaContabil.salvarBimestral(
						arquivoDestino.replace("temp.xml", "").replace("temp.zip", "")
						, remessaReInsercao.getIdUnidadeGestora()
						, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getNome()
						, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getIdDivisao()
						, new JProgressBar()/*jProgressBarDownload*/, new JLabel());
				Geral.salvarLogFila("logFila", " FI* salvarBimestral = " + getMemoria());
	
				InfoRemessa remessa = remessaContabil.getRemessa();
				PublicacaoController controllerPublicacao = new PublicacaoController();
				// Publicações
				String caminho = arquivoDestino.replace("temp.xml", "").replace("temp.zip", "");
				// Each optional publication file (RREO, RGF, audiência pública) is read only if it
				// exists. It is linked to the remessa held by RemessaContabil and stored through
				// PublicacaoController.
				File publicacao = new File(caminho + "publicacaorreo.xml");
				if (publicacao.exists())
				{
					Publicacao rreo = new PublicacaoRREO();
					rreo = rreo.lerXML(caminho + "publicacaorreo.xml");
					Publicacao publica = new Publicacao(rreo, remessa);
					// Normalises any casing of the local name to the exact spelling Diário
					// Oficial.
					if (publica.getLocal().equalsIgnoreCase("Diário Oficial"))
					{
						publica.setLocal("Diário Oficial");
					}
					controllerPublicacao.incluir(publica);
				}
				publicacao = new File(caminho + "publicacaorgf.xml");
				if (publicacao.exists())
				{
					Publicacao rreo = new PublicacaoRGF();
					rreo = rreo.lerXML(caminho + "publicacaorgf.xml");
					Publicacao publica = new Publicacao(rreo, remessa);
					if (publica.getLocal().equalsIgnoreCase("Diário Oficial"))
					{
						publica.setLocal("Diário Oficial");
					}
					controllerPublicacao.incluir(publica);
				}
				publicacao = new File(caminho + "audienciapublica.xml");
				if (publicacao.exists())
				{
					Publicacao rreo = new AudienciaPublica();
					rreo = rreo.lerXML(caminho + "audienciapublica.xml");
					// Audiência pública entries get their tipo set explicitly before being wrapped
					// in a Publicacao.
					rreo.setTipo("audienciapublica");
					Publicacao publica = new Publicacao(rreo, remessa);
					if (publica.getLocal().equalsIgnoreCase("Diário Oficial"))
					{
						publica.setLocal("Diário Oficial");
					}
					controllerPublicacao.incluir(publica);
				}
				remessa = null;
			}
			else if (remessaReInsercao.getBimestre() == 13)
			{
				Geral.salvarLogFila("logFila", " IN* salvarBimestralOrdenador  = " + getMemoria());
				// Bimestre 13 is saved through the ordenador variant.
				remessaContabil.salvarBimestralOrdenador(
						arquivoDestino.replace("temp.xml", "").replace("temp.zip", "")
						, remessaReInsercao.getIdUnidadeGestora()
						, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getNome()
						, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getIdDivisao()
						, new JProgressBar(), new JLabel());
				Geral.salvarLogFila("logFila", " FI* salvarBimestralOrdenador  = " + getMemoria());
			}
			// This is a separate if, but values up to 13 have already matched above, so only 14
			// reaches it.
			if (remessaReInsercao.getBimestre() == 14)
			{
				Geral.salvarLogFila("logFila", " IN* salvarBimestralConsolidado  = " + getMemoria());
				remessaContabil.salvarBimestralConsolidado(
						arquivoDestino.replace("temp.xml", "").replace("temp.zip", "")
						, remessaReInsercao.getIdUnidadeGestora()
						, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getNome()
						, remessaReInsercao.getAdmFilaRecebimento().getUnidadeGestora().getIdDivisao()
						, new JProgressBar(), new JLabel());
				Geral.salvarLogFila("logFila", " FI* salvarBimestralConsolidado  = " + getMemoria());
			}
			// Confirma a transacao aberta para esta remessa.
			if (SicapFactory.getModoTransaction().equals(SicapFactory.ModoTransaction.PORREMESSA))
			{
				// This commit pairs with the begin above. If a save throws first, executa rolls
				// back the still-open transaction.
				em.getTransaction().commit();
			}
			remessaContabil = null;		
	}

	
	public int getNumeroLock()
	{
		return numeroLock;
	}
	public EntityManager getEm()
	{
		return em;
	}
	public String getMemoria()
	{
		// Sizes are in MB, found by dividing bytes by 1,048,576 (2^20): 536,870,912 bytes show as
		// 512MB.
		return "MEM Total:" + (Runtime.getRuntime().totalMemory() / 1048576L) + "MB" + " | Free:" + (Runtime.getRuntime().freeMemory() / 1048576L) + "MB" + " | dispMAX:" + (Runtime.getRuntime().maxMemory() / 1048576L) + "MB";
	}

}
