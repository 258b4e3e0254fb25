/*
 * Customer profile read from JSON, with every field, including the cart count, kept as a string;
 * it extends ApiResponse, yet CustomerResponse carries it under its result key.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class CustomerInfo extends ApiResponse {

	@SerializedName("firstname")
	private String firstname;

	@SerializedName("lastname")
	private String lastname;

	@SerializedName("email")
	private String email;

	@SerializedName("dob")
	private String dob;

	@SerializedName("customer_id")
	private String customerId;

	/**
	 * A string, so callers must parse it to do arithmetic, and null when the key is missing.
	 */
	@SerializedName("cart_count")
	private String cartCount;

	/**
	 * Sent back by the server alongside the profile; this class only holds it.
	 */
	@SerializedName("token")
	private String token;

	@SerializedName("newsletter")
	private String newsletter;

	public String getNewsletter() {
		return newsletter;
	}

	public String getDob() {
		return dob;
	}

	public String getLastname() {
		return lastname;
	}

	public String getEmail() {
		return email;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCartCount() {
		return cartCount;
	}

	public String getToken() {
		return token;
	}

	public String getFirstname() {
		return firstname;
	}
}
