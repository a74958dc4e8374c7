/*
 * Stores, loads and removes Liquidacao records through a generic Repository, and adds two native
 * SQL checks that compare, per numeroEmpenho, the net liquidated total against the net total in
 * another table whose name the caller passes as arquivo. Both checks build the same query, bind
 * the remessa's unit id to both placeholders and fold each returned row into one message. They
 * differ only in whether the empenho number must start with the exercise year. An empty string
 * means no empenho had a smaller liquidated total.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Liquidacao;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

public class LiquidacaoRepository {

	/**
	 * Handles plain save, find and remove; the native comparisons go straight to em instead.
	 */
	private final Repository<Liquidacao> repository;
	private EntityManager em;

	public LiquidacaoRepository(final EntityManager em) {
		this.repository = new Repository<Liquidacao>(em, Liquidacao.class);
		this.em = em;
	}

	public Liquidacao salvar(final Liquidacao t) throws ValidationException, ApplicationException {
		return this.repository.save(t);
	}

	public Liquidacao buscar(final Integer id) throws ApplicationException {
		return this.repository.find(id);
	}

	// Lista os empenhos do exercício cuja soma liquidada é menor que a soma no arquivo informado
	public String comparaTotalLiquidacao(String arquivo, InfoRemessa remessa) throws ApplicationException {

		// Picks the bimestre filter for the arquivo side only: for bimestres 1 to 6 it takes
		// everything up to the current one ("<= 3" for bimestre 3), and from 7 on only that
		// bimestre ("= 7"). The Liquidacao side always uses "<=".
		String sinal =  remessa.getBimestre() < 7 ? "<=" :"=";
		
		// Each subquery nets its rows per empenho, negating values whose sinal is '-', so 100 plus
		// a '-' 30 gives 70. The inner join keeps only empenhos found in both sums whose
		// Liquidacao total is strictly lower. The LIKE on the exercise, such as '2015%', limits
		// both sides to empenhos numbered in the current year.
		String sql ="SELECT     sql1.numeroEmpenho, sql1.soma, sql2.numeroEmpenho AS Expr1, sql2.soma AS Expr2 " + 
				
				"FROM         (SELECT     Liquidacao.numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma " + 
				"FROM          Liquidacao INNER JOIN InfoRemessa ON Liquidacao.chave = InfoRemessa.chave  " + 
				"WHERE  (InfoRemessa.idUnidadeGestora = ?1) AND (InfoRemessa.exercicio = "+remessa.getExercicio()+") AND (InfoRemessa.bimestre <= "+remessa.getBimestre()+") AND " + 
				" (Liquidacao.numeroEmpenho LIKE '"+remessa.getExercicio()+"%') " + 
				"GROUP BY Liquidacao.numeroEmpenho) AS sql1 INNER JOIN " + 
				"(SELECT     "+arquivo+".numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma " + 
				"FROM          "+arquivo+" INNER JOIN InfoRemessa AS InfoRemessa_1 ON "+arquivo+".chave = InfoRemessa_1.chave " + 
				"WHERE      ("+arquivo+".idUnidadeGestora = ?2) AND (InfoRemessa_1.exercicio = "+remessa.getExercicio()+") AND (InfoRemessa_1.bimestre "+sinal+" "+remessa.getBimestre()+") AND (" + 
				arquivo+".numeroEmpenho LIKE '"+remessa.getExercicio()+"%') " + 
				"GROUP BY "+arquivo+".numeroEmpenho) AS sql2 ON sql1.numeroEmpenho = sql2.numeroEmpenho AND sql1.soma < sql2.soma" ;
		List<Object[]> resultado = new ArrayList<>();
		  // ?1 filters Liquidacao through InfoRemessa.idUnidadeGestora, while ?2 filters the
		  // arquivo table on its own idUnidadeGestora column; both take the same unit id.
		  resultado = em.createNativeQuery(sql).setParameter(1, remessa.getIdUnidadeGestora()).setParameter(2, remessa.getIdUnidadeGestora()).getResultList();
		  
		  String erro ="";
			for(Object[] object:resultado)
			{
				// The header is written only before the first row, so a query with no rows leaves
				// the result as "".
				if ( erro.isEmpty())
				{
					erro = "Valores encontrados: \n";
				}
				// Column 1 is the Liquidacao sum and column 3 is the arquivo sum; column 2 repeats
				// the empenho number and is not printed.
				erro = erro+" \n*numeroEmpenho: " +object[0].toString()+" \n ->'valor arquivo Liquida\ufffd\ufffdo': " +object[1]+" \n ->'valor "+arquivo+":' "+ object[3]+";\n";
			}
		  
		  return erro;
	}
	
	// Mesma comparação, para empenhos de exercícios anteriores (restos a pagar)
	public String comparaTotalLiquidacaoRestos(String arquivo, InfoRemessa remessa) throws ApplicationException {

		// Uses the same bimestre rule as the current-year check: "<=" below 7, "=" from 7 on.
		String sinal =  remessa.getBimestre() < 7 ? "<=" :"=";
		
		// Same query as the current-year check, but both sides use NOT LIKE on the exercise
		// prefix, so only empenhos numbered in earlier years are compared.
		String sql ="SELECT     sql1.numeroEmpenho, sql1.soma, sql2.numeroEmpenho AS Expr1, sql2.soma AS Expr2 " + 
				
				"FROM         (SELECT     Liquidacao.numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma " + 
				"FROM          Liquidacao INNER JOIN InfoRemessa ON Liquidacao.chave = InfoRemessa.chave  " + 
				"WHERE  (InfoRemessa.idUnidadeGestora = ?1) AND (InfoRemessa.exercicio = "+remessa.getExercicio()+") AND (InfoRemessa.bimestre <= "+remessa.getBimestre()+") AND " + 
				" (Liquidacao.numeroEmpenho not LIKE '"+remessa.getExercicio()+"%') " + 
				"GROUP BY Liquidacao.numeroEmpenho) AS sql1 INNER JOIN " + 
				"(SELECT     "+arquivo+".numeroEmpenho, SUM(CASE WHEN sinal = '-' THEN (valor * - 1) ELSE valor END) AS soma " + 
				"FROM          "+arquivo+" INNER JOIN InfoRemessa AS InfoRemessa_1 ON "+arquivo+".chave = InfoRemessa_1.chave " + 
				"WHERE      ("+arquivo+".idUnidadeGestora = ?2) AND (InfoRemessa_1.exercicio = "+remessa.getExercicio()+") AND (InfoRemessa_1.bimestre "+sinal+" "+remessa.getBimestre()+") AND (" + 
				arquivo+".numeroEmpenho not LIKE '"+remessa.getExercicio()+"%') " + 
				"GROUP BY "+arquivo+".numeroEmpenho) AS sql2 ON sql1.numeroEmpenho = sql2.numeroEmpenho AND sql1.soma < sql2.soma" ;
		List<Object[]> resultado = new ArrayList<>();
		  resultado = em.createNativeQuery(sql).setParameter(1, remessa.getIdUnidadeGestora()).setParameter(2, remessa.getIdUnidadeGestora()).getResultList();
		  
		  String erro ="";
			for(Object[] object:resultado)
			{
				// As in the current-year check, an empty result returns "" with no header.
				if ( erro.isEmpty())
				{
					erro = "Valores encontrados: \n";
				}
				erro = erro+" \n*numeroEmpenho: " +object[0].toString()+" \n ->'valor arquivo Liquida\ufffd\ufffdo': " +object[1]+" \n ->'valor "+arquivo+":' "+ object[3]+";\n";
			}
		  
		  return erro;
	}
	

	/**
	 * Removal goes through the generic Repository, with no checks of its own.
	 */
	public void remover(final Liquidacao t) throws ApplicationException {
		this.repository.remove(t);
	}

}
