/*
 * Passes saves, lookups by Integer id, removals and HQL-driven single or list queries for
 * BemAtivoImobilizado to a generic Repository. That Repository is created for this entity class
 * over the given EntityManager and is the only state held, so every call goes through the same
 * manager.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.BemAtivoImobilizado;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class BemAtivoImobilizadoRepository {
 
    private final Repository<BemAtivoImobilizado> repository;
 
    public BemAtivoImobilizadoRepository(EntityManager em) {
        repository = new Repository<BemAtivoImobilizado>(em, BemAtivoImobilizado.class);
    }
    
    public BemAtivoImobilizado salvar(BemAtivoImobilizado t) throws ValidationException, ApplicationException {
    	return repository.save(t);
    }
    
    public BemAtivoImobilizado buscar(Integer id) throws ApplicationException {
    	return repository.find(id);
    }
    
    public void remover(BemAtivoImobilizado t) throws ApplicationException {
    	repository.remove(t);
    }
    
    /**
     * The entity parameter is never read; the HQL string alone picks the result.
     */
    public BemAtivoImobilizado buscar(BemAtivoImobilizado entity, String hql) throws ApplicationException {
  	  return repository.find(hql);
    }
    
    /**
     * The query text is passed through unchanged, so the caller's HQL must select
     * BemAtivoImobilizado rows.
     */
    public List<BemAtivoImobilizado> listar(String hql) throws ApplicationException {
    	return repository.list(hql);
    }
 
}
