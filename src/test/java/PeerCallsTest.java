/*
 * Drives Peer's calls one at a time against a single StandIn server process, which is started and
 * connected once before all tests and stopped after them. Most tests share that server and its
 * Peer, so whatever one test leaves there (messages, bookmarks, blacklists, names, flags) is
 * visible to the others, and several tests put a value back at their end. Tests that need a
 * different revision, freshly read flags or a server they may shut down start their own StandIn or
 * Peer. Each test checks the server's replies as Peer returns them in its datatypes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import general.Config;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import yacy.Peer;
import yacy.datatypes.Message;
import yacy.datatypes.QueueEntry;
import yacy.datatypes.TransferAction;
import yacy.datatypes.UrlInfo;

/**
 * The calls of Peer that no panel makes, as a plug-in makes them, against the peer stand-in.
 */
public class PeerCallsTest {

    /**
     * The StandIn constructor returns only after reading the process's start line, so the server
     * is already running once this field is set.
     */
    private static StandIn standIn;
    private static Peer peer;

    @BeforeClass
    public static void connect() throws Exception {
        standIn = new StandIn();
        peer = standIn.connect();
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.stop();
    }

    @Test
    public void versionCheckCanBeSkipped() throws Exception {
        // These options are appended after the port, password, share and log options that StandIn
        // always passes, so this second process reports revision 3000.
        StandIn old = new StandIn("--revision", "3000");
        Config cfg = StandIn.config();
        cfg.noVersionCheck = true;
        // With noVersionCheck set, the test expects the constructor to accept this peer and
        // getSVNVersion to return the revision it reports, 3000.
        assertEquals(3000, new Peer("localhost", old.port, "admin", StandIn.hash(StandIn.PASSWORD), cfg).getSVNVersion());
        old.stop();
    }

    @Test
    public void messagesToItself() throws Exception {
        // The message is addressed to the peer's own hash, so it lands in the same inbox that the
        // test reads next.
        peer.sendMessage(peer.getHash(), "Hello", "Body text");
        ArrayList<Message> messages = peer.getMessagesAll();
        // Exactly one message is expected because no other test sends messages to the shared
        // server.
        assertEquals(1, messages.size());
        assertEquals("Body text", messages.get(0).getBody());
        assertEquals(peer.getHash(), messages.get(0).getSenderHash());
        // The first message on the server is expected to carry the id "1", and deleting it empties
        // the inbox again.
        peer.deleteMessages(new String[] { "1" });
        assertTrue(peer.getMessagesAll().isEmpty());
    }

    @Test
    public void urlInfoInEachMode() throws Exception {
        File page = File.createTempFile("page", ".html");
        Files.write(page.toPath(), "<html><title>Test page</title><p>One sentence. Two words!</p></html>".getBytes());
        String url = page.toURI().toString();
        // Mode 1 is expected to give the page title as the description and the markup
        // HTML-escaped. The word count of 6 is two words each from "Test page", "One sentence."
        // and "Two words!".
        UrlInfo escaped = peer.getUrlInfo(url, 1);
        assertEquals("Test page", escaped.getDescription());
        assertEquals(6, escaped.getWordCount());
        assertTrue(escaped.getSentences().get(0).startsWith("&lt;html&gt;"));
        // Mode 2 gives the raw markup unescaped. Mode 3 gives the parsed text as sentences: the
        // title, then the paragraph's two sentences.
        assertTrue(peer.getUrlInfo(url, 2).getSentences().get(0).startsWith("<html><title>"));
        assertEquals(Arrays.asList("Test page", "One sentence.", "Two words!"), peer.getUrlInfo(url, 3).getSentences());
        // Rewriting the same file shows that in mode 2 a '$' separates the raw sentences, so
        // "One$Two" gives "One" and "Two".
        Files.write(page.toPath(), "One$Two".getBytes());
        assertEquals(Arrays.asList("One", "Two"), peer.getUrlInfo(url, 2).getSentences());
    }

    @Test
    public void pausedPeerKeepsUploadInIndexingQueue() throws Exception {
        File file = File.createTempFile("doc", ".txt");
        Files.write(file.toPath(), "some words to index".getBytes());
        // Every crawl is paused first so the upload stays in the indexing queue where the test can
        // see it.
        peer.setCrawlStateAll(true);
        // join waits until the upload has finished before the queues are read.
        peer.uploadShareFile(file, "/", "a document", true).join();
        HashMap<String, ArrayList<QueueEntry>> queues = peer.getQueues(10);
        // Four queues are expected, keyed by name. The indexing queue's first entry is the file,
        // named by its file name and sized by its length: 19 bytes for "some words to index".
        assertEquals(4, queues.size());
        assertEquals(file.getName(), queues.get("indexingqueue").get(0).getAnchor());
        assertEquals(file.length(), queues.get("indexingqueue").get(0).getSize());
        peer.setCrawlStateAll(false);
        // After resuming, the indexer queue, read through its constant, is expected to be empty.
        assertTrue(peer.getQueue(Peer.QUEUE_INDEXER, 10).isEmpty());
    }

