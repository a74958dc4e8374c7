/*
 * Validates one DividaConsolidada record: field formats through the shared helper, the link to a
 * Credor, non-negative checks on three amounts and absence of a duplicate key. Messages collect in
 * a local list and are thrown together as a single ValidationException. No field is compared with
 * RemessaContabil here.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.controller.DividaConsolidadaController;
import br.tc.tceto.sicapmunicipal.framework.model.DividaConsolidada;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DividaConsolidadaValidation extends Validation
{
        @Override
        public void validate(Object object) throws ValidationException 
        {
                // getValorCancelamento(), getValorReconhecido() and getSaldoAtual() are read
                // without null checks, and idCredor is read as a field, so all of them must be
                // set.
                DividaConsolidada objeto = (DividaConsolidada) object;
                DividaConsolidadaController controller = new DividaConsolidadaController();
                List<Mensagem> erros = new ArrayList<Mensagem>();
                // Context suffix passed only to the format helper; the rule messages below carry
                // their own key text or none.
                String chave = " Chave: idUnidadeGestora - "+objeto.getIdUnidadeGestora()+"; tipo - "+objeto.getTipo()+"; documento - "+objeto.getDocumento()+"; idCredor - "+objeto.getIdCredor()+".";
                //Regra DIC1 - Validação de tipos.
                Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String,List<String>>(){private static final long serialVersionUID = 1L;{
                        // tipo accepts the two-digit codes 01 to 10, and the seven monetary fields
                        // carry '-' for length and type and are all flagged mandatory; documento
                        // and idCredor are numeric up to 20 and 14 digits.
                        put("tipo",Arrays.asList("2","=","01-02-03-04-05-06-07-08-09-10","1"));
                        put("documento",Arrays.asList("20","<=","N","1"));
                        put("idCredor",Arrays.asList("14","<=","N","1"));
                        put("data",Arrays.asList("10","=","data","1"));
                        put("saldoInicial",Arrays.asList("-","=","-","1"));
                        put("incorporacaoDivida",Arrays.asList("-","=","-","1"));
                        put("valorAmortizadoBimestral",Arrays.asList("-","=","-","1"));
                        put("valorAmortizado",Arrays.asList("-","=","-","1"));
                        put("valorCancelamento",Arrays.asList("-","=","-","1"));
                        put("valorReconhecido",Arrays.asList("-","=","-","1"));
                        put("saldoAtual",Arrays.asList("-","=","-","1"));
                        // A fixed 17-digit number, the same format DepositoPagamento uses for its
                        // account.
                        put("contaContabil",Arrays.asList("17","=","N","1"));
                }},chave);
                //Regra DIC2 - Validação da referência estrangeira para Credor deve existir.
                if ((!objeto.idCredor.isEmpty())&&(objeto.getCredor()==null))
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O Credor inserido em DividaConsolidada não foi encontrado no arquivo relacional Credor: idCredor - "+objeto.idCredor+"."));
                //Regra DIC3 - Verificando se o valor é maior ou igual a zero para o campo 'valorCancelamento'.
                if (objeto.getValorCancelamento().floatValue()<0)
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O valor do campo 'valorCancelamento' deve ser maior ou igual a zero no arquivo 'DividaConsolidada'."));
                //Regra DIC4 - Verificando se o valor é maior ou igual a zero para o campo 'valorReconhecido'.
                if (objeto.getValorReconhecido().floatValue()<0)
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O valor do campo 'valorReconhecido' deve ser maior ou igual a zero no arquivo 'DividaConsolidada'."));
                //Regra DIC5 - Verificando se o valor é maior ou igual a zero para o campo 'saldoAtual'.
                if (objeto.getSaldoAtual().floatValue()<0)
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O valor do campo 'saldoAtual' deve ser maior ou igual a zero no arquivo 'DividaConsolidada'."));
                //Regra DIC6 - A chave do registro não deve estar duplicada.
                if (controller.existe(objeto))
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"Já existe um registro de DividaConsolidada com o conjunto de chaves a seguir: tipo - "+objeto.getTipo()+"; documento - "+objeto.getDocumento()+"; idCredor - "+objeto.getIdCredor()+"."));
                // DIC3 to DIC5 reject only values below zero, so 0 passes and -0.01 fails;
                // saldoInicial, incorporacaoDivida and the two amortization amounts get no sign
                // check. DIC2 reports a non-empty idCredor whose Credor was not resolved, and DIC6
                // asks the controller with the whole record.
                if (erros.size()>0) throw new ValidationException(erros);
        }
}
