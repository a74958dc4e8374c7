/*
 * Checks LoaReceita records, and the stored LoaReceita data of a submission, against format and
 * business rules, and reports problems as Mensagem objects. The instance validate(Object) works on
 * one record: it gathers every failed rule into a list and throws a single ValidationException at
 * the end, while the overload taking poder returns its list instead. The static validaRegraLOR5,
 * validaRegraLOR6 and validaRegraLOR7 methods build native SQL, run it through a controller's
 * listNative, and append at most one summary Mensagem to the caller's list. The protected
 * getSQLFonte builders each return one SELECT with the same three columns, which validaRegraLOR6
 * chains with UNION ALL, and the Tipo enum picks the table they read. The per-record check reads
 * the static RemessaContabil.idUnidadeGestora, so that value has to be set for the current
 * submission before validate runs.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.LoaReceitaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.LoaReceita;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holds both the per-record checks, inherited through Validation, and the static whole-submission
 * rules. It has no instance fields, so the only state shared across calls is the static data it
 * reads from RemessaContabil.
 */
public class LoaReceitaValidation extends Validation {
	
	/**
	 * Casts the argument to LoaReceita, so any other type fails with ClassCastException before any
	 * rule runs. The rules after the field-format call do not stop at the first failure. Each one
	 * adds a Mensagem to erros, and only the final test throws, so the caller sees every problem
	 * of the record in one ValidationException. A record that passes every rule returns normally.
	 */
	@Override // NOSONAR
	public void validate(Object object) throws ValidationException { // NOSONAR
		
		LoaReceita objeto = (LoaReceita) object;
		// A fresh controller is made on each call. In this method it is used only for the
		// duplicate-key lookup further down.
		LoaReceitaController controller = new LoaReceitaController();
		List<Mensagem> erros = new ArrayList<>();
		// Text that identifies the record by its key fields. It is appended to some messages so a
		// reader can find the offending line. It calls getChave() for bimestre and exercicio, so a
		// record with no chave fails here with NullPointerException. Null key fields print as
		// 'null' through string concatenation.
		String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre() + "; exercicio - " + objeto.getChave().getExercicio() + "; idOrgao - " + objeto.idOrgao + "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria
				+ "; idRecursoVinculado - " + objeto.idRecursoVinculado + ";idContaReceitaOrcamentaria - " + objeto.idContaReceitaOrcamentaria + ".";
		
		// Passes the record, a per-field specification and chave to the inherited
		// validaTamanhoTipodadosObrigatorio. Each value is a four-item list. Going by the entries,
		// position one holds a length or '-', position two holds '=' or '<=', position three holds
		// 'N', '-' or a hyphen-joined list of allowed values, and position four holds '1' or '0'.
		// The items are read by that method, so any new field entry must keep the same four-item
		// shape.
		Validation.validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
			
			// The map is an anonymous HashMap subclass filled in an instance initializer. HashMap
			// is Serializable, so the subclass declares its own serialVersionUID.
			private static final long serialVersionUID = 1L;
			
			{
				// Keys name LoaReceita fields, with one spec per key. A second put for the same
				// field name would replace the first one, because HashMap keeps only the last
				// value for a key.
				put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
				put("exercicio", Arrays.asList("4", "=", "N", "1"));
				put("idOrgao", Arrays.asList("2", "=", "-", "1"));
				put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
				// idRecursoVinculado uses '<=' with 14 and has '0' in the last position, unlike
				// most entries around it. The exact length of 14 or 9 characters, depending on
				// exercicio, is enforced separately below.
				put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "0"));
				put("idContaReceitaOrcamentaria", Arrays.asList("16", "=", "N", "1"));
				// The allowed values for tipoOperacaoReceita are joined with hyphens. They are the
				// same six codes listed in the exercicio 2019 message further down. '101' is the
				// code the LOR5 query counts as positive.
				put("tipoOperacaoReceita", Arrays.asList("3", "=", "099-101-102-103-104-105", "1"));
				put("valorReceitaOrcada", Arrays.asList("-", "=", "-", "1"));
				put("descricao", Arrays.asList("255", "<=", "-", "1"));
				// tipoNivelConta takes 'S' or 'A'. The record rule below and all the SQL in this
				// class compare the field against those two letters.
				put("tipoNivelConta", Arrays.asList("1", "=", "S-A", "0"));
				put("numeroNivelConta", Arrays.asList("2", "<=", "N", "0"));
				// The six bimestre targets share one spec, with '-' in both the length position
				// and the type position and '0' at the end.
				put("metaArrecadacao1Bimestre", Arrays.asList("-", "=", "-", "0"));
				put("metaArrecadacao2Bimestre", Arrays.asList("-", "=", "-", "0"));
				put("metaArrecadacao3Bimestre", Arrays.asList("-", "=", "-", "0"));
				put("metaArrecadacao4Bimestre", Arrays.asList("-", "=", "-", "0"));
				put("metaArrecadacao5Bimestre", Arrays.asList("-", "=", "-", "0"));
				put("metaArrecadacao6Bimestre", Arrays.asList("-", "=", "-", "0"));
			}
		}, chave);
		
		//TAMANHO RECURSO VINCULADO X.XXX
		if (objeto.getExercicio() >= 2022) {
			// From exercicio 2022 idRecursoVinculado must be exactly 14 characters long; in
			// earlier years it must be exactly 9. A null value skips both tests. An empty string
			// counts as length 0 and is reported. Example: exercicio 2023 with '123456789' has
			// length 9, not 14, so an error is added.
			if ((objeto.getIdRecursoVinculado() != null && objeto.getIdRecursoVinculado().length() != 14)) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idRecursoVinculado' deve possuir 14 números. ' Recurso Vinculado: " + objeto.getIdRecursoVinculado() + "."));
			}
		} else {
			// This is the pre-2022 branch. Here a 14-character code is reported, because only
			// length 9 passes.
			if ((objeto.getIdRecursoVinculado() != null && objeto.getIdRecursoVinculado().length() != 9)) {
				erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idRecursoVinculado' deve possuir 9 números. ' Recurso Vinculado: " + objeto.getIdRecursoVinculado() + "; Nome: ."));
			}
		}
		
		//UNIDADE GESTORA TEM QUE SER IGUAL A DA CHAVE DE ENVIO
		if (objeto.getIdUnidadeGestora() != null && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
			// Compares the record's unit with the unit of the submission key, held in the static
			// RemessaContabil.idUnidadeGestora, ignoring case. A null record unit skips the test.
			// If the static value is null, equalsIgnoreCase returns false, so every record that
			// has a unit is reported.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: 'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'."));
		}
		
		//Valor de Receita Orcada deve ser maior que zero
		if (objeto.getValorReceitaOrcada().floatValue() <= 0) {
			// floatValue turns the BigDecimal into a float, so zero and negative values fail. For
			// example, 0.00 and -5.00 are reported, while 0.01 passes. The value must not be null,
			// because calling floatValue on null throws NullPointerException.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O valor do campo 'valorReceitaOrcada' deve ser maior que zero no arquivo 'LoaReceita', conforme Regra LOR1."));
		}
		
		//JA TEM REGISTRO COM ESSA CHAVE
		if (controller.existe(objeto)) {
			// LoaReceitaController.existe decides whether a record with the same key is already
			// stored. The message lists every key field so the clash can be located.
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já há um registro de Loa Receita com o conjunto de chaves a seguir: idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre() + "; exercicio - " + objeto.getChave().getExercicio() + "; idOrgao - " + objeto.idOrgao

			+ "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "; idRecursoVinculado - " + objeto.idRecursoVinculado + ";idContaReceitaOrcamentaria - " + objeto.idContaReceitaOrcamentaria + "."));
		}
		
		// Each relational reference is checked only when its id is filled. An empty idOrgao skips
		// the lookup, while a filled id whose getOrgao() returns null is reported. idOrgao is read
		// directly as a field and isEmpty() is called on it, so it has to be non-null here.
		if (!objeto.idOrgao.isEmpty() && objeto.getOrgao() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Órgão inserido no Loa Receita não foi encontrada no arquivo relacional Orgao: idOrgao - " + objeto.idOrgao + "."));
		}
		
		// Same pattern for the budget unit: a filled idUnidadeOrcamentaria with no
		// UnidadeOrcamentaria attached is an error. The field must be non-null for isEmpty() to
		// run.
		if (!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Unidade Orçamentária inserido no Loa Receita não foi encontrada no arquivo relacional UnidadeOrcamentaria: idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "."));
		}
		
		// Analytic lines, with tipoNivelConta 'A', must carry a resource, so a null or empty
		// idRecursoVinculado is reported. Synthetic 'S' lines may leave the resource out.
		// getTipoNivelConta() is compared as a char.
		if (objeto.getTipoNivelConta() == 'A' && (objeto.idRecursoVinculado == null || objeto.idRecursoVinculado.isEmpty())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O Recurso Vinculado deve ser inserido na Loa Receita quando o 'tipoNivelConta' for analítica, conforme Regra LOR4." + chave));
		}
		
		// Unlike the two reference checks above, this one accepts a null id as well as an empty
		// one. Only a filled id without a loaded RecursoVinculado is reported.
		if (objeto.idRecursoVinculado != null && !objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado inserido no Loa Receita não foi encontrada no arquivo relacional RecursoVinculado: idRecursoVinculado - " + objeto.idRecursoVinculado + "."));
		}
		
		// A filled revenue account id must resolve to a ContaReceitaOrcamentaria.
		// idContaReceitaOrcamentaria has to be non-null for isEmpty() to run.
		if (!objeto.idContaReceitaOrcamentaria.isEmpty() && objeto.getContaReceitaOrcamentaria() == null) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Conta Receita Orçamentária inserida no Loa Receita não foi encontrada no arquivo relacional 'ContaReceitaOrcamentaria': idContaReceitaOrcamentaria - " + objeto.idContaReceitaOrcamentaria + "."));
		}
		
		// From exercicio 2019 tipoOperacaoReceita may be neither null nor empty; earlier years
		// skip this test. Example: exercicio 2018 with a null type adds nothing, while exercicio
		// 2019 with '' adds an error that lists the accepted codes.
		if (objeto.getExercicio() >= 2019 && (objeto.getTipoOperacaoReceita() == null || objeto.getTipoOperacaoReceita().isEmpty())) {
			erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "A partir do exercício de 2019 o campo tipoOperacaoReceita não pode ser Nulo." + chave + "\nValores aceitos: \n 101 - Receita; \n 102 - Renúncia de Receita; \n 103 - Restituição de Receita; \n 104 - Desconto Concedido; \n 105 - Dedução da Receita para formação do FUNDEB; ou \n 099 - Outras Deduções."));
		}
		
		// All failures are raised together here. An empty list means the record passed, and the
		// method returns without throwing.
		if (erros.size() > 0) {
			throw new ValidationException(erros);
		}
	}
	
	/**
	 * Variant for a check that depends on the government branch passed as poder. Unlike
	 * validate(Object), it returns its messages instead of throwing them, even though the
	 * signature declares ValidationException. Only poder 1 runs a check, so any other value yields
	 * an empty list.
	 */
	public List<Mensagem> validate(LoaReceita objeto, int poder) throws ValidationException {
		// a partir de 2022 esta verificacao nao e aplicada
		if (objeto.getExercicio() >= 2022) {
			// From exercicio 2022 the check is skipped and a new empty list is returned, so
			// callers can add the result to their own list without a null test.
			return new ArrayList<>();
		}
		LoaReceitaController controller = new LoaReceitaController();
		// This list is the return value. It stays empty unless the poder 1 branch finds a problem.
		List<Mensagem> erros = new ArrayList<>();
		
		// For poder 1, existeRecursoVinculado receives the record, its key and a mutable copy of
		// the three sources '0010', '0020' and '0030'. It returns a list of strings, or null,
		// which the test below reads.
		if (poder == 1) {
			//Verifica se os recursos vinculados foram utilizados nas receitas
			List<String> valida = controller.existeRecursoVinculado(objeto, objeto.getChave(), new ArrayList<>(Arrays.asList("0010", "0020", "0030")));
			// A null result, or a list with at most one element, adds nothing. From two elements
			// on, an error is built.
			if (valida != null && valida.size() > 1) {
				String filtroContas = "";
				for (int i = 0; i < valida.size() - 1; i++) {
					filtroContas += "'" + valida.get(i) + "',";
				}
				// The loop leaves a comma after each quoted item. Because at least one item was
				// appended when the size is above 1, the string is not empty, so cutting its last
				// character cannot go out of range. Example: items '0020' and '0030' give
				// "'0020','0030'," and then "'0020','0030'".
				filtroContas = filtroContas.substring(0, filtroContas.length() - 1);
				// The file is named by the class simple name alone, without the '.xml' suffix that
				// validate(Object) adds to its messages.
				erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, "Deverão constar no arquivo Recurso Vinculado as fontes '0010', '0020' e '0030', conforme Regra 2 do layout. Não encontradas: " + filtroContas + "."));
			}
		}
		
		return erros;
	}
	
	/**
	 * LOR5 compares, for each unit and synthetic account of the exercicio, the account's own
	 * signed budget value with the signed total of the accounts whose derived parent it is. It
	 * reports every pair whose two totals differ. Lines with type '101' count as positive and
	 * lines with other non-null types count as negative. The rule runs only for bimestre 0 from
	 * exercicio 2019. The result becomes one Mensagem appended to erros, and nothing is added when
	 * all totals match.
	 */
	public static void validaRegraLOR5(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		// The status label is passed before the guard, so it is set even when the rule is then
		// skipped.
		ValidaRemessaValidation.setAndamento("Verificando LoaReceita/Receita");
		// Any bimestre other than 0, or an exercicio before 2019, ends the rule with nothing
		// added. Example: exercicio 2020 with bimestre 3 returns here, while exercicio 2020 with
		// bimestre 0 goes on.
		if (remessa.getBimestre() != 0 || remessa.getExercicio() < 2019) {
			return;
		}
		
		// Only exercicio 2019 gets AVISO; 2020 and later get ERRO, since years before 2019 have
		// already returned.
		Mensagem.Tipo tipoMensagem = remessa.getExercicio() > 2019 ? Mensagem.ERRO : Mensagem.AVISO;
		// The derived table t2 unions two row sets for each unit. First, synthetic ('S')
		// LoaReceita lines contribute their signed value as valorPai under their own account.
		// Second, all lines of the exercicio, grouped by unit and account, contribute their signed
		// sum as valorFilho under a derived parent account. The parent comes from a CASE that cuts
		// the 16-character account after the last non-zero digit group above its own level, then
		// pads the prefix back with zeros. InfoRemessa is filtered only by exercicio, so every
		// bimestre of the year is summed.
		String query = ""
		+ " select "
		+ " 	t2.idUnidadeGestora, "
		+ " 	t2.contaPai as conta, "
		+ " 	sum(t2.valorPai) as valorPai, "
		+ " 	sum(t2.valorFilho) as valorFilhos "
		+ " from ("
		+ "	 select "
		+ "	i.idUnidadeGestora, "
		+ "	cr.idContaReceitaOrcamentaria as contaPai, "
		+ "	0 as valorFilho, "
		+ " ((case when b.tipoOperacaoReceita <> '101' then -1 else 1 end)*(b.valorReceitaOrcada)) as valorPai "
		+ " from "
		+ "	 "
		+ "	LoaReceita b, "
		+ "	ContaReceitaOrcamentaria cr, "
		+ "	InfoRemessa i "
		+ " where "
		+ "	b.idContaReceitaOrcamentaria = cr.Id "
		+ "	and b.chave = i.chave "
		+ "	and i.exercicio = " + remessa.getExercicio() + ""
		+ "	and b.tipoNivelConta = 'S' "
		+ " UNION ALL "
		+ " select "
		+ "	t.idUnidadeGestora, "
		+ "	(Case "
		+ " when LENGTH(t.contaPai) = 1 then "
		+ "		t.contaPai || '000000000000000' "
		+ "when LENGTH(t.contaPai) = 2 then "
		+ "		t.contaPai || '00000000000000' "
		+ "when LENGTH(t.contaPai) = 3 then "
		+ "		t.contaPai || '0000000000000' "
		+ "when LENGTH(t.contaPai) = 4 then "
		+ "		t.contaPai || '000000000000' "
		+ "when LENGTH(t.contaPai) = 6 then "
		+ "		t.contaPai || '0000000000' "
		+ "when LENGTH(t.contaPai) = 7 then "
		+ "		t.contaPai || '000000000' "
		+ "when LENGTH(t.contaPai) = 8 then "
		+ "		t.contaPai || '00000000' "
		+ "when LENGTH(t.contaPai) = 10 then "
		+ "		t.contaPai || '000000' "
		+ "when LENGTH(t.contaPai) = 12 then "
		+ "		t.contaPai || '0000' "
		+ "else "
		+ "		t.contaPai "
		+ "end) contaPai, "
		+ "	t.valor as valorFilho, "
		+ "	0 as valorPai "
		+ " from ("
		+ " select  "
		+ "	i.idUnidadeGestora, "
		+ "	c.idContaReceitaOrcamentaria as conta, "
		+ " sum((case when b.tipoOperacaoReceita = '101' then 1 else -1 end)* (b.valorReceitaOrcada)) as valor, "
		+ "	 "
		+ "	(case when SUBSTR (c.idContaReceitaOrcamentaria, 13,4) <> '0000' then "
		+ "	 "
		+ "	case when SUBSTR (c.idContaReceitaOrcamentaria, 11,2) <> '00' then "
		+ " 	SUBSTR(c.idContaReceitaOrcamentaria, 1, 12) "
		+ " when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then "
		+ " 	SUBSTR(c.idContaReceitaOrcamentaria, 1, 10) "
		+ " when SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then "
		+ " 	 SUBSTR(c.idContaReceitaOrcamentaria, 1, 8) "
		+ " else  "
		+ " 	SUBSTR(c.idContaReceitaOrcamentaria, 1, 6) "
		+ " end"
		+ "		"
		+ " when SUBSTR (c.idContaReceitaOrcamentaria, 11,2) <> '00' then "
		+ " case when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then "
		+ " 	SUBSTR(c.idContaReceitaOrcamentaria, 1, 10) "
		+ " when SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then "
		+ " 	 SUBSTR(c.idContaReceitaOrcamentaria, 1, 8) "
		+ " else  "
		+ " 	SUBSTR(c.idContaReceitaOrcamentaria, 1, 6) "
		+ " end"
		+ "		"
		+ "	 "
		+ " when SUBSTR (c.idContaReceitaOrcamentaria, 9, 2) <> '00' then "
		+ " case when SUBSTR (c.idContaReceitaOrcamentaria, 7, 2) <> '00' then "
		+ " 	 SUBSTR(c.idContaReceitaOrcamentaria, 1, 8) "
		+ " else  "
		+ " 	SUBSTR(c.idContaReceitaOrcamentaria, 1, 6) "
		+ " end"
		+ "		"
		+ " when SUBSTR (c.idContaReceitaOrcamentaria, 8, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) <> '0' then "
		+ " 		SUBSTR(c.idContaReceitaOrcamentaria, 1, 7) "
		+ "	 "
		+ " when SUBSTR (c.idContaReceitaOrcamentaria, 8, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00' and SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) = '0' then "
		+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 6) "
		+ "	 "
		+ "	 when SUBSTR (c.idContaReceitaOrcamentaria, 8, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) = '00' and SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) = '0' then "
		+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 4) "
		+ "	 when SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00' "
		+ "	 then "
		+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 6) "
		+ "	 "
		+ "	 when SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) = '00' and SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) <> '0' then "
		+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 4) "
		+ "	 when SUBSTR (c.idContaReceitaOrcamentaria, 7, 1) <> '0' and SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) = '00' and SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) = '0' then "
		+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 3) "
		+ "	"
		+ "	 when SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00' and SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) <> '0' then "
		+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 4) "
		+ "	 "
		+ "	 when SUBSTR (c.idContaReceitaOrcamentaria, 5, 2) <> '00' and SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) = '0' then "
		+ " 	SUBSTR(c.idContaReceitaOrcamentaria, 1, 3) "
		+ "	 	"
		+ "	when SUBSTR (c.idContaReceitaOrcamentaria, 4, 1) <> '0' then "
		+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 3) "
		+ "		"
		+ "	when SUBSTR (c.idContaReceitaOrcamentaria, 3, 1) <> '0' then "
		+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 2) "
		+ "		"
		+ "	when SUBSTR (c.idContaReceitaOrcamentaria, 2, 1) <> '0' then "
		+ "		SUBSTR(c.idContaReceitaOrcamentaria, 1, 1) "
		+ "	end) contaPai "
		+ " from "
		+ "	 "
		+ "	LoaReceita b, "
		+ "	ContaReceitaOrcamentaria c, "
		+ "	InfoRemessa i "
		+ " where "
		+ "	b.idContaReceitaOrcamentaria = c.Id "
		+ "	and b.chave = i.chave "
		+ "	and i.exercicio = " + remessa.getExercicio() + ""
		+ " group by "
		+ "	 i.idUnidadeGestora, "
		+ "	 c.idContaReceitaOrcamentaria "
		+ " ) t "
		+ " where t.contapai is not null "
		+ " ) t2 "
		+ " group by t2.idUnidadeGestora, t2.contaPai "
		+ " having sum(t2.valorPai) <> sum(t2.valorFilho) "
		+ " order by t2.idUnidadeGestora, t2.contapai "
		+ " ";
		
		// Worked derivation: account '1234560102030400' has '0400' at positions 13-16 and '03' at
		// 11-12, so the parent prefix is its first 12 characters, '123456010203', which is padded
		// with four zeros to '1234560102030000'. Every prefix length the CASE can yield (1, 2, 3,
		// 4, 6, 7, 8, 10 or 12) has a padding branch. An account with only its first digit
		// non-zero gets no parent and is dropped by 'contapai is not null'. The HAVING clause
		// keeps only unit/account pairs whose two sums differ.
		List<Object[]> resultado = new BalanceteVerificacaoController().listNative(query);
		
		// A null or empty result means no pair differs, so the rule passed and nothing is added.
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		
		// Every differing pair goes into this single text, one line per pair, after the rule
		// header.
		String mensagem = "Regra: LOR5 - O valor acumulado da conta Receita Orçamentária cadastrada como sintética, "
			+ "deve corresponder ao somatório de suas contas correlatas (com os valores correspondentes se analítica ou sintética). \n"
			+ "Dados incorretos: \n";
		for (Object[] objects : resultado) {
			// Column 1 holds the account, as ordered by the outer SELECT list: unit, account,
			// valorPai, valorFilhos.
			String contaReceitaOrcamentaria = (String) objects[1];
			BigDecimal valorPai = (BigDecimal) ((objects[1] == null) ? new BigDecimal(0) : objects[2]);
			BigDecimal valorFilhos = (BigDecimal) ((objects[2] == null) ? new BigDecimal(0) : objects[3]);
			
			// Both amounts go through Geral.mascararDinheiro before they are appended to the text.
			mensagem = mensagem +
				"\n ContaReceitaOrcamentaria: " + contaReceitaOrcamentaria +
				", Valor da conta: " + Geral.mascararDinheiro.format(valorPai) +
				", Valor total das contas relacionadas: " + Geral.mascararDinheiro.format(valorFilhos);
		}
		// One Mensagem carries every differing pair. It is typed ERRO or AVISO by exercicio, as
		// chosen above, and named after LoaReceita.
		erros.add(new Mensagem(LoaReceita.class.getSimpleName(), tipoMensagem, mensagem));
		
	}
	
	/**
	 * Chooses which table the getSQLFonte builders read. Each builder splices the constant into
	 * its FROM clause through string concatenation, which calls toString.
	 */
	public static enum Tipo {
		BALANCETE_RECEITA, LOA_RECEITA;
		
		@Override
		public String toString() {
			// toString returns the table name: 'BalanceteReceita' for BALANCETE_RECEITA and, for
			// LOA_RECEITA, the simple name of LoaReceita, which is 'LoaReceita'. Renaming the
			// LoaReceita class would therefore change the table name used in the SQL.
			if (this == BALANCETE_RECEITA) {
				return "BalanceteReceita";
			}
			return LoaReceita.class.getSimpleName();
		}
	}
	
	/**
	 * LOR6 query for source X500. It selects analytic lines of the given exercicio and bimestre
	 * whose account starts with one of twelve listed prefixes, leaving out the prefixes padded
	 * with zeros, and whose resource does not match '_500%'. Each row returned is one mismatch.
	 * Every builder below shares this shape: the same joins, the same filters on InfoRemessa and
	 * tipoNivelConta, and the same three columns in the same order. UNION ALL in validaRegraLOR6
	 * depends on that column order.
	 */
	protected static String getSQLFonteX500(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		// The first column is a fixed label naming the accepted sources. It is copied into the
		// user message as 'Fonte Correta' and is not matched against anything.
		sql.append("	'X500XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		// tipo is turned into its table name by Tipo.toString. The alias lr is what every filter
		// below refers to.
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		// Inner joins drop any line whose idRecursoVinculado has no RecursoVinculado row, so such
		// lines never appear in these queries. A line whose account id has no
		// ContaReceitaOrcamentaria row is dropped the same way.
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		// exercicio and bimestre are ints concatenated into the text. The leading tabs and
		// trailing spaces keep each clause apart once the parts are joined.
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		// Only analytic lines are checked, so synthetic 'S' lines never produce a LOR6 row.
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		// LIKE with a trailing '%' is a prefix match, so '111250%' takes every account that begins
		// with those six digits.
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '11120111%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '11120121%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '111250%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '111253%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '111303%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '1114511%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171151%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171152%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '172150%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '172151%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '172152%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '172198%' ) ");
		// Each prefix, padded with zeros to 16 characters, also satisfies the LIKE above, so the
		// padded codes are listed here to keep those root accounts out. Example:
		// '1112500000000000' matches '111250%' but is excluded, while '1112501234000000' stays in.
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1112011100000000', '1112012100000000', '1112500000000000', '1112530000000000', '1113030000000000', '1114511000000000', '1711510000000000', '1711520000000000', ");
		sql.append("			'1721500000000000', '1721510000000000', '1721520000000000', '1721980000000000') ");
		// In LIKE, '_' matches any single character, so '_500%' accepts any resource whose
		// characters two to four are '500', whatever the first character is. Example:
		// '15001234567890' and '25009999999999' pass, while '15010000000000' is reported.
		sql.append("	AND (r.idRecursoVinculado not like '_500%') ");
		return sql.toString();
	}
	
	/**
	 * Checks one prefix, '124150', with its padded root excluded. A resource passes when
	 * characters two to four are either '501' or '751', because both NOT LIKE tests must hold for
	 * a row to be reported. Example: '27510000000000' passes, while '25400000000000' is returned
	 * with the label 'X501XXXXXXXXXX ou X751XXXXXXXXXX'.
	 */
	protected static String getSQLFonteX501ouFonteX751(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X501XXXXXXXXXX ou X751XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '124150%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1241500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_501%' AND r.idRecursoVinculado not like '_751%') ");
		return sql.toString();
	}
	
	/**
	 * Accounts beginning with '175150' or '19225101', minus their two padded roots, must use a
	 * resource with '540' in characters two to four. Any other resource produces a row labelled
	 * X540. Example: account '1922510102000000' with resource '15400000000000' passes.
	 */
	protected static String getSQLFonteX540(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X540XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '175150%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '19225101%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1751500000000000', '1922510100000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_540%') ");
		return sql.toString();
	}
	
	/**
	 * Single prefix '171551' checked against the resource pattern '_541%'. Example: account
	 * '1715510100000000' with resource '15410000000000' passes, while with '15420000000000' it is
	 * returned.
	 */
	protected static String getSQLFonteX541(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X541XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171551%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1715510000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_541%') ");
		return sql.toString();
	}
	
	/**
	 * Same single-prefix shape for '171550', excluding '1715500000000000', with '_542%' as the
	 * accepted pattern. The neighbouring prefixes '171551' and '171552' are checked by
	 * getSQLFonteX541 and getSQLFonteX543.
	 */
	protected static String getSQLFonteX542(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X542XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171550%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1715500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_542%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '171552' with '_543%' accepted. The padded root '1715520000000000' is left out
	 * because an exact root would otherwise match its own LIKE.
	 */
	protected static String getSQLFonteX543(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X543XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171552%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1715520000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_543%') ");
		return sql.toString();
	}
	
	/**
	 * An eight-digit prefix, '17195601', so only accounts sharing all eight digits are checked,
	 * and the accepted pattern is '_544%'. Example: '1719560200000000' differs in the eighth digit
	 * and is not selected here.
	 */
	protected static String getSQLFonteX544(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X544XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '17195601%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1719560100000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_544%') ");
		return sql.toString();
	}
	
	/**
	 * Eight-digit prefix '17145001' checked against '_550%'. Example: '1714500102000000' with
	 * resource '35500000000000' passes, and the root '1714500100000000' is never returned.
	 */
	protected static String getSQLFonteX550(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X550XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '17145001%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1714500100000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_550%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '171451' with '_551%' accepted. It differs from getSQLFonteX550 in the sixth digit of
	 * the prefix, in the width of the prefix and in the accepted pattern.
	 */
	protected static String getSQLFonteX551(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X551XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171451%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1714510000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_551%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '171452', accepted '_552%'. With X551 and X553 it forms a run of single-prefix checks
	 * in which the label, prefix, padded root and pattern change together, so editing one of these
	 * rules means changing all four strings.
	 */
	protected static String getSQLFonteX552(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X552XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171452%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1714520000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_552%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '171453' and pattern '_553%'. The query returns the label, the resource used and the
	 * account for each analytic line that breaks the rule.
	 */
	protected static String getSQLFonteX553(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X553XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171453%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1714530000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_553%') ");
		return sql.toString();
	}
	
	/**
	 * Nine prefixes, from '171454' through '2412', share the accepted pattern '_569%'. '2412%' is
	 * only four digits wide, so it covers every account starting with those digits; its padded
	 * root '2412000000000000' is excluded like the others.
	 */
	protected static String getSQLFonteX569(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X569XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171454%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171455%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171456%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171457%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171458%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171459%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171499%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '24125091%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '2412%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1714540000000000', '1714550000000000', '1714560000000000', '1714570000000000', ");
		sql.append("			'1714580000000000', '1714590000000000', '1714990000000000', '2412509100000000', '2412000000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_569%') ");
		return sql.toString();
	}
	
	/**
	 * Two prefixes, '171751' and '241451', each with its padded root excluded. Resources must show
	 * '570' in characters two to four. Example: account '2414510300000000' with resource
	 * '15700000000000' passes.
	 */
	protected static String getSQLFonteX570(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X570XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171751%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241451%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1717510000000000', '2414510000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_570%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '172451' and '242251' are checked against '_571%'. Example: account
	 * '2422510300000000' with resource '15710000000000' passes, while the same account with
	 * '15700000000000' is returned.
	 */
	protected static String getSQLFonteX571(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X571XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '172451%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '242251%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1724510000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_571%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '211250' and '212250' with the accepted pattern '_574%'. A root account such as
	 * '2112500000000000' is excluded by NOT IN.
	 */
	protected static String getSQLFonteX574(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X574XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '211250%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '212250%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'2112500000000000', '2122500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_574%') ");
		return sql.toString();
	}
	
	/**
	 * Four prefixes, three of six digits and '24615101' of eight digits, with the accepted pattern
	 * '_575%'. Each prefix's padded root is in the NOT IN list.
	 */
	protected static String getSQLFonteX575(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X575XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '174151%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '176151%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '244151%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '24615101%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1741510000000000', '1761510000000000', '2441510000000000', '2461510100000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_575%') ");
		return sql.toString();
	}
	
	/**
	 * Single prefix '172952' with '_576%' accepted. Example: account '1729520100000000' with
	 * resource '25760000000000' passes.
	 */
	protected static String getSQLFonteX576(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X576XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '172952%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1729520000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_576%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '179151' and '249151' are checked against '_599%'. Example: account
	 * '1791510100000000' with resource '25990000000000' passes, while the same account with
	 * '25000000000000' is returned.
	 */
	protected static String getSQLFonteX599(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X599XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '179151%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '249151%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1791510000000000', '2422510000000000', '2491510000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_599%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '171350' and '241150' with three accepted patterns, '_600%', '_602%' and '_604%';
	 * all three must fail for a row to appear. validaRegraLOR6Antiga picks this form unless
	 * exercicio is 2023 or later with bimestre 4 or more.
	 */
	protected static String getSQLFonteX600(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X600XXXXXXXXXX ou X602XXXXXXXXXX ou X604XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171350%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241150%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1713500000000000', '2411500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_600%' AND r.idRecursoVinculado not like '_602%' AND r.idRecursoVinculado not like '_604%') ");
		return sql.toString();
	}
	
	/**
	 * Same prefixes and exclusions as getSQLFonteX600, with '_605%' added as a fourth accepted
	 * pattern. validaRegraLOR6Versao2023 uses it for every bimestre.
	 */
	protected static String getSQLFonteX600_2023_4(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X600XXXXXXXXXX ou X602XXXXXXXXXX ou X604XXXXXXXXXX ou X605XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171350%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241150%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1713500000000000', '2411500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_600%' AND r.idRecursoVinculado not like '_602%' AND r.idRecursoVinculado not like '_604%' AND r.idRecursoVinculado not like '_605%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '171351' and '241151', where either '_601%' or '_603%' is accepted. Example:
	 * resource '16030000000000' passes, while '16000000000000' is returned.
	 */
	protected static String getSQLFonteX601(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X601XXXXXXXXXX ou X603XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171351%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241151%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1713510000000000', '2411510000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_601%' AND r.idRecursoVinculado not like '_603%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '172350' and '242150', with '_621%' accepted.
	 */
	protected static String getSQLFonteX621(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X621XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '172350%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '242150%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1723500000000000', '2421500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_621%') ");
		return sql.toString();
	}
	
	/**
	 * Four-digit prefix '2431', so every account beginning with it except '2431000000000000' is
	 * checked against '_622%'. Of the two LOR6 paths, only validaRegraLOR6Versao2023 includes this
	 * query.
	 */
	protected static String getSQLFonteX622(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X622XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '2431%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'2431000000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_622%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '171750' and the eight-digit '24145001', with '_631%' accepted.
	 */
	protected static String getSQLFonteX631(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X631XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171750%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '24145001%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1717500000000000', '2414500100000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_631%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '172450' and '242250', with '_632%' accepted.
	 */
	protected static String getSQLFonteX632(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X632XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '172450%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '242250%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1724500000000000', '2422500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_632%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '211251' and '212251', with '_634%' accepted. They sit one digit away from the X574
	 * prefixes '211250' and '212250', so a change to one of these rules often has to be checked
	 * against the other.
	 */
	protected static String getSQLFonteX634(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X634XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '211251%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '212251%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'2112510000000000', '2122510000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_634%') ");
		return sql.toString();
	}
	
	/**
	 * Three prefixes, '174150', '176150' and '244150', with '_636%' accepted.
	 */
	protected static String getSQLFonteX636(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X636XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '174150%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '176150%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '244150%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1741500000000000', '1761500000000000', '2441500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_636%') ");
		return sql.toString();
	}
	
	/**
	 * Five prefixes, mixing six and eight digits, with '_659%' accepted.
	 */
	protected static String getSQLFonteX659(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X659XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '17139901%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '179150%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241199%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '249150%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '246150%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1713990100000000', '1791500000000000', '2411990000000000', '2491500000000000', '2461500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_659%') ");
		return sql.toString();
	}
	
	/**
	 * Holds the same five prefixes and five exclusions as getSQLFonteX659, with only the first two
	 * swapped. Both queries return the same rows, because the result of OR and IN does not depend
	 * on order.
	 */
	protected static String getSQLFonteX659Versao2023(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X659XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '179150%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '17139901%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241199%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '249150%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '246150%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1791500000000000', '1713990100000000', '2411990000000000', '2491500000000000', '2461500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_659%') ");
		return sql.toString();
	}
	
	/**
	 * Two four-digit prefixes, '1716' and '2413', so wide account ranges fall under '_660%'. Only
	 * their padded roots are left out.
	 */
	protected static String getSQLFonteX660(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X660XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '1716%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '2413%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1716000000000000', '2413000000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_660%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '172951', with '_661%' accepted. It sits next to X576, whose prefix is '172952'.
	 */
	protected static String getSQLFonteX661(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X661XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '172951%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1729510000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_661%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '171752', with '_665%' accepted. Accounts under '241499' are handled by
	 * getSQLFonteX700ou665, which also accepts this pattern.
	 */
	protected static String getSQLFonteX665(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X665XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171752%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1717520000000000'  ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_665%') ");
		return sql.toString();
	}
	
	/**
	 * Six prefixes, three under '1717' and three under '2414', with '_700%' accepted.
	 */
	protected static String getSQLFonteX700(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X700XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171753%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171754%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '171799%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241452%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241453%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241454%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1717530000000000', '1717540000000000', '1717990000000000', '2414520000000000', ");
		sql.append("			'2414530000000000', '2414540000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_700%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '241499' accepts two patterns, '_700%' or '_665%'. The uppercase NOT LIKE here
	 * behaves the same as the lowercase form elsewhere, because SQL keywords are case-insensitive.
	 */
	protected static String getSQLFonteX700ou665(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X700XXXXXXXXXX OU X665XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '241499%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'2414990000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado NOT LIKE '_700%' AND r.idRecursoVinculado NOT LIKE '_665%') ");
		return sql.toString();
	}
	
	/**
	 * Four prefixes under '2422', with '_701%' accepted.
	 */
	protected static String getSQLFonteX701(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X701XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '242252%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '242253%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '242254%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '242299%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'2422520000000000', '2422530000000000', '2422540000000000', '2422990000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_701%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '17129901' with '_704%' accepted. For exercicio 2022, '_709%', '_500%' and '_501%'
	 * are accepted as well. The resource clause is kept in fonte and appended last, so the chosen
	 * condition closes the WHERE clause.
	 */
	protected static String getSQLFonteX704(int exercicio, int bimestre, Tipo tipo) {
		String fonte = " AND (r.idRecursoVinculado not like '_704%') ";
		
		// This test matches exactly 2022. Example: with exercicio 2022, resource '15000000000000'
		// passes, while the same resource with any other exercicio is reported.
		if (exercicio == 2022) {
			fonte = " AND (r.idRecursoVinculado not like '_704%' AND r.idRecursoVinculado NOT LIKE '_709%' AND r.idRecursoVinculado NOT LIKE '_500%' AND r.idRecursoVinculado NOT LIKE '_501%' ) ";
		}
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X704XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '17129901%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( '1712990100000000' ) ");
		sql.append(fonte);
		return sql.toString();
	}
	
	/**
	 * Adds the prefix '171253' to '17129901' and always accepts the four patterns that
	 * getSQLFonteX704 allows only for 2022. validaRegraLOR6Versao2023 uses it in place of
	 * getSQLFonteX704.
	 */
	protected static String getSQLFonteX704Versao2023(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X704XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171253%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '17129901%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( '1712530000000000', '1712990100000000' ) ");
		sql.append("    AND (r.idRecursoVinculado NOT LIKE '_704%' AND r.idRecursoVinculado NOT LIKE '_709%' AND r.idRecursoVinculado NOT LIKE '_500%' AND r.idRecursoVinculado NOT LIKE '_501%' ) ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '17195701' and '241951', with '_706%' accepted. validaRegraLOR7 separately limits
	 * which '_706' resources may appear at all.
	 */
	protected static String getSQLFonteX706(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X706XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '17195701%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241951%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( '1719570100000000', '2419510000000000' ) ");
		sql.append("    AND (r.idRecursoVinculado NOT LIKE '_706%' ) ");
		return sql.toString();
	}
	
	/**
	 * Prefix '171250', with '_709%' accepted.
	 */
	protected static String getSQLFonteX709(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X709XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171250%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1712500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_709%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '241953', with '_712%' accepted. Like X713, X714, X718 and X719, it is added only by
	 * validaRegraLOR6Versao2023.
	 */
	protected static String getSQLFonteX712(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X712XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '241953%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( '2419530000000000' ) ");
		sql.append("    AND (r.idRecursoVinculado NOT LIKE '_712%' ) ");
		return sql.toString();
	}
	
	/**
	 * Prefix '241954' checked against '_713%'.
	 */
	protected static String getSQLFonteX713(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X713XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '241954%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( '2419540000000000' ) ");
		sql.append("    AND (r.idRecursoVinculado NOT LIKE '_713%' ) ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '171959' and '241959', with '_714%' accepted.
	 */
	protected static String getSQLFonteX714(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X714XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171959%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '241959%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( '1719590000000000', '2419590000000000' ) ");
		sql.append("    AND (r.idRecursoVinculado NOT LIKE '_714%' ) ");
		return sql.toString();
	}
	
	/**
	 * Prefix '171961', with '_718%' accepted.
	 */
	protected static String getSQLFonteX718(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X718XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171961%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( '1719610000000000' ) ");
		sql.append("    AND (r.idRecursoVinculado NOT LIKE '_718%' ) ");
		return sql.toString();
	}
	
	/**
	 * Prefix '171960', with '_719%' accepted. It is one digit below the X718 prefix.
	 */
	protected static String getSQLFonteX719(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X719XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '171960%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( '1719600000000000' ) ");
		sql.append("    AND (r.idRecursoVinculado NOT LIKE '_719%' ) ");
		return sql.toString();
	}
	
	/**
	 * Prefix '172153', with '_750%' accepted.
	 */
	protected static String getSQLFonteX750(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X750XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '172153%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1721530000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_750%') ");
		return sql.toString();
	}
	
	/**
	 * Nine prefixes: seven under '2112' or '2122', plus the eight-digit '21199901' and '21220101'.
	 * '_754%' is accepted.
	 */
	protected static String getSQLFonteX754(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X754XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '211252%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '212252%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '211253%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '212253%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '211254%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '212254%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '211256%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '21199901%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '21220101%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'2112520000000000', '2122520000000000', '2112530000000000', '2122530000000000', ");
		sql.append("			'2112540000000000', '2122540000000000', '2112560000000000', '2119990100000000', '2122010100000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_754%') ");
		return sql.toString();
	}
	
	/**
	 * Two eight-digit prefixes, '22130101' and '22210101', accepting '_755%' or '_756%'.
	 */
	protected static String getSQLFonteX755aX756(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X755XXXXXXXXXX ou X756XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '22130101%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '22210101%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'2213010100000000', '2221010100000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_755%' AND r.idRecursoVinculado NOT LIKE '_756%') ");
		return sql.toString();
	}
	
	/**
	 * Prefix '199901', accepting '_800%' or '_802%'. The merged query
	 * getSQLFonteX800ouX801ouX802_2023 covers '199901' as well.
	 */
	protected static String getSQLFonteX800ouX802(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X800XXXXXXXXXX OU X802XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '199901%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1999010000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_800%' AND r.idRecursoVinculado NOT LIKE '_802%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '121503', '721551' and '132104', accepting '_800%', '_801%' or '_802%'.
	 */
	protected static String getSQLFonteX800ouX801ouX802(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X800XXXXXXXXXX OU X801XXXXXXXXXX OU X802XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '121503%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '721551%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '132104%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1215030000000000', '7215510000000000', '1321040000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado NOT LIKE '_800%' AND r.idRecursoVinculado NOT LIKE '_801%' AND r.idRecursoVinculado NOT LIKE '_802%') ");
		return sql.toString();
	}
	
	/**
	 * Merges the prefixes of getSQLFonteX800ouX802, getSQLFonteX800ouX801ouX802 and
	 * getSQLFonteX8001111ouX8001121ouX8012111ouX8012121ouX802 into eight prefixes under one rule.
	 * Any resource with '800', '801' or '802' in characters two to four passes, without the longer
	 * patterns used by the last of those builders.
	 */
	protected static String getSQLFonteX800ouX801ouX802_2023(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X800XXXXXXXXXX OU X801XXXXXXXXXX OU X802XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '121501%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '121503%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '132104%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '199901%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '199903%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '721550%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '721551%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '721502%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1215010000000000', '1215030000000000', '1321040000000000', '1999010000000000',  ");
		sql.append("			'1999030000000000', '7215500000000000', '7215020000000000', '1215010000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado NOT LIKE '_800%' AND r.idRecursoVinculado NOT LIKE '_801%' AND r.idRecursoVinculado NOT LIKE '_802%') ");
		return sql.toString();
	}
	
	/**
	 * Prefixes '199903', '121501', '721502' and '721550' accept '_802%' or one of four
	 * eight-character forms such as '_8001111%', where characters two to eight must be '8001111'.
	 * Example: '18001111000000' passes, while '18001200000000' is reported.
	 */
	protected static String getSQLFonteX8001111ouX8001121ouX8012111ouX8012121ouX802(int exercicio, int bimestre, Tipo tipo) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	'X8001111XXXXXX OU X8001121XXXXXX OU X8012111XXXXXX OU X8012121XXXXXX OU X802XXXXXXXXXX' AS fonteCorreta, ");
		sql.append("	r.idRecursoVinculado  AS fonteUtilizada, ");
		sql.append("	c.idContaReceitaOrcamentaria ");
		sql.append("FROM");
		sql.append("	" + tipo + " lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + exercicio + " ");
		sql.append("	AND i.bimestre = " + bimestre + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		sql.append("	AND ( c.idContaReceitaOrcamentaria LIKE '199903%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '121501%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '721502%' OR ");
		sql.append("	      c.idContaReceitaOrcamentaria LIKE '721550%' ) ");
		sql.append("	AND c.idContaReceitaOrcamentaria NOT IN ( ");
		sql.append("			'1999030000000000', '1215010000000000', '7215020000000000', '7215500000000000' ) ");
		sql.append("	AND (r.idRecursoVinculado not like '_8001111%' AND r.idRecursoVinculado NOT LIKE '_8001121%' AND r.idRecursoVinculado NOT LIKE '_8012111%' AND r.idRecursoVinculado NOT LIKE '_8012121%' AND r.idRecursoVinculado NOT LIKE '_802%') ");
		return sql.toString();
	}
	
	/**
	 * Routes LOR6 by exercicio. 2023 and later go to validaRegraLOR6Versao2023; earlier years go
	 * to validaRegraLOR6Antiga, which returns at once for 2021 and before. Either path adds at
	 * most one Mensagem to erros.
	 */
	public static void validaRegraLOR6(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		if (remessa.getExercicio() >= 2023) {
			validaRegraLOR6Versao2023(objeto, remessa, erros);
		} else {
			validaRegraLOR6Antiga(objeto, remessa, erros);
		}
	}
	
	/**
	 * Builds one UNION ALL of the builder queries over LoaReceita for the remessa's exercicio and
	 * bimestre, and reports every returned row in one message. It is reached through
	 * validaRegraLOR6 only for years before 2023, and its own guard stops 2021 and earlier, so it
	 * does its work for exercicio 2022.
	 */
	private static void validaRegraLOR6Antiga(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		// The status label is set before the guard, as in the other rule methods.
		ValidaRemessaValidation.setAndamento("Verificando LoaReceita");
		if (remessa.getExercicio() <= 2021) {
			return;
		}
		// Past the guard, exercicio is at least 2022, so this picks ERRO.
		Mensagem.Tipo tipoMensagem = remessa.getExercicio() >= 2022 ? Mensagem.ERRO : Mensagem.AVISO;
		// Each builder's SELECT is appended and followed by ' UNION ALL '. The last part added by
		// either branch at the end has no connector, so the text never ends with UNION ALL. Any
		// query inserted into this chain needs the same connector handling.
		StringBuffer sqlQuery = new StringBuffer();
		
		// Every builder gets the same exercicio, bimestre and Tipo.LOA_RECEITA, so all parts read
		// the LoaReceita table for one period.
		sqlQuery.append(getSQLFonteX500(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX501ouFonteX751(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX540(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX541(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX542(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX543(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX544(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX550(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX551(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX552(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX553(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX569(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX570(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX571(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX574(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX575(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX576(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX599(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		if (remessa.getExercicio() >= 2023 && remessa.getBimestre() >= 4) {
			sqlQuery.append(getSQLFonteX600_2023_4(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		} else {
			sqlQuery.append(getSQLFonteX600(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		}
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX601(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX621(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX631(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX632(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX634(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX636(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		
		// InfoRemessa.isRemessaMaiorIgualQue(2022, 9) chooses between the two X659 builders. Both
		// return the same rows, so only the SQL text changes. Each branch appends its own
		// connector.
		if (remessa.isRemessaMaiorIgualQue(2022, 9)) {
			sqlQuery.append(getSQLFonteX659Versao2023(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
			sqlQuery.append(" UNION ALL ");
		} else {
			sqlQuery.append(getSQLFonteX659(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
			sqlQuery.append(" UNION ALL ");
		}
		sqlQuery.append(getSQLFonteX660(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX661(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX665(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX700(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX700ou665(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX701(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX704(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX709(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX750(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX754(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX755aX756(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX800ouX802(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		// When isRemessaMaiorIgualQue(2023, 0) is true, the merged X800 query closes the chain.
		// Otherwise the two older queries are joined by their own UNION ALL.
		if (remessa.isRemessaMaiorIgualQue(2023, 0)) {
			sqlQuery.append(getSQLFonteX800ouX801ouX802_2023(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		} else {
			sqlQuery.append(getSQLFonteX800ouX801ouX802(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
			sqlQuery.append(" UNION ALL ");
			sqlQuery.append(getSQLFonteX8001111ouX8001121ouX8012111ouX8012121ouX802(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		}
		
		// Runs the whole text as one native query through LoaReceitaController.listNative. Each
		// row is [fonteCorreta, fonteUtilizada, idContaReceitaOrcamentaria], in the order the
		// builders select them.
		List<Object[]> resultado = new LoaReceitaController().listNative(sqlQuery.toString());
		
		// A null or empty result means no mismatch, so nothing is appended.
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		
		// Fixed header; the row lines below are joined onto it only when the message is added.
		String mensagem = "Regra: LOR6 - Fonte utilizada não corresponde a sua respectiva conta de receita orçamentária : \n";
		String mensagemRegra = "";
		// Every row becomes one line. UNION ALL does not merge rows, so a line returned by two of
		// the unioned queries is listed twice.
		for (Object[] objects : resultado) {
			String fonteCorreta = (String) objects[0];
			String fonteUtilizada = (String) objects[1];
			String idContaReceitaOrcamentaria = (String) objects[2];
			mensagemRegra = mensagemRegra +
				"\n Fonte Correta: " + fonteCorreta +
				", Fonte Utilizada: " + fonteUtilizada +
				", Conta Receita Orçamentária: " + idContaReceitaOrcamentaria;
		}
		if (mensagemRegra != null && !mensagemRegra.trim().equals("")) {
			// The header and all row lines go into one Mensagem named after LoaReceita.
			erros.add(new Mensagem(LoaReceita.class.getSimpleName(), tipoMensagem, mensagem + mensagemRegra));
		}
	}
	
	/**
	 * Same flow as validaRegraLOR6Antiga, with a wider query set. It also checks X622, X706, X712,
	 * X713, X714, X718 and X719, uses getSQLFonteX704Versao2023 in place of getSQLFonteX704, and
	 * always takes the '_605%' form of X600 and the reordered X659 query.
	 */
	private static void validaRegraLOR6Versao2023(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException { // NOSONAR
		ValidaRemessaValidation.setAndamento("Verificando LoaReceita");
		// Guard for exercicio 2022 and earlier. validaRegraLOR6 calls this method only from 2023
		// on.
		if (remessa.getExercicio() <= 2022) {
			return;
		}
		// Past the guard, exercicio is at least 2023, so this picks ERRO.
		Mensagem.Tipo tipoMensagem = remessa.getExercicio() >= 2022 ? Mensagem.ERRO : Mensagem.AVISO;
		// The query is assembled with the same append-then-connector pattern, so the final branch
		// must again leave the text without a trailing UNION ALL.
		StringBuffer sqlQuery = new StringBuffer();
		
		sqlQuery.append(getSQLFonteX500(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX501ouFonteX751(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX540(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX541(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX542(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX543(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX544(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX550(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX551(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX552(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX553(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX569(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX570(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX571(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX574(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX575(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX576(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX599(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		// Unlike validaRegraLOR6Antiga, there is no bimestre test here: the four-pattern X600
		// query is used for every bimestre.
		sqlQuery.append(getSQLFonteX600_2023_4(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX601(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX621(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		// X622 is appended only in this method.
		sqlQuery.append(getSQLFonteX622(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX631(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX632(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX634(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX636(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX659Versao2023(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX660(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX661(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX665(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX700(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX700ou665(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX701(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		// The 2023 X704 query accepts '_709%', '_500%' and '_501%' for every exercicio, where
		// getSQLFonteX704 accepts them only for 2022.
		sqlQuery.append(getSQLFonteX704Versao2023(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX706(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX709(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX712(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX713(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX714(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX718(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX719(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX750(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX754(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		sqlQuery.append(getSQLFonteX755aX756(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		sqlQuery.append(" UNION ALL ");
		// When isRemessaMaiorIgualQue(2023, 0) is true, the merged X800 query stands alone.
		// Otherwise the three older X800 queries are chained, each joined by its own UNION ALL,
		// and the last one is left without a connector.
		if (remessa.isRemessaMaiorIgualQue(2023, 0)) {
			sqlQuery.append(getSQLFonteX800ouX801ouX802_2023(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		} else {
			sqlQuery.append(getSQLFonteX800ouX802(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
			sqlQuery.append(" UNION ALL ");
			sqlQuery.append(getSQLFonteX800ouX801ouX802(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
			sqlQuery.append(" UNION ALL ");
			sqlQuery.append(getSQLFonteX8001111ouX8001121ouX8012111ouX8012121ouX802(remessa.getExercicio(), remessa.getBimestre(), Tipo.LOA_RECEITA));
		}
		
		// Same execution and row layout as in validaRegraLOR6Antiga.
		List<Object[]> resultado = new LoaReceitaController().listNative(sqlQuery.toString());
		
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		
		String mensagem = "Regra: LOR6 - Fonte utilizada não corresponde a sua respectiva conta de receita orçamentária : \n";
		String mensagemRegra = "";
		// Columns 0 to 2 follow the builders' SELECT list: the label, the resource used and the
		// account.
		for (Object[] objects : resultado) {
			String fonteCorreta = (String) objects[0];
			String fonteUtilizada = (String) objects[1];
			String idContaReceitaOrcamentaria = (String) objects[2];
			mensagemRegra = mensagemRegra +
				"\n Fonte Correta: " + fonteCorreta +
				", Fonte Utilizada: " + fonteUtilizada +
				", Conta Receita Orçamentária: " + idContaReceitaOrcamentaria;
		}
		if (mensagemRegra != null && !mensagemRegra.trim().equals("")) {
			// The message is appended only when at least one row came back, and its type is ERRO
			// here.
			erros.add(new Mensagem(LoaReceita.class.getSimpleName(), tipoMensagem, mensagem + mensagemRegra));
		}
	}
	
	/**
	 * LOR7 lists the analytic LoaReceita lines of the remessa's exercicio and bimestre whose
	 * resource has '706' in characters two to four, but whose characters two to seven are neither
	 * '706000' nor '706311'. The rule runs from exercicio 2022. Every offending resource goes into
	 * one Mensagem, a warning for 2022 and an error in later years.
	 */
	public static void validaRegraLOR7(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ApplicationException {
		// The status label is set before the year guard, so it is set even when the rule is
		// skipped.
		ValidaRemessaValidation.setAndamento("Verificando LoaReceita");
		// Exercicio 2021 or earlier returns at once with nothing added.
		if (remessa.getExercicio() < 2022) {
			return;
		}
		
		// 2022 is the only year reaching this line that gets AVISO; every later year gets ERRO.
		Mensagem.Tipo tipoMensagem = remessa.getExercicio() > 2022 ? Mensagem.ERRO : Mensagem.AVISO;
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("	r.idRecursoVinculado, i.idUnidadeGestora ");
		sql.append("FROM");
		sql.append("	LoaReceita lr inner join ");
		sql.append("	ContaReceitaOrcamentaria c on lr.idContaReceitaOrcamentaria = c.Id  inner join ");
		sql.append("	InfoRemessa i on lr.chave = i.chave inner join ");
		sql.append("	RecursoVinculado r on r.Id = lr.idRecursoVinculado ");
		sql.append("WHERE  ");
		sql.append("	i.exercicio = " + remessa.getExercicio() + " ");
		sql.append("	AND i.bimestre = " + remessa.getBimestre() + " ");
		sql.append("	AND lr.tipoNivelConta = 'A' ");
		// Worked patterns: '17060000000000' matches '_706%' and '_706000%', so it passes.
		// '17063110000000' passes through '_706311%'. '17061200000000' matches only '_706%' and is
		// reported.
		sql.append("	AND r.idRecursoVinculado LIKE '_706%' ");
		sql.append("	AND r.idRecursoVinculado NOT LIKE '_706000%' ");
		sql.append("	AND r.idRecursoVinculado NOT LIKE '_706311%' ");
		
		// Rows come back as [idRecursoVinculado, idUnidadeGestora], run through
		// LoaReceitaController.listNative.
		List<Object[]> resultado = new LoaReceitaController().listNative(sql.toString());
		
		// With no rows, no resource breaks the rule and nothing is added.
		if (resultado == null || resultado.isEmpty()) {
			return;
		}
		
		// Header text of the single message; each offending resource is added on its own line
		// after it.
		String mensagem = "LOR7 - A fonte de Recurso X.706 só pode ser associsada ao marcador 3110. \nProblemas encontrados:\n";
		String mensagemRegra = "";
		// The query has no DISTINCT, so a resource appears once for each offending line that uses
		// it.
		for (Object[] objects : resultado) {
			String idRecursoVinculado = (String) objects[0];
			mensagemRegra = mensagemRegra +
				"\n Fonte (idRecursoVinculado): " + idRecursoVinculado;
		}
		// One Mensagem holds all rows and uses the type chosen above.
		erros.add(new Mensagem(LoaReceita.class.getSimpleName(), tipoMensagem, mensagem + mensagemRegra));
		
	}
}
