/*
 * Stores, loads, lists and removes Orgao records through a generic Repository. It also finds an
 * Orgao by its natural key (idOrgao, unit id and chave), either through HQL that returns a managed
 * entity or through native SQL that returns a new Orgao built from the first column only.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class OrgaoRepository {
	
	private final Repository<Orgao> repository;

	public OrgaoRepository( EntityManager em) {
		repository = new Repository<Orgao>(em, Orgao.class);
	}

	public Orgao salvar(Orgao t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public Orgao buscar(Integer id) throws ApplicationException {
		return repository.find(id);
	}
	
		
	/**
	 * Lets Geral build the HQL text from the three key values, then runs it through
	 * repository.find.
	 */
	public Orgao buscar(Orgao entity) throws ApplicationException {

		String hql = Geral.hqlObjetoRelacional("Orgao", entity.getIdOrgao(), entity.getIdUnidadeGestora(), entity.getChave());
		return repository.find(hql);
	}

	/**
	 * Builds the native SQL from the same key values used by the HQL lookup.
	 */
	public Orgao buscarSql(Orgao entity) throws ApplicationException {
		String sql = Geral.sqlObjetoRelacional("Orgao", entity.getIdOrgao(), entity.getIdUnidadeGestora(), entity.getChave());
		sql = Geral.sqlObjetoRelacional("Orgao", entity.getIdOrgao(), entity.getIdUnidadeGestora(), entity.getChave());
		// findNative's result is cast to a row array. Its first column is read through toString,
		// so both a numeric type and a digit string parse to an Integer. No row gives null.
		Object[] o = (Object[]) repository.findNative(sql);
		return o == null ? null : new Orgao(Integer.valueOf(o[0].toString()));
	}
	

	public List<Orgao> lista() throws ApplicationException {
		return this.repository.list();	
	}

	public void remover(Orgao t) throws ApplicationException {
		
		repository.remove(t);
	}
}
