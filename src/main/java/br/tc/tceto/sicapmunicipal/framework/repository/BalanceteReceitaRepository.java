/*
 * Stores and checks revenue trial-balance rows (BalanceteReceita) for one EntityManager. Plain
 * saves, lookups, removals and listings go through a generic Repository bound to BalanceteReceita,
 * and salvarSql builds a literal T-SQL INSERT instead. The verification methods send JPQL or
 * native queries straight to the same EntityManager and compare accumulated realized revenue in a
 * remittance (InfoRemessa) against sums of bimonthly values or against monthly values in Receita.
 * Each check returns a text listing mismatched accounts, empty when none differ, except
 * verificaValorBalanceteComReceita1, which returns the two totals. Methods share only the
 * EntityManager and need no particular call order.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.controller.ReceitaController;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteReceita;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Receita;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is tied to the EntityManager given at construction, so its queries run in that
 * persistence context and transaction.
 */
public class BalanceteReceitaRepository {

    /**
     * Generic repository built for BalanceteReceita on the same EntityManager; salvar, buscar,
     * remover, listar and salvarSql delegate to it.
     */
    private final Repository<BalanceteReceita> repository;

    /**
     * Kept beside the repository because the verification methods need createQuery and
     * createNativeQuery directly.
     */
    private EntityManager em;

    public BalanceteReceitaRepository(EntityManager em) {
        this.repository = new Repository<>(em, BalanceteReceita.class);
        this.em = em;
    }

    /**
     * Delegates to the generic repository; any ValidationException or ApplicationException it
     * raises reaches the caller unchanged.
     */
    public BalanceteReceita salvar(BalanceteReceita t) throws ValidationException, ApplicationException {
        return this.repository.save(t);
    }

    /**
     * Builds the INSERT as text and does not bind parameters. String fields pass through literal,
     * which doubles single quotes. Ids and numeric values are appended as their Java text. chave,
     * orgao, unidadeOrcamentaria, recursoVinculado, contaReceitaOrcamentaria and descricao must be
     * non-null, because each is dereferenced and would throw NullPointerException.
     */
    public void salvarSql(BalanceteReceita t) {
        String sql = "INSERT INTO [Sicap_Contabil_NOVO].[dbo].[BalanceteReceita] "
                + "([idUnidadeGestora],[chave],[idOrgao] "
                + ",[idUnidadeOrcamentaria] "
                + ",[idRecursoVinculado],[idContaReceitaOrcamentaria] "
                + ",[caracteristicaPeculiar],[metaArrecadacaoBimestral],[valorReceitaOrcadaInicial],[valorReceitaOrcadaAtualizada]"
                + ",[valorReceitaRealizadaBimestral],[valorReceitaRealizadaAcumulada],[descricao],[tipoNivelConta],[numeroNivelConta]) "
                + "VALUES ('" + literal(t.getIdUnidadeGestora()) + "','" + literal(t.getChave().getChave()) + "'," + t.getOrgao().getId() + "," + t.getUnidadeOrcamentaria().getId() + ""
                + "," + t.getRecursoVinculado().getId() + "," + t.getContaReceitaOrcamentaria().getId() + ",'" + literal(t.getCaracteristicaPeculiar()) + "',"
                + t.getMetaArrecadacaoBimestral() + "," + t.getValorReceitaOrcadaInicial() + "," + t.getValorReceitaOrcadaAtualizada() + ","
                + t.getValorReceitaRealizadaBimestral() + "," + t.getValorReceitaRealizadaAcumulada() + ",'" + t.getDescricao().replace("'", "''") + "','" + literal(t.getTipoNivelConta()) + "'," + t.getNumeroNivelConta() + ");";

        // Passes the statement text to the repository's String overload of save rather than
        // persisting the entity object.
        this.repository.save(sql);
    }

