package provider;

import entries.DataEntry;
import entries.EmailEntry;
import entries.PhoneEntry;

import functions.UnaryFunction;

import java.util.Locale;

/**
 * Picks a value of an entry: 16 and 21 whether an e-mail or a phone is primary, 18 an e-mail's
 * address in lower case, 22 a phone's number; the others (17 organization, 19 website, 20
 * relation, 23 note, 24 event, 25 social media, 26 address) the entry's duplicate key.
 */
public final class FieldSelector implements UnaryFunction {
    public final int field;

    public FieldSelector(int field) {
        this.field = field;
    }

    @Override
    public Object invoke(Object entry) {
        switch (field) {
            case 16:
            case 21:
                return ((DataEntry) entry).values.get("isPrimary");
            case 18:
                String address = ((EmailEntry) entry).address;
                return address == null ? null : address.toLowerCase(Locale.ROOT);
            case 22:
                return ((PhoneEntry) entry).number;
            default:
                return ((DataEntry) entry).key();
        }
    }
}
