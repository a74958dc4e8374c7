/*
 * Gives callers save, find-by-id, list-all and remove operations for DepositoPagamento entities,
 * each one a direct call to a generic Repository built once from the EntityManager passed to the
 * constructor.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.DepositoPagamento;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class DepositoPagamentoRepository {

    private final Repository<DepositoPagamento> repository;

    /**
     * The EntityManager is not kept here; every later call goes through the Repository created on
     * this line, bound to DepositoPagamento.class.
     */
    public DepositoPagamentoRepository(EntityManager em) {
        repository = new Repository<>(em, DepositoPagamento.class);
    }

    public DepositoPagamento salvar(DepositoPagamento t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public DepositoPagamento buscar(Integer id) throws ApplicationException {
        return repository.find(id);
    }

    public List<DepositoPagamento> lista() throws ApplicationException {
        return repository.list();
    }

    public void remover(DepositoPagamento t) throws ApplicationException {
        repository.remove(t);
    }
}
