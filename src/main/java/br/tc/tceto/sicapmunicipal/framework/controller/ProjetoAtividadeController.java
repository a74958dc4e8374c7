/*
 * Saves and looks up ProjetoAtividade records, and checks whether one exists for a unit in a given
 * bimester and exercise. existe passes the ids and the remessa's bimestre and exercicio to Geral
 * to build HQL, which a generic Repository runs. incluir saves through ProjetoAtividadeRepository;
 * in download mode it also puts the saved object into the inherited list, keyed by its id.
 * ApplicationException and ValidationException failures are collected as Mensagem entries in
 * listaErros instead of being thrown, and the result is kept in the shared entity field.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.ProjetoAtividade;
import br.tc.tceto.sicapmunicipal.framework.repository.ProjetoAtividadeRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

/**
 * @see Controller
 */
public class ProjetoAtividadeController extends Controller<ProjetoAtividade> {
	public boolean existe(String idProjetoAtividade, String idUnidadeGestora, InfoRemessa chave) {
		// Each call opens a new EntityManager and replaces the inherited em field with it.
		em = new SicapFactory().getEntityManager();
		Repository<ProjetoAtividade> repository = new Repository<ProjetoAtividade>(em, getEntity().getClass());

		try {
			// chave must not be null. Dereferencing it throws NullPointerException, which is not
			// an ApplicationException, so it escapes this method.
			String hql = Geral.hqlValidacaoRelacional("ProjetoAtividade", idProjetoAtividade, idUnidadeGestora,
					chave.getBimestre(), chave.getExercicio());
			
			boolean resultado = repository.existe(hql);

			return resultado;
		} catch (ApplicationException e) {
			// On a query failure this returns false with an error labelled "ProjetoAtividade", so
			// false does not by itself prove absence.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
			return false;
		}
	}

	@Override
	public ProjetoAtividade incluir(ProjetoAtividade dEntity) {
		// The entity is set before saving, so if salvar throws a validation error the input itself
		// is what gets returned.
		setEntity(dEntity);

		try {
			em = new SicapFactory().getEntityManager();
			ProjetoAtividadeRepository repository = new ProjetoAtividadeRepository(em);

			setEntity(repository.salvar(getEntity()));

			// The saved object is put into list under getIdProjetoAtividade() only in download
			// mode.
			if(SicapFactory.isModoDescarga()) {
				ProjetoAtividade obj = getEntity();
				list.put(obj.getIdProjetoAtividade(), obj);
			}
		} catch (ValidationException e) {
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
						Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			// Clearing the field first makes getEntity() create a new ProjetoAtividade, which
			// gives the error label and is what the caller receives instead of null.
			setEntity(null);
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
		}
		return getEntity();
	}

	@Override
	public ProjetoAtividade alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public ProjetoAtividade remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public ProjetoAtividade getEntity() {
		if (entity == null) {
			entity = new ProjetoAtividade();
		}

		return entity;
	}

	@Override
	public void setEntity(ProjetoAtividade entity) {
		this.entity = entity;
	}

	@Override
	public ProjetoAtividade busca(ProjetoAtividade entity) {
		em = new SicapFactory().getEntityManager();
		ProjetoAtividadeRepository repository = new ProjetoAtividadeRepository(em);

		try {
			// A failed lookup returns null after an error message is added to listaErros.
			return repository.buscar(entity);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
			return null;
		}
	}

	/**
	 * The DefaultEntity and controller-taking overloads, alterar and remover all return null
	 * without doing anything.
	 */
	@Override
	public ProjetoAtividade incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public ProjetoAtividade incluir(ProjetoAtividade dEntity, Object controller) {
		return null;
	}
	
}
