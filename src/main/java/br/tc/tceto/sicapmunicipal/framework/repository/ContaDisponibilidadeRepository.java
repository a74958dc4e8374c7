/*
 * Saves ContaDisponibilidade rows through a generic Repository and runs HQL checks over the rows
 * of one remessa, named by the unidade gestora, exercicio and bimestre of the related infoRemessa.
 * salvar sets missing balances to zero before saving, while salvarSql writes a literal T-SQL
 * INSERT with text quoted by escaparTexto. The checks use the EntityManager kept in em and stop
 * after the first matching row.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.ContaDisponibilidade;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.math.BigDecimal;
import java.util.List;

public class ContaDisponibilidadeRepository {
 
    private final Repository<ContaDisponibilidade> repository;
    /**
     * The same manager the repository was built with, kept for the HQL checks below.
     */
    private EntityManager em;

    public ContaDisponibilidadeRepository(EntityManager em) {
        repository = new Repository<ContaDisponibilidade>(em, ContaDisponibilidade.class);
        this.em = em;
    }
    
    public ContaDisponibilidade salvar(ContaDisponibilidade t) throws ValidationException, ApplicationException {
    	// A null balance becomes zero before save, so rows saved here never carry a null
    	// saldoFonteInicial or saldoFonteFinal; the caller's object is changed in place.
    	if (t.getSaldoFonteInicial() == null) t.setSaldoFonteInicial(new BigDecimal(0));
    	if (t.getSaldoFonteFinal() == null) t.setSaldoFonteFinal(new BigDecimal(0));
    	return repository.save(t);
    }
    
    public ContaDisponibilidade buscar(Integer id) throws ApplicationException {
    	return repository.find(id);
    }

	/**
	 * Text columns are quoted and escaped, while ids and both balances are added as their string
	 * form. A null chave, orgao, unidadeOrcamentaria or recursoVinculado throws
	 * NullPointerException. Unlike salvar, null balances are not replaced and appear as the word
	 * null in VALUES.
	 */
	public void salvarSql(ContaDisponibilidade t)  {
		String sql = 
			"INSERT INTO [Sicap_Contabil_NOVO].[dbo].[ContaDisponibilidade] " +
			"([idUnidadeGestora] " +
			",[chave] " +
			",[idOrgao] " +
			",[idUnidadeOrcamentaria] " +
			",[contaContabil] " +
			",[idRecursoVinculado] " +
			",[banco] " +
			",[agenciaBanco] " +
			",[numeroContaCorrente] " +
			",[tipo] " +
			",[classificacao] " +
			",[saldoFonteInicial] " +
			",[saldoFonteFinal]) VALUES " +
			"('" 	+ escaparTexto(t.getIdUnidadeGestora()) 	+ "'," + "" +
						"'" + escaparTexto(t.getChave().getChave())  	+ "'," + "" +
						"" 	+ t.getOrgao().getId()  	+ "," + "" +
						"" 	+ t.getUnidadeOrcamentaria().getId()  	+ "," + "" +
						"'" + escaparTexto(t.getContaContabil())  	+ "'," + "" +
						"" + t.getRecursoVinculado().getId()  	+ "," + "" +
						"'" + escaparTexto(t.getBanco()) 	+ "','" + "" +
						"" + escaparTexto(t.getAgenciaBanco())     		+ "','" + "" +
						"" + escaparTexto(t.getNumeroContaCorrente())  + "','" + "" +
						"" + escaparTexto(t.getTipo())	+ "','" + "" +
						"" + escaparTexto(t.getClassificacao())  	+ "', " + "" +
						"" + t.getSaldoFonteInicial()	+ ", " + "" +
						"" + t.getSaldoFonteFinal() + "" + "" +
						");";
		repository.save(sql);
	}

	private static String escaparTexto(Object valor) {
		return String.valueOf(valor).replace("'", "''");
	}
 
    public void remover(ContaDisponibilidade t) throws ApplicationException {
    	repository.remove(t);
    }
    
	/**
	 * Returns each contaContabil that appears more than once in the remessa as a [contaContabil,
	 * count] pair, so an account seen three times gives [account, 3]. An empty list means no
	 * account repeats.
	 */
	public List<Object[]> existeLancamentoContaContabil(ContaDisponibilidade entity) {
		String hql = "select o.contaContabil, count(o.contaContabil)as valor " +
				"from ContaDisponibilidade o" +
				"    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora" +
				" and  o.infoRemessa.exercicio = " + entity.getExercicio() + "" +
				" and  o.infoRemessa.bimestre = " + entity.getBimestre() + " " +
				" 			group by o.contaContabil " +
				"		having count(o.contaContabil) > 1";
		return em.createQuery(hql).setParameter("idUnidadeGestora", entity.getIdUnidadeGestora()).getResultList();
	}
	
	/**
	 * Tells whether any row of the remessa has an idRecursoVinculado starting with fonte, because
	 * "%" is appended for a prefix LIKE: "01" matches "0100". Only one row is fetched because only
	 * presence matters.
	 */
	public boolean existeLancamentoFonteRecurso(InfoRemessa entity, String fonte) {
		String hql = "select o " +
				"from ContaDisponibilidade o" +
				"    where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora" +
				" and  o.infoRemessa.exercicio = " + entity.getExercicio() + "" +
				" and  o.infoRemessa.bimestre = " + entity.getBimestre() + " " +
				" and o.recursoVinculado.idRecursoVinculado like :fonte";
		List<?> resultado = em.createQuery(hql)
				.setParameter("idUnidadeGestora", entity.getIdUnidadeGestora())
				.setParameter("fonte", fonte + "%")
				.setMaxResults(1)
				.getResultList();
		return !resultado.isEmpty();
	}
	
	/**
	 * A call with exactly one String goes to the overload above. This varargs form runs for zero,
	 * two or more prefixes, or an array, and ORs the prefixes inside one parenthesised group.
	 */
	public boolean existeLancamentoFonteRecurso(InfoRemessa entity, String... fontes) {
		StringBuffer hql = new StringBuffer();
		hql.append("SELECT ");
		hql.append("  o ");
		hql.append("FROM ");
		hql.append("  ContaDisponibilidade o ");
		hql.append("WHERE ");
		hql.append("  o.infoRemessa.idUnidadeGestora = :idUnidadeGestora ");
		hql.append("  AND o.infoRemessa.exercicio = " + entity.getExercicio() + " ");
		hql.append("  AND o.infoRemessa.bimestre = " + entity.getBimestre() + " ");
		for (int i = 0; i < fontes.length; i++) {
			// The first prefix opens "AND (", each later one adds "OR", and the last closes ")".
			// So "01" and "02" give AND (... like :fonte0 OR ... like :fonte1), and with no
			// prefixes nothing is added and any row of the remessa counts.
			hql.append((i == 0 ? "  AND (" : "  OR ") + "o.recursoVinculado.idRecursoVinculado like :fonte" + i + (i == fontes.length - 1 ? ") " : " "));
		}
		Query query = em.createQuery(hql.toString());
		query.setParameter("idUnidadeGestora", entity.getIdUnidadeGestora());
		for (int i = 0; i < fontes.length; i++) {
			// Parameter names follow the loop index used when building the text, so each fonteN
			// gets its own prefix plus "%".
			query.setParameter("fonte" + i, fontes[i] + "%");
		}
		List<?> resultado = query.setMaxResults(1).getResultList();
		return !resultado.isEmpty();
	}
}
