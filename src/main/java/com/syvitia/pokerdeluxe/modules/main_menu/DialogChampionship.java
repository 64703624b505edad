/*
 * Shows the championship layout and routes its okay button to ok() and its close button to
 * close(), both inherited from DialogBase; it holds no listener of its own.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogChampionship extends DialogBase implements View.OnClickListener {

    public DialogChampionship(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_championship);
        setupControls();
    }

    private void setupControls(){
        findViewById(R.id.dialog_okay).setOnClickListener(this);;
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in setupControls reach this switch; any other id is
        // ignored.
        switch (v.getId()){
            case R.id.dialog_close:{
                close();
                break;
            }
            case R.id.dialog_okay:{
                ok();
                break;
            }
        }
    }
}
