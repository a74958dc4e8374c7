/*
 * Stores and looks up MetaFiscalAnexoI rows, and checks whether one already exists for a
 * management unit in a given remittance period. Each data method opens a new SicapFactory entity
 * manager and reports ApplicationException and ValidationException failures in listaErros instead
 * of throwing them. Only the one-argument typed incluir saves: it keeps the input in the shared
 * entity field, so later getEntity calls see either the saved row, the unsaved input, or a fresh
 * empty instance.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.MetaFiscalAnexoI;
import br.tc.tceto.sicapmunicipal.framework.repository.MetaFiscalAnexoIRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

public class MetaFiscalAnexoIController extends Controller<MetaFiscalAnexoI> {

	public boolean existe(String idUnidadeGestora, InfoRemessa chave) {
		em = new SicapFactory().getEntityManager();
		Repository<MetaFiscalAnexoI> repository = new Repository<MetaFiscalAnexoI>(em, getEntity().getClass());

		try {
			// Uses the overload that filters by unit, bimestre and exercicio instead of a list of
			// keys; chave must be non-null because only ApplicationException is caught.
			String hql=Geral.hqlValidacaoRelacional("MetaFiscalAnexoI",idUnidadeGestora,chave.getBimestre(),chave.getExercicio());

			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}
		return false;
	}

	@Override
	public MetaFiscalAnexoI incluir(MetaFiscalAnexoI dEntity) {
		// Setting the entity before the try means a validation failure still returns the unsaved
		// input.
		setEntity(dEntity);
		try {
			try {
				em = new SicapFactory().getEntityManager();

				MetaFiscalAnexoIRepository repository = new MetaFiscalAnexoIRepository(em);
				setEntity(repository.salvar(getEntity()));
			} catch (ValidationException e) {
				if (e.lista.size() > 0) {
					Mensagem.reconstruirListaMensagens(listaErros, e.lista);
				} else {
					listaErros.add(
							new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
							Mensagem.ERRO, e.getMessage()));
				}
			} catch (ApplicationException e) {
				// The entity is cleared before the message is built, so getEntity creates a fresh
				// MetaFiscalAnexoI and that empty instance is also the return value.
				setEntity(null);
				listaErros.add(
						new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}

		} catch (Throwable t) {
			listaErros.add(
					new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, t.toString()));
			return getEntity();
		}
		return getEntity();
	}

	@Override
	public MetaFiscalAnexoI alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public MetaFiscalAnexoI remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public MetaFiscalAnexoI getEntity() {
		if (entity == null) {
			entity = new MetaFiscalAnexoI();
		}
		return entity;
	}

	@Override
	public void setEntity(MetaFiscalAnexoI entity) {
		this.entity = entity;
	}

	@Override
	public MetaFiscalAnexoI busca(MetaFiscalAnexoI entity) {
		// Returns whatever the repository's buscar finds for the given entity; an
		// ApplicationException is recorded and yields null.
		em = new SicapFactory().getEntityManager();
		MetaFiscalAnexoIRepository repository = new MetaFiscalAnexoIRepository(em);

		try {
			entity = repository.buscar(entity);
			return entity;
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}
		return null;
	}

    @Override
    public MetaFiscalAnexoI incluir(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public MetaFiscalAnexoI incluir(MetaFiscalAnexoI dEntity, Object controller) {
        return null;
    }

}
