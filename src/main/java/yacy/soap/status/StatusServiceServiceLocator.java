/*
 * Stores one endpoint string and builds a new StatusServiceStub from it on every getstatus call.
 * setstatusEndpointAddress therefore has to be called first, and a later change affects only stubs
 * built afterwards.
 */
package yacy.soap.status;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out stubs of StatusService for the endpoint set last.
 */
public class StatusServiceServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    private String statusAddress = null;

    public void setstatusEndpointAddress(String address) {
        statusAddress = address;
    }

    public StatusService getstatus() throws ServiceException {
        try {
            return new StatusServiceStub(new URL(statusAddress), this);
        } catch (MalformedURLException e) {
            // A malformed address comes out as ServiceException, the only exception that getstatus
            // declares.
            throw new ServiceException(e);
        }
    }
}