    /**
     * Escapes a value for a quoted SQL literal by doubling each single quote, so d'agua becomes
     * d''agua. Through String.valueOf, a null becomes the four characters null, which then sit
     * inside the quotes as text.
     */
    private static String literal(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Looks up a row by its integer primary key through the repository.
     */
    public BalanceteReceita buscar(Integer id) throws ApplicationException {
        return this.repository.find(id);
    }

    /**
     * Removes the given entity through the repository.
     */
    public void remover(BalanceteReceita t) throws ApplicationException {
        this.repository.remove(t);
    }

    /**
     * Rule BR5 check for one unit, year and bimester. For each account, the accumulated realized
     * value reported in this bimester must equal the sum of the bimonthly realized values over the
     * relevant remittances. The method returns an empty string when every account matches.
     * Otherwise it returns a report with one header and, per account, the summed bimonthly value,
     * the per-bimester detail and the accumulated value.
     */
    public String verificaValorReceitaRealizada(InfoRemessa remessa) {

        // Account-code prefix excluded from the comparison only when the exercise is 2020.
        String contaExcecao2020 = "1718";

        // Up to the 6th bimester the bimonthly values are summed over all remittances so far
        String sinal = remessa.getBimestre() < 7 ? "<=" : "=";

        // Example: bimester 3 gives "bimestre <= 3", so tmp sums bimesters 1 to 3. Bimester 7 or
        // above gives "= 7", which uses only that remittance's bimonthly value.
        StringBuffer sqlAcumulada = new StringBuffer();
        sqlAcumulada.append("SELECT ");
        sqlAcumulada.append("\ttmp1.valor, ");
        sqlAcumulada.append("\ttmp1.idcontareceitaorcamentaria, ");
        sqlAcumulada.append("\ttmp.valor AS valor1, ");
        sqlAcumulada.append("\ttmp.idcontareceitaorcamentaria AS conta1 ");
        sqlAcumulada.append("FROM\t( ");
        // tmp1 sums the accumulated value per account code, taking only the remittance of the
        // exact requested bimester.
        sqlAcumulada.append("       \tSELECT\tSum(balancetereceita.valorreceitarealizadaacumulada) AS valor, ");
        sqlAcumulada.append("           \t\tcontareceitaorcamentaria.idcontareceitaorcamentaria ");
        sqlAcumulada.append("           FROM\tbalancetereceita INNER JOIN");
        sqlAcumulada.append("                   inforemessa ON balancetereceita.chave = inforemessa.chave INNER JOIN");
        sqlAcumulada.append("                   contareceitaorcamentaria ON balancetereceita.idcontareceitaorcamentaria = contareceitaorcamentaria.id ");
        sqlAcumulada.append("           WHERE\t ");
        sqlAcumulada.append("                   ( inforemessa.exercicio = " + remessa.getExercicio() + ") ");
        sqlAcumulada.append("                   AND ( inforemessa.bimestre = " + remessa.getBimestre() + ") ");
        // Positional parameter ?1 is bound once below to the unit id and reused in all three
        // subqueries.
        sqlAcumulada.append("                   AND ( balancetereceita.idunidadegestora = ?1) ");
        sqlAcumulada.append("           GROUP BY contareceitaorcamentaria.idcontareceitaorcamentaria");
        sqlAcumulada.append("       ) AS tmp1 INNER JOIN");
        sqlAcumulada.append("       ( ");
        // tmp sums the bimonthly realized value per account code over the bimesters selected by
        // sinal.
        sqlAcumulada.append("           SELECT  Sum(balancetereceita_1.valorreceitarealizadabimestral) AS valor, ");
        sqlAcumulada.append("           \t\tcontareceitaorcamentaria_1.idcontareceitaorcamentaria ");
        sqlAcumulada.append("           FROM    balancetereceita AS balancetereceita_1 INNER JOIN ");
        sqlAcumulada.append("                   inforemessa AS inforemessa_1 ON balancetereceita_1.chave = inforemessa_1.chave INNER JOIN ");
        sqlAcumulada.append("                   contareceitaorcamentaria AS contareceitaorcamentaria_1 ON balancetereceita_1.idcontareceitaorcamentaria = contareceitaorcamentaria_1.id ");
        sqlAcumulada.append("           WHERE ");
        sqlAcumulada.append("                   ( inforemessa_1.exercicio = " + remessa.getExercicio() + ") ");
        sqlAcumulada.append("                   AND  ( inforemessa_1.bimestre " + sinal + " " + remessa.getBimestre() + ") ");
        sqlAcumulada.append("                   AND  ( balancetereceita_1.idunidadegestora = ?1) ");
        sqlAcumulada.append("           GROUP BY   contareceitaorcamentaria_1.idcontareceitaorcamentaria ");
        sqlAcumulada.append("       ) AS tmp ON tmp.idcontareceitaorcamentaria = tmp1.idcontareceitaorcamentaria");
        // The inner join keeps an account only when it appears on both sides and the sums differ.
        // Example: accumulated 300 against bimonthly 100 + 150 = 250 is reported, while 250
        // against 250 is dropped.
        sqlAcumulada.append("       \t\t AND tmp1.valor <> tmp.valor ");
        // Further limits the result to account codes that occur in any remittance of the year up
        // to the requested bimester for this unit.
        sqlAcumulada.append("       \t\t AND  tmp1.idcontareceitaorcamentaria IN ");
        sqlAcumulada.append("      \t \t\t\t(  ");
        sqlAcumulada.append("           \t\t\tSELECT DISTINCT contareceitaorcamentaria.idcontareceitaorcamentaria ");
        sqlAcumulada.append("           \t\t\tFROM\tbalancetereceita INNER JOIN  ");
        sqlAcumulada.append("                          \t\tinforemessa ON balancetereceita.chave = inforemessa.chave INNER JOIN");
        sqlAcumulada.append("                           \tcontareceitaorcamentaria ON balancetereceita.idcontareceitaorcamentaria = contareceitaorcamentaria.id ");
        sqlAcumulada.append("           \t\t\tWHERE ");
        sqlAcumulada.append("           \t\t\t\t( inforemessa.exercicio = " + remessa.getExercicio() + ") ");
        sqlAcumulada.append("                   \t\tAND ( inforemessa.bimestre <= " + remessa.getBimestre() + ") ");
        sqlAcumulada.append("                   \t\tAND ( balancetereceita.idunidadegestora = ?1) ");
        sqlAcumulada.append("       \t\t\t) ");

        // In 2020 the accounts starting with the exception prefix are left out of the check
        if (remessa.getExercicio() == 2020) {
            // The WHERE is appended after the join conditions, so it filters the joined rows by a
            // LIKE pattern match on the account code.
            sqlAcumulada.append("WHERE ");
            sqlAcumulada.append("\ttmp1.idcontareceitaorcamentaria NOT LIKE '".concat(contaExcecao2020).concat("%' "));
        }

        // Each row holds [0] the accumulated sum, [1] the account code, [2] the summed bimonthly
        // value and [3] the account code again. Only the first three are read below.
        List<Object[]> resultado = em.createNativeQuery(sqlAcumulada.toString())
                .setParameter(1, remessa.getIdUnidadeGestora())
                .getResultList();
        StringBuffer erro = new StringBuffer();

        for (Object object[] : resultado) {
            // The rule header is written only before the first mismatched account, so an empty
            // result leaves the returned text empty.
            if (erro.toString().isEmpty()) {
                erro.append("Regra: BR5 - O somat\ufffdrio do valor realizado at\ufffd o bimestre( Valor da soma da receitaRealizada nas remessas anteriores ) deve ser igual ao valor realizado acumulado informado no arquivo 'BalanceteReceita'. Valores encontrados: ");
            }

            erro.append("\n\t **ContaReceitaOrcamentaria: " + object[1].toString() + "; ");
            // object[2] is the tmp total, the bimonthly values summed across the selected
            // bimesters.
            erro.append("\n\t ->'valorReceitaRealizadaBimestral' = " + Geral.mascararDinheiro.format(object[2]) + "; (soma)");
            // Per-account detail query using the same year, sinal and unit filters as tmp, so the
            // listed rows add up to the total printed just above. It returns one line per
            // BalanceteReceita row, not per bimester.
            String hqlDetalhe = " SELECT bimestre,BalanceteReceita_1.valorReceitaRealizadaBimestral AS valor "
                    + " FROM BalanceteReceita AS BalanceteReceita_1 "
                    + "\tINNER JOIN  InfoRemessa AS InfoRemessa_1 ON BalanceteReceita_1.chave = InfoRemessa_1.chave "
                    + "\tINNER JOIN  ContaReceitaOrcamentaria AS ContaReceitaOrcamentaria_1 ON "
                    + "  BalanceteReceita_1.idContaReceitaOrcamentaria = ContaReceitaOrcamentaria_1.Id "
                    + " WHERE "
                    + "     (InfoRemessa_1.exercicio =  " + remessa.getExercicio() + ") "
                    + "\tAND (InfoRemessa_1.bimestre " + sinal + " " + remessa.getBimestre() + ") and ContaReceitaOrcamentaria_1.idContaReceitaOrcamentaria = ?1 "
                    + "\tAND (BalanceteReceita_1.idUnidadeGestora = ?2)   ";

            // ?1 is the mismatched account code taken from the main query's row, and ?2 is the
            // unit id.
            List<Object[]> detalhes = em.createNativeQuery(hqlDetalhe)
                    .setParameter(1, object[1].toString())
                    .setParameter(2, remessa.getIdUnidadeGestora())
                    .getResultList();
            erro.append(" \n\t\t <>Detalhe da conta encontrado na remessa atual/anteriores:");

            for (Object[] detalhe : detalhes) {
                erro.append("\n\t\t *Bimestre:>" + detalhe[0].toString() + " ->" + Geral.mascararDinheiro.format(detalhe[1]));
            }
            // Closes the account's entry with the accumulated value from tmp1 and the bimester it
            // was reported in.
            erro.append(" \n\t ->'valorReceitaRealizadaAcumulada' = " + Geral.mascararDinheiro.format(object[0]) + ";(Referente ao bimestre:" + remessa.getBimestre() + ") \n");
        }
        // An empty string means no account broke the rule.
        return erro.toString();
    }

    /**
     * Returns a two-element array: [0] is the Receita total for this remittance, using the month
     * expression Receita.filtroMeses gives for the bimester, and [1] is the sum of accumulated
     * realized values of this remittance's BalanceteReceita rows with tipoNivelConta 'A'. The
     * caller compares the two.
     */
    public BigDecimal[] verificaValorBalanceteComReceita1(InfoRemessa remessa) {
        BigDecimal somatorio[] = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};

        String hqlBimestre = "select sum(" + Receita.filtroMeses(remessa.getBimestre()) + ")"
                + "\tfrom  Receita o"
                + "\twhere o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = " + remessa.getExercicio() + " and  o.infoRemessa.bimestre = " + remessa.getBimestre();
        Object resultado = em.createQuery(hqlBimestre)
                .setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
                .getSingleResult();

        // SUM over no matching rows yields null, in which case the element keeps its initial
        // BigDecimal.ZERO.
        if (resultado != null) {
            somatorio[0] = (BigDecimal) resultado;

        }

        // Only rows with tipoNivelConta 'A' count, and only for the exact requested bimester.
        String hqlAcumulada = "select sum(o.valorReceitaRealizadaAcumulada) "
                + "\tfrom  BalanceteReceita o"
                + "\twhere o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = " + remessa.getExercicio() + " and  o.tipoNivelConta = 'A' and o.infoRemessa.bimestre =" + remessa.getBimestre();
        resultado = em.createQuery(hqlAcumulada)
                .setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
                .getSingleResult();

        // As above, no rows leaves the value at zero instead of null.
        if (resultado != null) {
            somatorio[1] = (BigDecimal) resultado;

        }
        return somatorio;
    }

