/*
 * Plugs into Validation with an empty validate, so every object passes unchecked.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

public class ContaContabilValidation extends Validation {
	@Override
	public void validate(Object object) throws ValidationException {
	}
}
