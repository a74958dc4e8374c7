/*
 * Validates and stores Empenho records through JPA repositories, each public method first putting
 * a fresh EntityManager from SicapFactory into the inherited em field. The existe overloads and
 * existePositivo build parallel lists of field names and string values, which
 * Geral.hqlValidacaoRelacional turns into an existence query. The two count methods read aggregate
 * rows from EmpenhoRepository. Repository failures do not propagate: each ApplicationException
 * becomes a Mensagem in the shared listaErros, and the method returns a neutral value. Inclusion
 * links the related classification entities before saving, and how it does so depends on
 * SicapFactory.isModoDescarga().
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Empenho;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.model.ProjetoAtividade;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.EmpenhoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EmpenhoController extends Controller<Empenho> {

	/**
	 * On success this returns the empty string, whatever rows the repository sends back. On an
	 * ApplicationException the message is logged to listaErros and also returned, so callers treat
	 * any non-empty result as a failure.
	 */
	@SuppressWarnings("unchecked")	
	public String validaQuantidadeNumeroEmpenho(Empenho entity)
			throws ApplicationException {

		List<Object[]> resultado;
		// em is replaced on every call, so each query runs in a newly obtained EntityManager.
		em = new SicapFactory().getEntityManager();
		EmpenhoRepository repository = new EmpenhoRepository(em);

		try {

			resultado = repository.getSomatorioEmpenho(entity);
			BigDecimal[] somas = new BigDecimal[2];
			for (Object[] res : resultado) {
				if (res[0].toString() == "+")
					somas[0] = new BigDecimal(res[1].toString());
				else
					somas[1] = new BigDecimal(res[1].toString());
			}
			return "";
		} catch (ApplicationException e) {
			// getEntity() builds a blank Empenho when none is held, so the message label, the
			// entity's simple class name, always resolves.
			listaErros
					.add(new Mensagem(getEntity().getClass().getSimpleName()
							.replace("Controller", ""), Mensagem.ERRO, e
							.getMessage()));
			return e.getMessage();
		}
	}
	

	/**
	 * Reports numeroEmpenho values that break the one-per-sign rule. An empty string means no
	 * violation was found or the query failed; on failure the message goes to listaErros and is
	 * returned.
	 */
	@SuppressWarnings("unchecked")	
	public String getQuantidadeNumeroEmpenho(Empenho entity)
			throws ApplicationException {
		List<Object[]> resultado;
		em = new SicapFactory().getEntityManager();
		EmpenhoRepository repository = new EmpenhoRepository(em);

		try {

			// Each row is read positionally as [numeroEmpenho, sinal, quantidade].
			resultado = repository.getQuantidadeNumeroEmpenho(entity);
			String mensagem="";
			for(Object[] res : resultado){
				// Rows whose sinal is "-" (ignoring case) are skipped. For example, the row
				// ["123", "+", 2] appends "\n numeroEmpenho: 123; sinal: +; quantidade encontrada:
				// 2.".
				if (!res[1].toString().equalsIgnoreCase("-"))
					mensagem = mensagem
							+ "\n numeroEmpenho: " + res[0] + "; sinal: "
							+ res[1] + "; quantidade encontrada: " + res[2]
							+ ".";
			}
			// The rule header is prepended once, after all rows are gathered, and only if at least
			// one row was reported.
			if (!mensagem.isEmpty())
				mensagem = "O arquivo 'Empenho' deve possuir apenas 1 'numeroEmpenho' para cada lançamento de 'sinal' informado, conforme Regra 2 do layout. \nResultados encontrados:" + mensagem;
			return mensagem;
		} catch (ApplicationException e) {
			listaErros
					.add(new Mensagem(getEntity().getClass().getSimpleName()
							.replace("Controller", ""), Mensagem.ERRO, e
							.getMessage()));
			return e.getMessage();
		}
	}

	/**
	 * Checks whether an Empenho with this numeroEmpenho exists for the unit, exercicio and
	 * bimestre. The ints are converted to strings because the query builder takes string values.
	 */
	public boolean existe(String idUnidadeGestora, int exercicio, int bimestre,
			String id) {
		em = new SicapFactory().getEntityManager();
		Repository<Empenho> repository = new Repository<Empenho>(em,
				getEntity().getClass());

		try {
			// chaves and valores are matched by index, so any field added to one list needs its
			// value at the same position in the other.
			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("exercicio");
			chaves.add("bimestre");
			chaves.add("numeroEmpenho");

			List<String> valores = new ArrayList<String>();
			valores.add(idUnidadeGestora);
			valores.add(String.valueOf(exercicio));
			valores.add(String.valueOf(bimestre));
			valores.add(id);

			String hql = Geral.hqlValidacaoRelacional("Empenho", chaves,
					valores);

			// false means either no match or a failed query. Only a new entry in listaErros tells
			// the two apart.
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			listaErros
					.add(new Mensagem(getEntity().getClass().getSimpleName()
							.replace("Controller", ""), Mensagem.ERRO, e
							.getMessage()));
			return false;
		}
	}

	/**
	 * Looks for a record identical in unit, number, date, value and sign. getData() must be
	 * non-null, since only ApplicationException is caught and a NullPointerException would escape.
	 */
	public boolean existe(Empenho entity) {
		em = new SicapFactory().getEntityManager();
		Repository<Empenho> repository = new Repository<Empenho>(em,
				getEntity().getClass());

		try {

			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("numeroEmpenho");
			chaves.add("data");
			chaves.add("valor");
			chaves.add("sinal");

			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			valores.add(entity.getNumeroEmpenho());
			valores.add(entity.getData().toString());
			valores.add(String.valueOf(entity.getValor()));
			valores.add(String.valueOf(entity.getSinal()));

			String hql = Geral.hqlValidacaoRelacional("Empenho", chaves,
					valores);
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			listaErros
					.add(new Mensagem(getEntity().getClass().getSimpleName()
							.replace("Controller", ""), Mensagem.ERRO, e
							.getMessage()));
			return false;
		}
	}

	public boolean existePositivo(Empenho entity) {
		em = new SicapFactory().getEntityManager();
		// A non-positive entry returns false without running any query.
		if (entity.getSinal() != '+')
			return false;
		Repository<Empenho> repository = new Repository<Empenho>(em,
				getEntity().getClass());

		try {

			List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("numeroEmpenho");
			chaves.add("sinal");

			List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			valores.add(entity.getNumeroEmpenho());
			// The literal "+" equals the entity's sign here because the guard above has already
			// passed.
			valores.add("+");

			String hql = Geral.hqlValidacaoRelacional("Empenho", chaves,
					valores);
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			listaErros
					.add(new Mensagem(getEntity().getClass().getSimpleName()
							.replace("Controller", ""), Mensagem.ERRO, e
							.getMessage()));
			return false;
		}
	}

	/**
	 * Links the related entities from their id fields, then saves and returns the stored Empenho.
	 * On a validation failure the submitted record is returned; on other failures a blank one is
	 * returned.
	 */
	@Override
	public Empenho incluir(Empenho dEntity) {
		try {
			em = new SicapFactory().getEntityManager();
			EmpenhoRepository repository = new EmpenhoRepository(em);
			
			// Outside modoDescarga every relation is always overwritten from its id field. Inside
			// it, a relation is filled only when still null, which keeps any value set earlier,
			// for example by incluir(Empenho, Object).
			if(!SicapFactory.isModoDescarga() || dEntity.getOrgao() == null)
			dEntity.setOrgao(dEntity.idOrgao);
			
			if(!SicapFactory.isModoDescarga() || dEntity.getUnidadeOrcamentaria() == null)
				dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
			
			if(!SicapFactory.isModoDescarga() || dEntity.getFuncao() == null)
				dEntity.setFuncao(dEntity.idFuncao);
			
			if(!SicapFactory.isModoDescarga() || dEntity.getSubFuncao() == null)
				dEntity.setSubFuncao(dEntity.idSubFuncao);
					
			if(!SicapFactory.isModoDescarga() || dEntity.getPrograma() == null)
				dEntity.setPrograma(dEntity.idPrograma);
			
			if(!SicapFactory.isModoDescarga() || dEntity.getProjetoAtividade() == null)
				dEntity.setProjetoAtividade(dEntity.idProjetoAtividade);
			
			if(!SicapFactory.isModoDescarga() || dEntity.getRubricaDespesa() == null)
				dEntity.setRubricaDespesa(dEntity.idRubricaDespesa);
						
			if(!SicapFactory.isModoDescarga() || dEntity.getRecursoVinculado() == null)
				dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
			
			// Credor has no mode check and is always set from idCredor.
			dEntity.setCredor(dEntity.idCredor);
			
			// The entity is held before saving, so if salvar throws, the error label and the
			// returned value still refer to the submitted record.
			this.setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			// A non-empty e.lista carries per-field messages, which are merged into listaErros.
			// Otherwise the exception's own message is logged.
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass()
						.getSimpleName().replace("Controller", ""),
						Mensagem.ERRO, e.getMessage()));
			}
			e.printStackTrace();
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			// After clearing, the final getEntity() builds a blank Empenho, so the caller receives
			// an empty instance, not null.
			setEntity(null);
		}
		return getEntity();

	}

	@Override
	public Empenho alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public Empenho remover(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * The lazy creation means this getter never returns null.
	 */
	@Override
	public Empenho getEntity() {
		if (entity == null)
			entity = new Empenho();
		return entity;
	}

	@Override
	public void setEntity(Empenho entity) {
		this.entity = entity;		
	}

	@Override
	public Empenho busca(Empenho entity) {
		return null;
	}

	@Override
	public Empenho incluir(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * Resolves each relation through its type's get(controller, id) and then delegates to
	 * incluir(Empenho). Outside modoDescarga that call overwrites the resolved values from the id
	 * fields again; inside it, non-null results are kept.
	 */
	@Override
	public Empenho incluir(Empenho dEntity, Object controller) {
		dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
		dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
		dEntity.setFuncao(Funcao.get(controller, dEntity.idFuncao));
		dEntity.setSubFuncao(SubFuncao.get(controller, dEntity.idSubFuncao));
		dEntity.setPrograma(Programa.get(controller, dEntity.idPrograma));
		dEntity.setProjetoAtividade(ProjetoAtividade.get(controller, dEntity.idProjetoAtividade));
		dEntity.setRubricaDespesa(RubricaDespesa.get(controller, dEntity.idRubricaDespesa));
		dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));

		return incluir(dEntity);
	}


}
