/*
 * Offers save, find-by-id and remove for LeiOrcamentaria entities, each forwarded to a generic
 * Repository created in the constructor from the given EntityManager and bound to
 * LeiOrcamentaria.class.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.LeiOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

public class LeiOrcamentariaRepository {

    private final Repository<LeiOrcamentaria> repository;

    public LeiOrcamentariaRepository(EntityManager em) {
        repository = new Repository<>(em, LeiOrcamentaria.class);
    }

    /**
     * Only salvar declares ValidationException besides ApplicationException; find and remove
     * declare ApplicationException alone.
     */
    public LeiOrcamentaria salvar(LeiOrcamentaria t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public LeiOrcamentaria buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public void remover(LeiOrcamentaria t) throws ApplicationException {
        repository.remove(t);
    }
}
