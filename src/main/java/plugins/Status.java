/*
 * Builds a dashboard panel for one peer. It shows the peer's link and word totals, a PPM graph
 * with its current value, memory and RAM-cache usage bars, the peer type, the connection state,
 * and totals across active peers. The constructor lays out every label and bar through the lazy
 * getJPanel/getJPanel2 builders. init(Peer, Config) then stores the peer, sets the title and
 * caches the memory and cache maxima. doUpdate(), which needs init to have run first, reads fresh
 * values from the peer and writes them into those components. A right-click on the PPM graph opens
 * a menu that re-averages the graph or clears it.
 */
package plugins;

import general.Config;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;

import tools.DGramm;

import views.PanelPlugin;

import yacy.Peer;

/**
 * Ein Dashboard, dass die Basis-Information hält
 */
public class Status extends JPanel implements PanelPlugin {

	private static final long serialVersionUID = 1L;
 
	private JPanel jPanel = null;

	private JLabel jLabel = null;

	private JLabel links = null;

	private JLabel jLabel2 = null;

	private JLabel words = null;

	private JLabel jLabel4 = null;

	private JLabel jLabel5 = null;

	private JProgressBar memory = null;

	private JLabel jLabel6 = null;

	private JLabel pStatus = null;

	private JLabel ppm = null;

	private JLabel jLabel11 = null;

	private JProgressBar ramCache = null;

	private JLabel title = null;

	private JPanel jPanel2 = null;

	private JLabel peerCount = null;

	private JLabel linkCount = null;

	private JLabel wordCount = null;

	private DGramm jPanel4 = null;

	private JLabel aktMem = null;

	private JLabel aktRamCache = null;

	private JLabel jLabel1 = null;

	private JLabel peerStatus = null;

    private JPopupMenu ppmMenu = null;

    private final static String PluginName = "Peer Status";
    private final static String PluginVersion = "0.1";


    /**
     * Maps the string returned by Peer.getType() to a pair {display name, tooltip text}; doUpdate
     * reads index 0 and index 1, so each entry needs both.
     */
    private static final HashMap<String, String[]> pTypes;
    /**
     * pStati and pStatiColors are parallel lists indexed by Peer.getOnlineStatus(): 0 is "Online"
     * in green, 1 is orange and 2 is red. Entries must be added to both in the same order.
     */
    private static final ArrayList<String> pStati;
    private static final ArrayList<Color> pStatiColors;
    
    private static final Color NORMAL;
    private static final Color WARNING;
    
    private static final Dimension mid_dim1;
    private static final Dimension mid_dim;
    
	/**
	 * Fraction of maximum memory in use above which the aktMem label is painted in WARNING red.
	 */
	private static final double memWarn = 0.85;
    
    /**
     * Both are captured once in init. maxMemory (in MB) and maxRamCache are the denominators shown
     * in the aktMem and aktRamCache labels. The ramCache bar instead uses the size read fresh on
     * each update.
     */
    private int maxMemory = 0;
    private int maxRamCache = 0;
    
    private Peer peer = null;
    private Config cfg = null;
	static
	{
        pTypes = new HashMap<String, String[]>();
        pTypes.put("virgin", new String[] {"Virgin", "Der Peer konnte noch keine Verbindung mit dem YaCy-Netzwerk herstellen."});
		pTypes.put("junior", new String[] {"Junior", "Der Peer ist mit dem YaCy-Netzwerk verbunden, kann von außen allerdings\nnicht erreicht werden. Dies kann zum Beispiel Firewall-Einstellungen oder\nRemote-Proxies liegen."});
		pTypes.put("senior", new String[] {"Senior", "Der Peer ist mit dem YaCy-Netzwerk verbunden und trägt zum globalen Index bei."});
		pTypes.put("principal", new String[] {"Prinicipal", "Der Peer ist mit dem YaCy-Netzwerk verbunden und trägt zum globalen Index bei.\nAußerdem hilft er anderen Peers dabei, das Netz zu finden."});
		pStati = new ArrayList<String>();
		pStati.add("Online");
		pStati.add("No Internet available");
		pStati.add("Not online");
		pStatiColors = new ArrayList<Color>();
		pStatiColors.add(Color.GREEN);
		pStatiColors.add(Color.ORANGE);
		pStatiColors.add(Color.RED);
		NORMAL = Color.BLACK;
		WARNING = Color.RED;

        mid_dim1 = new Dimension(150,50);
        mid_dim = new Dimension(150,14);
	}

