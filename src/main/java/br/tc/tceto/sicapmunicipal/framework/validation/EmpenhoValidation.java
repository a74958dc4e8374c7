/*
 * Validates empenho (budget commitment) records from a submission and cross-checks them against
 * the rest of the submitted accounting data. The instance method validate(Object) checks one
 * record. It first applies a table of field size, type and required rules, then record-specific
 * rules, collects every failure as a Mensagem and throws one ValidationException at the end.
 * validate(List, List) checks the file as a whole and returns its messages instead of throwing.
 * The static validaRegraEMP* methods run after the data is stored and query it through controllers
 * and native SQL. They append to the caller's erros list and often pick AVISO or ERRO from the
 * submission's exercise and bimestre. They rely on static state kept elsewhere:
 * RemessaContabil.idUnidadeGestora, and the entity manager and progress bar held by
 * ValidaRemessaValidation.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.DadosWebService;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem.Tipo;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.Empenho;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteDespesaRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Date;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the per-record, per-file and cross-file rules for empenhos; the cross-file rules are
 * static and take the RemessaContabil, the InfoRemessa of the submission and a shared message
 * list.
 */
public class EmpenhoValidation extends Validation {

	/**
	 * Checks one Empenho and reports all failures together: each rule appends to erros, and only
	 * the final step throws a ValidationException that carries the whole list. A record with three
	 * faults therefore produces one exception with three messages rather than stopping at the
	 * first.
	 */
	@Override
	public void validate(Object object) throws ValidationException {
		Empenho objeto = (Empenho) object;
		EmpenhoController controller = new EmpenhoController();
		List<Mensagem> erros = new ArrayList<Mensagem>();
		
		
		

		// Identifying text appended to almost every message so the user can find the offending
		// record among many in the XML; it reads getChave() and is built before any check runs.
		final String chave = " Chave: " 
				+ "idUnidadeGestora - " + objeto.getIdUnidadeGestora()
				+ "; bimestre - " + objeto.getChave().getBimestre()
				+ "; exercicio - " + objeto.getChave().getExercicio()
				+ "; numeroEmpenho - " + objeto.getNumeroEmpenho()
				+ "; data - " + objeto.getData()
				+ "; valor - " + objeto.getValor()
				+ "; sinal - " + objeto.getSinal()
				+ ".";
		
		// campo -> tamanho, comparador do tamanho, tipo ou valores aceitos, obrigatoriedade (1/0)
		@SuppressWarnings("serial")
		Map<String, List<String>> requeridos = new HashMap<String, List<String>>() {{
			put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
			put("exercicio", Arrays.asList("4", "=", "N", "1"));
			put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
			put("idOrgao", Arrays.asList("2", "=", "N", "1"));
			put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
			put("idFuncao", Arrays.asList("2", "=", "N", "1"));
			put("idSubFuncao", Arrays.asList("3", "=", "N", "1"));
			put("idPrograma", Arrays.asList("4", "=", "N", "1"));
			put("idProjetoAtividade", Arrays.asList("4", "=", "N", "1"));
			put("idRubricaDespesa", Arrays.asList("16", "=", "N", "1"));			
			put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
			put("idCredor", Arrays.asList("30", "<=", "N", "1"));
			put("numeroEmpenho", Arrays.asList("13", "=", "N", "1"));
			put("data", Arrays.asList("10", "=", "data", "1"));
			put("valor", Arrays.asList("-", "=", "-", "1"));
			put("sinal", Arrays.asList("1", "=", "+-menos-E", "1"));
			put("historico", Arrays.asList("2000", "<=", "-", "1"));
			put("contraPartida", Arrays.asList("9", "=", "-", "0"));
			put("modalidadeLicitacao", Arrays.asList("2", "=", "01-02-03-04-05-06-07-08-09-10-11-12-99", "1"));
			put("numeroProcesso", Arrays.asList("11", "<=", "-", "1"));
			put("dataProcesso", Arrays.asList("10", "=", "data", "1"));
			put("numeroContrato", Arrays.asList("11", "<=", "-", "0"));
			put("dataContrato", Arrays.asList("10", "=", "data", "0"));
			put("caracteristicaPeculiar", Arrays.asList("3", "=", "000-101-102-103-105-106-108-109", "0"));
			put("numeroConvenio", Arrays.asList("11", "<=", "-", "0"));
			put("dataConvenio", Arrays.asList("10", "=", "data", "0"));
			put("numeroObra", Arrays.asList("15", "<=", "-", "0"));
			put("tipo", Arrays.asList("1", "=", "1-2-3", "1"));		
			
		}};
		
		
		// The field table is passed with chave to the shared checker in Validation; the rules
		// below are specific to empenhos and feed the local erros list instead.
		Validation.validaTamanhoTipodadosObrigatorio(objeto, requeridos, chave);
		
		// A process number that begins with the digit zero is rejected; a null number skips this
		// rule.
		if (objeto.getNumeroProcesso() != null && objeto.getNumeroProcesso().startsWith("0"))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'numeroProcesso' não pode iniciar com o valor 0 (zero) '" + "Empenho" +"'.  Número do Processo: " + objeto.getNumeroProcesso() + chave));
		
		// The record's managing unit must match the unit stored in the static
		// RemessaContabil.idUnidadeGestora, compared ignoring case, so that static must be set
		// before records are validated; a null id skips the comparison.
		if (objeto.getIdUnidadeGestora() != null && ! objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: " +
							  "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; " +
							  "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
				
		// The first four characters of numeroEmpenho are read as the year the commitment was
		// created, e.g. "2019000000123" gives 2019.
		int ano = Integer.parseInt(objeto.getNumeroEmpenho().substring(0, 4));
		Date data = new Date();

		// getYear() + 1900 gives the calendar year, as with java.util.Date, so the accepted range
		// runs from 1980 to one year past the current year: if the current year is Y, a number
		// starting with Y + 1 passes and Y + 2 fails.
		if (ano < 1980 || ano > data.getYear() + 1900 + 1 )
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Os 4 primeiros  dígitos do campo 'numeroEmpenho' se referem ao ano de criação do empenho: " + "'numeroEmpenho' - " + objeto.getNumeroEmpenho() + "." + chave));
		
		
		// The amount must be strictly positive; reductions are expressed through the sign field,
		// which the SQL in the later rules turns into -1 for '-' rows, not through a negative
		// value.
		if (objeto.getValor().floatValue() <= 0)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'valor' deve ser maior que zero no arquivo '" + "Empenho" +"'." + chave));
		
		// For exercise 2016 bimestre 13, empenhos whose number starts with 2016 are refused; other
		// years in that bimestre pass this rule.
		if(objeto.getChave().getExercicio() == 2016 && objeto.getChave().getBimestre() == 13 && objeto.getNumeroEmpenho().startsWith("2016")){
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,"Só é possível o envio de empenhos na 7ª Remessa de dados de restos a pagar." + chave));
		}
			
		
		
