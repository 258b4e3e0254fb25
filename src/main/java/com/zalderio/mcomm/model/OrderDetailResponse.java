/*
 * Order detail, read from the response's result key.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse extends ApiResponse {
	
	@SerializedName("result")
	public OrderDetail result;

}
