/*
 * Plain holder for one exchange product's strings, filled by ExchangeFetcher from the server's
 * fields. Price and amount stay text, and no field is checked or converted here.
 */
package com.zenvero.zqr.api;

/**
 * One exchange product of the exchange screen. type is one of the exchangeType codes; exchangeType
 * and exchangeAmount are what the exchange request sends.
 */
public final class Exchange {

	/**
	 * The codes are strings, so a type read from JSON is matched against them with equals;
	 * exchangeTypeAlipay, for one, is "2".
	 */
	public static String exchangeTypeHuafei = "1";
	public static String exchangeTypeAlipay = "2";
	public static String exchangeTypeQq = "3";
	public static String exchangeTypeJifenbao = "4";

	/**
	 * Each field is null until it is set; ExchangeFetcher sets all seven, using "" when a key is
	 * missing.
	 */
	private String type;
	private String name;
	private String price;
	private String priceText;
	private String noticeHtml;
	private String exchangeType;
	private String exchangeAmount;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceText() {
		return priceText;
	}

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	public String getNoticeHtml() {
		return noticeHtml;
	}

	public void setNoticeHtml(String noticeHtml) {
		this.noticeHtml = noticeHtml;
	}

	public String getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	public String getExchangeAmount() {
		return exchangeAmount;
	}

	public void setExchangeAmount(String exchangeAmount) {
		this.exchangeAmount = exchangeAmount;
	}
}
