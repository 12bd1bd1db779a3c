/*
 * Declares the remote operations of the admin service, and AdminServiceStub implements each one as
 * a SOAP call. Every method declares RemoteException, as java.rmi.Remote requires, so a new
 * operation must declare it too and needs a matching stub method.
 */
package yacy.soap.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

/**
 * The operations of the peer's SOAP service at <code>/soap/admin</code>.
 */
public interface AdminService extends Remote {
    String getConfigProperty(String key) throws RemoteException;

    Document getTransferProperties() throws RemoteException;

    void setTransferProperties(boolean distribute, boolean distributeWhileCrawling, boolean receive, boolean blockBlacklist) throws RemoteException;

    Document getServerLog(long fromSequence) throws RemoteException;

    void shutdownPeer() throws RemoteException;

    void setPeerName(String name) throws RemoteException;

    void setPeerPort(int port) throws RemoteException;
}
