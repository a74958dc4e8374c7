/*
 * Checks whether a Credor exists for a given remittance period and date, saves credores and looks
 * them up through CredorRepository. Errors go to the inherited listaErros and are not thrown. In
 * download mode each saved credor is also kept in the inherited list, keyed by idCredor. Each
 * method opens a fresh EntityManager and stores it in the inherited em field.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.Credor;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.CredorRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CredorController extends Controller<Credor>{

	@SuppressWarnings("unchecked")
	public boolean existe(String idCredor, String idUnidadeGestora,InfoRemessa chave, Date data) {
		em = new SicapFactory().getEntityManager();
		Repository<Credor > repository = new Repository<Credor>(em, getEntity().getClass());
		
		try {
			// This query is built from the id, the unit, and the bimestre and exercicio of the
			// given remittance, not from field/value lists.
			String hql= Geral.hqlValidacaoRelacional("Credor", idCredor, idUnidadeGestora ,chave.getBimestre(),chave.getExercicio());
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// The date is formatted as yyyy-MM-dd and appended as a quoted literal compared with
			// o.data, so the base query must use the alias o.
			String text = df.format(data);
	        boolean resultado = repository.existe(hql  + " and o.data = '" + text +"'");
		return resultado;
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}

	
	@Override
	public Credor incluir(Credor dEntity) {
			// The entity is set outside the try, so a validation failure returns the caller's own
			// Credor.
			setEntity(dEntity);
		try {
			em = new SicapFactory().getEntityManager();
			CredorRepository repository = new CredorRepository(em);
			
			// A null, empty or whitespace-only country, such as "  ", is saved as "BRA".
			if (dEntity.getPais() == null || dEntity.getPais().trim().equals(""))
			{
				dEntity.setPais("BRA");
			}
			
			setEntity(repository.salvar(getEntity()));				
			
			// Only in download mode is the saved credor cached under its idCredor.
			if (SicapFactory.isModoDescarga())
			{
				Credor obj = getEntity();
				list.put(obj.getIdCredor(), obj);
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
	    	// The entity is cleared before the message is built, so the label comes from a new
	    	// empty Credor and still reads Credor.
	    	setEntity(null);
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.getMessage()));
			return getEntity();
		} catch (RuntimeException e) {
	    	setEntity(null);
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO, e.toString()));
			return getEntity();
	    }
		return getEntity();
	}
	
	@Override
	public Credor alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Credor remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Credor getEntity() {
		if (entity == null) 
			entity = new Credor();
		return entity;
	}

	@Override
	public void setEntity(Credor entity) {
		this.entity = entity;
	}
		
	@Override
	public Credor busca(Credor entity) {
		// This method delegates to CredorRepository.buscar. On failure it records a message and
		// returns null, while incluir returns an entity on failure.
		em = new SicapFactory().getEntityManager();
		CredorRepository repository = new CredorRepository(em);

		try {
			return repository.buscar(entity);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,e.getMessage()));
			return null;
		}
	}


	@Override
	public Credor incluir(Credor dEntity, Object controller) {
		return null;
	}


	@Override
	public Credor incluir(DefaultEntity dEntity) {
		return null;
	}	
}
