package provider;

import functions.UnaryFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The entry lists of a contact: their keys in the map format, and dropping duplicates. */
public final class EntryLists {
    /** The map keys of the entry lists, in the order of DataKind.LISTS. */
    public static final Set<String> keys = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("phones", "emails",
            "addresses", "organizations", "websites", "socialMedias", "events", "relations", "notes")));

    /** The entries in order, without those whose key an earlier entry had. */
    public static List dedupe(List entries, UnaryFunction key) {
        Set<Object> seen = new HashSet<>();
        List<Object> kept = new ArrayList<>();
        for (Object entry : entries) {
            if (seen.add(key.invoke(entry))) {
                kept.add(entry);
            }
        }
        return kept;
    }
}
