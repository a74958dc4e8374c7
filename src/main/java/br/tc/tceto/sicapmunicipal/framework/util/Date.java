/*
 * Subclass of java.util.Date that adds format helpers and minute arithmetic. Each helper builds a
 * fresh SimpleDateFormat, so the text follows the JVM default time zone and locale, and addMinutes
 * changes this instance in place.
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * java.util.Date com as formatações usadas pelo framework. getMonth() conta os meses de 1 a 12;
 * getYear() mantém o sentido de java.util.Date (anos desde 1900).
 */
public class Date extends java.util.Date {

	private static final long serialVersionUID = 1L;

	public Date() {
		super();
	}

	public Date(long tempo) {
		super(tempo);
	}

	private String formata(String formato) {
		return new SimpleDateFormat(formato).format(this);
	}

	/** dd/MM/yyyy */
	public String toStringDate() {
		return formata("dd/MM/yyyy");
	}

	/** dd/MM/yyyy HH:mm:ss seguido de espaço */
	public String toStringDateAndHour() {
		return formata("dd/MM/yyyy HH:mm:ss ");
	}

	/** yyyy_MM_dd, usável como nome de pasta */
	public String toStringDate2() {
		return formata("yyyy_MM_dd");
	}

	/** yyyy_MM_dd_HH_mm_ss_, usável como prefixo de nome de arquivo */
	public String toStringDateAndHour2() {
		return formata("yyyy_MM_dd_HH_mm_ss_");
	}

	public void addMinutes(int minutos) {
		// The 60000L factor widens minutos to long before multiplying, so large counts do not
		// overflow int; negative values move the date back, e.g. -90 subtracts 5,400,000 ms.
		setTime(getTime() + minutos * 60000L);
	}

	public boolean isBiggerThan(java.util.Date outra) {
		return after(outra);
	}

	@Override
	public int getMonth() {
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(this);
		// Calendar months start at 0, so January gives 0 + 1 = 1; code holding this object as a
		// plain java.util.Date gets 1 to 12 as well.
		return calendario.get(Calendar.MONTH) + 1;
	}
}
