/*
 * Validates ContaDisponibilidade records from a contábil remessa, one record at a time and then as
 * a whole set. The instance validate method checks a single parsed record, gathers every failure
 * into a list and throws that list at once. The static validaRegraCD5 to CD10 methods run
 * afterwards against data already stored for the remessa, mostly through native SQL built from the
 * remessa's bimestre and exercicio. Those methods add their findings to a caller-supplied erros
 * list instead of throwing. Whether a finding is an AVISO or an ERRO depends on how the remessa
 * compares with fixed (year, bimestre) points.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaDisponibilidadeController;
import br.tc.tceto.sicapmunicipal.framework.model.ContaDisponibilidade;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.ContaDisponibilidadeRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContaDisponibilidadeValidation extends Validation{

    @Override
    public void validate(Object object) throws ValidationException {
        ContaDisponibilidade objeto = (ContaDisponibilidade) object;
        ContaDisponibilidadeController controller = new ContaDisponibilidadeController();
        List<Mensagem> erros = new ArrayList<>();
        ContaDisponibilidadeController balanceteVerificacaoController = new ContaDisponibilidadeController();
        
        // Built once and appended to every message, so each error names the record's full
        // identifying key. objeto.getChave() is dereferenced here, so a record without a chave
        // fails before any rule runs.
        String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; " +
                "bimestre - " + objeto.getChave().getBimestre() + "; " +
                "exercicio - " + objeto.getChave().getExercicio() + "; " +
                "idOrgao - " + objeto.idOrgao + "; " +
                "idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "; " +
                "idRecursoVinculado - " + objeto.idRecursoVinculado + "; " +
                "contaContabil - " + objeto.getContaContabil() + ";" +
                "banco - " + objeto.getBanco() + ";" +
                "agenciaBanco - " + objeto.getAgenciaBanco() + ";" +
                "numeroContaCorrente - " + objeto.getNumeroContaCorrente() + ";" +
                "tipo - " + objeto.getTipo() + ";" +
                "classificacao - " + objeto.getClassificacao() + ".";
		
        // Field-level checks on size, data type and presence run first, through the inherited
        // helper. The anonymous HashMap subclass fills its entries in an instance initializer, and
        // declares serialVersionUID because HashMap is Serializable.
        Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
            private static final long serialVersionUID = 1L;
            {
                //put(nome do atributo, [tamanho, comparação do tamanho, tipo de dado, obrigatório])
            	put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
            	put("exercicio",Arrays.asList("4", "=", "N", "1"));
            	put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
            	put("idOrgao", Arrays.asList("2", "=", "-", "1"));
            	put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
            	put("contaContabil", Arrays.asList("17", "=", "N", "1"));
            	put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
            	put("banco", Arrays.asList("3", "=", "N", "1"));
            	put("agenciaBanco", Arrays.asList("5", "<=", "-", "1"));
            	put("numeroContaCorrente", Arrays.asList("20", "<=", "-", "1"));
            	put("tipo", Arrays.asList("1", "=", "1-2-3-4-5-6-9", "1"));
            	put("classificacao", Arrays.asList("1", "=", "1-2-3-9", "1"));
            	put("saldoFonteInicial", Arrays.asList("-", "=", "-", "0"));
            	put("saldoFonteFinal", Arrays.asList("-", "=", "-", "0"));
            }
        }, chave);
		//Validação de Chaves e duplicidades
        if(objeto.getIdUnidadeGestora()!=null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)){
        	erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '"+object.getClass().getSimpleName()+"'; 'idUnidadeGestora' da chave de envio '"+RemessaContabil.idUnidadeGestora+"'."+chave));
       }
        // Duplicate check: it asks the controller whether a record with the same key is already
        // stored, and an existing one is reported as an error.
        if(controller.existe(objeto)){
            erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "Já existe um registro de 'ContaDisponibilidade' com o conjunto de chaves a seguir: "+ chave));
        }
        // Rule CD1, first half: the account must appear in the balancete for the same unidade
        // gestora, exercicio and bimestre. The lookup goes through a second
        // ContaDisponibilidadeController instance.
        if(!balanceteVerificacaoController.existeContaContabil(objeto.getContaContabil(), objeto.getIdUnidadeGestora(), objeto.getExercicio(), objeto.getBimestre())){
        	erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "o campo 'contaContabil' deve existir no arquivo 'BalanceteVerificacao.xml' (conta não encontrada: "+objeto.getContaContabil()+"), conforme Regra CD1."+chave));
        }
        // Rule CD1, second half: this runs independently of the lookup above, so an account such
        // as "21111..." that is also missing from the balancete produces two messages.
        if(!objeto.getContaContabil().startsWith("1")){
        	erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "o campo 'contaContabil' deve começar com 1 (conta encontrada: "+objeto.getContaContabil()+"), conforme Regra CD1."+chave));
        }        
        // A related Orgao must resolve only when idOrgao is non-empty. An empty id is left to the
        // required-field check above.
        if(!objeto.idOrgao.isEmpty() && objeto.getOrgao()==null){
        	erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "Órgão inserido no 'ContaDisponibilidade' não foi encontrada no arquivo relacional Orgao: idOrgao - "+objeto.idOrgao+"."+chave));
        }
        if(!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria()==null){
        	erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "Unidade Orçamentária inserido no 'ContaDisponibilidade' não foi encontrada no arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - "+objeto.idUnidadeOrcamentaria+"."+chave));
        }
        if(!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado()==null){
        	erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "Recurso Vinculado inserido no 'ContaDisponibilidade' não foi encontrada no arquivo relacional RecursoVinculado: idRecursoVinculado - "+objeto.idRecursoVinculado+"."+chave));
        }        
        //CD4 O campo IdRecursoVinculado da conta disponibilidade não pode começar com "0000" ou ser igual a 000000000.
        if((objeto.idRecursoVinculado!=null && objeto.idRecursoVinculado.startsWith("0000")) || objeto.idRecursoVinculado.equalsIgnoreCase("000000000") ){
        	erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "Recurso Vinculado inserido no '"+objeto.getClass().getSimpleName()+"' não pode começar com '0000' ou ser igual à '000000000' conforme Regra CD4\t: idRecursoVinculado - "+objeto.idRecursoVinculado+"."+chave));        		
        }        
        //Os campos  SaldoFonteInicial e SaldoFonteFinal
        if(objeto.getChave().getExercicio()>=2016&objeto.getChave().getBimestre()>=1){
        	if(objeto.getSaldoFonteInicial()==null || objeto.getSaldoFonteFinal()==null){
        		erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "Os campos saldoFonteInicial e saldoFonteFinal devem ser informados no arquivo xml. \n Chave: "+chave));

        	}
        }
  

        
        // All accumulated messages travel in a single ValidationException, so the caller sees
        // every failing rule for the record, not just the first one.
        if(erros.size()>0){
            throw new ValidationException(erros);
        }

    }
    
	public List<Mensagem> validate(ContaDisponibilidade objeto) throws ValidationException{
		List<Mensagem> erros = new ArrayList<>();
		return erros;
		
	}
	
	
    /**
     * Rule CD5 applies only to remessas whose unidade gestora name contains "fundo municipal de
     * saúde", matched after lowercasing so letter case does not matter. Such a remessa must carry
     * at least one ContaDisponibilidade entry for the required recurso.
     */
    public static void validaRegraCD5(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
    	// A new EntityManager-backed repository is created on every call, even when the method
    	// returns straight away.
    	ContaDisponibilidadeRepository contaDisponibilidadeRepository = new ContaDisponibilidadeRepository(new SicapFactory().getEntityManager()); 
    	// There is nothing to check when no ContaDisponibilidade controller exists or it read no
    	// XML objects.
    	if(objeto.controllerContaDisponibilidade==null || objeto.controllerContaDisponibilidade.objetosXml<=0){
		    return;
		}

		if(remessa.getNomeUnidadeGestora().toLowerCase().contains("fundo municipal de saúde")){
			//CD5 - Para o Fundo Municipal de Saúde é obrigatório informar o recurso vinculado na 'ContaDisponibilidade'.
			if (remessa.getExercicio()>=2022){				
				// From exercicio 2022 on, the required recurso pattern is "_5001002". Older
				// exercicios require "0040". The repository performs the actual match.
				if(!contaDisponibilidadeRepository.existeLancamentoFonteRecurso(remessa, "_5001002")){
			    	erros.add(new Mensagem("ContaDisponibilidade", Mensagem.ERRO, "Regra: CD5 - Na 'ContaDisponibilidade' é obrigatório informar o recurso vinculado 'x500.1002'."));
			    }
	
			} else {				
				if(!contaDisponibilidadeRepository.existeLancamentoFonteRecurso(remessa, "0040")){
			    	erros.add(new Mensagem("ContaDisponibilidade", Mensagem.ERRO, "Regra: CD5 - Na 'ContaDisponibilidade' é obrigatório informar o recurso vinculado '0040'."));
			    }
			}
		}
    }

    /**
     * CD7 - O somatório do Saldo Inicial do Arquivo Conta Disponibilidade deve ser igual ao valor do SaldoAnteriorContaDevedora - SaldoAnteriorContaCredora da conta contábil equivalente no Arquivo Balancete de Verificação
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    public static void validaRegraCD7(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
    	// Returns without checking when the bimestre is 0 or the remessa is not at or after (2016,
    	// 7).
    	if(remessa.getBimestre()==0 || remessa.isRemessaMaiorIgualQue(2016, 7) == false){
    		return;
    	}
    	Mensagem.Tipo tipoMensagem = Mensagem.AVISO;
    	// Mismatches are only warnings before (2016, 9) and become errors from then on.
    	if(remessa.isRemessaMaiorIgualQue(2016, 9)){
    		tipoMensagem = Mensagem.ERRO;
    	}

    	// For each distinct account in ContaDisponibilidade, it sums saldoFonteInicial and
    	// computes the balancete's summed debit minus credit opening balances from rows with
    	// tipoBalancete = 1. The outer filter keeps only accounts where the two differ. Rows are
    	// joined to InfoRemessa by bimestre and exercicio only. In SQL, <> with a NULL side is not
    	// true, so an account with no balancete row is not listed. Example: a source sum of
    	// 1,000.00 against 1,200.00 − 150.00 = 1,050.00 is reported.
    	List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
    	" select * from ("+  
    	" select  "+  
    	" 	distinct cd.contaContabil, "+  
    	" 	(select sum (c.saldoFonteInicial) from ContaDisponibilidade c,InfoRemessa i "+
    	" 	 where  c.chave = i.chave and i.bimestre = " + remessa.getBimestre() + "  "+ 
    	"			and i.exercicio = " +remessa.getExercicio()+  
    	"			and c.contaContabil = cd.contaContabil  "+
    	" 	 ) as saldoFonteInicial, "+  
    	" 	(select  "+  
    	" 	  sum(bv.saldoAnteriorContaDevedora) - sum(bv.saldoAnteriorContacredora) as saldo "+   
    	" 	from "+  
    	" 	  BalanceteVerificacao bv, "+  
    	" 	  InfoRemessa i "+   
    	" 	where  "+
   	    " 	  bv.chave = i.chave"+  
    	" 	  and i.bimestre = " + remessa.getBimestre() + " "+ 
    	" 	  and i.exercicio = " +remessa.getExercicio()+ " " +  
    	"		and bv.tipoBalancete = 1 "+  
    	" 	  and bv.contaContabil = cd.contaContabil "+  
    	" ) as saldoAnteriorBalancete  "+  
    	" "+  
    	" from  "+
    	" 	 ContaDisponibilidade cd, "+  
    	" 	 InfoRemessa i  "+ 
    	" where     cd.chave = i.chave "+  
    	" 	and i.bimestre = " + remessa.getBimestre() + " "+ 
    	"	and i.exercicio = " +remessa.getExercicio()+ " "+ 
    	" ) t "+  
    	"  where t.saldoFonteInicial <> t.saldoAnteriorBalancete" );
		
    	
    	if(resultado==null || resultado.isEmpty()){
    		return;
    	}
    	
    	String mensagem = "Regra: CD7 - O somatório do Saldo Inicial do Arquivo Conta Disponibilidade deve ser igual ao valor do SaldoAnteriorContaDevedora - SaldoAnteriorContaCredora da conta contábil equivalente no Arquivo Balancete de Verificação.";
    	// Every mismatching account is appended to one message, so the rule yields at most one
    	// entry in erros. The casts expect the driver to return the account as a String and both
    	// sums as BigDecimal.
    	for(Object[] objects :  resultado){
    		String contaContabil =  (String)objects[0];
    		BigDecimal somatorioFonteInicial =  (BigDecimal)objects[1];
    		BigDecimal saldoAnteriorBalancete =  (BigDecimal)objects[2];
    		mensagem += "\n ContaContábil: " + contaContabil +", somatorioFonteInicial: " +Geral.mascararDinheiro.format(somatorioFonteInicial)+ ", (saldoAnteriorContaDevedora - saldoAnteriorContaCredora): " +Geral.mascararDinheiro.format(saldoAnteriorBalancete);
    	}
    	
    	erros.add(new Mensagem("ContaDisponibilidade", tipoMensagem, mensagem));
    	
    }
    
  /**
     * CD8 -  O somatório do Saldo Final do Arquivo Conta Disponibilidade deve ser igual ao valor do SaldoAtualContaDevedora - SaldoAtualContaCredora da conta contábil equivalente no Arquivo Balancete de Verificação.
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    public static void validaRegraCD8(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
    	// The same gating and severity schedule as CD7 applies, but this rule compares final
    	// balances with current balances.
    	if(remessa.getBimestre()==0 || remessa.isRemessaMaiorIgualQue(2016, 7) == false){
    		return;
    	}
    	Mensagem.Tipo tipoMensagem = Mensagem.AVISO;
    	if(remessa.isRemessaMaiorIgualQue(2016, 9)){
    		tipoMensagem = Mensagem.ERRO;
    	}

    	// This mirrors the CD7 query. It sums saldoFonteFinal per account and compares it with
    	// summed saldoAtualContaDevedora minus saldoAtualContaCredora from tipoBalancete = 1 rows,
    	// listing only the accounts that differ.
    	List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
    			" select * from ("+  
    			" select  "+  
    			" 	distinct cd.contaContabil, "+  
    			" 	(select sum (c.saldoFonteFinal) from ContaDisponibilidade c,InfoRemessa i "+
    			" 	 where  c.chave = i.chave and i.bimestre = " + remessa.getBimestre() + "  "+ 
    			"			and i.exercicio = " +remessa.getExercicio()+  
    			"			and c.contaContabil = cd.contaContabil  "+
    			" 	 ) as saldoFonteFinal, "+  
    			" 	(select  "+  
    			" 	  sum(bv.saldoAtualContaDevedora) - sum(bv.saldoAtualContaCredora) as saldo "+   
    			" 	from "+  
    			" 	  BalanceteVerificacao bv, "+  
    			" 	  InfoRemessa i "+   
    			" 	where  "+
    			" 	  bv.chave = i.chave"+  
    			" 	  and i.bimestre = " + remessa.getBimestre() + " "+ 
    			" 	  and i.exercicio = " +remessa.getExercicio()+ " " +  
    			"		and bv.tipoBalancete = 1 "+  
    			" 	  and bv.contaContabil = cd.contaContabil "+  
    			" ) as saldoAtualBalancete  "+  
    			" "+  
    			" from  "+
    			" 	 ContaDisponibilidade cd, "+  
    			" 	 InfoRemessa i  "+ 
    			" where     cd.chave = i.chave "+  
    			" 	and i.bimestre = " + remessa.getBimestre() + " "+ 
    			"	and i.exercicio = " +remessa.getExercicio()+ " "+ 
    			" ) t "+  
    			"  where t.saldoFonteFinal <> t.saldoAtualBalancete" );
		
    	
    	if(resultado==null || resultado.isEmpty()){
    		return;
    	}
    	
    	String mensagem = "Regra: CD8 - O somatório do Saldo Final do Arquivo Conta Disponibilidade deve ser igual ao valor do SaldoAtualContaDevedora - SaldoAtualContaCredora da conta contábil equivalente no Arquivo Balancete de Verificação.";
    	for(Object[] objects :  resultado){
    		String contaContabil =  (String)objects[0];
    		BigDecimal somatorioFonteFinal =  (BigDecimal)objects[1];
    		BigDecimal saldoAtualBalancete =  (BigDecimal)objects[2];
    		mensagem += "\n ContaContábil: " + contaContabil +", somatorioFonteFinal: " +Geral.mascararDinheiro.format(somatorioFonteFinal)+ ", (saldoAtualContaDevedora - saldoAtualContaCredora): " +Geral.mascararDinheiro.format(saldoAtualBalancete);
    	}
    	
    	erros.add(new Mensagem("ContaDisponibilidade", tipoMensagem, mensagem));
    	
    }
    
    /**
     * CD9 - As contas escrituráveis de Caixa e Equivalente de Caixa do Balancete Verificação devem existir no arquivo Conta Disponibilidade.
     * 
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    public static void validaRegraCD9(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
    	
    	// Rule CD9 runs only when the bimestre is non-zero and the remessa is later than (2016,
    	// 4). It warns until (2016, 6) and raises an error from then on.
    	if(remessa.getBimestre()==0 || remessa.isRemessaMenorIgualQue(2016, 4) == true){
    		return;
    	}
    	Mensagem.Tipo tipoMensagem = Mensagem.AVISO;
    	if(remessa.isRemessaMaiorIgualQue(2016, 6)){
    		tipoMensagem = Mensagem.ERRO;
    	}
    	
    	// EXCEPT returns the bookable ('S') balancete accounts starting with "111", excluding one
    	// fixed account, that have no ContaDisponibilidade row in the same exercicio and bimestre.
    	// Both branches select the same constant second column, so their rows have matching shapes
    	// for the set difference.
    	List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
    			"	 SELECT  "+  
    			"	 bv.contaContabil, 'balanceteVerificacao' as nome "+ 
    			" FROM "+ 
    			"	 BalanceteVerificacao bv, "+ 
    			"	 InfoRemessa i "+ 
    			" WHERE "+ 
    			"	 bv.chave = i.chave "+ 
    			"	 AND i.exercicio = " +remessa.getExercicio()+  
    			"	 AND i.bimestre = " + remessa.getBimestre() + " "+ 
    			"	 AND (bv.contaContabil like '111%' and bv.contaContabil <> '11112200100000000') "+ 
    			" 	 AND bv.escrituracao = 'S' "+ 
    			" GROUP BY bv.contaContabil "+
    			"	 EXCEPT  "+ 
    			"	 SELECT  "+  
    			"	 cd.contaContabil, 'balanceteVerificacao' as nome "+ 
    			" FROM "+ 
    			"	 ContaDisponibilidade cd, "+ 
    			"	 InfoRemessa i"+ 
    			"	 WHERE "+ 
    			"	 cd.chave = i.chave "+
    			"	 AND i.exercicio = " +remessa.getExercicio()+  
    			"	 AND i.bimestre = " + remessa.getBimestre() + " "+ 
    			" GROUP BY cd.contaContabil"+ 
    			"	 " );
    	
    	if(resultado==null || resultado.isEmpty()){
    		return;
    	}
    	// Each missing account is listed on its own line inside a single message.
    	String mensagem = "Regra: CD9 - As contas escrituráveis de Caixa e Equivalente de Caixa do Balancete Verificação devem existir no arquivo Conta Disponibilidade. \nNão encontramos as seguintes contas no arquivo Conta Disponibilidade: \n";
    	for(Object[] objects :  resultado){
    		String contaContabil =  (String)objects[0];
    		mensagem += "\n ContaContábil: " + contaContabil +";";
    	}
    	
    	erros.add(new Mensagem("ContaDisponibilidade", tipoMensagem, mensagem));
    	
    }

    /**
     * Chooses the CD10 variant by period: exercicio 2022 or later, otherwise at or after (2021,
     * 11), otherwise the oldest form. For example, exercicio 2021 before (2021, 11) falls to
     * validaRegraCD10_antiga.
     */
    public static void validaRegraCD10(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
    	if (remessa.getExercicio()>=2022){
    		validaRegraCD10_2022(objeto, remessa, erros);
    	} else if(remessa.isRemessaMaiorIgualQue(2021, 11)){
    		validaRegraCD10_2021(objeto, remessa, erros);
    	} else {
			validaRegraCD10_antiga(objeto, remessa, erros);
		}
    }

    /**
     * CD10 - Existe Conta Disponibilidade iniciada nas fontes x.540/x.541/x.542, portanto, deve existir uma conta disponibilidade com fonte iniciada com x.540.1070/x.541.1070 e x.542.1070
     * 
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    private static void validaRegraCD10_2022(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
    	// This variant runs only for bimestre 11 or 12, and not when the remessa is at or before
    	// (2017, 14). The other CD10 variants use the same gate.
    	if((remessa.getBimestre() != 11 && remessa.getBimestre() != 12) || remessa.isRemessaMenorIgualQue(2017, 14)){
			return;
		}

		Mensagem.Tipo tipoMensagem = Mensagem.AVISO;
    	if(remessa.isRemessaMaiorIgualQue(2018, 3)){
    	
    	tipoMensagem = Mensagem.ERRO;
    	}

		// The first query maps every recurso vinculado matching '_540%', '_541%' or '_542%' to the
		// code it demands. In SQL LIKE, _ matches any one character. It considers only rows with a
		// positive saldoFonteFinal across the whole exercicio, and the GROUP BY leaves one row per
		// demanded code.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("  CASE ");
		sql.append("    WHEN(cv.idRecursoVinculado  like '_540%') THEN '_5401070' ");
		sql.append("    WHEN(cv.idRecursoVinculado  like '_541%') THEN '_5411070' ");
		sql.append("    WHEN(cv.idRecursoVinculado  like '_542%') THEN '_5421070' ");
		sql.append("  END AS fonte, ");
		sql.append("  0 AS teste ");
		sql.append("FROM ");
		sql.append("  ContaDisponibilidade cd, ");
		sql.append("  RecursoVinculado cv, ");
		sql.append("  Inforemessa i ");
		sql.append("WHERE ");
		sql.append("  cd.chave = i.chave ");
		sql.append("  AND cv.chave = i.chave ");
		sql.append("  AND cd.idRecursoVinculado = cv.Id ");
		sql.append("  AND (cv.idRecursoVinculado like '_540%' OR cv.idRecursoVinculado like '_541%' OR cv.idRecursoVinculado like '_542%') ");
		sql.append("  AND cd.saldoFonteFinal > 0 ");
		sql.append("  AND i.exercicio = " + remessa.getExercicio() + " ");	
		sql.append("  GROUP BY ");
		sql.append("    CASE ");
		sql.append("      WHEN(cv.idRecursoVinculado  like '_540%') THEN '_5401070' ");
		sql.append("      WHEN(cv.idRecursoVinculado  like '_541%') THEN '_5411070' ");
		sql.append("      WHEN(cv.idRecursoVinculado  like '_542%') THEN '_5421070' ");
		sql.append("    END ");

		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());

		if(resultado==null || resultado.isEmpty() ){
			return;
		} else {
			// The number of distinct demanded codes becomes the count that the second query must
			// reach.
			int quantidadeFontes = resultado.size();
			String fontes = "";
			// This builds one parenthesised OR chain of LIKE filters and skips null codes. With
			// results '_5401070' and '_5421070' it yields " AND ( cv.idRecursoVinculado LIKE
			// '_5401070%' OR cv.idRecursoVinculado LIKE '_5421070%' ) ".
			for(Iterator<Object[]> iterator = resultado.iterator(); iterator.hasNext();){
				Object[] object = iterator.next();
				String fonte = object[0] == null ? "" : (String)object[0];
				if(!fonte.equals("")){
					if(fontes.equals("")){
						fontes += " AND ( cv.idRecursoVinculado LIKE '" + fonte + "%' ";
					} else {
						fontes += " OR cv.idRecursoVinculado LIKE '" + fonte + "%' ";
					}
				}
				
			}
			fontes += " ) ";
			// The second query looks only at the current bimestre. It groups matching recursos by
			// characters 2 to 8 of the code, which drops the leading wildcard position, so each
			// demanded code found counts once.
			resultado = new BalanceteVerificacaoController().listNative(" "+ 
				"  select  "+
       			"	SUBSTR(cv.idRecursoVinculado ,2 , 7) as fonte "+
       			" from "+
       			"	ContaDisponibilidade cd, "+
       			"	RecursoVinculado cv, "+
       			"	Inforemessa i "+
       			" where "+
       			"	cd.chave = i.chave "+
       			"	and cv.chave = i.chave "+
       			"	and cd.idRecursoVinculado = cv.Id "+fontes+ " "+
       			"	and i.exercicio = " + remessa.getExercicio() + " "+
        		"	and i.bimestre = " + remessa.getBimestre() + " "+
        		" GROUP BY SUBSTR(cv.idRecursoVinculado ,2 , 7) "
			);
    
			// Fewer groups than demanded codes means at least one required code is absent.
			// Example: two codes demanded and only 5401070 found gives 1 < 2, so the message is
			// added.
			if(resultado!=null && resultado.size()<quantidadeFontes){
				String mensagem = "CD10 - Existe Conta Disponibilidade iniciada nas fontes x.540/x.541/x.542, "
						+ "portanto, deve existir uma conta disponibilidade com fonte iniciada com x.540.1070/x.541.1070 e x.542.1070. ";
				erros.add(new Mensagem("ContaDisponibilidade", tipoMensagem, mensagem));
			}
		}
    	

    }
    
    /**
     * Regra: CD10 - A fonte de recurso 0030.00.000 (FUNDEB) é sintética, utilizar uma fonte analítica. Exemplo: 0030.60.361.
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    private static void validaRegraCD10_antiga(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
    	if((remessa.getBimestre() != 11 && remessa.getBimestre() != 12) || remessa.isRemessaMenorIgualQue(2017, 14)){
			return;
		}

		Mensagem.Tipo tipoMensagem = Mensagem.AVISO;
    	if(remessa.isRemessaMaiorIgualQue(2018, 3)){
    	
    	tipoMensagem = Mensagem.ERRO;
    	}

    	// Lists the current bimestre's ContaDisponibilidade rows whose recurso vinculado is
    	// exactly '003000000' and whose saldoFonteFinal is positive.
    	List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" "+ 
    			"  select   "+
    			"	cd.idOrgao, cd.idUnidadeOrcamentaria, cd.contaContabil,cv.idRecursoVinculado, cd.saldoFonteFinal  "+  
    			" from  "+  
    			"	ContaDisponibilidade cd, "+  
    			"	RecursoVinculado cv, "+  
    			"	Inforemessa i "+  
    			" where  "+  
    			"	cd.chave = i.chave "+  
    			"	and cv.chave = i.chave "+  
    			"	and cd.idRecursoVinculado = cv.Id "+  
    			"	and cv.idRecursoVinculado = '003000000'   "+ 
    			"   and cd.saldoFonteFinal > 0 "+ 
    			"	and i.exercicio = " + remessa.getExercicio() + " "+
    			"	and i.bimestre = " + remessa.getBimestre() 
    	);
    
    	if(resultado==null || resultado.isEmpty()){
			return;
		}
    	
    	String mensagem = "Regra: CD10 - A fonte de recurso 0030.00.000 (FUNDEB) é sintética, utilizar uma fonte analítica. Exemplo: 0030.60.361. \n";
    	// Each offending row is appended with its órgão, unidade, account, recurso and formatted
    	// final balance. The casts expect Integer ids and a BigDecimal balance.
    	for(Object[] objects :  resultado){
    		Integer idOrgao =  (Integer)objects[0];
    		Integer idUnidadeOrcamentaria =  (Integer)objects[1];
    		String contaContabil = (String)objects[2];
    		String idRecursoVinculado =  (String) objects[3];
    		BigDecimal saldoFonteFinal =  (BigDecimal)objects[4];
    		mensagem += "\n idOrgao: " + idOrgao+", "
    				+ "idUnidadeOrcamentaria: " + idUnidadeOrcamentaria + ", "
    				+ "contaContabil: " + contaContabil + ", "
    				+ "idRecursoVinculado: " + idRecursoVinculado + ", "
    				+ "saldoFonteFinal: " + Geral.mascararDinheiro.format(saldoFonteFinal)
    				+ ".";
    	}
    	
    	erros.add(new Mensagem("ContaDisponibilidade", tipoMensagem, mensagem));
    	
    }
    


    /**
     * - CD10 - Existe Conta Disponibilidade iniciada nas fontes '003000' ou '003030', portanto, deve existir ao menos uma conta disponibilidade com fonte iniciada com '003070'.
     * 
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    private static void validaRegraCD10_2021(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
    	if((remessa.getBimestre() != 11 && remessa.getBimestre() != 12) || remessa.isRemessaMenorIgualQue(2017, 14)){
			return;
		}

		Mensagem.Tipo tipoMensagem = Mensagem.AVISO;
    	if(remessa.isRemessaMaiorIgualQue(2018, 3)){
    	
    	tipoMensagem = Mensagem.ERRO;
    	}

    	// The trigger query searches the whole exercicio, not just this bimestre, for
    	// positive-balance rows whose recurso starts with '003000' or '003030'.
    	List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" "+ 
    			"  select   "+
    			"	cd.idOrgao, cd.idUnidadeOrcamentaria, cd.contaContabil, cv.idRecursoVinculado, cd.saldoFonteFinal  "+  
    			" from  "+  
    			"	ContaDisponibilidade cd, "+  
    			"	RecursoVinculado cv, "+  
    			"	Inforemessa i "+  
    			" where  "+  
    			"	cd.chave = i.chave "+  
    			"	and cv.chave = i.chave "+  
    			"	and cd.idRecursoVinculado = cv.Id "+  
    			"	and (cv.idRecursoVinculado like '003000%' OR cv.idRecursoVinculado like '003030%')   "+ 
    			"   and cd.saldoFonteFinal > 0 "+ 
    			"	and i.exercicio = " + remessa.getExercicio() + " " 
    	);
    
    	if(resultado==null || resultado.isEmpty()){
			return;
		} else {
			// The follow-up query checks only the current bimestre, and it has no balance filter.
			// One row with a recurso starting '003070' is enough to satisfy the rule.
			resultado = new BalanceteVerificacaoController().listNative(" "+ 
	    			"  select   "+
	    			"	cd.idOrgao, cd.idUnidadeOrcamentaria, cd.contaContabil,cv.idRecursoVinculado, cd.saldoFonteFinal  "+  
	    			" from  "+  
	    			"	ContaDisponibilidade cd, "+  
	    			"	RecursoVinculado cv, "+  
	    			"	Inforemessa i "+  
	    			" where  "+  
	    			"	cd.chave = i.chave "+  
	    			"	and cv.chave = i.chave "+  
	    			"	and cd.idRecursoVinculado = cv.Id "+  
	    			"	and cv.idRecursoVinculado like '003070%'  "+ 
	    			"	and i.exercicio = " + remessa.getExercicio() + " "+
	    			"	and i.bimestre = " + remessa.getBimestre() 
	    	);
			
			// The message is added only when the trigger query found rows and the follow-up query
			// found none.
			if(resultado==null || resultado.isEmpty()){
				String mensagem = "CD10 - Existe Conta Disponibilidade iniciada nas fontes 003000 ou 003030, portanto, deve existir ao menos uma conta disponibilidade com fonte iniciada com 003070.";
		    	
		    	erros.add(new Mensagem("ContaDisponibilidade", tipoMensagem, mensagem));
			}
		}    	    	

    }


	
}
