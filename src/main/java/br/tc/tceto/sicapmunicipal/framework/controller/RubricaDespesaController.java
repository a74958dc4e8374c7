/*
 * Creates, looks up and checks for RubricaDespesa records, and reports failures by adding messages
 * to the inherited listaErros instead of throwing. Every public operation first takes a fresh
 * EntityManager from SicapFactory into the inherited em field. It then builds a repository on that
 * manager and passes the call through. incluir keeps the saved result in the inherited entity
 * field, and in modo descarga it also caches the result in the inherited list map, keyed by its
 * id. The lookups return null when the repository fails, and existe returns false, so callers must
 * check listaErros to tell a failure from an absent record.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.repository.RubricaDespesaRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

public class RubricaDespesaController extends Controller<RubricaDespesa> {

    /**
     * Checks for a record that matches the rubric id, the unidade gestora and the bimestre and
     * exercicio of the given remessa key. A repository failure also yields false, with the reason
     * recorded in listaErros, so false does not prove the record is absent.
     */
    public boolean existe(String idRubricaDespesa, String idUnidadeGestora, InfoRemessa chave) {
        em = new SicapFactory().getEntityManager();
        Repository<RubricaDespesa> repository = new Repository<>(em, getEntity().getClass());
        try {
            // The generic Repository is typed by the entity class that getEntity() reports, and
            // Geral builds the relational-validation HQL from the entity name plus the four key
            // values.
            String hql = Geral.hqlValidacaoRelacional("RubricaDespesa", idRubricaDespesa, idUnidadeGestora, chave.getBimestre(), chave.getExercicio());
            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            // The message source is the entity's simple class name, so "RubricaDespesa" is
            // reported unchanged; replace only alters a name that contains "Controller".
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
    }

    @Override
    public RubricaDespesa incluir(RubricaDespesa dEntity) {
        // Storing the argument before saving means a ValidationException path returns the
        // submitted object, not a blank one.
        setEntity(dEntity);
        try {
            em = new SicapFactory().getEntityManager();
            RubricaDespesaRepository repository = new RubricaDespesaRepository(em);
            // The object returned by salvar replaces the submitted one, so the caller gets the
            // repository's saved instance.
            setEntity(repository.salvar(getEntity()));
            if (SicapFactory.isModoDescarga()) {
            	RubricaDespesa obj = getEntity();
                // In modo descarga the saved rubric is cached under getIdRubricaDespesa(); a later
                // save with the same id overwrites the earlier entry.
                list.put(obj.getIdRubricaDespesa(), obj);
            }
        } catch (ValidationException e) {
            // A non-empty list of validation messages is merged into listaErros; otherwise the
            // exception text becomes a single ERRO message.
            if (e.lista.size()>0) {
                Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {
            // After the entity is cleared, getEntity() builds a new empty RubricaDespesa, so both
            // the message and the return value come from that blank instance, not null.
            setEntity(null);
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return getEntity();
    }

    @Override
    public RubricaDespesa incluir(RubricaDespesa dEntity, Object controller) {
        return null;
    }

    @Override
    public RubricaDespesa alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public RubricaDespesa remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public RubricaDespesa getEntity() {
        // Lazy creation means getEntity() never returns null, which the error messages rely on for
        // getClass().
        if (entity == null) {
            entity = new RubricaDespesa();
        }
        return entity;
    }

    @Override
    public void setEntity(RubricaDespesa entity) {
        this.entity = entity;
    }

    @Override
    public RubricaDespesa busca(RubricaDespesa entity) {
        em = new SicapFactory().getEntityManager();
        RubricaDespesaRepository repository = new RubricaDespesaRepository(em);
        try {
            // Returns whatever buscar finds for the given entity; a failure is recorded and the
            // method falls through to null.
            return repository.buscar(entity);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return null;
    }

    /**
     * Looks up a RubricaDespesa by a ContaOrcamentaria using caller-supplied HQL, with the same
     * record-and-return-null handling on failure.
     */
    public RubricaDespesa busca(ContaOrcamentaria entity, String hql) {
        em = new SicapFactory().getEntityManager();
        RubricaDespesaRepository repository = new RubricaDespesaRepository(em);
        try {
            return repository.buscar(entity, hql);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return null;
    }

    /**
     * Looks up by the id string passed through to the repository's buscar(String).
     */
    public RubricaDespesa busca(String idContaOrcamentaria) {
        em = new SicapFactory().getEntityManager();
        RubricaDespesaRepository repository = new RubricaDespesaRepository(em);
        try {
            return repository.buscar(idContaOrcamentaria);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return null;
    }

    @Override
    public RubricaDespesa incluir(DefaultEntity dEntity) {
        return null;
    }

}
