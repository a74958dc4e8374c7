/*
 * Stores, loads and removes Ppa records by passing each call to a generic Repository bound to
 * Ppa.class.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Ppa;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

public class PpaRepository {

	/**
	 * Every method goes through this one instance, and the EntityManager is held only inside it.
	 */
	private final Repository<Ppa> repository;
	

	public PpaRepository( EntityManager em) {
		
		repository = new Repository<Ppa>(em, Ppa.class);
	}

	public Ppa salvar(Ppa t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public Ppa buscar(Integer id) throws ApplicationException {
		return repository.find(id);
	}

	public void remover(Ppa t) throws ApplicationException {
		repository.remove(t);
	}
}
