/*
 * Saves Precatorio records and checks whether one already exists in the current remessa. existe
 * pairs four columns (unit, remessa key, tipo, origem) with values to build a relational HQL
 * query, then runs it on a generic Repository. incluir saves through PrecatorioRepository.
 * ApplicationException and ValidationException failures become Mensagem entries in the inherited
 * listaErros instead of being thrown, and the result is kept in the shared entity field.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Precatorio;
import br.tc.tceto.sicapmunicipal.framework.repository.PrecatorioRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

/**
 * @see Controller
 */
public class PrecatorioController extends Controller<Precatorio> {
	public boolean existe(Precatorio entity) {
		// Each call opens a new EntityManager and overwrites the inherited em field with it.
		em = new SicapFactory().getEntityManager();
		Repository<Precatorio> repository = new Repository<Precatorio>(em, getEntity().getClass());
		
		try {
			// Column names and values are filled in the same order. Because tipo and origem are
			// included, a stored record matches only when both equal the input's values, along
			// with the unit and the current remessa.
			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("tipo");
			chaves.add("origem");
			
			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.getTipo());
			valores.add(entity.getOrigem());

			String hql = Geral.hqlValidacaoRelacional("Precatorio", chaves, valores);

			boolean resultado = repository.existe(hql);

			return resultado;
		} catch (ApplicationException e) {
			// A query failure returns false and adds an error labelled "Precatorio", so false
			// alone does not prove the record is absent.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
			return false;
		}
	}

	@Override
	public Precatorio incluir(Precatorio dEntity) {
		try {
			em = new SicapFactory().getEntityManager();
			PrecatorioRepository repository = new PrecatorioRepository(em);

			// The entity is set before saving, so if salvar throws a validation error the input
			// remains the entity that is returned.
			setEntity(dEntity);

			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			// Detailed validation messages are merged into listaErros. If there are none, the
			// exception's own message is used instead.
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
						Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
			// Leaves the field null so the return below gives a fresh empty Precatorio instead
			// of null.
			setEntity(null);
		}
		return getEntity();
	}

	/**
	 * The controller-taking overload, the DefaultEntity overload, alterar, remover and busca are
	 * stubs that return null.
	 */
	@Override
	public Precatorio incluir(Precatorio dEntity, Object controller) {
		return null;
	}

	@Override
	public Precatorio incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Precatorio alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Precatorio remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Precatorio getEntity() {
		if (entity == null) {
			entity = new Precatorio();
		}

		return entity;
	}

	@Override
	public void setEntity(Precatorio entity) {
		this.entity = entity;
	}

	@Override
	public Precatorio busca(Precatorio entity) {
		return null;
	}
}
