package entries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import labels.Label;

/**
 * One piece of contact data (an address, an organization, a website, a social media entry, an
 * event, a relation or a note, and the base of the named kinds): its values by map key, and its
 * label when the kind has labels.
 */
public class DataEntry {
    public final DataKind kind;

    public final Map<String, Object> values;

    public final Label label;

    public DataEntry(DataKind kind, Map<String, Object> values, Label label) {
        this.kind = kind;
        this.values = values;
        this.label = label;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>(values);
        if (label != null) {
            map.put("label", label.type);
            map.put("customLabel", label.customLabel);
        }
        return map;
    }

    /** What makes two entries duplicates: their values, trimmed and in lower case, and their label. */
    public List<Object> key() {
        List<Object> key = new ArrayList<>();
        for (Object value : values.values()) {
            key.add(value instanceof String ? ((String) value).trim().toLowerCase(Locale.ROOT) : value);
        }
        key.add(label);
        return key;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DataEntry)) {
            return false;
        }
        DataEntry that = (DataEntry) other;
        return kind == that.kind && values.equals(that.values) && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, values, label);
    }
}
