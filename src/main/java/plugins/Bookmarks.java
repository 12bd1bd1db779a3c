package plugins;

import general.Config;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

import views.PanelPlugin;

import yacy.Peer;
import yacy.datatypes.Bookmark;

/**
 * Panel zur Verwaltung der Bookmarks
 * (enthaelt die Bedienelemente)
 */
public class Bookmarks extends JPanel implements PanelPlugin
{
	private static final long serialVersionUID = 1L;

	/** Abstand der Komponenten vom Rand */
	private static final Insets DEF_INSETS = new Insets(5, 5, 5, 5);

	/** Icon, das im Menu angezeigt wird */
	public static final ImageIcon ICON_BOOKMARKS = new ImageIcon("ressources/bookmarksicon.png");

	/** Panel in dem Bookmarks geaendert bzw. hinzugefuegt werden koennen */
	private JPanel EditBMPanel;

	/** Textfeld fuer die URL des Bookmarks */
	private JTextField EditBMURLTextField;

	/** Textfeld fuer den Titel des Bookmarks */
	private JTextField EditBMTitleTextField;

	/** Textfeld fuer die Beschreibung des Bookmarks */
	private JTextField EditBMDescrTextField;

	/** Textfeld fuer die Tags des Bookmarks */
	private JTextField EditBMTagsTextField;

	/** Button zum Hinzufuegen eines Bookmarks */
	private JButton EditBMAddButton;

	/** Button zum Aendern eines Bookmarks */
	private JButton EditBMEditButton;

	/** Bestaetigungsdialog zum bestaetigen des loeschen eines Bookmarks */
	private JDialog DeleteConfirmDialog;

	/** Panel zur Anzeige des zu loeschenden Bookmarks beim Fragen nach Bestaetigen */
	private JPanel DeleteConfirmInfoPanel;

	/** Label fuer den Titel des zu loeschenden Bookmarks */
	private JLabel DeleteConfirmInfoBMTitle;

	/** Label fuer die URL des zu loeschenden Bookmarks */
	private JLabel DeleteConfirmInfoBMURL;

	/** Panel mit dem Bedienelementen zum Bestaetigen des loeschens */
	private JPanel DeleteConfirmControlPanel;

	/** Button um das loeschen des ausgewaehlten Bookmarks zu bestaetigen */
	private JButton DeleteConfirmControlDeleteButton;

	/** Button um das loeschen des ausgewaehlten Bookmarks zu verhindern */
	private JButton DeleteConfirmControlDenyButton;

	/** Dialog fuer das hinzufuegen eines neuen Bookmarks */
	private JDialog NewBMDialog;

	/** Bedienelemente zum hinzufuegen eines neuen Bookmarks */
	private JPanel NewBMEditPanel;

	/** Textfeld mit der URL des neuen Bookmarks */
	private JTextField NewBMURLTextField;

	/** Textfeld mit dem Titel des neuen Bookmarks */
	private JTextField NewBMTitleTextField;

	/** Textfeld mit der Beschreibung des neuen Bookmarks */
	private JTextField NewBMDescrTextField;

	/** Textfeld mit den Tags des neuen Bookmarks */
	private JTextField NewBMTagsTextField;

	/** Checkbox zum veroeffentlichen des Bookmarks */
	private JCheckBox NewBMPublicCheckBox;

	/** Wert der Checkbox zum veroeffentlichen des Bookmarks */
	private boolean NewBMPublicCheckBoxState;

	/** Panel mit dem Steuerelementen fuer den Bookmark-Dialog */
	private JPanel NewBMControlPanel;

	/** Button um das hinzufuegen eines Bookmarks zu bestaetigen */
	private JButton NewBMSaveButton;

	/** Button um das hinzufuegen eines Bookmarks zu verhindern */
	private JButton NewBMCancelButton;

	/** Panel mit den andern Panels zum veraendern der Bookmarks */
	private JTabbedPane ShowBMTabbedPane;

	/** Panel zum Anzeigen der Bookmarks sortiert nach Namen */
	private JPanel ShowByBMPanel;

	/** Steuerungselemente des ByName-Panels */
	private JPanel ShowByBMControlPanel;

	/** Button um die Liste der Bookmarks zu aktualisieren */
	private JButton ShowByBMRefreshButton;

