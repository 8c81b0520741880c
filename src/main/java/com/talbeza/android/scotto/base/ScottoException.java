/*
 * Throwable whose toString returns exactly the message passed to the constructor.
 */
package com.talbeza.android.scotto.base;

public class ScottoException extends Throwable{

	private String message = "";

	public ScottoException(String message){
		this.message = message;
	}

	@Override
	public String toString(){
		return message;
	}

}
