/*
 * Persists LoaReceita rows, checks for duplicates in the current remittance, and queries stored
 * rows by organ, budget unit, revenue account and remittance period. The two-argument incluir
 * resolves related objects through the caller's controller and then hands off to the one-argument
 * incluir, which saves. The query methods build HQL strings from quoted, escaped ids and unquoted
 * period numbers. listaFilhasPrimarias uses ContaOrcamentariaController to split account ids into
 * level segments and keep only the children one step below a given parent account. Every data
 * method uses a new SicapFactory entity manager and reports failures through listaErros rather
 * than throwing.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.LoaReceita;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.LoaReceitaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoaReceitaController extends Controller<LoaReceita> {

    /**
     * Keys and values are paired by position when the HQL is built; the key set adds the revenue
     * operation type to the organ, budget unit, resource and account ids, all scoped to
     * InfoRemessa.chaveRemessaCorrente. An ApplicationException is recorded and yields false.
     */
    public boolean existe(LoaReceita entity) {
        em = new SicapFactory().getEntityManager();
        Repository<LoaReceita> repository = new Repository<LoaReceita>(em, getEntity().getClass());

        try {
            List<String> chaves = new ArrayList<>();
            chaves.add("idUnidadeGestora");
            chaves.add("chave");
            chaves.add("idOrgao");
            chaves.add("idUnidadeOrcamentaria");
            chaves.add("idRecursoVinculado");
            chaves.add("idContaReceitaOrcamentaria");
            chaves.add("tipoOperacaoReceita");

            List<String> valores = new ArrayList<>();
            valores.add(entity.getIdUnidadeGestora());
            valores.add(InfoRemessa.chaveRemessaCorrente);
            valores.add(entity.idOrgao);
            valores.add(entity.idUnidadeOrcamentaria);
            valores.add(entity.idRecursoVinculado);
            valores.add(entity.idContaReceitaOrcamentaria);
            valores.add(entity.getTipoOperacaoReceita());

            String hql=Geral.hqlValidacaoRelacional("LoaReceita",chaves,valores);

            boolean resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return false;
    }

    @Override
    public LoaReceita incluir(LoaReceita dEntity, Object controller) {
        dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
        dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
        dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));
        dEntity.setContaReceitaOrcamentaria(ContaReceitaOrcamentaria.get(controller, dEntity.idContaReceitaOrcamentaria));
        return incluir(dEntity);
    }

    @Override
    public LoaReceita incluir(LoaReceita dEntity) {
        try {
            try {
                em = new SicapFactory().getEntityManager();

                LoaReceitaRepository repository = new LoaReceitaRepository(em);

                // Unlike the expense controller, download mode skips all four id-based setters
                // together, so relations set by the two-argument incluir are kept even when some
                // are null.
                if (!SicapFactory.isModoDescarga()) {
                    dEntity.setOrgao(dEntity.idOrgao);
                    dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
                    dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
                    dEntity.setContaReceitaOrcamentaria(dEntity.idContaReceitaOrcamentaria);
                }
                setEntity(dEntity);
                setEntity(repository.salvar(getEntity()));

            } catch (ValidationException e) {
                // A non-empty validation list is merged into listaErros; otherwise one message is
                // built from the exception text. An ApplicationException instead clears the
                // entity, so getEntity returns a fresh empty LoaReceita.
                if (e.lista.size() > 0) {
                    Mensagem.reconstruirListaMensagens(listaErros, e.lista);
                } else {
                    listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
                }
            } catch (ApplicationException e) {
                listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
                setEntity(null);
            }

        } catch (Throwable t) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, t.toString()));
            return getEntity();
        }

        return getEntity();
    }

    @Override
    public LoaReceita alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public LoaReceita remover(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public LoaReceita getEntity() {
        if (entity == null) {
            entity = new LoaReceita();
        }
        return entity;
    }

    @Override
    public void setEntity(LoaReceita entity) {
        this.entity = entity;
    }

    @Override
    public LoaReceita busca(LoaReceita entity) {
        return null;
    }

    /**
     * Escapa aspas simples para uso do valor dentro de um literal HQL.
     */
    private static String escapar(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Returns the single row the repository finds for these ids in the period given by chave.
     * chave must be non-null, because getBimestre is called while building the query and only
     * ApplicationException is caught.
     */
    public LoaReceita busca(String idOrgao, String idUnidadeOrcamentaria,
            String idContaOrcamentaria, InfoRemessa chave) {
        em = new SicapFactory().getEntityManager();
        LoaReceitaRepository repository = new LoaReceitaRepository(em);
        try {
            // Ids are quoted after escaping, while bimestre and exercicio are concatenated
            // unquoted as numbers; the tab before the final "and" acts as ordinary whitespace.
            String hql = "select r from LoaReceita r where r.orgao.idOrgao = '" + escapar(idOrgao) + "' "
                    + "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '" + escapar(idUnidadeOrcamentaria) + "' "
                    + "and  r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = '" + escapar(idContaOrcamentaria) + "' "
                    + "\tand r.infoRemessa.bimestre = " + chave.getBimestre() + " and r.infoRemessa.exercicio = " + chave.getExercicio() + " ";

            return repository.buscar(new LoaReceita(), hql);

        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }

        return null;
    }

    /**
     * Same filter as busca, but returns every matching row; null signals an ApplicationException
     * recorded in listaErros, which differs from an empty list.
     */
    public List<LoaReceita> lista(String idOrgao, String idUnidadeOrcamentaria,
            String idContaOrcamentaria, InfoRemessa remessa) {
        em = new SicapFactory().getEntityManager();
        LoaReceitaRepository repository = new LoaReceitaRepository(em);

        List<LoaReceita> lista;
        try {
            lista = repository.listar(" select r from LoaReceita r where r.orgao.idOrgao = '" + escapar(idOrgao) + "' "
                    + "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '" + escapar(idUnidadeOrcamentaria) + "' "
                    + "and  r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = '" + escapar(idContaOrcamentaria) + "' "
                    + "and r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio() + " ");

            return lista;

        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }

        return null;
    }

    /**
     * Drops the account filter, so every account of the organ and budget unit in the given period
     * is returned.
     */
    public List<LoaReceita> lista(String idOrgao, String idUnidadeOrcamentaria,
            InfoRemessa remessa) {
        em = new SicapFactory().getEntityManager();

        LoaReceitaRepository repository = new LoaReceitaRepository(em);

        List<LoaReceita> lista;

        try {
            // No space follows the closing quote of the unit id, so the tab that starts the next
            // fragment is what separates the literal from "and".
            lista = repository.listar(" select r from LoaReceita r where r.orgao.idOrgao = '" + escapar(idOrgao) + "' "
                    + "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '" + escapar(idUnidadeOrcamentaria) + "'"
                    + "\tand r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio() + " ");

            return lista;

        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return null;
    }

    /**
     * Keeps those filhos whose account id equals the account one level below the parent along
     * their own segment path. Each child's id is cut at its first non-zero segment deeper than the
     * parent's level and padded by completaZeros. The surviving rows are then selected by trimmed
     * id, in the order of filhos.
     */
    public List<LoaReceita> listaFilhasPrimarias(InfoRemessa remessa, String idContaOrcamentaria, List<LoaReceita> filhos){

        ContaOrcamentariaController contaOrcamentariaController = new ContaOrcamentariaController();
        int nivelMae = contaOrcamentariaController.getNivelContaOrcamentaria(remessa, idContaOrcamentaria, "r");

        List<LoaReceita> filhosPrimeiroGral = new ArrayList<LoaReceita>();
        List<String> contas = new ArrayList<String>();
        StringBuffer conta;

        for (LoaReceita filho : filhos) {
            // Segment maps are read by level from 1 up to their size, so keys must be contiguous
            // from 1; each filho must also have a non-null account.
            HashMap<Integer, String> mapfilho = contaOrcamentariaController.montarMapaReceita(remessa, filho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria());

            int nivelfilho = contaOrcamentariaController.getNivelContaOrcamentaria(remessa,
                    filho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria(), "r");
            int auxNivel;

            // Only strictly deeper children whose id starts with the parent's prefix, as built by
            // removerZerosDireitaMaps, are considered; the parent's map is rebuilt only when the
            // level check passes.
            if (nivelfilho > nivelMae
                    && filho.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria()
                    .startsWith(contaOrcamentariaController.removerZerosDireitaMaps(contaOrcamentariaController.montarMapaReceita(remessa, idContaOrcamentaria)))) {
                conta = new StringBuffer();
                auxNivel = 0;

                // Example: parent level 2, child segments 1:"1", 2:"1", 3:"0", 4:"2". i=2 is
                // skipped by i > nivelMae, i=3 has v=0 and i=4 has v=2, so auxNivel=4 and conta
                // becomes "1102" before padding. A non-numeric segment makes Integer.valueOf
                // throw.
                for (int i = nivelMae; i <= mapfilho.size(); i++) {
                    int v = Integer.valueOf(mapfilho.get(i));
                    if (v > 0 && i > nivelMae) {
                        auxNivel = i;
                        break;
                    }
                }

                // If no deeper non-zero segment is found, auxNivel stays 0 and conta is empty, so
                // the padded empty string is what gets added.
                for (int x = 1; x <= auxNivel; x++) {
                    conta.append(mapfilho.get(x));
                }

                // The contains check keeps the account list free of duplicates, although several
                // children may map to the same account.
                if (!contas.contains(contaOrcamentariaController.completaZeros(conta.toString()))) {
                    contas.add(contaOrcamentariaController.completaZeros(conta.toString()));
                }
            }
        }

        // The second pass selects rows rather than building accounts, so a duplicate row in filhos
        // appears twice in the result.
        for (LoaReceita bv : filhos) {

            if (contas.contains(bv.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria().trim())) {
                filhosPrimeiroGral.add(bv);
            }
        }


        return filhosPrimeiroGral;

    }

    @Override
    public LoaReceita incluir(DefaultEntity dEntity) {
        return null;
    }

}
