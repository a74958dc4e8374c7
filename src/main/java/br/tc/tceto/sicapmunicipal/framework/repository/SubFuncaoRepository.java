/*
 * Forwards SubFuncao persistence calls to a generic Repository built from the caller's
 * EntityManager. Besides save, removal, listing and lookup by numeric id, a record can be found by
 * its idSubFuncao, idUnidadeGestora and chave, either as a full entity through HQL or as a bare id
 * through native SQL.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class SubFuncaoRepository {

    private final Repository<SubFuncao> repository;

    public SubFuncaoRepository(EntityManager em) {
        this.repository = new Repository<>(em, SubFuncao.class);
    }

    public SubFuncao salvar(SubFuncao t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public SubFuncao buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public SubFuncao buscar(SubFuncao entity) throws ApplicationException {
        // Returns null for no match or for any query error. A null entity throws before any query
        // runs.
        return repository.find(Geral.hqlObjetoRelacional("SubFuncao", entity.getIdSubFuncao(), entity.getIdUnidadeGestora(), entity.getChave()));
    }

    public List<SubFuncao> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(SubFuncao t) throws ApplicationException {
        repository.remove(t);
    }

    public SubFuncao buscarSql(SubFuncao entity) throws ApplicationException {
        String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdSubFuncao(), entity.getIdUnidadeGestora(), entity.getChave());
        Object o[] = (Object[]) repository.findNative(sql);
        // Only the first column is read and parsed as an Integer, so "4" gives new SubFuncao(4). A
        // null from findNative covers both no row and a failed query.
        return o == null ? null : new SubFuncao(Integer.valueOf(o[0].toString()));
    }
}
