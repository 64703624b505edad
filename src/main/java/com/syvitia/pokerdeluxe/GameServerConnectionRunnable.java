/*
 * Runs a socket client on its own thread, driven by a state machine: other threads call
 * connectToServer or shutdown to set a requested state, and run() polls that state in a loop. On a
 * connect request it opens the socket and sends the one pending message handed in with the
 * request. It then reads length-prefixed frames one after another and passes each to MessageMgr as
 * a net message. Failures are reported back through MessageMgr as a local connection-result
 * message carrying errorMessage. The state field is how the threads coordinate, and all writes to
 * it go through the synchronized setState and changeState.
 */
package com.syvitia.pokerdeluxe;

import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.MsgBase;
import com.syvitia.pokerdeluxe.msg.MsgPing;
import com.syvitia.pokerdeluxe.msg.MsgPong;
import com.syvitia.pokerdeluxe.msg.RawDataInputStream;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalConnectionResult;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class GameServerConnectionRunnable implements Runnable {
	private Socket socket = null;

	/**
	 * Target host, port and optional first message are stored by connectToServer and consumed by
	 * run() on the connection thread.
	 */
	private String strURL = null;
	private int nPort = 0;
	private MsgBase msgSend = null;

	public enum ConnectionState {
		UNKNOWN, THREAD_STARTED, REQUEST_CONNECT_TO_SERVER, CONNECTING_TO_SERVER, CONNECT_TO_SERVER_FAILED, 
			CONNECT_TO_SERVER_OK, REQUEST_SHUTDOWN_THREAD, THREAD_SHUTDOWNED
	};
	// volatile: shutdown() sets it from another thread while run() loops on it.
	private volatile ConnectionState state = ConnectionState.UNKNOWN;
	/**
	 * Text of the most recent failure, sent inside MsgLocalConnectionResult; each later error
	 * overwrites it.
	 */
	private String errorMessage = "null";

	public boolean isConnected() {
		if (null == socket) {
			return false;
		}
		if (socket.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * A failing close is logged and recorded, but the field is cleared either way, so isConnected
	 * reports false afterwards.
	 */
	public void disconnect() {
		if (null == socket) {
			return;
		}
		try {
			DebugUtil.debug("disconnect from server %s:%d OK", strURL, nPort);
			socket.close();
		} catch (Exception e) {
			DebugUtil.error(e.getMessage());
			errorMessage = e.getMessage();
			e.printStackTrace();
		}
		socket = null;
	}

	/**
	 * Only records the target and flips the state; the connect itself happens later inside run(),
	 * so this returns before any socket exists.
	 */
	public void connectToServer(String URL, int port, MsgBase msg) {
		strURL = URL;
		nPort = port;
		msgSend = msg;
		setState(ConnectionState.REQUEST_CONNECT_TO_SERVER);
	}

	/**
	 * Writes the whole serialized message and flushes it on the calling thread; returns false when
	 * there is no socket or the write fails, with the reason kept in errorMessage.
	 */
	public boolean sendMessage(MsgBase msg) {
		if (msg.getType() != MsgPing.type) {
			DebugUtil.debug("send Message %d Over", msg.getType());
		}
		if (! isConnected()) {
			return false;
		}

		try {
			OutputStream outputstream = socket.getOutputStream();
			outputstream.write(msg.toBytes());
			outputstream.flush();
			
			msg.getType();
			
			return true;
		} catch (IOException e) {
			DebugUtil.debug(e.getMessage());
			errorMessage = e.getMessage();
			e.printStackTrace();
			return false;
		}catch (OutOfMemoryError e) {
			errorMessage="OutofMemoryError!";
			return false;
		}
	}

	/**
	 * Shutting down input makes a read blocked in internalReceiveMessage return end of stream, so
	 * run() gets back to its loop test and sees the shutdown request.
	 */
	public void shutdown() {
		setState(ConnectionState.REQUEST_SHUTDOWN_THREAD);
		try {
			if (null != socket) {
				socket.shutdownInput();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		errorMessage = "shutdown by user";
	}

	public boolean isShutdown() {
		if (state == ConnectionState.THREAD_SHUTDOWNED) {
			return true;
		}
		return false;
	}

	// 连接到指定的服务端地址
	private boolean internalConnectToServer() {
		// Any previous socket is closed first, so only one is held at a time; every failure path
		// below ends with the same local result message (first argument 1) and returns false.
		if (isConnected()) {
			disconnect();
		}
		try {
			socket = new Socket(strURL, nPort);
			if (!socket.isConnected()) {
				DebugUtil.error("connect to server failed %s:%d", strURL, nPort);

				// 发送本地连接错误消息
				MsgLocalConnectionResult msgResult = new MsgLocalConnectionResult(1, errorMessage);
				MessageMgr.getInstance().sendLocalMessage(msgResult);
				DebugUtil.error("MsgLocalConnectionResult sended");
				return false;
			}
			// A timeout of zero makes reads block until data, end of stream or an error arrives.
			socket.setSoTimeout(0);
			DebugUtil.debug("connect to server %s:%d OK", strURL, nPort);
			return true;
		} catch (UnknownHostException e) {
			DebugUtil.debug(e.getMessage());
			errorMessage = e.getMessage();
			e.printStackTrace();

			// 发送本地连接错误消息
			MsgLocalConnectionResult msgResult = new MsgLocalConnectionResult(1, errorMessage);
			MessageMgr.getInstance().sendLocalMessage(msgResult);
		} catch (IOException e1) {
			DebugUtil.debug(e1.getMessage());
			errorMessage = e1.getMessage();
			e1.printStackTrace();

			// 发送本地连接错误消息
			MsgLocalConnectionResult msgResult = new MsgLocalConnectionResult(1, errorMessage);
			MessageMgr.getInstance().sendLocalMessage(msgResult);
		}

		return false;
	}

	// 接收一个消息并交给MessageMgr处理
	private boolean internalReceiveMessage() {
		// Reads one frame: a 4-byte header holding two shorts, total size then message type,
		// followed by size minus 4 body bytes. With no socket it returns true, so the loop just
		// tries again.
		if (!isConnected()) {
			return true;
		}

		try {
			InputStream inputStream = socket.getInputStream();
			byte headerData[] = new byte[4];
			if (false == readDataBlocks(headerData, 0, headerData.length, inputStream)) {
				return false;
			}

			RawDataInputStream headerStream = new RawDataInputStream(headerData);
			short bodySize = headerStream.readShort();
			short bodyType = headerStream.readShort();
			
			if (bodyType != MsgPong.type)
			{
				DebugUtil.debug("Receieve Msg %d OK", bodyType);
			}
			
			// The size counts the header itself, so a value under 4 cannot be a frame. Because it
			// is a short, a header value above 32767 reads as negative and is rejected here too.
			if (bodySize < 4) {
				errorMessage = "parse header failed";
				DebugUtil.error("parse header failed");

				// 发送本地连接错误消息
				MsgLocalConnectionResult msgResult = new MsgLocalConnectionResult(1, errorMessage);
				MessageMgr.getInstance().sendLocalMessage(msgResult);
				return false;
			}
			// The buffer passed on holds the full frame, header included; for example, size 12
			// copies the 4 header bytes here and reads the remaining 8 starting at offset 4.
			byte bodyData[] = new byte[bodySize];
			bodyData[0] = headerData[0];
			bodyData[1] = headerData[1];
			bodyData[2] = headerData[2];
			bodyData[3] = headerData[3];

		
			if (false == readDataBlocks(bodyData, 4, bodySize - 4, inputStream)) {
				return false;
			}
			
			MessageMgr.getInstance().sendNetMessage(bodyType, bodySize, bodyData);
			return true;

		} catch (SocketTimeoutException e) {
			// A read timeout is not treated as a lost connection, so the socket is kept.
			errorMessage = e.getMessage();
			return true;
		} catch (Exception e) {
			DebugUtil.debug(e.getMessage());
			errorMessage = e.getMessage();
			e.printStackTrace();

			// 发送本地连接错误消息
			MsgLocalConnectionResult msgResult = new MsgLocalConnectionResult(1, errorMessage);
			MessageMgr.getInstance().sendLocalMessage(msgResult);

			return false;
		}catch (OutOfMemoryError e) {
			return false;
		}
	}

	/**
	 * InputStream.read may return fewer bytes than asked, so this keeps reading, advancing offset
	 * and shrinking the request, until exactly length bytes are in; end of stream (-1) before that
	 * returns false. Length 0 returns true without reading.
	 */
	private boolean readDataBlocks(byte[] buffer, int offset, int length, InputStream inputStream) throws IOException {
		int lenRead = 0;
		int currentLen = length;
		while (lenRead != length) {
			int len = inputStream.read(buffer, offset, currentLen);
			if (len == -1) {
				DebugUtil.error("read dataOut failed %d/%d", lenRead, length);
				return false;
			}
			lenRead += len;
			offset += len;
			currentLen -= len;
		}
		return true;
	}

	@Override
	public void run() {

		// Leaves only on a shutdown request or a failed connect; both paths close the socket and
		// mark the thread shut down.
		while (state != ConnectionState.REQUEST_SHUTDOWN_THREAD) {
			if (state == ConnectionState.REQUEST_CONNECT_TO_SERVER) {
				// changeState fails if shutdown() changed the state in between; continue then
				// re-tests the loop condition and exits.
				if (!changeState(ConnectionState.REQUEST_CONNECT_TO_SERVER, ConnectionState.CONNECTING_TO_SERVER)) {
					continue;
				}
				if (!internalConnectToServer()) {
					setState(ConnectionState.CONNECT_TO_SERVER_FAILED);
					break;
				}

				if (!changeState(ConnectionState.CONNECTING_TO_SERVER, ConnectionState.CONNECT_TO_SERVER_OK)) {
					continue;
				}

				// The message given to connectToServer is sent once, right after connecting, then
				// dropped.
				if (null != msgSend) {
					sendMessage(msgSend);
					msgSend = null;
				}
			}
			if (state == ConnectionState.CONNECT_TO_SERVER_OK) {
				// A failed read drops the socket, while the state stays CONNECT_TO_SERVER_OK.
				if (!internalReceiveMessage()) {
					disconnect();
				}
			}
		}

		disconnect();
		setState(ConnectionState.THREAD_SHUTDOWNED);
	}

	private synchronized void setState(ConnectionState state) {
		this.state = state;
	}

	/**
	 * Compare-and-set under the object lock, so a setState from another thread cannot slip in
	 * between the check and the write.
	 */
	private synchronized boolean changeState(ConnectionState expected, ConnectionState next) {
		if (state != expected) {
			return false;
		}
		state = next;
		return true;
	}
}
