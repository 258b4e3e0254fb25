/*
 * Wraps the customer profile found under the response's result key.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class CustomerResponse extends ApiResponse {
	
	@SerializedName("result")
	public CustomerInfo result;

}
