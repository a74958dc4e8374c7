/*
 * Stores, loads, lists and removes MetaFiscalAnexoI records through a generic Repository. Its
 * natural-key lookup builds HQL with Geral.hqlObjetoRelacional from the entity name, the unit id
 * and the chave.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.MetaFiscalAnexoI;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class MetaFiscalAnexoIRepository {
	
	private final Repository<MetaFiscalAnexoI> repository;

	public MetaFiscalAnexoIRepository( EntityManager em) {
		repository = new Repository<MetaFiscalAnexoI>(em, MetaFiscalAnexoI.class);
	}

	public MetaFiscalAnexoI salvar(MetaFiscalAnexoI t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public MetaFiscalAnexoI buscar(Integer id)
			throws ApplicationException {
		return repository.find(id);
	}
	
	/**
	 * Matches on idUnidadeGestora and chave instead of id, so the lookup never reads the entity's
	 * id.
	 */
	public MetaFiscalAnexoI buscar(MetaFiscalAnexoI entity)
			throws ApplicationException {
		return repository.find(Geral.hqlObjetoRelacional("MetaFiscalAnexoI", entity.getIdUnidadeGestora(), entity.getChave()));
	}

	public List<MetaFiscalAnexoI> lista() throws ApplicationException {
		return this.repository.list();	
	}

	public void remover(MetaFiscalAnexoI t) throws ApplicationException {
		
		repository.remove(t);
	}
}
