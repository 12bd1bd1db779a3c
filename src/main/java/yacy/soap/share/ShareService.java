/*
 * Declares the remote operations of the share service, and ShareServiceStub implements each one as
 * a SOAP call. Only getDirList returns a result, and every method declares RemoteException, as
 * java.rmi.Remote requires.
 */
package yacy.soap.share;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

/**
 * The operations of the peer's SOAP service at <code>/soap/share</code>.
 */
public interface ShareService extends Remote {
    Document getDirList(String folder) throws RemoteException;

    void createDirectory(String parent, String name) throws RemoteException;

    void delete(String folder, String name) throws RemoteException;

    void changeComment(String folder, String name, String comment, boolean index) throws RemoteException;

    void uploadFile(String folder, boolean index, String comment) throws RemoteException;
}
