/*
 * Data access for AdmAutenticacao, delegating basic CRUD to a generic Repository bound to the same
 * EntityManager. Lookups are built as JPQL strings: by key, and by the most recent entry for a
 * unit, exercicio and bimestre, ordered by data descending. anularUltimaChave runs its own
 * transaction on that EntityManager. Because the entity it changes was loaded through the same
 * manager, setting a field before commit is enough to persist it.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.AdmAutenticacao;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class AdmAutenticacaoRepository {

    private final Repository<AdmAutenticacao> repository;
    private EntityManager em;

    public AdmAutenticacaoRepository(EntityManager em) {
        this.repository = new Repository<>(em, AdmAutenticacao.class);
        this.em = em;
    }

    // Dobra as aspas simples para uso seguro dentro de um literal JPQL
    private static String escapar(String valor) {
        // Example: d'agua becomes d''agua. A null input stays null, and string concatenation then
        // puts the text null into the query.
        return valor == null ? null : valor.replace("'", "''");
    }

    public AdmAutenticacao salvar(AdmAutenticacao t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public AdmAutenticacao buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public AdmAutenticacao buscar(String chave) throws ApplicationException {
        // Only chave is escaped here; it is the only free text that reaches this query.
        String hql = "select o from AdmAutenticacao o where o.chave = '" + escapar(chave) + "'";
        return repository.buscar(hql);
    }

    
    public AdmAutenticacao buscarUltimaChaveValida(AdmAutenticacao entity) throws ApplicationException {
        // Ordering by data descending puts the newest authentication first for the entity's unit,
        // exercicio and bimestre.
        String hql = "select o from AdmAutenticacao o where o.unidadeGestora.id = '" + entity.getUnidadeGestora().getId() + "' and  o.exercicio = " + entity.getExercicio() + " and o.bimestre = " + entity.getBimestre() + " order by o.data desc";
        return repository.find(hql);
    }
    
    /**
     * Same query from raw values; only idUnidadeGestora is a string, so only it is escaped.
     */
    public AdmAutenticacao buscarUltimaChaveValida(int exercicio, int bimestre,  String idUnidadeGestora) throws ApplicationException {
        String hql = "select o from AdmAutenticacao o where o.unidadeGestora.id = '" + escapar(idUnidadeGestora) + "' and  o.exercicio = " + exercicio + " and o.bimestre = " + bimestre + " order by o.data desc";
        return repository.find(hql);
    }
    
    /**
     * Loads the newest entry and sets its status to false inside a transaction. With no entry,
     * nothing happens. begin throws IllegalStateException if a transaction is already active on
     * em.
     */
    public void anularUltimaChave(AdmAutenticacao entity) throws ApplicationException {
        AdmAutenticacao objeto = repository.find("select o from AdmAutenticacao o where o.unidadeGestora.id = '" + entity.getUnidadeGestora().getId() + "' and  o.exercicio = " + entity.getExercicio() + " and o.bimestre = " + entity.getBimestre() + " order by o.data desc ");
        if (objeto != null) {
            em.getTransaction().begin();
            objeto.setStatus(false);
            em.getTransaction().commit();
        }
    }
    
    public List<AdmAutenticacao> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(AdmAutenticacao t) throws ApplicationException {
        repository.remove(t);
    }

}
