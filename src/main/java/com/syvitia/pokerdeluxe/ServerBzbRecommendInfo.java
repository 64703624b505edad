/*
 * Holds recommendation display flags and a room-type list; isContain scans only the first count
 * entries of gameType.
 */
package com.syvitia.pokerdeluxe;

public class ServerBzbRecommendInfo {
	public boolean close;
	public boolean showNumTag;
	public boolean showRecommendDialog;
	public byte count;
	public byte[] gameType;

	public ServerBzbRecommendInfo() {

	}

	public boolean isContain( byte roomType ) {
		for(int i = 0; i < count; i++) {
			if( gameType[i] == roomType ) {
				return true;
			}
		}

		return false;
	}

}
