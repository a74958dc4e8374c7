/*
 * Saves and looks up BemAtivoImobilizado records, reporting failures as Mensagem entries in the
 * inherited listaErros instead of throwing. incluir rebuilds the Orgao, UnidadeOrcamentaria and
 * departamento associations from the entity's id fields, then stores the entity through
 * BemAtivoImobilizadoRepository. existe builds its HQL from paired key and value lists via
 * Geral.hqlValidacaoRelacional, while busca and lista build HQL text directly and pass string ids
 * through escaparLiteral. Every method except existe replaces the shared em field with a fresh
 * entity manager from SicapFactory; existe reuses the current one when it is set. Callers must
 * read listaErros to tell a success from a failure.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.BemAtivoImobilizado;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.repository.BemAtivoImobilizadoRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Date;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import jakarta.persistence.RollbackException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.persistence.exceptions.DatabaseException;

public class BemAtivoImobilizadoController extends Controller<BemAtivoImobilizado> {
	
	/**
	 * Reports whether a record matching all six key fields exists. chaves and valores are matched
	 * by position, so both lists must keep the same order. A null idDepartamento is sent as an
	 * empty string. chave must not be null, because chave.getChave() is called. On
	 * ApplicationException the method logs a message and returns false, so false can mean either
	 * "not found" or "query failed".
	 */
	public boolean existe(String idUnidadeGestora, InfoRemessa chave, String idOrgao, String idUnidadeOrcamentaria, Integer idDepartamento, String tipoBemImobilizado) {
		if (em == null) {
			em = new SicapFactory().getEntityManager();
		}
		Repository<BemAtivoImobilizado> repository = new Repository<BemAtivoImobilizado>(em, getEntity().getClass());
		try {
			List<String> chaves = new ArrayList<String>(Arrays.asList(new String[]{"idUnidadeGestora", "chave", "idOrgao", "idUnidadeOrcamentaria", "idDepartamento", "tipoBemImobilizado"}));
			List<String> valores = new ArrayList<String>(Arrays.asList(new String[]{idUnidadeGestora, chave.getChave(), idOrgao, idUnidadeOrcamentaria, (idDepartamento == null) ? "" : idDepartamento.toString(), tipoBemImobilizado}));
			String hql = Geral.hqlValidacaoRelacional(BemAtivoImobilizado.class.getSimpleName(), chaves, valores);
			boolean resultado = repository.existe(hql);
			return resultado;
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false; 
		}
	}
	
	@Override
	public BemAtivoImobilizado incluir(BemAtivoImobilizado dEntity, Object controller) {
		// Looks up the Orgao and UnidadeOrcamentaria through the given controller before
		// delegating. Outside modo descarga, the single-argument incluir replaces both again from
		// idOrgao and idUnidadeOrcamentaria, so these lookups only last in modo descarga.
		dEntity.setOrgao(Orgao.get(controller, dEntity.idOrgao));
		dEntity.setUnidadeOrcamentaria(UnidadeOrcamentaria.get(controller, dEntity.idUnidadeOrcamentaria));
		return incluir(dEntity);
	}
 

	@Override
	public BemAtivoImobilizado incluir(BemAtivoImobilizado dEntity) {
		
		try {
			// A new entity manager is taken on every insert, overwriting any em left by an earlier
			// call.
			em = new SicapFactory().getEntityManager();
			BemAtivoImobilizadoRepository repository = new BemAtivoImobilizadoRepository(em);
			
			// Fora do modo descarga as associações são sempre refeitas a partir dos ids
			if (!SicapFactory.isModoDescarga() || dEntity.getOrgao() == null) {
				dEntity.setOrgao(dEntity.idOrgao);
			}
			if (!SicapFactory.isModoDescarga() || dEntity.getUnidadeOrcamentaria() == null) {
				dEntity.setUnidadeOrcamentaria(dEntity.idUnidadeOrcamentaria);
			}
			// The departamento follows the same rule as the two blocks above: in modo descarga an
			// attached departamento is kept, and only a missing one is rebuilt from
			// idDepartamento.
			if (!SicapFactory.isModoDescarga() || dEntity.getDepartamento() == null) {
				dEntity.setDepartamento(dEntity.idDepartamento);
			}

			System.out.println("blah");
			
			// dEntity is stored before saving, so the handlers below still hold it. On success it
			// is replaced by whatever salvar returns.
			setEntity(dEntity);
			setEntity(repository.salvar(getEntity()));
		} catch (ValidationException e) {
			// A ValidationException does not clear the entity, so the method returns dEntity
			// unsaved while listaErros holds the reasons. Messages carried in e.lista are merged
			// in; an empty list falls back to the exception text.
			if (e.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(listaErros, e.lista);
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, "ApplicationException::" + e.getMessage()));
			setEntity(null);
		} catch (DatabaseException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, "DatabaseException::" + e.getMessage()));
			setEntity(null);
		} catch (RollbackException e) {
			// A rollback whose message names the BEMATIVOIMOBILIZADO table and
			// SQLIntegrityConstraintViolationException is reported as a duplicate key, with every
			// key field listed. This branch dereferences getChave() and getData(), so both must be
			// set on dEntity.
			if (e.getMessage().contains("BEMATIVOIMOBILIZADO") && e.getMessage().contains("SQLIntegrityConstraintViolationException")) {
				listaErros.add(new Mensagem(dEntity.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "J\u00e1 existe um registro de Bem Ativo Imobilizado com o conjunto de chaves a seguir: "
						+ " idUnidadeGestora - " + dEntity.getIdUnidadeGestora()
						+ "; bimestre - " + dEntity.getChave().getBimestre()
						+ "; exercicio - " + dEntity.getChave().getExercicio()
						+ "; idOrgao - " + dEntity.idOrgao
						+ "; idUnidadeOrcamentaria - " + dEntity.idUnidadeOrcamentaria
						+ "; contaContabil - " + dEntity.getContaContabil()
						+ "; numeroRegistroBem -" + dEntity.getNumeroRegistroBem()
						+ "; data - " + new Date(dEntity.getData().getTime()).toStringDate()
						+ "; numeroTombamento - " + dEntity.getNumeroTombamento()
						+ "; alteracaoBemAtivoImobilizado - " + dEntity.getAlteracaoBemAtivoImobilizado()));
			} else {
				listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, "Exception::" + e.getMessage()));
			}
			setEntity(null);
		} catch (Exception e) {
			// Any other failure is printed to standard error and reported with an "Exception::"
			// prefix.
			e.printStackTrace();
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, "Exception::" + e.getMessage()));
			setEntity(null);
		}
		// After a failure that cleared the entity, getEntity() creates a new empty
		// BemAtivoImobilizado, so callers receive that instance rather than null.
		return getEntity();
	}

	@Override
	public BemAtivoImobilizado alterar(DefaultEntity dEntity) {
		return null;
	}

	@Override
	public BemAtivoImobilizado remover(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * Lazily creates an empty entity. The catch handlers depend on this to read a class name even
	 * after the entity was cleared.
	 */
	@Override
	public BemAtivoImobilizado getEntity() {
		if (entity == null) {
			entity = new BemAtivoImobilizado();
		}
		return entity;
	}

	@Override
	public void setEntity(BemAtivoImobilizado entity) {
		this.entity = entity;
	}

	@Override
	public BemAtivoImobilizado busca(BemAtivoImobilizado entity) {
		return null;
	}

	@Override
	public BemAtivoImobilizado incluir(DefaultEntity dEntity) {
		return null;
	}

	/**
	 * Busca o bem ativo imobilizado por órgão, unidade orçamentária, conta contábil e bimestre.
	 * @param idOrgao
	 * @param idUnidadeOrcamentaria 
	 * @param idContaOrcamentaria 
	 * @param chave
	 */
	public BemAtivoImobilizado busca(String idOrgao, String idUnidadeOrcamentaria, String idContaOrcamentaria, InfoRemessa chave) {
		em = new SicapFactory().getEntityManager();
    	BemAtivoImobilizadoRepository repository = new BemAtivoImobilizadoRepository(em); 
		 
		try {
			// String ids go inside quoted literals after escaping. Bimestre and exercicio are
			// inserted unquoted as numbers. On ApplicationException the error is logged and null
			// is returned.
			String hql = "select r from BemAtivoImobilizado r where r.orgao.idOrgao = '" + escaparLiteral(idOrgao) + "' "
					+ "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '" + escaparLiteral(idUnidadeOrcamentaria) + "' "
					+ "and  r.contaContabil = '" + escaparLiteral(idContaOrcamentaria) + "' \t"
					+ "and r.infoRemessa.bimestre = " + chave.getBimestre() + " and r.infoRemessa.exercicio = " + chave.getExercicio() + " ";
			return repository.buscar(new BemAtivoImobilizado(), hql);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		} 
	}

	public List<BemAtivoImobilizado> lista(String idOrgao, String idUnidadeOrcamentaria, InfoRemessa remessa) {
		em = new SicapFactory().getEntityManager();
    	BemAtivoImobilizadoRepository repository = new BemAtivoImobilizadoRepository(em); 
		
		try {
			// Uses the same filters as busca, minus the conta contábil. An ApplicationException is
			// logged and gives null, not an empty list.
			return repository.listar(" select r from BemAtivoImobilizado r where r.orgao.idOrgao = '" + escaparLiteral(idOrgao) + "' "
					+ "and r.unidadeOrcamentaria.idUnidadeOrcamentaria = '" + escaparLiteral(idUnidadeOrcamentaria) + "'" 
					+ "\tand r.infoRemessa.bimestre = " + remessa.getBimestre() + "  and r.infoRemessa.exercicio =  " + remessa.getExercicio());
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}

	// Duplica aspas simples para que o valor não saia do literal da consulta
	private static String escaparLiteral(String valor) {
		// For example, "d'agua" becomes "d''agua". A null input stays null, and string
		// concatenation then puts the text "null" inside the quotes.
		return valor == null ? null : valor.replace("'", "''");
	}
}
