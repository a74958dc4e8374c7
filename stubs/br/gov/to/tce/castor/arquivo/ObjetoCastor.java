/*
 * Stand-in for the file store library's stored object: a file name and its bytes.
 * See CastorController.
 */
package br.gov.to.tce.castor.arquivo;

public class ObjetoCastor {

	private final String nomeArquivo;
	private final byte[] bytes;

	public ObjetoCastor(String nomeArquivo, byte[] bytes) {
		this.nomeArquivo = nomeArquivo;
		this.bytes = bytes;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
