/*
 * Stand-in for the tribunal's file store library (not to be had here). The store is a folder on
 * this machine, set by the system property castor.dir (default ./castor): carregar(hash) gives
 * the file of that folder whose name is the hash, or whose MD5 (hex) is the hash.
 */
package br.gov.to.tce.castor.arquivo;

import br.gov.to.tce.castor.application.ApplicationException;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CastorController {

	public ObjetoCastor carregar(String hash) throws ApplicationException {
		File[] arquivos = new File(System.getProperty("castor.dir", "castor")).listFiles(File::isFile);
		try {
			for (File arquivo : arquivos == null ? new File[0] : arquivos) {
				byte[] bytes = Files.readAllBytes(arquivo.toPath());
				String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
				if (arquivo.getName().equals(hash) || md5.equalsIgnoreCase(hash)) {
					return new ObjetoCastor(arquivo.getName(), bytes);
				}
			}
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new ApplicationException(e.getMessage());
		}
		throw new ApplicationException("Arquivo não encontrado: " + hash);
	}
}
