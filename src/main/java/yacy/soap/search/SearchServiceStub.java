/*
 * Sends urlInfo as a PeerStub.invoke call in the namespace urn:search, with the url and the boxed
 * int mode in that order, and converts the reply to a Document.
 */
package yacy.soap.search;

import java.net.URL;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

import org.apache.axis.client.Service;

import yacy.soap.PeerStub;

/**
 * Client stub of SearchService.
 */
class SearchServiceStub extends PeerStub implements SearchService {

    SearchServiceStub(URL endpoint, Service service) {
        super(endpoint, service, "search");
    }

    public Document urlInfo(String url, int mode) throws RemoteException {
        return invoke(Document.class, "urlInfo", url, mode);
    }
}
