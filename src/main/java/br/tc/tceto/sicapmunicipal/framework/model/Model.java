/*
 * Writes and reads subclass instances as XML with XStream. The lowercased simple class name serves
 * both as the root element alias and as the file name under xml/; for a subclass named Orgao that
 * is element <orgao> in xml/orgao.xml. criaXML and criaXML2 serialize this object to that file and
 * differ in how failures reach the caller. lerXML reads it back, from the same derived path or
 * from one the caller gives. Because the path depends only on the class, all instances of a
 * subclass share one file and each write replaces it.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JOptionPane;

/**
 * T is the type lerXML casts its result to; nothing checks it against the runtime class.
 */
public abstract class Model<T>{
	
	/**
	 * The path is relative to the working directory. If the xml directory is missing, the
	 * IOException is printed and rethrown to the caller as an UncheckedIOException. getBytes uses
	 * the platform default charset.
	 */
	public void criaXML() {
		XStream xstream = new XStream(new DomDriver());
		xstream.alias(this.getClass().getSimpleName().toLowerCase(), this.getClass());
		
		File arquivo = new File("xml/" + this.getClass().getSimpleName().toLowerCase() + ".xml");
		try {
			FileOutputStream gravar = new FileOutputStream(arquivo);       
			gravar.write(xstream.toXML(this).getBytes());
			gravar.close();
		} 
		catch (IOException ex) {
			System.out.println("Erro ao gravar o arquivo: " + arquivo.getAbsolutePath() + "\n" + ex.toString());
			arquivo.delete();
			throw new UncheckedIOException(ex);
		}
	}
	
	/**
	 * Prints the XML to standard output, then writes the file. On any exception, I/O or otherwise,
	 * it logs, shows a modal error dialog, deletes the file and returns false instead of throwing.
	 */
	public Boolean criaXML2() {
		XStream xstream = new XStream(new DomDriver());
		xstream.alias(this.getClass().getSimpleName().toLowerCase(), this.getClass());
		
		File arquivo = new File("xml/" + this.getClass().getSimpleName().toLowerCase() + ".xml");
		try {
			
			// The object is serialized again below for the file, so it is converted twice per
			// call.
			System.out.println(xstream.toXML(this));
			FileOutputStream gravar = new FileOutputStream(arquivo);
			gravar.write(xstream.toXML(this).getBytes());
			gravar.close();
			return true;
		} 
		catch (IOException ex) {
			System.out.println("Erro ao gravar o arquivo: " + arquivo.getAbsolutePath() + "\n" + ex.toString());
			JOptionPane.showMessageDialog(null, "Erro ao gravar o arquivo: " + arquivo.getAbsolutePath() + "\n" + ex.toString(), "Valida\ufffd\ufffdo", JOptionPane.ERROR_MESSAGE);
			arquivo.delete();
			return false;
		}
		catch (Exception ex) {
			System.out.println("Erro ao gravar o arquivo: " + arquivo.getAbsolutePath() + "\n" + ex.toString());
			JOptionPane.showMessageDialog(null, "Erro ao gravar o arquivo: " + arquivo.getAbsolutePath() + "\n" + ex.toString(), "Valida\ufffd\ufffdo", JOptionPane.ERROR_MESSAGE);
			arquivo.delete();
			return false;
		}
	}
	
	/**
	 * Returns null when the file cannot be opened or read, for example when xml/<name>.xml does
	 * not exist; XStream parse and conversion failures are runtime exceptions and propagate
	 * instead.
	 */
	@SuppressWarnings("unchecked")
	public T lerXML(){
		BufferedReader input;
		try {
			XStream xStream = new XStream(new DomDriver());
			xStream.alias(this.getClass().getSimpleName().toLowerCase(), this.getClass());
			// Applies XStream annotations declared on the subclass, so aliases set there take
			// effect in addition to the class alias above.
			xStream.processAnnotations(getClass());
			// Permits XStream to instantiate classes in the model package; a single star matches
			// that package only, not its subpackages.
			xStream.allowTypesByWildcard(new String[] {
				    "br.tc.tceto.sicapmunicipal.framework.model.*"
				});
			input = new BufferedReader(new FileReader("xml/" + this.getClass().getSimpleName().toLowerCase() + ".xml"));
			// The cast is unchecked and erased, so a file holding another type fails with
			// ClassCastException only where the caller uses the result.
			T t = (T)xStream.fromXML(input);
			input.close();
			return t;
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Same as lerXML() but reads the given path, which may be absolute or relative to the working
	 * directory.
	 */
	@SuppressWarnings("unchecked")
	public T lerXML(String caminho){
		BufferedReader input;
		try {
			XStream xStream = new XStream(new DomDriver());
			xStream.alias(this.getClass().getSimpleName().toLowerCase(), this.getClass());
			xStream.processAnnotations(getClass());
			xStream.allowTypesByWildcard(new String[] {
				    "br.tc.tceto.sicapmunicipal.framework.model.*"
				});
			input = new BufferedReader(new FileReader(caminho));
			T t = (T)xStream.fromXML(input);
			input.close();
			return t;
		} catch (IOException e) {
			return null;
		}
	}
}
