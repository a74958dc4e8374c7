package br.tc.tceto.sicapmunicipal.framework.util;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.MensagemTableModel;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.importer.DescargaThread;
import br.tc.tceto.sicapmunicipal.framework.importer.ReInsercao;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.validation.Assinatura;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.table.DefaultTableModel;

public class Geral {

    /**
     * Retorna o valor caso a String tipo seja igual a 101, caso contrario, retorna o valor multiplicado por -1
     *
     * @param tipo
     * @param valor
     * @return BigDecimal
     */
    public static BigDecimal getSinalReceita(String tipo, BigDecimal valor) {
        return tipo.equalsIgnoreCase("101") ? valor : valor.multiply(new BigDecimal("-1"));
    }

    public static String completaZero(String item, int quantidade) {
        for (int i = item.length(); i < quantidade; i++) {
            item += "0";
        }
        return item;
    }

    public static NumberFormat mascararDinheiro = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

    /**
     * Função auxiliar para retornar a Thread atual
     *
     * @return
     */
    public static Thread getAtualThread() {
        Thread atual = null;
        try {
            atual = Thread.currentThread();
        } catch (Exception e) {
            atual = null;
        }
        return atual;
    }

    public static void salvarLogFila(String arquivo, String texto) {
        if (SicapFactory.isModoDescarga() || SicapFactory.isModoDebug()) {
            Thread atual = getAtualThread();
            if (atual != null) {
                if (SicapFactory.isModoDebug() && !SicapFactory.isOnServer()) {
                    System.out.println(texto);
                }
                if (atual instanceof DescargaThread) {
                    salvarLogFila(arquivo, String.valueOf(((DescargaThread) atual).getNumeroLock()), texto);
                }
                if (atual instanceof ReInsercao) {
                    salvarLogFila(arquivo, String.valueOf(((ReInsercao) atual).getNumeroLock()), texto);
                }
            } else {
                if (SicapFactory.isModoDebug()) {
                    System.out.println(texto);
                }
                String data = new Date().toStringDate().replace("/", "_");
                Geral.escreverArquivo(new File("log" + System.getProperty("file.separator") + arquivo + "_" + data + ".txt"), new Date().toStringDateAndHour() + texto, true, null);
            }
        }
    }

    public static void salvarLogFila(String arquivo, String numeroLock, String texto) {
        if (SicapFactory.isModoDescarga()) {
            System.out.println("(" + numeroLock + ") " + texto);
            String data = new Date().toStringDate().replace("/", "_");
            Geral.escreverArquivo(new File("log" + System.getProperty("file.separator") + arquivo + "_" + data + "_" + numeroLock + ".txt"), new Date().toStringDateAndHour() + "(" + numeroLock + ") " + texto, true, null);
        }

    }

    public static void salvarLogDebug(String arquivo, String texto) {
        if (!SicapFactory.isModoDescarga() || SicapFactory.isModoDebug()) {
            escreverArquivo(new File("log" + System.getProperty("file.separator") + arquivo), texto, true, null);
        }
    }

    public static void escreverArquivo(File arquivo, String texto) {
        escreverArquivo(arquivo, texto, false, null);
    }

