/*
 * Lets XStream write and read Calendar values as full-style date text that depends on the locale.
 * canConvert claims Calendar and its subclasses, marshal formats with the locale given to the
 * constructor, and unmarshal parses with that same locale and style. Text written by one instance
 * therefore reads back only through an instance with a matching locale, and only the date part
 * survives the round trip.
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateConverter implements Converter {
	
	private Locale locale;
	
	public DateConverter(Locale locale) {
		this.locale = locale;
	}
	
	/**
	 * Reverses the order of the "/"-separated parts and joins them with "-": "a/b/c" becomes
	 * "c-b-a". Each part gets a trailing "-", and the final substring drops the last one, so an
	 * input without "/" comes back unchanged.
	 */
	public static String reverteData(String data) {
		String[] dataParte = data.split("/");
		
		String novaData = "";
		for (int i = dataParte.length - 1; i >= 0; i--) {
			novaData += dataParte[i] + "-";
		}
		
		return novaData.substring(0, novaData.length() - 1);
	}

	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {
		return Calendar.class.isAssignableFrom(clazz);
	}

	public void marshal(Object value, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		Calendar calendar = (Calendar) value;
		java.util.Date date = calendar.getTime();
		DateFormat formatter = DateFormat.getDateInstance(DateFormat.FULL, this.locale);
		writer.setValue(formatter.format(date));
	}

public Object unmarshal(HierarchicalStreamReader reader,
UnmarshallingContext context) {
GregorianCalendar calendar = new GregorianCalendar();
DateFormat formatter = DateFormat.getDateInstance(DateFormat.FULL, this.locale);
try {
calendar.setTime(formatter.parse(reader.getValue()));
} catch (ParseException e) {
throw new ConversionException(e.getMessage(), e);
}
return calendar;
  }
 }
