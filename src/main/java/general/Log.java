package general;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows log messages in a panel that stays visible while any initiator is still waiting, and hides
 * it after a delay otherwise.
 */
public class Log {
	public static final ImageIcon NETWORK_OFFLINE = new ImageIcon("ressources/network-offline.png");
	public static final ImageIcon NETWORK_IDLE = new ImageIcon("ressources/network-idle.png");
	public static final ImageIcon NETWORK_BUSY = new ImageIcon("ressources/network-transmit-receive.png");
	public static final ImageIcon NETWORK_ERROR = new ImageIcon("ressources/network-error.png");
	
	private final DefaultListModel jLog;
	private final JScrollPane jScrollPane1;
	private final JPanel jContentPane;
	private final Config cfg;
	private final JLabel networkState;
	/**
	 * Holds the initiators that have an unfinished operation; each one appears at most once.
	 */
	private final ArrayList<String> open;
	private final Timer timer = new Timer(true);

	public Log(Config cfg, JPanel jContentPane, JScrollPane jScrollPane1, DefaultListModel jLog, JLabel networkState) {
		this.cfg = cfg;
		this.jContentPane = jContentPane;
		this.jScrollPane1 = jScrollPane1;
		this.jLog = jLog;
		this.networkState = networkState;
		open = new ArrayList<String>();
		
		if(cfg.logShowAlways) {
			show();
		}
	}
	
	public void setNetworkState(ImageIcon icon) {
		networkState.setIcon(icon);
	}
	
	public void setNetworkBusy() {
		networkState.setIcon(NETWORK_BUSY);
	}
	
	public void setNetworkIdle() {
		networkState.setIcon(NETWORK_IDLE);
	}
	
	public void setNetworkError() {
		networkState.setIcon(NETWORK_ERROR);
	}
	
	public void setNetworkOffline() {
		networkState.setIcon(NETWORK_OFFLINE);
	}
	
	/**
	 * When wait is true the initiator is registered as pending. When wait is false its pending
	 * entry is removed, and once none remain the panel is scheduled to close unless logShowAlways
	 * is set. Threads such as the uploads add entries at the same time, so one entry is added at a
	 * time.
	 */
	public synchronized void addEntry(String message, String initiator, boolean wait) {
		jLog.addElement(message);
		
		if(open.size() == 0) {
			jScrollPane1.setVisible(true);
			jContentPane.updateUI();
			
		}
		
		final int r = open.indexOf(initiator);
		
		if(wait && r == -1)
			open.add(initiator);
		else if(!wait) {
			if(r != -1)
				open.remove(r);
			if(open.size() == 0 && !cfg.logShowAlways)
				closeAfterDelay(); 
		}
		
		jScrollPane1.updateUI();
	}
	
	/**
	 * Checks the pending list again when the timer fires, so an entry added during the delay keeps
	 * the panel open.
	 */
	private class lTim extends TimerTask {
		@Override
		public void run() {
			// the pending list is read as addEntry leaves it
			synchronized(Log.this) {
				if(open.size() > 0)
					return;
				
				jScrollPane1.setVisible(staysOpen());
				jContentPane.updateUI();
			}
		}
	}
	
	public void closeAfterDelay() {
		// One timer thread runs each task once after logHideDelay milliseconds.
		timer.schedule(new lTim(), cfg.logHideDelay);
	}
	
	public boolean staysOpen() {
		return open.size() > 0 || cfg.logShowAlways;
	}
	
	public void clear() {
		jLog.clear();
	}
	
	public void hide() {
		jScrollPane1.setVisible(false);
		jContentPane.updateUI();
	}
	
	public void show() {
		jScrollPane1.setVisible(true);
		jContentPane.updateUI();
	}
}
