/*
 * A tray menu item that pauses or resumes the peer's crawling and shows the current state: a start
 * icon with a resume label while paused, and a pause icon otherwise. Every constructor installs
 * the click handler and creates the event listener, leaving the item disabled; init then registers
 * that listener with the peer, reads the pause state and enables the item. Clicks and peer "queue
 * state" setting events both update statePaused and call refresh, so the label also follows
 * changes made elsewhere.
 */
package plugins;

import general.Config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import views.TrayPlugin;

import yacy.Peer;
import yacy.event.PeerEvent;
import yacy.event.PeerEventListener;
import yacy.event.PeerInterruptableEvent;
import yacy.event.PeerSettingChangedEvent;

/**
 * reicht im Wesentlichen Aufrufe an Peer weiter
 */
public class TCrawlPauseResume extends JMenuItem implements TrayPlugin {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set once init catches a RemoteException; any later init call then leaves the item disabled.
	 */
	private boolean notWorking = false;
	private boolean statePaused = false;
	private EL el = null;
	private Peer peer = null;
	private Config cfg = null;
	
	private static final ImageIcon pause = new ImageIcon("ressources/pause_small.png");
	private static final ImageIcon start = new ImageIcon("ressources/start_small.png");
	
	private class EL implements PeerEventListener {

		
		public void peerEvent(PeerEvent e) {
			if (e instanceof PeerSettingChangedEvent) {
				if (((PeerSettingChangedEvent)e).getDescription().indexOf("queue state") > -1) {
					// The new setting is cast straight to Boolean and used as the pause flag.
					statePaused = (Boolean)((PeerSettingChangedEvent)e).getNewSetting();
					refresh();
				}
			}			
		}

		public void peerInterruptableEvent(PeerInterruptableEvent e) {}
		
	}


	public int getNeededYacyRevision() {return 2958;}

	public String getVersion() {return "0.1";}

	public void init(Peer thePeer, Config cfg) {
		
		this.peer = thePeer;
		this.cfg = cfg;
		// el is never null here, because every constructor runs initialize first. With a null peer
		// the item stays disabled.
		if (this.peer != null)
			this.peer.registerPeerEventListener(el);
		try {
			if (!notWorking && peer != null) {
				statePaused = peer.isCrawlingPaused();
				this.setEnabled(true);
				refresh();
			} else {
				this.setEnabled(false);
			}
		} catch (RemoteException e) {
			cfg.log(e);
			this.setEnabled(false);
			notWorking = true;
		}

	}

	private void refresh() {
		setIcon(statePaused ? start : pause);
		setText(statePaused ? "Crawlen fortsetzen" : "Crawlen pausieren");
		updateUI();
		
	}

	private void initialize() {
		this.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				try {
					// Requests the opposite of the cached state, then rereads the real state from
					// the peer. On a RemoteException it only logs, and the state and label stay
					// unchanged.
					peer.setCrawlStateAll(!statePaused);
					statePaused = peer.isCrawlingPaused();
					refresh();
				} catch (RemoteException ee) {
					cfg.log(ee);
				}
				
			}
		});
		this.setEnabled(false);
		el = this.new EL();
		
	}

	public TCrawlPauseResume()
	{super(); initialize();}

	public TCrawlPauseResume(Icon icon)
	{super(icon); initialize();}

	public TCrawlPauseResume(String text)
	{super(text); initialize();}

	public TCrawlPauseResume(Action a)
	{super(a); initialize();}

	public TCrawlPauseResume(String text, Icon icon)
	{super(text,icon); initialize();}

	public TCrawlPauseResume(String text, int mnemonic)
	{super(text,mnemonic); initialize();}
	

}
