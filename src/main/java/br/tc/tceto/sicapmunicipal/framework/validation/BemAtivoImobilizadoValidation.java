package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.BemAtivoImobilizadoController;
import br.tc.tceto.sicapmunicipal.framework.model.BemAtivoImobilizado;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Date;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implementação da classe de validação da classe BemAtivoImobilizado.
 */
public class BemAtivoImobilizadoValidation extends Validation {

	/**
	 * Verifica se o objeto passado por parâmetro possui valores que atendam as
	 * regras de validação para as propriedades de BemAtivoImobilizado. As regras
	 * são:
	 * <ul>
	 * <li>Valor informado no tag identificadora da remessa atual deve ser igual ao
	 * valor do arquivo BemAtivoImobilizado.
	 * <li>Deve existir no arquivo XML um registro com o campo idOrgao igual ao
	 * do BemAtivoImobilizado.
	 * <li>Deve existir no arquivo XML um registro com o campo idUnidadeOrcamentaria
	 * igual ao do BemAtivoImobilizado.
	 * <li>Deve existir no arquivo XML o Departamento do BemAtivoImobilizado.
	 * <li>A partir do exercício 2022, o Bem Ativo Imobilizado não deve existir na base do Banco deste TCE.
	 * </ul>
	 *  
	 * @param object objeto a ser verificado a validade dos atributos
	 * @throws ValidationException
	 */
	@Override
	public void validate(Object object) throws ValidationException {

		BemAtivoImobilizado objeto = (BemAtivoImobilizado) object;
		BemAtivoImobilizadoController controller = new BemAtivoImobilizadoController();
		List<Mensagem> erros = new ArrayList<Mensagem>();
		String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() 
			+ "; bimestre - " + objeto.getChave().getBimestre()
			+ "; exercicio - " + objeto.getChave().getExercicio()
			+ "; idOrgao - " + objeto.idOrgao
			+ "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria
			+ "; idDepartamento - " + objeto.idDepartamento;

		// The identifying key changes with the exercicio. Up to 2021 a record is identified by
		// account, registration number, date, tombamento and alteracao. From 2022 it is identified
		// by idDepartamento. The pre-2022 key reads getData() and shows null when data is missing.
		if (objeto.getChave().getExercicio() < 2022) {
			chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() 
				+ "; bimestre - " + objeto.getChave().getBimestre()
				+ "; exercicio - " + objeto.getChave().getExercicio()
				+ "; idOrgao - " + objeto.idOrgao
				+ "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria
				+ "; contaContabil - " + objeto.getContaContabil()
				+ "; numeroRegistroBem -" + objeto.getNumeroRegistroBem()
				+ "; data - " + (objeto.getData() != null ? new Date(objeto.getData().getTime()).toStringDate() : null)
				+ "; numeroTombamento - " + objeto.getNumeroTombamento()
				+ "; alteracaoBemAtivoImobilizado - " + objeto.getAlteracaoBemAtivoImobilizado();
		}
			

		// Tamanho, Obrigatoriedade e Tipo de Dados		
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			// The anonymous HashMap subclass is Serializable, so it declares its own
			// serialVersionUID. Its initializer reads objeto, which must stay effectively final.
			private static final long serialVersionUID = 1L;
		{
			put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
			put("exercicio", Arrays.asList("4", "=", "N", "1"));
			put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
			put("idOrgao", Arrays.asList("2", "=", "N", "1"));
			put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
			
			// The size/type rules are split by exercicio: from 2022 the movement and balance
			// fields, before 2022 the per-asset fields. This mirrors the key chosen above.
			if (objeto.getChave().getExercicio() >= 2022) {
			
				put("idDepartamento", Arrays.asList("6", "<=", "N", "1"));
				put("tipoBemImobilizado", Arrays.asList("4", "=", "1101-1102-1103-1104-1105-1106-1107-1108-1109-1110-1199-2101-2104-2105-2106-2107-2108--2199", "1"));
				put("saldoInicial", Arrays.asList("-", "=", "-", "1")); 
				put("aquisicao", Arrays.asList("-", "=", "-", "1"));
				put("incorporacao", Arrays.asList("-", "=", "-", "1"));
				put("recebidosPorDoacao", Arrays.asList("-", "=", "-", "1"));
				put("reavaliacao", Arrays.asList("-", "=", "-", "1"));
				put("depreciacao", Arrays.asList("-", "=", "-", "1"));
				put("amortizacao", Arrays.asList("-", "=", "-", "1"));
				put("exaustao", Arrays.asList("-", "=", "-", "1"));
				put("reducaoAoValorRecuperavel", Arrays.asList("-", "=", "-", "1"));
				put("alienacao", Arrays.asList("-", "=", "-", "1"));
				put("concedidosPorDoacao", Arrays.asList("-", "=", "-", "1"));
				put("baixa", Arrays.asList("-", "=", "-", "1"));
				put("saldoFinal", Arrays.asList("-", "=", "-", "1"));
				put("quantidadeBemImobilizado", Arrays.asList("-", "=", "-", "1"));
				
			} else {
				
				put("valor", Arrays.asList("-", "=", "-", "1"));
				put("contaContabil", Arrays.asList("17", "=", "N", "1"));
				put("numeroRegistroBem", Arrays.asList("-", "=", "N", "1"));
				put("descricao", Arrays.asList("255", "<=", "-", "1"));
				put("numeroEmpenho", Arrays.asList("13", "=", "N", "0"));
				put("data", Arrays.asList("10", "=", "data", "1"));
				put("setor", Arrays.asList("255", "<=", "-", "0"));
				put("numeroTombamento", Arrays.asList("-", "=", "N", "0"));
				put("estadoBem", Arrays.asList("2", "<=", "01-02-03-04-05", "1"));
				put("alteracaoBemAtivoImobilizado", Arrays.asList("2", "=", "01-02-03-04-05-06-07-08-09-10-11", "1"));
				put("percentual", Arrays.asList("-", "=", "N", "0"));
				
			}
			
		}}, chave);
		
		// Regras de Negócio
		
		if ((objeto.getIdUnidadeGestora() != null) && (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))) {
			// A null idUnidadeGestora produces no message here. Otherwise it must match the
			// sending unit, ignoring case.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
					Mensagem.ERRO,
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() +
					"'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
		}

		// Verificar se o órgão está cadastrado no arquivo correspondente
		if ((objeto.idOrgao.isEmpty() == false) &&
			(objeto.getOrgao() == null)){
			// An empty idOrgao is not reported here. idOrgao must not be null, since isEmpty is
			// called on it.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
								   Mensagem.ERRO,
								   "Órgão inserido não foi encontrado no arquivo relacional Orgao: idOrgao - " + objeto.idOrgao + "." + chave));
		}
		
		// Verificar se a unidade orçamentária está cadastrada no arquivo correspondente
		if ((objeto.idUnidadeOrcamentaria.isEmpty() == false) &&
			(objeto.getUnidadeOrcamentaria() == null)){
			// Same rule as for the órgão: an empty id is skipped, and idUnidadeOrcamentaria must
			// not be null.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
								   Mensagem.ERRO,
								   "Unidade Orçamentária inserida não foi encontrada no arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "."  + chave));
		}
		
		// Verificar se o Departamento está cadastrada no arquivo correspondente
		if (objeto.getDepartamento() == null) {
			// Unlike órgão and unidade, the departamento is checked for every exercicio with no
			// empty-id guard.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", 
								   Mensagem.ERRO, 
								   "O Departamento inserido não foi encontrado no arquivo relacional Departamento: idDepartamento - " + objeto.idDepartamento + "." + chave));
		}

		// Verificar se já existe um BemAtivoImobilizado cadastrado
		if ((objeto.getChave().getExercicio() >= 2022) &&
			(controller.existe(objeto.getIdUnidadeGestora(), objeto.getChave(), objeto.getIdOrgao(), objeto.getIdUnidadeOrcamentaria(),
					           objeto.getIdDepartamento(), objeto.getTipoBemImobilizado()))){
			// The duplicate check only applies from 2022 on. It looks up an existing record by
			// unidade gestora, chave, órgão, unidade orçamentária, departamento and tipo.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml",
								   Mensagem.ERRO,
								   "Já existe um BemAtivoImobilizado cadastrado com os dados informados:  " + chave));
		}
		
		// Business-rule messages are gathered first and then thrown together, so a single
		// exception reports every failed rule.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}
	
	/**
	 * 	REGRA DE VALIDAÇÃO IMB1
	 *  As contas contábeis informadas no BemAtivoImobilizado devem existir no BalanceteVerificacao da mesma remessa,
	 *  com escrituração 'S' e iniciadas por 1.2.3 ou 1.2.4.
	 *  Aplicada apenas às remessas com bimestre maior que 12, de exercício posterior a 2014 e anteriores a 2022/13.
	 * 
	 * @param remessa
	 * @param erros
	 * @throws ValidationException
	 * @throws ApplicationException
	 */
	public static void validaRegraIMB1(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
		
		// REGRA ENCERROU VALIDADE para exercício >= 2022 
		if ((remessa.getBimestre() > 12) && (remessa.getExercicio() > 2014)) {
			// IMB1 runs only for bimestre above 12 with exercicio after 2014, and not from 2022/13
			// on. For example, 2021/13 is checked and 2022/13 returns here.
			if (remessa.isRemessaMaiorIgualQue(2022, 13)) {
				return;
			}
		} else {
			return;
		}
		
		// Erro a partir da remessa 2014/3, aviso antes
		Mensagem.Tipo tipoMensagem = (remessa.isRemessaMaiorIgualQue(2014, 3)) ? Mensagem.ERRO :
			                         Mensagem.AVISO;
		
		BalanceteVerificacaoController balancoXMLControl = new BalanceteVerificacaoController();
		// EXCEPT keeps the (idUnidadeGestora, contaContabil) pairs used by the assets of this
		// remessa that have no balance account with escrituracao 'S' starting with 123 or 124 in
		// the same remessa. Each returned pair is an invalid account.
		List<Object[]> resultado = balancoXMLControl.listNative(
				" SELECT " +
				"\ti.idUnidadeGestora, b.contaContabil " +
				" FROM " +
				" \tBemAtivoImobilizado\tb, " +
				"\tInfoRemessa i " +
				"  WHERE " +
				" \ti.chave = b.chave " +
				"\tAND i.exercicio = " + remessa.getExercicio() +
				"\tAND i.bimestre = " + remessa.getBimestre() +
				" GROUP BY i.idUnidadeGestora, b.contaContabil" +
				"\t   EXCEPT " +
				"  SELECT " +
				"\ti.idUnidadeGestora, b.contaContabil " +
				" FROM " +
				" \tbalanceteVerificacao b, " +
				"\tInfoRemessa i " +
				" WHERE " +
				" \ti.chave = b.chave " +
				"\tAND i.exercicio = " + remessa.getExercicio() +
				"\tAND i.bimestre = " + remessa.getBimestre() +
				"   AND b.escrituracao = 'S' " +
				" \tAND (b.contaContabil like '123%' or b.contaContabil like '124%')" +
				" GROUP BY i.idUnidadeGestora, b.contaContabil ");
		
		if ((resultado != null) && (!resultado.isEmpty())) {
			String mensagem = "Regra: IMB1 - O campo 'contaContábil' deve ser uma conta existente no Balancete de Verificação, com tipo de escrituração 'S'. Começando com '1.2.3.'. \n "
					+ "Conta(s) inválida(s): /n ";
					   
			for (Object[] objects : resultado) {
				// Index 1 is contaContabil, following the SELECT column order.
				String contaContabil = (String) objects[1];
				mensagem += "\n ContaContábil: " + contaContabil;
			}
						
			// All invalid accounts of the remessa go into one message, not one message per
			// account.
			erros.add(new Mensagem("BemAtivoImobilizado", tipoMensagem, mensagem));
		}
	}

	/**
	 *  REGRA DE VALIDAÇÃO IMB2
	 *  Para bens da tabela BemAtivoImobilizado com 'alteracaoBemAtivoImobilizado' igual a '01 - Aquisição' e
	 *  data no exercício da remessa, o campo 'numeroEmpenho' deve ser obrigatoriamente preenchido.
	 *  Aplicada apenas às remessas com bimestre maior que 12, de exercício posterior a 2016 e anteriores a 2022/13.
	 *  A mensagem lista no máximo 100 registros.
	 *  
	 * @param remessa
	 * @param erros
	 * @throws ValidationException
	 * @throws ApplicationException
	 */
	public static void validaRegraIMB2(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
		
		// REGRA ENCERROU VALIDADE para exercício >= 2022 
		if ((remessa.getBimestre() > 12) && (remessa.getExercicio() > 2016)) {
			// IMB2 uses the same gate as IMB1 but starts after 2016. For example, 2016/13 returns,
			// 2017/13 is checked and 2022/13 returns.
			if (remessa.isRemessaMaiorIgualQue(2022, 13)) {
				return;
			}
		} else {
			return;
		}
		
		// Erro a partir da remessa 2017/3, aviso antes
		Mensagem.Tipo tipoMensagem = (remessa.isRemessaMaiorIgualQue(2017, 3)) ? Mensagem.ERRO : Mensagem.AVISO;
		
		BalanceteVerificacaoController balancoXMLControl = new BalanceteVerificacaoController();
		// The year filter casts data to text and matches its prefix. For exercicio 2020 it keeps
		// values beginning with '2020', so it relies on the text form starting with the year.
		List<Object[]> resultado = balancoXMLControl.listNative(
				" SELECT " +
				"   b.idUnidadeGestora, " +
				" \tb.contaContabil, " +
				"  \tb.numeroEmpenho, " +
				"  \tCAST(b.data as VARCHAR(20)) as data, " +
				"  \tb.alteracaoBemAtivoImobilizado " +
				" FROM " +
				"  \tBemAtivoImobilizado\tb, " +
				" \tInfoRemessa i " +
				"  WHERE " +
				"  \ti.chave = b.chave " +
				" \tAND i.exercicio = " + remessa.getExercicio() +
				" \tAND i.bimestre = " + remessa.getBimestre() +
				" \tAND CAST(b.data as VARCHAR(20)) LIKE '" + remessa.getExercicio() + "%' " +
				" \tAND ((b.numeroEmpenho is null OR TRIM(b.numeroEmpenho) = '')" +
				" AND b.alteracaoBemAtivoImobilizado = '01' ) " +
				" ");
				
		
		if ((resultado != null) && (!resultado.isEmpty())) {
			String mensagem = "Regra: IMB2 - O campo 'numeroEmpenho' é obrigatório para bens adquiridos no exercício de "+remessa.getExercicio()+" para o campo 'alteracaoBemAtivoImobilizado' igual a '01 - Aquisição'. \n "
					+ "Conta(s) inválida(s): /n ";
			
			int cont =1;
			// Indexes follow the SELECT order: 1 contaContabil, 2 numeroEmpenho, 3 data as text, 4
			// alteracao.
			for (Object[] objects : resultado) {
				String contaContabil = (String) objects[1];
				String numeroEmpenho = (String) objects[2];
				String data = (String) objects[3];
				String alteracaoBemAtivoImobilizado = (String) objects[4];
				mensagem += "\n ContaContábil: " + contaContabil + " NúmeroEmpenho: " + numeroEmpenho +
						" Data: " + data + " AlteracaoBemAtivoImobilizado: " + alteracaoBemAtivoImobilizado;
				
				// cont starts at 1 and is incremented after each appended row, so the loop stops
				// once 100 rows are listed: after the 100th row cont becomes 101.
				if(++cont > 100) break;
			}
						
			// Only one message is added per remessa, however many rows were found.
			erros.add(new Mensagem("BemAtivoImobilizado", tipoMensagem, mensagem));
			
		}
	}
	
}
