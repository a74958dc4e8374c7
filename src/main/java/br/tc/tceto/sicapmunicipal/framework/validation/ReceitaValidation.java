/*
 * Checks revenue records in an accounting remittance. validate takes one Receita and runs
 * field-layout checks, an owner-unit match against RemessaContabil.idUnidadeGestora, a duplicate
 * lookup through ReceitaController.existe, lookups of related records that depend on the period,
 * and rules tying the account level to idRecursoVinculado. It gathers every problem first and then
 * throws one ValidationException. The static REC4 and REC7 rules never throw; each runs native SQL
 * through ReceitaController.listNative and adds at most one Mensagem, an error or a warning
 * depending on the remittance period, to the caller's list.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.ReceitaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Receita;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Per-record checks live in validate; the two static rules work across all Receita rows of a
 * remittance.
 */
public class ReceitaValidation extends Validation {

    @Override
    public void validate(Object object) throws ValidationException{
        // The cast throws ClassCastException when validate gets anything other than a Receita.
        final Receita objeto = (Receita)object;
        final ReceitaController controller = new ReceitaController();
        // Messages are collected instead of thrown one at a time, so a single exception reports
        // every broken rule for this record.
        List<Mensagem> erros = new ArrayList<>();

        // This key text is appended to every message below so the user can find the offending row
        // in the XML.
        final String chave = " Chave - idUnidadeGestora - "+objeto.getIdUnidadeGestora()
                + "; bimestre - "+objeto.getChave().getBimestre()
                + "; exercicio - "+objeto.getChave().getExercicio()
                + "; idOrgao - "+objeto.idOrgao
                + "; idUnidadeOrcamentaria - "+objeto.idUnidadeOrcamentaria
                + "; idContaReceitaOrcamentaria - "+objeto.idContaReceitaOrcamentaria
                + "idRecursoVinculado - "+objeto.idRecursoVinculado+".";

        // The map is built with an instance initializer in an anonymous HashMap subclass. Each
        // field maps to four strings: a length ("14", a range "1-2", or "-"), a comparison ("=" or
        // "<="), a type or a dash-separated set of codes, and a last flag. That flag is "1" for
        // identifiers and "0" for idRecursoVinculado, the monthly amounts and
        // caracteristicaPeculiar.
        validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>(){
            // The anonymous subclass inherits HashMap's Serializable, so it declares its own
            // serialVersionUID.
            private static final long serialVersionUID = 1L;
            {
            put("idUnidadeGestora", Arrays.asList("14","=","N","1"));
            put("exercicio", Arrays.asList("4","=","N","1"));
            put("bimestre", Arrays.asList("1-2","=","N","1"));
            put("idOrgao", Arrays.asList("2","=","N","1"));
            put("idUnidadeOrcamentaria", Arrays.asList("4","=","N","1"));
            put("idRecursoVinculado", Arrays.asList("14","<=","N","0"));
            put("tipoNivelConta", Arrays.asList("1","=","S-A","1"));
            put("idContaReceitaOrcamentaria", Arrays.asList("16","=","N","1"));
            put("tipoOperacaoReceita", Arrays.asList("3","=","099-101-102-103-104-105","1"));
            put("realizadaJaneiro", Arrays.asList("-","=","-","0"));
            put("realizadaFevereiro", Arrays.asList("-","=","-","0"));
            put("realizadaMarco", Arrays.asList("-","=","-","0"));
            put("realizadaAbril", Arrays.asList("-","=","-","0"));
            put("realizadaMaio", Arrays.asList("-","=","-","0"));
            put("realizadaJunho", Arrays.asList("-","=","-","0"));
            put("realizadaJulho", Arrays.asList("-","=","-","0"));
            put("realizadaAgosto", Arrays.asList("-","=","-","0"));
            put("realizadaSetembro", Arrays.asList("-","=","-","0"));
            put("realizadaOutubro", Arrays.asList("-","=","-","0"));
            put("realizadaNovembro", Arrays.asList("-","=","-","0"));
            put("realizadaDezembro", Arrays.asList("-","=","-","0"));
            put("caracteristicaPeculiar", Arrays.asList("3","=","000-101-102-103-105-106-108-109","0"));
        }}, chave );

