/*
 * Typed access to RubricaDespesa through the generic Repository and the caller's EntityManager.
 * Lookups are by numeric id, by composite HQL on id, unit and key, by HQL on the id alone, by
 * caller-supplied HQL, or by native SQL that yields only the integer id. Every single-result
 * lookup ends in Repository.find(String) or findNative, so "no match" and "query failed" both come
 * back as null.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class RubricaDespesaRepository {

    private final Repository<RubricaDespesa> repository;

    public RubricaDespesaRepository(EntityManager em) {
        this.repository = new Repository<>(em, RubricaDespesa.class);
    }

    public RubricaDespesa salvar(RubricaDespesa t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public RubricaDespesa buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public RubricaDespesa buscar(RubricaDespesa entity) throws ApplicationException {
        // Matches idRubricaDespesa, idUnidadeGestora and chave together, and returns null when
        // nothing matches.
        return repository.find(Geral.hqlObjetoRelacional("RubricaDespesa", entity.getIdRubricaDespesa(), entity.getIdUnidadeGestora(), entity.getChave()));
    }

    public RubricaDespesa buscar(String idRubricaDespesa) throws ApplicationException {
        // Filters on the id only, so when several units share an id, whichever row the database
        // returns first is the one used.
        String hql = Geral.hqlObjeto("RubricaDespesa", idRubricaDespesa);
        RubricaDespesa rd = repository.find(hql);
        return rd;
    }

    public RubricaDespesa buscar(ContaOrcamentaria entity, String hql) throws ApplicationException {
        // The ContaOrcamentaria argument is not read; the given HQL alone decides the result,
        // which must be a RubricaDespesa.
        return repository.find(hql);
    }

    public List<RubricaDespesa> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(RubricaDespesa t) throws ApplicationException {
        repository.remove(t);
    }

    public RubricaDespesa buscarSql(RubricaDespesa entity) throws ApplicationException {
        String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdRubricaDespesa(), entity.getIdUnidadeGestora(), entity.getChave());
        Object o[] = (Object[]) repository.findNative(sql);
        // The first column is parsed as the integer id; for example "25" gives new
        // RubricaDespesa(25), and a non-numeric value throws NumberFormatException.
        return o == null ? null : new RubricaDespesa(Integer.valueOf(o[0].toString()));
    }
}
