package com.zalderio.mcomm.model;

/**
 * Address as sent by the server; street is an array of lines and may be null if absent.
 */
public class Address {
	@com.google.a.a.c(a ="entity_id")
	private String entityId;
	@com.google.a.a.c(a ="firstname")
	private String firstname;
	@com.google.a.a.c(a ="lastname")
	private String lastname;
	@com.google.a.a.c(a ="street")
	private String[] street;
	@com.google.a.a.c(a ="city")
	private String city;
	@com.google.a.a.c(a ="region")
	private String region;
	@com.google.a.a.c(a ="region_id")
	private String regionId;
	@com.google.a.a.c(a ="country_id")
	private String countryId;
	@com.google.a.a.c(a ="country_name")
	private String countryName;
	@com.google.a.a.c(a ="telephone")
	private String telephone;
	@com.google.a.a.c(a ="postcode")
	private String postcode;
	/**
	 * Default billing and default shipping flags are the only fields that can be changed after
	 * parsing.
	 */
	@com.google.a.a.c(a ="is_default_billing")
	private boolean defaultBilling;
	@com.google.a.a.c(a ="is_default_shipping")
	private boolean defaultShipping;

	public String getRegion() {
		return region;
	}

	/**
	 * Changes only this object; nothing here sends the change to the server.
	 */
	public void setDefaultBilling(boolean def) {
		this.defaultBilling = def;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setDefaultShipping(boolean def) {
		this.defaultShipping = def;
	}

	public String getLastname() {
		return lastname;
	}

	public boolean isDefaultBilling() {
		return defaultBilling;
	}

	public String getCountryName() {
		return countryName;
	}

	/**
	 * Returns the parsed array itself, so changes made by the caller affect this address.
	 */
	public String[] getStreet() {
		return street;
	}

	public boolean isDefaultShipping() {
		return defaultShipping;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getCity() {
		return city;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getRegionId() {
		return regionId;
	}
}
