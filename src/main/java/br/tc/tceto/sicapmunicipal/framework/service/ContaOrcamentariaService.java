/*
 * Fetches the budget account list for one exercicio from the web service and decodes the JSON
 * array into ContaOrcamentaria objects. getInstance creates the single instance on first use, and
 * every call shares its HTTP client and ObjectMapper.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.List;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

public class ContaOrcamentariaService implements BaseUrlProvider {

    private final String BASE_URL = getBaseUrl() + "contaorcamentaria/exercicio";
    
    private final CloseableHttpClient httpClient;
    private final ObjectMapper objectMapper;
    
    private static ContaOrcamentariaService contaOrcamentariaService = null;  

    private ContaOrcamentariaService() {
        httpClient = HttpClientProvider.createCustomHttpClient();
        objectMapper = new ObjectMapper();
    }

    public static ContaOrcamentariaService getInstance() {
        if (contaOrcamentariaService == null) {
            contaOrcamentariaService = new ContaOrcamentariaService();
        }
        return contaOrcamentariaService;
    }

    
    public List<ContaOrcamentaria> getContasOrcamentarias(Integer exercicio) throws Exception {
        // The exercicio is appended as a path segment, so 5 requests the path ending
        // contaorcamentaria/exercicio/5, and a null exercicio becomes the text null.
        HttpGet httpGet = new HttpGet(BASE_URL + "/" + exercicio);
        
        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();
            
            // Only 200 is accepted; any other status, including other 2xx codes, raises a
            // RuntimeException carrying the code.
            if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }
            
            // Decoding happens inside the try because closing the response ends the content
            // stream.
            InputStream is = response.getEntity().getContent();
            return objectMapper.readValue(is, new TypeReference<List<ContaOrcamentaria>>() {});
        }
    }
}
