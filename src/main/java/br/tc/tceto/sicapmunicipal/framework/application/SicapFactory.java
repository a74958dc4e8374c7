/*
 * Holds process-wide static settings (application mode, debug, revalidation, retransmission,
 * transaction mode, reinsertion and the previous-remittance integrity marker) and hands out JPA
 * EntityManagers that follow the current mode. In the two descarga modes one EntityManagerFactory
 * is built from a named persistence unit. getEntityManager then prefers the EntityManager carried
 * by the current DescargaThread or ReInsercao worker before creating a new one. In analyser mode
 * the factory is built lazily, on disk or in memory depending on tamanhoXmls, and one shared
 * EntityManager is reused while it stays open. Set modo and tamanhoXmls before the first
 * getEntityManager call, because the factory is chosen only while emf is null.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import br.tc.tceto.sicapmunicipal.framework.importer.DescargaThread;
import br.tc.tceto.sicapmunicipal.framework.importer.ReInsercao;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.Persistence;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class SicapFactory {

	/**
	 * Only the current value is held here (default PORLOTE); this class never branches on it or
	 * reads getMode.
	 */
	public static enum ModoTransaction{
		PORLOTE("lote"),PORREGISTRO("registro"),PORREMESSA("remessa");
		private String mode;
		private ModoTransaction(String mode){this.mode=mode;}
		public String getMode(){return mode;}	
	}
	
	/**
	 * isModoDescarga counts DESCARGADEV and DESCARGAPROD as descarga; ANALISADOR, the default,
	 * takes the analyser path in getEntityManager.
	 */
	public static enum ModoAplicacao {
		DESCARGADEV("descargaDev"), DESCARGAPROD("descarga"), ANALISADOR("analisador");
		private String mode;

		private ModoAplicacao(String mode) {
			this.mode = mode;
		}

		public String getMode() {
			return mode;
		}
	}
	
	/**
	 * Each constant's string is the persistence unit name passed to
	 * Persistence.createEntityManagerFactory: DISK and MEM for the analyser, DESCARGA and
	 * DEV_DESCARGA for the descarga modes.
	 */
	protected static enum ModoBanco {
		DISK("sicapContabilCriarDisk"), 
		MEM("sicapContabilCriarMem"), 
		DESCARGA("sicapContabilDescarga"),
		DEV_DESCARGA("sicapContabilDescargaDES");

		private String mode;

		private ModoBanco(String mode) {
			this.mode = mode;
		}

		public String getMode() {
			return mode;
		}

	}

	private static ModoAplicacao modoAplicacao = ModoAplicacao.ANALISADOR;
	private static boolean revalidar = false;
	private static boolean retransmicao = false;
	private static boolean modoDebug = false;

	private static ModoTransaction modoTransaction=ModoTransaction.PORLOTE;

	private static boolean modoReInsercao = false;
	/**
	 * Holds "0=<idUnidadeGestora>" or "1=<idUnidadeGestora>"; the empty string means no unit has
	 * been checked yet.
	 */
	private static String integridade = "";
	/**
	 * Static, so every new SicapFactory() shares one factory; instances carry no state of their
	 * own.
	 */
	private static EntityManagerFactory emf = null;
	public final static String IPSrvDescarga = "172.30.0.26";
	/**
	 * The analyser-mode EntityManager returned to every caller; it is replaced only when it is
	 * null or closed.
	 */
	public static EntityManager emAnalisador = null;
	/**
	 * Read only when the analyser database is first built; from tamanhoXmlsMAX upward the disk
	 * unit is chosen.
	 */
	public static int tamanhoXmls = 0;
	public final static int tamanhoXmlsMAX= 50;

	
	/**
	 * Builds the factory only in the two descarga modes, and only once. In ANALISADOR mode emf is
	 * left as it is, possibly null. System properties (jakarta.persistence.jdbc.url, .driver, .user,
	 * .password, eclipselink.*) override the unit's persistence.xml values.
	 */
	private void inicializarModoDescarga() {
		if (emf == null) {
			if (modoAplicacao.equals(ModoAplicacao.DESCARGADEV)) {
				System.out.println("Conectando no modo DESCARGA em DESENVOLVIMENTO(45)");
				emf = Persistence.createEntityManagerFactory(ModoBanco.DEV_DESCARGA.mode, System.getProperties());
			}
			if (modoAplicacao.equals(ModoAplicacao.DESCARGAPROD)) {
				System.out.println("Conectando no modo DESCARGA em PRODUCAO(33)");
				emf = Persistence.createEntityManagerFactory(ModoBanco.DESCARGA.mode, System.getProperties());
			}			
		}
	}

	/**
	 * In analyser mode this can return null, because only getEntityManager builds the analyser
	 * factory.
	 */
	public EntityManagerFactory getEMF() {
		if (emf == null) {inicializarModoDescarga();}
		return emf;
	}
	
	/**
	 * Returns a new EntityManager that is not tied to any worker thread. In analyser mode the
	 * factory must already have been built through getEntityManager, since inicializarModoDescarga
	 * does not build it.
	 */
	public EntityManager getNewInstanceEM() {
		inicializarModoDescarga();
		if (SicapFactory.isModoDescarga()) {
			return emf.createEntityManager();
		} else {
			return emf.createEntityManager();
		}
	}
	/**
	 * Precondition: a factory must exist. The eviction hits the one static factory, so it affects
	 * every EntityManager created from it.
	 */
	public static void clearCacheEMF() {
		// Clear all second-level cache data
		emf.getCache().evictAll();
	    
	}
	
	/**
	 * In descarga mode a worker thread's own EntityManager is reused, so repository calls share
	 * that worker's persistence context and transaction. Any other caller gets a new EntityManager
	 * on each call. In analyser mode every call returns the same emAnalisador.
	 */
	public EntityManager getEntityManager() {
		if (isModoDescarga()) {
			// A null current thread is handled like a non-worker thread: a fresh EntityManager is
			// created.
			Thread t= Geral.getAtualThread();
			if (t == null) {
				inicializarModoDescarga();
				return emf.createEntityManager();
			}
			if (t instanceof DescargaThread) {
				DescargaThread td = (DescargaThread) t;
				EntityManager emThread = td.getEm();
				if (emThread != null) {
					return (((DescargaThread) t).getEm());
				} else {
					inicializarModoDescarga();
					return emf.createEntityManager();					
				}
			} else if (t instanceof ReInsercao) {
				ReInsercao td = (ReInsercao) t;
				EntityManager emThread = td.getEm();
				if (emThread != null) {
					return (((ReInsercao) t).getEm());
				} else {
					inicializarModoDescarga();
					return emf.createEntityManager();					
				}
			} else {
				inicializarModoDescarga();
				return emf.createEntityManager();
			}
		} else {
			// The analyser factory is built here and nowhere else, using tamanhoXmls as it stands
			// at this moment.
			if (emf == null) {criarDbAnalisador();}
			// Recreates the shared EntityManager if it was never made or has been closed, for
			// example after resetarBanco closed the factory.
			if (emAnalisador == null || !(emAnalisador.isOpen()) ) {
				emAnalisador = emf.createEntityManager();
			}
			return emAnalisador;
		}
	}
	
	/**
	 * Chooses the unit by size: tamanhoXmls 50 against a maximum of 50 selects DISK, while 49
	 * selects MEM.
	 */
	private static void criarDbAnalisador() {
		if (tamanhoXmls >= tamanhoXmlsMAX) {
			emf = Persistence.createEntityManagerFactory(ModoBanco.DISK.mode);
			if (isModoDebug()) {
				System.out.println("DB em DISK mode (TamanhoXmls:"+tamanhoXmls+")");
			}
		} else {
			emf = Persistence.createEntityManagerFactory(ModoBanco.MEM.mode);
			if (isModoDebug()) {
				System.out.println("DB em MEM mode (TamanhoXmls:"+tamanhoXmls+")");
			}
		}
		criarIndices();
	}

	private static void criarIndices() {
	}

	/**
	 * Closes and forgets the factory, so the next getEntityManager builds a new one and
	 * re-evaluates tamanhoXmls. The local database files are then deleted. Any failure shows a
	 * dialog and ends the JVM.
	 */
	public static void resetarBanco() {
        try {
   	        if (emf != null && emf.isOpen()) { emf.close(); }
   	        // Nulled even when the factory was already closed; otherwise getEntityManager would
   	        // keep using the closed factory.
   	        emf = null;
    		limpaDbDiskLocal();
       } catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Não foi possivel limpar efetivamente o banco local! Inicie novamente o SICAP Analisador.(\n"+e.getMessage()+")");
			e.printStackTrace();
			System.exit(96);
        }
	}

	/**
	 * Deletes the schema version file and the sicap entry through Envio.apagaDiretorioRecursivo. A
	 * failure shows a message and terminates the process.
	 */
	private static void limpaDbDiskLocal() {
			try {
				if (isModoDebug()) {
					System.out.println("Limpando arquivos do DB local ");
				}						
				//Eliminar arquivo de versao de BD...
				Envio.apagaDiretorioRecursivo("versaoSchema.txt");

				Envio.apagaDiretorioRecursivo("sicap");
			} catch(Exception e){
	            JOptionPane.showMessageDialog(null, "Não foi possivel limpar efetivamente o banco local! Verifique se o diretorio onde o analisador foi instalado possui permissões para gravar em disco e tente novamente."+"(\n"+e.getMessage()+")");
	            e.printStackTrace();
	            System.exit(96);
            }
	}

	/**
	 * A missing modoDebug.txt is created containing "0", and the current flag is kept. Otherwise
	 * debug turns on only when the text read equals "1", ignoring case.
	 */
	public static void verificaModoDebug() {
		File fileDebug = new File("modoDebug.txt");
		if (!fileDebug.exists()) {
			Geral.escreverArquivo(fileDebug, "0");
		} else {
			String modoDebug = Geral.lerArquivo("modoDebug.txt");
			if (modoDebug.equalsIgnoreCase("1")) {
				SicapFactory.setModoDebug(true);
			} else {
				SicapFactory.setModoDebug(false);
			}
		}
		fileDebug = null;		
	}
	
	/**
	 * Returns true only when the last recorded marker is "1=" for this same unit; otherwise it
	 * records "0=<id>" and returns false. Example: after atribui(true,"A"), verifica("A") returns
	 * true. verifica("B") then returns false and resets the marker, so a later verifica("A") is
	 * also false.
	 */
	public static boolean verificaIntegridadeRemessasAnteriores(String idUnidadeGestora) {
		if (SicapFactory.integridade.isEmpty()) {
			SicapFactory.integridade = "0=" + idUnidadeGestora;
		}
		if (SicapFactory.integridade.equals("1="+idUnidadeGestora)) {
			return true;
		} else {
			SicapFactory.integridade = "0=" + idUnidadeGestora;
			return false;
		}
	}
	
	/**
	 * Records the marker that verificaIntegridadeRemessasAnteriores compares against, bound to
	 * this unit id.
	 */
	public static void atribuiValorIntegridadeRemessasAnteriores(boolean integridade, String idUnidadeGestora) {
		if (integridade) {
			SicapFactory.integridade = "1=" + idUnidadeGestora;
		} else {
			SicapFactory.integridade = "0=" + idUnidadeGestora;
		}	
	}
	
	
	public static void modo(ModoAplicacao modo) {
		SicapFactory.modoAplicacao = modo;
	}
	public static ModoAplicacao modo() {
		return SicapFactory.modoAplicacao;
	}
	
	public static boolean isModoDebug() {
		return modoDebug;
	}

	public static void setModoDebug(boolean modoDebug) {
		SicapFactory.modoDebug = modoDebug;
	}	
	
	public static boolean isRevalidar() {
		return revalidar;
	}

	public static void setRevalidar(boolean revalidar) {
		SicapFactory.revalidar = revalidar;
	}
	
	public static boolean isRetransmicao() {
		return retransmicao;
	}

	public static void setRetransmicao(boolean retransmicao) {
		SicapFactory.retransmicao = retransmicao;
	}

	public static boolean isModoDescarga() {
		if (!SicapFactory.modo().equals(ModoAplicacao.DESCARGAPROD) && !SicapFactory.modo().equals(ModoAplicacao.DESCARGADEV))  {
			return false;		
		} else {
			return true;
		}
	}
	public static boolean isDevMode() {
			if (SicapFactory.modo().equals(ModoAplicacao.DESCARGADEV)) {
				return true;		
			} else {
				return false;
			}
	}

	public static ModoTransaction getModoTransaction() {
		return modoTransaction;
	}

	public static void setModoTransaction(ModoTransaction modoTransaction) {
		SicapFactory.modoTransaction = modoTransaction;
	}

	public static boolean isModoReInsercao() {
		return modoReInsercao;
	}

	public static void setModoReInsercao(boolean modoReInsercao) {
		SicapFactory.modoReInsercao = modoReInsercao;
	}
	
	/**
	 * Compares the trimmed local host address with IPSrvDescarga; a failed host lookup counts as
	 * not on the server.
	 */
	public static boolean isOnServer() {
		try {
			boolean isOn = (InetAddress.getLocalHost().getHostAddress().trim().equals(SicapFactory.IPSrvDescarga));
			return isOn;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return false;
		}		
	}
}
