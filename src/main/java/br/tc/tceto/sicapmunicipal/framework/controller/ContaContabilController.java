/*
 * Handles the 17-digit ledger account codes: it stores and looks up ContaContabil records, and it
 * splits a code into levels to find the code's level and its parent account.
 * montarMapaContaContabil cuts the code into ten segments. getNivelContaContabil takes the deepest
 * segment that is not zero, and the parent methods join the segments above that level. Each
 * persistence method replaces the inherited em field with a fresh EntityManager before it builds a
 * repository. Failures are added to the shared listaErros instead of being thrown, so callers must
 * check that list as well as a null or false result.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.repository.ContaContabilRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.HashMap;
import java.util.List;

public class ContaContabilController extends Controller<ContaContabil> {

	/**
	 * Builds an HQL query for the given id with Geral.hqlObjeto and asks the generic Repository
	 * whether a matching row exists. An ApplicationException is turned into an error message and
	 * gives false, so false can mean either "absent" or "lookup failed".
	 */
	public boolean existe(final String idContaContabil) {
		em = new SicapFactory().getEntityManager();
		final Repository<ContaContabil> r = new Repository<ContaContabil>(em, getEntity().getClass());
		try {
			final String hql = Geral.hqlObjeto("ContaContabil", idContaContabil);
			System.out.println(hql);
			final boolean resultado = r.existe(hql);
			return resultado;

		} catch (final ApplicationException e) {
			this.listaErros.add(
					new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return false;
		}
	}

	/**
	 * Insere ContaContabil.
	 * 
	 * @return Objeto ContaContabil.
	 */
	public ContaContabil incluir(final ContaContabil dEntity) {
		// The entity is set before the try so that getEntity() returns the caller's object if a
		// ValidationException stops the save.
		setEntity(dEntity);
		try {
			em = new SicapFactory().getEntityManager();

			final ContaContabilRepository repository = new ContaContabilRepository(em);
			setEntity(repository.salvar(getEntity()));

		} catch (final ValidationException v) {
			// A ValidationException that carries a list of messages is merged into listaErros; one
			// without a list adds a single message built from the exception text.
			if (v.lista.size() > 0) {
				Mensagem.reconstruirListaMensagens(this.listaErros, v.lista);
			} else {
				this.listaErros.add(
						new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, v.getMessage()));
			}
		} catch (final ApplicationException e) {
			// Clearing the entity makes the getEntity() calls below build a fresh empty
			// ContaContabil, so after a failure the caller gets a blank object, not null.
			setEntity(null);
			this.listaErros.add(
					new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
		}
		return getEntity();
	}

	/**
	 * Altera ContaContabil.
	 * 
	 * @return Objeto ContaContabil.
	 */
	public ContaContabil alterar(final DefaultEntity obj) {
		return null;
	}

	/**
	 * Remove um objeto ContaContabil.
	 * 
	 * @return Objeto ContaContabil.
	 */
	public ContaContabil remover(final DefaultEntity obj) {
		return null;
	}

	public ContaContabil getEntity() {
		// Lazily creates an empty ContaContabil, so getEntity() never returns null.
		if (entity == null) {
			entity = new ContaContabil();
		}
		return entity;

	}

	public void setEntity(final ContaContabil entity) {
		this.entity = entity;
	}

	/**
	 * Busca ContaContabil.
	 * 
	 * @return Objeto ContaContabil.
	 */
	public ContaContabil busca(final ContaContabil entity) {
		em = new SicapFactory().getEntityManager();

		final ContaContabilRepository repository = new ContaContabilRepository(em);
		try {

			return repository.buscar(entity);
		} catch (final ApplicationException e) {
			this.listaErros.add(
					new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}

	/**
	 * Busca {@link ContaContabil}.
	 * 
	 * @return Objeto {@link ContaContabil}.
	 */
	public ContaContabil busca(final ContaContabil entity, final String hql) {
		em = new SicapFactory().getEntityManager();

		final ContaContabilRepository repository = new ContaContabilRepository(em);
		try {

			return repository.buscar(entity, hql);
		} catch (final ApplicationException e) {
			this.listaErros.add(
					new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}

	public ContaContabil busca(final String idContaContabil) {
		em = new SicapFactory().getEntityManager();

		final ContaContabilRepository repository = new ContaContabilRepository(em);
		try {

			return repository.buscar(idContaContabil);
		} catch (final ApplicationException e) {
			this.listaErros.add(
					new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			return null;
		}
	}

	@Override
	public ContaContabil incluir(final DefaultEntity dEntity) {
		return null;
	}

	/**
	 * Needs at least 17 characters, or the array access throws; characters after the 17th are
	 * ignored. For example "12345010200000000" becomes levels 1-5 = "1","2","3","4","5", 6="01",
	 * 7="02", 8="00", 9="00", 10="0000".
	 */
	protected HashMap<Integer, String> montarMapaContaContabil(final String idContaContabil) {
		final HashMap<Integer, String> mapNiveis = new HashMap<>();
		// divide os 17 digitos da conta em 10 niveis
		final char[] aux = idContaContabil.toCharArray();
		mapNiveis.put(1, String.valueOf(aux[0]));
		mapNiveis.put(2, String.valueOf(aux[1]));
		mapNiveis.put(3, String.valueOf(aux[2]));
		mapNiveis.put(4, String.valueOf(aux[3]));
		mapNiveis.put(5, String.valueOf(aux[4]));
		mapNiveis.put(6, String.valueOf("" + aux[5] + aux[6]));
		mapNiveis.put(7, String.valueOf("" + aux[7] + aux[8]));
		mapNiveis.put(8, String.valueOf("" + aux[9] + aux[10]));
		mapNiveis.put(9, String.valueOf("" + aux[11] + aux[12]));
		mapNiveis.put(10, String.valueOf("" + aux[13] + aux[14] + aux[15] + aux[16]));
		return mapNiveis;
	}

	public String completaZeros(final String idContaContabil) {
		final StringBuffer conta = new StringBuffer();
		conta.append(idContaContabil);
		// Pads with "0" on the right until the code is 17 characters long; input that is already
		// 17 or longer is returned unchanged. For example "1234501" becomes "12345010000000000".
		for (int i = idContaContabil.length(); i <= 17; i++) {
			if (conta.length() < 17) {
				conta.append("0");
			}
		}
		return conta.toString();
	}

	public String removerZerosDireita(String idContaContabil) {

		// Strips only trailing zeros, which gives the prefix used for LIKE matching;
		// "12345010000000000" becomes "1234501".
		idContaContabil = idContaContabil.replaceAll("0*$", "");

		return idContaContabil;

	}

	/**
	 * Joins the segments from level 1 up to the map's deepest non-zero level, dropping the
	 * all-zero tail segments.
	 */
	public String removerZerosDireitaMaps(final HashMap<Integer, String> mapfilho) {

		final int nivelConta = getNivelContaContabilMap(mapfilho);
		final StringBuffer conta = new StringBuffer();

		for (int x = 1; x <= nivelConta; x++) {
			conta.append(mapfilho.get(x));
		}

		return conta.toString();
	}

	/**
	 * Recupera a ContaContabil mae do item tipo objeto {@link ContaContabil}.
	 * 
	 * @return Objeto ContaContabil, caso exista.
	 */
	public ContaContabil getMaeContaContabil(String idContaContabil, final String tipoTabela) {
		// Dots are removed first, so masked input such as "1.2.3.4.5.01.02.00.00.0000" is
		// accepted.
		idContaContabil = idContaContabil.trim().replaceAll("\\.", "");
		if (idContaContabil.length() == 17 && tipoTabela != null && (tipoTabela.equalsIgnoreCase("r") || tipoTabela.equalsIgnoreCase("d"))) {
			HashMap<Integer, String> mapNiveis = null;
			mapNiveis = montarMapaContaContabil(idContaContabil);

			// The parent is made of the segments for levels 1 to nivelConta-1. For
			// "12345010200000000" the level is 7, so levels 1-6 give "1234501".
			final int nivelConta = getNivelContaContabil(idContaContabil);
			StringBuffer contaMae = new StringBuffer();
			if (nivelConta != 1) {
				// Segments are added in reverse order, with each multi-digit segment reversed.
				// Reversing the whole buffer afterwards puts them back in order: the loop yields
				// "1054321", and the reverse gives "1234501".
				for (int i = nivelConta - 1; i >= 1; i--) {

					if (mapNiveis.get(i).length() > 1) {
						final StringBuffer aux = new StringBuffer();
						aux.append(mapNiveis.get(i));
						contaMae.append(aux.reverse());

					} else {
						contaMae.append(mapNiveis.get(i));
					}

				}
				contaMae = contaMae.reverse();

				final String tabela = "ContaContabil";
				ContaContabil mae = null;

				// Finds an account whose id starts with the parent prefix and whose level is at
				// most nivelConta-1, for example LIKE '1234501%' and nivel <= 6. The prefix is
				// built from the digits of the given code.
				final String hql = " select o from " + tabela + " o where o.id" + tabela + " LIKE '"
						+ removerZerosDireita(contaMae.toString().replaceAll("\\.", "").trim()) + "%' " + "and o.nivel <="
						+ (nivelConta - 1) + "  ";
				mae = busca(new ContaContabil(), hql);
				// A level-1 result is flagged as a root account.
				if (mae != null && mae.getNivel() == 1) {
					mae.setRaiz(true);
				}

				return mae;
			} else {
				// A level-1 account has no parent, so the account itself is looked up and returned
				// as its own parent.
				final ContaContabil conta = busca(idContaContabil);
				if (conta != null && conta.getNivel() == 1) {
					conta.setRaiz(true);
				}
				return conta;
			}

		}
		// Reached when the cleaned code is not 17 characters long, or when tipoTabela is null or
		// not R/D (case-insensitive). Null is returned after the error is recorded.
		this.listaErros
		.add(new Mensagem(
				getEntity().getClass().getSimpleName().replace("Controller",
						""),
						Mensagem.ERRO,
						"Conta Orcamentaria:"
								+ idContaContabil
								+ "  deve ter 17 caracteres e o tipo deve ser R ou D tipo=>"
								+ tipoTabela));
		return null;
	}

	/**
	 * Same parent computation as getMaeContaContabil, but no query is made: the prefix is padded
	 * back to 17 digits. For example "12345010200000000" gives "12345010000000000". A level-1 code
	 * returns itself.
	 */
	public String getMaeIdContaContabil(String idContaContabil) {
		idContaContabil = idContaContabil.trim().replaceAll("\\.", "");
		if (idContaContabil.length() == 17) {

			HashMap<Integer, String> mapNiveis = null;
			mapNiveis = montarMapaContaContabil(idContaContabil);

			final int nivelConta = getNivelContaContabil(idContaContabil);
			StringBuffer contaMae = new StringBuffer();
			if (nivelConta != 1) {
				for (int i = nivelConta - 1; i >= 1; i--) {

					if (mapNiveis.get(i).length() > 1) {
						final StringBuffer aux = new StringBuffer();
						aux.append(mapNiveis.get(i));
						contaMae.append(aux.reverse());

					} else {
						contaMae.append(mapNiveis.get(i));
					}

				}
				contaMae = contaMae.reverse();
				final String id = completaZeros(contaMae.toString());
				return id;
			} else {
				return idContaContabil;
			}

		}
		this.listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO,
				"Conta Orcamentaria:" + idContaContabil + "  deve ter 17 caracteres"));
		return null;

	}

	public int getNivelContaContabil(String idContaContabil) {
		idContaContabil = idContaContabil.trim().replaceAll("\\.", "");
		if (idContaContabil.length() == 17) {
			// Stays -1 when every segment parses to zero. Integer.valueOf throws
			// NumberFormatException if a segment contains a non-digit.
			int nivel = -1;
			HashMap<Integer, String> mapNiveis = null;
			mapNiveis = montarMapaContaContabil(idContaContabil);
			// Scans every level and keeps the last one whose value is above zero. The level is
			// therefore the deepest non-zero segment, even if earlier segments are zero.
			for (int i = 1; i <= mapNiveis.size(); i++) {
				if (Integer.valueOf(mapNiveis.get(i)) > 0) {

					nivel = i;
				}
			}
			return nivel;
		}

		this.listaErros.add(
				new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, "Conta Orcamentaria:" + idContaContabil + " deve ter 17 caracteres"));
		// -2 marks a code of the wrong length, unlike -1, which marks a valid-length code with no
		// non-zero segment.
		return -2;

	}

	public int getNivelContaContabilMap(final HashMap<Integer, String> mapNiveis) {
		// Starts at -2 rather than -1, so an all-zero map gives -2 here but -1 from
		// getNivelContaContabil.
		int nivel = -2;

		for (int i = 1; i <= mapNiveis.size(); i++) {
			if (Integer.valueOf(mapNiveis.get(i)) > 0) {
				nivel = i;

			}
		}
		return nivel;

	}

	public String mascararContaContabil(String idContaContabil) {
		// A null code is treated as blank and returned without a mask.
		if (idContaContabil == null) {
			idContaContabil = "";
		}
		idContaContabil = idContaContabil.trim().replaceAll("\\.", "");
		// mascara: 9.9.9.9.9.99.99.99.99.9999
		if (idContaContabil.length() == 17) {
			// For example "12345010200000000" becomes "1.2.3.4.5.01.02.00.00.0000". A code whose
			// length after removing dots is not 17 is returned without dots and without a mask.
			final StringBuffer conta = new StringBuffer();
			conta.append(idContaContabil.substring(0, 1));
			conta.append(".");
			conta.append(idContaContabil.substring(1, 2));
			conta.append(".");
			conta.append(idContaContabil.substring(2, 3));			
			conta.append(".");
			conta.append(idContaContabil.substring(3, 4));			
			conta.append(".");
			conta.append(idContaContabil.substring(4, 5));			
			conta.append(".");			
			conta.append(idContaContabil.substring(5, 7));			
			conta.append(".");					
			conta.append(idContaContabil.substring(7, 9));
			conta.append(".");		
			conta.append(idContaContabil.substring(9, 11));
			conta.append(".");			
			conta.append(idContaContabil.substring(11, 13));
			conta.append(".");		
			conta.append(idContaContabil.substring(13));
			return conta.toString();
		}
		return idContaContabil;
	}

	public void corrigirNiveisDB() {

		// Loads every account, recomputes its level from its code, and saves only the accounts
		// whose stored level differs. Saving goes through incluir, so errors are collected in
		// listaErros.
		final List<ContaContabil> contas = lista();
		for (final ContaContabil conta : contas) {

			final int nivel = getNivelContaContabil(conta.getIdContaContabil());
			if (conta.getNivel() != nivel) {
				System.out.println("Conta:" + conta.getIdContaContabil() + "Nivel Novo:" + nivel + " old:" + conta.getNivel());
				// Dots are removed from the stored id before saving.
				conta.setIdContaContabil(conta.getIdContaContabil().replaceAll("\\.", ""));
				conta.setNivel(nivel);
				incluir(conta);

			}

		}

		System.out.println("fim.");

	}

	@Override
	public ContaContabil incluir(final ContaContabil dEntity, final Object controller) {
		return null;
	}

}
