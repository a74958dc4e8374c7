/*
 * Persists and reads BalanceteDespesa entities through a generic Repository. It also runs JPQL
 * directly on the same EntityManager, both to list key columns of stored balance rows and to
 * compare a balance total against the signed sum of a detail entity. The EntityManager is held
 * both inside the Repository and in em, so both paths share one persistence context.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.util.List;

public class BalanceteDespesaRepository {

	private final Repository<BalanceteDespesa> repository;
	private EntityManager em;

	public BalanceteDespesaRepository(EntityManager em) {
		this.repository = new Repository<BalanceteDespesa>(em,
				BalanceteDespesa.class);
		this.em = em;
	}

	public BalanceteDespesa salvar(BalanceteDespesa t)
			throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public BalanceteDespesa buscar(Integer id) throws ApplicationException {
		return repository.find(id);
	}

	/**
	 * Each row is an Object[] holding the ten selected values in select order, filtered by both
	 * parameters.
	 */
	public List<Object[]> buscarRegistros(String idUnidadeGestora, String chave)
			throws ApplicationException {
		String hql = "select  b.idUnidadeGestora,  b.chave,  b.idOrgao,  "
				+ "idUnidadeOrcamentaria,  b.idFuncao,  b.idSubFuncao,  b.idPrograma,  "
				+ "b.idProjetoAtividade,  b.idRubricaDespesa,  "
				+ "b.idRecursoVinculado from BalanceteDespesa b  where b.idUnidadeGestora = "
				+ ":idUnidadeGestora and b.chave = :chave";
		return em.createQuery(hql).setParameter("idUnidadeGestora", idUnidadeGestora)
				.setParameter("chave", chave).getResultList();
	}

	/**
	 * Returns {balance total, detail net total}. arquivo must name an entity with sinal, valor,
	 * numeroEmpenho and infoRemessa, and campoBalancete must be a numeric field of
	 * BalanceteDespesa, because both are pasted into the query text.
	 */
	public BigDecimal[] comparaTotalBalanceteDespesa(String arquivo,
			String campoBalancete, InfoRemessa remessa)
			throws ApplicationException {
		BigDecimal soma[] = { BigDecimal.ZERO, BigDecimal.ZERO };
		// Below bimestre 7 the balance is compared cumulatively, e.g. bimestre 3 gives "<=3" and
		// sums bimesters 1 to 3. From 7 upward, or in exercicio 2013, only that exact bimestre is
		// matched.
		String sinal = remessa.getBimestre() < 7 ? "<=" : "=";
		if (remessa.getExercicio() == 2013)
			sinal = "=";
		String hql = "select o.sinal, sum(o.valor) from "
				+ arquivo
				+ " o"
				+ "			    where o.infoRemessa.idUnidadeGestora = "
				+ ":idUnidadeGestora"
				+ " and  "
				+ "o.numeroEmpenho like '"
				+ remessa.getExercicio()
				+ "%' and  "
				+ "o.infoRemessa.bimestre <= "
				+ remessa.getBimestre()
				+ "   group by o.sinal";
		List<Object[]> resultado = em.createQuery(hql)
				.setParameter("idUnidadeGestora", String.valueOf(remessa.getIdUnidadeGestora()))
				.getResultList();
		// Rows come grouped by sinal and a "-" group is negated, so "+" 100 and "-" 30 give 70.
		for (Object[] res : resultado) {
			soma[1] = soma[1].add(res[0].toString().equalsIgnoreCase("-") ? ((BigDecimal) res[1])
					.multiply(new BigDecimal(-1)) : (BigDecimal) res[1]);
		}
		hql = "select sum(o."
				+ campoBalancete
				+ ") from BalanceteDespesa o"
				+ "			    where o.infoRemessa.idUnidadeGestora = "
				+ ":idUnidadeGestora" + " and  "
				+ "o.infoRemessa.exercicio = " + remessa.getExercicio()
				+ " and  " + "o.infoRemessa.bimestre "+sinal+remessa.getBimestre()+"  ";
		Object total = em.createQuery(hql)
				.setParameter("idUnidadeGestora", String.valueOf(remessa.getIdUnidadeGestora()))
				.getSingleResult();
		// sum yields null when no row matches, which leaves the balance total at zero.
		if (total != null) {
			soma[0] = soma[0].add((BigDecimal) total);
		}
		return soma;
	}

	public void remover(BalanceteDespesa t) throws ApplicationException {
		repository.remove(t);
	}

}
