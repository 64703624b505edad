package com.syvitia.pokerdeluxe.modules.week_winner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * Help for the week tournament of the given first room: shows that room's prize icon (ring for
 * gold rooms, medal for chips rooms) and the rules naming it. Any click it receives closes it.
 */
public class DialogWeekWinnerHelp extends DialogBase implements View.OnClickListener {

    /**
     * The room this help is about. It is read only once, when the dialog is created.
     */
    private int firstRoomId;

    public DialogWeekWinnerHelp(Context context, int firstRoomId) {
        super(context, R.style.dialog_no_frame);
        this.firstRoomId = firstRoomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_week_winner_help);
        setupControls();
    }

    private void setupControls() {
        ((ImageView) findViewById(R.id.ivIcon)).setImageResource(WeekTournamentBuyinInfo.getMedalIconIdByRoomId(firstRoomId));
        // The room's prize name is formatted into one shared help string, so a single text serves
        // every room.
        String prize = getContext().getString(WeekTournamentBuyinInfo.getRoomScoreNameByRoomId(firstRoomId));
        ((TextView) findViewById(R.id.tvContent)).setText(getContext().getString(R.string.week_winner_help_tip, prize));
        Button btnClose = (Button) findViewById(R.id.dialog_close);
        // The close button is the only view given this listener.
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
