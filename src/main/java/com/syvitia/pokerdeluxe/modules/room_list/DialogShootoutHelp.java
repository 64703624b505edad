/*
 * Frameless dialog that shows the shootout help layout and closes itself when its close button is
 * tapped.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogShootoutHelp extends DialogBase implements View.OnClickListener
{
    Button btnCancle;

    public DialogShootoutHelp( Activity mActivity )
    {
        super( mActivity, R.style.dialog_no_frame );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.dialog_shootout_help );
        setupControls();
    }

    private void setupControls()
    {
        btnCancle = (Button) findViewById( R.id.dialog_shootout_help_close );
        btnCancle.setOnClickListener( this );
    }

    /**
     * The only view registered with this listener is the close button, so any click that reaches
     * it dismisses the dialog.
     */
    @Override
    public void onClick( View v )
    {
        dismiss();
    }
}
