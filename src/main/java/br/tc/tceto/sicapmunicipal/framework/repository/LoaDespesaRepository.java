/*
 * Stores, loads and removes LoaDespesa records through a generic Repository. It also answers one
 * JPQL question: whether any LoaDespesa with a given funcao exists for an entity's unit, exercise
 * and bimestre.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.LoaDespesa;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

public class LoaDespesaRepository {
	
	private final Repository<LoaDespesa> repository;
	private EntityManager em;
	
	public LoaDespesaRepository( EntityManager em) {
		repository = new Repository<LoaDespesa>(em, LoaDespesa.class);
		this.em = em;
	}

	public LoaDespesa salvar(LoaDespesa t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public LoaDespesa buscar(Integer id)
			throws ApplicationException {
		return repository.find(id);
	}
	
	
	/**
	 * Returns true when at least one match exists. max(o.id) always yields a single row, whose
	 * value is null when no row matches, so getSingleResult never sees an empty result here. The
	 * unit id and idFuncao are bound as parameters; the exercise and bimestre are inlined into the
	 * query text.
	 */
	public boolean existeFuncao(LoaDespesa entity, String idFuncao)
	{
		String hql = 
					"select max(o.id) " +
					"\t\t\t\tfrom LoaDespesa o" +
					"\t\t\t    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora" + 
					" and  o.infoRemessa.exercicio = " + entity.getExercicio() + " and  o.infoRemessa.bimestre = " + entity.getBimestre() +
					" "+" and o.funcao.idFuncao = :idFuncao" ;
		
		
	    Object result = em.createQuery(hql)
	    		.setParameter("idUnidadeGestora", entity.getIdUnidadeGestora())
	    		.setParameter("idFuncao", idFuncao)
	    		.getSingleResult();
		return result != null;
	}
	

	public void remover(LoaDespesa t) throws ApplicationException {		
		repository.remove(t);
	}
}
