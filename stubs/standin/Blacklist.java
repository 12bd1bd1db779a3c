/*
 * Part of the peer stand-in (see PeerServer): the blacklist service at /soap/blacklist.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import yacy.soap.blacklist.BlacklistService;

public class Blacklist implements BlacklistService {

    public String[] getBlacklistTypes() {
        return PeerServer.BLACKLIST_TYPES.clone();
    }

    /**
     * One element per list with its name, shared flag and one flag per type; the entries are its
     * children.
     */
    public Document getBlacklistList() throws AxisFault {
        Document result = PeerServer.document();
        for (String name : PeerServer.blacklistShared.keySet()) {
            Element list = PeerServer.add(result, "blacklist", null);
            list.setAttribute("name", name);
            list.setAttribute("shared", PeerServer.blacklistShared.get(name) ? "1" : "0");
            for (String type : PeerServer.BLACKLIST_TYPES) {
                list.setAttribute(type, PeerServer.blacklistTypes.get(name).contains(type) ? "1" : "0");
            }
            for (String entry : PeerServer.blacklistEntries.get(name)) {
                PeerServer.add(list, "item", entry);
            }
        }
        return result;
    }

    public void createBlacklist(String name, boolean shared, String[] types) throws AxisFault {
        if (PeerServer.blacklistShared.containsKey(name)) {
            throw new AxisFault("Blacklist with name '" + name + "' already exist.");
        }
        PeerServer.blacklistShared.put(name, shared);
        PeerServer.blacklistEntries.put(name, new ArrayList<String>());
        PeerServer.blacklistTypes.put(name, new HashSet<String>());
        activateBlacklist(name, types);
    }

    public void addBlacklistItem(String list, String item) throws AxisFault {
        if (!entries(list).contains(item)) {
            entries(list).add(item);
        }
    }

    public void removeBlacklistItem(String list, String item) throws AxisFault {
        entries(list).remove(item);
    }

    public void deleteBlacklist(String name) throws AxisFault {
        entries(name);
        PeerServer.blacklistShared.remove(name);
        PeerServer.blacklistEntries.remove(name);
        PeerServer.blacklistTypes.remove(name);
    }

    public void shareBlacklist(String name) throws AxisFault {
        entries(name);
        PeerServer.blacklistShared.put(name, true);
    }

    public void unshareBlacklist(String name) throws AxisFault {
        entries(name);
        PeerServer.blacklistShared.put(name, false);
    }

    /**
     * The list is active for exactly these types afterwards.
     */
    public void activateBlacklist(String name, String[] types) throws AxisFault {
        entries(name);
        for (String type : types) {
            if (!Arrays.asList(PeerServer.BLACKLIST_TYPES).contains(type)) {
                throw new AxisFault("Unknown blacklist type '" + type + "'.");
            }
        }
        PeerServer.blacklistTypes.put(name, new HashSet<String>(Arrays.asList(types)));
    }

    private static ArrayList<String> entries(String name) throws AxisFault {
        if (!PeerServer.blacklistEntries.containsKey(name)) {
            throw new AxisFault("Blacklist with name '" + name + "' does not exist.");
        }
        return PeerServer.blacklistEntries.get(name);
    }
}
