/*
 * Checks one Liquidacao record from an XML submission, and through two static helpers checks the
 * whole submission against Empenho and BalanceteDespesa totals. validate runs the shared
 * field-format check and then the record rules, and it gathers every failure before throwing them
 * once as a ValidationException. The rules cover the seventh remessa, the unit, the year prefix,
 * the valor, duplicates and, for the current exercicio, the linked Empenho and Credor.
 * validaRegraLIQ3 and validaRegraLIQ4 add to a list that the caller owns and do not throw for rule
 * failures. LIQ3 stores a new EntityManager in the static ValidaRemessaValidation.em, and LIQ4
 * builds its repository on that field without setting it, so LIQ4 depends on em already being set.
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.controller.LiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.Liquidacao;
import br.tc.tceto.sicapmunicipal.framework.repository.BalanceteDespesaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.EmpenhoRepository;
import br.tc.tceto.sicapmunicipal.framework.util.Date;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LiquidacaoValidation extends Validation {

  @Override
  public void validate(Object object) throws ValidationException {
    // The cast throws ClassCastException for anything other than a Liquidacao; chave is appended
    // to most messages so each error names the offending record.
    Liquidacao objeto = (Liquidacao) object;
    List<Mensagem> erros = new ArrayList<>();
    LiquidacaoController controler = new LiquidacaoController();
    EmpenhoController controlerEmpenho = new EmpenhoController();
    String chave = " Chave: idUnidadeGestora - " + objeto.getIdUnidadeGestora()
            + "; remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio()
            + "; numeroEmpenho: " + objeto.getNumeroEmpenho()
            + "; numeroLiquidacao: " + objeto.getNumeroLiquidacao()
            + "; data: " + objeto.getData()
            + "; valor: " + objeto.getValor()
            + "; sinal: " + objeto.getSinal() + ".";

    // From exercicio 2023 on, any Liquidacao in the seventh remessa is an error; bimestre 7 of
    // 2022 passes this rule.
    if (objeto.getBimestre() == 7) {
      if (objeto.getExercicio() >= 2023) {
        erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Na 7a remessa não pode existir dados em Liquidacao." + chave));
      }
    }

    // Each list holds four strings read by validaTamanhoTipodadosObrigatorio; the entries under
    // the 'Opcionais' marker carry '0' as the fourth value, while required fields carry '1'. The
    // map is an anonymous HashMap subclass filled in an instance initializer, hence the
    // serialVersionUID.
    validaTamanhoTipodadosObrigatorio(objeto, new HashMap<String, List<String>>() {
      private static final long serialVersionUID = 1L;

      {
        put("idUnidadeGestora", Arrays.asList("14", "=", "N", "1"));
        put("exercicio", Arrays.asList("4", "=", "N", "1"));
        put("bimestre", Arrays.asList("1-2", "=", "N", "1"));
        put("idCredor", Arrays.asList("30", "<=", "N", "1"));
        put("numeroEmpenho", Arrays.asList("13", "=", "N", "1"));
        put("numeroLiquidacao", Arrays.asList("13", "=", "N", "1"));
        put("data", Arrays.asList("10", "=", "data", "1"));
        put("valor", Arrays.asList("-", "=", "-", "1"));
        put("sinal", Arrays.asList("1", "=", "+-menos", "1"));
        put("historico", Arrays.asList("255", "<=", "-", "1"));
        put("numeroProcesso", Arrays.asList("15", "<=", "-", "1"));

        //Opcionais: -------------------------------------
        put("referenciaMes", Arrays.asList("1-2", "=", "1-2-3-4-5-6-7-8-9-10-11-12", "0"));
        put("referenciaAno", Arrays.asList("4", "=", "N", "0"));
      }
    }, chave);

    // This applies only in remessa 7 of 2016: an empenho number starting with 2016 is rejected, so
    // only empenhos of earlier years (restos a pagar) are accepted there, and '2015000000001'
    // passes.
    if (objeto.getChave().getExercicio() == 2016 && objeto.getChave().getBimestre() == 7) {
      if (objeto.getNumeroEmpenho().startsWith("2016")) {
        erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Só é possível o envio de Liquidações na 7ª Remessa de dados de Empenhos de restos a pagar." + chave));
      }
    }

    // regra: idUnidadeGestora nao pode ser diferente da chave de envio (idUnidadeGestora)
    if (objeto.getIdUnidadeGestora() != null
            && !objeto.getIdUnidadeGestora().equalsIgnoreCase(RemessaContabil.idUnidadeGestora)) {
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "O campo 'idUnidadeGestora' deve ser igual à unidade proprietária da chave de envio: "
              + "'idUnidadeGestora' encontrado no arquivo XML '" + object.getClass().getSimpleName() + "'; 'idUnidadeGestora' da chave de envio '" + RemessaContabil.idUnidadeGestora + "'." + chave));
    }

    // regra: os 4 primeiros digitos do numeroLiquidacao se referem ao ano de criacao do empenho
    int ano = Integer.parseInt(objeto.getNumeroLiquidacao().substring(0, 4));
    Date data = new Date();
    // ano comes from the first four characters of numeroLiquidacao. parseInt throws
    // NumberFormatException if they are not digits, and substring throws if the number is shorter
    // than four characters. The accepted range runs from 1980 to getYear() + 1900 + 1, so if
    // getYear() returns 124 the upper limit is 2025.
    if (ano < 1980 || ano > (data.getYear() + 1900) + 1) {
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Os 4 primeiros  dígitos do campo 'numeroLiquidacao' se referem ao ano de "
              + "criação do empenho: 'numeroLiquidacao' - " + objeto.getNumeroLiquidacao() + "." + chave));
    }

    // regra: valor deve ser maior que zero.
    if (objeto.getValor().floatValue() <= 0.0f) {
      // Zero and negative amounts both fail; the comparison uses the float value of valor.
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "o campo 'valor' deve ser maior que zero no arquivo 'Liquidacao' (Regra LIQ1)." + chave));
    }

    // regra: não pode existir um registro identico ao recebido no envio
    if (controler.existe(objeto)) {
      // LiquidacaoController.existe decides whether the record is a duplicate; this message builds
      // its own key text instead of appending chave.
      erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Já existe uma 'Liquidacao' cadastrada com os dados informados: "
              + "remessa: " + objeto.getChave().getBimestre() + "/" + objeto.getChave().getExercicio()
              + "; numeroEmpenho: " + objeto.getNumeroEmpenho()
              + "; numeroLiquidacao: " + objeto.getNumeroLiquidacao()
              + "; data: " + objeto.getData()
              + "; valor: " + objeto.getValor()
              + "; sinal: " + objeto.getSinal() + "."));
    }

    // The Empenho and Credor checks run only when the record's exercicio matches that of the
    // remessa now being processed; records of other years skip them.
    if (DefaultEntity.getInfoRemessaAtual().getExercicio() == objeto.getChave().getExercicio()) {
      // regra: o Empenho da Liquidacao deve estar cadastrado
      if (!controlerEmpenho.existe(objeto.getIdUnidadeGestora(), objeto.getChave().getExercicio(), objeto.getChave().getBimestre(), objeto.getNumeroEmpenho())) {
        // The empenho must exist for the same unit, exercicio, bimestre and numeroEmpenho as this
        // record.
        erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Não foi encontrado 'Empenho' cadastrado com a chave: "
                + "numeroEmpenho: " + objeto.getNumeroEmpenho()
                + "." + chave));
      }

      // regra: se idCredor foi inserido na 'Liquidacao', será obrigatorio o arquivo 'Credor'
      if (!objeto.idCredor.isEmpty() && objeto.getCredor() == null) {
        // A non-empty idCredor with a null Credor reference means the id was not resolved against
        // the Credor file.
        erros.add(new Mensagem(objeto.getClass().getSimpleName() + ".xml", Mensagem.ERRO, "Credor inserido na 'Liquidacao' não foi encontrado no arquivo relacional Credor:"
                + " idCredor - " + objeto.idCredor + "." + chave));
      }

    }
    if (erros.size() > 0) {
      throw new ValidationException(erros);
    }
  }

  /**
   * LIQ3 compares accumulated Liquidacao values with their Empenho, for the year and for restos.
   * It runs only when the submission holds at least one Empenho object and one Liquidacao XML
   * object, and it adds its findings to erros.
   */
  public static void validaRegraLIQ3(RemessaContabil objeto, InfoRemessa remessa,
          List<Mensagem> erros) throws ApplicationException {

    ValidaRemessaValidation.setAndamento("Verificando Empenho/Liquidação");

    if (objeto.controllerEmpenho != null && objeto.controllerEmpenho.objetosXml > 0
            && objeto.controllerLiquidacao != null && objeto.controllerLiquidacao.objetosXml > 0) {
      SicapFactory factory = new SicapFactory();
      // A fresh EntityManager replaces the shared static one here; validaRegraLIQ4 reads the same
      // field afterwards.
      ValidaRemessaValidation.em = factory.getEntityManager();

      EmpenhoRepository empenhoRepository = new EmpenhoRepository(ValidaRemessaValidation.em);
      String arquivo = "Liquidacao";
      // The repository returns text describing mismatches; an empty string means none were found.
      String valida = empenhoRepository.comparaTotalEmpenho(arquivo, remessa);

      ValidaRemessaValidation.setAndamento("Verificando Empenho/Liquidação(Restos)");

      String validaRestos = empenhoRepository.comparaTotalEmpenhoRestosLiquidacao(remessa);
      // The severity for restos depends on the year: exercicio 2014 or later gives an error, and
      // 2013 or earlier gives only a warning.
      if (!validaRestos.isEmpty()) {
        erros.add(new Mensagem("Liquidação",
                (remessa.getExercicio() > 2013 ? Mensagem.ERRO : Mensagem.AVISO),
                "Regra: LIQ3 - O valor acumulado de cada Liquidação não pode ser maior que o valor acumulado do Empenho equivalente (restos). "
                + validaRestos));
      }

      if (!valida.isEmpty()) {
        erros.add(new Mensagem("Liquidação", Mensagem.ERRO,
                "Regra: LIQ3 - O valor acumulado de cada Liquidação não pode ser maior que o valor acumulado do Empenho equivalente. "
                + valida));
      }
    }
  }

  /**
   * LIQ4 requires the Liquidacao total to equal the BalanceteDespesa valorLiquidado total. It runs
   * only when both files have objects in the submission and uses ValidaRemessaValidation.em as an
   * earlier call left it.
   */
  public static void validaRegraLIQ4(RemessaContabil objeto, InfoRemessa remessa,
          List<Mensagem> erros) throws ApplicationException {

    ValidaRemessaValidation.setAndamento("Verificando BalanceteDespesa/Liquidação");

    if (objeto.controllerLiquidacao != null && objeto.controllerLiquidacao.objetosXml > 0
            && objeto.controllerBalanceteDespesa != null && objeto.controllerBalanceteDespesa.objetosXml > 0) {

      BalanceteDespesaRepository balanceteDespesaRepository = new BalanceteDespesaRepository(ValidaRemessaValidation.em);
      // The repository's result replaces this two-slot array; index 0 holds the BalanceteDespesa
      // total and index 1 the Liquidacao total, as the message below reports them.
      BigDecimal[] soma = new BigDecimal[2];
      String arquivo = "Liquidacao";
      String campo = "valorLiquidado";
      soma = balanceteDespesaRepository.comparaTotalBalanceteDespesa(arquivo, campo, remessa);

      // compareTo ignores scale, so 10.0 and 10.00 count as equal; any numeric difference adds one
      // error.
      if (soma[0].compareTo(soma[1]) != 0) {
        erros.add(new Mensagem("Liquidação", Mensagem.ERRO,
                "Regra: LIQ4 - O valor total do arquivo '" + arquivo + "' (valor encontrado: " + soma[1]
                + ") não pode ser diferente ao do arquivo 'BalanceteDespesa' (valor encontrado no campor '"
                + campo + "': " + soma[0] + ")."));
      }
      balanceteDespesaRepository = null;
    }
  }
}
