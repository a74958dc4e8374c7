/*
 * Reads two monetary totals, emp13 and emp14, for a unidade gestora and exercicio from the empenho
 * endpoint. Both methods build the same path shape, reject any status but 200, and decode the body
 * as a JSON number into BigDecimal. They use the shared ObjectMapper of the single lazily created
 * instance.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.math.BigDecimal;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

public class EmpenhoService implements BaseUrlProvider {    
    
    private final String BASE_URL = getBaseUrl() + "empenho";
    private final CloseableHttpClient httpClient;
    private final ObjectMapper objectMapper;
    private static EmpenhoService empenhoService = null;

    private EmpenhoService() {
        httpClient = HttpClientProvider.createCustomHttpClient();
        objectMapper = new ObjectMapper();
    }

    public static EmpenhoService getInstance() {
        if (empenhoService == null) {
            empenhoService = new EmpenhoService();
        }
        return empenhoService;
    }

    /**
     * Requests empenho/emp13/{idUnidadeGestora}/{exercicio}. A body of 1234.56 yields BigDecimal
     * 1234.56, and a JSON null yields null.
     */
    public BigDecimal getValorEmp13(String idUnidadeGestora, Integer exercicio) throws Exception {
        HttpGet httpGet = new HttpGet(BASE_URL + "/emp13/" + idUnidadeGestora + "/" + exercicio);
        
        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }

            InputStream is = response.getEntity().getContent();
            return objectMapper.readValue(is, new TypeReference<BigDecimal>() {});
        }
    }
    
    /**
     * Identical to getValorEmp13 except for the emp14 segment, so changes to status handling or
     * decoding must be mirrored here to keep both consistent.
     */
    public BigDecimal getValorEmp14(String idUnidadeGestora, Integer exercicio) throws Exception {
        HttpGet httpGet = new HttpGet(BASE_URL + "/emp14/" + idUnidadeGestora + "/" + exercicio);
        
        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }

            // The response is closed only after decoding, which then releases its connection.
            InputStream is = response.getEntity().getContent();
            return objectMapper.readValue(is, new TypeReference<BigDecimal>() {});
        }
    }
}
