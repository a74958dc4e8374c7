/*
 * Immutable validation message holding a file or source name, a Tipo and the text; Analisador
 * creates them for failed steps and MensagemTableModel displays them.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import java.util.List;

/**
 * Uma mensagem da validação: o arquivo a que se refere, o tipo (erro ou aviso) e o texto.
 */
public class Mensagem {

	public static enum Tipo {
		ERRO, AVISO
	}

	/**
	 * Aliases so callers can write Mensagem.ERRO; Analisador compares getTipo against them with
	 * ==, which works because each enum value is a single instance.
	 */
	public static final Tipo ERRO = Tipo.ERRO;
	public static final Tipo AVISO = Tipo.AVISO;

	private String arquivo;
	private Tipo tipo;
	private String conteudo;

	public Mensagem(String arquivo, Tipo tipo, String conteudo) {
		this.arquivo = arquivo;
		this.tipo = tipo;
		this.conteudo = conteudo;
	}

	public String getArquivo() {
		return arquivo;
	}

	public Tipo getTipo() {
		return tipo;
	}

	public String getConteudo() {
		return conteudo;
	}

	/**
	 * Acrescenta ao destino todas as mensagens da origem.
	 */
	public static void reconstruirListaMensagens(List<Mensagem> destino, List<Mensagem> origem) {
		// Keeps the origin's order and its duplicates; destino must accept additions.
		destino.addAll(origem);
	}
}
