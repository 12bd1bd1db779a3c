import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connecting from Datei > Verbinden..., and what the program says when it fails.
 */
public class ConnectDialogTest {

    private static StandIn peer;
    private static StandIn oldPeer;

    @BeforeClass
    public static void start() throws Exception {
        peer = new StandIn();
        oldPeer = new StandIn("--revision", "3000");
        Gui.clearSettings();
        Gui.start("-c");
    }

    @AfterClass
    public static void stop() throws Exception {
        peer.stop();
        oldPeer.stop();
    }

    @Test
    public void connectShowsThePeerWithItsPlugins() throws Exception {
        Gui.connect(peer.port, StandIn.PASSWORD);
        // The plugin nodes under the peer show that connecting also loaded its plugins, not just
        // the peer node.
        Gui.waitFor("peer node", () -> Gui.path("standin", "Status", "Peer Status") != null);
        assertNotNull(Gui.path("standin", "Admin", "Blacklist"));
        Gui.waitFor("log entry", () -> Gui.log().contains("Erfolgreich verbunden zu standin"));
    }

    @Test
    public void failuresAreExplained() throws Exception {
        Gui.connect(peer.port, "wrong");
        Gui.confirm("Das übergebene Passwort ist falsch");
        Gui.connect(oldPeer.port, StandIn.PASSWORD);
        Gui.confirm("Die Version des Peers ist zu niedrig (3000 < 3117)");
        oldPeer.stop();
        Gui.connect(oldPeer.port, StandIn.PASSWORD);
        Gui.confirm("Der Host hat den Verbindungsaufbau abgelehnt.");
    }
}
