/*
 * Stores and queries revenue balance records (BalanceteReceita) for an órgão, unidade
 * orçamentária, revenue account and remessa. The insert and query methods put a new EntityManager
 * from SicapFactory into the inherited em field and build a repository over it.
 * ApplicationException failures become Mensagem entries appended to the inherited listaErros, and
 * the method then returns null or false, so callers must inspect listaErros to tell an empty
 * result from a failure. Query text is HQL assembled by concatenation, with string arguments
 * passed through Geral.escaparLiteral and remessa numbers inserted unquoted. listaFilhasPrimarias
 * uses ContaOrcamentariaController's account-level maps to pick the nearest child accounts of a
 * parent account.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteReceita;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteReceitaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BalanceteReceitaController extends Controller<BalanceteReceita> {

    /**
     * Checks whether a record with the same gestora unit, current remessa key (the static
     * InfoRemessa.chaveRemessaCorrente), órgão, unidade, recurso, conta and operation type already
     * exists. A false result can also mean the query failed, in which case an error message was
     * added to listaErros.
     */
    public boolean existe(BalanceteReceita entity){
        em=new SicapFactory().getEntityManager();
        Repository<BalanceteReceita> repository=new Repository<>(em,getEntity().getClass());
        try {
            // Keys and values are matched by position, so the two lists must keep the same order
            // and length.
            List<String> chaves=new ArrayList<>(Arrays.asList("idUnidadeGestora","chave","idOrgao","idUnidadeOrcamentaria","idRecursoVinculado","idContaReceitaOrcamentaria","tipoOperacaoReceita"));
            List<String> valores=new ArrayList<>(Arrays.asList(entity.getIdUnidadeGestora(),InfoRemessa.chaveRemessaCorrente,entity.idOrgao,entity.idUnidadeOrcamentaria,entity.idRecursoVinculado,entity.idContaReceitaOrcamentaria,entity.getTipoOperacaoReceita()));
            String hql=Geral.hqlValidacaoRelacional("BalanceteReceita",chaves,valores,"=");
            boolean resultado= repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            // The message origin is the entity's simple class name with any "Controller" text
            // removed.
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,e.getMessage()));
        }
        return false;
    }


    /**
     * Resolves the four related entities from their ids through each model's static get with the
     * caller's controller, then saves through the single-argument incluir.
     */
    @Override
    public BalanceteReceita incluir(BalanceteReceita dEntity,Object controller) {
           dEntity.setOrgao(Orgao.get(controller,dEntity.idOrgao));
           dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller,dEntity.idUnidadeOrcamentaria));
           dEntity.setRecursoVinculado(RecursoVinculado.get(controller,dEntity.idRecursoVinculado));
           dEntity.setContaReceitaOrcamentaria(ContaReceitaOrcamentaria.get(controller,dEntity.idContaReceitaOrcamentaria));
           return incluir(dEntity);     
       }

    @Override
    public BalanceteReceita incluir(BalanceteReceita dEntity) {
        try{
            em=new SicapFactory().getEntityManager();
            BalanceteReceitaRepository repository=new BalanceteReceitaRepository(em);
            // Outside modo descarga each relation is always rebuilt from its id. In descarga mode
            // it is rebuilt only when still null. For example, with descarga on and an órgão
            // already set by the two-argument incluir, that órgão is kept.
            if(!SicapFactory.isModoDescarga()||dEntity.getOrgao()==null)dEntity.setOrgao(dEntity.idOrgao);
            if(!SicapFactory.isModoDescarga()||dEntity.getUnidadeOrcamentaria()==null)dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
            if(!SicapFactory.isModoDescarga()||dEntity.getRecursoVinculado()==null)dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
            if(!SicapFactory.isModoDescarga()||dEntity.getContaReceitaOrcamentaria()==null)dEntity.setContaReceitaOrcamentaria(dEntity.idContaReceitaOrcamentaria);
            // The entity is stored before saving so that getEntity() in the catch blocks names the
            // record being saved.
            setEntity(dEntity);
            setEntity(repository.salvar(getEntity()));
        }catch (ValidationException e){
            // A non-empty validation list is merged into listaErros; otherwise the exception's own
            // message is recorded. In both cases the unsaved entity stays set and is returned.
            if(e.lista.size()>0){
                Mensagem.reconstruirListaMensagens(listaErros,e.lista);
            }else{
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,e.getMessage()));
            }
        }catch (ApplicationException e){
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,e.getMessage()));
            // Because getEntity() creates an entity lazily, the return below yields a new empty
            // BalanceteReceita here, not null.
            setEntity(null);
        }
        return getEntity();
    }

    /**
     * Returns null without touching the database or the held entity.
     */
    @Override
    public BalanceteReceita alterar(DefaultEntity dEntity){
        return null;
    }

    /**
     * Returns null without touching the database or the held entity.
     */
    @Override
    public BalanceteReceita remover(DefaultEntity dEntity){
        return null;
    }
    @Override
    public BalanceteReceita getEntity(){
        // Lazy creation means getEntity() never returns null, even right after setEntity(null).
        if(entity==null) entity=new BalanceteReceita();
        return entity;
    }
    @Override
    public void setEntity(BalanceteReceita entity){
        this.entity=entity;
    }

    /**
     * Returns null without querying.
     */
    @Override
    public BalanceteReceita busca(BalanceteReceita entity){
        return null;
    }

    /**
     * Runs caller-supplied HQL through the repository's buscar with the given entity; null on
     * ApplicationException.
     */
    public BalanceteReceita busca(BalanceteReceita entity,String hql){
        em=new SicapFactory().getEntityManager();
        BalanceteReceitaRepository repository=new BalanceteReceitaRepository(em);
        try {
            return repository.buscar(entity,hql);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,e.getMessage()));
        }
        return null;
    }



    /**
     * Fetches one record matching órgão, unidade and conta exactly, within the remessa's bimestre
     * and exercício.
     */
    public BalanceteReceita busca(String idOrgao,String idUnidadeOrcamentaria,String idContaOrcamentaria,InfoRemessa chave){
        em=new SicapFactory().getEntityManager();
        BalanceteReceitaRepository repository=new BalanceteReceitaRepository(em);
        try {
            String hql="select r from BalanceteReceita r " +
                    "where r.orgao.idOrgao = '"+ Geral.escaparLiteral(idOrgao) +"' " +
                    "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+Geral.escaparLiteral(idUnidadeOrcamentaria)+"' " +
                    "and  r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = '"+Geral.escaparLiteral(idContaOrcamentaria)+"' " +
                    "\tand r.infoRemessa.bimestre = " + chave.getBimestre() + " and r.infoRemessa.exercicio = " + chave.getExercicio()+" ";
            return repository.buscar(new BalanceteReceita(),hql);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,e.getMessage()));
        }
        return null;
    }

    /**
     * Same filter as the single-record busca above, but returns every matching record.
     */
    public List<BalanceteReceita> lista(String idOrgao,String idUnidadeOrcamentaria,String idContaOrcamentaria,InfoRemessa remessa){
        em=new SicapFactory().getEntityManager();
        BalanceteReceitaRepository repository=new BalanceteReceitaRepository(em);
        try {
            return repository.listar(
                    " select r from BalanceteReceita r " +
                            "where r.orgao.idOrgao = '"+ Geral.escaparLiteral(idOrgao) +"' " +
                            "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+ Geral.escaparLiteral(idUnidadeOrcamentaria) +"' " +
                            "and  r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria = '"+ Geral.escaparLiteral(idContaOrcamentaria) +"' " +
                            "and r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio() + " ");
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,e.getMessage()));
        }
        return null;
    }


    /**
     * Returns the descendants of an account, chosen by id prefix, that lie between the given level
     * (exclusive) and the level of the nearest descendant found (inclusive). For example, with
     * nivel 2 and a nearest descendant at level 4, records at levels 3 and 4 are returned.
     */
    public List<BalanceteReceita> listaValoresFilhos(String idOrgao,String idUnidadeOrcamentaria,String idContaOrcamentaria,int nivel,InfoRemessa remessa){
        em=new SicapFactory().getEntityManager();
        BalanceteReceitaRepository repository=new BalanceteReceitaRepository(em);
        try {


            // The first query is ordered by numeroNivel ascending, so the record buscar returns
            // sets the upper level limit for the second query.
            String hql = "";
            hql = " select r from BalanceteReceita r " +
                    "where r.orgao.idOrgao = '"+ Geral.escaparLiteral(idOrgao) +"' " +
                    "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+ Geral.escaparLiteral(idUnidadeOrcamentaria) +"' " +
                    "and r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria like '"+ Geral.escaparLiteral(idContaOrcamentaria) +"%' " +
                    "\tand cast(r.contaReceitaOrcamentaria.numeroNivel as integer) > "+nivel+" "+//filhos
                    "\tand r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio() + " "+
                    " order by r.contaReceitaOrcamentaria.numeroNivel asc ";//captura todos os filhos desta conta

            //primeiro filho, de menor nivel, que limita o nivel maximo da listagem abaixo
            BalanceteReceita rr = repository.buscar(new BalanceteReceita(), hql);
            // If no descendant exists, rr is null and a NullPointerException is raised here in
            // debug mode, or while building the second query otherwise.
            if (SicapFactory.isModoDebug())
                System.out.println("New:" + nivel + "old:" + rr.getContaReceitaOrcamentaria().getNumeroNivel());

            hql = " select r from BalanceteReceita r " +
                    "\twhere  r.orgao.idOrgao = '"+ Geral.escaparLiteral(idOrgao) +"' " +
                    "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+ Geral.escaparLiteral(idUnidadeOrcamentaria) +"' " +
                    "and r.contaReceitaOrcamentaria.idContaReceitaOrcamentaria like '"+ Geral.escaparLiteral(idContaOrcamentaria) +"%' " +
                    "\tand cast(r.contaReceitaOrcamentaria.numeroNivel as integer) > "+nivel+"" +//filhos
                    "\tand r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio()+" " +
                    "\tand cast(r.contaReceitaOrcamentaria.numeroNivel as integer) <=  "+rr.getContaReceitaOrcamentaria().getNumeroNivel();

            return repository.listar(hql);
        }catch (NullPointerException e){
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,
            "Não foi possivel obter a conta: "+idContaOrcamentaria+" ao tentar somar os valores totais das contas. Verifique se existe uma receita com esta conta no arquivo e tente novamente. "+e.getMessage()));
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,e.getMessage()));
        }
        return null;
    }




    /**
     * Lists every account's record for the órgão and unidade in the remessa's bimestre and
     * exercício.
     */
    public List<BalanceteReceita> lista(String idOrgao,String idUnidadeOrcamentaria,InfoRemessa remessa){
        em=new SicapFactory().getEntityManager();
        BalanceteReceitaRepository repository=new BalanceteReceitaRepository(em);
        try {
            return repository.listar(" select r from BalanceteReceita r " +
                    "where r.orgao.idOrgao = '"+ Geral.escaparLiteral(idOrgao) +"' " +
                    "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+ Geral.escaparLiteral(idUnidadeOrcamentaria) +"'" +
                    "\tand r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio()+" ");
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,e.getMessage()));
        }
        return null;
    }


    /**
     * Builds the same query as the three-argument lista above.
     */
    public List<BalanceteReceita> lista101(String idOrgao,String idUnidadeOrcamentaria,InfoRemessa remessa){
        em=new SicapFactory().getEntityManager();
        BalanceteReceitaRepository repository=new BalanceteReceitaRepository(em);
        try {

            return repository.listar(
                    " select r from BalanceteReceita r " +
                            "where  r.orgao.idOrgao = '"+ Geral.escaparLiteral(idOrgao) +"' " +
                            "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '"+ Geral.escaparLiteral(idUnidadeOrcamentaria) +"'" +
                            "\tand r.infoRemessa.bimestre = " + remessa.getBimestre() + " and r.infoRemessa.exercicio = " + remessa.getExercicio()+" ");
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller",""), Mensagem.ERRO,e.getMessage()));
        }
        return null;
    }


    /**
     * From the given list, keeps the records whose accounts are first-level children of
     * idContaOrcamentaria, meaning the first nonzero level below the parent. The list itself is
     * the source of both the candidates and the result.
     */
    public List<BalanceteReceita> listaFilhasPrimarias(InfoRemessa remessa,String idContaOrcamentaria,List<BalanceteReceita> balancetesReceitas){
        ContaOrcamentariaController contaOrcamentariaController=new ContaOrcamentariaController();
        
        // The parent's level is the reference: only records with a deeper level are considered.
        int nivelMae=contaOrcamentariaController.getNivelContaOrcamentaria(remessa,idContaOrcamentaria,"r");//conta pai

        List<BalanceteReceita>filhosPrimeiroGral=new ArrayList<>();
        List<String>contas=new ArrayList<>();


        for(BalanceteReceita balancete:balancetesReceitas){
            // mapfilho maps each level number to that level's segment of the record's account id.
            HashMap<Integer,String>mapfilho=contaOrcamentariaController.montarMapaReceita(remessa,balancete.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria());//conta do balancete a ser analisada, se eh ou nao filho da conta pai
            int nivelfilho=contaOrcamentariaController.getNivelContaOrcamentaria(remessa,balancete.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria(),"r");

            // A record is a descendant when it is deeper than the parent and its id starts with
            // the parent's id after the parent's trailing zero segments are dropped.
            if(nivelfilho>nivelMae && balancete.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria().
                    startsWith(contaOrcamentariaController.removerZerosDireitaMaps(contaOrcamentariaController.montarMapaReceita(remessa,idContaOrcamentaria)))){//eh filho
                StringBuffer conta=new StringBuffer();
                int auxNivel=0;
                // Finds the first level above the parent whose segment is nonzero. For example,
                // with a parent at level 2 and a child whose level 3 segment is zero but level 4
                // is not, auxNivel becomes 4. If no such level exists, auxNivel stays 0 and an
                // empty prefix is padded. A non-numeric or absent segment makes Integer.valueOf
                // throw, and nothing here catches it.
                for(int i=nivelMae;i<=mapfilho.size(); i++) {
                    int v = Integer.valueOf(mapfilho.get(i));
                    if (v > 0)
                       if(i>nivelMae){
                           auxNivel=i;
                           break;
                       }
                }
                // Joins segments 1 through auxNivel, giving the ancestor account at that level,
                // which completaZeros then pads to full length.
                for(int x=1;x<=auxNivel; x++){
                    conta.append(mapfilho.get(x));
                }
                // The contains check keeps each ancestor account only once, however many
                // descendants point to it.
                if(!contas.contains(contaOrcamentariaController.completaZeros(conta.toString())))contas.add(contaOrcamentariaController.completaZeros(conta.toString()));
            }
        }
        for (BalanceteReceita bv:balancetesReceitas) {
            // Ids are trimmed before comparison, so surrounding spaces in a stored id do not
            // prevent a match with the padded account.
            if (contas.contains(bv.getContaReceitaOrcamentaria().getIdContaReceitaOrcamentaria().trim())) {
                filhosPrimeiroGral.add(bv);
            }
        }

        return filhosPrimeiroGral;
    }

    /**
     * The DefaultEntity overload returns null and saves nothing; inserts go through the
     * BalanceteReceita overloads.
     */
    @Override
    public BalanceteReceita incluir(DefaultEntity dEntity){
        return null;
    }

}
