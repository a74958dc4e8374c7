/*
 * Declares a documented annotation whose four elements lack defaults, so every use must set all
 * four.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import java.lang.annotation.Documented;

@Documented
public @interface Assinatura 
{
	String Autor();
	String DataCriacao();
	String [] Parametros();
	String Descricao();
}
