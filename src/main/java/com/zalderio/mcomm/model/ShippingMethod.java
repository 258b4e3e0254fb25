package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * A shipping method offered at checkout: its title and code, and its price.
 */
public class ShippingMethod extends NamedCode {

	/**
	 * Kept as the server's text, null when missing. Display goes through formatPrice.
	 */
	@SerializedName("price")
	private String price;

	public String getPrice() {
		return price;
	}

}
