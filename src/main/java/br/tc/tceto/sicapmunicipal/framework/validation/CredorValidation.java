/*
 * Validates one Credor record from a remittance and, separately, checks the CPF, CNPJ and country
 * of every Credor stored for a remittance period. validate runs the shared field-format helper on
 * the record, then collects rule failures in a list and throws them together as one
 * ValidationException, so a caller sees every broken rule at once. validaRegra24 is static and
 * takes the caller's error list, appending to it instead of throwing, and it relies on the private
 * validaPais lookup against Credor.listaPais. validate compares against the static
 * RemessaContabil.idUnidadeGestora, which has to be set before it runs.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.CredorController;
import br.tc.tceto.sicapmunicipal.framework.model.Credor;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.ValidaCNPJ;
import br.tc.tceto.sicapmunicipal.framework.util.ValidaCPF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CredorValidation extends Validation
{
        @Override
        public void validate(Object object) throws ValidationException 
        {
                // The cast throws ClassCastException for anything but a Credor, and getChave()
                // must be non-null because the context string below dereferences it before any
                // field is checked.
                Credor objeto = (Credor) object;
                List<Mensagem> erros = new ArrayList<Mensagem>();
                CredorController controler = new CredorController();
                // Context suffix appended to messages, for example ' Chave: idUnidadeGestora -
                // ...; remessa: 3/2015; Credor: ...' for bimestre 3 of 2015.
                String chave = " Chave: idUnidadeGestora - "+objeto.getIdUnidadeGestora()+"; remessa: "+objeto.getChave().getBimestre()+"/"+objeto.getChave().getExercicio()+"; Credor: "+objeto.getIdCredor()+"; Nome: "+objeto.getNome()+".";
                //Regra CRD1 - Validação de tipos.
                Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String,List<String>>(){private static final long serialVersionUID = 1L;{
                        // Each entry maps a field name to four strings: a length, how the value's
                        // length is compared with it, a type or allowed-value list, and '1' or '0'
                        // for mandatory. The helper receives chave but no reference to erros, so
                        // anything it reports is not part of the exception thrown at the end of
                        // this method.
                        put("idUnidadeGestora",Arrays.asList("14","=","N","1"));
                        put("exercicio",Arrays.asList("4","=","N","1"));
                        put("bimestre",Arrays.asList("1-2","=","N","1"));
                        put("idCredor",Arrays.asList("30","<=","N","1"));
                        put("data",Arrays.asList("10","=","data","1"));
                        put("nome",Arrays.asList("100","<=","-","1"));
                        put("inscricaoEstadual",Arrays.asList("15","<=","-","0"));
                        put("inscricaoMunicipal",Arrays.asList("15","<=","-","0"));
                        put("endereco",Arrays.asList("100","<=","-","0"));
                        put("cidade",Arrays.asList("50","<=","-","0"));
                        put("uf",Arrays.asList("2","=","-","0"));
                        put("cep",Arrays.asList("8","=","-","0"));
                        put("fone",Arrays.asList("14","<=","-","0"));
                        put("fax",Arrays.asList("14","<=","-","0"));
                        put("tipo",Arrays.asList("1","=","1-2","0"));
                        put("numeroRegistro",Arrays.asList("20","<=","-","1"));
                        put("pais",Arrays.asList("3","=","-","0"));
                }},chave);
                //Regra CRD3 - Regra para o preenchimento do campo idUnidadeGestora.
                if ((objeto.getIdUnidadeGestora()!=null) && (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)))
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '"+object.getClass().getSimpleName()+"'; 'idUnidadeGestora' da chave de envio '"+RemessaContabil.idUnidadeGestora+"'." + chave));
                //Regra CRD5 - A chave do registro não deve estar duplicada.
                if (controler.existe(objeto.getIdCredor(), objeto.getIdUnidadeGestora(), objeto.getChave(), objeto.getData()))
                        erros.add(new Mensagem(objeto.getClass().getSimpleName()+".xml",Mensagem.ERRO,"Já existe uma Credor cadastrada com os dados informados: remessa: "+objeto.getChave().getBimestre()+"/"+objeto.getChave().getExercicio()+"; Credor: "+objeto.getIdCredor()+"; Nome: "+objeto.getNome()+"."));
                // CRD3 and CRD5 only add to erros, and a record passing both returns normally.
                // CRD3 skips a null idUnidadeGestora and compares ignoring case; CRD5 asks the
                // controller with idCredor, unidade gestora, remittance key and data.
                if (erros.size()>0) throw new ValidationException(erros);
        }

        /**
         * Appends CRD2 errors to the caller's list rather than throwing, so it can run over
         * records already stored, alongside other checks.
         */
        public static void validaRegra24(List<Mensagem> erros, InfoRemessa remessa)
        {
                if (!remessa.isRemessaMaiorIgualQue(2014, 9)) return;//verificando regra de acordo com a data da remessa.
                // Loads every Credor whose infoRemessa has the given bimestre and exercício, with
                // both numbers concatenated into the query text.
                List<Credor> listaCredor = new CredorController().lista("select c from Credor c where c.infoRemessa.bimestre = "+remessa.getBimestre()+" and c.infoRemessa.exercicio = "+remessa.getExercicio());        
                if (listaCredor.size()>0)
                        for (Credor credor : listaCredor)
                        {
                                // A country not in Credor.listaPais, including a null one, yields
                                // 'Pais inválido'; a listed country other than BRA gets no
                                // document check.
                                if (validaPais(credor.getPais()))
                                {
                                        if (credor.getPais().equalsIgnoreCase("BRA"))
                                        {
                                                // For Brazil the idCredor length picks the check: 11
                                                // characters go to ValidaCPF, 14 to ValidaCNPJ, and
                                                // any other length, such as 12, is reported as
                                                // neither.
                                                if (credor.getIdCredor().length()==11)
                                                {
                                                        if (!ValidaCPF.valida(credor.getIdCredor()))
                                                                erros.add(new Mensagem(credor.getClass().getSimpleName()+".xml",Mensagem.ERRO,"CPF inválido! (Regra CRD2) "+" Chave: idUnidadeGestora - "+credor.getIdUnidadeGestora()+"; remessa: "+credor.getChave().getBimestre()+"/"+credor.getChave().getExercicio()+"; credor: "+credor.getIdCredor()+"; nome: "+credor.getNome()+"."));
                                                }else if (credor.getIdCredor().length()==14)
                                                {
                                                        if (!ValidaCNPJ.valida(credor.getIdCredor()))
                                                                erros.add(new Mensagem(credor.getClass().getSimpleName()+".xml",Mensagem.ERRO,"CNPJ inválido! (Regra CRD2) "+" Chave: idUnidadeGestora - "+credor.getIdUnidadeGestora()+"; remessa: "+credor.getChave().getBimestre()+"/"+credor.getChave().getExercicio()+"; credor: "+credor.getIdCredor()+"; nome: "+credor.getNome()+"."));
                                                }else
                                                        erros.add(new Mensagem(credor.getClass().getSimpleName()+".xml",Mensagem.ERRO,"CPF ou CNPJ inválido! (Regra CRD2) "+" Chave: idUnidadeGestora - "+credor.getIdUnidadeGestora()+"; remessa: "+credor.getChave().getBimestre()+"/"+credor.getChave().getExercicio()+"; credor: "+credor.getIdCredor()+"; nome: "+credor.getNome()+"; pais: "+credor.getPais()+"."));
                                        }
                                }else
                                        erros.add(new Mensagem(credor.getClass().getSimpleName()+".xml",Mensagem.ERRO,"Pais inválido! (Regra CRD2) "+" Chave: idUnidadeGestora - "+credor.getIdUnidadeGestora()+"; remessa: "+credor.getChave().getBimestre()+"/"+credor.getChave().getExercicio()+"; credor: "+credor.getIdCredor()+"; nome: "+credor.getNome()+"; pais: "+credor.getPais()+"."));
                        }
        }
        
        /**
         * Only the input is upper-cased before equals, so 'bra' matches a list entry 'BRA', but a
         * lower-case entry in listaPais would never match.
         */
        private static Boolean  validaPais(String p)
        {
               if (p==null) return false;
               for(String pais:Credor.listaPais)
                       if (pais.equals(p.toUpperCase()))
                               return true;
               return false;
        }
}
