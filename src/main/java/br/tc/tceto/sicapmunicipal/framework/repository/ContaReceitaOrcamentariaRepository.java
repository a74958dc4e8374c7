/*
 * Saves and looks up ContaReceitaOrcamentaria through a generic Repository. The entity-based
 * lookups pass idContaReceitaOrcamentaria, idUnidadeGestora and chave together to
 * Geral.hqlObjetoRelacional for HQL or Geral.sqlObjetoRelacional for native SQL. The String lookup
 * passes the code alone to Geral.hqlObjeto.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ContaReceitaOrcamentariaRepository {
 
    private final Repository<ContaReceitaOrcamentaria> repository;
 
    public ContaReceitaOrcamentariaRepository(EntityManager em) {
        repository = new Repository<ContaReceitaOrcamentaria>(em, ContaReceitaOrcamentaria.class);
    }
    
    public ContaReceitaOrcamentaria salvar(ContaReceitaOrcamentaria t) throws ValidationException, ApplicationException {
    	return repository.save(t);
    }
    
    public ContaReceitaOrcamentaria buscar(Integer id) throws ApplicationException {
    	return repository.find(id);
    }
    
    public ContaReceitaOrcamentaria buscar(ContaReceitaOrcamentaria entity) throws ApplicationException {
    	return repository.find(Geral.hqlObjetoRelacional("ContaReceitaOrcamentaria", entity.getIdContaReceitaOrcamentaria(), entity.getIdUnidadeGestora(), entity.getChave()));
    }
    
    public ContaReceitaOrcamentaria buscar(String idContaOrcamentaria) throws ApplicationException {
    	String hql = Geral.hqlObjeto("ContaReceitaOrcamentaria", idContaOrcamentaria);
    	return repository.find(hql);
    }
    
    /**
     * Takes a ContaOrcamentaria rather than a ContaReceitaOrcamentaria and never reads it; the HQL
     * alone picks the row.
     */
    public ContaReceitaOrcamentaria buscar(ContaOrcamentaria entity, String hql) throws ApplicationException {
  	  return repository.find(hql);
    }
    
    public List<ContaReceitaOrcamentaria> lista() throws ApplicationException {
    	return repository.list();
    }
 
    public void remover(ContaReceitaOrcamentaria t) throws ApplicationException {
    	repository.remove(t);
    }
    
	/**
	 * The native SQL is built from the runtime simple class name, so a subclass instance would
	 * give its own name instead of ContaReceitaOrcamentaria.
	 */
	public ContaReceitaOrcamentaria buscarSql(ContaReceitaOrcamentaria entity) throws ApplicationException {
		String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdContaReceitaOrcamentaria(), entity.getIdUnidadeGestora(), entity.getChave());
		Object[] o = (Object[]) repository.findNative(sql);
		// A null row gives null. Otherwise only the first column is parsed through its text, so 42
		// yields new ContaReceitaOrcamentaria(42) rather than a loaded entity, and a null first
		// column throws NullPointerException.
		return o == null ? null : new ContaReceitaOrcamentaria(Integer.valueOf(o[0].toString()));
	}

}
