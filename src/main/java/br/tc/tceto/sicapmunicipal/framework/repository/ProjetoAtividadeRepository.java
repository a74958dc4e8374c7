/*
 * Wraps the generic Repository for ProjetoAtividade, sharing the EntityManager passed to the
 * constructor. Saves, removals and listings pass straight through. The two entity-based lookups
 * identify a record by idProjetoAtividade, idUnidadeGestora and chave: one through HQL that
 * returns the full entity, the other through native SQL that returns only its integer id.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.ProjetoAtividade;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ProjetoAtividadeRepository {

    private final Repository<ProjetoAtividade> repository;

    public ProjetoAtividadeRepository(EntityManager em) {
        this.repository = new Repository<>(em, ProjetoAtividade.class);
    }

    public ProjetoAtividade salvar(ProjetoAtividade t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public ProjetoAtividade buscar(Integer id) throws ApplicationException {
        // Uses getReference, so the database may not be read until a field is accessed. A missing
        // id then surfaces as an EntityNotFoundException at that access rather than here.
        return repository.find(id);
    }

    public ProjetoAtividade buscar(ProjetoAtividade entity) throws ApplicationException {
        // A null result covers both "no match" and "query error", because Repository.find(String)
        // swallows every exception.
        return repository.find(Geral.hqlObjetoRelacional("ProjetoAtividade", entity.getIdProjetoAtividade(), entity.getIdUnidadeGestora(), entity.getChave()));
    }

    public List<ProjetoAtividade> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(ProjetoAtividade t) throws ApplicationException {
        repository.remove(t);
    }

    public ProjetoAtividade buscarSql(ProjetoAtividade entity) throws ApplicationException {
        String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdProjetoAtividade(), entity.getIdUnidadeGestora(), entity.getChave());
        Object o[] = (Object[]) repository.findNative(sql);
        // The first selected column must hold the numeric id; for example "8" gives new
        // ProjetoAtividade(8), while a non-numeric value throws NumberFormatException.
        return o == null ? null : new ProjetoAtividade(Integer.valueOf(o[0].toString()));
    }
}
