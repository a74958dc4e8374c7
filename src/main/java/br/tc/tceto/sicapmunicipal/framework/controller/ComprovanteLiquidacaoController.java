/*
 * Saves ComprovanteLiquidacao records and checks whether an equal record already exists, writing
 * failures to the inherited listaErros. existe matches eight fields, taking the remessa key from
 * the static InfoRemessa.chaveRemessaCorrente rather than from the entity. incluir stores the
 * entity through ComprovanteLiquidacaoRepository, using a fresh SicapFactory entity manager for
 * each call.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.ComprovanteLiquidacao;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.ComprovanteLiquidacaoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComprovanteLiquidacaoController extends Controller<ComprovanteLiquidacao> {

	/**
	 * Always opens a new entity manager, unlike the existe in BemAtivoImobilizadoController, which
	 * reuses one. chaves and valores pair up by position. tipoDocumento, valor and sinal are
	 * turned into text with String.valueOf before being placed in the HQL. An ApplicationException
	 * is logged and gives false.
	 */
	public boolean existe(ComprovanteLiquidacao entity) {
		em = new SicapFactory().getEntityManager();
		Repository<ComprovanteLiquidacao> repository = new Repository<ComprovanteLiquidacao>(em, getEntity().getClass());
		try {
			List<String> chaves = new ArrayList<String>(Arrays.asList(new String[]{"idUnidadeGestora", "chave", "numeroEmpenho", "numeroLiquidacao", "tipoDocumento", "numeroDocumento", "valor", "sinal"}));
			List<String> valores = new ArrayList<String>(Arrays.asList(new String[]{entity.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente, entity.getNumeroEmpenho(), entity.getNumeroLiquidacao(), String.valueOf(entity.getTipoDocumento()), entity.getNumeroDocumento(), String.valueOf(entity.getValor()), String.valueOf(entity.getSinal())}));
			String hql = Geral.hqlValidacaoRelacional("ComprovanteLiquidacao", chaves, valores);
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false; 
		}
	}
	
	@Override
	public ComprovanteLiquidacao incluir(ComprovanteLiquidacao dEntity) {
		// Only ValidationException and ApplicationException are caught here, so any other
		// exception reaches the caller. A validation failure keeps dEntity and returns it unsaved.
		// An ApplicationException clears the entity, so getEntity() then returns a new empty
		// instance.
		try {
			em = new SicapFactory().getEntityManager();
			ComprovanteLiquidacaoRepository repository = new ComprovanteLiquidacaoRepository(em);
			setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			setEntity(null);
		}
		return getEntity();
	}

	@Override
	public ComprovanteLiquidacao alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public ComprovanteLiquidacao remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public ComprovanteLiquidacao getEntity() {
		if (entity == null) {
			entity = new ComprovanteLiquidacao();
		}
		return entity;
	}

	@Override
	public void setEntity(ComprovanteLiquidacao entity) {
		this.entity = entity;
	}

	@Override
	public ComprovanteLiquidacao busca(ComprovanteLiquidacao entity) {
		return null;
	}

	@Override
	public ComprovanteLiquidacao incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public ComprovanteLiquidacao incluir(ComprovanteLiquidacao dEntity, Object controller) {
		return null;
	}
}
