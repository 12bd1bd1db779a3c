package yacy.soap.search;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

/**
 * The operations of the peer's SOAP service at <code>/soap/search</code>.
 */
public interface SearchService extends Remote {
    /**
     * mode is sent as an int, unchanged, after the url.
     */
    Document urlInfo(String url, int mode) throws RemoteException;
}
