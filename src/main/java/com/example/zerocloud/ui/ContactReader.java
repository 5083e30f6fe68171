/*
 * Reads the device's contacts through the Android contacts provider and turns each one into a
 * ContactRecord with name, organization, phones, emails, websites, postal addresses, events, note
 * and photo. readContacts walks the contacts table and, for each contact, calls the per-kind
 * readers. Each reader runs its own query filtered by contact id and closes its cursor. The record
 * keeps a raw contact id found through findRawContactIdByContact, not the contact id. The per-kind
 * readers print and swallow exceptions and return whatever they collected.
 */
package com.example.zerocloud.ui;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.example.zerocloud.profile.AddressType;
import com.example.zerocloud.profile.DateType;
import com.example.zerocloud.profile.EmailType;
import com.example.zerocloud.profile.PhoneType;
import com.example.zerocloud.profile.UrlType;
import com.example.zerocloud.model.ContactRecord;
import com.example.zerocloud.model.HandleRef;
import com.example.zerocloud.model.KeyLabel;
import com.example.zerocloud.model.Marker;
import com.example.zerocloud.model.PostalAddress;
import com.example.zerocloud.model.Ticket;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.DateFormatter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactReader {
	/**
	 * Used for every query; readContacts also casts it to ContactActivity when progress is 0.
	 */
	Context context;
	Uri simUri = Uri.parse("content://icc/adn");
	/**
	 * Counts the contacts seen by the current readContacts run. It drives the progress callback
	 * and restarts at 0 on each run.
	 */
	private int contactCount = 0;

	public ContactReader(Context context) {
		this.context = context;
	}

	/**
	 * Returns one ContactRecord per row of the contacts table. When progress is 0 the context must
	 * be a ContactActivity, because each contact then reports its running count there with the
	 * label 备份. Any other value skips the callback.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public List readContacts(int progress) {
		contactCount = 0;
		List ret = new ArrayList();

		ContentResolver cr = context.getContentResolver();

		// A null projection and selection fetch all columns of all contacts. The photo id and
		// has-phone-number flag are later read from this same cursor.
		Cursor contactCursor = cr.query(Contacts.CONTENT_URI, null, null, null,
				null);

		if (contactCursor != null) {
			while (contactCursor.moveToNext()) {
				contactCount++;
				int idColumn = contactCursor.getColumnIndex(Contacts._ID);
				// The alternative display name is read here for the record; the raw id is looked
				// up by contact id, not by name.
				int dispName = contactCursor
						.getColumnIndex(Contacts.DISPLAY_NAME_ALTERNATIVE);
				int id = contactCursor.getInt(idColumn);
				String name = contactCursor.getString(dispName);
				// A null name becomes empty so the record never gets null.
				name = name == null ? "" : name;
				// Raw id is the first raw contact of this contact, and no match gives 0.
				int rawid = findRawContactIdByContact(id);
				List events = readEvents(id);
				String note = readNote(id);
				// Queries this contact's organization rows. The loop below overwrites on each row,
				// so the last row's company and title win, and no rows leave both empty.
				Cursor organizationCursor = cr.query(
						ContactsContract.Data.CONTENT_URI, new String[] {
								ContactsContract.CommonDataKinds.Organization.COMPANY,
								ContactsContract.CommonDataKinds.Organization.TITLE },
						ContactsContract.Data.CONTACT_ID + " = " + id
								+ " AND " + Data.MIMETYPE + "='"
								+ Organization.CONTENT_ITEM_TYPE + "'", null,
						null);
				String company = "";
				String title = "";
				if (organizationCursor != null) {
					while (organizationCursor.moveToNext()) {

						company = organizationCursor
								.getString(organizationCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
						title = organizationCursor
								.getString(organizationCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
					}
					organizationCursor.close();
				}
				List emails = readEmails(id);
				List addresses = readAddresses(id);
				List webs = readWebsites(id);
				// readPhones reads HAS_PHONE_NUMBER from contactCursor, so it must be called while
				// the cursor is on this contact's row.
				List phones = readPhones(contactCursor, id);
				byte[] photo = null;
				long photoid = contactCursor.getLong(contactCursor
						.getColumnIndex(Contacts.PHOTO_ID));

				// A photo id of 0 or less means there is no photo, and photo stays null.
				if (photoid > 0) {
					try {
						Uri uri = ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI, id);
						// The last argument asks for the high-resolution photo when one exists.
						InputStream input = ContactsContract.Contacts
								.openContactPhotoInputStream(
										context.getContentResolver(), uri, true);
						Bitmap bmp = BitmapFactory.decodeStream(input);
						if (input != null) {
							input.close();
						}
						photo = BitmapUtil.bitmapToJpegBytes(bmp);
						// A JPEG over 100 * 1024 = 102400 bytes is re-encoded with
						// compressToBytes; for example, a 150000-byte result is replaced. An
						// exception in this block leaves photo as it was, which is null before the
						// first encoding.
						if (photo.length > 100 * 1024) {
							photo = BitmapUtil.compressToBytes(bmp);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					photo = null;
				}

				// Reported once per contact before the record is added, with a count that includes
				// this contact.
				if (progress == 0)
					((ContactActivity) context).setRestoreProgress(contactCount,
							"备份");
				ret.add(new ContactRecord(rawid, name, company, title, phones,
						emails, webs, addresses, events, photo, note));
			}
			contactCursor.close();
		}
		return ret;
	}

	/**
	 * Returns the contact's event dates as Tickets holding milliseconds and a DateType. Unknown
	 * event types, including custom ones, map to OTHER.
	 */
	public List readEvents(long id) {
		List ret = new ArrayList<Ticket>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,

					new String[] {
							ContactsContract.CommonDataKinds.Event.TYPE,
							ContactsContract.CommonDataKinds.Event.START_DATE },
					ContactsContract.Data.CONTACT_ID
							+ " = "
							+ id
							+ " AND "
							+ ContactsContract.Data.MIMETYPE
							+ "='"
							+ ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
							+ "'", null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					int type = cursor
							.getInt(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));
					String t = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
					// An exception while parsing or reading a row ends the loop, and the tickets
					// added before it are still returned.
					Date tmpDate = DateFormatter.parse(t);
					long time = tmpDate.getTime();
					DateType etype = DateType.OTHER;
					switch (type) {
					case ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY:
						etype = DateType.ANNIVERSARY;
						break;
					case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY:
						etype = DateType.BIRTHDAY;
						break;
					case ContactsContract.CommonDataKinds.Event.TYPE_OTHER:
						etype = DateType.OTHER;
						break;
					}
					// Only times after the epoch are kept, so a date parsed to 0 or earlier is
					// dropped.
					if (time > 0)
						ret.add(new Ticket(time, etype));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null)
			cursor.close();
		return ret;
	}

	/**
	 * Returns the contact's note text, or an empty string when there is no note row. With several
	 * note rows the last one read wins, and a null note column returns null.
	 */
	public String readNote(long id) {
		String ret = "";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,

					new String[] { ContactsContract.CommonDataKinds.Note.NOTE },
					ContactsContract.Data.CONTACT_ID
							+ " = "
							+ id
							+ " AND "
							+ ContactsContract.Data.MIMETYPE
							+ "='"
							+ ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
							+ "'", null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					ret = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null)
			cursor.close();
		return ret;
	}

	/**
	 * Returns the contact's emails as KeyLabel pairs of EmailType and address. Types other than
	 * home and work map to OTHER, and the address is not checked for null.
	 */
	public List readEmails(long id) {
		List ret = new ArrayList<KeyLabel>();
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(Email.CONTENT_URI,

					new String[] { Email.DATA, Email.TYPE },
					Email.CONTACT_ID + " = " + id, null, null);
			if (cur != null) {
				while (cur.moveToNext()) {
					// email
					String info = cur.getString(cur
							.getColumnIndex(Email.DATA));
					int type = cur.getInt(cur.getColumnIndex(Email.TYPE));
					EmailType mtype = EmailType.OTHER;
					switch (type) {
					case Email.TYPE_HOME:
						mtype = EmailType.HOME;
						break;
					case Email.TYPE_WORK:
						mtype = EmailType.WORK;
						break;
					case Email.TYPE_OTHER:
						mtype = EmailType.OTHER;
						break;
					}
					ret.add(new KeyLabel(mtype, info));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			cur.close();
		}
		return ret;
	}

	/**
	 * Returns each postal address. Null fields become empty strings.
	 */
	public List readAddresses(long id) {
		List ret = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = context
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
							new String[] {
									ContactsContract.CommonDataKinds.StructuredPostal.STREET,
									ContactsContract.CommonDataKinds.StructuredPostal.CITY,
									ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
									ContactsContract.CommonDataKinds.StructuredPostal.REGION,
									ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE },
							ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
									+ " = " + id, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					String street = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
					String city = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
					String country = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
					String region = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
					String postcode = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
					int type = cursor
							.getInt(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
					// Types other than home and work, such as custom, stay OTHER.
					AddressType atype = AddressType.OTHER;
					switch (type) {
					case StructuredPostal.TYPE_HOME:
						atype = AddressType.HOME;
						break;
					case StructuredPostal.TYPE_WORK:
						atype = AddressType.WORK;
						break;
					case StructuredPostal.TYPE_OTHER:
						atype = AddressType.OTHER;
						break;
					}
					country = country == null ? "" : country;
					city = city == null ? "" : city;
					street = street == null ? "" : street;
					postcode = postcode == null ? "" : postcode;
					region = region == null ? "" : region;
					// The constructor takes postcode, type, country, region, street, city, an
					// order that differs from the projection above.
					ret.add(new PostalAddress(postcode, atype, country, region,
							street, city));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		return ret;
	}

	/**
	 * Returns the contact's website rows as Markers of UrlType and URL. Types other than home and
	 * work map to OTHER, and the URL may be null.
	 */
	public List readWebsites(long id) {
		List ret = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] {
							ContactsContract.CommonDataKinds.Website.TYPE,
							ContactsContract.CommonDataKinds.Website.URL },
					ContactsContract.Data.CONTACT_ID
							+ " = "
							+ id
							+ " AND "
							+ ContactsContract.Data.MIMETYPE
							+ "='"
							+ ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
							+ "'", null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					int type = cursor
							.getInt(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
					String url = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
					UrlType ttype = UrlType.OTHER;
					switch (type) {
					case Website.TYPE_HOME:
						ttype = UrlType.HOME;
						break;
					case Website.TYPE_WORK:
						ttype = UrlType.WORK;
						break;
					case Website.TYPE_OTHER:
						ttype = UrlType.OTHER;
						break;
					}
					ret.add(new Marker(ttype, url));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		return ret;
	}

	/**
	 * Returns the contact's numbers as HandleRefs of PhoneType and number. contactCursor must be
	 * on the contact's row. When HAS_PHONE_NUMBER is 0 no phone query runs and the list is empty.
	 * Phone types outside the six mapped below, such as pager, become OTHER.
	 */
	public List readPhones(Cursor contactCursor, long id) {
		Cursor phoneCursor = null;
		List ret = new ArrayList();
		try {
			if (contactCursor
					.getInt(contactCursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

				phoneCursor = context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] {

						ContactsContract.CommonDataKinds.Phone.NUMBER,
								ContactsContract.CommonDataKinds.Phone.TYPE },
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = " + id, null, null);
				if (phoneCursor != null) {
					while (phoneCursor.moveToNext()) {
						// 取得联系人的手机号码
						String phoneNumber = phoneCursor
								.getString(phoneCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						int type = phoneCursor
								.getInt(phoneCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						PhoneType ptype = PhoneType.OTHER;
						switch (type) {
						case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
							ptype = PhoneType.FAX_HOME;
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
							ptype = PhoneType.HOME;
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
							ptype = PhoneType.MOBILE;
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
							ptype = PhoneType.OTHER;
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
							ptype = PhoneType.WORK;
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
							ptype = PhoneType.FAX_WORK;
							break;
						}
						ret.add(new HandleRef(ptype, phoneNumber));
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (phoneCursor != null) {
			phoneCursor.close();
		}
		return ret;
	}

	/**
	 * Looks up a raw contact by display name and returns its _ID, or 0 when none matches. With
	 * several matches the first row returned wins.
	 */
	public int findRawContactId(String name) {
		// the name is bound as an argument so quotes in it cannot break the query
		return findRawContactId("display_name=?", String.valueOf(name));
	}

	/**
	 * Matches raw contacts on CONTACT_ID, with the id bound as an argument in the same way as the
	 * name lookup.
	 */
	private int findRawContactIdByContact(long contactId) {
		return findRawContactId(ContactsContract.RawContacts.CONTACT_ID + " = ?", String.valueOf(contactId));
	}

	/** The _ID of the first raw contact that the selection, with its one argument, matches; 0 if none. */
	private int findRawContactId(String selection, String arg) {
		ContentResolver cr = context.getContentResolver();
		// No sort order is given, so the first row is whichever the provider returns first.
		Cursor cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts._ID },
				selection, new String[] { arg }, null);
		int rawId = 0;
		if (cursor != null) {
			// Only the first row is read, and further matches are ignored.
			if (cursor.moveToNext()) {
				rawId = cursor.getInt(cursor
						.getColumnIndex(ContactsContract.RawContacts._ID));
			}
			cursor.close();
		}
		return rawId;
	}

	/**
	 * Returns one raw id per contact, found by contact id.
	 */
	public List readContactIds() {
		List ret = new ArrayList();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(Contacts.CONTENT_URI,
				new String[] { Contacts._ID }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// A contact without raw contacts adds 0, so the list has one entry per contact
				// row; for example, three contacts give three entries.
				int id = findRawContactIdByContact(cursor.getLong(cursor
						.getColumnIndex(Contacts._ID)));
				ret.add(id);
			}
			cursor.close();
		}
		return ret;
	}
}
