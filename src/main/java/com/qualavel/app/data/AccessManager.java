/*
 * Maps a user-kind code to an ability value: "1" and "2" get fixed masks, and anything else, null
 * included, gets 0.
 */
package com.qualavel.app.data;

public class AccessManager {
	public static int getAbilityOfUser(String userkind) {
		int ability = 0;
		if (userkind != null) {
			if (userkind.equals("1")) {
				ability = 0x7f;
			} else if (userkind.equals("2")) {
				ability = 0x11;
			}
		}
		return ability;
	}
}
