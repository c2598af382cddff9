/*
 * Mutable holder for a web-service response, carrying a success payload, an error payload, a media
 * type and the class name of a throwable.
 */
package br.com.belsavo.ws;

public class ResponseResources {

	private Object responseOk;

	private Object responseError;
	
	private String mediaType;

	/**
	 * Starts as an empty string instead of null, so callers reading it before any setter get "".
	 */
	private String classNameThrowable = "";

	public ResponseResources() {
	}

	public Object getResponseOk() {
		return responseOk;
	}

	public void setResponseOk(Object responseOk) {
		this.responseOk = responseOk;
	}

	public Object getResponseError() {
		return responseError;
	}

	public void setResponseError(Object responseError) {
		this.responseError = responseError;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getClassNameThrowable() {
		return classNameThrowable;
	}

	public void setClassNameThrowable(String classNameThrowable) {
		this.classNameThrowable = classNameThrowable;
	}

}
