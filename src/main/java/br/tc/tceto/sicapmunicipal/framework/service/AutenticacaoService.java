/*
 * Checks a remessa key against the remote authentication endpoint and maps the reply. A 200
 * response with a JSON body becomes an Autenticacao, server errors or 404 show a guidance popup
 * and yield null, and any other status raises an exception. One lazily created instance keeps a
 * single HTTP client and ObjectMapper for every call.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import br.tc.tceto.sicapmunicipal.framework.service.model.Autenticacao;
import br.tc.tceto.sicapmunicipal.framework.util.OrientacaoPopUp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;

import javax.swing.SwingUtilities;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

public class AutenticacaoService implements BaseUrlProvider {

    /**
     * Joined to the root without a separator, so the configured root must end in a slash; this
     * field shadows the interface constant.
     */
    private final String BASE_URL = getBaseUrl() + "v1/autenticacao";
    private final CloseableHttpClient httpClient;
    private final ObjectMapper objectMapper;
    private static AutenticacaoService service = null;

    private AutenticacaoService() {
        httpClient = HttpClientProvider.createCustomHttpClient();
        objectMapper = new ObjectMapper();
    }

    public static AutenticacaoService getInstance() {
        if (service == null) {
            service = new AutenticacaoService();
        }
        return service;
    }

    public Autenticacao validarChave(String chave) throws Exception {
        HttpGet httpGet = new HttpGet(BASE_URL + "/remessa/" + chave);

        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();

            // The status is matched by its leading digit, so 500 and 503 both take this branch,
            // while 401 falls to the exception below.
            if (Integer.toString(statusCode).startsWith("5") || statusCode == 404) {
                // The popup is queued on the Swing event thread, so this method returns null
                // before the popup appears.
                SwingUtilities.invokeLater(OrientacaoPopUp::exibirOrientacao);
                return null;
            } else if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }

            InputStream is = response.getEntity().getContent();
            return objectMapper.readValue(is, new TypeReference<Autenticacao>() {});
        }
    }
}
