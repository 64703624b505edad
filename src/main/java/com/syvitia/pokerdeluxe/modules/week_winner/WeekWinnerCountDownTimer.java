/*
 * Shows a countdown in a TextView. The parent timer calls onOneSecondTick with the remaining time
 * split into fields. This subclass renders that time either as days plus hours, using localized
 * unit strings, or as a zero-padded hh:mm:ss clock.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.widget.TextView;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.PokerCountDownTimer;

public class WeekWinnerCountDownTimer extends PokerCountDownTimer {

    /**
     * May be null, in which case each tick does nothing.
     */
    private final TextView timerView;
    private String timeFormatDay;
    private String timeFormatHours;
    private String timeFormatMinutes;
    private String timeFormatSeconds;

    public WeekWinnerCountDownTimer(TextView timerView, long millisInFuture, CountDownListener listener) {
        super(millisInFuture, listener);
        this.timerView = timerView;
        // Unit suffixes are read once from the application's resources at construction, so the
        // application instance must exist before this timer is built.
        this.timeFormatDay = MyApplication.getInstance().getResources().getString(R.string.time_format_day);
        this.timeFormatHours = MyApplication.getInstance().getResources().getString(R.string.time_format_hours);
        this.timeFormatMinutes = MyApplication.getInstance().getResources().getString(R.string.time_format_minute);
        this.timeFormatSeconds = MyApplication.getInstance().getResources().getString(R.string.time_format_second);
    }

    @Override
    public void onOneSecondTick(int hour, int minute, int second, int day) {
        if (null != timerView) {
            String timeStr = "";
            int d = 0;
            // Hours of 24 or more are folded into whole days: 50 hours gives d = 2 and hour = 2.
            if(hour >= 24){
                d = hour / 24;
                hour -= d * 24;
            }
            if (d > 0){
                // With at least one whole day left, minutes and seconds are dropped: 2 days 2
                // hours prints the day count, the day suffix, the hour count and the hour suffix.
                timeStr = String.format("%d%s%d%s", d, timeFormatDay, hour, timeFormatHours);
            }else{
                // Under a day, 5 hours 3 minutes 9 seconds shows as 05:03:09.
                timeStr = String.format("%02d:%02d:%02d", hour, minute, second);
            }

            timerView.setText(timeStr);
        }
    }
}
