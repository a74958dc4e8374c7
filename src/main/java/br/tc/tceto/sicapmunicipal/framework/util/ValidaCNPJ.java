/*
 * Checks a CNPJ given as exactly 14 digits with no punctuation by recomputing its two modulo-11
 * check digits; anything else, null included, is rejected.
 */
package br.tc.tceto.sicapmunicipal.framework.util;

/**
 * Verifica os dígitos verificadores de um CNPJ (14 dígitos).
 */
public class ValidaCNPJ {

	private static final int[] PESOS = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	public static boolean valida(String cnpj) {
		if (cnpj == null || !cnpj.matches("\\d{14}")) {
			return false;
		}
		// For posicao 12 the weights start at PESOS[1] (5, 4, 3, 2, 9 ... 2) over the first 12
		// digits; for 13 they start at PESOS[0] (6, 5 ... 2) over 13 digits.
		for (int posicao = 12; posicao <= 13; posicao++) {
			int soma = 0;
			for (int i = 0; i < posicao; i++) {
				soma += (cnpj.charAt(i) - '0') * PESOS[i + 13 - posicao];
			}
			// Remainders 0 and 1 give digit 0; otherwise the digit is 11 minus the remainder, e.g.
			// remainder 3 gives 8.
			int digito = soma % 11 < 2 ? 0 : 11 - soma % 11;
			if (digito != cnpj.charAt(posicao) - '0') {
				return false;
			}
		}
		return true;
	}
}
