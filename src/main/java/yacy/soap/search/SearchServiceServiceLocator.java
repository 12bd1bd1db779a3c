/*
 * Stores one endpoint string and builds a new SearchServiceStub from it on every getsearch call.
 * setsearchEndpointAddress therefore has to be called first, and a later change affects only stubs
 * built afterwards.
 */
package yacy.soap.search;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out stubs of SearchService for the endpoint set last.
 */
public class SearchServiceServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    private String searchAddress = null;

    public void setsearchEndpointAddress(String address) {
        searchAddress = address;
    }

    public SearchService getsearch() throws ServiceException {
        try {
            return new SearchServiceStub(new URL(searchAddress), this);
        } catch (MalformedURLException e) {
            // A malformed address comes out as ServiceException, the only exception that getsearch
            // declares.
            throw new ServiceException(e);
        }
    }
}
