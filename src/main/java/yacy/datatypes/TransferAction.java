/*
 * Turns a list of log entries into records of index transfers between peers, both received and
 * sent. An inbound transfer spans two log messages: an entries message is parked in a static map
 * under the sending peer's hash, then paired with the later URL message from that peer. An
 * outbound transfer is a words message parked under the peer name and closed by a finish message
 * naming that peer. The maps are static and outlive each call, so a pair split across two batches
 * still matches unless a clear method runs in between.
 */
package yacy.datatypes;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;

public final class TransferAction {
    
    /**
     * Twelve word characters, hyphens or underscores; matches peer hashes and the two hashes
     * bounding a word range.
     */
    private static final String yacyHash = "[\\w-_]{12}";
    private static final String valueI = "\\d+";
    /**
     * Possibly empty run of digits, dots and minus signs for decimal fields that are matched but
     * never captured.
     */
    private static final String valueF = "[\\d.-]*";
    
    // Patterns for the log messages of received and sent index transfers
    private static final Pattern rEntries = Pattern.compile("Received (" + valueI + ") Entries (" + valueI + ") Words \\[" + yacyHash + " .. " + yacyHash + "\\]/" + valueF + " from (" + yacyHash + "):[\\w-_]*/" + valueF + ", processed in (" + valueI + ") milliseconds, requesting (" + valueI + ")/(" + valueI + ") URLs, blocked (" + valueI + ") RWIs");
    /**
     * Groups: 1 URL count, 2 sender hash, 3 milliseconds, 4 blocked URLs; the entries pattern
     * above captures 1 entries, 2 words, 3 sender hash, 4 milliseconds.
     */
    private static final Pattern rUrls = Pattern.compile("Received (" + valueI + ") URLs from peer (" + yacyHash + "):[\\w-_]*/" + valueF + " in (" + valueI + ") ms, Blocked (" + valueI + ") URLs");
    
    /**
     * Groups: 1 entries, 2 words, 3 URLs, 4 peer name, 5 peer hash, 6 seconds, 7 words per second,
     * 8 bytes.
     */
    private static final Pattern tWords = Pattern.compile("Index transfer of (" + valueI + ") entries (" + valueI + ") words \\[" + yacyHash + " .. " + yacyHash + "\\] and (" + valueI + ") URLs to peer ([\\w-_]*):(" + yacyHash + ") in (" + valueI + ") seconds successful \\((" + valueI + ") words/s, (" + valueI + ") Bytes\\)");
    private static final Pattern tEnd = Pattern.compile("DHT distribution: transfer to peer ([\\w-]*) finished.");
    
    /**
     * Maps a sender hash to the matcher of its pending entries message; a newer entries message
     * from the same peer replaces the older one.
     */
    private static final HashMap<String, Matcher>openReceives = new HashMap<String, Matcher>();
    private static final HashMap<String, Matcher>openTransfers = new HashMap<String, Matcher>();
    
    private boolean incoming;      // false: outgoing
    private int ec;         // number of entries
    private int wc;         // number of words
    private int uc;         // number of URLs
    private long duration;   // time consumed in milliseconds
    private String remoteHash;  // == the party we received or sent from/to
    /**
     * Only outgoing transfers carry a byte count; incoming ones always get -1.
     */
    private int bytes;      // used for outgoing transfers, -1 if unknown
    private Date date;
    
    public static void clearOpenReceives() {
        openReceives.clear();
    }
    
    public static void clearOpenTransfers() {
        openTransfers.clear();
    }
    
    /**
     * Returns null for null input; otherwise walks the entries in list order, and a record appears
     * only when its closing message follows an opening message for the same peer.
     */
    public static ArrayList<TransferAction> genTransferActions(ArrayList<Element> logEntries) {
        if (logEntries == null) return null;
        ArrayList<TransferAction> r = new ArrayList<TransferAction>();
        TransferAction ta;
        String msg;
        Matcher m1, m2;
        for (Element d: logEntries) {
            msg = d.getChildText("message");
            // Example: "Received 10 Entries 5 Words ... from X ... processed in 200 milliseconds"
            // followed by "Received 3 URLs from peer X ... in 50 ms" gives an incoming record with
            // 10 entries, 5 words, 3 URLs and a duration of 250 ms.
            if ((m1 = rEntries.matcher(msg)).matches()) {
                openReceives.put(m1.group(3), m1);
            }
            if ((m2 = rUrls.matcher(msg)).matches()) {
                // A URL message with no pending entries message from that peer is skipped.
                if ((m1 = openReceives.get(m2.group(2))) == null) continue;
                ta = new TransferAction(true, 
                        Integer.valueOf(m1.group(1)).intValue(), // 1: entry count
                        Integer.valueOf(m1.group(2)).intValue(), // 2: word count
                        Integer.valueOf(m2.group(1)).intValue(), // 1: url count
                        Integer.valueOf(m1.group(4)).intValue() + Integer.valueOf(m2.group(3)).intValue(), // processing time plus URL receipt time
                        m2.group(2),
                        -1, // unknown bytes
                        new Date(Long.valueOf(d.getChildText("millis")).longValue()));
                r.add(ta);
                // Removing the pair keeps a later URL message from the same peer from reusing
                // these counts.
                openReceives.remove(m2.group(2));
            }
            if ((m1 = tWords.matcher(msg)).matches()) {
                openTransfers.put(m1.group(4), m1);
            }
            // The record's date comes from the millis child of the finish entry, not of the words
            // entry.
            if ((m2 = tEnd.matcher(msg)).matches()) {
                if ((m1 = openTransfers.get(m2.group(1))) == null) continue;
                // Seconds are scaled to milliseconds, so 3 seconds gives a duration of 3000.
                ta = new TransferAction(false,
                        Integer.valueOf(m1.group(1)).intValue(), // 1: entry count
                        Integer.valueOf(m1.group(2)).intValue(), // 2: word count
                        Integer.valueOf(m1.group(3)).intValue(), // 3: url count
                        Long.valueOf(m1.group(6)).longValue() * 1000, // 6: seconds 
                        m1.group(5), // 5: remote hash
                        Integer.valueOf(m1.group(8)).intValue(), // 8: byte count
                        new Date(Long.valueOf(d.getChildText("millis")).longValue())
                );
                r.add(ta);
                // Removed under the peer name (group 4), the same key it was stored with.
                openTransfers.remove(m1.group(4));
            }
        }
        return r;
    }
    
    public TransferAction(boolean incoming, int entryCount, int wordCount, int urlCount, long duration, String remoteHash, int bytes, Date date) {
        this.incoming = incoming;
        this.ec = entryCount;
        this.wc = wordCount;
        this.uc = urlCount;
        this.duration = duration;
        this.remoteHash = remoteHash;
        this.bytes = bytes;
        this.date = date;
    }
    
    public boolean incoming() {
        return this.incoming;
    }
    public int getEntryCount() {
        return this.ec;
    }
    public int getWordCount() {
        return this.wc;
    }
    public int getUrlCount() {
        return this.uc;
    }
    public long getDuration() {
        return this.duration;
    }
    public String getRemoteHash() {
        return this.remoteHash;
    }
    public int getBytes() {
        return this.bytes;
    }
    public Date getDate() {
        return this.date;
    }
    
}
