/*
 * Swing window that takes one remessa through key check, validation and sending. Each button
 * starts its own work. The key check and the send run on new threads. Validation gathers unit and
 * period on the event thread, then runs the downloads, loading and rules on a worker thread and
 * publishes the messages back through SwingUtilities.invokeLater. The fields autenticacao,
 * validada and pastaValidada carry state between steps: sending uses the key data plus the folder
 * and period of the last finished validation. Enviar is enabled only after a validation that had a
 * verified key and produced no ERRO message.
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import br.tc.tceto.sicapmunicipal.framework.controller.ContaContabilController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.service.AutenticacaoService;
import br.tc.tceto.sicapmunicipal.framework.service.ContaOrcamentariaService;
import br.tc.tceto.sicapmunicipal.framework.service.EmpenhoService;
import br.tc.tceto.sicapmunicipal.framework.service.PlanoContasService;
import br.tc.tceto.sicapmunicipal.framework.service.model.Autenticacao;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Janela principal do analisador: chave de envio, pasta da remessa, validação, mensagens,
 * exportação e envio.
 */
public class Analisador extends JFrame {

	private static final long serialVersionUID = 1L;

	private final JTextField campoChave = new JTextField(24);
	private final JLabel dadosChave = new JLabel(" ");
	/**
	 * Starts with the folder saved by Geral.salvarUltimaPasta in an earlier use, so the last
	 * remessa folder is offered again.
	 */
	private final JTextField campoPasta = new JTextField(Geral.verUltimaPasta(), 36);
	private final JLabel status = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar();
	private final JProgressBar progressBarDetalhado = new JProgressBar();
	/**
	 * Backs the message table; it is filled only on the event thread after a validation finishes.
	 */
	private final MensagemTableModel model = new MensagemTableModel();
	private final JButton botaoVerificar = new JButton("Verificar");
	private final JButton botaoValidar = new JButton("Validar");
	private final JButton botaoExportar = new JButton("Exportar");
	private final JButton botaoEnviar = new JButton("Enviar");
	/**
	 * Dados da chave verificada; nulo enquanto nenhuma chave foi verificada.
	 */
	private Autenticacao autenticacao = null;
	/**
	 * Unidade e período da última validação, usados no envio.
	 */
	private InfoRemessa validada = null;
	/**
	 * Folder of the last finished validation; enviar compacts this folder, not the current text of
	 * campoPasta.
	 */
	private String pastaValidada = null;

	public static void main(String[] args) {
		// Runs before any window is built, so the debug mode is set for everything that follows;
		// the frame is then created on the event thread, as Swing requires.
		SicapFactory.verificaModoDebug();
		SwingUtilities.invokeLater(() -> new Analisador().setVisible(true));
	}