    public static void escreverArquivo(File arquivo, String texto, boolean append, String encode) {
        try {
            Envio.criaDiretorio(arquivo.getAbsolutePath());
            if (arquivo.getAbsoluteFile().toString().contains("logFila")) {
                arquivo = new File(arquivo.getAbsoluteFile().toString().replaceAll("logFila", "logFila2021"));
            }
            // Caso o arquivo não exista, let's create it =]
            if (!arquivo.exists()) {
                arquivo.createNewFile();
            }
            // Write stream
            BufferedWriter bufferedWriter = null;
            if (encode != null) {
                OutputStreamWriter fileWriter
                        = new OutputStreamWriter(new FileOutputStream(arquivo), encode);
                bufferedWriter = new BufferedWriter(fileWriter);
            } else {
                FileWriter fileWriter = new FileWriter(arquivo, append);
                bufferedWriter = new BufferedWriter(fileWriter);
            }
            bufferedWriter.write(texto);
            bufferedWriter.newLine();

            // Fecha o conduite
            bufferedWriter.close();
            bufferedWriter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void limpaArquivoLog(File arquivo) {
        try {
            // Caso o arquivo exista, ele é removido
            if (arquivo.exists()) {
                arquivo.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * salva em um arquivo a ultima pasta acessada para captura dos dados
     *
     * @param pasta
     */
    public static void salvarUltimaPasta(String pasta) {
        if (!pasta.isEmpty()) { //evita que informe uma pasta em branco                
            File arquivo = new File("ultimoArquivo.txt");
            if (!arquivo.exists()) {
                try {
                    arquivo.createNewFile();
                    Geral.escreverArquivo(arquivo, pasta);
                } catch (Exception e) {
                }
            } else {
                arquivo.delete();
                salvarUltimaPasta(pasta); //chamada recursiva para recriar o arquivo
            }

        }

    }

    public static String verUltimaPasta() {
        String pasta = "c:/";
        String retorno = lerArquivo("ultimoArquivo.txt");
        if (retorno != null) {
            if (!retorno.isEmpty()) {
                pasta = retorno;
            }
        }
        return pasta;
    }

    /**
     * Efetua a leitura de um arquivo caso ele exista
     *
     * @param arquivo
     * @return String ultima linha lida do arquivo ou vazio
     */
    public static String lerArquivo(String arquivo) {
        File arquivoFile = new File(arquivo);
        String conteudo = "";
        BufferedReader in;

        if (arquivoFile.exists()) {
            try {
                in = new BufferedReader(new FileReader(arquivoFile), 100000);

                while (in.ready()) {
                    conteudo = in.readLine();
                }

                in.close();

            } catch (IOException e) {
                return conteudo;
            }
        }
        return conteudo;

    }

    public static String lerArquivoTotal(String arquivo, String encoding) {
        if (encoding == null) {
            encoding = "ISO-8859-1";
        }
        File arquivoFile = new File(arquivo);
        StringBuffer conteudo = new StringBuffer();
        BufferedReader in;
        String line;
        if (arquivoFile.exists()) {
            try {

                in = new BufferedReader(new InputStreamReader(new FileInputStream(arquivoFile), encoding));
                while ((line = in.readLine()) != null) {
                    conteudo.append(line);
                }

                in.close();
            } catch (IOException e) {
                return conteudo.toString();
            }
        }
        return conteudo.toString();
    }

    /**
     * **
     * Converter String no formato UTF8 para String no formato ISO-8859-1
     *
     * @param palavra
     * @return
     */
    public static String convertUTF8toISO(String palavra) {
        if (palavra == null) {
            return "";
        }
        byte[] utf8bytes = palavra.getBytes();
        Charset utf8charset = Charset.forName("UTF-8");
        Charset iso88591charset = Charset.forName("ISO-8859-1");
        String string = new String(utf8bytes, utf8charset);
        byte[] iso88591bytes = string.getBytes(iso88591charset);
        String string2 = new String(iso88591bytes, iso88591charset);
        return string2;
    }

    /**
     * **
     * Converter String no formato ISO-8859-1 para String no formato UTF8
     *
     * @param palavra
     * @return
     */
    public static String convertISOtoUTF8(String palavra) {
        if (palavra == null) {
            return "";
        }
        byte[] utf8bytes = palavra.getBytes();
        Charset utf8charset = Charset.forName("ISO-8859-1");
        Charset iso88591charset = Charset.forName("UTF-8");
        String string = new String(utf8bytes, utf8charset);
        byte[] iso88591bytes = string.getBytes(iso88591charset);
        String string2 = new String(iso88591bytes, iso88591charset);
        return string2;
    }

    /**
     * @description Converte a String no formato de Data (dd/MM/yyyy) para Date
     * @param data String passada no formato (dd/MM/yyyy)
     * @return Date ou null se ocorre erro nA conversAo
     */
    public static java.sql.Date converterData(String data) {
        DateFormat formato; //create a date "formatter" (the date format we want)
        formato = new SimpleDateFormat("dd/MM/yyyy");

        try {
            return new java.sql.Date(formato.parse(data).getTime());
        } catch (ParseException e) {
        }
        return null;
    }

    /**
     * Converte um array de bytes em uma string hexadecimal
     *
     * @param byte[] bytes
     * @return String
     */
    public static String stringHexa(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int parteAlta = ((bytes[i] >> 4) & 0xf) << 4;
            int parteBaixa = bytes[i] & 0xf;
            if (parteAlta == 0) {
                s.append('0');
            }
            s.append(Integer.toHexString(parteAlta | parteBaixa));
        }
        return s.toString();
    }

    /**
     * Retorna o hash da frase conforme o algoritmo informado
     *
     * @param String frase
     * @return String
     */
    public static String gerarHash(String frase, String algoritmo) {
        try {
            MessageDigest md = MessageDigest.getInstance(algoritmo);
            md.update(frase.getBytes());
            return stringHexa(md.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Retorna uma query montada a partir dos dados passados de acordo com a tabela e com a chave relacional da tabela principal
     *
     * @param tabela tabela para a montagem da query
     * @param idTabela id do registro para a montagem da query
     * @param idUnidadeGestora idUnidadeGestora para a montagem da query
     * @param chave chave a ser adicionada a query
     * @return String retorna a query gerada
     */
    public static String hqlValidacaoRelacional(String tabela, String idTabela, String idUnidadeGestora, String chave) {
        return "select max(o.id) from " + tabela + " o where o.id" + tabela + "='" + escaparLiteral(idTabela) + "' and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(idUnidadeGestora) + "' and o.infoRemessa.chave='" + escaparLiteral(chave) + "'";
    }

    /**
     * Retorna uma query montada a partir dos dados passados de acordo com a tabela, com a chave relacional da tabela principal, com valores relacionais e o sinal de validação
     *
     * @param tabela nome da tabela principal
     * @param chaves lista com as chaves para relacionar com a tabela principal
     * @param valores lista com os valores para a tabela principal
     * @param sinal sinal para a montagem da query
     * @return String retorna a query gerada
     */
    public static String hqlValidacaoRelacional(String tabela, List<String> chaves, List<String> valores, String sinal) {
        int i;
        String and;
        String tabelaRelacional;
        String hql = "";
        String aspas = "";
        for (i = 0; i < chaves.size(); i++) {
            aspas = (chaves.get(i).toLowerCase() != "bimestre" && chaves.get(i).toLowerCase() != "exercicio") ? "'" : "";
            and = i == 0 ? "" : " and ";
            tabelaRelacional = chaves.get(i).substring(2, chaves.get(i).length());
            tabelaRelacional = tabelaRelacional.equals("Rubrica") ? "rubricaDespesa" : tabelaRelacional;
            tabelaRelacional = ((chaves.get(i).toLowerCase().startsWith("id") && !chaves.get(i).contains("UnidadeGestora"))) ? inicialMinuscula(tabelaRelacional) + "." : "";
            tabelaRelacional = ((chaves.get(i) == "chave" || chaves.get(i) == "exercicio" || chaves.get(i) == "bimestre" || chaves.get(i) == "idUnidadeGestora")) ? "infoRemessa." : tabelaRelacional;
            tabelaRelacional = ((chaves.get(i) == "chave" || chaves.get(i) == "exercicio" || chaves.get(i) == "bimestre" || chaves.get(i).contains("id"))) ? tabelaRelacional : "";

            hql += and + "o." + tabelaRelacional + chaves.get(i) + sinal + aspas + escaparLiteral(valores.get(i)) + aspas + " ";
        }
        return "select max(o.id) from " + tabela + " o where " + hql;
    }

    /**
     * Retorna uma query montada a partir dos dados passados de acordo com a tabela, com a chave relacional da tabela principal e com valores relacionais
     *
     * @param tabela nome da tabela principal
     * @param chaves lista com as chaves para relacionar com a tabela principal
     * @param valores lista com os valores para a tabela principal
     * @return String retorna a query gerada
     */
    public static String hqlValidacaoRelacional(String tabela, List<String> chaves, List<String> valores) {
        int i;
        String and;
        String tabelaRelacional;
        String hql = "";
        String sql;
        String aspas = "";
        String sinal;
        for (i = 0; i < chaves.size(); i++) {
            aspas = (chaves.get(i).toLowerCase() != "bimestre" && chaves.get(i).toLowerCase() != "exercicio") ? "'" : "";
            and = i == 0 ? "" : " and ";
            tabelaRelacional = chaves.get(i).substring(2, chaves.get(i).length());
            tabelaRelacional = tabelaRelacional.equals("Rubrica") ? "rubricaDespesa" : tabelaRelacional;
            tabelaRelacional = ((chaves.get(i).toLowerCase().startsWith("id") && !chaves.get(i).contains("UnidadeGestora"))) ? inicialMinuscula(tabelaRelacional) + "." : "";
            tabelaRelacional = ((chaves.get(i) == "chave" || chaves.get(i) == "exercicio" || chaves.get(i) == "bimestre" || chaves.get(i) == "idUnidadeGestora")) ? "infoRemessa." : tabelaRelacional;
            tabelaRelacional = ((chaves.get(i) == "chave" || chaves.get(i) == "exercicio" || chaves.get(i) == "bimestre" || chaves.get(i).contains("id"))) ? tabelaRelacional : "";

            sinal = ((chaves.get(i) == "bimestre")) ? "<=" : "=";
            if (tabela != "Empenho" && tabela != "Liquidacao" && tabela != "Pagamento") {
                sinal = ((chaves.get(i) == "bimestre") && Integer.parseInt(valores.get(i)) < 7) ? "<=" : "=";
            }
            hql += and + "o." + tabelaRelacional + chaves.get(i) + sinal + aspas + escaparLiteral(valores.get(i)) + aspas + " ";
        }
        sql = "select max(o.id) from " + tabela + " o where " + hql;
        return sql;
    }

    public static String inicialMinuscula(String nome) {
        char[] chars = nome.toCharArray();
        for (int i = 0; i < chars.length; i++) {


            chars[i] = i == 0 ? Character.toLowerCase(chars[i]) : chars[i];

        }
        return String.valueOf(chars);
    }

    public static String capitalize(String nome) {
        char[] chars = nome.toCharArray();
        for (int i = 0; i < chars.length; i++) {


            chars[i] = i == 0 ? Character.toUpperCase(chars[i]) : chars[i];

        }
        return String.valueOf(chars);
    }

    /**
     * Função responsável por montar uma query para validação dos dados passados
     *
     * @param tabela String - nome da tabela para a consulta
     * @param idConta String - nome da conta para filtrar
     * @param remessa InfoRemessa - remessa com unidade gestora, exercicio e bimestre do filtro
     * @param contas List - contas usadas no filtro in
     * @return String - query para validacao de existencia de contas
     */
    public static String hqlValidacaoExisteContas(String tabela, String idConta, InfoRemessa remessa, List<String> contas) {
        String filtroContas = filtroIn(contas);
        return "select max(o.id) from " + tabela + " o where o." + idConta + " in " + filtroContas + " and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(remessa.getIdUnidadeGestora()) + "' and o.infoRemessa.exercicio=" + remessa.getExercicio() + "  and o.infoRemessa.bimestre=" + remessa.getBimestre();
    }

    /**
     * Função responsável por montar uma query para validação dos dados passados
     *
     * @param tabela String - nome da tabela para a consulta
     * @param idConta String - nome da conta para filtrar
     * @param remessa InfoRemessa - remessa com unidade gestora, exercicio e bimestre do filtro
     * @param conta String - conta usada no filtro
     * @return String - query para validacao de existencia de contas
     */
    public static String hqlValidacaoExisteContas(String tabela, String idConta, InfoRemessa remessa, String conta) {
        return "select max(o.id) from " + tabela + " o where o." + idConta + " = '" + escaparLiteral(conta) + "' and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(remessa.getIdUnidadeGestora()) + "' and o.infoRemessa.exercicio=" + remessa.getExercicio() + "  and o.infoRemessa.bimestre=" + remessa.getBimestre();
    }

    public static String hqlValidacaoExisteRecursoVinculado(String tabela, InfoRemessa remessa, List<String> contas) {
        String filtroContas = filtroIn(contas);
        return "select max(o.id) from " + tabela + " o where o.recursoVinculado.idRecursoVinculado" + " in " + filtroContas + " and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(remessa.getIdUnidadeGestora()) + "' and o.infoRemessa.exercicio=" + remessa.getExercicio() + "  and o.infoRemessa.bimestre=" + remessa.getBimestre();
    }

    public static String hqlValidacaoExisteRecursoVinculado(String tabela, InfoRemessa remessa, String conta) {
        return "select max(o.id) from " + tabela + " o where o.recursoVinculado.idRecursoVinculado" + " LIKE '" + escaparLiteral(conta) + "%' and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(remessa.getIdUnidadeGestora()) + "' and o.infoRemessa.exercicio=" + remessa.getExercicio() + "  and o.infoRemessa.bimestre=" + remessa.getBimestre();
    }

    /**
     * Retorna uma query montada a partir dos dados passados de acordo com a tabela, com a chave relacional da tabela principal, com valores relacionais e o sinal de validação
     *
     * @param tabela nome da tabela principal
     * @param idTabela Id referente ao objeto a ser salvo
     * @param idUnidadeGestora Id referente a unidade gestora do objeto a ser salvo
     * @param bimestre referente ao bimestre do objeto a ser salvo
     * @return String retorna a query gerada
     */
    public static String hqlValidacaoRelacional(String tabela, String idTabela, String idUnidadeGestora, int bimestre, int exercicio) {
        String filtro = "=";
        String filtroBimestre = "  and o.infoRemessa.bimestre" + filtro + bimestre;

        return "select max(o.id) from " + tabela + " o where o.id" + tabela + "='" + escaparLiteral(idTabela) + "' and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(idUnidadeGestora) + "' and o.infoRemessa.exercicio=" + exercicio + filtroBimestre;
    }

    /**
     * Retorna uma query montada a partir dos dados passados de acordo com a tabela, com a chave relacional da tabela principal, com valores relacionais e o sinal de validação
     *
     * @param tabela nome da tabela principal
     * @param idTabela Id referente ao objeto a ser salvo
     * @param idUnidadeGestora Id referente a unidade gestora do objeto a ser salvo
     * @param bimestre referente ao bimestre do objeto a ser salvo
     * @return String retorna a query gerada
     */
    public static String hqlValidacaoRelacional(String tabela, String idTabela, String idUnidadeGestora, int bimestre, int exercicio, String filtro) {
        String filtroBimestre = "  and o.infoRemessa.bimestre" + filtro + bimestre;
        return "select max(o.id) from " + tabela + " o where o.id" + tabela + "='" + escaparLiteral(idTabela) + "' and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(idUnidadeGestora) + "' and o.infoRemessa.exercicio=" + exercicio + filtroBimestre;
    }

    /**
     * Retorna uma query montada a partir dos dados passados de acordo com a tabela, com a chave relacional da tabela principal, com valores relacionais e o sinal de validação
     *
     * @param tabela nome da tabela principal
     * @param idUnidadeGestora Id referente a unidade gestora do objeto a ser salvo
     * @param bimestre referente ao bimestre do objeto a ser salvo
     * @return String retorna a query gerada
     */
    public static String hqlValidacaoRelacional(String tabela, String idUnidadeGestora, int bimestre, int exercicio) {
        String filtro = "=";

        String filtroBimestre = "  and o.infoRemessa.bimestre" + filtro + bimestre;
        return "select max(o.id) from " + tabela + " o where  o.infoRemessa.idUnidadeGestora='" + escaparLiteral(idUnidadeGestora) + "' and o.infoRemessa.exercicio=" + exercicio + filtroBimestre;
    }

    public static String hqlValidacaoRelacional(String tabela, String idUnidadeGestora, int bimestre, int exercicio, String filtro) {
        String filtroBimestre = "  and o.infoRemessa.bimestre" + filtro + bimestre;
        return "select max(o.id) from " + tabela + " o where  o.infoRemessa.idUnidadeGestora='" + escaparLiteral(idUnidadeGestora) + "' and o.infoRemessa.exercicio=" + exercicio + filtroBimestre;
    }

    public static String hqlObjeto(String tabela, String idTabela) {
        return "select o from " + tabela + " o where o.id" + tabela + "='" + escaparLiteral(idTabela) + "' ";
    }

    /**
     * Retorna uma query montada a partir dos dados passados de acordo com a tabela, com a chave relacional da tabela principal, com valores relacionais e o sinal de validação
     *
     * @param tabela nome da tabela principal
     * @param idTabela Id referente ao objeto a ser salvo
     * @param idUnidadeGestora Id referente a unidade gestora do objeto a ser salvo
     * @param bimestre referente ao bimestre do objeto a ser salvo
     * @return String retorna a query gerada
     */
    public static String hqlObjetoRelacional(String tabela, String idTabela, String idUnidadeGestora, int bimestre, int exercicio) {
        String filtro = bimestre < 7 ? "<=" : "=";
        return "select o from " + tabela + " o where o.id" + tabela + "='" + escaparLiteral(idTabela) + "' and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(idUnidadeGestora) + "' and o.infoRemessa.exercicio=" + exercicio + "  and o.infoRemessa.bimestre" + filtro + bimestre + " order by o.infoRemessa.bimestre desc";
    }

    /**
     * Monta a hql para a busca inteligente de objeto relacional onde a busca somente retorna objetos cuja informacao relacionada na infoRemessa seja <= que a informacao informada
     *
     * @param tabela tabela a ser consultada
     * @param idTabela id da tabela a ser consultada
     * @param idUnidadeGestora id da unidade gestora a ser consultada
     * @param chave info remessa a ser consultada
     * @return
     */
    public static String hqlObjetoRelacional(String tabela, String idTabela, String idUnidadeGestora, InfoRemessa chave) {
        int bimestre = chave.getBimestre();
        int exercicio = chave.getExercicio();
        String filtro = bimestre < 7 ? "<=" : "=";
        String sql = "select o from " + tabela + " o where o.id" + tabela + "='" + escaparLiteral(idTabela) + "' and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(idUnidadeGestora) + "' and o.infoRemessa.exercicio=" + exercicio + "  and o.infoRemessa.bimestre" + filtro + bimestre + " order by o.infoRemessa.bimestre desc";
        return sql;
    }

    /**
     * Retorna uma sql montada com infoRemessa incorporado para a tabela
     *
     * @param tabela tabela a ser consultada
     * @param idTabela id da tabela a ser consultada
     * @param idUnidadeGestora id da unidade gestora a ser consultada
     * @param chave info remessa a ser consultada
     * @return
     */
    public static String sqlObjetoRelacional(String tabela, String idTabela, String idUnidadeGestora, InfoRemessa chave) {
        int bimestre = chave.getBimestre();
        int exercicio = chave.getExercicio();
        String filtro = bimestre < 7 ? "<=" : "=";
        String sql = "select o.* from " + tabela + " o inner join infoRemessa i on i.chave = o.chave where o.id" + tabela + "='" + escaparLiteral(idTabela) + "' and o.infoRemessa.idUnidadeGestora='" + escaparLiteral(idUnidadeGestora) + "' and i.exercicio=" + exercicio + "  and i.bimestre" + filtro + bimestre + " order by i.bimestre desc";
        return sql;
    }

    /**
     * Monta a hql para a busca inteligente de objeto relacional onde a busca somente retorna objetos cuja informacao relacionada na infoRemessa seja <= que a informacao informada
     *
     * @param tabela
     * @param idUnidadeGestora
     * @param chave
     * @return
     */
    public static String hqlObjetoRelacional(String tabela, String idUnidadeGestora, InfoRemessa chave) {
        int bimestre = chave.getBimestre();
        int exercicio = chave.getExercicio();
        String filtro = bimestre < 7 ? "<=" : "=";
        return "select o from " + tabela + " o where o.infoRemessa.idUnidadeGestora='" + escaparLiteral(idUnidadeGestora) + "' and o.infoRemessa.exercicio=" + exercicio + "  and o.infoRemessa.bimestre" + filtro + bimestre + " order by o.infoRemessa.bimestre desc";
    }

    /**
     * Monta a hql para a busca inteligente de objeto relacional onde a busca somente retorna objetos cuja informacao relacionada na infoRemessa seja = <|<>|> que a informacao informada
     *
     * @param tabela
     * @param chave
     * @return
     */
    public static String hqlObjetoRelacional(String tabela, InfoRemessa chave, String operador) {
        int bimestre = chave.getBimestre();
        int exercicio = chave.getExercicio();
        return "select o from " + tabela + " o where o.infoRemessa.idUnidadeGestora='" + escaparLiteral(chave.getIdUnidadeGestora()) + "' and o.infoRemessa.exercicio=" + exercicio + "  and o.infoRemessa.bimestre" + operador + bimestre + " order by o.infoRemessa.bimestre desc";
    }

    /**
     * Monta uma mensagem para ser enviada ao usuário de acordo com o arquivo passado e a lista de erros caso ocorra
     *
     * @param arquivo nome do arquivo
     * @param erros lista de erros
     * @return String
     */
    public static String montaMensagemValidacao(String arquivo, List<String> erros) {
        int i;
        String mensagem = "";
        String split = "==||==";
        String erro;
        String index;
        for (i = 0; i < erros.size(); i++) {
            erro = erros.get(i);
            index = "";
            if (erro.indexOf("<splitErro>") < 0) {
                index = "<splitErro>";
            }
            erro = arquivo + index + erro;
            mensagem += erro + split;
        }
        mensagem = mensagem.substring(0, mensagem.length() - split.length());
        return mensagem;
    }

    public static boolean comecaCom(String principal, List<String> palavras) {
        boolean retorno = false;
        String letrinha;
        for (String letra : palavras) {
            letrinha = String.valueOf(principal.charAt(0));
            if (letrinha.equalsIgnoreCase(letra)) {
                retorno = true;
            }
        }


        return retorno;
    }

    /**
     * <b>existeString</b><br>
     * <p>
     * Descrição: String
     * <br>
     *
     * @param lista Lista de Strings
     * @param palavraBuscada palavra a ser pesquisada
     * @param metodoBusca metodo da pesquisa
     * @return existe true || false
     */
    @Assinatura(
            Autor = "Fulano de Tal",
            DataCriacao = "05/12/2012",
            Descricao = "busca uma palavra dentro de uma lista de String",
            Parametros = {"List<String> lista: lista de palavras;",
        "String palavraBuscada: palavra de pesquisa;",
        "int metodoBusca: 0 - string no inicio da palavra; 1 - string em qualquer lugar da palavra; 2 - string no fim da palavra;"})
    public static boolean existeString(List<String> lista, String palavraBuscada, int metodoBusca) {
        if (lista != null && lista.size() >= 1) {


            int tamanho = 0;
            boolean existe = false;
            do { // tenta encontrar pelo menos uma string que combine
                switch (metodoBusca) {
                    case 0: // string no inicio string
                        if (lista.get(tamanho).startsWith(palavraBuscada)) {
                            existe = true;
                        }
                        break;
                    case 1: // string em qualquer lugar
                        if (lista.get(tamanho).indexOf(palavraBuscada) >= 0) {
                            existe = true;
                        }
                        break;
                    case 2: // string no fim
                        if (lista.get(tamanho).endsWith(palavraBuscada)) {
                            existe = true;
                        }
                        break;
                }
                tamanho++;
            } while (existe == false && tamanho < lista.size());
            return existe;
        } else {
            return false;
        }
    }

    /**
     * <b>existeString</b>
     * <p>
     * Descrição: String
     * <br>
     *
     * @param lista Lista de Mensagens
     * @param palavrasBuscadas lista com as palavras a serem pesquisadas
     * @param metodoBusca metodo da pesquisa
     * @return lista das palavras encontradas ou null se a lista de mensagens for vazia
     */
    @Assinatura(
            Autor = "Beltrano de Tal",
            DataCriacao = "03/12/2013",
            Descricao = "busca uma palavra dentro de uma lista de Mensagens",
            Parametros = {"ListaMensagem lista: lista de palavras;",
        "String[] palavrasBuscadas: lista de palavras a serem pesquisadas;",
        "int metodoBusca: 0 - string no inicio da palavra; 1 - string em qualquer lugar da palavra; 2 - string no fim da palavra;"})
    public static List<String> existeString(List<Mensagem> lista, String[] palavrasBuscadas, int metodoBusca) {

        if (lista != null && lista.size() >= 1) {
            boolean existe = false;
            List<String> retorno = new ArrayList<String>();
            
            for (String palavraBuscada : palavrasBuscadas) {
                int tamanho = 0;
                existe = false;
                do { // tenta encontrar pelo menos uma string que combine
                    if (lista.get(tamanho) != null && !lista.get(tamanho).getConteudo().isEmpty()) {
                        switch (metodoBusca) {
                            case 0: // string no inicio string
                                if (lista.get(tamanho).getConteudo().startsWith(palavraBuscada)) {
                                    retorno.add(palavraBuscada);
                                    existe = true;
                                }
                                break;
                            case 1: // string em qualquer lugar
                                if (lista.get(tamanho).getConteudo().indexOf(palavraBuscada) >= 0) {
                                    retorno.add(palavraBuscada);
                                    existe = true;
                                }
                                break;
                            case 2: // string no fim
                                if (lista.get(tamanho).getConteudo().endsWith(palavraBuscada)) {
                                    retorno.add(palavraBuscada);
                                    existe = true;
                                }
                                break;
                        }
                    }
                    tamanho++;
                } while (existe == false && tamanho < lista.size());
            }
            return retorno;
        } else {
            return null;
        }
    }

    /**
     * <b>retiraAnoIdentificador</b>
     * <p>
     * Descrição: pega o ano de um identificador de arquivo
     * <br>
     *
     * @param identificador identificador do arquivo
     * @return ano int referente ao arquivo passado
     */
    public static int retiraAnoIdentificador(String identificador) {
        return Integer.parseInt(identificador.substring(0, 4));
    }

    public static void limpaTabelaDados(DefaultTableModel model) {
        model.setRowCount(0);
    }

    public static void limpaTabelaDados(MensagemTableModel model) {
        model.limparDados();
    }

    /**
     * Gera o hash MD5, em hexadecimal, do texto invertido.
     */
    public static String md5(String texto) {
        MessageDigest md5 = null;
        texto = inverteString(texto);
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        BigInteger hash = new BigInteger(1, md5.digest(texto.getBytes()));
        texto = hash.toString(16);
        return texto;
    }

    public static String inverteString(String palavra) {
        String novaPalavra = "";
        for (int i = palavra.toCharArray().length - 1; i >= 0; i--) {
            novaPalavra += palavra.charAt(i);
        }
        return novaPalavra;
    }

    /**
     * Duplica as aspas simples do valor, para que ele nao saia do literal da consulta
     */
    public static String escaparLiteral(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    public static String filtroIn(List<String> lista) {
        String filtroContas = "(";
        for (String conta : lista) {
            filtroContas += "'" + escaparLiteral(conta) + "',";
        }
        filtroContas = filtroContas.substring(0, filtroContas.length() - 1) + ")";
        return filtroContas;
    }

    /**
     * Exporta o model informado para arquivo
     *
     * @param nomeArquivoSaida nomeArquivoSaida
     */
    @Deprecated
    public void exportarTableModel(DefaultTableModel model, String nomeArquivoSaida) {
        try {
            String novaLinha;
            if (System.getProperty("file.separator").equals("\\")) {
                novaLinha = "\r" + System.getProperty("line.separator");
            } else {
                novaLinha = System.getProperty("line.separator");
            }
            Iterator<Vector> iterator = model.getDataVector().iterator();

            if ((iterator != null) && (nomeArquivoSaida != null)) {
                StringBuffer contenu = new StringBuffer("");
                contenu.append(model.getColumnName(1) + "\t");
                contenu.append(model.getColumnName(2) + "\t");
                contenu.append(novaLinha);

                while (iterator.hasNext()) {
                    Vector row = iterator.next();

                    contenu.append(row.get(1).toString().replaceAll("\n", novaLinha) + "\t");

                    contenu.append(row.get(2).toString().replaceAll("\n", novaLinha));

                    contenu.append(novaLinha);

                    row = null;
                }

                FileWriter arquivo = new FileWriter(nomeArquivoSaida);

                arquivo.write(new String(contenu));

                arquivo.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exporta o model informado para arquivo
     *
     * @param nomeArquivoSaida nomeArquivoSaida
     */
    public void exportarTableModel(MensagemTableModel model, String nomeArquivoSaida) {
        try {
            String novaLinha;
            if (System.getProperty("file.separator").equals("\\")) {
                novaLinha = "\r" + System.getProperty("line.separator");
            } else {
                novaLinha = System.getProperty("line.separator");
            }
            Iterator<Mensagem> iterator = model.getData().iterator();

            if ((iterator != null) && (nomeArquivoSaida != null)) {
                StringBuffer contenu = new StringBuffer("");
                contenu.append(model.getColumnName(1) + "\t");
                contenu.append(model.getColumnName(2) + "\t");
                contenu.append(novaLinha);

                while (iterator.hasNext()) {
                    Mensagem row = iterator.next();

                    contenu.append(row.getArquivo().toString().replaceAll("\n", novaLinha) + "\t");

                    contenu.append(row.getConteudo().toString().replaceAll("\n", novaLinha));

                    contenu.append(novaLinha);

                    row = null;
                }

                FileWriter arquivo = new FileWriter(nomeArquivoSaida);

                arquivo.write(new String(contenu));

                arquivo.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converte o entity passado para uma string xml
     *
     * @param e DefaultEntity
     * @return String
     */
    public static String converterParaXML(DefaultEntity e) {
        XStream xstream = new XStream();
        return xstream.toXML(e);
    }

    /**
     * Converte a lista passada para uma string xml
     *
     * @param l List de DefaultEntity
     * @return String
     */
    public static String converterParaXML(List l) {
        XStream xstream = new XStream();
        return xstream.toXML(l);
    }

    /**
     * Efetua a compactação da string para buffer de memoria
     *
     * @param str String
     * @return String compactada, ou a propria str se for null ou vazia
     * @throws IOException Exception na escrita do buffer
     *
     */
    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        if (SicapFactory.isModoDebug()) {
            System.out.println("String length  : " + str.length());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        gzip.close();
        String outStr = out.toString("ISO-8859-1");
        if (SicapFactory.isModoDebug()) {
            System.out.println("Output String lenght compress: " + outStr.length());
        }
        out.close();
        out = null;
        gzip = null;
        return outStr;
    }

    /**
     * Realiza a descompactação da string compactada
     *
     * @param str String compactada
     * @return String descompactada, ou a propria str se for null ou vazia
     * @throws IOException
     */
    public static String decompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        if (SicapFactory.isModoDebug()) {
            System.out.println("Input String length : " + str.length());
        }
        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(str.getBytes("ISO-8859-1")));
        BufferedReader bf = new BufferedReader(new InputStreamReader(gis, "ISO-8859-1"));
        char[] buffer = new char[4096];
        int lidos;
        StringBuilder reply = new StringBuilder();

        while ((lidos = bf.read(buffer)) != -1) {
            reply.append(buffer, 0, lidos);
        }
        if (SicapFactory.isModoDebug()) {
            System.out.println("Output String lenght decompress: " + reply.length());
        }
        return reply.toString();
    }
}
