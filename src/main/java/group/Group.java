/*
 * Holds one contact group and turns it into a map for the caller, with the keys id, name, account
 * and contactCount in that order.
 */
package group;

import account.ContactAccount;

import java.util.LinkedHashMap;
import java.util.Map;

/** A contact group; the member count is null when it was not asked for. */
public final class Group {
    public final String id;

    public final String title;

    public final ContactAccount account;

    public final Integer count;

    public Group(String id, String title, ContactAccount account, Integer count) {
        this.id = id;
        this.title = title;
        this.account = account;
        this.count = count;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        // The title goes out under the key "name".
        map.put("name", title);
        // A group without an account maps to null here instead of calling toMap.
        map.put("account", account == null ? null : account.toMap());
        map.put("contactCount", count);
        return map;
    }
}
