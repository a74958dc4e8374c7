/*
 * Checks expense-rubric records in two ways. validate works on one record. It applies the field
 * rules, compares the managing unit with the static RemessaContabil.idUnidadeGestora, requires the
 * rubric code to start with 3, 4 or 9, and rejects a record the controller reports as already
 * existing. It then throws one ValidationException carrying every finding. validaRegraRD3 works on
 * a whole remittance: for each stored rubric it compares numeroNivel and tipoNivel with the budget
 * chart from ContaOrcamentariaController and walks the chart's ancestor chain, requiring each
 * ancestor to be sent as a rubric too. It appends its messages to the caller's list and drives the
 * detailed progress bar held in ValidaRemessaValidation.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.RubricaDespesaController;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Classe reponsável por executar as validações dos atributos da entidade
 * RubricaDespesa.
 */
public class RubricaDespesaValidation extends Validation {

    /**
     * Findings are collected in erros rather than stopping at the first one, so the caller sees
     * every problem of the record at once; nothing is thrown while the list stays empty.
     */
    @Override
    public void validate(Object object) throws ValidationException {

        RubricaDespesa objeto = (RubricaDespesa) object;
        List<Mensagem> erros = new ArrayList<Mensagem>();
        RubricaDespesaController controler = new RubricaDespesaController();

        // Field rules keyed by attribute name, each a list of four strings read by the inherited
        // validaTamanhoTipodadosObrigatorio; the map is an anonymous HashMap subclass filled by
        // its instance initializer.
        validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
            // The anonymous subclass inherits Serializable from HashMap, hence the explicit
            // serialVersionUID.
            private static final long serialVersionUID = 1L;
            {
                put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
                put("exercicio", Arrays.asList("4", "=", "N", "1"));
                put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
                put("idRubricaDespesa", Arrays.asList("16", "=", "N", "1"));
                put("nome", Arrays.asList("255", "<=", "-", "1"));
                put("tipoNivel", Arrays.asList("1", "=", "S-A", "0"));
                put("numeroNivel", Arrays.asList("2", "<=", "N", "0"));
            }
        }, "");
        
        // A null unit skips this comparison and letter case is ignored; the expected value is
        // static state in RemessaContabil, and if that field is null every non-null unit fails,
        // since equalsIgnoreCase(null) returns false.
        if (objeto.getIdUnidadeGestora() != null && 
                !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
                    "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
                    + "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName()
                    + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
        }
        // Only the first character is tested: '3190110000000000' passes, while a code starting
        // with '2', or an empty code, fails and is reported with the value found.
        if (!objeto.getIdRubricaDespesa().startsWith("3") && !objeto.getIdRubricaDespesa().startsWith("4")
                && !objeto.getIdRubricaDespesa().startsWith("9")) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
            		"O campo 'idRubricaDespesa' deve começar com 3, 4 ou 9. Encontrado: " + 
            		objeto.getIdRubricaDespesa()));
       }
        // Duplicate check by rubric code, managing unit and remittance key; the message quotes
        // bimestre/exercicio from that key together with the code and name.
        if (controler.existe(objeto.getIdRubricaDespesa(), objeto.getIdUnidadeGestora(), objeto.getChave())) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
            		"Já existe uma Rubrica Despesa cadastrada com os dados informados: "
                    + "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() 
                    + "; Rubrica Despesa: " + objeto.getIdRubricaDespesa() + "; Nome: " + objeto.getNome() + "."));
        }
        if (erros.size() > 0) {
            throw new ValidationException(erros);
        }
    }

	// REGRA 20 RUBRICADESPESA X CONTA ORÇAMENTARIA
    public static void validaRegraRD3(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

        // Nothing runs unless the rubric controller exists and counted at least one object read
        // from XML, so a remittance without rubrics leaves erros untouched and the bar hidden.
        if (objeto.controllerRubricaDespesa != null && objeto.controllerRubricaDespesa.objetosXml > 0) {
            // regra 20 só é validada caso o RubricaDespesa tenha sido informado na remessa
            if (objeto.controllerRubricaDespesa != null && objeto.controllerRubricaDespesa.objetosXml > 0) {

            	// Updates the progress label and, outside unload mode, shows the detailed bar; the
            	// same condition hides it again at the end of this block.
            	ValidaRemessaValidation.setAndamento("Verificando estrutura RubricaDespesa");

                if (SicapFactory.isModoDebug()) {
                    System.out.println("Regra20-------------------------------------------------------------------------------");
                }

                if (ValidaRemessaValidation.progressBarDetalhado != null && !SicapFactory.isModoDescarga()) {
                	ValidaRemessaValidation.progressBarDetalhado.setVisible(true);
                }

                ContaOrcamentariaController controllerContaOrcamentaria = new ContaOrcamentariaController();
                // The records checked are the rubrics that lista returns for this remittance with
                // the '=' argument, not the object that validate received.
                List<RubricaDespesa> contasDespesas = objeto.controllerRubricaDespesa.lista("RubricaDespesa", remessa, "=");
                
                // The bar gets one step per rubric plus one and starts at 1; for example, 40
                // rubrics give a maximum of 41, and each rubric whose walk reaches a root adds one
                // step.
                int tamanhoBarra = (contasDespesas.size() + 1);
                ValidaRemessaValidation.contarBarraDetalhada(tamanhoBarra, 1);
                
                for (RubricaDespesa contaDespesa : contasDespesas) {

                	// The expected level comes from the chart controller, given the rubric code
                	// and 'd'; for example, a stored numeroNivel of 3 against an expected 5 yields
                	// one error quoting both numbers.
                	int nivelcontaDespesa = contaDespesa.getNumeroNivel();
                    int nivelContaDespesaEsperado = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,
                            contaDespesa.getIdRubricaDespesa(), "d");
                    
                    if (nivelcontaDespesa != nivelContaDespesaEsperado) {
                        erros.add(new Mensagem("RubricaDespesa", Mensagem.ERRO, "O Nivel informado na conta:"
                                + contaDespesa.getIdRubricaDespesa() + " esta incorreto. Encontrado:" + nivelcontaDespesa
                                + " Esperado:" + nivelContaDespesaEsperado));
                    }
                                        
                    // CASO A CONTA ORCAMENTARIA FOR SINTETICA VERIFICA SE O TIPONIVEL TB É SINTETICO
                    try {
                    	// Lookup failures become an error message so that one bad account does not
                    	// stop the loop; the tipoNivel check fires only when the chart account is
                    	// synthetic ('S' in any case) and the rubric's tipoNivel differs, so other
                    	// chart account types impose nothing here.
                    	ContaOrcamentaria conta = controllerContaOrcamentaria.busca(contaDespesa.getIdRubricaDespesa());
                    	if (conta != null && conta.getTipoConta().equalsIgnoreCase("S")
                    			&& !contaDespesa.getTipoNivel().equalsIgnoreCase(conta.getTipoConta())) {
                        	erros.add(new Mensagem("RubricaDespesa", Mensagem.ERRO, "A conta orcamentaria " 
                        			+ conta.getIdContaOrcamentaria() + " não possui  o TipoNivel correto(Campo:tipoNivel). Encontrado: " + 
                        			contaDespesa.getTipoNivel() + ", esperado: " + conta.getTipoConta()));                                				
		                }     

                    } catch (Exception e) {                
                        erros.add(new Mensagem("RubricaDespesa", Mensagem.ERRO, "Falha ao tentar obter dados da conta orcamentaria " 
                            + contaDespesa.getIdRubricaDespesa() + e.getMessage()));                                				                
                    }                    


                    
                    // Debug output only; it asks the chart controller again for the masked code
                    // and the level, so it has no effect on erros.
                    if (SicapFactory.isModoDebug()) {
                        System.out.println(
                                "-------------------------------------------------------------------------------");
                        System.out.println("RubricaDespesa:" + controllerContaOrcamentaria
                                .mascararContaOrcamentaria(remessa, contaDespesa.getIdRubricaDespesa()) + " nivel:"
                                + controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,
                                		contaDespesa.getIdRubricaDespesa(), "d"));
                    }

            		// This loop ends only through a break, once the ancestor walk stops at a
            		// root or passes level 1 with no ancestor in the chart.
            		raiz: while (true) {

            			// The walk starts at the rubric's parent in the chart; when the chart has
            			// no parent account, the inner loop below climbs by parent codes instead.
            			ContaOrcamentaria maeEsqueleto = controllerContaOrcamentaria.getMaeContaOrcamentaria(remessa, contaDespesa.getIdRubricaDespesa(), "d");

            			if (maeEsqueleto == null) {
            				RubricaDespesa mae = null;
            				String contamaeid = controllerContaOrcamentaria.getMaeIdContaOrcamentaria(remessa, contaDespesa.getIdRubricaDespesa(), "d");

            				// Each pass reports the current parent code when no rubric with that
            				// code was sent, then moves one level up both by chart account and by
            				// code; for example, with parents at levels 4 and 3 missing from the
            				// chart but level 2 present, the loop checks codes 4 and 3 and ends
            				// holding the level-2 account.
            				while (maeEsqueleto == null) {
            					mae = objeto.controllerRubricaDespesa.busca(contamaeid);
             					int nivelconta = controllerContaOrcamentaria.getNivelContaOrcamentaria(remessa,
            							contamaeid, "d");

            					if (mae == null) {
            						erros.add(new Mensagem("RubricaDespesa", Mensagem.ERRO,
            								" A conta:" + contaDespesa.getIdRubricaDespesa()
            								+ " foi informada, mas não foi cadastrado a conta " + contamaeid + " de nivel "
            								+ nivelconta + " conforme regra RD3."));

            						if (SicapFactory.isModoDebug()) {
            							System.out.println("Falta a conta Despesa:" + contamaeid + "/" + nivelconta);
            						}

            					}

            					maeEsqueleto = controllerContaOrcamentaria.getMaeContaOrcamentaria(remessa, contamaeid, "d");
            					contamaeid = controllerContaOrcamentaria.getMaeIdContaOrcamentaria(remessa, contamaeid, "d");
            					// When no chart parent has turned up and the code just checked was
            					// at level 1 or lower, the whole walk for this rubric ends here
            					// without reaching a root or advancing the bar.
            					if (maeEsqueleto == null && nivelconta <= 1) break raiz;
            				}
            			}

            			// From here each ancestor is a chart account: first the nearest one must
            			// exist as a sent rubric, then the loop below checks every account above
            			// it up to the root.
            			if (maeEsqueleto != null) {
                			RubricaDespesa conta =  objeto.controllerRubricaDespesa.busca(maeEsqueleto.getIdContaOrcamentaria());

            				if (conta == null) {
            					erros.add(new Mensagem("RubricaDespesa", Mensagem.ERRO,
            							" A conta:" + contaDespesa.getIdRubricaDespesa()
            							+ " foi informada, mas não foi cadastrado a conta " + maeEsqueleto.getIdContaOrcamentaria()
            							+ " de nivel " + maeEsqueleto.getNivel() + " conforme regra RD3."));

            					if (SicapFactory.isModoDebug()) {
            						System.out.println("Falta a conta da receita:" + maeEsqueleto.getIdContaOrcamentaria() + "/"
            								+ maeEsqueleto.getNivel());
            					}

            				}

            				// Climbs until isRaiz is true; a null chart parent before that adds
            				// one error and ends the walk for this rubric through the labelled
            				// break.
            				while (!maeEsqueleto.isRaiz()) {

            					maeEsqueleto = controllerContaOrcamentaria.getMaeContaOrcamentaria(remessa,
            							maeEsqueleto.getIdContaOrcamentaria(), "d");
            					if (maeEsqueleto == null) {
            						erros.add(new Mensagem("RubricaDespesa", Mensagem.ERRO,
            								" Não foi possivel encontrar a conta superior raiz da conta:"
            								+ contaDespesa.getIdRubricaDespesa()
            								+ " informada conforme regra RD3, possivelmente ocorreu um erro de importação das contas do servidor. Feche o analisador e tente novamente!"));
            						break raiz;
            					}

            					if (SicapFactory.isModoDebug()) {
            						System.out.println("Mae  :" + controllerContaOrcamentaria.mascararContaOrcamentaria(remessa,
            								maeEsqueleto.getIdContaOrcamentaria()) + " Nivel->" + maeEsqueleto.getNivel());
            					}

            					// The chart account code is trimmed before this lookup, unlike the
            					// nearest-parent lookup above.
            					conta = objeto.controllerRubricaDespesa.busca(maeEsqueleto.getIdContaOrcamentaria().trim());

            					if (conta == null) {
            						erros.add(new Mensagem("RubricaDespesa", Mensagem.ERRO,
            								" A conta:" + contaDespesa.getIdRubricaDespesa()
            								+ " foi informada, mas não foi cadastrado a conta "
            								+ maeEsqueleto.getIdContaOrcamentaria() + " de nivel " + maeEsqueleto.getNivel()
            								+ " conforme regra 20 (Regras de validação) do layout "));

            						if (SicapFactory.isModoDebug()) {
            							System.out.println("Falta a conta da Despesa:" + maeEsqueleto.getIdContaOrcamentaria() + "/"
            									+ maeEsqueleto.getNivel());
            						}

            					} else {
            						if (SicapFactory.isModoDebug()) {
            							System.out.println("Conta *encontrada* na Despesa:" + maeEsqueleto.getIdContaOrcamentaria()
            									+ "/" + maeEsqueleto.getNivel());
            						}
            					}

            				}

            				// Whenever the climb above ends without the labelled break, this
            				// holds, so the bar advances one step and the unlabelled break leaves
            				// the raiz loop; the labelled exits skip this step.
            				if (maeEsqueleto.isRaiz()) {
            					ValidaRemessaValidation.contarBarraDetalhada(tamanhoBarra, ValidaRemessaValidation.progressBarDetalhado.getValue() + 1);
            					break;
            				}
            			}
            		}
            	}

                // Hides the bar under the same condition that showed it, after every rubric has
                // been walked.
                if (ValidaRemessaValidation.progressBarDetalhado != null && !SicapFactory.isModoDescarga()) {
                	ValidaRemessaValidation.progressBarDetalhado.setVisible(false);
                }
            }
        }
    }

}
