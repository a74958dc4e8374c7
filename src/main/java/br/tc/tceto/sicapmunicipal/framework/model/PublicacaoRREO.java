/*
 * Adds nothing to Publicacao but a serialization version; only a separate subtype.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

public class PublicacaoRREO extends Publicacao {

	private static final long serialVersionUID = 1L;

}