	/** Button um das ausgewaehlte Bookmark zu loeschen */
	private JButton ShowByBMDeleteButton;

	/** Liste mit den Bookmarks sortiert nach Namen */
	private JList ShowByBMList;

	/** Datenmodell der Bookmarks sortiert nach Namen */
	private DefaultListModel ShowByBMListContent;

	/** Peer-Objekt fuer die Verbindung zu YaCy */
	private Peer peer;

	/** CFG-Objekt */
	private Config cfg;

	/** Liste aller Bookmarks */
	private ArrayList<Bookmark> bookmarks;

	/** Aktuell ausgewaehltes Bookmark */
	private Bookmark sel_bookmark;

	/** Name des Plugins */
	private static final String PluginName = "Bookmarks";

	/** Version des Plugins */
	private static final String PluginVersion = "0.2";


	/**
	 * Standardkonsttuktor
	 */
	public Bookmarks()
	{
		this.initialize();
	}


	/**
	 * Initialisiert das Plugin/Panel
	 */
	private void initialize()
	{
		// Starts with no selection and an empty list; init fills the list later from the peer.
		this.sel_bookmark = null;
		this.bookmarks = new ArrayList<Bookmark>();
		this.setLayout(new BorderLayout());
		// Building the panels here creates all the lazy fields the listeners use directly, such as
		// EditBMURLTextField and ShowByBMDeleteButton.
		this.add(this.getEditBMPanel(), BorderLayout.NORTH);
		this.add(this.getShowBMTabbedPane(), BorderLayout.CENTER);
	}

	/** Getter-Methoden fuer Benutzerelemente */
	
	/**
	 * Panel zum bearbeiten der Bookmarks
	 * @return Panel mit dne Einstellungen
	 */
	private JPanel getEditBMPanel()
	{
		// Each getter builds its component once on first call and returns the same instance
		// afterwards.
		if (null == this.EditBMPanel)
		{
			this.EditBMPanel = new JPanel();
			this.EditBMPanel.setLayout(new GridLayout(0,2));
			this.EditBMPanel.add(new JLabel("URL:"));
			this.EditBMPanel.add(this.getEditBMURLTextField());
			this.EditBMPanel.add(new JLabel("Titel:"));
			this.EditBMPanel.add(this.getEditBMTitleTextField());
			this.EditBMPanel.add(new JLabel("Beschreibung:"));
			this.EditBMPanel.add(this.getEditBMDescrTextField());
			this.EditBMPanel.add(new JLabel("Tags (kommagetrennt):"));
			this.EditBMPanel.add(this.getEditBMTagsTextField());
			this.EditBMPanel.add(this.getEditBMAddBMButton());
			this.EditBMPanel.add(this.getEditBMEditButton());
		}
		return this.EditBMPanel;
	}
	
	/**
	 * Feld zum Bestimmen der URL im Bearbeitungsmodus
	 * @return URL-Textfeld
	 */
	private JTextField getEditBMURLTextField()
	{
		if (null == EditBMURLTextField)
			EditBMURLTextField = new JTextField();
		return EditBMURLTextField;
	}

	
	/**
	 * Feld zum Bestimmen des Bookmark-Titels im Bearbeitungsmodus
	 * @return Titel-Textfeld
	 */
	private JTextField getEditBMTitleTextField()
	{
		if (null == EditBMTitleTextField)
			EditBMTitleTextField = new JTextField();
		return EditBMTitleTextField;
	}


	/**
	 * Feld zum Bestimmen der Bookmark-Beschreibung im Bearbeitungsmodus
	 * @return Beschreibungs-Textfeld
	 */
	private JTextField getEditBMDescrTextField()
	{
		if (null == EditBMDescrTextField)
			EditBMDescrTextField = new JTextField();
		return EditBMDescrTextField;
	}


	/**
	 * Feld zum Bestimmen der Tags im Bearbeitungsmodus
	 * @return Tag-Textfeld
	 */
	private JTextField getEditBMTagsTextField()
	{
		if (null == EditBMTagsTextField)
			EditBMTagsTextField = new JTextField();
		return EditBMTagsTextField;
	}


