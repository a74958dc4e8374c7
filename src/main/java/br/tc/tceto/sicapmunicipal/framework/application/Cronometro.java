/*
 * Stopwatch over System.currentTimeMillis; start also clears the stop time, so one instance can be
 * reused.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

/**
 * Mede o tempo entre start() e stop(); toString() dá o tempo decorrido.
 */
public class Cronometro {

	private long inicio;
	private long fim;

	public void start() {
		inicio = System.currentTimeMillis();
		fim = 0;
	}

	public void stop() {
		fim = System.currentTimeMillis();
	}

	@Override
	public String toString() {
		// While running, fim is 0, so the time up to now is shown. For example, 3,723,456 ms gives
		// 01:02:03.456, and the hours field does not wrap.
		long decorrido = (fim == 0 ? System.currentTimeMillis() : fim) - inicio;
		return String.format("%02d:%02d:%02d.%03d", decorrido / 3600000, (decorrido / 60000) % 60,
				(decorrido / 1000) % 60, decorrido % 1000);
	}
}
