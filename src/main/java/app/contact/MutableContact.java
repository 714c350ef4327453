/*
 * Gathers one contact's data into mutable lists and nullable fields, then turns it into an
 * immutable Contact in toContact. The option strings passed to toContact decide the extra work.
 * "photoFullRes" reads the full-size photo file from the contacts provider. "debugData" dumps
 * every Data row of the contact, grouped by MIME type. Phones and emails have repeats filtered out
 * inline and are then sorted; the other lists go through EntryLists.dedupe. Lookup info and extras
 * become null when they would hold nothing.
 */
package app.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Base64;

import collect.ListOps;
import collect.MapOps;

import comparisons.SelectorComparator;

import contacts.Contact;
import contacts.ContactExtras;
import contacts.LookupInfo;
import contacts.RequestInfo;

import common.CursorUtils;

import entries.ContactName;
import entries.ContactPhoto;
import entries.EmailEntry;
import entries.PhoneEntry;

import functions.UnaryFunction;

import checks.Equality;

import io.Streams;

import kotlin.collections.CollectionsKt;

import labels.Label;

import provider.EntryLists;
import provider.FieldSelector;
import provider.ProviderExecutor;
import provider.SortSelector;

import ranges.IntSpan;
import ranges.IntSpanIterator;

import stdlib.StdlibUtils;

import text.TextOps;

import tuples.ValueTriple;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

public final class MutableContact {
    public final List addresses;
    /**
     * The only list that is not final; it starts as Kotlin's read-only emptyList, so callers must
     * assign a new list rather than add to it.
     */
    public List accounts;
    /**
     * Must be non-null, since hashCode calls contactId.hashCode() directly. It must also be a
     * decimal number when "photoFullRes" is requested, because toContact parses it with
     * Long.parseLong.
     */
    public final String contactId;
    public String customRingtone;
    public String displayName;
    public final List emails;
    public final List events;
    public Boolean isFavorite;
    public Long lastUpdatedTimestamp;
    public String lookupKey;
    public ContactName name;
    public final List notes;
    public final List organizations;
    public final List phones;
    public ContactPhoto photo;
    public final List rawContactInfos;
    public final List relations;
    public Boolean sendToVoicemail;
    public final List socialMedias;
    public final List websites;

    /**
     * Every list except accounts starts as an empty ArrayList that callers fill in place, and
     * every scalar starts null, meaning "not read".
     */
    public MutableContact(String str) {
        this.contactId = str;
        this.displayName = null;
        this.photo = null;
        this.name = null;
        this.phones = new ArrayList();
        this.emails = new ArrayList();
        this.addresses = new ArrayList();
        this.organizations = new ArrayList();
        this.websites = new ArrayList();
        this.socialMedias = new ArrayList();
        this.events = new ArrayList();
        this.relations = new ArrayList();
        this.notes = new ArrayList();
        this.isFavorite = null;
        this.customRingtone = null;
        this.sendToVoicemail = null;
        this.lastUpdatedTimestamp = null;
        this.lookupKey = null;
        this.rawContactInfos = new ArrayList();
        this.accounts = CollectionsKt.emptyList();
    }

