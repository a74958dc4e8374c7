/*
 * Saves, finds by id and removes DividaConsolidada entities through a generic Repository bound to
 * that class, and runs caller-supplied query strings for single-result and list lookups.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.DividaConsolidada;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class DividaConsolidadaRepository {

    private final Repository<DividaConsolidada> repository;

    public DividaConsolidadaRepository(EntityManager em) {
        repository = new Repository<>(em, DividaConsolidada.class);
    }

    /**
     * Only salvar declares ValidationException in addition to ApplicationException; the other
     * operations declare ApplicationException alone.
     */
    public DividaConsolidada salvar(DividaConsolidada t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public DividaConsolidada buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public void remover(DividaConsolidada t) throws ApplicationException {
        repository.remove(t);
    }

    public DividaConsolidada buscar(final DividaConsolidada e, final String hql) throws ApplicationException {
        return repository.find(hql);
    }

    /**
     * The query text reaches repository.list unchanged, so its syntax and any values written into
     * it are the caller's responsibility.
     */
    public List<DividaConsolidada> listar(String hql) throws ApplicationException {
        return repository.list(hql);
    }
}
