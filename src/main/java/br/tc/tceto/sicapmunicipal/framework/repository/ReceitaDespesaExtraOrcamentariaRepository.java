/*
 * Gives ReceitaDespesaExtraOrcamentaria a typed front over the generic Repository built from the
 * caller's EntityManager, forwarding save, id lookup, listing and removal unchanged. Saving goes
 * through Repository.save, so validation and transaction handling follow the global SicapFactory
 * modes.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.ReceitaDespesaExtraOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ReceitaDespesaExtraOrcamentariaRepository {

    private final Repository<ReceitaDespesaExtraOrcamentaria> repository;

    public ReceitaDespesaExtraOrcamentariaRepository(EntityManager em) {
        this.repository = new Repository<>(em, ReceitaDespesaExtraOrcamentaria.class);
    }

    public ReceitaDespesaExtraOrcamentaria salvar(ReceitaDespesaExtraOrcamentaria t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public ReceitaDespesaExtraOrcamentaria buscar(Integer id) throws ApplicationException {
        // Returns a getReference proxy, so a missing row is reported on first field access, not by
        // this call.
        return repository.find(id);
    }

    public List<ReceitaDespesaExtraOrcamentaria> lista() throws ApplicationException {
        // Every row of the entity is read into memory at once.
        return repository.list();
    }

    public void remover(ReceitaDespesaExtraOrcamentaria t) throws ApplicationException {
        repository.remove(t);
    }
}
