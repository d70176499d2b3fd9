/*
 * Holds the common fields of a server answer (status, code and message) and its content as one raw
 * string; none of them are parsed or checked here.
 */
package com.zalvador.meteodata.bean.res;

public class NormalRes {

	private String status;
	private String code;
	private String message;
	private String content;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
