/*
 * Part of the peer stand-in (see PeerServer): the share service at /soap/share, a real folder
 * with "/" as its root.
 */
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import javax.xml.soap.AttachmentPart;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import yacy.soap.share.ShareService;

public class Share implements ShareService {

    public Document getDirList(String folder) throws AxisFault {
        String dirPath = PeerServer.sharePath(folder, "");
        File[] files = existing(dirPath).listFiles();
        if (files == null) {
            throw new AxisFault("'" + dirPath + "' is no folder.");
        }
        Arrays.sort(files);
        Document result = PeerServer.document();
        for (boolean directories : new boolean[] { true, false }) {
            for (File file : files) {
                if (file.isDirectory() != directories) {
                    continue;
                }
                Element element = PeerServer.add(result, directories ? "directory" : "file", null);
                PeerServer.add(element, "name", file.getName());
                PeerServer.add(element, "date", new Date(file.lastModified()))
                        .setAttribute("timestamp", Long.toString(file.lastModified()));
                if (!directories) {
                    String sharePath = PeerServer.sharePath(dirPath, file.getName());
                    PeerServer.add(element, "size", file.length() + " Bytes")
                            .setAttribute("bytes", Long.toString(file.length()));
                    PeerServer.add(element, "comment", PeerServer.comments.get(sharePath));
                    PeerServer.add(element, "yacyURL", file.toURI());
                }
            }
        }
        return result;
    }

    public void createDirectory(String parent, String name) throws AxisFault {
        File dir = new File(existing(PeerServer.sharePath(parent, "")), name);
        if (!dir.isDirectory() && !dir.mkdir()) {
            throw new AxisFault("Cannot create folder '" + PeerServer.sharePath(parent, name) + "'.");
        }
    }

    public void delete(String folder, String name) throws AxisFault {
        String sharePath = PeerServer.sharePath(folder, name);
        if (sharePath.equals("/")) {
            throw new AxisFault("The share itself cannot be deleted.");
        }
        delete(existing(sharePath));
        for (Iterator<String> it = PeerServer.comments.keySet().iterator(); it.hasNext();) {
            String path = it.next();
            if (path.equals(sharePath) || path.startsWith(sharePath + "/")) {
                it.remove();
            }
        }
    }

    private static void delete(File file) throws AxisFault {
        File[] children = file.listFiles();
        for (File child : (children == null) ? new File[0] : children) {
            delete(child);
        }
        if (!file.delete()) {
            throw new AxisFault("Cannot delete '" + file + "'.");
        }
    }

    /**
     * Sets the comment and, with index, puts the file into the indexing queue.
     */
    public void changeComment(String folder, String name, String comment, boolean index) throws AxisFault {
        String sharePath = PeerServer.sharePath(folder, name);
        existing(sharePath);
        PeerServer.comments.put(sharePath, comment);
        if (index) {
            PeerServer.enqueue(sharePath);
        }
    }

    /**
     * Writes each MIME attachment of the request into the folder, named by its content id.
     */
    public void uploadFile(String folder, boolean index, String comment) throws AxisFault {
        Iterator<?> parts = MessageContext.getCurrentContext().getRequestMessage().getAttachments();
        if (!parts.hasNext()) {
            throw new AxisFault("No file was attached.");
        }
        String dirPath = PeerServer.sharePath(folder, "");
        existing(dirPath);
        while (parts.hasNext()) {
            AttachmentPart part = (AttachmentPart) parts.next();
            String name = part.getContentId().replaceAll("^<|>$", "");
            String sharePath = PeerServer.sharePath(dirPath, name);
            try {
                OutputStream out = new FileOutputStream(PeerServer.shareFile(sharePath));
                try {
                    part.getDataHandler().writeTo(out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                throw AxisFault.makeFault(e);
            }
            changeComment(dirPath, name, comment, index);
        }
    }

    private static File existing(String sharePath) throws AxisFault {
        File file = PeerServer.shareFile(sharePath);
        if (!file.exists()) {
            throw new AxisFault("'" + sharePath + "' does not exist in the share.");
        }
        return file;
    }
}
