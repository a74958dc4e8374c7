/*
 * Saves LeiOrcamentaria records and checks whether one already exists for a managing unit in the
 * current remittance. existe relies on the static InfoRemessa.chaveRemessaCorrente, so that value
 * must be set before it is called. Save failures are not thrown: they are recorded in the
 * inherited listaErros.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.LeiOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.LeiOrcamentariaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class LeiOrcamentariaController extends Controller<LeiOrcamentaria> {

    /**
     * Builds the HQL with Geral.hqlValidacaoRelacional from two lists paired by position, so
     * chaves and valores must keep the same length and order. The remittance key is read from the
     * static InfoRemessa.chaveRemessaCorrente, not from the entity. On ApplicationException the
     * error is recorded and false is returned.
     */
    public boolean  existe (LeiOrcamentaria entity ){
        boolean resultado ;
        em = new SicapFactory().getEntityManager();
        Repository repository = new Repository(em, this.getEntity().getClass());
        try {
            List<String> chaves = new ArrayList();
            chaves.add("idUnidadeGestora");
            chaves.add("chave");
            
            List<String> valores = new ArrayList();
            valores.add(entity.getIdUnidadeGestora());
            valores.add(InfoRemessa.chaveRemessaCorrente);
            
            String hql = Geral.hqlValidacaoRelacional("LeiOrcamentaria", chaves, valores);
            resultado =  repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
    }
    /**
     * Saves through LeiOrcamentariaRepository and returns the saved instance. No rollback is done
     * here. A validation failure leaves dEntity as the returned entity. An ApplicationException
     * clears it, so getEntity() hands back a new blank LeiOrcamentaria.
     */
    @Override
    public LeiOrcamentaria incluir(LeiOrcamentaria dEntity) {
        try {
            em = new SicapFactory().getEntityManager();             
            LeiOrcamentariaRepository repository = new LeiOrcamentariaRepository(em);            
            setEntity(dEntity);
            setEntity(repository.salvar(getEntity()));                  
        } catch (ValidationException e) {            
            if (e.lista.size() > 0) {
               Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {                
                listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }            
        } catch (ApplicationException e) {            
            setEntity(null);
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));            
        }
        return getEntity();
    }

    @Override
    public LeiOrcamentaria alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public LeiOrcamentaria remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public LeiOrcamentaria getEntity() {
        if (entity == null) {
            entity = new LeiOrcamentaria();
        }
        return entity;
    }

    @Override
    public void setEntity(LeiOrcamentaria entity) {
        this.entity = entity;
    }

    @Override
    public LeiOrcamentaria busca(LeiOrcamentaria entity) {
        return null;
    }

    @Override
    public LeiOrcamentaria incluir(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public LeiOrcamentaria incluir(LeiOrcamentaria dEntity, Object controller) {
        return null;
    }
}
