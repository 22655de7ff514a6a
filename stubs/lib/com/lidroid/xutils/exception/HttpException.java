/* Stand-in for xUtils 2's HttpException: a failed request of HttpUtils_2 (no answer or an error status). */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	/** The HTTP status of the answer, or 0 when there was none. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
