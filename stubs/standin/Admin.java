/*
 * Part of the peer stand-in (see PeerServer): the admin service at /soap/admin.
 */
package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import yacy.soap.admin.AdminService;

public class Admin implements AdminService {

    public String getConfigProperty(String key) {
        return PeerServer.config.get(key);
    }

    public Document getTransferProperties() throws AxisFault {
        Document result = PeerServer.document();
        PeerServer.add(result, "allowDistributeIndex", PeerServer.transfer[0]);
        PeerServer.add(result, "allowDistributeIndexWhileCrawling", PeerServer.transfer[1]);
        PeerServer.add(result, "allowReceiveIndex", PeerServer.transfer[2]);
        PeerServer.add(result, "indexReceiveBlockBlacklist", PeerServer.transfer[3]);
        return result;
    }

    public void setTransferProperties(boolean distribute, boolean distributeWhileCrawling, boolean receive,
            boolean blockBlacklist) {
        PeerServer.transfer[0] = distribute;
        PeerServer.transfer[1] = distributeWhileCrawling;
        PeerServer.transfer[2] = receive;
        PeerServer.transfer[3] = blockBlacklist;
    }

    /**
     * The lines of the log file after line fromSequence, one record a line.
     */
    public Document getServerLog(long fromSequence) throws AxisFault {
        Document result = PeerServer.document();
        long now = System.currentTimeMillis();
        try {
            BufferedReader log = new BufferedReader(new InputStreamReader(
                    new FileInputStream(PeerServer.logFile), "UTF-8"));
            try {
                String line;
                for (long sequence = 1; (line = log.readLine()) != null; sequence++) {
                    if (sequence > fromSequence) {
                        Element record = PeerServer.add(result, "record", null);
                        PeerServer.add(record, "sequence", sequence);
                        PeerServer.add(record, "millis", now);
                        PeerServer.add(record, "message", line);
                    }
                }
            } finally {
                log.close();
            }
        } catch (IOException e) {
            throw AxisFault.makeFault(e);
        }
        return result;
    }

    public void shutdownPeer() {
        PeerServer.shutdown();
    }

    public void setPeerName(String name) {
        PeerServer.config.put("peerName", name);
    }

    public void setPeerPort(int port) {
        PeerServer.config.put("port", Integer.toString(port));
    }
}
