/*
 * Describes each contact data kind with space-separated tables that the constructor splits into
 * arrays. It converts entries between cursor rows (read), caller maps (fromMap) and ContentValues
 * (values). keys[i] pairs with columns[i]. A kind with labels stores a type code in
 * labelColumns[0] and custom text in labelColumns[1]; the code is the label's position shifted by
 * firstCode.
 */
package entries;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;

import common.CursorUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import labels.Label;

/** Contact data kinds: property name, MIME type, map keys and their data columns, label columns and type names by code. */
public enum DataKind {
    /**
     * The i-th key in the third argument pairs with the i-th column in the fourth. The column
     * string needs at least as many words as the key string, or read and values index past its
     * end.
     */
    NAME("name", CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            "first middle last prefix suffix phoneticFirst phoneticMiddle phoneticLast",
            "data2 data5 data3 data4 data6 data7 data8 data9", null, null),
    PHONE("phone", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "number normalizedNumber isPrimary",
            "data1 data4 is_primary", "data2 data3",
            "custom home mobile work faxWork faxHome pager other callback car companyMain isdn main"
                    + " otherFax radio telex ttyTdd workMobile workPager assistant mms"),
    EMAIL("email", CommonDataKinds.Email.CONTENT_ITEM_TYPE, "address isPrimary", "data1 is_primary",
            "data2 data3", "custom home work other mobile"),
    ADDRESS("address", CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
            "formatted street poBox neighborhood city state postalCode country",
            "data1 data4 data5 data6 data7 data8 data9 data10", "data2 data3", "custom home work other"),
    ORGANIZATION("organization", CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
            "company title department jobDescription", "data1 data4 data5 data6", null, null),
    WEBSITE("website", CommonDataKinds.Website.CONTENT_ITEM_TYPE, "url", "data1", "data2 data3",
            "custom homepage blog profile home work ftp other"),
    // Instant-messaging protocols are numbered from -1 (custom), so the type codes start there.
    SOCIAL_MEDIA("socialMedia", CommonDataKinds.Im.CONTENT_ITEM_TYPE, "username", "data1", "data5 data6",
            "custom aim msn yahoo skype qq googleTalk icq jabber netmeeting"),
    EVENT("event", CommonDataKinds.Event.CONTENT_ITEM_TYPE, "date", "data1", "data2 data3",
            "custom anniversary other birthday"),
    RELATION("relation", CommonDataKinds.Relation.CONTENT_ITEM_TYPE, "name", "data1", "data2 data3",
            "custom assistant brother child domesticPartner father friend manager mother parent partner"
                    + " referredBy relative sister spouse"),
    NOTE("note", CommonDataKinds.Note.CONTENT_ITEM_TYPE, "note", "data1", null, null),
    PHOTO("photoThumbnail", CommonDataKinds.Photo.CONTENT_ITEM_TYPE, "thumbnail", "data15", null, null);

    /** The kinds that a contact holds in lists, in order. */
    public static final DataKind[] LISTS = {PHONE, EMAIL, ADDRESS, ORGANIZATION, WEBSITE, SOCIAL_MEDIA, EVENT, RELATION, NOTE};

    public final String property;

    public final String mimeType;

    public final String[] keys;

    public final String[] columns;

    public final String[] labelColumns;

    private final List<String> labels;

    DataKind(String property, String mimeType, String keys, String columns, String labelColumns, String labels) {
        this.property = property;
        this.mimeType = mimeType;
        this.keys = keys.split(" ");
        this.columns = columns.split(" ");
        this.labelColumns = labelColumns == null ? null : labelColumns.split(" ");
        this.labels = labels == null ? null : Arrays.asList(labels.split(" "));
    }

    public static DataKind of(String mimeType) {
        for (DataKind kind : values()) {
            if (kind.mimeType.equals(mimeType)) {
                return kind;
            }
        }
        return null;
    }

