/*
 * Part of the peer stand-in (see PeerServer): the search service at /soap/search, which loads a
 * URL itself and describes what it loaded.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import yacy.soap.search.SearchService;

public class Search implements SearchService {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern TITLE = Pattern.compile("(?is)<title>(.*?)</title>");

    /**
     * Mode 1 carries the content HTML escaped, mode 2 as it is, mode 3 its text one sentence an
     * element.
     */
    public Document urlInfo(String url, int mode) throws AxisFault {
        int statusCode = 200;
        String statusText = "OK";
        byte[] content;
        String mimeType;
        try {
            URLConnection connection = new URL(url).openConnection();
            InputStream in;
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                statusCode = http.getResponseCode();
                statusText = http.getResponseMessage();
                in = (statusCode < 400) ? http.getInputStream() : http.getErrorStream();
            } else {
                in = connection.getInputStream();
            }
            content = read(in);
            mimeType = connection.getContentType();
        } catch (IOException e) {
            throw AxisFault.makeFault(e);
        }
        if (mimeType == null || mimeType.equals("content/unknown")) {
            mimeType = URLConnection.guessContentTypeFromName(url);
        }
        String html = new String(content, UTF8);
        String text = text(content);
        Matcher title = TITLE.matcher(html);

        Document result = PeerServer.document();
        Element meta = PeerServer.add(result, "meta", null);
        PeerServer.add(meta, "url", url);
        PeerServer.add(meta, "hash", PeerServer.hash(url));
        PeerServer.add(meta, "wordcount", tokens(text).size());
        PeerServer.add(meta, "desc", title.find() ? title.group(1).trim() : "");
        PeerServer.add(meta, "size", content.length);
        PeerServer.add(meta, "mimeType", mimeType);
        PeerServer.add(meta, "statusCode", statusCode);
        PeerServer.add(meta, "statusText", statusText);
        Element body = PeerServer.add(result, "body", null);
        body.setAttribute("mode", Integer.toString(mode));
        if (mode == 1) {
            body.setTextContent(html.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        } else if (mode == 2) {
            body.setTextContent(html);
        } else if (mode == 3) {
            for (String sentence : text.split("(?<=[.!?])\\s+|\\n")) {
                if (sentence.trim().length() > 0) {
                    PeerServer.add(body, "sentence", sentence.trim().replaceAll("\\s+", " "));
                }
            }
        }
        return result;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * The text of a document: scripts and styles are dropped, each tag ends a line.
     */
    static String text(byte[] content) {
        return new String(content, UTF8).replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ")
                .replaceAll("<[^>]*>", "\n").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    static ArrayList<String> tokens(String text) {
        ArrayList<String> tokens = new ArrayList<String>();
        Matcher word = Pattern.compile("[\\p{L}\\p{N}]+").matcher(text);
        while (word.find()) {
            tokens.add(word.group().toLowerCase());
        }
        return tokens;
    }

    static HashSet<String> words(String text) {
        return new HashSet<String>(tokens(text));
    }
}
