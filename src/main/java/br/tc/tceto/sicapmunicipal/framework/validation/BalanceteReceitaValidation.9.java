package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.List;

/**
 * Checks on the BalanceteReceita rows of a remessa. Each rule adds at most one Mensagem to erros,
 * listing every offending row in it, and adds nothing when the data pass.
 */
public class BalanceteReceitaValidation extends Validation {

    /**
     * Entry point for BR13. Remessas with bimestre 0, remessas up to the 6th of 2016 and
     * exercícios after 2018 are skipped. All others go through the v1 query.
     */
    public static void validaRegraBR13(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

        // A regra vale somente após a 6ª remessa de 2016 e até o exercício de 2018.
        if (remessa.getBimestre() != 0 && !remessa.isRemessaMenorIgualQue(2016, 6)) {
            // Não existe mais essa regra a partir desse exercicio.
            if (remessa.getExercicio() > 2018) {
                return;
            }
            // Only v1 runs from here. v1 chooses between ERRO and AVISO by the remessa period,
            // while v2 always reports ERRO.
            validaRegraBR13_v1(objeto, remessa, erros);
        }
    }

    /**
     * BR13 with signed values: rows whose tipoOperacaoReceita is not '101' count negated, on both
     * the parent side and the child side. The inner query sums each account per unidade gestora
     * and derives its parent by cutting the 16-digit code after the last non-zero group. The
     * parent is padded back to 16 digits with zeros so it meets the synthetic row's code in the
     * outer GROUP BY. The child side takes every account, synthetic ones included, so each level
     * is checked against the level below it. Unlike v1, ContaReceitaOrcamentaria is not tied to
     * the remessa's chave.
     */
    public static void validaRegraBR13_v2(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

        // O valor acumulado da conta Receita Orçamentária cadastrada como
        // sintética, deve corresponder ao somatório de suas contas correlatas
        // (com os valores correspondentes se analítica ou sintética).

        String query = " select  "
                + "\tt2.idUnidadeGestora, "
                + "\tt2.contaPai as conta, "
                + "\tsum(t2.valorPai) as valorPai, "
                + "\tsum(t2.valorFilho) as valorFilhos "
                + " from (\t select "
                + "\ti.idUnidadeGestora, "
                + "\tcr.idContaReceitaOrcamentaria as contaPai, "
                + "\t0 as valorFilho,  "
                + "\t((case when tipoOperacaoReceita <> '101' then -1 else 1 end)*(b.valorReceitaRealizadaAcumulada)) as valorPai "
                + " from \t  "
                + "\tBalanceteReceita b,   "
                + "\tContaReceitaOrcamentaria cr,   "
                + "\tInfoRemessa i "
                + " where   "
                + "\tb.idContaReceitaOrcamentaria = cr.Id   "
                + "\tand b.chave = i.chave "
                + "\tand i.exercicio = " + remessa.getExercicio()
                + "\tand i.bimestre = " + remessa.getBimestre()
                + "\tand b.tipoNivelConta = 'S' "
                + " UNION ALL "
                + " select "
                + "\tt.idUnidadeGestora, "
                + "\t(Case  "
                + "\twhen LENGTH(t.contaPai) = 1 then " + "\t\tt.contaPai || '000000000000000' "
                + "\twhen LENGTH(t.contaPai) = 2 then " + "\t\tt.contaPai || '00000000000000' "
                + "\twhen LENGTH(t.contaPai) = 3 then " + "\t\tt.contaPai || '0000000000000' "
                + "\twhen LENGTH(t.contaPai) = 4 then " + "\t\tt.contaPai || '000000000000' "
                + "\twhen LENGTH(t.contaPai) = 6 then " + "\t\tt.contaPai || '0000000000' "
                + "\twhen LENGTH(t.contaPai) = 7 then " + "\t\tt.contaPai || '000000000' "
                + "\twhen LENGTH(t.contaPai) = 8 then " + "\t\tt.contaPai || '00000000' "
                + "\twhen LENGTH(t.contaPai) = 10 then " + "\t\tt.contaPai || '000000' "
                + "\twhen LENGTH(t.contaPai) = 12 then " + "\t\tt.contaPai || '0000' "
                + "\telse " + "\t\tt.contaPai "
                + "\tend) contaPai, "
                + "\tt.valor as valorFilho, "
                + "\t0 as valorPai "
                + " from ( select   "
                + "\ti.idUnidadeGestora, "
                + "\tc.idContaReceitaOrcamentaria as conta,  "
                + "\tsum((case when tipoOperacaoReceita <> '101' then -1 else 1 end)*(b.valorReceitaRealizadaAcumulada)) as valor,    "
                + "(case when SUBSTR (c.idContaReceitaOrcamentaria, 13,4) <> '0000' then    "
                + "\tcase when SUBSTR (c.idContaReceitaOrcamentaria, 11,2) <> '00' then     "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 12)     "
                + "\twhen SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 10)    "
                + "\twhen SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then    "
                + "\t \tSUBSTR(c.idContaReceitaOrcamentaria, 1, 8)    "
                + "\telse    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 6)    "
                + "\tend\t\t"
                + "    when SUBSTR (c.idContaReceitaOrcamentaria, 11,2) <> '00' then    "
                + "\tcase when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 10)    "
                + "\twhen SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then    "
                + "\t \tSUBSTR(c.idContaReceitaOrcamentaria, 1, 8)    "
                + "\telse    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 6)    "
                + "\tend\t\t \t"
                + "    when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then    "
                + "\tcase when SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then    "
                + "\t \tSUBSTR(c.idContaReceitaOrcamentaria, 1, 8)    "
                + "\telse    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 6)    "
                + "\tend\t\t"
                + " when SUBSTR (c.idContaReceitaOrcamentaria, 8, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) <> '0' then "
                + "\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 7) "
                + "\t when SUBSTR (c.idContaReceitaOrcamentaria, 8, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00' and SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) = '0' then  "
                + "\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 6)"
                + " when SUBSTR (c.idContaReceitaOrcamentaria, 8, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) = '00' and SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) = '0' then  "
                + "\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 4)"
                + " when SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00'  then "
                + "\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 6) "
                + "\t when SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) = '00' and SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) <> '0' then  "
                + "\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 4)"
                + " when SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) = '00' and SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) = '0' then  "
                + "\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 3)"
                + " when SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00' and SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) <> '0' then  "
                + "\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 4) "
                + "\t when SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00' and SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) = '0' then "
                + "\t \tSUBSTR(c.idContaReceitaOrcamentaria, 1, 3) "
                + "\t  \twhen SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) <> '0' then "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 3) "
                + "\t\t \twhen SUBSTR (c.idContaReceitaOrcamentaria, 3, 1) <> '0' then "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 2) "
                + "\t\t \twhen SUBSTR (c.idContaReceitaOrcamentaria, 2, 1) <> '0' then "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 1) "
                + "\tend) contaPai from   "
                + "\tBalanceteReceita b,   "
                + "\tContaReceitaOrcamentaria c,   "
                + "\tInfoRemessa i where   "
                + "\tb.idContaReceitaOrcamentaria = c.Id   "
                + "\tand b.chave = i.chave  "
                + "\tand i.exercicio = " + remessa.getExercicio()
                + "\tand i.bimestre = " + remessa.getBimestre()
                + " group by i.idUnidadeGestora, c.idContaReceitaOrcamentaria ) t where t.contapai is not null ) t2"
                + " group by t2.idUnidadeGestora, t2.contaPai  having sum(t2.valorPai) <> sum(t2.valorFilho)"
                + " order by t2.idUnidadeGestora, t2.contapai ";

        // Each row holds idUnidadeGestora, parent account, parent sum and children sum. Only
        // parents whose two sums differ come back, ordered by unidade gestora and then account.
        // Example: '1112500101010001' has a non-zero tail and '01' at positions 11-12, so its
        // parent is '111250010101', padded to '1112500101010000'. A code with only its first digit
        // non-zero, such as '1000000000000000', matches no branch; it gets a null parent and is
        // dropped.
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(query);

        // A null or empty result means every synthetic account matched its correlated accounts,
        // and no message is added.
        if (resultado != null && !resultado.isEmpty()) {
            String mensagem = "Regra: BR13 - O valor acumulado da conta Receita Orçamentária cadastrada como sintética, deve corresponder ao somatório de suas contas correlatas (com os valores correspondentes se analítica ou sintética). \nDados incorretos: \n";

            for (Object[] objects : resultado) {
                String contaReceitaOrcamentaria = (String) objects[1];
                // Null sums are shown as zero, so the money format always receives a number.
                BigDecimal valorPai = (BigDecimal) (objects[2] == null ? new BigDecimal(0) : objects[2]);
                BigDecimal valorFilhos = (BigDecimal) (objects[3] == null ? new BigDecimal(0) : objects[3]);

                // All mismatches are concatenated into a single message rather than one Mensagem
                // per account.
                mensagem += "\n ContaReceitaOrcamentaria: " + contaReceitaOrcamentaria + ", "
                        + ", Valor da conta: " + Geral.mascararDinheiro.format(valorPai)
                        + ", Valor total das contas relacionadas: " + Geral.mascararDinheiro.format(valorFilhos);

            }

            erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, mensagem));
        }
    }

    public static void validaRegraBR13_v1(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        // From the 11th remessa of 2016 on, a mismatch is an error. Before that it is only a
        // warning.
        Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 11) ? Mensagem.ERRO : Mensagem.AVISO;
        // Same comparison as v2, but with values taken unsigned. Both BalanceteReceita and
        // ContaReceitaOrcamentaria must share the remessa's chave. Padding covers parent lengths
        // 1, 2, 3, 4, 6, 8, 10 and 12; any other length is kept as is. Example: '1112500100000000'
        // has '01' at positions 7-8, so its parent is '111250', padded to '1112500000000000'.
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(" select  "
                + "\tt2.idUnidadeGestora, "
                + "\tt2.contaPai as conta, "
                + "\tsum(t2.valorPai) as valorPai, "
                + "\tsum(t2.valorFilho) as valorFilhos "
                + " from (\t select "
                + "\ti.idUnidadeGestora, "
                + "\tcr.idContaReceitaOrcamentaria as contaPai, "
                + "\t0 as valorFilho,  "
                + "\tb.valorReceitaRealizadaAcumulada as valorPai "
                + " from \t  "
                + "\tBalanceteReceita b,   "
                + "\tContaReceitaOrcamentaria cr,   "
                + "\tInfoRemessa i "
                + " where   "
                + "\tb.idContaReceitaOrcamentaria = cr.Id   "
                + "\tand b.chave = i.chave   "
                + "\tand cr.chave = i.chave "
                + "\tand i.exercicio = " + remessa.getExercicio()
                + "\tand i.bimestre = " + remessa.getBimestre()
                + "\tand b.tipoNivelConta = 'S' "
                + " UNION ALL "
                + " select "
                + "\tt.idUnidadeGestora, "
                + "\t(Case  "
                + "\twhen LENGTH(t.contaPai) = 1 then " + "\t\tt.contaPai || '000000000000000' "
                + "\twhen LENGTH(t.contaPai) = 2 then " + "\t\tt.contaPai || '00000000000000' "
                + "\twhen LENGTH(t.contaPai) = 3 then " + "\t\tt.contaPai || '0000000000000' "
                + "\twhen LENGTH(t.contaPai) = 4 then " + "\t\tt.contaPai || '000000000000' "
                + "\twhen LENGTH(t.contaPai) = 6 then " + "\t\tt.contaPai || '0000000000' "
                + "\twhen LENGTH(t.contaPai) = 8 then " + "\t\tt.contaPai || '00000000' "
                + "\twhen LENGTH(t.contaPai) = 10 then " + "\t\tt.contaPai || '000000' "
                + "\twhen LENGTH(t.contaPai) = 12 then " + "\t\tt.contaPai || '0000' "
                + "\telse " + "\t\tt.contaPai "
                + "\tend) contaPai, "
                + "\tt.valor as valorFilho, "
                + "\t0 as valorPai "
                + " from ( select   "
                + "\ti.idUnidadeGestora, "
                + "\tc.idContaReceitaOrcamentaria as conta,  "
                + "\tsum(b.valorReceitaRealizadaAcumulada) as valor,    "
                + "(case when SUBSTR (c.idContaReceitaOrcamentaria, 13,4) <> '0000' then    "
                + "\tcase when SUBSTR (c.idContaReceitaOrcamentaria, 11,2) <> '00' then     "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 12)     "
                + "\twhen SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 10)    "
                + "\twhen SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then    "
                + "\t \tSUBSTR(c.idContaReceitaOrcamentaria, 1, 8)    "
                + "\telse    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 6)    "
                + "\tend\t\t"
                + "    when SUBSTR (c.idContaReceitaOrcamentaria, 11,2) <> '00' then    "
                + "\tcase when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 10)    "
                + "\twhen SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then    "
                + "\t \tSUBSTR(c.idContaReceitaOrcamentaria, 1, 8)    "
                + "\telse    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 6)    "
                + "\tend\t\t \t"
                + "    when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then    "
                + "\tcase when SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then    "
                + "\t \tSUBSTR(c.idContaReceitaOrcamentaria, 1, 8)    "
                + "\telse    "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 6)    "
                + "\tend\t\t "
                + "\twhen SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 6) "
                + "\t \t\t \twhen SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00' then "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 4) "
                + "\t\t \twhen SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) <> '0' then "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 3) "
                + "\t\t \twhen SUBSTR (c.idContaReceitaOrcamentaria, 3, 1) <> '0' then "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 2) "
                + "\t\t \twhen SUBSTR (c.idContaReceitaOrcamentaria, 2, 1) <> '0' then "
                + "\t\tSUBSTR(c.idContaReceitaOrcamentaria, 1, 1) "
                + "\tend) contaPai from   "
                + "\tBalanceteReceita b,   "
                + "\tContaReceitaOrcamentaria c,   "
                + "\tInfoRemessa i where   "
                + "\tb.idContaReceitaOrcamentaria = c.Id   "
                + "\tand b.chave = i.chave   "
                + "\tand c.chave = i.chave   "
                + "\tand i.exercicio = " + remessa.getExercicio()
                + "\tand i.bimestre = " + remessa.getBimestre()
                + " group by i.idUnidadeGestora, c.idContaReceitaOrcamentaria ) t where t.contapai is not null ) t2"
                + " group by t2.idUnidadeGestora, t2.contaPai having sum(t2.valorPai) <> sum(t2.valorFilho)"
                + " order by t2.idUnidadeGestora, t2.contapai ");

        if (resultado != null && !resultado.isEmpty()) {
            String mensagem = "Regra: BR13 -O valor acumulado da conta Receita Orçamentária cadastrada como sintética, deve corresponder ao somatório de suas conas correlatas (com os valores correspondentes se analítica ou sintética). \nDados incorretos: \n";

            for (Object[] objects : resultado) {
                String contaReceitaOrcamentaria = (String) objects[1];
                // Null sums are shown as zero, as in v2.
                BigDecimal valorPai = (BigDecimal) (objects[2] == null ? new BigDecimal(0) : objects[2]);
                BigDecimal valorFilhos = (BigDecimal) (objects[3] == null ? new BigDecimal(0) : objects[3]);

                mensagem += "\n ContaReceitaOrcamentaria: " + contaReceitaOrcamentaria + ", "
                        + "Valor da conta: " + Geral.mascararDinheiro.format(valorPai)
                        + ", Valor total das contas relacionadas: " + Geral.mascararDinheiro.format(valorFilhos);

            }

            // The type was fixed at the start of the method by the remessa period.
            erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
        }
    }

    /**
     * BR14 is checked only for bimestre 7 and 8. It never runs for exercício 2023 or for remessas
     * up to the 6th of 2017. The exercício then picks the variant.
     */
    public static void validaRegraBR14(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        // Exercício 2023 is excluded before any other test.
        if (remessa.getExercicio() == 2023) {
            return;
        }

        if ((remessa.getBimestre() != 7 && remessa.getBimestre() != 8) || remessa.isRemessaMenorIgualQue(2017, 6)) {
            return;
        }

        // The order of these tests matters. 2022 and later go first, then 2019 to 2021, and the
        // remaining 2017 and 2018 remessas use the old rule.
        if (remessa.getExercicio() >= 2022) {
            validaRegraBR14_2022(objeto, remessa, erros);
        } else if (remessa.getExercicio() >= 2019) {
            validaRegraBR14_nova(objeto, remessa, erros);
        } else {
            validaRegraBR14_antiga(objeto, remessa, erros);
        }
    }

    /**
     * Applies only when the remessa has BalanceteReceita rows under accounts starting with
     * '17115111'. In that case at least one row is required under '17115131' with
     * tipoOperacaoReceita '101' and a positive bimestral value. Otherwise a single ERRO is added.
     */
    public static void validaRegraBR14_2022(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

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
        sql.append("  AND conta.idContaReceitaOrcamentaria like '17115111%' ");

        // Returns the single count value of the query.
        Object resultCont = new BalanceteVerificacaoController().retornoUnicoSqlNativoObject(sql.toString());

        // With no count there is nothing to compare, so the rule is not applied.
        if (resultCont == null) {
            return;
        }

        // The count object is cast directly to Integer.
        Integer cont = (Integer) resultCont;

        // Without rows under '17115111' the rule does not apply.
        if (cont <= 0) {
            return;
        }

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
        sql.append("  AND i.exercicio = " + remessa.getExercicio());
        sql.append("  AND i.bimestre = " + remessa.getBimestre());
        sql.append("  AND conta.idContaReceitaOrcamentaria LIKE '17115131%' ");
        sql.append("  AND br.tipoOperacaoReceita = '101' ");
        // Zero or negative bimestral values do not count as present.
        sql.append("  AND br.valorReceitaRealizadaBimestral > 0 ");
        // Grouping only collapses repeated rows; a single row is enough to satisfy the rule.
        sql.append("  GROUP BY i.idUnidadeGestora, conta.idContaReceitaOrcamentaria ");

        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());

        // A null result and an empty list both mean that no qualifying row exists.
        if (resultado == null || resultado.size() < 1) {
            String mensagem = "BR14 - A conta de receita orçamentária 1.7.1.1.51.3.1.00.00.0000 deve conter valores na 4a remessa, em decorrência do crédito de 1% do FPM da EC n. 84/2014.";
            erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, mensagem));
        }
    }

}
