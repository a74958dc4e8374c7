/*
 * Validates one Departamento record: field formats through the shared helper, then ownership by
 * the sending unidade gestora and absence of a duplicate. All collected messages are thrown
 * together as one ValidationException.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.DepartamentoController;
import br.tc.tceto.sicapmunicipal.framework.model.Departamento;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DepartamentoValidation extends Validation {
    @Override
    public void validate(Object object) throws ValidationException {
        Departamento objeto = (Departamento) object;
        List<Mensagem> erros = new ArrayList<Mensagem>();
        DepartamentoController controller = new DepartamentoController();
        //--> Validação dos campos do tipo Número, String - Obrigatoriedade e tamanho máximo
        Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String,List<String>>(){private static final long serialVersionUID = 1L;{
            // Five entries: the three remittance-key fields, idDepartamento as a number of at most
            // 6 digits, and nome of up to 255 characters, all flagged mandatory. The helper gets
            // an empty context string because chave is only built afterwards.
            put("idUnidadeGestora",Arrays.asList("14","=","N","1"));
            put("exercicio",Arrays.asList("4","=","N","1"));
            put("bimestre",Arrays.asList("1-2","=","N","1"));
            put("idDepartamento",Arrays.asList("6","<=","N","1"));
            put("nome",Arrays.asList("255","<=","-","1"));
        }},"");
        // Built after the format check and used only in the ownership message; it dereferences
        // getChave(), which must be non-null.
        String chave = " Chave: idUnidadeGestora - "+objeto.getIdUnidadeGestora()+"; remessa: "+objeto.getChave().getBimestre()+"/"+objeto.getChave().getExercicio()+"; idDepartamento: "+objeto.getIdDepartamento()+"; Nome: "+objeto.getNome()+".";

        //Regra 2 - Regra para o preenchimento do campo idUnidadeGestora.
        if ((objeto.getIdUnidadeGestora() != null) && (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual \ufffd unidade propriet\ufffdria da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
        }
        //Regra 3 - Verificando se já existe um Departamento cadastrado.
        if (controller.existe(objeto.getIdDepartamento(), objeto.getIdUnidadeGestora(), objeto.getChave())) {
            // Unlike the Credor check, the duplicate lookup uses only idDepartamento, unidade
            // gestora and the remittance key, with no date.
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "J\ufffd existe um Departamento cadastrado com os dados informados: remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio() + "; idDepartamento: " + objeto.getIdDepartamento() + "; Nome: " + objeto.getNome() + "."));
        }
        // Any non-empty list rejects the record with all its messages; an empty one returns
        // normally.
        if (erros.size() > 0) {
            throw new ValidationException(erros);
        }
    }
}
