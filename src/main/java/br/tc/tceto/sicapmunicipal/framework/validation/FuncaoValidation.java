/*
 * Validates one Funcao record from a remessa, and separately checks every Funcao of a remessa
 * against a fixed list of accepted function codes. validate runs the inherited field-format check
 * and then the unit-ownership and duplicate checks. It gathers every failure into one list and
 * throws a single ValidationException only at the end. validaRegraFUNC01 instead queries stored
 * data and appends at most one message to the caller's list, without throwing. The unit check
 * reads the static RemessaContabil.idUnidadeGestora.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.FuncaoController;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FuncaoValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {

		// Any object that is not a Funcao fails here with ClassCastException before any check
		// runs.
		Funcao objeto = (Funcao) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		FuncaoController controler = new FuncaoController();

		// Each entry maps a field name to a four-item rule list handed to the inherited check; an
		// empty string is passed where LeiOrcamentariaValidation passes its key text.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
				put("idFuncao", Arrays.asList("2", "=", "N", "1"));
				put("nome", Arrays.asList("100", "<=", "-", "1"));
			}
		}, "");

		// Built once and appended to the unit-mismatch message so the record can be located;
		// getChave() must be non-null here or validate fails before any rule is checked.
		String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; remessa: "
				+ objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; Função: "
				+ objeto.getIdFuncao() + "; Nome: " + objeto.getNome() + ".";
		// A null idUnidadeGestora skips this check, and the comparison ignores case.
		if ((objeto.getIdUnidadeGestora() != null) && (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
							+ "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; "
							+ "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
		}
		
		// Duplicate lookup in the stored data by function code, unit and remessa key.
		if (controler.existe(objeto.getIdFuncao(), objeto.getIdUnidadeGestora(), objeto.getChave())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já existe uma Função cadastrada com os dados informados: remessa: " + objeto.getChave().getBimestre()
					+ "/" + objeto.getChave().getExercicio() + "; Função: "	+ objeto.getIdFuncao() + "; Nome: " + objeto.getNome() + "."));
		}

		// Both checks run before anything is thrown, so one exception carries every problem found.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}

	}

	/**
	 * Verifica se as Funções informadas na remessa pertencem ao rol de Funções de Governo da Portaria n. 42/1999, do então Ministério do Orçamento e Gestão.
	 * 
	 * Remessas de exercícios anteriores a 2021 não passam por esta validação.
	 * 
	 * @param objeto RemessaContabil
	 * @param remessa InfoRemessa
	 * @param erros List<Mensagem>
	 */
	public static void validaRegraFUNC01(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) {
		
		if (remessa.getExercicio() < 2021) {
			return;
		}
		
		// ERRO when isRemessaMaiorIgualQue(2021, 1) holds, otherwise only an AVISO.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021, 1) ? Mensagem.ERRO : Mensagem.AVISO;
		StringBuffer sql = new StringBuffer();
		
		// Prepara o SQL
		sql.append("SELECT ");
		sql.append("\tf.idFuncao, f.nome ");
		sql.append("FROM ");
		sql.append("\tInfoRemessa i INNER JOIN  ");
		sql.append("\tFuncao f ON i.chave = f.chave ");
		sql.append("WHERE  ");
		// Each fragment starts with a tab or ends with a space, so the concatenated SQL keeps its
		// tokens apart.
		sql.append("\ti.exercicio = " + remessa.getExercicio());
		sql.append("\tAND i.bimestre = " + remessa.getBimestre());
		// Rows returned are functions whose code is outside 01–28 and 99; for example, a remessa
		// holding idFuncao '30' yields one row and so one line in the message.
		sql.append("\tAND f.idFuncao NOT IN ('01', '02', '03', '04', '05', '06', '07', '08', '09', '10', ");
		sql.append("\t\t\t\t\t       '11', '12', '13', '14', '15', '16', '17', '18', '19', '20', ");
		sql.append("\t\t\t\t\t       '21', '22', '23', '24', '25', '26', '27', '28', '99') ");
		
		// Executa a consulta
		List<Object[]> resultado = new FuncaoController().listNative(sql.toString());
		
		// Sem registros fora do rol, nada a reportar
		if ((resultado == null) || (resultado.isEmpty())) {
			return;
		}
		
		// Prepara a mensagem resultante do validador
		StringBuffer mensagem = new StringBuffer("FUNC01 - Função utilizada está fora do rol de Funções da Portaria n. 42/1999, do então Ministério do Orçamento e Gestão.");
		mensagem.append(" \n Problema(s) encontrado(s): \n ");
		for (Object[] objects : resultado) {
			// Column 0 is idFuncao and column 1 is nome, following the SELECT order.
			mensagem.append("\n Função: " + (String) objects[0] + ", Nome: " + (String) objects[1]);
		}
		// All offending functions go into this single message rather than one message per row.
		erros.add(new Mensagem("Funcao", tipoMensagem, mensagem.toString()));
	}
}
