/*
 * Creates, looks up and checks for SubFuncao records, and records failures as messages in the
 * inherited listaErros instead of throwing. Each operation first replaces the inherited em with a
 * new EntityManager from SicapFactory and builds a repository on it. incluir keeps the saved
 * object in the inherited entity field. In modo descarga it also caches that object in the
 * inherited list map, keyed by getIdSubFuncao().
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.repository.SubFuncaoRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

public class SubFuncaoController extends Controller<SubFuncao> {

    /**
     * Returns true only when the repository finds a SubFuncao that matches the id, the unidade
     * gestora and the remessa's bimestre and exercicio. A query failure also gives false, with a
     * message added to listaErros.
     */
    public boolean existe(String idSubFuncao, String idUnidadeGestora, InfoRemessa chave) {
        em = new SicapFactory().getEntityManager();
        Repository<SubFuncao> repository = new Repository<>(em, getEntity().getClass());
        try {
            String hql = Geral.hqlValidacaoRelacional("SubFuncao", idSubFuncao, idUnidadeGestora, chave.getBimestre(), chave.getExercicio());
            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
    }

    @Override
    public SubFuncao incluir(SubFuncao dEntity) {
        // Setting the entity before the try lets the ValidationException path return the submitted
        // SubFuncao.
        setEntity(dEntity);
        try {
            em = new SicapFactory().getEntityManager();
            SubFuncaoRepository repository = new SubFuncaoRepository(em);
            setEntity(repository.salvar(getEntity()));
            if (SicapFactory.isModoDescarga()) {
                SubFuncao obj = getEntity();
                // Later saves with the same id replace the cached entry, because list is a keyed
                // map.
                list.put(obj.getIdSubFuncao(), obj);
            }
        } catch (ValidationException e) {
            if (e.lista.size()>0) {
                // Validation messages carried by the exception are merged into listaErros; when
                // there are none, the exception text is used as one ERRO message.
                Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {
            // The message is built before the entity is cleared; after setEntity(null), the final
            // getEntity() returns a new empty SubFuncao, not null.
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            setEntity(null);
        }
        return getEntity();
    }

    @Override
    public SubFuncao incluir(SubFuncao dEntity, Object controller) {
        return null;
    }

    @Override
    public SubFuncao alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public SubFuncao remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public SubFuncao getEntity() {
        // getEntity() never returns null, because an empty SubFuncao is created on first access or
        // after the entity is cleared.
        if (entity == null) {
            entity = new SubFuncao();
        }
        return entity;
    }

    @Override
    public void setEntity(SubFuncao entity) {
        this.entity = entity;
    }

    @Override
    public SubFuncao busca(SubFuncao entity) {
        em = new SicapFactory().getEntityManager();
        SubFuncaoRepository repository = new SubFuncaoRepository(em);
        try {
            // A buscar failure is recorded and the method returns null, so a null result can mean
            // not found or error.
            return repository.buscar(entity);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return null;
    }

    @Override
    public SubFuncao incluir(DefaultEntity dEntity) {
        return null;
    }

}
