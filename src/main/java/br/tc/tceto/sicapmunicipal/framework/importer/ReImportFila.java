/*
 * Empty entry point: main accepts arguments and does nothing.
 */
package br.tc.tceto.sicapmunicipal.framework.importer;

public class ReImportFila 
{
	
	public static void main(String[] args)
	{
	}
	
}
