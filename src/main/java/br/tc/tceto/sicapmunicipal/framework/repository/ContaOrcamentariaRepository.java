/*
 * Wraps a generic Repository for ContaOrcamentaria and offers lookup by numeric key, by the
 * account's idContaOrcamentaria code, or by caller HQL, plus save, removal and a full listing. The
 * code lookups build HQL with Geral.hqlObjeto from the entity name and code before calling
 * repository.find.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ContaOrcamentariaRepository {
 
    private final Repository<ContaOrcamentaria> repository;
 
    public ContaOrcamentariaRepository(EntityManager em) {
        repository = new Repository<ContaOrcamentaria>(em, ContaOrcamentaria.class);
    }
    
    public ContaOrcamentaria salvar(ContaOrcamentaria t) throws ValidationException, ApplicationException {
    	return repository.save(t);
    }
    
    /**
     * Boxes the primitive int so the Integer-keyed repository.find overload is called.
     */
    public ContaOrcamentaria buscar(int id) throws ApplicationException {
    	return repository.find(Integer.valueOf(id));
    }
    
    public ContaOrcamentaria buscar(String idContaOrcamentaria) throws ApplicationException {
    	String hql = Geral.hqlObjeto("ContaOrcamentaria", idContaOrcamentaria);
    	return repository.find(hql);
    }
    
    /**
     * Only getIdContaOrcamentaria is read from the entity; the rest of the object plays no part in
     * the query.
     */
    public ContaOrcamentaria buscar(ContaOrcamentaria entity) throws ApplicationException {
    	String hql = Geral.hqlObjeto("ContaOrcamentaria", entity.getIdContaOrcamentaria());
    	return repository.find(hql);
    }
    
    /**
     * The entity argument is ignored and the HQL alone selects the row.
     */
    public ContaOrcamentaria buscar(ContaOrcamentaria entity, String hql) throws ApplicationException {
  	  return repository.find(hql);
    }
 
    public List<ContaOrcamentaria> lista() throws ApplicationException {
    	return repository.list();
    }
    
    public void remover(ContaOrcamentaria t) throws ApplicationException {
    	repository.remove(t);
    }
}
