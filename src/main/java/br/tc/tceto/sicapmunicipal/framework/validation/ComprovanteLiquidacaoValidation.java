/*
 * Validates one ComprovanteLiquidacao record, and through static rules a whole remessa, by
 * collecting Mensagem entries. validate first builds the key text stored in chave. It then runs
 * the field size and type table, the date check in validaRegraXXX, the match against
 * RemessaContabil.idUnidadeGestora, the positive-amount check and lookups for an existing Empenho,
 * an existing Liquidacao and a duplicate comprovante, and throws one ValidationException holding
 * every error found. validaRegraCLQ2, CLQ3 and CLQ4 each run one native SQL query over the stored
 * rows of the given exercicio and bimestre. Each adds at most one Mensagem to the caller's list
 * and does nothing before exercicio 2020.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.ComprovanteLiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.controller.LiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.ComprovanteLiquidacao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Date;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ComprovanteLiquidacaoValidation extends Validation {
	/**
	 * Key text of the record being validated, appended to messages; it is shared by every call on
	 * this instance and rewritten at the start of each validate.
	 */
	private String chave = null;

	@Override
	public void validate(Object object) throws ValidationException {
		// Unchecked cast: any other type raises ClassCastException before any message is built.
		ComprovanteLiquidacao objeto = (ComprovanteLiquidacao) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		ComprovanteLiquidacaoController controler = new ComprovanteLiquidacaoController();
		EmpenhoController controlerEmpenho = new EmpenhoController();
		LiquidacaoController controlerLiquidacao = new LiquidacaoController();
		
		// getChave() is dereferenced here, so a record without a chave throws a
		// NullPointerException before any check runs.
		this.chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; numeroEmpenho: " + objeto.getNumeroEmpenho() + "; numeroLiquidacao: " + objeto.getNumeroLiquidacao() + "; tipoDocumento: " + objeto.getTipoDocumento() + "; numeroDocumento: " + objeto.getNumeroDocumento() + "; valor: " + objeto.getValor() + "; sinal: " + objeto.getSinal() + ".";
		
		// Each entry maps a field name to its size, size comparison, data type and required flag
		// ("1" required, "0" optional); chave is passed so the messages of this check name the
		// record.
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;
			{
					//tamanho, comparação do tamanho, tipo de dado, campo obrigatorio
					put("idUnidadeGestora",Arrays.asList("14","=","N", "1"));
					put("exercicio",Arrays.asList("4","=","N","1"));
					put("bimestre",Arrays.asList("1-2","=","N","1"));
					put("numeroEmpenho",Arrays.asList("13","=","N","1"));
					put("numeroLiquidacao",Arrays.asList("13","=","N","1"));
					put("tipoDocumento",Arrays.asList("1","=","1-2-3-4-5-9","1"));
					put("numeroDocumento",Arrays.asList("15","<=","-","1"));
					put("dataDocumento",Arrays.asList("10","=","data","0"));
					put("valor",Arrays.asList("-","=","-","1"));
					put("sinal",Arrays.asList("1","=","+-menos","1"));
					put("descricao",Arrays.asList("255","<=","-","1"));
					put("autorizacaoNotaFiscal",Arrays.asList("15","<=","-","0"));
					put("modeloNotaFiscal",Arrays.asList("15","<=","-","0"));
				}
			}, this.chave);

		// Runs ahead of the remaining checks, so a date problem is the first entry in erros.
		validaRegraXXX(objeto, erros);

		// Compared ignoring case with the unit of the current send key held statically in
		// RemessaContabil; a null idUnidadeGestora skips this check.
		if(objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + this.chave));
		}
		// An amount of zero or less is reported here.
		if(objeto.getValor().floatValue() <= 0) {
			// The test looks only at valor and not at sinal, so a record with valor 0 is reported
			// whether sinal is '+' or '-'.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'valor' deve ser maior que zero no arquivo 'ComprovanteLiquidacao'." + this.chave));
		}
		

        //O numeroEmpenho deve existir na tabela de Empenho na chave idUnidadeGestora, exercicio, bimestre, numeroEmpenho
        int ano = Integer.parseInt(objeto.getNumeroEmpenho().substring(0, 4) );
	        // The preceding parse throws if numeroEmpenho has fewer than four characters or a
	        // non-digit prefix, which ends validate without a ValidationException; the lookup
	        // itself uses the remessa's exercicio and bimestre, not that prefix.
	        if(!controlerEmpenho.existe(objeto.getIdUnidadeGestora(), objeto.getChave().getExercicio(), objeto.getChave().getBimestre(), objeto.getNumeroEmpenho())) {
	            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Não foi encontrado 'Empenho' cadastrado com a chave: numeroEmpenho: " + objeto.getNumeroEmpenho() + "." + this.chave));
	        }
        //O numeroLiquidacao deve existir na tabela de Liquidacao na chave idUnidadeGestora, exercicio, bimestre, numeroLiquidacao
        ano = Integer.parseInt(objeto.getNumeroLiquidacao().substring(0, 4) );
	        // Same pattern as the Empenho lookup, keyed by unit, remessa exercicio and bimestre
	        // and numeroLiquidacao.
	        if(!controlerLiquidacao.existe(objeto.getIdUnidadeGestora(), objeto.getChave().getExercicio(), objeto.getChave().getBimestre(), objeto.getNumeroLiquidacao())) {
	            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Não foi encontrado 'Liquidacao' cadastrado com a chave: numeroLiquidacao: " + objeto.getNumeroLiquidacao() + "." + this.chave));
	        }
        //O comprovante não pode repetir um registro já cadastrado
        if(controler.existe(objeto)) {
            // Whether a record counts as a repeat is decided by controler.existe; this message
            // lists the remessa and document fields but not idUnidadeGestora.
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe uma 'ComprovanteLiquidacao' cadastrada com os dados informados: remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; numeroEmpenho: " + objeto.getNumeroEmpenho() + "; numeroLiquidacao: " + objeto.getNumeroLiquidacao() + "; tipoDocumento: " + objeto.getTipoDocumento() + "; numeroDocumento: " + objeto.getNumeroDocumento() + "; valor: " + objeto.getValor() + "; sinal: " + objeto.getSinal() + "."));
        }        
        
        // All collected errors are thrown together so the caller sees every failure of this record
        // at once; with none, validate returns normally.
        if(erros.size() > 0) {
			throw new ValidationException(erros);
        }
    }	
	

	/**
	 * Validação de regras de negócios.
	 * @param objeto
	 * @param erros
	 */
	private void validaRegraXXX(ComprovanteLiquidacao objeto, List<Mensagem> erros) {
		// verificaDataComRemessa returns null when the date fits the remessa and an error text
		// otherwise.
		String erro = verificaDataComRemessa(objeto.getDataDocumento());
		if(erro != null) {
			// Reads this.chave, so it depends on validate having set the field first.
			erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO, erro + ". Informação incorreta --> 'Data': " + new Date(objeto.getDataDocumento().getTime()).toStringDate() + ". \n Registo encontrado: \n "+ this.chave));
		}
		
		
	}
	
	
	/**
	 * CLQ2 lists tipoDocumento 1 comprovantes of the remessa whose numeroDocumento and credor each
	 * occur in a (numeroDocumento, credor) pair seen more than once. The outer GROUP BY gives one
	 * row per distinct credor, nome, numeroDocumento and dataDocumento. The Java loop then reports
	 * only credor and number pairs with two or more such rows, meaning differing dates.
	 */
	public static void validaRegraCLQ2(InfoRemessa remessa, List<Mensagem> erros) {
		//apartir do exercicios de 2020 passou a vigorar
		if(remessa.getExercicio() < 2020) {
			return;
		}		
		// ERRO when isRemessaMaiorIgualQue(2020, 5) holds, otherwise only AVISO.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2020, 5)?Mensagem.ERRO:Mensagem.AVISO;
		
		StringBuffer sql = new StringBuffer();
		
		sql.append("SELECT ");
		sql.append("	c.idCredor, c.nome, cl.numeroDocumento, cl.dataDocumento ");
		sql.append("FROM ");
		sql.append("	InfoRemessa ir INNER JOIN");
		sql.append("	ComprovanteLiquidacao cl ON ir.chave = cl.chave INNER JOIN ");
		sql.append("	Liquidacao l ON ir.chave = l.chave  AND cl.numeroLiquidacao = l.numeroLiquidacao AND cl.numeroEmpenho  = l.numeroEmpenho INNER JOIN ");
		sql.append("	Credor c ON l.idCredor = c.Id ");
		sql.append("WHERE ");
		// exercicio and bimestre are joined into the SQL text as numbers; the same two filters
		// repeat in both subqueries so all three parts read the same remessa.
		sql.append("	ir.exercicio = "+remessa.getExercicio());
		sql.append("	AND ir.bimestre = "+remessa.getBimestre());
		sql.append("	AND cl.tipoDocumento = 1 ");
		sql.append("	AND cl.numeroDocumento in ( SELECT ");
		sql.append("									DISTINCT cl.numeroDocumento ");
		sql.append("								FROM ");
		sql.append("									InfoRemessa ir INNER JOIN ");
		sql.append("									ComprovanteLiquidacao cl ON ir.chave = cl.chave INNER JOIN ");
		sql.append("									Liquidacao l ON ir.chave = l.chave  AND cl.numeroLiquidacao = l.numeroLiquidacao AND cl.numeroEmpenho  = l.numeroEmpenho ");
		sql.append("								WHERE ");
		sql.append("									ir.exercicio = "+remessa.getExercicio());
		sql.append("									AND ir.bimestre = "+remessa.getBimestre());
		sql.append("									AND cl.tipoDocumento = 1 ");
		sql.append("								GROUP BY  cl.numeroDocumento, l.idCredor ");
		sql.append("								HAVING COUNT(*) > 1) ");
		sql.append("	AND l.idCredor in ( SELECT ");
		sql.append("							DISTINCT l.idCredor ");
		sql.append("						FROM ");
		sql.append("							InfoRemessa ir INNER JOIN ");
		sql.append("							ComprovanteLiquidacao cl ON ir.chave = cl.chave INNER JOIN ");
		sql.append("							Liquidacao l ON ir.chave = l.chave  AND cl.numeroLiquidacao = l.numeroLiquidacao AND cl.numeroEmpenho  = l.numeroEmpenho ");
		sql.append("						WHERE ");
		sql.append("							ir.exercicio = "+remessa.getExercicio());
		sql.append("							AND ir.bimestre = "+remessa.getBimestre());
		sql.append("							AND cl.tipoDocumento = 1 ");
		sql.append("						GROUP BY  cl.numeroDocumento, l.idCredor ");
		sql.append("						HAVING COUNT(*) > 1) ");
		sql.append("GROUP BY c.idCredor, c.nome, cl.numeroDocumento, cl.dataDocumento ");
		sql.append("ORDER BY c.idCredor, cl.numeroDocumento, cl.dataDocumento ");
		
		List<Object[]> resultado = null;
	
		ComprovanteLiquidacaoController controller = new ComprovanteLiquidacaoController();
		// Each row comes back as Object[] in SELECT order: idCredor, nome, numeroDocumento,
		// dataDocumento, matching the casts below.
		resultado = controller.listNative(sql.toString());		

		if(resultado == null || resultado.isEmpty()) {
			return;
		}
		StringBuffer mensagem = new StringBuffer();
		String credor = "";
		String nomeCredor = "";
		String numeroDocumento = "";
		java.sql.Date dataDocumento =  new java.sql.Date(0);
		StringBuffer possivelErro = null;
		// Local group key credor+numeroDocumento; it hides the field of the same name, which this
		// static method does not touch.
		String chave = null;
		int cont = 0;
				
		for (Object[] objects : resultado) {
			credor = (String) objects[0];
			nomeCredor = (String) objects[1];
			numeroDocumento = (String) objects[2];
			dataDocumento = (java.sql.Date)objects[3];
			
			// Rows are ordered by idCredor and numeroDocumento, so equal keys are adjacent. A key
			// change closes the previous group and keeps its text only if it had two or more rows.
			// Example: (A,10,d1), (A,10,d2), (B,7,d3) keeps A/10 with count 2, while B/7 has count
			// 1 and is dropped.
			if(!(credor+numeroDocumento).equals(chave)) {
				if(chave != null && cont > 1) {
					mensagem.append(possivelErro);
				}
				cont = 0;
				chave = credor+numeroDocumento;
				possivelErro = new StringBuffer();
			}
			cont++;
			possivelErro.append("\n Credor: "+credor+ " - "+ nomeCredor);
			possivelErro.append(", numeroDocumento: "+numeroDocumento);
			
			Date data = new Date(dataDocumento.getTime());
			
			possivelErro.append(", dataDocumento: "+data.toStringDate());
		}
		// The loop only closes a group when the key changes, so the last group is flushed here.
		if(cont>1) {
			mensagem.append(possivelErro);
		}
		if(mensagem.length() > 0) {
			// One message carries every reported group.
			Mensagem erro = new Mensagem("ComprovanteLiquidacao", tipoMensagem, "CLQ2 - Não é possivel ter nota fiscal da mesma empresa, com o mesmo número, e com datas diferentes. \n Problema(s) encontrado(s): \n "+ mensagem.toString() );
			erros.add(erro);
		}
		return;
	}
	
	/**
	 * CLQ3 lists tipoDocumento 1 comprovantes whose numeroEmpenho starts with the exercicio but
	 * whose dataDocumento falls in an earlier year, when characters 5 to 6 of idRubricaDespesa are
	 * not 92. Example: exercicio 2021, dataDocumento in 2020 and idRubricaDespesa "339030" give
	 * SUBSTR "30", so the row is reported. Reports are always AVISO.
	 */
	public static void validaRegraCLQ3(InfoRemessa remessa, List<Mensagem> erros) {
		//apartir do exercicios de 2020 passou a vigorar
		if(remessa.getExercicio() < 2020) {
			return;
		}		
		Mensagem.Tipo tipoMensagem = Mensagem.AVISO;
		
		StringBuffer sql = new StringBuffer();
		
		sql.append("SELECT ");
		sql.append("	cl.numeroEmpenho, ");
		sql.append("	cl.numeroLiquidacao, ");
		sql.append("	cl.numeroDocumento, ");
		sql.append("	cl.tipoDocumento, ");
		sql.append("	r.idRubricaDespesa, ");
		sql.append("	SUBSTR(r.idRubricaDespesa, 5, 2) ");
		sql.append("FROM ");
		sql.append("	InfoRemessa i INNER JOIN  ");
		sql.append("	ComprovanteLiquidacao cl ON i.chave = cl.chave INNER JOIN");
		sql.append("	Empenho e ON cl.numeroEmpenho = e.numeroEmpenho INNER JOIN");
		sql.append("	RubricaDespesa r ON e.idRubricaDespesa = r.Id ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = "+remessa.getExercicio());
		sql.append("	AND i.bimestre = "+remessa.getBimestre());
		sql.append("	AND cl.numeroEmpenho LIKE '"+remessa.getExercicio()+"%' ");
		sql.append("	AND cl.tipoDocumento = 1 ");
		sql.append("	AND YEAR(cl.dataDocumento) < "+remessa.getExercicio());
		sql.append("	AND SUBSTR(r.idRubricaDespesa, 5, 2) <> '92'");
		
		List<Object[]> resultado = null;
	
		EmpenhoController controller = new EmpenhoController();
		// Each row has six columns in SELECT order; the last is the two-character element printed
		// in parentheses.
		resultado = controller.listNative(sql.toString());		

		if(resultado == null || resultado.isEmpty()) {
			return;
		}
		// A single message lists every returned row.
		StringBuffer mensagem = new StringBuffer("CLQ3 - O elemento de despesa de nota fiscal com data de exercício anterior deve ser o 92 - Despesas de Exercícios Anteriores");
		mensagem.append(" \n Problema(s) encontrado(s): \n ");
		
		for (Object[] objects : resultado) {
			mensagem.append("\n numeroEmpenho: "+objects[0]);
			mensagem.append(", numeroLiquidacao: "+objects[1]);
			mensagem.append(", numeroDocumento: "+objects[2]);
			mensagem.append(", tipoDocumento: "+objects[3]);
			mensagem.append(", idRubricaDespesa: "+objects[4]);
			mensagem.append(" ("+objects[5]+")");
		}
		erros.add(new Mensagem("ComprovanteLiquidacao", tipoMensagem, mensagem.toString()));
		return;
	}
	
	/**
	 * CLQ4 finds liquidacoes of the remessa whose credor idCredor equals the unit's own id, whose
	 * rubrica does not start with 339014 and whose numeroLiquidacao starts with the exercicio. It
	 * keeps those with a positive net value, where '-' entries are subtracted: +100 and -40 net 60
	 * and stay, while a net of 0 drops out. EXCEPT then removes those that have any comprovante in
	 * the same remessa.
	 */
	public static void validaRegraCLQ4(InfoRemessa remessa, List<Mensagem> erros) {
		//apartir do exercicios de 2020 passou a vigorar
		if(remessa.getExercicio() < 2020) {
			return;
		}		
		// ERRO once isRemessaMaiorIgualQue(2022, 11) holds, otherwise AVISO.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2022, 11)?Mensagem.ERRO:Mensagem.AVISO;
		
		StringBuffer sql = new StringBuffer();
		
		sql.append("SELECT ");
		sql.append("	i.bimestre, l.numeroLiquidacao, l.numeroEmpenho, i.idUnidadeGestora, i.nomeUnidadeGestora ");
		sql.append("FROM ");
		sql.append("	InfoRemessa	i INNER JOIN ");
		sql.append("	Liquidacao l ON i.chave = l.chave INNER JOIN ");
		sql.append("	Credor c ON i.chave = c.chave AND l.idCredor = c.Id INNER JOIN ");
		sql.append("	Empenho e ON l.numeroEmpenho = e.numeroEmpenho AND i.idUnidadeGestora = e.idUnidadeGestora INNER JOIN ");
		sql.append("	RubricaDespesa r ON  e.idRubricaDespesa = r.Id  ");
		sql.append("WHERE  ");
		sql.append("	c.idCredor = i.idUnidadeGestora  ");
		sql.append("	AND i.exercicio = "+remessa.getExercicio());
		sql.append("	AND i.bimestre = "+remessa.getBimestre());
		sql.append("	AND r.idRubricaDespesa not LIKE '339014%' ");
		sql.append("	AND l.numeroLiquidacao LIKE '"+remessa.getExercicio()+"%' ");
		sql.append("GROUP by i.bimestre, l.numeroLiquidacao, l.numeroEmpenho, i.idUnidadeGestora, i.nomeUnidadeGestora ");
		sql.append("HAVING SUM(CASE WHEN l.sinal = '-' THEN (l.valor * - 1) ELSE l.valor END) > 0 ");
		sql.append(" ");
		// EXCEPT compares all five columns, so a comprovante cancels a liquidacao only with the
		// same bimestre, numeroLiquidacao, numeroEmpenho and unit id and name; it also collapses
		// duplicate rows.
		sql.append("EXCEPT 	 ");
		sql.append("	 ");
		sql.append("SELECT  ");
		sql.append("	ir.bimestre, cl.numeroLiquidacao, cl.numeroEmpenho, ir.idUnidadeGestora, ir.nomeUnidadeGestora  ");
		sql.append("FROM  ");
		sql.append("	InfoRemessa ir, ");
		sql.append("	ComprovanteLiquidacao cl  ");
		sql.append("WHERE  ");
		sql.append("	ir.chave  = cl.chave  ");
		sql.append("	AND ir.exercicio = "+remessa.getExercicio());
		sql.append("	AND ir.bimestre = "+remessa.getBimestre());
		sql.append("	 ");
		sql.append("GROUP by ir.bimestre, cl.numeroLiquidacao, cl.numeroEmpenho, ir.idUnidadeGestora, ir.nomeUnidadeGestora ");
		
		List<Object[]> resultado = null;
	
		EmpenhoController controller = new EmpenhoController();
		resultado = controller.listNative(sql.toString());		

		if(resultado == null || resultado.isEmpty()) {
			return;
		}
		StringBuffer mensagem = new StringBuffer("CLQ4 - As Liquidações apresentadas abaixo, estão no arquivo 'Liquidaçao.xml' e não constam no arquivo 'ComprovanteLiquidacao.xml'.");
		mensagem.append(" \n Problema(s) encontrado(s): \n ");
		
		// Only the empenho and liquidacao numbers are printed, although five columns are selected.
		for (Object[] objects : resultado) {
			mensagem.append("\n numeroEmpenho: "+objects[2]);
			mensagem.append(", numeroLiquidacao: "+objects[1]);
		}
		erros.add(new Mensagem("ComprovanteLiquidacao", tipoMensagem, mensagem.toString()));
		return;
	}
	

}
