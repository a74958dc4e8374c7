/*
 * Saves AlteracaoOrcamentaria records, each tied to eight budget-classification entities, from
 * Orgao to RecursoVinculado, that are held both as id strings and as related objects. The
 * two-argument incluir resolves those ids into objects via each type's static get with the
 * caller's controller. It then hands over to the one-argument incluir, which settles each relation
 * according to SicapFactory.isModoDescarga and saves through AlteracaoOrcamentariaRepository.
 * existe checks for a duplicate within the current remittance. Failures become Mensagem entries in
 * the inherited listaErros, and each call swaps the inherited em for a fresh entity manager.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoOrcamentaria;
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
import br.tc.tceto.sicapmunicipal.framework.repository.AlteracaoOrcamentariaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class AlteracaoOrcamentariaController extends Controller<AlteracaoOrcamentaria> {

	/**
	 * Este método verifica se uma entidade que já exista na base de dados não possa
	 * ser inserida novamente
	 * 
	 * @param entity - A entidade a verificar
	 * @return Verdadeiro - Se a entidade já existe na base de dados
	 *         <p>
	 *         Falso - Se a entidade ainda não existe na base de dados
	 */
	public boolean existe(AlteracaoOrcamentaria entity) {
		em = (new SicapFactory()).getEntityManager();
		Repository<AlteracaoOrcamentaria> repository = new Repository<AlteracaoOrcamentaria>(em, getEntity().getClass());
		try {
			// The fourteen keys are paired by position with the fourteen values built below, so
			// both lists must keep this order. The order is unit, remittance key, the eight
			// classification ids, then document number, document date, change date and change
			// number.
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
			chaves.add("numeroDocumento");   
			chaves.add("dataDocumento");   
			chaves.add("dataAlteracao");
			chaves.add("numeroAlteracao");
			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.idOrgao);
			valores.add(entity.idUnidadeOrcamentaria);
			valores.add(entity.idFuncao);
			valores.add(entity.idSubFuncao);
			valores.add(entity.idPrograma);
			valores.add(entity.idProjetoAtividade);
			valores.add(entity.idRubricaDespesa);
			valores.add(entity.idRecursoVinculado);
			valores.add(entity.getNumeroDocumento());
			// Both dates are turned into text with toString, so getDataDocumento and
			// getDataAlteracao must be non-null here. A NullPointerException is not caught by the
			// ApplicationException handler.
			valores.add(entity.getDataDocumento().toString());
			valores.add(entity.getDataAlteracao().toString());
			valores.add(entity.getNumeroAlteracao());
			String hql = Geral.hqlValidacaoRelacional("AlteracaoOrcamentaria", chaves, valores);
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			// A query error is recorded and reported as false, which callers cannot tell apart
			// from the case where no duplicate exists.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}
	/**
	 * The objects looked up here are kept by the one-argument incluir only in descarga mode, and
	 * even then a null lookup result is refilled from its id. With descarga off, every relation is
	 * rebuilt from its id.
	 */
	@Override
	public AlteracaoOrcamentaria incluir(AlteracaoOrcamentaria dEntity, Object controller) {		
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
	public AlteracaoOrcamentaria incluir(AlteracaoOrcamentaria dEntity) {
		try {
			em = (new SicapFactory()).getEntityManager();
			AlteracaoOrcamentariaRepository repository = new AlteracaoOrcamentariaRepository(em);
			/*
			 * setar todas as entidades relacionadas de acordo com o modo de descarga
			 */
			if(!SicapFactory.isModoDescarga() || dEntity.getOrgao() == null)
				dEntity.setOrgao( dEntity.idOrgao );
			// Like the Orgao check above, each relation follows one rule. With descarga off it is
			// always rebuilt from its id through the id-taking setter. In descarga mode an object
			// already set, for instance by the two-argument incluir, is kept, and only a null one
			// is filled from the id.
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
			// The entity is stored before salvar so that, if validation fails, getEntity returns
			// the submitted record to the caller.
			setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			// A populated validation list is copied into listaErros message by message; an empty
			// one falls back to the exception's own message.
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			// The message is added before the field is cleared. The following getEntity then
			// builds a new empty AlteracaoOrcamentaria, so callers receive an empty instance, not
			// null.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			// limpa para nao mandar registro nao persistido
			setEntity(null);
		}
		return getEntity();
	}
	@Override
	public AlteracaoOrcamentaria alterar(DefaultEntity dEntity) {
		return null;
	}
	@Override
	public AlteracaoOrcamentaria remover(DefaultEntity dEntity) {
		return null;
	}
	@Override
	public AlteracaoOrcamentaria getEntity() {
		// Never returns null: an empty AlteracaoOrcamentaria is created on first use or after the
		// field has been cleared.
		if(entity == null){
			entity = new AlteracaoOrcamentaria();
		}
		return entity;
	}
	@Override
	public void setEntity(AlteracaoOrcamentaria entity) {
		this.entity = entity;
	}
	@Override
	public AlteracaoOrcamentaria busca(AlteracaoOrcamentaria entity) {
		return null;
	}
	@Override
	public AlteracaoOrcamentaria incluir(DefaultEntity dEntity) {
		return null;
	}
}