    /**
     * Per-account check in which every value is signed: it counts positive when
     * tipoOperacaoReceita is '101' and negative otherwise. The balancete accumulated sum for this
     * remittance is compared with the Receita monthly values over all remittances up to this
     * bimester. It returns one entry per differing account, or an empty string.
     */
    public String verificaValorBalanceteComReceita2019(InfoRemessa remessa) {
        BigDecimal somatorio[] = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
        DecimalFormat df = new DecimalFormat("#.##");

        String hqlBimestre = "SELECT   BalanceteReceita.contaContabil, SUM(( case when tipoOperacaoReceita = '101' then 1 else -1 end) * BalanceteReceita.valorReceitaRealizadaAcumulada)"
                + " FROM  BalanceteReceita INNER JOIN "
                + "  InfoRemessa ON BalanceteReceita.chave = InfoRemessa.chave"
                + " WHERE "
                + "  (InfoRemessa.exercicio = " + remessa.getExercicio() + ") "
                + "  AND (InfoRemessa.bimestre = " + remessa.getBimestre() + ") "
                + "  AND (BalanceteReceita.idUnidadeGestora = '" + remessa.getIdUnidadeGestora() + "') "
                + "  AND (BalanceteReceita.tipoNivelConta = 'A')"
                + " GROUP BY BalanceteReceita.contaContabil, BalanceteReceita.chave"
                + " HAVING "
                + " EXISTS "
                + "    (SELECT     contaContabil, SUM(realizadaJaneiro + realizadaFevereiro) "
                + "     FROM          Receita "
                + "     WHERE      (chave = BalanceteReceita.chave) "
                + "     GROUP BY contaContabil "
                + "     HAVING      (contaContabil = BalanceteReceita.contaContabil)"
                + " AND (SUM(BalanceteReceita.valorReceitaRealizadaAcumulada) "
                + "     <> SUM(realizadaJaneiro + realizadaFevereiro))) ";

        // Per account code, sums the signed accumulated value over this remittance's rows with
        // tipoNivelConta 'A'. Example: 500 under '101' and 80 under any other code give 420.
        String hql = "select o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria, sum(( case when o.tipoOperacaoReceita = '101' then 1 else -1 end) * o.valorReceitaRealizadaAcumulada) as valor "
                + "\t\t\t\tfrom BalanceteReceita o"
                + "\t\t\t    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = " + remessa.getExercicio() + " and  o.infoRemessa.bimestre = " + remessa.getBimestre()
                + "  and o.tipoNivelConta = 'A'"
                + "\t\t\tgroup by o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria";

        List<Object[]> resultado = em.createQuery(hql)
                .setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
                .getResultList();

        List<Receita> listaReceitaRealizada = new ArrayList<>();

        ReceitaController control = new ReceitaController();

        String sql;
        String erro = "";

        // Runs one native query per account code returned above.
        for (Object[] res : resultado) {
            // Revenue realized in the month of each remittance, signed by the operation type
            sql = "SELECT     "
                    + "\tSUM (( case when o.tipoOperacaoReceita = '101' then 1 else -1 end)\t* "
                    + "\t\tCASE "
                    + "\t\t    WHEN ir.bimestre = 1 THEN (o.realizadaJaneiro) "
                    + "\t\t    WHEN ir.bimestre = 2 THEN (o.realizadaFevereiro) "
                    + "\t\t    WHEN ir.bimestre = 3 THEN (o.realizadaMarco) "
                    + "\t\t    WHEN ir.bimestre = 4 THEN (o.realizadaAbril) "
                    + "\t\t    WHEN ir.bimestre = 5 THEN (o.realizadaMaio) "
                    + "\t\t    WHEN ir.bimestre = 6 THEN (o.realizadaJunho) "
                    + "\t\t    WHEN ir.bimestre = 7 THEN (o.realizadaJulho) "
                    + "\t\t    WHEN ir.bimestre = 8 THEN (o.realizadaAgosto) "
                    + "\t\t    WHEN ir.bimestre = 9 THEN (o.realizadaSetembro ) "
                    + "\t\t    WHEN ir.bimestre = 10 THEN (o.realizadaOutubro) "
                    + "\t\t    WHEN ir.bimestre = 11 THEN (o.realizadaNovembro) "
                    + "\t\t    WHEN ir.bimestre = 12 THEN (realizadaDezembro) "
                    + "\t\t    ELSE 0 "
                    + "\t\tEND) FROM Receita o, InfoRemessa ir, ContaReceitaOrcamentaria cro WHERE  "
                    + "\to.idContaReceitaOrcamentaria = cro.Id "
                    + " \tAND o.chave = ir.chave "
                    + " \tAND ir.idUnidadeGestora  = ?1 "
                    + "\tAND ir.exercicio = " + remessa.getExercicio()
                    + " \tAND ir.bimestre <= " + remessa.getBimestre()
                    + " \tAND cro.idContaReceitaOrcamentaria = ?2 ";

            // Each remittance contributes the month column matching its own bimester number. For
            // bimester 3, that is realizadaJaneiro from remittance 1, realizadaFevereiro from 2
            // and realizadaMarco from 3, each signed. A bimester outside 1 to 12 contributes 0. ?1
            // is the unit and ?2 the account code.
            Object valor = em.createNativeQuery(sql)
                    .setParameter(1, remessa.getIdUnidadeGestora())
                    .setParameter(2, res[0])
                    .getSingleResult();

            // A null sum means Receita has no rows for the account. The account is then skipped
            // and never reported.
            if (valor != null) {
                // A null balancete sum is treated as zero before comparing.
                BigDecimal valorBalancete = (BigDecimal) res[1] == null ? BigDecimal.ZERO : (BigDecimal) res[1];

                BigDecimal valorReceita = (BigDecimal) valor;

                // compareTo ignores scale, so 100.0 and 100.00 count as equal, which
                // BigDecimal.equals would not.
                if (valorBalancete.compareTo(valorReceita) != 0) {
                    erro += "\n*" + res[0] + " \n- Valor Balancete: " + valorBalancete + " \n- Valor Receita: " + valor + ";\n";
                }
            }
        }

        // Empty string when every compared account matched.
        return erro;
    }

