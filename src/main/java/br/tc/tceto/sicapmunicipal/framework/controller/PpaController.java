/*
 * Saves PPA records for the current remessa and checks whether a matching one already exists.
 * existe pairs six key columns with values taken from the entity and the current remessa key,
 * builds a relational HQL query from them, and runs it on a generic Repository. incluir(Ppa,
 * Object) resolves the linked Orgao, UnidadeOrcamentaria, Programa and ProjetoAtividade, then
 * hands off to incluir(Ppa), which saves through PpaRepository. ApplicationException and
 * ValidationException failures are added to the inherited listaErros instead of being thrown, and
 * the outcome is kept in the shared entity field.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Ppa;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.model.ProjetoAtividade;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.PpaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

/**
 * @see Controller
 */
public class PpaController extends Controller<Ppa> {
	public boolean existe(Ppa entity) {
		// Each call opens a new EntityManager and stores it in the inherited em field, replacing
		// any earlier one.
		em = new SicapFactory().getEntityManager();
		Repository<Ppa> repository = new Repository<Ppa>(em, getEntity().getClass());

		try {
			// Keys and values are added in the same order, so each column name lines up with the
			// value at the same position. A new key needs its value added at the matching spot.
			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("idOrgao");
			chaves.add("idUnidadeOrcamentaria");
			chaves.add("idPrograma");
			chaves.add("idProjetoAtividade");
			
			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			// Limits the check to the remessa currently being processed, using static state rather
			// than a field of the entity.
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.idOrgao);
			valores.add(entity.idUnidadeOrcamentaria);
			valores.add(entity.idPrograma);
			valores.add(entity.idProjetoAtividade);

			String hql = Geral.hqlValidacaoRelacional("Ppa", chaves, valores);

			boolean resultado = repository.existe(hql);

			return resultado;
		} catch (ApplicationException e) {
			// On a query failure this returns false with an error labelled with the entity's
			// simple class name, e.g. "Ppa". A false result may therefore also mean the check
			// itself failed, which listaErros shows.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
			return false;
		}
	}

	@Override
	public Ppa incluir(Ppa dEntity, Object controller) {
		// Resolves each linked object by id through the given controller. Outside download mode,
		// incluir(Ppa) replaces these with the id-based setters, so the resolved objects are kept
		// only when SicapFactory.isModoDescarga() is true.
		dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
		dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
		dEntity.setPrograma(Programa.get(controller, dEntity.idPrograma));
		dEntity.setProjetoAtividade(ProjetoAtividade.get(controller, dEntity.idProjetoAtividade));
		
		return incluir(dEntity);
	}

	@Override
	public Ppa incluir(Ppa dEntity) {
		try {
			em = new SicapFactory().getEntityManager();
			PpaRepository repository = new PpaRepository(em);
			
			// Outside download mode the links are set from the raw ids. In download mode, links
			// already on the entity, such as those set by incluir(Ppa, Object), are left as they
			// are.
			if(!SicapFactory.isModoDescarga()) {
				dEntity.setOrgao(dEntity.idOrgao);
				dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
				dEntity.setPrograma(dEntity.idPrograma);
				dEntity.setProjetoAtividade(dEntity.idProjetoAtividade);
			}

			setEntity(dEntity);

			// If salvar throws a validation error, this assignment is skipped, so the entity stays
			// as the unsaved input and that input is returned.
			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
						Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
					e.getMessage()));
			// Clearing the field makes the return below give a fresh empty Ppa instead of null.
			setEntity(null);
		}

		return getEntity();
	}

	/**
	 * alterar, remover, busca and the DefaultEntity overload do nothing and return null.
	 */
	@Override
	public Ppa alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Ppa remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Ppa getEntity() {
		// Creates an empty Ppa on first access, so callers and the error labels never receive
		// null.
		if (entity == null) {
			entity = new Ppa();
		}

		return entity;
	}

	@Override
	public void setEntity(Ppa entity) {
		this.entity = entity;
	}

	@Override
	public Ppa busca(Ppa entity) {
		return null;
	}

	@Override
	public Ppa incluir(DefaultEntity dEntity) {
		return null;
	}
}
