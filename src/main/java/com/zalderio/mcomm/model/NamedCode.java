package com.zalderio.mcomm.model;

/**
 * A title and code pair.
 */
public class NamedCode {

	/**
	 * Title and code are both read only.
	 */
	@com.google.a.a.c(a = "title")
	private String title;

	@com.google.a.a.c(a = "code")
	private String code;

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}

}
