/*
 * Checks whether a DividaConsolidada already exists in the current remittance and saves new ones
 * through DividaConsolidadaRepository. existe matches on the unit, the remittance key, the type,
 * the document and the credor, using field/value lists turned into HQL. Both incluir variants end
 * in the same save path, which sets the credor from idCredor first. Errors are recorded in the
 * inherited listaErros, and getEntity never returns null.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.DividaConsolidada;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.DividaConsolidadaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class DividaConsolidadaController extends Controller<DividaConsolidada>{

	@SuppressWarnings("unchecked") 
	public boolean existe(DividaConsolidada entity) {
		em = new SicapFactory().getEntityManager();
		Repository<DividaConsolidada> repository = new Repository<DividaConsolidada>(em, getEntity().getClass());
		
		try {
			
			// Names and values are paired by index, so both lists must keep the same order and
			// length.
			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("tipo");
			chaves.add("documento");
			chaves.add("idCredor");
			
			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			// This value is the static current remittance key, not a field of the entity.
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.getTipo());
			valores.add(entity.getDocumento());
			valores.add(entity.getIdCredor());
			
			String hql = Geral.hqlValidacaoRelacional("DividaConsolidada", chaves, valores);
			 boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			// A lookup failure is recorded under the entity name, DividaConsolidada, and the
			// method answers false.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}

	@Override
	public DividaConsolidada incluir(DividaConsolidada dEntity,Object controller) {	
		// The controller argument is ignored, and saving follows exactly the single-argument path.
		return incluir(dEntity);
	
	}

	@Override
	public DividaConsolidada incluir(DividaConsolidada dEntity) {
		
	try {
			em = new SicapFactory().getEntityManager();
			DividaConsolidadaRepository repository = new DividaConsolidadaRepository(em);
			
			// The credor is set from idCredor before the save.
			dEntity.setCredor(dEntity.idCredor);
			
			// The input is stored before saving, so a validation failure returns the rejected
			// entity.
			setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));				
	    } catch(ValidationException e) {
			
			if (e.lista.size() > 0)
			{
				Mensagem.reconstruirListaMensagens(listaErros , e.lista);
			}
			else 
			{
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.getMessage()));
			}
			return getEntity();
	    } catch (ApplicationException e) {
	    	listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.getMessage()));
			// After the entity is cleared, getEntity creates an empty DividaConsolidada, and the
			// caller receives that instead of null.
			setEntity(null);
			return getEntity();
		}
		return getEntity();
	}
	
	@Override
	public DividaConsolidada incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public DividaConsolidada alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public DividaConsolidada remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public DividaConsolidada getEntity() {
		// Creating the entity lazily keeps getEntity from returning null. existe and every error
		// message depend on this.
		if (entity == null) 
			entity = new DividaConsolidada();
		return entity;
	}

	@Override
	public void setEntity(DividaConsolidada entity) {
		this.entity = entity;
	}

	@Override
	public DividaConsolidada busca(DividaConsolidada entity) {
		return null;
	}


}
