package views;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog, der Benutzername und Passwort abfragt,
 * z.B. für einen Connect beim Programmstart.
 */
public class PasswordDialog extends JDialog {
	/**
	 * Only written out if the dialog is serialized; it is left at 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * One instance serves every cell. GridBagLayout copies the constraints when a component is
	 * added, so sharing it keeps all gaps equal.
	 */
	private static final Insets STD_INSETS = new Insets(5, 5, 5, 5);

	/**
	 * Both labels start without text, so callers set it through setNameLabel and setPassLabel.
	 */
	private final JLabel labelName = new JLabel();
	private final JLabel labelPass = new JLabel();
	private final JTextField textName = new JTextField(15);
	private final JPasswordField textPass = new JPasswordField(15);
	private boolean success = false;

	/**
	 * Erstellt den Dialog
	 * @param title der Titel des Dialogs
	 */
	public PasswordDialog(String title) {
		// The cast picks the Frame-owner constructor. A bare null would be ambiguous between the
		// Frame, Dialog and Window overloads. A null owner means the dialog has no parent window.
		super((java.awt.Frame) null, title);
		initialize();
	}

	/**
	 * Zeigt den Dialog an und gibt zurück, ob er bestätigt wurde
	 * @return <code>false</code>, wenn abgebrochen wurde
	 */
	public boolean showDialog() {
		setVisible(true);
		return success;
	}

	public void setNameLabel(String label) {
		labelName.setText(label);
	}

	public void setPassLabel(String label) {
		labelPass.setText(label);
	}

	/**
	 * Setzt den Benutzernamen, mit dem das Namensfeld vorbelegt wird
	 */
	@Override
	public void setName(String name) {
		// This overrides Component.setName, so the call fills the name field and never changes the
		// component's own name.
		textName.setText(name);
	}

	/**
	 * Gibt den eingegebenen Benutzernamen zurück
	 */
	@Override
	public String getName() {
		// Während des Konstruktors von JDialog existiert das Feld noch nicht
		return (textName == null) ? super.getName() : textName.getText();
	}

	/**
	 * Gibt das eingegebene Passwort zurück
	 */
	public String getPass() {
		// An empty field gives an empty string, never null.
		return new String(textPass.getPassword());
	}

	/**
	 * Two columns: labels right-aligned in column 0, fields stretching in column 1, and the
	 * buttons in row 2 across both.
	 */
	private void initialize() {
		JPanel jp = new JPanel(new GridBagLayout());
		// The layout copies gbc on each add, so changing it between adds leaves components already
		// placed untouched.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = STD_INSETS;
		gbc.anchor = GridBagConstraints.EAST;
		jp.add(labelName, gbc);
		// gridx stays RELATIVE here, which puts both labels in column 0.
		gbc.gridy = 1;
		jp.add(labelPass, gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Only the field column has weight, so extra width goes to the fields and not to the
		// labels.
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		gbc.gridy = 0;
		jp.add(textName, gbc);
		gbc.gridy = 1;
		jp.add(textPass, gbc);

		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The flag is set before hiding, so it is in place by the time the dialog is no
				// longer visible.
				success = true;
				setVisible(false);
			}
		});
		JButton btnCancel = new JButton("Abbrechen");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reset explicitly, so a dialog shown again after an OK reports a cancel
				// correctly.
				success = false;
				setVisible(false);
			}
		});
		JPanel submit = new JPanel(new BorderLayout());
		submit.add(btnCancel, BorderLayout.WEST);
		submit.add(btnOk, BorderLayout.EAST);
		gbc.gridx = 0;
		gbc.gridy = 2;
		// fill and weightx are still set from the fields. The button panel therefore spans the
		// full width, and BorderLayout pushes Cancel left and OK right.
		gbc.gridwidth = 2;
		jp.add(submit, gbc);

		setContentPane(jp);
		// Enter bestätigt
		getRootPane().setDefaultButton(btnOk);
		// Packing first gives the final size for centering. For example, a 300x150 dialog on a
		// 1920x1080 screen lands at (810, 465).
		pack();
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
	}
}
