/*
 * Part of the peer stand-in (see PeerServer): the bookmark service at /soap/bookmarks.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import yacy.soap.bookmarks.BookmarkService;

public class Bookmarks implements BookmarkService {

    private static final int URL = 0, TITLE = 1, DESCRIPTION = 2, TAGS = 3, TIME = 4;

    public Document getBookmarkTagList() throws AxisFault {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (String[] bookmark : PeerServer.bookmarks.values()) {
            for (String tag : tags(bookmark)) {
                counts.put(tag, counts.containsKey(tag) ? counts.get(tag) + 1 : 1);
            }
        }
        Document result = PeerServer.document();
        for (String tag : counts.keySet()) {
            Element element = PeerServer.add(result, "tag", null);
            element.setAttribute("tag", tag);
            element.setAttribute("count", counts.get(tag).toString());
        }
        return result;
    }

    /**
     * The bookmarks with the tag, all of them when the tag is null.
     */
    public Document getBookmarkList(String tag, String date) throws AxisFault {
        Document result = PeerServer.document();
        for (Map.Entry<String, String[]> entry : PeerServer.bookmarks.entrySet()) {
            String[] bookmark = entry.getValue();
            if (tag == null || tags(bookmark).contains(tag)) {
                Element element = PeerServer.add(result, "post", null);
                element.setAttribute("description", bookmark[TITLE]);
                element.setAttribute("extended", bookmark[DESCRIPTION]);
                element.setAttribute("href", bookmark[URL]);
                element.setAttribute("hash", entry.getKey());
                element.setAttribute("time", bookmark[TIME]);
                element.setAttribute("tag", bookmark[TAGS]);
            }
        }
        return result;
    }

    public String addBookmark(String url, String title, String description, String[] tags, boolean isPublic) {
        String hash = PeerServer.hash(url);
        StringBuilder tagList = new StringBuilder();
        for (String tag : (tags == null) ? new String[0] : tags) {
            if (tag.trim().length() > 0) {
                tagList.append(tagList.length() > 0 ? " " : "").append(tag.trim());
            }
        }
        PeerServer.bookmarks.put(hash, new String[] { url, title, description == null ? "" : description,
                tagList.toString(), Long.toString(System.currentTimeMillis()) });
        return hash;
    }

    /**
     * Replaces the bookmark; its hash follows the new URL.
     */
    public String editBookmark(String hash, String url, String title, String description, String[] tags,
            boolean isPublic) throws AxisFault {
        if (PeerServer.bookmarks.remove(hash) == null) {
            throw new AxisFault("Bookmark with hash '" + hash + "' does not exist.");
        }
        return addBookmark(url, title, description, tags, isPublic);
    }

    public void deleteBookmark(String url) {
        PeerServer.bookmarks.remove(PeerServer.hash(url));
    }

    public void deleteBookmarks(String[] urls) {
        for (String url : urls) {
            deleteBookmark(url);
        }
    }

    public void renameTag(String oldTag, String newTag) {
        for (String[] bookmark : PeerServer.bookmarks.values()) {
            ArrayList<String> tags = tags(bookmark);
            if (tags.remove(oldTag)) {
                if (!tags.contains(newTag)) {
                    tags.add(newTag);
                }
                bookmark[TAGS] = String.join(" ", tags);
            }
        }
    }

    private static ArrayList<String> tags(String[] bookmark) {
        ArrayList<String> tags = new ArrayList<String>();
        if (bookmark[TAGS].length() > 0) {
            tags.addAll(Arrays.asList(bookmark[TAGS].split(" ")));
        }
        return tags;
    }
}
