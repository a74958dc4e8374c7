/*
 * Supplies the service root, taken from system property sicap.webservice.url or a built-in
 * default.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

public interface BaseUrlProvider {
    String BASE_URL = System.getProperty("sicap.webservice.url", "https://www.contas-municipais.example/webservice-quarkus/api/");
    default String getBaseUrl() {
        return BASE_URL;
    }    
}
