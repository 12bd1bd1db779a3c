/*
 * Declares the remote operations of the status service, and StatusServiceStub implements each one
 * as a SOAP call that declares RemoteException.
 */
package yacy.soap.status;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

/**
 * The operations of the peer's SOAP service at <code>/soap/status</code>.
 */
public interface StatusService extends Remote {
    Document network() throws RemoteException;

    String getPeerHash() throws RemoteException;

    Document getStatus() throws RemoteException;

    Document getQueueStatus(int indexingStart, int loaderStart, int count, int crawlerStart) throws RemoteException;
}
