/*
 * Maps each StatusService method to a PeerStub.invoke call in the namespace urn:status, named
 * after the method. The reply is converted to a Document, or to a String for getPeerHash.
 */
package yacy.soap.status;

import java.net.URL;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

import org.apache.axis.client.Service;

import yacy.soap.PeerStub;

/**
 * Client stub of StatusService.
 */
class StatusServiceStub extends PeerStub implements StatusService {

    StatusServiceStub(URL endpoint, Service service) {
        super(endpoint, service, "status");
    }

    public Document network() throws RemoteException {
        return invoke(Document.class, "network");
    }

    public String getPeerHash() throws RemoteException {
        return invoke(String.class, "getPeerHash");
    }

    public Document getStatus() throws RemoteException {
        return invoke(Document.class, "getStatus");
    }

    public Document getQueueStatus(int indexingStart, int loaderStart, int count, int crawlerStart) throws RemoteException {
        // The four ints are boxed and sent by position. count is the third argument, not the last,
        // so the order here must follow the parameter list.
        return invoke(Document.class, "getQueueStatus", indexingStart, loaderStart, count, crawlerStart);
    }
}
