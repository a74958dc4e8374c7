/*
 * Stand-in for the tribunal's web service (service/BaseUrlProvider.BASE_URL, not to be had here):
 * an HTTP server on this machine's loopback answering the paths the classes of framework/service
 * call, from the data folder it is given:
 *   chaves.json              sending key -> unit, exercicio, bimestre, tipo, ... (service/model/Autenticacao)
 *   unidades.json            unit id -> nome, mae (id of the mother unit), inicio and fim of its
 *                            vigência ({exercicio, bimestre}; no fim: still vigente), emp13 and emp14
 *                            values per exercício
 *   planocontas.json, contaorcamentaria.json   catalogue entries, each with its exercicio
 *   remessas/<unit>/<exercicio>/<bimestre>.zip  the remessa files received by upload
 * Start: java webservice.ServidorWebService <port> <data folder>
 */
package webservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorWebService {

	private final HttpServer servidor;
	private final Path dados;
	private final ObjectMapper json = new ObjectMapper();

	public ServidorWebService(int porta, Path dados) throws IOException {
		this.dados = dados;
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		servidor.createContext("/", this::atender);
	}

	public static void main(String[] args) throws IOException {
		new ServidorWebService(Integer.parseInt(args[0]), Path.of(args[1])).iniciar();
		System.out.println("Web service em http://127.0.0.1:" + args[0] + "/ com os dados de " + args[1]);
	}

	public void iniciar() {
		servidor.start();
	}

	public void parar() {
		servidor.stop(0);
	}

	private void atender(HttpExchange troca) throws IOException {
		String rota = troca.getRequestMethod() + " " + troca.getRequestURI().getPath();
		String[] p;
		try {
			if ((p = casa("GET /v1/autenticacao/remessa/([^/]+)", rota)) != null) {
				JsonNode chave = ler("chaves.json").get(p[0]);
				if (chave == null) {
					responder(troca, 404, "Chave n\u00e3o encontrada");
					return;
				}
				ObjectNode autenticacao = ((ObjectNode) chave).deepCopy();
				autenticacao.put("chaveAutenticacao", p[0]);
				autenticacao.put("nomeUnidadeGestora", unidade(chave.path("idUnidadeGestora").asText()).path("nome").asText(null));
				responder(troca, autenticacao);
			} else if ((p = casa("GET /(planocontas|contaorcamentaria)/exercicio/(\\d+)", rota)) != null) {
				ArrayNode contas = json.createArrayNode();
				for (JsonNode conta : ler(p[0] + ".json")) {
					if (conta.path("exercicio").asText().equals(p[1])) {
						contas.add(conta);
					}
				}
				responder(troca, contas);
			} else if ((p = casa("GET /empenho/(emp13|emp14)/([^/]+)/(\\d+)", rota)) != null) {
				JsonNode valor = unidade(p[1]).path(p[0]).get(p[2]);
				responder(troca, valor);
			} else if ((p = casa("GET /remessa/bimestrevigente/([^/]+)/(\\d+)/(\\d+)", rota)) != null) {
				JsonNode unidade = unidade(p[0]);
				int exercicio = Integer.parseInt(p[1]), bimestre = Integer.parseInt(p[2]), primeiro = 0;
				while (primeiro < bimestre && !vigente(unidade, exercicio, primeiro)) {
					primeiro++;
				}
				responder(troca, unidade.isMissingNode() ? null : json.getNodeFactory().numberNode(primeiro));
			} else if ((p = casa("GET /unidadegestora/unidadevigente/([^/]+)/(\\d+)/(\\d+)", rota)) != null) {
				responder(troca, json.getNodeFactory().booleanNode(vigente(unidade(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))));
			} else if ((p = casa("GET /unidadegestora/nomemae/([^/]+)", rota)) != null) {
				JsonNode mae = unidade(unidade(p[0]).path("mae").asText()).get("nome");
				responder(troca, mae);
			} else if ((p = casa("GET /remessa/hash/([^/]+)/(\\d+)/(\\d+)", rota)) != null) {
				ArrayNode remessas = json.createArrayNode();
				Path arquivo = arquivo(p[0], p[1], p[2]);
				if (Files.exists(arquivo)) {
					String hash = new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(arquivo))).toString(16);
					remessas.addObject().put("idUnidadeGestora", p[0]).put("exercicio", Integer.parseInt(p[1]))
							.put("bimestre", Integer.parseInt(p[2])).put("hash", hash);
				}
				responder(troca, remessas);
			} else if (casa("GET /remessa/file/download", rota) != null) {
				Map<String, String> q = consulta(troca.getRequestURI().getRawQuery());
				Path arquivo = arquivo(q.get("idUnidadeGestora"), q.get("exercicio"), q.get("bimestre"));
				if (!Files.exists(arquivo)) {
					responder(troca, 404, "Remessa n\u00e3o encontrada");
					return;
				}
				enviar(troca, 200, "application/octet-stream", Files.readAllBytes(arquivo));
			} else if (casa("POST /remessa/file/upload", rota) != null) {
				Map<String, byte[]> partes = partes(troca);
				String chave = new String(partes.getOrDefault("chave", new byte[0]), StandardCharsets.UTF_8);
				JsonNode autenticacao = ler("chaves.json").get(chave);
				if (autenticacao == null || !partes.containsKey("file")) {
					responder(troca, 406, autenticacao == null ? "Chave de autentica\u00e7\u00e3o n\u00e3o encontrada: " + chave : "Arquivo da remessa ausente");
					return;
				}
				Path arquivo = arquivo(autenticacao.path("idUnidadeGestora").asText(), autenticacao.path("exercicio").asText(), autenticacao.path("bimestre").asText());
				Files.createDirectories(arquivo.getParent());
				Files.write(arquivo, partes.get("file"));
				responder(troca, 200, "Remessa recebida: " + dados.relativize(arquivo));
			} else {
				responder(troca, 404, "Caminho desconhecido: " + rota);
			}
		} catch (Exception e) {
			responder(troca, 500, String.valueOf(e));
		}
	}

	private static String[] casa(String padrao, String rota) {
		Matcher m = Pattern.compile(padrao).matcher(rota);
		if (!m.matches()) {
			return null;
		}
		String[] grupos = new String[m.groupCount()];
		for (int i = 0; i < grupos.length; i++) {
			grupos[i] = m.group(i + 1);
		}
		return grupos;
	}

	private JsonNode ler(String nome) throws IOException {
		Path arquivo = dados.resolve(nome);
		return Files.exists(arquivo) ? json.readTree(arquivo.toFile()) : json.createObjectNode();
	}

	private JsonNode unidade(String id) throws IOException {
		return ler("unidades.json").path(id);
	}

	private static int periodo(JsonNode data) {
		return data.path("exercicio").asInt() * 100 + data.path("bimestre").asInt();
	}

	private static boolean vigente(JsonNode unidade, int exercicio, int bimestre) {
		int periodo = exercicio * 100 + bimestre;
		JsonNode fim = unidade.path("fim");
		return unidade.has("inicio") && periodo >= periodo(unidade.get("inicio")) && (!fim.isObject() || periodo <= periodo(fim));
	}

	private Path arquivo(String unidade, String exercicio, String bimestre) {
		return dados.resolve("remessas").resolve(unidade).resolve(Integer.parseInt(exercicio) + "").resolve(Integer.parseInt(bimestre) + ".zip");
	}

	private static Map<String, String> consulta(String query) {
		Map<String, String> valores = new HashMap<>();
		for (String par : query == null ? new String[0] : query.split("&")) {
			String[] nv = par.split("=", 2);
			valores.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
		}
		return valores;
	}

	/**
	 * Partes de um corpo multipart/form-data, pelo nome (name="...") de cada uma.
	 */
	private static Map<String, byte[]> partes(HttpExchange troca) throws IOException {
		Map<String, byte[]> partes = new HashMap<>();
		Matcher limite = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(troca.getRequestHeaders().getFirst("Content-Type")));
		if (!limite.find()) {
			return partes;
		}
		byte[] corpo = troca.getRequestBody().readAllBytes();
		byte[] dados = new byte[corpo.length + 2];
		dados[0] = '\r';
		dados[1] = '\n';
		System.arraycopy(corpo, 0, dados, 2, corpo.length);
		byte[] separador = ("\r\n--" + limite.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] fimCabecalho = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		for (int i = indice(dados, separador, 0); i >= 0 && i + separador.length + 2 <= dados.length && dados[i + separador.length] != '-';) {
			int cabecalho = i + separador.length + 2;
			int conteudo = indice(dados, fimCabecalho, cabecalho);
			int proximo = conteudo < 0 ? -1 : indice(dados, separador, conteudo + 4);
			if (proximo < 0) {
				break;
			}
			Matcher nome = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(new String(dados, cabecalho, conteudo - cabecalho, StandardCharsets.UTF_8));
			if (nome.find()) {
				partes.put(nome.group(1), Arrays.copyOfRange(dados, conteudo + 4, proximo));
			}
			i = proximo;
		}
		return partes;
	}

	private static int indice(byte[] dados, byte[] procurado, int de) {
		for (int i = de; i <= dados.length - procurado.length; i++) {
			if (Arrays.equals(dados, i, i + procurado.length, procurado, 0, procurado.length)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * JSON do valor; 404 quando não há valor.
	 */
	private void responder(HttpExchange troca, JsonNode valor) throws IOException {
		if (valor == null || valor.isMissingNode()) {
			responder(troca, 404, "N\u00e3o encontrado: " + troca.getRequestURI().getPath());
		} else {
			enviar(troca, 200, "application/json", json.writeValueAsBytes(valor));
		}
	}

	private static void responder(HttpExchange troca, int status, String texto) throws IOException {
		enviar(troca, status, "text/plain; charset=UTF-8", texto.getBytes(StandardCharsets.UTF_8));
	}

	private static void enviar(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(status, corpo.length);
		troca.getResponseBody().write(corpo);
		troca.close();
	}
}
