package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import java.util.List;

/**
 * Each rule appends Mensagem entries to erros instead of throwing. A passing check leaves the list
 * untouched.
 */
public class BalanceteReceitaValidation extends Validation{
    
    /**
     * <b>Regra:</b> Havendo a conta 17210102, as contas 1718014101 e 1718014102 devem conter valores na 4a remessa, em decorrência do crédito de 1% do FPM da EC n. 84/2014
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException 
     */
    public static void validaRegraBR14_nova(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        
        Object resultCont = new BalanceteVerificacaoController().retornoUnicoSqlNativoObject(" SELECT count(*) FROM "
                + "   \t    Inforemessa i, "
                + "\t  \tBalanceteReceita br, "
                + "\t  \tContaReceitaOrcamentaria conta "
                + "\t WHERE "
                + "   \t    i.chave = br.chave "
                + "       AND i.exercicio = " + remessa.getExercicio()
                + "\t    AND i.bimestre = " + remessa.getBimestre()
                + "\t\tAND br.idContaReceitaOrcamentaria = conta.id "
                + "\t\tAND conta.idContaReceitaOrcamentaria like '17210102%' ");        
        // The rule applies only when this remessa has at least one row under prefix 17210102. A
        // null or zero count returns without any message, so a remessa without that account never
        // fails BR14.
        if(resultCont == null) return;
        // The cast expects the native count(*) to arrive as an Integer.
        Integer cont = (Integer) resultCont;
        if(cont <= 0) return;

        
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" SELECT  "
                + " \ti.idUnidadeGestora,  "
                + " \tconta.idContaReceitaOrcamentaria  "
                + "FROM  "
                + " \tInforemessa i,  "
                + " \tBalanceteReceita br,  "
                + " \tContaReceitaOrcamentaria conta "
                + " WHERE "
                + "\ti.chave = br.chave "
                + "\tAND br.idContaReceitaOrcamentaria = conta.Id "
                + "\tAND i.exercicio = " + remessa.getExercicio()
                + "\tAND i.bimestre = " + remessa.getBimestre()
                + "\tAND (conta.idContaReceitaOrcamentaria like '1718014101%'"
                + "  OR conta.idContaReceitaOrcamentaria like '1718014102%' ) "
                // os valores devem estar com tipoOperacaoReceita = 101
                + "\tAND br.tipoOperacaoReceita = '101' "
                + " GROUP BY i.idUnidadeGestora, conta.idContaReceitaOrcamentaria ");
                
