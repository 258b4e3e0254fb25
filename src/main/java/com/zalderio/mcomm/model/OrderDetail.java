/*
 * Full order as read from JSON: id, date, status, payment and shipping details, the money amounts,
 * and the ordered items; it has only getters, so it stays as parsed.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetail {

	@SerializedName("order_id")
	private String orderId;

	@SerializedName("order_date")
	private String orderDate;

	@SerializedName("status")
	private String status;

	@SerializedName("payment_method")
	private String paymentMethod;

	/**
	 * A nested Address object, parsed by the same rules as the address list.
	 */
	@SerializedName("shipping_address")
	private Address shippingAddress;

	@SerializedName("shipping_method")
	private String shippingMethod;

	/**
	 * Every amount is a string, exactly as the server formatted it, so sums or comparisons need
	 * parsing first.
	 */
	@SerializedName("sub_amount")
	private String subAmount;

	@SerializedName("tax_amount")
	private String taxAmount;

	@SerializedName("shipping_amount")
	private String shippingAmount;

	@SerializedName("discount_amount")
	private String discountAmount;

	@SerializedName("grand_total")
	private String grandTotal;

	/**
	 * The order lines, each with name, image, price, quantity and chosen attributes.
	 */
	@SerializedName("items")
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
