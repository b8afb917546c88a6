package de.pelraro.android.mailapp.addressbook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import org.robolectric.Robolectric;

/** The device's contacts for a test: the contacts provider's tables in SQLite, seeded by the test. */
public class DeviceContacts extends ContentProvider {
  private SQLiteDatabase db;

  /** Registers the provider under the contacts authority and returns it for seeding. */
  public static DeviceContacts install() {
    // Robolectric creates the provider, which runs onCreate, and registers it, so resolver queries
    // under the contacts authority reach this class.
    return Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
  }

  @Override
  public boolean onCreate() {
    // Passing null as the factory creates an in-memory database that lasts only as long as this
    // provider.
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, display_name_alt TEXT)");
    db.execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, data1, data2, data3, data4, data5, data6, data7, data8, data9, data10)");
    // The view adds each row's contact display_name to the data rows, so queries on data can
    // select or filter by name.
    db.execSQL("CREATE VIEW d AS SELECT data.*, display_name FROM data JOIN contacts ON _id = contact_id");
    return true;
  }

  /** A contact with a name ("First Last", or null for none); returns its id. */
  public long contact(String name) {
    ContentValues v = new ContentValues();
    v.put("display_name", name);
    v.put("display_name_alt", name);
    // _id is an INTEGER PRIMARY KEY and so takes the row id, which insert returns and which data
    // uses as contact_id.
    return db.insert("contacts", null, v);
  }

  /** A data row of the contact: mimetype and data1, data2, ... */
  public void data(long contact, String mimetype, Object... values) {
    ContentValues v = new ContentValues();
    v.put("contact_id", contact);
    v.put("mimetype", mimetype);
    for (int i = 0; i < values.length; i++) {
      // Values fill data1, data2 and onward in order and are stored as strings, with null kept as
      // null. For example, ("0611", 2) stores data1 "0611" and data2 "2". The table has only ten
      // data columns.
      v.put("data" + (i + 1), values[i] == null ? null : values[i].toString());
    }
    db.insert("data", null, v);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    String path = uri.getPath();
    // /contacts reads the contacts table, and /data reads the joined view. Any other path is taken
    // as a typed list: a path ending in emails selects the e-mail rows, one ending in phones
    // selects the phone rows, and every other path selects postal rows.
    String table = path.equals("/contacts") ? "contacts"
        : path.equals("/data") ? "d"
        : "(SELECT * FROM d WHERE mimetype = '" + (path.endsWith("emails") ? Email.CONTENT_ITEM_TYPE
            : path.endsWith("phones") ? Phone.CONTENT_ITEM_TYPE
            : ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE) + "')";
    // The caller's projection, selection, arguments and order are passed on unchanged, with no
    // grouping.
    return db.query(table, projection, selection, args, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    // Writes and type lookups are not supported: they return null or 0 and change nothing.
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
