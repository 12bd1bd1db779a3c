/*
 * Starts the GUI with -H naming one server in the "user:password@host:port" form while the saved
 * Config marks another server for start-up, and expects only the named server to be connected.
 */
import static org.junit.Assert.assertFalse;

import general.Config;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The -H option replaces the saved start-up connection.
 */
public class StartupConnectTest {

    private static StandIn saved;
    private static StandIn given;

    @BeforeClass
    public static void start() throws Exception {
        saved = new StandIn();
        given = new StandIn();
        Gui.clearSettings();
        Config before = new Config("test");
        before.putConnect("localhost", saved.port, "admin", StandIn.hash(StandIn.PASSWORD));
        before.connectOnStartup = "admin@localhost:" + saved.port;
        before.save();
        Gui.start("-H", "admin:" + StandIn.PASSWORD + "@localhost:" + given.port);
    }

    @AfterClass
    public static void stop() throws Exception {
        saved.stop();
        given.stop();
    }

    @Test
    public void optionReplacesSavedConnection() throws Exception {
        // Waits for the connection to the named server, then allows one more second for any
        // attempt on the saved port to reach the log before checking that the log never mentions
        // that port.
        Gui.waitFor("connect", () -> Gui.log().contains("Erfolgreich verbunden zu standin"));
        Thread.sleep(1000);
        assertFalse(Gui.log(), Gui.log().contains("localhost:" + saved.port));
    }
}
