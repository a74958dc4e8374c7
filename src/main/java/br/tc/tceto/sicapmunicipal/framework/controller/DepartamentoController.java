/*
 * Checks whether a Departamento exists for a remittance period, saves departamentos and looks them
 * up through DepartamentoRepository. Errors go to the inherited listaErros instead of being
 * thrown. In download mode each saved departamento is cached in the inherited list under its id as
 * text. Each method opens a fresh EntityManager in the inherited em field.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Departamento;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.DepartamentoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

public class DepartamentoController extends Controller<Departamento> {

	public boolean existe(Integer idDepartamento, String idUnidadeGestora,InfoRemessa chave) {
		em = new SicapFactory().getEntityManager();
		Repository<Funcao> repository = new Repository<Funcao>(em, getEntity().getClass());
		
		try {
			
			// The id is turned into text with toString, so a null idDepartamento raises
			// NullPointerException, which the ApplicationException catch does not handle.
			String hql= Geral.hqlValidacaoRelacional("Departamento", idDepartamento.toString(), idUnidadeGestora,chave.getBimestre(),chave.getExercicio());
	        boolean resultado = repository.existe(hql);
		return resultado;
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}
	
	@Override
	public Departamento incluir(Departamento dEntity) {
		// The entity is set before the try, so a validation failure returns the rejected input.
		setEntity(dEntity);
		try {
			em = new SicapFactory().getEntityManager();
			DepartamentoRepository repository = new DepartamentoRepository(em);
			
			setEntity(repository.salvar(getEntity()));				
			
			// In download mode the cache key is idDepartamento as text, so an id of 7 is stored
			// under "7".
			if (SicapFactory.isModoDescarga()) {
				Departamento obj = getEntity();
				list.put(obj.getIdDepartamento().toString(), obj);
			}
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
	    	// After the entity is cleared, getEntity creates an empty Departamento. That gives the
	    	// message its label and is what the caller receives.
	    	setEntity(null);
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.getMessage()));
			return getEntity();
		}
	    return getEntity();
	}
	
	@Override
	public Departamento alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Departamento remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Departamento getEntity() {
		// Creating the entity lazily keeps getEntity from ever returning null. Both existe and the
		// error messages depend on this.
		if (entity == null) 
			entity = new Departamento();
		return entity;
	}

	@Override
	public void setEntity(Departamento entity) {
		this.entity = entity;
	}
		
	@Override
	public Departamento busca(Departamento entity) {
		// This method delegates to DepartamentoRepository.buscar. On failure it records a message
		// and returns null.
		em = new SicapFactory().getEntityManager();
		DepartamentoRepository repository = new DepartamentoRepository(em);

		try {
			return repository.buscar(entity);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,e.getMessage()));
			return null;
		}
	}

	@Override
	public Departamento incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Departamento incluir(Departamento dEntity, Object controller) {
		return null;
	}		
}
