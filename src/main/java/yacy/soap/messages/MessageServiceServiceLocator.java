/*
 * Stores one endpoint string and builds a new MessageServiceStub from it on every getmessages
 * call. setmessagesEndpointAddress therefore has to be called first, and a later change affects
 * only stubs built afterwards.
 */
package yacy.soap.messages;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out stubs of MessageService for the endpoint set last.
 */
public class MessageServiceServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    private String messagesAddress = null;

    public void setmessagesEndpointAddress(String address) {
        messagesAddress = address;
    }

    public MessageService getmessages() throws ServiceException {
        try {
            return new MessageServiceStub(new URL(messagesAddress), this);
        } catch (MalformedURLException e) {
            // A malformed address comes out as ServiceException, the only exception that
            // getmessages declares.
            throw new ServiceException(e);
        }
    }
}
