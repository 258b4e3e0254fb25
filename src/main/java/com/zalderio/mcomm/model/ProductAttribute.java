package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * One configurable attribute of a product (an entry of the options "config" list): its id, which
 * the values in "attr" carry as their code, its code, the key of the super_attribute sent to the
 * cart, and its label.
 */
public class ProductAttribute {

	/**
	 * Gson fills these fields by reflection from the JSON names. With no setters, values come only
	 * from parsing, and a missing key stays null.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("code")
	private String code;

	@SerializedName("label")
	private String label;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

}
