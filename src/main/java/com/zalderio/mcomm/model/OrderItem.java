package com.zalderio.mcomm.model;

import java.util.List;

/**
 * A single ordered product; price and quantity are kept as strings.
 */
public class OrderItem {

	@com.google.a.a.c(a = "name")
	private String name;

	@com.google.a.a.c(a = "image_url")
	private String imageUrl;

	@com.google.a.a.c(a = "price")
	private String price;

	@com.google.a.a.c(a = "qty")
	private String qty;

	/**
	 * Read from attributes_info, not attributes.
	 */
	@com.google.a.a.c(a = "attributes_info")
	private List<LabelValue> attributes;

	public String getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getQty() {
		return qty;
	}

	public List<LabelValue> getAttributes() {
		return attributes;
	}

}
