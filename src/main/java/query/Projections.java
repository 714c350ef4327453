package query;

import entries.DataKind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/** Which MIME types, data columns and contact columns a set of requested properties needs. */
public final class Projections {
    /** The profile's properties when none are given: the name and every entry list. */
    public static final Set DEFAULT_PROPERTIES = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("name",
            "phone", "email", "address", "organization", "website", "socialMedia", "event", "relation", "note")));

    /** The contact columns read for a property: lookup key, favorite, ringtone, voicemail, timestamp. */
    static final String[][] CONTACT_COLUMNS = {{"identifiers", "lookup"}, {"favorite", "starred"},
            {"ringtone", "custom_ringtone"}, {"sendToVoicemail", "send_to_voicemail"},
            {"timestamp", "contact_last_updated_timestamp"}};

    public static Set dataKinds(Set properties) {
        Set kinds = SetsKt.createSetBuilder();
        for (DataKind kind : DataKind.values()) {
            if (properties.contains(kind.property)) {
                kinds.add(kind.mimeType);
            }
        }
        return SetsKt.build(kinds);
    }

    /** The data columns of the requested kinds, after the contact ID and MIME type. */
    public static List<String> dataColumns(Set properties) {
        Set<String> columns = new LinkedHashSet<>(Arrays.asList("contact_id", "mimetype"));
        for (DataKind kind : DataKind.values()) {
            if (properties.contains(kind.property)) {
                columns.addAll(Arrays.asList(kind.columns));
                if (kind.labelColumns != null) {
                    columns.addAll(Arrays.asList(kind.labelColumns));
                }
            }
        }
        List<String> list = CollectionsKt.createListBuilder();
        list.addAll(columns);
        return CollectionsKt.build(list);
    }

    /** The contact columns: ID, display name, those of the requested properties, and the thumbnail URI when needed. */
    public static String[] projection(Set properties, boolean needsPhoto) {
        List<String> columns = new ArrayList<>(Arrays.asList("_id", "display_name"));
        for (String[] column : CONTACT_COLUMNS) {
            if (properties.contains(column[0])) {
                columns.add(column[1]);
            }
        }
        if (needsPhoto) {
            columns.add("photo_thumb_uri");
        }
        return columns.toArray(new String[0]);
    }
}
