/*
 * Declares the remote operations of the messages service, and MessageServiceStub implements each
 * one as a SOAP call. Every method declares RemoteException, as java.rmi.Remote requires.
 */
package yacy.soap.messages;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

/**
 * The operations of the peer's SOAP service at <code>/soap/messages</code>.
 */
public interface MessageService extends Remote {
    String[] getMessageIDs() throws RemoteException;

    Document getMessage(String id) throws RemoteException;

    void deleteMessage(String id) throws RemoteException;

    void deleteMessages(String[] ids) throws RemoteException;

    void sendMessage(String recipientHash, String subject, String body) throws RemoteException;
}
