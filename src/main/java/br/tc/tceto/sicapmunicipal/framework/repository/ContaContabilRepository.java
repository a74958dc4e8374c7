/*
 * Wraps a generic Repository for ContaContabil and adds lookups by the account's own
 * idContaContabil code next to the numeric key. The code-based lookups build their HQL with
 * Geral.hqlObjeto from the entity name and the code, then pass it to repository.find.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ContaContabilRepository {
 
    private final Repository<ContaContabil> repository;
 
    public ContaContabilRepository(EntityManager em) {
        repository = new Repository<ContaContabil>(em, ContaContabil.class);
    }
    
    public ContaContabil salvar(ContaContabil t) throws ValidationException, ApplicationException {
    	return repository.save(t);
    }
    
    /**
     * Boxes the primitive int so the Integer-keyed repository.find overload is called.
     */
    public ContaContabil buscar(int id) throws ApplicationException {
    	return repository.find(Integer.valueOf(id));
    }
    
    public ContaContabil buscar(String idContaContabil) throws ApplicationException {
    	String hql = Geral.hqlObjeto("ContaContabil", idContaContabil);
    	return repository.find(hql);
    }
    
    /**
     * Only getIdContaContabil is read from the entity, so its other fields play no part in the
     * match.
     */
    public ContaContabil buscar(ContaContabil entity) throws ApplicationException {
    	String hql = Geral.hqlObjeto("ContaContabil", entity.getIdContaContabil());
    	return repository.find(hql);
    }
    
    /**
     * The entity argument is ignored; only the supplied HQL decides which row comes back.
     */
    public ContaContabil buscar(ContaContabil entity, String hql) throws ApplicationException {
  	  return repository.find(hql);
    }
 
    public List<ContaContabil> lista() throws ApplicationException {
    	return repository.list();
    }
 
    public void remover(ContaContabil t) throws ApplicationException {
    	repository.remove(t);
    }
}
