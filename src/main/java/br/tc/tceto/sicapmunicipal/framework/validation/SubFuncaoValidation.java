/*
 * Validates subfunction records in two ways. validate checks one record: its field rules, its
 * managing unit against the static RemessaContabil.idUnidadeGestora, and whether the controller
 * already holds it, then throws one ValidationException with every finding. validaRegraSUBFUNC01
 * works on a whole remittance through a SQL query. It lists the subfunction codes stored for the
 * remittance that are outside a fixed accepted list and appends one combined message to the
 * caller's list.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.SubFuncaoController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Classe reponsável por executar as validações dos atributos da entidade
 * SubFuncao.
 */
public class SubFuncaoValidation extends Validation {

	/**
	 * Findings are gathered in erros and thrown together, and only when at least one exists.
	 */
	@Override
	public void validate(Object object) throws ValidationException {

		SubFuncao objeto = (SubFuncao) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		SubFuncaoController controler = new SubFuncaoController();

		// Validando tamanho, tipo e obrigatoriedade
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			// The anonymous HashMap subclass inherits Serializable, hence the explicit
			// serialVersionUID.
			private static final long serialVersionUID = 1L;
			{
				// Each entry maps an attribute name to four strings read by the inherited
				// validaTamanhoTipodadosObrigatorio.
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
				put("idSubFuncao", Arrays.asList("3", "=", "N", "1"));
				put("nome", Arrays.asList("100", "<=", "-", "1"));
			}
		}, "");
		
		// Validando unidade gestora
		if (objeto.getIdUnidadeGestora() != null && 
				!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
							+ "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName()
							+ "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
		}

		// Validando se a SubFuncao ja esta cadastrado
		if (controler.existe(objeto.getIdSubFuncao(), objeto.getIdUnidadeGestora(), objeto.getChave())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Já existe uma Subfunção cadastrada com os dados informados: "
					+ "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() 
					+ "; Função: " + objeto.getIdSubFuncao() + "; Nome: " + objeto.getNome() + "."));
		}

		// Validando se possui erros para disparar exceção
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}

	// Validação do idSubFuncao de acordo com a Portaria 42/99
	public static void validaRegraSUBFUNC01(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) {
		
		// Regra aplicada somente a partir do exercício 2021
		if (remessa.getExercicio() < 2021) {
			// Earlier exercises return here, so erros is left unchanged and no query runs.
			return;
		}

		// A partir da remessa 1/2021 a regra gera erro; antes disso, apenas aviso
		Mensagem.Tipo tipoMensagem = 
    			remessa.isRemessaMaiorIgualQue(2021,1) ? 
    					Mensagem.ERRO : Mensagem.AVISO;

		// Exercise and bimestre are concatenated into the text as numbers, while the managing unit
		// is the ?1 placeholder filled from the value passed to lista; the join on chave ties each
		// subfunction row to its remittance.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("\ts.idSubFuncao, s.nome ");
		sql.append("FROM ");
		sql.append("\tInfoRemessa i INNER JOIN  ");
		sql.append("\tSubFuncao s ON i.chave = s.chave ");
		sql.append("WHERE  ");		
		sql.append("\ti.exercicio = " + remessa.getExercicio());
		sql.append("\tAND i.bimestre = " + remessa.getBimestre());
		sql.append("\tAND i.idUnidadeGestora = ?1 ");
		// Accepted codes are compared as three-character strings, so leading zeros matter: a
		// stored '31' would not match '031' and would be reported.
		sql.append("\tAND s.idSubFuncao NOT IN ('031', '032', '061', '062', '091', '092', '121', '122', '123', '124', ");
		sql.append("\t\t\t\t\t   \t      '125', '126', '127', '128', '129', '130', '131', '151', '152', '153', ");
		sql.append("\t\t\t\t\t   \t      '181', '182', '183', '211', '212', '241', '242', '243', '244', '245', '246', '271', ");
		sql.append("\t\t\t\t\t   \t      '272', '273', '274', '301', '302', '303', '304', '305', '306', '331', ");
		sql.append("\t\t\t\t\t   \t      '332', '333', '334', '361', '362', '363', '364', '365', '366', '367', ");
		sql.append("\t\t\t\t\t   \t      '368', '391', '392', '421', '422', '423', '451', '452', '453', '481', ");
		sql.append("\t\t\t\t\t   \t      '482', '511', '512', '541', '542', '543', '544', '545', '571', '572', ");
		sql.append("\t\t\t\t\t   \t      '573', '601', '602', '603', '604', '605', '606', '607', '608', '609', ");		
		sql.append("\t\t\t\t\t\t      '631', '632', '661', '662', '663', '664', '665', '691', '692', '693', '694', '695', '721', '722', ");
		sql.append("\t\t\t\t\t   \t      '751', '752', '753', '754', '781', '782', '783', '784', '785', '811', ");
		sql.append("\t\t\t\t\t   \t      '812', '813', '841', '842', '843', '844', '845', '846', '847', '997', ");
		sql.append("\t\t\t\t\t   \t      '999' ) ");
		
		// Each row holds idSubFuncao and nome in select order, which is how the loop below reads
		// positions 0 and 1.
		List<Object[]> resultado = lista(sql.toString(), remessa.getIdUnidadeGestora());
		
		// A null or empty result adds nothing; otherwise every offending row is appended to one
		// text, so two bad codes give a single Mensagem with two 'SubFunção:' lines, of the type
		// chosen above.
		if (resultado != null && !resultado.isEmpty()) {
			StringBuffer mensagem = 
					new StringBuffer("SUBFUNC01 - SubFunção utilizada está fora do rol de SubFunções da Portaria n. 42/1999, do então Ministério do Orçamento e Gestão.");			
			mensagem.append(" \n Problema(s) encontrado(s): \n ");
			
			for (Object[] objects : resultado) {
				mensagem.append("\n SubFunção: " + (String) objects[0] + ", Nome: " + (String) objects[1]);				
			}

			erros.add(new Mensagem("SubFuncao", tipoMensagem, mensagem.toString()));
		}
		
		return;	
	}


}
