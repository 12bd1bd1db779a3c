/*
 * A toolbar button that shows whether the connected peer's crawling is paused and toggles it on
 * click. init(Peer) moves the private event listener from any previous peer to the new one, reads
 * the current paused state and enables the button. The listener updates statePaused from "queue
 * state" setting-change events, and the click handler asks the peer to flip the state, then
 * re-reads it. refresh() is the single place that turns statePaused into an icon and tooltip.
 * init(Config) should run before init(Peer), because the RemoteException handlers log through cfg.
 */
package plugins;

import general.Config;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import views.ToolbarPlugin;

import yacy.Peer;
import yacy.event.PeerEvent;
import yacy.event.PeerEventListener;
import yacy.event.PeerInterruptableEvent;
import yacy.event.PeerSettingChangedEvent;

public class CrawlPauseResume extends JButton implements ToolbarPlugin {
    
    static final long serialVersionUID = 1L;
    
    private Config cfg = null;
    private Peer peer = null;
    private boolean statePaused = false;
    /**
     * Set once init(Peer) hits a RemoteException; every later init(Peer) call then leaves the
     * button disabled.
     */
    private boolean notWorking = false;
    private EL el = null;

    private static final ImageIcon pause;
    private static final ImageIcon start;

    public String getVersion()
    {
            return "0.1";
    }

    public int getNeededYacyRevision()
    {
            return 2958;
    }
    
    public CrawlPauseResume()
    {
        el = new EL();
	initialize();
    }
    
    public void init(Config cfg)
    {
        this.cfg = cfg;
    }

    private class EL implements PeerEventListener
	{
		public void peerEvent(PeerEvent e)
		{
			if (e instanceof PeerSettingChangedEvent)
			{
				if (((PeerSettingChangedEvent)e).getDescription().indexOf("queue state") > -1)
				{
					// The new setting is cast to Boolean, so this event must carry a Boolean
					// value.
					statePaused = (Boolean)((PeerSettingChangedEvent)e).getNewSetting();
					refresh();
				}
			}
		}

		public void peerInterruptableEvent(PeerInterruptableEvent e)
		{}
	}
        
	static
	{
		// ImageIcon(String) loads from a file path, so these relative paths are resolved against
		// the working directory.
		pause = new ImageIcon("ressources/pause.png");
		start = new ImageIcon("ressources/start.png");
	}
	
	public void init(Peer thePeer)
	{
		if (thePeer != peer)
		{
			// A different peer was passed, so the listener is detached from the old one and stops
			// reporting into this button.
			if (peer != null)
			{
				peer.unregisterPeerEventListener(el);
			}
		}
		peer = thePeer;
		try
		{
			if (!notWorking && peer != null)
			{
				peer.registerPeerEventListener(el);
				statePaused = peer.isCrawlingPaused();
				setEnabled(true);
				refresh();
			}
			else
			{
				setEnabled(false);
			}
		}
		catch (RemoteException e)
		{
			cfg.log(e);
			setEnabled(false);
            notWorking = true;
		}
	}
	
	private void refresh()
	{
		// When paused, the button offers to resume with the start icon; otherwise it offers to
		// pause.
		setIcon((statePaused) ? start : pause);
		setToolTipText((statePaused) ? "Crawlen fortsetzen" : "Crawlen pausieren");
		updateUI();
	}
	
	private class listener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				peer.setCrawlStateAll(!statePaused);
                // The state is read back from the peer rather than assumed from the toggle, so the
                // icon shows what the peer actually reports.
                statePaused = peer.isCrawlingPaused();
				refresh();
			}
			catch (RemoteException ee)
			{
				cfg.log(ee);
			}
		}
		
	}
	
	private void initialize() {
		this.setPreferredSize(new Dimension(24,24));
		this.setMaximumSize(new Dimension(24,24));
		this.setMinimumSize(new Dimension(24,24));
		this.addActionListener(new listener());
		setBorderPainted(false);
		// The button stays disabled until init(Peer) supplies a peer. refresh() then shows the
		// pause icon, since statePaused starts false.
		setEnabled(false);
		refresh();
	}
}
