/*
 * Keeps at most one worker thread running a GameServerConnectionRunnable. connectToServer first
 * stops any previous thread, then prepares a runnable with the host, port and first message and
 * starts it. sendMessage forwards only while a thread exists. shutdownThread signals the runnable,
 * waits for it, then clears both references.
 */
package com.syvitia.pokerdeluxe;

import com.syvitia.pokerdeluxe.msg.MsgBase;
import com.syvitia.pokerdeluxe.util.DebugUtil;

public class GameServerConnection {

	private static GameServerConnection instance = new GameServerConnection();
	private Thread thread = null;
	private GameServerConnectionRunnable runnable  = null;
	
	public static GameServerConnection getInstance(){
		return instance;
	}
	
	public boolean isThreadRunning(){
		return thread != null;
	}
	
	public boolean shutdownThread(){
		if(thread == null || runnable == null){
			return true;
		}
		
		try {
			runnable.shutdown();
			// join blocks the caller until the runnable's run method returns.
			thread.join();
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		}
		
		thread = null;
		runnable = null;
		
		return true;
	}

	public boolean sendMessage(MsgBase msg){
		if(!isThreadRunning() || runnable == null){
			return false;
		}
		
		runnable.sendMessage(msg);
		
		return true;
	}
	
	public boolean connectToServer(final String domain, final int port,  MsgBase initMsg){
		//确保一条长连接
		shutdownThread();
		
		runnable = new GameServerConnectionRunnable();
		runnable.connectToServer(domain, port, initMsg);
		thread = new Thread(runnable);
		thread.start();
		
		return true;
	}
}
