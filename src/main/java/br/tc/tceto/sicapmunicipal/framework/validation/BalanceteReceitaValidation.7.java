package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import java.util.Arrays;
import java.util.List;

/**
 * Validations for the revenue trial balance (BalanceteReceita), built on rule BR11, which checks
 * that realized revenue booked under a funding source matches the revenue accounts listed for it.
 */
public class BalanceteReceitaValidation extends Validation {

    /**
     * Runs BR11 for one submission and appends at most two messages to erros: one warning group
     * and one rule group. Finding nothing adds nothing.
     */
    private static void validaRegraBR11_2020(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        // Updates the shared progress text shown while the submission is being checked.
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

        // The severity of the rule group depends on the submission. When
        // isRemessaMaiorIgualQue(2020, 01) is false it stays AVISO. When it is true it becomes
        // ERRO, except exercicio 2021 with bimestre 0, which goes back to AVISO. For example, 2021
        // bimestre 0 gives AVISO and 2021 bimestre 1 gives ERRO.
        Mensagem.Tipo tipoMensagem = Mensagem.AVISO;
        if (remessa.isRemessaMaiorIgualQue(2020, 01)) {
            tipoMensagem = Mensagem.ERRO;

            // A remessa de 2021, bimestre 0, continua apenas como aviso
            if ((remessa.getExercicio() == 2021) && ((remessa.getBimestre() == 0))) {
                tipoMensagem = Mensagem.AVISO;
            }
        }

        // UNION ALL keeps duplicate rows, so the same mismatch reported by two fragments is listed
        // twice. Every fragment must return the same three columns, which the loop below reads by
        // position.
        StringBuffer sqlQuery = new StringBuffer();
        // Every fragment is built from the same exercicio and bimestre, so all parts of the union
        // look at the same period.
        sqlQuery.append(getSQLFonte0020(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte002085(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0030(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0040(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0050(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0060(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0070(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0080(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0090(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0101(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0104(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0105(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0123(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0200(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0201(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0202(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0203(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0204_a_0249(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0250_a_0297(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0298(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0299(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0400(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0401(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0400_ou_0401(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0440_a_0449(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0498(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0499(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0700_a_0749(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0750_a_0797(remessa.getExercicio(), remessa.getBimestre()));
        sqlQuery.append(" UNION ALL ");
        sqlQuery.append(getSQLFonte0798(remessa.getExercicio(), remessa.getBimestre()));

        // A new controller is created on each call; nothing is kept between runs.
        BalanceteVerificacaoController balvController = new BalanceteVerificacaoController();
        List<Object[]> resultado = balvController.listNative(sqlQuery.toString());
        // A null or empty result means no mismatch was found, and the method returns without
        // adding a message.
        if (resultado == null || resultado.isEmpty()) {
            return;
        }

        // This header starts both the warning and the rule message. Each listed row follows it on
        // its own line.
        String mensagem = "Regra: BR11 - A Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas com 1, 2, 7, 8 devem ser iguais ao das seguintes contas detalhadas no Balancete da Receita : \n";
        // Matching is exact string equality against the first column. The query must return these
        // labels exactly, ranges such as "0700XXXXX a 0749XXXXX" included, or a row falls into the
        // rule group.
        List<String> fonteAviso = Arrays.asList("0060XXXXX", "0090XXXXX", "0101XXXXX", "0104XXXXX", "0105XXXXX", "0123XXXXX", "0700XXXXX a 0749XXXXX", "0750XXXXX a 0797XXXXX", "0798XXXXX");
        String mensagemRegra = "";
        String mensagemAviso = "";
        for (Object[] objects : resultado) {
            // Columns are read by position and cast to String: 0 is the expected source, 1 is the
            // source used and 2 is the revenue account. A non-text column in any fragment makes
            // the cast fail.
            String fonteCorreta = (String) objects[0];
            String fonteUtilizada = (String) objects[1];
            String idContaReceitaOrcamentaria = (String) objects[2];
            // A row goes to the warning group only if its expected source is in fonteAviso and the
            // exercicio is 2021 or earlier. For example, "0060XXXXX" in 2021 is a warning, while
            // the same row in 2022 goes to the rule group with tipoMensagem.
            if (!fonteAviso.contains(fonteCorreta) || remessa.getExercicio() > 2021) {
                // Rows are appended in the order the query returns them, so message order follows
                // result order.
                mensagemRegra += "\n Fonte Correta: " + fonteCorreta + ", Fonte Utilizada: " + fonteUtilizada + ", Conta Receita Orçamentária: " + idContaReceitaOrcamentaria;
            } else {
                mensagemAviso += "\n Fonte Correta: " + fonteCorreta + ", Fonte Utilizada: " + fonteUtilizada + ", Conta Receita Orçamentária: " + idContaReceitaOrcamentaria;
            }
        }

        // The warning group is always added as AVISO, whatever tipoMensagem is. It is added before
        // the rule group when both have rows.
        if (mensagemAviso != null && !mensagemAviso.trim().equals("")) {
            erros.add(new Mensagem("BalanceteReceita", Mensagem.AVISO, mensagem + mensagemAviso));
        }

        // The rule group uses the severity chosen at the start. For 2021 bimestre 0 both groups
        // therefore end up as AVISO.
        if (mensagemRegra != null && !mensagemRegra.trim().equals("")) {
            erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem + mensagemRegra));
        }
    }

    /**
     * Maps a funding-source label to an SQL predicate on c.idContaReceitaOrcamentaria. The
     * fragment assumes the caller's query aliases the revenue table as c.
     */
    protected static String getFiltroRegraBr11_v2(String fonteRecurso) {

        // Only surrounding spaces are ignored. A null label throws, and any other spelling of a
        // label misses every case.
        switch (fonteRecurso.trim()) {

            // The labels here are written in full ("002000000") or with XXX masks. They must match
            // what the caller passes exactly, and they differ from the labels in the 2020 mapping.
            case "002000000":
                // Account codes repeated inside an IN list do not change the result.
                return "c.idContaReceitaOrcamentaria in ('1112011102000000', '1112020002000000', '1118011102000000', '1113031101020000', '1113031101050000', '1113031101080000', '1113031101110000', '1113031102020000', '1113034101020000', '1118014102000000', '1118023102000000', '1118024102000000', '1718012102000000', '1718013102000000', '1718014102000000', '1718015102000000', '1718018102000000', '1718061102000000', '1728011102000000', '1728012102000000', '1728013102000000', '1113031202000000', '1118011202000000', '1118014202000000', '1118023202000000', '1113031402000000', '1118011402000000', '1118014402000000', '1118023402000000', '1922991108000000', '1113031302000000', '1112011302000000', '1118011302000000', '1118014302000000', '7922991108000000', '1118023302000000' ) ";

            case "002085XXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101020001') ";
            case "0030XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101020002', '1758011100000000', '1922012101000000', '1922061103000000') ";

            case "004000000":
                return "c.idContaReceitaOrcamentaria in ('1111201110400000', '1118011103000000', '1113031101030000', '1113031101060000', '1113031101090000', '1113031101120000', '1113031102030000', '1113034101030000', '1118014103000000', '1118023103000000', '1118024103000000', '1321001101030001', '1718012104000000', '1718015104000000', '1718061104000000', '1728011104000000', '1728012104000000', '1728013104000000', '1113031203000000', '1118011203000000', '1118014203000000', '1118023203000000', '1113031403000000', '1118011403000000', '1118014403000000', '1118023403000000', '1922991107000000', '1113031303000000', '1112011304000000', '1118011303000000', '1118014303000000', '7922991107000000', '1118023303000000') ";

            case "005000000":
                return "c.idContaReceitaOrcamentaria in ('1218030000000000', '1218011000000000', '1218012000000000', '1218013000000000', '1218020000000000', '1218040000000000', '1218014000000000', '1218015000000000', '1218016000000000', '7219991101000000', '1321004101000000', '1321004102000000', '1321004103000000', '1990031200000000', '1990031101000000', '1990031102000000', '1922991106000000', '1990011100000000', '2213001105000000', '2220001106000000', '2990001199000000', '7218011000000000', '7218012000000000', '7218013000000000', '7218040000000000', '7922031100000000', '7922991106000000', '7990011100000000', '2211001100000000', '1218030000000000', '7218011100000000', '7219991100000000', '7219991200000000', '7219991300000000', '7219991400000000', '7218020000000000', '7218030000000000', '1219991100000000' )  ";

            case "007000000":
                return "c.idContaReceitaOrcamentaria in ('2213001101000000', '2213001102000000', '2213001103000000', '2213001104000000', '2213001106000000', '2220001101000000', '2220001102000000', '2220001103000000', '2220001104000000', '2220001105000000', '1321001101050000', '2220001107000000', '2220001108000000', '2220001208000000', '2220001308000000', '2220001408000000', '1321001101050000') ";

            case "009000000":
                return "c.idContaReceitaOrcamentaria in (\t   '1910011104000000', '1728991101000000', '1910011301000000', '1910011199040000','1321001101070000')   ";

            case "020000000":
                return "c.idContaReceitaOrcamentaria in ('1718051000000000', '1321001101020003')  ";

            case "020100000":
                return "c.idContaReceitaOrcamentaria in ('1718052000000000', '1321001101020004', '2418081106000000')  ";

            case "020200000":
                return "c.idContaReceitaOrcamentaria in ('1718053000000000', '1922012102000000','7922012102000000','1321001101020005','2418081107000000')  ";

            case "020300000":
                return "c.idContaReceitaOrcamentaria in ('1718054000000000', '1321001101020006', '2418081108000000')  ";

            case "020400000 a 024900000":
                return "c.idContaReceitaOrcamentaria in ('1321001101020007', '1718059000000000', '2418081109000000', '1321001101029999', '1321001101020007' )  ";

            case "0298XXXXX":
                // This fragment is wrapped in parentheses, unlike most others. It can be combined
                // with other conditions either way.
                return " (c.idContaReceitaOrcamentaria in ('1718102000000000', '1728102000000000', '1738102000000000', '2418102000000000', '2428102000000000', '2438102000000000',  '2418081101000000', '1321001101120001')  )  ";

            case "040000000":
                return "c.idContaReceitaOrcamentaria in ('1718040000000000', '1321001101030003', '2418040000000000')   ";

            case "040100000":
                return "c.idContaReceitaOrcamentaria in ('1718030000000000', '2418030000000000', '1321001101030002')  ";

            case "049800000":
                return "c.idContaReceitaOrcamentaria in ('1718101000000000', '2418101000000000', '1728101000000000', '2428101000000000', '1738101000000000', '1321001101120002', '2418081102000000', '1748101102000000', '1321001101120002')  ";

            // This key is a single label naming several ranges. It is matched as one string, not
            // by parsing the ranges.
            case "0400XXXXX a 0401XXXXX ou 0440XXXXX a 0497XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1728031000000000', '2428031000000000','1718991101000000','1738011100000000','2418081110000000','2418081111000000', '1321001101030004', '1321001101030012', '1321001101030011', '1321001101030010', '1321001101030008', '1321001101030007', '1321001101030006', '1321001101030005', '1321001101030004', '1321001101030016', '1321001101030017', '1321001101030018', '1321001101030019',\t'1321001101030004', '1321001101030005', '1321001101030006', '1321001101030007', '1321001101030008', '1321001101030010', '1321001101030011', \t'1321001101030012', '1321001101030016', '1321001101030017', \t'1321001101030018', '1321001101030019', '1321001101990001',\t'1718031000000000', '1718032000000000', '1121011216000000', '1121011316000000', '1121011416000000', '1122011113000000', '1122011213000000', '1122011313000000', \t'1718033000000000', '1718034000000000', '1122011413000000', '1128011101000000', '1321001101030016', '1321001101990001', '1718026102000000', '1910011107030000', \t'1718035000000000', '1728031101000000', '1910011207030000', '1728031102000000', '1728031103000000', '1910011107030000', '1922061123000000', '2418046000000000' )  ";

            case "049900000":
                return "c.idContaReceitaOrcamentaria in ('2118012000000000', '2128012000000000', '1321001101110002')  ";

            case "012300000":
                return "c.idContaReceitaOrcamentaria in ('1240001000000000','1321001101090000')  ";

            case "008000000":
                return "c.idContaReceitaOrcamentaria in ('1728014100000000', '1718017100000000', '7228991101000000', '7240001000000000', '1321001101060000', '1728014100000000')  ";

            case "079800000":
                return "c.idContaReceitaOrcamentaria in ('2418081105000000', '1718103100000000', '1738109103000000', '1321001101120003')  ";

            case "0700XXXXX a 0749XXXXX":
                return "c.idContaReceitaOrcamentaria in ('2418081104000000', '1718121100000000', '1321001101080000')  ";

            case "006000000":
                return "c.idContaReceitaOrcamentaria in ('1718021000000000', '1728021000000000', '1321001101110004', '1321001101040000', '1718021100000000')";
        }
        // An unknown label returns an empty string. A caller must check for this before putting
        // the result into a WHERE clause, or the SQL becomes invalid.
        return "";
    }

    /**
     * Mapping for the 2020 layout, with labels in the "NNNNXXXXX" form. The contract is the same:
     * trimmed input, a predicate on alias c, and an empty string when the label is unknown.
     */
    protected static String getFiltroRegraBr11_v2_2020(String fonteRecurso) {
        switch (fonteRecurso.trim()) {
            case "0020XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1112011102000000', '1112011202000000', '1112011302000000', '1112011402000000', '1113031101020000', '1113031101050000', '1113031101080000', '1113031101110000', '1113031102020000', '1113031202000000', '1113031302000000', '1113031402000000', '1113034101020000', '1118011102000000', '1118011202000000', '1118011302000000', '1118011402000000', '1118014102000000', '1118014202000000', '1118014302000000', '1118014402000000', '1118023102000000', '1118023202000000', '1118023302000000', '1118023402000000', '1118024102000000', '1718012102000000', '1718013102000000', '1718014102000000', '1718015102000000', '1718018102000000', '1718061102000000', '1728011102000000', '1728012102000000', '1728013102000000', '1922991108000000 ', '7922991108000000' ) ";
            case "002085XXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101020001') ";
            case "0030XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101020002', '1718012103000000', '1718015103000000', '1718061103000000', '1728011103000000', '1728012103000000', '1728013103000000', '1758011100000000') ";
            case "0040XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1112011104000000', '1112011204000000', '1112011304000000', '1113031101030000', '1113031101060000', '1113031101090000', '1113031101120000', '1113031102030000', '1113031203000000', '1113031303000000', '1113031403000000', '1113034101030000', '1118011103000000', '1118011203000000', '1118011303000000', '1118011403000000', '1118014103000000', '1118014203000000', '1118014303000000', '1118014403000000', '1118023103000000', '1118023203000000', '1118023303000000', '1118023403000000', '1118024103000000', '1321001101030001', '1718012104000000', '1718015104000000', '1718018103000000', '1718061104000000', '1728011104000000', '1728012104000000', '1728013104000000', '1922991107000000', '7922991107000000') ";
            case "0050XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1218011000000000', '1218012000000000', '1218013000000000', '1218020000000000', '1218040000000000', '1218014000000000', '1218015000000000', '1218016000000000', '1321004101000000', '1321004102000000', '1321004103000000', '1922030000000000', '1922991106000000', '1990011100000000', '1990031101000000', '1990031102000000', '1990031200000000', '1990031300000000', '1990031400000000', '2213001105000000', '2220001106000000', '2990001199000000', '7218011000000000', '7218012000000000', '7218013000000000', '7218020000000000', '7218030000000000', '7218040000000000', '7922031100000000', '7922991106000000', '7990011100000000', '7990031000000000', '8213001105000000', '8220001106000000', '8990001199000000')  ";
            case "0070XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101050000', '2213001101000000', '2213001102000000', '2213001103000000', '2213001104000000', '2213001106000000', '2213001200000000', '2218010000000000', '2220001100000000', '2220001104000000', '2220001105000000', '2220001107000000', '2220001200000000', '2220001300000000', '2220001400000000', '2230001000000000') ";
            case "0080XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1728014100000000', '1718017100000000') ";
            case "0200XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101020003', '1718051000000000')  ";
            case "0201XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101020004', '1718052000000000')  ";
            case "0202XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101020005', '1718053000000000', '1922012102000000')  ";
            case "0203XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101020006', '1718054000000000')  ";
            case "0204XXXXX a 0249XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101029999', '1718059000000000', '2418051100000000')  ";
            case "0250XXXXX a 0297XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1728991199010000', '1740001101000000', '1760001101000000', '1770001102000000')  ";
            case "0298XXXXX":
                return " (c.idContaReceitaOrcamentaria in ('1321001101120001', '1718102000000000', '1728102000000000', '1738102000000000', '1748101101000000', '2418102000000000', '2428102000000000', '2438102000000000', '8418102000000000', '8428102000000000', '8438102000000000')  )  ";
            case "0299XXXXX":
                return " (c.idContaReceitaOrcamentaria in ('1321001101110001', '2118011000000000', '2128011000000000')  )  ";
            // "0400XXXXX", "0401XXXXX" and "0400XXXXX ou 0401XXXXX" are three separate keys, each
            // with its own account list. Passing one label never pulls in the accounts of the
            // others.
            case "0400XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1718040000000000', '1321001101030003', '2418040000000000')   ";
            case "0401XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101030002', '1718030000000000', '2418030000000000')  ";
            case "0440XXXXX a 0449XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1728031000000000')  ";
            case "0400XXXXX ou 0401XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1738011100000000', '1928021100000000', '2428031000000000', '1718991101000000', '8428031000000000', '7928021100000000')  ";
            case "0498XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101120002', '1718101000000000', '1728101000000000', '1738101000000000', '1738109101000000', '1748011000000000', '1748101102000000', '1768011100000000', '2418101000000000', '2428101000000000', '2438101000000000', '2448011000000000', '8418101000000000', '8428101000000000')  ";
            case "0499XXXXX":
                return "c.idContaReceitaOrcamentaria in ('1321001101110002', '2118012000000000', '2128012000000000')  ";
        }
        // Reached for any label not listed above, including labels that exist only in the other
        // mapping.
        return "";
    }
}
