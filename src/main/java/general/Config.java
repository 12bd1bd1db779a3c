/*
 * Holds the admin client's settings as public fields, persists them under the user preferences
 * node "yacy-admin" and routes log output by level. load() fills the fields and connection history
 * from the "settings" and "connects" child nodes, and save() writes them back under the same keys.
 * Proxy fields reach the JVM's http.proxyHost and http.proxyPort properties only through
 * setProxyEnabled. The nested locales class reads per-class text from properties files and falls
 * back to caller defaults. setParent must be called before the always-on-top and exception-box
 * methods use the frame.
 */
package general;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class Config {
	public static final int LOG_QUIET = 0;
	public static final int LOG_NORMAL = 1;
	public static final int LOG_DEBUG = 2;
	
	public static final int neededSVNRevision = 3117;
	
	public String version = null;
	public boolean useGZipEncoding = false;
	public boolean useHTTP11 = true;
	public boolean useChunkedTransfer = true;
	public boolean logShowAlways = false;
	public int logHideDelay = 5000;
	public boolean useGlobalUpdateDelay = false;
	public int globalUpdateDelay = 3000;
	public String connectOnStartup = null;
	public boolean noConnectOnStartup = false;
  public boolean noVersionCheck = false;
	public String connectOnStartupOverride = null;
  public String connectOnStartupOverrideUser = null;
  public String connectOnStartupOverridePwd = null;
	public boolean useHTTPS = false;
	public int timeout = 10000;
	/**
	 * Keyed "user@host:port" as built by putConnect; created empty in the constructor so lookups
	 * never hit null.
	 */
	public HashMap<String, String> connects = null;
	public int WindowWidth = 700;
	public int WindowHeight = 520;
	/**
	 * Compared against the LOG_ constants: QUIET silences console output, NORMAL prints messages,
	 * DEBUG adds stack traces and debug text.
	 */
	public int logLevel = LOG_NORMAL;
	public boolean loadPlugins = true;	
	public JComponent busyAnimator = null;
	public Log log = null;
	public JFrame parent = null;
	public String proxyHost = null;
	public int proxyPort = 0;
	public boolean proxyEnabled = false;
	
  
  public static class locales {
    public static final String DELIMITER = ".";
    public static final String EXTENSION = ".properties";
    /**
     * Resolved once from the default locale, e.g. language "de" gives "locales/de/" with the
     * platform separator.
     */
    public static final String LOCATION = "locales" + File.separator +
                                              Locale.getDefault().getLanguage() + File.separator;
    public static final String PLUGINS_LOCATION = LOCATION + "plugins" + File.separator;
    private final Properties res;
    
    public locales(Class clazz) {
      // For a class views.Foo under "de" this opens locales/de/views.Foo.properties, or the
      // plugins subfolder when Foo directly implements a plugin interface.
      res = load(((instanceOfAnyPlugin(clazz)) ? PLUGINS_LOCATION : LOCATION) + clazz.getName() + EXTENSION);
    }
    
    public locales(Class clazz, String additional) {
      // The extra name goes between class name and extension, e.g. "menu" gives
      // views.Foo.menu.properties.
      res = load(((instanceOfAnyPlugin(clazz)) ? PLUGINS_LOCATION : LOCATION) + clazz.getName() + DELIMITER + additional + EXTENSION);
    }
    
    private static boolean instanceOfAnyPlugin(Class clazz) {
      // Only interfaces declared directly on the class are seen, not those of superclasses or
      // inherited through other interfaces.
      final Class[] interfaces = clazz.getInterfaces();
      
      boolean found = false;
      int i = 0;
      // The index advances only in the last comparison, which runs only when the first three fail;
      // an earlier match sets found and ends the loop instead.
      while(!found && i < interfaces.length)
        found = interfaces[i] == views.Plugin.class ||
                interfaces[i] == views.PanelPlugin.class ||
                interfaces[i] == views.TrayPlugin.class ||
                interfaces[i++] == views.ToolbarPlugin.class;
      
      return found;
    }
    
    private static Properties load(String filename) {
      Properties props = new Properties();
      try (FileInputStream in = new FileInputStream(filename)) {
        props.load(in);
      } catch (IOException e) {
        // Any read failure, including a missing file, leaves res null, so every get returns its
        // fallback.
        props = null;
      }
      return props;
    }
    
    public String get(String resource, String fallback) {
      if(res == null || resource == null)
        return fallback;
      
      final String value = res.getProperty(resource);
      return (value == null) ? fallback : value;
    }
  }
	
	public Config(String version) {
		connects = new HashMap<String, String>();
		this.version = version;
	}
	
	public void setParent(JFrame parent) {
		this.parent = parent;
	}
	
	public String getVersion() {
		return version;
	}
	
	public boolean isProxyEnabled() {
		return proxyEnabled;
	}
	
	public String getProxyHost() {
		return proxyHost;
	}
	
	public int getProxyPort() {
		return proxyPort;
	}
	
	public void setAlwaysOnTop(boolean yes) {
	  // Throws if setParent has not supplied a frame yet.
	  parent.setAlwaysOnTop(yes);
	}
	
	public boolean isAlwaysOnTop() {
	  return parent.isAlwaysOnTop();
	}
	
	public void logConsole(Throwable e) {
		// At LOG_QUIET neither branch runs and nothing is printed.
		if(logLevel == LOG_NORMAL)
			System.err.println(e.getMessage());
		else if(logLevel == LOG_DEBUG)
			e.printStackTrace();
	}
	
	public void log(Throwable e) {
		// Shown regardless of logLevel.
		new views.ExceptionBox(parent, e);
	}
	
	public void logConsole(String text, Throwable e) {
		if(logLevel == LOG_NORMAL)
			System.err.println(text + e.getMessage());
		else if(logLevel == LOG_DEBUG)
			e.printStackTrace();
	}
	
	public void log(String text, Throwable e) {
		new views.ExceptionBox(parent, text, e);
	}
	
	public void log(String text) {
		if(logLevel > LOG_QUIET && text != null)
			System.out.print(text);
	}

	public void log(String text, boolean newLine) {
		log(text);
		// The text and newline are both suppressed at LOG_QUIET.
		if(logLevel > LOG_QUIET && newLine)
			System.out.println();
	}
	
	public void logDebugAdditional(String normal, String debug) {
		if(logLevel > LOG_QUIET) {
			System.out.print(normal);
			if(logLevel == LOG_DEBUG)
				System.out.print(debug);
		}
	}
	
	public void logDebugAdditional(String normal, String debug, boolean newLine) {
		logDebugAdditional(normal, debug);
		// Unlike the text, this newline is printed at every log level.
		if(newLine)
			System.out.println();
	}
	
	public void logDebug(String text) {
		if(logLevel == LOG_DEBUG)
			System.out.print(text);
	}
	
	public void logDebug(String text, boolean newLine) {
		logDebug(text);
		if(newLine)
			System.out.println();
	}
	
	public void logDebug(Throwable e) {
		if(logLevel == LOG_DEBUG)
			e.printStackTrace();
	}
	
	public void setProxy(String host, int port) {
		proxyHost = host;
		proxyPort = port;
	}
	
	public void setProxyEnabled(boolean yes) {
		proxyEnabled = yes;
		updateProxySettings();
	}
	
	private void updateProxySettings() {
		// All three must hold; a null host or port 0 clears the properties even when enabled.
		if(proxyEnabled && proxyHost != null && proxyPort != 0) {
			System.setProperty("http.proxyHost", proxyHost);
			System.setProperty("http.proxyPort", Integer.toString(proxyPort));
		} else {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	public void putConnect(String host, int port, String user, String pwd) {
		connects.put(user+'@'+host+':'+port, pwd);
	}

    public void putConnectPlain(String host, int port, String user, String pwd) {
        // Stores what the two Codings calls produce from "user:pwd" in place of the password
        // itself.
        putConnect(host, port,user,yacy.Codings.encodeMD5Hex( yacy.Codings.encodeString( user + ':' + pwd )));
	}
	
	public String getConnect(String host, int port, String user) {
		return connects.get(user+'@'+host+':'+port);
	}
	
	public void load() {
		Preferences connectsNode = Preferences.userRoot().node("yacy-admin").node("connects");
		Preferences settingsNode = Preferences.userRoot().node("yacy-admin").node("settings");
		useGZipEncoding = settingsNode.getBoolean("useGZip", false);
		useHTTP11 = settingsNode.getBoolean("http/1.1",true);
		useChunkedTransfer = settingsNode.getBoolean("use-chunked-transfer",true);
		// The preference records hiding, so its value is inverted into logShowAlways and inverted
		// back in save().
		logShowAlways = !settingsNode.getBoolean("loghide", true);
		logHideDelay = settingsNode.getInt("loghide-interval", 3000);
		useGlobalUpdateDelay = settingsNode.getBoolean("update-interval_enabled", false);
		globalUpdateDelay = settingsNode.getInt("update-interval", 3000);
		connectOnStartup = settingsNode.get("auto-connect", "");
		useHTTPS = settingsNode.get("connect-type", "http").equals("https");
		timeout = settingsNode.getInt("connection-timeout", 10000);
		// Host and port must be set before setProxyEnabled, because updateProxySettings reads them
		// when enabling.
		setProxy(settingsNode.get("proxyHost", null), settingsNode.getInt("proxyPort", 0));
		setProxyEnabled(settingsNode.getBoolean("proxyEnabled", false));
		try {
			// Entries are added to connects, so keys already present are overwritten and others
			// kept.
			final String[] keys = connectsNode.keys();
			for(int i=0; i<connectsNode.keys().length; i++)
				connects.put(keys[i], connectsNode.get(keys[i], ""));
		} catch(java.util.prefs.BackingStoreException e) {
			log(e);
		}
		WindowWidth = settingsNode.getInt("WindowWidth", 700);
		WindowHeight = settingsNode.getInt("WindowHeight", 520);
	}
	
	public void save() {
		Preferences connectsNode = Preferences.userRoot().node("yacy-admin").node("connects");
		Preferences settingsNode = Preferences.userRoot().node("yacy-admin").node("settings");
		settingsNode.putBoolean("useGZip", useGZipEncoding);
		settingsNode.putBoolean("http/1.1", useHTTP11);
		settingsNode.putBoolean("use-chunked-transfer", useChunkedTransfer);
		settingsNode.putBoolean("loghide", !logShowAlways);
		settingsNode.putInt("loghide-interval", logHideDelay);
		settingsNode.putBoolean("update-interval_enabled", useGlobalUpdateDelay);
		settingsNode.putInt("update-interval", globalUpdateDelay);
		settingsNode.put("auto-connect", connectOnStartup);
		settingsNode.put("connect-type", (useHTTPS) ? "https" : "http");
		settingsNode.putInt("connection-timeout", timeout);
		// Preferences cannot store null, so an absent host is written as an empty string.
		settingsNode.put("proxyHost", (proxyHost == null) ? "" : proxyHost);
		settingsNode.putInt("proxyPort", proxyPort);
		settingsNode.putBoolean("proxyEnabled", proxyEnabled);
		// Clearing first drops history entries removed from connects; if it fails, the error box
		// is shown and the current entries are still written over the old ones.
		try{connectsNode.clear();}catch(java.util.prefs.BackingStoreException e){log("Error on saving history.", e);}
		for(String host : connects.keySet()) {
			connectsNode.put(host, connects.get(host));
		}
		settingsNode.putInt("WindowWidth", WindowWidth);
		settingsNode.putInt("WindowHeight", WindowHeight);
	}
	
}
