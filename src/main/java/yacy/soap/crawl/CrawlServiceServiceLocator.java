/*
 * Stores one endpoint string and builds a new CrawlServiceStub from it on every getcrawl call.
 * setcrawlEndpointAddress therefore has to be called first, and a later change affects only stubs
 * built afterwards.
 */
package yacy.soap.crawl;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out stubs of CrawlService for the endpoint set last.
 */
public class CrawlServiceServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    private String crawlAddress = null;

    public void setcrawlEndpointAddress(String address) {
        crawlAddress = address;
    }

    public CrawlService getcrawl() throws ServiceException {
        try {
            return new CrawlServiceStub(new URL(crawlAddress), this);
        } catch (MalformedURLException e) {
            // A malformed address comes out as ServiceException, the only exception that getcrawl
            // declares.
            throw new ServiceException(e);
        }
    }
}
