/*
 * Address list, read from the response's result key.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressListResponse extends ApiResponse {

	@SerializedName("result")
	public List<Address> addresses;

}
