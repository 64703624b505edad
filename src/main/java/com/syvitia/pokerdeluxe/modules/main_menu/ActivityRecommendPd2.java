/*
 * Shows a static recommendation page; both the hardware back key and the back button close it with
 * a slide animation.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;

public class ActivityRecommendPd2 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recommend_pd2);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    @Override
    public void onBackClicked(View v) {
        goHome();
    }

    private void goHome() {
        // overridePendingTransition right after finish sets the exit animation for this close.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    public void onDownloadClicked(View v) {
    }
}
