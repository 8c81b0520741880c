/*
 * Accepts a name whose length is between 4 and 20 characters inclusive.
 */
package com.talbeza.android.scotto.base;

public class LengthChecker {
	public static boolean isLengthValid(String name){
		if(name.length() < 4) return false;
		if(name.length() > 20) return false;
		return true;
	}
}
