package com.hz.main;

/** The game's texts by id. */
public class GameText {
	/** The text of the id; "" for an id with no text. */
	public static String getText(int id) {
		switch (id) {
		case 4:
			return "Trở về";
		case 15:
			return "Nhắc nhở";
		case 161:
			return "Thiết lập khóa an toàn";
		case 162:
			return "Sửa mã khóa an toàn";
		case 163:
			return "Hủy khóa an toàn";
		case 164:
			return "Đặt lại khóa an toàn";
		default:
			return "";
		}
	}
}
