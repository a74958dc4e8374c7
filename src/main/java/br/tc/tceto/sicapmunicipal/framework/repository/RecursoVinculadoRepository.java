/*
 * Typed access to RecursoVinculado over the generic Repository and the caller's EntityManager. The
 * entity-based lookups find a record by idRecursoVinculado, idUnidadeGestora and chave. The HQL
 * variant first checks that the id is present, while the native SQL variant returns only the
 * integer id of the match.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class RecursoVinculadoRepository {

    private final Repository<RecursoVinculado> repository;

    public RecursoVinculadoRepository(EntityManager em) {
        this.repository = new Repository<>(em, RecursoVinculado.class);
    }

    public RecursoVinculado salvar(RecursoVinculado t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public RecursoVinculado buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public RecursoVinculado buscar(RecursoVinculado entity) throws ApplicationException {
        // The id is a String here, and a null entity, a null id or an id that is blank after
        // trimming (such as "  ") returns null without querying. Only a non-blank id reaches HQL.
        if (entity != null && entity.getIdRecursoVinculado() != null && !entity.getIdRecursoVinculado().trim().isEmpty()) {
            return repository.find(Geral.hqlObjetoRelacional("RecursoVinculado", entity.getIdRecursoVinculado(), entity.getIdUnidadeGestora(), entity.getChave()));
        }
        return null;
    }

    public List<RecursoVinculado> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(RecursoVinculado t) throws ApplicationException {
        repository.remove(t);
    }

    public RecursoVinculado buscarSql(RecursoVinculado entity) throws ApplicationException {
        // This path has no guard, so a null entity throws NullPointerException.
        String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdRecursoVinculado(), entity.getIdUnidadeGestora(), entity.getChave());
        Object o[] = (Object[]) repository.findNative(sql);
        // The first column is parsed as an Integer id; "3" gives new RecursoVinculado(3).
        return o == null ? null : new RecursoVinculado(Integer.valueOf(o[0].toString()));
    }
}
