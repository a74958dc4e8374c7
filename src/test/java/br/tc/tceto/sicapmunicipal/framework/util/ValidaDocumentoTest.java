/*
 * Checks ValidaCPF and ValidaCNPJ on one valid number each, and rejects that number with its last
 * digit or its second-to-last digit changed (…25 to …26 and …35, …81 to …82 and …91).
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Dígitos verificadores de CPF e CNPJ (regra CRD2 do Credor).
 */
class ValidaDocumentoTest {

	@Test
	void cpf() {
		assertTrue(ValidaCPF.valida("52998224725"));
		assertFalse(ValidaCPF.valida("52998224726"));
		assertFalse(ValidaCPF.valida("52998224735"));
	}

	@Test
	void cnpj() {
		assertTrue(ValidaCNPJ.valida("11222333000181"));
		assertFalse(ValidaCNPJ.valida("11222333000182"));
		assertFalse(ValidaCNPJ.valida("11222333000191"));
	}
}
