package loader;

import app.contacts.ContactSyncer;

import java.util.function.Supplier;

/** A value maker chosen by kind; kind 2, the only one in use, makes the contact loader of a syncer. */
public final class ContactLoaderSupplier implements Supplier {
    public final int kind;

    public final Object owner;

    public ContactLoaderSupplier(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object get() {
        return new ContactLoader(((ContactSyncer) owner).context);
    }
}
