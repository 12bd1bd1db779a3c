/*
 * Stand-in for the search-engine peer that yacy-admin administers, which no package registry
 * serves. It serves the eight SOAP services the client calls at /soap/<service> on localhost,
 * keeps its own state in memory (its share in a real folder) and computes every answer from it.
 *
 * Start from the repository root:
 *   java -cp "classes:lib/*" standin.PeerServer [--port N] [--password PWD] [--share DIR]
 *                                              [--log FILE] [--revision N]
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import yacy.Codings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The HTTP server, the SOAP engine and the state the services share. All requests are handled
 * one after the other on the server's thread, so the state needs no locking.
 */
public class PeerServer {

    static final String[] BLACKLIST_TYPES = { "crawler", "proxy", "dht", "search" };

    // the peer's own figures
    static final long startTime = System.currentTimeMillis();
    static String hash;
    static String passwordHash;
    static File shareRoot;
    static File logFile;
    static final Map<String, String> config = new HashMap<String, String>();

    // transfer flags: distribute, distribute while crawling, receive, block blacklisted
    static final boolean[] transfer = { true, false, true, false };
    // crawl pause flags: local crawl, remote triggered crawl, global crawl trigger
    static final boolean[] crawlPaused = { false, false, false };

    // blacklists by name: shared flag, active types and entries
    static final Map<String, Boolean> blacklistShared = new LinkedHashMap<String, Boolean>();
    static final Map<String, HashSet<String>> blacklistTypes = new HashMap<String, HashSet<String>>();
    static final Map<String, ArrayList<String>> blacklistEntries = new HashMap<String, ArrayList<String>>();

    // bookmarks by hash, each { url, title, description, tags (space separated), time }
    static final Map<String, String[]> bookmarks = new LinkedHashMap<String, String[]>();

    // inbox by message id, each { subject, message, sender name, sender hash, recipient, date }
    static final Map<String, String[]> messages = new LinkedHashMap<String, String[]>();
    static int lastMessageId = 0;

    // comments of the shared files by share path
    static final Map<String, String> comments = new HashMap<String, String>();

    // share paths waiting to be indexed, the words of each indexed document and the times the
    // documents were indexed
    static final ArrayList<String> indexingQueue = new ArrayList<String>();
    static final Map<String, HashSet<String>> index = new HashMap<String, HashSet<String>>();
    static final ArrayList<Long> indexedAt = new ArrayList<Long>();

    private static HttpServer server;
    private static AxisServer engine;

