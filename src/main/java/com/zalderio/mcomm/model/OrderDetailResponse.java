package com.zalderio.mcomm.model;

/**
 * Wraps one order detail under result.
 */
public class OrderDetailResponse extends ApiResponse {
	
	@com.google.a.a.c(a = "result")
	public OrderDetail result;

}
