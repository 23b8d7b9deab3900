/*
 * Holds the fields of one prize record as strings, filled through setters and printed by toString.
 */
package com.zenvero.zqr.api;

import java.util.List;

public final class PrizeInfo {
	private String status;
	private String prize_id;
	private String prize_amount_total;
	private String date;
	private String last_prize_num;
	private String last_prize_no1;
	private String last_prize_no2;
	private String last_prize_status;
	private List prizeNums;
	public void setStatus(String status) {
		this.status = status;
	}
	public void setPrizeId(String id) {
		this.prize_id = id;
	}
	public void setPrizeAmountTotal(String total) {
		this.prize_amount_total = total;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * Prints every field, including the last_prize fields and prizeNums, which no setter in this
	 * class assigns, so they print as null unless set some other way; prizeNums prints through the
	 * List's own toString.
	 */
	@Override
	public String toString() {
		return "Prize [status=" + status + ", prize_id="+prize_id+", prize_amount_total=" + prize_amount_total
			+ ", date="+ date+", last_prize_num="+last_prize_num+", last_prize_no1="+last_prize_no1+", last_prize_no2="+last_prize_no2+", last_prize_status="+last_prize_status
			+", prizeNum="+prizeNums+"]";
	}

}
