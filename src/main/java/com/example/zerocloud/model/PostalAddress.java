package com.example.zerocloud.model;

import com.example.zerocloud.profile.AddressType;

/**
 * One postal address of a contact.
 */
public class PostalAddress {

	private String postcode;
	private AddressType type;
	private String country;
	private String region;
	private String street;
	private String city;

	public PostalAddress(String postcode, AddressType type, String country, String region, String street, String city) {
		this.postcode = postcode;
		this.type = type;
		this.country = country;
		this.region = region;
		this.street = street;
		this.city = city;
	}

	public String getPostcode() {
		return postcode;
	}

	public AddressType getType() {
		return type;
	}

	public String getCountry() {
		return country;
	}

	public String getRegion() {
		return region;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}
}
