/*
 * Reads one accounting submission (a remessa) from XML files under a path, stores each file's
 * records through its own controller, runs some content checks, and can later delete everything
 * stored under a remessa key. salvarRelacionais has to run first on an instance. It stores or
 * adopts the current InfoRemessa, loads the reference tables, and fills the controllers map with
 * id-keyed lookups of those tables. salvarOrcamento and one of salvarBimestral,
 * salvarBimestralOrdenador or salvarBimestralConsolidado then load the remaining files, and in
 * descarga mode they hand that map to the controllers' incluir. Every stage follows the same
 * cycle: set arquivoAtual, read with lerXML, report progress with setAndamento, insert with
 * incluir, then append the controller's listaErros to erros. The static fields and
 * InfoRemessa/DefaultEntity's current remessa are shared by all instances, so the last call to set
 * them wins.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import br.tc.tceto.sicapmunicipal.framework.controller.AlteracaoLeiController;
import br.tc.tceto.sicapmunicipal.framework.controller.AlteracaoOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteReceitaController;
import br.tc.tceto.sicapmunicipal.framework.controller.BalanceteVerificacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.BemAtivoImobilizadoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ComprovanteLiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaDisponibilidadeController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaReceitaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ConvenioController;
import br.tc.tceto.sicapmunicipal.framework.controller.CredorController;
import br.tc.tceto.sicapmunicipal.framework.controller.DepartamentoController;
import br.tc.tceto.sicapmunicipal.framework.controller.DepositoPagamentoController;
import br.tc.tceto.sicapmunicipal.framework.controller.DividaConsolidadaController;
import br.tc.tceto.sicapmunicipal.framework.controller.EmpenhoController;
import br.tc.tceto.sicapmunicipal.framework.controller.FuncaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.controller.LeiOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.LiquidacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.LoaDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.LoaReceitaController;
import br.tc.tceto.sicapmunicipal.framework.controller.MetaFiscalAnexoIController;
import br.tc.tceto.sicapmunicipal.framework.controller.MovimentoContabilController;
import br.tc.tceto.sicapmunicipal.framework.controller.OrgaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.PagamentoController;
import br.tc.tceto.sicapmunicipal.framework.controller.PagamentoFinanceiroController;
import br.tc.tceto.sicapmunicipal.framework.controller.PpaController;
import br.tc.tceto.sicapmunicipal.framework.controller.PrecatorioController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProgramaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ProjetoAtividadeController;
import br.tc.tceto.sicapmunicipal.framework.controller.PublicacaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.ReceitaController;
import br.tc.tceto.sicapmunicipal.framework.controller.ReceitaDespesaExtraOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.RecursoVinculadoController;
import br.tc.tceto.sicapmunicipal.framework.controller.RubricaDespesaController;
import br.tc.tceto.sicapmunicipal.framework.controller.SubFuncaoController;
import br.tc.tceto.sicapmunicipal.framework.controller.TransferenciaController;
import br.tc.tceto.sicapmunicipal.framework.controller.UnidadeOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoLei;
import br.tc.tceto.sicapmunicipal.framework.model.AlteracaoOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteReceita;
import br.tc.tceto.sicapmunicipal.framework.model.BalanceteVerificacao;
import br.tc.tceto.sicapmunicipal.framework.model.BemAtivoImobilizado;
import br.tc.tceto.sicapmunicipal.framework.model.ComprovanteLiquidacao;
import br.tc.tceto.sicapmunicipal.framework.model.ContaDisponibilidade;
import br.tc.tceto.sicapmunicipal.framework.model.ContaReceitaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.Convenio;
import br.tc.tceto.sicapmunicipal.framework.model.Credor;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.Departamento;
import br.tc.tceto.sicapmunicipal.framework.model.DepositoPagamento;
import br.tc.tceto.sicapmunicipal.framework.model.DividaConsolidada;
import br.tc.tceto.sicapmunicipal.framework.model.Empenho;
import br.tc.tceto.sicapmunicipal.framework.model.Funcao;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.LeiOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.Liquidacao;
import br.tc.tceto.sicapmunicipal.framework.model.LoaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.LoaReceita;
import br.tc.tceto.sicapmunicipal.framework.model.MetaFiscalAnexoI;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.model.Orgao;
import br.tc.tceto.sicapmunicipal.framework.model.Pagamento;
import br.tc.tceto.sicapmunicipal.framework.model.PagamentoFinanceiro;
import br.tc.tceto.sicapmunicipal.framework.model.Ppa;
import br.tc.tceto.sicapmunicipal.framework.model.Precatorio;
import br.tc.tceto.sicapmunicipal.framework.model.Programa;
import br.tc.tceto.sicapmunicipal.framework.model.ProjetoAtividade;
import br.tc.tceto.sicapmunicipal.framework.model.Receita;
import br.tc.tceto.sicapmunicipal.framework.model.ReceitaDespesaExtraOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.RecursoVinculado;
import br.tc.tceto.sicapmunicipal.framework.model.RubricaDespesa;
import br.tc.tceto.sicapmunicipal.framework.model.SubFuncao;
import br.tc.tceto.sicapmunicipal.framework.model.Transferencia;
import br.tc.tceto.sicapmunicipal.framework.model.UnidadeOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.util.Date;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.BalanceteVerificacaoValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.ContaDisponibilidadeValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.EmpenhoValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.LoaDespesaValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.LoaReceitaValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.MovimentoContabilValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidaRemessaValidation;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Each instance owns one controller per entity type plus the progress widgets and error list for a
 * single remessa run. Fields are public and mutable, and the stage methods read the shared state
 * that earlier stages left in them.
 */
public class RemessaContabil {

	/**
	 * Static, so it is shared by every instance and overwritten on each salvarRelacionais call.
	 * Methods that take a parameter of the same name see the parameter, not this field.
	 */
	public static String idUnidadeGestora = "";
	public static int quantidadeDivisorRemessa = 0;
	/**
	 * Per-file progress bar. Only salvarRelacionais assigns it, so it stays null until that method
	 * runs. limpaProgressBarDetalhado and the three salvarBimestral variants check for null before
	 * touching it.
	 */
	private JProgressBar progressBarDetalhado;
	/**
	 * Overall progress bar, advanced by exactly one on each setAndamento call. Only
	 * salvarRelacionais stores it. The progressBar parameters of the later stage methods are never
	 * stored, so setAndamento keeps using this field.
	 */
	private JProgressBar progressBar;
	/**
	 * Nothing in this class assigns this label; validaRemessa passes it on unchanged. The stage
	 * methods write to their own status parameter instead.
	 */
	public JLabel status;
	/**
	 * Holds the file name being processed, and after reading, its record count, for example
	 * "Orgao(25 registros)". setAndamento puts this text into the status label.
	 */
	public String arquivoAtual = "";
	/**
	 * Evaluated once, when the class is initialised: it is true outside descarga mode and false
	 * inside it. A later change of mode does not update it. Every validation step in this class
	 * checks it before running.
	 */
	public static boolean validarDados = (!SicapFactory.isModoDescarga()) ? true : false;
	/**
	 * The current remessa; each stage reads its bimestre, exercicio and key from it. It is null
	 * until setRemessa runs, either inside salvarRelacionais or from the caller in re-insertion
	 * mode.
	 */
	public InfoRemessa remessa = null;
	/**
	 * salvarRelacionais appends the current remessa here once per call; nothing in this class
	 * reads it back.
	 */
	private List<InfoRemessa> listaRemessa = new ArrayList<InfoRemessa>();
	public InfoRemessaController controllerRemessa = new InfoRemessaController();
	/**
	 * The nine reference-table controllers from here to controllerCredor are replaced with fresh
	 * instances inside salvarRelacionais; Credor is replaced only when bimestre is above 0. The
	 * instances created here are the ones limpar uses if salvarRelacionais never ran.
	 */
	public OrgaoController controllerOrgao = new OrgaoController();
	public UnidadeOrcamentariaController controllerUnidadeOrcamentaria = new UnidadeOrcamentariaController();
	public FuncaoController controllerFuncao = new FuncaoController();
	public SubFuncaoController controllerSubFuncao = new SubFuncaoController();
	public ProgramaController controllerPrograma = new ProgramaController();
	public ProjetoAtividadeController controllerProjetoAtividade = new ProjetoAtividadeController();
	public RubricaDespesaController controllerRubricaDespesa = new RubricaDespesaController();
	public RecursoVinculadoController controllerRecursoVinculado = new RecursoVinculadoController();
	public CredorController controllerCredor = new CredorController();
	public ContaReceitaOrcamentariaController controllerContaReceitaOrcamentaria = new ContaReceitaOrcamentariaController();
	public ContaOrcamentariaController controllerContaOrcamentaria = new ContaOrcamentariaController();
	/**
	 * The budget controllers from here to controllerMetaFiscalAnexoI are created once per
	 * instance. salvarOrcamento and limpar reuse them on every call, so their state carries from
	 * one call to the next.
	 */
	public LeiOrcamentariaController controllerLeiOrcamentaria = new LeiOrcamentariaController();
	public PpaController controllerPpa = new PpaController();
	public LoaReceitaController controllerLoaReceita = new LoaReceitaController();
	public LoaDespesaController controllerLoaDespesa = new LoaDespesaController();
	public MetaFiscalAnexoIController controllerMetaFiscalAnexoI = new MetaFiscalAnexoIController();
	/**
	 * Maps an entity name such as "Orgao", "Credor" or "Programa" to the controller whose list
	 * field holds that table's rows keyed by id. salvarRelacionais fills it, and descarga-mode
	 * incluir calls receive it so child records can resolve references.
	 */
	public HashMap<String, Object> controllers = new HashMap<String, Object>();
	/**
	 * -1 means no restriction. Any other value makes the guarded stages return without reading
	 * when the remessa's bimestre differs, for example remessaAtual 3 with bimestre 5.
	 * saveAlteracaoOrcamentaria also uses it to choose its label. This class never changes it from
	 * -1.
	 */
	public int remessaAtual = -1;
	
