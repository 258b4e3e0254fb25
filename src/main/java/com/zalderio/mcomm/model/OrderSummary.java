/*
 * Short order row read from JSON for order lists; all five fields are strings, item count and
 * total included.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class OrderSummary {

	@SerializedName("order_id")
	private String orderId;

	@SerializedName("order_date")
	private String orderDate;

	/**
	 * Count of items, kept as a string, not as a number.
	 */
	@SerializedName("item_count")
	private String itemCount;

	@SerializedName("status")
	private String status;

	@SerializedName("grand_total")
	private String grandTotal;

	public String getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getGrandTotal() {
		return grandTotal;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getItemCount() {
		return itemCount;
	}
}
