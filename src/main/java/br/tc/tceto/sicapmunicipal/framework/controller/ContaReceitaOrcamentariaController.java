/*
 * Handles ContaReceitaOrcamentaria records: it checks existence for a code, idUnidadeGestora and
 * period, saves records and looks them up, each call using a new entity manager and repository.
 * Failures are not thrown but logged as Mensagem entries in the inherited listaErros, with null,
 * false or the current entity returned instead.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.ContaReceitaOrcamentariaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

public class ContaReceitaOrcamentariaController extends Controller<ContaReceitaOrcamentaria> {

	/**
	 * Builds the query with Geral.hqlValidacaoRelacional from the code, idUnidadeGestora and the
	 * bimestre and exercicio of chave, so chave must be non-null; an ApplicationException is
	 * logged and returned as false.
	 */
	public  boolean existe( 

			String idContaReceitaOrcamentaria,

			String idUnidadeGestora, 

			InfoRemessa chave){

		em =  new SicapFactory().getEntityManager() ; 

		Repository<ContaReceitaOrcamentaria> repository = new Repository<ContaReceitaOrcamentaria>(em,getEntity().getClass());

		// recupera o hql
		try{

			String hql = Geral.hqlValidacaoRelacional("ContaReceitaOrcamentaria", 

					idContaReceitaOrcamentaria, 

					idUnidadeGestora, 

					chave.getBimestre(), 

					chave.getExercicio()); 		

			// consulta verificando se existe registro 

			boolean resultado = repository.existe(hql);

			return resultado;

		} catch (ApplicationException e) {

			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO,e.getMessage())); 

			return false;
		}

	}

	/**
	 * Saves the entity and keeps salvar's result; a ValidationException leaves the unsaved
	 * argument as the entity and copies its errors into listaErros, one per item of e.lista or one
	 * from the message when that list is empty.
	 */
	public  ContaReceitaOrcamentaria incluir(ContaReceitaOrcamentaria dEntity){

		setEntity(dEntity); 

		try{

			em =  new SicapFactory().getEntityManager() ; 

			ContaReceitaOrcamentariaRepository repository = new ContaReceitaOrcamentariaRepository(em);

			setEntity(repository.salvar(getEntity())); 

			// In modo descarga, the saved object is also put into the inherited list keyed by its
			// idContaReceitaOrcamentaria.
			if ( SicapFactory.isModoDescarga() ){

				ContaReceitaOrcamentaria obj = getEntity();

				list.put(obj.getIdContaReceitaOrcamentaria(), obj);

			}

		} catch (ValidationException e) {

			if (e.lista.size() > 0){
				Mensagem.reconstruirListaMensagens (listaErros, e.lista);

			} else {
				listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""), 

						Mensagem.ERRO, 
						e.getMessage()));  

			}

		} catch (ApplicationException e) {

			// Clearing the entity makes getEntity() below create a blank ContaReceitaOrcamentaria,
			// which is what the caller receives after an ApplicationException.
			setEntity(null);

			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO, 
					e.getMessage())); 

		}
		// falha tratada devolve a entidade atual
		return getEntity();

	}

	public  ContaReceitaOrcamentaria alterar(DefaultEntity dEntity){ 

		return null;

	}

	public  ContaReceitaOrcamentaria remover(DefaultEntity dEntity){ 

		return null;

	}

	/**
	 * Lazily creates an empty instance, so this never returns null and the error messages can
	 * always read its class name.
	 */
	public  ContaReceitaOrcamentaria getEntity(){

		if ( entity == null ) {

			entity = new ContaReceitaOrcamentaria();
		}

		return entity;

	}

	public  void setEntity(ContaReceitaOrcamentaria entity){

		this.entity =   entity;

	}  

	/**
	 * Lookup failures are logged and returned as null, the same value as no match.
	 */
	public  ContaReceitaOrcamentaria busca(ContaReceitaOrcamentaria entity){

		em =  new SicapFactory().getEntityManager() ; 

		ContaReceitaOrcamentariaRepository repository = new ContaReceitaOrcamentariaRepository(em);

		ContaReceitaOrcamentaria resultado = null; 

		try{  

			resultado = repository.buscar(entity); 

		} catch (ApplicationException e) {

			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					e.getMessage()));

			return null; 

		} finally{

		}

		return resultado;
	}  

	/**
	 * Takes a ContaOrcamentaria probe with raw HQL and returns the repository's
	 * ContaReceitaOrcamentaria match, or null on no match or failure.
	 */
	public  ContaReceitaOrcamentaria busca(ContaOrcamentaria entity,String hql){

		em =  new SicapFactory().getEntityManager() ; 

		ContaReceitaOrcamentariaRepository repository = new ContaReceitaOrcamentariaRepository(em);

		ContaReceitaOrcamentaria resultado = null; 

		try{  

			resultado = repository.buscar(entity,hql); 

		} catch (ApplicationException e) {

			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					e.getMessage()));

			return null; 

		} finally{

		}

		return resultado;
	}  

	public  ContaReceitaOrcamentaria busca(String idContaOrcamentaria){

		em =  new SicapFactory().getEntityManager() ; 

		ContaReceitaOrcamentariaRepository repository = new ContaReceitaOrcamentariaRepository(em);

		ContaReceitaOrcamentaria resultado = null; 

		try{  

			resultado = repository.buscar(idContaOrcamentaria); 

		} catch (ApplicationException e) {

			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					e.getMessage()));

			return null; 

		} finally{

		}

		return resultado;
	} 


	@Override
	public ContaReceitaOrcamentaria incluir(DefaultEntity dEntity) {
		
		return null;
	}


	@Override
	public ContaReceitaOrcamentaria incluir(ContaReceitaOrcamentaria dEntity, Object controller) {
		
		return null;
	}
}
