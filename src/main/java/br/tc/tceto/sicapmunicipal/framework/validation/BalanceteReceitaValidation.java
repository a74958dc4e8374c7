/*
 * Checks revenue trial-balance records (BalanceteReceita) of a municipal accounting submission in
 * two layers. The instance method validate examines one record: field formats through the
 * inherited helper, the key against the submission's managing unit, duplicates already stored, and
 * links to the related files. It gathers every problem and then throws a single
 * ValidationException. The static validaRegraBRn methods check a whole period with native SQL over
 * BalanceteReceita, ContaReceitaOrcamentaria, InfoRemessa and RecursoVinculado. They append
 * Mensagem entries to a list owned by the caller instead of throwing. Entry points such as
 * validaRegraBR10 pick a variant from exercicio and bimestre, and most variants first report
 * progress through ValidaRemessaValidation.setAndamento.
 */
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

/**
 * Extends Validation so that validate can call the inherited validaTamanhoTipodadosObrigatorio.
 * None of the static rule methods reads instance state: they take the submission object, the
 * InfoRemessa of the period and the caller's message list as arguments, so they can be called in
 * any order once the period's data is stored.
 */
public class BalanceteReceitaValidation extends Validation {

    /**
     * Messages go into a local list and the method throws only at the end, so one call reports
     * every failing check of the record instead of stopping at the first. The format check is
     * delegated and receives the same chave suffix that the messages built here use.
     */
    @Override
    public void validate(Object object) throws ValidationException {
        // Callers must pass a BalanceteReceita. Any other type fails at this cast with
        // ClassCastException before any check runs.
        BalanceteReceita objeto = (BalanceteReceita) object;
        // A new controller is created on every call and is used only by the duplicate check below.
        BalanceteReceitaController controller = new BalanceteReceitaController();
        List<Mensagem> erros = new ArrayList<Mensagem>();
        // Builds the readable key appended to most messages so that the submitter can find the
        // offending line. The raw values are concatenated, so a null field shows up as the text
        // null rather than failing.
        String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre() + "; exercicio - " + objeto.getChave().getExercicio() + "; idOrgao - " + objeto.idOrgao + "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "; idContaReceitaOrcamentaria - " + objeto.idContaReceitaOrcamentaria + "; idRecursoVinculado - " + objeto.idRecursoVinculado + "; tipoOperacaoReceita - " + objeto.getTipoOperacaoReceita() + ".";
        // VALIDA TAMANHO E TIPO
        validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			// The field map is an anonymous HashMap subclass filled in its instance initializer.
			// HashMap is Serializable, which is why the subclass declares a serialVersionUID.
			private static final long serialVersionUID = 1L;

			{
                //argumentos -> [tamanho, operador(=,<,<=,<=,...), tipo dado(N,AN,D,S-A), flagObrigatorio (0=Nao, 1=Sim)]
                put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
                // Each entry follows the four-slot layout given in the inline comment above. The
                // keys must match the field names that validaTamanhoTipodadosObrigatorio looks up
                // on the record.
                put("exercicio", Arrays.asList("4", "=", "N", "1"));
                // For bimestre the size slot holds the text "1-2" rather than a single number. How
                // that text is read is up to validaTamanhoTipodadosObrigatorio.
                put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
                put("idOrgao", Arrays.asList("2", "=", "N", "1"));
                put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
                put("idContaReceitaOrcamentaria", Arrays.asList("16", "=", "N", "1"));
                // idRecursoVinculado is the only identifier declared with <= and flag 0. Whether
                // it must be present is therefore decided by the BR3 checks further down, which
                // depend on the account's level.
                put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "0"));
                // Here the type slot lists the accepted codes separated by hyphens instead of N,
                // AN or D. The flag is 0, and the requirement that applies from 2019 on is
                // enforced separately below.
                put("tipoOperacaoReceita", Arrays.asList("3", "=", "099-101-102-103-104-105", "0"));
                // The five value fields carry "-" for both size and type, so only their optional
                // flag is stated.
                put("valorReceitaOrcadaInicial", Arrays.asList("-", "=", "-", "0"));
                put("valorReceitaOrcadaAtualizada", Arrays.asList("-", "=", "-", "0"));
                put("metaArrecadacaoBimestral", Arrays.asList("-", "=", "-", "0"));
                put("valorReceitaRealizadaBimestral", Arrays.asList("-", "=", "-", "0"));
                put("valorReceitaRealizadaAcumulada", Arrays.asList("-", "=", "-", "0"));
                put("descricao", Arrays.asList("255", "<=", "-", "1"));
                // The type slot "S-A" lists the accepted letters for the record's own level field.
                // The BR3 checks below read the level from the linked account instead, through
                // getTipoNivel.
                put("tipoNivelConta", Arrays.asList("1", "=", "S-A", "1"));
                put("numeroNivelConta", Arrays.asList("2", "<=", "N", "0"));
                // caracteristicaPeculiar uses the same hyphen-separated code list format as
                // tipoOperacaoReceita and is optional.
                put("caracteristicaPeculiar", Arrays.asList("3", "=", "000-101-102-103-105-106-108-109", "0"));
            }
        }, chave);


        // From exercicio 2019 on, a null or empty tipoOperacaoReceita is an error even though the
        // map marks the field optional. Earlier years may omit it. The codes listed in the message
        // are the same six as in the map entry.
        if ((objeto.getExercicio() >= 2019) && (objeto.getTipoOperacaoReceita() == null || objeto.getTipoOperacaoReceita().isEmpty())) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "A partir do exercício de 2019 o campo tipoOperacaoReceita não pode ser Nulo." + chave
                    + "\nValores aceitos: \n 101 - Receita; \n 102 - Renúncia de Receita; \n 103 - Restituição de Receita; \n 104 - Desconto Concedido; \n 105 - Dedução da Receita para formação do FUNDEB; ou \n 099 - Outras Deduções."));
        }

        // IDUNIDADEGESTORA(IDUNIDADEGESTORA XML = IDUNIDADEGESTORA DA CHAVE DE ENVIO)
        if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
            // The record's unit is compared, ignoring case, with the static
            // RemessaContabil.idUnidadeGestora, which must already hold the unit of the submission
            // key. A null unit on the record skips this comparison and is left to the
            // mandatory-field check.
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: " + "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; " + "'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
        }
        // EXISTENCIA NO BANCO
        if (controller.existe(objeto)) {
            // controller.existe looks up data already stored. A hit means a record with the same
            // key set was loaded before, and the whole chave is quoted so the submitter can see
            // which key repeated.
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, " Já há um registro de Balancete Receita com o conjunto de chaves a seguir: " + chave));
        }
        // TESTE 
        if (objeto.idContaReceitaOrcamentaria.equals("1121010109000000")) {
            System.out.println("teste");
        }
        // EXISTE NOS ARQUIVOS RELACIONAIS
        if (!objeto.idOrgao.isEmpty() && objeto.getOrgao() == null) {
            // Each relational check fires only when an id was supplied but the linked entity
            // resolved to null. A missing id is therefore not reported a second time here.
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Órgão inserido no Balancete Receita não foi encontrada no arquivo relacional Orgao: idOrgao - " + objeto.idOrgao + "."));
        }
        if (!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria() == null) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Unidade Orçamentária inserido no Balancete Receita não foi encontrada no arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "." + chave));
        }
        // Unlike the órgão and unidade ids, the recurso id is optional, so it is tested for null
        // before isEmpty.
        if (objeto.getRecursoVinculado() == null && objeto.idRecursoVinculado != null && !objeto.idRecursoVinculado.isEmpty()) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado inserido no Balancete Receita não foi encontrada no arquivo relacional RecursoVinculado: idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));
        }
        if (!objeto.idContaReceitaOrcamentaria.isEmpty() && objeto.getContaReceitaOrcamentaria() == null) {
            // Reports an account id that did not resolve. In that case the else branch with the
            // BR3 checks is skipped, because those checks need the resolved account.
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "ContaReceitaOrcamentaria inserida no Balancete Receita não foi encontrada no arquivo relacional ContaReceitaOrcamentaria: idRecursoVinculado - " + objeto.idContaReceitaOrcamentaria + "." + chave));
        } else {
            // BR3 for analytic accounts ('A'): a recurso beginning with 0000 counts as a
            // placeholder. An 'A' account sent with 000000000 fails here, while a code such as
            // 002000000 passes. tipoNivel is compared ignoring case in all three checks.
            if (objeto.idRecursoVinculado != null && !objeto.idRecursoVinculado.isEmpty() && objeto.getContaReceitaOrcamentaria().getTipoNivel().equalsIgnoreCase("A") && objeto.idRecursoVinculado.startsWith("0000")) {
                erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Se TipoNivelConta = 'A' é obrigatório preencher o campo idRecursoVinculado. Se TipoNivelConta = 'S' não enviar o campo idRecursoVinculado, conforme Regra BR3: idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));
            }
            // The other half of the analytic rule: no recurso at all is also an error. Taken with
            // the check above, an 'A' line needs a recurso that is present and does not begin with
            // 0000.
            if (objeto.getContaReceitaOrcamentaria().getTipoNivel().equalsIgnoreCase("A") && (objeto.idRecursoVinculado == null || objeto.idRecursoVinculado.isEmpty())) {
                erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado deve ser inserido no Balancete Receita quando a conta de receita informada for analítica, conforme Regra BR3." + chave));
            }
            // For synthetic accounts ('S') the rule is reversed. A blank recurso or one beginning
            // with 0000 passes, and any other value is an error. For example, 002000000 on an 'S'
            // account is reported.
            if (objeto.getContaReceitaOrcamentaria().getTipoNivel().equalsIgnoreCase("S") && objeto.idRecursoVinculado != null && !objeto.idRecursoVinculado.isEmpty() && !objeto.idRecursoVinculado.startsWith("0000")) {
                erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado NÃO deve ser inserido no Balancete Receita quando a conta de receita informada for Sintética , conforme Regra BR3." + chave));
            }
        }
        // A record with no messages returns normally. Otherwise every collected message travels in
        // one exception.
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

        // The progress label is set before the guard, so it appears even when the rule is skipped
        // because no balance lines were sent.
        ValidaRemessaValidation.setAndamento("Verificando Regra: BR5");
        // The rule runs only when the submission has a BalanceteReceita controller with objetosXml
        // above zero. Without balance lines there is nothing to compare.
        if (objeto.controllerBalanceteReceita != null && objeto.controllerBalanceteReceita.objetosXml > 0) {

            // The repository is built on the entity manager held statically by
            // ValidaRemessaValidation, so it works in whatever persistence context the current
            // validation run set up.
            BalanceteReceitaRepository balanceteReceitaRepository = new BalanceteReceitaRepository(ValidaRemessaValidation.em);
            // The repository returns the finished error text. A null or empty string means the
            // rule passed, and in that case nothing is added.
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

        // The variant depends on exercicio: from 2019 on the repository's 2019 comparison is used,
        // earlier years use the first one. For example, exercicio 2018, bimestre 4 goes to v1, and
        // 2020, bimestre 4 goes to v2.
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

        // The progress label is shared with the other BalanceteReceita/Receita comparisons. It is
        // set before the guard, so it shows even when the rule is skipped.
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        // Both files must have arrived with objects: the balance lines and the Receita file that
        // they are compared with. If either is missing, the rule is skipped.
        if (objeto.controllerBalanceteReceita != null && objeto.controllerBalanceteReceita.objetosXml > 0 &&
                objeto.controllerReceita != null && objeto.controllerReceita.objetosXml > 0) {

            BalanceteReceitaRepository balanceteReceitaRepository = new BalanceteReceitaRepository(ValidaRemessaValidation.em);
            // valida carries the mismatches already formatted by the repository, and an empty
            // string means the totals agree. Any text is wrapped in the BR6 explanation and added
            // as a single error.
            String valida = balanceteReceitaRepository.verificaValorBalanceteComReceita2019(remessa);
            if (!valida.isEmpty())
                erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, "Regra: BR6 - O somatório do valor realizado acumulado até o bimestre do arquivo \'BalanceteReceita\' deve ser igual ao valor realizado acumulado do arquivo \'Receita\' nas contas analíticas, conforme Regra 13 do layout ('Regras de Validação'). \nValores encontrados: \n " + valida));
        }
    }

    /*
     * VALIDA REGRA BR6 PARA REMESSAS ANTERIORES AO EXERCICIO DE 2019
     */
    public static void validaRegraBR6_v1(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

        // Same flow as the 2019 variant; only the repository comparison differs.
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        if (objeto.controllerBalanceteReceita != null && objeto.controllerBalanceteReceita.objetosXml > 0 &&
                objeto.controllerReceita != null && objeto.controllerReceita.objetosXml > 0) {

            BalanceteReceitaRepository balanceteReceitaRepository = new BalanceteReceitaRepository(ValidaRemessaValidation.em);
            // Uses the comparison for years before 2019. A non-empty result is reported with the
            // same BR6 wording as in v2.
            String valida = balanceteReceitaRepository.verificaValorBalanceteComReceita(remessa);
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
            // From exercicio 2022 on, the 2022 prefixes apply. For example, 2024 →
            // validaRegraBR10_2022, 2021 → v2, 2018 → v1. The guard above has already excluded
            // bimestre 0, bimestres from 13 up, and periods before 2016/7.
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

        // The message type starts as ERRO and is downgraded to AVISO in three cases: every
        // exercicio from 2025, 2024 from bimestre 4, and 2023 bimestres 5 and 6. For example, 2024
        // bimestre 3 stays ERRO, while 2024 bimestre 4 becomes AVISO.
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
        // For exercicio 2022, bimestres 5 and 6, one specific managing unit is exempt: the method
        // returns before querying, so nothing is reported for that period.
        if (remessa.getExercicio() == 2022 && (remessa.getBimestre() == 5 || remessa.getBimestre() == 6) && remessa.getIdUnidadeGestora().equals("00001636000158")) {
            return;
        }


        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

        // The exercicio and bimestre appended below are ints, so the concatenation inserts plain
        // digits into the SQL text.
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("  t.idUnidadeGestora, ");
        sql.append("  t.nomeUnidadeGestora, ");
        sql.append("  t.contaReceitaOrcamentaria, ");
        // The outer select sums per group. arrecadacao is the revenue side, deducaoFundeb the
        // deduction side, arrecadacao20Porcento the expected deduction, and diferenca the absolute
        // gap between deduction and expectation.
        sql.append("  SUM(valorA) as arrecadacao, ");
        sql.append("  SUM(valorB) as deducaoFundeb, ");
        sql.append("  (SUM(valorA) * 0.2) as arrecadacao20Porcento, ");
        sql.append("  ABS((SUM(valorB) - (SUM(valorA) * 0.2))) AS diferenca ");
        sql.append("FROM ");
        sql.append("  (SELECT ");
        // The CASE labels each row by account prefix. The WHERE clause below admits only these
        // same six prefixes, so every grouped row has a label. A new category needs both a WHEN
        // and an OR.
        sql.append("    (CASE ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'17115111%\') THEN \'FPM\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'172150%\') THEN \'ICMS\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'171951%\') THEN \'ICMS Desoneracao\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'171961%\') THEN \'ICMS Auxilio Financeiro\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'17180151%\') THEN \'ITR\' ");
        sql.append("      WHEN(c.idContaReceitaOrcamentaria LIKE \'17215101%\') THEN \'IPVA\'  ");
        sql.append("    END) AS contaReceitaOrcamentaria,  ");
        // valorA takes the accumulated realized value only for operation 101, and valorB only for
        // operation 105. A single account code, split by operation, therefore feeds both sides of
        // the comparison.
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
        // Only analytic lines are summed, so synthetic totals above them are not counted twice.
        sql.append("    AND b.tipoNivelConta = \'A\' ");
        sql.append("    AND b.idContaReceitaOrcamentaria = c.Id ");
        // Joining on chave ties each line to its submission. InfoRemessa is restricted only by
        // exercicio and bimestre, so every submission stored for that period is checked together,
        // and the grouping below separates them by unit.
        sql.append("    AND b.chave = i.chave ");
        sql.append("    AND ( c.idContaReceitaOrcamentaria LIKE \'17115111%\' "); // 1.7.1.1.51.1.1.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'172150%\' "); // 1.7.2.1.50.0.0.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'171951%\' "); // 1.7.1.9.51.0.0.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'171961%\' "); // 1.7.1.9.61.0.0.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'17180151%\' "); // 1.7.1.8.01.5.1.00.00.0000
        sql.append("        OR c.idContaReceitaOrcamentaria LIKE \'17215101%\' ) "); // 1.7.2.1.51.0.1.00.00.0000
        sql.append("    AND i.exercicio = " + remessa.getExercicio());
        sql.append("    AND i.bimestre = " + remessa.getBimestre());
        sql.append("  ) t ");
        // Groups are formed per category and managing unit, so each unit's FPM, ICMS and the other
        // categories are judged separately.
        sql.append("GROUP BY t.contaReceitaOrcamentaria, t.idUnidadeGestora, t.nomeUnidadeGestora ");
        // HAVING keeps groups whose deduction lies outside 20% of revenue, plus or minus 0.1% of
        // that 20%. For example, arrecadacao 1,000,000 gives an expectation of 200,000 and a band
        // of 199,800 to 200,200. A deduction of 199,900 is dropped, while 199,700 is returned.
        sql.append("HAVING SUM(valorB) NOT BETWEEN ((SUM(valorA) * 0.2) - (SUM(valorA) * 0.2 * 0.001)) AND ((SUM(valorA) * 0.2) + (SUM(valorA) * 0.2 * 0.001)) ");
        sql.append("Order by t.nomeUnidadeGestora ");
        // arredondamento diferença (0.1%)
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());

        // An empty or null result means every group was inside the band, and nothing is added.
        if (resultado != null && !resultado.isEmpty()) {
            // The header states the six pairings being checked. Rows that fail are appended under
            // it, and the whole text becomes one message.
            StringBuffer mensagem = new StringBuffer();
            mensagem.append("Regra: BR10 - A dedução da receita para formação do FUNDEB deve ser 20% da respectiva receita, na coluna valor Receita Realizada Acumulada. ");
            mensagem.append(" \n 1.7.1.1.51.1.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.1.51.1.1.00.00.0000 (tipoOperacaoReceita = 105) - FPM ");
            mensagem.append(" \n 1.7.2.1.50.0.0.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.2.1.50.0.0.00.00.0000 (tipoOperacaoReceita = 105) - ICMS ");
            mensagem.append(" \n 1.7.1.9.51.0.0.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.9.51.0.0.00.00.0000 (tipoOperacaoReceita = 105) - ICMS Desoneracao ");
            mensagem.append(" \n 1.7.1.9.61.0.0.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.9.61.0.0.00.00.0000 (tipoOperacaoReceita = 105) - ICMS Auxílio Financeiro ");
            mensagem.append(" \n 1.7.1.8.01.5.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.8.01.5.1.00.00.0000 (tipoOperacaoReceita = 105) - ITR ");
            mensagem.append(" \n 1.7.2.1.51.0.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.2.1.51.0.1.00.00.0000 (tipoOperacaoReceita = 105) - IPVA : \n");
            // temErro records whether any row survives the minimum-gap filter below. Rows returned
            // by SQL but all below the filter produce no message.
            boolean temErro = false;
            for (Object[] objects : resultado) {
                // Result columns by position: 0 unit id, 1 unit name, 2 category label, 3 revenue,
                // 4 deduction, 5 20% of revenue, 6 gap. The casts assume the driver returns text
                // and BigDecimal values.
                String tipoConta = (String) objects[2];
                // Null sums become zero so that the formatter never receives null.
                BigDecimal arrecadacao = (BigDecimal) ((objects[3] == null) ? new BigDecimal(0) : objects[3]);
                BigDecimal deducaoFundeb = (BigDecimal) ((objects[4] == null) ? new BigDecimal(0) : objects[4]);
                BigDecimal arrecadacao20Porcento = (BigDecimal) ((objects[5] == null) ? new BigDecimal(0) : objects[5]);
                BigDecimal diferenca = (BigDecimal) ((objects[6] == null) ? new BigDecimal(0) : objects[6]);

                // A row past the SQL band is reported only if the gap also exceeds 0.05. new
                // BigDecimal(0.05) holds the double's exact value, slightly above 0.05, so a gap
                // of exactly 0.05 is not reported. For example, revenue 100 and deduction 20.04:
                // the band is 19.98–20.02, so SQL returns the row, but the gap of 0.04 is skipped.
                if (diferenca.compareTo(new BigDecimal(0.05)) > 0) {
                    temErro = true;
                    mensagem.append("\n Tipo da Conta: " + tipoConta);
                    mensagem.append(", Arrecadacao: " + Geral.mascararDinheiro.format(arrecadacao));
                    mensagem.append(", Deducao FUNDEB: " + Geral.mascararDinheiro.format(deducaoFundeb));
                    mensagem.append(", Arrecadacao (20%): " + Geral.mascararDinheiro.format(arrecadacao20Porcento));
                    mensagem.append(", Diferenca: " + Geral.mascararDinheiro.format(diferenca));
                }
            }

            // One message covers every failing row. Its type is the tipoMensagem chosen at the
            // start of the method.
            if (temErro) {
                erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem.toString()));
            }

        }
    }


	/**
	 * Same pipeline as the 2022 variant, but with five account prefixes, a tolerance that depends
	 * on the period, and a message type fixed at ERRO.
	 */
	@SuppressWarnings("unchecked")
	public static void validaRegraBR10_v2(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
	
		// The default band is plus or minus 0.3% of the expected 20%. For example, revenue
		// 1,000,000 gives an expectation of 200,000 and accepts 199,400 to 200,600.
		String having = " Having  sum(valorB)  not between ((sum(valorA) * 0.2) - (sum(valorA) * 0.2 * 0.003)) and ((sum(valorA) * 0.2) + (sum(valorA) * 0.2 * 0.003)) ";
		// From remessa 2021/3 on, the band narrows to 0.1%. The same example then accepts only
		// 199,800 to 200,200. The string keeps its leading and trailing spaces so that it joins
		// cleanly between GROUP BY and ORDER BY.
		if (remessa.isRemessaMaiorIgualQue(2021, 3)) {
			having = " Having  sum(valorB)  not between ((sum(valorA) * 0.2) - (sum(valorA) * 0.2 * 0.001)) and ((sum(valorA) * 0.2) + (sum(valorA) * 0.2 * 0.001)) ";			
		}

		ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
		
		// The query has the same column layout as in the 2022 variant, so the row reading below
		// relies on the same positions: 2 label, 3 revenue, 4 deduction, 5 expectation, 6 gap.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
				"Select t.idUnidadeGestora, t.nomeUnidadeGestora, t.contaReceitaOrcamentaria, sum(valorA) as arrecadacao, sum(valorB) as deducaoFundeb, " +
						"(sum(valorA) * 0.2) as arrecadacao20Porcento, abs((sum(valorB) - (sum(valorA) * 0.2))) as diferenca " +
						" from ( "
						+ "Select   (CASE  "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '17180121%') THEN 'FPM' "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '1728011%') THEN 'ICMS' "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '17180611%') THEN 'ICMS Desoneracao' "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '17180151%') THEN 'ITR' "
						+ "		WHEN(c.idContaReceitaOrcamentaria like '17280121%') THEN 'IPVA'  "
						+ "	END ) AS contaReceitaOrcamentaria,  "						
						+ "  (CASE WHEN b.tipoOperacaoReceita = '101' THEN  b.valorReceitaRealizadaAcumulada  Else 0 END ) AS valorA, " 
						+ "	    (CASE WHEN b.tipoOperacaoReceita = '105' THEN  b.valorReceitaRealizadaAcumulada Else 0 END ) AS valorB, "
						+ "	i.idUnidadeGestora, "
						+ "	i.nomeUnidadeGestora "
						+ "From    BalanceteReceita b,   ContaReceitaOrcamentaria c,   InfoRemessa i "
						+ "Where b.tipoOperacaoReceita in ('101','105') and b.tipoNivelConta = 'A' and  " 
						+ " b.idContaReceitaOrcamentaria = c.Id   and b.chave = i.chave   "
						+ "and ( "
						+ "				c.idContaReceitaOrcamentaria like '17180121%' or c.idContaReceitaOrcamentaria like '1728011%' or " 
						+ " c.idContaReceitaOrcamentaria like '17180611%' or "
						+ "			/*c.idContaReceitaOrcamentaria like '17280131%' or */ c.idContaReceitaOrcamentaria like '17180151%' or c.idContaReceitaOrcamentaria like '17280121%' "
						+  "		)  "
						+ " and i.exercicio = " + remessa.getExercicio() + "  and i.bimestre = " + remessa.getBimestre()
						+ "  ) t Group by t.contaReceitaOrcamentaria, t.idUnidadeGestora, t.nomeUnidadeGestora "
						+ having
						+ "Order by t.nomeUnidadeGestora "
				);
		
		// No group outside the band means the rule passed.
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		
		// The header lists the five pairings checked in this variant. Failing rows are appended to
		// it with +=.
		String mensagem = "Regra: BR10 - A dedução da receita para formação do FUNDEB deve ser 20% da respectiva receita, na coluna valor Receita Realizada Acumulada. "
				+ " \n 1.7.1.8.01.2.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.8.01.2.1.00.00.0000 (tipoOperacaoReceita = 105) - FPM "
				+ " \n 1.7.2.8.01.1.0.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.2.8.01.1.0.00.00.0000 (tipoOperacaoReceita = 105) - ICMS "
				+ " \n 1.7.1.8.06.1.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.8.06.1.1.00.00.0000 (tipoOperacaoReceita = 105) - ICMS Desoneracao "
				+ " \n 1.7.1.8.01.5.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.1.8.01.5.1.00.00.0000 (tipoOperacaoReceita = 105) - ITR "
				+ " \n 1.7.2.8.01.2.1.00.00.0000 (tipoOperacaoReceita = 101) x 20% = 1.7.2.8.01.2.1.00.00.0000 (tipoOperacaoReceita = 105) - IPVA : \n";
		
		boolean temErro = false;
		for (Object[] objects : resultado) {
			String tipoConta 			= (String) objects[2];
			BigDecimal arrecadacao 					= (BigDecimal) ((objects[3] == null ? new BigDecimal(0) : objects[3]));
			BigDecimal deducaoFundeb 				= (BigDecimal) ((objects[4] == null ? new BigDecimal(0) : objects[4]));
			BigDecimal arrecadacao20Porcento 		= (BigDecimal) ((objects[5] == null ? new BigDecimal(0) : objects[5]));
			BigDecimal diferenca 					= (BigDecimal) ((objects[6] == null ? new BigDecimal(0) : objects[6]));
			
			// The same 0.05 minimum gap as in the 2022 variant. Rows at or below it are ignored
			// even though SQL returned them.
			if (diferenca.compareTo(new BigDecimal(0.05)) > 0) {
				temErro = true;
				mensagem += "\n Tipo da Conta: " + tipoConta 
						+ ", Arrecadacao: " + Geral.mascararDinheiro.format(arrecadacao) 
						+ ", Deducao FUNDEB: " + Geral.mascararDinheiro.format(deducaoFundeb) 
						+ ", Arrecadacao (20%): " + Geral.mascararDinheiro.format(arrecadacao20Porcento) 
						+ ", Diferenca: " + Geral.mascararDinheiro.format(diferenca);				
			}
			
		}		
		
		// Unlike the 2022 variant, the type here does not depend on the period: a reported
		// mismatch is always an error.
		if (temErro) {
			erros.add(new Mensagem("BalanceteReceita", Mensagem.Tipo.ERRO, mensagem));			
		}
				
	}
	
	//metodo antigo
	@SuppressWarnings("unchecked")
	public static void validaRegraBR10_v1(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
	
		ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
		
		// Before remessa 2016/9 the result is a warning, and from then on it is an error.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 9) ? Mensagem.ERRO : Mensagem.AVISO;
		String ipiExportacao = "";
		
		// Uses exact account lists instead of prefixes. Revenue (valorA) comes from accounts
		// starting with 1; account 1721010207000000 enters negated, so it is subtracted within
		// FPM. The deduction (valorB) comes from accounts starting with 9. For example, FPM
		// accounts of 1,000 and 100 give valorA 900 and an expected deduction of 180. The
		// tolerance is fixed at 0.3%.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
				"Select t.idUnidadeGestora, t.nomeUnidadeGestora, t.contaReceitaOrcamentaria, sum(valorA) as arrecadacao, sum(valorB) as deducaoFundeb, " +
						"(sum(valorA) * 0.2) as arrecadacao20Porcento, abs((sum(valorB) - (sum(valorA) * 0.2))) as diferenca " +
						" from ( "
						+ "Select   (CASE  "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1721010200000000', '1721010207000000', '9172010102060000')) THEN 'FPM' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1722010100000000', '9172020101050000')) THEN 'ICMS' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1721360000000000', '9172013600050000')) THEN 'ICMS Desoneracao' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1722010400000000', '9172020104050000')) THEN 'IPI Exportacao' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1721010500000000', '9172010105040000', '9111020101020000', '1112010100000000')) THEN 'ITR' "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1722010200000000', '9172020102040000')) THEN 'IPVA'  "
						+ "	END ) AS contaReceitaOrcamentaria,  "
						
						+ "  (CASE "
						+ "		WHEN(c.idContaReceitaOrcamentaria = '1721010207000000') THEN  b.valorReceitaRealizadaAcumulada * -1 "
						+ "		WHEN(c.idContaReceitaOrcamentaria in ('1721010200000000', '1722010100000000', '1721360000000000', "
						+ "										  '1722010400000000', '1721010500000000', '1722010200000000', '1112010100000000')) THEN  b.valorReceitaRealizadaAcumulada "
						+ "	Else 0 END ) AS valorA, "
						
						+ "	    (CASE  "
						
						+ "	WHEN(c.idContaReceitaOrcamentaria in ('9172010102060000', '9172020101050000', '9172013600050000', "
						+ "										  '9172020104050000', '9172010105040000','9111020101020000', "
						+ "										  '9172020102040000')) THEN  b.valorReceitaRealizadaAcumulada "
						+ "	Else 0 END ) AS valorB, "
						
						+ "	i.idUnidadeGestora, "
						+ "	i.nomeUnidadeGestora "
						+ "From    BalanceteReceita b,   ContaReceitaOrcamentaria c,   InfoRemessa i "
						+ "Where   b.idContaReceitaOrcamentaria = c.Id   and b.chave = i.chave   "
						+ "and c.idContaReceitaOrcamentaria in ('1721010200000000', '1721010207000000', '9172010102060000',    "
						+ "									 '1722010100000000', '9172020101050000',    "
						+ "									 '1721360000000000', '9172013600050000', " + ipiExportacao
						+ "  									     '1721010500000000', '9172010105040000', '9111020101020000', '1112010100000000',   "
						+ "									     '1722010200000000', '9172020102040000' )    and i.exercicio = " + remessa.getExercicio() + "  and i.bimestre = " + remessa.getBimestre()
						+ "  ) t Group by t.contaReceitaOrcamentaria, t.idUnidadeGestora, t.nomeUnidadeGestora "
						+ "Having  sum(valorB)  not between ((sum(valorA) * 0.2) - (sum(valorA) * 0.2*0.003)) and ((sum(valorA) * 0.2) + (sum(valorA) * 0.2*0.003)) "
						+ "Order by t.nomeUnidadeGestora "
				);
		
		// An empty result means every category was within tolerance.
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		
		// The header shows each revenue account paired with its deduction account, including the
		// subtraction for FPM and the two deduction accounts for ITR.
		String mensagem = "Regra: BR10 - A dedução da receita para formação do FUNDEB deve ser 20% da respectiva receita, na coluna valor Receita Realizada Acumulada. "
				+ " \n 1.7.2.1.01.02.00.00.0000 (-) 1.7.2.1.01.02.07.00.0000 x 20% = 9.1.7.2.01.01.02.06.0000 - FPM "
				+ " \n 1.7.2.2.01.01.00.00.0000 x 20% = 9.1.7.2.02.01.01.05.0000 - ICMS "
				+ " \n 1.7.2.1.36.00.00.00.0000 x 20% = 9.1.7.2.01.36.00.05.0000 - ICMS Desoneracao "
				+ " \n 1.7.2.1.01.05.00.00.0000 x 20% = 9.1.7.2.01.01.05.04.0000 (+) 9.1.1.1.02.01.01.02.0000 - ITR "
				+ " \n 1.7.2.2.01.02.00.00.0000 x 20% = 9.1.7.2.02.01.02.04.0000 - IPVA : \n";
		
		// Unlike the newer variants, every returned row is listed, with no minimum gap.
		for (Object[] objects : resultado) {
			String tipoConta 			= (String) objects[2];
			BigDecimal arrecadacao 					= (BigDecimal) ((objects[3] == null ? new BigDecimal(0) : objects[3]));
			BigDecimal deducaoFundeb 				= (BigDecimal) ((objects[4] == null ? new BigDecimal(0) : objects[4]));
			BigDecimal arrecadacao20Porcento 		= (BigDecimal) ((objects[5] == null ? new BigDecimal(0) : objects[5]));
			BigDecimal diferenca 					= (BigDecimal) ((objects[6] == null ? new BigDecimal(0) : objects[6]));
			
			mensagem += "\n Tipo da Conta: " + tipoConta 
					+ ", Arrecadacao: " + Geral.mascararDinheiro.format(arrecadacao) 
					+ ", Deducao FUNDEB: " + Geral.mascararDinheiro.format(deducaoFundeb) 
					+ ", Arrecadacao (20%): " + Geral.mascararDinheiro.format(arrecadacao20Porcento) 
					+ ", Diferenca: " + Geral.mascararDinheiro.format(diferenca);
			
		}	
		
		// The message is added whenever SQL returned rows, with the period-dependent type chosen
		// at the start.
		erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
				
	}

	/**
	 * No bimester guard here; only the v1 variant applies one. For example, 2023 and later →
	 * Versao2023, 2022 → validaRegraBR11_2022, 2020 or 2021 → validaRegraBR11_2020, earlier → v1.
	 */
	public static void validaRegraBR11(RemessaContabil objeto, InfoRemessa remessa,
			List<Mensagem> erros) throws ApplicationException {

		if (remessa.getExercicio() >= 2023) {
			validaRegraBR11Versao2023(objeto, remessa, erros);
		} else if (remessa.getExercicio() >= 2022) {
			validaRegraBR11_2022(objeto, remessa, erros);
		} else if (remessa.getExercicio() >= 2020) {
			validaRegraBR11_2020(objeto, remessa, erros);
		} else {
			validaRegraBR11_v1(objeto, remessa, erros);
		}
	}


    /**
     * Rule BR11: unites the per-source queries and reports, in a single message, every row whose
     * revenue source differs from the expected one. An error from 2022 on, a warning before.
     */
    private static void validaRegraBR11_2022(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        // Sets the progress label before building the union, which can be long.
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita - BR11");

        // The only caller reaches this method with exercicio 2022, so the comparison yields ERRO.
        Mensagem.Tipo tipoMensagem = (remessa.getExercicio() >= 2022 ? Mensagem.ERRO : Mensagem.AVISO);
        // The query is built by chaining SQL fragments from LoaReceitaValidation with UNION ALL,
        // each requested in its BALANCETE_RECEITA form. Every fragment must return three text
        // columns in the order read below: correct source, source used, account. UNION ALL
        // requires matching column counts and keeps duplicate rows.
        StringBuffer sqlQuery = new StringBuffer();

        // Each fragment receives the period as exercicio and bimestre ints and restricts its own
        // rows to that period.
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
        // Remessas from 2022/7 on use the 2023 form of the X659 fragment, and earlier ones use the
        // first form. Both branches append a trailing separator, so the next fragment follows
        // correctly.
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
        // The last fragment gets no separator. Each earlier fragment is followed by exactly one
        // UNION ALL, so adding a fragment means adding one separator too.
        sqlQuery.append(LoaReceitaValidation.getSQLFonteX8001111ouX8001121ouX8012111ouX8012121ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));

        // This query runs through BalanceteReceitaController, whereas the 2020 variant uses
        // BalanceteVerificacaoController.
        BalanceteReceitaController balanceteReceitaController = new BalanceteReceitaController();
        List<Object[]> resultado = balanceteReceitaController.listNative(sqlQuery.toString());
        // An empty result means no line used a source other than the expected one.
        if (resultado == null || resultado.isEmpty()) {
            return;
        }

        // mensagemRegra collects one line per offending row. The header is kept apart and joined
        // only when at least one row was found.
        String mensagem, mensagemRegra = "";
        mensagem = "Regra: BR11 - A Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas com 1, 2, 7, 8 devem ser \n\tiguais ao das seguintes contas detalhadas no Balancete da Receita : \n";

        for (Object[] objects : resultado) {
            // The columns are read by position and cast to String, so every fragment must yield
            // text in these three positions.
            String fonteCorreta = (String) objects[0];
            String fonteUtilizada = (String) objects[1];
            String idContaReceitaOrcamentaria = (String) objects[2];
            mensagemRegra += "\n Fonte Correta: " + fonteCorreta + ", Fonte Utilizada: " + fonteUtilizada + ", Conta Receita Orçamentária: " + idContaReceitaOrcamentaria;
        }

        // After the empty-result return, the trimmed text is never empty, so this guard only
        // protects the message against an unexpected empty loop.
        if (mensagemRegra != null && !mensagemRegra.trim().equals(""))
            erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem + mensagemRegra));
    }

	
    /**
     * Same structure as the 2022 variant, with more fragments: X622, X706, X712, X713, X714, X718
     * and X719. The 2023 forms of X659 and X704 are always used here, and the X600 and X800 groups
     * are chosen by period.
     */
    private static void validaRegraBR11Versao2023(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException{
		
		ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita - BR11");
		
		// Exercicio is at least 2023 here, so the message type resolves to ERRO.
		Mensagem.Tipo tipoMensagem = (remessa.getExercicio() >= 2022) ? Mensagem.ERRO : Mensagem.AVISO;
		
		StringBuffer sqlQuery = new StringBuffer();
		
		// The first fragment has no leading separator. From here on, each UNION ALL is written
		// before its fragment instead of after it.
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
		// From remessa 2023/7 on, the X600 fragment uses its 2023_4 form, and earlier remessas use
		// the base form.
		if (remessa.isRemessaMaiorIgualQue(2023, 7)){
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX600_2023_4(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		} else{
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX600(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		}
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX601(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX621(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX622(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX631(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX632(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		

		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX634(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX636(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		// Unlike the 2022 variant, the 2023 form of X659 is used without a period check.
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX659Versao2023(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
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
		// The 2023 form of the X704 fragment replaces the one used by the 2022 variant.
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX704Versao2023(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX706(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX709(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX712(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX713(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX714(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX718(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX719(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX750(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX754(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(LoaReceitaValidation.getSQLFonteX755aX756(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		
		// When the 2023 cut point is met, one combined fragment replaces the three older X800
		// fragments. Otherwise those three are unioned with their own separators in between.
		// Neither branch ends with a separator, so the SQL is complete after it.
		sqlQuery.append(" UNION ALL ");
		if (remessa.isRemessaMaiorIgualQue(2023, 0)){
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX800ouX801ouX802_2023(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
		} else{
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX800ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
			
			
			sqlQuery.append(" UNION ALL ");
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX800ouX801ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
			
			sqlQuery.append(" UNION ALL ");
			sqlQuery.append(LoaReceitaValidation.getSQLFonteX8001111ouX8001121ouX8012111ouX8012121ouX802(remessa.getExercicio(), remessa.getBimestre(), LoaReceitaValidation.Tipo.BALANCETE_RECEITA));
			
			
		}
		
				
		// The query runs once. Every fragment's rows arrive in one list, in union order.
		List<Object[]> resultado = new BalanceteReceitaController().listNative(sqlQuery.toString());
		
		// An empty or null result means every line used its expected source.
		if (resultado == null || resultado.isEmpty()){
			return;
		}
		
		// The rule text is the same as in the 2022 variant, written here across two string
		// literals.
		String mensagem = "Regra: BR11 - A Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas com 1, 2, 7, 8 devem ser " +
					"\n\tiguais ao das seguintes contas detalhadas no Balancete da Receita : \n";
		
		String mensagemRegra = "";
		for(Object[] objects : resultado){
			String fonteCorreta = (String) objects[0];
			String fonteUtilizada = (String) objects[1];
			String idContaReceitaOrcamentaria = (String) objects[2];
			mensagemRegra += "\n Fonte Correta: " + fonteCorreta + ", Fonte Utilizada: " + fonteUtilizada + ", Conta Receita Or\u00e7ament\u00e1ria: " + idContaReceitaOrcamentaria;
			
		}
		
		// The non-empty check mirrors the 2022 variant. The message carries the ERRO type computed
		// above.
		if (mensagemRegra != null && !mensagemRegra.trim().equals("")){
			erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem + mensagemRegra));
		}
	}
    
    /**
     * Builds one union member for the 2020 variant of BR11. It selects lines of the period with
     * operation 101 on analytic accounts from a fixed list whose recurso lacks the expected code,
     * labelling each with the expected code as FonteCorreta. Every sibling builder below has these
     * three columns and joins, so any subset can be chained with UNION ALL.
     */
    private static String getSQLFonte0020(int exercicio, int bimestre){
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append(" \t'0020XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		// Inner joins drop lines whose account or recurso does not resolve, so a line sent without
		// a recurso never appears in this check.
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		// The int parameters are concatenated directly, and each ends with a space so the next AND
		// stays separate.
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ( ");
		sql.append("\t\t\t'1112011102000000', '1112011202000000', '1112011302000000', '1112011402000000', '1113031101020000', '1113031101050000', '1113031101080000', '1113031101110000',  ");
		sql.append("\t\t\t'1113031102020000', '1113031202000000', '1113031302000000', '1113031402000000', '1113034101020000', '1118011102000000', '1118011202000000', '1118011302000000',  ");
		sql.append("\t\t\t'1118011402000000', '1118014102000000', '1118014202000000', '1118014302000000', '1118014402000000', '1118023102000000', '1118023202000000', '1118023302000000',  ");
		sql.append("\t\t\t'1118023402000000', '1118024102000000', '1718012102000000', '1718013102000000', '1718014102000000', '1718015102000000', '1718018102000000', '1718061102000000',  ");
		sql.append("\t\t\t'1728011102000000', '1728012102000000', '1728013102000000', '1922991108000000 ', '7922991108000000' ) ");
		// A recurso under 002085 is rejected here even though it starts with 0020, because that
		// code belongs to getSQLFonte002085's account. For example, 002000000 passes, while
		// 002085000 or 004000000 on these accounts is reported.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0020%' or r.idRecursoVinculado like '002085%')  ");
		
		return sql.toString();
	}
	
	/**
	 * Single-account member: only account 1321001101020001 is checked, and it must carry a recurso
	 * starting with 002085.
	 */
	private static String getSQLFonte002085(int exercicio, int bimestre){
		
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("\t\t'002085XXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append(" \tAND c.idContaReceitaOrcamentaria in ('1321001101020001') ");
		sql.append(" \tAND (r.idRecursoVinculado not like '002085%')  ");
		
		return sql.toString();
	}
	
	/**
	 * The label and the accepted code change with exercicio, so the same account list is checked
	 * against a mask before 2022 and against one full code from 2022 on.
	 */
	private static String getSQLFonte0030(int exercicio, int bimestre){
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT  ");
		
		// From 2022 on, the correct source is shown as the full code 003000000 instead of the
		// 0030XXXXX mask.
		if (exercicio >= 2022){
			sql.append("\t\t'003000000' as FonteCorreta, ");
		} else{
			sql.append("\t\t'0030XXXXX' as FonteCorreta, ");
		}
		
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101020002', '1718012103000000', '1718015103000000', '1718061103000000', '1728011103000000', '1728012103000000', '1728013103000000', '1758011100000000') ");
		
		// From 2022 on, NOT LIKE without wildcards compares the whole string, so only exactly
		// 003000000 passes. Before 2022, any code starting with 0030 passes. For example,
		// 003001000 passes in 2021 but is reported in 2022.
		if (exercicio >= 2022){
			sql.append("\t\tAND (r.idRecursoVinculado not like '003000000') ");
		} else{
			sql.append("\t\tAND (r.idRecursoVinculado not like '0030%') ");
		}
		
		return sql.toString();
	}

    /*
 * Builds the SQL text that checks revenue balance entries against
 * the expected linked resource source for each source code.
 */

	private static String getSQLFonte0040(int exercicio, int bimestre)
	{
		// Same shape as the other builders. Lines on these accounts must carry a recurso starting
		// with 0040.
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT  ");
		sql.append("		'0040XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		sql.append("			  		'1112011104000000', '1112011204000000', '1112011304000000', '1113031101030000', '1113031101060000', '1113031101090000', '1113031101120000', '1113031102030000', ");
		sql.append("					'1113031203000000', '1113031303000000', '1113031403000000', '1113034101030000', '1118011103000000', '1118011203000000', '1118011303000000', '1118011403000000',  ");
		sql.append("					'1118014103000000', '1118014203000000', '1118014303000000', '1118014403000000', '1118023103000000', '1118023203000000', '1118023303000000', '1118023403000000',  ");
		sql.append("					'1118024103000000', '1321001101030001', '1718012104000000', '1718015104000000', '1718018103000000', '1718061104000000', '1728011104000000', '1728012104000000',  ");
		sql.append("					'1728013104000000', '1922991107000000', '7922991107000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0040%') ");

		return sql.toString();
	}

	/**
	 * The list mixes accounts starting with 1, 2, 7 and 8. All of them must carry a recurso
	 * starting with 0050.
	 */
	private static String getSQLFonte0050(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0050XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		sql.append("			'1218011000000000', '1218012000000000', '1218013000000000', '1218020000000000', '1218040000000000', '1218014000000000', '1218015000000000', '1218016000000000', ");
		sql.append("			'1321004101000000', '1321004102000000', '1321004103000000', '1922030000000000', '1922991106000000', '1990011100000000', '1990031101000000', '1990031102000000',  ");
		sql.append("			'1990031200000000', '1990031300000000', '1990031400000000', '2213001105000000', '2220001106000000', '2990001199000000', '7218011000000000', '7218012000000000',  ");
		sql.append("			'7218013000000000', '7218020000000000', '7218030000000000', '7218040000000000', '7922031100000000', '7922991106000000', '7990011100000000', '7990031000000000',  ");
		sql.append("			'8213001105000000', '8220001106000000', '8990001199000000') ");
		// Any recurso outside the 0050 prefix on these accounts is returned with the 0050XXXXX
		// label.
		sql.append("		AND (r.idRecursoVinculado not like '0050%') ");

		return sql.toString();
	}

	/**
	 * Two accounts only. Both must use a recurso starting with 0060, and in 2020 and 2021 this
	 * label is routed to the warning message by the caller.
	 */
	private static String getSQLFonte0060(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0060XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		sql.append("			'1718021100000000', '1728021100000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0060%') ");

		return sql.toString();
	}

	/**
	 * Lines on these accounts must carry a recurso starting with 0070. The list includes accounts
	 * starting with 13 and 22.
	 */
	private static String getSQLFonte0070(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0070XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		sql.append("				'1321001101050000', '2213001101000000', '2213001102000000', '2213001103000000', '2213001104000000', '2213001106000000', '2213001200000000', '2218010000000000', ");
		sql.append("				'2220001100000000', '2220001104000000', '2220001105000000', '2220001107000000', '2220001200000000', '2220001300000000', '2220001400000000', '2230001000000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0070%') ");

		return sql.toString();
	}
	
	/**
	 * The account list for this source depends on the period, so the IN clause is chosen below.
	 */
	private static String getSQLFonte0080(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0080XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		
		// For 2021 bimestres up to 4, only the first account is checked. Later 2021 bimestres and
		// every other year check both. The single & evaluates both sides, which changes nothing
		// for these plain int comparisons.
		if (exercicio == 2021 & bimestre <= 4)
		{
			sql.append("		AND c.idContaReceitaOrcamentaria in ('1728014100000000') ");
		}
		else
		{
			sql.append("		AND c.idContaReceitaOrcamentaria in ('1728014100000000', '1718017100000000') ");
		}
		sql.append("		AND (r.idRecursoVinculado  not like '0080%') ");

		return sql.toString();
	}

	/**
	 * Three accounts must carry a recurso starting with 0090. The caller reports this label as a
	 * warning in 2020 and 2021.
	 */
	private static String getSQLFonte0090(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0090XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1910011104000000', '1910011301000000', '1321001101070000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0090%') ");

		return sql.toString();
	}

	/**
	 * One account, expected prefix 0101. The caller treats this label as a warning in 2020 and
	 * 2021.
	 */
	private static String getSQLFonte0101(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0101XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1718991107000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0101%') ");

		return sql.toString();
	}

	/**
	 * One account, expected prefix 0104. This label is on the caller's warning list too.
	 */
	private static String getSQLFonte0104(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0104XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1718991108000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0104%') ");

		return sql.toString();
	}

	/**
	 * One account, expected prefix 0105. This label is also reported as a warning in 2020 and
	 * 2021.
	 */
	private static String getSQLFonte0105(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0105XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1718991110000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0105%') ");

		return sql.toString();
	}

	/**
	 * Eight accounts, starting with 12 or 72, must carry a recurso starting with 0123. The label
	 * is on the caller's warning list.
	 */
	private static String getSQLFonte0123(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0123XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ( ");
		sql.append("				'1240001101000000', '1240001201000000', '1240001301000000', '1240001401000000', '7240001100000000', '7240001200000000', '7240001300000000', '7240001400000000') ");
		sql.append("		AND (r.idRecursoVinculado  not like '0123%') ");

		return sql.toString();
	}

	/**
	 * Two accounts must carry a recurso starting with 0200. This label is not on the warning list,
	 * so it uses the caller's main type.
	 */
	private static String getSQLFonte0200(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0200XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1321001101020003', '1718051000000000')  ");
		sql.append("		AND (r.idRecursoVinculado not like '0200%') ");

		return sql.toString();
	}
	
	/**
	 * Same as the 0200 builder but for the 0201 prefix and its pair of accounts.
	 */
	private static String getSQLFonte0201(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();

		sql.append(" SELECT ");
		sql.append("		'0201XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1321001101020004', '1718052000000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0201%') ");

		return sql.toString();
	}

	/**
	 * Three accounts must carry a recurso starting with 0202.
	 */
	private static String getSQLFonte0202(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0202XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1321001101020005', '1718053000000000', '1922012102000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0202%')  ");

		return sql.toString();
	}

	/**
	 * Two accounts must carry a recurso starting with 0203.
	 */
	private static String getSQLFonte0203(int exercicio, int bimestre)
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append(" SELECT ");
		sql.append("		'0203XXXXX' as FonteCorreta, ");
		sql.append("		r.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("		c.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("		BalanceteReceita b inner join ");
		sql.append("		ContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("		InfoRemessa i on b.chave = i.chave inner join ");
		sql.append("		RecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("		i.exercicio = " + exercicio + " ");
		sql.append("		AND i.bimestre = " + bimestre + " ");
		sql.append("		AND b.tipoOperacaoReceita = '101' ");
		sql.append("		AND b.tipoNivelConta = 'A' ");
		sql.append("		AND c.idContaReceitaOrcamentaria in ('1321001101020006', '1718054000000000') ");
		sql.append("		AND (r.idRecursoVinculado not like '0203%')  ");

		return sql.toString();
	}


	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0204xxxxx a 0249xxxxx relacionado às seguintes contas:
	 * 		(1321001101029999, 1718059000000000, 2418051100000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0204, 0249]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0204_a_0249(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0204XXXXX a 0249XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101029999', '1718059000000000', '2418051100000000') ");
		// NOT BETWEEN is inclusive at both ends, so idPrincipal 204 and 249 pass while 203 and 250
		// are reported. This tests the numeric idPrincipal column instead of a text prefix of
		// idRecursoVinculado.
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 204 AND 249 ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0250xxxxx a 0297xxxxx relacionado às seguintes contas:
	 * 		(1728991199010000, 1740001101000000, 1760001101000000, 1770001102000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0250, 0297]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0250_a_0297(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0250XXXXX a 0297XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1728991199010000', '1740001101000000', '1760001101000000', "
				+ "'1770001102000000') ");
		// The same inclusive numeric range test: idPrincipal 250 through 297 passes, and anything
		// outside is returned.
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 250 AND 297 ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0298xxxxx relacionado às seguintes contas: (1321001101120001,
	 * 1718102000000000, 1728102000000000, 1738102000000000, 1748101101000000, 2418102000000000, 2428102000000000, 2438102000000000,
	 * 8418102000000000, 8428102000000000, 8438102000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0298XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0298(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0298XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101120001', '1718102000000000', '1728102000000000', "
				+ "'1738102000000000', '1748101101000000', '2418102000000000', '2428102000000000', '2438102000000000', ");
		sql.append("\t\t\t\t\t\t\t\t\t\t\t'8418102000000000', '8428102000000000', '8438102000000000') ");

		// Single-prefix test: any recurso not starting with 0298 on these eleven accounts is
		// returned.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0298%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0299xxxxx relacionado às seguintes contas: (1321001101110001,
	 * 2118011000000000, 2128011000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0299xxxxx'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0299(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0299XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101110001', '2118011000000000', '2128011000000000') ");

		// Any recurso not starting with 0299 on the three accounts is returned.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0299%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0400xxxxx relacionado às seguintes contas:
	 * (1718040000000000, 1321001101030003, 2418040000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0400XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0400(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0400XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1718040000000000', '1321001101030003', '2418040000000000') ");

		// Any recurso not starting with 0400 is returned. Two of these accounts also appear in
		// getFiltroRegraBr11_v2_2020 under the 0400XXXXX label.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0400%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0401xxxxx relacionado às seguintes contas: (1321001101030002,
	 * 1718030000000000, 2418030000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0401XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0401(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0401XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101030002', '1718030000000000', '2418030000000000') ");

		// Any recurso not starting with 0401 on these accounts is returned.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0401%')  ");

		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0440xxxxx a 0449xxxxx relacionado às seguintes contas:
	 * (1728031000000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0440, 0449]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0440_a_0449(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0440XXXXX a 0449XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1728031000000000') ");

		// Inclusive numeric range: idPrincipal 440 through 449 passes for the single account.
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 440 AND 449  ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0400xxxxx ou 0401xxxxx relacionado às seguintes contas:
	 * (1738011100000000, 1928021100000000, 2428031000000000, 1718991101000000, 8428031000000000, 7928021100000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0400XXXXX' e '0401XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0400_ou_0401(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0400XXXXX ou 0401XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1738011100000000', '1928021100000000', '2428031000000000', "
				+ "'1718991101000000', '8428031000000000', '7928021100000000') ");

		// NOT over the OR means that either prefix is accepted. For example, 040100000 passes and
		// 049800000 is reported.
		sql.append("\t\tAND NOT (r.idRecursoVinculado like '0400%' or r.idRecursoVinculado like '0401%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0498xxxxx relacionado às seguintes contas:
	 * (1321001101120002, 1718101000000000, 1728101000000000, 1738101000000000, 1738109101000000, 1748011000000000, 1748101102000000,
	 * 1768011100000000, 2418101000000000, 2428101000000000, 2438101000000000, 2448011000000000, 8418101000000000, 8428101000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0498xxxxx'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0498(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0498XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101120002', '1718101000000000', '1728101000000000', "
				+ "'1738101000000000', '1738109101000000', '1748011000000000', ");
		sql.append(
				"\t\t\t\t\t\t\t\t\t\t\t'1748101102000000', '1768011100000000', '2418101000000000', "
						+ "'2428101000000000', '2438101000000000', '2448011000000000', '8418101000000000', '8428101000000000')  ");

		// Any recurso not starting with 0498 on these fourteen accounts is returned.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0498%') ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0499xxxxx relacionado às seguintes contas: (1321001101110002,
	 * 2118012000000000, 2128012000000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0499XXXXX'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0499(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0499XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1321001101110002', '2118012000000000', '2128012000000000') ");

		// Any recurso not starting with 0499 on the three accounts is returned.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0499%') ");

		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0700xxxxx a 0749xxxxx relacionado às seguintes contas:
	 * (1718121100000000, 2418121100000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0700, 0749]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0700_a_0749(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0700XXXXX a 0749XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1718121100000000', '2418121100000000') ");

		// Inclusive numeric range 700 through 749. The caller routes this label to the warning
		// message in 2020 and 2021.
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 700 AND 749  ");

		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0750xxxxx a 0797xxxxx relacionado às seguintes contas:
	 * (1728071100000000, 1728991102000000)
	 * 
	 * Seleciona as contas cujo ID Principal do recurso está fora do intervalo [0750, 0797]. Esta regra é valida para o último
	 * nível da conta.
	 */
	private static String getSQLFonte0750_a_0797(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0750XXXXX a 0797XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append(" FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append(" WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1728071100000000', '1728991102000000') ");

		// Inclusive numeric range 750 through 797. This label is also on the caller's warning
		// list.
		sql.append("\t\tAND r.idPrincipal NOT BETWEEN 750 AND 797  ");
		return sql.toString();
	}

	/**
	 * Ação: VINCULAR CONTAS AOS RECURSOS CORRETOS. Recurso 0798xxxxx relacionado às seguintes contas: (1748101104000000)
	 * 
	 * Seleciona as contas com recurso diferente de '0798xxxxx'. Esta regra é valida para o último nível da conta.
	 */
	private static String getSQLFonte0798(int exercicio, int bimestre) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		sql.append("\t\t'0798XXXXX' as FonteCorreta, ");
		sql.append("\t\tr.idRecursoVinculado  as FonteUtilizada, ");
		sql.append("\t\tc.idContaReceitaOrcamentaria ");
		sql.append("FROM ");
		sql.append("\t\tBalanceteReceita b inner join ");
		sql.append("\t\tContaReceitaOrcamentaria c on b.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("\t\tInfoRemessa i on b.chave = i.chave inner join ");
		sql.append("\t\tRecursoVinculado r on r.Id = b.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("\t\ti.exercicio = " + exercicio + " ");
		sql.append("\t\tAND i.bimestre = " + bimestre + " ");
		sql.append("\t\tAND b.tipoOperacaoReceita = '101' ");
		sql.append("\t\tAND b.tipoNivelConta = 'A' ");
		sql.append("\t\tAND c.idContaReceitaOrcamentaria in ('1748101104000000') ");

		// Single account, expected prefix 0798. This label is on the warning list too.
		sql.append("\t\tAND (r.idRecursoVinculado not like '0798%') ");

		return sql.toString();

	}


    /**
     * BR11 for exercicio 2020 and 2021. Every builder above is chained into one UNION ALL query,
     * and the offending rows are split into a warning message and a main message.
     */
    private static void validaRegraBR11_2020(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

        // The type starts as AVISO and becomes ERRO from remessa 2020/1; the literal 01 is an
        // octal int with value 1. The exception is 2021 bimestre 0, which stays AVISO. For
        // example, 2021 bimestre 0 → AVISO, and 2021 bimestre 2 → ERRO.
        Mensagem.Tipo tipoMensagem = Mensagem.AVISO;
        if (remessa.isRemessaMaiorIgualQue(2020, 01)) {
            tipoMensagem = Mensagem.ERRO;

            // A remessa de 2021, bimestre 0, continua apenas como aviso
            if ((remessa.getExercicio() == 2021) && ((remessa.getBimestre() == 0))) {
                tipoMensagem = Mensagem.AVISO;
            }
        }

        // Order of the builders fixes the order of rows, and so of lines in the messages. Each
        // builder except the last is followed by one UNION ALL.
        StringBuffer sqlQuery = new StringBuffer();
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

        // This variant runs through BalanceteVerificacaoController, unlike the 2022 and 2023
        // variants.
        BalanceteVerificacaoController balvController = new BalanceteVerificacaoController();
        List<Object[]> resultado = balvController.listNative(sqlQuery.toString());
        if (resultado == null || resultado.isEmpty()) {
            return;
        }

        String mensagem = "Regra: BR11 - A Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas com 1, 2, 7, 8 devem ser iguais ao das seguintes contas detalhadas no Balancete da Receita : \n";
        // The labels must match the FonteCorreta strings written by the builders character for
        // character, including forms such as "0700XXXXX a 0749XXXXX".
        List<String> fonteAviso = Arrays.asList("0060XXXXX", "0090XXXXX", "0101XXXXX", "0104XXXXX", "0105XXXXX", "0123XXXXX", "0700XXXXX a 0749XXXXX", "0750XXXXX a 0797XXXXX", "0798XXXXX");
        String mensagemRegra = "";
        String mensagemAviso = "";
        for (Object[] objects : resultado) {
            String fonteCorreta = (String) objects[0];
            String fonteUtilizada = (String) objects[1];
            String idContaReceitaOrcamentaria = (String) objects[2];
            // Rows whose label is on the warning list go to the warning text, and the rest go to
            // the main text. Only exercicio 2020 and 2021 reach this method, so the exercicio test
            // is false and listed labels always become warnings. For example, a 0060XXXXX row in
            // 2021 becomes a warning.
            if (!fonteAviso.contains(fonteCorreta) || remessa.getExercicio() > 2021) {
                mensagemRegra += "\n Fonte Correta: " + fonteCorreta + ", Fonte Utilizada: " + fonteUtilizada + ", Conta Receita Orçamentária: " + idContaReceitaOrcamentaria;
            } else {
                mensagemAviso += "\n Fonte Correta: " + fonteCorreta + ", Fonte Utilizada: " + fonteUtilizada + ", Conta Receita Orçamentária: " + idContaReceitaOrcamentaria;
            }
        }

        // The warning message is added before the main one, and each repeats the full header. A
        // period with both kinds of row yields two messages.
        if (mensagemAviso != null && !mensagemAviso.trim().equals("")) {
            erros.add(new Mensagem("BalanceteReceita", Mensagem.AVISO, mensagem + mensagemAviso));
        }

        if (mensagemRegra != null && !mensagemRegra.trim().equals("")) {
            erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem + mensagemRegra));
        }
    }

    /**
     * Maps a BR11 source label to an SQL condition listing the accounts that must use that source,
     * so callers must alias the account table as c. The label is trimmed before matching, and an
     * unknown label yields an empty string. Labels mix full codes such as 002000000 with masks
     * such as 0030XXXXX, so a caller must pass exactly one of the case strings.
     */
    protected static String getFiltroRegraBr11_v2(String fonteRecurso) {

        switch (fonteRecurso.trim()) {

            case "002000000":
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
                // Some lists repeat an account. The IN clause ignores the repetition, so
                // duplicates do not change which rows match.
                return "c.idContaReceitaOrcamentaria in ('1321001101020007', '1718059000000000', '2418081109000000', '1321001101029999', '1321001101020007' )  ";

            case "0298XXXXX":
                return " (c.idContaReceitaOrcamentaria in ('1718102000000000', '1728102000000000', '1738102000000000', '2418102000000000', '2428102000000000', '2438102000000000',  '2418081101000000', '1321001101120001')  )  ";

            case "040000000":
                return "c.idContaReceitaOrcamentaria in ('1718040000000000', '1321001101030003', '2418040000000000')   ";

            case "040100000":
                return "c.idContaReceitaOrcamentaria in ('1718030000000000', '2418030000000000', '1321001101030002')  ";

            case "049800000":
                return "c.idContaReceitaOrcamentaria in ('1718101000000000', '2418101000000000', '1728101000000000', '2428101000000000', '1738101000000000', '1321001101120002', '2418081102000000', '1748101102000000', '1321001101120002')  ";

            // The longest list covers a combined label spanning several ranges. The label text
            // must match this case character for character, spaces included.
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
        // Labels with no case fall through to the empty condition.
        return "";
    }

    /**
     * The labels here are the FonteCorreta strings written by the getSQLFonte builders, and the
     * lists repeat those builders' accounts. Exceptions: 0080XXXXX always returns both accounts,
     * without the split that getSQLFonte0080 applies to 2021. Labels such as 0060XXXXX have no
     * case and return an empty string.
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
        // An unmatched label yields an empty condition, and the caller decides how to use it.
        return "";
    }


	/**
	 * BR11 for years before 2020. Instead of listing lines with the wrong source, it compares
	 * totals per source: the sum booked under each recurso against the sum of the accounts
	 * expected to feed that recurso.
	 */
	private static void validaRegraBR11_v1(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		// BR11 -Os valores constantes na Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas
		// com 1, 2, 7, 8 menos as deduções, devem ser iguais ao das seguintes contas detalhadas no Balancete da Receita.

		ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

		// Bimestres from 7 up, and remessas up to 2016/14, are not checked by this variant.
		if (remessa.getBimestre() >= 7 || remessa.isRemessaMenorIgualQue(2016, 14))
			return;

		// Sign applied to each value. From 2019 on, any operation other than 101 subtracts. Before
		// 2019, accounts starting with 9 subtract. For example, in 2018 a line of 500 on an
		// account starting with 9 contributes -500 to both totals.
		String contaRedutora =
				remessa.getExercicio() >= 2019 ?
				"(case when tipoOperacaoReceita <> '101' then -1 else 1 end)" :
				"case when (c.idContaReceitaOrcamentaria like '9%') then -1 else 1 end";
		
		// Single spaces keep the IN lists well formed when nothing is added. Any extra codes are
		// written with a leading comma so that they extend the list after its last literal.
		String fonte20 = " ", fonte30 = " ", fonte40 = " ", fonte50 = " ";
		
		if (remessa.isRemessaMenorIgualQue(2016, 14)) {
			fonte20 = " , '1112020200000000', '1112080200000000', '1721360200000000', '1911380200000000', '1911390200000000', '1911400200000000', '1913110200000000', '1913120200000000', '1913130200000000', '1931110200000000', '1931120200000000', '1931130200000000', '1721010402000000' ";	
			fonte40 = " , '1112020400000000', '1112080400000000', '1721360400000000', '1911380400000000', '1911390400000000', '1911400400000000', '1913110400000000', '1913120400000000', '1913130400000000', '1931110400000000', '1931120400000000', '1931130400000000', '1721010404000000' ";
		}

		// Exercicio 2018 adds one extra account to the 0030 list and one to the 005000000 list.
		if (remessa.getExercicio() == 2018) {
			fonte30 = " , '1922012004000000' "; 
			fonte50 = " , '8300400000000000' ";
		}

		String union123 = "";
		String fonte123 = "";

		// Before remessa 2016/9 the result is a warning, and from then on it is an error.
		Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 9)  ? Mensagem.ERRO : Mensagem.AVISO;

		//verifica as contas no balacente
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(
				" SELECT t.fonte, SUM(t.valorPorFonte) as valorPorFonte, SUM(t.valorPorConta) as valorPorConta " +
				" FROM ( " +
				" 	SELECT  " +
				" 	(case when (r.idRecursoVinculado like '0030%') then '0030XXXXX' else r.idRecursoVinculado end)  as fonte, " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorFonte, " +
				" 	0 as valorPorConta " +
				" 	from  " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and (r.idRecursoVinculado in (" + fonte123 + " '002000000', '002085000', '004000000', '005000000', '007000000', '009000000')"
				+ " or r.idRecursoVinculado like '0030%') " +
				" 	and c.idContaReceitaOrcamentaria  not like '192299%' " +
				" 	and c.idContaReceitaOrcamentaria  not like '792299%' " +
				" 	 " + union123 +
				" UNION " +

				" 	 select " +
				" 	'002000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 

				" 	and c.idContaReceitaOrcamentaria in ('1112010102000000', '1112020002000000', '1112043101020000', '1112043102020000', " +
				" 										 '1112043103020000', '1112043104020000', '1112043105020000', '1112043106020000', " +
				" 										 '1112043107020000', '1112043403020000', '1112043404020000', '1112080002000000', " +
				" 										 '1113050102000000', '1113050202000000', '1721010202000000', '1721010207020000', " +
				" 										 '1721010302000000', '1721010502000000', '1721013202000000', '1721360002000000', " +
				" 										 '1722010102000000', '1722010202000000', '1722010402000000', '1911020302000000', " +
				" 										 '1911080102000000', '1911380002000000', '1911390002000000', '1911400002000000', " +
				" 										 '1913020302000000', '1913080102000000', '1913110002000000', '1913120002000000', " +
				" 										 '1913130002000000', '1931010302000000', '1931040002000000', '1931110002000000', " +
				" 										 '1931120002000000', '1931130002000000', '1922070200000000', '1721010402000000' " + fonte20 + " ) " +

				"  UNION  " +
				" 	select " +
				" 	'002085000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and c.idContaReceitaOrcamentaria in ('1325010500000000') " +
				" 	  UNION " +
				" 	  select " +
				" 	'0030XXXXX' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and c.idContaReceitaOrcamentaria in ('1325010200000000', '1724010000000000' " + fonte30 + " ) " +

				"   UNION " +
				"   select " +
				" 	'004000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 

				" 	and (c.idContaReceitaOrcamentaria in ('1112010104000000', '1112020004000000', '1112043101040000', '1112043102040000', " +
				" 										 '1112043103040000', '1112043104040000', '1112043105040000', '1112043106040000', " +
				" 										 '1112043107040000', '1112043403040000', '1112043404040000', '1112080004000000', " +
				" 										 '1113050104000000', '1113050203000000', '1325010600000000', '1721010204000000', " +
				" 										 '1721010207040000', '1721010304000000', '1721010504000000', '1721013204000000', " +
				" 										 '1721360004000000', '1721990001000000', '1722010104000000', '1722010204000000', " +
				" 										 '1722010404000000', '1911020304000000', '1911080104000000', '1911380004000000', " +
				" 										 '1911390004000000', '1911400004000000', '1913020304000000', '1913080104000000', " +
				" 										 '1913110004000000', '1913120004000000', '1913130004000000', '1931010304000000', " +
				" 										 '1931040004000000', '1931110004000000', '1931120004000000', '1931130004000000', '1922070300000000' " + fonte40 + " ) " +
				"   or (c.idContaReceitaOrcamentaria like '199021%' and r.idRecursoVinculado = '004000000' )) " +

				"   UNION " +
				"   select " +
				" 	'005000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 	  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and c.idContaReceitaOrcamentaria in ('1210290100000000', '1210290300000000', '1210290500000000', '1210290700000000', " +
				" 										 '1210290900000000', '1210291100000000', '1210291300000000', '1210291500000000', " +
				" 										 '1210291600000000', '1210291700000000', '1210291800000000', '1210291900000000', " +
				" 										 '1210990010000000', '1328100000000000', '1328200000000000', '1328300000000000', " +
				" 										 '1912290100000000', '1912290200000000', '1912560000000000', '1912990110000000', " +
				" 										 '1914990101000000', '1914990102000000', '1914990103000000', '1922100100000000', " +
				" 										 '1922100200000000', '1932160101000000', '1932160102000000', '1932160103000000', " +
				" 										 '1940000000000000', '2219000001010000', '2229000001010000', '2590000001000000', " +
				" 										 '7210290100000000', '7210290300000000', '7210290500000000', '7210291300000000', " +
				" 										 '7210291500000000', '7912290100000000', '7912290200000000', '7940000000000000',  " +
				" 										 '7940010000000000', '1922070500000000', '9120000000000000', '9990000000000000', '9132082000000000'  " + fonte50 + " ) " +
				" 									   " +
				" 	 UNION " +
				" 		 select  " +
				" 	'007000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 		  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and (c.idContaReceitaOrcamentaria in ('2211000000000000', '2214000000000000', '2215000000000000', '2216000000000000', " +
				" 										 '2217000000000000', '2219000001000000', '2219000002000000', '2221000000000000', '2223000000000000', " +
				" 										 '2224000000000000', '2225000000000000', '2229000002000000') or (c.idContaReceitaOrcamentaria like '1325%' and r.idRecursoVinculado = '007000000')) " +
				" 	 UNION " +

				" 			 select  " +
				" 	'009000000' as fonte, " +
				" 	0 as valorPorFonte,  " +
				" 	("+ contaRedutora +") * b.valorReceitaRealizadaAcumulada as valorPorConta " +
				" 	from   " +
				" 		  BalanceteReceita b, " +
				" 	  ContaReceitaOrcamentaria c, " +
				" 	  InfoRemessa i, " +
				" 	  RecursoVinculado r " +
				" 	where  " +
				" 	  b.idContaReceitaOrcamentaria = c.Id " +
				" 	  and b.chave = i.chave " +
				" 	  and r.Id = b.idRecursoVinculado " +
				" 	and i.exercicio = " + remessa.getExercicio() +
				" 	and i.bimestre = " + remessa.getBimestre() + 
				" 	and (c.idContaReceitaOrcamentaria in ('1919150000000000', '1932420000000000') or ((c.idContaReceitaOrcamentaria like '1325%' or c.idContaReceitaOrcamentaria like '9%') and r.idRecursoVinculado = '009000000')) " +

				"  ) t " + 
				" Group By t.fonte " + 
				" Having  sum(t.valorPorFonte)  not between (sum(t.valorPorConta) - 1000) and (sum(t.valorPorConta)  + 1000) "
				);

		// Each row returned is a source whose total booked under that recurso differs by more than
		// 1,000 from the total of its expected accounts. The first union member sums by recurso,
		// folding every 0030 code into 0030XXXXX and leaving out accounts starting with 192299 or
		// 792299. The others add fixed account lists into valorPorConta. For example, 50,000
		// against 48,500 is reported, while 49,200 passes.
		if (resultado == null || resultado.isEmpty())
			return;

		// The header is followed by one line per source, and one message covers all of them.
		String mensagem = "Regra: BR11 -Os valores constantes na Receita Realizada acumulada arrecadadas nas fontes de recurso especificas e contas de receitas iniciadas  com 1, 2, 7, 8 menos as deduções, devem ser iguais ao das seguintes contas detalhadas no Balancete da Receita. : \n";

		for (Object[] objects : resultado) {
			String fonte = (String) objects[0];
			// Null sums become zero, and the columns are read by position: 0 source, 1 total by
			// source, 2 total by accounts.
			BigDecimal valorPorFonte = objects[1] == null ? new BigDecimal(0) : (BigDecimal)objects[1];
			BigDecimal valorPorConta = objects[2] == null ? new BigDecimal(0) : (BigDecimal)objects[2];

			mensagem += "\n Fonte: " + fonte + ", Total de valores por fonte: " + Geral.mascararDinheiro.format(valorPorFonte) + 
					", Total de valores por contas: " + Geral.mascararDinheiro.format(valorPorConta);
		}

		// The message is added whenever SQL returned a row, with the period-dependent type.
		erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
	}

	/**
	 * Lists analytic lines whose recurso matches none of the accepted source patterns for the
	 * period. Unlike most rules here, it sets no progress label and declares no checked exception.
	 */
	public static void validaRegraBR12(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) {
		// BR12 - Todas as receitas arrecadadas devem ser classificadas nas fontes de recursos estabelecidas em Portaria do TCE/TO.
		// Desativado em 2022

		if (remessa.isRemessaMaiorIgualQue(2022, 0))
			return;

		// Remessas up to 2016/14 are also skipped, so the rule covers the span from after 2016/14
		// up to the 2022 cut point.
		if (remessa.isRemessaMenorIgualQue(2016, 14))
			return;

		// Sources accepted only from certain remessas of 2020 on. For example, 2020 remessa 4
		// accepts 0102 and 0103 but not yet 0104.
		StringBuffer fonte2020 = new StringBuffer();		
		if (remessa.isRemessaMaiorIgualQue(2020, 0))
			fonte2020.append("  OR r.idRecursoVinculado like '0102%' ");
		if (remessa.isRemessaMaiorIgualQue(2020, 3))
			fonte2020.append("  OR r.idRecursoVinculado like '0103%' ");
		if (remessa.isRemessaMaiorIgualQue(2020, 5))
			fonte2020.append("  OR r.idRecursoVinculado like '0104%' ");
		if (remessa.isRemessaMaiorIgualQue(2020, 9))
			fonte2020.append("  OR r.idRecursoVinculado like '0105%' ");
		
		// From 2021/1 the 0031 prefix is accepted, and from 2021/3 the 0106 prefix as well.
		StringBuffer fonte2021 = new StringBuffer();	
		if (remessa.isRemessaMaiorIgualQue(2021, 1))
			fonte2021.append("  OR r.idRecursoVinculado like '0031%' ");
		if (remessa.isRemessaMaiorIgualQue(2021, 3))
			fonte2021.append("  OR r.idRecursoVinculado like '0106%' ");
		
		// Remessas from 2017/0 report an error, and earlier ones a warning.
		Mensagem.Tipo tipoMensagem =  remessa.isRemessaMaiorIgualQue(2017, 0)  ? Mensagem.ERRO : Mensagem.AVISO;

		// Built as A EXCEPT B: A holds the description and recurso of every analytic line of the
		// period, and B holds the ones whose recurso matches an accepted pattern. What remains are
		// lines with unaccepted sources. EXCEPT returns distinct rows, so a repeated description
		// and recurso pair is listed once.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("  e.descricao, ");
		sql.append("  r.idRecursoVinculado ");
		sql.append("FROM ");
		sql.append("  BalanceteReceita e INNER JOIN ");
		sql.append("  InfoRemessa i ON e.chave = i.chave INNER JOIN ");
		sql.append("  RecursoVinculado r ON e.idRecursoVinculado = r.id  ");
		sql.append("WHERE ");
		sql.append("  i.bimestre = " + remessa.getBimestre());
		sql.append("  AND i.exercicio =  " + remessa.getExercicio());
		sql.append("  AND e.tipoNivelConta = 'A' ");
		sql.append("  ");
		sql.append("EXCEPT ");
		sql.append("  ");
		sql.append("SELECT ");
		sql.append("  e.descricao, ");
		sql.append("  r.idRecursoVinculado ");
		sql.append("FROM ");
		sql.append("  BalanceteReceita e INNER JOIN ");
		sql.append("  InfoRemessa i ON e.chave = i.chave INNER JOIN ");
		sql.append("  RecursoVinculado r ON e.idRecursoVinculado = r.id ");
		sql.append("WHERE ");
		sql.append("  i.bimestre = " + remessa.getBimestre());
		sql.append("  AND i.exercicio = " + remessa.getExercicio());
		sql.append("  AND e.tipoNivelConta = 'A' ");
		// Opens the OR chain. The optional fragments built above start with OR so that they slot
		// into it, and the chain closes after the last range.
		sql.append("  AND (r.idRecursoVinculado like '0010%' ");
		sql.append("  OR  r.idRecursoVinculado like '5010%' ");
		sql.append("  OR  r.idRecursoVinculado like '002000%' ");
		sql.append("  OR  r.idRecursoVinculado like '002085%' ");
		sql.append("  OR  r.idRecursoVinculado like '0030%'  ");
		sql.append("  OR  r.idRecursoVinculado like '0040%' ");
		sql.append("  OR  r.idRecursoVinculado like '0050%' ");
		sql.append("  OR  r.idRecursoVinculado like '0060%' ");
		sql.append("  OR  r.idRecursoVinculado like '0070%' ");
		sql.append("  OR  r.idRecursoVinculado like '0080%' ");
		sql.append("  OR  r.idRecursoVinculado like '0090%' ");
		sql.append("  OR  r.idRecursoVinculado like '0101%' ");
		sql.append(fonte2020.toString());
		sql.append(fonte2021.toString());
		sql.append("  OR  r.idRecursoVinculado like '0123%' ");
		sql.append("  OR  r.idRecursoVinculado like '0200%' ");
		sql.append("  OR  r.idRecursoVinculado like '0201%' ");
		sql.append("  OR  r.idRecursoVinculado like '0202%' ");
		sql.append("  OR  r.idRecursoVinculado like '0203%' ");
		// The range checks cast the code to an integer, which drops leading zeros. For example,
		// 020500000 becomes 20500000, inside 20400000..24999999, so it is accepted.
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 20400000 AND 24999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 25000000 AND 29799999) ");
		sql.append("  OR  r.idRecursoVinculado like '0250%' ");
		sql.append("  OR  r.idRecursoVinculado like '0298%' ");
		sql.append("  OR  r.idRecursoVinculado like '0299%' ");
		sql.append("  OR  r.idRecursoVinculado like '0400%' ");
		sql.append("  OR  r.idRecursoVinculado like '0401%' ");
		sql.append("  OR  r.idRecursoVinculado like '0405%' ");
		sql.append("  OR  r.idRecursoVinculado like '0406%' ");
		sql.append("  OR  r.idRecursoVinculado like '0407%' ");
		sql.append("  OR  r.idRecursoVinculado like '0408%' ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 40900000 AND 43999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 44000000 AND 44999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 45000000 AND 49799999) ");
		sql.append("  OR  r.idRecursoVinculado like '0498%' ");
		sql.append("  OR  r.idRecursoVinculado like '0499%' ");
		sql.append("  OR  r.idRecursoVinculado like '0600%' ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 70000000 AND 74999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 75000000 AND 79799999) ");
		sql.append("  OR  r.idRecursoVinculado like '0798%' ");
		sql.append("  OR  r.idRecursoVinculado like '0799%' ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 100000000 AND 199999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 200000000 AND 299999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 300000000 AND 399999999) ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 400000000 AND 499999999) ");
		sql.append("  OR  r.idRecursoVinculado like '5017%' ");
		sql.append("  OR  (CAST(r.idRecursoVinculado AS INT) BETWEEN 600000000 AND 799999999) ) ");

		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());

		// A null or empty result means every source was accepted, and nothing is added.
		if (resultado != null && !resultado.isEmpty()) {
			String mensagem = "Regra: BR12 - Todas as receitas arrecadadas devem ser classificadas nas fontes de recursos estabelecidas em Portaria do TCE/TO. \n" +
					" Fontes incorretas: ";

			for (Object[] objects : resultado) {
				String descricao = (String) objects[0];
				String idRecursoVinculado = (String) objects[1];

				// Each remaining pair is appended with its code first, so the submitter sees the
				// rejected source next to the line's description.
				mensagem += "\n idRecursoVinculado: " + idRecursoVinculado +
						", descricao: " + descricao;
			}

			// One message lists every rejected pair, with the type chosen by period.
			erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
		}

	}


    /**
     * Calls v1 only for bimestres other than 0, remessas after 2016/6, and exercicio up to 2018.
     * Every other period returns without a check.
     */
    public static void validaRegraBR13(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {

        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");

        // A regra vale somente após a 6ª remessa de 2016 e até o exercício de 2018.
        if (remessa.getBimestre() != 0 && !remessa.isRemessaMenorIgualQue(2016, 6)) {
            // Não existe mais essa regra a partir desse exercicio.
            if (remessa.getExercicio() > 2018) {
                // Years after 2018 end here, after the progress label has already been set.
                return;
            }
            validaRegraBR13_v1(objeto, remessa, erros);
        }
    }

    /**
     * Compares each synthetic account's own accumulated value with the sum of its children, per
     * managing unit. Values are signed by operation: 101 adds and any other code subtracts. The
     * children part does not filter by level, so synthetic accounts also count as children of
     * their own parent, which lets each level be checked against the one below it.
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

        // The parent of an account is its code cut before the last non-zero segment, padded with
        // zeros back to 16 digits. For example, 1718014101000000 has 01 in positions 9–10, and
        // positions 7–8 are non-zero, so the first 8 digits give the parent 1718014100000000. A
        // code such as 1000000000000000 yields no parent and is left out. The sums must match
        // exactly, with no tolerance.
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(query);

        // Rows are returned per unit and parent account, ordered the same way, and only where the
        // two sums differ.
        if (resultado != null && !resultado.isEmpty()) {
            String mensagem = "Regra: BR13 - O valor acumulado da conta Receita Orçamentária cadastrada como sintética, deve corresponder ao somatório de suas contas correlatas (com os valores correspondentes se analítica ou sintética). \nDados incorretos: \n";

            for (Object[] objects : resultado) {
                // The columns are read by position: 1 parent account, 2 its own value, 3 the sum
                // of its children. Null sums become zero.
                String contaReceitaOrcamentaria = (String) objects[1];
                BigDecimal valorPai = (BigDecimal) (objects[2] == null ? new BigDecimal(0) : objects[2]);
                BigDecimal valorFilhos = (BigDecimal) (objects[3] == null ? new BigDecimal(0) : objects[3]);

                mensagem += "\n ContaReceitaOrcamentaria: " + contaReceitaOrcamentaria + ", "
                        + ", Valor da conta: " + Geral.mascararDinheiro.format(valorPai)
                        + ", Valor total das contas relacionadas: " + Geral.mascararDinheiro.format(valorFilhos);

            }

            // Unlike v1, the type is always ERRO.
            erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, mensagem));
        }
    }

    /**
     * Earlier form of the BR13 check. Values are summed without the operation sign. Both the
     * synthetic part and the children part also require the account row's chave to equal the
     * submission's. The parent derivation has fewer cases than v2.
     */
    public static void validaRegraBR13_v1(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        // From remessa 2016/11 the result is an error, and before that a warning.
        Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2016, 11) ? Mensagem.ERRO : Mensagem.AVISO;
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

        // In this derivation, once positions 9 and onward are zero, the cut falls at 6 digits
        // whenever positions 7–8 are non-zero. For example, 1718014100000000 has its parent at
        // 1718010000000000, while v2 would give 1718014000000000. Codes of other lengths are not
        // padded and would not match a stored account.
        if (resultado != null && !resultado.isEmpty()) {
            String mensagem = "Regra: BR13 -O valor acumulado da conta Receita Orçamentária cadastrada como sintética, deve corresponder ao somatório de suas conas correlatas (com os valores correspondentes se analítica ou sintética). \nDados incorretos: \n";

            for (Object[] objects : resultado) {
                String contaReceitaOrcamentaria = (String) objects[1];
                // Null sums become zero before formatting. The row layout is the same as in v2.
                BigDecimal valorPai = (BigDecimal) (objects[2] == null ? new BigDecimal(0) : objects[2]);
                BigDecimal valorFilhos = (BigDecimal) (objects[3] == null ? new BigDecimal(0) : objects[3]);

                mensagem += "\n ContaReceitaOrcamentaria: " + contaReceitaOrcamentaria + ", "
                        + "Valor da conta: " + Geral.mascararDinheiro.format(valorPai)
                        + ", Valor total das contas relacionadas: " + Geral.mascararDinheiro.format(valorFilhos);

            }

            // One message lists every mismatch, with the period-dependent type.
            erros.add(new Mensagem("BalanceteReceita", tipoMensagem, mensagem));
        }
    }

    /**
     * Applies only to bimestres 7 and 8, and only to remessas after 2017/6. Exercicio 2023 is
     * skipped entirely.
     */
    public static void validaRegraBR14(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        if (remessa.getExercicio() == 2023) {
            return;
        }

        // Any bimestre other than 7 or 8, or a remessa up to 2017/6, ends the check here.
        if ((remessa.getBimestre() != 7 && remessa.getBimestre() != 8) || remessa.isRemessaMenorIgualQue(2017, 6)) {
            return;
        }

        // For example, 2024 → validaRegraBR14_2022, 2020 → validaRegraBR14_nova, 2018 →
        // validaRegraBR14_antiga.
        if (remessa.getExercicio() >= 2022) {
            validaRegraBR14_2022(objeto, remessa, erros);
        } else if (remessa.getExercicio() >= 2019) {
            validaRegraBR14_nova(objeto, remessa, erros);
        } else {
            validaRegraBR14_antiga(objeto, remessa, erros);
        }
    }

    /**
     * Two steps: if any line of the period uses an account starting with 17115111, at least one
     * line on an account starting with 17115131 must show operation 101 and a positive bimonthly
     * value.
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

        // The count covers every unit stored for the period, not only the submitting one.
        Object resultCont = new BalanceteVerificacaoController().retornoUnicoSqlNativoObject(sql.toString());

        // A null count or a count of zero means the trigger account is absent, and the rule does
        // not apply.
        if (resultCont == null) {
            return;
        }

        // The count comes as whatever integer type the database gives.
        Integer cont = ((Number) resultCont).intValue();

        if (cont <= 0) {
            return;
        }

        // The buffer is replaced rather than cleared, so the second query starts from an empty
        // text.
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
        // This prefix selects the account that must carry the credit, and only operation 101 with
        // a bimonthly value above zero counts.
        sql.append("  AND conta.idContaReceitaOrcamentaria LIKE '17115131%' ");
        sql.append("  AND br.tipoOperacaoReceita = '101' ");
        sql.append("  AND br.valorReceitaRealizadaBimestral > 0 ");
        sql.append("  GROUP BY i.idUnidadeGestora, conta.idContaReceitaOrcamentaria ");

        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());

        // Rows are grouped per unit and account, so a single qualifying row from any unit of the
        // period satisfies the rule. The error type does not depend on the period.
        if (resultado == null || resultado.size() < 1) {
            String mensagem = "BR14 - A conta de receita orçamentária 1.7.1.1.51.3.1.00.00.0000 deve conter valores na 4a remessa, em decorrência do crédito de 1% do FPM da EC n. 84/2014.";
            erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, mensagem));
        }
    }

    
    /**
     * <b>Regra:</b> Havendo a conta 17210102, as contas 1718014101 e 1718014102 devem conter valores na 4a remessa, em decorrência do crédito de 1% do FPM da EC n. 84/2014
     * @param objeto
     * @param remessa
     * @param erros
     * @throws ApplicationException 
     */
    public static void validaRegraBR14_nova(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        // From 2019 to 2021: when an account starting with 17210102 appears in the period, both
        // accounts 1718014101 and 1718014102 must appear with operation 101.
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        
        // The trigger count ignores the operation, so any line on 17210102 accounts triggers the
        // check.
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
        // A null count or zero ends the check, meaning the rule does not apply to this period.
        if(resultCont == null) return;
        Integer cont = ((Number) resultCont).intValue();
        if(cont <= 0) return;

        
        // Returns one row per unit and account pair among the two required prefixes, counting only
        // lines with operation 101.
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
                
        // The size counts grouped unit and account pairs, not distinct accounts. Fewer than two
        // pairs produces the error. For example, only 1718014101 present in one unit gives a size
        // of 1.
        if(resultado == null || resultado.size() < 2){
            String mensagem = "BR14 - As contas de receitas orçamentárias \"1.7.1.8.01.4.1.01.00.0000\" e \"1.7.1.8.01.4.1.02.00.0000\" devem conter"
                    + " valores na 4a remessa, em decorrência do crédito de 1% do FPM da EC n. 84/2014.";
            // When exactly one pair was found, the message names that account, so the submitter
            // knows which one is missing.
            if(resultado != null && resultado.size() > 0){
                mensagem += "\nApenas a conta abaixo foi encontrada:";
                for(Object[] objects : resultado){
                    mensagem += "\n - " + (String) objects[1];
                }
            }
            erros.add(new Mensagem("BalanceteReceita", Mensagem.ERRO, mensagem));
        }
    }
    
    /**
     * Before 2019: the trigger is the same 17210102 prefix, and the required pair is 1721010401
     * and 1721010402.
     */
    public static void validaRegraBR14_antiga(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
                
        // Up to remessa 2018/6 the result is a warning, and after that an error.
        Mensagem.Tipo tipoMensagem = (remessa.isRemessaMenorIgualQue(2018,6)) ? Mensagem.AVISO : Mensagem.ERRO;
        // Same trigger count as validaRegraBR14_nova, with no operation filter.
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
        Integer cont = ((Number) resultCont).intValue();
        if(cont <= 0) return;
        
        
        // Unlike validaRegraBR14_nova, no operation filter applies here: any line on the two
        // accounts counts.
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
                
        // The same threshold of two grouped pairs. The message names the single account found, if
        // there is one.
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
        // Applies only to bimestres 11 and 12, and only to remessas after 2017/10. For example,
        // 2020 bimestre 12 → validaRegraBR15_nova, 2024 bimestre 11 → validaRegraBR15_2022.
        if ((remessa.getBimestre() == 11 || remessa.getBimestre() == 12) && ! remessa.isRemessaMenorIgualQue (2017, 10)) {
            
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
        // Same two-step shape as validaRegraBR14_2022, with a different required account.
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
        // The trigger is the same 17115111 prefix as in validaRegraBR14_2022, counted across every
        // unit of the period.
        sql.append("  AND conta.idContaReceitaOrcamentaria like '17115111%' ");
                
        Object resultCont = new BalanceteVerificacaoController().retornoUnicoSqlNativoObject(sql.toString());
        
        // A null or zero count means the trigger is absent, and nothing is checked.
        if(resultCont == null) return;
        Integer cont = ((Number) resultCont).intValue();
        if(cont <= 0) return;

        
        // The buffer is replaced for the second query.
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
        // The required account prefix, with operation 101 and a positive bimonthly value.
        sql.append("  AND conta.idContaReceitaOrcamentaria LIKE '17115121%' ");
        sql.append("  AND br.tipoOperacaoReceita = '101' ");
        sql.append("  AND br.valorReceitaRealizadaBimestral > 0 ");
        sql.append("  GROUP BY i.idUnidadeGestora, conta.idContaReceitaOrcamentaria ");
        
        List<Object[]> resultado = new BalanceteVerificacaoController().listNative(sql.toString());
                
                
        // At least one grouped row from any unit satisfies the rule. Otherwise a fixed error is
        // added.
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
        // From 2019 to 2021: with the 17210102 trigger present, both 1718013101 and 1718013102
        // must appear with operation 101.
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        
        // Up to remessa 2018/10 the result is a warning, and after that an error.
        Mensagem.Tipo tipoMensagem = remessa.isRemessaMenorIgualQue(2018,10) ? Mensagem.AVISO : Mensagem.ERRO;
                
        // Unlike the BR14 equivalents, the trigger count here requires operation 101.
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
        Integer cont = ((Number) resultCont).intValue();
        // A zero count ends the check.
        if(cont <= 0) return;

        
        // One row per unit and account pair among the two required prefixes, counting only
        // operation 101.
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
                
        // Fewer than two grouped pairs produces the message. If one pair was found, its account is
        // named.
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
     * Before 2019: the same trigger prefix without an operation filter, and the required pair is
     * 1721010301 and 1721010302.
     */
    public static void validaRegraBR15_antiga(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
        ValidaRemessaValidation.setAndamento("Verificando BalanceteReceita/Receita");
        
        // Up to remessa 2018/10 the result is a warning, and after that an error.
        Mensagem.Tipo tipoMensagem = remessa.isRemessaMenorIgualQue(2018,10) ? Mensagem.AVISO : Mensagem.ERRO;
        // The trigger count ignores the operation, unlike validaRegraBR15_nova.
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
        Integer cont = ((Number) resultCont).intValue();
        if(cont <= 0) return;
        
        
        // No operation filter: any line on the two required accounts counts.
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
                
        // The same two-pair threshold and the same partial listing as the other variants.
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
