/*
 * Asks the player to confirm leaving the game. Okay notifies the DialogExitGameListener and then
 * dismisses the dialog, while cancel and close only dismiss it. The listener is optional; without
 * one, okay simply closes the dialog.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogExitGame extends DialogBase implements View.OnClickListener {

    /**
     * Set through setListener; it may stay null.
     */
    private DialogExitGameListener listener;

    public DialogExitGame(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_game);
        setupControls();
    }

    private void setupControls() {
        Button b = (Button) findViewById(R.id.dialog_exit_game_okay);
        b.setOnClickListener(this);
        b = (Button) findViewById(R.id.dialog_exit_game_cancel);
        b.setOnClickListener(this);
        b = (Button) findViewById(R.id.dialog_exit_game_close);
        b.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_exit_game_okay:
                if (listener != null) {
                    listener.onExitGameClicked();
                }
                dismiss();
                break;
            // Cancel and close share one branch, so neither reaches the listener.
            case R.id.dialog_exit_game_cancel:
            case R.id.dialog_exit_game_close:
                dismiss();
                break;
            default:
                break;
        }
    }
    public void setListener(DialogExitGameListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller to act on a confirmed exit; it is called before the dialog is
     * dismissed.
     */
    public interface DialogExitGameListener{
        public void onExitGameClicked();
    }
}
