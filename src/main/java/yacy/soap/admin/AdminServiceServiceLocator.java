/*
 * Stores one endpoint string and builds a new AdminServiceStub from it on every getadmin call.
 * setadminEndpointAddress must therefore come first, and changing the address later affects only
 * stubs built after the change.
 */
package yacy.soap.admin;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out stubs of AdminService for the endpoint set last.
 */
public class AdminServiceServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    private String adminAddress = null;

    public void setadminEndpointAddress(String address) {
        adminAddress = address;
    }

    public AdminService getadmin() throws ServiceException {
        try {
            return new AdminServiceStub(new URL(adminAddress), this);
        } catch (MalformedURLException e) {
            // A malformed address is wrapped in ServiceException, so callers deal with a single
            // declared exception type.
            throw new ServiceException(e);
        }
    }
}
