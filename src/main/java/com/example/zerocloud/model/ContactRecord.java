package com.example.zerocloud.model;

import java.util.List;

/**
 * One contact as backed up and restored: name, work, the typed phone/email/web/address/event
 * lists, photo and note. id is the device raw contact id (0 for a contact read from a backup).
 */
public class ContactRecord {

	private int id;
	private String name;
	private String company;
	private String department;
	private List<HandleRef> phones;
	private List<KeyLabel> emails;
	private List<Marker> websites;
	private List<PostalAddress> addresses;
	private List<Ticket> events;
	private byte[] photo;
	private String note;

	public ContactRecord(String name, String company, String department, List<HandleRef> phones, List<KeyLabel> emails,
			List<Marker> websites, List<PostalAddress> addresses, List<Ticket> events, byte[] photo, String note) {
		this(0, name, company, department, phones, emails, websites, addresses, events, photo, note);
	}

	public ContactRecord(int id, String name, String company, String department, List phones, List emails,
			List websites, List addresses, List events, byte[] photo, String note) {
		this.id = id;
		this.name = name;
		this.company = company;
		this.department = department;
		this.phones = phones;
		this.emails = emails;
		this.websites = websites;
		this.addresses = addresses;
		this.events = events;
		this.photo = photo;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}

	public String getDepartment() {
		return department;
	}

	public List<HandleRef> getPhones() {
		return phones;
	}

	public List<KeyLabel> getEmails() {
		return emails;
	}

	public List<Marker> getWebsites() {
		return websites;
	}

	public List<PostalAddress> getAddresses() {
		return addresses;
	}

	public List<Ticket> getEvents() {
		return events;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public String getNote() {
		return note;
	}
}
