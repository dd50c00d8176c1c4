/*
 * Holds a message that comes from the cause when one is set and otherwise is always the fixed
 * string LocalizedStrings.overseasNotImpl, so a message passed to the constructor is never
 * returned by getMessage.
 */
package com.beltevik.sdk.overseas;

import com.beltevik.sdk.message.LocalizedStrings;

public class NotImplException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotImplException() {
		super();
	}

	public NotImplException(String message) {
		super(message);
	}

	public NotImplException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NotImplException(Throwable throwable) {
		super(throwable);
	}
	
	@Override
	public String getMessage() {
		Throwable cause =getCause();
		if(cause != null){
			return cause.getMessage();
		}else{
			return LocalizedStrings.overseasNotImpl;
		}
	}
}
