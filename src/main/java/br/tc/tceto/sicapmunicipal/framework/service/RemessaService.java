/*
 * Exchanges remessas with the web service: it queries the current bimestre and stored hashes,
 * downloads a remessa as bytes and writes it to disk, and uploads a local zip with its key. The
 * query and download calls share one lazily created client and ObjectMapper and accept only status
 * 200. download chains getRemessa, directory creation and the file write in that order, while
 * upload builds its own client and reports results to the console or a Swing dialog.
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import br.tc.tceto.sicapmunicipal.framework.service.model.Remessa;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class RemessaService implements BaseUrlProvider {  
    
    private final String BASE_URL = getBaseUrl() + "remessa";
    private final CloseableHttpClient httpClient;
    private final ObjectMapper objectMapper;
    private static RemessaService remessaService = null;

    private RemessaService() {
        httpClient = HttpClientProvider.createCustomHttpClient();
        objectMapper = new ObjectMapper();
    }

    public static RemessaService getInstance() {
        if (remessaService == null) {
            remessaService = new RemessaService();
        }
        return remessaService;
    }
 
    /**
     * Decodes a JSON integer from bimestrevigente/{id}/{exercicio}/{bimestre}; a JSON null yields
     * null.
     */
    public Integer getBimestreVigente(String idUnidadeGestora, Integer exercicio, Integer bimestre) throws Exception {
        HttpGet httpGet = new HttpGet(BASE_URL + "/bimestrevigente/" + idUnidadeGestora + "/" + exercicio + "/" + bimestre);
        
        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }

            InputStream is = response.getEntity().getContent();
            return objectMapper.readValue(is, new TypeReference<Integer>() {});
        }
    }
    
    /**
     * Returns the Remessa entries listed at hash/{id}/{exercicio}/{bimestre}, decoded from a JSON
     * array.
     */
    public List<Remessa> getHashRemessa(String idUnidadeGestora, Integer exercicio, Integer bimestre) throws Exception {
        HttpGet httpGet = new HttpGet(BASE_URL + "/hash/" + idUnidadeGestora + "/" + exercicio + "/" + bimestre);
        
        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }

            InputStream is = response.getEntity().getContent();
            List<Remessa> remessas = objectMapper.readValue(is, new TypeReference<List<Remessa>>() {});
          
            return remessas;
        }
    }
        
    public byte[] getRemessa(String idUnidadeGestora, Integer exercicio, Integer bimestre) throws Exception {
        // URIBuilder sends the three values as encoded query parameters rather than path segments.
        // exercicio and bimestre must be non-null, since toString is called on them.
        URIBuilder uriBuilder = new URIBuilder(BASE_URL + "/file/download");
        uriBuilder.addParameter("idUnidadeGestora", idUnidadeGestora);
        uriBuilder.addParameter("exercicio", exercicio.toString());
        uriBuilder.addParameter("bimestre", bimestre.toString());
                    
        HttpGet httpGet = new HttpGet(uriBuilder.build());

        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != 200) {
                throw new RuntimeException("Failed with HTTP error code: " + statusCode);
            }

            // The whole body is read into memory before the response closes, so the caller
            // receives the complete file bytes.
            return EntityUtils.toByteArray(response.getEntity());
        }
    }
   
    public void download(Remessa remessa, String pathDestino) throws Exception {
        // The bytes are fetched before any directory or file is touched, so a failed request
        // leaves the disk unchanged.
        byte[] arquivo = getRemessa(remessa.getIdUnidadeGestora(), remessa.getExercicio(), remessa.getBimestre());
        criaDiretorio(pathDestino);           
                
        // FileOutputStream creates or overwrites the file at pathDestino. A write failure is
        // rethrown as a RuntimeException naming the remessa and the path.
        try (FileOutputStream fos = new FileOutputStream(pathDestino)) {
            fos.write(arquivo);
            System.out.println("Arquivo salvo em: " + pathDestino);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Falha em salvar a remessa " + remessa.getIdUnidadeGestora() + "-" + remessa.getExercicio() + "-" + remessa.getBimestre() + " em: " + pathDestino);
        }
    }
    
    /**
     * On systems whose os.name contains windows, runs run.bat through cmd without waiting for it;
     * a failure to start is only printed.
     */
    private static void windowsCommand() {
        try {
            if (System.getProperty("os.name").toLowerCase().contains("windows")) {    
                Runtime.getRuntime().exec("cmd /c run.bat");
            }        
        } catch (IOException e) {
           e.printStackTrace();
        }    
    }
    
    /**
     * Makes sure the folder for arquivoDestino exists. A path ending in // is itself the folder;
     * otherwise its parent is used, so saida/remessa.zip creates saida. windowsCommand runs only
     * when that folder is missing, and mkdirs then creates any missing ancestors.
     */
    private static void criaDiretorio(String arquivoDestino) {        
        File pasta = new File(arquivoDestino);
        File diretorio = pasta;
        
        if(!arquivoDestino.endsWith("//")) {
            diretorio = new File(pasta.getParent());
        }

        if(!diretorio.exists()){
            windowsCommand();
            diretorio.mkdirs();  
        }
    }
      
    /**
     * Posts the local zip as multipart data with a file part and a chave text part in UTF-8. On
     * 200 the server reply is printed, on 406 its body is shown in an HTML dialog and thrown as
     * the message, and other codes throw with the code.
     */
    public void upload(String idUnidadeGestora, Integer exercicio, Integer bimestre, String chave)  throws Exception {
 
        // A default client is created here instead of the shared one, so nothing from
        // HttpClientProvider applies to uploads.
        HttpClient httpClient = HttpClients.createDefault();
        HttpPost httpPost = new HttpPost(BASE_URL + "/file/upload");

        // The path is relative to the working directory: id U1, exercicio 5 and bimestre 3 give
        // xml/5/3/U1/envio/remessa.zip where the separator is a slash.
        String arquivo = "xml" + File.separator + exercicio + File.separator + bimestre + File.separator + idUnidadeGestora + File.separator + "envio" + File.separator + "remessa.zip";
       
        File fileToUpload = new File(arquivo);

        HttpEntity entity = MultipartEntityBuilder.create()
                .addBinaryBody("file", fileToUpload)
                .addPart("chave", new StringBody(chave, StandardCharsets.UTF_8))
                .build();

        httpPost.setEntity(entity);

        try {
            HttpResponse response = httpClient.execute(httpPost);
                 
            if (response.getStatusLine().getStatusCode() == 200) {
                System.out.println("Arquivo enviado com sucesso!");
                String responseBody = EntityUtils.toString(response.getEntity());
                System.out.println("Resposta do servidor: " + responseBody);   
            } else if (response.getStatusLine().getStatusCode() == 406) {
                // the response body can only be read once
                String mensagem = EntityUtils.toString(response.getEntity());
                JOptionPane.showMessageDialog(null, "<html><body style='width: 300px'>" + mensagem + "</body></html>", "Validação", JOptionPane.ERROR_MESSAGE);
                throw new Exception(mensagem);
            } else {
                System.err.println("Falha ao fazer o upload do arquivo. Código de resposta: " + response.getStatusLine().getStatusCode());
                throw new Exception("Falha ao fazer o upload do arquivo. Código de resposta: " + response.getStatusLine().getStatusCode());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new Exception("Falha ao fazer o upload do arquivo.");            
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception("Falha ao fazer o upload do arquivo.");
        }        
    }
}
