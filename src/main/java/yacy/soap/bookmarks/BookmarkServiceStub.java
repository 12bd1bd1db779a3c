/*
 * Maps each BookmarkService method to a PeerStub.invoke call in the namespace urn:bookmarks. The
 * method name is used as the operation name, the parameters are sent in declared order, and String
 * or Document replies are converted to the method's return type.
 */
package yacy.soap.bookmarks;

import java.net.URL;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

import org.apache.axis.client.Service;

import yacy.soap.PeerStub;

/**
 * Client stub of BookmarkService.
 */
class BookmarkServiceStub extends PeerStub implements BookmarkService {

    BookmarkServiceStub(URL endpoint, Service service) {
        super(endpoint, service, "bookmarks");
    }

    public Document getBookmarkTagList() throws RemoteException {
        return invoke(Document.class, "getBookmarkTagList");
    }

    public Document getBookmarkList(String tag, String date) throws RemoteException {
        return invoke(Document.class, "getBookmarkList", tag, date);
    }

    public String addBookmark(String url, String title, String description, String[] tags, boolean isPublic) throws RemoteException {
        // The tags array stays one argument because other arguments surround it. The boolean
        // isPublic is boxed and sent last.
        return invoke(String.class, "addBookmark", url, title, description, tags, isPublic);
    }

    public String editBookmark(String hash, String url, String title, String description, String[] tags, boolean isPublic) throws RemoteException {
        return invoke(String.class, "editBookmark", hash, url, title, description, tags, isPublic);
    }

    public void deleteBookmark(String url) throws RemoteException {
        invoke(Void.class, "deleteBookmark", url);
    }

    public void deleteBookmarks(String[] urls) throws RemoteException {
        // The cast is required. On its own, a String[] would be taken as the whole varargs array,
        // and each URL would be sent as a separate argument. With the cast, two URLs still make
        // one array argument, not two arguments.
        invoke(Void.class, "deleteBookmarks", (Object) urls);
    }

    public void renameTag(String oldTag, String newTag) throws RemoteException {
        invoke(Void.class, "renameTag", oldTag, newTag);
    }
}
