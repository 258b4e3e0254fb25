package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Full order with address, amounts and items; every amount is a string as sent by the server.
 */
public class OrderDetail {

	@com.google.a.a.c(a = "order_id")
	private String orderId;

	@com.google.a.a.c(a = "order_date")
	private String orderDate;

	@com.google.a.a.c(a = "status")
	private String status;

	@com.google.a.a.c(a = "payment_method")
	private String paymentMethod;

	/**
	 * Reuses Address, so default flags are read too when present.
	 */
	@com.google.a.a.c(a = "shipping_address")
	private Address shippingAddress;

	@com.google.a.a.c(a = "shipping_method")
	private String shippingMethod;

	/**
	 * Amounts are not added up here; grand total is the server's value.
	 */
	@com.google.a.a.c(a = "sub_amount")
	private String subAmount;

	@com.google.a.a.c(a = "tax_amount")
	private String taxAmount;

	@com.google.a.a.c(a = "shipping_amount")
	private String shippingAmount;

	@com.google.a.a.c(a = "discount_amount")
	private String discountAmount;

	@com.google.a.a.c(a = "grand_total")
	private String grandTotal;

	/**
	 * May be null if the response has no items key.
	 */
	@com.google.a.a.c(a = "items")
	private List<OrderItem> items;

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public Address getShippingAddress() {
		return shippingAddress;
	}

	public List<OrderItem> getItems() {
		return items;
	}

	public String getShippingAmount() {
		return shippingAmount;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public String getStatus() {
		return status;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getSubAmount() {
		return subAmount;
	}

	public String getGrandTotal() {
		return grandTotal;
	}

	public String getShippingMethod() {
		return shippingMethod;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public String getOrderId() {
		return orderId;
	}
}
