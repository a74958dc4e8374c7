/*
 * Typed access to Receita through the generic Repository. Besides save, id lookup and removal,
 * callers can supply their own HQL for a single result or for a list; the query text is used
 * exactly as given.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Receita;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ReceitaRepository {

    private final Repository<Receita> repository;

    public ReceitaRepository(EntityManager em) {
        this.repository = new Repository<>(em, Receita.class);
    }

    public Receita salvar(Receita t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public Receita buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public void remover(Receita t) throws ApplicationException {
        repository.remove(t);
    }

    public Receita buscar(Receita entity, String hql) throws ApplicationException {
        // The entity argument is ignored; only the HQL decides the result. The first row is
        // returned, or null on no match or on any query error.
        return repository.find(hql);
    }

    public List<Receita> listar(String hql) throws ApplicationException {
        // Query errors propagate here, unlike the single-result lookup.
        return repository.list(hql);
    }
}
