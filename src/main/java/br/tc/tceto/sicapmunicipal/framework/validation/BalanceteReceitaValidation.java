package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteReceitaController;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteReceita;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteReceitaRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BalanceteReceitaValidation extends Validation {

    @Override
    public void validate(Object object) throws ValidationException {
        // Any object that is not a BalanceteReceita fails here with ClassCastException.
        BalanceteReceita objeto = (BalanceteReceita) object;
        BalanceteReceitaController controller = new BalanceteReceitaController();
        List<Mensagem> erros = new ArrayList<Mensagem>();
        // Key description appended to most messages so the failing record can be found in the
        // file.
        String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre() + "; exercicio - " + objeto.getChave().getExercicio() + "; idOrgao - " + objeto.idOrgao + "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "; idContaReceitaOrcamentaria - " + objeto.idContaReceitaOrcamentaria + "; idRecursoVinculado - " + objeto.idRecursoVinculado + "; tipoOperacaoReceita - " + objeto.getTipoOperacaoReceita() + ".";
        // VALIDA TAMANHO E TIPO
        validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			private static final long serialVersionUID = 1L;

			{
                //argumentos -> [tamanho, operador(=,<,<=,<=,...), tipo dado(N,AN,D,S-A), flagObrigatorio (0=Nao, 1=Sim)]
                put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
                put("exercicio", Arrays.asList("4", "=", "N", "1"));
                put("bimestre", Arrays.asList("1", "=", "N", "1"));
                put("idOrgao", Arrays.asList("2", "=", "N", "1"));
                put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
                put("idContaReceitaOrcamentaria", Arrays.asList("16", "=", "N", "1"));
                put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "0"));
                // For coded fields the type slot lists the accepted codes, separated by hyphens.
                put("tipoOperacaoReceita", Arrays.asList("3", "=", "099-101-102-103-104-105", "0"));
                put("valorReceitaOrcadaInicial", Arrays.asList("-", "=", "-", "0"));
                put("valorReceitaOrcadaAtualizada", Arrays.asList("-", "=", "-", "0"));
                put("metaArrecadacaoBimestral", Arrays.asList("-", "=", "-", "0"));
                put("valorReceitaRealizadaBimestral", Arrays.asList("-", "=", "-", "0"));
                put("valorReceitaRealizadaAcumulada", Arrays.asList("-", "=", "-", "0"));
                put("descricao", Arrays.asList("255", "<=", "-", "1"));
                put("tipoNivelConta", Arrays.asList("1", "=", "S-A", "1"));
                put("numeroNivelConta", Arrays.asList("2", "<=", "N", "0"));
                put("caracteristicaPeculiar", Arrays.asList("3", "=", "000-101-102-103-105-106-108-109", "0"));
            }
        }, chave);


        // tipoOperacaoReceita is optional in the size and type map. From 2019 it is required here,
        // and null or empty is rejected.
        if ((objeto.getExercicio() >= 2019) && (objeto.getTipoOperacaoReceita() == null || objeto.getTipoOperacaoReceita().isEmpty())) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "A partir do exercício de 2019 o campo tipoOperacaoReceita não pode ser Nulo." + chave
                    + "\nValores aceitos: \n 101 - Receita; \n 102 - Renúncia de Receita; \n 103 - Restituição de Receita; \n 104 - Desconto Concedido; \n 105 - Dedução da Receita para formação do FUNDEB; ou \n 099 - Outras Deduções."));
        }

        // IDUNIDADEGESTORA(IDUNIDADEGESTORA XML = IDUNIDADEGESTORA DA CHAVE DE ENVIO)
        if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
            // The XML unit must match the unit of the sending key. Case is ignored, and a null
            // idUnidadeGestora skips the check.
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: " + "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; " + "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
        }
        // EXISTENCIA NO BANCO
        if (controller.existe(objeto)) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, " Já há um registro de Balancete Receita com o conjunto de chaves a seguir: " + chave));
        }
        // TESTE 
        if (objeto.idContaReceitaOrcamentaria.equals("1121010109000000")) {
            System.out.println("teste");
        }
        // EXISTE NOS ARQUIVOS RELACIONAIS
        if (!objeto.idOrgao.isEmpty() && objeto.getOrgao() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Órgão inserido no Balancete Receita não foi encontrada no arquivo relacional Orgao: idOrgao - " + objeto.idOrgao + "."));
        }
        if (!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Unidade Orçamentária inserido no Balancete Receita não foi encontrada no arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "." + chave));
        }
        // idRecursoVinculado is optional, so null is tested before isEmpty.
        if (objeto.getRecursoVinculado() == null && objeto.idRecursoVinculado != null && !objeto.idRecursoVinculado.isEmpty()) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado inserido no Balancete Receita não foi encontrada no arquivo relacional RecursoVinculado: idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));
        }
        if (!objeto.idContaReceitaOrcamentaria.isEmpty() && objeto.getContaReceitaOrcamentaria() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "ContaReceitaOrcamentaria inserida no Balancete Receita não foi encontrada no arquivo relacional ContaReceitaOrcamentaria: idRecursoVinculado - " + objeto.idContaReceitaOrcamentaria + "." + chave));
        } else {
            // BR3 for analytic ('A') accounts: an idRecursoVinculado starting with "0000" counts
            // as not filled and is rejected.
            if (objeto.idRecursoVinculado != null && !objeto.idRecursoVinculado.isEmpty() && objeto.getContaReceitaOrcamentaria().getTipoNivel().equalsIgnoreCase("A") && objeto.idRecursoVinculado.startsWith("0000")) {
                erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Se TipoNivelConta = 'A' é obrigatório preencher o campo idRecursoVinculado. Se TipoNivelConta = 'S' não enviar o campo idRecursoVinculado, conforme Regra BR3: idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));
            }
            // An analytic account with no idRecursoVinculado at all is rejected under the same
            // rule.
            if (objeto.getContaReceitaOrcamentaria().getTipoNivel().equalsIgnoreCase("A") && (objeto.idRecursoVinculado == null || objeto.idRecursoVinculado.isEmpty())) {
                erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado deve ser inserido no Balancete Receita quando a conta de receita informada for analítica, conforme Regra BR3." + chave));
            }
            // For synthetic ('S') accounts, only an empty value or one starting with "0000" is
            // accepted.
            if (objeto.getContaReceitaOrcamentaria().getTipoNivel().equalsIgnoreCase("S") && objeto.idRecursoVinculado != null && !objeto.idRecursoVinculado.isEmpty() && !objeto.idRecursoVinculado.startsWith("0000")) {
                erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado NÃO deve ser inserido no Balancete Receita quando a conta de receita informada for Sintética , conforme Regra BR3." + chave));
            }
        }
        // Every failed check is collected first and then thrown together, so one record reports
        // all of its errors at once.
        if (erros.size() > 0)
            throw new ValidationException(erros);
    }

    /**
     * VALIDA REGRA BR5
     *
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    public static void validaRegraBR5(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

        ValidaRemessaValidation.setAndamento("Verificando Regra: BR5");
        // Runs only when the BalanceteReceita file had records. A null or empty result from the
        // repository means the rule passed.
        if (objeto.controllerBalanceteReceita != null && objeto.controllerBalanceteReceita.objetosXml > 0) {

            BalanceteReceitaRepository balanceteReceitaRepository = new BalanceteReceitaRepository(ValidaRemessaValidation.em);
            String erro = balanceteReceitaRepository.verificaValorReceitaRealizada(remessa);

            if (erro != null && !erro.isEmpty())
                erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, erro));

        }
    }

    /**
     * VALIDA REGRA BR6
     *
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    public static void validaRegraBR6(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        // Só valida bimestres de 1 a 12 em remessas a partir de 2016/7
        if (remessa.getBimestre() == 0 || remessa.getBimestre() >= 13 || !remessa.isRemessaMaiorIgualQue(2016, 7))
            return;

        // Exercicios from 2019 on use the newer comparison query.
        if (remessa.getExercicio() >= 2019) {
            validaRegraBR6_v2(objeto, remessa, erros);
        } else {
            validaRegraBR6_v1(objeto, remessa, erros);
        }

    }

    /**
     * VALIDA REGRA BR6 PARA REMESSAS DOS EXERCICIOS DE 2019 E POSTERIORES
     *
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    public static void validaRegraBR6_v2(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        // Both BalanceteReceita and Receita must have records, since the rule compares the two
        // files. Otherwise nothing is checked.
        if (objeto.controllerBalanceteReceita != null && objeto.controllerBalanceteReceita.objetosXml > 0 &&
                objeto.controllerReceita != null && objeto.controllerReceita.objetosXml > 0) {

            BalanceteReceitaRepository balanceteReceitaRepository = new BalanceteReceitaRepository(ValidaRemessaValidation.em);
            String valida = balanceteReceitaRepository.verificaValorBalanceteComReceita2019(remessa);
            // An empty string from the repository means the totals matched.
            if (!valida.isEmpty())
                erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, "Regra: BR6 - O somatório do valor realizado acumulado até o bimestre do arquivo \'BalanceteReceita\' deve ser igual ao valor realizado acumulado do arquivo \'Receita\' nas contas analíticas, conforme Regra 13 do layout ('Regras de Validação'). \nValores encontrados: \n " + valida));
        }
    }

    /*
     * VALIDA REGRA BR6 PARA REMESSAS ANTERIORES AO EXERCICIO DE 2019
     */
    public static void validaRegraBR6_v1(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        if (objeto.controllerBalanceteReceita != null && objeto.controllerBalanceteReceita.objetosXml > 0 &&
                objeto.controllerReceita != null && objeto.controllerReceita.objetosXml > 0) {

            BalanceteReceitaRepository balanceteReceitaRepository = new BalanceteReceitaRepository(ValidaRemessaValidation.em);
            String valida = balanceteReceitaRepository.verificaValorBalanceteComReceita(remessa);
            // Same message as the 2019 version. Only the repository query differs.
            if (!valida.isEmpty())
                erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, "Regra: BR6 - O somatório do valor realizado acumulado até o bimestre do arquivo \'BalanceteReceita\' deve ser igual ao valor realizado acumulado do arquivo \'Receita\' nas contas analíticas, conforme Regra 13 do layout ('Regras de Validação'). \nValores encontrados: \n " + valida));
        }
    }

    /**
     * REGRA BR10
     *
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    public static void validaRegraBR10(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        // Só valida bimestres de 1 a 12 em remessas a partir de 2016/7
        if (remessa.getBimestre() == 0 || remessa.getBimestre() >= 13 || !remessa.isRemessaMaiorIgualQue(2016, 7))
            return;
        // escolhe a versao da regra BR10 conforme o exercicio da remessa
        if (remessa.getExercicio() >= 2022) {
            // 2022 must be tested before 2019, because every exercicio from 2022 on also satisfies
            // the 2019 branch.
            validaRegraBR10_2022(objeto, remessa, erros);
        }else if (remessa.getExercicio() >= 2019) {
            validaRegraBR10_v2(objeto, remessa, erros);
        } else {
            validaRegraBR10_v1(objeto, remessa, erros);
        }

    }

    /**
     * REGRA BR10_2022
     *
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException
     */
    public static void validaRegraBR10_2022(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

        // ERRO is the default. It becomes AVISO from 2025, from bimestre 4 of 2024, and in
        // bimestres 5 and 6 of 2023.
        Mensagem.Tipo tipoMensagem = Mensagem.Tipo.ERRO;
        if (remessa.getExercicio() >= 2025) {
            tipoMensagem = Mensagem.Tipo.AVISO;
        }
        if (remessa.getExercicio() == 2024 && remessa.getBimestre() >= 4) {
            tipoMensagem = Mensagem.Tipo.AVISO;
        }
        if (remessa.getExercicio() == 2023 && (remessa.getBimestre() == 5 || remessa.getBimestre() == 6)) {
            tipoMensagem = Mensagem.Tipo.AVISO;
        }
        // For this unidade gestora in bimestres 5 and 6 of 2022 the rule is skipped entirely, with
        // no message.
        if (remessa.getExercicio() == 2022 && (remessa.getBimestre() == 5 || remessa.getBimestre() == 6) && remessa.getIdUnidadeGestora().equals("00001636000158")) {
            return;
        }


        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("  t.idUnidadeGestora, ");
        sql.append("  t.nomeUnidadeGestora, ");
        sql.append("  t.contaReceitaOrcamentaria, ");
        sql.append("  SUM(valorA) as arrecadacao, ");
        sql.append("  SUM(valorB) as deducaoFundeb, ");
        // The 20% target and the absolute difference are computed in SQL, so the Java loop only
        // compares diferenca to the threshold.
        sql.append("  (SUM(valorA) * 0.2) as arrecadacao20Porcento, ");
        sql.append("  ABS((SUM(valorB) - (SUM(valorA) * 0.2))) AS diferenca ");
        sql.append("FROM ");
        sql.append("  (SELECT ");
        // These labels must use the same prefixes as the LIKE filter below. A prefix added to only
        // one of the two would give a null group, or rows that never match.
        sql.append("    (CASE ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'17115111%\') THEN \'FPM\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'172150%\') THEN \'ICMS\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'171951%\') THEN \'ICMS Desoneracao\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'171961%\') THEN \'ICMS Auxilio Financeiro\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'17180151%\') THEN \'ITR\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'17215101%\') THEN \'IPVA\'  ");
        sql.append("    END) AS contaReceitaOrcamentaria,  ");
        // Revenue (101) and FUNDEB deduction (105) land in separate columns of the same row, so
        // one SUM per account group gives both sides of the 20% comparison.
        sql.append("    (CASE WHEN b.tipoOperacaoReceita = \'101\' THEN  b.valorReceitaRealizadaAcumulada  Else 0 END ) AS valorA,  ");
        sql.append("    (CASE WHEN b.tipoOperacaoReceita = \'105\' THEN  b.valorReceitaRealizadaAcumulada Else 0 END ) AS valorB,  ");
        sql.append("    i.idUnidadeGestora,  ");
        sql.append("    i.nomeUnidadeGestora  ");
        sql.append("  FROM ");
        sql.append("    BalanceteReceita b, ");
        sql.append("    ContaReceitaOrcamentaria c, ");
        sql.append("    InfoRemessa i ");
        sql.append("  WHERE ");
        sql.append("    b.tipoOperacaoReceita IN (\'101\',\'105\') ");
        sql.append("    AND b.tipoNivelConta = \'A\' ");
        sql.append("    AND b.idContaReceitaOrcamentaria = c.Id ");
        sql.append("    AND b.chave = i.chave ");
        sql.append("    AND ( c.idContaReceitaOrcamentaria LIKE \'17115111%\' "); // 1.7.1.1.51.1.1.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'172150%\' "); // 1.7.2.1.50.0.0.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'171951%\' "); // 1.7.1.9.51.0.0.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'171961%\' "); // 1.7.1.9.61.0.0.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'17180151%\' "); // 1.7.1.8.01.5.1.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'17215101%\' ) "); // 1.7.2.1.51.0.1.00.00.0000
        // The query has no filter on the sending unit. Every unidade gestora with rows for this
        // exercicio and bimestre is grouped and checked, so the message can list other units.
        sql.append("    AND i.exercicio = " + remessa.getExercicio());
        sql.append("    AND i.bimestre = " + remessa.getBimestre());
        sql.append("  ) t ");
        // Grouped per unit and per account label, so each tax is compared on its own and not
        // summed across taxes.
        sql.append("GROUP BY t.contaReceitaOrcamentaria, t.idUnidadeGestora, t.nomeUnidadeGestora ");
        // Rows pass when the FUNDEB deduction lies within 0.1% of 20% of the revenue. Example:
        // arrecadacao 1,000,000.00 gives 200,000.00 with a band of ±200.00, so deductions from
        // 199,800.00 to 200,200.00 are dropped here and never reach the Java check.
        sql.append("HAVING SUM(valorB) NOT BETWEEN ((SUM(valorA) * 0.2) - (SUM(valorA) * 0.2 * 0.001)) AND ((SUM(valorA) * 0.2) + (SUM(valorA) * 0.2 * 0.001)) ");
        sql.append("Order by t.nomeUnidadeGestora ");
        // arredondamento diferença (0.1%)
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());

        if (resultado != null && !resultado.isEmpty()) {
            StringBuffer mensagem = new StringBuffer();
            mensagem.append("Regra: BR10 - A dedução da receita para formação do FUNDEB deve ser 20% da respectiva receita, na coluna valor Receita Realizada Acumulada. ");
            mensagem.append(" \n 1.7.1.1.51.1.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.1.51.1.1.00.00.0000 (tipoOperacaoReceita = 105) - FPM ");
            mensagem.append(" \n 1.7.2.1.50.0.0.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.2.1.50.0.0.00.00.0000 (tipoOperacaoReceita = 105) - ICMS ");
            mensagem.append(" \n 1.7.1.9.51.0.0.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.9.51.0.0.00.00.0000 (tipoOperacaoReceita = 105) - ICMS Desoneracao ");
            mensagem.append(" \n 1.7.1.9.61.0.0.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.9.61.0.0.00.00.0000 (tipoOperacaoReceita = 105) - ICMS Auxílio Financeiro ");
            mensagem.append(" \n 1.7.1.8.01.5.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.8.01.5.1.00.00.0000 (tipoOperacaoReceita = 105) - ITR ");
            mensagem.append(" \n 1.7.2.1.51.0.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.2.1.51.0.1.00.00.0000 (tipoOperacaoReceita = 105) - IPVA : \n");
            boolean temErro = false;
            for (Object[] objects : resultado) {
                // The label set by the CASE expression, for example 'FPM' or 'ICMS'.
                String tipoConta = (String) objects[2];
                // Indexes follow the SELECT column order: 2 label, 3 arrecadacao, 4 deducaoFundeb,
                // 5 twenty percent, 6 diferenca. A null sum counts as zero.
                BigDecimal arrecadacao = (BigDecimal) ((objects[3] == null) ? new BigDecimal(0) : objects[3]);
                BigDecimal deducaoFundeb = (BigDecimal) ((objects[4] == null) ? new BigDecimal(0) : objects[4]);
                BigDecimal arrecadacao20Porcento = (BigDecimal) ((objects[5] == null) ? new BigDecimal(0) : objects[5]);
                BigDecimal diferenca = (BigDecimal) ((objects[6] == null) ? new BigDecimal(0) : objects[6]);

                // Second filter on top of the HAVING band: a row outside the band is still left
                // out when its absolute difference is at most 0.05. Example: arrecadacao 100.00
                // gives a band of 19.98 to 20.02, and a deduction of 20.03 leaves the query but is
                // not reported. The threshold is built from a double, so it holds the binary value
                // nearest 0.05, and a difference of exactly 0.05 is not reported.
                if (diferenca.compareTo(new BigDecimal(0.05)) > 0) {
                    temErro = true;
                    mensagem.append("\n Tipo da Conta: " + tipoConta);
                    mensagem.append(", Arrecadacao: " + Geral.mascararDinheiro.format(arrecadacao));
                    mensagem.append(", Deducao FUNDEB: " + Geral.mascararDinheiro.format(deducaoFundeb));
                    mensagem.append(", Arrecadacao (20%): " + Geral.mascararDinheiro.format(arrecadacao20Porcento));
                    mensagem.append(", Diferenca: " + Geral.mascararDinheiro.format(diferenca));
                }
            }

            // The header text is added only when at least one row passed the 0.05 filter.
            if (temErro) {
                erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem.toString()));
            }

        }
    }
}
