/*
 * Builds a new Apache HttpClient on every call, configured from the JVM system properties; the
 * caller owns the returned client and closes it.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Cliente HTTP dos serviços, com as configurações de rede da JVM (proxy e certificados).
 */
public class HttpClientProvider {

	public static CloseableHttpClient createCustomHttpClient() {
		return HttpClients.custom().useSystemProperties().build();
	}
}
