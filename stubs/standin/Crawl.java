/*
 * Part of the peer stand-in (see PeerServer): the crawl service at /soap/crawl.
 */
package standin;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;

import yacy.soap.crawl.CrawlService;

public class Crawl implements CrawlService {

    public Document getCrawlPauseResumeState() throws AxisFault {
        Document result = PeerServer.document();
        PeerServer.add(result, "localCrawl", PeerServer.crawlPaused[0]);
        PeerServer.add(result, "remotetriggeredcrawl", PeerServer.crawlPaused[1]);
        PeerServer.add(result, "globalcrawltrigger", PeerServer.crawlPaused[2]);
        return result;
    }

    public void pauseCrawling() {
        pauseResumeCrawling(true, true, true);
    }

    public void resumeCrawling() {
        pauseResumeCrawling(false, false, false);
    }

    public void pauseResumeCrawling(boolean localCrawl, boolean remoteTriggeredCrawl, boolean globalCrawlTrigger) {
        PeerServer.crawlPaused[0] = localCrawl;
        PeerServer.crawlPaused[1] = remoteTriggeredCrawl;
        PeerServer.crawlPaused[2] = globalCrawlTrigger;
    }
}
