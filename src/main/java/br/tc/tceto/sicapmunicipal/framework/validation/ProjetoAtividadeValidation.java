/*
 * Validates one ProjetoAtividade record by collecting every failed rule into a list and throwing
 * it as one ValidationException. After the shared field rule check, the record's unit must match
 * RemessaContabil.idUnidadeGestora, and ProjetoAtividadeController must not already hold an entry
 * with the same id, unit and remessa key.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.ProjetoAtividadeController;
import br.tc.tceto.sicapmunicipal.framework.model.ProjetoAtividade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProjetoAtividadeValidation extends Validation{
   
	@Override
	public void validate(Object object) throws ValidationException {

		ProjetoAtividade objeto = (ProjetoAtividade) object;
		List<Mensagem> erros = new ArrayList<Mensagem>();

		ProjetoAtividadeController controler = new ProjetoAtividadeController();
		
		// Each entry maps a field name to a four-item rule list read by the shared Validation
		// helper; identificador is the only entry whose fourth item is "0" rather than "1".
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {

			
			private static final long serialVersionUID = 1L;

			{
				put("idUnidadeGestora",  Arrays.asList("14","=","N","1"));
				put("exercicio",  Arrays.asList("4","=","N","1"));
				put("bimestre",  Arrays.asList("1-2","=","N","1"));
				put("idProjetoAtividade",  Arrays.asList("4","=","N","1"));
				put("identificador",  Arrays.asList("2","=","01-02","0"));
				put("nome",  Arrays.asList("100","<=","-","1"));
			}
		}, "");
		
		// A null unit skips this comparison; otherwise it must equal the static unit on
		// RemessaContabil, ignoring case.
		if ((objeto.getIdUnidadeGestora() != null)
		&& (!objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora))) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "+
					"'idUnidadeGestora' encontrado no arquivo XML '"+ object.getClass().getSimpleName() +"'; "+
					"'idUnidadeGestora' da chave de envio '"+ RemessaContabil.idUnidadeGestora +"'."));
		}
		
		// The duplicate lookup keys on idProjetoAtividade, the unit and the remessa key, and the
		// message prints that key as bimestre/exercicio.
		if(controler.existe(objeto.getIdProjetoAtividade(),objeto.getIdUnidadeGestora(),objeto.getChave()))
		{
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO,
					"Já existe uma Projeto Atividade cadastrada com os dados informados: "+
							"remessa: " + objeto.getChave().getBimestre() + "/"+objeto.getChave().getExercicio()+"; "+
							"Projeto Atividade: " + objeto.getIdProjetoAtividade()+"; "+
							"Nome: " + objeto.getNome()+"."));
		}
		
		// The error list is thrown only when at least one check has failed.
		if(erros.size()>0)
			throw new ValidationException(erros);
	}
}
