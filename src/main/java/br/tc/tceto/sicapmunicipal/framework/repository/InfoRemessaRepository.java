/*
 * Manages InfoRemessa records through two channels: the EntityManager, for save, find, list and
 * lookups by unidade gestora, exercicio and bimestre, and static JDBC methods on a DBConnection
 * connection that count or delete signature rows tied to a remessa chave. processa reloads a
 * remessa by chave inside its own transaction and attaches a new AdmFilaRecebimento built from its
 * unidade, bimestre and exercicio. The JDBC methods do not go through em, so their deletes are
 * separate from any transaction processa opens.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.AdmFilaRecebimento;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class InfoRemessaRepository {

    private final Repository<InfoRemessa> repository;
    /**
     * Used directly for the criteria queries and for the transaction in processa.
     */
    private EntityManager em;

    public InfoRemessaRepository(EntityManager em) {
        repository = new Repository<>(em, InfoRemessa.class);
        this.em = em;
    }

    public InfoRemessa salvar(InfoRemessa t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public InfoRemessa buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    /**
     * With several matches the first in result order is returned, since the query has no order by.
     */
    public InfoRemessa buscar(InfoRemessa entity) throws ApplicationException {
        return primeiro(em.createQuery("select o from InfoRemessa o where o.idUnidadeGestora = :idUnidadeGestora"
                + " and o.exercicio = :exercicio and o.bimestre = :bimestre", InfoRemessa.class)
                .setParameter("idUnidadeGestora", entity.getIdUnidadeGestora())
                .setParameter("exercicio", entity.getExercicio())
                .setParameter("bimestre", entity.getBimestre())
                .getResultList());
    }

    /**
     * The status filter is written into the query as the literal 1 when ativa is true and 0
     * otherwise, so remessas with any other status are never returned.
     */
    public InfoRemessa buscar(InfoRemessa entity, boolean ativa) throws ApplicationException {
        return primeiro(em.createQuery("select o from InfoRemessa o where o.idUnidadeGestora = :idUnidadeGestora"
                + " and o.exercicio = :exercicio and o.bimestre = :bimestre and o.status = " + (ativa ? 1 : 0), InfoRemessa.class)
                .setParameter("idUnidadeGestora", entity.getIdUnidadeGestora())
                .setParameter("exercicio", entity.getExercicio())
                .setParameter("bimestre", entity.getBimestre())
                .getResultList());
    }

    /**
     * Lets the finders return null when nothing matches instead of throwing, as getSingleResult
     * would.
     */
    private static InfoRemessa primeiro(List<InfoRemessa> lista) {
        return lista == null || lista.isEmpty() ? null : lista.get(0);
    }

    public List<InfoRemessa> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(InfoRemessa t) throws ApplicationException {
        repository.remove(t);
    }

    public void processa(InfoRemessa remessa) throws ApplicationException {

        if (remessa != null) {
            // Begins on the shared em, so em must have no active transaction; JPA rejects a second
            // begin.
            em.getTransaction().begin();
            try {
                // Only the caller's chave is used; the managed copy is reloaded so that setting
                // the queue entry is tracked and flushed by the commit.
                remessa = primeiro(em.createQuery("select o from InfoRemessa o where o.chave = :chave", InfoRemessa.class)
                        .setParameter("chave", remessa.getChave())
                        .getResultList());
                remessa.setAdmFilaRecebimento(new AdmFilaRecebimento(remessa.getIdUnidadeGestora(),
                        remessa.getBimestre(),
                        remessa.getExercicio()));
                em.getTransaction().commit();
            } finally {
                // Also reached after a successful commit, when the transaction is no longer
                // active; it rolls back only when an exception left it open.
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
            }
        }
    }

    public static Integer zerarAssinaturas(String chave) throws SQLException {
        Connection conexao = DBConnection.getConnection();
        // Two deletes run as one batch with chave bound to both placeholders. The Arquivo delete
        // comes first because its subquery finds the files through admassinatura rows that the
        // second delete removes.
        String sql = ""
                + " delete from AutenticacaoAssinatura..Arquivo "
                + " where oid in (select arquivo from AutenticacaoAssinatura..assinatura  "
                + "\twhere oid in (  select admass.idassinatura from sicap_contabil_novo..admassinatura admass where admass.chave = ? )) "
                + "delete from sicap_contabil_novo..admassinatura where chave = ? ";
        PreparedStatement statement = conexao.prepareStatement(sql);
        statement.setString(1, chave);
        statement.setString(2, chave);

        // qtd is the update count reported by executeUpdate, and it is both logged and returned.
        int qtd = statement.executeUpdate();
        if (statement != null && !statement.isClosed()) {
            statement.close();
        }
        if (conexao != null && !conexao.isClosed()) {
            conexao.close();
        }
        Geral.salvarLogFila("logFila", " Registros relacionados a assinatura Apagados:" + qtd);
        return qtd;
    }

    /**
     * Same deletes as the one-argument form; numeroLock only reaches the log call as an extra text
     * argument.
     */
    public static Integer zerarAssinaturas(String chave, int numeroLock) throws SQLException {
        Connection conexao = DBConnection.getConnection();
        String sql = ""
                + " delete from AutenticacaoAssinatura..Arquivo "
                + " where oid in (select arquivo from AutenticacaoAssinatura..assinatura  "
                + "\twhere oid in (  select admass.idassinatura from sicap_contabil_novo..admassinatura admass where admass.chave = ? )) "
                + "delete from sicap_contabil_novo..admassinatura where chave = ? ";
        PreparedStatement statement = conexao.prepareStatement(sql);
        statement.setString(1, chave);
        statement.setString(2, chave);

        int qtd = statement.executeUpdate();
        if (statement != null && !statement.isClosed()) {
            statement.close();
        }
        if (conexao != null && !conexao.isClosed()) {
            conexao.close();
        }
        Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Registros relacionados a assinatura Apagados:" + qtd);
        return qtd;
    }

    public static int getAssinaturas(String chaveRemessa) throws SQLException {

        Connection conexao = DBConnection.getConnection();

        // COUNT returns one row even when nothing matches, so an unknown chave gives 0.
        String sql = "SELECT  COUNT(idassinatura) AS cont "
                + " FROM sicap_contabil_novo..admassinatura assinatura"
                + " where  assinatura.chave =  ?";
        PreparedStatement statement = conexao.prepareStatement(sql);
        statement.setString(1, chaveRemessa);

        ResultSet rs = statement.executeQuery();
        int assinaturas = 0;
        if (rs != null) {

            if (rs.next()) {
                assinaturas = rs.getInt("cont");
            }
            if (!rs.isClosed()) {
                rs.close();
            }
        }

        if (statement != null && !statement.isClosed()) {
            statement.close();
        }
        if (conexao != null && !conexao.isClosed()) {
            conexao.close();
        }

        return assinaturas;
    }

    public int deleteAdmAssinatura(String chave, int cargo) throws SQLException {
        Connection conexao = DBConnection.getConnection();
        // Deletes only with a non-empty chave and a positive cargo; any other input, e.g. cargo 0,
        // reaches the SQLException below.
        if (chave != null && !chave.isEmpty() && cargo > 0) {
            String sql = ""
                    + "DELETE FROM Sicap_Contabil_NOVO..AdmAssinatura where chave = ? and idcargo = ?";
            PreparedStatement statement = conexao.prepareStatement(sql);
            statement.setString(1, chave);
            statement.setInt(2, cargo);
            
            // Prints the statement text with its '?' placeholders, not the bound values.
            System.out.println(sql);
            
            int qtd = statement.executeUpdate();
            if (statement != null && !statement.isClosed()) {
                statement.close();
            }
            if (conexao != null && !conexao.isClosed()) {
                conexao.close();
            }
            return qtd;
        }

        throw new SQLException("Chave ou cargo invalidos !");
    }

    /**
     * The cnpj value is compared with idUnidadeGestora, returning every remessa of that unidade
     * gestora across all exercicios and bimestres.
     */
    public List<InfoRemessa> list(String cnpj) throws ApplicationException {
        String hql = "select e from InfoRemessa e where e.idUnidadeGestora = :cnpj";
        return em.createQuery(hql).setParameter("cnpj", cnpj).getResultList();
    }
}
