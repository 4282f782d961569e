package cn.alrovan.utils;

public class AppUtils {

	/**
	 * The digits in the text read as one number, e.g. 59 for "重新发送（59）"; 0 when there are none.
	 */
	public static int extractNumber(String text) {
		String digits = text.replaceAll("[^0-9]", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}
