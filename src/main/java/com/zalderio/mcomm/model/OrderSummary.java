package com.zalderio.mcomm.model;

/**
 * One row of an order list; totals and counts are strings as sent.
 */
public class OrderSummary {

	@com.google.a.a.c(a = "order_id")
	private String orderId;

	@com.google.a.a.c(a = "order_date")
	private String orderDate;

	/**
	 * String count; parse before arithmetic.
	 */
	@com.google.a.a.c(a = "item_count")
	private String itemCount;

	@com.google.a.a.c(a = "status")
	private String status;

	@com.google.a.a.c(a = "grand_total")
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
