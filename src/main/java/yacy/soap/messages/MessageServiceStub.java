/*
 * Maps each MessageService method to a PeerStub.invoke call in the namespace urn:messages, named
 * after the method. Replies are converted to String[] or Document, and commands pass Void.class.
 */
package yacy.soap.messages;

import java.net.URL;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

import org.apache.axis.client.Service;

import yacy.soap.PeerStub;

/**
 * Client stub of MessageService.
 */
class MessageServiceStub extends PeerStub implements MessageService {

    MessageServiceStub(URL endpoint, Service service) {
        super(endpoint, service, "messages");
    }

    public String[] getMessageIDs() throws RemoteException {
        return invoke(String[].class, "getMessageIDs");
    }

    public Document getMessage(String id) throws RemoteException {
        return invoke(Document.class, "getMessage", id);
    }

    public void deleteMessage(String id) throws RemoteException {
        invoke(Void.class, "deleteMessage", id);
    }

    public void deleteMessages(String[] ids) throws RemoteException {
        // Without the cast, varargs would spread the String[] so that each id became its own
        // argument. The cast makes the whole ids array a single argument.
        invoke(Void.class, "deleteMessages", (Object) ids);
    }

    public void sendMessage(String recipientHash, String subject, String body) throws RemoteException {
        invoke(Void.class, "sendMessage", recipientHash, subject, body);
    }
}
