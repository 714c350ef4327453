/*
 * Serves Flutter method-channel calls against Android's contacts, groups, profile, SIM,
 * blocked-number, ringtone and account services, with the operation code fixed at construction
 * selecting one branch of handle. Most branches read call arguments, run ContentResolver queries,
 * inserts, updates, deletes or batches, turn rows into Contact, Group, PhoneEntry or
 * ContactAccount values, and reply with their maps through the inherited success and error
 * methods. Bulk insertion is split between insertContacts, which queues operation lists, and
 * applyContactChanges, which flushes them. They share four list holders and an error flag through
 * Kotlin Ref objects, and a flush must empty all four before queuing resumes. Branches that open
 * system screens post a DispatchRunnable to mainHandler instead of replying directly.
 */
package contacts;

import account.ContactAccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import app.contact.MutableContact;
import app.dispatch.DispatchRunnable;

import args.Arguments;

import batch.BatchFunction;

import common.CursorUtils;
import common.MethodHandlerBase;

import entries.ContactPhoto;
import entries.PhoneEntry;

import failure.Failures;

import group.Group;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import labels.Label;

import mapping.ContactMapping;

import query.ContactQueries;
import query.Projections;
import query.QueryFunction;
import query.RawContactQueries;

import ringtone.RingtoneUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import text.StringUtils;

/**
 * Handles one contacts, groups, ringtone or blocked-number method call; the operation
 * code given at construction selects which one.
 */
public final class ContactsChannelHandler extends MethodHandlerBase {

    /**
     * Picks the branch handle runs: codes 0 to 28 have their own cases, and any other value falls
     * to the default branch, which looks up one contact by id. Since it is final and set only in
     * the constructor, a given handler instance serves one kind of call for its whole life.
     */
    public final int operation;

    /**
     * Context and executor go to MethodHandlerBase; the context and mainHandler used throughout
     * the class are the inherited fields.
     */
    public ContactsChannelHandler(Context context, ExecutorService executor, int operation) {
        super(context, executor);
        this.operation = operation;
    }

