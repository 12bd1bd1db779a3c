/*
 * Maps each BlacklistService method to a PeerStub.invoke call in the namespace urn:blacklist. The
 * method name is used as the operation name and the parameters are sent in declared order. Methods
 * without a result pass Void.class and ignore what comes back.
 */
package yacy.soap.blacklist;

import java.net.URL;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

import org.apache.axis.client.Service;

import yacy.soap.PeerStub;

/**
 * Client stub of BlacklistService.
 */
class BlacklistServiceStub extends PeerStub implements BlacklistService {

    BlacklistServiceStub(URL endpoint, Service service) {
        super(endpoint, service, "blacklist");
    }

    public String[] getBlacklistTypes() throws RemoteException {
        // The reply goes through the Axis converter as String[] before invoke casts it, so an
        // answer of a different array type is converted rather than rejected outright.
        return invoke(String[].class, "getBlacklistTypes");
    }

    public Document getBlacklistList() throws RemoteException {
        return invoke(Document.class, "getBlacklistList");
    }

    public void createBlacklist(String name, boolean shared, String[] types) throws RemoteException {
        // The types array sits next to other arguments, so varargs keeps it as one element. The
        // call therefore sends three arguments (name, shared, types), not one argument per type.
        invoke(Void.class, "createBlacklist", name, shared, types);
    }

    public void addBlacklistItem(String list, String item) throws RemoteException {
        invoke(Void.class, "addBlacklistItem", list, item);
    }

    public void removeBlacklistItem(String list, String item) throws RemoteException {
        invoke(Void.class, "removeBlacklistItem", list, item);
    }

    public void deleteBlacklist(String name) throws RemoteException {
        invoke(Void.class, "deleteBlacklist", name);
    }

    public void shareBlacklist(String name) throws RemoteException {
        invoke(Void.class, "shareBlacklist", name);
    }

    public void unshareBlacklist(String name) throws RemoteException {
        invoke(Void.class, "unshareBlacklist", name);
    }

    public void activateBlacklist(String name, String[] types) throws RemoteException {
        // As in createBlacklist, the array stays a single argument because name comes before it.
        invoke(Void.class, "activateBlacklist", name, types);
    }
}
