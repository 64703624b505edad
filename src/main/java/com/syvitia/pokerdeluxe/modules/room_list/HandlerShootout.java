/*
 * Singleton handler that registers for net message 2056. It parses each payload into
 * MsgNotifyShootoutRank and passes it to the main player's shootout info.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgNotifyShootoutRank;

public class HandlerShootout extends MessageHandler
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static HandlerShootout instance = new HandlerShootout();

    public static HandlerShootout getInstance()
    {
        return instance;
    }

    @Override
    public void onRegisterNetMessage()
    {
        // The string names the handler method below, so renaming one without the other breaks the
        // link.
        registerNetMessage((short) 2056, "onNotifyShootoutRank");
    }

    @Override
    public void onRegisterLocalMessage()
    {

    }

    public void onNotifyShootoutRank(short msgOp, short msgdId, byte[] data)
    {
        MsgNotifyShootoutRank msgNotifyShootoutRank = new MsgNotifyShootoutRank(data);

        RoleMainPlayer.getInstance().updateShootoutInfo(msgNotifyShootoutRank);
    }

}