	/**
	 * This is the default constructor
	 */
	public Status() {
		super();
		// initialize() creates every label and bar field, which init and doUpdate later write to;
		// title.setText in init depends on this having run.
		initialize();
		this.repaint();
	}
    
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {

		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(5);
		borderLayout.setHgap(0);
		this.setLayout(borderLayout);
		this.setSize(501, 409);
		this.add(getJPanel(), BorderLayout.CENTER);
		this.add(getJPanel2(), BorderLayout.SOUTH);

	}
	
	public ImageIcon getMenuIcon(){
		return new ImageIcon();
	}
	public String getMenuToolTip(){
		return null;
	}
	public String getVersion()
	{
		return PluginVersion;
	}
	public String getDescription()
	{
	    return PluginName;
	}
	
	public String getMenuPath()
	{
		return STATUS;
	}
	
	public int getUpdateDelay()
	{
		return 1000;
	}
	
	public int getNeededYacyRevision()
	{
		return 2920;
	}
	
	/**
	 * Must be called before doUpdate, which dereferences peer and cfg. If the remote call fails,
	 * the error is logged and maxRamCache or maxMemory stays at 0 in the labels.
	 */
	public void init(Peer peer, Config cfg)
	{
		this.peer = peer;
		this.cfg = cfg;
		title.setText(peer.getName());
        try
        {
            maxRamCache = peer.getRamCacheSize();
            maxMemory = peer.getMemoryMaxMB();
        }
        catch (RemoteException e)
        {
            cfg.log(e);
        }
	}
    
