package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Receita;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.ReceitaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 	Classe de controle da entidade Receita.
 * 
 * 	@see {@link Receita}
 * 
 */
public class ReceitaController extends Controller<Receita> {

	/**
	 * 	Verifica se a receita informada já existe na remessa corrente.
	 */
	public boolean existe(Receita entity) {
		
		// Instancia o EntityManager para realizar a consulta.
		em = new SicapFactory().getEntityManager();
		
		//	Cria uma instância direta ao Repositório.
		Repository<Receita> repository = new Repository<>(em, getEntity().getClass());
									 
		try {
			// Array contendo os campos chave para validação relacional.
			List<String> chaves = new ArrayList<>(Arrays.asList(
										"idUnidadeGestora","chave", "idOrgao", "idUnidadeOrcamentaria",
										"idContaReceitaOrcamentaria", "tipoOperacaoReceita","idRecursoVinculado"));
			
			// Array contendo o valor dos campos chave para validação relacional.
			List<String> valores = new ArrayList<>(Arrays.asList(
									entity.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente,
									entity.idOrgao, entity.idUnidadeOrcamentaria, entity.idContaReceitaOrcamentaria,
									entity.getTipoOperacaoReceita(), entity.idRecursoVinculado));
			
			// Realiza a filtragem realacional com os dados informados.
			String hql = Geral.hqlValidacaoRelacional("Receita", chaves, valores);
			
			// Existe ?
			boolean resultado = repository.existe(hql);
			
			// Retorna o resultado.
			return resultado;
		
		} catch (ApplicationException e) {
			
			// Lança uma mensagem de erro na lista de erros.
			listaErros.add(new Mensagem(
									getEntity().getClass().getSimpleName().replace("Controller", ""),
				                    Mensagem.ERRO,
				                    e.getMessage()));
			
			// Retorna falso.
			return false;
			
		}
		
	}
	
	
	/**
	 * 	Método similar ao {@link ReceitaController#incluir(Receita)}, com a
	 *  diferença de que o objeto é recebido salvo, sendo este tratado.
	 *  
	 *  @param dEntity A entidade a ser incluída.
	 *  @param controller Objeto do controle de adm. da conexão da 
	 *  base secundária.
	 *  @return {@link Receita} A entidade salva.
	 */
	@Override
	public Receita incluir(Receita dEntity, Object controller) {
		
		dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
		dEntity.setUnidadeOrcamentaria((UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria)));
		dEntity.setContaReceitaOrcamentaria(ContaReceitaOrcamentaria.get(controller, dEntity.idContaReceitaOrcamentaria));
		
