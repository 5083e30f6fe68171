package com.example.zerocloud.packet;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.model.ContactRecord;
import com.example.zerocloud.model.HandleRef;
import com.example.zerocloud.model.KeyLabel;
import com.example.zerocloud.model.Marker;
import com.example.zerocloud.model.PostalAddress;
import com.example.zerocloud.model.Ticket;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// A contacts backup as the local file uploaded to the "CP" space, named by its label, in the layout ContactActivity.restoreFromFile reads: B 0, I4 count, then per contact s2 name, s2 company, s2 department, I2 n x (s2 type, s2 number), I2 n x (s2 type, s2 address), I2 n x (s2 type, s2 url), I2 n x (s2 type, s2 country, s2 region, s2 street, s2 city, s2 postcode), I2 n x (s2 type, L seconds), I2 0 groups, I4 photo length + photo, s2 note.
public class EntryListFile {
	List<ContactRecord> contacts;
	String label;

	public EntryListFile(List<ContactRecord> contacts, String label) {
		this.contacts = contacts;
		this.label = label;
	}

	private static void s2(ByteArrayOutputStream out, Object s) throws IOException {
		byte[] b = (s == null ? "" : s.toString()).getBytes("UTF-8");
		out.write(ByteCodec.encodeInt(b.length));
		out.write(b);
	}

	public String saveToFile() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(ByteCodec.intToBytes(contacts.size()));
		for (ContactRecord c : contacts) {
			s2(out, c.getName());
			s2(out, c.getCompany());
			s2(out, c.getDepartment());
			List<HandleRef> phones = c.getPhones() == null ? new ArrayList<HandleRef>() : c.getPhones();
			out.write(ByteCodec.encodeInt(phones.size()));
			for (HandleRef h : phones) {
				s2(out, h.getType());
				s2(out, h.getNumber());
			}
			List<KeyLabel> emails = c.getEmails() == null ? new ArrayList<KeyLabel>() : c.getEmails();
			out.write(ByteCodec.encodeInt(emails.size()));
			for (KeyLabel k : emails) {
				s2(out, k.getType());
				s2(out, k.getAddress());
			}
			List<Marker> webs = c.getWebsites() == null ? new ArrayList<Marker>() : c.getWebsites();
			out.write(ByteCodec.encodeInt(webs.size()));
			for (Marker m : webs) {
				s2(out, m.getType());
				s2(out, m.getUrl());
			}
			List<PostalAddress> addrs = c.getAddresses() == null ? new ArrayList<PostalAddress>() : c.getAddresses();
			out.write(ByteCodec.encodeInt(addrs.size()));
			for (PostalAddress a : addrs) {
				s2(out, a.getType());
				s2(out, a.getCountry());
				s2(out, a.getRegion());
				s2(out, a.getStreet());
				s2(out, a.getCity());
				s2(out, a.getPostcode());
			}
			List<Ticket> events = c.getEvents() == null ? new ArrayList<Ticket>() : c.getEvents();
			out.write(ByteCodec.encodeInt(events.size()));
			for (Ticket t : events) {
				s2(out, t.getType());
				out.write(ByteCodec.encodeLong(t.getTime() / 1000));
			}
			out.write(ByteCodec.encodeInt(0));
			byte[] photo = c.getPhoto() == null ? new byte[0] : c.getPhoto();
			out.write(ByteCodec.intToBytes(photo.length));
			out.write(photo);
			s2(out, c.getNote());
		}
		File dir = new File(UILApplication.tempDir);
		dir.mkdirs();
		File file = new File(dir, label);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			out.writeTo(fos);
		} finally {
			fos.close();
		}
		return file.getPath();
	}
}