    /**
     * The code stored for the label at index i is i plus firstCode. For example, skype (index 4)
     * is stored as 3 for SOCIAL_MEDIA, and home (index 1) as 1 for PHONE.
     */
    private int firstCode() {
        return this == SOCIAL_MEDIA ? -1 : 0;
    }

    /**
     * Index 1, the first label after custom, stands in when a kind with labels gets no usable
     * type: home for PHONE, EMAIL and ADDRESS, homepage for WEBSITE, aim for SOCIAL_MEDIA.
     */
    public Label defaultLabel() {
        return labels == null ? null : new Label(labels.get(1));
    }

    /** The values by key, in the order of the keys; nulls are left out. */
    public Map<String, Object> valuesOf(Object... values) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                map.put(keys[i], values[i]);
            }
        }
        return map;
    }

    public DataEntry entry(Map<String, Object> values, Label label) {
        switch (this) {
            case NAME:
                return new ContactName(values);
            case PHONE:
                return new PhoneEntry(values, label);
            case EMAIL:
                return new EmailEntry(values, label);
            default:
                return new DataEntry(this, values, label);
        }
    }

    /** An entry of this kind from a data row. */
    public DataEntry read(Cursor cursor) {
        Object[] values = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // is_primary becomes true only when the column holds 1, and false otherwise, so that
            // key stays in the entry. A null string column drops its key.
            values[i] = columns[i].equals("is_primary")
                    ? Long.valueOf(1).equals(CursorUtils.getLong(cursor, columns[i]))
                    : CursorUtils.getString(cursor, columns[i]);
        }
        Label label = null;
        if (labels != null) {
            Long code = CursorUtils.getLong(cursor, labelColumns[0]);
            // A missing code gives -1, and a code past the list gives an index out of range; both
            // take defaultLabel. For PHONE, a stored 2 gives index 2, mobile.
            int index = code == null ? -1 : (int) (code - firstCode());
            // Only the custom type, index 0, reads its text from labelColumns[1]; every other type
            // carries null custom text.
            label = index < 0 || index >= labels.size() ? defaultLabel()
                    : new Label(labels.get(index), index == 0 ? CursorUtils.getString(cursor, labelColumns[1]) : null);
        }
        return entry(valuesOf(values), label);
    }

    /** An entry of this kind from its map. */
    public DataEntry fromMap(Map map) {
        Object[] values = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // isPrimary becomes a Boolean, false when absent or not true. Other keys are copied as
            // they come and may hold any type.
            values[i] = keys[i].equals("isPrimary") ? Boolean.TRUE.equals(map.get(keys[i])) : map.get(keys[i]);
        }
        Label label = null;
        if (labels != null) {
            Object type = map.get("label");
            // A label that is missing or not a String falls back to defaultLabel, with no custom
            // text.
            label = type instanceof String ? new Label((String) type, (String) map.get("customLabel")) : defaultLabel();
        }
        return entry(valuesOf(values), label);
    }

    /** A data row's values; a label type this kind lacks is stored as custom text. */
    public ContentValues values(DataEntry entry) {
        ContentValues row = new ContentValues();
        row.put("mimetype", mimeType);
        for (int i = 0; i < keys.length; i++) {
            Object value = entry.values.get(keys[i]);
            // Booleans are stored as 1 or 0 and other non-null values as their toString text. Keys
            // missing from the entry leave their column unset.
            if (value instanceof Boolean) {
                row.put(columns[i], (Boolean) value ? 1 : 0);
            } else if (value != null) {
                row.put(columns[i], value.toString());
            }
        }
        if (labels != null && entry.label != null) {
            // A PHONE entry of type work has index 3 and stores code 3 with its customLabel. A
            // type not in the list, such as gym, stores the custom code (0 plus firstCode) and
            // puts gym itself as the custom text.
            int index = labels.indexOf(entry.label.type);
            row.put(labelColumns[0], Math.max(index, 0) + firstCode());
            row.put(labelColumns[1], index < 0 ? entry.label.type : entry.label.customLabel);
        }
        return row;
    }
}
