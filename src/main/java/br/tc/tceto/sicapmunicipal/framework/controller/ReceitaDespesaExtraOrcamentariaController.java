/*
 * Saves and checks ReceitaDespesaExtraOrcamentaria records, opening a new EntityManager from
 * SicapFactory for each call and recording ApplicationException failures as Mensagem entries in
 * listaErros instead of throwing. incluir(entity, controller) resolves the recurso vinculado
 * through the given controller and then hands off to incluir(entity). That method fills the
 * recurso vinculado from its id when needed, saves through the specialized repository and keeps
 * the result in the shared entity field. existe looks for a duplicate within the current remessa,
 * and the remaining overrides return null.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.ReceitaDespesaExtraOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.repository.ReceitaDespesaExtraOrcamentariaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

/**
 * 	Classe de controle da entidade {@link ReceitaDespesaExtraOrcamentaria}
 * 
 * 	@see {@link ReceitaDespesaExtraOrcamentaria}
 * 
 */
public class ReceitaDespesaExtraOrcamentariaController extends Controller<ReceitaDespesaExtraOrcamentaria> {

	/**
	 * 	Verifica se o registro informado já existe na remessa corrente.
	 */
	public boolean existe(ReceitaDespesaExtraOrcamentaria entity) {
		
		// Instancia o EntityManager para realizar a consulta.
		em = new SicapFactory().getEntityManager();
		
		//	Cria uma instância direta ao Repositório.
		Repository<ReceitaDespesaExtraOrcamentaria> repository = new Repository<>(em, getEntity().getClass());
									 
		// Keys and values are paired by index, so each new field must be added to both lists at
		// the same position. The remessa key comes from the static
		// InfoRemessa.chaveRemessaCorrente, not from the entity. An ApplicationException yields
		// false, the same answer as for a missing record, and the reason appears only in
		// listaErros.
		try {
			// Array contendo os campos chave para validação relacional.
			List<String> chaves = new ArrayList<>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("numeroExtraOrcamentario");
			chaves.add("contaContabil");
			chaves.add("debitoCredito");
			chaves.add("despesaReceita");
			chaves.add("tipoMovimentacao");
			
			// Array contendo o valor dos campos chave para validação relacional.
			List<String> valores = new ArrayList<>();
			valores.add(entity.getIdUnidadeGestora());
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.getNumeroExtraOrcamentario());
			valores.add(entity.getContaContabil());
			valores.add(entity.getDebitoCredito());
			valores.add(entity.getDespesaReceita());
			valores.add(entity.getTipoMovimentacao());
		
			// Realiza a filtragem realacional com os dados informados.
			String hql = Geral.hqlValidacaoRelacional("ReceitaDespesaExtraOrcamentaria", chaves, valores);
			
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
	 * 	Método similar ao {@link ReceitaDespesaExtraOrcamentariaController#incluir(ReceitaDespesaExtraOrcamentaria)}, com a
	 *  diferença de que o objeto é recebido salvo, sendo este tratado.
	 *  
	 *  @param dEntity A entidade a ser incluída.
	 *  @param controller Objeto do controle de adm. da conexão da 
	 *  base secundária.
	 *  @return {@link ReceitaDespesaExtraOrcamentaria} A entidade salva.
	 */
	@Override
	public ReceitaDespesaExtraOrcamentaria incluir(ReceitaDespesaExtraOrcamentaria dEntity, Object controller) {
		
		// Only the recurso vinculado is resolved through the caller's controller. In modo
		// descarga, incluir then keeps it because it is no longer null.
		dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));
		
		return incluir(dEntity);
		
	}
	
	/**
	 * 
	 *  @see Controller#incluir(DefaultEntity)
	 */
	@Override
	public ReceitaDespesaExtraOrcamentaria incluir(ReceitaDespesaExtraOrcamentaria dEntity) {
		
		try {

			em = new SicapFactory().getEntityManager();
			
			// Instancia um repositório especializado.
			ReceitaDespesaExtraOrcamentariaRepository repository = new ReceitaDespesaExtraOrcamentariaRepository(em);
			
			// Outside modo descarga, the recurso vinculado is always rebuilt from
			// idRecursoVinculado, replacing anything set before. In modo descarga it is filled
			// only when it is still null.
			if (!SicapFactory.isModoDescarga() ||dEntity.getRecursoVinculado() == null){
				dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
			}

			// Storing the input first means a ValidationException from salvar leaves this unsaved
			// entity as the return value. After an ApplicationException the field is cleared, so
			// getEntity() returns a fresh empty instance instead.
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
	
	/**
	 * Always returns null; this overload, alterar, remover and busca save or find nothing.
	 */
	@Override
	public ReceitaDespesaExtraOrcamentaria incluir(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * 
	 *  @see Controller#alterar(DefaultEntity)
	 */
	@Override
	public ReceitaDespesaExtraOrcamentaria alterar(DefaultEntity dEntity) {
		return null;
	}
	
	/**
	 * 
	 *  @see Controller#remover(DefaultEntity)
	 */
	@Override
	public ReceitaDespesaExtraOrcamentaria remover(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * 
	 *  @see Controller#getEntity()
	 */
	@Override
	public ReceitaDespesaExtraOrcamentaria getEntity() {
		// Lazily creates an empty instance, so this getter never returns null and the error
		// handlers can always read its class name.
		if(entity == null) {
			entity = new ReceitaDespesaExtraOrcamentaria();
		}
		return entity;
	}

	/**
	 * 
	 *  @see Controller#setEntity(DefaultEntity)
	 */
	@Override
	public void setEntity(ReceitaDespesaExtraOrcamentaria entity) {
		this.entity = entity;		
	}

	/**
	 * 
	 *  @see Controller#busca(DefaultEntity)
	 */
	@Override
	public ReceitaDespesaExtraOrcamentaria busca(ReceitaDespesaExtraOrcamentaria entity) {
		return null;
		
	}
	
}
