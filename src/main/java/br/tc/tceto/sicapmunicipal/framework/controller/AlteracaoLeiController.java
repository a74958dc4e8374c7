/*
 * Saves and looks up AlteracaoLei records, turning repository failures into Mensagem entries in
 * the inherited listaErros instead of letting them propagate. Each operation takes a fresh entity
 * manager from a new SicapFactory and stores it in the inherited em. The inherited entity field
 * keeps the record last handled.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoLei;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.AlteracaoLeiRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlteracaoLeiController extends Controller<AlteracaoLei> {

	/**
	 * Este método verifica se uma entidade que já exista na base de dados não possa
	 * ser inserida novamente
	 * 
	 * @param entity - A entidade a verificar
	 * @return Verdadeiro - Se a entidade já existe na base de dados
	 *         <p>
	 *         Falso - Se a entidade ainda não existe na base de dados
	 */
	public boolean existe(AlteracaoLei entity) {
		em = (new SicapFactory()).getEntityManager();
		Repository<AlteracaoLei> repository = new Repository<AlteracaoLei>(em, getEntity().getClass());
		try {
			// Keys and values pair up by position, so both lists must keep the same order. The
			// chave column is compared with the static InfoRemessa.chaveRemessaCorrente rather
			// than with a value on the entity, so the result depends on the remittance key held
			// there at call time.
			List<String> chaves = new ArrayList<String>(Arrays.asList("idUnidadeGestora", "chave", "numeroLeiAlteracao"));
			List<String> valores = new ArrayList<String>(Arrays.asList(entity.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente, entity.getNumeroLeiAlteracao()));
			String hql = Geral.hqlValidacaoRelacional("AlteracaoLei", chaves, valores);
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			// A failed query is recorded and answered with false, the same answer as for a missing
			// record. The label reads AlteracaoLei, since the class name has no Controller to
			// strip.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}
	/**
	 * The entity is stored before saving so that a ValidationException still returns it. A
	 * populated error list is copied message by message, and an empty one becomes a single
	 * message. After an ApplicationException the field is cleared, so the final getEntity hands
	 * back a new empty AlteracaoLei, not null.
	 */
	@Override
	public AlteracaoLei incluir(AlteracaoLei dEntity) {
		// realiza a inclusão de uma nova entidade
		setEntity(dEntity);
		try {
			em = (new SicapFactory()).getEntityManager();
			AlteracaoLeiRepository repository = new AlteracaoLeiRepository(em);
			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			// limpa para nao mandar registro nao persistido
			setEntity(null);
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}
		return getEntity();
	}
	@Override
	public AlteracaoLei alterar(DefaultEntity dEntity) {
		return null;
	}
	@Override
	public AlteracaoLei remover(DefaultEntity dEntity) {
		return null;
	}
	@Override
	public AlteracaoLei getEntity() {
		// Lazy creation keeps getEntity from ever returning null, which the error labels and the
		// return of incluir rely on.
		if(entity == null){
			entity = new AlteracaoLei();
		}
		return entity;
	}
	@Override
	public void setEntity(AlteracaoLei entity) {
		this.entity = entity;
	}
	@Override
	public AlteracaoLei busca(AlteracaoLei entity) {
		em =(new SicapFactory()).getEntityManager();
		AlteracaoLeiRepository repository = new AlteracaoLeiRepository(em);
		try{
			// Returns what AlteracaoLeiRepository.buscar finds; an ApplicationException is
			// recorded in listaErros and yields null.
			return repository.buscar(entity);
		}catch(ApplicationException e){
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}
	@Override
	public AlteracaoLei incluir(DefaultEntity dEntity) {
		return null;
	}
	@Override
	public AlteracaoLei incluir(AlteracaoLei dEntity, Object controller) {
		return null;
	}
	
	
}
