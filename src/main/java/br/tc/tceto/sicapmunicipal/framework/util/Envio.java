package br.tc.tceto.sicapmunicipal.framework.util;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.service.RemessaService;
import br.tc.tceto.sicapmunicipal.framework.service.UnidadeGestoraService;
import br.tc.tceto.sicapmunicipal.framework.service.model.Remessa;
import br.tc.tceto.sicapmunicipal.framework.validation.Validation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Envio {
	/**
	 * Chave DES do formato do arquivo da remessa (compactação e descompactação), dada pela
	 * propriedade de sistema sicap.envio.chave
	 */
	protected final static String key = System.getProperty("sicap.envio.chave", "");
	
	/** 
	 * Indica situação de testes para o envio de remessa. 
	 */
	protected static final boolean modoTeste = false;
	static final int TAMANHO_BUFFER = 4096;
	
	/**
	 * Retorna o nome da mãe da unidade gestora
	 * @param idUnidadeGestora
	 * @return
	 */
	public static String getNomeMae(String idUnidadeGestora) {
		try {
			return UnidadeGestoraService.getInstance().getNomeMae(idUnidadeGestora);
		} catch (Exception e) {
			return "";
		} 
	}
	
	/**
	 * De acordo com o Sistema Operacional, retorna a barra conveniente.
	 * @return
	 */
	public static String barraSistemaOperacional() {
		if(System.getProperty("os.name").toLowerCase().contains("windows")){
			return "\\"; 
		}  else {
			return "//";
		}
	}
	
	/**
	 * Retorna o diretorio atual
	 * @return
	 */
	public static String diretorioAtual() {
		File arquivoDiretorioAtual = new File(".");
		try {
			return arquivoDiretorioAtual.getCanonicalPath().replace("\\", "//");
		} catch (IOException e) {
			return "";
		}
	}
	
	/**
	 * Converte em disco uma string em binário
	 * @param caminho
	 * @param arquivoBinario
	 */
	public static void stringParaArquivo(String caminho, String arquivoBinario) {
		
		File arquivoDestino = new File(caminho);
		byte[] bytes = Base64.decodeBase64(arquivoBinario);
		
		try {
			criaDiretorio(caminho);
			
			OutputStream saida = new FileOutputStream(arquivoDestino);
			
			saida.write(bytes);			
			saida.flush();
			saida.close();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Carrega um arquivo disco e retorna uma String em base 64
	 * @param caminho
	 * @return
	 */
	public static String arquivoParaString(String caminho) {
		List<Integer> listaBytes = new ArrayList<Integer>();
		File arquivoBinario = new File(caminho);

		try {
			InputStream isBinario = new FileInputStream(arquivoBinario);
			for (Integer proximoByte = isBinario.read(); proximoByte != -1; proximoByte = isBinario.read()) {
				listaBytes.add(proximoByte);
			}
			isBinario.close();
		} catch (Exception e) {

		}

		byte[] bytes = new byte[listaBytes.size()];

		int i = 0;
		for (Integer lstByte : listaBytes) {
			bytes[i] = lstByte.byteValue();
			i++;
		}

		String arquivoBase64 = Base64.encodeBase64String(bytes);
		return arquivoBase64;
	}
	
	/**
	 * Verifica o arquivo de backup existente em disco. Comparando o hash local com a do servidor
	 * @param idUnidadeGestora
	 * @param exercicio
	 * @param bimestre
	 * @param hash
	 * @return
	 */
	public static boolean verificaArquivoEmDisco(String idUnidadeGestora, int exercicio, int bimestre, String hash) {
		String hashLocal = hashArquivo(diretorioAtual() + "//xml//" + exercicio + "//" + bimestre + "//" + idUnidadeGestora + "//envio//remessa.zip");
	
		return  hashLocal.toLowerCase().equalsIgnoreCase(hash.toLowerCase());
	}
	/**
	 * Método que encrypta o arquivo.
	 * @param is
	 * @param os
	 * @throws Throwable
	 */
	public static void encrypt(InputStream is, OutputStream os) throws Throwable {
		encryptOrDecrypt(Cipher.ENCRYPT_MODE, is, os);
	}

	/**
	 * Método que descryptografa o arquivo.
	 * @param is
	 * @param os
	 * @throws Throwable
	 */
	public static void decrypt(InputStream is, OutputStream os) throws Throwable {
		encryptOrDecrypt(Cipher.DECRYPT_MODE, is, os);
	}

	/**
	 * Criptografação e Descriptografação do arquivo.
	 * @param mode
	 * @param is
	 * @param os
	 * @throws Throwable
	 */
	public static void encryptOrDecrypt(int mode, InputStream is, OutputStream os) throws Throwable {
		
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		SecretKey desKey = skf.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		if (mode == Cipher.ENCRYPT_MODE) {
			cipher.init(Cipher.ENCRYPT_MODE, desKey);
			CipherInputStream cis = new CipherInputStream(is, cipher);
			doCopy(cis, os);

		} else if (mode == Cipher.DECRYPT_MODE) {
			cipher.init(Cipher.DECRYPT_MODE, desKey);
			CipherOutputStream cos = new CipherOutputStream(os, cipher);
			doCopy(is, cos);
		}
	}
	
	/**
	 * Cópia do referencia do arquivo.
	 * @param is
	 * @param os
	 * @throws IOException
	 */
	public static void doCopy(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[64];
		int numBytes;
		while ((numBytes = is.read(bytes)) != -1) {
			os.write(bytes, 0, numBytes);
		}
		os.flush();
		os.close();
		is.close();
	}

	/**
	 * Retorna o hash do arquivo passado como parâmetro.
	 * 
	 * @param caminho caminho absoluto do arquivo, para o qual o hash será gerado
	 * @return hash do arquivo em formato texto ("hexa").
	 */
	public static String hashArquivo(String caminho) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) { }
		File arquivo = new File(caminho);
		if (!arquivo.exists()) return ""; 
		InputStream iStream = null;
		try {
			iStream = new FileInputStream(arquivo);
		} catch (FileNotFoundException e) { 	}
		byte[] buffer = new byte[8192];
		int read = 0;
		try {
			while( (read = iStream.read(buffer)) > 0)	{
				digest.update(buffer, 0, read);
			}
			byte[] md5sum = digest.digest();
			BigInteger bigInt = new BigInteger(1, md5sum);
			String output = bigInt.toString(16);
			iStream.close();
			return output;   
		} catch (IOException e) {
			throw new RuntimeException("Nao foi possivel gerar o hash do arquivo: "+caminho, e);
		}
	}
	
	/**
	 * 
	 * Faz a copia de remessas enviadas ao servidor para a pasta de trabalho atual.
	 * @param idUnidadeGestora
	 * @param exercicio
	 * @param remessaAtual
	 * @param local
	 * @throws IOException
	 */
	public static void checaArquivosLocaisRemessaAnterior(String idUnidadeGestora, int exercicio, int remessaAtual,	String local) throws IOException {
		String servidor = "D://eclipseIndigno//project//SicapFramework//xml//";
		String arquivo = "";
		for (int i = 0; i < remessaAtual; i++) {
			arquivo = servidor + exercicio + "//" + i + idUnidadeGestora + exercicio + "rem" + i + ".zip";
			String arquivoDestino = local + "//xml//" + exercicio + "//" + i + "//" + idUnidadeGestora + "//remessa.zip";
			moverArquivo(arquivo, arquivoDestino);
			try {
				descompactar(arquivoDestino, null);
			} catch (Throwable e) {
				
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * Baixa os arquivos necessarios para a validação do banco (Bimestres anteriores, Orçamento, etc)
	 * @param idUnidadeGestora
	 * @param exercicio
	 * @param remessaAtual
	 * @param local
	 * @throws IOException
	 * @throws Exception
	 */
	public static void copiaRemessasAnteriores(String idUnidadeGestora, int exercicio, int remessaAtual, String local) throws IOException, Exception {
		if (SicapFactory.isRevalidar()) {
			copiaRemessaAnteriorRevalidacao(idUnidadeGestora, exercicio, remessaAtual, local);

		} else {
			copiaRemessaAnteriorNormal(idUnidadeGestora, exercicio, remessaAtual, local);
		}
	}

	/**
	 * Executa download das remessas anteriores 
	 * @param idUnidadeGestora
	 * @param exercicio
	 * @param remessaAtual
	 * @param local
	 * @throws IOException
	 * @throws Exception
	 */
	private static void copiaRemessaAnteriorRevalidacao(String idUnidadeGestora, int exercicio, int remessaAtual, String local) throws IOException, Exception {
		
		String arquivo = "";
		int bimestreVigente = RemessaService.getInstance().getBimestreVigente(idUnidadeGestora, exercicio, remessaAtual);
		int bimestreDownload = remessaAtual;

		for (int i = bimestreVigente; i <= remessaAtual; i++) {
			bimestreDownload = i;
			if (UnidadeGestoraService.getInstance().isUnidadeVigente(idUnidadeGestora, exercicio, i)) {

				List<Remessa> remessas = RemessaService.getInstance().getHashRemessa(idUnidadeGestora, exercicio, i);

				if (remessas == null || remessas.isEmpty()) {
					throw new ApplicationException("Nao foi possivel buscar arquivos de remessas anteriores (Remessa " + i + "). "
												  + "Verifique se estas foram enviadas, pois so eh permitido envio com todas as remessas anteriores enviadas e assinadas. "
					);
				} 
				
				for (Remessa remessa : remessas) {
					arquivo = diretorioAtual() + "//xml//" + exercicio + "//" + i + "//" + idUnidadeGestora + "//envio//remessa.zip";
					File file = new File(arquivo);
					
					boolean existe = false;
					if (file.exists()) {
						String hashServidor = hashArquivo(arquivo);
						existe = remessa.getHash().equalsIgnoreCase(hashServidor);
					}

					if (!existe) {
						Remessa r = new Remessa();
						apagaDiretorio(new File(arquivo).getParent());
						r.setBimestre(i);
						r.setExercicio(exercicio);
						r.setIdUnidadeGestora(idUnidadeGestora);
						RemessaService.getInstance().download(r, arquivo);
					}
				}
			} else {
				// unidade nao vigente neste bimestre: nao ha remessa a copiar
				continue;
			}

			String arquivoDestino = local + "//xml//" + exercicio + "//" + i + "//" + idUnidadeGestora + "//remessa.zip";
			moverArquivo(arquivo, arquivoDestino);

			try {
				descompactar(arquivoDestino, null);
			} catch (Throwable e) {
				System.out.println("falha ao extrair os arquivos da remessa " + bimestreDownload);
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * copiar remesa 7 ou 13 do exercicio anterior
	 * @param idUnidadeGestora
	 * @param exercicioAtual
	 * @param remessaAtual
	 * @param local
	 * @param erros
	 * @return
	 * @throws ZipException
	 * @throws IOException
	 * @throws Exception
	 */
	public static boolean copiaRemessa7ou13ExercicioAnterior(String idUnidadeGestora, int exercicioAtual, int remessaAtual, String local, List<Mensagem> erros) throws ZipException, IOException, Exception {
		if (exercicioAtual <= 2013) return false;
		String arquivo = "";
		
		//Define de qual remessa (7 ou 13) depende do exercicio atual passado para o analisador
		int bimestre = (exercicioAtual > 2025) ? 13 : 7; // (7 ou 13)
		int exercicio = exercicioAtual - 1;// Exercicio Anterior (2..)
		
		if (!UnidadeGestoraService.getInstance().isUnidadeVigente(idUnidadeGestora, exercicio, bimestre)) {
			//se a unidade não for vigente no exercicio anterior não faz download pelo caminho
			if (SicapFactory.isModoDebug())
				System.out.println("Unidade nao eh vigente em " + bimestre + "/" + exercicio);
			return false;
		} 
		
		// se vigente nesta remessa
		if (UnidadeGestoraService.getInstance().isUnidadeVigente(idUnidadeGestora, exercicio, bimestre)) {

			List<Remessa> remessas = RemessaService.getInstance().getHashRemessa(idUnidadeGestora, exercicio, bimestre);

			if (remessas == null || remessas.isEmpty()) {
				throw new Exception("Nao foi possivel buscar arquivos de remessas anteriores (Remessa " + bimestre + "). " 
						+ "Verifique se estas foram enviadas, pois soh eh permitido envio com todas as remessas anteriores enviadas e assinadas. ");
			}

			for (Remessa remessa : remessas) {
				arquivo = diretorioAtual() + "//xml//" + exercicio + "//" + bimestre + "//" + idUnidadeGestora + "//envio//remessa.zip";
				File file = new File(arquivo);
				
				boolean existe = false;
				if (file.exists()) {
					String hashServidor = hashArquivo(arquivo);
					existe = remessa.getHash().equalsIgnoreCase(hashServidor);
				}
				
				if (!existe) {
					Remessa r = new Remessa();
					apagaDiretorio(new File(arquivo).getParent());
					r.setBimestre(bimestre);
					r.setExercicio(exercicio);
					r.setIdUnidadeGestora(idUnidadeGestora);
					RemessaService.getInstance().download(r, arquivo);
				}
			}
		}

		String arquivoDestino = local + "//xml//" + exercicio + "//" + bimestre + "//" + idUnidadeGestora + "//remessa.zip";
		moverArquivo(arquivo, arquivoDestino);

		try {
			descompactar(arquivoDestino, null);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			erros.add(new Mensagem("Carga de Remessa", Mensagem.ERRO
					, "N\u00e3o foi possivel extrair as informa\ufffd\ufffdes da remessa " + bimestre + "/" + exercicio + ". "
					+ "Verifique se a pasta do analisador possui permiss\ufffdo na pasta e se o sistema possui espa\ufffdo em disco."));
			return false;
		}

	}
	
	/**
	 * copiar remesa 8 do exercicio anterior
	 * @param idUnidadeGestora
	 * @param exercicioAtual
	 * @param remessaAtual
	 * @param local
	 * @param erros
	 * @return
	 * @throws ZipException
	 * @throws IOException
	 * @throws Exception
	 */
	public static boolean copiaRemessa8ExercicioAnterior(String idUnidadeGestora, int exercicioAtual, int remessaAtual, String local, List<Mensagem> erros) throws ZipException, IOException, Exception {
		if (exercicioAtual <= 2014) return false;
		String arquivo = "";
		
		//Define de qual remessa (8) depende do exercicio atual passado para o analisador
		int bimestre = 8;
		int exercicio = exercicioAtual - 1;// Exercicio Anterior (2..)
		
		if (!UnidadeGestoraService.getInstance().isUnidadeVigente(idUnidadeGestora, exercicio, bimestre)) {
			//se a unidade não for vigente no exercicio anterior não faz download pelo caminho
			if (SicapFactory.isModoDebug())
				System.out.println("Unidade nao eh vigente em " + bimestre + "/" + exercicio);
			return false;
		} 
		
		// se vigente nesta remessa
		if (UnidadeGestoraService.getInstance().isUnidadeVigente(idUnidadeGestora, exercicio, bimestre)) {

			List<Remessa> remessas = RemessaService.getInstance().getHashRemessa(idUnidadeGestora, exercicio, bimestre);

			if (remessas == null || remessas.isEmpty()) {
				throw new Exception("Nao foi possivel buscar arquivos de remessas anteriores (Remessa " + bimestre + "). " 
						+ "Verifique se estas foram enviadas, pois s\ufffd \ufffd permitido envio com todas as remessas anteriores enviadas e assinadas. ");
			}

			for (Remessa remessa : remessas) {
				arquivo = diretorioAtual() + "//xml//" + exercicio + "//" + bimestre + "//" + idUnidadeGestora + "//envio//remessa.zip";
				File file = new File(arquivo);
				
				boolean existe = false;
				if (file.exists()) {
					String hashServidor = hashArquivo(arquivo);
					existe = remessa.getHash().equalsIgnoreCase(hashServidor);
				}
				
				if (!existe) {
					Remessa r = new Remessa();
					apagaDiretorio(new File(arquivo).getParent());
					r.setBimestre(bimestre);
					r.setExercicio(exercicio);
					r.setIdUnidadeGestora(idUnidadeGestora);
					RemessaService.getInstance().download(r, arquivo);
				}
			}
		}

		String arquivoDestino = local + "//xml//" + exercicio + "//" + bimestre + "//" + idUnidadeGestora + "//remessa.zip";
		moverArquivo(arquivo, arquivoDestino);

		try {
			descompactar(arquivoDestino, null);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			erros.add(new Mensagem("Carga de Remessa", Mensagem.ERRO
					, "Nao foi possivel extrair as informacoes da remessa " + bimestre + "/" + exercicio + ". "
					+ "Verifique se a pasta do analisador possui permissao na pasta e se o sistema possui espaco em disco."));
			return false;
		}

	}
	
	/**
	 * copiar remesa 8 do exercicio anterior
	 * @param idUnidadeGestora
	 * @param exercicioAtual
	 * @param remessaAtual
	 * @param local
	 * @throws ZipException
	 * @throws IOException
	 * @throws Exception
	 */
	public static void copiaRemessa8ExercicioAnterior(String idUnidadeGestora, int exercicioAtual, int remessaAtual, String local) throws ZipException, IOException, Exception {
		if (exercicioAtual <= 2013) return;
		String arquivo = "";
		
		//Define de qual remessa (8) depende do exercicio atual passado para o analisador
		int bimestre = 8;
		int exercicio = exercicioAtual - 1;// Exercicio Anterior (2..)
		
		// se vigente nesta remessa
		if (UnidadeGestoraService.getInstance().isUnidadeVigente(idUnidadeGestora, exercicio, bimestre)) {

			List<Remessa> remessas = RemessaService.getInstance().getHashRemessa(idUnidadeGestora, exercicio, bimestre);

			if (remessas == null || remessas.isEmpty()) {
				throw new Exception("Nao foi possivel buscar arquivos de remessas anteriores (Remessa " + bimestre + "). " 
						+ "Verifique se estas foram enviadas, pois soh eh permitido envio com todas as remessas anteriores enviadas e assinadas. ");
			}

			for (Remessa remessa : remessas) {
				arquivo = diretorioAtual() + "//xml//" + exercicio + "//" + bimestre + "//" + idUnidadeGestora + "//envio//remessa.zip";
				File file = new File(arquivo);
				
				boolean existe = false;
				if (file.exists()) {
					String hashServidor = hashArquivo(arquivo);
					existe = remessa.getHash().equalsIgnoreCase(hashServidor);
				}
				
				if (!existe) {
					Remessa r = new Remessa();
					apagaDiretorio(new File(arquivo).getParent());
					r.setBimestre(bimestre);
					r.setExercicio(exercicio);
					r.setIdUnidadeGestora(idUnidadeGestora);
					RemessaService.getInstance().download(r, arquivo);
				}
			}
		}

		String arquivoDestino = local + "//xml//" + exercicio + "//" + bimestre + "//" + idUnidadeGestora + "//remessa.zip";
		moverArquivo(arquivo, arquivoDestino);

		try {
			descompactar(arquivoDestino, null);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Baixa as remessas anteriores à remessa atual e as extrai na pasta de trabalho.
	 * @param idUnidadeGestora
	 * @param exercicio
	 * @param remessaAtual
	 * @param local
	 * @throws ZipException
	 * @throws IOException
	 * @throws Exception
	 */
	private static void copiaRemessaAnteriorNormal(String idUnidadeGestora, int exercicio, int remessaAtual, String local) throws ZipException, IOException, Exception {
		String arquivo = "";
		int bimestreVigente = RemessaService.getInstance().getBimestreVigente(idUnidadeGestora, exercicio, remessaAtual);

		for (int i = bimestreVigente; i < remessaAtual; i++) {

			if (UnidadeGestoraService.getInstance().isUnidadeVigente(idUnidadeGestora, exercicio, i)) {

				List<Remessa> remessas = RemessaService.getInstance().getHashRemessa(idUnidadeGestora, exercicio, i);

				if (remessas == null || remessas.isEmpty()) {
					throw new Exception("Nao foi possovel buscar arquivos de remessas anteriores (Remessa " + i + "). " 
							  	  	  + "Verifique se estas foram enviadas, pois so eh permitido envio com todas as remessas anteriores enviadas e assinadas. ");
				}

				for (Remessa remessa : remessas) {
					arquivo = diretorioAtual() + "//xml//" + exercicio + "//" + i + "//" + idUnidadeGestora + "//envio//remessa.zip";
					File file = new File(arquivo);
					boolean existe = false;
					if (file.exists()) {
						String hashServidor = hashArquivo(arquivo);
						existe = remessa.getHash().equalsIgnoreCase(hashServidor);
					}
					if (!existe) {
						Remessa r = new Remessa();
						apagaDiretorio(new File(arquivo).getParent());
						r.setBimestre(i);
						r.setExercicio(exercicio);
						r.setIdUnidadeGestora(idUnidadeGestora);
						RemessaService.getInstance().download(r, arquivo);
					}
				}
			} else {
				// unidade nao vigente neste bimestre: nao ha remessa a copiar
				continue;
			}

			String arquivoDestino = local + "//xml//" + exercicio + "//" + i + "//" + idUnidadeGestora + "//remessa.zip";
			moverArquivo(arquivo, arquivoDestino);

			try {
				descompactar(arquivoDestino, null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Apaga todos os arquivos de um diretorio passado como parametro
	 * @param diretorio
	 */
	public static void limparDiretorio(File diretorio) {
		if (diretorio != null && diretorio.isDirectory()) {
			String[] files = diretorio.list();
			for (String temp : files) {
				File fileDelete = new File(diretorio, temp);
				if (temp != null && fileDelete.isFile() && fileDelete.canWrite()) {
					fileDelete.delete();
				}
			}
		}
	}
	
	/**
	 * Apaga os arquivos de um diretorio, exceto os nomes informados em excecaoArquivos
	 * @param diretorio
	 * @param excecaoArquivos
	 */
	public static void limparDiretorio(File diretorio, List<String> excecaoArquivos) {
		if (diretorio != null && diretorio.isDirectory()) {
			String[] files = diretorio.list();
			if (excecaoArquivos == null) excecaoArquivos = new ArrayList<>();
			for (String temp : files) {
				File fileDelete = new File(diretorio, temp);
				if (temp != null && fileDelete.isFile() && fileDelete.canWrite() && !excecaoArquivos.contains(fileDelete.getName())) {
					fileDelete.delete();
				}
			}
		}
	}

	/**
	 * descompacta um arquivo recebido através do servidor SICAP  
	 * @param arquivo
	 * @param diretorioDestino
	 * @throws Throwable
	 */
	public static void descompactar(String arquivo, String diretorioDestino) throws Throwable {
		String novoArquivo = (diretorioDestino != null && !diretorioDestino.isEmpty()) ? diretorioDestino : arquivo.replace(".zip", "Novo.zip");

		criaDiretorio(novoArquivo);

		FileInputStream chaveado = null;
		FileOutputStream deschaveado = null;
		
		if (diretorioDestino != null) {
			limparDiretorio(new File(diretorioDestino.replace("temp.xml", "")));
		}

		chaveado = new FileInputStream(arquivo);
		deschaveado = new FileOutputStream(novoArquivo);
		decrypt(chaveado, deschaveado);

		File arquivoZip = new File(novoArquivo);
		
		if (arquivoZip.getTotalSpace() > 0) {
			extrairZip(arquivoZip, new File(novoArquivo.replace("remessa.zip", "").replace("temp.zip", "")));
			arquivoZip.deleteOnExit();
			arquivoZip.delete();
		} else {
			throw new ZipException("Remessa n\u00e3o identificada no servidor!");
		}
	}

	/**
	 * extrair os arquivos zip adicionando-os ao diretório passado, que pode ou não existir
	 * 
	 * @param arquivoZip zip que será descompactado
	 * @param diretorio diretório para onde o zip deve ser extraído
	 * @throws ZipException
	 * @throws IOException
	 */
	public static void extrairZip(File arquivoZip, File diretorio) throws ZipException, IOException {
		ZipFile zip = null;
		File arquivo = null;
		InputStream is = null;
		OutputStream os = null;
		byte[] buffer = new byte[2048]; // buffer usado na cópia (performance)
		try {
			if (!diretorio.exists()) {
				windowsCommand();
				diretorio.mkdirs();
			}
			if ((!diretorio.exists()) || (!diretorio.isDirectory())) {
				if (!diretorio.exists())
					throw new IOException("Informe um diret\ufffdrio v\ufffdlido");
				File file = new File(diretorio.getParent());
				file.mkdir();
				diretorio = file;
			}

			// entradas do zip devem permanecer dentro do diretorio de destino
			String caminhoDestino = diretorio.getCanonicalPath() + File.separator;

			zip = new ZipFile(arquivoZip);
			Enumeration e = zip.entries();
			while (e.hasMoreElements()) {
				ZipEntry entrada = (ZipEntry) e.nextElement();
				arquivo = new File(diretorio, entrada.getName());
				if (!arquivo.getCanonicalPath().startsWith(caminhoDestino)) {
					throw new ZipException("Entrada do zip fora do diretorio de destino: " + entrada.getName());
				}
				if (entrada.isDirectory() && !arquivo.exists()) {
					windowsCommand();
					arquivo.mkdirs();
					continue;
				}
				if (!arquivo.getParentFile().exists()) {
					windowsCommand();
					arquivo.getParentFile().mkdirs();
				}
				try {
					is = zip.getInputStream(entrada);
					os = new FileOutputStream(arquivo);
					int bytesLidos = 0;
					if (is == null) {
						throw new ZipException("Erro ao ler a entrada do zip: " + entrada.getName());
					}
					while ((bytesLidos = is.read(buffer)) > 0) {
						os.write(buffer, 0, bytesLidos);
					}
				} finally {
					// fecha o input stream
					if (is != null)
						try {
							is.close();
						} catch (Exception ex) {
						}
					// fecha o output stream
					if (os != null)
						try {
							os.close();
						} catch (Exception ex) {
						}
				}
			}
		} finally {
			// fecha o zip file
			if (zip != null) {
				try {
					zip.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Execução de um Windows Command com leitura no console.
	 */
	private static void windowsCommand() {
		try {
			if (System.getProperty("os.name").toLowerCase().contains("windows")) {
				ProcessBuilder builder = new ProcessBuilder("cmd", "", "");

				builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
				builder.redirectError(ProcessBuilder.Redirect.INHERIT);

				Process process = builder.start();
				// sem comando, o cmd le a entrada: fechada, ele termina
				process.getOutputStream().close();
				int exitValue = process.waitFor();
				if (exitValue != 0) {
					System.out.println("Ocorreu um erro ao executar o método windowsCommand(Classe Envio).");
				}
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cria o diretório no sistema atual.
	 * 
	 * @param arquivoDestino
	 */
	public static void criaDiretorio(String arquivoDestino) {
		File pasta = new File(arquivoDestino);

		File diretorio = pasta;
		if (!arquivoDestino.endsWith("//")) {
			 diretorio = new File(pasta.getParent());
		}

		if (!diretorio.exists()) {
			windowsCommand();
			diretorio.mkdirs();
		}
	}

	
	
	/**
	 * copia um arquivo para o caminho especificado.
	 * 
	 * @param arquivoOrigem
	 * @param arquivoDestino
	 */
	public static void moverArquivo(String arquivoOrigem, String arquivoDestino) {

		try {
			File origem = new File(arquivoOrigem);
			if (origem.exists()) {
			File destino = new File(arquivoDestino);
				// Cria stream de origem
				InputStream in = new FileInputStream(origem);

				// Cria stream de destino
				OutputStream out = new FileOutputStream(destino);

				// Copia conteudo
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();

			}
		} catch (FileNotFoundException ex) {

		} catch (IOException e) {

		}
	}

	/**
	 * apaga todos os arquivos de um diretorio.
	 * 
	 * @param diretorio
	 */
	public static void apagaDiretorio(String diretorio) {

		File pasta = new File(diretorio);
		if (pasta.exists()) {
			File[] arquivos = pasta.listFiles();

			for (File arquivo : arquivos) {
				arquivo.delete();
			}
		}
	}

	/**
	 * apaga recursivamente o arquivo ou diretorio informado e todo o seu conteudo.
	 * 
	 * @param caminho
	 */
	public static void apagaDiretorioRecursivo(String caminho) {

		File f = new File(caminho);
		if (f.exists()) {
			if (f.isDirectory()) {
				File[] files = f.listFiles();

				for (int i = 0; i < files.length; i++) {
					apagaDiretorioRecursivo(files[i].toString());
				}
			}
			f.delete();
		}
	}
	
	/**
	 * Lista de arquivos dentro do diretório passado. Este que circula através dos arquivos da remessa.
	 * @param caminho
	 * @param remessa
	 * @return por caminho (contas)
	 */
	public static List<String> listaXMLPorCaminho(String caminho, int remessa) {
		List<String> arquivos = new ArrayList<>();
		if (remessa < 13) {
			for (String arquivo : (remessa == 0) ? Validation.orcamento : Validation.bimestrais) {
				arquivos.add(caminho + "//" + arquivo + ".xml");
			}
		} else {

			if (remessa == 13) {
				for (String arquivo : Validation.ordenador) {
					arquivos.add(caminho + "//" + arquivo + ".xml");
				}
			}

			if (remessa == 14) {
				for (String arquivo : Validation.consolidado) {
					arquivos.add(caminho + "//" + arquivo + ".xml");
				}
			}
		}

		return arquivos;
	}
	
	/**
	 * Retorna a lista de arquivos(objetos) em um diretório
	 * @param caminho
	 * @return
	 */
	public static List<String> listaXMLPorCaminho(String caminho) {
		List<String> arquivos = new ArrayList<>();
		File arquivo = new File(caminho);
		for (File arq : arquivo.listFiles()) {
			arquivos.add(caminho + "//" + arq.getName());
		}

		return arquivos;
	}

	/**
	 * Compactar o arquivo de envio para o servidor.
	 * @param arquivoZip
	 * @param caminho
	 * @param remessa
	 */
	public static void compactar(String arquivoZip, String caminho, int remessa) {

		byte[] dados = new byte[TAMANHO_BUFFER];
		List<String> arquivos = (remessa < 0) ? listaXMLPorCaminho(caminho) : listaXMLPorCaminho(caminho, remessa);

		criaDiretorio(arquivoZip);

		BufferedInputStream origem = null;
		FileInputStream streamDeEntrada = null;
		try {
			FileOutputStream destino = new FileOutputStream(new File(arquivoZip));
			ZipOutputStream saida = new ZipOutputStream(new BufferedOutputStream(destino));
			ZipEntry entry = null;

			for (String arquivo : arquivos) {

				if (arquivo != null && !arquivo.isEmpty()) {
					File file = new File(arquivo);
					streamDeEntrada = new FileInputStream(file);
					origem = new BufferedInputStream(streamDeEntrada, TAMANHO_BUFFER);
					entry = new ZipEntry(file.getName());
					saida.putNextEntry(entry);
					int cont;
					while ((cont = origem.read(dados, 0, TAMANHO_BUFFER)) != -1) {
						saida.write(dados, 0, cont);
					}
					origem.close();
				}
			}

			saida.close();

			FileInputStream deschaveado = new FileInputStream(arquivoZip);
			// so o nome do arquivo troca "remessas" por "remessa", nao as pastas do caminho
			FileOutputStream chaveado = new FileOutputStream(arquivoZip.replaceFirst("remessas(?=[^/\\\\]*$)", "remessa"));

			File zipTemp = new File(arquivoZip);
			encrypt(deschaveado, chaveado);
			deschaveado.close();
			chaveado.close();
			zipTemp.delete();
		} catch (Exception e2) {
			System.out.println(e2.getMessage());
		} catch (Throwable e2) {
			System.out.println(e2.getMessage());
		}
	}

	/**
	 * cria o diretorio do analisador
	 * 
	 * @return
	 */
	public static boolean criaDiretorioBasico(int exercicio) {
		windowsCommand();
		Boolean ok = true;
		Boolean aux = true;
		for (int i = 0; i < 9; i++) {
			File pasta = new File(diretorioAtual() + "//xml//" + exercicio + "//" + i);
			if (!pasta.exists()) {
				aux = pasta.mkdirs();
				if (!aux) {
					ok = aux;
				}
			}
		}
		return ok;
	}

	/**
	 * envia a remessa para o servidor
	 * 
	 * @param idUnidadeGestora
	 * @param exercicio
	 * @param bimestre
	 * @param opcao
	 * @param poder
	 * @param responsavel
	 * @param tipo
	 * @return true se o envio tiver sido bem sucedido, false caso contrario
	 * @throws Exception
	 * @throws RemoteException
	 */
	public static boolean enviar(String idUnidadeGestora, int exercicio, int bimestre, String opcao, int poder, String responsavel, String tipo, String chaveAutenticacao, boolean chaveSimulada, boolean ehUnidadeFilhaPrincipal) throws Exception, RemoteException {
		try {
			RemessaService.getInstance().upload(idUnidadeGestora, exercicio, bimestre, chaveAutenticacao);
			return true;

		} catch (Exception e) {
			return false;
		}
	}
	
	
}
