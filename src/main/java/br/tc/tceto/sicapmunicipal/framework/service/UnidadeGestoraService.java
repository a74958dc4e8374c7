/*
 * Asks the web service two questions about a unidade gestora: whether it is vigente for an
 * exercicio and bimestre, and what its nome mae is. Each call accepts only status 200 and decodes
 * the JSON body with the shared ObjectMapper. The single instance is created on the first
 * getInstance call.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

public class UnidadeGestoraService implements BaseUrlProvider { 

    /**
     * Appended to the configured root without a separator, so that root must end in a slash.
     */
    private final String BASE_URL = getBaseUrl() + "unidadegestora";    
    private final CloseableHttpClient httpClient;
    private final ObjectMapper objectMapper;
    private static UnidadeGestoraService unidadeGestoraService = null;

    private UnidadeGestoraService() {
        httpClient = HttpClientProvider.createCustomHttpClient();
        objectMapper = new ObjectMapper();
    }

    public static UnidadeGestoraService getInstance() {
        if (unidadeGestoraService == null) {
            unidadeGestoraService = new UnidadeGestoraService();
        }
        return unidadeGestoraService;
    }

    /**
     * Decodes a JSON true or false into Boolean. A JSON null body yields null, so callers that
     * unbox the result would get a NullPointerException.
     */
    public Boolean isUnidadeVigente(String idUnidadeGestora, Integer exercicio, Integer bimestre) throws Exception {
        HttpGet httpGet = new HttpGet(BASE_URL + "/unidadevigente/" + idUnidadeGestora + "/" + exercicio + "/" + bimestre);

        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }

            InputStream is = response.getEntity().getContent();
            return objectMapper.readValue(is, new TypeReference<Boolean>() {});
        }
    }

    /**
     * Expects a quoted JSON string such as "ABC" and returns ABC. An unquoted text body is not
     * valid JSON and makes readValue throw.
     */
    public String getNomeMae(String idUnidadeGestora) throws Exception {
        HttpGet httpGet = new HttpGet(BASE_URL + "/nomemae/" + idUnidadeGestora);

        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }

            InputStream is = response.getEntity().getContent();
            return objectMapper.readValue(is, new TypeReference<String>() {});
        }
    }

}