    /**
     * Applies the queued insert operations, maps the new raw contacts to their contact IDs,
     * applies the follow-up updates, writes the queued photos and then clears the queues.
     */
    public static final void applyContactChanges(
            Ref.ObjectRef<List> operations,
            Ref.BooleanRef error,
            ContentResolver contentResolver,
            Ref.ObjectRef<List> operationIndices,
            ContactsChannelHandler handler,
            Result result,
            Ref.ObjectRef<List> contactsInBatch,
            Ref.ObjectRef<List> photosToSave,
            ArrayList contactIds)
            throws OperationApplicationException, RemoteException, IOException {
        // Nothing queued, or an error already reported by an earlier flush, means the provider is
        // not touched. After a failure, this stops the same result from receiving another error or
        // a later success from this method.
        if (operations.element.isEmpty() || error.element) return;

        List ops = operations.element;
        List emptyList = CollectionsKt.emptyList();
        List results;
        if (ops.isEmpty()) {
            results = emptyList;
        } else {
            // Queued operations are applied in slices of at most 200 under the contacts authority,
            // and each slice's results are appended in order. Position i in results therefore
            // belongs to queued operation i. For example, 450 operations run as 200, 200 and 50,
            // and results.get(437) comes from the 438th operation.
            ArrayList batchResults = new ArrayList<>();
            results = batchResults;
            for (Object batch : CollectionsKt.chunked(ops, 200)) {
                ContentProviderResult[] applied = contentResolver.applyBatch("com.android.contacts",
                        new ArrayList<>((List<ContentProviderOperation>) batch));
                batchResults.addAll(ArraysKt.asList(applied));
            }
        }

        // operationIndices holds, per queued contact, the queue position where that contact's
        // operations begin, recorded by insertContacts before it appended them. The URI returned
        // at that position is parsed into the id later treated as the contact's raw contact id.
        // Contacts starting at 0 and 7 read results 0 and 7.
        Iterable contactInsertIndices = operationIndices.element;
        ArrayList<Long> rawContactIdLongs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contactInsertIndices, 10));
        for (Object insertIndex : contactInsertIndices) {
            Uri rawContactUri = ((ContentProviderResult) results.get(((Number) insertIndex).intValue())).uri;
            rawContactIdLongs.add(ContentUris.parseId(rawContactUri));
        }

        Map rawToContactId;
        if (rawContactIdLongs.isEmpty()) {
            rawToContactId = MapsKt.emptyMap();
        } else {
            // A single RawContacts query maps all new raw contact ids to their aggregate
            // contact_id. The IN list text is built from the ids through BatchFunction(1), and the
            // same ids are passed as string selection arguments in the same order.
            Uri uri = ContactsContract.RawContacts.CONTENT_URI;
            String[] projection = new String[]{
                    ContactsContract.RawContacts._ID,
                    ContactsContract.RawContacts.CONTACT_ID
            };
            String selection = StringUtils.concat("_id IN (",
                    CollectionsKt.joinToString(rawContactIdLongs, ",", "", "", -1, "...", new BatchFunction(1)), ")");
            ArrayList<String> selectionArgs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rawContactIdLongs, 10));
            for (Long rawContactId : rawContactIdLongs) {
                selectionArgs.add(String.valueOf(rawContactId.longValue()));
            }
            // Stays null only when the query returns no cursor; the check after the try block then
            // substitutes an empty map, so the missing-id check below reports every new raw
            // contact as unmapped.
            rawToContactId = null;
            try (Cursor cursor = contentResolver.query(uri, projection, selection,
                    selectionArgs.toArray(new String[0]), null)) {
                if (cursor != null) {
                    List mappings = emptyList;
                    if (cursor.moveToFirst()) {
                        List builder = CollectionsKt.createListBuilder();
                        do {
                            // A row that lacks either column adds a null entry, which
                            // filterNotNull removes. That raw id is then absent from the map and
                            // makes the whole flush fail below.
                            Long rawId = CursorUtils.getLong(cursor, "_id");
                            Pair mapping = null;
                            if (rawId != null) {
                                Long contactId = CursorUtils.getLong(cursor, "contact_id");
                                if (contactId != null) {
                                    mapping = new Pair(rawId, contactId);
                                }
                            }
                            builder.add(mapping);
                        } while (cursor.moveToNext());
                        mappings = android.support.v4.media.session.a_2.c(builder);
                    }
                    // Kotlin's toMap keeps the last pair when a raw id repeats, and keys are Long
                    // values read from the cursor, matching the Long raw ids looked up afterwards.
                    rawToContactId = MapsKt.toMap(CollectionsKt.filterNotNull(mappings));
                }
            }
            if (rawToContactId == null) {
                rawToContactId = MapsKt.emptyMap();
            }
        }

        // One unmapped raw id aborts the flush: the loop counts every unmapped id, reports a
        // single error and sets the shared flag, so insertContacts stops queuing. With 5 new raw
        // ids of which 2 have no contact, the message reads "Failed to get contact IDs for 2 raw
        // contact(s)". No follow-up operations, photos or ids are produced for this flush.
        if (!rawContactIdLongs.isEmpty()) {
            for (Long rawId : rawContactIdLongs) {
                if (!rawToContactId.containsKey(rawId)) {
                    int missingCount = 0;
                    for (Long otherRawId : rawContactIdLongs) {
                        if (!rawToContactId.containsKey(otherRawId)) {
                            missingCount++;
                        }
                    }
                    handler.error(result,
                            "Failed to get contact IDs for " + missingCount + " raw contact(s)");
                    error.element = true;
                    return;
                }
            }
        }

        // contactsInBatch and the raw ids were filled in the same per-contact order, so zip pairs
        // the k-th queued contact with the k-th raw id. zip stops at the shorter list.
        List contactWithRawIdList = CollectionsKt.zip(contactsInBatch.element, rawContactIdLongs);
        ArrayList<ContentProviderOperation> updateOperations = new ArrayList<>();
        for (Object item : contactWithRawIdList) {
            Pair contactWithRawId = (Pair) item;
            Contact contact = (Contact) contactWithRawId.getFirst();
            Object contactId = rawToContactId.get(((Number) contactWithRawId.getSecond()).longValue());
            // The contact id found above and the contact go to a_2.f. A null return adds nothing,
            // and only non-null operations are applied in the next step.
            ContentProviderOperation updateOperation =
                    android.support.v4.media.session.a_2.f(((Number) contactId).longValue(), contact);
            if (updateOperation != null) {
                updateOperations.add(updateOperation);
            }
        }
        if (!updateOperations.isEmpty()) {
            // The follow-up operations use the same 200-per-slice batching, and their results are
            // not read.
            for (Object batch : CollectionsKt.chunked(updateOperations, 200)) {
                contentResolver.applyBatch("com.android.contacts",
                        new ArrayList<>((List<ContentProviderOperation>) batch));
            }
        }

        // A photo's first element is the contact's position within the current batch, which is
        // also its position in rawContactIdLongs. Index 2 therefore writes to the third new raw
        // contact. The bytes go to that raw contact's display-photo directory opened "rw".
        // Try-with-resources closes both the stream and the descriptor. A null descriptor skips
        // that photo without any reply.
        for (Object item : photosToSave.element) {
            Pair photo = (Pair) item;
            int contactIndex = ((Number) photo.getFirst()).intValue();
            byte[] photoData = (byte[]) photo.getSecond();
            long rawContactId = rawContactIdLongs.get(contactIndex);
            Uri contactUri =
                    ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
            Uri outputUri =
                    Uri.withAppendedPath(contactUri, ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
            AssetFileDescriptor fd =
                    contentResolver.openAssetFileDescriptor(outputUri, "rw");
            if (fd != null) {
                try (AssetFileDescriptor descriptor = fd;
                     FileOutputStream stream = descriptor.createOutputStream()) {
                    stream.write(photoData);
                }
            }
        }

        // Contact ids are rendered as decimal strings in insertion order and appended to the
        // caller's list, which collects ids across every flush of one insertContacts call.
        ArrayList<String> insertedContactIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rawContactIdLongs, 10));
        for (Long rawContactIdLong : rawContactIdLongs) {
            Object contactId = rawToContactId.get(rawContactIdLong.longValue());
            insertedContactIds.add(String.valueOf(((Number) contactId).longValue()));
        }
        contactIds.addAll(insertedContactIds);

        // The four queues are replaced together so that the next contact's recorded start index
        // counts from 0 again. That keeps it aligned with the positions in the next flush's
        // results.
        operations.element = new ArrayList<>();
        operationIndices.element = new ArrayList<>();
        photosToSave.element = new ArrayList<>();
        contactsInBatch.element = new ArrayList<>();
    }

    /**
     * Reads the original and E.164 columns of every blocked-number row. A row with both values
     * null is dropped. The displayed number is the original when present and the E.164 form
     * otherwise. The reply is a list of PhoneEntry maps, which is empty when the provider returns
     * no cursor or no rows.
     */
    private final void queryBlockedNumbers(MethodCall call, Result result) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();

        Uri uri = BlockedNumberContract.BlockedNumbers.CONTENT_URI;
        String[] projection = new String[] {
                BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER
        };

        Iterable blockedNumbers = CollectionsKt.emptyList();
        try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)) {
            if (cursor != null) {
                Iterable rows = CollectionsKt.emptyList();
                if (cursor.moveToFirst()) {
                    List builder = CollectionsKt.createListBuilder();
                    do {
                        String originalNumber = CursorUtils.getString(cursor, "original_number");
                        String e164Number = CursorUtils.getString(cursor, "e164_number");
                        // The null entry is a placeholder that filterNotNull removes, so a row
                        // with no number at all never reaches the reply.
                        if (originalNumber == null && e164Number == null) {
                            builder.add(null);
                        } else {
                            String number = originalNumber != null ? originalNumber : e164Number != null ? e164Number : "";
                            builder.add(new PhoneEntry(number, e164Number, null, 28));
                        }
                    } while (cursor.moveToNext());
                    rows = android.support.v4.media.session.a_2.c(builder);
                }
                blockedNumbers = CollectionsKt.filterNotNull(rows);
            }
        }

        // The list is sized from the filtered rows, and each PhoneEntry is converted with toMap
        // for the channel reply.
        ArrayList numbersList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(blockedNumbers, 10));
        for (Object blockedNumber : blockedNumbers) {
            numbersList.add(((PhoneEntry) blockedNumber).toMap());
        }
        success(result, numbersList);
    }

    /**
     * Entries of "numbers" that are not strings are ignored. A missing argument makes
     * requireNonNull throw. Each remaining number is passed to BlockedNumberContract.unblock, its
     * returned count is ignored, and the reply is null once all numbers are processed.
     */
    private final void unblockNumbers(MethodCall call, Result result) {
        Object numbersArg = Objects.requireNonNull(call.argument("numbers"));
        List<String> numbers = new ArrayList<>();
        for (Object value : (Iterable<?>) numbersArg) {
            if (value instanceof String) {
                numbers.add((String) value);
            }
        }

        for (String number : numbers) {
            BlockedNumberContract.unblock(context, number);
        }

        success(result, null);
    }

    private final void querySimContacts(MethodCall call, Result result) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();

        Uri uri = Uri.parse("content://icc/adn");
        String[] projection = new String[] {"_id", "name", "number"};

        List emptyList = CollectionsKt.emptyList();
        List simContacts = emptyList;
        try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)) {
            if (cursor != null) {
                List rows = emptyList;
                if (cursor.moveToFirst()) {
                    List builder = CollectionsKt.createListBuilder();
                    do {
                        String id = CursorUtils.getString(cursor, "_id");
                        Contact contact = null;
                        // A row without _id is skipped, as is a row whose name and number are both
                        // empty. An empty name takes the number's value, and an empty number gives
                        // no phone entry. For example, name null and number "555" yields a contact
                        // named "555" with one phone labelled mobile.
                        if (id != null) {
                            String name = CursorUtils.getString(cursor, "name");
                            if (name == null) name = "";
                            String phone = "";
                            String number = CursorUtils.getString(cursor, "number");
                            if (number != null) phone = number;

                            if (name.length() != 0 || phone.length() != 0) {
                                if (name.length() == 0)
                                    name = phone;
                                if (phone.length() <= 0)
                                    phone = null;

                                List phones = phone != null
                                        ? android.support.v4.media.session.a_2.M(
                                                new PhoneEntry(phone, null, new Label("mobile"), 22))
                                        : emptyList;

                                contact = new Contact(id, name, phones, 32748);
                            }
                        }
                        builder.add(contact);
                    } while (cursor.moveToNext());
                    rows = android.support.v4.media.session.a_2.c(builder);
                }
                simContacts = CollectionsKt.filterNotNull(rows);
            }
        }

        ArrayList simContactsJson = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(simContacts, 10));
        for (Object simContact : simContacts) {
            simContactsJson.add(((Contact) simContact).toMap());
        }
        success(result, simContactsJson);
    }

    /**
     * Builds Contact values from the "contacts" maps with ContactMapping.fromMap and resolves the
     * target account. It then queues each contact's operation list, flushing through
     * applyContactChanges whenever the queue would grow past 200. The reply is the list of new
     * contact ids in input order, unless a flush fails.
     */
    private final void insertContacts(MethodCall call, Result result)
            throws OperationApplicationException, RemoteException, IOException {
        List contactMaps = (List) Objects.requireNonNull(call.argument("contacts"));
        ContentResolver contentResolver = context.getContentResolver();
        List<Contact> contacts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contactMaps, 10));
        for (Object contactMap : contactMaps) {
            contacts.add(ContactMapping.fromMap((Map) contactMap));
        }

        // An account is used only when the "account" map holds both a non-empty string name and a
        // non-empty string type. Any other shape, including a missing map, falls back to
        // RawContactQueries.defaultAccount.
        Map accountRaw = (Map) call.argument("account");
        Object accountNameValue = accountRaw != null ? accountRaw.get("name") : null;
        String accountName = accountNameValue instanceof String ? (String) accountNameValue : null;
        Object accountTypeValue = accountRaw != null ? accountRaw.get("type") : null;
        String accountType = accountTypeValue instanceof String ? (String) accountTypeValue : null;
        ContactAccount account = null;
        if (accountName != null && !accountName.isEmpty() && accountType != null && !accountType.isEmpty()) {
            account = new ContactAccount(accountType, accountName);
        }

        if (account == null) {
            account = RawContactQueries.defaultAccount(contentResolver);
        }

        ArrayList<String> contactIds = new ArrayList<>();

        // The same BatchFunction(0) instance is passed to a_2.g for every contact, so any state it
        // holds carries across contacts and flushes within this call.
        BatchFunction insertCounter = new BatchFunction(0);

        // Each queue sits in a Kotlin Ref holder so that applyContactChanges can replace the lists
        // in place. The four lists and the error flag are the shared state of one insertion run.
        Ref.ObjectRef<List> operations = new Ref.ObjectRef<>();
        operations.element = new ArrayList<>();
        Ref.ObjectRef<List> operationIndices = new Ref.ObjectRef<>();
        operationIndices.element = new ArrayList<>();
        Ref.ObjectRef<List> photosToSave = new Ref.ObjectRef<>();
        photosToSave.element = new ArrayList<>();
        Ref.ObjectRef<List> contactsInBatch = new Ref.ObjectRef<>();
        contactsInBatch.element = new ArrayList<>();

        Ref.BooleanRef error = new Ref.BooleanRef();

        // The flag is set only by applyContactChanges, which has already reported the error. The
        // loop stops without replying again.
        for (Contact contact : contacts) {
            if (error.element) return;

            // The start index is the queue length before this contact's operations are added,
            // which is the position its first result will have in the next flush.
            int contactOperationStartIndex = operations.element.size();
            ArrayList contactOperations =
                    android.support.v4.media.session.a_2.g(contact, account,
                            contactOperationStartIndex, operations.element.size(),
                            insertCounter);

            // If the queue already holds operations and adding this contact's would pass 200, the
            // queue is flushed first. The contact's list is then rebuilt so the start index passed
            // in reflects the emptied queue. For example, 180 queued plus 30 new gives 210, which
            // triggers a flush, and the contact is rebuilt at index 0. A contact whose list alone
            // exceeds 200 is still queued onto an empty queue, and the flush splits it into
            // slices.
            if (!operations.element.isEmpty()) {
                if (operations.element.size() + contactOperations.size() > 200) {
                    applyContactChanges(operations, error, contentResolver, operationIndices, this, result, contactsInBatch, photosToSave, contactIds);
                    if (error.element) return;

                    contactOperationStartIndex = operations.element.size();
                    contactOperations =
                            android.support.v4.media.session.a_2.g(contact, account,
                                    contactOperationStartIndex, operations.element.size(),
                                    insertCounter);
                }
            }

            // Start index, operations and contact are appended in the same order, keeping
            // operationIndices, the queue and contactsInBatch aligned for applyContactChanges.
            operationIndices.element.add(Integer.valueOf(contactOperationStartIndex));
            operations.element.addAll(contactOperations);
            contactsInBatch.element.add(contact);

            // The full-size photo wins over the thumbnail. The pair records the contact's position
            // in the current batch, which is size minus one just after appending, so the third
            // contact of a batch stores index 2.
            ContactPhoto photo = contact.photo;
            byte[] photoBytes = null;
            if (photo != null) {
                if (photo.fullSize != null) {
                    photoBytes = photo.fullSize;
                } else {
                    photoBytes = photo.thumbnail;
                }
            }
            if (photoBytes != null) {
                photosToSave.element.add(new Pair(
                        Integer.valueOf(contactsInBatch.element.size() - 1),
                        photoBytes
                ));
            }
        }

        // A final flush handles whatever remains queued. If it reports an error, the early return
        // keeps success from following it.
        applyContactChanges(operations, error, contentResolver, operationIndices,
                this, result, contactsInBatch, photosToSave, contactIds);
        if (error.element) return;

        success(result, contactIds);
    }

    /**
     * Creates one contact: a_2.g is called with start indices 0 and no counter, and the resulting
     * operations are applied in slices of 200. The first result's URI is parsed as the raw contact
     * id, which is then resolved to its aggregate contact id. A follow-up update and the photo are
     * written, and the reply is the contact id string. If no contact id is found, the reply is an
     * error.
     */
    private final void createContact(MethodCall call, Result result)
            throws OperationApplicationException, RemoteException, IOException {
        Map contactRaw = (Map) Objects.requireNonNull(call.argument("contact"));
        final Contact contact =
                ContactMapping.fromMap(
                        contactRaw
                );

        Map accountRaw = (Map) call.argument("account");
        Object accountNameValue = accountRaw != null ? accountRaw.get("name") : null;
        String accountName = accountNameValue instanceof String ? (String) accountNameValue : null;
        Object accountTypeValue = accountRaw != null ? accountRaw.get("type") : null;
        String accountType = accountTypeValue instanceof String ? (String) accountTypeValue : null;
        ContactAccount account = null;
        if (accountName != null && !accountName.isEmpty() && accountType != null && !accountType.isEmpty()) {
            account = new ContactAccount(accountType, accountName);
        }

        if (account == null) {
            ContentResolver contentResolver = context.getContentResolver();
            account = RawContactQueries.defaultAccount(contentResolver);
        }

        ArrayList operations =
                android.support.v4.media.session.a_2.g(contact, account, 0, 0, null);

        ContentResolver contentResolver2 = context.getContentResolver();
        List operationResults;
        if (operations.isEmpty()) {
            operationResults = CollectionsKt.emptyList();
        } else {
            ArrayList batchResults = new ArrayList<>();
            for (Object batch : CollectionsKt.chunked(operations, 200)) {
                ContentProviderResult[] applied = contentResolver2.applyBatch("com.android.contacts",
                        new ArrayList<>((List<ContentProviderOperation>) batch));
                batchResults.addAll(ArraysKt.asList(applied));
            }
            operationResults = batchResults;
        }

        // Only the first operation's result is read, so the raw contact id comes from the first
        // operation of the built list.
        Uri rawContactUri = ((ContentProviderResult) operationResults.get(0)).uri;
        long rawContactIdLong = ContentUris.parseId(rawContactUri);

        Long foundContactId = null;
        ContentResolver contentResolver3 = context.getContentResolver();
        // Single-row lookup of contact_id for the new raw contact. A missing row or a null column
        // leaves foundContactId null, which skips the update and the photo and ends in the error
        // reply.
        try (Cursor cursor = contentResolver3.query(
                ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts.CONTACT_ID},
                ContactsContract.RawContacts._ID + " = ?",
                new String[]{String.valueOf(rawContactIdLong)},
                null
        )) {
            if (cursor != null && cursor.moveToFirst()) {
                foundContactId = CursorUtils.getLong(cursor, ContactsContract.RawContacts.CONTACT_ID);
            }
        }

        if (foundContactId != null) {
            long contactId = foundContactId;
            // a_2.f receives the resolved contact id and the contact. A null return means no
            // follow-up batch is run.
            ContentProviderOperation updateOperation =
                    android.support.v4.media.session.a_2.f(
                            contactId,
                            contact
                    );
            if (updateOperation != null) {
                ContentResolver contentResolver4 = context.getContentResolver();
                List updateOperations = android.support.v4.media.session.a_2.M(updateOperation);
                if (!updateOperations.isEmpty()) {
                    for (Object batch : CollectionsKt.chunked(updateOperations, 200)) {
                        contentResolver4.applyBatch(
                                "com.android.contacts",
                                new ArrayList<>((List<ContentProviderOperation>) batch)
                        );
                    }
                }
            }

            // The photo choice matches insertContacts: full size first, otherwise the thumbnail.
            // The bytes go to the raw contact's display-photo directory, and a null descriptor
            // skips the write.
            ContactPhoto photo = contact.photo;
            byte[] photoData = null;
            if (photo != null) {
                if (photo.fullSize != null) {
                    photoData = photo.fullSize;
                } else {
                    photoData = photo.thumbnail;
                }
            }
            if (photoData != null) {
                ContentResolver contentResolver5 = context.getContentResolver();
                Uri contactUri =
                        ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactIdLong);
                Uri outputUri =
                        Uri.withAppendedPath(contactUri, ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
                AssetFileDescriptor fd =
                        contentResolver5.openAssetFileDescriptor(outputUri, "rw");
                if (fd != null) {
                    try (AssetFileDescriptor descriptor = fd;
                         FileOutputStream stream = descriptor.createOutputStream()) {
                        stream.write(photoData);
                    }
                }
            }

            success(result, String.valueOf(contactId));
            return;
        }

        final String errorMsg = "Failed to get contact ID after creation";
        error(result, errorMsg);
    }

    /**
     * Entries of "ids" that are not strings are dropped. An empty list replies null without
     * touching the provider. Otherwise, raw contacts whose contact_id is in the list are deleted
     * in slices of 900. For example, 2000 ids run as 900, 900 and 200. Any exception becomes an
     * error reply that carries its message.
     */
    private final void deleteContacts(MethodCall call, Result result) {
        Object idsArg = Objects.requireNonNull(call.argument("ids"));
        List<String> contactIds = new ArrayList<>();
        for (Object value : (Iterable<?>) idsArg) {
            if (value instanceof String) {
                contactIds.add((String) value);
            }
        }
        if (contactIds.isEmpty()) {
            success(result, null);
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();

        try {
            if (!contactIds.isEmpty()) {
                for (Object item : CollectionsKt.chunked(contactIds, 900)) {
                    Collection batch = (List) item;
                    // The IN list text is rendered from the slice through BatchFunction(2), and
                    // the same slice is passed as the selection arguments in the same order.
                    String ids = CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new BatchFunction(2));
                    String where = ContactsContract.RawContacts.CONTACT_ID + " IN (" + ids + ")";
                    contentResolver.delete(
                            ContactsContract.RawContacts.CONTENT_URI,
                            where,
                            (String[]) batch.toArray(new String[0])
                    );
                }
            }

            success(result, null);
        } catch (Exception e) {
            error(result, "Failed to delete contacts: " + e.getMessage());
        }
    }

    /**
     * Missing properties become an empty set, a non-map filter becomes null, and the account
     * follows the usual rule that name and type must both be non-empty. The "limit" argument is
     * cast to Integer and may be null. ContactQueries.queryContacts does the querying, and the
     * reply is the list of contact maps.
     */
    private final void queryContacts(MethodCall call, Result result) {
        List propertiesRaw = (List) call.argument("properties");
        ArrayList<String> propertiesList = null;
        if (propertiesRaw != null) {
            propertiesList = new ArrayList<>();
            for (Object value : propertiesRaw) {
                if (value instanceof String) {
                    propertiesList.add((String) value);
                }
            }
        }
        Set properties = propertiesList != null ? CollectionsKt.toSet(propertiesList) : SetsKt.emptySet();

        Object filterArg = call.argument("filter");
        Map filter = filterArg instanceof Map ? (Map) filterArg : null;

        Map accountRaw = (Map) call.argument("account");
        Object accountNameValue = accountRaw != null ? accountRaw.get("name") : null;
        String accountName = accountNameValue instanceof String ? (String) accountNameValue : null;
        Object accountTypeValue = accountRaw != null ? accountRaw.get("type") : null;
        String accountType = accountTypeValue instanceof String ? (String) accountTypeValue : null;
        ContactAccount account = null;
        if (accountName != null && !accountName.isEmpty() && accountType != null && !accountType.isEmpty()) {
            account = new ContactAccount(accountType, accountName);
        }

        Integer limit = (Integer) call.argument("limit");

        ContentResolver contentResolver = context.getContentResolver();

        Iterable contacts =
                ContactQueries.queryContacts(
                        contentResolver,
                        properties,
                        filter,
                        account,
                        limit
                );

        ArrayList contactsJson = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contacts, 10));
        for (Object contact : contacts) {
            contactsJson.add(((Contact) contact).toMap());
        }

        success(result, contactsJson);
    }

    /**
     * Dispatches on the operation code. Most cases reply once through success or error and return.
     * Cases 8, 12 and 21 instead post a DispatchRunnable to mainHandler and send no reply
     * themselves.
     */
    @Override
    public final void handle(MethodCall call, Result result)
            throws OperationApplicationException, RemoteException, IOException {
        switch (operation) {
            case 0: {
                // Case 0 adds contacts to a group. An empty contactIds list replies null without
                // looking up the group. Otherwise the group, found through a_2.I without a member
                // count, must exist and must have an account. A null group or account stops the
                // branch through Failures.fail.
                String groupId = (String) Objects.requireNonNull(call.argument("groupId"));
                Object contactIdsArg = Objects.requireNonNull(call.argument("contactIds"));
                List<String> contactIds = new ArrayList<>();
                for (Object value : (Iterable<?>) contactIdsArg) {
                    if (value instanceof String) {
                        contactIds.add((String) value);
                    }
                }

                ContentResolver contentResolver = context.getContentResolver();

                if (!contactIds.isEmpty()) {
                    final Group group =
                            android.support.v4.media.session.a_2.I(contentResolver, groupId, false);
                    if (group == null) {
                        String errorMsg = "Group not found: " + groupId;
                        Failures.fail(errorMsg);
                        return;
                    }

                    ContactAccount groupAccount = group.account;
                    if (groupAccount == null) {
                        String errorMsg = "Group has no account: " + groupId;
                        Failures.fail(errorMsg);
                        return;
                    }

                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    // Only raw contacts belonging to the group's account are linked, as returned
                    // by RawContactQueries.rawContactIds. A contact with none throws
                    // IllegalStateException naming the contact and the account type/name.
                    for (String contactId : contactIds) {
                        List rawContactIds =
                                RawContactQueries.rawContactIds(
                                        contentResolver,
                                        contactId,
                                        groupAccount
                                );

                        if (rawContactIds.isEmpty()) {
                            throw new IllegalStateException(
                                    "No raw contacts found for contact: " + contactId +
                                            " matching group account: " + groupAccount.type + "/" + groupAccount.name
                            );
                        }

                        for (Object rawContactIdValue : rawContactIds) {
                            long rawContactId = ((Number) rawContactIdValue).longValue();
                            // Adds one GroupMembership data row per matching raw contact, storing
                            // the group id string as GROUP_ROW_ID. Yield is allowed between
                            // operations.
                            ContentProviderOperation operation =
                                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                            .withValue(ContactsContract.Data.RAW_CONTACT_ID,
                                                    rawContactId)
                                            .withValue(ContactsContract.Data.MIMETYPE,
                                                    ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                                            .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
                                                    groupId)
                                            .withYieldAllowed(true)
                                            .build();
                            operations.add(operation);
                        }
                    }
                    // Operations run in slices of 200. An OperationApplicationException from any
                    // slice is rethrown as IllegalStateException with a "Failed to add contacts to
                    // group" message, and slices applied before it are not undone by this code.
                    try {
                        if (!operations.isEmpty()) {
                            for (Object batch : CollectionsKt.chunked(
                                    operations,
                                    200
                            )) {
                                contentResolver.applyBatch(
                                        ContactsContract.AUTHORITY,
                                        new ArrayList<>((List<ContentProviderOperation>) batch)
                                );
                            }
                        }
                    } catch (OperationApplicationException e) {
                        String errorMessage =
                                StringUtils.concat("Failed to add contacts to group: ", e.getMessage());
                        throw new IllegalStateException(errorMessage, e);
                    }
                }
                success(result, null);
                return;
            }

            // Case 1 creates a group titled by the "name" argument and marked visible. The account
            // comes from the argument or the default account, and account columns are written only
            // when one is found.
            case 1: {
                String name = (String) Objects.requireNonNull(call.argument("name"));
                Map accountRaw = (Map) call.argument("account");
                Object accountNameValue = accountRaw != null ? accountRaw.get("name") : null;
                String accountName = accountNameValue instanceof String ? (String) accountNameValue : null;
                Object accountTypeValue = accountRaw != null ? accountRaw.get("type") : null;
                String accountType = accountTypeValue instanceof String ? (String) accountTypeValue : null;
                ContactAccount account = null;
                if (accountName != null && !accountName.isEmpty() && accountType != null && !accountType.isEmpty()) {
                    account = new ContactAccount(accountType, accountName);
                }

                if (account == null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    account = RawContactQueries.defaultAccount(contentResolver);
                }

                ContentValues values = new ContentValues();
                values.put(ContactsContract.Groups.TITLE, name);
                values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);

                if (account != null) {
                    values.put(ContactsContract.Groups.ACCOUNT_TYPE, account.type);
                    values.put(ContactsContract.Groups.ACCOUNT_NAME, account.name);
                }

                Uri groupUri = context.getContentResolver().insert(
                        ContactsContract.Groups.CONTENT_URI,
                        values
                );

                // A null insert URI or a URI without a last path segment gives an error reply.
                // Otherwise that segment becomes the id of a Group with a member count of 0, and
                // its map is the reply.
                Group created = null;
                if (groupUri == null) {
                    String errorMsg = "Failed to create group";
                    error(result, errorMsg);
                } else {
                    String groupId = groupUri.getLastPathSegment();
                    if (groupId != null) {
                        created = new Group(
                                groupId,
                                name,
                                account,
                                0
                        );
                    } else {
                        String errorMsg = "Failed to get group ID";
                        error(result, errorMsg);
                    }
                }

                if (created != null) {
                    success(result, created.toMap());
                }
                return;
            }

            // Case 2 deletes a group by numeric id. A non-numeric id such as "12a" fails
            // toLongOrNull and replies "Invalid group ID format" before any provider call. Zero
            // deleted rows replies with an error.
            case 2: {
                String groupId = (String) Objects.requireNonNull(call.argument("groupId"));

                Long parsedGroupId = StringsKt.toLongOrNull(groupId);
                if (parsedGroupId == null) {
                    String errorMsg = "Invalid group ID format";
                    error(result, errorMsg);
                    return;
                }

                Uri groupUri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI,
                        parsedGroupId);

                int deleted =
                        context.getContentResolver().delete(groupUri, null, null);

                if (deleted == 0) {
                    String errorMsg = "Group not found or could not be deleted";
                    error(result, errorMsg);
                } else {
                    success(result, null);
                }
                return;
            }

            // Case 3 lists groups. The optional "accounts" list keeps only maps, and among those
            // only accounts whose name and type are both non-empty strings. If none survive,
            // including when every entry is invalid, no account filter is applied.
            case 3: {
                List accountsRaw = (List) call.argument("accounts");
                ArrayList<Map> accountMaps = null;
                if (accountsRaw != null) {
                    accountMaps = new ArrayList<>();
                    for (Object value : accountsRaw) {
                        if (value instanceof Map) {
                            accountMaps.add((Map) value);
                        }
                    }
                }

                List<ContactAccount> finalAccounts = null;
                if (accountMaps != null) {
                    finalAccounts = new ArrayList<>();
                    for (Map accountMap : accountMaps) {
                        Object accountNameValue = accountMap != null ? accountMap.get("name") : null;
                        String accountName = accountNameValue instanceof String ? (String) accountNameValue : null;
                        Object accountTypeValue = accountMap != null ? accountMap.get("type") : null;
                        String accountType = accountTypeValue instanceof String ? (String) accountTypeValue : null;
                        ContactAccount account =
                                (accountName != null && !accountName.isEmpty() && accountType != null && !accountType.isEmpty())
                                        ? new ContactAccount(accountType, accountName)
                                        : null;
                        if (account != null) {
                            finalAccounts.add(account);
                        }
                    }
                }

                boolean withContactCount = Arguments.getBoolean(call, "withContactCount", false);

                ContentResolver contentResolver = context.getContentResolver();

                ArrayList<String> selectionClauses = new ArrayList<>();
                ArrayList<String> selectionArgs = new ArrayList<>();

                // The account clauses are joined with OR inside one pair of parentheses, and the
                // arguments follow as type then name per account. For example, two accounts give
                // "((account_type = ? AND account_name = ?) OR (account_type = ? AND account_name
                // = ?))" with arguments [t1, n1, t2, n2].
                if (finalAccounts != null && !finalAccounts.isEmpty()) {
                    ArrayList<String> accountClauses = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(finalAccounts, 10));
                    for (ContactAccount account : finalAccounts) {
                        accountClauses.add("(account_type = ? AND account_name = ?)");
                    }
                    final String singleWhereAccountsClause =
                            "(" + CollectionsKt.joinToString(accountClauses, " OR ", "", "", -1, "...", null) + ")";
                    selectionClauses.add(singleWhereAccountsClause);

                    for (ContactAccount account : finalAccounts) {
                        selectionArgs.add(account.type);
                        selectionArgs.add(account.name);
                    }
                }

                // These four fixed clauses are joined with AND after any account clause, limiting
                // the list to visible, non-deleted groups that are not auto-add or favorites
                // groups. With no account clause, the selection arguments are null.
                selectionClauses.add("auto_add = 0");
                selectionClauses.add("favorites = 0");
                selectionClauses.add("deleted = 0");
                selectionClauses.add("group_visible = 1");

                final String selection = CollectionsKt.joinToString(selectionClauses, " AND ", "", "", -1, "...", null);

                final String[] selectionArgsArray =
                        selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);

                Iterable groups = CollectionsKt.emptyList();
                try (Cursor cursor = contentResolver.query(
                        ContactsContract.Groups.CONTENT_URI,
                        new String[]{
                                ContactsContract.Groups._ID,
                                ContactsContract.Groups.TITLE,
                                ContactsContract.Groups.ACCOUNT_TYPE,
                                ContactsContract.Groups.ACCOUNT_NAME
                        },
                        selection,
                        selectionArgsArray,
                        ContactsContract.Groups.TITLE
                )) {
                    if (cursor != null && cursor.moveToFirst()) {
                        List builder = CollectionsKt.createListBuilder();
                        do {
                            // A null id or title becomes an empty string. A row's account is built
                            // only when both account columns are non-null.
                            String id = CursorUtils.getString(cursor, ContactsContract.Groups._ID);
                            if (id == null) {
                                id = "";
                            }

                            String title = CursorUtils.getString(cursor, ContactsContract.Groups.TITLE);
                            if (title == null) {
                                title = "";
                            }

                            String accountTypeStr = CursorUtils.getString(cursor, ContactsContract.Groups.ACCOUNT_TYPE);
                            String accountNameStr = CursorUtils.getString(cursor, ContactsContract.Groups.ACCOUNT_NAME);
                            ContactAccount account = (accountTypeStr != null && accountNameStr != null)
                                    ? new ContactAccount(accountTypeStr, accountNameStr)
                                    : null;

                            // Member counts are fetched per group through a_2.H only when
                            // withContactCount is true, which adds one call per row. Otherwise the
                            // count is null. Rows arrive sorted by title.
                            Integer memberCount = withContactCount
                                    ? Integer.valueOf(android.support.v4.media.session.a_2.H(contentResolver, id))
                                    : null;
                            builder.add(new Group(id, title, account, memberCount));
                        } while (cursor.moveToNext());
                        groups = android.support.v4.media.session.a_2.c(builder);
                    }
                }

                ArrayList groupsJson = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groups, 10));
                for (Object group : groups) {
                    groupsJson.add(((Group) group).toMap());
                }
                success(result, groupsJson);
                return;
            }

            // Case 4 lists the groups of one contact. First, GroupMembership data rows for the
            // contact give group row ids, and null ids become empty strings that the filter below
            // drops.
            case 4: {
                String[] membershipArgs = new String[2];
                membershipArgs[0] = (String) Objects.requireNonNull(call.argument("contactId"));
                membershipArgs[1] = ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE;

                ContentResolver contentResolver = context.getContentResolver();

                List emptyList = CollectionsKt.emptyList();
                ArrayList<String> groupIds = null;
                try (Cursor cursor = contentResolver.query(
                        ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                        "contact_id = ? AND mimetype = ?",
                        membershipArgs,
                        null
                )) {
                    if (cursor != null) {
                        Iterable rows = emptyList;
                        if (cursor.moveToFirst()) {
                            List builder = CollectionsKt.createListBuilder();
                            do {
                                String groupRowId = CursorUtils.getString(cursor,
                                        ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID);
                                if (groupRowId == null) {
                                    groupRowId = "";
                                }
                                builder.add(groupRowId);
                            } while (cursor.moveToNext());
                            rows = android.support.v4.media.session.a_2.c(builder);
                        }
                        groupIds = new ArrayList<>();
                        for (Object row : rows) {
                            if (((String) row).length() > 0) {
                                groupIds.add((String) row);
                            }
                        }
                    }
                }

                List groupIdsList = groupIds == null ? emptyList : groupIds;

                // With no membership ids the reply is an empty list. Otherwise the Groups table is
                // queried for those ids, rendered through QueryFunction(28) and also passed as
                // arguments, under the same visibility filters as case 3. Groups come back sorted
                // by title with a null member count.
                List groups = emptyList;
                if (!groupIdsList.isEmpty()) {
                    String selection = StringUtils.concat("_id IN (",
                            CollectionsKt.joinToString(groupIdsList, ",", "", "", -1, "...", new QueryFunction(28)),
                            ") AND auto_add = 0 AND favorites = 0 AND deleted = 0 AND group_visible = 1");
                    String[] selectionArgs = (String[]) groupIdsList.toArray(new String[0]);

                    try (Cursor cursor = contentResolver.query(
                            ContactsContract.Groups.CONTENT_URI,
                            new String[]{
                                    ContactsContract.Groups._ID,
                                    ContactsContract.Groups.TITLE,
                                    ContactsContract.Groups.ACCOUNT_TYPE,
                                    ContactsContract.Groups.ACCOUNT_NAME
                            },
                            selection,
                            selectionArgs,
                            ContactsContract.Groups.TITLE
                    )) {
                        if (cursor != null && cursor.moveToFirst()) {
                            List builder = CollectionsKt.createListBuilder();
                            do {
                                String id = CursorUtils.getString(cursor, ContactsContract.Groups._ID);
                                if (id == null) {
                                    id = "";
                                }

                                String title = CursorUtils.getString(cursor, ContactsContract.Groups.TITLE);
                                if (title == null) {
                                    title = "";
                                }

                                String accountTypeStr = CursorUtils.getString(cursor, ContactsContract.Groups.ACCOUNT_TYPE);
                                String accountNameStr = CursorUtils.getString(cursor, ContactsContract.Groups.ACCOUNT_NAME);
                                ContactAccount account = (accountTypeStr != null && accountNameStr != null)
                                        ? new ContactAccount(accountTypeStr, accountNameStr)
                                        : null;
                                builder.add(new Group(id, title, account, null));
                            } while (cursor.moveToNext());
                            groups = android.support.v4.media.session.a_2.c(builder);
                        }
                    }
                }

                ArrayList groupsJson = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groups, 10));
                for (Object group : groups) {
                    groupsJson.add(((Group) group).toMap());
                }
                success(result, groupsJson);
                return;
            }

            // Case 5 fetches one group through a_2.I, passing withContactCount (default false). A
            // null result replies null rather than an error.
            case 5: {
                String groupId = (String) Objects.requireNonNull(call.argument("groupId"));
                boolean withContactCount = Arguments.getBoolean(call, "withContactCount", false);

                ContentResolver contentResolver = context.getContentResolver();

                Group group = android.support.v4.media.session.a_2.I(contentResolver, groupId, withContactCount);
                success(result, group != null ? group.toMap() : null);
                return;
            }

            // Case 6 removes contacts from a group by deleting GroupMembership data rows whose
            // data1 equals the group id and whose contact_id is in the list. The deleted count is
            // ignored and the reply is null.
            case 6: {
                String groupId = (String) Objects.requireNonNull(call.argument("groupId"));
                Object contactIdsArg = Objects.requireNonNull(call.argument("contactIds"));
                List<String> contactIds = new ArrayList<>();
                for (Object value : (Iterable<?>) contactIdsArg) {
                    if (value instanceof String) {
                        contactIds.add((String) value);
                    }
                }

                ContentResolver contentResolver = context.getContentResolver();

                final String contactIdsIn = CollectionsKt.joinToString(
                        contactIds,
                        ",",
                        "",
                        "",
                        -1,
                        "...",
                        new QueryFunction(27)
                );

                final String whereGroup = StringUtils.concat(
                        "mimetype = ? AND data1 = ? AND contact_id IN (", contactIdsIn, ")");

                String[] groupArgs = new String[]{
                        ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                        groupId
                };
                String[] contactIdArgs = contactIds.toArray(new String[0]);
                int length = contactIdArgs.length;
                // The argument array is the two fixed arguments followed by the contact ids,
                // matching the order of the placeholders in the selection. For example, ids
                // ["5","9"] give [membership mime type, groupId, "5", "9"].
                String[] deleteArgs = Arrays.copyOf(groupArgs, 2 + length);
                System.arraycopy(contactIdArgs, 0, deleteArgs, 2, length);

                contentResolver.delete(
                        ContactsContract.Data.CONTENT_URI,
                        whereGroup,
                        deleteArgs
                );
                success(result, null);
                return;
            }

            // Case 7 renames a group by updating TITLE at the Groups URI with the id appended as a
            // path segment. Zero updated rows gives an error reply.
            case 7: {
                String groupId = (String) Objects.requireNonNull(call.argument("groupId"));
                String name = (String) Objects.requireNonNull(call.argument("name"));

                Uri groupUri = Uri.withAppendedPath(
                        ContactsContract.Groups.CONTENT_URI,
                        groupId
                );

                ContentValues values = new ContentValues();
                values.put(ContactsContract.Groups.TITLE, name);

                int updated = context.getContentResolver().update(groupUri, values, null, null);

                if (updated == 0) {
                    String errorMsg = "Group not found or could not be updated";
                    error(result, errorMsg);
                } else {
                    success(result, null);
                }
                return;
            }

            // Case 8 opens this app's details screen in system settings. FLAG_ACTIVITY_NEW_TASK is
            // needed because the activity is started from a Context rather than an Activity. The
            // runnable is given the intent and the result.
            case 8: {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainHandler.post(new DispatchRunnable(this, intent, result, 3));
                return;
            }

            // Case 9 reads the device owner's profile. Missing properties default to
            // Projections.DEFAULT_PROPERTIES here, unlike the empty set used by the contact
            // queries.
            case 9: {
                List propertiesRaw = (List) call.argument("properties");
                ArrayList<String> propertiesList = null;
                if (propertiesRaw != null) {
                    propertiesList = new ArrayList<>();
                    for (Object value : propertiesRaw) {
                        if (value instanceof String) {
                            propertiesList.add((String) value);
                        }
                    }
                }
                Set properties = propertiesList != null
                        ? CollectionsKt.toSet(propertiesList)
                        : Projections.DEFAULT_PROPERTIES;

                ContentResolver contentResolver = context.getContentResolver();

                final Uri profileUri = ContactsContract.Profile.CONTENT_URI;

                Set dataKinds = Projections.dataKinds(properties);
                boolean needsPhoto = ContactQueries.needsPhoto(dataKinds);
                List dataColumns = Projections.dataColumns(properties);
                LinkedHashMap<String, MutableContact> profileMap = new LinkedHashMap<>();

                String profileId = null;
                // Only the first profile row is read. Its id, or an empty string, keys a
                // MutableContact in profileMap, the row is read into it, and a thumbnail is loaded
                // when a photo is needed. A null cursor or no rows leaves profileId null and the
                // reply null.
                try (Cursor cursor = contentResolver.query(profileUri,
                        Projections.projection(properties, needsPhoto), null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        String id = CursorUtils.getString(cursor, "_id");
                        profileId = id != null ? id : "";
                        MutableContact raw = profileMap.get(profileId);
                        if (raw == null) {
                            raw = new MutableContact(profileId);
                            profileMap.put(profileId, raw);
                        }
                        ContactMapping.readRow(cursor, properties, raw);
                        if (needsPhoto) {
                            ContactQueries.loadThumbnail(raw, contentResolver, CursorUtils.getString(cursor,
                                    ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                        }
                    }
                }

                Contact contact = null;
                if (profileId != null) {
                    // Data rows are queried only when data kinds are requested and no photo is
                    // needed. The profile's account metadata is always attached, identifiers are
                    // added only when "identifiers" is requested, and toContact builds the final
                    // value.
                    if (!dataKinds.isEmpty() && !needsPhoto) {
                        ContactQueries.queryData(
                                contentResolver,
                                profileId,
                                null,
                                null,
                                null,
                                properties,
                                dataColumns,
                                dataKinds,
                                profileMap
                        );
                    }

                    MutableContact raw = profileMap.get(profileId);
                    if (raw != null) {
                        raw.accounts = RawContactQueries.queryMetadata(contentResolver,
                                profileId);
                        if (properties.contains("identifiers")) {
                            ContactQueries.queryIdentifiers(
                                    contentResolver,
                                    android.support.v4.media.session.a_2.M(profileId),
                                    profileMap
                            );
                        }
                        contact = raw.toContact(properties, contentResolver);
                    }
                }
                success(result, contact != null ? contact.toMap() : null);
                return;
            }

            // Case 10 lists every account known to AccountManager, not only contact accounts, as
            // type/name maps. A null type or name would make requireNonNull throw.
            case 10: {
                AccountManager accountManager = AccountManager.get(context);

                Account[] allAccounts = accountManager.getAccounts();
                List<ContactAccount> accounts = new ArrayList<>(allAccounts.length);
                for (Account account : allAccounts) {
                    accounts.add(new ContactAccount(
                            Objects.requireNonNull(account.type),
                            Objects.requireNonNull(account.name)
                    ));
                }

                ArrayList accountsJson = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(accounts, 10));
                for (ContactAccount account : accounts) {
                    accountsJson.add(account.toMap());
                }

                success(result, accountsJson);
                return;
            }

            // Case 11 replies with the map of RawContactQueries.defaultAccount, or null when it
            // returns none.
            case 11: {
                ContentResolver resolver = context.getContentResolver();
                ContactAccount localAccount = RawContactQueries.defaultAccount(resolver);
                success(result, localAccount != null ? localAccount.toMap() : null);
                return;
            }

            // Case 12 needs API 33 or higher; older devices get an error reply and no intent.
            // Otherwise the default-account screen intent is posted like case 8.
            case 12: {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    error(result, "Only available on Android 13+ (API 33+)");
                    return;
                }
                Intent intent = new Intent("android.provider.action.SET_DEFAULT_ACCOUNT");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainHandler.post(new DispatchRunnable(this, intent, result, 6));
                return;
            }

            // Case 13 lists ringtones. The type is matched case-insensitively using Locale.ROOT,
            // so lowercasing does not depend on the device locale. A missing or unknown type
            // selects TYPE_ALL, and "Alarm" maps to TYPE_ALARM.
            case 13: {
                String type_ = (String) call.argument("type");
                String normalized = (type_ != null) ? type_.toLowerCase(
                        Locale.ROOT) : null;
                int ringtoneType = RingtoneManager.TYPE_ALL;
                if (normalized != null) {
                    switch (normalized) {
                        case "ringtone":
                            ringtoneType = RingtoneManager.TYPE_RINGTONE;
                            break;
                        case "notification":
                            ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                            break;
                        case "alarm":
                            ringtoneType = RingtoneManager.TYPE_ALARM;
                            break;
                        default:
                            ringtoneType = RingtoneManager.TYPE_ALL;
                            break;
                    }
                }
                boolean withMetadata = Arguments.getBoolean(call, "withMetadata", false);

                RingtoneManager manager = new RingtoneManager(context);
                manager.setType(ringtoneType);

                List<Object> ringtones = new ArrayList<>();
                // Each ringtone URI is the cursor's URI column with the row id appended. Title and
                // MIME type are filled only when withMetadata is true (default false) and are null
                // otherwise. A null cursor yields an empty list.
                try (Cursor cursor = manager.getCursor()) {
                    while (cursor != null && cursor.moveToNext()) {
                        Uri uri = ContentUris.withAppendedId(Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)),
                                cursor.getLong(RingtoneManager.ID_COLUMN_INDEX));

                        String resolvedTitle =
                                withMetadata ? cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX) : null;
                        String mimeType = withMetadata
                                ? RingtoneUtils.getMimeType(context, uri) : null;

                        ringtones.add(
                                RingtoneUtils.toMap(
                                        context,
                                        uri,
                                        resolvedTitle,
                                        mimeType,
                                        withMetadata
                                )
                        );
                    }
                }

                success(result, ringtones);
                return;
            }

            // Case 14 requires "type", maps it like case 13, and replies with the default URI for
            // that type as a string, or null when none is set.
            case 14: {
                String type_ = (String) Objects.requireNonNull(call.argument("type"));
                String normalizedType = type_.toLowerCase(Locale.ROOT);

                int ringtoneType = RingtoneManager.TYPE_ALL;

                switch (normalizedType) {
                    case "ringtone":
                        ringtoneType = RingtoneManager.TYPE_RINGTONE;
                        break;
                    case "notification":
                        ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                        break;
                    case "alarm":
                        ringtoneType = RingtoneManager.TYPE_ALARM;
                        break;
                    default:
                        ringtoneType = RingtoneManager.TYPE_ALL;
                        break;
                }

                Uri uri = RingtoneManager.getDefaultUri(ringtoneType);

                success(result, uri != null ? uri.toString() : null);
                return;
            }

            // Case 15 describes one ringtone URI. Here withMetadata defaults to true. The title
            // comes from the Ringtone when getRingtone returns one, and the MIME type comes from
            // RingtoneUtils. Both stay null when metadata is off.
            case 15: {
                String ringtoneUri_ = (String) Objects.requireNonNull(call.argument("ringtoneUri"));
                Uri uri = Uri.parse(ringtoneUri_);

                boolean withMetadata = Arguments.getBoolean(call, "withMetadata", true);

                String title = null;
                String mimeType = null;
                if (withMetadata) {
                    Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                    if (ringtone != null) {
                        title = ringtone.getTitle(context);
                    }
                    mimeType = RingtoneUtils.getMimeType(context, uri);
                }

                success(result, RingtoneUtils.toMap(context, uri, title, mimeType, withMetadata));
                return;
            }

            // Case 16 sets the default sound for a required type. A missing "ringtoneUri" passes a
            // null URI to setActualDefaultRingtoneUri.
            case 16: {
                String type_ = (String) Objects.requireNonNull(call.argument("type"));
                String normalizedType = type_.toLowerCase(Locale.ROOT);

                int ringtoneType = RingtoneManager.TYPE_ALL;

                switch (normalizedType) {
                    case "ringtone":
                        ringtoneType = RingtoneManager.TYPE_RINGTONE;
                        break;
                    case "notification":
                        ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                        break;
                    case "alarm":
                        ringtoneType = RingtoneManager.TYPE_ALARM;
                        break;
                    default:
                        ringtoneType = RingtoneManager.TYPE_ALL;
                        break;
                }

                String ringtoneUri_ = (String) call.argument("ringtoneUri");
                Uri uri = (ringtoneUri_ != null) ? Uri.parse(ringtoneUri_) : null;

                RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri);

                success(result, null);
                return;
            }

            // Case 17 blocks each string entry of "numbers" by inserting a blocked-number row.
            // Non-string entries are ignored, and the reply is null after all inserts.
            case 17: {
                Object numbersArg = Objects.requireNonNull(call.argument("numbers"));
                List<String> numbers = new ArrayList<>();
                for (Object value : (Iterable<?>) numbersArg) {
                    if (value instanceof String) {
                        numbers.add((String) value);
                    }
                }

                for (String number : numbers) {
                    // The telephony service is fetched for every number. If it is not a
                    // TelephonyManager, the country stays null.
                    Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
                    TelephonyManager telephonyManager = systemService instanceof TelephonyManager
                            ? (TelephonyManager) systemService : null;

                    // Prefer the SIM country, fall back to the network country.
                    String countryIso = (telephonyManager != null) ? telephonyManager.getSimCountryIso() : null;
                    // A null or empty SIM country (no SIM) falls back to the network country.
                    if (countryIso == null || countryIso.isEmpty()) {
                        countryIso = (telephonyManager != null)
                                ? telephonyManager.getNetworkCountryIso() : null;
                    }

                    // Without a country no E.164 form is attempted. The ISO code is upper-cased,
                    // so "us" becomes "US". If formatting returns null, only the original number
                    // is stored.
                    String e164Number = null;
                    if (countryIso != null) {
                        e164Number = PhoneNumberUtils.formatNumberToE164(
                                number, countryIso.toUpperCase(Locale.ROOT)
                        );
                    }

                    ContentValues values = new ContentValues();
                    values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);

                    if (e164Number != null) {
                        values.put(BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER, e164Number);
                    }

                    context.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
                }

                success(result, null);
                return;
            }

            // Case 18 delegates to queryBlockedNumbers, which replies itself.
            case 18: {
                queryBlockedNumbers(call, result);
                return;
            }

            // Case 19 turns any exception from the capability check into a false reply instead of
            // an error.
            case 19: {
                try {
                    boolean canBlockNumbers = BlockedNumberContract.canCurrentUserBlockNumbers(context);
                    success(result, canBlockNumbers);
                } catch (Exception e) {
                    success(result, Boolean.FALSE);
                }
                return;
            }

            // Case 20 replies with whether the required "number" is currently blocked.
            case 20: {
                String number = (String) Objects.requireNonNull(call.argument("number"));

                boolean isBlocked = BlockedNumberContract.isBlocked(context, number);
                success(result, isBlocked);
                return;
            }

            // Case 21 opens the default-apps settings screen, posted to mainHandler like cases 8
            // and 12.
            case 21: {
                Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainHandler.post(new DispatchRunnable(this, intent, result, 7));
                return;
            }

            // Cases 22 to 26 and 28 delegate to the private methods above, each of which sends its
            // own reply.
            case 22: {
                unblockNumbers(call, result);
                return;
            }

            case 23: {
                querySimContacts(call, result);
                return;
            }

            case 24: {
                insertContacts(call, result);
                return;
            }

            case 25: {
                createContact(call, result);
                return;
            }

            case 26: {
                deleteContacts(call, result);
                return;
            }

            // Case 27 deletes one aggregate contact by appending the id to the Contacts URI. The
            // deleted count is ignored, so an unknown id still replies null.
            case 27: {
                String contactId = (String) Objects.requireNonNull(call.argument("id"));
                ContentResolver contentResolver = context.getContentResolver();

                Uri uri = Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_URI,
                        contactId
                );
                contentResolver.delete(uri, null, null);
                success(result, null);
                return;
            }

            case 28: {
                queryContacts(call, result);
                return;
            }

            // The default branch fetches one contact by the required "id". Properties default to
            // an empty set, and the account follows the usual non-empty name and type rule.
            default: {
                String contactId = (String) Objects.requireNonNull(call.argument("id"));
                List propertiesRaw = (List) call.argument("properties");
                ArrayList<String> propertiesList = null;
                if (propertiesRaw != null) {
                    propertiesList = new ArrayList<>();
                    for (Object value : propertiesRaw) {
                        if (value instanceof String) {
                            propertiesList.add((String) value);
                        }
                    }
                }
                Set properties = propertiesList != null
                        ? CollectionsKt.toSet(propertiesList)
                        : SetsKt.emptySet();
                Map accountRaw = (Map) call.argument("account");
                Object accountNameValue = accountRaw != null ? accountRaw.get("name") : null;
                String accountName = accountNameValue instanceof String ? (String) accountNameValue : null;
                Object accountTypeValue = accountRaw != null ? accountRaw.get("type") : null;
                String accountType = accountTypeValue instanceof String ? (String) accountTypeValue : null;
                ContactAccount account = null;
                if (accountName != null && !accountName.isEmpty() && accountType != null && !accountType.isEmpty()) {
                    account = new ContactAccount(accountType, accountName);
                }
                List rawContactIds = (List) call.argument("rawContactIds");
                List<Long> rawContactIdsLong = null;
                if (rawContactIds != null) {
                    rawContactIdsLong = new ArrayList<>();
                    for (Object raw : rawContactIds) {
                        // Numbers are kept as Long, whether the caller sent them as Integer or Long.
                        if (raw instanceof Number) {
                            rawContactIdsLong.add(((Number) raw).longValue());
                        }
                    }
                }
                // A missing "lookup" flag means false, so the id is treated as a plain contact id
                // unless the caller sets it.
                Boolean lookupBool = (Boolean) call.argument("lookup");
                boolean isLookupKey = lookupBool != null ? lookupBool : false;

                ContentResolver contentResolver = context.getContentResolver();

                // ContactQueries.queryContact gets the id, properties, account, optional raw
                // contact ids and lookup flag. A null result replies "Contact with ID <id> not
                // found" as an error.
                Contact contact = ContactQueries.queryContact(
                        contentResolver,
                        contactId,
                        properties,
                        account,
                        rawContactIdsLong,
                        isLookupKey
                );

                if (contact != null) {
                    success(result, contact.toMap());
                } else {
                    String errorMsg = "Contact with ID " + contactId + " not found";
                    error(result, errorMsg);
                }
                return;
            }
        }
    }
}
