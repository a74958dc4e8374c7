/*
 * Data access for AlteracaoLei over a generic Repository: save, find by id, list and remove, plus
 * a lookup by unidade gestora and chave. That query text comes from Geral.hqlObjetoRelacional.
 * Unlike the other repositories, it keeps no EntityManager of its own, so it opens no transactions
 * itself.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoLei;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class AlteracaoLeiRepository {

    private final Repository<AlteracaoLei> repository;

    public AlteracaoLeiRepository(EntityManager em) {
        this.repository = new Repository<>(em, AlteracaoLei.class);
    }

    public AlteracaoLei salvar(AlteracaoLei t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public AlteracaoLei buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public AlteracaoLei buscar(AlteracaoLei entity) throws ApplicationException {
        // Only idUnidadeGestora and chave of the given entity reach the query; every other field
        // is ignored.
        return repository.find(Geral.hqlObjetoRelacional("AlteracaoLei", entity.getIdUnidadeGestora(), entity.getChave()));
    }

    public List<AlteracaoLei> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(AlteracaoLei t) throws ApplicationException {
        repository.remove(t);
    }

}
