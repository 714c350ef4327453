// Stand-in for the phone's contacts provider (authority com.android.contacts), over SQLite: raw contacts
// with their account, data rows by MIME type, a contact for each raw contact, the profile, groups (their
// memberships are data rows), display photos, batches with back references, change notification and the
// default account. It serves the URIs, columns and calls that the plug-in's queries use.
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

public class ContactsProvider extends ContentProvider {
  private static final String NAME = CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
  private static final String PHOTO = CommonDataKinds.Photo.CONTENT_ITEM_TYPE;

  private SQLiteDatabase db;

  private Account defaultAccount;

  private boolean batching;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    StringBuilder data = new StringBuilder();
    for (int i = 1; i <= 15; i++) {
      data.append(", data").append(i);
    }
    db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, starred INTEGER DEFAULT 0,"
        + " custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0, contact_last_updated_timestamp INTEGER,"
        + " is_user_profile INTEGER DEFAULT 0)");
    db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
        + " account_type TEXT, account_name TEXT, sourceid TEXT, deleted INTEGER DEFAULT 0)");
    db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
        + " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0" + data + ")");
    db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_type TEXT,"
        + " account_name TEXT, sourceid TEXT, group_visible INTEGER DEFAULT 0, auto_add INTEGER DEFAULT 0,"
        + " favorites INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
    // As on a phone, raw contact IDs and contact IDs differ.
    db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('raw_contacts', 100)");
    db.execSQL("CREATE VIEW view_data AS SELECT data.*, contact_id, account_type, account_name FROM data"
        + " JOIN raw_contacts ON raw_contacts._id = data.raw_contact_id");
    // The display name comes from the name, else an organization, a phone number or an e-mail address.
    String photo = "EXISTS (SELECT 1 FROM view_data WHERE contact_id = contacts._id AND mimetype = '" + PHOTO
        + "' AND data14 IS NOT NULL) THEN 'content://com.android.contacts/contacts/' || contacts._id || '/";
    db.execSQL(String.format("CREATE VIEW view_contacts AS SELECT contacts.*, (SELECT data1 FROM view_data"
        + " WHERE contact_id = contacts._id AND data1 IS NOT NULL AND mimetype IN ('%1$s', '%2$s', '%3$s', '%4$s')"
        + " ORDER BY CASE mimetype WHEN '%1$s' THEN 0 WHEN '%2$s' THEN 1 WHEN '%3$s' THEN 2 ELSE 3 END, _id LIMIT 1)"
        + " AS display_name, CASE WHEN %5$sphoto' END AS photo_thumb_uri, CASE WHEN %5$sdisplay_photo' END AS photo_uri"
        + " FROM contacts", NAME, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
        CommonDataKinds.Email.CONTENT_ITEM_TYPE, photo));
    return true;
  }

  /** What a URI names: the table written, the table or view read, and the rows its path picks. */
  private static final class Target {
    String table;
    String view;
    String where;
    final List<String> args = new ArrayList<>();
  }

  private Target target(Uri uri, String selection, String[] selectionArgs) {
    List<String> path = uri.getPathSegments();
    Target target = new Target();
    boolean profile = path.get(0).equals("profile");
    String name = profile && path.size() > 1 ? path.get(1) : path.get(0);
    int idIndex = profile ? 2 : 1;
    target.table = profile && path.size() == 1 ? "contacts" : name;
    target.view = target.table.equals("contacts") ? "view_contacts" : target.table.equals("data") ? "view_data" : target.table;
    if (!Arrays.asList("contacts", "raw_contacts", "data", "groups").contains(target.table)) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
    List<String> clauses = new ArrayList<>();
    if (target.table.equals("contacts")) {
      clauses.add("is_user_profile = ?");
      target.args.add(profile ? "1" : "0");
    }
    if (path.size() > idIndex) {
      clauses.add("_id = ?");
      target.args.add(path.get(idIndex));
    }
    if (selection != null) {
      clauses.add("(" + selection + ")");
      target.args.addAll(Arrays.asList(selectionArgs == null ? new String[0] : selectionArgs));
    }
    target.where = clauses.isEmpty() ? null : String.join(" AND ", clauses);
    return target;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    readPhotos();
    Target target = target(uri, selection, selectionArgs);
    return db.query(target.view, projection, target.where, target.args.toArray(new String[0]), null, null, sortOrder,
        uri.getQueryParameter(ContactsContract.LIMIT_PARAM_KEY));
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    Target target = target(uri, null, null);
    values = new ContentValues(values);
    if (target.table.equals("raw_contacts")) {
      ContentValues contact = new ContentValues();
      contact.put("is_user_profile", uri.getPathSegments().get(0).equals("profile") ? 1 : 0);
      contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
      values.put("contact_id", db.insert("contacts", null, contact));
    } else if (target.table.equals("data") && NAME.equals(values.getAsString("mimetype")) && values.get("data1") == null) {
      // A name without a display name gets one from its parts: prefix, given, middle, family, suffix.
      List<String> parts = new ArrayList<>();
      for (String column : new String[] {"data4", "data2", "data5", "data3", "data6"}) {
        if (values.getAsString(column) != null && !values.getAsString(column).isEmpty()) {
          parts.add(values.getAsString(column));
        }
      }
      values.put("data1", parts.isEmpty() ? null : String.join(" ", parts));
    } else if (target.table.equals("contacts")) {
      throw new UnsupportedOperationException("Contacts are made for raw contacts");
    }
    long id = db.insertOrThrow(target.table, null, values);
    if (target.table.equals("raw_contacts")) {
      ContentValues lookup = new ContentValues();
      lookup.put("lookup", "0r" + id);
      db.update("contacts", lookup, "_id = ?", new String[] {values.getAsString("contact_id")});
    }
    changed();
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    Target target = target(uri, selection, selectionArgs);
    values = new ContentValues(values);
    if (target.table.equals("contacts")) {
      values.put("contact_last_updated_timestamp", System.currentTimeMillis());
    }
    int count = db.update(target.table, values, "_id IN (SELECT _id FROM " + target.view
        + (target.where == null ? "" : " WHERE " + target.where) + ")", target.args.toArray(new String[0]));
    changed();
    return count;
  }

  /** Deleting a contact deletes its raw contacts; a raw contact its data rows and photo; a group its memberships. */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    Target target = target(uri, selection, selectionArgs);
    List<Long> ids = ids("SELECT _id FROM " + target.view + (target.where == null ? "" : " WHERE " + target.where),
        target.args.toArray(new String[0]));
    for (Long id : ids) {
      String[] arg = {id.toString()};
      List<Long> rawIds = target.table.equals("contacts") ? ids("SELECT _id FROM raw_contacts WHERE contact_id = ?", arg)
          : target.table.equals("raw_contacts") ? Arrays.asList(id) : new ArrayList<>();
      for (Long rawId : rawIds) {
        db.delete("data", "raw_contact_id = ?", new String[] {rawId.toString()});
        db.delete("raw_contacts", "_id = ?", new String[] {rawId.toString()});
        photoFile(rawId).delete();
      }
      if (target.table.equals("groups")) {
        db.delete("data", "mimetype = ? AND data1 = ?", new String[] {CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, id.toString()});
      }
      if (!target.table.equals("contacts")) {
        db.delete(target.table, "_id = ?", arg);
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

  /** Each photo row with a display photo file holds the file's bytes as its thumbnail. */
  private void readPhotos() {
    try (Cursor cursor = db.rawQuery("SELECT _id, data14 FROM data WHERE mimetype = ? AND data14 IS NOT NULL", new String[] {PHOTO})) {
      while (cursor.moveToNext()) {
        File file = photoFile(cursor.getLong(1));
        ContentValues values = new ContentValues();
        values.put("data15", file.exists() ? Files.readAllBytes(file.toPath()) : null);
        db.update("data", values, "_id = ?", new String[] {cursor.getString(0)});
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * raw_contacts/ID/display_photo: the raw contact's display photo, written or read; writing it
   * gives the raw contact a photo row. contacts/ID/photo and contacts/ID/display_photo: the
   * contact's photo, read.
   */
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    List<String> path = uri.getPathSegments();
    List<Long> rawIds = new ArrayList<>();
    if (path.size() == 3 && path.get(0).equals("raw_contacts") && path.get(2).equals("display_photo")) {
      long rawId = Long.parseLong(path.get(1));
      rawIds.add(rawId);
      if (mode.contains("w")) {
        String[] args = {String.valueOf(rawId), PHOTO};
        if (ids("SELECT _id FROM data WHERE raw_contact_id = ? AND mimetype = ?", args).isEmpty()) {
          ContentValues row = new ContentValues();
          row.put("raw_contact_id", rawId);
          row.put("mimetype", PHOTO);
          row.put("data14", rawId);
          db.insert("data", null, row);
        }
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
      throw new UnsupportedOperationException(method);
    }
    return result;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