    public static void main(String[] args) throws IOException {
        int port = 8080;
        String password = "yacy";
        String revision = "3200";
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (i == args.length - 1) {
                usage("missing value after " + arg);
            } else if (arg.equals("--port")) {
                port = Integer.parseInt(args[++i]);
            } else if (arg.equals("--password")) {
                password = args[++i];
            } else if (arg.equals("--share")) {
                shareRoot = new File(args[++i]);
            } else if (arg.equals("--log")) {
                logFile = new File(args[++i]);
            } else if (arg.equals("--revision")) {
                revision = Integer.toString(Integer.parseInt(args[++i]));
            } else {
                usage("unknown option " + arg);
            }
        }
        if (shareRoot == null) {
            shareRoot = File.createTempFile("standin-share", "");
            shareRoot.delete();
        }
        shareRoot.mkdirs();
        if (logFile == null) {
            logFile = File.createTempFile("standin", ".log");
        }
        passwordHash = Codings.encodeMD5Hex(Codings.encodeString("admin:" + password));
        hash = hash("peer:" + port + ":" + startTime);
        config.put("svnRevision", revision);
        config.put("vString", "0.50 /" + revision);
        config.put("javastart_Xmx", "Xmx" + Runtime.getRuntime().maxMemory() / 1048576 + "m");
        config.put("wordCacheMaxCount", "20000");
        config.put("peerName", "standin");
        config.put("port", Integer.toString(port));
        start(port);
        System.out.println("Peer stand-in '" + config.get("peerName") + "' (" + hash + ") at http://localhost:"
                + port + "/soap/, share " + shareRoot + ", log " + logFile);
    }

    private static void usage(String error) {
        System.err.println(error);
        System.err.println("usage: java -cp \"classes:lib/*\" standin.PeerServer [--port N] [--password PWD]"
                + " [--share DIR] [--log FILE] [--revision N]");
        System.exit(1);
    }

    private static void start(int port) throws IOException {
        SimpleProvider services = new SimpleProvider();
        BasicHandler login = new BasicHandler() {
            private static final long serialVersionUID = 1L;

            public void invoke(MessageContext context) throws AxisFault {
                // network() answers everybody, everything else needs the admin's password hash
                if (context.getRequestMessage().getSOAPEnvelope().getFirstBody().getName().equals("network")) {
                    return;
                }
                SOAPHeaderElement header = context.getRequestMessage().getSOAPEnvelope()
                        .getHeaderByName("http://http.anomic.de/header", "Authorization");
                if (header == null || !passwordHash.equals(header.getValue())) {
                    throw new AxisFault("log-in required");
                }
            }
        };
        deploy(services, "admin", Admin.class, login);
        deploy(services, "blacklist", Blacklist.class, login);
        deploy(services, "bookmarks", Bookmarks.class, login);
        deploy(services, "crawl", Crawl.class, login);
        deploy(services, "messages", Messages.class, login);
        deploy(services, "search", Search.class, null);
        deploy(services, "share", Share.class, login);
        deploy(services, "status", Status.class, login);
        engine = new AxisServer(services);

        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/soap/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    private static void deploy(SimpleProvider services, String name, Class<?> implementation, BasicHandler login) {
        SOAPService service = new SOAPService(login, new RPCProvider(), null);
        service.setOption("className", implementation.getName());
        service.setOption("allowedMethods", "*");
        services.deployService(name, service);
    }

    /**
     * Hands one SOAP request to the engine and sends its answer. The service is the last segment
     * of the path.
     */
    private static void answer(HttpExchange exchange) throws IOException {
        indexQueue();
        String path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        MessageContext context = new MessageContext(engine);
        Message response;
        int status = 200;
        try {
            context.setRequestMessage(new Message(in, false,
                    exchange.getRequestHeaders().getFirst("Content-Type"), null));
            context.setTargetService(path.substring(path.lastIndexOf('/') + 1));
            engine.invoke(context);
            response = context.getResponseMessage();
        } catch (AxisFault fault) {
            response = new Message(fault);
            status = 500;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            response.writeTo(body);
        } catch (javax.xml.soap.SOAPException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", response.getContentType(context.getSOAPConstants()));
        exchange.sendResponseHeaders(status, body.size());
        OutputStream out = exchange.getResponseBody();
        body.writeTo(out);
        out.close();
    }

    /**
     * Stops serving once the current answer is out.
     */
    static void shutdown() {
        new Thread() {
            public void run() {
                server.stop(1);
            }
        }.start();
    }

    /**
     * Indexes the queued documents while the local crawl runs.
     */
    private static void indexQueue() {
        while (!crawlPaused[0] && !indexingQueue.isEmpty()) {
            String sharePath = indexingQueue.remove(0);
            File file = shareFile(sharePath);
            try {
                index.put(sharePath, Search.words(Search.text(Search.read(file.toURI().toURL().openStream()))));
                indexedAt.add(System.currentTimeMillis());
            } catch (IOException e) {
                // a document that went away is not indexed
            }
        }
    }

    static void enqueue(String sharePath) {
        if (!indexingQueue.contains(sharePath)) {
            indexingQueue.add(sharePath);
        }
    }

    /**
     * The number of distinct words in the indexed documents.
     */
    static int wordCount() {
        HashSet<String> all = new HashSet<String>();
        for (HashSet<String> words : index.values()) {
            all.addAll(words);
        }
        return all.size();
    }

    /**
     * The number of documents indexed in the last minute.
     */
    static int ppm() {
        int count = 0;
        for (Long time : indexedAt) {
            if (time.longValue() > System.currentTimeMillis() - 60000) {
                count++;
            }
        }
        return count;
    }

    /**
     * A share path with single slashes, "//dir/" and "/dir" both mean "/dir".
     */
    static String sharePath(String folder, String name) {
        String path = ("/" + folder + "/" + name).replaceAll("/+", "/");
        return (path.length() > 1 && path.endsWith("/")) ? path.substring(0, path.length() - 1) : path;
    }

    static File shareFile(String sharePath) {
        return new File(shareRoot, sharePath);
    }

    /**
     * A 12 character hash of the text, as peers and URLs are named.
     */
    static String hash(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            return Base64.getUrlEncoder().encodeToString(md5).substring(0, 12);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Document document() throws AxisFault {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.appendChild(document.createElement("result"));
            return document;
        } catch (ParserConfigurationException e) {
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * Appends a child element with the given text (none for null) and returns it.
     */
    static Element add(Element parent, String name, Object text) {
        Element child = parent.getOwnerDocument().createElement(name);
        if (text != null) {
            child.setTextContent(text.toString());
        }
        parent.appendChild(child);
        return child;
    }

    static Element add(Document document, String name, Object text) {
        return add(document.getDocumentElement(), name, text);
    }
}
