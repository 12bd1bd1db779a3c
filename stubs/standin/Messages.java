/*
 * Part of the peer stand-in (see PeerServer): the message service at /soap/messages. The
 * stand-in knows no other peer, so messages can only go to itself.
 */
package standin;

import java.util.Date;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;

import yacy.soap.messages.MessageService;

public class Messages implements MessageService {

    public String[] getMessageIDs() {
        return PeerServer.messages.keySet().toArray(new String[0]);
    }

    public Document getMessage(String id) throws AxisFault {
        String[] message = PeerServer.messages.get(id);
        if (message == null) {
            throw new AxisFault("Message '" + id + "' does not exist.");
        }
        Document result = PeerServer.document();
        PeerServer.add(result, "subject", message[0]);
        PeerServer.add(result, "message", message[1]);
        PeerServer.add(result, "from", message[2]).setAttribute("hash", message[3]);
        PeerServer.add(result, "to", message[4]);
        PeerServer.add(result, "date", message[5]);
        return result;
    }

    public void deleteMessage(String id) {
        PeerServer.messages.remove(id);
    }

    public void deleteMessages(String[] ids) {
        for (String id : ids) {
            deleteMessage(id);
        }
    }

    public void sendMessage(String recipientHash, String subject, String body) throws AxisFault {
        if (!PeerServer.hash.equals(recipientHash)) {
            throw new AxisFault("Peer '" + recipientHash + "' is unknown.");
        }
        String name = PeerServer.config.get("peerName");
        PeerServer.messages.put(Integer.toString(++PeerServer.lastMessageId), new String[] { subject, body, name,
                PeerServer.hash, name, new Date().toString() });
    }
}