		return incluir(dEntity);
		
	}
	
	/**
	 * 
	 *  @see Controller#incluir(DefaultEntity)
	 */
	@Override
	public Receita incluir(Receita dEntity) {
		
		try {

			em = new SicapFactory().getEntityManager();
			
			// Instancia um repositório especializado.
			ReceitaRepository repository = new ReceitaRepository(em);
			
			if (!SicapFactory.isModoDescarga() ||dEntity.getOrgao() == null){
				// Seta manualmente as características.
				dEntity.setOrgao(dEntity.idOrgao);
			}
			if (!SicapFactory.isModoDescarga() ||dEntity.getUnidadeOrcamentaria() == null){
				dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
			}
			if (!SicapFactory.isModoDescarga() ||dEntity.getContaReceitaOrcamentaria() == null){
				dEntity.setContaReceitaOrcamentaria(dEntity.idContaReceitaOrcamentaria);
			}
			if (!SicapFactory.isModoDescarga() ||dEntity.getRecursoVinculado() == null){
				dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
			}
			
			setEntity(dEntity);
			
			// Salva-o.
			setEntity(repository.salvar(getEntity()));
			
		} catch (ValidationException e) {
			
			//	Lança uma mensagem de erro.
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(
						getEntity().getClass().getSimpleName().replace("Controller", ""),
						Mensagem.ERRO,
						e.getMessage()
						));
			}
			
		} catch (ApplicationException e) {
			
			//	Lança uma mensagem de erro.
			listaErros.add(new Mensagem(
						getEntity().getClass().getSimpleName().replace("Controller", ""),
						Mensagem.ERRO,
						e.getMessage()
						));
			
			// Seta um nulo atribuído a entidade.
			setEntity(null);
				
		}
			
		// Retorna o objeto.
		return getEntity();
		
	}
	
	@Override
	public Receita incluir(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * 
	 *  @see Controller#alterar(DefaultEntity)
	 */
	@Override
	public Receita alterar(DefaultEntity dEntity) {
		return null;
	}
	
	/**
	 * 
	 *  @see Controller#remover(DefaultEntity)
	 */
	@Override
	public Receita remover(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * 
	 *  @see Controller#getEntity()
	 */
	@Override
	public Receita getEntity() {
		if(entity == null) {
			entity = new Receita();
		}
		return entity;
	}

	/**
	 * 
	 *  @see Controller#setEntity(DefaultEntity)
	 */
	@Override
	public void setEntity(Receita entity) {
		this.entity = entity;		
	}

	/**
	 * 
	 *  @see Controller#busca(DefaultEntity)
	 */
	@Override
	public Receita busca(Receita entity) {
		return null;
	}
	
	/**
	 * 	Método similar ao {@link ReceitaController#busca(Receita)}.
	 *  Porém apenas realiza uma pesquisa para obter a receita principal, desconsiderando
	 *  problemas de integridade do objeto em questão.
	 *  
	 * @param entity Entidade de referência para a pesquisa.
	 * @param hql Consulta a ser executada.
	 * @return {@link Receita} A receita encontrada, ou nulo em caso de erro.
	 */
	public Receita busca(Receita entity, String hql){
		em = new SicapFactory().getEntityManager();
		
		// Instancia um repositório especializado.
		ReceitaRepository repository = new ReceitaRepository(em);
		
		try {
			
			// Realiza a pesquisa.
			return repository.buscar(entity, hql);
			
		} catch (ApplicationException e) {
			
			//	Lança uma mensagem de erro.
			listaErros.add(new Mensagem(
					getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					e.getMessage()
					));
			
			// Retorna nulo.
			return null;
			
		}
		
	}
	
	/**
	 * 	Irá efetuar a pesquisa desejada, de acordo com os paramêtros
	 *  desejados.
	 * 
	 * @param idOrgao Órgão da conta a ser considerada.
	 * @param idUnidadeOrcamentaria Unidade Orçamentária.
	 * @param idContaOrcamentaria Id. da conta orçamentária/classificador.
	 * @param chave InfoRemessa referência.
	 * @return {@link Receita} A receita pesquisada.
	 */
	public Receita busca(String idOrgao, String idUnidadeOrcamentaria,
			             String idContaOrcamentaria, InfoRemessa chave){
		
		idOrgao = Geral.escaparLiteral(idOrgao);
		idUnidadeOrcamentaria = Geral.escaparLiteral(idUnidadeOrcamentaria);
		idContaOrcamentaria = Geral.escaparLiteral(idContaOrcamentaria);
		
		em = new SicapFactory().getEntityManager();
		
		// Instancia um repositório especializado.
		ReceitaRepository repository = new ReceitaRepository(em);
		
		try {
			
			// Monta o HQL com o filtro de parâmetros.
			String hql = "select r from Receita r where r.orgao.idOrgao = '" + idOrgao
					     + "' and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '" + 
					     idUnidadeOrcamentaria
					     + "' and " 
					     + " r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = '" + 
					     idContaOrcamentaria
					     +"' \tand r.infoRemessa.bimestre = "
					     + chave.getBimestre() + " and r.infoRemessa.exercicio = " + chave.getExercicio() + " ";
			
			// Gera a pesquisa e a retorna.
			return repository.buscar(new Receita(), hql);
			
		} catch (ApplicationException e) {
			
			//	Lança uma mensagem de erro.
			listaErros.add(new Mensagem(
					getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					e.getMessage()
					));
			
			// Retorna nulo.
			return null;
			
		}

	}
	
	/**
	 * 	Lista todas as contas "folha" de receita existentes.
	 * 
	 *	@param idOrgao Id. do órgão.
	 *  @param idUnidadeOrcamentaria Id. da unidade orçamentária.
	 *  @param idContaOrcamentaria Id. da conta de classificação.
	 *  @param remessa InfoRemessa.
	 *  @return {@link List} Com todas as {@link Receita} com
	 *  conta classificadora.
	 */
	public List<Receita> lista(String idOrgao, String idUnidadeOrcamentaria,
			                   String idContaOrcamentaria, InfoRemessa remessa){
		
		idOrgao = Geral.escaparLiteral(idOrgao);
		idUnidadeOrcamentaria = Geral.escaparLiteral(idUnidadeOrcamentaria);
		idContaOrcamentaria = Geral.escaparLiteral(idContaOrcamentaria);
		
		em = new SicapFactory().getEntityManager();
		
		// Instancia um repositório especializado.
		ReceitaRepository repository = new ReceitaRepository(em);
		
		try {
			
			// Realiza a pesquisa.
			return repository.listar(" select r from Receita r where r.orgao.idOrgao = '" + idOrgao
					     + "' and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '" + 
					     idUnidadeOrcamentaria
					     + "' and " 
					     + " r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = '" + 
					     idContaOrcamentaria
					     +"' and r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio() + " ");
			
		} catch (ApplicationException e) {
			
			//	Lança uma mensagem de erro.
			listaErros.add(new Mensagem(
					getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					e.getMessage()
					));
			
			// Retorna nulo.
			return null;
			
		}
		
	}
	
	/**
	 * 	Lista todas as receitas, para uma unidade gestora,
	 *  em uma remessa específica.
	 * 
	 *	@param idOrgao Id. do órgão.
	 *  @param idUnidadeOrcamentaria Id. da unidade orçamentária.
	 *  @param remessa InfoRemessa.
	 *  @return {@link List} Com todas as {@link Receita} com
	 *  conta classificadora.
	 */
	public List<Receita> lista(String idOrgao, String idUnidadeOrcamentaria,
            InfoRemessa remessa){

			idOrgao = Geral.escaparLiteral(idOrgao);
			idUnidadeOrcamentaria = Geral.escaparLiteral(idUnidadeOrcamentaria);

			em = new SicapFactory().getEntityManager();
			
			// Instancia um repositório especializado.
			ReceitaRepository repository = new ReceitaRepository(em);
			
			try {
			
			// Realiza a pesquisa.
			return repository.listar(" select r from Receita r where r.orgao.idOrgao = '" + idOrgao
			  + "' and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '" + 
			idUnidadeOrcamentaria
			+"'\tand r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio() + " ");
			
			} catch (ApplicationException e) {
			
			//	Lança uma mensagem de erro.
			listaErros.add(new Mensagem(
			getEntity().getClass().getSimpleName().replace("Controller", ""),
			Mensagem.ERRO,
			e.getMessage()
			));
			
			// Retorna nulo.
			return null;
			
			}
	}
	
	/**
	 * 	Lista todas as receitas, para uma unidade gestora,
	 *  em uma remessa específica, para a geração do 101.
	 * 
	 *	@param idOrgao Id. do órgão.
	 *  @param idUnidadeOrcamentaria Id. da unidade orçamentária.
	 *  @param remessa InfoRemessa.
	 *  @return {@link List} Com todas as {@link Receita} com
	 *  conta classificadora.
	 */
	public List<Receita> lista101(String idOrgao, String idUnidadeOrcamentaria,
            InfoRemessa remessa){

			idOrgao = Geral.escaparLiteral(idOrgao);
			idUnidadeOrcamentaria = Geral.escaparLiteral(idUnidadeOrcamentaria);

			em = new SicapFactory().getEntityManager();
			
			// Instancia um repositório especializado.
			ReceitaRepository repository = new ReceitaRepository(em);
			
			try {
			
			// Realiza a pesquisa.
			return repository.listar(" select r from Receita r where r.orgao.idOrgao = '" + idOrgao
			  + "' and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '" + 
			idUnidadeOrcamentaria
			+"'\tand r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio() + " ");
			
			} catch (ApplicationException e) {
			
			//	Lança uma mensagem de erro.
			listaErros.add(new Mensagem(
			getEntity().getClass().getSimpleName().replace("Controller", ""),
			Mensagem.ERRO,
			e.getMessage()
			));
			
			// Retorna nulo.
			return null;
			
			}
	}
	
	/**
	 *  Método que retornará as receitas filhas de primeiro nível
	 *  de uma determinada conta mãe passada como parâmetro.
	 *  
	 * @param remessa InfoRemessa referência.
	 * @param idContaOrcamentaria Id. da conta mãe.
	 * @param filhos Lista com os filhos da conta referência.
	 * @return {@link List} Com as {@link Receita} filhas de primeiro nível.
	 */
	public List<Receita> listaFilhasPrimarias(InfoRemessa remessa, String idContaOrcamentaria, List<Receita> filhos){
		
		ContaOrcamentariaController contaOrcamentariaController = new ContaOrcamentariaController();
		
		// Obtém o nível númerico da conta orçamentária informada.
		int nivelMae = contaOrcamentariaController.getNivelContaOrcamentaria(remessa, idContaOrcamentaria, "r");
		
		// Guarda todos os filhos primários da conta passada.
		List<Receita> filhosPrimeiroGral = new ArrayList<Receita>();
		
		// Auxiliar nas contas.
		List<String> contas = new ArrayList<String>();
			
		//	Realiza a pesquisa da conta do filhos
		for (Receita balancete : filhos) {
			
			//	Monta um array com os níveis orçamentário para o filho
			HashMap<Integer,String> mapfilho = contaOrcamentariaController.montarMapaReceita(remessa, balancete.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria());
				
			//	Monta o nível do filho encontrado
			int nivelfilho = contaOrcamentariaController.getNivelContaOrcamentaria(remessa, balancete.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria() , "r");
						
			//	Verifica se o filho tem esta conta como pai
			if (nivelfilho > nivelMae){
				//	Verifica se o filho é filho 
				if (balancete.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria().startsWith(
					contaOrcamentariaController.removerZerosDireitaMaps(
						contaOrcamentariaController.montarMapaReceita(remessa, idContaOrcamentaria)))) {
					//	Monta a conta do filho até o primeiro nível não zerado abaixo da mãe
					StringBuffer conta = new StringBuffer();
					int auxNivel = 0;
					
					for (int i = nivelMae; i<=mapfilho.size(); i++ ){
						int v = Integer.valueOf( mapfilho.get(i));
						if ( v>0 && i > nivelMae){
							auxNivel = i;
							break;
						}
					}
					
					for (int x = 1; x<=auxNivel;x++){
						conta.append(mapfilho.get(x));
					}
					
					//	Se for filho e ainda não está na lista o insere
					if (!contas.contains(contaOrcamentariaController.completaZeros(conta.toString()))){
						contas.add(contaOrcamentariaController.completaZeros(conta.toString()));
					}
				}
			}
		}
		
		for (Receita bv : filhos) {
			if (contas.contains(bv.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria().trim())) {
				filhosPrimeiroGral.add(bv);
			}
		}
		
		return filhosPrimeiroGral;
	}
	
}
