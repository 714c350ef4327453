/*
 * Value type pairing an account's type and name. Equality and hashing use both fields, so it can
 * key maps and sets.
 */
package account;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** An account that raw contacts and groups belong to. */
public final class ContactAccount {
    public final String type;

    public final String name;

    public ContactAccount(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * LinkedHashMap keeps "type" ahead of "name" when the map is iterated or printed.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("name", name);
        return map;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ContactAccount && type.equals(((ContactAccount) other).type) && name.equals(((ContactAccount) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