	/**
	 * Collects the messages from every stage and validation, in the order they are produced. It is
	 * never cleared here, so a second run on the same instance adds to the first run's messages.
	 */
	private List<Mensagem> erros = new ArrayList<Mensagem>();
	
	/**
	 * Returns the live list itself, so a caller that adds to or clears it changes this instance's
	 * error record.
	 */
	public List<Mensagem> getErros() {
		return erros;
	}

	/**
	 * Appends rather than replaces: a null list is ignored, an empty list adds nothing, and
	 * duplicate messages are kept.
	 */
	public void setErros(List<Mensagem> erros) {
		if(erros!=null){
			for(Mensagem erro: erros){
				this.erros.add(erro);
			}
		}
	}
	
	/**
	 * Single-message form of the overload above; a null message is ignored.
	 */
	public void setErros(Mensagem erro) {
		if(erro!=null){
			this.erros.add(erro);
		}
	}

	public InfoRemessa getRemessa() {
		return this.remessa;
	}

	/**
	 * Also stores the key in the static InfoRemessa.chaveRemessaCorrente and the remessa in
	 * DefaultEntity.infoRemessaAtual, so the last remessa set by any instance wins. remessa must
	 * not be null.
	 */
	public void setRemessa(InfoRemessa remessa) {
		this.remessa = remessa;
		InfoRemessa.chaveRemessaCorrente = remessa.getChave();
		DefaultEntity.setInfoRemessaAtual(remessa);
	}	

