package br.tc.tceto.sicapmunicipal.framework.validation;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

/**
 * Checks of the BalanceteVerificacao file (trial balance).
 */
public class BalanceteVerificacaoValidation extends Validation {

	@Override
	public void validate(Object object) throws ValidationException {
	}

	public List<Mensagem> validaRegraBV1(BalanceteVerificacao primeiro, JProgressBar barra) {
		return new ArrayList<Mensagem>();
	}

	public static void validaRegraBV3(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV4(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV5(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV6(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV8(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV9(RemessaContabil objeto, InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV10(InfoRemessa remessa, RemessaContabil objeto, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV11(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV12(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV13(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV14(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV15(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV16(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV17(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV18(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV19(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV20(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV21(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV22(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV23(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV24(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV25(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV26(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV27(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV28(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV29(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV30(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV31(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV32(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV33(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV34(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV35(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV36(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV37(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV38(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV39(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV40(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV41(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV42(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV43(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV44(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV45(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV46(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV47(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV50(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV51(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV52(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV53(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV54(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV55(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV56(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV57(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV58(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV59(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void validaRegraBV60(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}

	public static void verificaCaractereEpecial(InfoRemessa remessa, List<Mensagem> erros) throws ValidationException, ApplicationException {
	}
}
