/*
 * Carries the Mensagem objects of a failed check in the public lista field, which callers read to
 * report problems. The single-message constructor always writes its message to the "logFila" log
 * through Geral.salvarLogFila. The list constructor copies all messages but logs them only when
 * SicapFactory.isModoDescarga() is true.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.util.ArrayList;
import java.util.List;

public class ValidationException extends Exception  {

	private static final long serialVersionUID = 1660989750253089172L;
	/**
	 * Starts empty; each public constructor fills it, with one message or a copy of the given
	 * list.
	 */
	public List<Mensagem> lista = new ArrayList<Mensagem>();
	
	private ValidationException(String erro) { super(erro); }
	
	public ValidationException(Mensagem mensagem) {
		lista.add(mensagem);
		Geral.salvarLogFila("logFila", "Tipo:" + mensagem.getTipo() + "  ->" + mensagem.getConteudo()); 
		if(mensagem.getTipo().equals(Mensagem.ERRO)){
			new ValidationException(mensagem.getConteudo());
		}
	}
	
	/**
	 * The given list's elements are copied, so adding to the caller's list later doesn't change
	 * this exception's messages.
	 */
	public ValidationException(List<Mensagem> lista) {
		this.lista.addAll(lista);
		Boolean existeErro = false;
		if(SicapFactory.isModoDescarga()) {
			for(Mensagem mensagem : lista){
				Geral.salvarLogFila("logFila", "Tipo:" + mensagem.getTipo() + "  ->" + mensagem.getConteudo());
				if(mensagem.getTipo().equals(Mensagem.ERRO)){
					existeErro = true;
				}	
			}
		}		
		if(existeErro){
			new ValidationException("(ValidationException !!!!) Erros gerados em lista de mensagem. Quantidade: " + lista.size());
		}
		
	}

}
