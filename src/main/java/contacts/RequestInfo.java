/*
 * Records what a read asked for and which accounts the contact came from, and turns this into the
 * metadata map of a contact reply.
 */
package contacts;

import account.ContactAccount;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** What a read asked for (the property names) and the accounts of the contact's raw contacts. */
public final class RequestInfo {
    public final Set properties;
    public final List accounts;

    public RequestInfo(Set properties, List accounts) {
        this.properties = properties;
        this.accounts = accounts;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Copying through a TreeSet sorts the names and drops duplicates, so the list comes out in
        // the same order whatever order the set itself has.
        map.put("properties", new ArrayList<>(new TreeSet<>(properties)));
        List<Object> accountMaps = new ArrayList<>();
        for (Object account : accounts) {
            accountMaps.add(((ContactAccount) account).toMap());
        }
        map.put("accounts", accountMaps);
        return map;
    }
}
