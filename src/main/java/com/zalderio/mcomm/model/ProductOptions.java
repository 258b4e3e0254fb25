package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Configurable options of a product: the config list and the attr list.
 */
public class ProductOptions {

	@com.google.a.a.c(a = "config")
	private List<ProductAttribute> configs;

	@com.google.a.a.c(a = "attr")
	private List<ConfigurableAttribute> attributes;

	public List<ProductAttribute> getConfigs() {
		return configs;
	}

	public List<ConfigurableAttribute> getAttributes() {
		return attributes;
	}
}
