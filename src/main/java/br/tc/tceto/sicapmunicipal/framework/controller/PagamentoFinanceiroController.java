/*
 * Validates and stores financial-payment records (`PagamentoFinanceiro`). `existe` checks whether
 * a record with the same identifying fields is already in the current remessa, using a query from
 * `Geral.hqlValidacaoRelacional`. Inserts can go through `incluir(entity, controller)`, which
 * first resolves the linked resource via `RecursoVinculado.get` and then delegates to
 * `incluir(entity)`. `incluir(entity)` fills defaults before saving through
 * `PagamentoFinanceiroRepository`. Failures are collected in `listaErros` rather than thrown.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.PagamentoFinanceiro;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.repository.PagamentoFinanceiroRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PagamentoFinanceiroController extends Controller<PagamentoFinanceiro> {

    public boolean existe(PagamentoFinanceiro entity) {
        em = new SicapFactory().getEntityManager();
        Repository<PagamentoFinanceiro> repository = new Repository<>(em, getEntity().getClass());
        try {
            // Nine field names paired by position with the values below; sign and document type
            // are compared as their `String.valueOf` text, and the remessa key is the static
            // current one.
            List<String> chaves = new ArrayList<>(
                    Arrays.asList("idUnidadeGestora", "chave", "numeroEmpenho", "numeroPagamento", "numeroRegistro",
                            "contaContabil", "sinal", "tipoDocumento", "numeroDocumento"));
            List<String> valores = new ArrayList<>(
                    Arrays.asList(entity.getIdUnidadeGestora(), InfoRemessa.chaveRemessaCorrente,
                            entity.getNumeroEmpenho(), entity.getNumeroPagamento(), entity.getNumeroRegistro(),
                            entity.getContaContabil(), String.valueOf(entity.getSinal()),
                            String.valueOf(entity.getTipoDocumento()), entity.getNumeroDocumento()));
            String hql = Geral.hqlValidacaoRelacional("PagamentoFinanceiro", chaves, valores);
            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
                    e.getMessage()));
        }
        return false;
    }

    @Override
    public PagamentoFinanceiro incluir(PagamentoFinanceiro dEntity, Object controller) {
        // Resolves the resource object from the given controller and the record's
        // `idRecursoVinculado` before the normal insert path runs.
        dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));
        return incluir(dEntity);
    }

    @Override
    public PagamentoFinanceiro incluir(PagamentoFinanceiro dEntity) {
        try {
            em = new SicapFactory().getEntityManager();
            PagamentoFinanceiroRepository repository = new PagamentoFinanceiroRepository(em);
            // Outside that mode, the resource is always reset from `idRecursoVinculado`, replacing
            // any object set by the controller-aware overload. Inside the mode, a resource already
            // attached is kept, and only a null one is filled from the id.
            if (!SicapFactory.isModoDescarga() || dEntity.getRecursoVinculado() == null) {
                dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
            }
            // A null or blank payment type defaults to "03" before saving, so the stored record
            // always carries a type.
            if (dEntity.getTipoPagamento() == null || dEntity.getTipoPagamento().trim().equals("")) {
                dEntity.setTipoPagamento("03");
            }
            // Defaults are applied before the entity is stored and saved, so the repository sees
            // the filled values.
            setEntity(dEntity);

            setEntity(repository.salvar(getEntity()));
        } catch (ValidationException e) {
            if (e.lista.size() > 0) {
                Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
                        Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {
            // The message is recorded before clearing; after `setEntity(null)`, `getEntity()`
            // returns a new empty instance to the caller.
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
                    e.getMessage()));
            setEntity(null);
        }
        return getEntity();
    }

    /**
     * Update, removal, lookup and the `DefaultEntity` insert are no-ops returning null.
     */
    @Override
    public PagamentoFinanceiro alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public PagamentoFinanceiro remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public PagamentoFinanceiro getEntity() {
        // Lazily creates an empty entity so that callers and error messages never get null.
        if (entity == null) {
            entity = new PagamentoFinanceiro();
        }
        return entity;
    }

    @Override
    public void setEntity(PagamentoFinanceiro entity) {
        this.entity = entity;
    }

    @Override
    public PagamentoFinanceiro busca(PagamentoFinanceiro entity) {
        return null;
    }

    @Override
    public PagamentoFinanceiro incluir(DefaultEntity dEntity) {
        return null;
    }

}
