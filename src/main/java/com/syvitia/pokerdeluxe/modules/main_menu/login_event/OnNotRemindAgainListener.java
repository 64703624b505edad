/*
 * Callback fired when the user asks not to see login notices again today.
 */
package com.syvitia.pokerdeluxe.modules.main_menu.login_event;

public interface OnNotRemindAgainListener {
    void onNotRemindAgainToday();
}
