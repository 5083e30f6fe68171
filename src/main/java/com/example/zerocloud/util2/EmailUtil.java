package com.example.zerocloud.util2;

import java.util.regex.Pattern;

/**
 * Input checks for e-mail addresses and numbers.
 */
public class EmailUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isEmail(String email) {
		return isValidEmail(email);
	}

	public static boolean isValid(String email) {
		return isValidEmail(email);
	}

	public static boolean isNumeric(String text) {
		return FormatUtils.isDigits(text);
	}
}
