/*
 * Stores, loads, lists and removes Pagamento records by passing each call to a generic Repository
 * bound to Pagamento.class.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Pagamento;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class PagamentoRepository {
	
	private final Repository<Pagamento> repository;
	private EntityManager em;

	public PagamentoRepository( EntityManager em) {
		repository = new Repository<Pagamento>(em, Pagamento.class);
		this.em = em;
	}

	public Pagamento salvar(Pagamento t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public Pagamento buscar(Integer id) throws ApplicationException {
		return repository.find(id);
	}

	public List<Pagamento> lista() throws ApplicationException {
		return this.repository.list();	
	}

	public void remover(Pagamento t) throws ApplicationException {
		
		repository.remove(t);
	}
}
