/*
 * Holds the experience value for each player level and maps a level to a display title from a
 * string-array resource. getNextExp clamps the level to the table's range. getLevelTitle picks the
 * title of the first threshold that is at least the level.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

/**
 *	Experience needed per player level and the title for each level
 */
public class PlayerExpTemplate {
	/**
	 * 101 entries, indexed by level 0 to 100.
	 */
	public static final int[] LEVEL_EXP = {
        0, 7, 12, 22, 35,
        50, 67, 87, 110, 135,
        162, 192, 225, 260, 297,
        337, 380, 425, 472, 522,
        575, 630, 687, 747, 810,
        875, 942, 1012, 1085, 1160,
        1237, 1348, 1464, 1584, 1708,
        1837, 1971, 2109, 2251, 2398,
        2550, 2706, 2866, 3031, 3201,
        3375, 3553, 3736, 3924, 4116,
        4312, 4513, 4719, 4929, 5143, 
        5362, 5585, 5813, 6046, 6283, 6524,
        6923,7331,7748,8175,
        8612,9058,9513,9978,10453,
        10937,11431,11934,12446,12968,
        13500,14041,14591,15151,15721,
        16300,16888,17486,18094,18711,
        19337,19973,20619,21274,21938, 
        22612,23705,24817,25947,27095, 
        28262,29448,30652,31874,33115,34375};
	
	//level of the title
	private static String [] titles = MyApplication.getInstance().getStringArray(R.array.player_level_title);
	/**
	 * 26 ascending level thresholds that line up with the titles array by index.
	 */
	private static int [] levtotitle = {1,2,3,5,7,10,12,15,18,20,25,30,35,40,45,50,54,56,60,66,70,76,79,83,96,100};
	
 
	/**
	 * player level upgrade needs experience
	 */
	public static int getNextExp(int level) {
		// Out-of-range levels are clamped. For example, -1 returns 0, 150 returns 34375 and 10
		// returns 162.
		if (level < 0) {
			return LEVEL_EXP[0];
		}
		if (level >= LEVEL_EXP.length) {
			return LEVEL_EXP[LEVEL_EXP.length - 1];
		}
		return LEVEL_EXP[level];
	}

	
	public static String getLevelTitle(int level){
		for(int i=0;i<levtotitle.length;i++){
			// The first threshold at least as high as the level picks the title. For example,
			// level 4 matches threshold 5 at index 3 and returns titles[3]. Levels above 100 fall
			// through to the last title.
			if(level <= levtotitle[i]){
				return titles[i];
			}
		}
		return titles[titles.length - 1];
	}

}
