/*
 * Handles ContaDisponibilidade (cash availability) records: it checks rules on them and saves them
 * for the current submission. Before saving, a record's Orgao, UnidadeOrcamentaria and
 * RecursoVinculado links are filled in. The two-argument incluir resolves these through the
 * caller's controller, while the one-argument incluir sets them from the raw id fields unless
 * download mode already supplied them. Each method replaces the inherited em with a fresh
 * EntityManager. Failures are added to listaErros instead of being thrown.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.ContaDisponibilidade;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.ContaDisponibilidadeRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class ContaDisponibilidadeController extends Controller<ContaDisponibilidade> {

	/*
	 * Verifica mais de um lancamento por conta contabil; retorna null se nao houver
	 */
	public String existeLancamentoDuplicadoContaContabil(final ContaDisponibilidade entity) {

		em = new SicapFactory().getEntityManager();
		final ContaDisponibilidadeRepository contaDisponibilidadeRepository = new ContaDisponibilidadeRepository(em);

		// Each row holds the contaContabil value in position 0 and its count in position 1.
		final List<Object[]> resultado = contaDisponibilidadeRepository.existeLancamentoContaContabil(entity);
		// Null means no duplicates. Otherwise one line is appended per account, for example
		// "contaContabil: X; quantidade encontrada: 2.".
		String mensagem = resultado.size() == 0 ? null
				: "O arquivo 'ContaDisponibilidade' não deve ter mais de um lançamento por 'contaContabil' informada, conforme Regra 2 do layout. \n"
						+ "Resultados encontrados:";
		for (final Object[] res : resultado) {
			mensagem += "\n contaContabil: " + res[0] + "; quantidade encontrada: " + res[1] + ".";
		}

		return mensagem;
	}

	
	
	public boolean existe(final ContaDisponibilidade entity) {

		em = new SicapFactory().getEntityManager();
		final Repository<ContaDisponibilidade> r = new Repository<ContaDisponibilidade>(em, getEntity().getClass());
		try {
			// The keys and values are matched by position, so any key added here must be added at
			// the same index in valores.
			final List<String> chaves = new ArrayList<String>();
			chaves.add("idUnidadeGestora");
			chaves.add("chave");
			chaves.add("idOrgao");
			chaves.add("idUnidadeOrcamentaria");
			chaves.add("idRecursoVinculado");
			chaves.add("contaContabil");
			chaves.add("banco");
			chaves.add("agenciaBanco");
			chaves.add("numeroContaCorrente");
			chaves.add("tipo");
			chaves.add("classificacao");
			final List<String> valores = new ArrayList<String>();
			valores.add(entity.getIdUnidadeGestora());
			// The chave column is matched against the static chaveRemessaCorrente from
			// InfoRemessa, not against a field of the entity, which limits the check to the
			// current submission.
			valores.add(InfoRemessa.chaveRemessaCorrente);
			valores.add(entity.idOrgao);
			valores.add(entity.idUnidadeOrcamentaria);
			valores.add(entity.idRecursoVinculado);
			valores.add(entity.getContaContabil());
			valores.add(entity.getBanco());
			valores.add(entity.getAgenciaBanco());
			valores.add(entity.getNumeroContaCorrente());
			// Tipo and classificacao are turned into strings so that they fit the string value
			// list.
			valores.add(String.valueOf(entity.getTipo()));
			valores.add(String.valueOf(entity.getClassificacao()));
			final String hql = Geral.hqlValidacaoRelacional("ContaDisponibilidade", chaves, valores);
			final boolean resultado = r.existe(hql);
			return resultado;

		} catch (final ApplicationException e) {
			this.listaErros.add(
					new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}

	public boolean existeContaContabil(final String contaContabil, final String idUnidadeGestora, final int exercicio, final int bimestre) {

		em = new SicapFactory().getEntityManager();
		final Repository<ContaDisponibilidade> r = new Repository<ContaDisponibilidade>(em, getEntity().getClass());
		try {

			// Looks the account up in BalanceteVerificacao for the same unidade gestora, exercicio
			// and bimestre, not in ContaDisponibilidade. Errors give false.
			return r.existeContaContabil("BalanceteVerificacao", contaContabil, idUnidadeGestora, exercicio, bimestre);

		} catch (final ApplicationException e) {
			this.listaErros.add(
					new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}

	@Override
	public ContaDisponibilidade incluir(final ContaDisponibilidade dEntity, final Object controller) {

		// The related entities are resolved from their ids through the caller's controller before
		// the one-argument incluir runs; that incluir keeps them in download mode.
		dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
		dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
		dEntity.setRecursoVinculado(RecursoVinculado.get(controller, dEntity.idRecursoVinculado));
		return incluir(dEntity);

	}

	/**
	 * Insere ContaDisponibilidade.
	 * 
	 * @return Objeto ContaDisponibilidade.
	 */
	public ContaDisponibilidade incluir(final ContaDisponibilidade dEntity) {
		try {
			em = new SicapFactory().getEntityManager();

			final ContaDisponibilidadeRepository repository = new ContaDisponibilidadeRepository(em);
			// Outside download mode the relations are always reset from the raw id fields. In
			// download mode they are reset only when not already set, which keeps the relations
			// resolved by the two-argument incluir.
			if (!SicapFactory.isModoDescarga() || dEntity.getOrgao() == null) {
				dEntity.setOrgao(dEntity.idOrgao);
			}
			if (!SicapFactory.isModoDescarga() || dEntity.getUnidadeOrcamentaria() == null) {
				dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
			}
			if (!SicapFactory.isModoDescarga() || dEntity.getRecursoVinculado() == null) {
				dEntity.setRecursoVinculado(dEntity.idRecursoVinculado);
			}

			setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));

		} catch (final ValidationException v) {
			// Validation messages are added only while listaErros holds at most 10 entries, which
			// limits how many errors pile up across many saves. ApplicationException errors are
			// always added.
			if (this.listaErros.size() <= 10) {
				if (v.lista.size() > 0) {
					Mensagem.reconstruirListaMensagens(this.listaErros, v.lista);
				} else {
					this.listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),
							Mensagem.ERRO, v.getMessage()));
				}
			}

		} catch (final ApplicationException e) {
			this.listaErros.add(
					new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			// Clearing the entity makes the return below give a new empty ContaDisponibilidade
			// instead of null.
			setEntity(null);
		}
		return getEntity();
	}

	/**
	 * Altera ContaDisponibilidade.
	 * 
	 * @return Objeto ContaDisponibilidade.
	 */
	public ContaDisponibilidade alterar(final DefaultEntity obj) {
		return null;
	}

	/**
	 * Remove um objeto ContaDisponibilidade.
	 * 
	 * @return Objeto ContaDisponibilidade.
	 */
	public ContaDisponibilidade remover(final DefaultEntity obj) {
		return null;
	}

	public ContaDisponibilidade getEntity() {
		// Lazily creates an empty ContaDisponibilidade, so getEntity() never returns null.
		if (entity == null) {
			entity = new ContaDisponibilidade();
		}
		return entity;

	}

	public void setEntity(final ContaDisponibilidade entity) {
		this.entity = entity;
	}

	/**
	 * Busca ContaDisponibilidade.
	 * 
	 * @return Objeto ContaDisponibilidade.
	 */
	public ContaDisponibilidade busca(final ContaDisponibilidade entity) {
		return null;
	}

	@Override
	public ContaDisponibilidade incluir(final DefaultEntity dEntity) {
		return null;
	}

}