	/**
	 * All values are read from the peer first and the components are updated afterwards, so one
	 * refresh shows a single set of readings.
	 */
	public void doUpdate()
	{
		cfg.logDebug(" Updating Status.");
        long tLinks               = 0;
        long tWords               = 0;
        int  tPPM                 = 0;
        int  tpStatus             = -1;
        String tType              = null;
        int tpCountActive       = 0;
        long tLinksActive         = 0;
        long tWordsActive         = 0;
        long mem_free = 0, mem_total = 0, mem_max = 0;
        int ramCacheNow = 0;
        int ramCacheSize = 0;
        
		tLinks = peer.getLinks();
        tWords = peer.getWords();
        tPPM   = peer.getPPM();
        tpStatus = peer.getOnlineStatus();
        tType    = peer.getType();
        tpCountActive = peer.getPeerCount(Peer.PEERS_ACTIVE);
        tLinksActive = peer.getLinks(Peer.PEERS_ACTIVE);
        tWordsActive = peer.getWords(Peer.PEERS_ACTIVE);        
        mem_max = peer.getMemoryMax();
        // Only these four calls are guarded. If one throws, it and every call after it in this
        // block leave their variable at 0. For example, a failure in getRamCacheNow keeps
        // ramCacheSize but zeroes the cache level and the free and total memory.
        try
        {
            ramCacheSize = peer.getRamCacheSize();
            ramCacheNow = peer.getRamCacheNow();
            mem_free = peer.getMemoryFree();
            mem_total = peer.getMemoryTotal();
        }
        catch ( RemoteException e )
        {
            cfg.log( e );
        }
        
        links.setText(LongToSeparatedString(tLinks));
        words.setText(LongToSeparatedString(tWords));
        // Appends the current PPM as the newest point of graph 0, the series the popup menu
        // re-averages or clears.
        jPanel4.addValue(tPPM, 0);
        jPanel4.repaint();
        ppm.setText(Integer.toString(tPPM));
        // tpStatus is used directly as the index into both parallel lists, so the peer must report
        // 0, 1 or 2.
        pStatus.setText(Status.pStati.get(tpStatus));
        pStatus.setForeground(Status.pStatiColors.get(tpStatus));
        // tType must be a key of pTypes, because the lookup result is indexed at once.
        peerStatus.setText(Status.pTypes.get(tType)[0]);
        peerStatus.setToolTipText(Status.pTypes.get(tType)[1]);
        peerCount.setText(Integer.toString(tpCountActive));
        linkCount.setText(LongToSeparatedString(tLinksActive));
        wordCount.setText(LongToSeparatedString(tWordsActive));
        
        // Despite its name, this is the used fraction: (total - free) / max. For example, total
        // 512 MB, free 128 MB and max 1024 MB give 384/1024 = 0.375. The bar then shows
        // Math.round(37.5) = 38, and the label stays black because 0.375 does not exceed 0.85.
        float memCFree = (float)(mem_total - mem_free) / mem_max;
        memory.setValue(Math.round(memCFree * 100));
        // Headroom is max minus used, divided by 1048576 to give whole MB; with the numbers above
        // that is 640 MB.
        memory.setToolTipText("Freier Speicher: " + (mem_max - (mem_total - mem_free))/1048576 + " MB");
        aktMem.setForeground(memCFree > Status.memWarn ? Status.WARNING : Status.NORMAL);
        aktMem.setText(Long.toString((mem_total - mem_free) / 1048576) + " / " + Integer.toString(maxMemory) + " MB");
        
        // Percentage of the cache in use, for example 40000 of 100000 words giving 40. The label
        // that follows pairs the current level with maxRamCache cached at init.
        ramCache.setValue(Math.round(((float)ramCacheNow / (float)ramCacheSize) * 100));
        aktRamCache.setText(LongToSeparatedString(ramCacheNow) + " / " + LongToSeparatedString(maxRamCache) + " Words");
        
        jPanel.updateUI();
	}
    
