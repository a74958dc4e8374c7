/*
 * Stores and looks up Funcao entities through a generic Repository, with two lookups keyed on the
 * entity's idFuncao, unidade gestora and chave: one runs a query text from
 * Geral.hqlObjetoRelacional, the other native SQL from Geral.sqlObjetoRelacional.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class FuncaoRepository {

    private final Repository<Funcao> repository;

    public FuncaoRepository(EntityManager em) {
        repository = new Repository<>(em, Funcao.class);
    }

    public Funcao salvar(Funcao t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public Funcao buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public Funcao buscar(Funcao entity) throws ApplicationException {
        return repository.find(Geral.hqlObjetoRelacional("Funcao", entity.getIdFuncao(), entity.getIdUnidadeGestora(), entity.getChave()));
    }

    public List<Funcao> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(Funcao t) throws ApplicationException {
        repository.remove(t);
    }

    public Funcao buscarSql(Funcao entity) throws ApplicationException {
        // The table name passed on is the runtime class's simple name, so the same call made on a
        // subclass instance would pass that subclass's name.
        String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdFuncao(), entity.getIdUnidadeGestora(), entity.getChave());

        // A null result means no row matched and yields null; otherwise the returned Funcao is
        // built solely from the first column, parsed as an Integer id, and the other columns are
        // ignored.
        Object[] o = (Object[]) repository.findNative(sql);
        return o == null ? null : new Funcao(Integer.valueOf(o[0].toString()));
    }
}
