/*
 * Customer postal address mapped from JSON by Gson, with the street as an array of lines and two
 * flags marking it as the default billing or shipping address; apart from those flags, nothing is
 * set after parsing.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class Address {
	@SerializedName("entity_id")
	private String entityId;
	@SerializedName("firstname")
	private String firstname;
	@SerializedName("lastname")
	private String lastname;
	/**
	 * One entry per street line, in the order the JSON array lists them.
	 */
	@SerializedName("street")
	private String[] street;
	@SerializedName("city")
	private String city;
	@SerializedName("region")
	private String region;
	/**
	 * The region's id, kept as a string beside the region's display name in region.
	 */
	@SerializedName("region_id")
	private String regionId;
	@SerializedName("country_id")
	private String countryId;
	@SerializedName("country_name")
	private String countryName;
	@SerializedName("telephone")
	private String telephone;
	@SerializedName("postcode")
	private String postcode;
	/**
	 * A primitive boolean, so it stays false when the key is absent from the JSON.
	 */
	@SerializedName("is_default_billing")
	private boolean defaultBilling;
	@SerializedName("is_default_shipping")
	private boolean defaultShipping;

	public String getRegion() {
		return region;
	}

	/**
	 * Lets the app change the default flags locally, for example after the user picks another
	 * default address; nothing here sends the change back.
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
	 * Returns the field's own array, so changing its entries changes this address.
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
