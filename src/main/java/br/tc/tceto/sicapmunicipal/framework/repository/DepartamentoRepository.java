/*
 * Wraps a generic Repository for Departamento with save, id lookup, listing and removal. It adds
 * two lookups keyed on idDepartamento together with idUnidadeGestora and chave: one builds HQL
 * through Geral.hqlObjetoRelacional, and the other runs native SQL and then loads the entity by
 * the id it finds.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Departamento;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class DepartamentoRepository {
 
    private final Repository<Departamento> repository;
 
    public DepartamentoRepository(EntityManager em) {
        repository = new Repository<Departamento>(em, Departamento.class);
    }
    
    public Departamento salvar(Departamento t) throws ValidationException, ApplicationException {
    	return repository.save(t);
    }
    
    public Departamento buscar(Integer id) throws ApplicationException {
    	return repository.find(id);
    }
    
    public Departamento buscar(Departamento entity) throws ApplicationException {
    	// The id is turned into text for Geral, so a null idDepartamento throws
    	// NullPointerException here.
    	return repository.find(Geral.hqlObjetoRelacional("Departamento", entity.getIdDepartamento().toString(), entity.getIdUnidadeGestora(), entity.getChave()));
    }
    
    public List<Departamento> lista() throws ApplicationException {
    	return repository.list();
    }
 
    public void remover(Departamento t) throws ApplicationException {
    	repository.remove(t);
    }
    
	/**
	 * Works in two steps: the native query returns a row whose first column holds the key, then
	 * buscar(Integer) loads the full entity through repository.find.
	 */
	public Departamento buscarSql(Departamento entity) throws ApplicationException {
		String sql = Geral.sqlObjetoRelacional(
				entity.getClass().getSimpleName(), 
				entity.getIdDepartamento().toString(), 
				entity.getIdUnidadeGestora(), 
				entity.getChave());
		Object[] o = (Object[]) repository.findNative(sql);
		// A null row or a null first column both give null. Otherwise a first column of 17 loads
		// the Departamento with id 17.
		return o!=null && o[0]!=null?buscar(Integer.valueOf(o[0].toString())):null;
	}

}
