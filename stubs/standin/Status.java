/*
 * Part of the peer stand-in (see PeerServer): the status service at /soap/status.
 */
package standin;

import java.io.File;
import java.util.Date;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import yacy.soap.status.StatusService;

public class Status implements StatusService {

    /**
     * The stand-in is on no network: a virgin peer that is not online and only counts itself.
     */
    public Document network() throws AxisFault {
        Document result = PeerServer.document();
        Element your = PeerServer.add(result, "your", null);
        PeerServer.add(your, "name", PeerServer.config.get("peerName"));
        PeerServer.add(your, "links", PeerServer.index.size());
        PeerServer.add(your, "words", PeerServer.wordCount());
        PeerServer.add(your, "ppm", PeerServer.ppm());
        PeerServer.add(your, "type", "virgin");
        PeerServer.add(your, "uptime", (System.currentTimeMillis() - PeerServer.startTime) / 60000);
        for (String group : new String[] { "active", "passive", "junior", "all" }) {
            boolean all = group.equals("all");
            Element peers = PeerServer.add(result, group, null);
            PeerServer.add(peers, "count", all ? 1 : 0);
            PeerServer.add(peers, "links", all ? PeerServer.index.size() : 0);
            PeerServer.add(peers, "words", all ? PeerServer.wordCount() : 0);
        }
        PeerServer.add(result, "status", 2);
        return result;
    }

    public String getPeerHash() {
        return PeerServer.hash;
    }

    public Document getStatus() throws AxisFault {
        Runtime runtime = Runtime.getRuntime();
        Document result = PeerServer.document();
        Element memory = PeerServer.add(result, "memory", null);
        PeerServer.add(memory, "max", runtime.maxMemory());
        PeerServer.add(memory, "total", runtime.totalMemory());
        PeerServer.add(memory, "free", runtime.freeMemory());
        PeerServer.add(result, "wordCacheSize", PeerServer.wordCount());
        return result;
    }

    /**
     * Only the indexing queue can hold entries: the stand-in crawls nothing.
     */
    public Document getQueueStatus(int indexingStart, int loaderStart, int count, int crawlerStart)
            throws AxisFault {
        Document result = PeerServer.document();
        Element indexing = PeerServer.add(result, "indexingqueue", null);
        for (int i = 0; i < PeerServer.indexingQueue.size() && i < count; i++) {
            String sharePath = PeerServer.indexingQueue.get(i);
            File file = PeerServer.shareFile(sharePath);
            String url = file.toURI().toString();
            Element entry = PeerServer.add(indexing, "entry", null);
            PeerServer.add(entry, "initiator", PeerServer.hash);
            PeerServer.add(entry, "depth", 0);
            PeerServer.add(entry, "modified", new Date(file.lastModified()));
            PeerServer.add(entry, "anchor", file.getName());
            PeerServer.add(entry, "url", url);
            PeerServer.add(entry, "size", file.length());
            PeerServer.add(entry, "hash", PeerServer.hash(url));
            PeerServer.add(entry, "inProcess", false);
        }
        for (String queue : new String[] { "loaderqueue", "localcrawlerqueue", "remotecrawlerqueue" }) {
            PeerServer.add(result, queue, null);
        }
        return result;
    }
}
