/*
 * One login event entry parsed from the server's JSON, every field kept as raw text.
 */
package com.syvitia.pokerdeluxe.modules.main_menu.login_event;

public class LoginEventData {
    public String status;
    public String content;
    public String startTime;
    public String endTime;
    public String submitBtnType;
}
