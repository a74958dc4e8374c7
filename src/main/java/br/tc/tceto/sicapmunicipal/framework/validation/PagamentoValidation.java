/*
 * Checks one Pagamento record before it is accepted, and offers three static rules that compare
 * totals across a whole remittance. validate first runs the field size and type checks. It then
 * gathers messages for a bimestre-7 2016 case, a unit that differs from
 * RemessaContabil.idUnidadeGestora, the year prefix of numeroPagamento, a non-positive valor, a
 * missing Empenho or Liquidacao, and a duplicate, and throws them all together in one
 * ValidationException. The static rules add to a list the caller passes in and do not throw.
 * validaRegraPG3 stores a new EntityManager in ValidaRemessaValidation.em, and validaRegraPG4
 * reads that same field without opening its own, so PG4 depends on em already being set.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.controller.LiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.PagamentoController;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Pagamento;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteDespesaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.EmpenhoRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Date;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PagamentoValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {

		Pagamento objeto = (Pagamento) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();
		PagamentoController controler = new PagamentoController();
		EmpenhoController controlerEmpenho = new EmpenhoController();
		LiquidacaoController controlerLiquidacao = new LiquidacaoController();
		
		// Key text describing the record; only the bimestre-7 message below appends it, while the
		// other messages build their own details.
		String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; remessa: "
				+ objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; numeroEmpenho: "
				+ objeto.getNumeroEmpenho() + "; numeroLiquidacao: " + objeto.getNumeroLiquidacao() + "; numeroPagamento: "
				+ objeto.getNumeroPagamento() + "; data: " + objeto.getData() + "; valor: " + objeto.getValor() +  "; sinal: " + objeto.getSinal() + ".";	
		
		
		// Each field maps to four strings in the order the inner comment gives; numeroEmpenho,
		// numeroLiquidacao and numeroPagamento must be exactly 13 numeric characters. The returned
		// value is not used here.
		Validation.validaTamanhoTipodadosObrigatorio(objeto,	
				new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;			

			{				
				//campo 	= ( TAMANHO_CAMPO, OPERADOR_TAMANHO, TIPO_DADOS, OBRIGATORIO );
				this.put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				this.put("exercicio", Arrays.asList("4", "=", "N", "1"));
				this.put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
				this.put("numeroEmpenho", Arrays.asList("13", "=", "N", "1"));
				this.put("numeroLiquidacao", Arrays.asList("13", "=", "N", "1"));
				this.put("numeroPagamento", Arrays.asList("13", "=", "N", "1"));
				this.put("data", Arrays.asList("10", "=", "data", "1"));		
				this.put("valor", Arrays.asList("-", "=", "-", "1"));
				this.put("sinal", Arrays.asList("1", "=", "+-menos", "1"));
				this.put("historico", Arrays.asList("255", "<=", "-", "1"));
				this.put("numeroProcesso", Arrays.asList("15", "<=", "-", "1"));	
			};

		}, "");
		
		// Matches only exercicio 2016, bimestre 7, with numeroEmpenho starting "2016". An empenho
		// number from 2015 passes this check in that remittance.
		if ( objeto.getChave().getExercicio() == 2016 && objeto.getChave().getBimestre() == 7 && objeto.getNumeroEmpenho().startsWith( "2016" ) ) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Só é possível o envio de Pagamentos na 7ª Remessa de dados de Empenhos de restos a pagar." + chave));	
		}
		
		// A null idUnidadeGestora skips this check. The comparison ignores case and uses the
		// static unit of the current RemessaContabil.
		if ( objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase( RemessaContabil.idUnidadeGestora )) {
		
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: " +
				    "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; " +
				    "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
		
		}
		
		// The first four characters of numeroPagamento are read as a year. Text that is not
		// numeric or is shorter than four characters throws here, before validate has collected
		// any messages.
		int ano = Integer.parseInt( objeto.getNumeroPagamento().substring(0, 4) );
		
		Date data = new Date();
		
		// The year must lie between 1980 and data.getYear() + 1901, both inclusive. For example, a
		// numeroPagamento starting with 1979 gets this message.
		if ( ( ano < 1980 ) || ( ano > ( data.getYear() + 1900 + 1 ) ) ) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Os 4 primeiros  dígitos do campo 'numeroPagamento' se referem ao ano de criação do empenho: " +
				    "'numeroPagamento' - " + objeto.getNumeroPagamento() + "."));
		
		}
		
		// An amount of zero or less is rejected here.
		if ( objeto.getValor().floatValue() <= 0) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"o campo 'valor' deve ser maior que zero no arquivo 'Pagamento', conforme regra PG1."));
		}

		// The Empenho lookup runs only when the record's exercicio equals that of the remittance
		// now being processed; records from any other exercicio skip it.
		if (DefaultEntity.getInfoRemessaAtual().getExercicio() == objeto.getChave().getExercicio()
				&& !controlerEmpenho.existe(objeto.getIdUnidadeGestora(), objeto.getChave().getExercicio(),
									objeto.getChave().getBimestre(), objeto.getNumeroEmpenho())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Não foi encontrado o 'Empenho' cadastrado com a chave: numeroEmpenho: "
							+ objeto.getNumeroEmpenho() + "."));
		}
		
		
		// The same exercicio condition gates the Liquidacao lookup, which is keyed by
		// numeroLiquidacao in place of numeroEmpenho.
		if (DefaultEntity.getInfoRemessaAtual().getExercicio() == objeto.getChave().getExercicio() 
				&& !controlerLiquidacao.existe(objeto.getIdUnidadeGestora(), objeto.getChave().getExercicio(),
									objeto.getChave().getBimestre(), objeto.getNumeroLiquidacao())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Não foi encontrada a 'Liquidacao' cadastrada com a chave: numeroLiquidacao: "
							+ objeto.getNumeroLiquidacao() + "."));
		}
		
		
		// Each rule above adds its own message independently, so a single record can collect
		// several messages before the throw.
		if (controler.existe(objeto)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já existe um 'Pagamento' cadastrado com os dados informados: remessa: " 
							+ objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; numeroEmpenho: "
							+ objeto.getNumeroEmpenho() + "; numeroPagamento: "
							+ objeto.getNumeroPagamento() + "; numeroLiquidacao: " + objeto.getNumeroLiquidacao() 
							+ "; data: " + objeto.getData() + "; valor: " + objeto.getValor() +  "; sinal: " + objeto.getSinal()
							+ "."));
		}
		

		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}

	}
	
	
	/**
	 * Rule PG3 runs only when both the Empenho and the Pagamento files contributed at least one
	 * XML object; otherwise it adds nothing and leaves ValidaRemessaValidation.em untouched.
	 */
	public static void validaRegraPG3( RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros ) throws ApplicationException {

		ValidaRemessaValidation.setAndamento( "Verificando Empenho/Pagamento" );
		
		if ( objeto.controllerEmpenho != null && objeto.controllerEmpenho.objetosXml > 0 && objeto.controllerPagamento != null && objeto.controllerPagamento.objetosXml > 0 ) {
			
			ValidaRemessaValidation.em = new SicapFactory().getEntityManager();		
			EmpenhoRepository empenhoRepository = new EmpenhoRepository( ValidaRemessaValidation.em );

			String arquivo = "Pagamento";
			
			// The repository returns an empty string when the totals agree; any other text holds
			// the mismatch details and is appended to the message.
			String valida = empenhoRepository.comparaTotalEmpenho( arquivo, remessa );

			ValidaRemessaValidation.setAndamento( "Verificando Empenho/Pagamento(Restos)" );

			String validaRestos = empenhoRepository.comparaTotalEmpenhoRestos( arquivo, remessa );
			
			if ( ! validaRestos.isEmpty() ) {
				// Restos mismatches are errors for exercicio 2014 and later, and only warnings for
				// earlier years. This message is added before the one for the regular totals.
				erros.add(new Mensagem(arquivo, remessa.getExercicio() > 2013 ? Mensagem.ERRO : Mensagem.AVISO,
						"Regra: PG3 - O valor acumulado de cada Pagamento não pode ser maior que o valor acumulado do Empenho equivalente (restos)." + validaRestos));	
			}
				
			if ( ! valida.isEmpty() ) {
				erros.add(new Mensagem(arquivo, Mensagem.ERRO,
						"Regra: PG3 - O valor acumulado de cada Pagamento não pode ser maior que o valor acumulado do Empenho equivalente." + valida));	
			}

		}
	
	}
	
	
	/**
	 * Rule PG4 needs both the Pagamento and the BalanceteDespesa files to have objects. It queries
	 * through ValidaRemessaValidation.em as that field already stands.
	 */
	public static void validaRegraPG4( RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros ) throws ApplicationException {

		ValidaRemessaValidation.setAndamento( "Verificando BalanceteDespesa/Pagamento" );
		
		if ( objeto.controllerPagamento != null && objeto.controllerPagamento.objetosXml > 0 && objeto.controllerBalanceteDespesa != null && objeto.controllerBalanceteDespesa.objetosXml > 0 ) {				
			
			BalanceteDespesaRepository balanceteDespesaRepository = new BalanceteDespesaRepository( ValidaRemessaValidation.em );
			BigDecimal[] soma = new BigDecimal[2]; 
			String arquivo = "Pagamento";
			String campo = "valorPago";
			
			// Going by the message text, soma[0] is the BalanceteDespesa total of valorPago and
			// soma[1] is the Pagamento total. The array allocated above is replaced by this
			// result.
			soma = balanceteDespesaRepository.comparaTotalBalanceteDespesa( arquivo, campo, remessa );
			
			// compareTo ignores scale, so 10.0 and 10.00 count as equal, whereas equals would
			// treat them as different.
			if ( soma[0].compareTo( soma[1] ) != 0 ) {
				erros.add(new Mensagem( arquivo, Mensagem.ERRO,
						"Regra: PG4 - O valor total do arquivo '" + arquivo + "' (valor encontrado: " + soma[1] + ") não pode ser diferente ao do arquivo 'BalanceteDespesa' " +
						"(valor encontrado no campor '" + campo + "': " + soma[0] + ")."));
			}
				
			balanceteDespesaRepository = null;

		}
		
	}		
	
	
	/**
	 * Rule 17 applies only when remessa.isRemessaMaiorIgualQue(2014, 9) is true. For any earlier
	 * remittance it returns without querying.
	 */
	public static void validaRegra17 (List<Mensagem> erros, InfoRemessa remessa){

		if ( ! remessa.isRemessaMaiorIgualQue(2014, 9) ) {
		     return;
		}

		List<Object[]> lista = new ArrayList<Object[]>();
		
		try {
			
			// Each row holds numeroEmpenho at index 0, numeroLiquidacao at 1, the payment value at
			// 3, the liquidação value at 4 and the difference at 5; index 2 is not read.
			lista = new PagamentoController().verificaSeExeistePagamentosMaioresQueLiquidacao(remessa);						

			String numeroEmpenho = ""; 
			String numeroLiquidacao = "";
			Double valorPagamento = 0.0;
			Double valorLiquidacao = 0.0; 
			Double diferenca = 0.0;
			
			// Uses pt-BR grouping and decimal symbols with two fraction digits, so 1234.5 is
			// printed as 1.234,50.
			DecimalFormat formatoDois = new DecimalFormat("##,###,###,##0.00", new DecimalFormatSymbols(Locale.forLanguageTag("pt-BR")));
			formatoDois.setMinimumFractionDigits(2);
			formatoDois.setParseBigDecimal(true);

			int cont = 0;
			
			for(Object[] object : lista) {
				
				numeroEmpenho = object[0].toString();
				numeroLiquidacao = object[1].toString();
				valorPagamento = object[3]==null ? null : Double.parseDouble(object[3].toString());
				valorLiquidacao = object[4]==null ? null : Double.parseDouble(object[4].toString());
				diferenca = object[5]==null ? null : Double.parseDouble(object[5].toString());
				
				// A null liquidação value means the payment has no matching liquidação, so only
				// the payment value is printed.
				if(valorLiquidacao==null){
					
					erros.add(new Mensagem("Pagamento.xml", Mensagem.ERRO,
							"Pagamento informado não possui liquidação! (Regra 17) " + 		
										" Chave: idUnidadeGestora - " + remessa.getIdUnidadeGestora() + 
										"; remessa: " + remessa.getBimestre() + "/" + remessa.getExercicio() +
										"; numeroEmpenho: " + numeroEmpenho +
										"; numeroLiquidacao: " + numeroLiquidacao + 
										"; \n valorPagamento: R$ " + formatoDois.format( valorPagamento ) +
										"; \n valorLiquidacao: NÃO INFORMADA."));

				} else {
					erros.add(new Mensagem("Pagamento.xml", Mensagem.ERRO,
							"Pagamento maior ao informado na liquidação! (Regra 17) " + 		
										" Chave: idUnidadeGestora - " + remessa.getIdUnidadeGestora() + 
										"; remessa: " + remessa.getBimestre() + "/" + remessa.getExercicio() +
										"; numeroEmpenho: " + numeroEmpenho +
										"; numeroLiquidacao: " + numeroLiquidacao + 
										"; \n valorPagamento: R$ " + formatoDois.format( valorPagamento ) +
										" \n valorLiquidacao: R$ " + formatoDois.format( valorLiquidacao ) +
										" (-)\n ----------------------------- \n diferença: R$ " + formatoDois.format( diferenca )));
				}

				// limita a quantidade de mensagens a 7
				if(++cont == 7){
					break;
				}
				
			}
						
		} catch (ApplicationException e) {
			// A failed query is reported; messages added before it stay in erros and the caller
			// continues.
			e.printStackTrace();
			erros.add(new Mensagem("Pagamento.xml", Mensagem.ERRO, "Não foi possivel verificar os pagamentos (Regra 17) | " + e.getMessage()));
		}

		
	}

}
