/*
 * Passes save, id lookup, full listing and removal for Publicacao straight through to a generic
 * Repository bound to the caller's EntityManager. It adds no query of its own.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Publicacao;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class PublicacaoRepository {

    private final Repository<Publicacao> repository;

    public PublicacaoRepository(EntityManager em) {
        this.repository = new Repository<>(em, Publicacao.class);
    }

    public Publicacao salvar(Publicacao t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }

    public Publicacao buscar(Integer id) throws ApplicationException {
        // This is a lazy reference from getReference: an unknown id only fails once its state is
        // read.
        return repository.find(id);
    }

    public List<Publicacao> lista() throws ApplicationException {
        // Loads every Publicacao row with no filter or ordering.
        return repository.list();
    }

    public void remover(Publicacao t) throws ApplicationException {
        repository.remove(t);
    }
}