	/**
	 * Does nothing when validarDados is false, which includes descarga mode. It passes the detail
	 * bar and label to ValidaRemessaValidation through static fields, and those assignments must
	 * come before validate. Because they are static, a concurrent run on another instance would
	 * overwrite them.
	 */
	public void validaRemessa(){
		if(!validarDados){
			return;
		}
		InfoRemessa remessa = getRemessa();
		try {
			ValidaRemessaValidation.progressBarDetalhado = progressBarDetalhado;
			ValidaRemessaValidation.status = status;
			// The validator receives this instance as well as the remessa, so it can read the
			// controllers and state loaded earlier.
			this.setErros(ValidaRemessaValidation.validate(remessa, this));
		} catch (ValidationException e) {
			// Messages carried by the exception are kept as they are. With none, a single ERRO
			// message is built from the exception text. Its source is the simple class name with
			// "Controller" removed, which stays "RemessaContabil" for this class.
			if(e.lista.size()>0){
				this.setErros(e.lista);
			}else{
				this.setErros(new Mensagem(this.getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
			}
		}
		
	}

	/**
	 * Advances the overall bar by one and, outside descarga mode, writes a label such as "Gravando
	 * Orgao(25 registros) (E/3)", where E is the exercicio and 3 the bimestre. In descarga mode
	 * the label is not touched, so status may be null there. Outside it, remessa must be set.
	 */
	public void setAndamento(JLabel status) {
		if(progressBar!=null){
			progressBar.setValue(progressBar.getValue() + 1);
		}
		if(!SicapFactory.isModoDescarga()){
			status.setText("Gravando " + arquivoAtual + " (" + this.getRemessa().getExercicio() + "/" + this.getRemessa().getBimestre() + ")");
		}
	}

	/**
	 * Same as the overload above, but it writes the label in every mode, inserts textoAuxiliar
	 * after the file name and ends with "...". Because the mode is not checked, status and remessa
	 * must be non-null here.
	 */
	public void setAndamento(JLabel status, String textoAuxiliar) {
		if(progressBar!=null){
			progressBar.setValue(progressBar.getValue() + 1);
		}
		status.setText("Gravando " + arquivoAtual + " " + textoAuxiliar + " (" + this.getRemessa().getExercicio() + "/" + this.getRemessa().getBimestre() + ")...");
	}

	/**
	 * First stage of a run. It stores the progress bars and the unit id, and makes the InfoRemessa
	 * current. It then reads and inserts the reference files in a fixed order and reloads nine of
	 * those tables from the database into the controllers map for the later stages. A
	 * ValidationException is thrown if InfoRemessa cannot be read or inserted.
	 * progressBarDetalhado must be non-null, because it is shown on the first line.
	 */
	public void salvarRelacionais(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JLabel status, int bimestre, JProgressBar progressBar, JProgressBar progressBarDetalhado) throws ValidationException{
		progressBarDetalhado.setVisible(true);
		this.progressBarDetalhado = progressBarDetalhado;
		this.progressBar = progressBar;
		List lista = null;
		// The class name is needed to reach the static field, because the parameter with the same
		// name shadows it.
		RemessaContabil.idUnidadeGestora = idUnidadeGestora;
		// In re-insertion mode InfoRemessa is neither read nor inserted. The caller must already
		// have called setRemessa, because this.remessa is used below.
		if(!SicapFactory.isModoReInsercao()){
			arquivoAtual = "InfoRemessa";
			if(bimestre==0){
				System.out.println("");
			}
			// InfoRemessa is the root record, so it is read with a null remessa, unlike every
			// other file, which receives this.remessa.
			lista = controllerRemessa.lerXML(caminho, new InfoRemessa(), null);
			// Each parsed InfoRemessa gets the unit's name before insertion, because that name is
			// not taken from the XML.
			for(int i=0;i<lista.size();i++){
				((InfoRemessa)lista.get(i)).setNomeUnidadeGestora(nomeUnidadeGestora);
			}
			// Only the first parsed record is inserted. The stored entity that incluir returns
			// becomes the current remessa through setRemessa, which also publishes it statically.
			// An empty result goes to the else branch and aborts the run.
			if (lista!=null && lista.size()>0){
				this.setRemessa(controllerRemessa.incluir((InfoRemessa)lista.get(0)));
			}else{
				throw new ValidationException(new Mensagem(InfoRemessa.class.getSimpleName(), Mensagem.ERRO, "Aconteceu um erro ao inserir o arquivo 'InfoRemessa' da Remessa "+bimestre+"."));
			}
			// The count is not appended for InfoRemessa, so the label shows just "InfoRemessa".
			this.setAndamento(status);
			if(!SicapFactory.isModoDescarga()){
				lista = controllerRemessa.lista();
			}
		}
		// In re-insertion mode this appends whatever remessa the caller set, since this.remessa
		// was not replaced above.
		listaRemessa.add(this.remessa);
		// The InfoRemessa controller's errors are collected even in re-insertion mode, where its
		// incluir did not run during this call.
		this.setErros(controllerRemessa.listaErros);

		arquivoAtual = "Orgao";
		// A new controller per call, so this stage does not reuse the instance from an earlier
		// remessa on the same RemessaContabil.
		controllerOrgao = new OrgaoController();
		controllerOrgao.setProgressBar(progressBarDetalhado);
		lista = controllerOrgao.lerXML(caminho, new Orgao(), this.remessa);
		// The record count is appended before setAndamento, so the label shows how many rows are
		// about to be inserted.
		arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
		this.setAndamento(status);
		controllerOrgao.incluir(lista);
		this.setErros(controllerOrgao.listaErros);
		// Orgao is registered before UnidadeOrcamentaria is inserted, so the descarga-mode incluir
		// below can already find it in the map.
		controllers.put("Orgao", controllerOrgao);
		
		arquivoAtual = "UnidadeOrcamentaria";
		controllerUnidadeOrcamentaria = new UnidadeOrcamentariaController();
		controllerUnidadeOrcamentaria.setProgressBar(progressBarDetalhado);
		lista = controllerUnidadeOrcamentaria.lerXML(caminho, new UnidadeOrcamentaria(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
		this.setAndamento(status);
		// In descarga mode the map variant of incluir is used so that references can be resolved
		// from the tables already registered.
		if(SicapFactory.isModoDescarga()){
			controllerUnidadeOrcamentaria.incluir(lista, controllers);
		}else{
			controllerUnidadeOrcamentaria.incluir(lista);	
		}
		this.setErros(controllerUnidadeOrcamentaria.listaErros);

		arquivoAtual = "Funcao";
		controllerFuncao = new FuncaoController();
		controllerFuncao.setProgressBar(progressBarDetalhado);
		lista = controllerFuncao.lerXML(caminho, new Funcao(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
		this.setAndamento(status);
		controllerFuncao.incluir(lista);
		this.setErros(controllerFuncao.listaErros);
		
		arquivoAtual = "SubFuncao";
		controllerSubFuncao = new SubFuncaoController();
		controllerSubFuncao.setProgressBar(progressBarDetalhado);
		lista = controllerSubFuncao.lerXML(caminho, new SubFuncao(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
		this.setAndamento(status);
		controllerSubFuncao.incluir(lista);
		this.setErros(controllerSubFuncao.listaErros);
		
		arquivoAtual = "Programa";
		controllerPrograma = new ProgramaController();
		controllerPrograma.setProgressBar(progressBarDetalhado);
		lista = controllerPrograma.lerXML(caminho, new Programa(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
		this.setAndamento(status);
		controllerPrograma.incluir(lista);
		this.setErros(controllerPrograma.listaErros);
		
		arquivoAtual = "ProjetoAtividade";
		controllerProjetoAtividade = new ProjetoAtividadeController();
		controllerProjetoAtividade.setProgressBar(progressBarDetalhado);
		lista = controllerProjetoAtividade.lerXML(caminho, new ProjetoAtividade(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
		this.setAndamento(status);
		controllerProjetoAtividade.incluir(lista);
		this.setErros(controllerProjetoAtividade.listaErros);
		
		arquivoAtual = "RubricaDespesa";
		controllerRubricaDespesa = new RubricaDespesaController();
		controllerRubricaDespesa.setProgressBar(progressBarDetalhado);
		lista = controllerRubricaDespesa.lerXML(caminho, new RubricaDespesa(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
		this.setAndamento(status);
		controllerRubricaDespesa.incluir(lista);
		this.setErros(controllerRubricaDespesa.listaErros);
		
		arquivoAtual = "ContaReceitaOrcamentaria";
		controllerContaReceitaOrcamentaria = new ContaReceitaOrcamentariaController();
		controllerContaReceitaOrcamentaria.setProgressBar(progressBarDetalhado);
		lista = controllerContaReceitaOrcamentaria.lerXML(caminho, new ContaReceitaOrcamentaria(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
		this.setAndamento(status);
		controllerContaReceitaOrcamentaria.incluir(lista);
		this.setErros(controllerContaReceitaOrcamentaria.listaErros);
		
		arquivoAtual = "RecursoVinculado";
		controllerRecursoVinculado = new RecursoVinculadoController();
		controllerRecursoVinculado.setProgressBar(progressBarDetalhado);
		lista = controllerRecursoVinculado.lerXML(caminho, new RecursoVinculado(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
		this.setAndamento(status);
		controllerRecursoVinculado.incluir(lista);
		this.setErros(controllerRecursoVinculado.listaErros);


		// Departamento is loaded only when bimestre is above 12: the ordenador (13) and
		// consolidado (14) submissions; the monthly ones (1..12) have no such file.
		if(this.remessa.getBimestre() > 12){
			arquivoAtual = "Departamento";
			controllerDepartamento = new DepartamentoController();
			controllerDepartamento.setProgressBar(progressBarDetalhado);
			lista = controllerDepartamento.lerXML(caminho, new Departamento(), this.remessa);
			arquivoAtual = arquivoAtual + "(" + lista.size() + " registros)";
			this.setAndamento(status);
			controllerDepartamento.incluir(lista);
			this.setErros(controllerDepartamento.listaErros);
			// Registered only when the block runs; for bimestre 12 or less no "Departamento" key
			// is added to the map.
			controllers.put("Departamento", controllerDepartamento);
		}

		// Credor is read only when bimestre is above 0. With bimestre 0, controllerCredor keeps
		// its previous instance, and the reload below still gives it a lookup map.
		if(this.remessa.getBimestre() > 0){
			arquivoAtual = "Credor";
			controllerCredor = new CredorController();
			controllerCredor.setProgressBar(progressBarDetalhado);
			List<Credor> listaCredor = controllerCredor.lerXML(caminho, new Credor(), this.remessa);
			arquivoAtual = arquivoAtual + "(" + listaCredor.size() + " registros)";
			this.setAndamento(status);
			controllerCredor.incluir(listaCredor);
			this.setErros(controllerCredor.listaErros);
			controllers.put("Credor", controllerCredor);
		}


		// Reloads every Credor stored under any remessa of the same unit and exercicio, not only
		// the ones just read, and keys them by idCredor. If two rows share an id, the one the
		// query returns later replaces the earlier one in the map.
		HashMap<String, Credor> listCredor = new HashMap<String, Credor>();
		// The unit id passes through literalJpql because it is placed inside a quoted JPQL
		// literal. The exercicio is concatenated as a bare number.
		new CredorController().lista("select o from Credor o where o.infoRemessa.idUnidadeGestora = '"+literalJpql(this.remessa.getIdUnidadeGestora())+"' and  o.infoRemessa.exercicio = "+this.remessa.getExercicio()).forEach(temp->listCredor.put(temp.getIdCredor(), temp));
		controllerCredor.list = listCredor;
		// Put again even though bimestre above 0 already added it; the key is the same, so the
		// entry is replaced by the same controller, now holding the reloaded list.
		controllers.put("Credor", controllerCredor);
		
		// Replaces the controller's list with every UnidadeOrcamentaria of the unit and exercicio,
		// keyed by idUnidadeOrcamentaria. This is also the first time "UnidadeOrcamentaria" is
		// added to the map.
		HashMap<String, UnidadeOrcamentaria> listUnidadeOrcamentaria = new HashMap<String, UnidadeOrcamentaria>();
		new UnidadeOrcamentariaController().lista("select o from UnidadeOrcamentaria o where o.infoRemessa.idUnidadeGestora = '"+literalJpql(this.remessa.getIdUnidadeGestora())+"' and  o.infoRemessa.exercicio = "+this.remessa.getExercicio()).forEach(temp->listUnidadeOrcamentaria.put(temp.getIdUnidadeOrcamentaria(), temp));
		controllerUnidadeOrcamentaria.list = listUnidadeOrcamentaria;
		controllers.put("UnidadeOrcamentaria", controllerUnidadeOrcamentaria);

		// Builds the Funcao lookup by idFuncao across the whole exercicio of the unit, so later
		// files can point at functions sent in an earlier remessa.
		HashMap<String, Funcao> listFuncao = new HashMap<String, Funcao>();
		new FuncaoController().lista("select o from Funcao o where o.infoRemessa.idUnidadeGestora = '"+literalJpql(this.remessa.getIdUnidadeGestora())+"' and  o.infoRemessa.exercicio = "+this.remessa.getExercicio()).forEach(temp->listFuncao.put(temp.getIdFuncao(), temp));
		controllerFuncao.list = listFuncao;
		controllers.put("Funcao", controllerFuncao);
		
		// Same reload for SubFuncao, keyed by idSubFuncao and registered under "SubFuncao".
		HashMap<String, SubFuncao> listSubFuncao = new HashMap<String, SubFuncao>();
		new SubFuncaoController().lista("select o from SubFuncao o where o.infoRemessa.idUnidadeGestora = '"+literalJpql(this.remessa.getIdUnidadeGestora())+"' and  o.infoRemessa.exercicio = "+this.remessa.getExercicio()).forEach(temp->listSubFuncao.put(temp.getIdSubFuncao(), temp));
		controllerSubFuncao.list = listSubFuncao;
		controllers.put("SubFuncao", controllerSubFuncao);

		// RecursoVinculado lookup keyed by idRecursoVinculado. Its load order here differs from
		// the insert order above, which does not matter because every table has already been
		// inserted.
		HashMap<String, RecursoVinculado> listRecursoVinculado = new HashMap<String, RecursoVinculado>();
		new RecursoVinculadoController().lista("select o from RecursoVinculado o where o.infoRemessa.idUnidadeGestora = '"+literalJpql(this.remessa.getIdUnidadeGestora())+"' and  o.infoRemessa.exercicio = "+this.remessa.getExercicio()).forEach(temp->listRecursoVinculado.put(temp.getIdRecursoVinculado(), temp));
		controllerRecursoVinculado.list = listRecursoVinculado;
		controllers.put("RecursoVinculado", controllerRecursoVinculado);
		
		// Programa lookup keyed by idPrograma and registered under "Programa".
		HashMap<String, Programa> listPrograma = new HashMap<String, Programa>();
		new ProgramaController().lista("select o from Programa o where o.infoRemessa.idUnidadeGestora = '"+literalJpql(this.remessa.getIdUnidadeGestora())+"' and  o.infoRemessa.exercicio = "+this.remessa.getExercicio()).forEach(temp->listPrograma.put(temp.getIdPrograma(), temp));
		controllerPrograma.list = listPrograma;
		controllers.put("Programa", controllerPrograma);

		// ContaReceitaOrcamentaria lookup keyed by idContaReceitaOrcamentaria, used by the revenue
		// files in descarga mode.
		HashMap<String, ContaReceitaOrcamentaria> listContaReceitaOrcamentaria = new HashMap<String, ContaReceitaOrcamentaria>();
		new ContaReceitaOrcamentariaController().lista("select o from ContaReceitaOrcamentaria o where o.infoRemessa.idUnidadeGestora = '"+literalJpql(this.remessa.getIdUnidadeGestora())+"' and  o.infoRemessa.exercicio = "+this.remessa.getExercicio()).forEach(temp->listContaReceitaOrcamentaria.put(temp.getIdContaReceitaOrcamentaria(), temp));
		controllerContaReceitaOrcamentaria.list = listContaReceitaOrcamentaria;
		controllers.put("ContaReceitaOrcamentaria", controllerContaReceitaOrcamentaria);

		// ProjetoAtividade lookup keyed by idProjetoAtividade.
		HashMap<String, ProjetoAtividade> listProjetoAtividade = new HashMap<String, ProjetoAtividade>();
		new ProjetoAtividadeController().lista("select o from ProjetoAtividade o where o.infoRemessa.idUnidadeGestora = '"+literalJpql(this.remessa.getIdUnidadeGestora())+"' and  o.infoRemessa.exercicio = "+this.remessa.getExercicio()).forEach(temp->listProjetoAtividade.put(temp.getIdProjetoAtividade(), temp));
		controllerProjetoAtividade.list = listProjetoAtividade;
		controllers.put("ProjetoAtividade", controllerProjetoAtividade);

		// RubricaDespesa lookup keyed by idRubricaDespesa. It is the last of the nine tables
		// reloaded here. Orgao and Departamento keep the controllers registered above, without a
		// reload.
		HashMap<String, RubricaDespesa> listRubricaDespesa = new HashMap<String, RubricaDespesa>();
		new RubricaDespesaController().lista("select o from RubricaDespesa o where o.infoRemessa.idUnidadeGestora = '"+literalJpql(this.remessa.getIdUnidadeGestora())+"' and  o.infoRemessa.exercicio = "+this.remessa.getExercicio()).forEach(temp->listRubricaDespesa.put(temp.getIdRubricaDespesa(), temp));
		controllerRubricaDespesa.list = listRubricaDespesa;
		controllers.put("RubricaDespesa", controllerRubricaDespesa);
		
		
		// The detail bar is hidden again at the end of this stage; the salvarBimestral variants
		// show it again themselves.
		progressBarDetalhado.setVisible(false);
		lista = null;
		
	}

	/**
	 * Loads the five budget files: LeiOrcamentaria, Ppa, LoaReceita, LoaDespesa and
	 * MetaFiscalAnexoI. It runs LOA validations only for a prefeitura unit and ends with
	 * arquivoAtual cleared. It needs this.remessa and, in descarga mode, the controllers map from
	 * salvarRelacionais.
	 */
	public void salvarOrcamento(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{

		// A remessa filter: with remessaAtual 3 and bimestre 5 the whole stage returns silently,
		// without reading and without an error. The default -1 always lets it run.
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "LeiOrcamentaria";
		// Here the status label is given before reading, and the detail bar is attached after
		// reading and before insertion.
		controllerLeiOrcamentaria.setStatus(status);
		List<LeiOrcamentaria> listaLeiOrcamentaria = controllerLeiOrcamentaria.lerXML(caminho, new LeiOrcamentaria(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaLeiOrcamentaria.size() + " registros)";
		this.setAndamento(status);
		controllerLeiOrcamentaria.setProgressBar(progressBarDetalhado);
		controllerLeiOrcamentaria.incluir(listaLeiOrcamentaria);
		this.setErros(controllerLeiOrcamentaria.listaErros);

		arquivoAtual = "Ppa";
		controllerPpa.setStatus(status);
		List<Ppa> listaPpa = controllerPpa.lerXML(caminho, new Ppa(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaPpa.size() + " registros)";
		this.setAndamento(status);
		controllerPpa.setProgressBar(progressBarDetalhado);
		// In descarga mode Ppa receives the controllers map so its records can be linked to the
		// programs and units loaded by salvarRelacionais.
		if(SicapFactory.isModoDescarga()){
			controllerPpa.incluir(listaPpa, this.controllers);
		}else{
			controllerPpa.incluir(listaPpa);	
		}
		this.setErros(controllerPpa.listaErros);

		arquivoAtual = "LoaReceita";
		controllerLoaReceita.setStatus(status);
		List<LoaReceita> listaLoaReceita = controllerLoaReceita.lerXML(caminho, new LoaReceita(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaLoaReceita.size() + " registros)";
		this.setAndamento(status);
		controllerLoaReceita.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerLoaReceita.incluir(listaLoaReceita, this.controllers);
		}else{
			controllerLoaReceita.incluir(listaLoaReceita);	
		}
		this.setErros(controllerLoaReceita.listaErros);
		LoaReceitaValidation loaReceitaValidation = new LoaReceitaValidation();
		// Case-insensitive containment test on the unit name. toUpperCase uses the default locale,
		// so "prefeitura municipal de x" matches. Other unit types skip the LOA revenue check.
		if(nomeUnidadeGestora.toUpperCase().contains("PREFEITURA MUNICIPAL")){
			if(RemessaContabil.validarDados && listaLoaReceita!=null && listaLoaReceita.size()>0){
				// Only the first LoaReceita record is validated, and it is passed tipoUnidade. The
				// validation runs after insertion, so failures add messages but do not undo the
				// stored rows.
				List<Mensagem> listMsgvalida = loaReceitaValidation.validate(listaLoaReceita.get(0), tipoUnidade);
				this.setErros(listMsgvalida);
			}
		}

		arquivoAtual = "LoaDespesa";
		controllerLoaDespesa.setStatus(status);
		List<LoaDespesa> listaLoaDespesa = controllerLoaDespesa.lerXML(caminho, new LoaDespesa(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaLoaDespesa.size() + " registros)";
		this.setAndamento(status);
		controllerLoaDespesa.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerLoaDespesa.incluir(listaLoaDespesa, this.controllers);
		}else{
			controllerLoaDespesa.incluir(listaLoaDespesa);	
		}
		this.setErros(controllerLoaDespesa.listaErros);
		LoaDespesaValidation loaDespesaValidation = new LoaDespesaValidation();
		// The same prefeitura-only gate as for LoaReceita, here for the expense LOA. This
		// validator does not receive tipoUnidade.
		if(nomeUnidadeGestora.toUpperCase().contains("PREFEITURA MUNICIPAL")){
			if(RemessaContabil.validarDados && listaLoaDespesa!=null && listaLoaDespesa.size()>0){
				// Validates only the first LoaDespesa record; the resulting messages are appended
				// to erros.
				List<Mensagem> listMsgvalida = loaDespesaValidation.validate(listaLoaDespesa.get(0));
				this.setErros(listMsgvalida);
			}
		}

		arquivoAtual = "MetaFiscalAnexoI";
		controllerMetaFiscalAnexoI.setStatus(status);
		List<MetaFiscalAnexoI> listaMetaFiscalAnexoI = controllerMetaFiscalAnexoI.lerXML(caminho, new MetaFiscalAnexoI(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaMetaFiscalAnexoI.size() + " registros)";
		this.setAndamento(status);
		controllerMetaFiscalAnexoI.setProgressBar(progressBarDetalhado);
		controllerMetaFiscalAnexoI.incluir(listaMetaFiscalAnexoI);
		this.setErros(controllerMetaFiscalAnexoI.listaErros);

		// Cleared so the label text does not carry the last budget file's count into the next
		// stage.
		arquivoAtual = "";
	}


	
	// BIMESTRAIS

	public MovimentoContabilController controllerMovimentoContabil = new MovimentoContabilController();
	/**
	 * The controllers from here to controllerConvenio are created once per instance and reused by
	 * every monthly, ordenador and consolidado run and by limpar.
	 */
	public ReceitaDespesaExtraOrcamentariaController controllerReceitaDespesaExtraOrcamentaria = new ReceitaDespesaExtraOrcamentariaController();
	public TransferenciaController controllerTransferencia = new TransferenciaController();
	public AlteracaoLeiController controllerAlteracaoLei = new AlteracaoLeiController();
	public AlteracaoOrcamentariaController controllerAlteracaoOrcamentaria = new AlteracaoOrcamentariaController();
	public BalanceteDespesaController controllerBalanceteDespesa = new BalanceteDespesaController();
	public BalanceteVerificacaoController controllerBalanceteVerificacao = new BalanceteVerificacaoController();
	public BalanceteReceitaController controllerBalanceteReceita = new BalanceteReceitaController();
	public ReceitaController controllerReceita = new ReceitaController();
	public EmpenhoController controllerEmpenho = new EmpenhoController();
	public LiquidacaoController controllerLiquidacao = new LiquidacaoController();
	public ComprovanteLiquidacaoController controllerComprovanteLiquidacao = new ComprovanteLiquidacaoController();
	public PagamentoController controllerPagamento = new PagamentoController();
	public DepositoPagamentoController controllerDepositoPagamento = new DepositoPagamentoController();
	public PagamentoFinanceiroController controllerPagamentoFinanceiro = new PagamentoFinanceiroController();
	public ContaDisponibilidadeController controllerContaDisponibilidade = new ContaDisponibilidadeController();
	public BemAtivoImobilizadoController controllerBemAtivoImobilizado = new BemAtivoImobilizadoController();
	/**
	 * salvarRelacionais replaces this instance when bimestre is above 12. limpar uses whichever
	 * instance is current at that time.
	 */
	public DepartamentoController controllerDepartamento = new DepartamentoController();
	public PrecatorioController controllerPrecatorio = new PrecatorioController();
	public DividaConsolidadaController controllerDividaConsolidada = new DividaConsolidadaController();
	public ConvenioController controllerConvenio = new ConvenioController();
	

	/**
	 * Loads the trial balance and, when validation is on and rows exist, checks its synthetic
	 * accounts using the first record. It runs without a remessaAtual guard. status must be
	 * non-null when validation runs, because the label is written directly.
	 */
	private void saveBalanceteVerificacao(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		// BalanceteVerificacao.contasContabeis is static and shared. It is emptied before reading
		// so that accounts from an earlier file do not remain in it for this remessa.
		BalanceteVerificacao.contasContabeis.clear();
		arquivoAtual = "BalanceteVerificacao";
		controllerBalanceteVerificacao.setStatus(status);

		List<BalanceteVerificacao> listaBalanceteVerificacao = controllerBalanceteVerificacao.lerXML(caminho, new BalanceteVerificacao(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaBalanceteVerificacao.size() + " registros)";
		this.setAndamento(status);
		controllerBalanceteVerificacao.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerBalanceteVerificacao.incluir(listaBalanceteVerificacao, this.controllers);
		}else{
			controllerBalanceteVerificacao.incluir(listaBalanceteVerificacao);	
		}
		BalanceteVerificacaoValidation balanceteVerificacaoValidation = new BalanceteVerificacaoValidation();
		this.setErros(controllerBalanceteVerificacao.listaErros);

		if(RemessaContabil.validarDados && listaBalanceteVerificacao!=null && listaBalanceteVerificacao.size()>0){
				status.setText("Verificando contas sinteticas BalanceteVerificacao");
				// Only the first record is passed, along with the detail bar, so the rule can
				// report its progress.
				List<Mensagem> listMsgvalida = balanceteVerificacaoValidation.validaRegraBV1(listaBalanceteVerificacao.get(0), this.progressBarDetalhado);
				this.setErros(listMsgvalida);
		}
		listaBalanceteVerificacao = null;
		balanceteVerificacaoValidation = null;
	}
	
	/**
	 * Loads the accounting entries. Whenever insertion reports errors or validation returns
	 * messages, it calls apagarNumerosRegistro for this bimestre. In debug mode outside descarga
	 * it prints a timestamp before and after.
	 */
	private void saveMovimentoContabil(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		// Unlike the other guarded stages, this filter applies only outside descarga mode; in
		// descarga the file is always loaded.
		if(!SicapFactory.isModoDescarga() && (this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())) {
			return;
		}
		Date d = null;
		arquivoAtual = "MovimentoContabil";
		// setAndamento runs both before and after reading, so this file advances the overall bar
		// by two steps instead of one.
		this.setAndamento(status);
		if(SicapFactory.isModoDebug() && !SicapFactory.isModoDescarga()){
			d = new Date();
			System.out.println(d.toStringDateAndHour());
		}
		
		controllerMovimentoContabil.setStatus(status);
		controllerMovimentoContabil.setProgressBar(progressBarDetalhado);
		List<MovimentoContabil> listaMovimentoContabil = controllerMovimentoContabil.lerXML(caminho, new MovimentoContabil(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaMovimentoContabil.size() + " registros)";
		this.setAndamento(status);
		controllerMovimentoContabil.incluir(listaMovimentoContabil);
		this.setErros(controllerMovimentoContabil.listaErros);

		// Insertion errors are logged to logFila with their count, for example "  erros:7". The
		// bimestre's register numbers are then removed through apagarNumerosRegistro.
		if(controllerMovimentoContabil.listaErros.isEmpty()==false){
			Geral.salvarLogFila("logFila", "  erros:"+controllerMovimentoContabil.listaErros.size());
			MovimentoContabilController.apagarNumerosRegistro(this.remessa.getBimestre());
		}

		// Validation runs only when enabled and the file yielded rows, and it checks just the
		// first record. Any returned message also triggers apagarNumerosRegistro, even after a
		// clean insertion.
		if(RemessaContabil.validarDados && listaMovimentoContabil!=null && listaMovimentoContabil.size()>0){
			MovimentoContabilValidation movimentoContabilValidation = new MovimentoContabilValidation();
			List<Mensagem> listMsgValida = movimentoContabilValidation.validate(listaMovimentoContabil.get(0));
			movimentoContabilValidation = null;
			if(listMsgValida.size()>0){
				MovimentoContabilController.apagarNumerosRegistro(this.remessa.getBimestre());	
			}
			this.setErros(listMsgValida);
		}
		if(SicapFactory.isModoDebug() && !SicapFactory.isModoDescarga()){
			d = new Date();
			System.out.println(d.toStringDateAndHour());
		}
		d = null;
		listaMovimentoContabil = null;
	}

	
	/**
	 * Guarded by remessaAtual. In descarga mode it resolves references through the controllers
	 * map.
	 */
	private void saveReceitaDespesaExtraOrcamentaria(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "ReceitaDespesaExtraOrcamentaria";
		controllerReceitaDespesaExtraOrcamentaria.setStatus(status);
		List<ReceitaDespesaExtraOrcamentaria> listaReceitaDespesaExtraOrcamentaria = controllerReceitaDespesaExtraOrcamentaria.lerXML(caminho, new ReceitaDespesaExtraOrcamentaria(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaReceitaDespesaExtraOrcamentaria.size() + " registros)";
		this.setAndamento(status);
		controllerReceitaDespesaExtraOrcamentaria.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerReceitaDespesaExtraOrcamentaria.incluir(listaReceitaDespesaExtraOrcamentaria, this.controllers);
		}else{
			controllerReceitaDespesaExtraOrcamentaria.incluir(listaReceitaDespesaExtraOrcamentaria);	
		}
		this.setErros(controllerReceitaDespesaExtraOrcamentaria.listaErros);
		listaReceitaDespesaExtraOrcamentaria = null;
	}

	/**
	 * Guarded by remessaAtual. It follows the same read, progress, insert and collect-errors cycle
	 * as the other monthly files.
	 */
	private void saveTransferencia(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "Transferencia";
		controllerTransferencia.setStatus(status);
		List<Transferencia> listaTransferencia = controllerTransferencia.lerXML(caminho, new Transferencia(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaTransferencia.size() + " registros)";
		this.setAndamento(status);
		controllerTransferencia.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerTransferencia.incluir(listaTransferencia, this.controllers);
		}else{
			controllerTransferencia.incluir(listaTransferencia);	
		}
		this.setErros(controllerTransferencia.listaErros);
		listaTransferencia = null;
	}

	/**
	 * Guarded by remessaAtual. It always uses the plain incluir, even in descarga mode, so no map
	 * is passed.
	 */
	private void saveAlteracaoLei(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "AlteracaoLei";
		controllerAlteracaoLei.setStatus(status);
		List<AlteracaoLei> listaAlteracaoLei = controllerAlteracaoLei.lerXML(caminho, new AlteracaoLei(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaAlteracaoLei.size() + " registros)";
		this.setAndamento(status);
		controllerAlteracaoLei.setProgressBar(progressBarDetalhado);
		controllerAlteracaoLei.incluir(listaAlteracaoLei);
		this.setErros(controllerAlteracaoLei.listaErros);
		listaAlteracaoLei = null;
	}

	/**
	 * Not guarded by remessaAtual. The chosen name only changes the label written by setAndamento;
	 * lerXML receives the same AlteracaoOrcamentaria template either way. With the default -1 the
	 * label starts with "DecretoAlteracaoOrcamentaria", and with 4 or more it starts with
	 * "AlteracaoOrcamentaria".
	 */
	private void saveAlteracaoOrcamentaria(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		arquivoAtual = "DecretoAlteracaoOrcamentaria";
		if(this.remessaAtual>=4){
			arquivoAtual = "AlteracaoOrcamentaria";	
		}
		controllerAlteracaoOrcamentaria.setStatus(status);
		List<AlteracaoOrcamentaria> listaAlteracaoOrcamentaria = controllerAlteracaoOrcamentaria.lerXML(caminho, new AlteracaoOrcamentaria(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaAlteracaoOrcamentaria.size() + " registros)";
		this.setAndamento(status);
		controllerAlteracaoOrcamentaria.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerAlteracaoOrcamentaria.incluir(listaAlteracaoOrcamentaria, this.controllers);
		}else{
			controllerAlteracaoOrcamentaria.incluir(listaAlteracaoOrcamentaria);	
		}
		this.setErros(controllerAlteracaoOrcamentaria.listaErros);
		listaAlteracaoOrcamentaria = null;
	}
	
	/**
	 * Unguarded, so it runs for any remessaAtual value. It uses the map variant of incluir in
	 * descarga mode.
	 */
	private void saveBalanceteDespesa(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		arquivoAtual = "BalanceteDespesa";
		controllerBalanceteDespesa.setStatus(status);
		List<BalanceteDespesa> listaBalanceteDespesa = controllerBalanceteDespesa.lerXML(caminho, new BalanceteDespesa(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaBalanceteDespesa.size() + " registros)";
		this.setAndamento(status);
		controllerBalanceteDespesa.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerBalanceteDespesa.incluir(listaBalanceteDespesa, this.controllers);
		}else{
			controllerBalanceteDespesa.incluir(listaBalanceteDespesa);	
		}
		this.setErros(controllerBalanceteDespesa.listaErros);
		listaBalanceteDespesa = null;
	}

	/**
	 * Unguarded. After insertion it prints the mode, the validation flag and exercicio - bimestre
	 * to standard output. When validation is on and rows exist, it cross-checks the empenhos
	 * against the expense trial balance.
	 */
	private void saveEmpenho(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		arquivoAtual = "Empenho";
		controllerEmpenho.setStatus(status);
		List<Empenho> listaEmpenho = controllerEmpenho.lerXML(caminho, new Empenho(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaEmpenho.size() + " registros)";
		this.setAndamento(status);
		controllerEmpenho.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerEmpenho.incluir(listaEmpenho, this.controllers);
		}else{
			controllerEmpenho.incluir(listaEmpenho);	
		}
		this.setErros(controllerEmpenho.listaErros);

		System.out.println(SicapFactory.isModoDescarga());
		System.out.println(RemessaContabil.validarDados);
		System.out.println(this.remessa.getExercicio() + " - " + this.remessa.getBimestre());

		EmpenhoValidation empenhoValidation = new EmpenhoValidation();

		if(RemessaContabil.validarDados && listaEmpenho!=null && listaEmpenho.size()>0){
			// The expense trial balance is read again from the same path rather than taken from
			// what saveBalanceteDespesa stored. This validation therefore needs that file to be
			// present at caminho, but it does not depend on the order of the calls.
			List<BalanceteDespesa> listaBalanceteDespesa = controllerBalanceteDespesa.lerXML(caminho, new BalanceteDespesa(), this.remessa);
			// All empenhos are validated here, not just the first record, against the full list of
			// balance rows.
			List<Mensagem> listMsgValida = empenhoValidation.validate(listaEmpenho, listaBalanceteDespesa);
			this.setErros(listMsgValida);
			listaBalanceteDespesa = null;
		}
		listaEmpenho = null;
	}


	/**
	 * Unguarded revenue trial balance load, with the descarga map variant.
	 */
	private void saveBalanceteReceita(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		arquivoAtual = "BalanceteReceita";
		controllerBalanceteReceita.setStatus(status);
		List<BalanceteReceita> listaBalanceteReceita = controllerBalanceteReceita.lerXML(caminho, new BalanceteReceita(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaBalanceteReceita.size() + " registros)";
		this.setAndamento(status);
		controllerBalanceteReceita.setProgressBar(progressBarDetalhado);

		if(SicapFactory.isModoDescarga()){
			controllerBalanceteReceita.incluir(listaBalanceteReceita, this.controllers);
		}else{
			controllerBalanceteReceita.incluir(listaBalanceteReceita);	
		}

		this.setErros(controllerBalanceteReceita.listaErros);
		listaBalanceteReceita = null;
	}

	/**
	 * Unguarded revenue records load, with the descarga map variant.
	 */
	private void saveReceita(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		arquivoAtual = "Receita";
		controllerReceita.setStatus(status);
		List<Receita> listaReceita = controllerReceita.lerXML(caminho, new Receita(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaReceita.size() + " registros)";
		this.setAndamento(status);
		controllerReceita.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerReceita.incluir(listaReceita, this.controllers);
		}else{
			controllerReceita.incluir(listaReceita);	
		}
		this.setErros(controllerReceita.listaErros);
		listaReceita = null;
	}

	/**
	 * Unguarded. Liquidacao is also called from the ordenador flow for specific exercicio values.
	 */
	private void saveLiquidacao(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		arquivoAtual = "Liquidacao";
		controllerLiquidacao.setStatus(status);
		List<Liquidacao> listaLiquidacao = controllerLiquidacao.lerXML(caminho, new Liquidacao(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaLiquidacao.size() + " registros)";
		this.setAndamento(status);
		controllerLiquidacao.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerLiquidacao.incluir(listaLiquidacao, this.controllers);
		}else{
			controllerLiquidacao.incluir(listaLiquidacao);	
		}
		this.setErros(controllerLiquidacao.listaErros);
		listaLiquidacao = null;
	}

	/**
	 * Unguarded, and it always uses the plain incluir, with no map even in descarga mode.
	 */
	private void savePagamento(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		arquivoAtual = "Pagamento";
		controllerPagamento.setStatus(status);
		List<Pagamento> listaPagamento = controllerPagamento.lerXML(caminho, new Pagamento(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaPagamento.size() + " registros)";
		this.setAndamento(status);
		controllerPagamento.setProgressBar(progressBarDetalhado);
		controllerPagamento.incluir(listaPagamento);
		this.setErros(controllerPagamento.listaErros);
		listaPagamento = null;
	}

	/**
	 * Guarded by remessaAtual, with plain incluir only.
	 */
	private void saveComprovanteLiquidacao(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "ComprovanteLiquidacao";
		controllerComprovanteLiquidacao.setStatus(status);
		List<ComprovanteLiquidacao> listaComprovanteLiquidacao = controllerComprovanteLiquidacao.lerXML(caminho, new ComprovanteLiquidacao(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaComprovanteLiquidacao.size() + " registros)";
		this.setAndamento(status);
		controllerComprovanteLiquidacao.setProgressBar(progressBarDetalhado);
		controllerComprovanteLiquidacao.incluir(listaComprovanteLiquidacao);
		this.setErros(controllerComprovanteLiquidacao.listaErros);
		listaComprovanteLiquidacao = null;
	}

	/**
	 * Guarded by remessaAtual, with plain incluir only.
	 */
	private void saveDepositoPagamento(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "DepositoPagamento";
		controllerDepositoPagamento.setStatus(status);
		List<DepositoPagamento> listaDepositoPagamento = controllerDepositoPagamento.lerXML(caminho, new DepositoPagamento(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaDepositoPagamento.size() + " registros)";
		this.setAndamento(status);
		controllerDepositoPagamento.setProgressBar(progressBarDetalhado);
		controllerDepositoPagamento.incluir(listaDepositoPagamento);
		this.setErros(controllerDepositoPagamento.listaErros);
		listaDepositoPagamento = null;
	}

	/**
	 * Guarded by remessaAtual. After insertion, when validation is on and rows exist, the first
	 * record is validated.
	 */
	private void saveContaDisponibilidade(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "ContaDisponibilidade";
		controllerContaDisponibilidade.setStatus(status);
		List<ContaDisponibilidade> listaContaDisponibilidade = controllerContaDisponibilidade.lerXML(caminho, new ContaDisponibilidade(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaContaDisponibilidade.size() + " registros)";
		this.setAndamento(status);
		controllerContaDisponibilidade.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerContaDisponibilidade.incluir(listaContaDisponibilidade, this.controllers);
		}else{
			controllerContaDisponibilidade.incluir(listaContaDisponibilidade);	
		}
		ContaDisponibilidadeValidation contaDisponibilidadeValidation = new ContaDisponibilidadeValidation();
		this.setErros(controllerContaDisponibilidade.listaErros);

		if(RemessaContabil.validarDados && listaContaDisponibilidade!=null && listaContaDisponibilidade.size()>0 ){
			List<Mensagem> listMsgValida = contaDisponibilidadeValidation.validate(listaContaDisponibilidade.get(0));
			this.setErros(listMsgValida);
		}
		listaContaDisponibilidade = null;
	}

	/**
	 * Guarded by remessaAtual. The label comes from the class's simple name,
	 * "BemAtivoImobilizado". Only the ordenador and consolidado flows call it; the monthly flow
	 * does not.
	 */
	private void saveBemAtivoImobilizado(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = BemAtivoImobilizado.class.getSimpleName();
		controllerBemAtivoImobilizado.setStatus(status);
		List<BemAtivoImobilizado> listaBemAtivoImobilizado= controllerBemAtivoImobilizado.lerXML(caminho, new BemAtivoImobilizado(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaBemAtivoImobilizado.size() + " registros)";
		this.setAndamento(status);
		controllerBemAtivoImobilizado.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerBemAtivoImobilizado.incluir(listaBemAtivoImobilizado, this.controllers);
		}else{
			controllerBemAtivoImobilizado.incluir(listaBemAtivoImobilizado);	
		}
		this.setErros(controllerBemAtivoImobilizado.listaErros);
		listaBemAtivoImobilizado = null;
	}

	/**
	 * Guarded by remessaAtual. It clears arquivoAtual at the end, like salvarOrcamento does.
	 */
	private void savePagamentoFinanceiro(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "PagamentoFinanceiro";
		controllerPagamentoFinanceiro.setStatus(status);
		List<PagamentoFinanceiro> listaPagamentoFinanceiro = controllerPagamentoFinanceiro.lerXML(caminho, new PagamentoFinanceiro(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaPagamentoFinanceiro.size() + " registros)";
		this.setAndamento(status);
		controllerPagamentoFinanceiro.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerPagamentoFinanceiro.incluir(listaPagamentoFinanceiro, this.controllers);
		}else{
			controllerPagamentoFinanceiro.incluir(listaPagamentoFinanceiro);	
		}
		this.setErros(controllerPagamentoFinanceiro.listaErros);
		arquivoAtual = "";
		listaPagamentoFinanceiro = null;
	}
	
	/**
	 * Guarded by remessaAtual, with plain incluir only.
	 */
	private void savePrecatorio(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "Precatorio";
		controllerPrecatorio.setStatus(status);
		List<Precatorio> listaPrecatorio = controllerPrecatorio.lerXML(caminho, new Precatorio(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaPrecatorio.size() + " registros)";
		this.setAndamento(status);
		controllerPrecatorio.setProgressBar(progressBarDetalhado);
		controllerPrecatorio.incluir(listaPrecatorio);
		this.setErros(controllerPrecatorio.listaErros);
		listaPrecatorio = null;
	}

	/**
	 * Guarded by remessaAtual, with the descarga map variant.
	 */
	private void saveDividaConsolidada(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "DividaConsolidada";
		controllerDividaConsolidada.setStatus(status);
		List<DividaConsolidada> listaDividaConsolidada = controllerDividaConsolidada.lerXML(caminho, new DividaConsolidada(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaDividaConsolidada.size() + " registros)";
		this.setAndamento(status);
		controllerDividaConsolidada.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerDividaConsolidada.incluir(listaDividaConsolidada, this.controllers);
		}else{
			controllerDividaConsolidada.incluir(listaDividaConsolidada);	
		}
		this.setErros(controllerDividaConsolidada.listaErros);	
		listaDividaConsolidada = null;
	}

	/**
	 * Guarded by remessaAtual, with the descarga map variant.
	 */
	private void saveConvenio(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException{
		if((this.remessaAtual!=-1 && this.remessaAtual!=this.remessa.getBimestre())){
			return;
		}
		arquivoAtual = "Convenio";
		controllerConvenio.setStatus(status);
		List<Convenio> listaConvenio = controllerConvenio.lerXML(caminho, new Convenio(), this.remessa);
		arquivoAtual = arquivoAtual + "(" + listaConvenio.size() + " registros)";
		this.setAndamento(status);
		controllerConvenio.setProgressBar(progressBarDetalhado);
		if(SicapFactory.isModoDescarga()){
			controllerConvenio.incluir(listaConvenio, this.controllers);
		}else{
			controllerConvenio.incluir(listaConvenio);	
		}
		this.setErros(controllerConvenio.listaErros);
		listaConvenio = null;
	}
	
	
	/**
	 * Resets the detail bar to 0 between files, so each file's progress starts from empty. It does
	 * nothing in descarga mode or before salvarRelacionais has stored a bar.
	 */
	private void limpaProgressBarDetalhado(){
		if(progressBarDetalhado!=null && !SicapFactory.isModoDescarga()){
			progressBarDetalhado.setValue(0);
		}
	}

	/**
	 * Doubles every single quote so the value can sit inside a quoted JPQL string literal; for
	 * example a'b becomes a''b. Null is returned as null.
	 */
	private static String literalJpql(String valor){
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Monthly flow, accepted when bimestre is not 0 and at most 12. For example, 5 runs the stage,
	 * while 0 or 13 are logged and throw ApplicationException before anything is read. It runs 19
	 * file stages in a fixed order and resets the detail bar after each one.
	 */
	public void salvarBimestral(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException, ApplicationException{
		if(this.remessa.getBimestre()!=0 && this.remessa.getBimestre()<=12){
			if(progressBarDetalhado!=null && !SicapFactory.isModoDescarga()){
				progressBarDetalhado.setVisible(true);
			}
			// BalanceteVerificacao comes first, so its static account cache is cleared and
			// refilled before the other monthly files are read.
			saveBalanceteVerificacao(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveReceitaDespesaExtraOrcamentaria(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveTransferencia(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveAlteracaoLei(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveAlteracaoOrcamentaria(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveBalanceteDespesa(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveEmpenho(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveBalanceteReceita(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveReceita(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveLiquidacao(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			savePagamento(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveComprovanteLiquidacao(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveDepositoPagamento(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveContaDisponibilidade(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			savePagamentoFinanceiro(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			// MovimentoContabil is loaded after all the execution files from Empenho to
			// PagamentoFinanceiro.
			saveMovimentoContabil(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();

			// Precatorio, DividaConsolidada and Convenio close the monthly sequence; each is
			// guarded by remessaAtual.
			savePrecatorio(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveDividaConsolidada(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			saveConvenio(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
			
			if(progressBarDetalhado!=null && !SicapFactory.isModoDescarga()){
				progressBarDetalhado.setVisible(false);
			}
			
		}else{
			// The failure is written to logFila first, then raised, so the caller's catch block
			// still finds the bimestre value in the log.
			Geral.salvarLogFila("logFila", " *salvarBimestralOrdenador ============> Bimestre incorreto para Bimestral! Bimestre:"+this.remessa.getBimestre());
			throw new ApplicationException(" Bimestre incorreto para Bimestral! Bimestre:"+this.remessa.getBimestre());
		}
	}

	/**
	 * Ordenador flow, accepted for bimestre 13 or more; the empty if branch simply continues.
	 * Lower values are logged and throw ApplicationException before anything is shown or read. It
	 * loads budget changes, the trial balance and accounting entries, some exercicio-specific
	 * files, and then the closing files.
	 */
	public void salvarBimestralOrdenador(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException, ApplicationException{
		if(this.remessa.getBimestre()>=13){

		}else {
			Geral.salvarLogFila("logFila", " *salvarBimestralOrdenador ============> Bimestre incorreto para Ordenador(7)! Bimestre:"+this.remessa.getBimestre());
			throw new ApplicationException(" Bimestre incorreto para Ordenador(13)! Bimestre:"+this.remessa.getBimestre());
		}
		if(progressBarDetalhado!=null && !SicapFactory.isModoDescarga()){
			progressBarDetalhado.setVisible(true);
		}
		saveAlteracaoOrcamentaria(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveBalanceteVerificacao(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		// No reset follows directly here, because each exercicio branch below and the line after
		// them reset the bar before the next file.
		saveMovimentoContabil(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);
		// For this exercicio, Liquidacao and Pagamento are also loaded between MovimentoContabil
		// and AlteracaoLei.
		if(this.remessa.getExercicio()==2016){
			limpaProgressBarDetalhado();
			saveLiquidacao(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);
			limpaProgressBarDetalhado();
			savePagamento(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);
		}
		// For this exercicio, Empenho (with its cross-check against the expense balance) and
		// Liquidacao are loaded instead.
		if(this.remessa.getExercicio()==2017){
			limpaProgressBarDetalhado();
			saveEmpenho(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);
			limpaProgressBarDetalhado();
			saveLiquidacao(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);
		}
		limpaProgressBarDetalhado();
		saveAlteracaoLei(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveBalanceteDespesa(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveBalanceteReceita(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveContaDisponibilidade(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		// BemAtivoImobilizado is loaded in this flow and the consolidado flow, but not in the
		// monthly one.
		saveBemAtivoImobilizado(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		savePrecatorio(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveDividaConsolidada(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveConvenio(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		if(progressBarDetalhado!=null && !SicapFactory.isModoDescarga()){
			progressBarDetalhado.setVisible(false);
		}
	}
	

	
	/**
	 * Consolidado flow, accepted for bimestre 14 or more; bimestre 14 would also pass the
	 * ordenador check. It loads seven files and no MovimentoContabil, execution, Precatorio,
	 * DividaConsolidada or Convenio data.
	 */
	public void salvarBimestralConsolidado(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, JProgressBar progressBar, JLabel status) throws ValidationException, ApplicationException{
		if(this.remessa.getBimestre()>=14){
		}else {
			Geral.salvarLogFila("logFila", " *salvarBimestralConsolidado ============> Bimestre incorreto para consolidado! Bimestre:"+this.remessa.getBimestre());
			throw new ApplicationException(" Bimestre incorreto para consolidado! Bimestre:"+this.remessa.getBimestre());
		}
		if(progressBarDetalhado!=null && !SicapFactory.isModoDescarga()){
			progressBarDetalhado.setVisible(true);
		}
		
		saveAlteracaoOrcamentaria(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveBalanceteVerificacao(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveAlteracaoLei(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveBalanceteDespesa(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveBalanceteReceita(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		saveContaDisponibilidade(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);limpaProgressBarDetalhado();
		// The last file is not followed by a reset, because the detail bar is hidden right after.
		saveBemAtivoImobilizado(caminho, idUnidadeGestora,nomeUnidadeGestora,tipoUnidade,progressBar,status);
		
		if(progressBarDetalhado!=null && !SicapFactory.isModoDescarga()){
			progressBarDetalhado.setVisible(false);
		}
	}

	/**
	 * Entry point for deletion with logging tagged by numeroLock. A null remessa, or one with a
	 * null or empty key, is only logged and printed. Anything else goes to limpar.
	 */
	public void zerarDados(InfoRemessa remessa, int numeroLock){
		if(remessa==null){
			Geral.salvarLogFila("logFila", " Remessa ja esta limpa ou não existe ao tentar usar ZerarDados");
			System.out.println("Remessa ja esta limpa ou não existe ao tentar usar ZerarDados:");
		}else if (remessa.getChave()!=null && !remessa.getChave().isEmpty()){
			limpar(remessa, numeroLock);
		}else{
			Geral.salvarLogFila("logFila", " Chave invalida para limpar dados da remessa.");
			System.out.println("Chave invalida para limpar dados da remessa.");
		}
	}	
	
	/**
	 * Deletes every table's rows for the remessa key and logs each returned count under
	 * numeroLock. Budget, monthly and ordenador data go first, then the reference tables, and
	 * InfoRemessa goes last, after every other table keyed by the same chave.
	 */
	private void limpar(InfoRemessa remessa, int numeroLock){
		if(remessa!=null){
			if(!SicapFactory.isModoReInsercao()){
			// Publicacao is deleted only outside re-insertion mode. zerarPublicacao returns -1
			// outside descarga mode, so the log then shows "qtd:-1".
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Publicacao-> qtd:"+this.zerarPublicacao(remessa.getChave()));
			}
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->LeiOrcamentaria-> qtd:"+controllerLeiOrcamentaria.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Ppa-> qtd:"+controllerPpa.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->LoaReceita -> qtd:"+controllerLoaReceita .zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->LoaDespesa-> qtd:"+controllerLoaDespesa.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->MetaFiscalAnexoI-> qtd:"+controllerMetaFiscalAnexoI.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->LeiOrcamentaria-> qtd:"+controllerLeiOrcamentaria.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->BalanceteVerificacao-> qtd:"+controllerBalanceteVerificacao.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->MovimentoContabil-> qtd:"+controllerMovimentoContabil.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->ReceitaExtraOrcamentaria-> qtd:"+controllerReceitaDespesaExtraOrcamentaria.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Transferencia-> qtd:"+controllerTransferencia.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->AlteracaoLei-> qtd:"+controllerAlteracaoLei.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->AlteracaoOrcamentaria-> qtd:"+controllerAlteracaoOrcamentaria.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->BalanceteDespesa-> qtd:"+controllerBalanceteDespesa.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->BalanceteReceita-> qtd:"+controllerBalanceteReceita.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Receita-> qtd:"+controllerReceita.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Empenho-> qtd:"+controllerEmpenho.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Liquidacao-> qtd:"+controllerLiquidacao.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->ComprovanteLiquidacao-> qtd:"+controllerComprovanteLiquidacao.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Pagamento-> qtd:"+controllerPagamento.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->DepositoPagamento-> qtd:"+controllerDepositoPagamento.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->ContaDisponibilidade-> qtd:"+controllerContaDisponibilidade.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->PagamentoFInanceiro-> qtd:"+controllerPagamentoFinanceiro.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Precatorio-> qtd:"+controllerPrecatorio.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->DividaConsolidada-> qtd:"+controllerDividaConsolidada.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Convenio-> qtd:"+controllerConvenio.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->BemAtivoImobilizado-> qtd:"+controllerBemAtivoImobilizado.zerarDados(remessa.getChave()));
			// Departamento is deleted through the current controller instance, which
			// salvarRelacionais may have replaced.
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Departamento-> qtd:"+controllerDepartamento.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->UnidadeOrcamentaria-> qtd:"+controllerUnidadeOrcamentaria.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Orgao-> qtd:"+controllerOrgao.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Funcao-> qtd:"+controllerFuncao.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->SubFuncao-> qtd:"+controllerSubFuncao.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Programa-> qtd:"+controllerPrograma.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->ProjetoAtividade-> qtd:"+controllerProjetoAtividade.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->RubricaDespesa-> qtd:"+controllerRubricaDespesa.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->ContaReceitaOrcamentaria-> qtd:"+controllerContaReceitaOrcamentaria.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->RecursoVinculado-> qtd:"+controllerRecursoVinculado.zerarDados(remessa.getChave()));
			Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->Credor-> qtd:"+controllerCredor.zerarDados(remessa.getChave()));
			
			// In re-insertion mode the InfoRemessa row is kept, which matches salvarRelacionais
			// skipping its read in that mode. The same remessa can then be passed to setRemessa
			// and refilled.
			if(!SicapFactory.isModoReInsercao()){
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " Limpando--->InfoRemessa-> qtd:"+controllerRemessa.zerarDados(remessa.getChave()));	
			}else{
				Geral.salvarLogFila("logFila", String.valueOf(numeroLock), " InfoRemessa não sera apagada (Modo de ReInsercao) ");
			}
			
		}else{
			Geral.salvarLogFila("logFila", " Remessa ja esta limpa ou não existe ao tentar usar ZerarDados!");
			System.out.println("Remessa ja esta limpa ou não existe ao tentar usar ZerarDados!");
		}
	}
	
	/**
	 * Deletion entry point without numeroLock. It applies the same null and empty-key checks, then
	 * calls the unlogged limpar.
	 */
	public void zerarDados(InfoRemessa remessa){
		if(remessa==null){
			Geral.salvarLogFila("logFila", " Remessa ja esta limpa ou não existe ao tentar usar ZerarDados");
			System.out.println("Remessa ja esta limpa ou não existe ao tentar usar ZerarDados:");
		}else if (remessa.getChave()!=null && !remessa.getChave().isEmpty()){
			limpar(remessa);
		}else{
			Geral.salvarLogFila("logFila", " Chave invalida para limpar dados da remessa.");
			System.out.println("Chave invalida para limpar dados da remessa.");
		}
	}
	
	/**
	 * Deletes the same tables as the logged form but writes no counts. It takes no account of
	 * re-insertion mode, so Publicacao (in descarga) and InfoRemessa are always deleted.
	 */
	private void limpar(InfoRemessa remessa){
		if(remessa!=null){
			this.zerarPublicacao(remessa.getChave());
			controllerLeiOrcamentaria.zerarDados(remessa.getChave());
			controllerPpa.zerarDados(remessa.getChave());
			controllerLoaReceita .zerarDados(remessa.getChave());
			controllerLoaDespesa.zerarDados(remessa.getChave());
			controllerMetaFiscalAnexoI.zerarDados(remessa.getChave());
			controllerLeiOrcamentaria.zerarDados(remessa.getChave());
			controllerBalanceteVerificacao.zerarDados(remessa.getChave());
			controllerMovimentoContabil.zerarDados(remessa.getChave());
			controllerReceitaDespesaExtraOrcamentaria.zerarDados(remessa.getChave());
			controllerTransferencia.zerarDados(remessa.getChave());
			controllerAlteracaoLei.zerarDados(remessa.getChave());
			controllerAlteracaoOrcamentaria.zerarDados(remessa.getChave());
			controllerBalanceteDespesa.zerarDados(remessa.getChave());
			controllerBalanceteReceita.zerarDados(remessa.getChave());
			controllerReceita.zerarDados(remessa.getChave());
			controllerEmpenho.zerarDados(remessa.getChave());
			controllerLiquidacao.zerarDados(remessa.getChave());
			controllerComprovanteLiquidacao.zerarDados(remessa.getChave());
			controllerPagamento.zerarDados(remessa.getChave());
			controllerDepositoPagamento.zerarDados(remessa.getChave());
			controllerContaDisponibilidade.zerarDados(remessa.getChave());
			controllerPagamentoFinanceiro.zerarDados(remessa.getChave());
			controllerBemAtivoImobilizado.zerarDados(remessa.getChave());
			controllerDepartamento.zerarDados(remessa.getChave());
			// The field is public and can be set to null from outside; a new controller is created
			// so the deletion below still runs.
			if(controllerUnidadeOrcamentaria==null){
				controllerUnidadeOrcamentaria = new UnidadeOrcamentariaController();	
			}
			controllerUnidadeOrcamentaria.zerarDados(remessa.getChave());
			controllerOrgao.zerarDados(remessa.getChave());
			controllerFuncao.zerarDados(remessa.getChave());
			controllerSubFuncao.zerarDados(remessa.getChave());
			controllerPrograma.zerarDados(remessa.getChave());
			controllerProjetoAtividade.zerarDados(remessa.getChave());
			controllerRubricaDespesa.zerarDados(remessa.getChave());
			controllerContaReceitaOrcamentaria.zerarDados(remessa.getChave());
			controllerRecursoVinculado.zerarDados(remessa.getChave());
			controllerCredor.zerarDados(remessa.getChave());
			// InfoRemessa is deleted last, after every table that stores the same key.
			controllerRemessa.zerarDados(remessa.getChave());
		}else{
			Geral.salvarLogFila("logFila", " Remessa ja esta limpa ou não existe ao tentar usar ZerarDados!");
			System.out.println("Remessa ja esta limpa ou não existe ao tentar usar ZerarDados!");
		}
	}
	
	/**
	 * Deletes the Publicacao rows for the key only in descarga mode, through a new controller, and
	 * returns its count. In any other mode it deletes nothing and returns -1.
	 */
	public int zerarPublicacao(String chave) {
		if(SicapFactory.isModoDescarga()){
			PublicacaoController publicacao = new PublicacaoController();
			return publicacao.zerarDados(chave);
		}
		return -1;
	}

	/**
	 * Divides the JVM's total and free heap bytes by 1048576 (2^20) with integer division, which
	 * truncates. For example, 268435456 total and 1500000 free give "MEM Total:256MB | Free:1MB".
	 */
	public static String getMemoria(){
		return "MEM Total:"+Runtime.getRuntime().totalMemory()/1048576L+"MB | Free:"+Runtime.getRuntime().freeMemory()/1048576L+"MB";
	}
	
}
