/*
 * Validates one extra-budget revenue or expense movement by collecting every failed rule into a
 * list and throwing it as one ValidationException. After the shared field rule check, it checks
 * the unit against RemessaContabil and the value's sign. It then checks the accounting account's
 * leading digit and looks for a duplicate movement through
 * ReceitaDespesaExtraOrcamentariaController. It also requires the account to exist in the trial
 * balance through BalanceteVerificacaoController, and requires a non-empty idRecursoVinculado to
 * have resolved to a RecursoVinculado. Every check runs regardless of earlier failures, so one
 * submission can report several errors.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ReceitaDespesaExtraOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.ReceitaDespesaExtraOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ReceitaDespesaExtraOrcamentariaValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {

		ReceitaDespesaExtraOrcamentaria objeto = (ReceitaDespesaExtraOrcamentaria) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();

		ReceitaDespesaExtraOrcamentariaController controler = new ReceitaDespesaExtraOrcamentariaController();
		// The trial balance controller is used only for the account existence check further down.
		BalanceteVerificacaoController balanceteVerificacaoController = new BalanceteVerificacaoController();
		
		// Each field maps to a four-item rule list for the shared Validation helper; debitoCredito
		// and despesaReceita list their accepted codes in the third item.
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {

			
			private static final long serialVersionUID = 1L;

			{
				put("idUnidadeGestora",  Arrays.asList("14","=","N","1"));
				put("exercicio",  Arrays.asList("4","=","N","1"));
				put("bimestre",  Arrays.asList("1-2","=","N","1"));
				put("idRecursoVinculado",  Arrays.asList("14","<=","N","1"));
				put("numeroExtraOrcamentario",  Arrays.asList("13","=","N","1"));
				put("contaContabil",  Arrays.asList("17","=","N","1"));
				put("debitoCredito",  Arrays.asList("1","=","D-C","1"));
				put("despesaReceita",  Arrays.asList("1","=","D-R","1"));
				put("tipoMovimentacao",  Arrays.asList("2","=","01-02-03-04-05-06-07-08-09-10-11","1"));
				put("data",  Arrays.asList("10","=","data","1"));
				put("valor",  Arrays.asList("-","=","-","1"));
			}
		}, "");
		
		// A null unit skips this check; otherwise it must match the static unit in
		// RemessaContabil, ignoring case.
		if ((objeto.getIdUnidadeGestora() != null)
		&& (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "+
					"'idUnidadeGestora' encontrado no arquivo XML '"+ object.getClass().getSimpleName() +"'; "+
					"'idUnidadeGestora' da chave de envio '"+ RemessaContabil.idUnidadeGestora +"'."));
		}

		// Unlike the amounts in Precatorio, zero is rejected here as well: a valor of 0 adds an
		// error, and 0.01 passes.
		if(objeto.getValor().floatValue()<=0f)
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"o campo 'valor' deve ser maior que zero no arquivo 'ReceitaDespesaExtraOrcamentaria', conforme Regra RDE1."));
		}
		
		// The error text states the rule as the account starting with one of the digits 1 to 6;
		// the prefix list is rebuilt on each call.
		if(!Geral.comecaCom(objeto.getContaContabil(), new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6")))){
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"o campo 'contaContabil' deve começar com 1, 2, 3, 4, 5 ou 6 (conta encontrada: " + objeto.getContaContabil() + "), conforme Regra 2 do layout."));
			
			
		}
		
		// The whole record goes to the controller, and the message lists numeroExtraOrcamentario,
		// contaContabil, debitoCredito, despesaReceita and tipoMovimentacao alongside the remessa,
		// so the user can spot the clash.
		if(controler.existe(objeto))
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já existe uma Receita Despesa Extra-Orçamentária cadastrada com os dados informados: "+
							"remessa: " + objeto.getChave().getBimestre() + "/"+objeto.getChave().getExercicio()+"; "+
							"numeroExtraOrcamentario: " + objeto.getNumeroExtraOrcamentario()+"; "+
							"contaContabil: " + objeto.getContaContabil()+"; "+
							"debitoCredito: " + objeto.getDebitoCredito()+"; "+
							"despesaReceita: " + objeto.getDespesaReceita()+"; "+
							"tipoMovimentacao: " + objeto.getTipoMovimentacao()+"."));
		}
		
		// The account must appear in the trial balance of the same unit, exercicio and bimestre as
		// this movement, so the trial balance data has to be loaded for that period before this
		// runs.
		if(!balanceteVerificacaoController.existeContaContabil(objeto.getContaContabil(), objeto.getIdUnidadeGestora(), objeto.getExercicio(), objeto.getBimestre()))
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"o campo 'contaContabil' deve existir no arquivo 'BalanceteVerificacao.xml' (conta não encontrada: " + objeto.getContaContabil() + "), conforme Regra 2 do layout."));
		}
		
		// The field is read directly rather than through a getter; an empty id skips the check,
		// while a non-empty id whose RecursoVinculado was not resolved adds an error.
		if((!objeto.idRecursoVinculado.isEmpty()) && (objeto.getRecursoVinculado() == null))
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Recurso Vinculado inserido no Receita Despesa Extra-Orçamentária não foi encontrada no arquivo relacional RecursoVinculado: "+
							"idRecursoVinculado - " + objeto.idRecursoVinculado + "."));
		}
		
		// All collected messages are thrown together, and nothing is thrown when every check has
		// passed.
		if(erros.size()>0)
			throw new ValidationException(erros);
	}
}
