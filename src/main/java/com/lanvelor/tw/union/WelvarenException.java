/*
 * A checked exception that carries an integer status code alongside the usual message and cause.
 * The code defaults to -1. It changes only through the constructors that take it or through
 * setStatusCode. Constructors without a status parameter leave it at -1.
 */
package com.lanvelor.tw.union;

/**
 * 异常处理类
 */
public class WelvarenException extends Exception {
	private static final long serialVersionUID = 475022994858770424L;
	/**
	 * The initializer gives -1 to every constructor that does not set a code.
	 */
	private int statusCode = -1;

	public WelvarenException(){
		super();
		this.statusCode = -1;
	}
	public WelvarenException(int statusCode){
		super();
		this.statusCode = statusCode;
	}
	public WelvarenException(Exception innerException){
		super(innerException);
	}
	public WelvarenException(String msg){
		super(msg);
	}
	public WelvarenException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}
	public WelvarenException(String msg, Exception innerException){
		super(msg, innerException);
	}
	
	public WelvarenException(String msg, Exception innerException, int statusCode){
		super(msg, innerException);
		this.statusCode = statusCode;
	}
	
	/**
	 * A Throwable cause picks this overload. An Exception cause picks the more specific Exception
	 * overload.
	 */
	public WelvarenException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public WelvarenException(Throwable throwable) {
		super(throwable);
	}
	
	/**
	 * 返回状态码
	 * @return
	 */
	public int getStatusCode(){
		return statusCode;
	}
	
	/**
	 * 设置状态码
	 * @param statusCode
	 */
	public void setStatusCode(int statusCode){
		this.statusCode = statusCode;
	}
	
}
