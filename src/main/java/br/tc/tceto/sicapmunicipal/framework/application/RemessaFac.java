package br.tc.tceto.sicapmunicipal.framework.application;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Cria remessas através do reflection
 */
public class RemessaFac<T> {
	
	@SuppressWarnings("unchecked")
	public List<T> carregarRemessa(T entity, InfoRemessa remessa) {
		Class<?> controller = null;
		int bimestre = remessa.getBimestre();
		int exercicio = remessa.getExercicio();
		try {
			// The controller is found by naming convention: an entity of class Foo needs
			// br.tc.tceto.sicapmunicipal.framework.controller.FooController with a public no-arg constructor.
			controller = Class.forName("br.tc.tceto.sicapmunicipal.framework.controller." + entity.getClass().getSimpleName() + "Controller");
			Object newEntity = controller.newInstance();
			@SuppressWarnings("rawtypes")
			Class[] paramInt = new Class[] { String.class, Object.class, InfoRemessa.class };
			Method method;
			// Controller.lerXML(caminho, entity, remessa) reads Foo.xml from the remessa's folder as the
			// analyser keeps it (Envio: xml/<exercicio>/<bimestre>/<unidade gestora>); incluir saves the
			// rows read and returns them.
			method = controller.getMethod("lerXML", paramInt);
			List<T> list = (List<T>) method.invoke(newEntity, Envio.diretorioAtual() + "//xml//" + exercicio + "//" + bimestre + "//" + remessa.getIdUnidadeGestora(), entity, remessa);
			
			method = controller.getMethod("incluir", List.class);
			list = (List<T>) method.invoke(newEntity, list);
			
			return list;
			
		} catch (ClassNotFoundException e) {
			
			e.printStackTrace();
		} catch (InstantiationException e) {
			
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			
			e.printStackTrace();
		} catch (SecurityException e) {
			
			e.printStackTrace();
		}

		// Every reflective failure ends here: the stack trace is printed and null is returned
		// instead of a list.
		return null;
	}
}
