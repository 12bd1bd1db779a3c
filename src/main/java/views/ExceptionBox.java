package views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Fehlermeldungs-Dialog, welcher Exception- und Stacktrace-
 * Informationen anzeigt.
 */
public class ExceptionBox extends JDialog {
	private static final long serialVersionUID = 1L;

	private static final String SHOW_TEXT = "Stacktrace anzeigen";
	private static final String HIDE_TEXT = "Stacktrace verbergen";
	
	private static final Dimension hiddenDim = new Dimension(500, 84);
	private static final Dimension shownDim = new Dimension(500, 300);
	
	private JPanel content = null;
	
	private JButton btnShowHide = null;
	private JScrollPane exceptionLog = null;
	private JLabel lStackTrace = null;
	private JTextArea textStacktrace = null;
	private final Throwable ex;
	private final String detail;
	private boolean hidden = true;
	
	/**
	 * ex must not be null. The dialog is modal and shown last, so the constructor returns only
	 * after it is closed.
	 */
	public ExceptionBox(Frame parent, Throwable ex){
		super(parent, "Ein Fehler ist aufgetreten", true);
		this.ex = ex;
		detail = ex.getMessage();
		// parent must not be null, as its size and position place the dialog.
		initialize(parent);
		setVisible(true);
	}
	
	public ExceptionBox(Frame parent, String detail, Throwable ex){
		super(parent, "Ein Fehler ist aufgetreten", true);
		this.ex = ex;
		this.detail = detail;
		initialize(parent);
		setVisible(true);
	}
	
	private void initialize(Component parent){
		setSize(hiddenDim);
		Dimension dim = parent.getSize();
		// Horizontal centering uses the hidden width, vertical centering the shown height, so
		// expanding keeps the dialog inside the parent: an 800x600 parent at (0,0) gives (150,
		// 150).
		setLocation(
			(int) (dim.getWidth() - hiddenDim.width) / 2 + parent.getX(),
			(int) (dim.getHeight() - shownDim.height) / 2 + parent.getY()
		);
		setResizable(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Must come before the stack trace is filled in, because getContent creates
		// textStacktrace.
		setContentPane(getContent());
		
		// Lists only ex itself and its frames, with no causes, each frame indented eight spaces.
		StackTraceElement[] se = ex.getStackTrace();
		StringBuffer s = new StringBuffer(100);
		
		s.append(ex.toString()).append("\n");
		for(int i = 0; i < se.length; i++)
			s.append("        at ").append(se[i].toString()).append("\n");
		
		textStacktrace.setText(s.toString());
	}
	
	/**
	 * Erzeugt den Main-Container und fügt
	 * Main- und Submit-Panel hinzu.
	 * Lazy loading.
	 * 
	 * @return Im Main-Container befindliches <code>JPanel</code>
	 */
	private JPanel getContent(){
		if(content == null){
			content = new JPanel();
			content.setLayout(new BorderLayout());
			content.add(getDisplayPanel(), BorderLayout.CENTER);
			content.add(getSubmitPanel(), BorderLayout.SOUTH);
		}
		return content;
	}
	
	/**
	 * Erzeugt das Main-Panel und fügt
	 * die Infolabels und das ignorierbare
	 * ScrollPanel mit der Stacktrace hinzu.
	 * 
	 * @return Das zurückgegebene <code>JPanel</code>
	 */
	private JPanel getDisplayPanel(){
		JPanel r = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);

		// Hinzufügen des ersten Labels (Aufschrift)
		gbc.anchor = GridBagConstraints.NORTHEAST;
		r.add(new JLabel("Fehlermeldung:"), gbc);
		
		// Hinzufügen des Details, z.B. der Fehlermeldung
		// Ohne den Stacktrace
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		r.add(new JLabel(detail), gbc);
		
		// Hinzufügen des zweiten Labels (Aufschrift)
		// Nur sichtbar, wenn der Stacktrace anzeigen-Button
		// gedrückt wurde
		gbc.weightx = 0;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		lStackTrace = new JLabel("Stacktrace:");
		lStackTrace.setVisible(false);
		r.add(lStackTrace, gbc);
		
		// Fügt den ScrollPanel (Stacktrace) ein
		// Ist unsichtbar, bis der Anzeigen-Button gedrückt
		// wurde
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1; gbc.weighty = 1;
		r.add(getExceptionLog(), gbc);
		
		return r;
	}
	
	/**
	 * Erzeugt das Panel mit den Knöpfen zum
	 * Ein- bzw. Ausblenden des Stacktraces
	 * und zum Schließen des Dialogs (OK)
	 * 
	 * @return Das erstellte <code>JPanel</code>
	 */
	private JPanel getSubmitPanel(){
		JPanel r = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		r.add(getBtnShowHide());
		r.add(getBtnOK());
		return r;
	}

	/**
	 * Erzeugt das <code>JScrollPane</code> für
	 * die Anzeige der Stacktrace. Lazy loading.
	 * 
	 * @return Das <code>JScrollPane</code>
	 */
	private JScrollPane getExceptionLog(){
		if(exceptionLog == null){
			textStacktrace = new JTextArea();
			textStacktrace.setEditable(false);
			textStacktrace.setBorder(null);
			exceptionLog = new JScrollPane();
			exceptionLog.setViewportView(textStacktrace);
			exceptionLog.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			exceptionLog.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			exceptionLog.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			exceptionLog.setVisible(false);
		}
		return exceptionLog;
	}
	
	/**
	 * Erzeugt den OK-Button, der als Standard-Button
	 * den Dialog schließt
	 * 
	 * @return Den OK-Button
	 */
	private JButton getBtnOK(){
		JButton r = new JButton("OK");
		// OK is the default button, so Enter closes the dialog.
		getRootPane().setDefaultButton(r);
		r.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		return r;
	}
	
	/**
	 * Erzeugt den Button, der den Stacktrace
	 * Ein- und Ausblendet. Lazy loading.
	 * 
	 * @return Den Button zur An/Abschaltung des Stacktraces
	 */
	private JButton getBtnShowHide(){
		if(btnShowHide == null){
			btnShowHide = new JButton(SHOW_TEXT);
			btnShowHide.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Starts true, so the first click shows the stack trace.
					hidden = !hidden;
					// bei jedem Click den Text des Buttons ändern, um - je nach Sichtbarkeits-Status - ein-
					// bzw. auszublenden
					btnShowHide.setText(hidden ? SHOW_TEXT : HIDE_TEXT);
					
					exceptionLog.setVisible(!hidden);
					lStackTrace.setVisible(!hidden);
					// Switches between 500x84 and 500x300, overwriting any size the user set.
					setSize(hidden ? hiddenDim : shownDim);
					// TextArea beim Ausblenden aus dem ScrollPane entfernen und beim Einblenden wieder einsetzen
					exceptionLog.setViewportView(hidden ? null : textStacktrace);
					textStacktrace.updateUI();
					lStackTrace.updateUI();
				}
			});
		}
		return btnShowHide;
	}
}
