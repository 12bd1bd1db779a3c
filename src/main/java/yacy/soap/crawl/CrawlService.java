/*
 * Declares the remote operations of the crawl service, and CrawlServiceStub implements each one as
 * a SOAP call that declares RemoteException.
 */
package yacy.soap.crawl;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

/**
 * The operations of the peer's SOAP service at <code>/soap/crawl</code>.
 */
public interface CrawlService extends Remote {
    Document getCrawlPauseResumeState() throws RemoteException;

    void pauseCrawling() throws RemoteException;

    void resumeCrawling() throws RemoteException;

    void pauseResumeCrawling(boolean localCrawl, boolean remoteTriggeredCrawl, boolean globalCrawlTrigger) throws RemoteException;
}
