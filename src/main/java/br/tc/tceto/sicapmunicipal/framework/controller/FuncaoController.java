/*
 * Looks up, stores and caches Funcao records, each method first putting a new EntityManager from
 * SicapFactory into the inherited em field. existe checks whether a function code exists for a
 * management unit within the bimestre and exercicio of an InfoRemessa. incluir saves through
 * FuncaoRepository. busca hands lookups to the repository. Repository failures become Mensagem
 * entries in listaErros, not exceptions.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.FuncaoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

public class FuncaoController extends Controller<Funcao> {

	/**
	 * chave must be non-null, because its bimestre and exercicio are read outside the catch. A
	 * failed query returns false, the same as no match.
	 */
	public boolean existe(String idFuncao, String idUnidadeGestora,
			InfoRemessa chave) {
		em = new SicapFactory().getEntityManager();
		Repository<Funcao> repository = new Repository<Funcao>(em,
				getEntity().getClass());
		try {
			String hql = Geral.hqlValidacaoRelacional(
					"Funcao", idFuncao, idUnidadeGestora, chave.getBimestre(),
					chave.getExercicio());
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			listaErros
					.add(new Mensagem(getEntity().getClass().getSimpleName()
							.replace("Controller", ""), Mensagem.ERRO, e
							.getMessage()));
			return false;
		}
	}

	@Override
	public Funcao incluir(Funcao dEntity) {
		// The entity is held first, so a validation failure returns the record exactly as
		// submitted.
		setEntity(dEntity);
		
		FuncaoRepository repository;
		try {
			em = new SicapFactory().getEntityManager();
			repository = new FuncaoRepository(em);
			setEntity(repository.salvar(getEntity()));

			// In modoDescarga the saved record is also stored in the inherited list, keyed by
			// idFuncao. A duplicate id replaces the earlier entry.
			if (SicapFactory.isModoDescarga()) {
				Funcao obj = getEntity();				
				list.put(obj.getIdFuncao(), obj);
			}

		} catch (ValidationException e) {
			// Per-field messages in e.lista are merged into listaErros; otherwise the single
			// exception message is added.
			if (e.lista.size() > 0){
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
				return getEntity();
			}
			listaErros.add(new Mensagem(getEntity().getClass()
					.getSimpleName().replace("Controller", ""),
					Mensagem.ERRO, e.getMessage()));
			return getEntity();
		} catch (ApplicationException e) {
			// Clearing first makes getEntity() build a blank Funcao, so the message label still
			// resolves and a blank instance is returned.
			setEntity(null);
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}
		return getEntity();
	}

	@Override
	public Funcao alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Funcao remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Funcao getEntity() {
		if (entity == null)
			entity = new Funcao();
		return entity;
	}

	@Override
	public void setEntity(Funcao entity) {
		this.entity = entity;		
	}



	@Override
	public Funcao busca(Funcao entity) {
		// Returns the repository's match, or null after logging when the lookup throws.
		em = new SicapFactory().getEntityManager();

		FuncaoRepository repository = new FuncaoRepository(em);
		try {
			return repository.buscar(entity);
		} catch (ApplicationException e) {
			listaErros
					.add(new Mensagem(getEntity().getClass().getSimpleName()
							.replace("Controller", ""), Mensagem.ERRO, e
							.getMessage()));
			return null;
		}
	}

	@Override
	public Funcao incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Funcao incluir(Funcao dEntity, Object controller) {
		return null;
	}

}
