/*
 * Saves and looks up RecursoVinculado records, opening a new EntityManager from SicapFactory for
 * each call. incluir derives idPrincipal from the code and saves through
 * RecursoVinculadoRepository. In modo descarga it also stores the saved object in the inherited
 * list under its id. Failures become Mensagem entries in listaErros, and incluir always returns
 * normally because its result is returned from a finally block, which discards any throwable not
 * caught above.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.repository.RecursoVinculadoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

/**
 * 	Classe de controle da entidade RecursoVinculado.
 * 
 * 	@see {@link RecursoVinculado}
 * 
 */
public class RecursoVinculadoController extends Controller<RecursoVinculado> {

	/**
	 * 	Verifica se o recurso vinculado já existe para a unidade gestora
	 *  e a remessa informadas.
	 */
	public boolean existe(String idRecursoVinculado, String idUnidadeGestora, InfoRemessa chave) {
		
		// Instancia o EntityManager para realizar a consulta.
		em = new SicapFactory().getEntityManager();
		
		//	Cria uma instância direta ao Repositório.
		Repository<RecursoVinculado> repository = new Repository<>(em, getEntity().getClass());
									 
		// Uses the four-argument form of hqlValidacaoRelacional with the remessa's bimestre and
		// exercicio. A null chave throws NullPointerException, which is not caught, while an
		// ApplicationException is logged and reported as false.
		try {
			//	Cria a hql com os valores chave para pesquisa.
			String hql = Geral.hqlValidacaoRelacional(
												"RecursoVinculado",
												idRecursoVinculado,
												idUnidadeGestora,
												chave.getBimestre(),
												chave.getExercicio());
			
			// Realiza a filtragem realacional com os dados informados.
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
	 * 
	 *  @see Controller#incluir(DefaultEntity)
	 */
	@Override
	public RecursoVinculado incluir(RecursoVinculado dEntity) {
		
		// Set before the try so that a ValidationException leaves the unsaved input as the
		// returned entity.
		setEntity(dEntity);
		
		try {

			em = new SicapFactory().getEntityManager();
			
			// Instancia um repositório especializado.
			RecursoVinculadoRepository repository = new RecursoVinculadoRepository(em);
			
			/*
			 * 	Seta o idPrincipal do recurso vinculado, a partir dos
			 *  quatro primeiros dígitos do código, sem zeros à esquerda.
			 */
			if (!dEntity.getIdRecursoVinculado().contains("000000000")) {
				// The first four characters become idPrincipal with leading zeros removed, keeping
				// one zero when all four are zero: 0012 gives 12 and 0000 gives 0. A code shorter
				// than four characters, a null code or non-digit characters raise a
				// RuntimeException, which the last catch turns into a message.
				String cod = dEntity.getIdRecursoVinculado().substring(0, 4);
				dEntity.setIdPrincipal(Integer.parseInt(cod.replaceFirst("^0+(?!$)", "")));
			}	
			
			// Salva-o.
			setEntity(repository.salvar(getEntity()));
			
			// Only in modo descarga is the saved object stored in list, keyed by its
			// idRecursoVinculado.
			if(SicapFactory.isModoDescarga()) {
				RecursoVinculado obj = getEntity();
				list.put(obj.getIdRecursoVinculado(), obj);
			}
			
		} catch (ValidationException e) {
			
			//	Lança uma mensagem de erro.
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(
										getEntity().getClass().getSimpleName().replace("Controller", ""),
										Mensagem.ERRO,
										e.getMessage()));
			}
			
		} catch (ApplicationException e) {
			
			// Seta um nulo atribuído a entidade.
			setEntity(null);
			
			//	Lança uma mensagem de erro.
			listaErros.add(new Mensagem(
										getEntity().getClass().getSimpleName().replace("Controller", ""),
										Mensagem.ERRO,
										e.getMessage()));
				
		} catch (RuntimeException e) {
			
			// Seta um nulo atribuído a entidade.
			setEntity(null);
			
			//	Lança uma mensagem de erro.
			listaErros.add(new Mensagem(
										getEntity().getClass().getSimpleName().replace("Controller", ""),
										Mensagem.ERRO,
										String.valueOf(e.getMessage())));
			
		} finally {
			
			// Retorna o objeto.
			return getEntity();
			
		}
		
	}
	
	/**
	 * Always returns null; unlike the other controllers, the two-argument incluir below also saves
	 * nothing.
	 */
	@Override
	public RecursoVinculado incluir(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public RecursoVinculado incluir(RecursoVinculado dEntity, Object controller){
		return null;
	}
	/**
	 * @param dEntity
	 * @return
	 */
	@Override
	public RecursoVinculado alterar(DefaultEntity dEntity) {
		return null;
	}
	/**
	 * @param dEntity
	 * @return
	 */
	@Override
	public RecursoVinculado remover(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * 
	 *  @see Controller#getEntity()
	 */
	@Override
	public RecursoVinculado getEntity() {
		// Lazily creates an empty RecursoVinculado. After the error handlers call setEntity(null),
		// incluir returns this empty instance, so incluir never returns null.
		if(entity == null) {
			entity = new RecursoVinculado();
		}
		return entity;
	}

	/**
	 * 
	 *  @see br.tc.tceto.sicapmunicipal.framework.controller.Controller#setEntity(br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity)
	 */
	@Override
	public void setEntity(RecursoVinculado entity) {
		this.entity = entity;		
	}

	/**
	 * 
	 *  @see br.tc.tceto.sicapmunicipal.framework.controller.Controller#busca(br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity)
	 */
	@Override
	public RecursoVinculado busca(RecursoVinculado entity) {
		
		// Delegates the lookup of the given entity to the repository. On ApplicationException it
		// records a message in listaErros and returns null.
		em = new SicapFactory().getEntityManager();
		
		// Cria a instância do repositório
		RecursoVinculadoRepository repository = new RecursoVinculadoRepository(em);
		
		try {
			
			// Realiza a pesquisa do objeto
			return repository.buscar(entity);
			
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

}
