/*
 * Handles AdmAutenticacao records: it checks whether a key exists for a unit and period, saves a
 * record in its own transaction, and finds a record by key or the last valid one. Each method
 * first stores an EntityManager from SicapFactory in the inherited em field and builds its
 * repository on it, so inside a descarga worker it uses that worker's EntityManager. Failures in
 * existe and incluir become Mensagem entries in the inherited listaErros; the lookup methods let
 * ApplicationException propagate.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AdmAutenticacao;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.AdmAutenticacaoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

public class AdmAutenticacaoController extends Controller<AdmAutenticacao>{
	
	
	/**
	 * Builds the query with Geral.hqlValidacaoRelacional from the id, the unit and the remessa's
	 * bimestre and exercicio. A false result means either not found or a failed query; only
	 * listaErros tells the two apart.
	 */
	public boolean existe(String idAdmAutenticacao, String idUnidadeGestora, InfoRemessa chave ) {
		
		em = new SicapFactory().getEntityManager();
		Repository<AdmAutenticacao> repository = new Repository<AdmAutenticacao>(em,getEntity().getClass());
		
		try {
			String hql = Geral.hqlValidacaoRelacional("AdmAutenticacao", idAdmAutenticacao, idUnidadeGestora, chave.getBimestre(), chave.getExercicio());	
			boolean resultado  = repository.existe(hql);					
			return resultado;
		} catch (ApplicationException e) {
			// The source name is the entity's simple class name, so replace("Controller", "")
			// leaves "AdmAutenticacao" unchanged.
			this.listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}

		return false;
	}

	@Override
	public AdmAutenticacao incluir(AdmAutenticacao dEntity,Object controller) {
		return null;
	}

	
	/**
	 * Saves in its own transaction. On ValidationException the entity passed in is returned and
	 * its messages are copied. On ApplicationException the entity is cleared, so getEntity returns
	 * a new empty AdmAutenticacao rather than null. Runtime exceptions are handled the same way as
	 * ApplicationException.
	 */
	@Override
	public AdmAutenticacao incluir(AdmAutenticacao dEntity) {
		this.setEntity(dEntity);
		try {
			em = new SicapFactory().getEntityManager();
			AdmAutenticacaoRepository repository = new AdmAutenticacaoRepository(em);
			// The transaction belongs to em, which in a descarga worker is the worker's shared
			// EntityManager.
			em.getTransaction().begin();					    	  
		    this.setEntity(repository.salvar(this.getEntity()));
			em.getTransaction().commit();
		} catch (ValidationException e) {				
			em.getTransaction().rollback();				
			// Validation messages carried by the exception are copied one by one; with none, the
			// exception text becomes the single message.
			if(e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(this.listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException | RuntimeException e) {
			if (em != null && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			this.setEntity(null);
			// After setEntity(null), getEntity recreates an empty entity, so the source name can
			// still be derived here.
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		} finally {
			// Returning from finally means nothing escapes this method: anything thrown and not
			// caught above is dropped, and the current entity is returned.
			return this.getEntity();
		}
	}

	@Override
	public AdmAutenticacao alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public AdmAutenticacao remover(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * @return the entity
	 */
	@Override
	public AdmAutenticacao getEntity() {
		// Never returns null: a missing entity is replaced by a new empty one and kept.
		if (entity == null) {
			entity = new AdmAutenticacao();
		}

		return entity;
	}

	/**
	 * @param entity
	 *            the entity to set
	 */
	@Override
	public void setEntity(AdmAutenticacao entity) {
		this.entity = entity;
	}

	@Override
	public AdmAutenticacao busca(AdmAutenticacao entity) {
		em = new SicapFactory().getEntityManager();
 		AdmAutenticacaoRepository repository = new AdmAutenticacaoRepository(em);
		return null;
	}
	
	/**
	 * Looks the record up by its key value; repository failures propagate as ApplicationException.
	 */
	public AdmAutenticacao buscar(String chave) throws ApplicationException{	
		em = new SicapFactory().getEntityManager();
 		AdmAutenticacaoRepository repository = new AdmAutenticacaoRepository(em);
		return repository.buscar(chave);		
	}

	/**
	 * Which record counts as the last valid one is decided by the repository, based on this
	 * entity.
	 */
	public AdmAutenticacao buscaUltimaChaveValida(AdmAutenticacao entity) throws ApplicationException{
		em = new SicapFactory().getEntityManager();
 		AdmAutenticacaoRepository repository = new AdmAutenticacaoRepository(em);
		return repository.buscarUltimaChaveValida(entity);		
	}
	
	/**
	 * Same lookup as above, keyed directly by exercise, bimester and unit id.
	 */
	public AdmAutenticacao buscaUltimaChaveValida(int exercicio, int bimestre, String idUnidadeGestora) throws ApplicationException{
		em = new SicapFactory().getEntityManager();
 		AdmAutenticacaoRepository repository = new AdmAutenticacaoRepository(em);
		return repository.buscarUltimaChaveValida(exercicio, bimestre, idUnidadeGestora);		
	}

	@Override
	public AdmAutenticacao incluir(DefaultEntity dEntity) {
		return null;
	}

}
