/*
 * Carries no payload: the declared size is 0 and both pack and unpack touch nothing, so only the
 * type 2079 identifies it.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespPlayerItemListEnd extends MsgBase {
	public static final short type = 2079;
	public static final short size = 0;
	
	public MsgRespPlayerItemListEnd(byte[] bytes) {
		super(MsgRespPlayerItemListEnd.type, MsgRespPlayerItemListEnd.size);

		this.fromBytes(bytes);
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		
		return true;
	}

}
