package com.zalderio.mcomm.model;

/**
 * Wraps one customer profile under result.
 */
public class CustomerResponse extends ApiResponse {
	
	@com.google.a.a.c(a = "result")
	public CustomerInfo result;

}
