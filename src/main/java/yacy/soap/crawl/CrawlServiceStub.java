/*
 * Maps each CrawlService method to a PeerStub.invoke call in the namespace urn:crawl, named after
 * the method. The state query returns a converted Document, and the three commands pass Void.class
 * and ignore the result.
 */
package yacy.soap.crawl;

import java.net.URL;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

import org.apache.axis.client.Service;

import yacy.soap.PeerStub;

/**
 * Client stub of CrawlService.
 */
class CrawlServiceStub extends PeerStub implements CrawlService {

    CrawlServiceStub(URL endpoint, Service service) {
        super(endpoint, service, "crawl");
    }

    public Document getCrawlPauseResumeState() throws RemoteException {
        return invoke(Document.class, "getCrawlPauseResumeState");
    }

    public void pauseCrawling() throws RemoteException {
        invoke(Void.class, "pauseCrawling");
    }

    public void resumeCrawling() throws RemoteException {
        invoke(Void.class, "resumeCrawling");
    }

    public void pauseResumeCrawling(boolean localCrawl, boolean remoteTriggeredCrawl, boolean globalCrawlTrigger) throws RemoteException {
        // The three flags are boxed and sent by position, so their order here must match the
        // parameter order.
        invoke(Void.class, "pauseResumeCrawling", localCrawl, remoteTriggeredCrawl, globalCrawlTrigger);
    }
}
