/*
 * Checks whether a Convenio already exists in the current remittance and saves new ones through
 * ConvenioRepository. Failures are collected in the inherited listaErros instead of being thrown.
 * existe builds an HQL query from matching lists of field names and values. The two-argument
 * incluir resolves the linked resource and then passes control to the single-argument incluir,
 * which opens a fresh EntityManager, sets the linked resource and saves. getEntity never returns
 * null, so the error paths return an empty Convenio.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.Convenio;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.repository.ConvenioRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class ConvenioController extends Controller<Convenio>{

	@SuppressWarnings("unchecked") 
	public boolean existe(Convenio entity) {
		em = new SicapFactory().getEntityManager();
		Repository<Convenio> repository = new Repository<Convenio>(em, getEntity().getClass());
		
		try {
			// Names and values are paired by position. A field added to one list needs its value
			// at the same index in the other list.
			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("idRecursoVinculado");
			chaves.add("formaParticipacao");
			chaves.add("cnpj");
			chaves.add("numero");

			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			// The duplicate check is limited to the remittance in the static chaveRemessaCorrente,
			// not to a value taken from the entity.
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.getIdRecursoVinculado());
			valores.add(String.valueOf(entity.getFormaParticipacao()));
			valores.add(entity.getCnpj());
			valores.add(entity.getNumero());
			
			String hql = Geral.hqlValidacaoRelacional("Convenio", chaves, valores);
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			// A lookup failure is recorded, not thrown. The message is labelled with the entity's
			// simple class name, Convenio, and the method answers false.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}

	@Override
	public Convenio incluir(Convenio dEntity, Object controller) {
		// The resolved object survives only in download mode. Otherwise the single-argument
		// incluir replaces it using idRecursoVinculado.
		dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));

		return incluir(dEntity);
	}
	
	@Override
	public Convenio incluir(Convenio dEntity) {
		
		try {
			em = new SicapFactory().getEntityManager();
			ConvenioRepository repository = new ConvenioRepository(em);
			
			// In download mode an already resolved linked resource is kept
			if (!SicapFactory.isModoDescarga() || dEntity.getRecursoVinculado() == null) dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
			
			// The input is stored before saving, so a validation failure returns the rejected
			// entity itself.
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
			// After the entity is cleared, getEntity creates an empty Convenio, and callers
			// receive that instead of null.
			setEntity(null);
			return getEntity();
		}
	    return getEntity();
	}
	
	@Override
	public Convenio incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Convenio alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Convenio remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Convenio getEntity() {
		// Creating the entity lazily lets existe call getEntity().getClass() before any entity has
		// been set.
		if (entity == null) 
			entity = new Convenio();
		return entity;
	}

	@Override
	public void setEntity(Convenio entity) {
		this.entity = entity;
	}

	@Override
	public Convenio busca(Convenio entity) {
		return null;
	}
}
