/*
 * Persists Empenho records and runs checks over them for a remessa: HQL projections for raw rows,
 * for repeated numeroEmpenho/sinal pairs and for per-empenho sums, plus native SQL that compares
 * each empenho's signed total against another table's totals and returns a readable report. A
 * generic Repository handles save, find and remove, while the EntityManager kept beside it runs
 * the custom queries. The three compare methods share one shape: a subquery summing Empenho per
 * numeroEmpenho, a second summing the other table, an inner join keeping only empenhos whose
 * Empenho total is smaller, and a loop turning the matches into text.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Empenho;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import org.eclipse.persistence.config.QueryHints;

import java.util.List;

public class EmpenhoRepository {

    private final Repository<Empenho> repository;
    /**
     * Kept alongside repository because the custom queries below are created directly on it.
     */
    private EntityManager em;

    public EmpenhoRepository(EntityManager em) {
        repository = new Repository<>(em, Empenho.class);
        this.em = em;
    }

    public Empenho salvar(Empenho t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public Empenho buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    /**
     * Returns one Object[] per Empenho matching both unidade gestora and chave, with columns in
     * select order: idUnidadeGestora, chave, numeroEmpenho, data, valor, sinal.
     */
    public List<Object[]> buscarRegistros(final String idUnidadeGestora, String chave) throws ApplicationException {
        String hql = "select  e.idUnidadeGestora,  e.chave,  e.numeroEmpenho,  e.data,  e.valor,  e.sinal "
                + "from Empenho e  "
                + "where e.idUnidadeGestora = :idUnidadeGestora and e.chave = :chave";
        return em.createQuery(hql)
                .setParameter("idUnidadeGestora", idUnidadeGestora)
                .setParameter("chave", chave)
                .getResultList();
    }

    public List<Object[]> getQuantidadeNumeroEmpenho(final Empenho entity) throws ApplicationException {
        // For bimestre 1 to 6 the filter is cumulative, so bimestre 3 takes remessas 1, 2 and 3;
        // from 7 upward only remessas of that exact bimestre count.
        String sinal = entity.getBimestre() < 7 ? "<=" : "=";

        // Each row is numeroEmpenho, sinal and the number of Empenho rows sharing that pair within
        // the selected remessas; pairs seen only once are dropped by the having clause.
        String hql
                = "select o.numeroEmpenho, o.sinal, count(o.numeroEmpenho)as valor "
                + "\t\t\t\tfrom  Empenho o"
                + "\t\t\t    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora "
                + "and  o.infoRemessa.exercicio = :exercicio "
                + "and  o.infoRemessa.bimestre " + sinal + " :bimestre "
                + " "
                + "\t\t\tgroup by o.numeroEmpenho, o.sinal"
                + "\t\t\thaving count(o.numeroEmpenho) > 1";
        return em.createQuery(hql)
                .setParameter("idUnidadeGestora", entity.getIdUnidadeGestora())
                .setParameter("exercicio", entity.getExercicio())
                .setParameter("bimestre", entity.getBimestre())
                .getResultList();
    }

    public List<Object[]> getSomatorioEmpenho(final Empenho entity) throws ApplicationException {

        // Filters on unidade gestora alone, across every exercicio and bimestre; each row holds a
        // sinal and the valor sum of one numeroEmpenho under that sign, without numeroEmpenho
        // among the columns. The tabs inside the literals are the only whitespace between clauses,
        // e.g. between 'valor' and 'from'.
        String hql
                = "select o.sinal, sum(o.valor) as valor"
                + "\t\t\t\tfrom  Empenho o"
                + "\t\t\t    where o.idUnidadeGestora = :idUnidadeGestora"
                + "\t\t\tgroup by o.numeroEmpenho, o.sinal";
        return em.createQuery(hql)
                .setParameter("idUnidadeGestora", entity.getIdUnidadeGestora())
                .getResultList();
    }

    public String comparaTotalEmpenho(String arquivo, final InfoRemessa remessa) throws ApplicationException {

        // Fixed here, unlike comparaTotalEmpenhoRestos: the arquivo side is always read
        // cumulatively up to the remessa's bimestre.
        String sinal = "<=";
        // arquivo is spliced into the SQL as a table name instead of being bound, so it is checked
        // against an identifier pattern before the text is built; null or a name like 'Liquidacao
        // x' throws IllegalArgumentException.
        exigirNomeTabela(arquivo);

        // Signed sums treat sinal '-' as negative, so rows of 100 '+' and 30 '-' give 70. Both
        // sides keep only empenho numbers starting with the exercicio, and a row comes back when
        // the Empenho sum is below the arquivo sum, e.g. 70 against 80; equal sums, or an empenho
        // missing from either side, yield nothing.
        String sql = "SELECT     sql1.numeroEmpenho, sql1.soma, sql2.numeroEmpenho AS Expr1, sql2.soma AS Expr2 "
                + "FROM         "
                + "(SELECT     Empenho.numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma "
                + "FROM          Empenho INNER JOIN "
                + "InfoRemessa ON Empenho.chave = InfoRemessa.chave "
                + "WHERE      (InfoRemessa.idUnidadeGestora = :idUnidadeGestora) AND (InfoRemessa.exercicio = :exercicio) AND (InfoRemessa.bimestre <= :bimestre) "
                + " AND (Empenho.numeroEmpenho LIKE :prefixoEmpenho) "
                + "GROUP BY Empenho.numeroEmpenho) AS sql1 INNER JOIN "
                + "(SELECT     " + arquivo + ".numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma "
                + "FROM          " + arquivo + " INNER JOIN "
                + "InfoRemessa AS InfoRemessa_1 ON " + arquivo + ".chave = InfoRemessa_1.chave "
                + "WHERE      (" + arquivo + ".idUnidadeGestora = :idUnidadeGestora) AND (InfoRemessa_1.exercicio = :exercicio) AND (InfoRemessa_1.bimestre " + sinal + " :bimestre)  "
                + "AND (" + arquivo + ".numeroEmpenho LIKE :prefixoEmpenho) "
                + "GROUP BY " + arquivo + ".numeroEmpenho) AS sql2 ON sql1.numeroEmpenho = sql2.numeroEmpenho AND sql1.soma < sql2.soma";

        // The EclipseLink hint lets this native query use named ':' parameters; each of them
        // appears in both subqueries and one binding serves both. prefixoEmpenho is the exercicio
        // followed by the LIKE wildcard.
        List<Object[]> resultado = em.createNativeQuery(sql)
                .setHint(QueryHints.PARAMETER_DELIMITER, ":")
                .setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
                .setParameter("exercicio", remessa.getExercicio())
                .setParameter("bimestre", remessa.getBimestre())
                .setParameter("prefixoEmpenho", remessa.getExercicio() + "%")
                .getResultList();
        // An empty return string means no empenho had a smaller Empenho total.
        String erro = "";

        for (Object[] object : resultado) {
            if (erro.isEmpty()) {
                erro = "Valores encontrados: \n";
            }
            // Columns 0, 1 and 3 are the empenho number, the Empenho sum and the arquivo sum;
            // column 2 repeats the number and is not printed.
            erro = erro + " \n*numeroEmpenho: " + object[0].toString() + " \n ->'valor arquivo Empenho': " + (object[1]) + " \n ->'valor " + arquivo + ":' " + (object[3]) + ";\n";
        }

        return erro;
    }

    public String comparaTotalEmpenhoRestos(String arquivo, InfoRemessa remessa) throws ApplicationException {
        // From bimestre 7 on the arquivo side uses '=', comparing the cumulative Empenho total
        // with that single bimestre of arquivo; below 7 both sides use '<='.
        String sinal = remessa.getBimestre() < 7 ? "<=" : "=";
        exigirNomeTabela(arquivo);
        // Same comparison as comparaTotalEmpenho but with NOT LIKE, so only empenho numbers that
        // do not start with the exercicio are summed.
        String sql = "SELECT     sql1.numeroEmpenho, sql1.soma, sql2.numeroEmpenho AS Expr1, sql2.soma AS Expr2 "
                + "FROM         "
                + "(SELECT     Empenho.numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma "
                + "FROM          Empenho INNER JOIN "
                + "InfoRemessa ON Empenho.chave = InfoRemessa.chave "
                + "WHERE      (InfoRemessa.idUnidadeGestora = :idUnidadeGestora) AND (InfoRemessa.exercicio = :exercicio) AND (InfoRemessa.bimestre <= :bimestre) "
                + " AND (Empenho.numeroEmpenho not LIKE :prefixoEmpenho) "
                + "GROUP BY Empenho.numeroEmpenho) AS sql1 INNER JOIN "
                + "(SELECT     " + arquivo + ".numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma "
                + "FROM          " + arquivo + " INNER JOIN "
                + "InfoRemessa AS InfoRemessa_1 ON " + arquivo + ".chave = InfoRemessa_1.chave "
                + "WHERE      (" + arquivo + ".idUnidadeGestora = :idUnidadeGestora) AND (InfoRemessa_1.exercicio = :exercicio) AND (InfoRemessa_1.bimestre " + sinal + " :bimestre)  "
                + "AND (" + arquivo + ".numeroEmpenho not LIKE :prefixoEmpenho) "
                + "GROUP BY " + arquivo + ".numeroEmpenho) AS sql2 ON sql1.numeroEmpenho = sql2.numeroEmpenho AND sql1.soma < sql2.soma";

        List<Object[]> resultado = em.createNativeQuery(sql)
                .setHint(QueryHints.PARAMETER_DELIMITER, ":")
                .setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
                .setParameter("exercicio", remessa.getExercicio())
                .setParameter("bimestre", remessa.getBimestre())
                .setParameter("prefixoEmpenho", remessa.getExercicio() + "%")
                .getResultList();
        String erro = "";

        for (Object[] object : resultado) {
            if (erro.isEmpty()) {
                erro = "Valores encontrados:(restos) \n";
            }
            erro = erro + " \n*numeroEmpenho: " + object[0].toString() + " \n ->'valor arquivo Empenho': " + (object[1]) + " \n ->'valor " + arquivo + ":' " + (object[3]) + ";\n";
        }

        return erro;
    }

    public String comparaTotalEmpenhoRestosLiquidacao(InfoRemessa remessa) throws ApplicationException {

        // Compares against the fixed Liquidacao table with no prefix filter, so every empenho
        // number is covered; both sides are cumulative up to the remessa's bimestre, and no
        // table-name check is needed.
        String sql = "SELECT     sql1.numeroEmpenho, sql1.soma, sql2.numeroEmpenho AS Expr1, sql2.soma AS Expr2 "
                + "FROM         "
                + "(SELECT     Empenho.numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma "
                + "FROM          Empenho INNER JOIN "
                + "InfoRemessa ON Empenho.chave = InfoRemessa.chave "
                + "WHERE      (InfoRemessa.idUnidadeGestora = :idUnidadeGestora) AND (InfoRemessa.exercicio = :exercicio) AND (InfoRemessa.bimestre <= :bimestre) "
                + "GROUP BY Empenho.numeroEmpenho) AS sql1 INNER JOIN "
                + "(SELECT     Liquidacao.numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma "
                + "FROM          Liquidacao INNER JOIN "
                + "InfoRemessa AS InfoRemessa_1 ON Liquidacao.chave = InfoRemessa_1.chave "
                + "WHERE      (Liquidacao.idUnidadeGestora = :idUnidadeGestora) AND (InfoRemessa_1.exercicio = :exercicio) AND (InfoRemessa_1.bimestre <= :bimestre) "
                + "GROUP BY Liquidacao.numeroEmpenho) AS sql2 ON sql1.numeroEmpenho = sql2.numeroEmpenho AND sql1.soma < sql2.soma";

        List<Object[]> resultado = em.createNativeQuery(sql)
                .setHint(QueryHints.PARAMETER_DELIMITER, ":")
                .setParameter("idUnidadeGestora", remessa.getIdUnidadeGestora())
                .setParameter("exercicio", remessa.getExercicio())
                .setParameter("bimestre", remessa.getBimestre())
                .getResultList();
        String erro = "";

        for (Object[] object : resultado) {
            if (erro.isEmpty()) {
                erro = "Valores encontrados:(restos) \n";
            }

            erro = erro + " \n*numeroEmpenho: " + object[0].toString() + " \n ->'valor arquivo Empenho': " + (object[1]) + " \n ->'valor Liquidacao:' " + (object[3]) + ";\n";
        }

        return erro;
    }

    public void remover(Empenho t) throws ApplicationException {
        repository.remove(t);
    }

    /**
     * Accepts only a letter or underscore followed by letters, digits or underscores, e.g.
     * 'Liquidacao' or 'Pagamento_2'; anything else throws.
     */
    private static void exigirNomeTabela(String arquivo) {
        if (arquivo == null || !arquivo.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("Nome de tabela invalido: " + arquivo);
        }
    }
}
