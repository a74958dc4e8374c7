/*
 * Validates LoaDespesa budget records in two ways. The Object overload checks one record: field
 * formats, the length of idRecursoVinculado by exercicio, the unit against the submission key, a
 * non-zero dotacaoInicial, the '0000' prefix, duplicates, and whether each referenced code was
 * matched to its related record. It collects every failure and throws them together as one
 * ValidationException. The LoaDespesa overload uses LoaDespesaController for rules that depend on
 * stored data, and it returns its messages instead of throwing.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.controller.LoaDespesaController;
import br.tc.tceto.sicapmunicipal.framework.model.LoaDespesa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LoaDespesaValidation extends Validation {

  @Override
  public void validate(Object object) throws ValidationException {
    // chave lists every key field so each message points to a single budget line; it reads the id
    // fields directly rather than through getters.
    LoaDespesa objeto = (LoaDespesa) object;
    LoaDespesaController controller = new LoaDespesaController();
    List<Mensagem> erros = new ArrayList<>();

    String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora()
            + "; bimestre - " + objeto.getChave().getBimestre()
            + "; exercicio - " + objeto.getChave().getExercicio()
            + "; idOrgao - " + objeto.idOrgao
            + "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria
            + "; idFuncao - " + objeto.idFuncao
            + "; idSubFuncao - " + objeto.idSubFuncao
            + "; idPrograma - " + objeto.idPrograma
            + "; idProjetoAtividade - " + objeto.idProjetoAtividade
            + "; idRubrica - " + objeto.idRubricaDespesa
            + "; idRecursoVinculado - " + objeto.idRecursoVinculado + ".";

    // Eleven entries carry '1' as the fourth value, and the twelve monthly entries under the
    // 'Opcionais' marker carry '0'.
    validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
      private static final long serialVersionUID = 1L;

      {
        put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
        put("exercicio", Arrays.asList("4", "=", "N", "1"));
        put("idOrgao", Arrays.asList("2", "=", "-", "1"));
        put("idUnidadeOrcamentaria", Arrays.asList("4", "=", "N", "1"));
        put("idFuncao", Arrays.asList("2", "=", "-", "1"));
        put("idSubFuncao", Arrays.asList("3", "=", "-", "1"));
        put("idPrograma", Arrays.asList("4", "=", "-", "1"));
        put("idProjetoAtividade", Arrays.asList("4", "=", "-", "1"));
        put("idRecursoVinculado", Arrays.asList("14", "<=", "N", "1"));
        put("idRubricaDespesa", Arrays.asList("16", "=", "N", "1"));
        put("dotacaoInicial", Arrays.asList("-", "=", "-", "1"));

        //Opcionais: -------------------------------------
        put("janeiro", Arrays.asList("-", "=", "-", "0"));
        put("fevereiro", Arrays.asList("-", "=", "-", "0"));
        put("marco", Arrays.asList("-", "=", "-", "0"));
        put("abril", Arrays.asList("-", "=", "-", "0"));
        put("maio", Arrays.asList("-", "=", "-", "0"));
        put("junho", Arrays.asList("-", "=", "-", "0"));
        put("julho", Arrays.asList("-", "=", "-", "0"));
        put("agosto", Arrays.asList("-", "=", "-", "0"));
        put("setembro", Arrays.asList("-", "=", "-", "0"));
        put("outubro", Arrays.asList("-", "=", "-", "0"));
        put("novembro", Arrays.asList("-", "=", "-", "0"));
        put("dezembro", Arrays.asList("-", "=", "-", "0"));
      }
    }, chave);

    // The expected length of idRecursoVinculado depends on the year: exactly 14 characters from
    // exercicio 2022 on, and exactly 9 before that. In 2021 '123456789' passes and a 14-character
    // code fails. A null value skips both checks.
    if (objeto.getExercicio() >= 2022) {
      if (objeto.getIdRecursoVinculado() != null && objeto.getIdRecursoVinculado().length() != 14) {
        erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idRecursoVinculado' deve possuir 14 números. "
                + "' Recurso Vinculado: " + objeto.getIdRecursoVinculado() + "."));

      }
    } else if (objeto.getIdRecursoVinculado() != null && objeto.getIdRecursoVinculado().length() != 9) {
      // This branch runs only for exercicio 2021 or earlier.
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idRecursoVinculado' deve possuir 9 números. "
              + "' Recurso Vinculado: " + objeto.getIdRecursoVinculado() + "; Nome: ."));
    }

    // regra: idUnidadeGestora nao pode ser diferente da chave de envio
    if (objeto.getIdUnidadeGestora() != null
            && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
      // The comparison ignores case, and a null idUnidadeGestora skips this rule.
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
              + "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
    }
    // regra: dotacaoInicial nao pode ser zero
    if (objeto.getDotacaoInicial().floatValue() == 0.0f) {
      // The test is equality with zero on the float value, so only a zero dotacaoInicial fails
      // here and a negative one passes this rule.
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'dotacaoInicial' deve ter valor maior que zero "
              + "no arquivo 'LoaDespesa', conforme Regra LOD1." + chave));
    }

    // regra: Recurso Vinculado inserido no LoaDespesa não pode começar com '0000', conforme Regra LOD4
    if (objeto.idRecursoVinculado != null && objeto.idRecursoVinculado.startsWith("0000")) {
      // Any code whose first four characters are '0000' is rejected here in every exercicio; a
      // null code is skipped.
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado inserido no 'ContaDisponibilidade' não pode começar com '0000', conforme Regra LOD4: "
              + "idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));
    }

    // regra: não pode existir um registro identico ao recebido no envio
    if (controller.existe(objeto)) {
      // LoaDespesaController.existe decides whether the record is a duplicate; the message repeats
      // the full key instead of appending chave.
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já há um registro de Loa Despesa com o conjunto de chaves a seguir: "
              + "idUnidadeGestora - " + objeto.getIdUnidadeGestora() + "; bimestre - " + objeto.getChave().getBimestre()
              + "; exercicio - " + objeto.getChave().getExercicio() + "; idOrgao - " + objeto.idOrgao
              + "; idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria
              + "; idFuncao - " + objeto.idFuncao
              + "; idSubFuncao - " + objeto.idSubFuncao
              + "; idPrograma - " + objeto.idPrograma
              + "; idProjetoAtividade - " + objeto.idProjetoAtividade
              + "; idRubrica - " + objeto.idRubricaDespesa
              + "; idRecursoVinculado - " + objeto.idRecursoVinculado + "."));
    }

    // regra: se idOrgao foi inserido na 'LoaDespesa', será obrigatorio o arquivo 'Orgao'
    if (!objeto.idOrgao.isEmpty() && objeto.getOrgao() == null) {
      // This check and the ones below share one pattern: a non-empty id whose related getter
      // returns null means the code was not matched in the related file, and each case adds its
      // own error.
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Órgão inserido no Loa Despesa não foi encontrada no arquivo relacional Orgao:"
              + " idOrgao - " + objeto.idOrgao + "." + chave));
    }

    // regra: se idUnidadeOrcamentaria foi inserido na 'LoaDespesa', será obrigatorio o arquivo 'UnidadeOrcamentaria'
    if (!objeto.idUnidadeOrcamentaria.isEmpty() && objeto.getUnidadeOrcamentaria() == null) {
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Unidade Orçamentária inserido no Loa Despesa não foi encontrada no arquivo relacional UnidadeOrcamentaria:"
              + " idUnidadeOrcamentaria - " + objeto.idUnidadeOrcamentaria + "." + chave));
    }

    // regra: se idFuncao foi inserido na 'LoaDespesa', será obrigatorio o arquivo 'Funcao'
    if (!objeto.idFuncao.isEmpty() && objeto.getFuncao() == null) {
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Função inserida no Loa Despesa não foi encontrada no arquivo relacional Funcao:"
              + " idFuncao - " + objeto.idFuncao + "." + chave));
    }

    // regra: se idSubFuncao foi inserido na 'LoaDespesa', será obrigatorio o arquivo 'SubFuncao'
    if (!objeto.idSubFuncao.isEmpty() && objeto.getSubFuncao() == null) {
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Subfunção inserido no Loa Despesa não foi encontrada no arquivo relacional SubFuncao:"
              + " idSubFuncao - " + objeto.idSubFuncao + "." + chave));
    }

    // regra: se idPrograma foi inserido na 'LoaDespesa', será obrigatorio o arquivo 'Programa'
    if (!objeto.idPrograma.isEmpty() && objeto.getPrograma() == null) {
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Programa inserido no Loa Despesa não foi encontrada no arquivo relacional Programa:"
              + " idPrograma - " + objeto.idPrograma + "." + chave));
    }

    // regra: se idProjetoAtividade foi inserido na 'LoaDespesa', será obrigatorio o arquivo 'ProjetoAtividade'
    if (!objeto.idProjetoAtividade.isEmpty() && objeto.getProjetoAtividade() == null) {
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Projeto Atividade inserido no Loa Despesa não foi encontrada no arquivo relacional ProjetoAtividade:"
              + " idProjetoAtividade - " + objeto.idProjetoAtividade + "." + chave));
    }

    // regra: se idRubrica foi inserido na 'LoaDespesa', será obrigatorio o arquivo 'RubricaDespesa'
    if (!objeto.idRubricaDespesa.isEmpty() && objeto.getRubricaDespesa() == null) {
      // The field here is idRubricaDespesa, while the key text and message label it idRubrica.
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Rúbrica Despesa inserido no Loa Despesa não foi encontrada no arquivo relacional RubricaDespesa:"
              + " idRubrica - " + objeto.idRubricaDespesa + "." + chave));
    }

    // regra: se idRecursoVinculado foi inserido na 'LoaDespesa', será obrigatorio o arquivo 'RecursoVinculado'
    if (!objeto.idRecursoVinculado.isEmpty() && objeto.getRecursoVinculado() == null) {
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Recurso Vinculado inserido no Loa Despesa não foi encontrada no arquivo relacional RecursoVinculado:"
              + " idRecursoVinculado - " + objeto.idRecursoVinculado + "." + chave));
    }

    // Every failure collected above is thrown as one ValidationException; if there are none the
    // method returns normally.
    if (erros.size() > 0) {
      throw new ValidationException(erros);
    }
  }

  /**
   * Overload resolution picks this method when the argument's static type is LoaDespesa, and the
   * Object overload otherwise. This method returns its messages, an empty list when no rule fails,
   * and creates no ValidationException of its own.
   */
  public List<Mensagem> validate(LoaDespesa objeto) throws ValidationException {
    LoaDespesaController controller = new LoaDespesaController();
    List<Mensagem> erros = new ArrayList<>();

    // regra: prefeituras não devem fornecer dados referentes a função 01
    if (controller.existeFuncao(objeto, "01")) {
      // existeFuncao is asked about function code '01' for this record; a match adds one LOD2
      // error.
      erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, "Prefeituras não devem fornecer dados referentes à função 01, conforme Regra LOD2."));
    }

    // The '0010' source rule LOD3 applies only up to exercicio 2021.
    if (objeto.getExercicio() <= 2021) {
      List<String> valida = controller.existeRecursoVinculado(objeto, objeto.getChave(), new ArrayList<String>(Arrays.asList("0010")));

      // An error is added only when the controller returns more than one entry; a null result or a
      // single entry adds nothing.
      if (valida != null && valida.size() > 1) {
        String filtroContas = "";
        // The loop stops before the last element, so that entry is never listed; for ['A','B','C']
        // it builds 'A','B', with a trailing comma.
        for (int i = 0; i < valida.size() - 1; i++) {
          filtroContas += "'" + valida.get(i) + "'" + ",";
        }
        // Dropping the last character removes the trailing comma and gives 'A','B'. Because the
        // size is above one, at least one entry was appended, so the string is never empty here.
        filtroContas = filtroContas.substring(0, filtroContas.length() - 1);

        erros.add(new Mensagem(objeto.getClass().getSimpleName(), Mensagem.ERRO, "Deverão constar no arquivo Recurso Vinculado as fontes '0010', "
                + "conforme Regra LOD3. Não encontradas: " + filtroContas));
      }
    }

    return erros;
  }
}
