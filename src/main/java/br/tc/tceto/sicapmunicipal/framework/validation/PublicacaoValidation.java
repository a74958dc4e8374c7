/*
 * A validation hook for publicação records that performs no checks and never throws.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

public class PublicacaoValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {

	}
}
