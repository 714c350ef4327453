/*
 * Builds an e-mail entry of kind EMAIL from its value map and label.
 */
package entries;

import java.util.Map;

import labels.Label;

/** An e-mail address. */
public final class EmailEntry extends DataEntry {
    public final String address;

    public EmailEntry(Map<String, Object> values, Label label) {
        super(DataKind.EMAIL, values, label);
        // Null when the map has no "address" key.
        this.address = (String) values.get("address");
    }
}