        // A null idUnidadeGestora skips this check. Any other value must match the remittance's
        // unit, ignoring case.
        if(objeto.getIdUnidadeGestora()!=null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)){
            erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO,
                    "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
                            +"'idUnidadeGestora' encontrado no arquivo XML '"+object.getClass().getSimpleName()+"'; "
                            +"'idUnidadeGestora' da chave de envio '"+RemessaContabil.idUnidadeGestora+"'. "+chave));
        }

        // Adds an error whenever the controller reports that a record with the same key already
        // exists.
        if(controller.existe(objeto)){
            erros.add(new Mensagem( objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO,
                    "Já há um registro de Receita com o conjunto de chaves a seguir: "+chave));
        }

        // The relational lookups below run from exercise 2021 bimestre 2 on.
        if((objeto.getExercicio()==2021 && objeto.getBimestre()>1) || objeto.getExercicio()>2021){ //nesta validação considerar a partir do 2º bimestre
            // A null idOrgao is always an error here. An empty one skips the lookup, and a
            // non-empty one is an error only when getOrgao() resolves nothing. Example: "" passes,
            // but "01" with no matching Orgao fails.
            if(objeto.idOrgao==null
                    || (!objeto.idOrgao.isEmpty() && objeto.getOrgao()==null)){
                erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO,
                        "Órgão inserido na Receita não foi encontrada no arquivo relacional Orgao: idOrgao - "+objeto.idOrgao+"."+chave));
            }
            // An empty idUnidadeOrcamentaria skips the lookup. A non-empty value must resolve to a
            // UnidadeOrcamentaria.
            if(!objeto.idUnidadeOrcamentaria.isEmpty()
                    && objeto.getUnidadeOrcamentaria()==null){
                erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO,
                        "Unidade Orçamentária inserido na Receita não foi encontrada no arquivo relacional UnidadeOrcamentaria: "
                                + "idUnidadeOrcamentaria - "+objeto.idUnidadeOrcamentaria+"."+chave));
            }
            // The same pattern applies to the revenue account: only a non-empty id with no
            // resolved ContaReceitaOrcamentaria produces an error.
            if(!objeto.idContaReceitaOrcamentaria.isEmpty()
                    && objeto.getContaReceitaOrcamentaria()==null){
                erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO,
                        "ContaReceitaOrcamentaria inserida na Receita não foi encontrada no arquivo relacional"
                                +" ContaReceitaOrcamentaria: idRecursoVinculado - "+objeto.idContaReceitaOrcamentaria+"."+chave));
            }
            // A null or empty tipoOperacaoReceita is rejected. The message lists the codes
            // accepted, matching the allowed set in the layout map above.
            if (objeto.getExercicio() >= 2019 && (objeto.getTipoOperacaoReceita() == null
                    || objeto.getTipoOperacaoReceita().isEmpty())) {
                erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO,
                        "A partir do exercício de 2019 o campo tipoOperacaoReceita não pode ser Nulo."
                                + chave + "\nValores aceitos: \n 101 - Receita; \n 102 - Renúncia de Receita; "
                                + "\n 103 - Restituição de Receita; \n 104 - Desconto Concedido; \n 105 - Dedução da "
                                + "Receita para formação do FUNDEB; ou \n 099 - Outras Deduções."));
            }
            // These level rules read tipoNivel from the resolved related account, so they run only
            // when getContaReceitaOrcamentaria() returned one.
            if(((objeto.getExercicio()==2020 && objeto.getBimestre()>=3) || objeto.getExercicio()>=2021)
                    && objeto.getContaReceitaOrcamentaria() != null) {
                // An analytic account ("A") needs a non-empty idRecursoVinculado.
                if (objeto.getContaReceitaOrcamentaria().getTipoNivel().equalsIgnoreCase("A")
                        && (objeto.idRecursoVinculado == null || objeto.idRecursoVinculado.isEmpty())) {
                    erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
                            "Se TipoNivelConta = A, é obrigatório preencher o campo idRecursoVinculado, conforme"
                                    + " layout: Receita.xml - "+chave));
                }
                // A synthetic account ("S") must not carry an idRecursoVinculado. Any non-empty
                // value fails here, even one starting with "0000".
                if (objeto.getContaReceitaOrcamentaria().getTipoNivel().equalsIgnoreCase("S")
                        && (objeto.idRecursoVinculado != null && !objeto.idRecursoVinculado.isEmpty())) {
                    erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
                            "Se TipoNivelConta = S, não enviar o campo idRecursoVinculado, conforme"
                                    + " layout: Receita.xml - "+chave));
                }
            }
        }

        // This check and the next run in every period and use the record's own tipoNivelConta
        // character, not the related account. Analytic 'A' with a null or empty idRecursoVinculado
        // is an error.
        if (objeto.getTipoNivelConta() == 'A'
                && (objeto.idRecursoVinculado == null|| objeto.idRecursoVinculado.isEmpty())) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO,
                    "Recurso Vinculado deve ser inserido no Balancete Receita quando "
                            + "a conta de receita informada for analítica."+chave));
        }

        // For synthetic 'S', a value starting with "0000" is tolerated. Example: "0000123" passes,
        // but "1001" adds an error.
        if (objeto.getTipoNivelConta() == 'S'
                && (objeto.idRecursoVinculado != null
                && !objeto.idRecursoVinculado.isEmpty()
                && !objeto.idRecursoVinculado.startsWith("0000"))) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml", Mensagem.ERRO, "Recurso Vinculado NÃO deve ser inserido "
                    + "no Balancete Receita quando a conta de receita informada for Sintética."+chave));
        }

        // validate returns normally only when no message was gathered.
        if(erros.size()>0)
            throw new ValidationException(erros);
    }

    /**
     * REC4 compares, per unit and analytic account, the BalanceteReceita accumulated value of this
     * exact exercise and bimestre with the sum of Receita monthly values from remittances up to
     * this bimestre. Each Receita row gives the month column numbered by its remittance's
     * bimestre: 1 gives realizadaJaneiro and 12 gives realizadaDezembro.
     */
    public static void validaRegraREC4( InfoRemessa remessa, List<Mensagem> erros ){
        // Exercises before 2020 add nothing.
        if(remessa.getExercicio() < 2020) //Regra válida a partir do exercício de 2020
            return;
        // Bimestre values of 13 or more also return without adding a message.
        if(remessa.getBimestre()>=13) //Regra válida até o bimestre 12
            return;
        // The finding is ERRO when isRemessaMaiorIgualQue(2021,1) holds, and AVISO otherwise.
        Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021,1)?Mensagem.ERRO:Mensagem.AVISO;
        // Exercise and bimestre are concatenated into the SQL text directly, so the query is
        // rebuilt on every call.
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        sql.append("\tidUnidadeGestora, ");
        sql.append("\tnomeUnidadeGestora, ");
        sql.append("\tidContaReceitaOrcamentaria, ");
        sql.append("\tSUM(valorReceitaRealizadaAcumulada) AS valorReceitaRealizadaAcumulada, ");
        sql.append("\tSUM(receitaRealizada) AS receitaRealizada ");
        // The derived table stacks two branches. The balance branch fills
        // valorReceitaRealizadaAcumulada with receitaRealizada 0, and the Receita branch does the
        // reverse. The outer SUMs then put both totals side by side for each key.
        sql.append("FROM ( ");
        sql.append("\tSELECT  ");
        sql.append("\t\ti.idUnidadeGestora, ");
        sql.append("\t\ti.nomeUnidadeGestora, ");
        sql.append("\t\tc.idContaReceitaOrcamentaria, ");
        sql.append("\t\tSUM(br.valorReceitaRealizadaAcumulada) as valorReceitaRealizadaAcumulada, ");
        sql.append("\t\t0 as receitaRealizada ");
        sql.append("\tFROM  ");
        sql.append("\t\tBalanceteReceita br, ");
        sql.append("\t\tInfoRemessa i, ");
        sql.append("\t\tContaReceitaOrcamentaria c ");
        sql.append("\tWHERE  ");
        sql.append("\t\ti.chave = br.chave ");
        sql.append("\t\tAND br.idContaReceitaOrcamentaria = c.Id ");
        sql.append("\t\tAND i.exercicio = "+remessa.getExercicio()+" ");
        sql.append("\t\tAND i.bimestre = "+remessa.getBimestre()+" ");
        sql.append("\t\tAND c.tipoNivel = 'A' ");
        // Balance rows whose accumulated value is zero are left out of the first branch.
        sql.append("\t\tAND br.valorReceitaRealizadaAcumulada <> 0 ");
        sql.append("\tGROUP BY i.idUnidadeGestora, i.nomeUnidadeGestora, c.idContaReceitaOrcamentaria ");
        sql.append("\t ");
        // UNION ALL keeps identical rows from different remittances. Plain UNION would merge them
        // and undercount the sums.
        sql.append("\tUNION ALL ");
        sql.append("\t ");
        sql.append("\tSELECT  ");
        sql.append("\t\ti.idUnidadeGestora, ");
        sql.append("\t\ti.nomeUnidadeGestora, ");
        sql.append("\t\tc.idContaReceitaOrcamentaria, ");
        sql.append("\t\t0  AS valorReceitaRealizadaAcumulada, ");
        // The CASE picks one month column per Receita row from its own remittance's bimestre, not
        // from the bimestre being validated.
        sql.append("CASE ");
        sql.append(" WHEN i.bimestre = 1 THEN (r.realizadaJaneiro) ");
        sql.append(" WHEN i.bimestre = 2 THEN (r.realizadaFevereiro) ");
        sql.append(" WHEN i.bimestre = 3 THEN (r.realizadaMarco) ");
        sql.append(" WHEN i.bimestre = 4 THEN (r.realizadaAbril) ");
        sql.append(" WHEN i.bimestre = 5 THEN (r.realizadaMaio) ");
        sql.append(" WHEN i.bimestre = 6 THEN (r.realizadaJunho) ");
        sql.append(" WHEN i.bimestre = 7 THEN (r.realizadaJulho) ");
        sql.append(" WHEN i.bimestre = 8 THEN (r.realizadaAgosto) ");
        sql.append(" WHEN i.bimestre = 9 THEN (r.realizadaSetembro) ");
        sql.append(" WHEN i.bimestre = 10 THEN (r.realizadaOutubro) ");
        sql.append(" WHEN i.bimestre = 11 THEN (r.realizadaNovembro) ");
        sql.append(" WHEN i.bimestre = 12 THEN (r.realizadaDezembro) ");
        // A bimestre outside 1 to 12 contributes zero.
        sql.append("ELSE 0 ");
        sql.append("END AS receitaRealizada ");
        sql.append("\tFROM ");
        sql.append("\t\tReceita r, ");
        sql.append("\t\tInfoRemessa i, ");
        sql.append("\t\tContaReceitaOrcamentaria c ");
        sql.append("\tWHERE  ");
        sql.append("\t\ti.chave = r.chave ");
        sql.append("\t\tAND r.idContaReceitaOrcamentaria = c.id ");
        sql.append("\t\tAND i.exercicio = "+remessa.getExercicio()+" ");
        // "<=" gathers every earlier remittance of the year. Example: for bimestre 3, rows from
        // remittances 1, 2 and 3 add January, February and March. If these total 300 against an
        // accumulated 350, the account is reported.
        sql.append("\t\tAND i.bimestre <= "+remessa.getBimestre()+" ");
        sql.append("\t\tAND c.tipoNivel = 'A' ");
        sql.append(") t ");
        sql.append("GROUP BY idUnidadeGestora, nomeUnidadeGestora, idContaReceitaOrcamentaria ");
        // Only keys whose totals differ survive. An account present on just one side is compared
        // against zero from the other branch.
        sql.append("HAVING SUM(valorReceitaRealizadaAcumulada) <> SUM(receitaRealizada) ");

        // Column positions follow the outer SELECT: 0 unit id, 1 unit name, 2 account id, 3
        // accumulated balance, 4 Receita total.
        List<Object[]> resultado = new ReceitaController().listNative( sql.toString() );
        // A null or empty result adds no message.
        if( resultado!=null && !resultado.isEmpty() ){
            StringBuffer mensagem = new StringBuffer("REC4 - O somatório do valor realizado acumulado até o bimestre do arquivo BalanceteReceita deve ser igual ao somatório dos meses anteriores do arquivo Receita para as contas analíticas.");
            mensagem.append(" \n Problema(s) encontrado(s): \n ");
            for(Object[] objects : resultado){
                // The casts require String and BigDecimal columns. Null amounts print as zero
                // through Geral.mascararDinheiro.
                mensagem.append("\n idContaReceitaOrcamentaria: "+(String)objects[2]
                        +", valorReceitaRealizadaAcumulada (BalanceteReceita): "+Geral.mascararDinheiro.format((BigDecimal)objects[3]==null?new BigDecimal(0):(BigDecimal)objects[3])
                        +", receitaRealizada (Receita): "+Geral.mascararDinheiro.format((BigDecimal)objects[4]==null?new BigDecimal(0):(BigDecimal)objects[4]));
            }
            // All mismatched accounts go into one message attributed to "Receita".
            erros.add(new Mensagem("Receita", tipoMensagem, mensagem.toString()));
        }
    }

    /**
     * REC7 checks each analytic-account Receita row of this exact remittance. Only the month
     * numbered by the bimestre may be non-zero, and it must be non-zero. Unlike REC4, it sets no
     * upper bimestre limit.
     */
    public static void validaRegraREC7( InfoRemessa remessa, List<Mensagem> erros ){
        if(remessa.getExercicio() < 2020)//Regra válida a partir do exercício de 2020
            return;
        // The finding is ERRO when isRemessaMaiorIgualQue(2021,7) holds, and AVISO otherwise.
        Mensagem.Tipo tipoMensagem = remessa.isRemessaMaiorIgualQue(2021,7)?Mensagem.ERRO:Mensagem.AVISO;
        StringBuffer sql = new StringBuffer();
        // The computed columns are wrapped in a derived table so the final WHERE can filter on
        // their aliases.
        sql.append("SELECT * FROM  ( ");
        sql.append("SELECT  ");
        sql.append("\ti.idUnidadeGestora, ");
        sql.append("\ti.nomeUnidadeGestora, ");
        sql.append("\tc.idContaReceitaOrcamentaria, ");
        sql.append("\ti.bimestre, ");
        // valorBimestre is the absolute value of the month numbered by the remittance's bimestre,
        // negated when it is below zero.
        sql.append("\tCASE ");
        sql.append("\tWHEN i.bimestre = 1 THEN CASE WHEN r.realizadaJaneiro < 0 THEN r.realizadaJaneiro * -1 ELSE r.realizadaJaneiro END\t");
        sql.append("\tWHEN i.bimestre = 2 THEN CASE WHEN r.realizadaFevereiro < 0 THEN r.realizadaFevereiro * -1 ELSE r.realizadaFevereiro END\t");
        sql.append("\tWHEN i.bimestre = 3 THEN CASE WHEN r.realizadaMarco < 0 THEN r.realizadaMarco * -1 ELSE r.realizadaMarco END\t");
        sql.append("\tWHEN i.bimestre = 4 THEN CASE WHEN r.realizadaAbril < 0 THEN r.realizadaAbril * -1 ELSE r.realizadaAbril END\t");
        sql.append("\tWHEN i.bimestre = 5 THEN CASE WHEN r.realizadaMaio < 0 THEN r.realizadaMaio * -1 ELSE r.realizadaMaio END\t");
        sql.append("\tWHEN i.bimestre = 6 THEN CASE WHEN r.realizadaJunho < 0 THEN r.realizadaJunho * -1 ELSE r.realizadaJunho END\t");
        sql.append("\tWHEN i.bimestre = 7 THEN CASE WHEN r.realizadaJulho < 0 THEN r.realizadaJulho * -1 ELSE r.realizadaJulho END\t");
        sql.append("\tWHEN i.bimestre = 8 THEN CASE WHEN r.realizadaAgosto < 0 THEN r.realizadaAgosto * -1 ELSE r.realizadaAgosto END\t");
        sql.append("\tWHEN i.bimestre = 9 THEN CASE WHEN r.realizadaSetembro < 0 THEN r.realizadaSetembro * -1 ELSE r.realizadaSetembro END\t");
        sql.append("\tWHEN i.bimestre = 10 THEN CASE WHEN r.realizadaOutubro < 0 THEN r.realizadaOutubro * -1 ELSE r.realizadaOutubro END\t");
        sql.append("\tWHEN i.bimestre = 11 THEN CASE WHEN r.realizadaNovembro < 0 THEN r.realizadaNovembro * -1 ELSE r.realizadaNovembro END\t");
        sql.append("\tWHEN i.bimestre = 12 THEN CASE WHEN r.realizadaDezembro < 0 THEN r.realizadaDezembro * -1 ELSE r.realizadaDezembro END\t");
        sql.append("\tEND AS valorBimestre, ");
        // valorTodosBimestres adds the absolute values of all twelve months, so opposite signs
        // cannot cancel. Example: January -50 and February 50 give 100, not 0.
        sql.append("\t(CASE WHEN r.realizadaJaneiro < 0 THEN r.realizadaJaneiro * -1 ELSE r.realizadaJaneiro END + ");
        sql.append("\t CASE WHEN r.realizadaFevereiro < 0 THEN r.realizadaFevereiro * -1 ELSE r.realizadaFevereiro END + ");
        sql.append("\t CASE WHEN r.realizadaMarco < 0 THEN r.realizadaMarco * -1 ELSE r.realizadaMarco END + ");
        sql.append("\t CASE WHEN r.realizadaAbril < 0 THEN r.realizadaAbril * -1 ELSE r.realizadaAbril END + ");
        sql.append("\t CASE WHEN r.realizadaMaio < 0 THEN r.realizadaMaio * -1 ELSE r.realizadaMaio END + ");
        sql.append("\t CASE WHEN r.realizadaJunho < 0 THEN r.realizadaJunho * -1 ELSE r.realizadaJunho END + ");
        sql.append("\t CASE WHEN r.realizadaJulho < 0 THEN r.realizadaJulho * -1 ELSE r.realizadaJulho END + ");
        sql.append("\t CASE WHEN r.realizadaAgosto < 0 THEN r.realizadaAgosto * -1 ELSE r.realizadaAgosto END + ");
        sql.append("\t CASE WHEN r.realizadaSetembro < 0 THEN r.realizadaSetembro * -1 ELSE r.realizadaSetembro END + ");
        sql.append("\t CASE WHEN r.realizadaOutubro < 0 THEN r.realizadaOutubro * -1 ELSE r.realizadaOutubro END + ");
        sql.append("\t CASE WHEN r.realizadaNovembro < 0 THEN r.realizadaNovembro * -1 ELSE r.realizadaNovembro END + ");
        sql.append("\t CASE WHEN r.realizadaDezembro < 0 THEN r.realizadaDezembro * -1 ELSE r.realizadaDezembro END ");
        sql.append(")\tAS valorTodosBimestres, ");
        // The raw month columns come back at indexes 6 to 17 so the message can show them.
        sql.append("\tr.realizadaJaneiro,  ");
        sql.append("\tr.realizadaFevereiro, ");
        sql.append("\tr.realizadaMarco, ");
        sql.append("\tr.realizadaAbril, ");
        sql.append("\tr.realizadaMaio, ");
        sql.append("\tr.realizadaJunho, ");
        sql.append("\tr.realizadaJulho, ");
        sql.append("\tr.realizadaAgosto, ");
        sql.append("\tr.realizadaSetembro, ");
        sql.append("\tr.realizadaOutubro, ");
        sql.append("\tr.realizadaNovembro, ");
        sql.append("\tr.realizadaDezembro ");
        sql.append("FROM ");
        sql.append("\tReceita r, ");
        sql.append("\tInfoRemessa i, ");
        sql.append("\tContaReceitaOrcamentaria c ");
        sql.append("WHERE ");
        sql.append("\ti.chave = r.chave ");
        sql.append("\tAND r.idContaReceitaOrcamentaria = c.Id ");
        sql.append("\tAND c.tipoNivel = 'A' ");
        sql.append("\tAND i.exercicio = "+remessa.getExercicio()+" ");
        sql.append("\tAND i.bimestre = "+remessa.getBimestre()+" ");
        sql.append(") t ");
        // A row is reported when another month holds a value (the totals differ) or when every
        // month is zero. Example: bimestre 2 with February 100 and January -20 gives 100 against
        // 120, so it is flagged.
        sql.append("WHERE valorBimestre <> valorTodosBimestres OR valorTodosBimestres = 0 ");

        // Column positions: 0 unit id, 1 unit name, 2 account id, 3 bimestre, 4 valorBimestre, 5
        // valorTodosBimestres, then 6 to 17 January through December.
        List<Object[]> resultado = new ReceitaController().listNative( sql.toString() );
        if( resultado!=null && !resultado.isEmpty() ){
            StringBuffer mensagem = new StringBuffer("REC7 - Deverá ser informado apenas as receitas "
                    + "realizadas diferentes de zero do bimestre (Ex: 1B = Jan e Fev; 2B = Mar e Abr).");
            mensagem.append(" \nProblema(s) encontrado(s): \n ");
            for(Object[] objects : resultado){
                // Each reported account lists all twelve raw monthly values, with nulls printed as
                // zero.
                mensagem.append("\nidContaReceitaOrcamentaria: "+(String)objects[2]);
                mensagem.append("\nrealizadaJaneiro: "+Geral.mascararDinheiro.format((BigDecimal)objects[6]==null?new BigDecimal(0):(BigDecimal)objects[6]));
                mensagem.append("\nrealizadaFevereiro: "+Geral.mascararDinheiro.format((BigDecimal)objects[7]==null?new BigDecimal(0):(BigDecimal)objects[7]));
                mensagem.append("\nrealizadaMarco: "+Geral.mascararDinheiro.format((BigDecimal)objects[8]==null?new BigDecimal(0):(BigDecimal)objects[8]));
                mensagem.append("\nrealizadaAbril: "+Geral.mascararDinheiro.format((BigDecimal)objects[9]==null?new BigDecimal(0):(BigDecimal)objects[9]));
                mensagem.append("\nrealizadaMaio: "+Geral.mascararDinheiro.format((BigDecimal)objects[10]==null?new BigDecimal(0):(BigDecimal)objects[10]));
                mensagem.append("\nrealizadaJunho: "+Geral.mascararDinheiro.format((BigDecimal)objects[11]==null?new BigDecimal(0):(BigDecimal)objects[11]));
                mensagem.append("\nrealizadaJulho: "+Geral.mascararDinheiro.format((BigDecimal)objects[12]==null?new BigDecimal(0):(BigDecimal)objects[12]));
                mensagem.append("\nrealizadaAgosto: "+Geral.mascararDinheiro.format((BigDecimal)objects[13]==null?new BigDecimal(0):(BigDecimal)objects[13]));
                mensagem.append("\nrealizadaSetembro: "+Geral.mascararDinheiro.format((BigDecimal)objects[14]==null?new BigDecimal(0):(BigDecimal)objects[14]));
                mensagem.append("\nrealizadaOutubro: "+Geral.mascararDinheiro.format((BigDecimal)objects[15]==null?new BigDecimal(0):(BigDecimal)objects[15]));
                mensagem.append("\nrealizadaNovembro: "+Geral.mascararDinheiro.format((BigDecimal)objects[16]==null?new BigDecimal(0):(BigDecimal)objects[16]));
                mensagem.append("\nrealizadaDezembro: "+Geral.mascararDinheiro.format((BigDecimal)objects[17]==null?new BigDecimal(0):(BigDecimal)objects[17]));
                mensagem.append("\n");
            }
            // As in REC4, one combined message is added, and only when at least one row was found.
            erros.add(new Mensagem("Receita", tipoMensagem, mensagem.toString()));
        }
    }

}
