/*
 * Product options: the config list read from config and the attribute list read from attr.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductOptions {

	@SerializedName("config")
	private List<ProductAttribute> configs;

	@SerializedName("attr")
	private List<ConfigurableAttribute> attributes;

	public List<ProductAttribute> getConfigs() {
		return configs;
	}

	public List<ConfigurableAttribute> getAttributes() {
		return attributes;
	}
}
