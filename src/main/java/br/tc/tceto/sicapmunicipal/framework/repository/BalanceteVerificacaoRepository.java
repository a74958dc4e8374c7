/*
 * Stores and looks up BalanceteVerificacao rows by passing saves, id lookups, removals and HQL
 * listings to a generic Repository built for that entity class. salvarSql writes a literal T-SQL
 * INSERT into a fixed database and schema, and quotes text values through escaparTexto. The static
 * query methods read the EntityManager held in a static field, so they use whichever manager the
 * most recently built instance passed in. buscarContas and buscarContasEscrituracao need that
 * constructor to have run first, while buscarContas2 falls back to SicapFactory.emAnalisador when
 * the field is unset.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class BalanceteVerificacaoRepository {
 
    private final Repository<BalanceteVerificacao> repository;
 
	/**
	 * Shared by every instance and by the static query methods; each constructor call replaces it.
	 */
	private static EntityManager em;

    public BalanceteVerificacaoRepository(EntityManager em) {
        repository = new Repository<BalanceteVerificacao>(em, BalanceteVerificacao.class);
        // Stored so the static queries can reach the manager of the latest instance without
        // holding a reference to it.
        BalanceteVerificacaoRepository.em = em;
    }
    
    public BalanceteVerificacao salvar(BalanceteVerificacao t) throws ValidationException, ApplicationException {
    	return repository.save(t);
    }
    
	/**
	 * Text columns go inside single quotes through escaparTexto, while ids, the six balances and
	 * tipoBalancete are added as their string form. A null chave, orgao or unidadeOrcamentaria
	 * throws NullPointerException before anything is saved.
	 */
	public void salvarSql(BalanceteVerificacao t)  {
		String sql = 
	    	"INSERT INTO [Sicap_Contabil_NOVO].[dbo].[BalanceteVerificacao] " +
			"([idUnidadeGestora] " +
			",[chave] " +
			",[idOrgao] " +
			",[idUnidadeOrcamentaria] " +
			",[contaContabil] " +
			",[saldoAnteriorContaDevedora] " +
			",[saldoAnteriorContacredora] " +
			",[movimentoContaDevedora] " +
			",[movimentoContaCredora] " +
			",[saldoAtualContaDevedora] " +
			",[saldoAtualContaCredora] " +
			",[descricao] " +
			",[escrituracao] " +
			",[indicadorSuperavitFinanceiro] " +
			",[numeroNivelConta] " +
			",[sistemaContabil] " +
			",[tipoBalancete] " +
			") " +
			"VALUES " +
			"('" 	+ escaparTexto(t.getIdUnidadeGestora()) 	+ "'," + "" +
						"'" + escaparTexto(t.getChave().getChave())  	+ "'," + "" +
						"" 	+ t.getOrgao().getId()  	+ "," + "" +
						"" + t.getUnidadeOrcamentaria().getId() + "," + "" +
						"'" + escaparTexto(t.getContaContabil())  	+ "'," + "" +
						"" + t.getSaldoAnteriorContaDevedora()+ "," + "" +
						"" + t.getSaldoAnteriorContaCredora() + "," + "" +
						"" + t.getMovimentoContaDevedora()	+ "," + "" +
						"" + t.getMovimentoContaCredora()	+ "," + "" +
						"" + t.getSaldoAtualContaDevedora() 	+ "," + "" +
						"" + t.getSaldoAtualContaCredora() 	+ "," + "" +
						"'" + t.getDescricao().replace("'", "''")	+ "','" + "" +
						"" + escaparTexto(t.getEscrituracao())     		+ "','" + "" +
						"" + escaparTexto(t.getIndicadorSuperavitFinanceiro())  + "','" + "" +
						"" + escaparTexto(t.getNumeroNivelConta())	+ "','" + "" +
						"" + escaparTexto(t.getSistemaContabil())  	+ "'," + "" +
						"" + t.getTipoBalancete()	+ "" + "" +
						");";
		// The finished statement text, not an entity, is what goes to repository.save.
		repository.save(sql);
	}

	/**
	 * Doubles every single quote so the value fits inside a quoted SQL literal, for example d'agua
	 * becomes d''agua; String.valueOf turns null into the four letters null instead of failing.
	 */
	private static String escaparTexto(Object valor) {
		return String.valueOf(valor).replace("'", "''");
	}
    
    public BalanceteVerificacao buscar(Integer id) throws ApplicationException {
    	return repository.find(id);
    }
 
 
    /**
     * Returns the distinct contaContabil values of entries whose infoRemessa matches the unidade
     * gestora and exercicio. exercicio and bimestre are written into the HQL text as ints, while
     * the unidade gestora is bound as a named parameter.
     */
    public static List<Object> buscarContas(String idUnidadeGestora, int exercicio, int bimestre) throws ApplicationException {
		// A bimestre below 7 matches every bimestre up to and including it, so 3 gives "<= 3" and
		// covers 1, 2 and 3. A value of 7 or more matches only that exact bimestre, so 7 gives "=
		// 7".
		String sinal = bimestre < 7 ? "<=":"=";
    	String hql = 
    		"select distinct o.contaContabil " + 
    		"from BalanceteVerificacao o " +
    		"where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora " +
    		"and o.infoRemessa.exercicio = " + exercicio + " " +
    		" and o.infoRemessa.bimestre " + sinal + " " + bimestre;
    	// Reads the static em with no null check, so an instance must have been built before this
    	// call.
    	return em.createQuery(hql).setParameter("idUnidadeGestora", idUnidadeGestora).getResultList();
	}
    
    /**
     * Applies the same filter as buscarContas, but as native SQL that joins BalanceteVerificacao
     * to InfoRemessa on chave and binds the unidade gestora as positional parameter 1.
     */
    public static List<String> buscarContas2(String idUnidadeGestora, int exercicio, int bimestre) throws ApplicationException {
		String sinal = bimestre < 7 ? "<=":"=";
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("  DISTINCT bv.contaContabil ");
		sql.append("FROM ");
		sql.append("  BalanceteVerificacao bv, ");
		sql.append("  InfoRemessa ir ");
		sql.append("WHERE ");
		sql.append("  bv.chave = ir.chave ");
		sql.append("  AND ir.idUnidadeGestora = ?1 ");
		sql.append("  AND ir.exercicio = " + exercicio + " ");
		sql.append("  AND ir.bimestre " + sinal + " " + bimestre + " ");
    	// If no instance has set the static manager, this uses SicapFactory.emAnalisador and keeps
    	// it in the static field for later calls.
    	if (em == null)
    		em = SicapFactory.emAnalisador;
    	List<String> lista = em.createNativeQuery(sql.toString()).setParameter(1, idUnidadeGestora).getResultList();

    	return lista;
	}
    
    /**
     * Works like buscarContas but returns distinct contaContabil and escrituracao pairs as
     * Object[] in that order, so one account can appear once for each escrituracao value.
     */
    public static List<Object[]> buscarContasEscrituracao(String idUnidadeGestora, int exercicio, int bimestre) throws ApplicationException {
		String sinal = bimestre < 7 ? "<=":"=";
    	String hql = 
    		"select distinct o.contaContabil, o.escrituracao " + 
    		"from BalanceteVerificacao o " +
    		"where o.infoRemessa.idUnidadeGestora = :idUnidadeGestora " +
    		"and o.infoRemessa.exercicio = " + exercicio + " " +
    		" and o.infoRemessa.bimestre " + sinal + " " + bimestre;
    	return em.createQuery(hql).setParameter("idUnidadeGestora", idUnidadeGestora).getResultList();
	}
    
    public void remover(BalanceteVerificacao t) throws ApplicationException {
    	repository.remove(t);
    }
    
    /**
     * The entity argument is ignored; only the HQL text decides what repository.find returns.
     */
    public BalanceteVerificacao buscar(BalanceteVerificacao entity, String hql) throws ApplicationException {
  	  return repository.find(hql);
    }
    
    public List<BalanceteVerificacao> listar(String hql) throws ApplicationException {
    	return repository.list(hql);
    }
 
}
