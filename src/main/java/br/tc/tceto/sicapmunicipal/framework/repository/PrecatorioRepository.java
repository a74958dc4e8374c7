/*
 * Stores, loads and removes Precatorio records through a generic Repository. It also passes
 * caller-built HQL strings through for a single result or for a list.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Precatorio;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class PrecatorioRepository {
	
	private final Repository<Precatorio> repository;

	public PrecatorioRepository( EntityManager em) {
		repository = new Repository<Precatorio>(em, Precatorio.class);
	}

	public Precatorio salvar(Precatorio t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public Precatorio buscar(Integer id)
			throws ApplicationException {
		return repository.find(id);
	}

	public void remover(Precatorio t) throws ApplicationException {		
		repository.remove(t);
	}
	
	
	/**
	 * The match depends only on the hql text given to repository.find; the criteria must already
	 * be written into that string.
	 */
	public Precatorio buscar(Precatorio entity, String hql) throws ApplicationException {		
		return repository.find(hql);
	}
	
	/**
	 * The list is whatever the caller's hql selects, run through repository.list.
	 */
	public List<Precatorio> listar(String hql) throws ApplicationException {		
		return repository.list(hql);
	}
}
