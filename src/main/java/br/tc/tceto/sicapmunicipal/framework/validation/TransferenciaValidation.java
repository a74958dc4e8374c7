/*
 * Validates one transfer record and reports all findings at once. After the field rules, it checks
 * the managing unit against the static RemessaContabil.idUnidadeGestora, requires a positive
 * valor, and rejects a transfer the controller already holds. It also requires the linked resource
 * to resolve when its code is given, and requires descricao to be filled exactly when
 * tipoTransferencia is 99. Each failure becomes a Mensagem in erros, and one ValidationException
 * carries them when the list is not empty.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.TransferenciaController;
import br.tc.tceto.sicapmunicipal.framework.model.Transferencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Classe reponsável por executar as validações dos atributos da entidade Transferencia.
 */
public class TransferenciaValidation extends Validation {

    @Override
    public void validate(Object object) throws ValidationException {

        Transferencia objeto = (Transferencia) object;
        List<Mensagem> erros = new ArrayList<Mensagem>();
        TransferenciaController controler = new TransferenciaController();
        //Validando tamanho, tipo e obrigatoriedade
        validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
            // The anonymous HashMap subclass inherits Serializable, hence the explicit
            // serialVersionUID.
            private static final long serialVersionUID = 1L;
            {
                put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
                put("exercicio", Arrays.asList("4", "=", "N", "1"));
                put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
                put("numeroLancamento", Arrays.asList("13", "=", "N", "1"));
                // Here the third element is a hyphen-joined list of codes rather than a single
                // letter; '99' among them is the value the descricao rule below singles out.
                put("tipoTransferencia", Arrays.asList("2", "=", "01-02-03-04-05-06-99", "1"));
                put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
                put("contaContabil", Arrays.asList("17", "=", "N", "1"));
                put("debitoCredito", Arrays.asList("1", "=", "1-2", "1"));
                put("banco", Arrays.asList("3", "=", "N", "1"));
                put("agenciaBanco", Arrays.asList("5", "<=", "-", "1"));
                put("numeroContaCorrente", Arrays.asList("20", "<=", "-", "1"));
                put("valor", Arrays.asList("-", "=", "-", "1"));
                put("data", Arrays.asList("10", "=", "data", "1"));
                put("descricao", Arrays.asList("255", "<=", "-", "0"));
            }
        }, "");
        
        // A null unit skips the comparison and letter case is ignored; a null static unit makes
        // every non-null unit fail, because equalsIgnoreCase(null) returns false.
        if (objeto.getIdUnidadeGestora() != null && 
        		!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
        	erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
        			" O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
        			+ "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName()
        			+ "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
        }

        // TCB1: Verifica se Transferencia tem valor igual a Zero
        if (objeto.getValor().floatValue() <= 0) {
        	// The test is less than or equal, so negative values fail as well as zero: 0.00 and
        	// -5.00 are reported, while 0.01 passes after conversion to float.
        	erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
        			" O campo 'valor' deve ser maior que zero no arquivo 'Transferencia', conforme regra TCB1."));
        }
        
        // existe receives the whole transfer, and the message quotes numeroLancamento, banco,
        // agencia and numeroContaCorrente so the clashing record can be found.
        if (controler.existe(objeto)) {
            erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
            		" Já existe uma Transferência cadastrada com os dados informados: numeroLancamento = " +
                    objeto.getNumeroLancamento() + ", banco = " + objeto.getBanco() + ", agencia =  " +
                    objeto.getAgenciaBanco() + ", numeroContaCorrente = " + objeto.getNumeroContaCorrente() + "."));
        }

		// Verifica se o Recurso Vinculado foi informado, mas não foi encontrado na entidade relacional
		if (!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null) {
			// An empty idRecursoVinculado skips this; a non-empty code whose getRecursoVinculado
			// returns null is reported with the code found.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, " Recurso Vinculado inserido na Transferência não foi encontrada no arquivo relacional RecursoVinculado: idRecursoVinculado - " + objeto.idRecursoVinculado + "."));
		}
		
		// Campo descricao é exigido apenas quando tipoTransferencia for 99; nos demais casos não deve ser informado
		if ("99".equals(objeto.getTipoTransferencia())) {
			// Whitespace-only text counts as missing: type '99' with '   ' fails here, while type
			// '01' with '   ' passes the else branch, which also ignores blank text.
			if (objeto.getDescricao() == null || objeto.getDescricao().trim().equals("")) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
						"O campo 'descricao' deve ser informado quando o 'tipoTransferencia' for 99. numeroLancamento: " 
						+ objeto.getNumeroLancamento()));
			}				
		} else if (objeto.getDescricao() != null && !objeto.getDescricao().trim().equals("")) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, 
					"O campo 'descricao' NÃO deve ser informado. numeroLancamento: " 
							+ objeto.getNumeroLancamento() + ", descricao: " + objeto.getDescricao()));
		}
        // Thrown only after every check above has run, so one exception lists all problems of the
        // transfer.
        if (erros.size() > 0) {
            throw new ValidationException(erros);
        }
    }

}
