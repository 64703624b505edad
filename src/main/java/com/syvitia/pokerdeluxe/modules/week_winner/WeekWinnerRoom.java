/*
 * Holds a list of ring level configurations for a weekly winner room; nothing in this class reads
 * or writes it.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import com.syvitia.pokerdeluxe.msg.WeekWinnerRingLevelConfig;

import java.util.List;

public class WeekWinnerRoom {
    private List<WeekWinnerRingLevelConfig> ringLevelConfigList;
}
