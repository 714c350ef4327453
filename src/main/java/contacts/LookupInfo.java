package contacts;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** How to find a contact again: its lookup key and its raw contacts (each a map of id, account and source id). */
public final class LookupInfo {
    public final String lookupKey;
    public final List rawContactInfos;

    public LookupInfo(String lookupKey, List rawContactInfos) {
        this.lookupKey = lookupKey;
        this.rawContactInfos = rawContactInfos;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("lookupKey", lookupKey);
        map.put("rawContacts", rawContactInfos);
        return map;
    }
}
