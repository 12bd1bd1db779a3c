/*
 * Turns each AdminService method into one PeerStub.invoke call. The operation is named after the
 * method, lies in the namespace urn:admin, takes the parameters in their declared order, and has
 * its reply converted to the method's return type.
 */
package yacy.soap.admin;

import java.net.URL;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

import org.apache.axis.client.Service;

import yacy.soap.PeerStub;

/**
 * Client stub of AdminService.
 */
class AdminServiceStub extends PeerStub implements AdminService {

    AdminServiceStub(URL endpoint, Service service) {
        // This path becomes the operation namespace: admin gives urn:admin.
        super(endpoint, service, "admin");
    }

    public String getConfigProperty(String key) throws RemoteException {
        return invoke(String.class, "getConfigProperty", key);
    }

    public Document getTransferProperties() throws RemoteException {
        return invoke(Document.class, "getTransferProperties");
    }

    public void setTransferProperties(boolean distribute, boolean distributeWhileCrawling, boolean receive, boolean blockBlacklist) throws RemoteException {
        // Void operations pass Void.class and throw the result away. The four booleans are boxed
        // into the argument array in parameter order, so the peer sees them by position.
        invoke(Void.class, "setTransferProperties", distribute, distributeWhileCrawling, receive, blockBlacklist);
    }

    public Document getServerLog(long fromSequence) throws RemoteException {
        return invoke(Document.class, "getServerLog", fromSequence);
    }

    public void shutdownPeer() throws RemoteException {
        invoke(Void.class, "shutdownPeer");
    }

    public void setPeerName(String name) throws RemoteException {
        invoke(Void.class, "setPeerName", name);
    }

    public void setPeerPort(int port) throws RemoteException {
        // The int port is boxed to an Integer before it is sent.
        invoke(Void.class, "setPeerPort", port);
    }
}
