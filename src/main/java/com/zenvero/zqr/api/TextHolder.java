package com.zenvero.zqr.api;

/**
 * Holds five strings; only second and third can be read back.
 */
public final class TextHolder {

	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;

	public String getSecond() {
		return second;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getThird() {
		return third;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public void setFifth(String fifth) {
		this.fifth = fifth;
	}

}
