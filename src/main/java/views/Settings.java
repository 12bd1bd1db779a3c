/*
 * A Swing tabbed pane with a single "Verbindungen" tab that shows values from a shared Config,
 * lets the user edit them, and writes them back. initialize builds every control through lazy
 * getters. Each getter seeds its control from cfg and then attaches its own settingsListener
 * instance. The listeners enable the apply button and refresh the dependent labels and enabled
 * states. The apply button copies the controls into cfg, scaling slider units to milliseconds.
 * Proxy host and port bypass the button: updateProxy writes them into cfg whenever it runs.
 */
package views;

import general.Config;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Settings extends JTabbedPane {

	private static final long		serialVersionUID			= 1L;
	
	/**
	 * Loaded from a path relative to the working directory; it is shown beside the port field only
	 * while the proxy is enabled and its input is invalid.
	 */
	private static final ImageIcon	denied						= new ImageIcon("ressources/remove.png");															
	
	public static final String		LBL_CONNECTIONS				= "Verbindungen";
	
	public static final String		LBL_UPDATE_INTERVAL_		= "Update Interval:";
	
	public static final String		LBL_AUTO_CONNECTION_		= "Automatische Verbindung:";
	
	public static final String		LBL_CONNECTION_				= "Verbindung:";
	
	public static final String		LBL_CONECTION_TIMEOUT_		= "Verbindungs-Timeout:";
	
	public static final String		LBL_LOG_SHOW_				= "Log anzeigen:";
	
	public static final String		LBL_LOH_HIDE_				= "Log ausblenden:";
	
	public static final String		LBL_DISPLAY_				= "Display:";
	
	public static final String		LBL_HOST_					= "Host:";
	
	public static final String		LBL_PORT_					= "Port:";
	
	public static final String		LBL_SECONDS_ABBREV			= "sec";
	
	public static final String		LBL_APPLY					= "Übernehmen";
	
	public static final String		LBL_NO_CONNECTION			= "Keine Verbindung";
	
	public static final String		LBL_OFF1					= "aus";
	
	public static final String		LBL_UNLIMITED				= "unendlich";
	
	public static final String		LBL_ALWAYS_ON_TOP			= "Immer im Vordergrund";
	
	public static final String		LBL_HTTP					= "http";
	
	public static final String		LBL_HTTPS					= "https";
	
	public static final String		LBL_ALWAYS					= "immer";
	
	public static final String		LBL_USE_HTTP11				= "HTTP 1.1 verwenden";
	
	public static final String		LBL_USE_CHUNKED_TRANSFERS	= "Chunked Transfers verwenden";
	
	public static final String		LBL_USE_GZIP_COMPRESSION	= "GZip Kompression verwenden";
	
	public static final String		LBL_USE_PROXY				= "Proxy benutzen";
	
	public static final String              LBL_INVALID_PORT = "Port-Angabe ist ungültig";
	
	/**
	 * Shared by most constraint objects; the last placement in initialize assigns a new Insets
	 * instead of mutating this one, so the constant stays 5 on every side.
	 */
	private static final Insets		STD_INSETS					= new Insets(5, 5, 5, 5);
	
	/**
	 * Makes the two log radios mutually exclusive; they join it through their button models, not
	 * through ButtonGroup.add.
	 */
	private ButtonGroup				logShow						= new ButtonGroup();
	
	private JButton					btnSubmit					= null;
	
	private JCheckBox				jCHttp11					= null;
	
	private JCheckBox				jCChunkedTransfers			= null;
	
	private JCheckBox				jCGzip						= null;
	
	private JCheckBox				jCBUpdateInterval			= null;
	
	private JCheckBox				jCProxy						= null;
	
	private JCheckBox				jCBAlwaysOnTop				= null;
	
	private JComboBox				jCAutoConnect				= null;
	
	private JComboBox				jCProtcol					= null;
	
	private JLabel					jLUpdInterval				= null;
	
	private JLabel					jLHideLogDelay				= null;
	
	private JLabel					jLConnectionTimeout			= null;
	
	private JLabel					jLPortStatus				= null;
	
	private JRadioButton			jRLogShowAlway				= null;
	
	private JRadioButton			jRLogHide					= null;
	
	private JSlider					jSLogHideDelay				= null;
	
	private JSlider					jSUpdateInterval			= null;
	
	private JSlider					jSConnectionTimeout			= null;
	
	private JTextField				jTHost						= null;
	
	private JTextField				jTPort						= null;
	
	/**
	 * Read by every getter when its control is built, and written by the apply button and by
	 * updateProxy; it must be non-null before initialize runs.
	 */
	private Config					cfg							= null;

	public Settings(final Config cfg) {
		this.cfg = cfg;
		initialize();
	}
	
	/**
	 * Lays the tab out on a grid of columns 0 to 4 and rows 0 to 13: right-aligned captions in
	 * column 0, controls in columns 1 to 4.
	 */
	private void initialize() {
		
		GridBagConstraints gbcAutoConnect = new GridBagConstraints();
		gbcAutoConnect.fill = GridBagConstraints.HORIZONTAL;
		gbcAutoConnect.gridx = 1;
		gbcAutoConnect.gridy = 1;
		gbcAutoConnect.weightx = 1.0;
		gbcAutoConnect.gridwidth = 4;
		gbcAutoConnect.insets = STD_INSETS;
		
		GridBagConstraints gbcConnectionTimeout = new GridBagConstraints();
		gbcConnectionTimeout.fill = GridBagConstraints.HORIZONTAL;
		gbcConnectionTimeout.gridy = 9;
		gbcConnectionTimeout.weightx = 1.0;
		gbcConnectionTimeout.gridwidth = 3;
		gbcConnectionTimeout.insets = STD_INSETS;
		gbcConnectionTimeout.gridx = 1;
		
		GridBagConstraints gbcUpdateInterval = new GridBagConstraints();
		gbcUpdateInterval.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdateInterval.gridx = 2;
		gbcUpdateInterval.gridy = 0;
		gbcUpdateInterval.weightx = 1.0;
		gbcUpdateInterval.gridwidth = 2;
		gbcUpdateInterval.insets = STD_INSETS;
		
		GridBagConstraints gbcLogHideDelay = new GridBagConstraints();
		gbcLogHideDelay.fill = GridBagConstraints.HORIZONTAL;
		gbcLogHideDelay.gridy = 11;
		gbcLogHideDelay.weightx = 1.0;
		gbcLogHideDelay.gridwidth = 2;
		gbcLogHideDelay.insets = STD_INSETS;
		gbcLogHideDelay.gridx = 2;
		
		GridBagConstraints gbcPort = new GridBagConstraints();
		gbcPort.fill = GridBagConstraints.HORIZONTAL;
		gbcPort.gridy = 8;
		gbcPort.weightx = 1.0;
		gbcPort.insets = STD_INSETS;
		gbcPort.gridwidth = 1;
		gbcPort.gridx = 3;
		
		GridBagConstraints gbcHost = new GridBagConstraints();
		gbcHost.fill = GridBagConstraints.HORIZONTAL;
		gbcHost.gridy = 7;
		gbcHost.weightx = 1.0;
		gbcHost.insets = STD_INSETS;
		gbcHost.gridwidth = 2;
		gbcHost.gridx = 3;
		
		GridBagConstraints gbcPortStatus = new GridBagConstraints();
		gbcPortStatus.gridx = 4;
		gbcPortStatus.gridy = 8;
		
		GridBagConstraints gbcConnectionTimeoutLabel = new GridBagConstraints();
		gbcConnectionTimeoutLabel.gridx = 4;
		gbcConnectionTimeoutLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcConnectionTimeoutLabel.insets = STD_INSETS;
		gbcConnectionTimeoutLabel.gridy = 9;
		
		GridBagConstraints gbcHideLogDelayLabel = new GridBagConstraints();
		gbcHideLogDelayLabel.gridx = 4;
		gbcHideLogDelayLabel.insets = STD_INSETS;
		gbcHideLogDelayLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcHideLogDelayLabel.gridy = 11;
				
		GridBagConstraints gbcProtocol = new GridBagConstraints();
		gbcProtocol.fill = GridBagConstraints.HORIZONTAL;
		gbcProtocol.gridx = 1;
		gbcProtocol.gridy = 2;
		gbcProtocol.weightx = 1.0;
		gbcProtocol.gridwidth = 4;
		gbcProtocol.anchor = GridBagConstraints.WEST;
		gbcProtocol.insets = STD_INSETS;

		GridBagConstraints gbcHostLabel = new GridBagConstraints();
		gbcHostLabel.gridx = 1;
		gbcHostLabel.insets = STD_INSETS;
		gbcHostLabel.anchor = GridBagConstraints.WEST;
		gbcHostLabel.gridwidth = 2;
		gbcHostLabel.gridy = 7;
		
		GridBagConstraints gbcPortLabel = new GridBagConstraints();
		gbcPortLabel.gridx = 1;
		gbcPortLabel.insets = STD_INSETS;
		gbcPortLabel.gridwidth = 2;
		gbcPortLabel.anchor = GridBagConstraints.WEST;
		gbcPortLabel.gridy = 8;

		GridBagConstraints gbcUpdateIntervalCheck = new GridBagConstraints();
		gbcUpdateIntervalCheck.gridx = 1;
		gbcUpdateIntervalCheck.gridy = 0;
		
		GridBagConstraints gbcLogHide = new GridBagConstraints();
		gbcLogHide.gridx = 1;
		gbcLogHide.gridy = 11;

		GridBagConstraints gbcCheckBoxes = new GridBagConstraints();
		gbcCheckBoxes.gridx = 1;
		gbcCheckBoxes.gridwidth = 4;
		gbcCheckBoxes.anchor = GridBagConstraints.WEST;
		gbcCheckBoxes.gridy = 3;

		GridBagConstraints gbcLogShowAlways = new GridBagConstraints();
		gbcLogShowAlways.gridx = 1;
		gbcLogShowAlways.gridwidth = 3;
		gbcLogShowAlways.anchor = GridBagConstraints.WEST;
		gbcLogShowAlways.gridy = 10;
		
		GridBagConstraints gbcUpdateIntervalLabel = new GridBagConstraints();
		gbcUpdateIntervalLabel.gridx = 4;
		gbcUpdateIntervalLabel.insets = STD_INSETS;
		gbcUpdateIntervalLabel.gridy = 0;
		
		GridBagConstraints gbcRLabels = new GridBagConstraints();
		gbcRLabels.gridx = 0;
		gbcRLabels.insets = STD_INSETS;
		gbcRLabels.anchor = GridBagConstraints.EAST;
		gbcRLabels.gridy = 0;
		
		// This placeholder text is replaced by getJSUpdateInterval with the configured value; the
		// fixed 65x15 size keeps the grid from shifting when the text switches between "aus" and a
		// number of seconds.
		jLUpdInterval = new JLabel(new StringBuilder(Float.toString(3.0f)).append(" ").append(LBL_SECONDS_ABBREV).toString());
		jLUpdInterval.setHorizontalAlignment(SwingConstants.LEFT);
		jLUpdInterval.setMinimumSize(new Dimension(65, 15));
		jLUpdInterval.setMaximumSize(new Dimension(65, 15));
		jLUpdInterval.setPreferredSize(new Dimension(65, 15));
		
		jLPortStatus = new JLabel("");
		jLPortStatus.setPreferredSize(new Dimension(16, 16));
		
		// Left empty here; getJSLogHideDelay fills it in, so it must exist before that getter
		// runs.
		jLHideLogDelay = new JLabel("");
		// Converts cfg.timeout from milliseconds, e.g. 2500 gives "2.5 sec".
		jLConnectionTimeout = new JLabel(new StringBuilder(Float.toString(cfg.timeout / 1000.0f)).append(" ").append(LBL_SECONDS_ABBREV).toString());
		final JPanel connPanel = new JPanel();
		connPanel.setLayout(new GridBagLayout());
		// Add order matters because the getters read each other's fields. The update-interval
		// slider must exist before its checkbox, which enables or disables it. The "always" radio
		// must exist before the hide-delay slider reads its selection.
		connPanel.add(getJSUpdateInterval(), gbcUpdateInterval);
		connPanel.add(getJCAutoConnect(), gbcAutoConnect);
		connPanel.add(getJCProtcol(), gbcProtocol);
		connPanel.add(jLUpdInterval, gbcUpdateIntervalLabel);
		connPanel.add(getJCBUpdateInterval(), gbcUpdateIntervalCheck);
		
		connPanel.add(getJRLogShowAlway(), gbcLogShowAlways);
		connPanel.add(getJRLogHide(), gbcLogHide);
		connPanel.add(getJSLogHideDelay(), gbcLogHideDelay);
		connPanel.add(jLHideLogDelay, gbcHideLogDelayLabel);
		connPanel.add(getJSConnectionTimeout(), gbcConnectionTimeout);
		connPanel.add(jLConnectionTimeout, gbcConnectionTimeoutLabel);
    connPanel.add(new JLabel(LBL_HOST_), gbcHostLabel);
    connPanel.add(new JLabel(LBL_PORT_), gbcPortLabel);
		connPanel.add(getJTHost(), gbcHost);
		connPanel.add(getJTPort(), gbcPort);
		connPanel.add(jLPortStatus, gbcPortStatus);
		// addJComponents advances gbcRLabels.gridy once per component, so these captions land in
		// rows 0 to 2 and gridy is left at 3.
		addJComponents(new JComponent[] { new JLabel(LBL_UPDATE_INTERVAL_), new JLabel(LBL_AUTO_CONNECTION_), new JLabel(LBL_CONNECTION_) }, gbcRLabels, true, connPanel);
		gbcRLabels.gridy = 9;
		// Captions for rows 9 to 12; the fourth one sits beside the always-on-top checkbox in row
		// 12.
		addJComponents(new JComponent[] { new JLabel(LBL_CONECTION_TIMEOUT_), new JLabel(LBL_LOG_SHOW_), new JLabel(LBL_LOH_HIDE_), new JLabel(LBL_DISPLAY_) }, gbcRLabels, true, connPanel);
		// The four option checkboxes stack in rows 3 to 6, spanning columns 1 to 4.
		addJComponents(new JComponent[] { getJCHttp11(), getJCChunkedTransfers(), getJCGzip(), getJCProxy() }, gbcCheckBoxes, true, connPanel);
		// gbcRLabels is reused for the apply button at row 13, columns 3 to 4. Every field the
		// button depends on is reset here, because addJComponents left gridy advanced.
		gbcRLabels.gridx = 3;
		gbcRLabels.gridy = 13;
		gbcRLabels.gridwidth = 2;
		gbcRLabels.weightx = 0;
		gbcRLabels.anchor = GridBagConstraints.EAST;
		connPanel.add(getBtnSubmit(), gbcRLabels);
		gbcRLabels.gridx = 1;
		gbcRLabels.gridy = 12;
		gbcRLabels.gridwidth = 4;
		gbcRLabels.anchor = GridBagConstraints.WEST;
		gbcRLabels.insets = new Insets(0, 0, 0, 0);
		connPanel.add(getJCBAlwaysOnTop(), gbcRLabels);
		this.addTab(LBL_CONNECTIONS, connPanel);
		setSize(449, 427);
		// Needs jTHost, jTPort and jCProxy to exist. It sets their enabled state and status icon,
		// and it also writes the proxy into cfg once at startup.
		updateProxy();
	}
	
	/**
	 * The button starts disabled; every settingsListener callback enables it, and a click disables
	 * it again.
	 */
	private JButton getBtnSubmit() {
		if (btnSubmit == null) {
			btnSubmit = new JButton(LBL_APPLY);
			btnSubmit.setEnabled(false);
			btnSubmit.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(final ActionEvent e) {
					cfg.setAlwaysOnTop(jCBAlwaysOnTop.isSelected());
					// The "Keine Verbindung" entry is stored as an empty string; any other entry
					// is a key of cfg.connects and is stored as is.
					cfg.connectOnStartup = jCAutoConnect.getSelectedItem().toString().equals(LBL_NO_CONNECTION) ? "" : jCAutoConnect.getSelectedItem().toString();
					cfg.useHTTPS = jCProtcol.getSelectedItem().toString().equals(LBL_HTTPS);
					// One slider step is 500 ms, e.g. 6 becomes 3000.
					cfg.globalUpdateDelay = jSUpdateInterval.getValue() * 500;
					cfg.useGlobalUpdateDelay = jCBUpdateInterval.isSelected();
					cfg.logShowAlways = jRLogShowAlway.isSelected();
					// The log is shown on every apply; when the hide option is chosen,
					// closeAfterDelay is then requested on it.
					cfg.log.show();
					cfg.logShowAlways = !jRLogHide.isSelected();
					if (jRLogHide.isSelected()) {
						cfg.log.closeAfterDelay();
					}
					cfg.logHideDelay = jSLogHideDelay.getValue() * 500;
					cfg.useHTTP11 = jCHttp11.isSelected();
					// One timeout step is 100 ms, e.g. 25 becomes 2500, and 0 stays 0.
					cfg.timeout = jSConnectionTimeout.getValue() * 100;
					cfg.useChunkedTransfer = jCChunkedTransfers.isSelected();
					cfg.useGZipEncoding = jCGzip.isSelected();
					btnSubmit.setEnabled(false);
				}
				
			});
		}
		return btnSubmit;
	}
	
	/**
	 * Mutates the caller's constraints: on return, gridy (or gridx) has grown by
	 * components.length. Earlier components keep their own cells because GridBagLayout copies the
	 * constraints on add. A null array, constraints or panel makes the call do nothing.
	 */
	private static void addJComponents(final JComponent[] components, final GridBagConstraints constraints, final boolean vertical, final JPanel panel) {
		if (components == null || constraints == null || panel == null) {
			return;
		}
		for (int i = 0; i < components.length; i++) {
			panel.add(components[i], constraints);
			if (vertical) {
				constraints.gridy++;
			} else {
				constraints.gridx++;
			}
		}
		
	}
	
	/**
	 * A single stateless class serves four listener interfaces, and each getter creates its own
	 * instance. Getters seed their control before attaching it, so no callback fires during
	 * construction while btnSubmit is still null.
	 */
	private class settingsListener implements ActionListener, ChangeListener, ItemListener, CaretListener {
		
		@Override
		public void actionPerformed(final ActionEvent e) {
			btnSubmit.setEnabled(true);
			// Fired by any checkbox or combo box. It re-syncs the update-interval slider with its
			// checkbox and re-runs the proxy validation, even when the source is unrelated.
			jSUpdateInterval.setEnabled(jCBUpdateInterval.isSelected());
			jLUpdInterval.setEnabled(jCBUpdateInterval.isSelected());
			updateProxy();
		}
		
		@Override
		public void stateChanged(final ChangeEvent e) {
			btnSubmit.setEnabled(true);
			// A slider value v shows v/2 seconds, with 0 shown as "aus"; e.g. 7 shows "3.5 sec".
			// All three labels are refreshed whichever slider moved.
			jLUpdInterval.setText(jSUpdateInterval.getValue() == 0 ? LBL_OFF1 : new StringBuilder(Float.toString(jSUpdateInterval.getValue() / 2.0f)).append(" ").append(LBL_SECONDS_ABBREV).toString());
			// No zero case is needed, because this slider's minimum is 1.
			jLHideLogDelay.setText(new StringBuilder(Float.toString(jSLogHideDelay.getValue() / 2.0f)).append(" ").append(LBL_SECONDS_ABBREV).toString());
			// Timeout 0 shows "unendlich"; otherwise v/10 seconds, e.g. 25 shows "2.5 sec".
			jLConnectionTimeout.setText(jSConnectionTimeout.getValue() == 0 ? LBL_UNLIMITED : new StringBuilder(Float.toString(jSConnectionTimeout.getValue() / 10.0f)).append(" ").append(LBL_SECONDS_ABBREV).toString());
		}
		
		@Override
		public void itemStateChanged(final ItemEvent e) {
			btnSubmit.setEnabled(true);
			// Fires for both the deselecting and the selecting radio. The hide-delay slider and
			// label are enabled only while "immer" is not selected.
			jSLogHideDelay.setEnabled(!jRLogShowAlway.isSelected());
			jLHideLogDelay.setEnabled(!jRLogShowAlway.isSelected());
		}
		
		@Override
		public void caretUpdate(final CaretEvent e) {
			// Any caret movement in the host or port field, even without editing, enables apply
			// and pushes the current proxy input into cfg at once.
			btnSubmit.setEnabled(true);
			updateProxy();
		}
		
	}
	
	private JCheckBox getJCBAlwaysOnTop() {
		if (jCBAlwaysOnTop == null) {
			jCBAlwaysOnTop = new JCheckBox(LBL_ALWAYS_ON_TOP);
			jCBAlwaysOnTop.setSelected(cfg.isAlwaysOnTop());
			jCBAlwaysOnTop.addActionListener(new settingsListener());
		}
		return jCBAlwaysOnTop;
	}
	
	/**
	 * Entry 0 is "Keine Verbindung", followed by the keys of cfg.connects in that map's iteration
	 * order.
	 */
	private JComboBox getJCAutoConnect() {
		if (jCAutoConnect == null) {
			jCAutoConnect = new JComboBox();
			jCAutoConnect.setPreferredSize(new Dimension(32, 19));
			jCAutoConnect.setMaximumSize(new Dimension(32767, 19));
			jCAutoConnect.setMinimumSize(new Dimension(32, 19));
			jCAutoConnect.addItem(LBL_NO_CONNECTION);
			// x counts the keys before the one matching connectOnStartup. With keys a, b, c and
			// "b" configured, x ends at 1, giving index 2, which is b. Without a match, index 0 is
			// selected.
			int x = 0;
			boolean found = false;
			for (final String d : cfg.connects.keySet()) {
				jCAutoConnect.addItem(d);
				if (d.equals(cfg.connectOnStartup)) {
					found = true;
				}
				if (!found) {
					x++;
				}
			}
			jCAutoConnect.setSelectedIndex(found ? x + 1 : 0);
			jCAutoConnect.addActionListener(new settingsListener());
		}
		return jCAutoConnect;
	}
	
	private JComboBox getJCProtcol() {
		if (jCProtcol == null) {
			jCProtcol = new JComboBox();
			jCProtcol.setPreferredSize(new Dimension(32, 19));
			jCProtcol.setMaximumSize(new Dimension(32767, 19));
			jCProtcol.setMinimumSize(new Dimension(32, 19));
			jCProtcol.addItem(LBL_HTTP);
			jCProtcol.addItem(LBL_HTTPS);
			// Index 1 is the "https" entry added above; apply compares against that label.
			jCProtcol.setSelectedIndex(cfg.useHTTPS ? 1 : 0);
			jCProtcol.addActionListener(new settingsListener());
		}
		return jCProtcol;
	}
	
	/**
	 * The range is 0 to 20, i.e. 0 to 10 s in 0.5 s steps. Integer division truncates, e.g. a
	 * delay of 1700 gives 3, shown as "1.5 sec". Needs jLUpdInterval to exist already.
	 */
	private JSlider getJSUpdateInterval() {
		if (jSUpdateInterval == null) {
			jSUpdateInterval = new JSlider();
			jSUpdateInterval.setMaximum(20);
			jSUpdateInterval.setValue(cfg.globalUpdateDelay / 500);
			jLUpdInterval.setText(jSUpdateInterval.getValue() == 0 ? LBL_OFF1 : new StringBuilder(Float.toString(jSUpdateInterval.getValue() / 2.0f)).append(" ").append(LBL_SECONDS_ABBREV).toString());
			jSUpdateInterval.addChangeListener(new settingsListener());
		}
		return jSUpdateInterval;
	}
	
	/**
	 * Unchecked disables the slider and its label; this reads jSUpdateInterval, so that getter
	 * must run first.
	 */
	private JCheckBox getJCBUpdateInterval() {
		if (jCBUpdateInterval == null) {
			jCBUpdateInterval = new JCheckBox();
			jCBUpdateInterval.setSelected(cfg.useGlobalUpdateDelay);
			jSUpdateInterval.setEnabled(jCBUpdateInterval.isSelected());
			jLUpdInterval.setEnabled(jCBUpdateInterval.isSelected());
			jCBUpdateInterval.addActionListener(new settingsListener());
		}
		return jCBUpdateInterval;
	}
	
	private JRadioButton getJRLogShowAlway() {
		if (jRLogShowAlway == null) {
			// Setting the group on the model is enough for exclusivity, because the model reports
			// selection changes to logShow.
			JToggleButton.ToggleButtonModel toggleButtonModel = new JToggleButton.ToggleButtonModel();
			toggleButtonModel.setGroup(logShow);
			jRLogShowAlway = new JRadioButton();
			jRLogShowAlway.setText(LBL_ALWAYS);
			jRLogShowAlway.setModel(toggleButtonModel);
			// The listener is attached only after the initial selection, so seeding fires no
			// event.
			jRLogShowAlway.setSelected(cfg.logShowAlways);
			jRLogShowAlway.addItemListener(new settingsListener());
		}
		return jRLogShowAlway;
	}
	
	private JRadioButton getJRLogHide() {
		if (jRLogHide == null) {
			JToggleButton.ToggleButtonModel toggleButtonModelHide = new JToggleButton.ToggleButtonModel();
			toggleButtonModelHide.setGroup(logShow);
			jRLogHide = new JRadioButton();
			jRLogHide.setModel(toggleButtonModelHide);
			// This radio has no text of its own; the caption "Log ausblenden:" in column 0 labels
			// its row.
			jRLogHide.setSelected(!cfg.logShowAlways);
			jRLogHide.addItemListener(new settingsListener());
		}
		return jRLogHide;
	}
	
	/**
	 * The range is 1 to 20, i.e. 0.5 to 10 s. Values from cfg outside that range are clamped by
	 * the slider, e.g. 15000 gives 20.
	 */
	private JSlider getJSLogHideDelay() {
		if (jSLogHideDelay == null) {
			jSLogHideDelay = new JSlider();
			jSLogHideDelay.setValue(6);
			jSLogHideDelay.setMinimum(1);
			jSLogHideDelay.setMaximum(20);
			jSLogHideDelay.setValue(cfg.logHideDelay / 500);
			// The label text comes straight from cfg in milliseconds, e.g. 2500 shows "2.5 sec",
			// matching the slider value 5.
			jLHideLogDelay.setText(new StringBuilder(Float.toString(cfg.logHideDelay / 1000.0f)).append(" ").append(LBL_SECONDS_ABBREV).toString());
			// Reads jRLogShowAlway, so getJRLogShowAlway must have run first.
			jSLogHideDelay.setEnabled(!jRLogShowAlway.isSelected());
			jLHideLogDelay.setEnabled(!jRLogShowAlway.isSelected());
			jSLogHideDelay.addChangeListener(new settingsListener());
		}
		return jSLogHideDelay;
	}
	
	private JCheckBox getJCHttp11() {
		if (jCHttp11 == null) {
			jCHttp11 = new JCheckBox();
			jCHttp11.setText(LBL_USE_HTTP11);
			jCHttp11.setSelected(cfg.useHTTP11);
			jCHttp11.addActionListener(new settingsListener());
		}
		return jCHttp11;
	}
	
	private JCheckBox getJCChunkedTransfers() {
		if (jCChunkedTransfers == null) {
			jCChunkedTransfers = new JCheckBox();
			jCChunkedTransfers.setText(LBL_USE_CHUNKED_TRANSFERS);
			jCChunkedTransfers.setSelected(cfg.useChunkedTransfer);
			jCChunkedTransfers.addActionListener(new settingsListener());
		}
		return jCChunkedTransfers;
	}
	
	private JCheckBox getJCGzip() {
		if (jCGzip == null) {
			jCGzip = new JCheckBox();
			jCGzip.setText(LBL_USE_GZIP_COMPRESSION);
			jCGzip.setSelected(cfg.useGZipEncoding);
			jCGzip.addActionListener(new settingsListener());
		}
		return jCGzip;
	}
	
	/**
	 * The range is 0 to 600, i.e. 0 to 60 s in 0.1 s steps, where 0 means no limit.
	 */
	private JSlider getJSConnectionTimeout() {
		if (jSConnectionTimeout == null) {
			jSConnectionTimeout = new JSlider();
			jSConnectionTimeout.setValue(100);
			// The maximum has to be raised before the value below is set. Otherwise values above 100
			// (timeouts over 10 s) would be clamped to 100.
			jSConnectionTimeout.setMaximum(600);
			// Rounds to the nearest 100 ms, e.g. 2549 gives 25 and 2550 gives 26.
			jSConnectionTimeout.setValue(Math.round(cfg.timeout / 100.0f));
			jSConnectionTimeout.addChangeListener(new settingsListener());
		}
		return jSConnectionTimeout;
	}
	
	private JCheckBox getJCProxy() {
		if (jCProxy == null) {
			jCProxy = new JCheckBox();
			jCProxy.setSelected(cfg.isProxyEnabled());
			jCProxy.setText(LBL_USE_PROXY);
			jCProxy.addActionListener(new settingsListener());
		}
		return jCProxy;
	}
	
	/**
	 * Runs when the proxy checkbox or any other checkbox or combo changes, on each caret update of
	 * host or port, and once at the end of initialize. Its result goes into cfg immediately,
	 * without waiting for the apply button.
	 */
	private void updateProxy() {
		jTHost.setEnabled(jCProxy.isSelected());
		jTPort.setEnabled(jCProxy.isSelected());
		// The port must be one to nine digits, so it fits an int, and greater than 0, and the host
		// must be non-empty.
		boolean ok = jTPort.getText().matches("\\d{1,9}") && Integer.valueOf(jTPort.getText()) > 0 && jTHost.getText().length() > 0;
		// Invalid input replaces the stored proxy with a null host and port 0, even while the
		// proxy is disabled.
		cfg.setProxy(ok ? jTHost.getText() : null, ok ? Integer.valueOf(jTPort.getText()) : 0);
		cfg.setProxyEnabled(jCProxy.isSelected());
		// The icon and tooltip appear only when the proxy is enabled and the input fails
		// validation; otherwise both are cleared.
		jLPortStatus.setIcon(!ok && jCProxy.isSelected() ? denied : null);
		jLPortStatus.setToolTipText(!ok && jCProxy.isSelected() ? LBL_INVALID_PORT : "");
	}
	
	private JTextField getJTHost() {
		if (jTHost == null) {
			jTHost = new JTextField();
			jTHost.setText(cfg.getProxyHost());
			jTHost.addCaretListener(new settingsListener());
		}
		return jTHost;
	}
	
	private JTextField getJTPort() {
		if (jTPort == null) {
			jTPort = new JTextField();
			// A stored port of 0 shows as "0", which updateProxy treats as invalid.
			jTPort.setText(Integer.toString(cfg.getProxyPort()));
			jTPort.addCaretListener(new settingsListener());
		}
		return jTPort;
	}
	
}
