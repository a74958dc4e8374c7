/*
 * Saves, looks up and lists UnidadeOrcamentaria records, linking each unit to its Orgao before
 * saving. Each operation first puts a new EntityManager from SicapFactory into the inherited em
 * and builds a repository on it. The two-argument incluir resolves the Orgao through a controller
 * and delegates to the one-argument form. In modo descarga the one-argument form caches each saved
 * unit in the inherited list map by id. Failures become messages in the inherited listaErros, and
 * the methods then return null, false or a blank entity.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.repository.UnidadeOrcamentariaRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class UnidadeOrcamentariaController extends Controller<UnidadeOrcamentaria> {

    /**
     * A match needs the unit id, the unidade gestora and the remessa's bimestre and exercicio;
     * false also results from a query failure, which is recorded in listaErros.
     */
    public boolean existe(String idUnidadeOrcamentaria, String idUnidadeGestora, InfoRemessa chave) {
        em = new SicapFactory().getEntityManager();
        Repository<UnidadeOrcamentaria> repository = new Repository<>(em, getEntity().getClass());
        try {
            String hql = Geral.hqlValidacaoRelacional("UnidadeOrcamentaria", idUnidadeOrcamentaria, idUnidadeGestora, chave.getBimestre(), chave.getExercicio());
            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return false;
        }
    }

    @Override
    public UnidadeOrcamentaria incluir(UnidadeOrcamentaria dEntity, Object controller) {
        // Resolves the Orgao object through the given controller from the unit's idOrgao, so in
        // modo descarga the one-argument form can keep it.
        dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
        return incluir(dEntity);
    }

    @Override
    public UnidadeOrcamentaria incluir(UnidadeOrcamentaria dEntity) {
        try {
            setEntity(dEntity);
            em = new SicapFactory().getEntityManager();
            // The raw idOrgao is applied whenever the code is not in modo descarga, and in modo
            // descarga only when no Orgao was resolved beforehand.
            if (!SicapFactory.isModoDescarga() || dEntity.getOrgao()==null) dEntity.setOrgao(dEntity.idOrgao);
            UnidadeOrcamentariaRepository repository = new UnidadeOrcamentariaRepository(em);
            setEntity(repository.salvar(getEntity()));
            if (SicapFactory.isModoDescarga()) {
            	UnidadeOrcamentaria obj = getEntity();
                // The cache is keyed by getIdUnidadeOrcamentaria(), so a later unit with the same
                // id replaces the earlier one.
                list.put(obj.getIdUnidadeOrcamentaria(), obj);
            }
        } catch (ValidationException e) {
            if (e.lista.size()>0) {
                // When the exception carries validation messages they are merged into listaErros;
                // otherwise its message becomes one ERRO entry.
                Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {
            // Clearing the entity makes getEntity() return a new empty UnidadeOrcamentaria, which
            // is what the caller receives after a repository failure.
            setEntity(null);
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return getEntity();
    }

    @Override
    public UnidadeOrcamentaria alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public UnidadeOrcamentaria remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public UnidadeOrcamentaria getEntity() {
        if (entity == null) {
            entity = new UnidadeOrcamentaria();
        }
        return entity;
    }

    @Override
    public void setEntity(UnidadeOrcamentaria entity) {
        this.entity = entity;
    }

    @Override
    public UnidadeOrcamentaria busca(UnidadeOrcamentaria entity) {
        em = new SicapFactory().getEntityManager();
        UnidadeOrcamentariaRepository repository = new UnidadeOrcamentariaRepository(em);
        try {
            // A failed lookup is recorded in listaErros and null is returned.
            return repository.buscar(entity);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return null;
    }

    @Override
    public UnidadeOrcamentaria incluir(DefaultEntity dEntity) {
        return null;
    }

    /**
     * Loads every unit whose orgao has the given idOrgao, then removes repeated ids. It returns
     * null when the repository fails.
     */
    public List<UnidadeOrcamentaria> listaPor(Orgao orgao) {
        em = new SicapFactory().getEntityManager();
        Repository<UnidadeOrcamentaria> repository = new Repository<>(em, getEntity().getClass());
        try {
            // aspas simples duplicadas para não quebrar o literal da consulta
            String idOrgao = String.valueOf(orgao.getIdOrgao()).replace("'", "''");
            // The id is inserted into the HQL literal itself, not bound as a parameter, which is
            // why the quotes are doubled first.
            List<UnidadeOrcamentaria> unidadesOrcamentarias = repository.list("select u from UnidadeOrcamentaria u where u.orgao.idOrgao = '" + idOrgao + "'");
            //Retira as unidades com id repetido, mantendo a primeira ocorrência
            List<String> ids = new ArrayList<>();
            List<UnidadeOrcamentaria> u = new ArrayList<>();
            for (UnidadeOrcamentaria unidadeOrcamentaria : unidadesOrcamentarias) {
                // u collects only the second and later occurrences of each id: for ids A, B, A, u
                // ends up with the second A, and ids holds A and B.
                if (ids.contains(unidadeOrcamentaria.getIdUnidadeOrcamentaria())) {
                    u.add(unidadeOrcamentaria);
                } else {
                    ids.add(unidadeOrcamentaria.getIdUnidadeOrcamentaria());
                }
            }
            // removeAll drops every list element that equals one in u, as
            // UnidadeOrcamentaria.equals defines it.
            unidadesOrcamentarias.removeAll(u);
            return unidadesOrcamentarias;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return null;
    }

}
