package androidx.lifecycle;

import app.contacts.ContactSyncer;

import java.util.function.Supplier;

import loader.ContactLoader;

/** A value maker chosen by kind; kind 2, the only one in use, makes the contact loader of a syncer. */
public final class p0_2 implements Supplier {
    public final int kind;

    public final Object owner;

    public p0_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object get() {
        return new ContactLoader(((ContactSyncer) owner).context);
    }
}
