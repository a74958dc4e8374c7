/*
 * Base class for the per-entity controllers: it reads one entity's XML file into a list, persists
 * that list through the subclass's single-object incluir, and then checks how many rows reached
 * the database. lerXML resets objetosXml, records the remessa in remessaAtual and stamps each
 * object with it, and both batch incluir overloads later compare objetosXml against contador for
 * that same remessa, so lerXML must run before the batch insert for the check to happen. Failures
 * are mostly not thrown: they are added to listaErros as Mensagem entries keyed by the entity's
 * XML file name. The em field is shared and is replaced by a new entity manager in most query
 * methods, so whichever method ran last decides which one contador and a PORREMESSA flush use.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Cronometro;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidaRemessaValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.thoughtworks.xstream.converters.basic.IntConverter;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Table;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.stream.Location;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 *
 * Classe base para todas as classes Controller.
 *
 */
public abstract class Controller<T> {
	/**
	 * Public labels and texts for callers; none of these constants is read by the code in this
	 * class.
	 */
	public static final String SUCCESS_TYPE = "Sucesso";
	public static final String INFORMATION_TYPE = "Informação";
	public static final String WARNING_TYPE = "Atenção";
	public static final String ERROR_TYPE = "Erro";

	public static final String SUCCESS_MSG = "Ação realizada com Êxito!";

	public static final String INSERT_SUCCESS_MSG = "O cadastro foi realizado com Êxito!";
	public static final String UPDATE_SUCCESS_MSG = "A alteração foi realizada com Êxito!";
	public static final String DELETE_SUCCESS_MSG = "A exclusão foi realizada com Êxito!";
	public static final String FAILURE_MSG = "Não foi possível realizar esta ação!";
	public static final String INSERT_FAILURE_MSG = "Não foi possível realizar o cadastro!";
	public static final String UPDATE_FAILURE_MSG = "Não foi possí\u00advel realizar a alteração!";
	public static final String DELETE_FAILURE_MSG = "Não foi possí\u00advel realizar a exclusão!";
	/**
	 * Reassigned with a new SicapFactory entity manager by busca, lista, the native-query methods,
	 * existeRecursoVinculado and by batch incluir in PORLOTE mode, while zerarDados only creates
	 * one when it is still null.
	 */
	protected EntityManager em = null;
	/**
	 * Set only by lerXML; while it stays null, the batch incluir methods skip the database count
	 * check entirely.
	 */
	private InfoRemessa remessaAtual = null;
	protected T entity;
	/**
	 * Number of objects read by the last lerXML call, reset to 0 at its start; contar shows it and
	 * validaXMLPersistidos compares it with the database count.
	 */
	public int objetosXml = 0;
	/**
	 * Objects keyed by an id string, read by get() on the controller registered for the same
	 * entity; nothing in this class fills it.
	 */
	public HashMap<String, T> list = new HashMap<String, T>();
	private javax.swing.JProgressBar progressBarDetalhado;
	private javax.swing.JLabel status;
	/**
	 * Accumulates error messages across calls; nothing here clears it.
	 */
	public List<Mensagem> listaErros = new ArrayList<Mensagem>();

	public abstract T incluir(DefaultEntity entidade);

	public abstract T incluir(T objeto);

	/**
	 * Overload used by incluir(List, Object), which hands it the same controller argument, so
	 * implementations can resolve related objects through get().
	 */
	public abstract T incluir(T objeto, Object controller);

	/**
	 * Silently does nothing until a status label has been set.
	 */
	private void setAndamento(StringBuffer sb) {
		if (status != null) {
			status.setText(sb.toString());
		}
	}

