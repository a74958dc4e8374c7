/*
 * Stores, loads and removes LoaReceita records through a generic Repository. It also passes
 * caller-built HQL strings through for a single result or for a list.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.LoaReceita;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class LoaReceitaRepository {
	
	private final Repository<LoaReceita> repository;
	
	public LoaReceitaRepository( EntityManager em) {
		repository = new Repository<LoaReceita>(em, LoaReceita.class);
	}

	public LoaReceita salvar(LoaReceita t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public LoaReceita buscar(Integer id)
			throws ApplicationException {
		return repository.find(id);
	}

	public void remover(LoaReceita t) throws ApplicationException {
		
		repository.remove(t);
	}
	
	
	/**
	 * The lookup depends only on the hql text handed to repository.find; the criteria must already
	 * be written into that string.
	 */
	public LoaReceita buscar(LoaReceita entity, String hql) throws ApplicationException {		
		return repository.find(hql);
	}
	
	/**
	 * The list is whatever the caller's hql selects, run through repository.list.
	 */
	public List<LoaReceita> listar(String hql) throws ApplicationException {		
		return repository.list(hql);
	}
}
