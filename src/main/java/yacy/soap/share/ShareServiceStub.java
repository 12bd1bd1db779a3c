/*
 * Maps each ShareService method to a PeerStub.invoke call in the namespace urn:share, named after
 * the method. getDirList converts its reply to a Document, and the other methods pass Void.class
 * and ignore the result.
 */
package yacy.soap.share;

import java.net.URL;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

import org.apache.axis.client.Service;

import yacy.soap.PeerStub;

/**
 * Client stub of ShareService.
 */
class ShareServiceStub extends PeerStub implements ShareService {

    ShareServiceStub(URL endpoint, Service service) {
        super(endpoint, service, "share");
    }

    public Document getDirList(String folder) throws RemoteException {
        return invoke(Document.class, "getDirList", folder);
    }

    public void createDirectory(String parent, String name) throws RemoteException {
        invoke(Void.class, "createDirectory", parent, name);
    }

    public void delete(String folder, String name) throws RemoteException {
        invoke(Void.class, "delete", folder, name);
    }

    public void changeComment(String folder, String name, String comment, boolean index) throws RemoteException {
        // Arguments are sent by position, and index comes last here.
        invoke(Void.class, "changeComment", folder, name, comment, index);
    }

    public void uploadFile(String folder, boolean index, String comment) throws RemoteException {
        // Here index comes second, before comment. This order differs from changeComment, so the
        // two calls must not be written from one template.
        invoke(Void.class, "uploadFile", folder, index, comment);
    }
}
