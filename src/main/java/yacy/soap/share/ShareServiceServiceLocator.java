/*
 * Stores one endpoint string and builds a new ShareServiceStub from it on every getshare call.
 * setshareEndpointAddress therefore has to be called first, and a later change affects only stubs
 * built afterwards.
 */
package yacy.soap.share;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out stubs of ShareService for the endpoint set last.
 */
public class ShareServiceServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    private String shareAddress = null;

    public void setshareEndpointAddress(String address) {
        shareAddress = address;
    }

    public ShareService getshare() throws ServiceException {
        try {
            return new ShareServiceStub(new URL(shareAddress), this);
        } catch (MalformedURLException e) {
            // A malformed address comes out as ServiceException, the only exception that getshare
            // declares.
            throw new ServiceException(e);
        }
    }
}