        // The GROUP BY yields one row per distinct pair of unidade gestora and account, so fewer
        // than two rows means at most one of the two required accounts turned up. For example, if
        // only 1718014101 is present, one row comes back and the error names that account.
        if(resultado == null || resultado.size() < 2){
            String mensagem = "BR14 - As contas de receitas orçamentárias \"1.7.1.8.01.4.1.01.00.0000\" e \"1.7.1.8.01.4.1.02.00.0000\" devem conter"
                    + " valores na 4a remessa, em decorrência do crédito de 1% do FPM da EC n. 84/2014.";
            // This branch is reached only with zero or one row, so the loop below adds at most one
            // account. That is why the text says "Apenas a conta abaixo".
            if(resultado != null && resultado.size() > 0){
                mensagem += "\nApenas a conta abaixo foi encontrada:";
                for(Object[] objects : resultado){
                    // Index 1 is the second selected column, idContaReceitaOrcamentaria. It is
                    // cast to String.
                    mensagem += "\n - " + (String) objects[1];
                }
            }
            // This version always reports ERRO. Only _antiga softens the message to AVISO for
            // early remessas.
            erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, mensagem));
        }
    }
    
    /**
     * BR14 on the older account layout requires 1721010401 and 1721010402 when 17210102 is
     * present.
     */
    public static void validaRegraBR14_antiga(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
                
        // Remessas up to (2018, 6) report a missing account as AVISO, and later ones as ERRO. Only
        // the severity changes; the check itself is the same.
        Mensagem.Tipo tipoMensagem = (remessa.isRemessaMenorIgualQue(2018,6)) ? Mensagem.AVISO : Mensagem.ERRO;
        Object resultCont = new BalanceteVerificacaoController().retornoUnicoSqlNativoObject(" SELECT count(*) FROM "
                + "   \t    Inforemessa i, "
                + "\t  \tBalanceteReceita br, "
                + "\t  \tContaReceitaOrcamentaria conta "
                + "\t WHERE "
                + "   \t    i.chave = br.chave "
                + "       AND i.exercicio = " + remessa.getExercicio()
                + "\t    AND i.bimestre = " + remessa.getBimestre()
                + "\t\tAND br.idContaReceitaOrcamentaria = conta.id "
                + "\t\tAND conta.idContaReceitaOrcamentaria like '17210102%' ");
        if(resultCont == null) return;
        Integer cont = (Integer) resultCont;
        if(cont <= 0) return;
        
        
        // This check has no tipoOperacaoReceita filter. Any operation type on 1721010401 or
        // 1721010402 counts as present.
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" SELECT  "
                + " \ti.idUnidadeGestora,  "
                + " \tconta.idContaReceitaOrcamentaria  "
                + "FROM  "
                + " \tInforemessa i,  "
                + " \tBalanceteReceita br,  "
                + " \tContaReceitaOrcamentaria conta "
                + " WHERE "
                + "\ti.chave = br.chave "
                + "\tAND br.idContaReceitaOrcamentaria = conta.Id "
                + "\tAND i.exercicio = " + remessa.getExercicio()
                + "\tAND i.bimestre = " + remessa.getBimestre()
                + "\tAND (conta.idContaReceitaOrcamentaria like '1721010401%'"
                + "  OR conta.idContaReceitaOrcamentaria like '1721010402%' ) "
                + "\t  GROUP BY i.idUnidadeGestora, conta.idContaReceitaOrcamentaria ");
                
        if(resultado == null || resultado.size() < 2){
            String mensagem = "BR14 - As contas de receitas orçamentárias \"1.7.2.1.01.04.01.00.0000\" e \"1.7.2.1.01.04.02.00.0000\" devem conter"
                    + " valores na 4a remessa, em decorrência do crédito de 1% do FPM da EC n. 84/2014.";
            if(resultado != null && resultado.size() > 0){
                mensagem += "\nApenas a conta abaixo foi encontrada:";
                for(Object[] objects : resultado){
                    mensagem += "\n - " + (String) objects[1];
                }
            }
            erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
        }
    }
    
    
    /**
     * BR15 - Aplicada apenas nas remessas 11 e 12; escolhe a versão da regra conforme o exercício.
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException 
     */
    public static void validaRegraBR15(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        // BR15 runs only for bimestre 11 or 12, and only when isRemessaMenorIgualQue(2017, 10) is
        // false. Every other remessa returns without adding any message.
        if ((remessa.getBimestre() == 11 || remessa.getBimestre() == 12) && ! remessa.isRemessaMenorIgualQue (2017, 10)) {
            
            // The branches go from newest to oldest. Testing >= 2019 first would send 2022 and
            // later to the _nova layout.
            if (remessa.getExercicio() >= 2022) {
                validaRegraBR15_2022(objeto, remessa, erros);
                
            } else if (remessa.getExercicio() >= 2019) { 
                validaRegraBR15_nova(objeto, remessa, erros);
            } else {
                validaRegraBR15_antiga(objeto, remessa, erros);
            }
        }
    }
    
    /**
     * BR15 - A conta de receita orçamentária 1.7.1.1.51.2.1.00.00.0000 deve conter valores na 6a remessa, em decorrência do crédito de 1% do FPM da EC 55/2017
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException 
     */
    public static void validaRegraBR15_2022(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        
        // Each fragment ends with a space so that the appended SQL stays tokenized.
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("  count(*) ");
        sql.append("FROM ");
        sql.append("  Inforemessa i, ");
        sql.append("  BalanceteReceita br, ");
        sql.append("  ContaReceitaOrcamentaria conta ");
        sql.append("WHERE ");
        sql.append("  i.chave = br.chave ");
        sql.append("  AND i.exercicio = " + remessa.getExercicio() + " ");
        sql.append("  AND i.bimestre = " + remessa.getBimestre() + " ");
        sql.append("  AND br.idContaReceitaOrcamentaria = conta.id ");
        // The trigger prefix 17115111 differs from the prefix 17115121 checked below. The 2022
        // rule fires on one account and requires the other.
        sql.append("  AND conta.idContaReceitaOrcamentaria like '17115111%' ");
                
        Object resultCont = new BalanceteVerificacaoController().retornoUnicoSqlNativoObject(sql.toString());
        
        if(resultCont == null) return;
        Integer cont = (Integer) resultCont;
        if(cont <= 0) return;

        
        sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("  i.idUnidadeGestora, ");
        sql.append("  conta.idContaReceitaOrcamentaria ");
        sql.append("FROM ");
        sql.append("  Inforemessa i, ");
        sql.append("  BalanceteReceita br, ");
        sql.append("  ContaReceitaOrcamentaria conta ");
        sql.append("WHERE ");
        sql.append("  i.chave = br.chave ");
        sql.append("  AND br.idContaReceitaOrcamentaria = conta.Id ");
        // Nothing is appended after the number here. The next fragment must keep its leading
        // spaces, or the number and AND run together.
        sql.append("  AND i.exercicio = " + remessa.getExercicio());
        sql.append("  AND i.bimestre = " + remessa.getBimestre());
        // Unlike the BR14 and BR15 _nova/_antiga checks, this needs only one account. Any single
        // group satisfies it.
        sql.append("  AND conta.idContaReceitaOrcamentaria LIKE '17115121%' ");
        sql.append("  AND br.tipoOperacaoReceita = '101' ");
        // Rows with a zero or negative bimonthly realized value do not count. An account reported
        // with 0.00 still triggers the error.
        sql.append("  AND br.valorReceitaRealizadaBimestral > 0 ");
        sql.append("  GROUP BY i.idUnidadeGestora, conta.idContaReceitaOrcamentaria ");
        
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());
                
                
        // A single matching group of unidade gestora and account is enough to pass.
        if(resultado == null || resultado.size() < 1){
            String mensagem = "BR15 - A conta de receita orçamentária 1.7.1.1.51.2.1.00.00.0000 deve conter valores na 6a remessa, em decorrência do crédito de 1% do FPM da EC n. 55/2017.";
            erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, mensagem));
        }
    }
    
    /**
     * BR15 - As contas de receitas orçamentárias 1.7.1.8.01.3.1.01.00.0000 e 1.7.1.8.01.3.1.02.00.0000 devem conter valores na 6a remessa, em decorrência do crédito de 1% do FPM da EC n. 55/2017.
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException 
     */
    public static void validaRegraBR15_nova(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        
        // Remessas up to (2018, 10) get only an AVISO. Later ones get an ERRO.
        Mensagem.Tipo tipoMensagem = remessa.isRemessaMenorIgualQue(2018,10) ? Mensagem.AVISO : Mensagem.ERRO;
                
        Object resultCont = new BalanceteVerificacaoController().retornoUnicoSqlNativoObject(" SELECT count(*) FROM "
                + "   \t    Inforemessa i, "
                + "\t  \tBalanceteReceita br, "
                + "\t  \tContaReceitaOrcamentaria conta "
                + "\t WHERE "
                + "   \t    i.chave = br.chave "
                + "       AND i.exercicio = " + remessa.getExercicio()
                + "\t    AND i.bimestre = " + remessa.getBimestre()
                + "\t\tAND br.idContaReceitaOrcamentaria = conta.id "
                + "\t\tAND conta.idContaReceitaOrcamentaria like '17210102%' "
                + "\t\tAND br.tipoOperacaoReceita = '101'");        
        if(resultCont == null) return;
        Integer cont = (Integer) resultCont;
        if(cont <= 0) return;

        
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" SELECT  "
                + " \ti.idUnidadeGestora,  "
                + " \tconta.idContaReceitaOrcamentaria  "
                + "FROM  "
                + " \tInforemessa i,  "
                + " \tBalanceteReceita br,  "
                + " \tContaReceitaOrcamentaria conta "
                + " WHERE "
                + "\ti.chave = br.chave "
                + "\tAND br.idContaReceitaOrcamentaria = conta.Id "
                + "\tAND i.exercicio = " + remessa.getExercicio()
                + "\tAND i.bimestre = " + remessa.getBimestre()
                + "\tAND (conta.idContaReceitaOrcamentaria like '1718013101%'"
                + "  OR conta.idContaReceitaOrcamentaria like '1718013102%' ) "
                // os valores devem estar com tipoOperacaoReceita = 101
                + "\tAND br.tipoOperacaoReceita = '101' "
                + " GROUP BY i.idUnidadeGestora, conta.idContaReceitaOrcamentaria ");
                
        if(resultado == null || resultado.size() < 2){
            String mensagem = "BR15 - As contas de receitas orçamentárias \"1.7.1.8.01.3.1.01.00.0000\" e \"1.7.1.8.01.3.1.02.00.0000\" devem conter"
                    + " valores na 6a remessa, em decorrência do crédito de 1% do FPM da EC n. 55/2017.";
            if(resultado != null && resultado.size() > 0){
                mensagem += "\nApenas a conta abaixo foi encontrada:";
                for(Object[] objects : resultado){
                    mensagem += "\n - " + (String) objects[1];
                }
            }
            erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
        }
    }
    
    /**
     * BR15 for exercicios before 2019 requires 1721010301 and 1721010302 when 17210102 is present.
     */
    public static void validaRegraBR15_antiga(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        
        Mensagem.Tipo tipoMensagem = remessa.isRemessaMenorIgualQue(2018,10) ? Mensagem.AVISO : Mensagem.ERRO;
        Object resultCont = new BalanceteVerificacaoController().retornoUnicoSqlNativoObject(" SELECT count(*) FROM "
                + "   \t    Inforemessa i, "
                + "\t  \tBalanceteReceita br, "
                + "\t  \tContaReceitaOrcamentaria conta "
                + "\t WHERE "
                + "   \t    i.chave = br.chave "
                + "       AND i.exercicio = " + remessa.getExercicio()
                + "\t    AND i.bimestre = " + remessa.getBimestre()
                + "\t\tAND br.idContaReceitaOrcamentaria = conta.id "
                + "\t\tAND conta.idContaReceitaOrcamentaria like '17210102%' ");
        if(resultCont == null) return;
        Integer cont = (Integer) resultCont;
        if(cont <= 0) return;
        
        
        // As in BR14 _antiga, any operation type on 1721010301 or 1721010302 counts. No '101'
        // filter applies.
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" SELECT  "
                + " \ti.idUnidadeGestora,  "
                + " \tconta.idContaReceitaOrcamentaria  "
                + "FROM  "
                + " \tInforemessa i,  "
                + " \tBalanceteReceita br,  "
                + " \tContaReceitaOrcamentaria conta "
                + " WHERE "
                + "\ti.chave = br.chave "
                + "\tAND br.idContaReceitaOrcamentaria = conta.Id "
                + "\tAND i.exercicio = " + remessa.getExercicio()
                + "\tAND i.bimestre = " + remessa.getBimestre()
                + "\tAND (conta.idContaReceitaOrcamentaria like '1721010301%'"
                + "  OR conta.idContaReceitaOrcamentaria like '1721010302%' ) "
                + "\t  GROUP BY i.idUnidadeGestora, conta.idContaReceitaOrcamentaria ");
                
        if(resultado == null || resultado.size() < 2){
            String mensagem = "BR15 - As contas de receitas orçamentárias \"1.7.2.1.01.03.01.00.0000\" e \"1.7.2.1.01.03.02.00.0000\" devem conter"
                    + " valores na 6a remessa, em decorrência do crédito de 1% do FPM da EC n. 55/2017.";
            if(resultado != null && resultado.size() > 0){
                mensagem += "\nApenas a conta abaixo foi encontrada:";
                for(Object[] objects : resultado){
                    mensagem += "\n - " + (String) objects[1];
                }
            }
            erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
        }
    }
}
