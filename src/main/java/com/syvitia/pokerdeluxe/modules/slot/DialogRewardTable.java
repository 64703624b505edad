/*
 * Shows the slot pay table as a frameless dialog. It keeps no state, and its only action is the
 * close button, which dismisses it.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * @ClassName: DialogRewardTable
 * @Description: 奖励翻牌列表
 */
public class DialogRewardTable extends DialogBase {
    public DialogRewardTable(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward_table);

        // The listener is attached after setContentView because findViewById finds nothing before
        // the layout is inflated.
        this.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogRewardTable.this.dismiss();
            }
        });
    }
}
