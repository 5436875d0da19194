/*
 * Unchecked exception that carries an optional error code and a flag saying whether the message is
 * a properties key; the flag is true unless a constructor is given false.
 */
package cn.cyvarix.voice.exception;

/**
 * 系统异常统一处理类
 * 
 */
public class AppException  extends java.lang.RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * 错误码
	 */
	private String errorCode;

	/**
	 * 是否属性key
	 */
	private boolean propertiesKey=true;

	/**
	 * errorCode stays null with this constructor and with the one that takes only a message and a
	 * cause.
	 */
	public AppException(String message) {
		
		super(message);
	}


	public AppException(String errorCode, String message, Throwable cause,boolean propertiesKey) {
		super(message, cause);
		this.setErrorCode(errorCode);
		this.setPropertiesKey(propertiesKey);
	}
	public AppException(String errorCode, String message,boolean propertiesKey) {
		super(message);
		this.setErrorCode(errorCode);
		this.setPropertiesKey(propertiesKey);
	}
	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
	/**
	 * Delegates with propertiesKey true, as the (errorCode, message, cause) form below also does.
	 */
	public AppException( String errorCode, String message) {
		this(errorCode,message,true);
	}
	public AppException(String errorCode, String message, Throwable cause) {
		this(errorCode,message,cause,true);
	}

	/**
	 * 获取错误码
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * 设置错误码
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @return the propertiesKey
	 */
	public boolean isPropertiesKey() {
		return propertiesKey;
	}

	/**
	 * @param propertiesKey the propertiesKey to set
	 */
	public void setPropertiesKey(boolean propertiesKey) {
		this.propertiesKey = propertiesKey;
	}
}
