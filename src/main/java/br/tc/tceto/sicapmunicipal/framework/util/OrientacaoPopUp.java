/*
 * Shows a modal help window with fixed HTML guidance for a failed connection to remote services.
 * The single static method builds a JDialog and renders the HTML in a read-only JEditorPane inside
 * a scroll pane. It wires a hyperlink listener that hands clicked links to the system browser,
 * then calls setVisible. Because the dialog is modal, that call blocks the caller until the window
 * is closed. No state outlives a call, and each call builds a fresh dialog.
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class OrientacaoPopUp {
	
	/**
	 * Builds every component locally on each call. The no-argument JDialog has no owner window, so
	 * Swing gives it a shared hidden frame as its owner.
	 */
	public static void exibirOrientacao() {
	    // Criar o JDialog
	    JDialog dialog = new JDialog();
	    dialog.setTitle("Erro de Comunicação");
	    dialog.setSize(450, 600);
	    // A null reference component centers the dialog on the screen.
	    dialog.setLocationRelativeTo(null);
	    // Must be set before setVisible. While the modal dialog is open, it blocks input to the
	    // application's other windows and holds the calling thread at setVisible.
	    dialog.setModal(true);
	
	    // Criar um JEditorPane para exibir o conteúdo HTML
	    JEditorPane editorPane = new JEditorPane();
	    editorPane.setEditable(false);
	    // Must come before setText so the pane installs an HTML editor kit and parses the text as
	    // HTML instead of showing the raw markup.
	    editorPane.setContentType("text/html");
	
	    // Definir o conteúdo HTML
	    String html = "<!DOCTYPE html>\n" +
	            "<html lang=\"pt-BR\">\n" +
	            "<head>\n" +
	            "    <meta charset=\"UTF-8\">\n" +
	            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
	            "    <title>Erro ao comunicar com o TCE-TO</title>\n" +
	            "    <style>\n" +
	            "        body {\n" +
	            "            font-family: Arial, sans-serif;\n" +
	            "            background-color: #fff;\n" +
	            "            padding: 20px;\n" +
	            "        }\n" +
	            "        \n" +
	            "        .container {\n" +
	            "            max-width: 450px;\n" +
	            "            background-color: #fff;\n" +
	            "        }\n" +
	            "        \n" +
	            "        h1 {\n" +
	            "            color: #c0392b;\n" +
	            "            text-align: center;\n" +
	            "            margin-bottom: 10px;\n" +
	            "        }\n" +
	            "        \n" +
	            "        p {\n" +
	            "            margin-bottom: 20px;\n" +
	            "        }\n" +
	            "        \n" +
	            "        ol {\n" +
	            "            list-style: decimal inside;\n" +
	            "            padding: 0;\n" +
	            "            margin: 0;\n" +
	            "        }\n" +
	            "        \n" +
	            "        li {\n" +
	            "            margin-bottom: 10px;\n" +
	            "            padding: 10px;\n" +
	            "            background-color: #f9f9f9;\n" +
	            "            border: 1px solid #ddd;\n" +
	            "            border-radius: 5px;\n" +
	            "        }\n" +
	            "        \n" +
	            "        li::marker {\n" +
	            "            font-weight: bold;\n" +
	            "        }\n" +
	            "        \n" +
	            "        a {\n" +
	            "            text-decoration: none;\n" +
	            "            color: #337ab7;\n" +
	            "        }\n" +
	            "        \n" +
	            "        a:hover {\n" +
	            "            color: #23527c;\n" +
	            "        }\n" +
	            "        \n" +
	            "        .footer {\n" +
	            "            margin-top: 40px;\n" +
	            "            text-align: center;\n" +
	            "            color: #666;\n" +
	            "        }\n" +
	            "    </style>\n" +
	            "</head>\n" +
	            "<body>\n" +
	            "    <div class=\"container\">\n" +
	            "        <h1>Erro ao comunicar com o TCE-TO</h1>\n" +
	            "        <hr/>\n" +
	            "        <p>O analisador não conseguiu estabelecer comunicação com os serviços do TCE-TO. Para tentar resolver o problema, siga as orientações abaixo. Cada passo é uma possível solução, então após cada tentativa, verifique se o problema foi resolvido antes de seguir para o próximo:</p>\n" +
	            "        <ol>\n" +
	            "            <li>Verifique sua conexão com a internet. Certifique-se de que está conectado e tente novamente.</li>\n" +
	            "            <li>Feche o Analisador, aguarde 5 minutos e abra-o novamente. Pode ser uma instabilidade temporária.</li>\n" +
	            "            <li>Reinicie o computador e tente novamente.</li>\n" +
	            "            <li>Utilize o nosso programa de reinstalação automática. Criamos uma ferramenta que remove completamente a instalação atual do Analisador, incluindo todos os arquivos e referências no registro do Windows. Em seguida, ela baixa e executa automaticamente a versão mais recente do instalador. Após concluir a instalação, verifique se o problema foi resolvido.<br/>\n" +
	            "                <a href=\"https://www.tribunal.example/ferramenta-de-reparo\" target=\"_blank\"> Clique aqui para acessar a ferramenta.</a>\n" +
	            "            </li>\n" +
	            "            <li>Se estiver usando um computador de órgão público, desconecte o cabo de rede e conecte-se a uma rede privada.</li>\n" +
	            "            <li>Experimente instalar o Analisador em um computador pessoal, caso esteja em um computador institucional com restrições.</li>\n" +
	            "            <li>Se o problema persistir, entre em contato com o suporte do SICAP TCE-TO.</li>\n" +
	            "        </ol>\n" +
	            "        <p class=\"footer\">Agradecemos sua compreensão!</p>\n" +
	            "    </div>\n" +
	            "</body>\n" +
	            "</html>\n";
	    
	    // Replaces the whole document with the markup above. The style block applies only as far
	    // as Swing's HTML renderer supports CSS.
	    editorPane.setText(html);
	    editorPane.setCaretPosition(0); // Garantir que o "scroll" comece no topo
	
	    // Criar um JScrollPane para permitir rolagem
	    JScrollPane scrollPane = new JScrollPane(editorPane);
	
	    // Adicionar HyperlinkListener para abrir links no navegador padrão
	    editorPane.addHyperlinkListener(new HyperlinkListener() {
	        @Override
	        public void hyperlinkUpdate(HyperlinkEvent e) {
	            // Only ACTIVATED, which is a click, is handled; ENTERED and EXITED events from
	            // hovering also arrive here and are ignored. Hyperlink events fire only because
	            // setEditable(false) was called earlier, since an editable pane does not fire
	            // them.
	            if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
	                try {
	                    // getURL can be null for an href that does not resolve to a URL,
	                    // Desktop.getDesktop throws where desktop integration is unsupported, and
	                    // toURI can throw on malformed syntax. All of these land in the catch
	                    // below.
	                    Desktop.getDesktop().browse(e.getURL().toURI());
	                } catch (Exception ex) {
	                    // A failure only prints a stack trace; the dialog stays open and the user
	                    // sees no message.
	                    ex.printStackTrace();
	                }
	            }
	        }
	    });
	
	    // Adicionar o JScrollPane e um painel de botões
	    JPanel panelBotoes = new JPanel();
	    // An empty white panel in the south region. No buttons are added, so the window is closed
	    // through its title-bar control, which by default hides the dialog and lets setVisible
	    // return.
	    panelBotoes.setBackground(Color.WHITE);
	    dialog.setLayout(new BorderLayout());
	    dialog.add(scrollPane, BorderLayout.CENTER);
	    // BorderLayout gives the center region all remaining space, so the scroll pane fills the
	    // 450 by 600 window and scrolls whatever does not fit.
	    dialog.add(panelBotoes, BorderLayout.SOUTH);
	
	    // Mostrar o JDialog
	    dialog.setVisible(true);
	}

	
	
}
