/*
 * Validates one Precatorio record by collecting every failed rule into a single list and throwing
 * it as one ValidationException. The shared Validation helper runs first, over a per-field rule
 * table and a key string that names the record. The method then checks the sign of four amounts,
 * requires saldoInicial plus valorReconhecido to be above zero, and asks PrecatorioController
 * whether an equal record already exists.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.controller.PrecatorioController;
import br.tc.tceto.sicapmunicipal.framework.model.Precatorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PrecatorioValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {

		Precatorio objeto = (Precatorio) object;
		PrecatorioController controller = new PrecatorioController();
		List<Mensagem> erros = new ArrayList<Mensagem>();
		
		// Built before any check runs and passed as the last argument of the shared helper; the
		// other validators in this package pass an empty string there.
		String chave = " " +
				"Chave: "+
				"idUnidadeGestora - " + objeto.getIdUnidadeGestora()+ "; "+
				"tipo - " + objeto.getTipo()+ "; "+
				"origem - " + objeto.getOrigem()+ ".";
		
		// Each entry maps a field name to a four-item rule list whose layout is defined by the
		// shared Validation helper.
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {

			
			private static final long serialVersionUID = 1L;

			{
				put("tipo",  Arrays.asList("2","=","01-02-03","1"));
				put("origem",  Arrays.asList("2","=","01-02-03","1"));
				put("saldoInicial",  Arrays.asList("-","=","-","1"));
				put("valorDesincorporado",  Arrays.asList("-","=","-","1"));
				put("valorReconhecido",  Arrays.asList("-","=","-","1"));
				put("valorPago",  Arrays.asList("-","=","-","1"));
				put("inclusoOrcamento",  Arrays.asList("-","=","-","1"));
			}
		}, chave);
		
		// Amounts are converted to float before comparing, and zero passes; only a strictly
		// negative value adds an error.
		if(objeto.getSaldoInicial().floatValue()<0f)
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O valor do campo 'saldoInicial' deve ser maior ou igual a zero no arquivo 'Precatorio'."));
		}

		if(objeto.getValorReconhecido().floatValue()<0f)
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O valor do campo 'valorReconhecido' deve ser maior ou igual a zero no arquivo 'Precatorio'."));
		}

		if(objeto.getValorPago().floatValue()<0f)
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O valor do campo 'valorPago' deve ser maior ou igual a zero no arquivo 'Precatorio'."));
		}

		if(objeto.getInclusoOrcamento().floatValue()<0f)
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O valor do campo 'inclusoOrcamento' deve ser maior ou igual a zero no arquivo 'Precatorio'."));
		}

		// The sum must be strictly positive even though each part may be zero, so saldoInicial 0
		// with valorReconhecido 150 passes, while 0 with 0 adds an error.
		if(objeto.getSaldoInicial().add(objeto.getValorReconhecido()).floatValue()<=0f)
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O valor de pelo menos um dos campos 'saldoInicial' e 'valorReconhecido' deve ser maior que zero no arquivo 'Precatorio'."));
		}

		// The whole record is handed to the controller, but the message reports only tipo and
		// origem as the duplicated key.
		if(controller.existe(objeto))
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já existe um registro de Precatorio com o conjunto de chaves a seguir: "+
							"tipo - " + objeto.getTipo()+ "; "+
							"origem - " + objeto.getOrigem()+ "."));
		}

		// Throwing only when the list is non-empty lets all broken rules reach the caller together
		// instead of stopping at the first.
		if(erros.size()>0)
			throw new ValidationException(erros);
	}
}
