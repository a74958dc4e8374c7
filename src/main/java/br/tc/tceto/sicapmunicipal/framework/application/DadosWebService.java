/*
 * Static holder shared by the whole program: Analisador sets both values during validation, before
 * the remessa is loaded, and the rules read them. The values persist across validations until they
 * are set again.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import java.math.BigDecimal;

/**
 * Valores EMP13 e EMP14 da unidade e exercício, obtidos do web service (EmpenhoService) e lidos
 * pelas regras de EmpenhoValidation. Nulos enquanto não forem obtidos.
 */
public class DadosWebService {

	private static BigDecimal valorEMP13;
	private static BigDecimal valorEMP14;

	public static BigDecimal getValorEMP13() {
		return valorEMP13;
	}

	public static void setValorEMP13(BigDecimal valor) {
		valorEMP13 = valor;
	}

	public static BigDecimal getValorEMP14() {
		return valorEMP14;
	}

	public static void setValorEMP14(BigDecimal valor) {
		valorEMP14 = valor;
	}
}
