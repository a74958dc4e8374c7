/*
 * Downloads the account plan for an exercicio and decodes it into a list of ContaContabil. The
 * single instance, created on the first getInstance call, reuses one HTTP client and ObjectMapper
 * across requests.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.List;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

public class PlanoContasService implements BaseUrlProvider{
    
    /**
     * getPlanoContas appends /{exercicio}, so 7 requests the path ending planocontas/exercicio/7.
     */
    private final String BASE_URL = getBaseUrl() + "planocontas/exercicio";
    
    private final CloseableHttpClient httpClient;
    private final ObjectMapper objectMapper;

    private static PlanoContasService planoContasService = null;  

    private PlanoContasService() {
        httpClient = HttpClientProvider.createCustomHttpClient();
        objectMapper = new ObjectMapper();
    }

    public static PlanoContasService getInstance() {
        if (planoContasService == null) {
            planoContasService = new PlanoContasService();
        }
        return planoContasService;
    }
     
    public List<ContaContabil> getPlanoContas(Integer exercicio) throws Exception {
        HttpGet httpGet = new HttpGet(BASE_URL + "/" + exercicio);
        
        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();
            
            // Any status but 200 aborts with a RuntimeException, so an empty list only comes from
            // a body that is an empty JSON array.
            if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }
            
            InputStream is = response.getEntity().getContent();
            // The anonymous TypeReference keeps the element type, so items decode as ContaContabil
            // rather than maps.
            return objectMapper.readValue(is, new TypeReference<List<ContaContabil>>() {});
        }
    }
    
}
