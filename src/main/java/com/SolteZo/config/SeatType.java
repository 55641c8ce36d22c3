/*
 * Seat classes for ticket queries, each pairing a Chinese display label, returned by toString,
 * with a one-character code in value; SEAT_BUXIAN uses code 0.
 */
package com.SolteZo.config;

//@formatter:off
public enum SeatType {
	SEAT_BUXIAN("不限","0"),
	SEAT_SHANGWUZUO("商务座","9"),
	SEAT_TEDENGZUO("特等座","P"),
	SEAT_YIDENGZUO("一等座","M"),
	SEAT_ERDENGZUO("二等座","O"),
	SEAT_GAOJIRUANWO("高级软卧","6"),
	SEAT_RUANWO("软卧","4"),
	SEAT_RUANZUO("硬卧","3"),
	SEAT_YINGWO("软座","2"),
	SEAT_YINGZUO("硬座","1");

	public String display;
	public String value;
	
	SeatType(String d,String v)
	{
		display = d;
		value = v;
	}



	@Override
	public String toString() {
		return display;
	}
}
