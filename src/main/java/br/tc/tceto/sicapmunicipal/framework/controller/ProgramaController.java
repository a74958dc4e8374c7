/*
 * Saves and looks up Programa records, and checks whether a program exists for a unit in a given
 * bimester and exercise. existe passes the ids and the remessa's bimestre and exercicio to Geral
 * to build HQL, which a generic Repository runs. incluir saves through ProgramaRepository; in
 * download mode it also puts the saved object into the inherited list, keyed by program id.
 * ApplicationException and ValidationException failures become messages in listaErros instead of
 * exceptions.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.repository.ProgramaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

/**
 * @see Controller
 */
public class ProgramaController extends Controller<Programa> {
	public boolean existe(String idPrograma, String idUnidadeGestora, InfoRemessa chave) {
		// Each call opens a new EntityManager and stores it in the shared em field.
		em = new SicapFactory().getEntityManager();
		Repository<Programa> repository = new Repository<Programa>(em, getEntity().getClass());

		try {
			// chave must not be null. Dereferencing it throws NullPointerException, which the
			// catch below does not handle.
			String hql = Geral.hqlValidacaoRelacional("Programa", idPrograma, idUnidadeGestora,
					chave.getBimestre(), chave.getExercicio());
			
			boolean resultado = repository.existe(hql);

			return resultado;
		} catch (ApplicationException e) {
			// On a query failure this returns false and adds an error labelled "Programa", so
			// false can also mean the check failed.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
			return false;
		}
	}

	@Override
	public Programa incluir(Programa dEntity) {
		// The entity is set before the try, so a validation failure during salvar returns the
		// unsaved input.
		setEntity(dEntity);

		try {
			em = new SicapFactory().getEntityManager();
			ProgramaRepository repository = new ProgramaRepository(em);

			setEntity(repository.salvar(getEntity()));

			// The saved object is stored in list under its program id only in download mode.
			// Outside that mode list is not touched.
			if(SicapFactory.isModoDescarga()) {
				Programa obj = getEntity();
				list.put(obj.getIdPrograma(), obj);
			}
			
		} catch (ValidationException e) {
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
						Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			// Clearing the field first means getEntity() builds a new Programa, so the error is
			// labelled "Programa" and the caller gets an empty object instead of null.
			setEntity(null);
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
		}
		return getEntity();
	}

	@Override
	public Programa alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Programa remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Programa getEntity() {
		if (entity == null) {
			entity = new Programa();
		}

		return entity;
	}

	@Override
	public void setEntity(Programa entity) {
		this.entity = entity;
	}

	@Override
	public Programa busca(Programa entity) {
		em = new SicapFactory().getEntityManager();
		ProgramaRepository repository = new ProgramaRepository(em);

		try {
			// A failed lookup returns null and leaves an error message in listaErros.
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
	public Programa incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Programa incluir(Programa dEntity, Object controller) {
		return null;
	}
}
