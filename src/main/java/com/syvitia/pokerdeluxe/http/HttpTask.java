/*
 * A Runnable whose run method returns at once without doing any work.
 */
package com.syvitia.pokerdeluxe.http;

public class HttpTask implements Runnable{

	@Override
	public void run() {
	}
	
}
