/*
 * Stores, loads, lists and removes PagamentoFinanceiro records through a generic Repository. It
 * also finds payments for a remessa whose fonteEmpenho matches no Empenho fonte of the same unit
 * and period. The check drops payments tied to empenhos of rubrica groups 31 or 44, and some cases
 * depend on the exercise and bimestre. The result is the list of flagged payments.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.PagamentoFinanceiro;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.util.List;

public class PagamentoFinanceiroRepository {
	
	private final Repository<PagamentoFinanceiro> repository;
	private EntityManager em;

	public PagamentoFinanceiroRepository( EntityManager em) {
		repository = new Repository<PagamentoFinanceiro>(em, PagamentoFinanceiro.class);
		this.em = em;
	}

	public PagamentoFinanceiro salvar(PagamentoFinanceiro t) throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public  List<PagamentoFinanceiro>   verificaFontePagamentoFinanceiroEmpenho(InfoRemessa remessa)
	{
		// The bimestre filter is "<=" below 7 and "=" from 7 on. The operator is joined to the
		// bimestre with no space, as in "<=3".
		String sinal =  remessa.getBimestre() < 7 ? "<=" : "=";
		
		String excecaoContraPartida = "";
		String excecaoDemaisPagamentos = "";
		
		// Chooses the extra clause by period. For 2014 bimestre 3, empenhos whose historico
		// mentions contra partida (in any of three spellings) are also excluded. For 2014 bimestre
		// 4 onward, and for any year from 2015, only tipoPagamento '03' is checked. Earlier
		// periods, such as 2014 bimestre 2, get neither clause.
		if(remessa.getExercicio() == 2014 && remessa.getBimestre() == 3)
		{
			//exclui da verificação pagamento que seja de contra partida
			excecaoContraPartida = " or  (lower(p.historico) like '%contra partida%' or lower(p.historico) like '%contra-partida%'  or lower(p.historico) like '%contrapartida%' )";
		}else if(remessa.getExercicio() >= 2015 || (remessa.getExercicio() == 2014 && remessa.getBimestre() > 3) )
		{
			excecaoDemaisPagamentos = " and o.tipoPagamento = '03' ";
		}
		
		// The contra-partida clause is ORed inside the parentheses of the second subquery. There
		// it widens the set of excluded empenhos and leaves the fonte test unchanged.
		String hql = 
				     "select o " + 
				     "\tfrom  PagamentoFinanceiro o"+
				     "\twhere o.infoRemessa.idUnidadeGestora = '" + remessa.getIdUnidadeGestora() + "' and  o.infoRemessa.exercicio = " + remessa.getExercicio() + " and  o.infoRemessa.bimestre " + sinal+ remessa.getBimestre() +
				     excecaoDemaisPagamentos +
				     // fonteEmpenho não existe entre as fontes dos empenhos
				     " and o.fonteEmpenho not in  " +
				     " (select p.fonteEmpenho " + 
		             "\t\t\t\tfrom  Empenho p"+
		             "\t\t\t    where p.idUnidadeGestora = '" + remessa.getIdUnidadeGestora() + "' and  p.infoRemessa.exercicio = " + remessa.getExercicio() + 
		             			" and  p.infoRemessa.bimestre " + sinal+ remessa.getBimestre() + ")  " +
		             // Exclui da verificação os empenhos de despesa dos grupos 3.1 ou 4.4
		             " and o.numeroEmpenho not in  " +
					  " (select p.numeroEmpenho " + 
		             "\t\t\t\tfrom  Empenho p"+
		             "\t\t\t    where p.idUnidadeGestora = '" + remessa.getIdUnidadeGestora() + "' and  p.infoRemessa.exercicio = " + remessa.getExercicio() + 
		             			" and  p.infoRemessa.bimestre " + sinal+ remessa.getBimestre() + "" +
		             		" and ((p.rubricaDespesa.idRubricaDespesa like '31%' or p.rubricaDespesa.idRubricaDespesa like '44%' ) " +
		             				excecaoContraPartida+ "))  ";
			
		
		// Returns managed PagamentoFinanceiro entities, or an empty list when every payment's
		// fonte matches an empenho.
		List<PagamentoFinanceiro> resultado = em.createQuery(hql).getResultList();
		
		return resultado;
		
	}
	
	public PagamentoFinanceiro buscar(Integer id) throws ApplicationException {
		return repository.find(id);
	}

	public List<PagamentoFinanceiro> lista() throws ApplicationException {
		return this.repository.list();	
	}

	public void remover(PagamentoFinanceiro t) throws ApplicationException {
		
		repository.remove(t);
	}
}
