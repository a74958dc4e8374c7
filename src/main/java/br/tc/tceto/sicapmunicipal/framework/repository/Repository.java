/*
 * Generic persistence helper bound to one EntityManager and one entity class, used by the typed
 * repositories. Reads go through JPA: lazy references, HQL and native queries, with single-result
 * lookups turning failures into null. Saving validates through a class found by naming convention,
 * then merges inside a per-call transaction or the caller's, depending on SicapFactory modes.
 * Deletes scoped by unit, period or key run either as JPA bulk statements or, in descarga modes,
 * over a lazily opened JDBC connection that is cached per instance. Chart-of-accounts checks read
 * static caches on BalanceteVerificacao that are shared by all instances.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.Validation;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Table;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

public class Repository<T> {

    private final EntityManager em;
    private final Class<T> c;

    @SuppressWarnings("unchecked")
    public Repository(EntityManager em, Class<?> classe) {
        this.em = em;
        // The cast is unchecked: the class passed in must match T, or a mismatch only appears
        // later where results are used as T.
        this.c = (Class<T>) classe;
    }

    public T find(Integer id) throws ApplicationException {
        // getReference may return an uninitialised proxy. A nonexistent id throws
        // EntityNotFoundException only when the proxy's state is first read.
        return em.getReference(c, id);
    }

    public List<T> list() throws ApplicationException {
        // Builds a select-all from the fully qualified class name. There is no WHERE clause or
        // ORDER BY, so the whole table is loaded.
        String hql = "select e from " + c.getName() + " e";
        List<T> list = (List<T>) em.createQuery(hql).getResultList();
        return list;
    }

    /**
     * Behaves exactly like find(String): the first row of the HQL, or null on no row or any error.
     */
    public T buscar(String hql) throws ApplicationException {
        T t = null;
        try {
            t = (T) em.createQuery(hql).setMaxResults(1).getSingleResult();
        } catch (Exception ex) {
            // sem resultado ou consulta inválida: retorna null
        }
        return t;
    }

    public T find(String hql) throws ApplicationException {
        T t = null;
        try {
            // setMaxResults(1) keeps getSingleResult from rejecting several matches, so the first
            // row returned wins.
            t = (T) em.createQuery(hql).setMaxResults(1).getSingleResult();
        } catch (Exception ex) {
            // sem resultado ou consulta inválida: retorna null
        }
        return t;
    }

    /**
     * Returns a scalar for a single-column SELECT and an Object[] for several columns. Errors are
     * printed and give null, the same as no row.
     */
    public Object findNative(String sql) throws ApplicationException {
        Object o = null;
        try {
            o = em.createNativeQuery(sql).setMaxResults(1).getSingleResult();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return o;
    }

    public List<T> list(String hql) throws ApplicationException {
        List<T> list = (List<T>) em.createQuery(hql).getResultList();
        return list;
    }

    public List<T> listNative(String sql) throws ApplicationException {
        // The raw result list is returned as is: each element is a scalar or an Object[] row,
        // depending on the SQL's columns.
        List<T> list = em.createNativeQuery(sql).getResultList();
        return list;
    }

    public boolean existe(String hql) throws ApplicationException {
        // Nothing is caught: zero or several rows make getSingleResult throw. False comes back
        // only when the single row holds null.
        Object t = em.createQuery(hql).getSingleResult();
        return t != null;
    }

    public boolean existeContaContabil(String arquivo, String contaContabil, String idUnidadeGestora, int exercicio, int bimestre) throws ApplicationException {
        // The static list is filled once, from the first unit, exercício and bimestre requested.
        // Later calls for other values reuse it until something else empties it.
        if (BalanceteVerificacao.contasContabeis.isEmpty()) {
            BalanceteVerificacao.contasContabeis = BalanceteVerificacaoRepository.buscarContas2(idUnidadeGestora, exercicio, bimestre);
        }
        // The account is trimmed before lookup, so " 1.1.1 " matches a cached "1.1.1".
        return (BalanceteVerificacao.contasContabeis.contains(contaContabil.trim()));
    }

    public boolean existeContaContabilEscrituracao(String arquivo, String contaContabil, String escrituraracao, String idUnidadeGestora, int exercicio, int bimestre) throws ApplicationException {
        // This cache is shared and static as well, and is loaded only when empty.
        if (BalanceteVerificacao.contasContabeisEscrituracao.isEmpty()) {
            Collection<Object[]> lista = BalanceteVerificacaoRepository.buscarContasEscrituracao(idUnidadeGestora, exercicio, bimestre);
            for (Object[] obj : lista) {
                // Each key is column 0 followed directly by column 1, with no separator; for
                // example, "1.1.1" and "F" are stored as "1.1.1F".
                BalanceteVerificacao.contasContabeisEscrituracao.add(obj[0].toString() + obj[1].toString());
            }
        }

        // The lookup key is built the same way but without trimming, so stray spaces prevent a
        // match.
        return (BalanceteVerificacao.contasContabeisEscrituracao.contains(contaContabil + escrituraracao));
    }

    public T save(T t) throws ValidationException, ApplicationException {
        // Validation runs only outside descarga mode and only while RemessaContabil.validarDados
        // is true. A failure throws before any transaction starts.
        if ((!SicapFactory.isModoDescarga()) && RemessaContabil.validarDados) {
            getValidator(t).validate(t);
        }
        // In PORREGISTRO mode each save commits on its own; in any other mode the caller must
        // already hold an active transaction and commit it.
        if (SicapFactory.getModoTransaction().equals(SicapFactory.ModoTransaction.PORREGISTRO)) {
            em.getTransaction().begin();
        }
        // merge returns the managed instance, and it is that instance, not the argument, that is
        // returned and should be used afterwards.
        t = em.merge(t);
        if (SicapFactory.getModoTransaction().equals(SicapFactory.ModoTransaction.PORREGISTRO)) {
            em.getTransaction().commit();
        }
        return t;
    }

    public void save(String sql) {
        // Runs the SQL only in descarga mode and silently does nothing otherwise. No transaction
        // is opened here, so an update needs one already active.
        if (SicapFactory.isModoDescarga()) {
            em.createNativeQuery(sql).executeUpdate();
        }
    }

    public void remove(T t) throws ApplicationException {
        // em.remove accepts only a managed entity; a detached instance makes JPA throw
        // IllegalArgumentException.
        em.remove(t);
    }

    public void dropSchema() {
        // Outside descarga mode, deletes every row of the entity in one bulk statement inside its
        // own transaction.
        if (!SicapFactory.isModoDescarga()) {
            String simpleName = c.getName();
            if (c.getClass().getAnnotation(Table.class) != null) {
                simpleName = c.getClass().getAnnotation(Table.class).name();
            }
            em.getTransaction().begin();
            em.createQuery("DELETE FROM " + simpleName + " e ").executeUpdate();
            em.getTransaction().commit();
        }
    }

    public void dropSchema(String idUnidadeGestora, int exercicio, int bimestre) {
        try {
            // An already active transaction is rolled back first, which discards any pending work
            // in it before the delete starts.
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
            } else {
                em.getTransaction().rollback();
                em.getTransaction().begin();
            }
            String simpleName = c.getSimpleName();
            if (c.getClass().getAnnotation(Table.class) != null) {
                simpleName = c.getClass().getAnnotation(Table.class).name();
            }
            // Every entity except InfoRemessa and names containing "publicacao" is filtered
            // through its infoRemessa association. For Receita the clause reads
            // "infoRemessa.idUnidadeGestora = :idUnidadeGestora and infoRemessa.exercicio = …",
            // while InfoRemessa itself uses its own fields.
            String tabela = (!c.getSimpleName().toLowerCase().equalsIgnoreCase("inforemessa") && (!c.getSimpleName().toLowerCase().contains("publicacao"))) ? "infoRemessa." : "";
            // Only idUnidadeGestora is bound as a parameter; exercício and bimestre are ints
            // concatenated straight into the text.
            String sql = "DELETE FROM " + simpleName + " where " + tabela + "idUnidadeGestora = :idUnidadeGestora and " + tabela + "exercicio = " + exercicio + " and " + tabela + "bimestre = " + bimestre;
            em.createQuery(sql).setParameter("idUnidadeGestora", idUnidadeGestora).executeUpdate();
            em.getTransaction().commit();
        } catch (Exception e) {
            // On failure the delete is rolled back and the error is only printed, so callers are
            // not told it failed.
            em.getTransaction().rollback();
            e.printStackTrace();
        }
    }

    public void dropSchema(String idUnidadeGestora, int exercicio, int bimestre, boolean status) {
        try {
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
            } else {
                em.getTransaction().rollback();
                em.getTransaction().begin();
            }
            String simpleName = c.getSimpleName();
            if (c.getClass().getAnnotation(Table.class) != null) {
                simpleName = c.getClass().getAnnotation(Table.class).name();
            }
            // Uses the same infoRemessa prefix rule as the three-argument overload.
            String tabela = (!c.getSimpleName().toLowerCase().equalsIgnoreCase("inforemessa") && (!c.getSimpleName().toLowerCase().contains("publicacao"))) ? "infoRemessa." : "";
            // status is not prefixed, so it is always read on the entity itself: true filters
            // status = 1 and false filters status = 0.
            String sql = "DELETE FROM " + simpleName + " where " + tabela + "idUnidadeGestora = :idUnidadeGestora and " + tabela + "exercicio = " + exercicio + " and " + tabela + "bimestre = " + bimestre + " and status =" + (status ? 1 : 0);
            em.createQuery(sql).setParameter("idUnidadeGestora", idUnidadeGestora).executeUpdate();
            em.getTransaction().commit();
        } catch (Exception e) {
            em.getTransaction().rollback();
            e.printStackTrace();
        }
    }
