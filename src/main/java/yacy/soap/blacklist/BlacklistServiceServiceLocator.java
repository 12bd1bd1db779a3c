/*
 * Stores one endpoint string and builds a new BlacklistServiceStub from it on every getblacklist
 * call. setblacklistEndpointAddress therefore has to be called first, and a later change affects
 * only stubs built afterwards.
 */
package yacy.soap.blacklist;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out stubs of BlacklistService for the endpoint set last.
 */
public class BlacklistServiceServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    private String blacklistAddress = null;

    public void setblacklistEndpointAddress(String address) {
        blacklistAddress = address;
    }

    public BlacklistService getblacklist() throws ServiceException {
        try {
            return new BlacklistServiceStub(new URL(blacklistAddress), this);
        } catch (MalformedURLException e) {
            // A malformed address comes out as ServiceException, the only exception that
            // getblacklist declares.
            throw new ServiceException(e);
        }
    }
}