    /**
     * Formats a number with "." as the thousands separator. Values under four characters are
     * returned unchanged.
     */
    private String LongToSeparatedString(long l)
    {
        String oldnumber = Long.toString(l);
        if(oldnumber.length() < 4)
        {
            return oldnumber;
        }
        String s = "";
        // i starts at the last group of three digits and steps back by 3. For the leading short
        // group the start is clamped to 0 while the end stays at i + 3. For example, "1234567"
        // gives i = 4 → "567", i = 1 → "234.567", i = -2 → "1.234.567", and then i = -5 ends the
        // loop.
        for (int i = oldnumber.length() - 3; i > -3; i -= 3)
        {
            s = oldnumber.substring((i > 0 ? i : 0), i + 3) + ((s.length() > 0) ? "." : "") + s;
        }
        return s;
    }
        
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Built only once. Besides returning the panel, it creates the label fields that doUpdate
		// fills. The grid puts the title across 3 columns in row 0, then links, words, PPM (label,
		// graph, value), memory, RAM cache, peer status and connection in rows 1 to 7. Column 0
		// holds the right-aligned captions.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 1;
			gridBagConstraints23.anchor = GridBagConstraints.WEST;
			gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints23.gridy = 6;
			peerStatus = new JLabel("");
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 0;
			gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints17.anchor = GridBagConstraints.EAST;
			gridBagConstraints17.gridy = 6;
			gridBagConstraints17.weightx = .5;
			jLabel1 = new JLabel("Peer Status:");
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 2;
			gridBagConstraints22.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints22.gridy = 5;
			gridBagConstraints22.weightx = .5;
			aktRamCache = new JLabel("");
			GridBagConstraints gridBagConstraints110 = new GridBagConstraints();
			gridBagConstraints110.gridx = 2;
			gridBagConstraints110.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints110.gridy = 4;
			gridBagConstraints110.anchor = GridBagConstraints.WEST;
			gridBagConstraints110.weightx = .5;
			aktMem = new JLabel("");
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 1;
			gridBagConstraints19.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints19.gridy = 3;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints13.gridwidth = 3;
			gridBagConstraints13.gridy = 0;
			gridBagConstraints13.weightx = .5;
			title = new JLabel("");
			title.setFont(new Font("Dialog", Font.BOLD, 18));
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 1;
			gridBagConstraints15.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints15.gridy = 5;
			gridBagConstraints15.weightx = 1;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints14.anchor = GridBagConstraints.EAST;
			gridBagConstraints14.gridy = 5;
			gridBagConstraints14.weightx = .5;
			jLabel11 = new JLabel("RAM Cache:");
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 2;
			gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.gridy = 3;
			gridBagConstraints11.weightx = .5;
			ppm = new JLabel("");
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.weighty = 0;
			gridBagConstraints9.gridy = 7;
			pStatus = new JLabel("");
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints8.anchor = GridBagConstraints.EAST;
			gridBagConstraints8.gridy = 7;
			gridBagConstraints8.weightx = .5;
			jLabel6 = new JLabel("Verbindung:");
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints7.gridy = 4;
			gridBagConstraints7.weightx = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints6.anchor = GridBagConstraints.EAST;
			gridBagConstraints6.gridy = 4;
			gridBagConstraints6.weightx = .5;
			jLabel5 = new JLabel("Belegter Speicher:");
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints4.anchor = GridBagConstraints.EAST;
			gridBagConstraints4.gridy = 3;
			gridBagConstraints4.weightx = 0.5D;
			jLabel4 = new JLabel("PPM:");
			jLabel4.setToolTipText("Pages per Minute");
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.gridy = 2;
			words = new JLabel("");
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints2.anchor = GridBagConstraints.EAST;
			gridBagConstraints2.gridy = 2;
			gridBagConstraints2.weightx = 0.5D;
			jLabel2 = new JLabel("Words:");
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.gridy = 1;
			links = new JLabel("");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weightx = 0.5D;
			jLabel = new JLabel("Links:");
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(jLabel, gridBagConstraints);
			jPanel.add(links, gridBagConstraints1);
			jPanel.add(jLabel2, gridBagConstraints2);
			jPanel.add(words, gridBagConstraints3);
			jPanel.add(jLabel4, gridBagConstraints4);
			jPanel.add(jLabel5, gridBagConstraints6);
			jPanel.add(getMemory(), gridBagConstraints7);
			jPanel.add(jLabel6, gridBagConstraints8);
			jPanel.add(pStatus, gridBagConstraints9);
			jPanel.add(ppm, gridBagConstraints11);
			jPanel.add(jLabel11, gridBagConstraints14);
			jPanel.add(getRamCache(), gridBagConstraints15);
			jPanel.add(title, gridBagConstraints13);
			jPanel.add(getJPanel4(), gridBagConstraints19);
			jPanel.add(aktMem, gridBagConstraints110);
			jPanel.add(aktRamCache, gridBagConstraints22);
			jPanel.add(jLabel1, gridBagConstraints17);
			jPanel.add(peerStatus, gridBagConstraints23);
		}
		return jPanel;
	}

	/**
	 * This method initializes memory
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getMemory() {
		if (memory == null) {
			memory = new JProgressBar();
			memory.setToolTipText("Maximal: ");
			memory.setMinimum(0);
			// The 0 to 100 range matches the percentage doUpdate computes from the used-memory
			// fraction.
			memory.setMaximum(100);
			memory.setMinimumSize(Status.mid_dim);
			memory.setMaximumSize(Status.mid_dim);
			memory.setPreferredSize(Status.mid_dim);
		}
		return memory;
	}

	/**
	 * This method initializes ramCache
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getRamCache() {
		if (ramCache == null) {
			// Left at JProgressBar's default 0 to 100 range, which matches the percentage doUpdate
			// sets.
			ramCache = new JProgressBar();
			ramCache.setPreferredSize(Status.mid_dim);
			ramCache.setMaximumSize(Status.mid_dim);
			ramCache.setMinimumSize(Status.mid_dim);
		}
		return ramCache;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		// Bottom strip of totals over active peers. Its three value labels are created here and
		// filled by doUpdate.
		if (jPanel2 == null) {
			wordCount = new JLabel("");
			linkCount = new JLabel("");
			peerCount = new JLabel("");
			jPanel2 = new JPanel();
			jPanel2.setLayout(new FlowLayout());
			jPanel2.add(new JLabel("Aktiv:"), null);
			jPanel2.add(peerCount, null);
			jPanel2.add(new JLabel("Peers"), null);
			jPanel2.add(linkCount, null);
			jPanel2.add(new JLabel("Links"), null);
			jPanel2.add(wordCount, null);
			jPanel2.add(new JLabel("Words"), null);
		}
		return jPanel2;
	}

    private JPopupMenu getPPMMenu() {
        // The popup is built on first right-click and then reused.
        if (ppmMenu == null)
        {
            ppmMenu = new JPopupMenu();
            JMenu x = new JMenu("Bereich");
            // Each entry averages the stored PPM values in blocks of this many points; 1 leaves
            // the values unchanged.
            int field[] = new int[] {1, 10, 30, 60};
            for (int i = 0; i < field.length; i++)
            {
                JMenuItem r = new JMenuItem(field[i] + " Sekunden");
                r.addActionListener(new alPPM(field[i]));
                x.add(r);
            }
            ppmMenu.add(x);
            JMenuItem y = new JMenuItem("Graph löschen");
            y.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    // Clears the PPM graph's stored values.
                    jPanel4.resetGraphs();
                }
            });
            ppmMenu.add(y);
        }
        return ppmMenu;
    }
    
    /**
     * Replaces graph 0's stored values with the mean of each consecutive block of `seconds`
     * values.
     */
    private class alPPM implements ActionListener
    {
        private final int seconds;
        
        public alPPM(int seconds)
        {
            this.seconds = seconds;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            ArrayList<Double> ar = jPanel4.getValues(0);
            ArrayList<Double> r = new ArrayList<Double>();
            double d = 0;
            for (int i = 0; i < ar.size(); i++)
            {
                d += ar.get(i);
                // A block is emitted only when it is complete, so a trailing partial block is
                // dropped. For example, 25 values with seconds = 10 give two averages (values 1–10
                // and 11–20), and the last 5 are discarded.
                if ((i+1) % seconds == 0)
                {
                    r.add(d / seconds);
                    d = 0;
                }
            }
            jPanel4.putValues(0, r);
        }
    }
    
    /**
	 * This method initializes jPanel4
	 * 
	 * @return tools.DGramm
	 */
	private DGramm getJPanel4() {
		// Created once. Its values persist across updates until the popup menu rewrites or clears
		// them.
		if (jPanel4 == null) {
			// The last argument of the calls below is the graph index, 0 for the one PPM series used
			// throughout this class.
			jPanel4 = new DGramm(1,50);
			jPanel4.setXFactor(1.0f, 0);
			jPanel4.setGraphFilled(true, 0);
			jPanel4.setPreferredSize(Status.mid_dim1);
			jPanel4.setMaximumSize(Status.mid_dim1);
			jPanel4.setMinimumSize(Status.mid_dim1);
			jPanel4.setToolTipText("PPM gibt die Anzahl der indexierten Seiten pro Minute an.");
			jPanel4.addValue(15.0, 0); // hier muss noch ein gesunder Mittelwert als Startwert genommen werden
            jPanel4.addValue(0.0, 0);
            jPanel4.addMouseListener(new MouseAdapter(){
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    // Only a right-click (BUTTON3) opens the range and clear menu, placed at the
                    // click position on the graph.
                    if (e.getButton() == MouseEvent.BUTTON3)
                    {
                        getPPMMenu().show(jPanel4, e.getX(), e.getY());
                    }
                }
            });
		}
		return jPanel4;
	}
}