/**
 * Opened lazily on first use and then reused for the life of this Repository instance.
 */
private Connection jdbcConnection = null;

    private void connectJDBC() {
        if (jdbcConnection == null) {
            try {
                // The driver class, URL, user and password each come from a
                // jakarta.persistence.jdbc.* system property when set, otherwise from defaults.
                // The default URL depends on whether the mode is DESCARGAPROD.
                Class.forName(System.getProperty("jakarta.persistence.jdbc.driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver"));
            } catch (ClassNotFoundException e) {
                Geral.salvarLogFila("logFila", "erro metodo connectJDBC: " + e.getMessage());
            }
            String connectionUrl = System.getProperty("jakarta.persistence.jdbc.url", SicapFactory.modo() == SicapFactory.ModoAplicacao.DESCARGAPROD ? "jdbc:sqlserver://bdsql.example:1433;databaseName=Sicap_Contabil_NOVO"
                    : "jdbc:sqlserver://devsql.example:1433;databaseName=Sicap_Contabil_NOVO");
            Properties dbProps = new Properties();
            dbProps.put("databaseName", "Sicap_Contabil_NOVO");
            dbProps.put("user", System.getProperty("jakarta.persistence.jdbc.user", "user"));
            dbProps.put("password", System.getProperty("jakarta.persistence.jdbc.password", "<DB_PASSWORD>"));
            dbProps.put("selectMethod", "cursor");
            dbProps.put("lastUpdateCount", "true");

            try {
                // If the driver or connection fails, the error goes to the "logFila" log and
                // jdbcConnection stays null, so the next call tries to connect again.
                jdbcConnection = DriverManager.getConnection(connectionUrl, dbProps);
            } catch (SQLException e) {
                Geral.salvarLogFila("logFila", "erro metodo connectJDBC: " + e.getMessage());
            }
        }
    }

    public void execQuery(String sql) throws SQLException {
        connectJDBC();
        PreparedStatement ps = jdbcConnection.prepareStatement(sql);
        // The result set is closed right away; the statement is run only for its side effects.
        // SQLException propagates to the caller.
        ResultSet rs = ps.executeQuery();
        rs.close();
        ps.close();
    }

    private int execDelete(String sql, String chave) {
        int qtd = 0;
        connectJDBC();
        PreparedStatement ps = null;
        try {
            ps = jdbcConnection.prepareStatement(sql);
        } catch (SQLException e) {
            Geral.salvarLogFila("logFila", "erro metodo execDelete on prepareStatement: " + e.getMessage());
        }
        try {
            // chave binds the single "?" in the SQL. The count of deleted rows is returned, or 0
            // when the update fails and the error is logged.
            ps.setString(1, chave);
            qtd = ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            Geral.salvarLogFila("logFila", "erro metodo execDelete on executeUpdate: " + e.getMessage());
        }
        return qtd;
    }

    public int dropSchema(String chave) {
        String simpleName = c.getSimpleName();
        // AlteracaoOrcamentaria rows are stored under DecretoAlteracaoOrcamentaria, so the table
        // name is swapped before deleting.
        if (simpleName.equals("AlteracaoOrcamentaria")) {
            simpleName = "DecretoAlteracaoOrcamentaria";
        }
        int qtd = 0;
        // In either descarga mode the delete goes over the plain JDBC connection, which commits on
        // its own under JDBC's default auto-commit. Other modes use a native query inside a JPA
        // transaction.
        if ((SicapFactory.modo() == SicapFactory.ModoAplicacao.DESCARGAPROD) || (SicapFactory.modo() == SicapFactory.ModoAplicacao.DESCARGADEV)) {
            qtd = execDelete("delete from " + simpleName + " where chave = ? ", chave);
        } else {
            try {
                // This begin requires that no transaction is already active. On any failure the
                // active transaction is rolled back and the method returns 0.
                em.getTransaction().begin();
                String sql = "DELETE FROM " + simpleName + " where chave = ? ";
                qtd = em.createNativeQuery(sql).setParameter(1, chave).executeUpdate();
                em.getTransaction().commit();
            } catch (Exception e) {
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                e.printStackTrace();
            }
        }
        return qtd;
    }

    public Validation getValidator(T t) throws ValidationException {
        String packageName = Validation.class.getPackage().getName();
        Class c = getClass();
        try {
            // The validator is found by convention: Receita maps to ReceitaValidation in the
            // Validation package, and a new instance is created on every call.
            c = Class.forName(packageName + "." + t.getClass().getSimpleName() + "Validation");
            Object o = c.newInstance();
            return (Validation) o;
        } catch (ClassNotFoundException ex) {
            // When the lookup fails, c still holds this Repository's class, so the message source
            // is "Repository". In the two later branches, c already names the validation class.
            throw new ValidationException(new Mensagem(c.getSimpleName(), Mensagem.ERRO, "N\ufffdo foi encontrada classe de valida\ufffd\ufffdo para " + t.getClass().getSimpleName()));
        } catch (InstantiationException ex) {
            throw new ValidationException(new Mensagem(c.getSimpleName(), Mensagem.ERRO, "Erro ao validar (InstantiationException)."));
        } catch (IllegalAccessException ex) {
            throw new ValidationException(new Mensagem(c.getSimpleName(), Mensagem.ERRO, "Erro ao validar (IllegalAccessException)."));
        }
    }
}
