package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteReceitaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import java.util.List;

/**
 * Validation checks applied to BalanceteReceita data of a remittance. Findings are added to the
 * caller's message list instead of being thrown.
 */
public class BalanceteReceitaValidation extends Validation {

    /**
     * Rule BR11: unites the per-source queries and reports, in a single message, every row whose
     * revenue source differs from the expected one. An error from 2022 on, a warning before.
     */
    private static void validaRegraBR11_2022(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        // Updates the progress label before the union query runs.
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita - BR11");

        // The rule's severity depends only on the exercise year. From 2022 on, a mismatch is
        // reported as an error, and before that as a warning.
        Mensagem.Tipo tipoMensagem = (remessa.getExercicio() >= 2022 ? Mensagem.ERRO : Mensagem.AVISO);
        StringBuffer sqlQuery = new StringBuffer();

        // Every fragment goes into one UNION ALL query, so each must yield the same column layout,
        // with the correct source, the source used and the revenue account id as its first three
        // text columns. The loop below reads them by position and casts them to String, so a
        // fragment that reorders or retypes these columns breaks the whole rule. Every fragment
        // gets the same exercise, bimester and BALANCETE_RECEITA type, so all of them check the
        // same remittance.
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX500(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX501ouFonteX751(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX540(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX541(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX542(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX543(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX544(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX550(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX551(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX552(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX553(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX569(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX570(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX571(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX574(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX575(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX576(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX599(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX600(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX601(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX621(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX631(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX632(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX634(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX636(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        // Only the X659 check depends on the remittance period. Remittances that
        // isRemessaMaiorIgualQue(2022, 7) accepts use the 2023 version of the query, and earlier
        // ones use the older version. Both branches end with " UNION ALL " because more fragments
        // follow.
        if (remessa.isRemessaMaiorIgualQue(2022, 7)) {
            sqlQuery.append(LoaReceitaValidation.getSQLFonteX659Versao2023(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
            sqlQuery.append(" UNION ALL ");
        } else {
            sqlQuery.append(LoaReceitaValidation.getSQLFonteX659(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
            sqlQuery.append(" UNION ALL ");
        }

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX660(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX661(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX665(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX700(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX700ou665(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX701(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX704(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX709(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");

        sqlQuery.append(LoaReceitaValidation.getSQLFonteX750(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX754(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX755aX756(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX800ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX800ouX801ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
        sqlQuery.append(" UNION ALL ");
        // This is the only fragment with no trailing " UNION ALL ". A fragment appended after it
        // needs a separator first, and removing this one leaves a dangling UNION ALL that makes
        // the query invalid.
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX8001111ouX8001121ouX8012111ouX8012121ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));

        BalanceteReceitaController balanceteReceitaController = new BalanceteReceitaController();
        List<Object[]> resultado = balanceteReceitaController.listNative(sqlQuery.toString());
        // A null or empty result means no row broke the rule, so nothing is added to the error
        // list.
        if (resultado == null || resultado.isEmpty()) {
            return;
        }

        // mensagemRegra starts empty so the row lines can be appended to it.
        String mensagem, mensagemRegra = "";
        mensagem = "Regra: BR11 - A Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas com 1, 2, 7, 8 devem ser \n\tiguais ao das seguintes contas detalhadas no Balancete da Receita : \n";

        // Each returned row adds one line naming the correct source, the source used and the
        // account. Duplicate rows from different fragments are kept as they are, because UNION ALL
        // does not remove them.
        for (Object[] objects : resultado) {
            String fonteCorreta = (String) objects[0];
            String fonteUtilizada = (String) objects[1];
            String idContaReceitaOrcamentaria = (String) objects[2];
            mensagemRegra += "\n Fonte Correta: " + fonteCorreta + ", Fonte Utilizada: " + fonteUtilizada + ", Conta Receita Orçamentária: " + idContaReceitaOrcamentaria;
        }

        // The rule adds at most one Mensagem, however many rows came back, and the header text
        // comes before the row lines.
        if (mensagemRegra != null && !mensagemRegra.trim().equals(""))
            erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem + mensagemRegra));
    }
}
