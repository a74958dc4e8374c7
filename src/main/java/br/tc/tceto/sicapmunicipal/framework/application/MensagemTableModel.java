/*
 * Swing table model over a list of Mensagem, shown in three fixed columns. Analisador appends to
 * getData() directly and then calls fireTableDataChanged, because changes to the list itself
 * notify no listener. limparDados clears and notifies in one step.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Tabela das mensagens da validação: tipo, arquivo e conteúdo.
 */
public class MensagemTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private static final String[] colunas = { "Tipo", "Arquivo", "Mensagem" };
	/**
	 * Returned as is by getData, so callers change the table's rows directly.
	 */
	private final List<Mensagem> dados = new ArrayList<Mensagem>();

	public List<Mensagem> getData() {
		return dados;
	}

	public void limparDados() {
		dados.clear();
		fireTableDataChanged();
	}

	@Override
	public String getColumnName(int coluna) {
		return colunas[coluna];
	}

	@Override
	public int getRowCount() {
		return dados.size();
	}

	@Override
	public int getColumnCount() {
		return colunas.length;
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		Mensagem mensagem = dados.get(linha);
		switch (coluna) {
			// The Tipo enum itself is the cell value and is shown by its name; any column other
			// than 0 or 1 gets the text.
			case 0: return mensagem.getTipo();
			case 1: return mensagem.getArquivo();
			default: return mensagem.getConteudo();
		}
	}
}
