/*
 * Persists organ (`Orgao`) records and answers lookups about them. `incluir` saves through
 * `OrgaoRepository`, and in `SicapFactory.isModoDescarga()` mode it also caches the saved organ in
 * the inherited `list` map keyed by `idOrgao`. `existe` checks for an organ within a unit,
 * bimestre and exercise using a query built by `Geral.hqlValidacaoRelacional`. `listaUnicos`
 * reduces all stored organs to one per `idOrgao`. Errors never propagate: they are added to
 * `listaErros` and a neutral value (false or null) is returned.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.repository.OrgaoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class OrgaoController extends Controller<Orgao> {

    /**
     * Builds a relational-validation query from the organ id, unit id and the remessa's bimestre
     * and exercise. On a repository error it records the message and returns false, so a caller
     * cannot tell "not found" from "failed" without checking `listaErros`.
     */
    public boolean existe(String idOrgao, String idUnidadeGestora, InfoRemessa chave) {
        em = new SicapFactory().getEntityManager();
        Repository<Orgao> repository = new Repository<>(em, getEntity().getClass());
        try {
            String hql = Geral.hqlValidacaoRelacional("Orgao", idOrgao, idUnidadeGestora, chave.getBimestre(), chave.getExercicio());
            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return false;
    }

    @Override
    public Orgao incluir(Orgao dEntity) {
        // Set before the try so that a failed save still leaves the submitted organ as the current
        // entity for validation errors.
        setEntity(dEntity);
        try {
            em = new SicapFactory().getEntityManager();
            OrgaoRepository repository = new OrgaoRepository(em);
            setEntity(repository.salvar(getEntity()));

            // In this mode a later organ with the same `idOrgao` overwrites the earlier entry in
            // the map.
            if (SicapFactory.isModoDescarga()) {
                Orgao obj = getEntity();
                list.put(obj.getIdOrgao(), obj);
            }
        } catch (ValidationException e) {
            if (e.lista.size() > 0) {
                Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {
            // Clearing then calling `getEntity()` yields a new empty `Orgao`, so the caller
            // receives that instance rather than null.
            setEntity(null);
            System.out.println(e.getMessage());
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return getEntity();
    }

    @Override
    public Orgao alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Orgao remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Orgao getEntity() {
        if (entity == null) {
            entity = new Orgao();
        }
        return entity;
    }

    @Override
    public void setEntity(Orgao entity) {
        this.entity = entity;
    }

    @Override
    public Orgao busca(Orgao entity) {
        // Delegates to the repository; on failure it records the error and returns null.
        em = new SicapFactory().getEntityManager();
        OrgaoRepository repository = new OrgaoRepository(em);
        try {
            return repository.buscar(entity);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return null;
        }
    }

    @Override
    public Orgao incluir(DefaultEntity dEntity) {
        return null;
    }

    /**
     * Loads every organ and keeps only the first occurrence of each `idOrgao`, in list order. For
     * ids A, B, A, the third element goes into `o` and is then removed with `removeAll`. Returns
     * null after recording the error if the list query fails.
     */
    public List<Orgao> listaUnicos() {
        em = new SicapFactory().getEntityManager();
        Repository<Orgao> repository = new Repository<>(em, getEntity().getClass());
        try {
            List<Orgao> orgaos = repository.list();
            List<String> ids = new ArrayList<>();
            List<Orgao> o = new ArrayList<>();
            for (Orgao orgao : orgaos) {
                if (ids.contains(orgao.getIdOrgao())) {
                    o.add(orgao);
                } else {
                    ids.add(orgao.getIdOrgao());
                }
            }
            orgaos.removeAll(o);
            return orgaos;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return null;
        }
    }

    /**
     * The update, removal and controller-aware insert variants do nothing and return null.
     */
    @Override
    public Orgao incluir(Orgao dEntity, Object controller) {
        return null;
    }

}
