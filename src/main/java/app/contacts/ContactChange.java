/*
 * Immutable record of one contact change, holding its type and the id of the affected contact,
 * with value equality.
 */
package app.contacts;

import checks.Equality;

public final class ContactChange {
    public final ChangeType type;
    public final String contactId;

    public ContactChange(ChangeType changeType, String str) {
        // getClass() throws NullPointerException on a null id, so contactId is never null.
        str.getClass();
        this.type = changeType;
        this.contactId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactChange)) {
            return false;
        }
        ContactChange contactChange = (ContactChange) obj;
        return this.type == contactChange.type && Equality.areEqual(this.contactId, contactChange.contactId);
    }

    @Override
    public final int hashCode() {
        // Adds the id's hash to 31 times the type's hash, using the same two fields that equals
        // compares.
        return this.contactId.hashCode() + (this.type.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ContactChange(type=" + this.type + ", contactId=" + this.contactId + ")";
    }
}