    /**
     * Value equality over all 20 fields, including the mutable lists, so two instances filled with
     * the same rows compare equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MutableContact)) {
            return false;
        }
        MutableContact mutableContact = (MutableContact) obj;
        return Equality.areEqual(this.contactId, mutableContact.contactId) && Equality.areEqual(this.displayName, mutableContact.displayName) && Equality.areEqual(this.photo, mutableContact.photo) && Equality.areEqual(this.name, mutableContact.name) && Equality.areEqual(this.phones, mutableContact.phones) && Equality.areEqual(this.emails, mutableContact.emails) && Equality.areEqual(this.addresses, mutableContact.addresses) && Equality.areEqual(this.organizations, mutableContact.organizations) && Equality.areEqual(this.websites, mutableContact.websites) && Equality.areEqual(this.socialMedias, mutableContact.socialMedias) && Equality.areEqual(this.events, mutableContact.events) && Equality.areEqual(this.relations, mutableContact.relations) && Equality.areEqual(this.notes, mutableContact.notes) && Equality.areEqual(this.isFavorite, mutableContact.isFavorite) && Equality.areEqual(this.customRingtone, mutableContact.customRingtone) && Equality.areEqual(this.sendToVoicemail, mutableContact.sendToVoicemail) && Equality.areEqual(this.lastUpdatedTimestamp, mutableContact.lastUpdatedTimestamp) && Equality.areEqual(this.lookupKey, mutableContact.lookupKey) && Equality.areEqual(this.rawContactInfos, mutableContact.rawContactInfos) && Equality.areEqual(this.accounts, mutableContact.accounts);
    }

    /**
     * Folds all 20 fields with the usual multiply-by-31 chain, counting null scalars as 0; int
     * overflow simply wraps. The hash depends on list contents, so an instance used as a map or
     * set key must not be changed afterwards.
     */
    public final int hashCode() {
        int hashCode = this.contactId.hashCode() * 31;
        String str = this.displayName;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        ContactPhoto contactPhoto = this.photo;
        int hashCode3 = (hashCode2 + (contactPhoto == null ? 0 : contactPhoto.hashCode())) * 31;
        ContactName contactName = this.name;
        int hashCode4 = (hashCode3 + (contactName == null ? 0 : contactName.hashCode())) * 31;
        int hashCode5 = (this.phones.hashCode() + hashCode4) * 31;
        int hashCode6 = (this.emails.hashCode() + hashCode5) * 31;
        int hashCode7 = (this.addresses.hashCode() + hashCode6) * 31;
        int hashCode8 = (this.organizations.hashCode() + hashCode7) * 31;
        int hashCode9 = (this.websites.hashCode() + hashCode8) * 31;
        int hashCode10 = (this.socialMedias.hashCode() + hashCode9) * 31;
        int hashCode11 = (this.events.hashCode() + hashCode10) * 31;
        int hashCode12 = (this.relations.hashCode() + hashCode11) * 31;
        int hashCode13 = (this.notes.hashCode() + hashCode12) * 31;
        Boolean bool = this.isFavorite;
        int hashCode14 = (hashCode13 + (bool == null ? 0 : bool.hashCode())) * 31;
        String str2 = this.customRingtone;
        int hashCode15 = (hashCode14 + (str2 == null ? 0 : str2.hashCode())) * 31;
        Boolean bool2 = this.sendToVoicemail;
        int hashCode16 = (hashCode15 + (bool2 == null ? 0 : bool2.hashCode())) * 31;
        Long l = this.lastUpdatedTimestamp;
        int hashCode17 = (hashCode16 + (l == null ? 0 : l.hashCode())) * 31;
        String str3 = this.lookupKey;
        int hashCode18 = (hashCode17 + (str3 != null ? str3.hashCode() : 0)) * 31;
        int hashCode19 = (this.rawContactInfos.hashCode() + hashCode18) * 31;
        return this.accounts.hashCode() + hashCode19;
    }

