package com.beltevik.sdk.tools.http;

import com.beltevik.sdk.message.LocalizedStrings;

public class NetException extends Exception {

	private static final long serialVersionUID = 1L;

	
	public NetException() {
	}

	
	public NetException(String detailMessage) {
		super(detailMessage);
	}

	public NetException(String detailMessage, Throwable throwable) {
	    super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code NetException} with the given cause.
	 *
	 * @param cause
	 *            The cause of this exception.
	 */
	public NetException(Throwable cause){
	    super(cause);
	}
	
	@Override
	public String getMessage() {
		// The message always comes from the cause, so NetException(new Throwable(msg)) reports
		// msg. Without a cause, any detail message is ignored and netDisconnect is returned.
		if(this.getCause()!=null){
			return this.getCause().getMessage();
		}else{
			return LocalizedStrings.netDisconnect;
		}
	}
}
