import general.Config;
import general.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import yacy.Codings;
import yacy.Peer;

/**
 * The peer stand-in in a JVM of its own on a free local port, started as the README says, and
 * the program's own commands started the same way.
 */
class StandIn {
    static final String PASSWORD = "secret";

    final int port;
    final File share;
    final File log;
    final Process process;

    StandIn(String... options) throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed so the peer process can
        // bind it.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        share = Files.createTempDirectory("share").toFile();
        log = File.createTempFile("peer", ".log");
        ArrayList<String> args = new ArrayList<String>(Arrays.asList("standin.PeerServer", "--port",
                Integer.toString(port), "--password", PASSWORD, "--share", share.getPath(), "--log", log.getPath()));
        args.addAll(Arrays.asList(options));
        process = java(args.toArray(new String[0])).start();
        // Blocks until the process prints its first line; error output is merged in, so a failed
        // start shows in the exception.
        String started = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (started == null || !started.startsWith("Peer stand-in")) {
            throw new IllegalStateException("stand-in did not start: " + started);
        }
    }

    /**
     * A java command with the program's class path, run from the repository root.
     */
    static ProcessBuilder java(String... args) {
        ArrayList<String> command = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java",
                "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
                "-cp", "classes" + File.pathSeparator + "lib/*"));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).redirectErrorStream(true);
    }

    static String hash(String password) {
        // The MD5 hex of "admin:" + password, the form Peer takes as its password.
        return Codings.encodeMD5Hex(Codings.encodeString("admin:" + password));
    }

    /**
     * A Config as the program's carries it, with a log that shows nowhere.
     */
    static Config config() {
        Config cfg = new Config("test");
        cfg.log = new Log(cfg, new JPanel(), new JScrollPane(), new DefaultListModel(), new JLabel());
        return cfg;
    }

    Peer connect() throws Exception {
        return new Peer("localhost", port, "admin", hash(PASSWORD), config());
    }

    void stop() throws InterruptedException {
        process.destroy();
        // Waits for the process to end, so it is gone before the next test starts.
        process.waitFor();
    }
}
