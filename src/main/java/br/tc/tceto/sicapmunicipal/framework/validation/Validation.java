/*
 * Holds shared checks for the files of a remessa. It picks the accepted file list from the
 * bimestre number: 0 means budget, 13 and 14 are the two special lists, and anything else is
 * bimonthly. It also checks record counts, and validates field size, type and presence by
 * reflection from a layout map. It checks dates and runs native queries. Subclasses override
 * validate(Object) for their own record type and call the static helpers. Errors leave through
 * ValidationException, which carries Mensagem objects.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import jakarta.persistence.Query;

import java.lang.reflect.Method;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Validation {
	/**
	 * Accepted file names, compared case-insensitively. The bimestre passed to the file checks
	 * picks the list: 0 picks orcamento, 13 picks ordenador, 14 picks consolidado, and any other
	 * value picks bimestrais.
	 */
	public static final String[] orcamento = new String[] {
		"ContaReceitaOrcamentaria",
		"Funcao",
		"InfoRemessa",
		"LeiOrcamentaria",	
		"LoaDespesa",
		"LoaReceita",
		"MetaFiscalAnexoI",
		"Orgao",
		"Ppa",
		"Programa",
		"ProjetoAtividade",
		"RecursoVinculado",
		"RubricaDespesa",
		"SubFuncao",
		"UnidadeOrcamentaria"};
	
	public static final String[] bimestrais = new String[] {
		"AlteracaoLei",
		"BalanceteDespesa",
		"BalanceteReceita",
		"BalanceteVerificacao",
		"ComprovanteLiquidacao",
		"ContaDisponibilidade",
		"ContaReceitaOrcamentaria",
		"Convenio",
		"Credor",
		"AlteracaoOrcamentaria",
		"DepositoPagamento",
		"DividaConsolidada",
		"Empenho",
		"Funcao",
		"InfoRemessa",	
		"Liquidacao",	
		"MovimentoContabil",
		"Orgao",
		"Pagamento",
		"PagamentoFinanceiro",
		"Precatorio",
		"Programa",
		"ProjetoAtividade",
		"Receita",
		"ReceitaDespesaExtraOrcamentaria",
		"RecursoVinculado",	
		"RubricaDespesa",
		"SubFuncao",
		"Transferencia",
		"UnidadeOrcamentaria"};
	
	public static final String[] ordenador = new String[] {
			"Empenho",
			"Liquidacao",
			"BemAtivoImobilizado",
			"Departamento",
			"AlteracaoLei",
			"BalanceteDespesa",
			"BalanceteReceita",
			"BalanceteVerificacao",
			"ContaDisponibilidade",
			"ContaReceitaOrcamentaria",
			"Convenio",
			"Credor",
			"AlteracaoOrcamentaria",
			"DividaConsolidada",
			"Funcao",
			"InfoRemessa",
			"MovimentoContabil",
			"Orgao",
			"Precatorio",
			"Programa",
			"ProjetoAtividade",
			"RecursoVinculado",
			"RubricaDespesa",
			"SubFuncao",
			"UnidadeOrcamentaria"};
		
	public static final String[] consolidado = new String[] {
		"BemAtivoImobilizado",
		"Departamento",
		"AlteracaoLei",
		"BalanceteDespesa",
		"BalanceteReceita",
		"BalanceteVerificacao",
		"ContaDisponibilidade",
		"ContaReceitaOrcamentaria",
		"Credor",
		"AlteracaoOrcamentaria",
		"Funcao",
		"InfoRemessa",
		"Orgao",
		"Programa",
		"ProjetoAtividade",
		"RecursoVinculado",	
		"RubricaDespesa",
		"SubFuncao",
		"UnidadeOrcamentaria"};
	
	/**
	 * These flags are static, so one value is shared by all callers in the JVM until something
	 * changes it; each starts false.
	 */
	public static boolean existeDadosEmpenho = false;
	public static boolean existeDadosBemAtivoImobilizado = false;
	public static boolean existeDadosCredor = false;
	public static boolean existeDadosComprovanteLiquidacao = false;
	public static boolean existeDadosConvenio = false;
	public static boolean existeDadosAlteracaoOrcamentaria = false;
	public static boolean existeDadosDepositoPagamento = false;
	public static boolean existeDadosDividaConsolidada = false;
	public static boolean existeDadosLiquidacao = false;
	public static boolean existeDadosMovimentoContabil = false;
	public static boolean existeDadosPagamento = false;
	public static boolean existeDadosPagamentoFinanceiro = false;
	public static boolean existeDadosReceitaDespesaExtraOrcamentaria = false;
	public static boolean existeDadosTransferencia = false;
	
	/**
	 * Compara a quantidade de registros do XML com a quantidade inserida no banco de dados.
	 * 
	 * @throws ValidationException
	 */
	public static void validate(int xml, int banco, String arquivo) throws ValidationException{
		// The mismatch is checked first, so equal counts of zero fall through and get only an
		// AVISO message, not an ERRO.
		if(xml != banco){
			throw new ValidationException(new Mensagem(arquivo, Mensagem.ERRO, "Não foram inseridos todos os dados do arquivo " + arquivo + ". Por favor, entrar em contato com equipe técnica pelo telefone (00) 0000-0000 para avaliar os arquivos."));
		}	
		if((xml == 0) && (banco == 0)){
			throw new ValidationException(new Mensagem(arquivo, Mensagem.AVISO, "O arquivo '" + arquivo +"' está vazio, verifique se realmente não existem informações a serem enviadas."));
		}
	}
	
	/**
	 * In the base class this does nothing and never throws; record-specific subclasses such as
	 * UnidadeOrcamentariaValidation override it.
	 */
	public void validate(Object object) throws ValidationException {}
	
	/**
	 * Valida se os arquivos sendo enviados nessa remessa existem como possíveis, de acordo com o tipo de envio.
	 * 
	 * @param arquivos
	 */
	public static List<String> verificaArquivosNaoAceitos(List<String> arquivos, final int bimestre){
		// For example, with bimestre 3 and the list ["Empenho", "Foo"], bimestrais is chosen and
		// the method returns ["Foo.xml"]. Names are compared without regard to case.
		String[] avaliar = bimestre == 0 ? orcamento : bimestrais;
		if(bimestre == 13){ avaliar = ordenador; }
		if(bimestre == 14){ avaliar = consolidado; }
		List<String> naoAceitos = new ArrayList<String>();
		for(String arquivo : arquivos){
			boolean valido = false;
			for(String enviado : avaliar){
				if(arquivo.toLowerCase().equalsIgnoreCase(enviado.toLowerCase())){ valido = true; }
			}
			if(valido == false){ naoAceitos.add(arquivo + ".xml"); }
		}
		
		return naoAceitos;
	}
	
	/**
	 * Verifica se TODOS os arquivos definidos para o tipo de remessa estão sendo enviados na presente remessa.
	 * 
	 * @param arquivos
	 */
	public static List<String> validaObrigatorio(List<String> arquivos, int bimestre){
		// This is the reverse of verificaArquivosNaoAceitos: it loops over the expected list and
		// reports each name absent from the sent files, with ".xml" appended.
		String[] avaliar = bimestre == 0 ? orcamento : bimestrais;
		if(bimestre == 13){ avaliar = ordenador; }
		if(bimestre == 14){ avaliar = consolidado; }
		List<String> naoEncontrada = new ArrayList<String>();
		for(String arquivo : avaliar){
			boolean valido = false;
			for(String enviado : arquivos){
				if(arquivo.toLowerCase().equalsIgnoreCase(enviado.toLowerCase())){ valido = true; }
			}
			if(valido == false){ naoEncontrada.add(arquivo + ".xml"); }
		}
		
		return naoEncontrada;
	}
	
	/**
	 * Valida se os campos obrigórios estão preenchidos, se sua restrição de tamanho está conforme as regras do layout e o tipo
	 * específico de dados.
	 */
	@Assinatura(Autor = "Fulano de Tal",
			DataCriacao = "3/12/2012",
			Descricao = "valida tamanho, tipo de dados e orbigatoriedade de campos de acordo com o definido no layout",
			Parametros = {"T objeto: objeto a ser validado;", "Map<String, List<String>> campos: matriz multivalorada com campos a serem validados como índice e lista com 4 elementos que definirão, na ordem que segue: tamanhos aceitos para campo; sinal de validação; tipo de dados aceitos; obrigatório. "})
	public static <T> void validaTamanhoTipodadosObrigatorio(T objeto, Map<String, List<String>> campos, String chave) throws ValidationException{
		// Problems are gathered into three comma-separated strings (required, size, data type) and
		// thrown together after every field is checked. The exception is thrown only when some
		// text was produced.
		List<Mensagem> erros = new ArrayList<Mensagem>();
		String erroTamanho = "";
		String erroTidoDados = "";
		String erroObrigatorio = "";
		try {
			for(Map.Entry<String, List<String>> entry : campos.entrySet()){
				String propriedade = entry.getKey();
				List<String> dados = entry.getValue();
				String sinal = dados.get(1);
				String valoresAceitos = dados.get(2);
				
				// The getter is found by name from the map key, for example "idOrgao" leads to
				// getIdOrgao with no arguments. A missing getter throws and ends in the catch
				// below.
				Class<?> classe = Class.forName(objeto.getClass().getName());
				String get = "get" + Geral.capitalize(propriedade);
				Method metodo = classe.getMethod(get, null);
				
				Object ret = metodo.invoke(objeto, null);
				// A value whose text is blank after trimming counts as absent, so an empty string
				// fails a required field just like null.
				if((ret != null) && ret.toString().trim().isEmpty()){ ret = null; }
				
				// Absent optional fields are skipped entirely; absent required fields still enter
				// so they can be listed as missing.
				if((ret != null) || ((ret == null) && (dados.get(3).equalsIgnoreCase("1")))){
					boolean decimal = (ret instanceof Float) || (ret instanceof Double);
					if(ret != null){ ret = ret.toString(); 	}
					//verifica obrigatoriedade
					if(dados.get(3).equalsIgnoreCase("1")){
						if((ret == null) || (ret.getClass().getSimpleName().equalsIgnoreCase("float") && (Float.parseFloat(ret.toString()) == 0) && valoresAceitos.equalsIgnoreCase("-")) || (ret.getClass().getSimpleName().equalsIgnoreCase("int") && (Float.parseFloat(ret.toString()) == 0) && valoresAceitos.equalsIgnoreCase("-"))){
							erroObrigatorio += "'" + propriedade + "',";
						}
					}
					if(ret != null){
						boolean validaTamanho = false;
						// A size of "-" turns off the length check. Otherwise "-" separates
						// several allowed lengths, and a non-numeric piece throws
						// NumberFormatException.
						if(!dados.get(0).equalsIgnoreCase("-")){
							String[] tamanhos = dados.get(0).split("-");
							List<Integer> tamanhoPermitido = new ArrayList<Integer>();
							for(String tamanho : tamanhos){
								tamanhoPermitido.add(Integer.parseInt(tamanho));
							}
							//verifica tamanho dos campos
							for(Integer tamanho : tamanhoPermitido){
								// Float and Double values get three more characters, so an allowed
								// size of 5 accepts text of length 8.
								if(decimal){ tamanho = tamanho + 3; }
								if(validaTamanho == false){
									// A sign of "=" needs an exact length and any other sign means
									// at most that length. The loop stops testing once one allowed
									// length has matched.
									if(sinal.equalsIgnoreCase("=")) { validaTamanho = (ret.toString().length() == tamanho); }
									else { validaTamanho = (ret.toString().length() <= tamanho); }
								}
							}
							if((ret == null) || validaTamanho == false){
								erroTamanho += " '" + propriedade + "' - " + tamanhoPermitido + "' (encontrado: "+ret.toString().length()+"-'" + ret.toString() + "'),";
							}
						}
						
						//verifica valor
						if(!valoresAceitos.equalsIgnoreCase("-")){
							// An accepted-values entry of "-" skips this block. Otherwise exactly
							// one of the branches below decides the check: digits only, date,
							// numeric range, or a list of values.
							boolean validaValor = false;
							String[] valoresAceitosVetor = valoresAceitos.split("-");
							
							//converte 'menos' em '-' no array de valores aceitos
							for(int i = 0; i < valoresAceitosVetor.length; i++){
								// Because "-" is the separator, a literal minus sign must be
								// written as "menos" in the accepted-values list.
								valoresAceitosVetor[i] = valoresAceitosVetor[i].equalsIgnoreCase("menos") ? "-" : valoresAceitosVetor[i];
							}
							 
							
							// "N" accepts only the characters 0 to 9, so signs, decimal points and
							// spaces all fail.
							if(valoresAceitos.equalsIgnoreCase("N")){
								validaValor = true;
								for(char letra : ret.toString().toCharArray()){
									if(!((letra >= '0') && (letra <= '9'))){
										validaValor = false;
										break;
									}
								}
								if(!validaValor){
									erroTidoDados += "'" + propriedade + "' - 'apenas números' (encontrado: " + ret.toString() + "),";
								}
							}
							else if(valoresAceitos.equalsIgnoreCase("data")){
								if(!Validation.validaData(ret.toString())){
									erroTidoDados += "'" + propriedade + "' - 'data formado {ano-mes-dia}' (encontrado: " + ret.toString() + "),";
								}
							}
							else if(valoresAceitos.contains("valor")){
								// "valor0-100" gives the bounds 0 and 100, and the value passes
								// when 0 ≤ value ≤ 100. Text that doesn't parse as a float throws
								// into the catch.
								String[] valores = valoresAceitos.replace("valor", "").split("-");
								float valorInicial = Float.parseFloat(valores[0]);
								float valorFinal = Float.parseFloat(valores[1]);
								float valorReferencia = Float.parseFloat(ret.toString());
								validaValor = ((valorInicial <= valorReferencia) && (valorReferencia <= valorFinal));
								if(!validaValor){ erroTidoDados += "'" + propriedade + "' - '" + valoresAceitos.replace("valor", "") + "' (encontrado: " + ret.toString() + "),"; }
							}
							else{
								// A value passes when it equals any listed item, ignoring case;
								// for "identificador", "05" passes and "5" fails.
								for(int i = 0; i < valoresAceitosVetor.length; i++){
									if(valoresAceitosVetor[i].equalsIgnoreCase(ret.toString())){ //se encontrar valor correspondente, retorna como true
										validaValor = true;
									}
								}
								if(!validaValor){
									erroTidoDados += "'" + propriedade + "' - '" + valoresAceitos + "' (encontrado: " + ret.toString() + "),";
								}
							}
						}
					}
				}
			}
			
			// The trailing comma of each list is removed. The required-field text comes first,
			// then size, then data type, joined with "; ".
			if(!erroObrigatorio.isEmpty()){ erroObrigatorio = "Campos obrigatórios não informados: " + erroObrigatorio.substring(0, erroObrigatorio.length()-1); }
			if(!erroTamanho.isEmpty()){ erroTamanho = "Tamanho aceito para: " + erroTamanho.substring(0, erroTamanho.length()-1); }
			erroTamanho = erroObrigatorio + (!erroObrigatorio.isEmpty() ? "; ": "") + erroTamanho;
			
			if(!erroTidoDados.isEmpty()){
				erroTidoDados = "Dados aceitos para: " + erroTidoDados.substring(0, erroTidoDados.length()-1);
				if(!erroTamanho.isEmpty()){ erroTamanho += "; " + erroTidoDados; }
				else{ erroTamanho = erroTidoDados; }
			}
			
		} catch (Exception e) {
			// Any failure while checking, such as a missing getter or an unparsable number,
			// becomes one ERRO message carrying the exception text, and stops the check at once.
			e.printStackTrace();
			erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, e.getMessage()));
			throw new ValidationException(erros);
		}
		if(!erroTamanho.isEmpty()){
			// The key text is wrapped in parentheses, so an empty key (as
			// UnidadeOrcamentariaValidation passes) shows as " ()".
			chave = " (" + chave + ")";
			erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, "Os campos a seguir foram encontrados no arquivo '" + objeto.getClass().getSimpleName() + ".xml'" + chave + " com formato incompatível com o determinado no layout: " + erroTamanho + "."));
			throw new ValidationException(erros);
		}
	}
	
	public static boolean validaData(String data){	
		// Text shorter than 8 characters is rejected. Otherwise a '-' at positions 4 and 7 selects
		// yyyy-MM-dd and anything else selects dd/MM/yyyy; text that doesn't parse returns false.
		if(data != null && data.length() >= 8){
			String formatto = data.charAt(4) == '-' && data.charAt(7) == '-' ? "yyyy-MM-dd" : "dd/MM/yyyy";
			DateFormat formato = new SimpleDateFormat(formatto);
			java.sql.Date dataValida = null;
			try {
				dataValida = new java.sql.Date(formato.parse(data).getTime());

				int ano = 0;
				
				// The first two digits of the year must be at least 19. For example, "2023-05-10"
				// gives "20" and passes, "10/05/2023" gives "20" from positions 6 to 8 and passes,
				// and "1899-01-01" gives "18" and fails.
				if(data.charAt(4) == '-' && data.charAt(7) == '-'){ ano = Integer.parseInt(data.substring(0, 2)); }
				else{ ano = Integer.parseInt(data.substring(6, 8)); }
				
				if(ano >= 19){ return true; }
				return false;			
			} 
			catch (Exception e) { return false; /* Date inValida */ }
		}
		return false;
	}
	
	/**
	 * Verifica se a data do registro é compatível com a remessa; as classes filhas fazem a verificação específica.
	 */
	protected String verificaDataComRemessa(Date dataString){
		
		return null;
	}
	
	public Boolean isDataValida(Date date, int bimestre, int ano){
		// No month check is made for budget or special remessas (bimestre 0 or above 12), or for
		// years up to 2024.
		if(bimestre == 0 || bimestre > 12 || ano <= 2024){ return true; }
		br.tc.tceto.sicapmunicipal.framework.util.Date data = new br.tc.tceto.sicapmunicipal.framework.util.Date((date).getTime());
		// The record date's month must equal the bimestre number itself, so bimestre 5 accepts
		// only dates whose getMonth() gives 5.
		int mes = data.getMonth();
		switch (bimestre) {
			case 1: { if(mes == 1){ return true; } break; }
			case 2: { if(mes == 2){ return true; } break; }
			case 3: { if(mes == 3){ return true; } break; }
			case 4: { if(mes == 4){ return true; } break; }
			case 5: { if(mes == 5){ return true; } break; }
			case 6: { if(mes == 6){ return true; } break; }
			case 7: { if(mes == 7){ return true; } break; }
			case 8: { if(mes == 8){ return true; } break; }
			case 9: { if(mes == 9){ return true; } break; }
			case 10: { if(mes == 10){ return true; } break; }
			case 11: { if(mes == 11){ return true; } break; }
			case 12: { if(mes == 12){ return true; } break; }
			case 13: { if(mes == 13){ return true; } break; }
			case 14: { if(mes == 14){ return true; } break; }
			default:{ return false; }
		}
		return false;
	}
	
	/**
	 * Only 1 to 12 have a month name; 0, 13, 14 and any other value return "Mês inválido".
	 */
	public static String retornaMesesValidos(int bimestre){
		switch (bimestre) {
			case 1: return "Janeiro";
			case 2: return "Fevereiro";
			case 3: return "Março";
			case 4: return "Abril";
			case 5: return "Maio";
			case 6: return "Junho";
			case 7: return "Julho";
			case 8: return "Agosto";
			case 9: return "Setembro";
			case 10: return "Outubro";
			case 11: return "Novembro";
			case 12: return "Dezembro";
			default: return "Mês inválido";
		}
	}

	/**
	 * The rows of a native query whose values are bound as parameters ?1, ?2...; null when the
	 * query fails, as Controller.listNative gives.
	 */
	@SuppressWarnings("unchecked")
	protected static List<Object[]> lista(String sql, Object... parametros) {
		try {
			// Each call opens its query through a fresh SicapFactory.
			Query query = new SicapFactory().getEntityManager().createNativeQuery(sql);
			for (int i = 0; i < parametros.length; i++) {
				query.setParameter(i + 1, parametros[i]);
			}
			return query.getResultList();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
