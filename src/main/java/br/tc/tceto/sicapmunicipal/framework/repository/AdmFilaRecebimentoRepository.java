/*
 * Work queue of received submissions, driven by a status number. 0 means pending, 1 or a
 * caller-given lock number means in progress, 5 means superseded, and processa sets 2 or a final
 * status. buscar takes the oldest pending entry only when no other entry holds the in-progress
 * status; it then switches to the newest entry for the same unit, exercicio and bimestre,
 * supersedes the older ones and claims the chosen entry in one transaction. When nothing is
 * pending, an in-progress entry older than 60 minutes is reset to pending so the queue can move
 * on. processa records the outcome, and inserirRREO reads ids over plain JDBC.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.AdmFilaRecebimento;
import br.tc.tceto.sicapmunicipal.framework.util.Date;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class AdmFilaRecebimentoRepository {

    private final Repository<AdmFilaRecebimento> repository;
    private EntityManager em;

    public AdmFilaRecebimentoRepository(EntityManager em) {
        this.repository = new Repository<>(em, AdmFilaRecebimento.class);
        this.em = em;
    }

    public AdmFilaRecebimento salvar(AdmFilaRecebimento t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public AdmFilaRecebimento buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    /**
     * Acts as a single global lock: while any row in the window holds status 1, this returns null
     * without claiming anything.
     */
    public AdmFilaRecebimento buscar() throws ApplicationException {

        //Localiza unidade gestora que não está bloqueada, ainda não processada e que não existe outra unidade gestora inscrita por prioridade daquele exercicio e bimestre, sem remeter a próxima, que pode ser que não haja fila para o exercicio e bimestre seguinte.
        StringBuffer hql = new StringBuffer();
        hql.append("SELECT ");
        hql.append("  e ");
        hql.append("FROM ");
        hql.append("  AdmFilaRecebimento e ");
        hql.append("WHERE ");
        hql.append("  e.status = 0 ");
        hql.append("  AND NOT EXISTS ");
        hql.append("  \t\t\t(SELECT f FROM AdmFilaRecebimento f ");
        hql.append("  \t\t\t WHERE f.status = 1 ");
        // The blocking subquery uses only the 2021/4-onward window, while eligible rows below must
        // also have exercicio 2025 or later. A status-1 row from exercicio 2023 therefore still
        // blocks selection, but the stale-reset check never sees it.
        hql.append("  \t\t\t AND ((f.exercicio = 2021 AND f.bimestre >= 4) OR (f.exercicio >= 2022) ) ) ");
        hql.append("  AND ((e.exercicio = 2021 AND e.bimestre >= 4) OR (e.exercicio >= 2022)) ");
        hql.append("  AND e.exercicio >= 2025 ");
        // Oldest dataEnvio first, so submissions are served in arrival order.
        hql.append("  ORDER BY e.dataEnvio ASC  ");

        AdmFilaRecebimento objeto = repository.find(hql.toString());

        if (objeto == null) {// se o objeto encontrado é nulo verifica se existe arremessador travado
            // Looks only for an in-progress row from exercicio 2025 onward.
            String hqlAtivo = "Select e from AdmFilaRecebimento e where e.status = 1 AND ((e.exercicio = 2021 AND e.bimestre >= 4) OR (e.exercicio >= 2022))  and e.exercicio >=2025 ";
            AdmFilaRecebimento objetoAtivo = repository.find(hqlAtivo);
            if (objetoAtivo != null) {
                // Stale test example: dataProcessamento 10:00 gives a limit of 11:00, so a call at
                // 11:05 resets the row, and a call at 10:59 leaves it alone.
                Date dataFila = new Date(objetoAtivo.getDataProcessamento().getTime());
                Date agora = new Date();
                dataFila.addMinutes(60);

                if (agora.isBiggerThan(dataFila)) { // se o agora passou da data de processamento, assumir que a fila travou e reiniciar ela

                    // Any open transaction is rolled back first, because begin on an active
                    // resource-local transaction throws IllegalStateException.
                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }
                     Geral.salvarLogFila("logFila", " Fila reiniciada: fila - " 
                    + objetoAtivo.getId() + "; hora - " + agora.toStringDateAndHour() + ".");
                    
                    em.getTransaction().begin();
                    // Back to pending; this call still returns null, so the entry is picked up by
                    // a later call.
                    objetoAtivo.setStatus(0);
                    em.getTransaction().commit();
                }
            }
        } else {
            // Replaces the chosen row with the newest one (highest id) for the same unit,
            // exercicio and bimestre. Example: pending ids 10 and 14 for one unit; 10 is oldest by
            // dataEnvio, but 14 is processed and 10 is marked 5.
            String hqli = "Select e from AdmFilaRecebimento e where e.unidadeGestora.id = '" + objeto.getUnidadeGestora().getId() + "' "
                    + "and e.exercicio = " + objeto.getExercicio() + " and e.bimestre = " + objeto.getBimestre()+ " "
                            + "order by e.id desc  ";
            AdmFilaRecebimento objetoTemp = repository.find(hqli);
            if (objetoTemp != null) {
                objeto = null;
                objeto = objetoTemp;
            }
            //se encontrou um objeto existe fila anterior. marcar todas os registros anteriores para não serem processadas,
            //desta mesma unidade gestora, desde que o exercicio e bimestre sejam os mesmos.
            em.getTransaction().begin();
            // Rows with status below 2 are pending or in progress; only those with a lower id than
            // the chosen row are superseded.
            List<AdmFilaRecebimento> lista = repository.list("Select e from AdmFilaRecebimento e where e.unidadeGestora.id = '" + objeto.getUnidadeGestora().getId() + "' and e.exercicio = " + objeto.getExercicio() + " and e.bimestre = " + objeto.getBimestre() + " and e.status < 2 and e.id < " + objeto.getId() + " order by e.id");
            if (lista != null && lista.size() > 0) {
                for (AdmFilaRecebimento admFilaRecebimento : lista) {
                    admFilaRecebimento.setStatus(5);
                }
            }
            //then process
            objeto.setDataProcessamento(new java.sql.Date(new java.util.Date().getTime()));
            // Status 1 makes the NOT EXISTS subquery block every other pick until processa moves
            // the row on.
            objeto.setStatus(1);
            em.getTransaction().commit();
        }

        return objeto;
    }

    /**
     * Same flow as buscar(), but numeroLock replaces 1 as the in-progress status. Rows holding a
     * different lock number neither block this call nor are reset by it, so callers with distinct
     * numbers do not block each other.
     */
    public AdmFilaRecebimento buscar(int numeroLock) throws ApplicationException {

        //Localiza unidade gestora que não está bloqueada, ainda não processada e que não existe outra unidade gestora inscrita por prioridade daquele exercicio e bimestre, sem remeter a próxima, que pode ser que não haja fila para o exercicio e bimestre seguinte.
        StringBuffer hql = new StringBuffer();
        hql.append("SELECT ");
        hql.append("  e ");
        hql.append("FROM ");
        hql.append("  AdmFilaRecebimento e ");
        hql.append("WHERE ");
        hql.append("  e.status = 0 ");
        hql.append("  AND NOT EXISTS ");
        hql.append("  \t\t\t(SELECT f FROM AdmFilaRecebimento f ");
        hql.append("  \t\t\t WHERE f.status = " + numeroLock);
        hql.append("  \t\t\t AND ((f.exercicio = 2021 AND f.bimestre >= 4) OR (f.exercicio >= 2022) ) ) ");
        hql.append("  AND ((e.exercicio = 2021 AND e.bimestre >= 4) OR (e.exercicio >= 2022)) ");
        hql.append("  AND e.exercicio >= 2025 ");
        hql.append("  ORDER BY e.dataEnvio ASC  ");

        AdmFilaRecebimento objeto = repository.find(hql.toString());

        if (objeto == null) {// se o objeto encontrado é nulo verifica se existe arremessador travado
            String hqlAtivo = "Select e from AdmFilaRecebimento e where e.status = " + numeroLock + " AND ((e.exercicio = 2021 AND e.bimestre >= 4) OR (e.exercicio >= 2022)) and e.exercicio >=2025 ";
            AdmFilaRecebimento objetoAtivo = repository.find(hqlAtivo);
            if (objetoAtivo != null) {
                Date dataFila = new Date(objetoAtivo.getDataProcessamento().getTime());
                Date agora = new Date();
                dataFila.addMinutes(60);

                if (agora.isBiggerThan(dataFila)) { // se o agora passou da data de processamento, assumir que a fila travou e reiniciar ela

                    if (em.getTransaction().isActive()) {
                        em.getTransaction().rollback();
                    }

                    Geral.salvarLogFila("logFila", " Fila reiniciada: fila - " 
                    + objetoAtivo.getId() + "; hora - " + agora.toStringDateAndHour() + ". LockNum:" + numeroLock);
                    
                    em.getTransaction().begin();
                    objetoAtivo.setStatus(0);
                    em.getTransaction().commit();
                }
            }

        } else {
            String hqli = "Select e from AdmFilaRecebimento e where e.unidadeGestora.id = '" + objeto.getUnidadeGestora().getId() + "' "
                    + "and e.exercicio = " + objeto.getExercicio() + " and e.bimestre = " + objeto.getBimestre()+ " "
                            + "order by e.id desc  ";
            AdmFilaRecebimento objetoTemp = repository.find(hqli);
            if (objetoTemp != null) {
                objeto = null;
                objeto = objetoTemp;
            }
            //se encontrou um objeto existe fila anterior. marcar todas os registros anteriores para não serem processadas,
            //desta mesma unidade gestora, desde que o exercicio e bimestre sejam os mesmos.
            em.getTransaction().begin();
            List<AdmFilaRecebimento> lista = repository.list("Select e from AdmFilaRecebimento e where e.unidadeGestora.id = '" + objeto.getUnidadeGestora().getId() + "' and e.exercicio = " + objeto.getExercicio() + " and e.bimestre = " + objeto.getBimestre() + " and e.status < 2 and e.id < " + objeto.getId() + " order by e.id");
            if (lista != null && lista.size() > 0) {
                for (AdmFilaRecebimento admFilaRecebimento : lista) {
                    admFilaRecebimento.setStatus(5);
                }
            }
            //then process
            objeto.setDataProcessamento(new java.sql.Date(new java.util.Date().getTime()));
            // Claims the row with this caller's lock number instead of 1.
            objeto.setStatus(numeroLock);
            em.getTransaction().commit();
        }

        return objeto;
    }
    
    /**
     * Static and independent of the EntityManager: opens its own connection through DBConnection.
     * It returns idfilarecebimento for remittances with bimestre above 0, from units whose name
     * matches the patterns or whose EhUnidadeFilhaPrincipal is 1, and whose chave is not in
     * publicacao. Try-with-resources closes the result set, statement and connection even when an
     * SQLException propagates. No rows gives an empty list.
     */
    public static List<Integer> inserirRREO() throws ApplicationException, SQLException {
        List<Integer> lista = new ArrayList<Integer>();
        String sql = "select idfilarecebimento from inforemessa where idUnidadeGestora in (select codunidadegestora from cadun..vwunidadegestora   where nome like '%prefeitura%' or EhUnidadeFilhaPrincipal = 1 or nome like '%camara muni%' ) and chave not in (select chave from publicacao )and bimestre > 0";
        try (Connection conexao =  DBConnection.getConnection();
             Statement statement = conexao.createStatement();
             ResultSet rs = statement.executeQuery(sql)) {
            while (rs.next()) {
                lista.add(rs.getInt("idfilarecebimento"));
            }
        }

        return lista;
    }

    public AdmFilaRecebimento buscarUltimaFila(AdmFilaRecebimento entity) throws ApplicationException {
        // Newest by dataEnvio, not by id, for the entity's unit, exercicio and bimestre.
        return repository.find("select o from AdmFilaRecebimento o where o.unidadeGestora.id = '" + entity.getUnidadeGestora().getId() + "' and  o.exercicio = " + entity.getExercicio() + " and o.bimestre = " + entity.getBimestre() + " order by o.dataEnvio desc");
    }

    /**
     * Reloads by id so the change is made on the instance managed by em, then commits status 2
     * with the current time. Null input returns null and changes nothing. The returned object is
     * the reloaded instance, not the argument.
     */
    public AdmFilaRecebimento processa(AdmFilaRecebimento objeto) throws ApplicationException {
        java.sql.Date dataSQL = new java.sql.Date(new java.util.Date().getTime());
        if (objeto != null) {
            objeto = repository.find(objeto.getId());
            em.getTransaction().begin();
            objeto.setStatus(2);
            objeto.setDataProcessamento(dataSQL);
            em.getTransaction().commit();
        }
        return objeto;
    }

    public AdmFilaRecebimento processa(AdmFilaRecebimento objeto, int status) throws ApplicationException {
        java.sql.Date dataSQL = new java.sql.Date(new java.util.Date().getTime());
        if (objeto != null) {
            objeto = repository.find(objeto.getId());
            em.getTransaction().begin();
            objeto.setStatus(status);
            // Clears any earlier error text with an empty string, not null.
            objeto.setErroStatus("");
            objeto.setDataProcessamento(dataSQL);
            em.getTransaction().commit();
        }
        return objeto;
    }

    public AdmFilaRecebimento processa(AdmFilaRecebimento objeto, int status, String erroStatus) throws ApplicationException {
        java.sql.Date dataSQL = new java.sql.Date(new java.util.Date().getTime());
        if (objeto != null) {
            objeto = repository.find(objeto.getId());
            em.getTransaction().begin();
            objeto.setStatus(status);
            // Stores the caller's error text together with the final status.
            objeto.setErroStatus(erroStatus);
            objeto.setDataProcessamento(dataSQL);
            em.getTransaction().commit();
        }
        return objeto;
    }

    public List<AdmFilaRecebimento> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(AdmFilaRecebimento t) throws ApplicationException {
        repository.remove(t);
    }

}
