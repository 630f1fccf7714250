package com.zentania.xifan.utils;

public class ParmsUtil {

	/** A mainland mobile number: 11 digits starting 13 to 19. */
	public static boolean checkPhone_2(String phone) {
		return phone.matches("1[3-9]\\d{9}");
	}

	public static boolean emailFormat(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
