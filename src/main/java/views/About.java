package views;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Das About-Panel, liest die Textdateien AUTHORS und LICENSE
 * aus und stellt sie in einem <code>JTextArea</code> dar.
 */
public class About extends JPanel {
	private static final long serialVersionUID = 1L;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JTextArea authorsArea = null;
	private JLabel jLabel2 = null;
	private JTextArea licenseArea = null;

	/**
	 * Shared by all About panels, so AUTHORS and LICENSE are read at most once per process.
	 */
	private static String authors = "";
	private static String license = "";
	private static boolean loaded = false;

	/**
	 * Erstellt ein neues About-Panel, wenn noch nicht geschehen werden
	 * die Textdateien AUTHORS und LICENSE geladen und in Strings
	 * gespeichert
	 */
	public About() {
		// Must run first, because it creates authorsArea and licenseArea, which are filled at the
		// end of the constructor.
		initialize();
		if (!loaded) {
			try {
				BufferedReader bf = new BufferedReader(new FileReader(new File("AUTHORS")));
				String s;
				while ((s = bf.readLine()) != null)
					authors += s.replaceAll("\t", "        ") + "\n";
				bf.close();
				// Removes the newline after the last line of the collected authors text; text of
				// two characters or fewer is kept as it is.
				if (authors.length() > 2)
					authors = authors.substring(0, authors.length() - 1);

				bf = new BufferedReader(new FileReader(new File("LICENSE")));
				while ((s = bf.readLine()) != null)
					license += s.replaceAll("\t", "        ") + "\n";
				bf.close();
			} catch( FileNotFoundException e ) {
				e.printStackTrace();
			} catch( IOException e ){
				e.printStackTrace();
			}
			// Set even when reading fails, so a missing or unreadable file is never retried and
			// every later panel shows whatever was read before the error.
			loaded = true;
		}
		authorsArea.setText(authors);
		licenseArea.setText(license);
	}

	private void initialize() {
		GridBagConstraints licenseAreaGbc = new GridBagConstraints();
		licenseAreaGbc.fill = GridBagConstraints.BOTH;
		licenseAreaGbc.gridy = 2;
		licenseAreaGbc.weighty = .75;
		licenseAreaGbc.insets = new Insets(5, 5, 5, 5);
		licenseAreaGbc.gridx = 1;
		GridBagConstraints licenseLabelGbc = new GridBagConstraints();
		licenseLabelGbc.gridx = 0;
		licenseLabelGbc.insets = new Insets(5, 5, 5, 5);
		licenseLabelGbc.anchor = GridBagConstraints.NORTHEAST;
		licenseLabelGbc.gridy = 2;
		jLabel2 = new JLabel();
		jLabel2.setText("License:");
		GridBagConstraints authorsAreaGbc = new GridBagConstraints();
		authorsAreaGbc.fill = GridBagConstraints.BOTH;
		authorsAreaGbc.gridy = 1;
		authorsAreaGbc.weightx = 1.0;
		authorsAreaGbc.insets = new Insets(5, 5, 5, 5);
		authorsAreaGbc.gridx = 1;
		// Weights .25 here and .75 on the license area give extra height to the two areas in a 1:3
		// ratio.
		authorsAreaGbc.weighty = .25;
		GridBagConstraints authorsLabelGbc = new GridBagConstraints();
		authorsLabelGbc.gridx = 0;
		authorsLabelGbc.insets = new Insets(5, 5, 5, 5);
		authorsLabelGbc.anchor = GridBagConstraints.NORTHEAST;
		authorsLabelGbc.gridy = 1;
		jLabel1 = new JLabel();
		jLabel1.setText("Authors:");
		GridBagConstraints titleGbc = new GridBagConstraints();
		titleGbc.gridx = 0;
		titleGbc.insets = new Insets(10, 10, 10, 10);
		titleGbc.gridwidth = 2;
		titleGbc.gridy = 0;
		jLabel = new JLabel();
		jLabel.setText("About YaCyAdmin");
		jLabel.setFont(new Font("Dialog", java.awt.Font.BOLD, 18));
		this.setSize(342, 305);
		this.setLayout(new GridBagLayout());
		this.add(jLabel, titleGbc);
		this.add(jLabel1, authorsLabelGbc);
		// The assignment inside the call keeps a field reference to the area that ends up inside
		// the scroll pane.
		this.add(getJScrollPane(authorsArea = getJTextArea()), authorsAreaGbc);
		this.add(jLabel2, licenseLabelGbc);
		this.add(getJScrollPane(licenseArea = getJTextArea()), licenseAreaGbc);
	}

	/**
	 * Erstellt einen scrollbaren Container um eine <code>JComponent</code>
	 * 
	 * @param viewportView Die Komponente
	 * @return Der scrollbare Container
	 */
	private JScrollPane getJScrollPane(JComponent viewportView) {
		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setBorder(BorderFactory
				.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		jScrollPane.setViewportView(viewportView);
		return jScrollPane;
	}

	/**
	 * Erstellt ein <code>JTextArea</code>, das um die Textdarstellungen
	 * der AUTHORS und LICENSE-Dateien benötigt werden.
	 * 
	 * @return Das <code>JTextArea</code>
	 */
	private JTextArea getJTextArea() {
		// Each call returns a new area; it serves both the authors and the license text.
		JTextArea textArea = new JTextArea();
		textArea.setBorder(null);
		return textArea;
	}
}