    /**
     * Unsigned per-account check limited to the current remittance. It compares the sum of
     * accumulated realized values with tipoNivelConta 'A' against the Receita total from the
     * Receita.filtroMeses expression for the same remittance and account. It returns mismatch
     * entries, or an empty string.
     */
    public String verificaValorBalanceteComReceita(InfoRemessa remessa) {
        BigDecimal somatorio[] = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
        DecimalFormat df = new DecimalFormat("#.##");

        String hqlBimestre = "SELECT   BalanceteReceita.contaContabil, SUM(BalanceteReceita.valorReceitaRealizadaAcumulada)"
                + " FROM  BalanceteReceita INNER JOIN "
                + "  InfoRemessa ON BalanceteReceita.chave = InfoRemessa.chave"
                + " WHERE "
                + "  (InfoRemessa.exercicio = " + remessa.getExercicio() + ") "
                + "  AND (InfoRemessa.bimestre = " + remessa.getBimestre() + ") "
                + "  AND (BalanceteReceita.idUnidadeGestora = '" + remessa.getIdUnidadeGestora() + "') "
                + "  AND (BalanceteReceita.tipoNivelConta = 'A')"
                + " GROUP BY BalanceteReceita.contaContabil, BalanceteReceita.chave"
                + " HAVING "
                + " EXISTS "
                + "    (SELECT     contaContabil, SUM(realizadaJaneiro + realizadaFevereiro) "
                + "     FROM          Receita "
                + "     WHERE      (chave = BalanceteReceita.chave) "
                + "     GROUP BY contaContabil "
                + "     HAVING      (contaContabil = BalanceteReceita.contaContabil)"
                + " AND (SUM(BalanceteReceita.valorReceitaRealizadaAcumulada) "
                + "     <> SUM(realizadaJaneiro + realizadaFevereiro))) ";

        // Groups this remittance's rows with tipoNivelConta 'A' by account code and sums the
        // accumulated value without any sign.
        String hql = "select o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria, sum(o.valorReceitaRealizadaAcumulada) as valor "
                + "\t\t\t\tfrom BalanceteReceita o"
                + "\t\t\t    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = " + remessa.getExercicio() + " and  o.infoRemessa.bimestre = " + remessa.getBimestre()
                + "  and o.tipoNivelConta = 'A'"
                + "\t\t\tgroup by o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria";

        List<Object[]> resultado = em.createQuery(hql)
                .setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
                .getResultList();

        List<Receita> listaReceitaRealizada = new ArrayList<>();

        ReceitaController control = new ReceitaController();

        String erro = "";

        for (Object[] res : resultado) {
            // Totals Receita for the same unit, year, exact bimester and account code, with the
            // account passed as the named parameter idConta.
            String sql = "SELECT    SUM(" + Receita.filtroMeses(remessa.getBimestre()) + ")"
                    + "                   FROM          Receita o "
                    + "                   WHERE  o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = " + remessa.getExercicio() + " and  o.infoRemessa.bimestre = " + remessa.getBimestre()
                    + "  and o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = :idConta";

            Object valor = em.createQuery(sql)
                    .setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
                    .setParameter("idConta", res[0])
                    .getSingleResult();

            sql = "SELECT    o.realizadaJaneiro, o.realizadaFevereiro"
                    + "                   FROM          Receita o "
                    + "                   WHERE  o.infoRemessa.idUnidadeGestora = :idUnidadeGestora and  o.infoRemessa.exercicio = " + remessa.getExercicio() + " and  o.infoRemessa.bimestre = " + remessa.getBimestre()
                    + "  and o.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = :idConta";

            List<Object[]> receita = em.createQuery(sql)
                    .setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
                    .setParameter("idConta", res[0])
                    .getResultList();

            // Accounts with no Receita total, where SUM gives null, are skipped; a null balancete
            // sum counts as zero.
            if (valor != null) {
                BigDecimal valorBalancete = (BigDecimal) res[1] == null ? BigDecimal.ZERO : (BigDecimal) res[1];

                BigDecimal valorReceita = (BigDecimal) valor;

                // Scale-insensitive comparison, as in the signed variant.
                if (valorBalancete.compareTo(valorReceita) != 0) {
                    erro += "\n*" + res[0] + " \n- Valor Balancete: " + valorBalancete + " \n- Valor Receita: " + valor + ";\n";
                }
            }
        }

        // Empty string when nothing differed.
        return erro;
    }

    /**
     * Runs the given query text through the repository's find(String); only the query text shapes
     * the result.
     */
    public BalanceteReceita buscar(BalanceteReceita entity, String hql) throws ApplicationException {
        return this.repository.find(hql);
    }

    /**
     * Returns the entities matched by the given query text through the repository.
     */
    public List<BalanceteReceita> listar(String hql) throws ApplicationException {
        return this.repository.list(hql);
    }
}
