/*
 * Passes persistence calls for Convenio to a generic Repository built for that class over the
 * given EntityManager: save, lookup by Integer id, removal, and single or list queries driven by
 * caller HQL.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Convenio;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ConvenioRepository {
 
    private final Repository<Convenio> repository;
 
    public ConvenioRepository(EntityManager em) {
        repository = new Repository<Convenio>(em, Convenio.class);
    }
 
    
    public Convenio salvar(Convenio t) throws ValidationException, ApplicationException {
    	return repository.save(t);
    }
    
    public Convenio buscar(Integer id) throws ApplicationException {
    	return repository.find(id);
    }
    
    public void remover(Convenio t) throws ApplicationException {
    	repository.remove(t);
    }
    
    /**
     * The entity parameter is unused; the HQL string alone decides what comes back.
     */
    public Convenio buscar(Convenio entity, String hql) throws ApplicationException {
  	  return repository.find(hql);
    }
    
    /**
     * The HQL is passed through as given, so it must select Convenio rows.
     */
    public List<Convenio> listar(String hql) throws ApplicationException {
    	return repository.list(hql);
    }
 
}
