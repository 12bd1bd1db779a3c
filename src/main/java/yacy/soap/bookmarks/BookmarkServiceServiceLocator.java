/*
 * Stores one endpoint string and builds a new BookmarkServiceStub from it on every getbookmarks
 * call. setbookmarksEndpointAddress therefore has to be called first, and a later change affects
 * only stubs built afterwards.
 */
package yacy.soap.bookmarks;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out stubs of BookmarkService for the endpoint set last.
 */
public class BookmarkServiceServiceLocator extends Service {

    private static final long serialVersionUID = 1L;

    private String bookmarksAddress = null;

    public void setbookmarksEndpointAddress(String address) {
        bookmarksAddress = address;
    }

    public BookmarkService getbookmarks() throws ServiceException {
        try {
            return new BookmarkServiceStub(new URL(bookmarksAddress), this);
        } catch (MalformedURLException e) {
            // A malformed address comes out as ServiceException, the only exception that
            // getbookmarks declares.
            throw new ServiceException(e);
        }
    }
}
