package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Address list under result.
 */
public class AddressListResponse extends ApiResponse {

	@com.google.a.a.c(a = "result")
	public List<Address> addresses;

}
