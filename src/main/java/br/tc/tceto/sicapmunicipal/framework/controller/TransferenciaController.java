/*
 * Saves Transferencia records and checks for duplicates by a composite key, resolving the linked
 * RecursoVinculado before each save. The two-argument incluir resolves the RecursoVinculado
 * through the supplied controller and then delegates to the one-argument form. The one-argument
 * form falls back to the raw idRecursoVinculado unless modo descarga already supplied a resolved
 * object. Errors go to the inherited listaErros, and the saved result is kept in the inherited
 * entity field.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.Transferencia;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.repository.TransferenciaRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class TransferenciaController extends Controller<Transferencia> {

    /**
     * A transfer counts as existing when one matches all seven key fields, with the remessa taken
     * from InfoRemessa.chaveRemessaCorrente instead of from the entity. A failure returns false
     * and adds a message to listaErros.
     */
    public boolean existe(Transferencia entity) {
        em = new SicapFactory().getEntityManager();
        Repository<Transferencia> repository = new Repository<>(em, getEntity().getClass());
        try {
            // chaves and valores are parallel lists: the nth field name pairs with the nth value,
            // so both must keep the same order.
            List<String> chaves = new ArrayList<>();
            chaves.add("idUnidadeGestora");
            chaves.add("chave");
            chaves.add("numeroLancamento");
            chaves.add("banco");
            chaves.add("agenciaBanco");
            chaves.add("numeroContaCorrente");
            chaves.add("debitoCredito");
            List<String> valores = new ArrayList<>();
            valores.add(entity.getIdUnidadeGestora());
            valores.add(InfoRemessa.chaveRemessaCorrente);
            valores.add(entity.getNumeroLancamento());
            valores.add(entity.getBanco());
            valores.add(entity.getAgenciaBanco());
            valores.add(entity.getNumeroContaCorrente());
            // debitoCredito is turned into text with String.valueOf so that every value passed to
            // the HQL builder is a String.
            valores.add(String.valueOf(entity.getDebitoCredito()));
            String hql = Geral.hqlValidacaoRelacional("Transferencia", chaves, valores);
            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
    }

    @Override
    public Transferencia incluir(Transferencia dEntity, Object controller) {
        // Resolves the RecursoVinculado object through the given controller from the entity's
        // idRecursoVinculado before the save.
        dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));
        return incluir(dEntity);
    }

    @Override
    public Transferencia incluir(Transferencia dEntity) {
        try {
            em = new SicapFactory().getEntityManager();
        	TransferenciaRepository repository = new TransferenciaRepository(em);
            // Outside modo descarga the id is always set back on the entity; in modo descarga that
            // happens only when no RecursoVinculado was resolved, so a resolved object is kept.
            if (!SicapFactory.isModoDescarga() || dEntity.getRecursoVinculado()==null) {
            	dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
            }
            // The entity is stored only after the RecursoVinculado is set, so a
            // ValidationException returns the prepared object.
            setEntity(dEntity);
            setEntity(repository.salvar(getEntity()));
        } catch (ValidationException e) {
            if (e.lista.size()>0) {
                Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {
            // Once the entity is cleared, getEntity() creates an empty Transferencia, so the
            // message uses that instance and the method returns it instead of null.
            setEntity(null);
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return getEntity();
    }

    @Override
    public Transferencia alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Transferencia remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Transferencia getEntity() {
        if (entity == null) {
            entity = new Transferencia();
        }
        return entity;
    }

    @Override
    public void setEntity(Transferencia entity) {
        this.entity = entity;
    }

    @Override
    public Transferencia busca(Transferencia entity) {
        return null;
    }

    @Override
    public Transferencia incluir(DefaultEntity dEntity) {
        return null;
    }

}