	@SuppressWarnings({ "rawtypes" })
	private void contar(List list, int i) {
		int qtd = list.size();
		getProgressBar().setMaximum(qtd);
		getProgressBar().setValue(i);
		StringBuffer msg = new StringBuffer();
		msg.append("Salvando ");
		msg.append(getEntity().getClass().getSimpleName());
		msg.append("- ");
		msg.append(objetosXml);
		msg.append("/");
		msg.append(i);
		setAndamento(msg);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object executeMethod(String className,
			List<Class> classParamType, List<Object> classParamValues,
			String methodName, List<Class> methodParamType,
			List<Object> methodParamValues) throws Exception {
		Class classe = null;
		Constructor constructor = null;
		Method method = null;
		Object object = null;
		Object retorno = "";

		classe = Class.forName(className);
		if (classParamType != null && classParamType.size() > 0) {
			constructor = classe.getConstructor(classParamType
					.toArray(new Class[classParamType.size()]));
		} else {
			constructor = classe.getConstructor();
		}

		method = classe.getMethod(methodName, methodParamType
				.toArray(new Class[methodParamType.size()]));

		if (classParamType != null && classParamType.size() > 0) {
			object = constructor.newInstance(classParamValues
					.toArray(new Object[classParamValues.size()]));
		} else {
			object = constructor.newInstance();
		}

		if (methodParamValues != null && methodParamValues.size() > 0) {
			retorno = method.invoke(object, methodParamValues
					.toArray(new Object[methodParamValues.size()]));
		} else {
			retorno = method.invoke(object);
		}
		return retorno;
	}

	/**
	 * The argument must be a HashMap of controllers keyed by entity simple name and must hold an
	 * entry for this entity; for an entity of class Empenho it returns
	 * controllers.get("Empenho").list.get(idd), or null when idd is absent.
	 */
	public T get(Object controller, String idd) {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		HashMap<String, Object> controllers = (HashMap) controller;
		Controller objetoc = ((Controller) controllers.get(getEntity()
				.getClass().getSimpleName()));
		T obj = (T) objetoc.list.get(idd);
		return obj;
	}

	/**
	 * In PORLOTE mode the whole list runs in one new transaction that is committed at the end or
	 * rolled back on failure. Any exception is logged and recorded in listaErros, not rethrown,
	 * and the post-insert count check still runs afterwards.
	 */
	public List<T> incluir(List<T> list, Object controller)
			throws ValidationException {
		Geral.salvarLogFila("logFila", "   |"
				+ getEntity().getClass().getSimpleName() + " List:" + list.size());
		int i = 0;
		Cronometro cron = new Cronometro();
		cron.start();
		try {
			if (SicapFactory.getModoTransaction().equals(
					SicapFactory.ModoTransaction.PORLOTE)) {
				em = new SicapFactory().getEntityManager();
				em.getTransaction().begin();
			}
			for (T objeto : list) {
				incluir(objeto, controller);
				// Progress is shown only when a bar is attached and descarga mode is off.
				if (getProgressBar() != null && !SicapFactory.isModoDescarga()) {
					contar(list, ++i);
				}
			}
			// PORREMESSA only flushes pending writes and never commits here; em must already hold
			// an entity manager, because this branch does not create one.
			if (SicapFactory.getModoTransaction().equals(
					SicapFactory.ModoTransaction.PORREMESSA)) {
				em.flush();
			}
			if (SicapFactory.getModoTransaction().equals(
					SicapFactory.ModoTransaction.PORLOTE)) {
				em.getTransaction().commit();
			}
		} catch (Exception e) {
			if (SicapFactory.getModoTransaction().equals(
					SicapFactory.ModoTransaction.PORLOTE)) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
			Geral.salvarLogFila("logFila", "    -->"
					+ getEntity().getClass().getSimpleName() + " ERRO INS LIST "
					+ e.getMessage());
			// The file name comes from the entity simple name with "Controller" removed plus
			// ".xml", so an entity Empenho is reported as Empenho.xml.
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					"Classe Controller error : " + e.getMessage()));
			e.printStackTrace();
		}
		if (getEntity().getClass().getSimpleName()
				.equals("MovimentoContabil")) {
			System.out.println("parar");
		}
		cron.stop();
		Geral.salvarLogFila("logFila", "    -->Tempo " + cron.toString());
		// The count check needs a non-empty list and a remessa recorded by a previous lerXML call.
		if (list != null) {
			if (list.size() > 0) {
				if (remessaAtual != null) {
					int contador = 0;

					try {
						// The first element's class selects the table to count. If counting fails,
						// contador stays 0, which makes validaXMLPersistidos do nothing.
						contador = contador(list.get(0), this.remessaAtual);
					} catch (ApplicationException e) {
						listaErros.add(new Mensagem(getEntity().getClass()
							.getSimpleName().replace("Controller", "")
							+ ".xml", Mensagem.ERRO,
							"Classe Controller error : " + e.getMessage()));
					}
					Geral.salvarLogFila("logFila", "    --->"
							+ getEntity().getClass().getSimpleName()
							+ " Registros DB:" + contador + " Xml:"
							+ objetosXml + " " + RemessaContabil.getMemoria());
					// In descarga mode the check is skipped for movimentoContabil and when the
					// remessa exercise equals 2013; outside descarga mode it always runs.
					if (SicapFactory.isModoDescarga()
							&& !getEntity().getClass().getSimpleName()
									.trim()
									.equalsIgnoreCase("movimentoContabil")
							&& remessaAtual.getExercicio() != 2013) {
						validaXMLPersistidos(contador, list);
					}
					if (!SicapFactory.isModoDescarga()) {
						validaXMLPersistidos(contador, list);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Same flow as the overload above, except that each object goes to the single-argument
	 * incluir, so no controller map is available to implementations.
	 */
	public List<T> incluir(List<T> list) throws ValidationException {
		Geral.salvarLogFila("logFila", "   |"
				+ getEntity().getClass().getSimpleName() + " List:" + list.size());
		int i = 0;
		Cronometro cron = new Cronometro();
		cron.start();
		try {
			if (SicapFactory.getModoTransaction().equals(
					SicapFactory.ModoTransaction.PORLOTE)) {
				em = new SicapFactory().getEntityManager();
				em.getTransaction().begin();
			}
			for (T objeto : list) {
				incluir(objeto);
				if (getProgressBar() != null && !SicapFactory.isModoDescarga()) {
					contar(list, ++i);
				}
			}
			if (SicapFactory.getModoTransaction().equals(
					SicapFactory.ModoTransaction.PORREMESSA)) {
				em.flush();
			}
			if (SicapFactory.getModoTransaction().equals(
					SicapFactory.ModoTransaction.PORLOTE)) {
				em.getTransaction().commit();
			}
		} catch (Exception e) {
			if (SicapFactory.getModoTransaction().equals(
					SicapFactory.ModoTransaction.PORLOTE)) {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
			}
			Geral.salvarLogFila("logFila", "    -->"
					+ getEntity().getClass().getSimpleName() + " ERRO INS LIST "
					+ e.getMessage());
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					"Classe Controller error : " + e.getMessage()));
			e.printStackTrace();
		}
		if (getEntity().getClass().getSimpleName()
				.equals("MovimentoContabil")) {
			System.out.println("parar");
		}
		cron.stop();
		Geral.salvarLogFila("logFila", "    -->Tempo " + cron.toString());
		if (list != null) {
			if (list.size() > 0) {
				if (remessaAtual != null) {
					int contador = 0;

					try {
						contador = contador(list.get(0), this.remessaAtual);
					} catch (ApplicationException e) {
						listaErros.add(new Mensagem(getEntity().getClass()
							.getSimpleName().replace("Controller", "")
							+ ".xml", Mensagem.ERRO,
							"Classe Controller error : " + e.getMessage()));
					}
					Geral.salvarLogFila("logFila", "    --->"
							+ getEntity().getClass().getSimpleName()
							+ " Registros DB:" + contador + " Xml:"
							+ objetosXml + " " + RemessaContabil.getMemoria());
					if (SicapFactory.isModoDescarga()
							&& !getEntity().getClass().getSimpleName()
									.trim()
									.equalsIgnoreCase("movimentoContabil")
							&& remessaAtual.getExercicio() != 2013) {
						validaXMLPersistidos(contador, list);
					}
					if (!SicapFactory.isModoDescarga()) {
						validaXMLPersistidos(contador, list);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Acts only when some rows were found and the XML held more objects than were stored. For
	 * example, XML 120 and DB 118 calls ValidaRemessaValidation.validate(120, 118, name,
	 * bimestre), while DB -1, DB 0 or DB 120 returns without a check. A non-null result is added
	 * to listaErros.
	 */
	private void validaXMLPersistidos(int contador, List<T> list)
			throws ValidationException {
		if (contador > 0 && objetosXml > contador) {
			Geral.salvarLogFila("logFila", "Ins error DB:" + contador + " Xml:"
					+ objetosXml);
			System.out.println("Ins error DB:" + contador + " Xml:"
					+ objetosXml);

			Mensagem mensagem = ValidaRemessaValidation.validate(
					objetosXml,
					contador,
					list.get(0).getClass().getSimpleName(),
					remessaAtual.getBimestre());
			if (SicapFactory.isModoDebug()) {
				System.out.println("Falha Ins->xml "
						+ list.get(0).getClass().getSimpleName() + ":"
						+ objetosXml + "=>DB:" + contador + " remessa:"
						+ remessaAtual.getBimestre());
			}
			if (mensagem != null) {
				listaErros.add(mensagem);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int contador(T item, InfoRemessa remessa)
			throws ApplicationException {
		Repository<T> repository = new Repository<T>(em, getEntity().getClass());

		String simpleName = item.getClass().getSimpleName();
		// A non-blank @Table name wins over the class name: a class Empenho annotated with name
		// "emp" is counted in "emp", and with no name or a blank one it is counted in "Empenho".
		if (item.getClass().getAnnotation(Table.class) != null) {
			String table = item.getClass().getAnnotation(Table.class).name();
			if (table != null && !table.trim().isEmpty()) {
				simpleName = table;
			}
		}
		// The table name is concatenated into the SQL text, while the remessa chave is bound as
		// positional parameter 1.
		List<?> linhas = em.createNativeQuery("Select count(o.chave) from "
				+ simpleName + " o " + "inner join inforemessa i on i.chave = o.chave " + "where i.chave = ?")
				.setParameter(1, remessa.getChave()).getResultList();
		Object resultado = (linhas == null || linhas.isEmpty()) ? null : linhas.get(0);
		if (resultado != null) {
			return Integer.parseInt(resultado.toString());
		} else {
			return -1;
		}
	}

	public abstract T alterar(DefaultEntity entidade);

	public abstract T remover(DefaultEntity entidade);

	public abstract T getEntity();

	public abstract void setEntity(T entity);

	public abstract T busca(T objeto);

	/**
	 * Uses a new entity manager for each lookup; if the repository fails, it records the error and
	 * returns null.
	 */
	public T busca(Integer id) {
		try {
			em = new SicapFactory().getEntityManager();
			Repository<T> repository = new Repository<T>(em, getEntity()
					.getClass());
			return repository.find(id);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass()
					.getSimpleName().replace("Controller", "") + ".xml",
					Mensagem.ERRO, e.getMessage()));
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public List<T> lerXML(String caminho, T entity, InfoRemessa remessa) {
		objetosXml = 0;

		String classe = null;
		// remessa is dereferenced here only for AlteracaoOrcamentaria, so other entities accept a
		// null remessa at this point. When the condition holds, both the XML element alias and the
		// file name use DecretoAlteracaoOrcamentaria.
		if ("AlteracaoOrcamentaria".equals(entity.getClass().getSimpleName())
				&& remessa.isRemessaMenorIgualQue(2021, 6)) {
			classe = "DecretoAlteracaoOrcamentaria";
		} else {
			classe = entity.getClass().getSimpleName();
		}

		List<T> retorno = new ArrayList<T>();
		T objeto = null;
		this.remessaAtual = remessa;
		XStream xstream = new XStream(new StaxDriver());
		// Only classes in the model package may be instantiated. With NO_REFERENCES, repeated
		// objects in the XML are read as separate instances instead of being resolved through
		// reference attributes.
		xstream.allowTypesByWildcard(new String[] {"br.tc.tceto.sicapmunicipal.framework.model.*"});
		xstream.setMode(XStream.NO_REFERENCES);
		// Dates are parsed with the full timestamp format first, with date-only text accepted as
		// an alternative, so "05/03/2021" becomes midnight of that day.
		String[] formatosData = new String[] { "dd/MM/yyyy HH:mm:ss",
				"dd/MM/yyyy" };
		xstream.registerConverter(new DateConverter("dd/MM/yyyy HH:mm:ss",
				formatosData));

		xstream.alias(classe, entity.getClass());
		File arquivo = null;
		// A path of "C:/remessa" with class Empenho yields "C:/remessa//Empenho.xml"; a path
		// already ending in "//" gets only the file name appended.
		if (caminho.endsWith("//")) {
			arquivo = new File(caminho + classe + ".xml");
		} else {
			arquivo = new File(caminho + "//" + classe + ".xml");
		}

		// For these exercise and class combinations a missing file returns an empty list with no
		// error; in every other case a missing file ends in the FileNotFoundException branch
		// below.
		if (remessa != null
				&& remessa.getExercicio() == 2016
				&& (classe.equals("Liquidacao") || classe.equals("Pagamento"))
				&& !arquivo.exists()) {
			return retorno;
		}

		if (remessa != null
				&& remessa.getExercicio() == 2017
				&& (classe.equals("Liquidacao") || classe.equals("Empenho"))
				&& !arquivo.exists()) {
			return retorno;
		}

		ObjectInputStream entrada = null;
		try {
			// The file is decoded as ISO-8859-1 through the Reader handed to XStream.
			FileInputStream arquivoXML = new FileInputStream(arquivo);
			Reader reader = new InputStreamReader(arquivoXML, "ISO-8859-1");

			// Verificar se o arquivo 'inforemessa' contém o campo 'bimestre' antigo
			String mensagemBimestreToRemessa = null;
			// This scan reads the file through a second stream and stops at the first element
			// named bimestre at any depth; the message is only prepared here and is used inside
			// the read loop.
			if (arquivo.getAbsolutePath().toLowerCase().contains("inforemessa") &&
					fieldExists(new FileInputStream(arquivo), "bimestre") ) {
				mensagemBimestreToRemessa = "O arquivo 'InfoRemessa.xml' contém um erro: o campo 'bimestre' foi removido do layout e não deve mais ser utilizado. \n"
						+ "Em seu lugar, use o novo campo chamado 'remessa'. Por favor, atualize o arquivo para corrigir esse problema.";
			}

			// Interpreta os inteiros sempre na base 10
			xstream.registerConverter(new IntConverter() {
				@Override
				public Object fromString(String valor) {
					// Integer.parseInt with radix 10 reads "010" as ten; text with a 0x prefix or
					// surrounding spaces throws NumberFormatException, which ends reading through
					// the generic catch.
					int id = Integer.parseInt(valor, 10);
					return id;
				}});

			// Adiciona propriedade 'remessa' e define como alias de 'bimestre'
			xstream.aliasField("remessa", InfoRemessa.class, "bimestre");

			// Each child of the XML root becomes one readObject result. The end of the root is
			// signalled by EOFException, which is how this loop normally finishes.
			entrada = xstream.createObjectInputStream(reader);
			// Each read object must extend DefaultEntity, since setChave is looked up on that
			// class and invoked on every object.
			Class<?> cls = Class.forName("br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity");
			Class[] paramInt = null;
			Method method = null;

			StringBuffer msg = null;
			while ((objeto = (T) entrada.readObject()) != null) {
				// Verifica se campo 'bimestre' foi utilizado
				if (arquivo.getAbsolutePath().toLowerCase().contains("inforemessa") &&
						((InfoRemessa) objeto).getExercicio() > 2024
						&& mensagemBimestreToRemessa != null) {
					javax.swing.JOptionPane.showMessageDialog(new javax.swing.JOptionPane(), mensagemBimestreToRemessa,
							"Validação", javax.swing.JOptionPane.ERROR_MESSAGE);
					return null;
				}

				paramInt = new Class[1];

				// Without a remessa, objects keep whatever chave the XML gave them, and no count
				// check follows because remessaAtual is also null.
				if (remessa != null) {

					paramInt[0] = InfoRemessa.class;
					method = cls.getDeclaredMethod("setChave", paramInt);
					method.invoke(objeto, remessa);
					method = null;

				}
				retorno.add(objeto);
				objetosXml++;
				if (status != null) {
					msg = new StringBuffer();
					msg.append("Lendo ");
					msg.append(classe);
					msg.append(", ");
					msg.append(objetosXml);
					msg.append(" encontrados...");
					setAndamento(msg);
					msg = null;
				}
				paramInt = null;
			}
			if (reader != null) {
				reader.close();
				reader = null;
			}
			if (arquivoXML != null) {
				arquivoXML.close();
				arquivoXML = null;
			}

		} catch (EOFException e) {
			try {
				if (entrada != null) {
					entrada.close();
					entrada = null;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		} catch (ClassNotFoundException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		} catch (IOException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		} catch (IllegalAccessException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		} catch (InvocationTargetException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		} catch (NoSuchMethodException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		} catch (StreamException e) {
			Throwable cause = e.getCause();
			String mensagem = "";

			if (cause instanceof XMLStreamException) {
				XMLStreamException xmlEx = (XMLStreamException) cause;
				Location location = xmlEx.getLocation();

				if (location != null) {
					int linha = location.getLineNumber();
					int coluna = location.getColumnNumber();
					mensagem = "Erro na estrutura do seu XML na linha " + linha + ", coluna " + coluna
							+ ". Verifique se todas as tags tem seu inicio e fim corretamente. Exemplo: `<Sicap></Sicap>`.";
				} else {
					mensagem = e.getCause().getMessage();
				}
			} else {
				mensagem = e.getCause().getMessage();
			}

			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", "") + ".xml",
					Mensagem.ERRO, mensagem));
		} catch (Exception e) {
			e.printStackTrace();
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		}
		// Closes the object stream on paths that did not close it already; a failure while closing
		// is only printed.
		try {
			if (entrada != null) {
				entrada.close();
				entrada = null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			entrada = null;
		}
		objeto = null;
		arquivo = null;
		xstream = null;
		return retorno;

	}

	public boolean fieldExists(InputStream xmlStream, String fieldName) throws XMLStreamException {
        // Disabling external entities keeps the scan from resolving external references.
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader reader = factory.createXMLStreamReader(xmlStream);
        // Returns true at the first start element whose local name equals fieldName, at any depth,
        // and false after the whole document. Closing the XMLStreamReader leaves the InputStream
        // open, so closing it stays with the caller.
        while (reader.hasNext()) {
            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                if (reader.getLocalName().equals(fieldName)) {
                    reader.close();
                    return true;
                }
            }
        }
        reader.close();
        return false;
    }

	public List<String> existeRecursoVinculado(T entity, InfoRemessa remessa,
			List<String> contas) {
		// Builds one HQL existence query per account and collects the accounts that are not found,
		// then appends "true" or "false" as the last element. For accounts [A, B, C] with B
		// missing the result is [B, "false"]; with all found, or with an empty list, it is
		// ["true"]. A repository error gives null.
		em = new SicapFactory().getEntityManager();
		Repository<T> repository = new Repository<T>(em, getEntity().getClass());

		try {
			List<String> contasNaoEncontradas = new ArrayList<String>();
			boolean validacao = true;
			for (String conta : contas) {
				String hql = Geral.hqlValidacaoExisteRecursoVinculado(entity
						.getClass().getSimpleName(), remessa, conta);
				if (!repository.existe(hql)) {
					validacao = false;
					contasNaoEncontradas.add(conta);
				}
			}
			contasNaoEncontradas.add(String.valueOf(validacao));

			repository = null;
			return contasNaoEncontradas;
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		}
		return null;

	}

	/**
	 * Returns null after recording the error when the repository throws ApplicationException.
	 */
	public List<T> lista(String hql) {
		em = new SicapFactory().getEntityManager();
		Repository<T> repository = new Repository<T>(em, getEntity().getClass());
		try {
			return repository.list(hql);
		} catch (ApplicationException e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));

		}
		return null;

	}

	/**
	 * Rows are Object[] only when the query selects several columns; a single-column query returns
	 * plain values in the same list.
	 */
	public List<Object[]> listNative(String sql) {
		em = new SicapFactory().getEntityManager();
		List<Object[]> resultado = null;
		try {

			resultado = (List<Object[]>) em.createNativeQuery(sql).getResultList();
			return resultado;

		} catch (Exception e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));

		}
		return null;

	}
	
	/**
	 * Suits single-column queries whose values are strings; the element type is not checked when
	 * the list is returned.
	 */
	public List<String> listNativeString(String sql) {
		em = new SicapFactory().getEntityManager();
		List<String> resultado = null;
		try {

			resultado = (List<String>) em.createNativeQuery(sql).getResultList();
			return resultado;

		} catch (Exception e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));

		}
		return null;

	}

	/**
	 * Returns the first row, or null for an empty result. Errors are recorded and also yield null.
	 */
	public Object[] retornoUnicoSqlNativo(String sql) {
		em = new SicapFactory().getEntityManager();
		List<Object[]> resultado = null;
		try {

			resultado = (List<Object[]>) em.createNativeQuery(sql).getResultList();

			if (resultado.size() > 0) {
				return resultado.get(0);
			} else {
				return null;
			}

		} catch (Exception e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The first value is cast to BigDecimal on return, so a different numeric type throws
	 * ClassCastException inside the try, which is recorded before null is returned.
	 */
	public BigDecimal retornoUnicoSqlNativoBigDecimal(String sql) {
		em = new SicapFactory().getEntityManager();
		List<BigDecimal> resultado = null;
		try {

			resultado = (List<BigDecimal>) em.createNativeQuery(sql).getResultList();

			if (resultado.size() > 0) {
				return resultado.get(0);
			} else {
				return null;
			}

		} catch (Exception e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));

		}
		return null;
	}

	/**
	 * Same as the BigDecimal variant but returns the first value uncast, so any column type is
	 * accepted.
	 */
	public Object retornoUnicoSqlNativoObject(String sql) {
		em = new SicapFactory().getEntityManager();
		List<BigDecimal> resultado = null;
		try {

			resultado = (List<BigDecimal>) em.createNativeQuery(sql).getResultList();

			if (resultado.size() > 0) {
				return resultado.get(0);
			} else {
				return null;
			}

		} catch (Exception e) {
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));

		}
		return null;
	}

	/**
	 * Loads every row of the entity's table; in descarga mode it also writes a warning to the
	 * queue log.
	 */
	public List<T> lista() {
		em = new SicapFactory().getEntityManager();
		Repository<T> repository = new Repository<T>(em, getEntity().getClass());
		try {
			if (SicapFactory.isModoDescarga()) {
				Geral.salvarLogFila("logFila", " modo descarga usando uma Lista() Generica!! Verifique o codigo...("
						+ entity.getClass().getSimpleName() + ")("+ getClass().getSimpleName() +")");
			}
			return repository.list();

		} catch (ApplicationException e) {
			e.printStackTrace();
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		}
		return null;

	}

	/**
	 * The HQL comes from Geral.hqlObjetoRelacional for the given table, remessa and filter; both
	 * repository and other failures are recorded and yield null.
	 */
	public List<T> lista(String tabela, InfoRemessa remessa, String filtro) {
		em = new SicapFactory().getEntityManager();
		Repository<T> repository = new Repository<T>(em, getEntity().getClass());
		String hql = Geral.hqlObjetoRelacional(tabela, remessa, filtro);
		try {
			return repository.list(hql);
		} catch (ApplicationException e) {
			e.printStackTrace();
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName()
					.replace("Controller", "") + ".xml", Mensagem.ERRO,
					e.getMessage()));
		}
		return null;

	}

