/*
 * Checks a CPF given as exactly 11 digits with no punctuation by recomputing both modulo-11 check
 * digits; null and other input are rejected.
 */
package br.tc.tceto.sicapmunicipal.framework.util;

/**
 * Verifica os dígitos verificadores de um CPF (11 dígitos).
 */
public class ValidaCPF {

	public static boolean valida(String cpf) {
		if (cpf == null || !cpf.matches("\\d{11}")) {
			return false;
		}
		for (int posicao = 9; posicao <= 10; posicao++) {
			int soma = 0;
			for (int i = 0; i < posicao; i++) {
				// Weights run from posicao + 1 down to 2: 10 to 2 for the first check digit, 11 to
				// 2 for the second.
				soma += (cpf.charAt(i) - '0') * (posicao + 1 - i);
			}
			int digito = 11 - soma % 11;
			// Remainder 0 gives 11 and remainder 1 gives 10; both map to digit 0.
			if (digito >= 10) {
				digito = 0;
			}
			if (digito != cpf.charAt(posicao) - '0') {
				return false;
			}
		}
		return true;
	}
}
