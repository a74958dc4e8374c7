/*
 * Validates one parsed Convenio record. An inherited check first applies a per-field rule map. The
 * code then checks that a given linked resource id resolved, that valor is positive, that
 * valorContrapartida is not negative and that no record with the same key set exists. Messages are
 * gathered and thrown together in one ValidationException.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.controller.ConvenioController;
import br.tc.tceto.sicapmunicipal.framework.model.Convenio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ConvenioValidation extends Validation {

    @Override
    public void validate(Object object) throws ValidationException {

        // The cast throws ClassCastException for any other type.
        Convenio objeto = (Convenio) object;

        ConvenioController controller = new ConvenioController();

        List<Mensagem> erros = new ArrayList<Mensagem>();

        // Context suffix naming the key fields, passed to the inherited check.
        String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; idRecursoVinculado - " + objeto.getIdRecursoVinculado() + "; formaParticipacao - "
                + objeto.getFormaParticipacao() + "; cnpj - " + objeto.getCnpj() + "; numero - " + objeto.getNumero() + ".";

        // Each entry is a four-element rule list read by the inherited check; formaParticipacao
        // differs by its last element, marked optional, and the two value fields use '-' in the
        // first and third slots.
        validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
            private static final long serialVersionUID = 1L;
            {
                put("idRecursoVinculado", Arrays.asList(new String[] {"14", "<=", "N", "1" }));
                put("formaParticipacao", Arrays.asList(new String[] {"1", "=", "1-2", "0" })); // opcional
                put("cnpj", Arrays.asList(new String[] {"14", "=", "N", "1" }));
                put("numero", Arrays.asList(new String[] {"11", "=", "N", "1" }));
                put("data", Arrays.asList(new String[] {"10", "=", "data", "1" }));
                put("inicioVigencia", Arrays.asList(new String[] {"10", "=", "data", "1" }));
                put("finalVigencia", Arrays.asList(new String[] {"10", "=", "data", "1" }));
                put("valor", Arrays.asList(new String[] {"-", "=", "-", "1" }));
                put("valorContrapartida", Arrays.asList(new String[] {"-", "=", "-", "1" }));
            }
        }, chave);

        // Reads the field directly; an empty id skips the check, while a non-empty one fails when
        // no RecursoVinculado object is attached.
        if (!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null) {

            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
                    "Recurso Vinculado inserido no Convenio não foi encontrado no arquivo relacional RecursoVinculado: idRecursoVinculado - " + objeto.idRecursoVinculado + "."));
        }

        // Compared as a float, so a value of exactly zero is rejected and any positive amount
        // passes.
        if (objeto.getValor().floatValue() <= 0) {

            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O valor do campo 'valor' deve ser maior que zero no arquivo 'Convenio'."));
        }

        // A zero counterpart is accepted; only negative amounts add an error.
        if (objeto.getValorContrapartida().floatValue() < 0) {

            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O valor do campo 'valor' deve ser maior ou igual a zero no arquivo 'Convenio'."));
        }

        // The duplicate lookup receives the whole record, and the message lists the four key
        // fields used for matching.
        if (controller.existe(objeto)) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já há um registro de Convenio com o conjunto de chaves a seguir: "
                    + "idRecursoVinculado - " + objeto.getIdRecursoVinculado() + "; formaParticipacao - " + objeto.getFormaParticipacao() + "; cnpj - " + objeto.getCnpj() + "; numero - "
                    + objeto.getNumero() + "."));
        }

        if (erros.size() > 0) {
            throw new ValidationException(erros);
        }
    }

}
