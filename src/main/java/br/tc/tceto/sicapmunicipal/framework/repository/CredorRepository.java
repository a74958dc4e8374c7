/*
 * Passes save, lookup, listing and removal of Credor to a generic Repository over the given
 * EntityManager. It also offers a lookup that matches a credor by its code together with the
 * unidade gestora and chave it was sent under.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Credor;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class CredorRepository {
 
    private final Repository<Credor> repository;
 
    public CredorRepository(EntityManager em) {
        repository = new Repository<Credor>(em, Credor.class);
    }
    
    public Credor salvar(Credor t) throws ValidationException, ApplicationException {
    	return repository.save(t);
    }
    
    public Credor buscar(Integer id) throws ApplicationException {
    	return repository.find(id);
    }
    
	/**
	 * idCredor, idUnidadeGestora and chave all go to Geral.hqlObjetoRelacional, so all three shape
	 * the HQL given to repository.find.
	 */
	public Credor buscar(Credor entity) throws ApplicationException {
		return repository.find(Geral.hqlObjetoRelacional("Credor", entity.getIdCredor(), entity.getIdUnidadeGestora(), entity.getChave()));
	}
 
    public List<Credor> lista() throws ApplicationException {
    	return repository.list();
    }
 
    public void remover(Credor t) throws ApplicationException {
    	repository.remove(t);
    }
 
}
