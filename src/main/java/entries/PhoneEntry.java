package entries;

import java.util.Map;

import labels.Label;

/** A phone number, with its normalized form when known. */
public final class PhoneEntry extends DataEntry {
    public final String number;

    public PhoneEntry(Map<String, Object> values, Label label) {
        super(DataKind.PHONE, values, label);
        this.number = (String) values.get("number");
    }

    /**
     * The set bits of defaults mark the fields that take their defaults: 2 normalizedNumber (none),
     * 4 isPrimary (false), 8 label (the phone's default label).
     */
    public PhoneEntry(String number, String normalizedNumber, Label label, int defaults) {
        this(DataKind.PHONE.valuesOf(number, (defaults & 2) != 0 ? null : normalizedNumber, false),
                (defaults & 8) != 0 ? DataKind.PHONE.defaultLabel() : label);
    }
}
