/*
 * Works with BalanceteVerificacao records: checking whether they exist, saving them with their
 * Orgao and UnidadeOrcamentaria links, and loading them filtered by remessa, órgão, unidade
 * orçamentária, account and balancete type. It also does the balance arithmetic used by rules 22
 * and 39. Every database method first replaces the inherited em field with a new EntityManager
 * from SicapFactory and builds a repository on it. Repository ApplicationExceptions do not reach
 * the caller; they become a Mensagem in the inherited listaErros, and the method returns false or
 * null. getEntity is also the source of the class name those messages carry.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteVerificacaoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The entity field is created lazily by getEntity, and incluir overwrites it, so it holds the last
 * record saved or attempted.
 */
public class BalanceteVerificacaoController extends Controller<BalanceteVerificacao> {
	
	
	/**
	 * Verifica se determinado registro já existe, usando os seguintes dados
	 * idUnidadeGestora
	 * chave
	 * idOrgao
	 * idUnidadeOrcamentaria
	 * contaContabil
	 * tipoBalancete
	 * @param entity
	 * @return true se o registro já existe
	 */
	public boolean existe(BalanceteVerificacao entity) 
	{
		// Each call reassigns the shared em field, so an EntityManager from an earlier call is no
		// longer referenced here.
		em = new SicapFactory().getEntityManager();
		Repository<BalanceteVerificacao> repository = new Repository<BalanceteVerificacao>(em, getEntity().getClass());
		
		try
		{	
			// Field names and their values are built in the same order, so the name and value at
			// each index belong together; adding a field means adding to both lists at the same
			// position.
			List<String> chaves = new ArrayList<>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("idOrgao");
			chaves.add("idUnidadeOrcamentaria");
			chaves.add("contaContabil");
			chaves.add("tipoBalancete");
			
			List<String> valores = new ArrayList<>();
			valores.add(entity.getIdUnidadeGestora());
			// The remessa key comes from the static InfoRemessa.chaveRemessaCorrente, not from the
			// entity, so only records of the current remessa are matched.
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.idOrgao);
			valores.add(entity.idUnidadeOrcamentaria);
			valores.add(entity.getContaContabil());
			valores.add(String.valueOf(entity.getTipoBalancete()));

			String hql = Geral.hqlValidacaoRelacional("BalanceteVerificacao", chaves, valores);
			boolean resultado = repository.existe(hql);
			
			return resultado;
			
		}catch(ApplicationException e) {
			// Returning false on failure looks the same as "not found"; only the new entry in
			// listaErros tells the two apart.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;	
		}
	}
	/**
	 * Verifica se determinado conta contabil ja existe no banco
	 * @param contaContabil
	 * @param idUnidadeGestora
	 * @param exercicio
	 * @param bimestre
	 * @return true se a conta contabil existe
	 */
	public boolean existeContaContabil(String contaContabil, String idUnidadeGestora,
			int exercicio, int bimestre) {
		em = new SicapFactory().getEntityManager();
		Repository<BalanceteVerificacao> repository = new Repository<BalanceteVerificacao>(em, getEntity().getClass());
		try {
			return repository.existeContaContabil("BalanceteVerificacao", contaContabil, idUnidadeGestora, exercicio, bimestre);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO, e.getMessage()));
			return false;
		}

	}

	/**
	 * Verifica se determinado conta contabil ja existe no banco com a escrituracao informada.
	 *
	 * @param contaContabil
	 * @param idUnidadeGestora
	 * @param escrituracao
	 * @param exercicio
	 * @param bimestre
	 * @return true se a conta contabil existe com a escrituracao
	 */
	public boolean existeContaContabilEscrituracao(String contaContabil, String idUnidadeGestora, String escrituracao,
			int exercicio, int bimestre) {
		em = new SicapFactory().getEntityManager();
		Repository<BalanceteVerificacao> repository = new Repository<BalanceteVerificacao>(em, getEntity().getClass());
		try {
			return repository.existeContaContabilEscrituracao("BalanceteVerificacao",contaContabil,escrituracao, idUnidadeGestora, exercicio, bimestre);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO, e.getMessage()));
			return false;
		}

	}
	
	/**
	 * Verifica se existem algumas contas especificas
	 * @param entity
	 * @return as contas nao encontradas, seguidas do resultado da validacao
	 */
	public List<String> existeContas(BalanceteVerificacao entity) {
		em = new SicapFactory().getEntityManager();
		Repository<BalanceteVerificacao> repository = new Repository<BalanceteVerificacao>(em, getEntity().getClass());
		try {
			// These eight fixed account codes are each looked up under the entity's remessa key.
			List<String> contas = new ArrayList<String>(Arrays.asList(
					"10000000000000000",
					"20000000000000000",
					"30000000000000000",
					"40000000000000000",
					"50000000000000000",
					"60000000000000000",
					"70000000000000000",
					"80000000000000000"));
			
			//TODO Rever estas validacões
			List<String> contasNaoEncontradas = new ArrayList<String>();
			boolean validacao = true;
			for (String conta : contas) {
				
				String hql = Geral.hqlValidacaoExisteContas("BalanceteVerificacao", "contaContabil", entity.getChave(), conta);
				
				// Each missing code is recorded, and the loop continues, so all missing codes are
				// collected, not just the first one.
				if (!repository.existe(hql)) {
					validacao = false;
					contasNaoEncontradas.add(conta);
				}
			}
			// The final element is always the overall flag as text. If 30000000000000000 and
			// 70000000000000000 are missing, the result is ["30000000000000000",
			// "70000000000000000", "false"]; if all are found it is just ["true"].
			contasNaoEncontradas.add(String.valueOf(validacao));

			return contasNaoEncontradas;
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO, e.getMessage()));
			return null;
		}

	}

	@Override
	public BalanceteVerificacao incluir(BalanceteVerificacao dEntity, Object controller) {
		// The controller argument is used here as a lookup source and below as a HashMap holding
		// an OrgaoController under "Orgao"; any other shape fails with a cast or null error.
		Orgao o = Orgao.get(controller, dEntity.idOrgao) ;
		
		if ( o == null  ){				
			dEntity.setOrgao ( dEntity.idOrgao );
		}else{
			dEntity.setOrgao(o);
			
			@SuppressWarnings("unchecked")
			HashMap<String, Object> controllers = (HashMap<String, Object>) controller;
			OrgaoController objetoc = (OrgaoController)controllers.get("Orgao");
			// The resolved Orgao is cached in the OrgaoController list under its id, so later
			// lookups in the same load can reuse it.
			objetoc.list.put(dEntity.idOrgao, dEntity.getOrgao());
		}
		
		UnidadeOrcamentaria u = UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria) ;
		dEntity.setUnidadeOrcamentaria( u);
		
		// The single-argument incluir sets orgao again from idOrgao unless descarga mode is on, so
		// the object resolved above survives only in that mode.
		return incluir(dEntity);
	}
	
	@Override
	public BalanceteVerificacao incluir(BalanceteVerificacao dEntity) 
	{
		try 
		{	
			em = new SicapFactory().getEntityManager();
			BalanceteVerificacaoRepository repository = new BalanceteVerificacaoRepository(em);
						
			// In descarga mode a relation that is already set is kept; otherwise it is always
			// rebuilt from the raw id field.
			if (SicapFactory.isModoDescarga() && dEntity.getOrgao() != null){
				//Não faz nada, aproveita o id setado atravez da incluçao manual
			}else{
				dEntity.setOrgao( dEntity.idOrgao);
			}
			
			if (SicapFactory.isModoDescarga() && dEntity.getUnidadeOrcamentaria() != null){
				//Não faz nada, aproveita o id setado atravez da incluçao manual
			}else{
				dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
			}
			
			// The entity is stored before saving, so if salvar throws a ValidationException,
			// getEntity still returns the unsaved input.
			setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));
		} 
		catch (ValidationException e) 
		{		
			// A ValidationException with detail messages adds those messages to listaErros; one
			// without details adds a single message from the exception text.
			if(e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		}
		catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			// The field is cleared, so the return below gets a new empty BalanceteVerificacao from
			// getEntity, not null.
			setEntity(null);
		}
		// a entidade atual e devolvida; outras falhas sao propagadas
		return getEntity();
	}

	@Override
	public BalanceteVerificacao alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public BalanceteVerificacao remover(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public BalanceteVerificacao getEntity() {
		// Lazy creation means getEntity never returns null, even right after setEntity(null).
		if (entity == null)
			entity = new BalanceteVerificacao();
		return entity;
	}

	@Override
	public void setEntity(BalanceteVerificacao entity) {
		this.entity = entity;
	}

	@Override
	public BalanceteVerificacao busca(BalanceteVerificacao entity) {

		return null;
	}

	@Override
	public BalanceteVerificacao incluir(DefaultEntity dEntity) {
		return null;
	}

	public BalanceteVerificacao busca(String idOrgao,String idUnidadeOrcamentaria,String idContacontabil, int tipoBalancete, InfoRemessa chave) {
		em = new SicapFactory().getEntityManager();
		BalanceteVerificacaoRepository repository = new BalanceteVerificacaoRepository(em);
		try {
			// Text ids pass through literal and are wrapped in quotes; a null id becomes the text
			// 'null' through string concatenation. Bimestre, exercicio and tipoBalancete are
			// numbers and are not quoted.
			String hql = "select r from BalanceteVerificacao r where r.orgao.idOrgao = '"+ literal(idOrgao) + "' and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+ literal(idUnidadeOrcamentaria) + "' and  r.contaContabil = '"+ literal(idContacontabil)+"' 	and r.infoRemessa.bimestre = "+ chave.getBimestre() + " and r.infoRemessa.exercicio =  " + chave.getExercicio() + " and r.tipoBalancete =  " + tipoBalancete;
			return repository.buscar(new BalanceteVerificacao(), hql);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}
	
	public List<BalanceteVerificacao> lista(String idOrgao, String idUnidadeOrcamentaria,int tipoBalancete,InfoRemessa remessa) 
	{
		em = new SicapFactory().getEntityManager();
		BalanceteVerificacaoRepository repository = new BalanceteVerificacaoRepository(em);
		try {
			return repository.listar(" select r from BalanceteVerificacao r where r.orgao.idOrgao = '"+ literal(idOrgao) + "' and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+ literal(idUnidadeOrcamentaria) + "'	and r.infoRemessa.bimestre = "+ remessa.getBimestre() + "  and r.infoRemessa.exercicio =  " + remessa.getExercicio() + " and r.tipoBalancete =  " + tipoBalancete);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}
	public List<BalanceteVerificacao> listaPorFiltro(String idContaContabil,InfoRemessa remessa,int tipoBalancete, String sinal ) 
	{
		// sinal is placed between the bimestre field and its value; the default "=" selects one
		// bimestre, while "<" with bimestre 3 gives "bimestre <3".
		if (sinal == null)
			sinal = "=";

		em = new SicapFactory().getEntityManager();
		BalanceteVerificacaoRepository repository = new BalanceteVerificacaoRepository(em);
		try {
			return repository.listar(" select r from BalanceteVerificacao r where r.contaContabil = '"+ literal(idContaContabil) + "' and r.infoRemessa.bimestre "+sinal+ remessa.getBimestre() + " and r.infoRemessa.exercicio =  " + remessa.getExercicio() + " and r.tipoBalancete =  " + tipoBalancete);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}

	/**
	 * Doubles every single quote so the value stays inside its quoted HQL literal, for example a'b
	 * becomes a''b; null is passed through unchanged.
	 */
	private static String literal(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Traz todas as contas que são filhas diretas da conta mãe sem permitir "pular" níveis.
	 * @param contaContabil
	 * @param filhos
	 * @return
	 */
	public List<BalanceteVerificacao> listaFilhasPrimarias(String contaContabil, List<BalanceteVerificacao> filhos) {
		ContaContabilController contabilController = new ContaContabilController();
		
		// Account levels and the level-to-segment maps come from ContaContabilController; the
		// mother's level is the lower bound for every child.
		int nivelMae = contabilController.getNivelContaContabil(contaContabil);
		
		List<BalanceteVerificacao> filhosPrimeiroGral = new ArrayList<>();
		List<String> contas = new ArrayList<>();
		
		for (BalanceteVerificacao balancete : filhos) 
		{
			HashMap<Integer, String> mapfilho = contabilController.montarMapaContaContabil(balancete.getContaContabil());
			int nivelfilho = contabilController.getNivelContaContabil(balancete.getContaContabil());
			// Only accounts at a deeper level that start with the mother's code, with trailing
			// zeros removed, are considered.
			if ( nivelfilho>nivelMae && balancete.getContaContabil().startsWith(contabilController.removerZerosDireitaMaps( contabilController.montarMapaContaContabil(contaContabil))) )
			{
				
				StringBuffer conta = new StringBuffer();
				int auxNivel = 0;
				
				// Finds the first level after the mother's level whose segment is not zero;
				// Integer.valueOf fails on a segment that is not numeric. If none is found,
				// auxNivel stays 0 and the prefix is empty.
				for (int i = nivelMae; i <= mapfilho.size(); i++) 
				{
					int v = Integer.valueOf(mapfilho.get(i));
					if (v > 0 && i > nivelMae)
					{
						auxNivel = i;
						break;
					}
				}
				
				// Joins segments 1 through auxNivel into the code of the nearest ancestor below
				// the mother; completaZeros then pads it before the duplicate check.
				for (int x = 1; x <= auxNivel; x++) {
					conta.append(mapfilho.get(x));
				}
				
				if (!contas.contains(contabilController.completaZeros(conta.toString()))) {
					contas.add(contabilController.completaZeros(conta.toString()));
				}
			}
			
		}
		
		// Second pass: a record is kept only if its trimmed code is one of the collected ancestor
		// codes, so deeper descendants only add their ancestor's code and are never returned
		// themselves.
		for (BalanceteVerificacao bv : filhos) 
		{
			if (contas.contains(bv.getContaContabil().trim()))
			{
				filhosPrimeiroGral.add(bv);
			}
		}
		return filhosPrimeiroGral;
	}


	public BigDecimal somaSaldosAnterioresBalanceteVerificacao(BalanceteVerificacao bv) 
	{
		// Even first digit gives credit minus debit; odd gives debit minus credit. For account
		// 2..., credit 500 and debit 200 give 300; for 1..., debit 800 and credit 300 give 500. An
		// empty code or a first character that is not a digit throws.
		int primeiroDigitoConta = Integer.parseInt((bv.getContaContabil().substring(0, 1)));
		if (primeiroDigitoConta % 2 == 0)
		{
			return bv.getSaldoAnteriorContaCredora().subtract(bv.getSaldoAnteriorContaDevedora());
		} 
		else
		{
			return bv.getSaldoAnteriorContaDevedora().subtract(bv.getSaldoAnteriorContaCredora());

		}
	}
	
	/**
	 * Same even/odd rule as the previous-balance sum, applied to the current balances.
	 */
	public BigDecimal somaSaldosAtualBalanceteVerificacao(BalanceteVerificacao bv) 
	{
		int primeiroDigitoConta = Integer.parseInt((bv.getContaContabil().substring(0, 1)));
		if (primeiroDigitoConta % 2 == 0)
		{
			return bv.getSaldoAtualContaCredora().subtract(bv.getSaldoAtualContaDevedora());
		}
		else
		{
			return bv.getSaldoAtualContaDevedora().subtract(bv.getSaldoAtualContaCredora());
		}
	}
	
	public void subtrairSaldosAtualRemessaAnteriorRegra39(List<Object[]> objects)
	{
		if (SicapFactory.isModoDebug())
			System.out.println("subtraindo as contas com excecao da regra 39");
		// Rows are expected as [debit, credit, account code]; the matching 1... and 2... rows are
		// changed in place in the caller's list.
		Object[] conta1 = buscaContaContabilRegra39(objects, "10000000000000000");
		Object[] conta2 = buscaContaContabilRegra39(objects, "20000000000000000");
		
		Object[] conta19 = buscaContaContabilRegra39(objects, "19000000000000000");
		// When the 19000000000000000 row is present, the 10000000000000000 row must be present
		// too, because it is the one being reduced.
		if ( conta19 != null)
			subtrairObjectContaContabil("19000000000000000", conta1, conta19);
		
		Object[] conta29 = buscaContaContabilRegra39(objects, "29000000000000000");
		if ( conta29 != null)
			subtrairObjectContaContabil("29000000000000000", conta2, conta29);
	}
	
	private void subtrairObjectContaContabil(String contaContabil,Object[] contaSubtraida, Object[] contaParaSubtrair)
	{
		BigDecimal saldoAtualcontaDevedoraSubtraida = (BigDecimal) contaSubtraida[0];
		BigDecimal saldoAtualcontaCredoraSubtraida = (BigDecimal) contaSubtraida[1] ;
		
		BigDecimal saldoAtualcontaDevedoraContaParaSubtrair = (BigDecimal) contaParaSubtrair[0] ;
		BigDecimal saldoAtualcontaCredoraContaParaSubtrair= (BigDecimal) contaParaSubtrair[1] ;
		

		// Debit and credit are reduced separately: [1000, 200] minus [300, 50] leaves [700, 150]
		// in the first row.
		contaSubtraida[0] = saldoAtualcontaDevedoraSubtraida.subtract(saldoAtualcontaDevedoraContaParaSubtrair);
		contaSubtraida[1] = saldoAtualcontaCredoraSubtraida.subtract(saldoAtualcontaCredoraContaParaSubtrair);

		
	}
	
	public Object[] buscaContaContabilRegra39(List<Object[]> objects, String contaContabil) 
	{
		for (Object[] bv : objects) 
		{
			// Index 2 must hold a String; both sides are trimmed, and the first matching row is
			// returned, or null if none matches.
			String cc =((String) bv[2]).trim();
			if (cc.trim().equals(contaContabil.trim()))
			{
				return bv;
			}
		}
		return null;
	}
	
	public static List<Object[]> buscaValoresRegra22(InfoRemessa remessa)
	{
		// From bimestre 6 on, 62213010000000000 is dropped from this list. It does not start with
		// 1 or 2, so creditoEmpenhado sums to zero for those bimestres.
		String contasContabeis = " '62213010000000000', '63110000000000000', '82111000000000000','63171000000000000' ";
		if ( remessa.getBimestre() > 5 )
			contasContabeis = " '63110000000000000', '82111000000000000','63171000000000000' ";
		
		try {
			
			// Returns one row per idOrgao, with columns ativoF, passivoF, creditoEmpenhado,
			// RPNaoProcessado, conta63171, disponibilidadeCredora, disponibilidadeDevedora and
			// then idOrgao. Accounts starting with 1, or with 2 but not 23, are counted only when
			// indicadorSuperavitFinanceiro is 'F'. The tipoBalancete 2 filter applies only when
			// bimestre is above 6.
			String sql = "SELECT  "
					   + "sum(case when bv.contaContabil like '1%' then (bv.saldoAtualContaDevedora - bv.saldoAtualContaCredora) else 0 end) as ativoF,  "
					   + "sum(case when bv.contaContabil like '2%' then (bv.saldoAtualContaCredora - bv.saldoAtualContaDevedora) else 0 end) as passivoF,  "
					   + "sum(case when bv.contaContabil = '62213010000000000' then bv.saldoAtualContaCredora else 0 end) as creditoEmpenhado,  "
					   + "sum(case when bv.contaContabil = '63110000000000000' then bv.saldoAtualContaCredora else 0 end) as RPNaoProcessado,  "
					   + "sum(case when bv.contaContabil = '63171000000000000' then bv.saldoAtualContaCredora else 0 end) as conta63171,  "
					   + "sum(case when bv.contaContabil = '82111000000000000' then bv.saldoAtualContaCredora  else 0 end) disponibilidadeCredora,  "
					   + "sum(case when bv.contaContabil = '82111000000000000' then bv.saldoAtualContadevedora else 0 end) disponibilidadeDevedora, "
					   + " bv.idOrgao "
					   + "FROM   BalanceteVerificacao bv, InfoRemessa i "
					   + "WHERE   bv.chave = i.chave  "
					   + "and   "
					   + "(    ((bv.contaContabil like '1%'  or (bv.contaContabil like '2%' and bv.contaContabil not like '23%') )    "
					   + "and bv.indicadorSuperavitFinanceiro = 'F' )    "
					   + "or    (bv.contaContabil in ("+contasContabeis+"))  ) "
					   + ( remessa.getBimestre() > 6 ? " and bv.tipoBalancete = 2 " : "")
					   + " and i.exercicio = " + remessa.getExercicio() 
					   + " " +
					     " and i.bimestre = " + remessa.getBimestre() + "  and i.idUnidadeGestora = ?1 "
					   + "group by bv.idOrgao";
			
			// Static, so it opens its own EntityManager and leaves the em field untouched.
			EntityManager em = new SicapFactory().getEntityManager();
			
			
			// Only the unidade gestora is bound as the positional parameter ?1; exercicio and
			// bimestre are already written into the SQL as numbers.
			return em.createNativeQuery(sql).setParameter(1, remessa.getIdUnidadeGestora()).getResultList();
			
		} 
		catch (Exception e) 
		{
			// Any failure, including SQL errors, is printed and reported as null; nothing is added
			// to listaErros here.
			e.printStackTrace();
			return null;
		}
		
	}
}
