/*
 * Declares the remote operations of the bookmarks service, and BookmarkServiceStub implements each
 * one as a SOAP call. addBookmark and editBookmark return the peer's String reply, while the other
 * writing operations return nothing. Every method declares RemoteException, as java.rmi.Remote
 * requires.
 */
package yacy.soap.bookmarks;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

/**
 * The operations of the peer's SOAP service at <code>/soap/bookmarks</code>.
 */
public interface BookmarkService extends Remote {
    Document getBookmarkTagList() throws RemoteException;

    Document getBookmarkList(String tag, String date) throws RemoteException;

    String addBookmark(String url, String title, String description, String[] tags, boolean isPublic) throws RemoteException;

    String editBookmark(String hash, String url, String title, String description, String[] tags, boolean isPublic) throws RemoteException;

    void deleteBookmark(String url) throws RemoteException;

    void deleteBookmarks(String[] urls) throws RemoteException;

    void renameTag(String oldTag, String newTag) throws RemoteException;
}
