package br.tc.tceto.sicapmunicipal.framework.application;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Cria remessas através do reflection
 */
public class RemessaFac<T> {
	
	public List<T> carregarRemessa(T entity, InfoRemessa remessa) {
		Class<?> controller = null;
		int bimestre = remessa.getBimestre();
		int exercicio = remessa.getExercicio();
		try {
			// The controller is found by naming convention: an entity of class Foo needs
			// br.gov.to.tce.framework.controller.FooController with a public no-arg constructor.
			controller = Class.forName("br.gov.to.tce.framework.controller." + entity.getClass().getSimpleName() + "Controller");
			Object newEntity = controller.newInstance();
			@SuppressWarnings("rawtypes")
			Class[] paramInt = new Class[1];
			paramInt[0] = Object.class;
			List<Object> listXML = new ArrayList<Object>();
			listXML.add(bimestre);
			listXML.add(exercicio);
			listXML.add(entity);
			listXML.add(remessa);
			List<T> list = new ArrayList<T>();
			Method method;
			// lerXML is looked up with one Object parameter, so the whole list is one argument.
			// The controller gets bimestre, exercicio, entity and remessa in that order.
			method = controller.getMethod("lerXML", paramInt);
			method.invoke(newEntity, listXML);
			
			method = controller.getMethod("salvar");
			method.invoke(newEntity);
			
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
