/*
 * Plain holder pairing an emotion item's numeric id with its image string, which the constructor
 * defaults to 0 and null.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

class EmotionItemTemplate {
	public int id;
	public String image;
	
	public EmotionItemTemplate() {
		id = 0;
		image = null;
	}
}
