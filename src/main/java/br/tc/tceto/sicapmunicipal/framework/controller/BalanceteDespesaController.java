/*
 * Saves BalanceteDespesa records, each linked to eight budget-classification entities that are
 * held both as id strings and as related objects. incluir with a controller resolves the ids to
 * objects and delegates to the one-argument incluir. That method settles each relation by
 * SicapFactory.isModoDescarga and saves through BalanceteDespesaRepository. existe detects
 * duplicates within the current remittance. Errors are gathered as Mensagem entries in the
 * inherited listaErros, and every call replaces the inherited em with a new entity manager from a
 * fresh SicapFactory.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.model.ProjetoAtividade;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteDespesaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class BalanceteDespesaController extends Controller<BalanceteDespesa> {

	/**
	 * Este método verifica se uma entidade que já exista na base de dados não possa
	 * ser inserida novamente
	 * 
	 * @param entity - A entidade a verificar
	 * @return Verdadeiro - Se a entidade já existe na base de dados
	 *         <p>
	 *         Falso - Se a entidade ainda não existe na base de dados
	 */
	public boolean existe(BalanceteDespesa entity) {
		em = (new SicapFactory()).getEntityManager();
		Repository<BalanceteDespesa> repository = new Repository<BalanceteDespesa>(em, getEntity().getClass());
		try {
			// Ten keys are paired by position with the ten values below: unit, remittance key and
			// the eight classification ids. No amount or date takes part, so two rows with the
			// same classification in the same unit and remittance are matched by this check.
			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");		
			chaves.add("chave");	
			chaves.add("idOrgao");
			chaves.add("idUnidadeOrcamentaria");
			chaves.add("idFuncao");
			chaves.add("idSubFuncao");
			chaves.add("idPrograma");
			chaves.add("idProjetoAtividade");
			chaves.add("idRubricaDespesa");
			chaves.add("idRecursoVinculado");

			
			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			// The remittance key comes from static InfoRemessa state, not from the entity, so the
			// result depends on which key is held there when this runs.
			valores.add(InfoRemessa.chaveRemessaCorrente);	
			valores.add(entity.idOrgao);
			valores.add(entity.idUnidadeOrcamentaria);
			valores.add(entity.idFuncao);
			valores.add(entity.idSubFuncao);
			valores.add(entity.idPrograma);
			valores.add(entity.idProjetoAtividade);
			valores.add(entity.idRubricaDespesa);
			valores.add(entity.idRecursoVinculado);

			String hql = Geral.hqlValidacaoRelacional("BalanceteDespesa", chaves, valores);
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			// Failure is recorded and returned as false, the same answer as when no match exists.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}
	/**
	 * Resolves each id through its type's static get with the caller's controller before
	 * delegating. Whether these objects are kept depends on descarga mode in the one-argument
	 * incluir.
	 */
	@Override
	public BalanceteDespesa incluir(BalanceteDespesa dEntity, Object controller) {		
		dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
		dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
		dEntity.setFuncao(Funcao.get(controller, dEntity.idFuncao));
		dEntity.setSubFuncao(SubFuncao.get(controller, dEntity.idSubFuncao));
		dEntity.setPrograma(Programa.get(controller, dEntity.idPrograma));
		dEntity.setProjetoAtividade(ProjetoAtividade.get(controller, dEntity.idProjetoAtividade));
		dEntity.setRubricaDespesa(RubricaDespesa.get(controller, dEntity.idRubricaDespesa));
		dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));
		return incluir(dEntity);
	}
	@Override
	public BalanceteDespesa incluir(BalanceteDespesa dEntity) {
		try {
			em = (new SicapFactory()).getEntityManager();
			BalanceteDespesaRepository repository = new BalanceteDespesaRepository(em);
			/*
			 * setar todas as entidades relacionadas de acordo com o modo de descarga
			 */
			if(!SicapFactory.isModoDescarga() || dEntity.getOrgao() == null)
				dEntity.setOrgao( dEntity.idOrgao );
			// As with Orgao, in descarga mode a relation already set is kept and only a null one
			// is filled from its id. With descarga off, every relation is rebuilt from its id,
			// discarding any object set earlier.
			if(!SicapFactory.isModoDescarga() || dEntity.getUnidadeOrcamentaria() == null)
				dEntity.setUnidadeOrcamentaria( dEntity.idUnidadeOrcamentaria );
			if(!SicapFactory.isModoDescarga() || dEntity.getFuncao() == null)
				dEntity.setFuncao( dEntity.idFuncao );
			if(!SicapFactory.isModoDescarga() || dEntity.getSubFuncao() == null)
				dEntity.setSubFuncao( dEntity.idSubFuncao );
			if(!SicapFactory.isModoDescarga() || dEntity.getPrograma() == null)
				dEntity.setPrograma( dEntity.idPrograma );
			if(!SicapFactory.isModoDescarga() || dEntity.getProjetoAtividade() == null)
				dEntity.setProjetoAtividade( dEntity.idProjetoAtividade );
			if(!SicapFactory.isModoDescarga() || dEntity.getRubricaDespesa() == null)
				dEntity.setRubricaDespesa( dEntity.idRubricaDespesa );
			if(!SicapFactory.isModoDescarga() || dEntity.getRecursoVinculado() == null)
				dEntity.setRecursoVinculado( dEntity.idRecursoVinculado ); 						
			// Storing the record before salvar lets a validation failure return it as submitted. A
			// successful save replaces it with what salvar returns.
			setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			// A ValidationException with items is expanded into listaErros one by one; without
			// items, only its message is added.
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			// The error is recorded first, labelled BalanceteDespesa from the class name. Clearing
			// the field then makes the final getEntity return a new empty BalanceteDespesa rather
			// than null.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			// limpa para nao mandar registro nao persistido
			setEntity(null);
		}
		return getEntity();
	}
	@Override
	public BalanceteDespesa alterar(DefaultEntity dEntity) {
		return null;
	}
	@Override
	public BalanceteDespesa remover(DefaultEntity dEntity) {
		return null;
	}
	@Override
	public BalanceteDespesa getEntity() {
		// Lazily creates an empty instance, so the error labels and the return of incluir never
		// meet null.
		if(entity == null){
			entity = new BalanceteDespesa();
		}
		return entity;
	}
	@Override
	public void setEntity(BalanceteDespesa entity) {
		this.entity = entity;
	}
	@Override
	public BalanceteDespesa busca(BalanceteDespesa entity) {
		return null;
	}
	@Override
	public BalanceteDespesa incluir(DefaultEntity dEntity) {
		return null;
	}
}
