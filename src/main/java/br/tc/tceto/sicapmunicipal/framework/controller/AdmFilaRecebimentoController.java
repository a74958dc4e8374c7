/*
 * Serves the receiving queue: it reads an entry, either through the repository's buscar() or by
 * lock number, and attaches its AdmAutenticacao. It also updates the entry through the processa
 * overloads, saves entries and applies a fixed status in cancela. When attaching authentication,
 * busca first uses the entry's stored chaveAutenticacao. If that is empty, it falls back to the
 * last valid key for the entry's exercise, bimester and unit, and copies it onto the entry. Every
 * method takes its EntityManager from SicapFactory and turns ApplicationException into Mensagem
 * entries in listaErros.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AdmFilaRecebimento;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.AdmFilaRecebimentoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.InfoRemessaRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

public class AdmFilaRecebimentoController extends Controller<AdmFilaRecebimento>{
	
	/**
	 * Returns null both when no entry is found and when the authentication lookup fails. In the
	 * failure case the error goes to the logFila log, stdout and listaErros, each prefixed with
	 * the lock number, e.g. "(LockNum:7)<message>".
	 */
	public AdmFilaRecebimento busca(int numeroLock) {
		em = new SicapFactory().getEntityManager();
		AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
		try {
			AdmFilaRecebimento resultado = repository.buscar(numeroLock);
			if ( resultado != null ) {
				AdmAutenticacaoController autenticacaoController = new AdmAutenticacaoController();
				// A stored, non-empty key takes priority; only an absent or empty key triggers the
				// fallback.
				if ( resultado.getChaveAutenticacao() != null && !resultado.getChaveAutenticacao().isEmpty()) {
					resultado.autenticacao = autenticacaoController.buscar(resultado.getChaveAutenticacao());
				} else {
					// Needs the entry's unit to be set, since its id selects the fallback key
					// together with the exercise and bimester.
					resultado.autenticacao = autenticacaoController.buscaUltimaChaveValida(resultado.getExercicio(), resultado.getBimestre(), resultado.getUnidadeGestora().getId());
					if (resultado.autenticacao != null) {
						// Copies the key found onto the entry, so later steps see a key even
						// though the entry had none.
						resultado.setChaveAutenticacao(resultado.autenticacao.getChave());
					}
				}
				
			}
			return resultado;
		} catch (ApplicationException e) {
			Geral.salvarLogFila("logFila","(LockNum:"+numeroLock+") Falha ao atribuir chaveAutenticacao na fila -> "+e.getMessage());
			System.out.println("(LockNum:"+numeroLock+")Erro na busca da chaveAutenticacao AdmFilaRecebimento->busca():"+e.getMessage());
			this.listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, "(LockNum:"+numeroLock+")"+e.getMessage()));
		}
		return null;
	}
	
	@Override
	public AdmFilaRecebimento incluir(AdmFilaRecebimento dEntity,Object controller) {
		return null;
	}

	/**
	 * Same flow as busca(int) without the lock number; on failure the log and message carry no
	 * lock prefix.
	 */
	public AdmFilaRecebimento busca() {
		em = new SicapFactory().getEntityManager();
		AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
		try {
			AdmFilaRecebimento resultado = repository.buscar();
			if ( resultado != null ) {
				AdmAutenticacaoController autenticacaoController = new AdmAutenticacaoController();
				if ( resultado.getChaveAutenticacao() != null && !resultado.getChaveAutenticacao().isEmpty()) {
					resultado.autenticacao = autenticacaoController.buscar(resultado.getChaveAutenticacao());
				} else {
					resultado.autenticacao = autenticacaoController.buscaUltimaChaveValida(resultado.getExercicio(), resultado.getBimestre(), resultado.getUnidadeGestora().getId());
					if (resultado.autenticacao != null) {
						resultado.setChaveAutenticacao(resultado.autenticacao.getChave());
					}
				}
				
			}
			return resultado;
		} catch (ApplicationException e) {
			Geral.salvarLogFila("logFila","Falha ao atribuir chaveAutenticacao na fila -> "+e.getMessage());
			System.out.println("Erro na busca da chaveAutenticacao AdmFilaRecebimento->busca():"+e.getMessage());
			this.listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}
		return null;
		
	}

	
	
	/**
	 * Updates the queue entry first and then the remessa, both through the same EntityManager. If
	 * the entry update throws, the remessa is not touched.
	 */
	public void processa(AdmFilaRecebimento resultado, InfoRemessa remessa) {
		em = new SicapFactory().getEntityManager();
		AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
		InfoRemessaRepository repositoryRemessa = new InfoRemessaRepository(em);
		try {
			repository.processa(resultado);
			repositoryRemessa.processa(remessa);
		} catch (ApplicationException e) {
			this.listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}		
	}


	/**
	 * Leaves the entry's status handling to the repository's one-argument processa.
	 */
	public void processa(AdmFilaRecebimento resultado) {
		em = new SicapFactory().getEntityManager();
		AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
		try {
			repository.processa(resultado);
		} catch (ApplicationException e) {
			this.listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}		
	}


	/**
	 * Passes the caller's status value straight to the repository.
	 */
	public void processa(AdmFilaRecebimento resultado, int status) {
		em = new SicapFactory().getEntityManager();
		AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
		try {
			repository.processa(resultado,status);
		} catch (ApplicationException e) {
			this.listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}		
	}

	/**
	 * Same as the status overload, also passing the error text to record with it.
	 */
	public void processa(AdmFilaRecebimento resultado, int status, String erroStatus) {
		em = new SicapFactory().getEntityManager();
		AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
		try {
			repository.processa(resultado,status,erroStatus);
		} catch (ApplicationException e) {
			this.listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}		
	}

	/**
	 * Works like AdmAutenticacaoController.incluir. On ApplicationException a new empty
	 * AdmFilaRecebimento is returned instead of null; runtime exceptions are handled the same way.
	 */
	@Override
	public AdmFilaRecebimento incluir(AdmFilaRecebimento dEntity) {
		this.setEntity(dEntity);
		try {
			em = new SicapFactory().getEntityManager();
			AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
			em.getTransaction().begin();					    	  
		    this.setEntity(repository.salvar(this.getEntity()));
			em.getTransaction().commit();
		} catch (ValidationException e) {				
			em.getTransaction().rollback();				
			if(e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(this.listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException | RuntimeException e) {
			if (em != null && em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			// getEntity recreates an empty AdmFilaRecebimento after this, so the source name below
			// is "AdmFilaRecebimento".
			this.setEntity(null);
			listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		} finally {
			// Returning from finally means nothing escapes: anything not caught above is dropped,
			// and the current entity is returned.
			return this.getEntity();
		}
	}

	@Override
	public AdmFilaRecebimento alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public AdmFilaRecebimento remover(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * @return the entity
	 */
	@Override
	public AdmFilaRecebimento getEntity() {
		// Never returns null, so the error messages above can always read the entity's class name.
		if (entity == null) {
			entity = new AdmFilaRecebimento();
		}

		return entity;
	}

	/**
	 * @param entity
	 *            the entity to set
	 */
	@Override
	public void setEntity(AdmFilaRecebimento entity) {
		this.entity = entity;
	}

	@Override
	public AdmFilaRecebimento busca(AdmFilaRecebimento entity) {
		em = new SicapFactory().getEntityManager();
 		AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
		return null;
	}
	
	/**
	 * Delegates to the repository's buscarUltimaFila; failures propagate as ApplicationException.
	 */
	public AdmFilaRecebimento buscaUltimaChaveValida(AdmFilaRecebimento entity) throws ApplicationException{
		em = new SicapFactory().getEntityManager();
 		AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
		return repository.buscarUltimaFila(entity);		
	}

	@Override
	public AdmFilaRecebimento incluir(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * Calls the repository's processa with the fixed status 3; a failure is recorded in listaErros
	 * and not thrown.
	 */
	public void cancela(AdmFilaRecebimento resultado, InfoRemessa remessa) {
		em = new SicapFactory().getEntityManager();
		AdmFilaRecebimentoRepository repository = new AdmFilaRecebimentoRepository(em);
		InfoRemessaRepository repositoryRemessa = new InfoRemessaRepository(em);
		try {
			repository.processa(resultado,3);
		} catch (ApplicationException e) {
			this.listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}		
	}
}
