package com.zalderio.mcomm.model;

/**
 * Customer profile from the server; all fields, including cart count and token, are kept as
 * strings.
 */
public class CustomerInfo extends ApiResponse {

	@com.google.a.a.c(a = "firstname")
	private String firstname;

	@com.google.a.a.c(a = "lastname")
	private String lastname;

	@com.google.a.a.c(a = "email")
	private String email;

	@com.google.a.a.c(a = "dob")
	private String dob;

	@com.google.a.a.c(a = "customer_id")
	private String customerId;

	/**
	 * Kept as a string; callers must parse it before doing arithmetic.
	 */
	@com.google.a.a.c(a = "cart_count")
	private String cartCount;

	/**
	 * Held in memory as parsed; nothing here stores or clears it.
	 */
	@com.google.a.a.c(a = "token")
	private String token;

	@com.google.a.a.c(a = "newsletter")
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