	/**
	 * Button zum hinzufuegen eines neuen Bookmarks
	 * @return Button
	 */
	private JButton getEditBMAddBMButton()
	{
		if (null == EditBMAddButton)
		{
			EditBMAddButton = new JButton();
			EditBMAddButton.setText("neues Bookmark...");
			EditBMAddButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					Bookmarks.this.getNewBMDialog().setVisible(true);
				}
				
			});
		}
		return EditBMAddButton;
	}


	/**
	 * Button zum aendern des ausgeaehlten Bookmarks
	 * @return Button
	 */
	private JButton getEditBMEditButton()
	{
		if (null == EditBMEditButton)
		{
			EditBMEditButton = new JButton();
			EditBMEditButton.setText("\ufffdnderungen speichern");
			EditBMEditButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					// kein Bookmark ausgewaehlt
					if (Bookmarks.this.sel_bookmark == null) {return;}
					// The edited bookmark keeps the creation date of the selected one; only title,
					// description, URL and tags come from the text fields.
					Bookmark new_bookmark = new Bookmark(
							Bookmarks.this.EditBMTitleTextField.getText(),
							Bookmarks.this.EditBMDescrTextField.getText(),
							Bookmarks.this.EditBMURLTextField.getText(),
							Bookmarks.this.sel_bookmark.getDate(),
							Bookmarks.this.EditBMTagsTextField.getText().split(",")			);
					try
					{
						new_bookmark = Bookmarks.this.peer.editBookmark(
								Bookmarks.this.sel_bookmark	,
								new_bookmark.getTitle()			,
								new_bookmark.getDescription()	,
								new_bookmark.getURL()			,
								new_bookmark.getTags()			,
								false );
					} catch (RemoteException e1)
					{
						Bookmarks.this.cfg.log(e1);
						return;
					}
					catch (IllegalArgumentException e1)
					{
						// ungueltige Angaben: Bookmark bleibt unveraendert
						return;
					}
					// bookmarks-Liste updaten
					Bookmarks.this.bookmarks.set(Bookmarks.this.bookmarks.indexOf(Bookmarks.this.sel_bookmark), new_bookmark);
					Bookmarks.this.sel_bookmark = new_bookmark;
					Bookmarks.this.refreshBookmarksByNameList();
				}
				
			});
		}
		return EditBMEditButton;
	}


	/**
	 * Panel das die Steuerelemente zum Anzeigen der Bookmarks enthaelt (sortiert nach Namen)
	 * @return Panel
	 */
	private JPanel getShowByBMPanel()
	{
		if (null == ShowByBMPanel)
		{
			ShowByBMPanel = new JPanel();
			ShowByBMPanel.setLayout(new BorderLayout());
			ShowByBMPanel.add(new JScrollPane(this.getShowByBMList()), BorderLayout.CENTER);
			ShowByBMPanel.add(this.getShowByBMControlPanel(), BorderLayout.SOUTH);
		}
		return ShowByBMPanel;
	}


	/**
	 * Panel das die Kontrollelemente der Bookmarksliste nach Namen enthaelt
	 * @return Panel
	 */
	private JPanel getShowByBMControlPanel()
	{
		if (null == ShowByBMControlPanel)
		{
			ShowByBMControlPanel = new JPanel();
			ShowByBMControlPanel.add(getShowByBMRefreshButton());
			ShowByBMControlPanel.add(getShowByBMDeleteButton());
		}
		return ShowByBMControlPanel;
	}


	/**
	 * Button zum aktualisieren der Bookmarksliste nach Namen
	 * @return Button
	 */
	private JButton getShowByBMRefreshButton()
	{
		if (null == ShowByBMRefreshButton)
		{
			ShowByBMRefreshButton = new JButton();
			ShowByBMRefreshButton.setText("Liste aktualisieren");
			ShowByBMRefreshButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Replaces the whole list, so the selected bookmark is taken from it again
						// by its hash; one that is gone is no longer selected.
						Bookmarks.this.bookmarks = Bookmarks.this.peer.getBookmarksAll();
					} catch (RemoteException ex)
					{
						Bookmarks.this.cfg.log(ex);
						return;
					}
					Bookmark kept = null;
					for (Bookmark b : Bookmarks.this.bookmarks)
					{
						if (Bookmarks.this.sel_bookmark != null && b.getUrlHash().equals(Bookmarks.this.sel_bookmark.getUrlHash())) {kept = b;}
					}
					Bookmarks.this.sel_bookmark = kept;
					Bookmarks.this.refreshBookmarksByNameList();
				}
				
			});
		}
		return ShowByBMRefreshButton;
	}


	/**
	 * Button zum loeschen des ausgewaehlten Eintrages
	 * @return Button
	 */
	private JButton getShowByBMDeleteButton()
	{
		if (null == ShowByBMDeleteButton)
		{
			ShowByBMDeleteButton = new JButton();
			ShowByBMDeleteButton.setText("Eintrag l\ufffdschen");
			// Starts disabled; the selection listener enables it only while a list entry is
			// selected.
			ShowByBMDeleteButton.setEnabled(false);
			ShowByBMDeleteButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					Bookmarks.this.PromptDeleteConfirm();
				}
				
			});
		}
		return ShowByBMDeleteButton;
	}


	/**
	 * Panel das das Tabbed-Panel fuer die Bookmarks-Anzeige enthaelt
	 * @return Panel
	 */
	private JTabbedPane getShowBMTabbedPane()
	{
		if (null == ShowBMTabbedPane)
		{
			ShowBMTabbedPane = new JTabbedPane();
			ShowBMTabbedPane.addTab("Nach Bookmarks sortieren", null, this.getShowByBMPanel(), "");
		}
		return ShowBMTabbedPane;
	}


	/**
	 * Bookmarkliste
	 * @return JList
	 */
	private JList getShowByBMList()
	{
		if (null == ShowByBMList)
		{
			ShowByBMList = new JList(this.getShowByBMListContent());
			ShowByBMList.addListSelectionListener(new ListSelectionListener()
			{

				public void valueChanged(ListSelectionEvent e)
				{
					int where = Bookmarks.this.ShowByBMList.getSelectedIndex();
					// A cleared selection (for example after the model is cleared) only disables
					// delete; sel_bookmark and the edit fields keep their old values.
					if (where == -1) {Bookmarks.this.ShowByBMDeleteButton.setEnabled(false); return;}
					Bookmarks.this.ShowByBMDeleteButton.setEnabled(true);
					// The list model holds only titles, in the same order as bookmarks, so a list
					// index is also an index into bookmarks; anything that reorders one without
					// the other breaks this lookup.
					Bookmarks.this.sel_bookmark = Bookmarks.this.bookmarks.get(where);
					Bookmarks.this.EditBMURLTextField.setText(Bookmarks.this.sel_bookmark.getURL());
					// select(0, 0) drops any selection left by setText so the field does not show
					// highlighted text.
					Bookmarks.this.EditBMURLTextField.select(0, 0);
					Bookmarks.this.EditBMTitleTextField.setText(Bookmarks.this.sel_bookmark.getTitle());
					Bookmarks.this.EditBMTitleTextField.select(0, 0);
					Bookmarks.this.EditBMDescrTextField.setText(Bookmarks.this.sel_bookmark.getDescription());
					Bookmarks.this.EditBMDescrTextField.select(0, 0);
					String[] tags = Bookmarks.this.sel_bookmark.getTags();
					String taglist = "";
					for (int i = 0; i < tags.length; i++)
					{
						// Joins the tags with commas and no trailing comma, so {"a","b","c"}
						// becomes "a,b,c", the same form the edit button splits again.
						taglist += tags[i] + ((i + 1 < tags.length) ? "," : "");
					}
					Bookmarks.this.EditBMTagsTextField.setText(taglist);
					Bookmarks.this.EditBMTagsTextField.select(0, 0);
				}
				
			});
			ShowByBMList.addMouseListener(new MouseListener()
			{

				public void mouseClicked(MouseEvent e)
				{
					// Opening happens on double click, using the entry the first click selected.
					if (e.getClickCount() >= 2)
					{
						int where = Bookmarks.this.ShowByBMList.getSelectedIndex();
						if (where == -1) {return;}
						
						try
						{
							// Desktop.browse hands the URL to the system browser; a URL without a
							// protocol fails in new URL and is only logged.
							Desktop.browse(new URL(Bookmarks.this.bookmarks.get(where).getURL()));
						} catch (MalformedURLException e1)
						{
							Bookmarks.this.cfg.log.addEntry("URL " + Bookmarks.this.bookmarks.get(where).getURL() + " ist ung\ufffdltig!", "", false);
						} catch (DesktopException e1)
						{
							Bookmarks.this.cfg.log(e1);
						}
					}
				}

				public void mousePressed(MouseEvent e)
				{
				}

				public void mouseReleased(MouseEvent e)
				{
				}

				public void mouseEntered(MouseEvent e)
				{
				}

				public void mouseExited(MouseEvent e)
				{
				}
				
			});
			ShowByBMList.addKeyListener(new KeyListener()
			{

				public void keyTyped(KeyEvent e)
				{
				}

				public void keyPressed(KeyEvent e)
				{
				}

				public void keyReleased(KeyEvent e)
				{
					// The Delete key uses the same confirm path as the delete button, including
					// its empty-selection check.
					if (e.getKeyCode() == KeyEvent.VK_DELETE)
						Bookmarks.this.PromptDeleteConfirm();
				}
				
			});
		}
		return ShowByBMList;
	}


	/**
	 * Fragt den Benutzer ob das ausgewaehlte Bookmark geloescht werden soll
	 */
	private void PromptDeleteConfirm()
	{
		// Checks the list selection rather than sel_bookmark, because sel_bookmark can still hold
		// a bookmark after the selection is gone.
		if (this.ShowByBMList.getSelectedIndex() == -1) {return;}
		this.getDeleteConfirmInfoBMTitle().setText(this.sel_bookmark.getTitle());
		this.getDeleteConfirmInfoBMURL().setText(this.sel_bookmark.getURL());
		// The dialog is modal, so this call blocks until one of its buttons hides it.
		this.getDeleteConfirmDialog().setVisible(true);
	}


	/**
	 * Ermoeglicht es sich nocheinmal zu versichern ob das ausgewaehlte Bookmark wirklich geloescht werden soll
	 * @return Bestaetigungsdialog zum loeschen
	 */
	private JDialog getDeleteConfirmDialog()
	{
		if (null == DeleteConfirmDialog)
		{
			DeleteConfirmDialog = new JDialog();
			// Modal so the list cannot change selection while the dialog is open.
			DeleteConfirmDialog.setModal(true);
			DeleteConfirmDialog.setSize(320, 180);
			DeleteConfirmDialog.setLayout(new BorderLayout());
			DeleteConfirmDialog.add(this.getDeleteConfirmInfoPanel(), BorderLayout.CENTER);
			DeleteConfirmDialog.add(this.getDeleteConfirmControlPanel(), BorderLayout.SOUTH);
		}
		return DeleteConfirmDialog;
	}


	/**
	 * Anzige des Bookmarks das geloescht werden soll auf den Bestaetigungsdialog zum loeschen
	 * @return Panel zum anzeigen des zu loeschenden Bookmarks
	 */
	private JPanel getDeleteConfirmInfoPanel()
	{
		if (null == DeleteConfirmInfoPanel)
		{
			DeleteConfirmInfoPanel = new JPanel();
			DeleteConfirmInfoPanel.setLayout(new GridLayout(0,1));
			DeleteConfirmInfoPanel.add(new JLabel("Wollen Sie wirklich das folgende Bookmark l\ufffdschen?"));
			DeleteConfirmInfoPanel.add(this.getDeleteConfirmInfoBMTitle());
			DeleteConfirmInfoPanel.add(this.getDeleteConfirmInfoBMURL());
		}
		return DeleteConfirmInfoPanel;
	}


	/**
	 * Label fuer den Titel im Popup-Dialog
	 * @return Label
	 */
	private JLabel getDeleteConfirmInfoBMTitle()
	{
		if (null == DeleteConfirmInfoBMTitle)
		{
			DeleteConfirmInfoBMTitle = new JLabel();
		}
		return DeleteConfirmInfoBMTitle;
	}


	/**
	 * Label fuer die URL im Popup-Dialog
	 * @return Label
	 */
	private JLabel getDeleteConfirmInfoBMURL()
	{
		if (null == DeleteConfirmInfoBMURL)
		{
			DeleteConfirmInfoBMURL = new JLabel();
		}
		return DeleteConfirmInfoBMURL;
	}


	/**
	 * Panel fuer die Bestaetigungsbuttons im Bestaetigungsdialog zum loeschen
	 * @return Panel mit den Buttons
	 */
	private JPanel getDeleteConfirmControlPanel()
	{
		if (null == DeleteConfirmControlPanel)
		{
			DeleteConfirmControlPanel = new JPanel();
			DeleteConfirmControlPanel.add(this.getDeleteConfirmControlDeleteButton());
			DeleteConfirmControlPanel.add(this.getDeleteConfirmControlDenyButton());
		}
		return DeleteConfirmControlPanel;
	}


	/**
	 * Bestaetigungsbuton im Bestaetigungsdialog zum loeschen
	 * @return Button-Objekt
	 */
	private JButton getDeleteConfirmControlDeleteButton()
	{
		if (null == DeleteConfirmControlDeleteButton)
		{
			DeleteConfirmControlDeleteButton = new JButton();
			DeleteConfirmControlDeleteButton.setText("L\ufffdschen");
			DeleteConfirmControlDeleteButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					try
					{
						Bookmarks.this.peer.deleteBookmark(Bookmarks.this.sel_bookmark);
					} catch (RemoteException e1)
					{
						Bookmarks.this.cfg.log(e1);
						return;
					}

					// Bookmark aus Liste entfernen
					Bookmarks.this.bookmarks.remove(Bookmarks.this.sel_bookmark);
					// Cleared so the edit button does nothing until another entry is selected.
					Bookmarks.this.sel_bookmark = null;
					// Listen aktualisieren
					Bookmarks.this.refreshBookmarksByNameList();
					Bookmarks.this.DeleteConfirmDialog.setVisible(false);
				}
			});
			
		}
		return DeleteConfirmControlDeleteButton;
	}


	/**
	 * Knopf zum abbrechen im Bestaetigungsdialog zum loeschen
	 * @return Button
	 */
	private JButton getDeleteConfirmControlDenyButton()
	{
		if (null == DeleteConfirmControlDenyButton)
		{
			DeleteConfirmControlDenyButton = new JButton();
			DeleteConfirmControlDenyButton.setText("Nicht l\ufffdschen");
			DeleteConfirmControlDenyButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					Bookmarks.this.DeleteConfirmDialog.setVisible(false);
				}
				
			});
		}
		return DeleteConfirmControlDenyButton;
	}


	/**
	 * Loescht die Inhalte der Textfelder im "neues Bookmark"-Dialog
	 */
	private void ClearNewBMTextFields()
	{
		this.getNewBMURLTextField().setText("");
		this.getNewBMTitleTextField().setText("");
		this.getNewBMDescrTextField().setText("");
		this.getNewBMTagsTextField().setText("");
		this.getNewBMPublicCheckBox().setSelected(true);
	}


	/**
	 * Dialog fuer das hinzufuegen eines neuen Bookmarks
	 * @return Dialog-Objekt fuer das hinzufuegen eines neuen Bookmarks
	 */
	private JDialog getNewBMDialog()
	{
		if (null == NewBMDialog)
		{
			NewBMDialog = new JDialog();
			NewBMDialog.setLayout(new BorderLayout());
			NewBMDialog.setSize(500, 150);
			NewBMDialog.setModal(true);
			NewBMDialog.add(this.getNewBMEditPanel(), BorderLayout.CENTER);
			NewBMDialog.add(this.getNewBMControlPanel(), BorderLayout.SOUTH);
		}
		return NewBMDialog;
	}


	/**
	 * Panel das die Textfelder fuer die Daten des neuen Bookmarks enthaelt
	 * @return Edit-Panel des neuen Bookmarks
	 */
	private JPanel getNewBMEditPanel()
	{
		if (null == NewBMEditPanel)
		{
			NewBMEditPanel = new JPanel();
			NewBMEditPanel.setLayout(new GridLayout(0,2));
			NewBMEditPanel.add(new JLabel("URL:"));
			NewBMEditPanel.add(this.getNewBMURLTextField());
			NewBMEditPanel.add(new JLabel("Titel:"));
			NewBMEditPanel.add(this.getNewBMTitleTextField());
			NewBMEditPanel.add(new JLabel("Beschreibung:"));
			NewBMEditPanel.add(this.getNewBMDescrTextField());
			NewBMEditPanel.add(new JLabel("Tags (kommagetrennt):"));
			NewBMEditPanel.add(this.getNewBMTagsTextField());
			NewBMEditPanel.add(this.getNewBMPublicCheckBox());
		}
		return NewBMEditPanel;
	}


	/**
	 * Textfeld das die neue URL enthaelt
	 * @return Textfeld-Objekt
	 */
	private JTextField getNewBMURLTextField()
	{
		if (null == NewBMURLTextField)
			NewBMURLTextField = new JTextField();
		return NewBMURLTextField;
	}


	/**
	 * Textfeld das den neuen Titel des neuen Bookmarks enthaelt
	 * @return Textfeld-Objekt
	 */
	private JTextField getNewBMTitleTextField()
	{
		if (null == NewBMTitleTextField)
			NewBMTitleTextField = new JTextField();
		return NewBMTitleTextField;
	}


	/**
	 * Textfeld das die neue Beschreibung des neuen Bookmarks enthaelt
	 * @return Textfeld-Objekt
	 */
	private JTextField getNewBMDescrTextField()
	{
		if (null == NewBMDescrTextField)
			NewBMDescrTextField = new JTextField();
		return NewBMDescrTextField;
	}


	/**
	 * Textfeld das die neuen Tags des neuen Bookmarks enthaelt
	 * @return Textfeld-Objekt
	 */
	private JTextField getNewBMTagsTextField()
	{
		if (null == NewBMTagsTextField)
			NewBMTagsTextField = new JTextField();
		return NewBMTagsTextField;
	}


	/**
	 * Checkbox fuer die Veroeffentlichung des Bookmarks
	 * @return Checkbox-Objekt
	 */
	private JCheckBox getNewBMPublicCheckBox()
	{
		if (null == NewBMPublicCheckBox)
		{
			NewBMPublicCheckBox = new JCheckBox();
			NewBMPublicCheckBox.setText("\ufffdffentlich?");
			NewBMPublicCheckBox.addItemListener(new ItemListener()
			{

				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						Bookmarks.this.NewBMPublicCheckBoxState = true;
					}
					else
					{
						Bookmarks.this.NewBMPublicCheckBoxState = false;
					}
				}
				
			});
			// Standard: Bookmarks sind oeffentlich
			NewBMPublicCheckBox.setSelected(true);
		}
		return NewBMPublicCheckBox;
	}


	/**
	 * Steuerelemente fuer das Dialog zum hinzufuegen eines neuen Bookmarks
	 * @return Panelobjekt
	 */
	private JPanel getNewBMControlPanel()
	{
		if (null == NewBMControlPanel)
		{
			NewBMControlPanel = new JPanel();
			NewBMControlPanel.add(this.getNewBMSaveButton());
			NewBMControlPanel.add(this.getNewBMCancelButton());
		}
		return NewBMControlPanel;
	}


	/**
	 * Button im "neues Bookmark"-Dialog um des hinzufuegen des Bookmarks zu bestaetigen
	 * @return Button-Objekt
	 */
	private JButton getNewBMSaveButton()
	{
		if (null == NewBMSaveButton)
		{
			NewBMSaveButton = new JButton();
			NewBMSaveButton.setText("Speichern");
			NewBMSaveButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					// Builds a UTC timestamp such as 2000-01-31T13:05:09Z.
					Date now = new Date(System.currentTimeMillis());
					SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
					utc.setTimeZone(TimeZone.getTimeZone("UTC"));
					String bmdate = utc.format(now);
				    Bookmark new_bookmark = new Bookmark(
				    		Bookmarks.this.NewBMTitleTextField.getText()		,
				    		Bookmarks.this.NewBMDescrTextField.getText()		,
				    		Bookmarks.this.NewBMURLTextField.getText()			,
				    		bmdate												,
				    		Bookmarks.this.NewBMTagsTextField.getText().split(",")	);
				    // Read from the field kept by the item listener rather than from the checkbox
				    // itself.
				    boolean isPublic = Bookmarks.this.NewBMPublicCheckBoxState;
				    // Bookmark ueberpruefen
				    if (new_bookmark.getURL().equals("")) {return;}
				    if (new_bookmark.getTitle().equals("")) {return;}

					// Bookmark zu YaCy schicken
					try
					{
						new_bookmark = Bookmarks.this.peer.addBookmark(new_bookmark, isPublic);
					} catch (RemoteException e1)
					{
						Bookmarks.this.cfg.log(e1);
						return;
					}

					// Bookmark in Array aufnehmen
					Bookmarks.this.bookmarks.add(new_bookmark);
					Bookmarks.this.refreshBookmarksByNameList();

					// TextFelder loeschen und Dialog schliessen
					Bookmarks.this.ClearNewBMTextFields();
					Bookmarks.this.NewBMDialog.setVisible(false);
				}
				
			});
		}
		return NewBMSaveButton;
	}


	/**
	 * Knopf im "neues Bookmark"-Dialog um das hinzufuegen des Bookmarks zu verhindern
	 * @return Button-Objekt
	 */
	private JButton getNewBMCancelButton()
	{
		if (null == NewBMCancelButton)
		{
			NewBMCancelButton = new JButton();
			NewBMCancelButton.setText("Verwerfen");
			NewBMCancelButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					Bookmarks.this.ClearNewBMTextFields();
					Bookmarks.this.NewBMDialog.setVisible(false);
				}
				
			});
		}
		return NewBMCancelButton;
	}


	/**
	 * Datenmodell der Liste, sortiert nach Namen
	 * @return DefaultListModel
	 */
	private DefaultListModel getShowByBMListContent()
	{
		if (null == ShowByBMListContent)
		{
			ShowByBMListContent = new DefaultListModel();
		}
		return ShowByBMListContent;
	}


	/**
	 * Aktualisiert die Bookmarkliste sortiert nach Namen
	 */
	private void refreshBookmarksByNameList()
	{
		// bookmarks can be null if the peer returned null; the model is then left as it was.
		if (this.bookmarks == null) {return;}
		// Uses the field directly, so getShowByBMListContent must already have run, which
		// initialize does through the tabbed pane.
		ShowByBMListContent.clear();
		for (int i = 0; i < this.bookmarks.size(); i++)
		{
			// Only titles are shown, in list order; no sorting happens here.
			ShowByBMListContent.addElement(this.bookmarks.get(i).getTitle());
		}
	}
	
	
	 /** Interface-Methoden fuer Plugins */

	
	/**
	 * Initialisierungsmethode des Plugins
	 * 
	 * @param peer Peer-Objekt
	 * @param cfg CFG-Objekt
	 */
	public void init(final Peer peer, final Config cfg)
	{
		// peer and cfg stay null until this runs; every button handler that talks to the peer
		// depends on it.
		this.peer = peer;
		this.cfg = cfg;
		// alle Bookmarks holen
		try
		{
			this.bookmarks = this.peer.getBookmarksAll();
		} catch (RemoteException e)
		{
			cfg.log(e);
			// If loading fails the list stays empty, but peer and cfg are already set, so the
			// refresh button can retry.
			return;
		}
		this.refreshBookmarksByNameList();
	}

	
	/**
	 * Beschreibung des Plugins
	 * 
	 * @return Beschreibung
	 */
	public String getDescription()
	{
		return PluginName;
	}

	
	/**
	 * Menupfad des Plugins
	 * 
	 * @return Pfad
	 */
	public String getMenuPath()
	{
		return ADMIN;
	}

	
	/**
	 * Icon in dem Menu
	 * 
	 * @return Icon
	 */
	public ImageIcon getMenuIcon()
	{
		return ICON_BOOKMARKS;
	}

	
	/**
	 * Tool Tip Text
	 * 
	 * @return Tool Tip
	 */
	public String getMenuToolTip()
	{
		return "Dient der Anzeige und Verwaltung der Bookmarks";
	}

	
	/**
	 * Ruft ein neues Update auf
	 */
	public void doUpdate()
	{
		// die Update-Funktion wird nicht genutzt
		return;
	}

	
	/**
	 * Zeit in ms nach der ein Update erfolgen soll
	 * 
	 * @return 0, da die Update Funktion nicht genutzt wird
	 */
	public int getUpdateDelay()
	{
		// 0 goes with doUpdate doing nothing.
		return 0;
	}


	public String getVersion()
	{
		return PluginVersion;
	}


	public int getNeededYacyRevision()
	{
		return 2915;
	}
	
}
