/*
 * A local message that reports how a connection attempt ended, as an int result code plus an error
 * message string.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalConnectionResult extends MsgLocalBase {
	
	public static final short type = MsgLocalID.MSG_CONNECTION_RESULT;
	
	public static final int CONNECT_RESULT_FAILED = 1;
	public static final int CONNECT_RESULT_OK = 2;
	
	private int result;
	
	private String errorMessage;
	
	public MsgLocalConnectionResult(int result, String errorMessage) {
		super(type);
		this.result = result;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Only CONNECT_RESULT_OK counts as success. Any other code reads as failed, including values
	 * outside the two constants.
	 */
	public boolean isConnectionOK() {
		return (result == CONNECT_RESULT_OK);
	}
	
	/**
	 * Maps the code to its constant's name. An unrecognised code, such as 0, gives "UNKNOWN".
	 */
	public String getResultString() {
		String ret;
		switch (result) {
			case CONNECT_RESULT_FAILED:
			ret = "CONNECT_RESULT_FAILED";
			break;
			
			case CONNECT_RESULT_OK:
			ret = "CONNECT_RESULT_OK";
			break;
			
			default:
			ret = "UNKNOWN";
			break;
		}
		return ret;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
}
