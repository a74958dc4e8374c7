/*
 * Checks whether a DepositoPagamento already exists in the current remittance and saves new ones
 * through DepositoPagamentoRepository. existe builds an HQL query from matching lists of field
 * names and values. incluir sets the linked resource from idRecursoVinculado and then saves.
 * Failures are recorded in the inherited listaErros, not thrown, and getEntity never returns null.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.DepositoPagamento;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.DepositoPagamentoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DepositoPagamentoController extends Controller<DepositoPagamento> {
	
	@SuppressWarnings("unchecked")
	public boolean existe(DepositoPagamento entity){
		em = new SicapFactory().getEntityManager();
		Repository<DepositoPagamento> repository = new Repository<DepositoPagamento>(em, getEntity().getClass());
		
		try{
			
			// Arrays.asList is wrapped in an ArrayList so the list can grow. The order of names
			// must match the value list below, entry for entry.
			List<String> chaves = new ArrayList<String>(Arrays.asList(
					"idUnidadeGestora",
					"chave",
					"numeroRegistro",
					"contaContabil",
					"sinal",
					"tipo",
					"numeroEmpenho",
					"numeroPagamento"));
			
			// The values are given in the same order as the names. sinal is converted to text
			// because every value is a String, and chaveRemessaCorrente limits the check to the
			// current remittance.
			List<String> valores = new ArrayList<String>(Arrays.asList(
					entity.getIdUnidadeGestora(),
					InfoRemessa.chaveRemessaCorrente,
					entity.getNumeroRegistro(),
					entity.getContaContabil(),
					String.valueOf(entity.getSinal()),
					entity.getTipo(),
					entity.getNumeroEmpenho(),
					entity.getNumeroPagamento()));
			
			String hql = Geral.hqlValidacaoRelacional("DepositoPagamento", chaves, valores);
			
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e){
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}

	@Override
	public DepositoPagamento incluir(DepositoPagamento dEntity) {
	try {
			em = new SicapFactory().getEntityManager();
			DepositoPagamentoRepository repository = new DepositoPagamentoRepository(em);
			
			// The linked resource is always set from idRecursoVinculado, with no download-mode
			// exception.
			dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
			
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
			// After the entity is cleared, getEntity creates an empty DepositoPagamento, and the
			// caller receives that instead of null.
			setEntity(null);
			return getEntity();
		}
		return getEntity();
	}

	@Override
	public DepositoPagamento alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public DepositoPagamento remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public DepositoPagamento getEntity() {
		// Creating the entity lazily lets existe read getEntity().getClass() before any entity has
		// been set.
		if (entity == null)
			entity = new DepositoPagamento();
		return entity;
	}

	@Override
	public void setEntity(DepositoPagamento entity) {
		this.entity = entity;
		}

	@Override
	public DepositoPagamento busca(DepositoPagamento entity) {
		return null;
	}

	@Override
	public DepositoPagamento incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public DepositoPagamento incluir(DepositoPagamento dEntity, Object controller) {
		return null;
	}

}
