/*
 * Gives UnidadeOrcamentaria the same forwarding save, find, list and remove calls over a generic
 * Repository. It adds two lookups by id, unidade gestora id and chave: one through a query string
 * built by Geral, and one through native SQL that returns only the matched id.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class UnidadeOrcamentariaRepository {
    
    private final Repository<UnidadeOrcamentaria> repository;

    public UnidadeOrcamentariaRepository(EntityManager em) {
        this.repository = new Repository<>(em, UnidadeOrcamentaria.class);
    }

    public UnidadeOrcamentaria salvar(UnidadeOrcamentaria t) throws ValidationException, ApplicationException {
        return repository.save(t);
    }
   
    public UnidadeOrcamentaria buscar(Integer id) throws ApplicationException { 
        return repository.find(id); 
    }
    
    public UnidadeOrcamentaria buscar(UnidadeOrcamentaria entity) throws ApplicationException { 
        // Looks up by the three key fields read through getters rather than by the primary key
        // alone, so only those values of the argument matter.
        return repository.find(Geral.hqlObjetoRelacional("UnidadeOrcamentaria", entity.getIdUnidadeOrcamentaria(), entity.getIdUnidadeGestora(), entity.getChave())); 
    }
    
    public List<UnidadeOrcamentaria> lista() throws ApplicationException {
       return repository.list();
    }
 
    public void remover(UnidadeOrcamentaria t) throws ApplicationException { 
       repository.remove(t);
    }
        
    public UnidadeOrcamentaria buscarSql(UnidadeOrcamentaria entity) throws ApplicationException { 
       String sql = Geral.sqlObjetoRelacional(entity.getClass().getSimpleName(), entity.getIdUnidadeOrcamentaria(), entity.getIdUnidadeGestora(), entity.getChave());
       Object[] o = (Object[]) this.repository.findNative(sql);
       // The native row arrives as an array and its first column is turned into an Integer through
       // its text, so a 7 of any number type yields 7. The returned object carries only that id.
       return o == null ? null : new UnidadeOrcamentaria(Integer.valueOf(o[0].toString()));
    }
}
