/*
 * One line of an order: name, image, price and quantity as strings, and attributes.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItem {

	@SerializedName("name")
	private String name;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("price")
	private String price;

	@SerializedName("qty")
	private String qty;

	/**
	 * Read from attributes_info; each entry is a label and value pair, such as a chosen option.
	 */
	@SerializedName("attributes_info")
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
