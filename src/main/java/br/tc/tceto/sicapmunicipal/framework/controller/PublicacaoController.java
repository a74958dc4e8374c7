/*
 * Saves Publicacao records through PublicacaoRepository and reports ApplicationException and
 * ValidationException failures as Mensagem entries in the inherited listaErros.
 * incluir(Publicacao) is the only method that persists anything. alterar, remover, busca and the
 * other incluir overloads return null, and the shared entity field holds the last result, created
 * empty on demand by getEntity.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Publicacao;
import br.tc.tceto.sicapmunicipal.framework.repository.PublicacaoRepository;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

/**
 * @see Controller
 */
public class PublicacaoController extends Controller<Publicacao> {
	/**
	 * Unchecked exceptions propagate to the caller. On validation failure the unsaved input is
	 * returned.
	 */
	@Override
	public Publicacao incluir(Publicacao dEntity) {
		setEntity(dEntity);

		try {
			// Each call opens a new EntityManager and overwrites the inherited em field.
			em = new SicapFactory().getEntityManager();
			PublicacaoRepository repository = new PublicacaoRepository(em);

			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			// Detailed validation messages are merged into listaErros. If there are none, a single
			// error with the exception's message is added.
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
						Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			// Clearing the field first means getEntity() creates an empty Publicacao, which labels
			// the error "Publicacao" and is what the caller receives.
			setEntity(null);
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
		}

		return getEntity();
	}

	@Override
	public Publicacao alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Publicacao remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Publicacao getEntity() {
		// Creates an empty Publicacao on first access, so getEntity never returns null.
		if (entity == null) {
			entity = new Publicacao();
		}

		return entity;
	}

	@Override
	public void setEntity(Publicacao entity) {
		this.entity = entity;
	}

	@Override
	public Publicacao incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Publicacao busca(Publicacao entity) {
		return null;
	}

	@Override
	public Publicacao incluir(Publicacao dEntity, Object controller) {
		return null;
	}

}