		// existePositivo is tested first and existe only when it is false, so a duplicate yields
		// at most one message; the positive case tells the user to use sign 'E' to amend, and the
		// general case asks them to look for duplication.
		if (controller.existePositivo(objeto))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Já há um registro de " + "Empenho" + " com o conjunto de chaves a seguir: " +
							  "idUnidadeGestora - " + objeto.getIdUnidadeGestora() +
							  "; bimestre - " + objeto.getChave().getBimestre() +
							  "; exercicio - " + objeto.getChave().getExercicio() +
							  "; numeroEmpenho - " + objeto.getNumeroEmpenho() +
							  "; data - " + objeto.getData() +
							  "; valor - " + objeto.getValor() +
							  "; sinal - " + objeto.getSinal() +
							  ".\n(Obs:Caso queira aditivar o empenho, use 'E' no campo de sinal.)"
							  ));
		else if (controller.existe(objeto))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Já há um registro de " + "Empenho" + " com o conjunto de chaves a seguir: " +
							  "idUnidadeGestora - " + objeto.getIdUnidadeGestora() +
							  "; bimestre - " + objeto.getChave().getBimestre() +
							  "; exercicio - " + objeto.getChave().getExercicio() +
							  "; numeroEmpenho - " + objeto.getNumeroEmpenho() +
							  "; data - " + objeto.getData() +
							  "; valor - " + objeto.getValor() +
							  "; sinal - " + objeto.getSinal() +
							  ".\n(Obs:Verifique se não foi gerado duplicidade.)"
							  ));
		
		
		
		// The same pattern repeats for each foreign id below: a non-empty id whose getter returns
		// null means the referenced code was not found in the related XML file, and the message
		// names that file and the id.
		if (! objeto.idOrgao.isEmpty() && objeto.getOrgao() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Órgão inserido no Empenho não foi encontrada no arquivo relacional Orgao: " +
							  "idOrgao - " + objeto.idOrgao + "." + chave));
		
		if (! objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Unidade Orçamentária inserido no Empenho não foi encontrada no arquivo relacional UnidadeOrcamentaria: " +
							  "idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "." + chave));
		
		if (! objeto.idFuncao.isEmpty() && objeto.getFuncao() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Função inserida no Empenho não foi encontrada no arquivo relacional Funcao: " +
							  "idFuncao - " + objeto.idFuncao + "." + chave));
		
		if (! objeto.idSubFuncao.isEmpty() && objeto.getSubFuncao() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Subfunção inserido no Empenho não foi encontrada no arquivo relacional SubFuncao: " +
							  "idSubFuncao - " + objeto.idSubFuncao + "." + chave));
		
		if (! objeto.idPrograma.isEmpty() && objeto.getPrograma() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Programa inserido no Empenho não foi encontrada no arquivo relacional Programa: " +
							  "idPrograma - " + objeto.idPrograma + "." + chave));
		
		if (! objeto.idProjetoAtividade.isEmpty() && objeto.getProjetoAtividade() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Projeto Atividade inserido no Empenho não foi encontrada no arquivo relacional ProjetoAtividade: " +
							  "idProjetoAtividade - " + objeto.idProjetoAtividade + "." + chave));
		
		if (! objeto.idRubricaDespesa.isEmpty() && objeto.getRubricaDespesa() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Rubrica Despesa inserido no Empenho não foi encontrada no arquivo relacional RubricaDespesa: " +
							  "idRubrica - " + objeto.idRubricaDespesa + "." + chave));
		
				
		
		// Resource codes that begin with "0000" are refused; this runs before the lookup check
		// below, so one record can receive both messages.
		if (objeto.idRecursoVinculado != null && objeto.idRecursoVinculado.startsWith("0000"))
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Recurso Vinculado inserido no '" + objeto.getClass().getSimpleName() + "' não pode começar com '0000', conforme Regra 3 do layout: " +
							  "idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));

				
		
		if (! objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Recurso Vinculado inserido no Empenho não foi encontrada no arquivo relacional RecursoVinculado: " +
							  "idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));
		
		if (! objeto.idCredor.isEmpty() && objeto.getCredor() == null)
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"Credor inserido no Empenho não foi encontrada no arquivo relacional Credor: " +
							  "idCredor - " + objeto.idCredor + "." + chave));
		
		
		// Contract and agreement checks apply from exercise 2017 bimestre 3 onward and in every
		// bimestre from 2018; earlier submissions skip the whole block.
		if ((objeto.getChave().getExercicio() == 2017 && objeto.getChave().getBimestre() >= 3) ||  
				(objeto.getChave().getExercicio() >= 2018)  ) {
			
			                	   
            // A contract number made only of spaces counts as absent, so neither its date nor its
            // leading digit is checked.
            if((objeto.getNumeroContrato() != null && ! objeto.getNumeroContrato().trim().equals(""))){

			    // A present contract number requires a contract date; a null date is the only case
			    // reported here.
			    if(objeto.getDataContrato() == null){
			    	erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,"Quando existir Número de Contrado a data do contrato deve ser informada. Número do Contrato: " + objeto.getNumeroContrato() + "." + chave));
			    }
			          
			    
			    // A contract number starting with zero is refused, as for the process number.
			    if ( objeto.getNumeroContrato() != null && objeto.getNumeroContrato().startsWith("0"))
					erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'numeroContrato' não pode iniciar com o valor 0 (zero) '" + "Empenho" +"'. Número do Contrato: " + objeto.getNumeroContrato() + "." + chave));
			}
			
			
			
			
			
			// Agreement numbers follow the same rules as contract numbers: a non-blank number
			// needs a date and may not start with zero.
			if((objeto.getNumeroConvenio() != null && ! objeto.getNumeroConvenio().trim().equals("") )) {
			    if(objeto.getDataConvenio() == null){
			            	erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,	"Quando existir Número do Convênio a data do convênio deve ser informada. Número do Convênio: " + objeto.getNumeroConvenio() + "." + chave));
			            }
			            
			    if (objeto.getNumeroConvenio() != null && objeto.getNumeroConvenio().startsWith("0"))
					erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'numeroConvenio' não pode iniciar com o valor 0 (zero) '" + "Empenho" +"'. Número do Convênio: " + objeto.getNumeroConvenio() + "." + chave));
			            	}
			}
			
		
		// Only empenhos numbered in the submission's own exercise must have a date inside the
		// submission period; numbers from earlier years skip the period check. isDataValida
		// decides using the bimestre and exercise.
		if (objeto.getNumeroEmpenho().startsWith(String.valueOf(objeto.getChave().getExercicio())) 
			&& !isDataValida(objeto.getData(), objeto.getChave().getBimestre(), objeto.getChave().getExercicio()) ){
			
			// The message lists the valid months for the bimestre through retornaMesesValidos and
			// shows the date reformatted with toStringDate.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Os dados devem referir-se ao período correspondente à remessa." + " A 'data' deve pertencer ao mês de "+ 
			retornaMesesValidos(objeto.getChave().getBimestre()) + ". "+"\n"+ "- Data = " +  new Date(objeto.getData().getTime()).toStringDate() + "."+
			chave)); 
		}
		
		
		// Every rule above has run before this point, so the exception carries all failures found
		// for the record.
		if (erros.size() > 0)
			throw new ValidationException(erros);
		
	}

	
	
	/**
	 * Checks the Empenho file as a whole and returns its messages rather than throwing. It checks
	 * the numbering count through the controller using the first record, and it checks that the
	 * file is present whenever the expenditure balance shows committed values (rule EMP5).
	 */
	public List<Mensagem> validate(List<Empenho> listaEmpenho, List<BalanceteDespesa> listaBalanceteDespesa) throws ValidationException{
		List<Mensagem> erros = new ArrayList<Mensagem>();
		EmpenhoController controller = new EmpenhoController();

		String validacao = "";
		// Only the first record is passed to validaQuantidadeNumeroEmpenho; an empty or null list
		// skips this check entirely.
		if (listaEmpenho != null && listaEmpenho.size() > 0) {
			Empenho objeto = listaEmpenho.get(0);
			try {
				validacao = controller.validaQuantidadeNumeroEmpenho(objeto);
				// A null or empty string from the controller means the check passed; any other
				// text becomes the error message as-is.
				if (validacao != null && !validacao.isEmpty()) {
					erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, validacao));
				}
			} catch (ApplicationException e) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, e.getMessage()));
			}
			
		}

		// valido becomes false only when some balance row has valorEmpenhado above zero and the
		// empenho list is null or empty; e.g. one row with 150.00 and no empenhos gives one EMP5
		// message, while any number of empenhos suppresses it.
		boolean valido = true;
		if (listaBalanceteDespesa != null && listaBalanceteDespesa.size() > 0) {
			for (BalanceteDespesa balancete : listaBalanceteDespesa) {
				if (balancete.getValorEmpenhado() != null && balancete.getValorEmpenhado().floatValue() > 0 && (listaEmpenho == null || listaEmpenho.size() == 0))
					valido = false;
			}
			// At most one EMP5 message is added however many balance rows are positive.
			if (! valido)
				erros.add(new Mensagem(BalanceteDespesa.class.getSimpleName(), Mensagem.ERRO, 
						"Caso o 'BalanceteDespesa' possua a coluna 'valorEmpenhado' maior do que 0, o envio do arquivo 'Empenho' é obrigatório, conforme Regra EMP5."));
		}

		
		return erros;
	}
	
	
	/**
	 * Rule EMP8: the total of the Empenho file must equal the total of valorEmpenhado in the
	 * expenditure balance. It only runs when both controllers report at least one XML object.
	 */
	public static void validaRegraEMP8(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros)
			throws ApplicationException {
		ValidaRemessaValidation.setAndamento("Verificando BalanceteDespesa/Empenho");
		if(objeto.controllerEmpenho != null && objeto.controllerEmpenho.objetosXml > 0
				&& objeto.controllerBalanceteDespesa != null && objeto.controllerBalanceteDespesa.objetosXml > 0)
		{

			// The repository is built on the entity manager held statically by
			// ValidaRemessaValidation.
			BalanceteDespesaRepository balanceteDespesaRepository = new BalanceteDespesaRepository(ValidaRemessaValidation.em);
			
			BigDecimal soma[] = new BigDecimal[2];

			String arquivo = "Empenho";
			String campo = "valorEmpenhado";
			// comparaTotalBalanceteDespesa returns a two-element array; the message reads index 1
			// as the Empenho total and index 0 as the balance total, and the array allocated above
			// is replaced by this result.
			soma = balanceteDespesaRepository.comparaTotalBalanceteDespesa(arquivo, campo, remessa);
			
			// compareTo ignores scale, so 100.0 and 100.00 are treated as equal; only a different
			// numeric value is reported.
			if(soma[0].compareTo(soma[1]) != 0)
			{
				erros.add(new Mensagem("Empenho", Mensagem.ERRO, "Regra: EMP8 - O valor total do arquivo '"+arquivo+"' (valor encontrado: "+ soma[1] +") não pode ser diferente ao do arquivo 'BalanceteDespesa' " +
						"(valor encontrado no campor '"+campo+"': " + soma[0] + ")."));
			}
			
			balanceteDespesaRepository = null;
		}

	}


	/**
	 * Rule EMP9: every empenho of the submission must use an expenditure item whose level number
	 * is greater than 4, and the detailed progress bar is advanced once per empenho while this
	 * runs.
	 */
	public static void validaRegraEMP9(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
	{
		// The bar is made visible only outside discharge mode; the value updates below assume
		// progressBarDetalhado has been created.
		if (ValidaRemessaValidation.progressBarDetalhado != null &&  ! SicapFactory.isModoDescarga()) 
			ValidaRemessaValidation.progressBarDetalhado.setVisible(true);

	
		ValidaRemessaValidation.progressBarDetalhado.setValue(0);
		ValidaRemessaValidation.setAndamento("Verificando Rubrica dos Empenhos");
		
		// Loads the submission's empenhos through the controller kept on the RemessaContabil; the
		// list size becomes the progress bar's total.
		List<Empenho> empenhos = objeto.controllerEmpenho.lista("Empenho", remessa, "=");
		int tamanhoBarra = empenhos.size();
		
		String idEmpenho = "";
		
		try
    	{
			
    		for (Empenho empenho : empenhos) {
    			
    			// Levels 1 to 4 are rejected; e.g. a rubrica at level 4 produces a message showing
    			// level and level type, while level 5 passes.
    			if (empenho.getRubricaDespesa().getNumeroNivel() <= 4)
    				erros.add(new Mensagem("Empenho", Mensagem.ERRO, "Regra: EMP9 - Rubrica Despesa (" + empenho.getRubricaDespesa().getIdRubricaDespesa()+ ") do empenho deve ter nivel maior que 4.(encontrado: Nivel:" + empenho.getRubricaDespesa().getNumeroNivel() + ", Tipo:" + empenho.getRubricaDespesa().getTipoNivel() + " )."));
    			// Moves the bar to its current value plus one out of the list size.
    			ValidaRemessaValidation.contarBarraDetalhada(tamanhoBarra,ValidaRemessaValidation.progressBarDetalhado.getValue()+1);
    		}
    	}
    	catch(NullPointerException e)
    	{
    		// A NullPointerException in the loop ends the loop after a single EMP9 message, so the
    		// empenhos after the failing one are not checked.
    		erros.add(new Mensagem("Empenho", Mensagem.ERRO, "Regra: EMP9 - Não foi possivel verificar uma rubricaDespesa da conta:"+ idEmpenho + " | " + e.getMessage()));
    	}

		// Hides the bar again under the same condition used to show it.
		if (ValidaRemessaValidation.progressBarDetalhado != null &&  ! SicapFactory.isModoDescarga()) 
			ValidaRemessaValidation.progressBarDetalhado.setVisible(false);
	}


	/**
	 * Rule EMP10: in the first bimestre, the balance of the account used in the query must equal
	 * the sum of '+' empenhos numbered in earlier years. It runs from submission (2015, 0) and is
	 * an error from (2015, 13), a warning before that.
	 */
	public static void validaRegraEMP10(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
	{
		if (remessa.getBimestre() == 1 && remessa.isRemessaMaiorIgualQue(2015, 0)) {

			Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2015, 13)?Mensagem.ERRO:Mensagem.AVISO);
			

			// The subquery sums e.valor for '+' rows whose first four digits differ from the
			// exercise, tied to the same submission key as the balance row; exercise and bimestre
			// are concatenated into the SQL text.
			String sqlScript  = "SELECT "
					 +" bv.saldoAtualContaDevedora, "
					 +" (SELECT "
					 +" sum(e.valor)  "
					 +" FROM "
					 +" Empenho e "
					 +" WHERE "
					 +" e.chave = i.chave "
					 +" AND e.sinal = '+' "
					 +" AND CAST(SUBSTR(e.numeroEmpenho, 1, 4) AS INTEGER) "
					 +" <> "
					 +" (i.exercicio) "
					 +") AS somatorioEmpenhoAnterior "
					 +" FROM "
					 +"  BalanceteVerificacao bv, "
					 +"  InfoRemessa i "
					 +" WHERE "
					 +"  i.chave =  bv.chave "
					 +" AND i.bimestre = "+remessa.getBimestre()+" "
					 +" AND i.exercicio = "+remessa.getExercicio()+" "
					 +" AND bv.contaContabil = '53000000000000000' ";						 
							
			
			BalanceteVerificacaoController controller = new BalanceteVerificacaoController();
			// The query returns a single row: index 0 is the balance's current debit, index 1 the
			// sum of prior-year empenhos.
			Object [] resultado = controller.retornoUnicoSqlNativo(sqlScript );     
			// No row means no balance line for that account, and the rule is skipped.
			if (resultado == null) return;
			
			// A null column counts as zero, so a balance row with no prior-year empenhos compares
			// its balance against 0.
			BigDecimal saldoAtualContaDevedora = (BigDecimal)( resultado[0]==null?new BigDecimal(0):resultado[0] );
			BigDecimal somatorioEmpenhoAnterior  = (BigDecimal)( resultado[1]==null?new BigDecimal(0):resultado[1] ) ;
			
			if(saldoAtualContaDevedora.compareTo(somatorioEmpenhoAnterior) != 0){
				erros.add(new Mensagem("Empenho", tipoMensagem,
						"EMP10 - O Ente é obrigado a enviar os empenhos em Restos a Pagar na 1ª Remessa. Assim, na 1ª Remessa o "
						+ "somatório dos empenhos de exercícios anteriores no arquivo 'Empenho'  deve ser igual ao saldo da conta 5.3 "
						+ "- Inscrição dos Restos a Pagar do Balancete de Verificação."
						+ " \nValores encontrados:" 
						+ " \n SaldoAtualContaDevedora: " + Geral.mascararDinheiro.format(saldoAtualContaDevedora)
						+ " \n SomatorioEmpenhoAnterior: " + Geral.mascararDinheiro.format(somatorioEmpenhoAnterior)
						
						));
				
			}			
		}
		
	}

		
	/**
	 * Rule EMP11: in the first bimestre of submissions after (2017, 0), the previous debit plus
	 * credit balance of two accounts must equal the sum of '+' liquidations numbered in earlier
	 * years. It is an error from (2017, 1) and a warning before.
	 */
	public static void validaRegraEMP11(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
	{
		if (remessa.getBimestre() == 1 && ! remessa.isRemessaMenorIgualQue(2017, 0)) {
			Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2017, 1)?Mensagem.ERRO:Mensagem.AVISO);
			
			// Adds the previous debit and credit balances of both account codes for the
			// submission's bimestre and exercise into one total.
			String sqlScript  = "SELECT "
					 +" sum(bv.saldoAnteriorContaDevedora+bv.saldoAnteriorContacredora) "
					 +" FROM "
					 +"  BalanceteVerificacao bv, "
					 +"  InfoRemessa i "
					 +" WHERE "
					 +"  i.chave =  bv.chave "
					 +" AND i.bimestre = "+remessa.getBimestre()+" "
					 +" AND i.exercicio = "+remessa.getExercicio()+" "
					 +" AND (bv.contaContabil = '53200000000000000'  " 
					 +"  OR bv.contaContabil = '63130000000000000') ";						 
		
			
			BalanceteVerificacaoController controller = new BalanceteVerificacaoController();
			BigDecimal resultado = controller.retornoUnicoSqlNativoBigDecimal(sqlScript );     
			
			// Sums the positive liquidations whose first four digits differ from the exercise,
			// that is, those from earlier years.
			String sqlScript2  = " SELECT "
					 +"   sum(l.valor) "
					 +" FROM "
					 +"   Liquidacao l, InfoRemessa i "
					 +" WHERE l.chave = i.chave "
					 +"   AND i.bimestre = "+remessa.getBimestre()+" "
					 +"   AND i.exercicio = "+remessa.getExercicio()+" "
					 +"   AND l.sinal = '+' AND CAST(SUBSTR(l.numeroLiquidacao, 1, 4) AS INTEGER) <> (i.exercicio) ";
			BigDecimal resultado2 = controller.retornoUnicoSqlNativoBigDecimal(sqlScript2 );     
			
		
			
			// The rule is skipped only when both sums are null; if just one is null it counts as
			// zero, e.g. a balance of 5,000.00 with no liquidations is reported as 5,000.00
			// against 0.
			if (resultado == null && resultado2 == null)
				return;
			
			BigDecimal saldoAnteriorContaDevedoraCredora = resultado != null && resultado != null ? resultado : new BigDecimal(0);
			BigDecimal somatorioLiquidacaoAnterior  = resultado2 != null && resultado2 != null ? resultado2 : new BigDecimal(0);
			
			
			if(saldoAnteriorContaDevedoraCredora.compareTo(somatorioLiquidacaoAnterior) != 0){
				// This message is filed under BalanceteVerificacao rather than Empenho.
				erros.add(new Mensagem("BalanceteVerificacao", tipoMensagem,
						"EMP11 - O Ente é obrigado a enviar as liquidações dos empenhos em Restos a Pagar na 1ª Remessa. Assim, na 1ª Remessa o "
						+ "somatório das liquidações de exercícios anteriores no arquivo 'Liquidação' deve ser igual ao saldo da conta 5.3.2 "
						+ "- Inscrição dos Restos a Pagar Processados + conta 6.3.1.3 - Restos a Pagar não Processados Liquidados a Pagar do Balancete de Verificação."
						+ " \nValores encontrados:" 
						+ " \n SaldoAnteriorConta (Devedora + Credora): " + Geral.mascararDinheiro.format(saldoAnteriorContaDevedoraCredora)
						+ " \n SomatorioLiquidacaoAnterior: " + Geral.mascararDinheiro.format(somatorioLiquidacaoAnterior)
						
						));
				
			}			
		}
	}
	
	

	
	/**
	 * Rule EMP12: no check from exercise 2022. Submissions from (2021, 0) use the 2021 variant and
	 * earlier ones the 2020 variant.
	 */
	public static void validaRegraEMP12(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) {
		
		if (remessa.getExercicio() >= 2022) return;

		if (remessa.isRemessaMaiorIgualQue(2021, 0)) {
			validaRegraEMP12_2021(objeto, remessa, erros);
		}else {
			validaRegraEMP12_2020(objeto, remessa, erros);
		}
	}

	
	/**
	 * FUNDEB surplus resources check for submissions from 2021. It runs in bimestres 1 to 12 after
	 * (2016, 6) and is an error from (2016, 9). The allowed pair of codes depends on the year in
	 * the empenho number.
	 */
	public static void validaRegraEMP12_2021(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
	{

		if (remessa.getBimestre() != 0 && remessa.getBimestre() < 13 &&  ! remessa.isRemessaMenorIgualQue(2016, 6)) {
			Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2016, 9)?Mensagem.ERRO:Mensagem.AVISO);
			
			
			// Selects empenhos whose resource code starts with 003090 and is not in the pair
			// allowed for their year: years up to 2020 may use 003090040 or 003090060, years from
			// 2021 may use 003090030 or 003090070.
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
					  " SELECT "
					+ " 	e.idUnidadeGestora, "
					+ "  e.numeroEmpenho, "
					+ "  e.idRecursoVinculado, "
					+ "  r.idRecursoVinculado "
					+ " FROM "
					+ "  	Empenho e INNER JOIN "
					+ "  	InfoRemessa i ON e.chave = i.chave INNER JOIN "
					+ "  	RecursoVinculado r ON e.idRecursoVinculado = r.id "
					+ " WHERE "
					+ "   i.bimestre =  " +remessa.getBimestre() 
					+ "  AND i.exercicio =  "+remessa.getExercicio() 
					+ " 	AND r.idRecursoVinculado like '003090%'  "
					+ " 	AND ( (CAST(SUBSTR(e.numeroEmpenho,1,4) AS INT) <= 2020 AND r.idRecursoVinculado <> '003090040' AND  r.idRecursoVinculado <> '003090060' ) "
					+ " 			OR ( CAST(SUBSTR(e.numeroEmpenho,1,4) AS INT) >= 2021 "
					+ " 				AND r.idRecursoVinculado <> '003090030' AND  r.idRecursoVinculado <> '003090070' )     "
					+ "    ) "
					);
			// No offending rows means the rule passes with no message.
			if (resultado == null || resultado.isEmpty())return;
			
			String numeroEmpenho;
			String idRecursoVinculado2;
			String mensagem = "Regra: EMP12 - As fontes de Superávit Financeiro do FUNDEB devem ser 0030.90.070 e 0030.90.030 para empenhos a partir de 2021. Portanto, no Arquivo Empenho.xml as fontes iniciadas com 0030.90 devem ser iguais a 0030.90.070 e 030.90.030.\n"
							+ " Para empenhos inferiores à 2021 as fontes de Superávit Financeiro do FUNDEB devem ser 0030.90.060 e 0030.90.040. "
					;
			
			// Column 1 is the empenho number and column 3 the resource code from RecursoVinculado;
			// each offending row adds a line to one combined message.
			for (Object[] objects : resultado) {				
				numeroEmpenho = (String) objects[1];
				idRecursoVinculado2 = (String) objects[3];
				mensagem += "\n numeroEmpenho: " + numeroEmpenho + ", idRecursoVinculado: " + idRecursoVinculado2;
			}
			
			erros.add(new Mensagem("Empenho", tipoMensagem, mensagem));
			
			
		}
	}

	
	/**
	 * Older form of EMP12: every resource code starting with 003090 must be 003090040 or
	 * 003090060, whatever the year of the empenho. It has the same bimestre range and the same
	 * severity switch as the 2021 form.
	 */
	public static void validaRegraEMP12_2020(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
	{

		if (remessa.getBimestre() != 0 && remessa.getBimestre() < 13 &&  ! remessa.isRemessaMenorIgualQue(2016, 6)) {
			Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2016, 9)?Mensagem.ERRO:Mensagem.AVISO);
			
			
			// Unlike the 2021 query, this one does not look at the empenho number's year.
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" "
					+ " SELECT "
					+ " 	e.idUnidadeGestora, "
					+ "  e.numeroEmpenho, "
					+ "  e.idRecursoVinculado, "
					+ "  r.idRecursoVinculado "
					+ " FROM "
					+ "  	Empenho e INNER JOIN "
					+ "  	InfoRemessa i ON e.chave = i.chave INNER JOIN "
					+ "  	RecursoVinculado r ON e.idRecursoVinculado = r.id "
					+ " WHERE "
					+ "   i.bimestre =  " +remessa.getBimestre() 
					+ "  AND i.exercicio =  "+remessa.getExercicio() 
					+ " 	AND r.idRecursoVinculado like '003090%'  "
					+ " 	AND r.idRecursoVinculado <> '003090040'  "
					+ " 	AND  r.idRecursoVinculado <> '003090060' "
					);
			if (resultado == null || resultado.isEmpty())return;
			
			String numeroEmpenho;
			String idRecursoVinculado2;
			String mensagem = "Regra: EMP12 - As fontes de Superávit Financeiro do FUNDEB devem ser 0030.90.060 e 0030.90.040. Portanto, no Arquivo Empenho.xml as fontes iniciadas com 0030.90 devem ser iguais a 0030.90.060 e 030.90.040.";
			for (Object[] objects : resultado) {				
					numeroEmpenho = (String) objects[1];
					idRecursoVinculado2 = (String) objects[3];
					mensagem += "\n numeroEmpenho: " + numeroEmpenho + ", idRecursoVinculado: " + idRecursoVinculado2;
			}
			
			erros.add(new Mensagem("Empenho", tipoMensagem, mensagem));
			
			
		}
	}
	
	
	
	
	/**
	 * Rule EMP13: at year-end bimestres (13 and above, after (2016, 6)), the net empenho value
	 * minus the net payments must equal, per unit, the current debit of the account queried in the
	 * closing balance (type 2). Severity is an error from (2016, 13).
	 */
	public static void validaRegraEMP13(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
	{
		if (remessa.getBimestre() >= 13 && ! remessa.isRemessaMenorIgualQue(2016, 6)) {
			Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2016, 13)?Mensagem.ERRO:Mensagem.AVISO);
			
			// Holds the net empenho-minus-payment amount that each unit's balance is compared
			// with.
			BigDecimal valor = BigDecimal.ZERO;
			
			// estas unidades gestoras não passam por esta verificação no bimestre 14 de 2020 a 2022
			if(	(
			(remessa.getExercicio() == 2020 || remessa.getExercicio() == 2021 || remessa.getExercicio() == 2022) 
					   && remessa.getBimestre() == 14
					   )
			   	   && ( 
			   			   remessa.getIdUnidadeGestora().equals("01138551000189") ||
			   			   remessa.getIdUnidadeGestora().equals("25064056000130") ||
			   			   remessa.getIdUnidadeGestora().equals("33255043000177") ||
			   			   remessa.getIdUnidadeGestora().equals("02070589000120") ||
			   			   remessa.getIdUnidadeGestora().equals("25061789000111") ||
			   			   remessa.getIdUnidadeGestora().equals("01613127000149") ||
			   			   remessa.getIdUnidadeGestora().equals("02070712000102") ||
			   			   remessa.getIdUnidadeGestora().equals("25043449000168") ||
			   			   remessa.getIdUnidadeGestora().equals("01618402000117")
			   	) 
			  ) {
				// Nine fixed unit ids skip this rule in bimestre 14 of exercises 2020 to 2022;
				// every other unit and bimestre continues.
				return;
			}
			
			
			// In bimestre 14 the expected amount comes from DadosWebService.getValorEMP13();
			// subtracting the zero in valor leaves that value unchanged, and a null web value
			// leaves it at zero.
			if (remessa.getBimestre() == 14) {
				if (DadosWebService.getValorEMP13() != null)
					valor =  DadosWebService.getValorEMP13().subtract(valor);
			}else {
	
				// Signed sums, with '-' rows counted as negative, of the empenho and pagamento
				// tables, with no filter, subtracted; e.g. empenhos +100 and -20 with one payment
				// of +50 give 30.
				String sql = "SELECT "
						+ "	SUM ( valorLiquidoEmpenho) - SUM (valorLiquidoPagamento) AS valor FROM ( "
						+ "	SELECT  "
						+ "		SUM(e.valor * (CASE when e.sinal = '-' THEN -1 ELSE 1 END)) AS valorLiquidoEmpenho, 0 AS valorLiquidoPagamento "
						+ "	FROM empenho e   "
						+ "	UNION ALL  "
						+ "	SELECT "
						+ "		0 AS valorLiquidoEmpenho, SUM(p.valor * (CASE when p.sinal = '-' THEN -1 ELSE 1 END)) AS valorLiquidoPagamento "
						+ "	FROM pagamento p  "
						+ ") t ";
				
				valor = new EmpenhoController().retornoUnicoSqlNativoBigDecimal(sql);     
			}	
			// A null sum, as from empty tables, is treated as zero.
			if (valor == null)
				valor = BigDecimal.ZERO;
			
					
			// One row per unit with the summed current debit of the account in the closing balance
			// (tipoBalancete 2).
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
					" SELECT "
					+ "   i.idUnidadeGestora, "
					+ "   SUM(bv.saldoAtualContaDevedora)  "
					+ " FROM "
					+ "   BalanceteVerificacao bv, "
					+ "   InfoRemessa i "
					+ " WHERE "
					+ "   i.chave = bv.chave  "
					+ "   AND i.bimestre = "+remessa.getBimestre() 
					+ "   AND i.exercicio = "+remessa.getExercicio() 
					+ "   AND bv.contaContabil = '53000000000000000' "
					+ "   AND bv.tipoBalancete = 2 "
					+ " GROUP BY i.idUnidadeGestora "	
				);
			
			// With no balance rows a placeholder "vazio" with zero is compared instead, so a
			// nonzero expected amount is still reported when the balance is missing.
			if (resultado == null || resultado.isEmpty()) {
				resultado = new ArrayList<Object[]>();
				Object[] o = { "vazio", new BigDecimal(0) };
				resultado.add(o);
			}
			
			String mensagem = "Regra: EMP13 -  O Ente é obrigado a inscrever os empenhos não pagos em Restos a Pagar em 31 de dezembro."
					+ "  Assim, na 7a e 8a Remessa o somatório líquido dos valores enviado no arquivo Empenho.xml (-) o valor dos pagamentos "
					+ "deve ser igual  ao saldo da conta 5.3 - Inscrição dos Restos a Pagar do Balancete de Verificação de encerramento (tipo 2)."
					
					+ " \n Problema(s) encontrado(s): \n";

			Boolean existeErro = false;
			// Each unit whose balance differs from the single expected amount adds a line; one
			// message is added only if any unit mismatched.
			for (Object[] objects : resultado) {				
				
				BigDecimal saldoAtualContaDevedora = (BigDecimal) (objects[1] == null ? new BigDecimal(0) : objects[1]);
				
				if (saldoAtualContaDevedora.compareTo(valor) != 0) {
					mensagem += "\n Saldo Atual ContaDevedora: " + Geral.mascararDinheiro.format(saldoAtualContaDevedora)
							+ ", Somatório Liquido dos Empenhos - Pagamentos: " + Geral.mascararDinheiro.format(valor);
					existeErro = true;
				}
				
				
			}
			if (existeErro) 
				erros.add(new Mensagem("Empenho", tipoMensagem, mensagem));
			
		}
	}
	
	

	/**
	 * Rule EMP14: same scheme as EMP13 but for liquidations. The net liquidation value minus net
	 * payments must equal, per unit, the debit of one account plus the credit of another in the
	 * closing balance (type 2). It uses the same nine-unit exemption in bimestre 14 of 2020 to
	 * 2022.
	 */
	public static void validaRegraEMP14(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
	{
		if (remessa.getBimestre() >= 13 && ! remessa.isRemessaMenorIgualQue(2016, 6)) {
			Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2016, 13)?Mensagem.ERRO:Mensagem.AVISO);
			
			BigDecimal valor = BigDecimal.ZERO;
			
			// estas unidades gestoras não passam por esta verificação no bimestre 14 de 2020 a 2022
			if(	(
			(remessa.getExercicio() == 2020 || remessa.getExercicio() == 2021 || remessa.getExercicio() == 2022) 
					   && remessa.getBimestre() == 14
					   )
			   	   && ( 
			   			   remessa.getIdUnidadeGestora().equals("01138551000189") ||
			   			   remessa.getIdUnidadeGestora().equals("25064056000130") ||
			   			   remessa.getIdUnidadeGestora().equals("33255043000177") ||
			   			   remessa.getIdUnidadeGestora().equals("02070589000120") ||
			   			   remessa.getIdUnidadeGestora().equals("25061789000111") ||
			   			   remessa.getIdUnidadeGestora().equals("01613127000149") ||
			   			   remessa.getIdUnidadeGestora().equals("02070712000102") ||
			   			   remessa.getIdUnidadeGestora().equals("25043449000168") ||
			   			   remessa.getIdUnidadeGestora().equals("01618402000117")
			   	) 
			  ) {
				// Exempted units leave without any check or message.
				return;
			}
			
			
			// In bimestre 14 the expected value is taken from DadosWebService.getValorEMP14();
			// otherwise it is computed from the whole Liquidacao and pagamento tables.
			if (remessa.getBimestre() == 14) {
				if (DadosWebService.getValorEMP14() != null)
					valor =  DadosWebService.getValorEMP14().subtract(valor);
			}else {
	
				// Signed liquidation total minus signed payment total; e.g. liquidations +300 and
				// -50 with payments +200 give 50.
				String sql = "SELECT "
						+ "	SUM ( valorLiquidoLiquidacao) - SUM (valorLiquidoPagamento) AS valor FROM ( "
						+ "	SELECT  "
						+ "		SUM(l.valor * (CASE when l.sinal = '-' THEN -1 ELSE 1 END)) AS valorLiquidoLiquidacao, 0 AS valorLiquidoPagamento "
						+ "	FROM Liquidacao l  "
						+ "	UNION ALL  "
						+ "	SELECT "
						+ "		0 AS valorLiquidoLiquidacao, SUM(p.valor * (CASE when p.sinal = '-' THEN -1 ELSE 1 END)) AS valorLiquidoPagamento "
						+ "	FROM pagamento p  "
						+ ") t ";
				
				valor = new EmpenhoController().retornoUnicoSqlNativoBigDecimal(sql);     
			}	
			if (valor == null)
				valor = BigDecimal.ZERO;
			
					
			
			// The union puts the debit of the first account and the credit of the second into
			// separate columns, and the outer query adds both per unit; e.g. debit 40 and credit
			// 10 give 50, which matches the example above.
			List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
					  " SELECT "
					+ "   	t.idUnidadeGestora, "
					+ "    (SUM (t.saldoAtualContaDevedora) +  SUM (t.saldoAtualContaCredora) ) as somatorioLiquido "
					+ " FROM "
					+ "  ( "
					+ "  SELECT "
					+ "    i.idUnidadeGestora, "
					+ "    bv.saldoAtualContaDevedora, "
					+ "    0 as saldoAtualContaCredora "
					+ "  FROM "
					+ "    BalanceteVerificacao bv, "
					+ "    InfoRemessa i "
					+ "  WHERE "
					+ "    i.chave = bv.chave "
					+ "    AND i.bimestre = "+remessa.getBimestre() 				
					+ "   AND i.exercicio = "+remessa.getExercicio() 		
					+ "   AND bv.contaContabil = '53200000000000000' "
					+ "    AND bv.tipoBalancete = 2 "
					+ "    UNION ALL    "
					+ "   SELECT "
					+ " i.idUnidadeGestora, "
					+ " 0 as saldoAtualContaDevedora, "
					+ " bv.saldoAtualContaCredora "
					+ " FROM "
					+ " BalanceteVerificacao bv, "
					+ " InfoRemessa i "
					+ " WHERE "
					+ "   i.chave = bv.chave "
					+ "   AND i.bimestre = "+remessa.getBimestre()						
					+ "   AND i.exercicio = "+remessa.getExercicio() 				
					+ "   AND bv.contaContabil = '63130000000000000' "
					+ "   AND bv.tipoBalancete = 2 "
					+ " ) t GROUP BY t.idUnidadeGestora "
				);
			
			
			// Unlike EMP13, an empty balance result ends the rule without a message.
			if (resultado == null || resultado.isEmpty())
				return;
			
			String mensagem = "Regra: EMP14 - O Ente é obrigado a inscrever os empenhos liquidados não pagos em Restos a Pagar processados em 31 de dezembro. "
									+ " Assim, na 7a e 8a Remessa o somatório líquido dos valores enviado no arquivo Liquidacao.xml das liquidações de exercícios anteriores "
									+ " no arquivo Liquidacao.xml (-) pagamento deve ser igual ao saldo da conta 5.3.2 - Inscrição dos Restos a Pagar Processados e "
									+ " 6.3.1.3 - Restos a Pagar não processados liquidados a pagar do Balancete de Verificação de encerramento (tipo 2)."
					 + " \n Problema(s) encontrado(s): \n";

			Boolean existeErro = false;
			for (Object[] objects : resultado) {				
				BigDecimal somatorioLiquido = (BigDecimal) (objects[1] == null ? new BigDecimal(0) : objects[1]);
				
				if (somatorioLiquido.compareTo(valor) != 0) {
					mensagem += "\n Saldo Atual ContaDevedora + ContaCredora: " + Geral.mascararDinheiro.format(somatorioLiquido)
							+ ", Somatório Liquido dos Empenhos Liquidados - Pagamentos: " + Geral.mascararDinheiro.format(valor);
					existeErro = true;
				}
				
			}
			if (existeErro) 
				erros.add(new Mensagem("Empenho", tipoMensagem, mensagem));
			
		}
	}
	
	
	
	/**
	 * Rule EMP15 dispatcher: nothing from exercise 2022, and nothing up to submission (2016, 14).
	 * Exercises from 2019 use the v2 query, earlier ones v1.
	 */
	public static void validaRegraEMP15(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
			throws ValidationException, ApplicationException {

		if (remessa.getExercicio() >= 2022) return;
		
		if (remessa.isRemessaMenorIgualQue(2016, 14)) return;

		
		if(remessa.getExercicio() >= 2019){			
			validaRegraEMP15_v2(objeto, remessa, erros);	
		}else{
			validaRegraEMP15_v1( objeto, remessa, erros);
		}
		
	}
	
	/**
	 * Lists empenhos numbered in the current exercise whose resource code is not among those
	 * accepted for the submission. The query takes every such empenho and uses EXCEPT to remove
	 * those with an accepted code, leaving the rejected ones. The message is always an error.
	 */
	public static void validaRegraEMP15_v2(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
	{
		
		// Extra accepted prefixes are added as the submission reaches each threshold: 0102 from
		// (2020, 0), 0103 from (2020, 3), 0104 from (2020, 5), 0105 from (2020, 9), the 003130,
		// 003190 and 003170 codes from (2021, 1), and 0106 from (2021, 3).
		StringBuffer novasFontes = new StringBuffer();
		
		if (remessa.isRemessaMaiorIgualQue(2020, 0)) {
			novasFontes.append( "  OR r.idRecursoVinculado LIKE '0102%' ");
		}
		if (remessa.isRemessaMaiorIgualQue(2020, 3)) {
			novasFontes.append( "  OR r.idRecursoVinculado LIKE '0103%' ");
		}
		if (remessa.isRemessaMaiorIgualQue(2020, 5)) {
			novasFontes.append( "  OR r.idRecursoVinculado LIKE '0104%' ");
		}
		if (remessa.isRemessaMaiorIgualQue(2020, 9)) {
			novasFontes.append( "  OR r.idRecursoVinculado LIKE '0105%' ");
		}
		if (remessa.isRemessaMaiorIgualQue(2021, 1)) {
			novasFontes.append( "  OR r.idRecursoVinculado LIKE '003130%' ");
			novasFontes.append( "  OR r.idRecursoVinculado = '003190030' ");
			novasFontes.append( "  OR r.idRecursoVinculado LIKE '003170%' ");
			novasFontes.append( "  OR r.idRecursoVinculado = '003190070' ");
		}
		
		if (remessa.isRemessaMaiorIgualQue(2021, 3)) {
			novasFontes.append( "  OR r.idRecursoVinculado LIKE '0106%' ");
		}
		
		// Before (2021, 1) any code starting with 0030 is accepted; from then on the 003040 and
		// 003060 groups and the single codes 003090040 and 003090060 are excluded from that
		// acceptance.
		StringBuffer fonte0030 = new StringBuffer();
		
		fonte0030.append( " OR  r.idRecursoVinculado LIKE '0030%' ");
		
		if (remessa.isRemessaMaiorIgualQue(2021, 1)) {
			fonte0030 = new StringBuffer();			
			fonte0030.append( " OR ( r.idRecursoVinculado LIKE '0030%' ");
			fonte0030.append( " 		AND r.idRecursoVinculado NOT LIKE '003040%' ");
			fonte0030.append( " 		AND r.idRecursoVinculado NOT LIKE '003090040' ");
			fonte0030.append( " 		AND r.idRecursoVinculado NOT LIKE '003060%' ");
			fonte0030.append( " 		AND r.idRecursoVinculado NOT LIKE '003090060' ");			
			fonte0030.append( " ) ");
		}
		
		

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("  e.numeroEmpenho, ");
		sql.append("  r.idRecursoVinculado AS fonte ");
		sql.append("FROM   ");
		sql.append("  Empenho e INNER JOIN ");
		sql.append("  InfoRemessa i ON e.chave = i.chave INNER JOIN ");
		sql.append("  RecursoVinculado r ON e.idRecursoVinculado = r.id ");
		sql.append("WHERE ");
		sql.append("  i.bimestre =  " + remessa.getBimestre());
		sql.append("  AND i.exercicio = " + remessa.getExercicio());
		// Only empenhos whose number starts with the exercise are checked, so those from earlier
		// years are not subject to this rule.
		sql.append("  AND e.numeroEmpenho LIKE '"+ remessa.getExercicio() +"%' ");
		sql.append("  ");
		sql.append("EXCEPT ");
		sql.append("  ");
		sql.append("SELECT ");
		sql.append("  e.numeroEmpenho, ");
		sql.append("  r.idRecursoVinculado AS fonte ");
		sql.append("FROM ");
		sql.append("  Empenho e INNER JOIN ");
		sql.append("  InfoRemessa i ON e.chave = i.chave INNER JOIN ");
		sql.append("  RecursoVinculado r ON e.idRecursoVinculado = r.id ");
		sql.append("WHERE ");
		sql.append("  i.bimestre =  " + remessa.getBimestre());
		sql.append("  AND i.exercicio =  " + remessa.getExercicio());
		sql.append("  AND e.numeroEmpenho LIKE '"+ remessa.getExercicio() +"%' ");
		// The accepted list combines code prefixes with numeric ranges on r.idPrincipal; fonte0030
		// and novasFontes are spliced in as further OR terms inside the same parenthesised
		// condition, which closes at the last range.
		sql.append("  AND (r.idRecursoVinculado LIKE '0010%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '5010%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0020%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '%90000'  ");
		sql.append(fonte0030);
		sql.append("  OR  r.idRecursoVinculado LIKE '0040%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0050%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0060%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0070%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0080%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0090%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0101%' ");
		
		sql.append(novasFontes.toString());
		
		sql.append("  OR  r.idRecursoVinculado LIKE '0123%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0200%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0201%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0202%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0203%'  ");
		sql.append("  OR  (r.idPrincipal BETWEEN 204 AND 249) ");
		sql.append("  OR  (r.idPrincipal BETWEEN 250 AND 297) ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0250%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0298%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0299%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0400%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0401%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0405%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0406%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0407%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0408%'  ");
		sql.append("  OR  (r.idPrincipal BETWEEN 409 AND 439) ");
		sql.append("  OR  (r.idPrincipal BETWEEN 440 AND 449) ");
		sql.append("  OR  (r.idPrincipal BETWEEN 450 AND 497) ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0498%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0499%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0600%'  ");
		sql.append("  OR  (r.idPrincipal BETWEEN 700 AND 749) ");
		sql.append("  OR  (r.idPrincipal BETWEEN 750 AND 797) ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0798%'  ");
		sql.append("  OR  r.idRecursoVinculado LIKE '0799%'  ");
		sql.append("  OR  (r.idPrincipal BETWEEN 1000 AND 1999) ");
		sql.append("  OR  (r.idPrincipal BETWEEN 2000 AND 2999) ");
		sql.append("  OR  (r.idPrincipal BETWEEN 3000 AND 3999) ");
		sql.append("  OR  (r.idPrincipal BETWEEN 4000 AND 4999) ");
		sql.append("  OR  (r.idPrincipal BETWEEN 5000 AND 5999) ");
		sql.append("  OR  r.idRecursoVinculado LIKE '5017%'  ");
		sql.append("  OR  (r.idPrincipal BETWEEN 6000 AND 7999) ) ");
		
		// Each remaining row is an empenho number and its resource code; an empty result means
		// every empenho used an accepted code.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());
		if (resultado == null || resultado.isEmpty()) return;

		String mensagem = "Regra: EMP15 - Todos os empenhos realizados no exercício devem utilizar as fontes de recursos estabelecidas em Portaria do TCE/TO. \n" + " Fontes incorretas: ";

		for (Object[] objects : resultado) {
			String numeroEmpenho = (String) objects[0];
			String idRecursoVinculado = (String) objects[1];

			mensagem += "\n numeroEmpenho: " + numeroEmpenho + ", idRecursoVinculado: " + idRecursoVinculado;
		}

		erros.add(new Mensagem("Empenho", Mensagem.ERRO, mensagem));

	}
	
	
	
	/**
	 * Version of EMP15 for exercises up to 2018. It uses the same EXCEPT structure but casts the
	 * whole resource code to an integer for its range checks instead of using idPrincipal. It is
	 * an error from (2017, 0) and a warning before.
	 */
	public static void validaRegraEMP15_v1(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
			 {
		
		Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2017, 0)?Mensagem.ERRO:Mensagem.AVISO);
		
		
		
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative("SELECT  " +
						  " e.numeroEmpenho,  " +
						  " r.idRecursoVinculado AS fonte " +
						  "FROM    " +
						  " Empenho e INNER JOIN  " +
						  " InfoRemessa i ON e.chave = i.chave INNER JOIN  " +
						  " RecursoVinculado r ON e.idRecursoVinculado = r.id " +
						  "WHERE " +
						  " i.bimestre =  " + remessa.getBimestre() +
						  " AND i.exercicio = " + remessa.getExercicio() +
						  " AND e.numeroEmpenho like '" + remessa.getExercicio() + "%' " +
						  " EXCEPT " +
						  " SELECT  " +
						  " e.numeroEmpenho,  " +
						  " r.idRecursoVinculado AS fonte " +
						  "FROM  " +
						  " Empenho e INNER JOIN  " +
						  " InfoRemessa i ON e.chave = i.chave INNER JOIN  " +
						  " RecursoVinculado r ON e.idRecursoVinculado = r.id " +
						  "WHERE " +
						  " i.bimestre =  " + remessa.getBimestre() +
						  " AND i.exercicio =  " + remessa.getExercicio() +
						  " AND e.numeroEmpenho like '" + remessa.getExercicio() + "%' " +
						  " AND (r.idRecursoVinculado like '0010%'  " +
						  " or  r.idRecursoVinculado like '5010%'  " +
						  " or  r.idRecursoVinculado like '0020%'  " +
						  " or  r.idRecursoVinculado like '0030%'  " +
						  "\t	    or  r.idRecursoVinculado like '0040%'  " +
						  " or  r.idRecursoVinculado like '0050%'  " +
						  " or  r.idRecursoVinculado like '0060%'  " +
						  " or  r.idRecursoVinculado like '0070%'  " +
						  "	   or  r.idRecursoVinculado like '0080%'  " +
						  " or  r.idRecursoVinculado like '0090%'  " +
						  "	   or  r.idRecursoVinculado like '0123%'  " +
						  " or  r.idRecursoVinculado like '0200%'  " +
						  "	   or  r.idRecursoVinculado like '0201%'  " +
						  " or  r.idRecursoVinculado like '0202%'  " +
						  " or  r.idRecursoVinculado like '0203%'  " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 20400000 AND 24999999) " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 25000000 AND 29799999) " +
						  " or  r.idRecursoVinculado like '0250%'  " +
						  " or  r.idRecursoVinculado like '0298%'  " +
						  " or  r.idRecursoVinculado like '0299%'  " +
						  " or  r.idRecursoVinculado like '0401%'  " +
						  "	   or  r.idRecursoVinculado like '0405%'  " +
						  " or  r.idRecursoVinculado like '0406%'  " +
						  " or  r.idRecursoVinculado like '0407%'  " +
						  " or  r.idRecursoVinculado like '0408%'  " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 40900000 AND 43999999) " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 44000000 AND 44999999) " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 45000000 AND 49799999) " +
						  " or  r.idRecursoVinculado like '0498%'  " +
						  " or  r.idRecursoVinculado like '0499%'  " +
						  " or  r.idRecursoVinculado like '0600%'  " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 70000000 AND 74999999) " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 75000000 AND 79799999) " +
						  "  " +
						  " or  r.idRecursoVinculado like '0798%'  " +
						  " or  r.idRecursoVinculado like '0799%'  " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 100000000 AND 199999999) " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 200000000 AND 299999999) " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 300000000 AND 399999999) " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 400000000 AND 499999999) " +
						  " or  r.idRecursoVinculado like '5017%'  " +
						  "	   or  (CAST(r.idRecursoVinculado AS INT) BETWEEN 600000000 AND 799999999) ) ");
		if (resultado == null || resultado.isEmpty())return;
		
		String mensagem = "Regra: EMP15 - Todos os empenhos realizados no exercício devem utilizar as fontes de recursos estabelecidas em Portaria do TCE/TO. \n" +
							 " Fontes incorretas: ";
		for (Object[] objects : resultado) {	
			String numeroEmpenho = (String) objects[0];
			String idRecursoVinculado = (String) objects[1];
			
			mensagem += "\n numeroEmpenho: " + numeroEmpenho + ", idRecursoVinculado: " + idRecursoVinculado;
		}
		
			
		erros.add(new Mensagem("Empenho", tipoMensagem, mensagem));
		
	}
	
	/**
	 * Rule EMP16: flags empenhos whose expenditure item matches a ContaOrcamentaria row with
	 * tipoConta 'S' and tipoTabela 'd'. It is skipped up to (2017, 8) and is an error from (2018,
	 * 1).
	 */
	public static void validaRegraEMP16(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
	{
		
		if (remessa.isRemessaMenorIgualQue(2017, 8)) return;

		Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2018, 1)?Mensagem.ERRO:Mensagem.AVISO);
		
		// The query has no bimestre or unit filter. For exercises before 2018 every joined empenho
		// is included, and from 2018 only those numbered in the current exercise.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative("SELECT " +
						" idOrgao, idUnidadeOrcamentaria," +
						"idFuncao, idSubFuncao, idPrograma, idProjetoAtividade, " +
						" r.idRubricaDespesa, rv.idRecursoVinculado, cre.idCredor, e.data, numeroEmpenho, valor, sinal " +
						"FROM " +
						" Empenho e inner join " +
						" InfoRemessa i on i.chave = e.chave inner join " +
						" RecursoVinculado rv on rv.id = e.idRecursoVinculado inner join " +
						" Credor cre on cre.id = e.idCredor inner join " +
						" RubricaDespesa r on r.id = e.idRubricaDespesa inner join " +
						" ( " +
						" select idContaOrcamentaria " +
						" from ContaOrcamentaria where tipoConta = 'S' and tipoTabela = 'd' " +
						" ) c on c.idContaOrcamentaria =  r.idRubricaDespesa " +
						"WHERE  " +
						" (i.exercicio < 2018 or (i.exercicio >= 2018 and numeroEmpenho like '" + remessa.getExercicio() + "%'))" 						
						 );
		if (resultado == null || resultado.isEmpty())return;

		String idRubricaDespesa;
		String idRecursoVinculado;
		String idCredor;
		String numeroEmpenho;		
		BigDecimal valor;
		
		// The message starts with the total count of offending rows, then one line per row.
		String mensagem = "EMP16 - Só é possível emitir Empenhos em Rubricas de Despesa analíticas. A partir de 2018, só serão aceitos novos empenhos seguindo esta regra. " 
		+  "Com exceção aos Empenhos de Restos a Pagar anteriores à 2018. " 
		+  "\nQuantidade de Empenhos incorretos:  " + resultado.size();
		
		
		// Columns used: 6 item, 7 resource, 8 creditor, 10 empenho number, 11 value, with a null
		// value shown as zero.
		for (Object[] objects : resultado) {	
			
			idRubricaDespesa = (String)objects[6];
			idRecursoVinculado = (String) objects[7];
			idCredor = (String) objects[8];
			numeroEmpenho = (String) objects[10];
			valor  = (BigDecimal) (objects[11]==null?new BigDecimal(0):objects[11] );
			mensagem +=  "\n idRubricaDespesa: " + idRubricaDespesa
					 + ", idRecursoVinculado: " + idRecursoVinculado
					 + ", idCredor: " + idCredor
					 + ", numeroEmpenho: " + numeroEmpenho
					 + ", valor: " + Geral.mascararDinheiro.format(valor)
					 ;
		}		
			
		erros.add(new Mensagem("Empenho", tipoMensagem, mensagem));

		
	}	

	/**
	 * Rule EMP17: in bimestres 11 and 12 after (2017, 10), the net empenho value minus net
	 * payments must equal, per unit, the debit of one account minus the credits of four others in
	 * the movement balance (type 1). It is an error from (2019, 11).
	 */
	public static void validaRegraEMP17(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
			 {
		
		
		if ((remessa.getBimestre() != 11 && remessa.getBimestre() != 12) || remessa.isRemessaMenorIgualQue(2017, 10)) 
			return;
			
		Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2019, 11)?Mensagem.ERRO:Mensagem.AVISO);
		
		BigDecimal valorLiquidoEmpenhadoMenosPagamento = null;
		
		// Same signed empenho-minus-payment total as EMP13, computed over the whole tables.
		String sql  = "SELECT "
				+ "	SUM ( valorLiquidoEmpenho) - SUM (valorLiquidoPagamento) AS valor FROM ( "
				+ "	SELECT  "
				+ "		SUM(e.valor * (CASE when e.sinal = '-' THEN -1 ELSE 1 END)) AS valorLiquidoEmpenho, 0 AS valorLiquidoPagamento "
				+ "	FROM empenho e   "
				+ "	UNION ALL  "
				+ "	SELECT "
				+ "		0 AS valorLiquidoEmpenho, SUM(p.valor * (CASE when p.sinal = '-' THEN -1 ELSE 1 END)) AS valorLiquidoPagamento "
				+ "	FROM pagamento p  "
				+ ") t ";
		
		valorLiquidoEmpenhadoMenosPagamento = new EmpenhoController().retornoUnicoSqlNativoBigDecimal(sql);     
		if (valorLiquidoEmpenhadoMenosPagamento == null)
			valorLiquidoEmpenhadoMenosPagamento = BigDecimal.ZERO;
					
		
		// Per unit, debit of the first account minus the sum of the four credits; e.g. debit 1,000
		// with credits 200 and 50 gives 750.
		List<Object[]> resultado = new EmpenhoController().listNative(
				" SELECT  "
				+ "	t.idUnidadeGestora,  "
				+ "   (SUM (t.saldoAtualContaDevedora) - SUM (t.saldoAtualContaCredora) ) as saldoFinalInscritoRestoAPagar  "
				+ " FROM  " 
				+ "  ( "
				+ " 	 SELECT "
				+ "	   i.idUnidadeGestora, "
				+ "	   bv.saldoAtualContaDevedora, "
				+ "	   0 as saldoAtualContaCredora "
				+ " 	 FROM "
				+ "	   BalanceteVerificacao bv, "
				+ "	   InfoRemessa i "
				+ " 	 WHERE "
				+ "	   i.chave = bv.chave "
				+ "	   AND i.bimestre = "+ remessa.getBimestre()
				+ "	   AND i.exercicio = "+ remessa.getExercicio()
				+ "	   AND bv.contaContabil = '53000000000000000' "
				+ "	   AND bv.tipoBalancete = 1 "
				+ "	 "
				+ "	 UNION ALL "
				+ "	 "
				+ "	 SELECT "
				+ "	   i.idUnidadeGestora, "
				+ "	   0 as saldoAtualContaDevedora, "
				+ "	   bv.saldoAtualContaCredora "
				+ " 	 FROM "
				+ " 	BalanceteVerificacao bv, "
				+ " 	InfoRemessa i "
				+ " 	 WHERE "
				+ "	   i.chave = bv.chave "
				+ "	   AND i.bimestre = "+ remessa.getBimestre()
				+ "	   AND i.exercicio = "+ remessa.getExercicio()
				+ "	   AND bv.contaContabil in ('63220000000000000', '63140000000000000', '63190000000000000', '63290000000000000') "
				+ "	   AND bv.tipoBalancete = 1   ) t GROUP BY t.idUnidadeGestora "
			);
						
		// As in EMP13, a missing balance is replaced by a zero placeholder so a nonzero expected
		// amount is still reported.
		if (resultado == null || resultado.isEmpty()) {
			resultado = new ArrayList<Object[]>();
			Object[] o = { "vazio", new BigDecimal(0) };
			resultado.add(o);
		}
			
		String mensagem = "EMP17 - O Ente é obrigado a inscrever os empenhos não pagos em Restos a Pagar em 31 de dezembro. "
				+ "Assim, na 6a remessa, o somatório líquido dos valores enviado no arquivo 'empenho' deduzido o valor dos pagamentos "
				+ "deve ser igual ao saldo atual devedor da conta 5.3 - Inscrição dos Restos a Pagar, após a dedução dos pagamentos "
				+ "(Contas 6.3.1.4 e 6.3.2.2) e cancelamentos (Contas 6.3.1.9 e 6.3.2.9) conforme Balancete de Verificação de Movimento (tipo 1)."					
				+ " \n Problema(s) encontrado(s): \n " ;

		BigDecimal saldoFinalInscritosREstosAPagar;

		Boolean existeErro = false;
		for (Object[] objects : resultado) {				
			
		 	saldoFinalInscritosREstosAPagar = (BigDecimal) (objects[1] == null ? new BigDecimal(0) : objects[1]);
			
			if (saldoFinalInscritosREstosAPagar.compareTo(valorLiquidoEmpenhadoMenosPagamento) != 0) {
				mensagem += "\n Saldo final inscritos em Restos a Pagar: " + Geral.mascararDinheiro.format(saldoFinalInscritosREstosAPagar)
						+ ", Valor líquido do empenho (-) Pagamento: " + Geral.mascararDinheiro.format(valorLiquidoEmpenhadoMenosPagamento);
				existeErro = true;
			}
			
			
		}
		
		if (existeErro) 
			erros.add(new Mensagem("Empenho", tipoMensagem, mensagem));
				
	}
		
	
	/**
	 * Rule EMP18: in bimestres 11 and 12 after (2017, 10), net liquidations minus net payments
	 * must equal, per unit, the balance-side figure built by the query below. It is an error from
	 * (2019, 11).
	 */
	public static void validaRegraEMP18(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) {
		
		if ((remessa.getBimestre() != 11 && remessa.getBimestre() != 12) || remessa.isRemessaMenorIgualQue(2017, 10))
			return;
			
		Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2019, 11)?Mensagem.ERRO:Mensagem.AVISO);
		
		BigDecimal valorLiquidacaoMenosPagamento = null;
		
		// Signed liquidation total minus signed payment total over the whole tables.
		String sql = "SELECT "
				+ "	SUM ( valorLiquido) - SUM (valorLiquidoPagamento) AS valor FROM ( "
				+ "	SELECT  "
				+ "		SUM(l.valor * (CASE when l.sinal = '-' THEN -1 ELSE 1 END)) AS valorLiquido, 0 AS valorLiquidoPagamento "
				+ "	FROM Liquidacao l   "
				+ "	UNION ALL  "
				+ "	SELECT "
				+ "		0 AS valorLiquido, SUM(p.valor * (CASE when p.sinal = '-' THEN -1 ELSE 1 END)) AS valorLiquidoPagamento "
				+ "	FROM pagamento p  "
				+ ") t ";
		valorLiquidacaoMenosPagamento = new EmpenhoController().retornoUnicoSqlNativoBigDecimal(sql);     
		if (valorLiquidacaoMenosPagamento == null)
			valorLiquidacaoMenosPagamento = BigDecimal.ZERO;
			
				
		// The credit of the second account is placed in the debit column so it is added, while the
		// credits of the last two accounts are subtracted; e.g. debit 500, added credit 100 and
		// subtracted credits 150 give 450.
		List<Object[]> resultado = new EmpenhoController().listNative(
				" SELECT   "
				+ "	t.idUnidadeGestora,   "
				+ "  (SUM (t.saldoAtualContaDevedora) - SUM (t.saldoAtualContaCredora) ) as saldoFinalInscritoRestoAPagar   "
				+ " FROM   "
				+ " ( "
				+ "	 SELECT "
				+ "	   i.idUnidadeGestora, "
				+ "	   bv.saldoAtualContaDevedora, "
				+ "	   0 as saldoAtualContaCredora "
				+ "	 FROM "
				+ "	   BalanceteVerificacao bv, "
				+ "	   InfoRemessa i "
				+ "	 WHERE "
				+ "	   i.chave = bv.chave "
				+ "	   AND i.bimestre = "+ remessa.getBimestre()
				+ "	   AND i.exercicio = "+ remessa.getExercicio()
				+ "	   AND bv.contaContabil = '53200000000000000' "
				+ "	   AND bv.tipoBalancete = 1 "
				+ "	 "
				+ "	 UNION ALL "
				+ "	 "
				+ "	 SELECT "
				+ "	i.idUnidadeGestora, "
				+ "	bv.saldoAtualContaCredora as saldoAtualContaDevedora,  "
				+ "	0 as saldoAtualContaCredora "
				+ "	    "
				+ "	 FROM "
				+ "	   BalanceteVerificacao bv, "
				+ "	   InfoRemessa i "
				+ "	 WHERE "
				+ "	   i.chave = bv.chave "
				+ "	   AND i.bimestre = "+ remessa.getBimestre()
				+ "	   AND i.exercicio = "+ remessa.getExercicio()
				+ "	   AND bv.contaContabil = '63130000000000000' "
				+ "	   AND bv.tipoBalancete = 1 "
				+ "	 "
				+ "	 UNION ALL "
				+ "	 "
				+ "			 SELECT "
				+ "			   i.idUnidadeGestora, "
				+ "			   0 as saldoAtualContaDevedora, "
				+ "			   bv.saldoAtualContaCredora "
				+ "			 FROM "
				+ "			 BalanceteVerificacao bv, "
				+ "			 InfoRemessa i "
				+ "			 WHERE "
				+ "			   i.chave = bv.chave "
				+ "			   AND i.bimestre = "+ remessa.getBimestre()
				+ "			   AND i.exercicio = "+ remessa.getExercicio()
				+ "			   AND bv.contaContabil in ('63220000000000000', '63290000000000000') "
				+ "			   AND bv.tipoBalancete = 1   ) t GROUP BY t.idUnidadeGestora "
			);
		
					
		// An empty result is replaced by a zero placeholder so the comparison still runs.
		if (resultado == null || resultado.isEmpty()) {
			resultado = new ArrayList<Object[]>();
			Object[] o = { "vazio", new BigDecimal(0) };
			resultado.add(o);
		}
			
		String mensagem = "EMP18 - O Ente é obrigado a inscrever os empenhos liquidados e não pagos em Restos a Pagar processados em 31 de dezembro. "
				+ "Assim, na 6a Remessa, o somatório líquido dos valores enviado no arquivo 'liquidacao' (-) os valores enviados no arquivo 'pagamento' "
				+ "deve ser igual ao saldo atual devedor da conta 5.3.2 - Inscrição dos Restos a Pagar Processados e o saldo atual credor "
				+ "da conta 6.3.1.3 - Restos a Pagar não processados liquidados a pagar, após a dedução dos pagamentos (6.3.2.2) e Cancelamentos (6.3.2.9), "
				+ "conforme Balancete de Verificação de Movimento (tipo 1)."					
				+ " \n Problema(s) encontrado(s): \n " ;

		BigDecimal saldoFinalInscritosRestosAPagarProcessados;

		Boolean existeErro = false;
		for (Object[] objects : resultado) {				
			
		 	saldoFinalInscritosRestosAPagarProcessados = (BigDecimal) (objects[1] == null ? new BigDecimal(0) : objects[1]);
			
			if (saldoFinalInscritosRestosAPagarProcessados.compareTo(valorLiquidacaoMenosPagamento) != 0) {
				mensagem += "\n Saldo final inscritos em Restos a Pagar Processados: " + Geral.mascararDinheiro.format(saldoFinalInscritosRestosAPagarProcessados)
						+ ", Valor líquido da liquidação (-) Pagamento: " + Geral.mascararDinheiro.format(valorLiquidacaoMenosPagamento);
				existeErro = true;
			}
			
			
		}
		
		if (existeErro) 
			erros.add(new Mensagem("Empenho", tipoMensagem, mensagem));
				
	}	
	
	
	
	
	
	
	
	
	/**
	 * Rule EMP19: lists current-year empenhos of this unit whose resource principal id is one of
	 * 405, 406, 407, 408, 409 or 439. It runs in bimestres 1 to 12 after (2019, 10) and is an
	 * error from (2020, 0).
	 */
	public static void validaRegraEMP19(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
			 {
		
		if (remessa.getBimestre() > 12 || remessa.isRemessaMenorIgualQue(2019, 10))
			 return;
		
		Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2020, 0)?Mensagem.ERRO:Mensagem.AVISO);
		
		// Filtering is by the submission's unit id, exercise and bimestre, and the resource row
		// must share the same submission key; rows come back ordered by empenho number.
		List<Object[]> resultado = new EmpenhoController().listNative(
					" SELECT  "
					+ "		i.idUnidadeGestora, r.idPrincipal, e.numeroEmpenho, r.idRecursoVinculado, i.nomeUnidadeGestora"
					+ "  FROM  "
					+ "		InfoRemessa i,  "
					+ "		Empenho e,  "
					+ "		RecursoVinculado r  "
					+ " WHERE  "
					+ "		i.idUnidadeGestora = '"+ remessa.getIdUnidadeGestora() +"' AND  "
					+ "		i.exercicio = "+ remessa.getExercicio() +" AND   "
					+ "		i.bimestre = "+ remessa.getBimestre() +" AND   "
					+ "		i.chave = e.chave AND   "
					+ "		i.chave = r.chave AND   "
					+ "		e.idRecursoVinculado = r.Id AND  "
					+ "		r.idPrincipal in  (405, 406, 407, 408, 409, 439) AND  "
					+ "		e.numeroEmpenho LIKE '"+ remessa.getExercicio() +"%'  "
					+ "ORDER by e.numeroEmpenho "
					);
				
		if (resultado == null || resultado.isEmpty()) 			
			return;
			
		String mensagem = "EMP19 - Não pode haver emissão de empenhos com fontes que perderam a "
				 + "vigência para o exercício atual."
				 +" \n Problema(s) encontrado(s): \n " ;

		String numeroEmpenho;
		String idRecursoVinculado;
			
		for (Object[] objects : resultado) {				
					
		 	// Column 2 is the empenho number and column 3 the resource code.
		 	numeroEmpenho = (String)objects[2];
		 	idRecursoVinculado =  (String)objects[3];

			mensagem += "\n Número do Empenho (numeroEmpenho): " + numeroEmpenho
					+ ", Fonte (idRecursoVinculado): " + idRecursoVinculado;
		}
		
		erros.add(new Mensagem("Empenho", tipoMensagem, mensagem));				
	}
	
	
	
	/**
	 * Rule EMP20: from exercise 2020, flags current-year empenhos using element 36 for creditors
	 * with a 14-character id. It is an error from (2020, 5) and a warning before.
	 */
	public static void validaRegraEMP20(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
			 {
		
		if (remessa.getExercicio() < 2020)
			 return;
		
		Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2020, 5)?Mensagem.ERRO:Mensagem.AVISO);
		

		StringBuffer sql = new StringBuffer();

		// Positions 5 and 6 of the item code are the element, e.g. a code beginning 33903601 has
		// element 36. Items with 50 at positions 3 and 4, or with 07, 45 or 60 at positions 7 and
		// 8, are left out.
		sql.append( "(SELECT ");
		sql.append( "	e.numeroEmpenho, ");
		sql.append( "	r.idRubricaDespesa, ");
		sql.append( "	SUBSTR(r.idRubricaDespesa, 5, 2), ");
		sql.append( "	c.idCredor, ");
		sql.append( "	c.nome, ");
		sql.append( "	i.idUnidadeGestora, ");
		sql.append( "	SUM(e.valor) ");
		sql.append( "FROM "); 
		sql.append( "	InfoRemessa i INNER JOIN  ");  
		sql.append( "	Empenho e ON i.chave = e.chave INNER JOIN "); 
		sql.append( "	Credor c ON e.idCredor = c.Id INNER JOIN ");
		sql.append( "	RubricaDespesa r ON e.idRubricaDespesa = r.Id "); 
		sql.append( "WHERE  "); 
		sql.append( "	i.exercicio = "+ remessa.getExercicio() ); 
		sql.append( "	AND i.bimestre = "+ remessa.getBimestre() ); 
		sql.append( "	AND e.numeroEmpenho LIKE '"+remessa.getExercicio()+"%' "); 
		sql.append( "	AND e.sinal = '+' "); 
		sql.append( "	AND LENGTH(c.idCredor) = 14 "); 		 
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 5, 2) = '36' ");     
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 3, 2) <> '50' ");

		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 7, 2) <> '07' ");
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 7, 2) <> '45' ");     
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 7, 2) <> '60' ");     
		sql.append( "GROUP BY e.numeroEmpenho, r.idRubricaDespesa, SUBSTR(r.idRubricaDespesa, 5, 2), c.idCredor, c.nome, i.idUnidadeGestora) ");
		// The EXCEPT removes a '+' group only when a '-' group has the same number, item,
		// creditor, unit and exactly the same summed value, so only fully annulled empenhos drop
		// out; e.g. +1,000 against -1,000 disappears, while +1,000 against -400 stays.
		sql.append( "EXCEPT ");		
		sql.append( "(SELECT ");
		sql.append( "	e.numeroEmpenho, ");
		sql.append( "	r.idRubricaDespesa, ");
		sql.append( "	SUBSTR(r.idRubricaDespesa, 5, 2), ");
		sql.append( "	c.idCredor, ");
		sql.append( "	c.nome, ");
		sql.append( "	i.idUnidadeGestora, ");
		sql.append( "	SUM(e.valor) ");
		sql.append( "FROM "); 
		sql.append( "	InfoRemessa i INNER JOIN  ");  
		sql.append( "	Empenho e ON i.chave = e.chave INNER JOIN "); 
		sql.append( "	Credor c ON e.idCredor = c.Id INNER JOIN ");
		sql.append( "	RubricaDespesa r ON e.idRubricaDespesa = r.Id "); 
		sql.append( "WHERE  "); 
		sql.append( "	i.exercicio = "+ remessa.getExercicio() ); 
		sql.append( "	AND i.bimestre = "+ remessa.getBimestre() ); 
		sql.append( "	AND e.numeroEmpenho LIKE '"+remessa.getExercicio()+"%' "); 
		sql.append( "	AND e.sinal = '-' "); 
		sql.append( "	AND LENGTH(c.idCredor) = 14 "); 		 
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 5, 2) = '36' ");     
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 3, 2) <> '50' ");

		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 7, 2) <> '07' ");
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 7, 2) <> '45' ");     
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 7, 2) <> '60' ");     
		sql.append( "GROUP BY e.numeroEmpenho, r.idRubricaDespesa, SUBSTR(r.idRubricaDespesa, 5, 2), c.idCredor, c.nome, i.idUnidadeGestora) ");	
		

		List<Object[]> resultado = new EmpenhoController().listNative(sql.toString());
				
		if (resultado == null || resultado.isEmpty()) 			
		{
			return;
		}
			
		StringBuffer mensagem = new StringBuffer(
		 		  "EMP20 - Uso incorreto do elemento de despesa 36 - Outros serviços de terceiros - "
		 		+ "pessoa física, uma vez que não é possível sua utilização para contratações de pessoas jurídicas.");		 		
		mensagem.append(" \n Problema(s) encontrado(s): \n ");
	
		// Columns 0 to 4 are number, item, element, creditor id and creditor name; the unit id and
		// total in columns 5 and 6 are not shown.
		for (Object[] objects : resultado) {				
					
			mensagem.append("\n Número do Empenho (numeroEmpenho): " + (String)objects[0]);
			mensagem.append(", idRubricaDespesa: "  + (String)objects[1] );
			mensagem.append(", Elemento de Despesa : " + (String)objects[2] );
			mensagem.append(", Credor (cnpj): " + (String)objects[3] );
			mensagem.append(" -  " + (String)objects[4] );
			
		}
		
		erros.add(new Mensagem("Empenho", tipoMensagem, mensagem.toString()));				
	}		
	
	/**
	 * Rule EMP21: mirror of EMP20 for element 39 with an 11-character creditor id, without EMP20's
	 * exclusions on the item code. It has the same EXCEPT matching of fully annulled empenhos and
	 * the same severity threshold.
	 */
	public static void validaRegraEMP21(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
			 {
		
		if (remessa.getExercicio() < 2020)
			 return;
		
		Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2020, 5)?Mensagem.ERRO:Mensagem.AVISO);
		

		StringBuffer sql = new StringBuffer();
		
		sql.append( "(SELECT ");		 
		sql.append( "	e.numeroEmpenho, ");
		sql.append( "	r.idRubricaDespesa, ");
		sql.append( "	SUBSTR(r.idRubricaDespesa, 5, 2), ");
		sql.append( "	c.idCredor, ");
		sql.append( "	c.nome, ");
		sql.append( "	i.idUnidadeGestora, ");
		sql.append( "	SUM(e.valor) ");
		sql.append( "FROM "); 
		sql.append( "	InfoRemessa i INNER JOIN  ");  
		sql.append( "	Empenho e ON i.chave = e.chave INNER JOIN "); 
		sql.append( "	Credor c ON e.idCredor = c.Id INNER JOIN ");
		sql.append( "	RubricaDespesa r ON e.idRubricaDespesa = r.Id "); 
		sql.append( "WHERE  "); 
		sql.append( "	i.exercicio = "+ remessa.getExercicio() ); 
		sql.append( "	AND i.bimestre = "+ remessa.getBimestre() ); 
		sql.append( "	AND e.numeroEmpenho LIKE '"+remessa.getExercicio()+"%' "); 
		sql.append( "	AND e.sinal = '+' "); 
		sql.append( "	AND LENGTH(c.idCredor) = 11 "); 
		// Element 39 is taken from positions 5 and 6 of the item code, as in EMP20.
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 5, 2) = '39'");
		sql.append( "GROUP BY e.numeroEmpenho, r.idRubricaDespesa, SUBSTR(r.idRubricaDespesa, 5, 2), c.idCredor, c.nome, i.idUnidadeGestora) ");
		sql.append( "EXCEPT ");
		sql.append( "(SELECT ");
		sql.append( "	e.numeroEmpenho, ");
		sql.append( "	r.idRubricaDespesa, ");
		sql.append( "	SUBSTR(r.idRubricaDespesa, 5, 2), ");
		sql.append( "	c.idCredor, ");
		sql.append( "	c.nome, ");
		sql.append( "	i.idUnidadeGestora, ");
		sql.append( "	SUM(e.valor) ");
		sql.append( "FROM "); 
		sql.append( "	InfoRemessa i INNER JOIN  ");  
		sql.append( "	Empenho e ON i.chave = e.chave INNER JOIN "); 
		sql.append( "	Credor c ON e.idCredor = c.Id INNER JOIN ");
		sql.append( "	RubricaDespesa r ON e.idRubricaDespesa = r.Id "); 
		sql.append( "WHERE  "); 
		sql.append( "	i.exercicio = "+ remessa.getExercicio() ); 
		sql.append( "	AND i.bimestre = "+ remessa.getBimestre() ); 
		sql.append( "	AND e.numeroEmpenho LIKE '"+remessa.getExercicio()+"%' "); 
		sql.append( "	AND e.sinal = '-' "); 
		sql.append( "	AND LENGTH(c.idCredor) = 11 "); 
		sql.append( "	AND SUBSTR(r.idRubricaDespesa, 5, 2) = '39'");
		sql.append( "GROUP BY e.numeroEmpenho, r.idRubricaDespesa, SUBSTR(r.idRubricaDespesa, 5, 2), c.idCredor, c.nome, i.idUnidadeGestora) ");	
		
		List<Object[]> resultado = new EmpenhoController().listNative(sql.toString());
					
		if (resultado == null || resultado.isEmpty()) 					
		{
			return;
		}
					
		StringBuffer mensagem = new StringBuffer(
				  "EMP21 - Uso incorreto do elemento de despesa 39 - Outros serviços de terceiros - "
				+ "pessoa jurídica, uma vez que não é possível sua utilização para prestador de serviço pessoa física.");				
		mensagem.append(" \n Problema(s) encontrado(s): \n ");
			
		for (Object[] objects : resultado) {				
							
			mensagem.append("\n Número do Empenho (numeroEmpenho): " + (String)objects[0]);
			mensagem.append(", idRubricaDespesa: "  + (String)objects[1] );
			mensagem.append(", Elemento de Despesa : " + (String)objects[2] );
			mensagem.append(", Credor (cnpj): " + (String)objects[3] );
			mensagem.append(" -  " + (String)objects[4] );
			
		}
		
		erros.add(new Mensagem("Empenho", tipoMensagem, mensagem.toString()));	
	}

	
	/**
	 * Rule EMP22: flags every empenho of the submission whose resource code starts with neither 1
	 * nor 2. It is skipped up to (2022, 8) and is an error from (2022, 11).
	 */
	public static void validaRegraEMP22(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) 
			 {
		
		if (remessa.isRemessaMenorIgualQue(2022, 8)) return;

		
		Tipo tipoMensagem =  (remessa.isRemessaMaiorIgualQue(2022, 11)?Mensagem.ERRO:Mensagem.AVISO);
		
		StringBuffer sql = new StringBuffer();

		sql.append( "SELECT "); 
		sql.append( "	i.idUnidadeGestora, i.nomeUnidadeGestora, e.numeroEmpenho, r.idRecursoVinculado "); 
		sql.append( "FROM "); 
		sql.append( "	InfoRemessa i,  "); 
		sql.append( "	Empenho e, "); 
		sql.append( "	RecursoVinculado r "); 
		sql.append( "WHERE  "); 
		sql.append( "	i.chave = e.chave "); 
		sql.append( "	AND i.chave = r.chave "); 
		sql.append( "	AND e.idRecursoVinculado = r.Id "); 
		sql.append( "	AND i.exercicio = "+ remessa.getExercicio() ); 
		sql.append( "	AND i.bimestre = "+ remessa.getBimestre() ); 
		// Unlike EMP15 and EMP19, this query does not filter on the empenho number's year, so
		// empenhos from earlier years are checked too.
		sql.append( "	AND r.idRecursoVinculado NOT LIKE '1%' AND r.idRecursoVinculado NOT LIKE '2%' "); 
		sql.append( "ORDER BY e.numeroEmpenho "); 
		
		List<Object[]> resultado = new EmpenhoController().listNative(sql.toString());
					
		if (resultado == null || resultado.isEmpty()) 					
		{
			return;
		}
					
		StringBuffer mensagem = new StringBuffer(
				  "EMP22 - A fonte de recurso não pode iniciar com numeração diferente de 1 ou 2.");				
		mensagem.append(" \n Problema(s) encontrado(s): \n ");
			
		String numeroEmpenho;
		String idRecursoVinculado;
		
		for (Object[] objects : resultado) {				
			
			// Column 2 is the empenho number and column 3 the resource code; rows arrive ordered
			// by number.
			numeroEmpenho = (String)objects[2];
		 	idRecursoVinculado =  (String)objects[3];
			
			mensagem.append("\n Número do Empenho (numeroEmpenho): " + numeroEmpenho + ", Fonte (idRecursoVinculado): " + idRecursoVinculado);
			
		}
		
		erros.add(new Mensagem("Empenho", tipoMensagem, mensagem.toString()));	
	}

}
