/*
 * Creates a single instance through its private constructor and records the available processor
 * count once, when the class loads.
 */
package com.syvitia.pokerdeluxe.http;

public class HttpManager {
	private static int NUMBER_OF_CORES; 
	
	private static HttpManager mInstance;
	static {
		mInstance = new HttpManager();
		NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
	} 
	
	private HttpManager() 
	{
		
	}

}
