/*
 * Stand-in for the file store library's exception (the store itself can't be had here).
 * See CastorController.
 */
package br.gov.to.tce.castor.application;

public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApplicationException(String mensagem) {
		super(mensagem);
	}
}
