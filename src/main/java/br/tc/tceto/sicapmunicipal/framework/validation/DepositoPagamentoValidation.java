/*
 * Validates one DepositoPagamento record against field formats, the sending unidade gestora, value
 * and account rules, and references to Pagamento, BalanceteVerificacao and RecursoVinculado data.
 * Three controllers answer the lookups, messages accumulate in a local list, and one
 * ValidationException carries them all at the end. The chave context string lives in an instance
 * field that each validate call overwrites before using it.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.DepositoPagamentoController;
import br.tc.tceto.sicapmunicipal.framework.controller.PagamentoController;
import br.tc.tceto.sicapmunicipal.framework.model.DepositoPagamento;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DepositoPagamentoValidation extends Validation
{
        /**
         * Context suffix for messages, rebuilt at the start of every validate call; between calls
         * it still holds the last record's key.
         */
        private String chave = null;
        
        @Override
        public void validate(Object object) throws ValidationException 
        {
                // getValor(), getChave() and the idRecursoVinculado field are dereferenced by the
                // rules below without null checks, so they must be set.
                DepositoPagamento objeto = (DepositoPagamento) object;
                List<Mensagem> erros = new ArrayList<Mensagem>();
                // Used by the duplicate check DPG10, which receives the whole record.
                DepositoPagamentoController controler = new DepositoPagamentoController();
                // Used only by DPG7.
                PagamentoController controlerPagamento = new PagamentoController();
                // Answers DPG3, which requires contaContabil to exist in the balancete for the
                // same unidade gestora, exercício and bimestre.
                BalanceteVerificacaoController balanceteVerificacaoController = new BalanceteVerificacaoController();
                // Identifies the record by register number, account and sign rather than by
                // unidade gestora.
                chave = " Chave: numeroRegistro: "+objeto.getNumeroRegistro()+"; contaContabil: "+objeto.getContaContabil()+"; sinal: "+objeto.getSinal()+".";
                //--> Validação dos campos do tipo Número, String - Obrigatoriedade e tamanho máximo
                Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String,List<String>>(){private static final long serialVersionUID = 1L;{
                        // tipo must be one of the ten two-digit codes 01 to 10; numeroEmpenho and
                        // numeroPagamento are flagged '0', so whether they are required is decided
                        // by the tipo rules below.
                        put("idUnidadeGestora",Arrays.asList("14","=","N","1"));
                        put("exercicio",Arrays.asList("4","=","N","1"));
                        put("bimestre",Arrays.asList("1-2","=","N","1"));
                        put("idRecursoVinculado",Arrays.asList("14","<=","N","1"));
                        put("contaContabil",Arrays.asList("17","=","N","1"));
                        put("numeroEmpenho",Arrays.asList("13","=","N","0"));
                        put("numeroPagamento",Arrays.asList("13","=","N","0"));
                        put("numeroRegistro",Arrays.asList("13","=","N","1"));
                        put("data",Arrays.asList("10","=","data","1"));
                        put("valor",Arrays.asList("-","=","-","1"));
                        put("sinal",Arrays.asList("1","=","+-menos","1"));
                        put("tipo",Arrays.asList("2","=","01-02-03-04-05-06-07-08-09-10","1"));
                }},chave);
                //Regra DPG4 - Regra para o preenchimento do campo idUnidadeGestora.
                if ((objeto.getIdUnidadeGestora()!=null) && (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)))
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '"+object.getClass().getSimpleName()+"'; 'idUnidadeGestora' da chave de envio '"+RemessaContabil.idUnidadeGestora+"'." + chave));
                //Regra DPG6 - Verificando se o valor é maior que zero.
                if (objeto.getValor().floatValue() <= 0)
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O campo 'valor' deve ser maior que zero no arquivo 'DepositoPagamento (Regra DPG1)'."+ chave));
                //Regra DPG2 - A conta contábil do campo 'contaContabil' deve começar com 1 ou 2, conforme Regra 2 do layout.
                if (!Geral.comecaCom(objeto.getContaContabil(), new ArrayList<String>(Arrays.asList("1","2"))))
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O campo 'contaContabil' deve começar com 1 ou 2 (conta encontrada: "+objeto.getContaContabil()+"), conforme Regra 2 do layout."+ chave));
                //Regra DPG3 - Verificando se a conta EXISTE no BalanceteVerificacao.
                if (!balanceteVerificacaoController.existeContaContabil(objeto.getContaContabil(), objeto.getIdUnidadeGestora(), objeto.getExercicio(), objeto.getBimestre()))
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O campo 'contaContabil' deve existir no arquivo 'BalanceteVerificacao.xml' - Regra DPG2 (conta não encontrada: "+objeto.getContaContabil()+"), conforme Regra 2 do layout."+ chave));
                //Regra DPG7 - Numero de Pagamento deve estar relacionado a um Pagamento válido.
                if((objeto.getNumeroPagamento()!=null) && (!objeto.getNumeroPagamento().trim().equals("")))
                {
                        // DPG7 runs only when numeroPagamento is non-blank and takes exercício and
                        // bimestre from getChave(). A blank number skips this lookup but may still
                        // fail DPG9 below.
                        if (!controlerPagamento.existe(objeto.getIdUnidadeGestora(),objeto.getChave().getExercicio(),objeto.getChave().getBimestre(),objeto.getNumeroPagamento()))
                                erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"Não foi encontrado 'Pagamento' cadastrado com a chave: numeroPagamento: "+objeto.getNumeroPagamento()+"."+ chave));
                }
                // The match is on exact strings, so tipo must be zero-padded: '03' makes
                // numeroEmpenho and numeroPagamento mandatory, while '3' or '06' skips both rules.
                // For example, tipo '02' with a blank numeroPagamento skips DPG7 above yet fails
                // DPG9 here.
                if (Arrays.asList("01","02","03","04","05").contains(objeto.getTipo()))//se o tipo for (1 a 5)
                {
                        //Regra DPG8 - Campo numeroEmpenho é obrigatorio para os tipo ( 01-02-03-04-05 ).
                        if ((objeto.getNumeroEmpenho()==null)||(objeto.getNumeroEmpenho().trim().equals("")))
                                erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O campo 'numeroEmpenho' é obrigatorio para os tipo (1 a 5)."+ chave));
                        //Regra DPG9 - Campo numeroPagamento é obrigatorio para os tipo ( 01-02-03-04-05 ).
                        if ((objeto.getNumeroPagamento()==null)||(objeto.getNumeroPagamento().trim().equals("")))
                                erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O campo 'numeroPagamento' é obrigatorio para os tipo (1 a 5)."+ chave));
                }
                //Regra DPG10 - A chave do registro não deve estar duplicada.
                if (controler.existe(objeto))
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"Já existe um 'DepositoPagamento' cadastrado com os dados informados - remessa: numeroRegistro: "+objeto.getNumeroRegistro()+"; contaContabil: "+objeto.getContaContabil()+"; sinal: "+objeto.getSinal()+"; tipo: "+objeto.getTipo()+"; numeroEmpenho: "+objeto.getNumeroEmpenho()+"; numeroPagamento: "+objeto.getNumeroPagamento()+"."));
                //Regra DPG11 - Verifica se o Recurso Vinculado EXISTE.
                if (!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null)
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"Recurso Vinculado inserido na 'DepositoPagamento' não foi encontrada no arquivo relacional RecursoVinculado: idRecursoVinculado - "+objeto.idRecursoVinculado+"." + chave));
            // Reached after every rule has run, so one record can yield several messages, for
            // example valor 0 failing DPG6, which needs a value strictly above zero, together with
            // a contaContabil starting with 3 failing DPG2's 1-or-2 prefix.
            if (erros.size()>0) throw new ValidationException(erros);
        }
}