    @Test
    public void transferActionsFromTheLog() throws Exception {
        // The file is opened in append mode, so earlier lines stay and the new ones follow them.
        // The server's getServerLog numbers lines from 1 and returns those after the sequence
        // asked for.
        FileWriter log = new FileWriter(standIn.log, true);
        log.write("Received 100 Entries 20 Words [AAAAAAAAAAAA .. BBBBBBBBBBBB]/0.5 from CCCCCCCCCCCC:other/0.50,"
                + " processed in 250 milliseconds, requesting 5/10 URLs, blocked 0 RWIs\n"
                + "Received 5 URLs from peer CCCCCCCCCCCC:other/0.50 in 40 ms, Blocked 0 URLs\n"
                + "Index transfer of 300 entries 30 words [AAAAAAAAAAAA .. BBBBBBBBBBBB] and 12 URLs to peer"
                + " far:DDDDDDDDDDDD in 3 seconds successful (10 words/s, 4096 Bytes)\n"
                + "DHT distribution: transfer to peer far finished.\n");
        log.close();
        // The four lines are expected to give two actions. The two "Received" lines form one
        // incoming transfer, and the "Index transfer" and "DHT distribution" lines form one
        // outgoing transfer.
        ArrayList<TransferAction> actions = peer.getTransferActionsTillNow();
        assertEquals(2, actions.size());
        assertTrue(actions.get(0).incoming());
        // 290 is the 250 milliseconds of processing plus the 40 ms spent receiving the URLs.
        assertEquals(290, actions.get(0).getDuration());
        // The remote hash is the part after the colon in "far:DDDDDDDDDDDD", and the byte count
        // comes from "4096 Bytes".
        assertEquals("DDDDDDDDDDDD", actions.get(1).getRemoteHash());
        assertEquals(4096, actions.get(1).getBytes());
        // A second call finds no new log lines, so nothing is reported twice.
        assertTrue(peer.getTransferActionsTillNow().isEmpty());
    }

    @Test
    public void nameAndPort() throws Exception {
        peer.setName("renamed");
        peer.setPort(8099);
        // The server keeps both values as strings in its config, so the port reads back as "8099".
        assertEquals("renamed", peer.getConfigProperty("peerName"));
        assertEquals("8099", peer.getConfigProperty("port"));
        // Only the name is restored for the other tests. Setting the port just stores a value, and
        // the server keeps listening on its own port.
        peer.setName("standin");
    }

    @Test
    public void indexTransferFlags() throws Exception {
        // A new Peer is used so the flags it holds are the ones read at connect, not ones left by
        // other tests.
        Peer fresh = standIn.connect();
        fresh.setIndexDistribution(false);
        fresh.setIndexDistributionWhileCrawling(true);
        fresh.setIndexReceiveBlockBlacklist(true);
        // the receive flag was only resent as connect read it
        assertTrue(fresh.isIndexReceiveEnabled());
        fresh.setIndexReceive(false);
        assertFalse(fresh.isIndexReceiveEnabled());
        assertFalse(fresh.isIndexDistributionEnabled());
        assertTrue(fresh.isIndexDistributionEnabledWhileCrawling());
        assertTrue(fresh.isIndexReceiveBlockBlacklistEnabled());
        // This puts all four server flags back in one call, in the order distribute, distribute
        // while crawling, receive, block blacklist.
        fresh.setTransferProperties(true, false, true, false);
    }

    @Test
    public void bookmarkTags() throws Exception {
        // Both bookmarks carry "news", so its count is 2. The server keys bookmarks by a hash of
        // the URL, so running this again on the same server replaces them.
        peer.addBookmark("One", "", "http://one.example/", new String[] { "news", "tech" }, true);
        peer.addBookmark("Two", "", "http://two.example/", new String[] { "news" }, true);
        assertEquals(Integer.valueOf(2), peer.getBookmarkTags().get("news"));
        peer.renameTag("news", "daily");
        assertEquals(null, peer.getBookmarkTags().get("news"));
        assertEquals(Integer.valueOf(2), peer.getBookmarkTags().get("daily"));
        // The server drops the old tag and appends the new one, so "news tech" becomes "tech
        // daily" and "daily" is the second tag.
        assertEquals("daily", peer.getBookmarksFrom("tech").get(0).getTags()[1]);
    }

    @Test
    public void blacklistSharing() throws Exception {
        // The server refuses a second list with the same name, so this call succeeds only once per
        // server process. The list starts unshared and active for the crawler type.
        peer.addBlacklist("sharing", false, new String[] { "crawler" });
        assertFalse(peer.isBlacklistShared("sharing"));
        // Sharing and unsharing only set the list's flag, which the server reports as "1" or "0".
        peer.setBlacklistShared(true, "sharing");
        assertTrue(peer.isBlacklistShared("sharing"));
        peer.setBlacklistShared(false, "sharing");
        assertFalse(peer.isBlacklistShared("sharing"));
    }

    @Test
    public void crawlStates() throws Exception {
        // The test expects isCrawlingPaused to be false while any of the three flags is false, and
        // true once all three are set.
        peer.setCrawlState(true, false, true);
        assertFalse(peer.isCrawlingPaused());
        peer.setCrawlState(true, true, true);
        assertTrue(peer.isCrawlingPaused());
        // All three crawls are resumed so the shared server is left crawling.
        peer.setCrawlState(false, false, false);
    }

    @Test
    public void shutdownStopsThePeer() throws Exception {
        // This test starts its own server because the shared one must outlive it.
        StandIn other = new StandIn();
        other.connect().shutdownPeer();
        // waitFor returns true only if the process ended within ten seconds.
        assertTrue(other.process.waitFor(10, TimeUnit.SECONDS));
    }
}
