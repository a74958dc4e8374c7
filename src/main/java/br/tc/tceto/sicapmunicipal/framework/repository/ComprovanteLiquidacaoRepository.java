/*
 * Passes persistence calls for ComprovanteLiquidacao to a generic Repository bound to that class
 * over the given EntityManager: save, lookup by Integer id, removal, and the repository's
 * no-argument listing.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.ComprovanteLiquidacao;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class ComprovanteLiquidacaoRepository {
 
    private final Repository<ComprovanteLiquidacao> repository;
 
    public ComprovanteLiquidacaoRepository(EntityManager em) {
        repository = new Repository<ComprovanteLiquidacao>(em, ComprovanteLiquidacao.class);
    }
    
    public ComprovanteLiquidacao salvar(ComprovanteLiquidacao t) throws ValidationException, ApplicationException {
    	return repository.save(t);
    }
    
    public ComprovanteLiquidacao buscar(Integer id) throws ApplicationException {
    	return repository.find(id);
    }
 
    
    /**
     * Takes no query text, unlike the HQL listar methods of the sibling repositories, and relies
     * on repository.list() alone.
     */
    public List<ComprovanteLiquidacao> lista() throws ApplicationException {
    	return repository.list();
    }
    
    public void remover(ComprovanteLiquidacao t) throws ApplicationException {
    	repository.remove(t);
    }
 
}
