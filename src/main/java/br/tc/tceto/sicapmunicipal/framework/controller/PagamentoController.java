/*
 * Validates and stores payment (`Pagamento`) records. A native SQL query compares accumulated
 * payments with accumulated liquidations up to the current bimestre. Two `existe` overloads build
 * relational-validation queries via `Geral.hqlValidacaoRelacional` from parallel lists of field
 * names and values: one by identifiers, one by the full payment contents within the current
 * remessa. `incluir` saves through `PagamentoRepository`. Every method obtains a new entity
 * manager into the inherited `em` field. Only the SQL check throws; the others record errors in
 * `listaErros`.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Empenho;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Pagamento;
import br.tc.tceto.sicapmunicipal.framework.repository.PagamentoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PagamentoController extends Controller<Pagamento> {

    /**
     * Returns one row per (numeroEmpenho, numeroLiquidacao) with these columns: latest bimestre,
     * summed payments, summed liquidations and their difference.
     */
    public List<Object[]> verificaSeExeistePagamentosMaioresQueLiquidacao(InfoRemessa remessa) throws ApplicationException {
        em = new SicapFactory().getEntityManager();
        try {
            // The inner union puts signed payment values in one column and signed liquidation
            // values in the other, nulling the unused column. Rows with sign other than '+' count
            // as negative. Only the exercise and bimestres up to the current one are included. The
            // outer query keeps pairs paid beyond what was liquidated, or paid with no liquidation
            // at all. It also requires the latest payment bimestre to equal the current one;
            // liquidation rows carry a null bimestre, so only payments drive `max`. Example:
            // payments 100 in bimestre 2 and 50 in bimestre 3 against a liquidation of 120 give a
            // difference of 30, reported when the current bimestre is 3.
            String sql = "Select \n"
                    + "  t.numeroEmpenho, t.numeroLiquidacao, max(t.bimestre) as maiorBimestre, "
                    + " sum(t.valorPagamento) as valorPagamento, sum(t.valorLiquidacao) as valorLiquidacao, "
                    + " (sum(t.valorPagamento) - sum(t.valorLiquidacao)) as diferenca \n"
                    + " From \n"
                    + "  (  \n"
                    + " \tSelect  \n"
                    + " \t   i.bimestre, p.numeroEmpenho, p.numeroLiquidacao, (case when p.sinal = '+' then p.valor else p.valor * -1 end) as valorPagamento, cast(null as Decimal) as valorLiquidacao  \n"
                    + " \t  From   \n"
                    + " \t    Pagamento as p INNER JOIN InfoRemessa as i ON p.chave = i.chave  \n"
                    + " \t  Where  \n"
                    + " \t     i.exercicio = " + remessa.getExercicio() + "  \n"
                    + " \t     and i.bimestre <= " + remessa.getBimestre() + "  \n"
                    + " \t     and i.idUnidadeGestora = ?1   \n"
                    + " \tunion all  \n"
                    + " \tSelect    \n"
                    + " \t   cast(null as Integer) as bimestre, l.numeroEmpenho, l.numeroLiquidacao, cast(null as Decimal) as valorPagamento, (case when l.sinal = '+' then l.valor else l.valor * -1 end) as valorLiquidacao  \n"
                    + " \t  From   \n"
                    + " \t    Liquidacao as l INNER JOIN InfoRemessa as i ON l.chave = i.chave  \n"
                    + " \t  Where  \n"
                    + " \t     i.exercicio = " + remessa.getExercicio() + "  \n"
                    + " \t     and i.bimestre <= " + remessa.getBimestre() + "  \n"
                    + " \t     and i.idUnidadeGestora = ?1   \n"
                    + "   ) as t  \n"
                    + " Group by t.numeroEmpenho, t.numeroLiquidacao  \n"
                    + " having ((sum(t.valorPagamento) - sum(t.valorLiquidacao)) > 0 or sum(t.valorLiquidacao) is null) and max(t.bimestre) = " + remessa.getBimestre();
            // Exercise and bimestre are concatenated into the text, while the unit id is bound as
            // positional parameter 1 and is used in both union branches.
            List<Object[]> result = em.createNativeQuery(sql)
                    .setParameter(1, remessa.getIdUnidadeGestora())
                    .getResultList();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApplicationException(e.getMessage());
        }

    }

    public boolean existe(String idUnidadeGestora, int exercicio, int bimestre, String id) {
        em = new SicapFactory().getEntityManager();
        Repository<Empenho> repository = new Repository<>(em, getEntity().getClass());
        try {
            // The names and values lists are parallel, pairing each field with its value by
            // position; the numeric filters are passed as strings.
            List<String> chaves = new ArrayList<>();
            chaves.add("idUnidadeGestora");
            chaves.add("exercicio");
            chaves.add("bimestre");
            chaves.add("numeroPagamento");
            List<String> valores = new ArrayList<>();
            valores.add(idUnidadeGestora);
            valores.add(String.valueOf(exercicio));
            valores.add(String.valueOf(bimestre));
            valores.add(id);
            String hql = Geral.hqlValidacaoRelacional("Pagamento", chaves, valores);
            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return false;
    }

    public boolean existe(Pagamento entity) {
        em = new SicapFactory().getEntityManager();
        Repository<Pagamento> repository = new Repository<>(em, getEntity().getClass());
        try {
            // Matches on every listed field within `InfoRemessa.chaveRemessaCorrente`, so it is
            // true only when an identical payment already exists in the current remessa. Date,
            // value and sign are compared via their `String.valueOf` forms.
            List<String> chaves = new ArrayList<>(
                    Arrays.asList("idUnidadeGestora", "chave", "numeroEmpenho", "numeroPagamento", "numeroLiquidacao", "data", "valor", "sinal"));
            List<String> valores = new ArrayList<>(
                    Arrays.asList(entity.getIdUnidadeGestora(),
                            InfoRemessa.chaveRemessaCorrente,
                            entity.getNumeroEmpenho(), entity.getNumeroPagamento(), entity.getNumeroLiquidacao(), String.valueOf(entity.getData()), String.valueOf(entity.getValor()), String.valueOf(entity.getSinal())));
            String hql = Geral.hqlValidacaoRelacional("Pagamento", chaves, valores);

            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return false;
    }

    @Override
    public Pagamento incluir(Pagamento dEntity) {
        try {
            em = new SicapFactory().getEntityManager();
            PagamentoRepository repository = new PagamentoRepository(em);

            // Set first so that validation errors refer to the submitted payment.
            setEntity(dEntity);
            setEntity(repository.salvar(getEntity()));
        } catch (ValidationException e) {
            if (e.lista.size() > 0) {
                Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {
            // The message is recorded before clearing; afterwards `getEntity()` returns a fresh
            // empty `Pagamento`.
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            setEntity(null);
        }
        return getEntity();
    }

    /**
     * Update, removal, lookup and the other insert overloads are no-ops returning null.
     */
    @Override
    public Pagamento alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Pagamento remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Pagamento getEntity() {
        if (entity == null) {
            entity = new Pagamento();
        }
        return entity;
    }

    @Override
    public void setEntity(Pagamento entity) {
        this.entity = entity;
    }

    @Override
    public Pagamento busca(Pagamento entity) {
        return null;
    }

    @Override
    public Pagamento incluir(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public Pagamento incluir(Pagamento dEntity, Object controller) {
        return null;
    }

}
