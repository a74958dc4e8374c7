/*
 * Persists MovimentoContabil entries through a generic Repository, and also offers a hand-built
 * INSERT path. It runs JPQL checks over one remessa's entries: the distinct registro numbers, the
 * lancamentos backed by fewer than two registros, and the value totals per identificador. The
 * remessa filters take the unit id, the exercise and the bimestre from the entity or the
 * arguments, inlined into the query text.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class MovimentoContabilRepository {
	
	private final Repository<MovimentoContabil> repository;
	private EntityManager em;

	public MovimentoContabilRepository( EntityManager em) {
		this.em = em;
		repository = new Repository<MovimentoContabil>(em, MovimentoContabil.class);
	}

	public MovimentoContabil salvar(MovimentoContabil t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}
	
	/**
	 * Text columns are quoted and passed through literal, while exercicio and valor go in unquoted
	 * as their Java string form. historico is escaped by calling replace on it directly, so it
	 * must not be null.
	 */
	public void salvarSql(MovimentoContabil t) { // Não verifica se o registro já existe no banco
		String sql ="INSERT INTO [Sicap_Contabil_NOVO].[dbo].[MovimentoContabil] "
                + "([idUnidadeGestora]"
                + ",[exercicio]"
                + ",[chave]"
                + ",[contacontabil]"
                + ",[numeroRegistro]"
                + ",[numeroLancamento]"
                + ",[identificador]"
                + ",[dataLancamento]"
                + ",[valor]"
                + ",[historico] "
                + ") VALUES "
                + "('"+literal(t.getIdUnidadeGestora())+"'"
                + ","+t.getExercicio()+""
                + ",'"+literal(t.getChave().getChave())+"'"
                + ",'"+literal(t.getContaContabil())+"'"
                + ",'"+literal(t.getNumeroRegistro())+"'"
                + ",'"+literal(t.getNumeroLancamento())+"'" 
                + ",'"+literal(t.getIdentificador())+"'" 
                + ",'"+literal(t.getDataLancamento())+"'" 
                + ","+t.getValor()+"" 
                + ",'"+t.getHistorico().replace("'", "''")+"'" 
                +");" ;
		// This path sends the statement text to the String overload of repository.save. salvarSql
		// has no throws clause, so that overload cannot raise checked exceptions here.
		repository.save(sql);
	}

	/**
	 * Doubles single quotes so a value can sit inside a SQL string literal: O'Brien becomes
	 * O''Brien. String.valueOf turns a null into the text null.
	 */
	private static String literal(Object valor) {
		return String.valueOf(valor).replace("'", "''");
	}

	
	
	public MovimentoContabil buscar(Integer id)
			throws ApplicationException {
		return repository.find(id);
	}
	
	
	public MovimentoContabil buscar(MovimentoContabil entity)
			throws ApplicationException {

		
		return repository.find(Geral.hqlObjetoRelacional("MovimentoContabil", entity.getNumeroRegistro(), entity.getIdUnidadeGestora(), entity.getChave()));
	}
	
	public List<Object[]> buscarRegistros(String idUnidadeGestora,  int exercicio, int bimestre) throws ApplicationException {
		// For bimestres 1 to 6 this covers the year up to the given bimestre; from 7 on it covers
		// that bimestre alone.
		String sinal =  bimestre < 7 ? "<=" : "=";
		// Each returned Object[] holds [numeroRegistro, bimestre], and distinct removes repeated
		// pairs.
		String hql = "select distinct o.numeroRegistro, o.infoRemessa.bimestre from MovimentoContabil o where o.infoRemessa.idUnidadeGestora = '" + idUnidadeGestora + "' and o.infoRemessa.exercicio = " + exercicio + "  and o.infoRemessa.bimestre " + sinal + " " + bimestre;

		return em.createQuery(hql).getResultList();
		
	}
	
	public List<Object[]> getNumeroLancamento(MovimentoContabil entity) throws ApplicationException {
		
		// Counts registros per numeroLancamento within the entity's exact bimestre and keeps only
		// lancamentos with fewer than two, that is, ones with a single registro.
		String hql = 
					"select o.numeroLancamento, count(o.numeroRegistro)as valor " +
					"\t\t\t\tfrom MovimentoContabil o" +
					"\t\t\t    where o.infoRemessa.idUnidadeGestora = '" + entity.getIdUnidadeGestora() + "'" + 
					" and  o.infoRemessa.exercicio = " + entity.getExercicio() + " and  o.infoRemessa.bimestre = " + entity.getBimestre() + 
					"  " +
					"\t\t\tgroup by o.numeroLancamento" +
					"\t\t\thaving count(o.numeroRegistro) < 2";

		
	    
		// Each row is [numeroLancamento, count].
		List<Object[]> resultado = em.createQuery(hql).getResultList();

		return resultado;
		
	}
	public List<Object[]> getTotalCreditoDebito(MovimentoContabil entity) throws ApplicationException {
		
		// upper() merges identificadores that differ only in case, so 'c' and 'C' add into one
		// total. Each row is [identifier, sum].
		String hql = 
					"select upper(o.identificador), sum(o.valor) as valor " +
					"\t\t\t\tfrom MovimentoContabil o" +
					"\t\t\t    where o.infoRemessa.idUnidadeGestora = '" + entity.getIdUnidadeGestora() + "'" + 
					" and  o.infoRemessa.exercicio = " + entity.getExercicio() + " and  o.infoRemessa.bimestre = " + entity.getBimestre() + 
					"\t\t\tgroup by upper(o.identificador)";

		
	    
		List<Object[]> resultado = em.createQuery(hql).getResultList();

		return resultado;
		
	}
	
	public List<MovimentoContabil> lista() throws ApplicationException {
		return this.repository.list();	
	}

	public void remover(MovimentoContabil t) throws ApplicationException {
		
		repository.remove(t);
	}
}
