/*
 * Wraps a generic Repository bound to Transferencia so callers get save, find by id, list and
 * remove for that entity through one EntityManager. Each method only forwards to the matching
 * Repository call and passes its exceptions through.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Transferencia;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class TransferenciaRepository {
    
    private final Repository<Transferencia> repository;

    public TransferenciaRepository(EntityManager em) {
        // The class literal tells the shared Repository which entity type its finds and lists
        // target.
        this.repository = new Repository<>(em, Transferencia.class);
    }

    public Transferencia salvar(Transferencia t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }
   
    public Transferencia buscar(Integer id) throws ApplicationException { 
        return repository.find(id); 
    }
    
    public List<Transferencia> lista() throws ApplicationException {
       return repository.list();
    }
 
    public void remover(Transferencia t) throws ApplicationException { 
       repository.remove(t);
    }
        
}
