/*
 * Validates budget revenue account records (ContaReceitaOrcamentaria) from a submission. validate
 * checks one parsed record and throws all its messages together. The static rules CRO1 and CRO2
 * instead append messages to a list the caller owns. CRO1 climbs each submitted account through
 * the reference hierarchy supplied by ContaOrcamentariaController, checking the level, the type
 * and that every ancestor was also submitted, and it moves the shared detailed progress bar in
 * ValidaRemessaValidation as it goes. CRO2 uses native SQL and the private prefix and level
 * helpers to report synthetic accounts that are missing from the reference revenue table.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaReceitaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class ContaReceitaOrcamentariaValidation extends Validation {

	/**
	 * Gathers messages from every check and throws one ValidationException only if at least one
	 * was added; a record that passes returns normally.
	 */
	@Override
	public void validate(Object object) throws ValidationException {

		// The cast throws ClassCastException if the caller passes any other type.
		ContaReceitaOrcamentaria objeto = (ContaReceitaOrcamentaria) object;

		List<Mensagem> erros = new ArrayList<Mensagem>();

		ContaReceitaOrcamentariaController controler = new ContaReceitaOrcamentariaController();

		// Context suffix appended to most messages so each names the unit, the bimestre/exercicio
		// of the submission, the account id and the name.
		String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; remessa: " + objeto.getChave().getBimestre() + "/"
				+ objeto.getChave().getExercicio() + "; ContaReceitaOrcamentaria: " + objeto.getIdContaReceitaOrcamentaria() + "; Nome: " + objeto.getNome()
				+ ".";

		// Field rules for the inherited check, keyed by field name; each value is a four-element
		// list whose slots are read by validaTamanhoTipodadosObrigatorio, which also gets the
		// context suffix.
		validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {

			private static final long serialVersionUID = 1L;
			{
			    put("idUnidadeGestora", Arrays.asList(new String[]{"14", "=", "N", "1"}));
                put("exercicio", Arrays.asList(new String[]{"4", "=", "N", "1"}));
			    put("bimestre", Arrays.asList(new String[]{"1-2", "=", "N", "1"}));
				put("idContaReceitaOrcamentaria", Arrays.asList(new String[] {"16", "=", "N", "1" }));
				put("nome", Arrays.asList(new String[] {"255", "<=", "-", "1" }));
				put("tipoNivel", Arrays.asList(new String[] {"1", "=", "S-A", "1" }));
				put("numeroNivel", Arrays.asList(new String[] {"2", "<=", "N", "1" }));

			}

		}, chave);

		// Skipped when the unit id is absent; otherwise it is compared case-insensitively with the
		// static unit id held by RemessaContabil.
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
		}

		// Only the first character is tested, so an id starting with 3 is rejected and one
		// starting with 7 passes; the id is dereferenced directly, so a null id throws instead of
		// adding a message.
		if (!objeto.getIdContaReceitaOrcamentaria().startsWith("1") && !objeto.getIdContaReceitaOrcamentaria().startsWith("2") && !objeto.getIdContaReceitaOrcamentaria().startsWith("7") && !objeto.getIdContaReceitaOrcamentaria().startsWith("8") && !objeto.getIdContaReceitaOrcamentaria().startsWith("9"))  {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idContaReceitaOrcamentaria' deve começar com 1, 2, 7, 8 e 9." + " Encontrado: " + objeto.getIdContaReceitaOrcamentaria() + chave));
		}

		// The duplicate lookup uses the account id, unit and submission key together; its message
		// builds its own period and account text instead of using the suffix.
		if (controler.existe(objeto.getIdContaReceitaOrcamentaria(), objeto.getIdUnidadeGestora(), objeto.getChave())) {

			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe uma 'ContaReceitaOrcamentaria' cadastrada com os dados informados: " + "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; ContaReceitaOrcamentaria: " + objeto.getIdContaReceitaOrcamentaria() + "; Nome: " + objeto.getNome() + "."));
		}


		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}

	}
	
	/**
	 *  validando estrutura hierarquica
	 */

	public static void validaRegraCRO1(RemessaContabil objeto,InfoRemessa remessa,List<Mensagem> erros) {
	    
	    // Exercicio 2019 is exempt from CRO1.
	    if(remessa.getExercicio()  == 2019) {
	        return;
	    }
	    
		// The rule only runs when both the revenue account and the revenue trial balance
		// controllers exist and each loaded at least one XML object.
		if (objeto.controllerContaReceitaOrcamentaria == null
				|| objeto.controllerContaReceitaOrcamentaria.objetosXml < 1) {
			return;
		}
		if (objeto.controllerBalanceteReceita == null
				|| objeto.controllerBalanceteReceita.objetosXml < 1) {
			return;
		}
		ValidaRemessaValidation.setAndamento("Verificando estrutura ContaReceitaOrcamentaria");
		if (SicapFactory.isModoDebug()) {
			System.out.println("Regra: CRO1 -----------------------------------------------------------");
		}
		// The shared detailed bar is shown only when it exists and descarga mode is off, and it is
		// hidden the same way at the end.
		if (ValidaRemessaValidation.progressBarDetalhado != null && !SicapFactory.isModoDescarga()) {
			ValidaRemessaValidation.progressBarDetalhado.setVisible(true);
		}
		ContaOrcamentariaController controllerContaOrcamentaria = new ContaOrcamentariaController();
		// The bar's maximum is the account count plus one and it starts at 1; each account that
		// reaches a root then advances it by one.
		List<ContaReceitaOrcamentaria> contasReceitas = objeto.controllerContaReceitaOrcamentaria.lista("ContaReceitaOrcamentaria", remessa, "=");
		int tamanhoBarra = contasReceitas.size() + 1;
		ValidaRemessaValidation.contarBarraDetalhada(tamanhoBarra, 1);
		for (ContaReceitaOrcamentaria contaReceita : contasReceitas) {
			
			if(remessa.getExercicio() == 2022 && contaReceita.getIdContaReceitaOrcamentaria().startsWith("191109")) {
				System.out.println("Excecao: "+contaReceita.getIdContaReceitaOrcamentaria());
				continue;
			}

			// An empty id skips the level and type checks but still goes through the hierarchy
			// walk below.
			if (!contaReceita.getIdContaReceitaOrcamentaria().equals("")) {
				
				if(contaReceita.getNumeroNivel() != null) {
					// numeroNivel is parsed outside the try block, so a non-numeric value ends the
					// whole rule with NumberFormatException.
					int nivelcontaReceita = Integer.parseInt(contaReceita.getNumeroNivel());
					int nivelContaReceitaEsperado = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa, contaReceita.getIdContaReceitaOrcamentaria(), "r");
					if(nivelcontaReceita != nivelContaReceitaEsperado ) {
						// On a mismatch the record's numeroNivel is overwritten with the expected
						// level, so later readers of this object see the reference value.
						contaReceita.setNumeroNivel(String.valueOf(nivelContaReceitaEsperado));
						erros.add(new Mensagem("ContaReceitaOrcamentaria", Mensagem.ERRO, "Regra: CRO1 - O Nivel informado na conta:"+contaReceita.getIdContaReceitaOrcamentaria()+" "
								+ "esta incorreto. Encontrado:"+nivelcontaReceita+" Esperado:"+nivelContaReceitaEsperado));
					}
				}
				
				/**
				 * Validacao de TipoNivel
				 */

				try {
				// Only reference accounts of type S constrain tipoNivel, compared
				// case-insensitively; any exception here, including a null tipoNivel, becomes a
				// message with the exception text and the loop goes on.
				ContaOrcamentaria conta = controllerContaOrcamentaria.busca(contaReceita.getIdContaReceitaOrcamentaria());
				if(conta != null && conta.getTipoConta().equalsIgnoreCase("S")) {
				    if(!contaReceita.getTipoNivel().equalsIgnoreCase(conta.getTipoConta())) {
				     erros.add(new Mensagem("ContaReceitaOrcamentaria", Mensagem.ERRO, "Regra: CRO1 - A conta orcamentaria "+conta.getIdContaOrcamentaria()+" não possui "
				    + " o TipoNivel correto(Campo:tipoNivel). Encontrado: "+contaReceita.getTipoNivel()+", esperado: "+conta.getTipoConta()));
				    }
				    }
				}
				catch(Exception e) {
				    erros.add(new Mensagem("ContaReceitaOrcamentaria", Mensagem.ERRO, "Regra: CRO1 - Falha ao tentar obter dados da conta orcamentaria "+contaReceita.getIdContaReceitaOrcamentaria()+e.getMessage()));
				}
				
			}

			if (SicapFactory.isModoDebug()) {
				System.out.println("-------------------------------------------------------------------------------");
				System.out.println("contaReceita:" + controllerContaOrcamentaria.mascararContaOrcamentaria(remessa, contaReceita.getIdContaReceitaOrcamentaria()) + "nivel:"
						+ controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa, contaReceita.getIdContaReceitaOrcamentaria(), "r"));

				if (contaReceita.getIdContaReceitaOrcamentaria().equals("1610011101000000")) {
					System.out.println("parar");
				}
			}

			// Climbs from the account to the root of the reference hierarchy, reporting each
			// ancestor that was not submitted; the climb below only ends at a root or by
			// returning, so the closing break is reached on the first pass.
			while (true) {

				ContaOrcamentaria maeEsqueleto = controllerContaOrcamentaria.getMaeContaOrcamentaria(remessa, contaReceita.getIdContaReceitaOrcamentaria(), "r");

				// With no reference parent, the climb goes by parent id alone, reporting each
				// missing submitted ancestor with its computed level until an id whose parent
				// exists in the reference table.
				if (maeEsqueleto == null) {
					ContaReceitaOrcamentaria mae = null;
					String contamaeid = controllerContaOrcamentaria.getMaeIdContaOrcamentaria(remessa, contaReceita.getIdContaReceitaOrcamentaria(), "r");
					while (maeEsqueleto == null) {
						mae = objeto.controllerContaReceitaOrcamentaria.busca(contamaeid);
						int nivelconta = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa, contamaeid, "r");
						if (mae == null) {

							erros.add(new Mensagem("ContaReceitaOrcamentaria", Mensagem.ERRO, "Regra: CRO1 - A conta:" + contaReceita.getIdContaReceitaOrcamentaria() + " foi informada, mas não foi cadastrada a conta " + contamaeid + " de nivel " + nivelconta + "."));
							if (SicapFactory.isModoDebug()) {
								System.out.println("Falta a conta da receita:" + contamaeid + "/" + nivelconta);
							}
						}
						
						// The parent record and the parent id are both advanced from the current
						// id before the loop test, so the next pass looks one level higher.
						maeEsqueleto = controllerContaOrcamentaria.getMaeContaOrcamentaria(remessa, contamaeid, "r");
						contamaeid = controllerContaOrcamentaria.getMaeIdContaOrcamentaria(remessa, contamaeid, "r");
						
					}

				}

				if (maeEsqueleto != null) {

					// The first reference ancestor must itself be among the submitted accounts.
					ContaReceitaOrcamentaria conta = objeto.controllerContaReceitaOrcamentaria.busca(maeEsqueleto.getIdContaOrcamentaria());
					if(maeEsqueleto.getIdContaOrcamentaria().equals("1741011100000000")) {
                        System.out.println("Teste para encontrar o erro de loop");
                    }					
					
					if (conta == null) {
						erros.add(new Mensagem("ContaReceitaOrcamentaria", Mensagem.ERRO, "Regra: CRO1 -  A conta:" + contaReceita.getIdContaReceitaOrcamentaria() + " foi informada, mas não foi cadastrado a conta " + maeEsqueleto.getIdContaOrcamentaria() + " de nivel " + maeEsqueleto.getNivel() + "."));
						if (SicapFactory.isModoDebug()) {
							System.out.println("Falta a conta da receita:" + maeEsqueleto.getIdContaOrcamentaria() + "/" + maeEsqueleto.getNivel());
						}
						
					}
					
					// Each step replaces maeEsqueleto with its own parent and then checks that
					// parent was submitted, so the root is checked too.
					while (!maeEsqueleto.isRaiz()) {
						String contaId=maeEsqueleto.getIdContaOrcamentaria();
						maeEsqueleto = controllerContaOrcamentaria.getMaeContaOrcamentaria(remessa, contaId, "r");
						
						// A missing parent before the root stops the whole rule, skipping the
						// remaining accounts and leaving the bar visible.
						if(maeEsqueleto == null) {
							  erros.add(new Mensagem("ContaReceitaOrcamentaria", Mensagem.ERRO, "Regra: CRO1 - Não foi possivel encontrar a conta superior raiz da conta:"+contaReceita+" informada, possivelmente ocorreu um erro "
									  + "de importação das contas do servidor. Feche o analisador e tente novamente!"));
							  return;
						}
						 
						if (SicapFactory.isModoDebug()) {
								System.out.println("Mae  :" + controllerContaOrcamentaria.mascararContaOrcamentaria(remessa, maeEsqueleto.getIdContaOrcamentaria()) + " Nivel->"
										+ maeEsqueleto.getNivel());
							}
						conta = objeto.controllerContaReceitaOrcamentaria.busca(maeEsqueleto.getIdContaOrcamentaria());
						if (conta == null) {
							erros.add(new Mensagem("ContaReceitaOrcamentaria", Mensagem.ERRO, "Regra: CRO1 - A conta:" + contaReceita.getIdContaReceitaOrcamentaria() + " foi informada, mas não foi cadastrado a conta " + maeEsqueleto.getIdContaOrcamentaria() + " de nivel " + maeEsqueleto.getNivel() + "."));
		
							if (SicapFactory.isModoDebug()) {
								System.out.println("Falta a conta da receita:" + maeEsqueleto.getIdContaOrcamentaria() + "/" + maeEsqueleto.getNivel());
							}
							
						} else {
							
		
							if (SicapFactory.isModoDebug()) {
								System.out.println("Conta *encontrada* na receita:" + maeEsqueleto.getIdContaOrcamentaria() + "/" + maeEsqueleto.getNivel());
		
							}
						}
		
					}
					if (maeEsqueleto.isRaiz()) {
						ValidaRemessaValidation.contarBarraDetalhada(tamanhoBarra, ValidaRemessaValidation.progressBarDetalhado.getValue() + 1);
						break;
					}
				}

			}
		}
		if (ValidaRemessaValidation.progressBarDetalhado != null && !SicapFactory.isModoDescarga()) {
			ValidaRemessaValidation.progressBarDetalhado.setVisible(false);

		}

	}

	/**
	 * Rule CRO2 runs from exercicio 2021 on and reports synthetic accounts (tipoNivel S) of this
	 * exercicio and bimestre that are absent from the reference revenue table, but only those
	 * whose parent prefix holds other reference accounts. All findings go into one message, an
	 * error from 2023/1 on and a warning before that.
	 */
	public static void validaRegraCRO2(InfoRemessa remessa, List<Mensagem> erros) {
		
		if(remessa.getExercicio() < 2021) {
			return;
		}
		
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2023, 1) ?  Mensagem.ERRO : Mensagem.AVISO;
		
		// The EXCEPT query keeps submitted ids with no matching idContaOrcamentaria where
		// tipoTabela is 'r'; exercicio and bimestre are concatenated into the text and results
		// come sorted by id.
		StringBuffer sql = new StringBuffer();
	 	sql.append("SELECT t.contaReceita FROM ( ");
		sql.append(" ");
		sql.append("  SELECT ");
		sql.append("\tcr.idContaReceitaOrcamentaria as contaReceita ");
        sql.append("  FROM  ");
        sql.append("\tContaReceitaOrcamentaria cr INNER JOIN InfoRemessa ir ON cr.chave = ir.chave  ");
        sql.append("    ");
        sql.append("  WHERE   ");
        sql.append("\tir.exercicio = "+ remessa.getExercicio() +" AND ");
        sql.append("\tir.bimestre = "+remessa.getBimestre()+" AND ");
        sql.append(" \tcr.tipoNivel = 'S' ");

        sql.append(" ");
        sql.append("  EXCEPT  ");
        sql.append(" ");
        sql.append("  SELECT  ");
        sql.append("\tcr.idContaOrcamentaria as contaReceita ");
        sql.append("  FROM  ");
        sql.append("\tContaOrcamentaria cr  ");
        sql.append("  WHERE  ");
        sql.append("\tcr.tipoTabela =  'r' ");
        sql.append(" ");
        sql.append(") t ");
        sql.append("ORDER BY t.contaReceita\t ");
	 	
	 	List<String> resultado = (new ContaReceitaOrcamentariaController()).listNativeString(sql.toString());
	 	
	 	// Nothing to report when every synthetic account matched.
	 	if(resultado == null || resultado.isEmpty()) return;
	 	
	 	sql = new StringBuffer();
        sql.append("  SELECT  ");
        sql.append("\tcr.idContaOrcamentaria as contaReceita ");
        sql.append("  FROM  ");
        sql.append("\tContaOrcamentaria cr  ");
        sql.append("  WHERE  ");
        sql.append("\tcr.tipoTabela =  'r'  ");
	 	
        // All reference revenue ids are loaded once and reused for each unmatched account.
        List<String> contas = (new ContaReceitaOrcamentariaController()).listNativeString(sql.toString());
        
		StringBuffer erro = new StringBuffer();

	 	for (String contaBV : resultado){

			// An unmatched account is listed only when the helper returns reference accounts under
			// its nearest populated parent prefix; a null or empty result leaves it out.
			List<String> contasMesmoNivel = retornaContasMesmoNivel(contas, contaBV);
			if(contasMesmoNivel != null && !contasMesmoNivel.isEmpty() ) {
				erro.append("\ncontaReceitaOrcamentaria: "+contaBV);
			}
		 }
	 	if(erro.length() != 0) {
            erros.add(new Mensagem("ContaReceitaOrcamentaria", tipoMensagem,
                    "CRO2 - Conta(s) inválida(s). Existe(m) conta(s) em desacordo com o Ementário da Receita vigente para o exercício! Erros encontrados:\n"+erro.toString()));
        }
	 	
	}
	
	/**
	 * Finds reference ids that share the parent prefix of conta, leaving out the zero-padded
	 * parent itself. It returns null if conta is among them and the list if it is non-empty;
	 * otherwise it retries one level up from the padded parent and ends with null at level 1.
	 * Example: 1112500100000000 is level 7, its prefix is 1112500 and the padded parent is
	 * 1112500000000000.
	 */
	private static List<String> retornaContasMesmoNivel(List<String> contas, String conta) {
		
		int nivel = retornaNivelConta(conta);
		String contaNivelAnterior = retornaContaNivelAnterior(conta, nivel);
		if(contaNivelAnterior == null) return null;
		if(conta.startsWith("2213001")) {
			System.out.println("");
		}
		System.out.println(contaNivelAnterior);		
		String contaCheia = retornaContaCheia(contaNivelAnterior);
		List<String> resultado = contas.stream().filter(c -> c.startsWith(contaNivelAnterior))
									.filter(c -> !c.equals(contaCheia)).collect(Collectors.toList());
		
		if(resultado.stream().anyMatch(c -> c.equals(conta))) return null;
		if( resultado != null && !resultado.isEmpty() ) {
			if(resultado == null || resultado.isEmpty()) {
				resultado.add(conta);
			}
			return resultado;
		}
		
		String cna = retornaContaNivelAnterior(conta, nivel);
		 String cheia = retornaContaCheia(cna);
		return retornaContasMesmoNivel(contas, cheia);
		
	}

	/**
	 * Maps a level to the length of the prefix that identifies its parent: levels 2 to 10 keep 1,
	 * 2, 3, 4, 6, 7, 8, 10 and 12 characters; level 1 or any other value gives null.
	 */
	private static String retornaContaNivelAnterior(String conta, int nivel) {
		if(nivel == 10) {
			return conta.substring(0, 12);
		}
		else if(nivel == 9) {
			return conta.substring(0, 10);
		}
		else if(nivel == 8) {
			return conta.substring(0, 8);
		}
		else if(nivel == 7) {
			return conta.substring(0, 7);
		}
		else if(nivel == 6) {
			return conta.substring(0, 6);
		}
		else if(nivel == 5) {
			return conta.substring(0, 4);
		}
		else if(nivel == 4) {
			return conta.substring(0, 3);
		}
		else if(nivel == 3) {
			return conta.substring(0, 2);
		}
		else if(nivel == 2) {
			return conta.substring(0, 1);
		}
		else {
			return null;
		}
		
	}
	
	/**
	 * Right-pads with zeros to 16 characters, so 1112500 becomes 1112500000000000; null passes
	 * through and strings of 16 or more are returned as they are.
	 */
	private static String retornaContaCheia(String conta) {
		if(conta == null) return conta;
		
		String retorno = conta;
		for (int i = conta.length(); i < 16; i++) {
			retorno = retorno + "0";
		}
		return retorno;
	}
	
	/**
	 * Expects a 16-character code and tests tails from positions 12, 10, 8, 7, 6, 4, 3, 2 and 1 in
	 * that order. For 1112500100000000 the tails from 12, 10 and 8 are all zeros, but the tail
	 * from 7 is 100000000, so the level is 7.
	 */
	private static int retornaNivelConta(String contaContabil) {
	
		// o nivel e definido pela posicao do ultimo trecho nao zerado da conta
		if(!contaContabil.substring(12).equals("0000")) return 10;
		if(!contaContabil.substring(10).equals("000000")) return 9;
		if(!contaContabil.substring(8).equals("00000000")) return 8;
		if(!contaContabil.substring(7).equals("000000000")) return 7;
		if(!contaContabil.substring(6).equals("0000000000")) return 6;
		if(!contaContabil.substring(4).equals("000000000000")) return 5;
		if(!contaContabil.substring(3).equals("0000000000000")) return 4;
		if(!contaContabil.substring(2).equals("00000000000000")) return 3;
		if(!contaContabil.substring(1).equals("000000000000000")) return 2;
		return 1;
		
	}
}