	public Analisador() {
		super("SICAP Analisador");
		JButton botaoPasta = new JButton("Pasta...");
		JPanel linhaChave = new JPanel(new FlowLayout(FlowLayout.LEFT));
		linhaChave.add(new JLabel("Chave de envio"));
		linhaChave.add(campoChave);
		linhaChave.add(botaoVerificar);
		linhaChave.add(dadosChave);
		JPanel linhaPasta = new JPanel(new FlowLayout(FlowLayout.LEFT));
		linhaPasta.add(new JLabel("Pasta da remessa"));
		linhaPasta.add(campoPasta);
		linhaPasta.add(botaoPasta);
		linhaPasta.add(botaoValidar);
		JPanel topo = new JPanel(new GridLayout(0, 1));
		topo.add(linhaChave);
		topo.add(linhaPasta);
		topo.add(status);
		topo.add(progressBar);
		topo.add(progressBarDetalhado);
		JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		rodape.add(botaoExportar);
		rodape.add(botaoEnviar);
		add(topo, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		add(rodape, BorderLayout.SOUTH);
		// Sending stays off until a validation with a verified key ends without errors.
		botaoEnviar.setEnabled(false);
		botaoVerificar.addActionListener(e -> verificarChave());
		botaoPasta.addActionListener(e -> escolherPasta());
		botaoValidar.addActionListener(e -> validar());
		botaoExportar.addActionListener(e -> exportar());
		botaoEnviar.addActionListener(e -> enviar());
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(1000, 600);
		setLocationRelativeTo(null);
	}

	private void verificarChave() {
		// Read on the event thread before the worker starts, so the worker never touches the text
		// field.
		String chave = campoChave.getText().trim();
		// The service call blocks, so it runs off the event thread to keep the window responsive.
		new Thread(() -> {
			try {
				// Nulo: o serviço já mostrou a orientação (OrientacaoPopUp).
				Autenticacao a = AutenticacaoService.getInstance().validarChave(chave);
				// Results are applied on the event thread. Every result, null included, replaces
				// autenticacao and turns sending off, so the next send needs a new validation
				// under the current key.
				SwingUtilities.invokeLater(() -> {
					autenticacao = a;
					dadosChave.setText(a == null ? " " : a.getIdUnidadeGestora() + " " + a.getNomeUnidadeGestora()
							+ " - remessa " + a.getBimestre() + "/" + a.getExercicio());
					botaoEnviar.setEnabled(false);
				});
			} catch (Exception e) {
				mostrar("Chave de envio: " + e.getMessage());
			}
		}).start();
	}

	private void escolherPasta() {
		JFileChooser escolha = new JFileChooser(Geral.verUltimaPasta());
		escolha.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (escolha.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			campoPasta.setText(escolha.getSelectedFile().getPath());
			// Saved at once, so the next start and the file choosers open here.
			Geral.salvarUltimaPasta(campoPasta.getText());
		}
	}

	private void validar() {
		String caminho = campoPasta.getText().trim();
		// The typed path is saved even when reading it fails later.
		Geral.salvarUltimaPasta(caminho);
		// Sem chave verificada, unidade e período vêm do InfoRemessa.xml da pasta.
		InfoRemessa info = new InfoRemessa();
		String nome = "";
		int poder = 0;
		// With a verified key, the unit, exercicio and bimestre come from the key, so an
		// InfoRemessa.xml in the folder does not override them; poder defaults to 0 when the key
		// carries none.
		if (autenticacao != null) {
			info.setIdUnidadeGestora(autenticacao.getIdUnidadeGestora());
			info.setExercicio(autenticacao.getExercicio());
			info.setBimestre(autenticacao.getBimestre());
			nome = autenticacao.getNomeUnidadeGestora();
			poder = autenticacao.getPoder() == null ? 0 : autenticacao.getPoder();
		} else {
			// Only the first InfoRemessa read is used. On this path nome stays empty and poder
			// stays 0, and because autenticacao is null, sending stays disabled afterwards.
			List<InfoRemessa> lidas = new InfoRemessaController().lerXML(caminho, new InfoRemessa(), null);
			if (lidas == null || lidas.isEmpty()) {
				mostrar("Não foi possível ler o arquivo InfoRemessa.xml da pasta " + caminho + ".");
				return;
			}
			info = lidas.get(0);
		}
		// Effectively final copies for the worker lambda, which cannot capture the reassigned
		// locals.
		InfoRemessa remessaValidada = info;
		String nomeUnidade = nome;
		int tipoUnidade = poder;
		// Both buttons are off while the worker runs, so a second validation or a send cannot
		// start midway. The table is emptied first so old messages never mix with new ones.
		botaoValidar.setEnabled(false);
		botaoEnviar.setEnabled(false);
		model.limparDados();
		new Thread(() -> {
			// A fresh RemessaContabil for each run; its status label is the window's own, so the
			// loading steps can report progress.
			RemessaContabil remessa = new RemessaContabil();
			remessa.status = status;
			try {
				validar(remessa, caminho, remessaValidada, nomeUnidade, tipoUnidade);
			} catch (Exception e) {
				e.printStackTrace();
				remessa.setErros(new Mensagem("Analisador", Mensagem.ERRO, String.valueOf(e.getMessage())));
			}
			// Messages are appended to the model and published with fireTableDataChanged on the
			// event thread. validada and pastaValidada are set even when errors were found.
			// Sending is enabled only with a key and no message of type ERRO: for example, two
			// AVISO messages still allow sending, while one ERRO blocks it.
			SwingUtilities.invokeLater(() -> {
				model.getData().addAll(remessa.getErros());
				model.fireTableDataChanged();
				status.setText("Validação concluída: " + remessa.getErros().size() + " mensagem(ns).");
				validada = remessaValidada;
				pastaValidada = caminho;
				botaoValidar.setEnabled(true);
				botaoEnviar.setEnabled(autenticacao != null && remessa.getErros().stream().noneMatch(m -> m.getTipo() == Mensagem.ERRO));
			});
		}).start();
	}

	/**
	 * Banco local novo, catálogos e valores do web service, remessas anteriores, a remessa da pasta
	 * e a validação. Uma chamada ao web service que falha vira mensagem e o resto segue, menos a do
	 * catálogo de contas orçamentárias, sem o qual a validação não é feita.
	 */
	private void validar(RemessaContabil remessa, String caminho, InfoRemessa info, String nome, int poder) throws Exception {
		String idUnidadeGestora = info.getIdUnidadeGestora();
		int exercicio = info.getExercicio();
		int bimestre = info.getBimestre();
		long tamanho = 0;
		// Only files ending in .xml, in any letter case, count toward the size. listFiles returns
		// null when the path is not a readable folder, and that case is treated as zero bytes.
		File[] arquivos = new File(caminho).listFiles((pasta, arquivo) -> arquivo.toLowerCase().endsWith(".xml"));
		for (File arquivo : arquivos == null ? new File[0] : arquivos) {
			tamanho += arquivo.length();
		}
		// Em MB: a partir de SicapFactory.tamanhoXmlsMAX o banco local fica em disco.
		SicapFactory.tamanhoXmls = (int) (tamanho / 1048576L);
		// The local database is rebuilt only after tamanhoXmls is set, so the storage choice uses
		// this folder's size.
		SicapFactory.resetarBanco();

		status.setText("Baixando o plano de contas...");
		try {
			// A failure here is recorded and validation continues; the controller's own listaErros
			// are passed on as messages.
			ContaContabilController controller = new ContaContabilController();
			controller.incluir(PlanoContasService.getInstance().getPlanoContas(exercicio));
			remessa.setErros(controller.listaErros);
		} catch (Exception e) {
			remessa.setErros(new Mensagem("Plano de contas", Mensagem.ERRO, String.valueOf(e.getMessage())));
		}
		try {
			ContaOrcamentariaController controller = new ContaOrcamentariaController();
			controller.incluir(ContaOrcamentariaService.getInstance().getContasOrcamentarias(exercicio));
			remessa.setErros(controller.listaErros);
		} catch (Exception e) {
			// As regras RD3 e CRO1 percorrem este catálogo: sem ele a remessa não é validada.
			remessa.setErros(new Mensagem("Contas orçamentárias", Mensagem.ERRO, String.valueOf(e.getMessage())));
			return;
		}
		try {
			// Both values go to the static DadosWebService before any rule runs; if the first call
			// throws, the second is never made.
			DadosWebService.setValorEMP13(EmpenhoService.getInstance().getValorEmp13(idUnidadeGestora, exercicio));
			DadosWebService.setValorEMP14(EmpenhoService.getInstance().getValorEmp14(idUnidadeGestora, exercicio));
		} catch (Exception e) {
			remessa.setErros(new Mensagem("Empenho (EMP13/EMP14)", Mensagem.ERRO, String.valueOf(e.getMessage())));
		}

		status.setText("Baixando as remessas anteriores...");
		// Previous remessas are copied under this local folder and then read from
		// xml//exercicio//remessa//unit paths below it.
		String local = Envio.diretorioAtual();
		List<String> anteriores = new ArrayList<String>();
		try {
			Envio.copiaRemessasAnteriores(idUnidadeGestora, exercicio, bimestre, local);
			// Lists folders 0 up to bimestre minus 1: bimestre 3 lists remessas 0, 1 and 2 of the
			// same exercicio and unit, and bimestre 0 lists none.
			for (int i = 0; i < bimestre; i++) {
				anteriores.add(local + "//xml//" + exercicio + "//" + i + "//" + idUnidadeGestora);
			}
			// A primeira remessa mensal parte do encerramento (13) do exercício anterior. Até 2024 o
			// encerramento era a remessa 7, que RemessaContabil não carrega.
			List<Mensagem> erros = new ArrayList<Mensagem>();
			if (bimestre == 1 && exercicio > 2025 && Envio.copiaRemessa7ou13ExercicioAnterior(idUnidadeGestora, exercicio, bimestre, local, erros)) {
				// Inserted at index 0 so the previous exercicio's closing remessa loads before
				// remessa 0.
				anteriores.add(0, local + "//xml//" + (exercicio - 1) + "//13//" + idUnidadeGestora);
			}
			// Messages collected by the copy are passed on even when it returned false.
			remessa.setErros(erros);
		} catch (Exception e) {
			remessa.setErros(new Mensagem("Remessas anteriores", Mensagem.ERRO, String.valueOf(e.getMessage())));
		}
		// remessaAtual holds the current bimestre for the whole run and is set before the earlier
		// folders are loaded.
		remessa.remessaAtual = bimestre;
		for (String anterior : anteriores) {
			// A folder without InfoRemessa.xml, for instance one the copy did not fill, is skipped
			// without a message.
			if (new File(anterior, "InfoRemessa.xml").exists()) {
				carregar(remessa, anterior, idUnidadeGestora, nome, poder, bimestre, status, progressBar, progressBarDetalhado);
			}
		}

		// The current folder loads last, after every previous remessa, and validaRemessa then runs
		// over everything loaded.
		carregar(remessa, caminho, idUnidadeGestora, nome, poder, bimestre, status, progressBar, progressBarDetalhado);
		status.setText("Validando a remessa...");
		remessa.validaRemessa();
	}

	/**
	 * Carrega uma pasta de remessa: salvarRelacionais e, pelo número da remessa no InfoRemessa.xml,
	 * salvarOrcamento (0), salvarBimestral (1 a 12), salvarBimestralOrdenador (13) ou
	 * salvarBimestralConsolidado (14).
	 */
	static void carregar(RemessaContabil remessa, String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int tipoUnidade, int bimestre, JLabel status, JProgressBar progressBar, JProgressBar progressBarDetalhado) throws Exception {
		remessa.salvarRelacionais(caminho, idUnidadeGestora, nomeUnidadeGestora, tipoUnidade, status, bimestre, progressBar, progressBarDetalhado);
		// The number comes from what salvarRelacionais read, so that call must come first. Any
		// value above 13 takes the consolidated branch, and any value up to 12 other than 0 takes
		// the bimonthly one.
		int numero = remessa.getRemessa().getBimestre();
		if (numero == 0) {
			remessa.salvarOrcamento(caminho, idUnidadeGestora, nomeUnidadeGestora, tipoUnidade, progressBar, status);
		} else if (numero <= 12) {
			remessa.salvarBimestral(caminho, idUnidadeGestora, nomeUnidadeGestora, tipoUnidade, progressBar, status);
		} else if (numero == 13) {
			remessa.salvarBimestralOrdenador(caminho, idUnidadeGestora, nomeUnidadeGestora, tipoUnidade, progressBar, status);
		} else {
			remessa.salvarBimestralConsolidado(caminho, idUnidadeGestora, nomeUnidadeGestora, tipoUnidade, progressBar, status);
		}
	}

	private void exportar() {
		JFileChooser escolha = new JFileChooser(Geral.verUltimaPasta());
		escolha.setSelectedFile(new File("mensagens.txt"));
		if (escolha.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			new Geral().exportarTableModel(model, escolha.getSelectedFile().getPath());
		}
	}

	/**
	 * Compacta a pasta validada em xml/exercicio/remessa/unidade/envio/remessa.zip, o arquivo que
	 * RemessaService.upload lê, e o envia com os dados da chave.
	 */
	private void enviar() {
		// Fields are copied on the event thread, so the worker uses the key, period and folder as
		// they were when Enviar was pressed.
		Autenticacao a = autenticacao;
		InfoRemessa info = validada;
		String caminho = pastaValidada;
		String chave = campoChave.getText().trim();
		botaoEnviar.setEnabled(false);
		new Thread(() -> {
			// For example, exercicio E, remessa 3 and unit U give the folder
			// diretorioAtual//xml//E//3//U//envio//.
			String envio = Envio.diretorioAtual() + "//xml//" + info.getExercicio() + "//" + info.getBimestre() + "//" + info.getIdUnidadeGestora() + "//envio//";
			// compactar grava o zip simples com este nome e o cifrado trocando "remessas" por "remessa".
			Envio.compactar(envio + "remessas.zip", caminho, info.getBimestre());
			boolean enviado = false;
			// Any exception counts as not sent; the outcome is reported only in a dialog.
			try {
				enviado = Envio.enviar(info.getIdUnidadeGestora(), info.getExercicio(), info.getBimestre(), a.getOpcao(), a.getPoder() == null ? 0 : a.getPoder(),
						a.getResponsavel(), a.getTipo(), chave, false, a.isEhUnidadeFilhaPrincipal());
			} catch (Exception e) {
				enviado = false;
			}
			mostrar(enviado ? "Remessa enviada." : "Não foi possível enviar a remessa.");
			// The button is turned back on after every attempt, sent or not, on the event thread.
			SwingUtilities.invokeLater(() -> botaoEnviar.setEnabled(true));
		}).start();
	}

	private void mostrar(String mensagem) {
		// Callable from worker threads, because the dialog is always shown through invokeLater on
		// the event thread.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, mensagem));
	}
}