    /**
     * Prints every field in declaration order, with the lists shown through their own toString.
     */
    public final String toString() {
        String str = this.displayName;
        ContactPhoto contactPhoto = this.photo;
        ContactName contactName = this.name;
        Boolean bool = this.isFavorite;
        String str2 = this.customRingtone;
        Boolean bool2 = this.sendToVoicemail;
        Long l = this.lastUpdatedTimestamp;
        String str3 = this.lookupKey;
        List list = this.accounts;
        StringBuilder sb = new StringBuilder("MutableContact(contactId=");
        sb.append(this.contactId);
        sb.append(", displayName=");
        sb.append(str);
        sb.append(", photo=");
        sb.append(contactPhoto);
        sb.append(", name=");
        sb.append(contactName);
        sb.append(", phones=");
        sb.append(this.phones);
        sb.append(", emails=");
        sb.append(this.emails);
        sb.append(", addresses=");
        sb.append(this.addresses);
        sb.append(", organizations=");
        sb.append(this.organizations);
        sb.append(", websites=");
        sb.append(this.websites);
        sb.append(", socialMedias=");
        sb.append(this.socialMedias);
        sb.append(", events=");
        sb.append(this.events);
        sb.append(", relations=");
        sb.append(this.relations);
        sb.append(", notes=");
        sb.append(this.notes);
        sb.append(", isFavorite=");
        sb.append(bool);
        sb.append(", customRingtone=");
        sb.append(str2);
        sb.append(", sendToVoicemail=");
        sb.append(bool2);
        sb.append(", lastUpdatedTimestamp=");
        sb.append(l);
        sb.append(", lookupKey=");
        sb.append(str3);
        sb.append(", rawContactInfos=");
        sb.append(this.rawContactInfos);
        sb.append(", accounts=");
        sb.append(list);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Builds the Contact from the current field values without changing them. Any exception,
     * checked or not, is rethrown unchanged through sneakyThrow.
     */
    public final Contact toContact(Set set, ContentResolver contentResolver) {
        try {
            // Throws NullPointerException at once when the option set is null.
            set.getClass();
            String str = this.displayName;
            String str2 = this.contactId;
            ContactPhoto contactPhoto = this.photo;
            if (set.contains("photoFullRes")) {
                str2.getClass();
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                // Throws NumberFormatException for a non-numeric contactId; this only happens when
                // the full-resolution photo is requested.
                Uri withAppendedId = ContentUris.withAppendedId(uri, Long.parseLong(str2));
                withAppendedId.getClass();
                Uri withAppendedPath = Uri.withAppendedPath(withAppendedId, "display_photo");
                byte[] bArr = null;
                // A contact without a full-resolution photo has no display_photo file.
                try {
                    // The provider may return null instead of a descriptor; bArr then stays null,
                    // just as when the file is missing.
                    AssetFileDescriptor openAssetFileDescriptor = contentResolver.openAssetFileDescriptor(withAppendedPath, "r");
                    if (openAssetFileDescriptor != null) {
                        try {
                            FileInputStream createInputStream = openAssetFileDescriptor.createInputStream();
                            try {
                                createInputStream.getClass();
                                bArr = Streams.readBytes(createInputStream);
                            } catch (Throwable th) {
                                StdlibUtils.closeFinally(createInputStream, th);
                                throw th;
                            }
                            createInputStream.close();
                        } catch (Throwable th2) {
                            StdlibUtils.closeFinally(openAssetFileDescriptor, th2);
                            throw th2;
                        }
                        openAssetFileDescriptor.close();
                    }
                } catch (FileNotFoundException e) {
                    bArr = null;
                }
                // Bytes plus an existing photo: keep its thumbnail and details and add the full
                // bytes. Bytes but no photo: build a new ContactPhoto around the bytes alone.
                if (bArr != null && contactPhoto != null) {
                    contactPhoto = new ContactPhoto(contactPhoto.thumbnail, bArr, contactPhoto.details);
                } else if (bArr != null && contactPhoto == null) {
                    contactPhoto = new ContactPhoto(5, null, bArr);
                } else if (bArr != null || contactPhoto == null) {
                    contactPhoto = null;
                }
            }
            ContactName contactName = this.name;
            Set set2 = EntryLists.keys;
            Iterable<PhoneEntry> iterable = this.phones;
            iterable.getClass();
            HashSet hashSet = new HashSet();
            ArrayList arrayList = new ArrayList();
            // The first phone wins for each (number, label type, custom label) triple. For
            // example, two entries "555" with the same label keep only the first, while "555"
            // under two different labels keeps both. Entries with a null number are never dropped.
            for (PhoneEntry phone : iterable) {
                boolean z = true;
                String str3 = phone.number;
                if (str3 != null) {
                    Label label = phone.label;
                    z = hashSet.add(new ValueTriple(str3, label.type, label.customLabel));
                }
                if (z) {
                    arrayList.add(phone);
                }
            }
            // Sorts the surviving phones by two selector keys, applied in order; the sort runs
            // after filtering, so the first-wins rule follows the original list order.
            List sortedPhones = ListOps.sortedWith(arrayList, new SelectorComparator(new UnaryFunction[]{new SortSelector(new FieldSelector(21), 0), new SortSelector(new FieldSelector(22), 1)}));
            Set set3 = EntryLists.keys;
            Iterable iterable2 = this.emails;
            iterable2.getClass();
            HashSet hashSet2 = new HashSet();
            ArrayList arrayList2 = new ArrayList();
            for (Object next : iterable2) {
                EmailEntry email = (EmailEntry) next;
                String lowerCase = TextOps.trim(email.address).toString().toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                boolean z2 = true;
                // An address that is empty after trimming is always kept, because it never enters
                // the seen set.
                if (lowerCase.length() != 0) {
                    Label label2 = email.label;
                    z2 = hashSet2.add(new ValueTriple(lowerCase, label2.type, label2.customLabel));
                }
                if (z2) {
                    arrayList2.add(next);
                }
            }
            List sortedEmails = ListOps.sortedWith(arrayList2, new SelectorComparator(new UnaryFunction[]{new SortSelector(new FieldSelector(16), 0), new SortSelector(new FieldSelector(18), 1)}));
            Set set4 = EntryLists.keys;
            List list = this.addresses;
            list.getClass();
            // Each remaining list goes to EntryLists.dedupe with its own FieldSelector, and the
            // result is used as-is without further sorting.
            List distinctAddresses = EntryLists.dedupe(list, new FieldSelector(26));
            List list2 = this.organizations;
            list2.getClass();
            List distinctOrganizations = EntryLists.dedupe(list2, new FieldSelector(17));
            List list3 = this.websites;
            list3.getClass();
            List distinctWebsites = EntryLists.dedupe(list3, new FieldSelector(19));
            List list4 = this.socialMedias;
            list4.getClass();
            List distinctSocialMedias = EntryLists.dedupe(list4, new FieldSelector(25));
            List list5 = this.events;
            list5.getClass();
            List distinctEvents = EntryLists.dedupe(list5, new FieldSelector(24));
            List list6 = this.relations;
            list6.getClass();
            List distinctRelations = EntryLists.dedupe(list6, new FieldSelector(20));
            List list7 = this.notes;
            list7.getClass();
            List distinctNotes = EntryLists.dedupe(list7, new FieldSelector(23));
            Map map = null;
            if (set.contains("debugData")) {
                ExecutorService executorService = ProviderExecutor.executor;
                str2.getClass();
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // Selects all columns (null projection) of every Data row whose contact_id
                // matches; contactId is passed as a bound argument rather than spliced into the
                // selection text.
                Cursor query = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, "contact_id = ?", new String[]{str2}, null);
                if (query != null) {
                    try {
                        WeakHashMap weakHashMap = CursorUtils.cache;
                        if (query.moveToFirst()) {
                            do {
                                // Columns are enumerated per row as the span from 0 up to but not
                                // including the column count.
                                IntSpan columns = StdlibUtils.until(0, query.getColumnCount());
                                int capacity = MapOps.mapCapacity(CollectionsKt.collectionSizeOrDefault(columns, 10));
                                // The row map's initial capacity is never below 16, whatever
                                // mapCapacity returns for the column count.
                                if (capacity < 16) {
                                    capacity = 16;
                                }
                                LinkedHashMap linkedHashMap2 = new LinkedHashMap(capacity);
                                Iterator it4 = columns.iterator();
                                while (((IntSpanIterator) it4).hasNext) {
                                    int nextInt = ((IntSpanIterator) it4).nextInt();
                                    // The type is read per cell, so the same column can yield
                                    // different Java types from row to row.
                                    int type = query.getType(nextInt);
                                    // Column value by cursor field type: null, integer, float, string, blob.
                                    linkedHashMap2.put(query.getColumnName(nextInt),
                                            type != 0
                                            ? type != 1
                                            ? type != 2
                                            ? type != 3
                                            ? type != 4 ? query.getString(nextInt)
                                            : Base64.encodeToString(query.getBlob(nextInt), 2)
                                            : query.getString(nextInt) : Double.valueOf(query.getDouble(nextInt))
                                            : Long.valueOf(query.getLong(nextInt)) : null);
                                }
                                // A row with no mimetype, or an empty one, is read but then
                                // dropped, so it never appears in the dump.
                                String mimeType = CursorUtils.getString(query, "mimetype");
                                if (mimeType == null) {
                                    mimeType = "";
                                }
                                if (!(mimeType.length() > 0)) {
                                    mimeType = null;
                                }
                                if (mimeType != null) {
                                    // Get-or-create for the list of rows under this MIME type; the
                                    // LinkedHashMap keeps MIME types in the order they first
                                    // appear.
                                    Object obj2 = linkedHashMap.get(mimeType);
                                    if (obj2 == null) {
                                        obj2 = new ArrayList();
                                        linkedHashMap.put(mimeType, obj2);
                                    }
                                    ((List) obj2).add(linkedHashMap2);
                                }
                            } while (query.moveToNext());
                        }
                    } catch (Throwable th3) {
                        // Closes the cursor without hiding the original error, then rethrows it;
                        // on normal completion the cursor is closed below.
                        StdlibUtils.closeFinally(query, th3);
                        throw th3;
                    }
                    query.close();
                }
                // An empty dump, from no rows, only typeless rows or a null cursor, leaves map
                // null, so no debug entry is emitted.
                if (!linkedHashMap.isEmpty()) {
                    map = linkedHashMap;
                }
            }
            String lookup = this.lookupKey;
            List rawInfos = ListOps.toList(this.rawContactInfos);
            LookupInfo lookupInfo = new LookupInfo(lookup, rawInfos);
            // Lookup info exists only when there is a lookup key or at least one raw contact info.
            if (lookup == null && rawInfos.isEmpty()) {
                lookupInfo = null;
            }
            Boolean favorite = this.isFavorite;
            String ringtone = this.customRingtone;
            Boolean voicemail = this.sendToVoicemail;
            Long timestamp = this.lastUpdatedTimestamp;
            ContactExtras extras = new ContactExtras(favorite, ringtone, voicemail, timestamp, lookupInfo, map);
            // Extras become null only when every part is absent: no favorite, ringtone, voicemail
            // flag, timestamp, lookup info or debug map.
            if (favorite == null && ringtone == null && voicemail == null && timestamp == null && (lookupInfo == null || (lookupInfo.lookupKey == null && lookupInfo.rawContactInfos.isEmpty())) && map == null) {
                extras = null;
            }
            // The phone and email lists are the filtered and sorted copies. The request options
            // and accounts travel with the result in RequestInfo.
            return new Contact(str2, str, contactPhoto, contactName, sortedPhones, sortedEmails, distinctAddresses, distinctOrganizations, distinctWebsites, distinctSocialMedias, distinctEvents, distinctRelations, distinctNotes, extras, new RequestInfo(set, this.accounts));
        } catch (Throwable th4) {
            // Reached for every failure in the body, including checked IOExceptions from reading
            // or closing the photo stream.
            throw sneakyThrow(th4);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
