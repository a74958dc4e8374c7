/*
 * Persists LoaDespesa rows through LoaDespesaRepository and checks whether a row with the same ten
 * identifying fields already exists in the current remittance. The two-argument incluir resolves
 * each related object through the caller's controller and then hands off to the one-argument
 * incluir, which fills relations from their ids, depending on the download mode, and saves. Each
 * data method replaces the inherited em with a new entity manager from SicapFactory. Failures are
 * not thrown: they become Mensagem entries in the inherited listaErros, so callers must check that
 * list after each call.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.LoaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.model.ProjetoAtividade;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.LoaDespesaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class LoaDespesaController extends Controller<LoaDespesa> {

    /**
     * Delegates the check straight to LoaDespesaRepository.existeFuncao with a fresh entity
     * manager; unlike existe, nothing here catches an ApplicationException.
     */
    public boolean existeFuncao(LoaDespesa entity, String idFuncao) {
        em = new SicapFactory().getEntityManager();
        LoaDespesaRepository repository = new LoaDespesaRepository(em);

        boolean resultado=repository.existeFuncao(entity, idFuncao);

        return resultado;
    }

    /**
     * Returns true only if the repository finds a LoaDespesa matching every listed key; on an
     * ApplicationException it records a message and returns false, so "not found" and "failed"
     * differ only by listaErros.
     */
    public boolean existe(LoaDespesa entity) {
        em = new SicapFactory().getEntityManager();
        Repository<LoaDespesa> repository = new Repository<>(em, getEntity().getClass());

        try {
            // Field names and values are paired by position, so both lists must keep the same
            // order and length when a key is added or removed.
            List<String> chaves = new ArrayList<>();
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

            List<String> valores = new ArrayList<>();
            valores.add(entity.getIdUnidadeGestora());
            // The remittance key comes from the static InfoRemessa.chaveRemessaCorrente rather
            // than from the entity, so the check is scoped to whichever remittance is current.
            valores.add(InfoRemessa.chaveRemessaCorrente);
            valores.add(entity.idOrgao);
            valores.add(entity.idUnidadeOrcamentaria);
            valores.add(entity.idFuncao);
            valores.add(entity.idSubFuncao);
            valores.add(entity.idPrograma);
            valores.add(entity.idProjetoAtividade);
            valores.add(entity.idRubricaDespesa);
            valores.add(entity.idRecursoVinculado);

            String hql=Geral.hqlValidacaoRelacional("LoaDespesa",chaves,valores);

            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return false;
    }

    @Override
    public LoaDespesa incluir(LoaDespesa dEntity, Object controller) {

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
    public LoaDespesa incluir(LoaDespesa dEntity) {
        try {
            try {
                em = new SicapFactory().getEntityManager();

                LoaDespesaRepository repository = new LoaDespesaRepository(em);

                // Outside download mode each relation is always rebuilt from its id; in download
                // mode only relations still null are filled, which keeps objects already set by
                // the two-argument incluir.
                if (!SicapFactory.isModoDescarga() || dEntity.getOrgao() == null) {
                    dEntity.setOrgao(dEntity.idOrgao);
                }

                if (!SicapFactory.isModoDescarga() || dEntity.getUnidadeOrcamentaria() == null) {

                    dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
                }
                if (!SicapFactory.isModoDescarga() || dEntity.getFuncao() == null) {

                    dEntity.setFuncao(dEntity.idFuncao);
                }
                if (!SicapFactory.isModoDescarga() || dEntity.getSubFuncao() == null) {

                    dEntity.setSubFuncao(dEntity.idSubFuncao);
                }
                if (!SicapFactory.isModoDescarga() || dEntity.getPrograma() == null) {

                    dEntity.setPrograma(dEntity.idPrograma);
                }
                if (!SicapFactory.isModoDescarga() || dEntity.getProjetoAtividade() == null) {

                    dEntity.setProjetoAtividade(dEntity.idProjetoAtividade);
                }
                if (!SicapFactory.isModoDescarga() || dEntity.getRubricaDespesa() == null) {

                    dEntity.setRubricaDespesa(dEntity.idRubricaDespesa);
                }
                if (!SicapFactory.isModoDescarga() || dEntity.getRecursoVinculado() == null) {

                    dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
                }
                // The entity is stored before saving, so if validation fails getEntity still
                // returns the unsaved input.
                setEntity(dEntity);
                setEntity(repository.salvar(getEntity()));

            } catch (ValidationException e) {
                // A ValidationException carrying a list is merged into listaErros message by
                // message; otherwise one message is built from the exception text, labelled with
                // the entity's simple class name, "LoaDespesa".
                if (e.lista.size() > 0) {
                    Mensagem.reconstruirListaMensagens(listaErros, e.lista);
                } else {
                    listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
                }
            } catch (ApplicationException e) {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
                // After the message is added the entity is cleared, so the final getEntity returns
                // a fresh empty LoaDespesa instead of the failed input.
                setEntity(null);
            }

        } catch (Throwable t) {
            // Any other Throwable is reported by its toString, which includes the class name, and
            // the current entity is returned as is.
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, t.toString()));
            return getEntity();
        }

        return getEntity();
    }

    @Override
    public LoaDespesa alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public LoaDespesa remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public LoaDespesa getEntity() {
        if (entity == null) {
            entity = new LoaDespesa();
        }
        return entity;
    }

    @Override
    public void setEntity(LoaDespesa entity) {
        this.entity = entity;
    }

    @Override
    public LoaDespesa busca(LoaDespesa entity) {
        return null;
    }

    @Override
    public LoaDespesa incluir(DefaultEntity dEntity) {
        return null;
    }

}
