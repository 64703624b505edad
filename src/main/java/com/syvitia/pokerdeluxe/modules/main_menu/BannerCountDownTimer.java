/*
 * Displays a PokerCountDownTimer countdown in a TextView, making it visible on creation and
 * invisible when the countdown ends.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.view.View;
import android.widget.TextView;

public class BannerCountDownTimer extends PokerCountDownTimer {
    private TextView view;

    public BannerCountDownTimer(TextView tv, long millisInFuture,
                                CountDownListener listener) {
        super(millisInFuture, listener);
        this.view = tv;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOneSecondTick(int day, int hour, int minute, int second) {
        try {
            if (view != null)
                view.setText(String.format("%02d:%02d:%02d", day, hour, minute));
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
