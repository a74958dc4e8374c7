/*
 * Subclass of Publicacao that adds no state or behaviour and has no JPA annotation of its own.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

public class AudienciaPublica extends Publicacao{

	private static final long serialVersionUID = 1L;
}
