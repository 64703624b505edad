/*
 * Holds a password change as a user ID plus old and new passwords, each kept both as a String and
 * as a 32-byte buffer. The setters store the String and copy it into its buffer. pack sends only
 * the buffers, so a password reaches the wire only through a setter. unpack fills the buffers and
 * rebuilds both Strings from them. 8 + 32 + 32 = 72 bytes, matching size.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * 请求修改密码,数据包定义
 */
public class MsgRequestModifyPassword extends MsgBase
{
    public static final short size = 72;
    public static final short type = 2509;
    
    private long userID;
    /**
     * The fixed 32-byte buffers set how much pack writes, whatever the String's length.
     */
    private byte[] oldPassword = new byte[32];
    private byte[] newPassword = new byte[32];
    
    private String strOldPassword = new String();
    private String strNewPassword = new String();

    public MsgRequestModifyPassword(long userid, String oldpassword, String newpassword)
    {
        super(type,size);
        this.setUserID(userid);
        this.setOldPassword(oldpassword);
        this.setNewPassword(newpassword);
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data)
    {
        this.userID = raw_data.readLong();
        raw_data.readBytes(this.oldPassword );
        raw_data.readBytes(this.newPassword );
        // The Strings are rebuilt from the received bytes so that the getters return what was
        // read.
        this.strOldPassword = StringUtil.convertBytesToString( this.oldPassword );
        this.strNewPassword = StringUtil.convertBytesToString( this.newPassword );
        
    	return true;
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data)
    {
    	raw_data.writeLong( this.userID );
        raw_data.writeBytes( this.oldPassword );
        raw_data.writeBytes( this.newPassword );
        return true;
    }

    public long getUserID()
    {
        return userID;
    }

    public void setUserID(long userID)
    {
        this.userID = userID;
    }

    public String getOldPassword()
    {
        return strOldPassword;
    }

    public void setOldPassword(String strOldPassword)
    {
    	this.strOldPassword = strOldPassword;
        // The buffer copy is what pack sends; assigning strOldPassword alone would not change the
        // wire data.
        StringUtil.convertStringToBytes( this.oldPassword, this.strOldPassword );
    }

    public String getNewPassword()
    {
        return strNewPassword;
    }

    public void setNewPassword(String strNewPassword)
    {
    	this.strNewPassword = strNewPassword;
        // This uses the parameter, which holds the same value just stored in the field.
        StringUtil.convertStringToBytes( this.newPassword, strNewPassword );
    }

}
