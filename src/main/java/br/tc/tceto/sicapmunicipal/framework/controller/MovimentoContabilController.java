/*
 * Validates and stores accounting-movement records. It uses two repository queries: one checks
 * that debit and credit totals match, and one checks how many registrations each entry number has.
 * Each check turns the query rows into one readable error text, or returns null when nothing is
 * wrong. `incluir` saves one record through `MovimentoContabilRepository` and collects failures in
 * the inherited `listaErros` instead of throwing. Duplicate detection reads the static
 * `MovimentoContabil.registros` collection of "numeroRegistro-bimestre" keys, which the static
 * `apagarNumerosRegistro` methods prune one bimestre at a time. Each database method opens a fresh
 * entity manager into the inherited `em` field.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.repository.MovimentoContabilRepository;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MovimentoContabilController extends Controller<MovimentoContabil> {

    /**
     * Returns null when the first two rows of `getTotalCreditoDebito` carry equal values;
     * otherwise it returns a message listing every row's identifier and value. A repository
     * failure is returned as its message text rather than thrown.
     */
    public String verificaTotalCreditoDebito(MovimentoContabil entity) {
        em = new SicapFactory().getEntityManager();
        MovimentoContabilRepository repository = new MovimentoContabilRepository(em);
        try {
            List<Object[]> resultado = repository.getTotalCreditoDebito(entity);
            String mensagem = (resultado.size() == 0 ? null : "O total a débito não pode ser diferente do total a crédito, conforme Regra 4 do layout. \nResultados encontrados:");
            // Both slots start at zero, so an empty result compares 0 with 0 and returns null. The
            // null message is therefore never returned.
            BigDecimal[] valor = {BigDecimal.ZERO, BigDecimal.ZERO};
            int i = 0;
            for (Object[] res : resultado) {
                mensagem += ("\n identificador: " + res[0] + "; valor: " + res[1] + ".");
                // Only the first two rows are compared. For rows (D, 500) and (C, 450), 500
                // differs from 450 and the message is returned; any third row is listed but not
                // compared.
                if (i < 2) {
                    valor[i] = (BigDecimal) res[1];
                }
                i++;
            }

            if (valor[0].compareTo(valor[1]) != 0) {
                return mensagem;
            } else {
                return null;
            }
        } catch (ApplicationException e) {
            return e.getMessage();
        }
    }

    //Valida numero de lancamentos
    public String validaNumeroLancamento(MovimentoContabil entity) throws ApplicationException {
        // The repository returns one row per offending `numeroLancamento` with its count. No rows
        // gives a null result, meaning no error. Each row is appended as "numeroLancamento;
        // quantidade", and the message prefix is only created when rows exist.
        em = new SicapFactory().getEntityManager();
        MovimentoContabilRepository repository = new MovimentoContabilRepository(em);
        try {
            List<Object[]> resultado = repository.getNumeroLancamento(entity);
            String mensagem = (resultado.size() == 0 ? null : "O arquivo 'MovimentoContabil' deve ter mais de 2 'numeroRegistro' diferentes para cada 'numeroLancamento' informado, conforme Regra 2 do layout. \nResultados encontrados:");
            for (Object[] res : resultado) {
                mensagem += ("\n numeroLancamento: " + res[0] + "; quantidade encontrada: " + res[1] + ".");
            }
            return mensagem;
        } catch (ApplicationException e) {
            return e.getMessage();
        }
    }

    public boolean existe(MovimentoContabil entity) {
        // The key is the trimmed registration number, a hyphen and the bimestre, e.g. "123-2". A
        // registration with the same number in another bimestre is therefore not a match.
        return MovimentoContabil.registros.contains(entity.getNumeroRegistro().trim() + "-" + entity.getBimestre());
    }

    @Override
    public MovimentoContabil incluir(MovimentoContabil dEntity) {
        try {
            em = new SicapFactory().getEntityManager();
            MovimentoContabilRepository repository = new MovimentoContabilRepository(em);
            setEntity(dEntity);
            setEntity(repository.salvar(getEntity()));
        } catch (ValidationException e) {
            // A validation exception that carries a list of messages is merged into `listaErros`;
            // otherwise its single message is added under the entity's simple name.
            if (e.lista.size() > 0) {
                Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {
            // After clearing, `getEntity()` builds a fresh empty `MovimentoContabil`, so the error
            // message and the return value use that new instance rather than null.
            setEntity(null);
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            setEntity(null);
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return getEntity();
    }

    /**
     * Collects the keys that end in "-" plus the bimestre and removes them from the shared
     * collection in place.
     */
    public static void apagarNumerosRegistro_antigo(int bimestre) {
        List<String> li = new ArrayList<String>();
        for (String i : MovimentoContabil.registros) {
            if (i.endsWith("-" + bimestre)) {
                li.add(i);
            }
        }
        if (!li.isEmpty()) {
            MovimentoContabil.registros.removeAll(li);
        }
    }
    
    /**
     * Keeps every key not ending in "-" plus the bimestre and replaces the static collection with
     * a new list. Callers holding the old collection do not see the change.
     */
    public static void apagarNumerosRegistro(int bimestre) {
        List<String> li = new ArrayList<String>();
        for (String i : MovimentoContabil.registros) {
            if (!i.endsWith("-" + bimestre)) {
                li.add(i);
            }
        }
        MovimentoContabil.registros = li;
    }

    /**
     * Update, removal, lookup and the other `incluir` overloads are no-ops here that return null.
     */
    @Override
    public MovimentoContabil alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public MovimentoContabil remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public MovimentoContabil getEntity() {

        // Lazily creates an empty entity, so `getEntity()` never returns null.
        if (entity == null) {
            entity = new MovimentoContabil();
        }
        return entity;

    }

    @Override
    public void setEntity(MovimentoContabil entity) {
        this.entity = entity;
    }

    @Override
    public MovimentoContabil busca(MovimentoContabil entity) {
        return null;
    }

    @Override
    public MovimentoContabil incluir(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public MovimentoContabil incluir(MovimentoContabil dEntity, Object controller) {
        return null;
    }

}
