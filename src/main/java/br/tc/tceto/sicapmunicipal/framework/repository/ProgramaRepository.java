/*
 * Gives Programa entities a typed set of calls that all delegate to one generic Repository, which
 * is built once from the caller's EntityManager. Records can be fetched three ways: by numeric id,
 * by HQL built from the entity's own id, management unit and key, or by native SQL that returns
 * only the matched row's integer id.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ProgramaRepository {

    private final Repository<Programa> repository;

    public ProgramaRepository(EntityManager em) {
        this.repository = new Repository<>(em, Programa.class);
    }

    public Programa salvar(Programa t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public Programa buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public Programa buscar(Programa entity) throws ApplicationException {
        // The HQL matches idPrograma, idUnidadeGestora and chave together. Repository.find(String)
        // returns null both when no row matches and when the query fails. A null entity throws
        // here before any query runs.
        return repository.find(Geral.hqlObjetoRelacional("Programa", entity.getIdPrograma(), entity.getIdUnidadeGestora(), entity.getChave()));
    }

    public List<Programa> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(Programa t) throws ApplicationException {
        repository.remove(t);
    }

    public Programa buscarSql(Programa entity) throws ApplicationException {
        String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdPrograma(), entity.getIdUnidadeGestora(), entity.getChave());
        Object o[] = (Object[]) repository.findNative(sql);
        // Only the first column of the first row is read and parsed as an Integer, so a value of
        // "17" yields new Programa(17). A non-numeric value throws NumberFormatException, and a
        // null from findNative means either no match or a failed query.
        return o == null ? null : new Programa(Integer.valueOf(o[0].toString()));
    }
}
