/*
 * Holds the order id and price for doChannelPay. An empty order id makes the sign server refuse,
 * with message order_id.
 */
package com.gartavia.utils;

public class JuHePayInfo {
	private String juHeOrderId, productPrice;

	public String getJuHeOrderId() { return juHeOrderId; }
	public void setJuHeOrderId(String juHeOrderId) { this.juHeOrderId = juHeOrderId; }
	public String getProductPrice() { return productPrice; }
	public void setProductPrice(String productPrice) { this.productPrice = productPrice; }
}
