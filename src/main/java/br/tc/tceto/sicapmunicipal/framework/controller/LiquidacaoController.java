/*
 * Saves Liquidacao records and checks for duplicates through HQL built by
 * Geral.hqlValidacaoRelacional. One check uses unit, exercise, bimester and liquidation number.
 * The other uses the full set of liquidation fields plus the current remittance key, which is read
 * from the static InfoRemessa.chaveRemessaCorrente. Failures are recorded in the inherited
 * listaErros instead of being thrown.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Liquidacao;
import br.tc.tceto.sicapmunicipal.framework.repository.LiquidacaoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiquidacaoController extends Controller<Liquidacao> {    

    /**
     * Parameter order is unit, exercise, bimester, id, which differs from
     * InfoRemessaController.existe where bimester comes before exercise. The numbers are turned
     * into strings, e.g. exercicio 2 becomes "2", because the HQL helper takes only string values.
     * id is matched against numeroLiquidacao.
     */
    public boolean existe(String idUnidadeGestora, int exercicio, int bimestre, String id) {
        boolean resultado;
        em = new SicapFactory().getEntityManager();
        Repository repository = new Repository(em, this.getEntity().getClass());
        try {
            
            List<String> chaves = new ArrayList();
            chaves.add("idUnidadeGestora");
            chaves.add("exercicio");
            chaves.add("bimestre");
            chaves.add("numeroLiquidacao");
            
            List<String> valores = new ArrayList();
            valores.add(idUnidadeGestora);
            valores.add(String.valueOf(exercicio));
            valores.add(String.valueOf(bimestre));
            valores.add(id);
            
            String hql = Geral.hqlValidacaoRelacional("Liquidacao", chaves, valores);
            resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
    }
    
    /**
     * Matches seven fields, paired by position with their values, against the record, using the
     * static chaveRemessaCorrente as the chave. getData() must not be null: its toString() is
     * called directly, and a resulting NullPointerException is not caught here. Only
     * ApplicationException is recorded, and it gives false.
     */
    public boolean existe(Liquidacao entity) {
        boolean resultado;
        em = new SicapFactory().getEntityManager();
        Repository repository = new Repository(em, this.getEntity().getClass());
        try {
            
            List<String> chaves = new ArrayList(Arrays.asList(
                    "idUnidadeGestora", "chave", "numeroEmpenho", "numeroLiquidacao", "data", "valor", "sinal"));
            List<String> valores = new ArrayList(Arrays.asList(
                    entity.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente,  entity.getNumeroEmpenho(),
                    entity.getNumeroLiquidacao(), entity.getData().toString(), String.valueOf(entity.getValor()),
                    String.valueOf(entity.getSinal())));
            String hql = Geral.hqlValidacaoRelacional("Liquidacao", chaves, valores);
            resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
    }

    /**
     * The controller argument is ignored and the call goes to incluir(Liquidacao).
     */
    @Override
    public Liquidacao incluir(Liquidacao dEntity, Object controller) {
        return incluir(dEntity);
    }

    @Override
    public Liquidacao incluir(Liquidacao dEntity) {
        try {
            em = new SicapFactory().getEntityManager();
            LiquidacaoRepository repository = new LiquidacaoRepository(em);            
            // Copies the entity's idCredor field into credor through setCredor before saving, so
            // the repository receives the credor set.
            dEntity.setCredor(dEntity.idCredor);
            setEntity(dEntity);
            setEntity(repository.salvar(getEntity()));            
        } catch (ValidationException e) { 
            if (e.lista.size() > 0) {
               Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {                
                listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {  
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            setEntity(null);
        }
        return getEntity();
    }

    @Override
    public Liquidacao alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Liquidacao remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Liquidacao getEntity() {
        if (entity == null) {
            entity = new Liquidacao();
        }
        return entity;
    }

    @Override
    public void setEntity(Liquidacao entity) {
        this.entity = entity;
    }

    @Override
    public Liquidacao busca(Liquidacao entity) {
        return null;
    }

    @Override
    public Liquidacao incluir(DefaultEntity dEntity) {
        return null;
    }
}
