/*
 * Declares the remote operations of the blacklist service, and BlacklistServiceStub implements
 * each one as a SOAP call. Every method declares RemoteException, as java.rmi.Remote requires, so
 * transport and server faults reach callers as that checked exception.
 */
package yacy.soap.blacklist;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

/**
 * The operations of the peer's SOAP service at <code>/soap/blacklist</code>.
 */
public interface BlacklistService extends Remote {
    String[] getBlacklistTypes() throws RemoteException;

    Document getBlacklistList() throws RemoteException;

    void createBlacklist(String name, boolean shared, String[] types) throws RemoteException;

    void addBlacklistItem(String list, String item) throws RemoteException;

    void removeBlacklistItem(String list, String item) throws RemoteException;

    void deleteBlacklist(String name) throws RemoteException;

    void shareBlacklist(String name) throws RemoteException;

    void unshareBlacklist(String name) throws RemoteException;

    void activateBlacklist(String name, String[] types) throws RemoteException;
}
