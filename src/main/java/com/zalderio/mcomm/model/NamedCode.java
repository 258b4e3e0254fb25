/*
 * Title and code pair read from JSON.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * A title and code pair.
 */
public class NamedCode {

	/**
	 * The title is for display, and code is the value that goes with it.
	 */
	@SerializedName("title")
	private String title;

	@SerializedName("code")
	private String code;

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}

}
