package entries;

import java.util.Map;

/** A contact's structured name: its parts by key (first, middle, last, prefix, suffix and phonetic ones). */
public final class ContactName extends DataEntry {
    public ContactName(Map<String, Object> values) {
        super(DataKind.NAME, values, null);
    }
}