	/**
	 * Unlike the query methods, the zerarDados overloads reuse the current entity manager and
	 * create one only when em is null.
	 */
	public void zerarDados() {
		if (em == null) {
			em = new SicapFactory().getEntityManager();
		}
		Repository<T> repository = new Repository<T>(em, getEntity().getClass());
		repository.dropSchema();
	}

	public void zerarDados(String idUnidadeGestora, int exercicio, int bimestre) {
		if (em == null) {
			em = new SicapFactory().getEntityManager();
		}
		Repository<T> repository = new Repository<T>(em, getEntity().getClass());
		repository.dropSchema(idUnidadeGestora, exercicio, bimestre);
	}

	/**
	 * Returns the int produced by dropSchema for this chave.
	 */
	public int zerarDados(String chave) {

		if (em == null) {
			em = new SicapFactory().getEntityManager();
		}
		Repository<T> repository = new Repository<T>(em, getEntity().getClass());
		return repository.dropSchema(chave);

	}

	public javax.swing.JProgressBar getProgressBar() {
		return progressBarDetalhado;
	}

	public void setProgressBar(javax.swing.JProgressBar progressBar) {
		this.progressBarDetalhado = progressBar;
	}

	public javax.swing.JLabel getStatus() {
		return status;
	}

	public void setStatus(javax.swing.JLabel status) {
		this.status = status;
	}

	/**
	 * Holds the remessa given to the last lerXML call, or null before any read.
	 */
	public InfoRemessa getInfoRemessaAtual() {
		return this.remessaAtual;
	}
}
