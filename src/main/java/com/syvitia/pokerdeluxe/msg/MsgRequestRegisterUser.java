/*
 * Registration request body with an email, a password, a nickname and a portrait byte. It has the
 * same layout as the official-user request but no leading user ID. The text fields exist as fixed
 * byte arrays that travel on the wire and as cached Strings. The setters write both copies, and
 * unpack rebuilds the Strings after the four reads.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * UCI User_Register
 *
 */
public class MsgRequestRegisterUser extends MsgBase {

    public static final short type = 2500;

    /**
     * 304 = 256 + 32 + 15 + 1, the bytes pack writes, in that order.
     */
    public static final short size = 304;

    public byte[] email = new byte[256];

    public byte[] password = new byte[32];

    public byte[] nickName = new byte[15];

    public byte portrait;

    /**
     * These stay empty until a setter or unpack fills them; direct edits to the public arrays do
     * not update them.
     */
    private String strEmail = "";
    private String strPassword = "";
    private String strNickName = "";

    public MsgRequestRegisterUser() {
        super(type, size);
    }

    public boolean unpack(RawDataInputStream rdis) {
        rdis.readBytes(email);
        rdis.readBytes(password);
        rdis.readBytes(nickName);
        portrait = rdis.readByte();
        strEmail = StringUtil.convertBytesToString(email);
        strPassword = StringUtil.convertBytesToString(password);
        strNickName = StringUtil.convertBytesToString(nickName);
        return true;
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeBytes(email);
        rdos.writeBytes(password);
        rdos.writeBytes(nickName);
        rdos.writeByte(portrait);
        return true;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
        StringUtil.convertStringToBytes(email, strEmail);
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
        StringUtil.convertStringToBytes(password, strPassword);
    }

    public String getStrNickName() {
        return strNickName;
    }

    public void setStrNickName(String strNickName) {
        this.strNickName = strNickName;
        StringUtil.convertStringToBytes(nickName, strNickName);
    }
}
