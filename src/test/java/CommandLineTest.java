/*
 * Starts the program in a separate process for options that only print and then exit, and checks
 * the exit code and the printed text. run stores standard output in the shared output field, which
 * each assertion reads right after its own run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * The options that answer and exit before any window opens.
 */
public class CommandLineTest {

    private static String output;

    private static int run(String... args) throws Exception {
        Process process = StandIn.java(prepend("YacyAdmin", args)).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        // Standard output is read to its end before waitFor. This keeps the child from blocking on
        // a full pipe, and the text is complete by the time the exit code is returned.
        for (int b; (b = in.read()) != -1;) {
            out.write(b);
        }
        output = out.toString("UTF-8");
        return process.waitFor();
    }

    /**
     * For example, "YacyAdmin" plus {"-V"} gives {"YacyAdmin", "-V"}, and an empty rest gives a
     * one-element array.
     */
    private static String[] prepend(String first, String[] rest) {
        String[] all = new String[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    @Test
    public void versionLicenseAndHelpPrintAndExit() throws Exception {
        assertEquals(0, run("-V"));
        // The version has to appear as a whole line, not just as part of one.
        assertTrue(output, Arrays.asList(output.split("\n")).contains("0.42a"));
        assertEquals(0, run("--license"));
        assertTrue(output, output.startsWith("All parts of the software known as yacy-admin"));
        // -h exits with 0 even though an unknown -x follows it, so help is answered before later
        // options are checked.
        assertEquals(0, run("-h", "-x"));
        assertTrue(output, output.contains("-H ...              Specify host to connect on start-up"));
    }

    @Test
    public void badOptionsExitWithOne() throws Exception {
        assertEquals(1, run("-x"));
        assertTrue(output, output.contains("Unknown command line option '-x'."));
        assertEquals(1, run("-c", "-H"));
        assertTrue(output, output.contains("You have to specify a hostname after '-H'!"));
    }
}
