// Stand-in for the phone's contacts provider (authority com.android.contacts) over SQLite: raw contacts with
// their account, data rows by MIME type, a contact for each raw contact, the profile, groups (memberships are
// data rows), display photos, batches with back references, change notification and the default account.
// It serves the URIs, columns and calls that the plug-in's queries use.
package device;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

/**
 * Keeps contacts in an in-memory SQLite database of four tables, with views that join data rows to
 * their contact and derive each contact's display name and photo URI. Every URI call first passes
 * through target, which turns the profile and ID path segments plus the caller's selection into a
 * written table, a read view and a condition with its arguments; query, update and delete run on
 * that. Inserting a raw contact always makes a fresh contact, so raw contacts are never joined,
 * unlike the phone's provider, which aggregates them. Display photos are cache files named by raw
 * contact ID, copied into data15 before each query. Change notices go out once per batch rather
 * than once per operation.
 */
public class ContactsProvider extends ContentProvider {
  private static final String NAME = CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
  private static final String PHOTO = CommonDataKinds.Photo.CONTENT_ITEM_TYPE;

  private SQLiteDatabase db;

  private Account defaultAccount;

  private boolean batching;

  @Override
  public void shutdown() {
    db.close();
  }

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    String data = "";
    for (int i = 1; i < 15; i++) {
      data += ", data" + i + " TEXT";
    }
    db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, starred INTEGER DEFAULT 0,"
        + " custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0, contact_last_updated_timestamp INTEGER,"
        + " is_user_profile INTEGER)");
    db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_type TEXT,"
        + " account_name TEXT, sourceid TEXT)");
    db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
        + " is_primary INTEGER DEFAULT 0" + data + ", data15 BLOB)");
    db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_type TEXT, account_name TEXT,"
        + " group_visible INTEGER DEFAULT 0, auto_add INTEGER DEFAULT 0, favorites INTEGER DEFAULT 0,"
        + " deleted INTEGER DEFAULT 0)");
    // As on a phone, raw contact IDs and contact IDs differ.
    db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('raw_contacts', 100)");
    db.execSQL("CREATE VIEW view_data AS SELECT data.*, contact_id, account_type, account_name FROM data"
        + " JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
    // The display name comes from the name, else an organization, a phone number or an e-mail address.
    String photo = "EXISTS (SELECT 1 FROM data, raw_contacts r WHERE r.contact_id = contacts._id AND r._id = raw_contact_id"
        + " AND mimetype = '" + PHOTO + "' AND data14 IS NOT NULL) THEN 'content://com.android.contacts/contacts/' || contacts._id || '/photo'";
    db.execSQL(String.format("CREATE VIEW view_contacts AS SELECT contacts.*, (SELECT data1 FROM view_data WHERE"
        + " contact_id = contacts._id AND data1 IS NOT NULL AND mimetype IN ('%1$s', '%2$s', '%3$s', '%4$s') ORDER BY"
        + " CASE mimetype WHEN '%1$s' THEN 0 WHEN '%2$s' THEN 1 WHEN '%3$s' THEN 2 ELSE 3 END, _id LIMIT 1) AS display_name,"
        + " CASE WHEN %5$s END AS photo_thumb_uri FROM contacts",
        NAME, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
        CommonDataKinds.Email.CONTENT_ITEM_TYPE, photo));
    return true;
  }

  /** What a URI names: table written, table or view read, condition (path and selection), then its arguments. */
  private static List<String> target(Uri uri, String selection, String[] selectionArgs) {
    List<String> path = uri.getPathSegments();
    boolean profile = path.get(0).equals("profile");
    String table = profile && path.size() == 1 ? "contacts" : path.get(profile ? 1 : 0);
    if (!Arrays.asList("contacts", "raw_contacts", "data", "groups").contains(table)) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
    List<String> target = new ArrayList<>(Arrays.asList(table, table.equals("contacts") ? "view_contacts"
        : table.equals("data") ? "view_data" : table, "1"));
    if (table.equals("contacts")) {
      target.set(2, "is_user_profile = ?");
      target.add(profile ? "1" : "0");
    }
    if (path.size() > (profile ? 2 : 1)) {
      target.set(2, target.get(2) + " AND _id = ?");
      target.add(path.get(profile ? 2 : 1));
    }
    if (selection != null) {
      target.set(2, target.get(2) + " AND (" + selection + ")");
      target.addAll(Arrays.asList(selectionArgs == null ? new String[0] : selectionArgs));
    }
    return target;
  }

  private static String[] args(List<String> target) {
    return target.subList(3, target.size()).toArray(new String[0]);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    readPhotos();
    List<String> target = target(uri, selection, selectionArgs);
    return db.query(target.get(1), projection, target.get(2), args(target), null, null, sortOrder,
        uri.getQueryParameter(ContactsContract.LIMIT_PARAM_KEY));
  }

  /** A raw contact gets a new contact; a name without a display name gets one from its parts. */
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    String table = target(uri, null, null).get(0);
    values = new ContentValues(values);
    if (table.equals("raw_contacts")) {
      ContentValues contact = new ContentValues();
      contact.put("is_user_profile", uri.getPathSegments().get(0).equals("profile") ? 1 : 0);
      contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
      values.put("contact_id", db.insert("contacts", null, contact));
    } else if (NAME.equals(values.getAsString("mimetype")) && values.get("data1") == null) {
      StringJoiner name = new StringJoiner(" ");
      for (String column : new String[] {"data4", "data2", "data5", "data3", "data6"}) {
        if (values.getAsString(column) != null) {
          name.add(values.getAsString(column));
        }
      }
      values.put("data1", name.length() == 0 ? null : name.toString());
    }
    long id = db.insertOrThrow(table, null, values);
    if (table.equals("raw_contacts")) {
      db.execSQL("UPDATE contacts SET lookup = ? WHERE _id = ?", new Object[] {"0r" + id, values.get("contact_id")});
    }
    changed();
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    List<String> target = target(uri, selection, selectionArgs);
    values = new ContentValues(values);
    if (target.get(0).equals("contacts")) {
      values.put("contact_last_updated_timestamp", System.currentTimeMillis());
    }
    int count = db.update(target.get(0), values, "_id IN (SELECT _id FROM " + target.get(1) + " WHERE " + target.get(2) + ")",
        args(target));
    changed();
    return count;
  }

  /** Deleting a contact deletes its raw contacts; a raw contact its data rows and photo; a group its memberships. */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    List<String> target = target(uri, selection, selectionArgs);
    String table = target.get(0);
    List<Long> ids = ids("SELECT _id FROM " + target.get(1) + " WHERE " + target.get(2), args(target));
    for (Long id : ids) {
      String[] arg = {id.toString()};
      List<Long> rawIds = table.equals("contacts") ? ids("SELECT _id FROM raw_contacts WHERE contact_id = ?", arg)
          : table.equals("raw_contacts") ? Arrays.asList(id) : new ArrayList<>();
      for (Long rawId : rawIds) {
        db.delete("data", "raw_contact_id = ?", new String[] {rawId.toString()});
        photoFile(rawId).delete();
      }
      // Raw contacts are removed outright here, where the phone's provider only flags a synced raw
      // contact as deleted until its sync adapter removes it.
      db.delete(table.equals("contacts") ? "raw_contacts" : table, table.equals("contacts") ? "contact_id = ?" : "_id = ?", arg);
      if (table.equals("groups")) {
        db.delete("data", "mimetype = ? AND data1 = ?", new String[] {CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, arg[0]});
      }
    }
    db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts)");
    changed();
    return ids.size();
  }

  private List<Long> ids(String sql, String[] args) {
    List<Long> ids = new ArrayList<>();
    try (Cursor cursor = db.rawQuery(sql, args)) {
      while (cursor.moveToNext()) {
        ids.add(cursor.getLong(0));
      }
    }
    return ids;
  }

  @Override
  public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
    ContentProviderResult[] results;
    batching = true;
    db.beginTransaction();
    try {
      results = super.applyBatch(operations);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      batching = false;
    }
    changed();
    return results;
  }

  private void changed() {
    if (!batching) {
      getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }
  }

  private File photoFile(long rawContactId) {
    return new File(getContext().getCacheDir(), "display_photo_" + rawContactId);
  }

  /** A photo row's thumbnail is its display photo file's bytes. */
  private void readPhotos() {
    // The thumbnail stored is the whole file, not a scaled-down copy as the phone's provider
    // keeps.
    for (Long rawId : ids("SELECT data14 FROM data WHERE mimetype = ? AND data14 IS NOT NULL", new String[] {PHOTO})) {
      try {
        File file = photoFile(rawId);
        db.execSQL("UPDATE data SET data15 = ? WHERE mimetype = ? AND data14 = ?",
            new Object[] {file.exists() ? Files.readAllBytes(file.toPath()) : null, PHOTO, rawId});
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  /** raw_contacts/ID/display_photo: written (giving a photo row) or read; contacts/ID/photo or display_photo: read. */
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    List<String> path = uri.getPathSegments();
    List<Long> rawIds = new ArrayList<>();
    if (path.size() == 3 && path.get(0).equals("raw_contacts") && path.get(2).equals("display_photo")) {
      long rawId = Long.parseLong(path.get(1));
      rawIds.add(rawId);
      if (mode.contains("w")) {
        db.execSQL("INSERT INTO data (raw_contact_id, mimetype, data14) SELECT ?, ?, ? WHERE NOT EXISTS (SELECT 1 FROM data"
            + " WHERE raw_contact_id = ? AND mimetype = ?)", new Object[] {rawId, PHOTO, rawId, rawId, PHOTO});
        changed();
        return ParcelFileDescriptor.open(photoFile(rawId), ParcelFileDescriptor.MODE_READ_WRITE
            | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
      }
    } else if (path.size() == 3 && path.get(0).equals("contacts")) {
      rawIds = ids("SELECT data14 FROM view_data WHERE contact_id = ? AND mimetype = ? AND data14 IS NOT NULL",
          new String[] {path.get(1), PHOTO});
    }
    for (Long rawId : rawIds) {
      if (photoFile(rawId).exists()) {
        return ParcelFileDescriptor.open(photoFile(rawId), ParcelFileDescriptor.MODE_READ_ONLY);
      }
    }
    throw new FileNotFoundException(uri.toString());
  }

  /** The default account: queryDefaultAccount reads it, setDefaultAccount writes it (none: local storage). */
  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    Bundle result = new Bundle();
    if (method.equals(ContactsContract.Settings.SET_DEFAULT_ACCOUNT_METHOD)) {
      String name = extras == null ? null : extras.getString("account_name");
      defaultAccount = name == null ? null : new Account(name, extras.getString("account_type"));
    } else if (method.equals(ContactsContract.Settings.QUERY_DEFAULT_ACCOUNT_METHOD)) {
      result.putParcelable(ContactsContract.Settings.KEY_DEFAULT_ACCOUNT, defaultAccount);
    } else {
      // Only the two default-account methods are answered here, while the phone's provider serves
      // more calls.
      throw new UnsupportedOperationException(method);
    }
    return result;
  }

  @Override
  public String getType(Uri uri) {
    // Gives no MIME type for any URI, where the phone's provider gives the directory or item type
    // of the URI's table.
    return null;
  }
}
