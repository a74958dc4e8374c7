/*
 * Checked exception that carries only a message, which is handed to Exception.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApplicationException(String mensagem) {
		super(mensagem);
	}
}
