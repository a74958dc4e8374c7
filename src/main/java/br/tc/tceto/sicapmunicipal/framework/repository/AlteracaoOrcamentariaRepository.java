/*
 * Stores, loads and deletes AlteracaoOrcamentaria entities through one generic Repository bound to
 * the EntityManager given at construction. It can also write a record as a hand-built INSERT into
 * DecretoAlteracaoOrcamentaria. Every method delegates to that single shared Repository, so no
 * call order is required.
 */
package br.tc.tceto.sicapmunicipal.framework.repository;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.EntityManager;

public class AlteracaoOrcamentariaRepository {

	private final Repository<AlteracaoOrcamentaria> repository;


	public AlteracaoOrcamentariaRepository(EntityManager em) {
		this.repository = new Repository<AlteracaoOrcamentaria>(em, AlteracaoOrcamentaria.class);
	}

	public AlteracaoOrcamentaria salvar(AlteracaoOrcamentaria t)
			throws ValidationException, ApplicationException {
		return repository.save(t);
	}

	public AlteracaoOrcamentaria buscar(Integer id) throws ApplicationException {
		return repository.find(id);
	}

	public void remover(AlteracaoOrcamentaria t) throws ApplicationException {
		repository.remove(t);
	}
	
	public void salvarSql(AlteracaoOrcamentaria t){
		
		
		// The column list and the VALUES list must stay in the same order. Ids and valorAlteracao
		// go in unquoted, while text and dates go inside quotes through literal. If a nested
		// object such as getOrgao() is null, a NullPointerException is thrown here before anything
		// is saved.
		String sql = "INSERT INTO [Sicap_Contabil_NOVO].[dbo].[DecretoAlteracaoOrcamentaria] ([idUnidadeGestora],[chave],[idOrgao] ,[idUnidadeOrcamentaria],[idFuncao] ,"+
        "[idSubFuncao],[idPrograma],[idProjetoAtividade],[idRubricaDespesa] ,[idRecursoVinculado],[numeroDocumento],[dataDocumento] ,"+
        "[dataAlteracao],[numeroAlteracao] ,[tipoAlteracao],[valorAlteracao] )"+
" VALUES ('"+literal(t.getIdUnidadeGestora())+"','"+literal(t.getChave().getChave())+"',"+t.getOrgao().getId()+","+t.getUnidadeOrcamentaria().getId()+","+t.getFuncao().getId()+","+t.getSubFuncao().getId()+","+t.getPrograma().getId()+","+
t.getProjetoAtividade().getId()+","+t.getRubricaDespesa().getId()+","+t.getRecursoVinculado().getId()+",'"+literal(t.getNumeroDocumento())+"','"+literal(t.getDataDocumento())+"',"+
"'"+literal(t.getDataAlteracao())+"','"+literal(t.getNumeroAlteracao())+"','"+literal(t.getTipoAlteracao())+"',"+t.getValorAlteracao()+");";

		
		repository.save(sql);
		
	}

	/**
	 * Doubles each single quote so the value cannot end its quoted literal early, e.g. O'Neil
	 * becomes O''Neil; a null value becomes the text null.
	 */
	private static String literal(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

}
