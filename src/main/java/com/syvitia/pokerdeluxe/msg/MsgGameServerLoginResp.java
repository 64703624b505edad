/*
 * Holds a login result code and two user ids, 4+8+8 = 20 bytes, with the code first on the wire,
 * then userID and iggUserId. isLoginOK, isForceOUt and getResultString all branch on the same
 * loginResult value.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * GameServer登陆返回
 */
public class MsgGameServerLoginResp extends MsgBase {

  public static final short type = 1005;
  public static final short size = 20;

  public long userID;
  public long iggUserId;
  public int loginResult;

  // 0:成功;1:gameserver未开启;2:连接已满;5:数据读取不完整;
  // 6:ID已经在登录中;7:验证失败;8:验证超时;9:未安装游戏(FQL无permission项)
  // 10:未连接USER_DBSERVER_ID;11:已经封号处理

  public MsgGameServerLoginResp(byte[] data) {
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeInt(loginResult);
    out.writeLong(userID);
    out.writeLong(iggUserId);
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    loginResult = in.readInt();
    userID = in.readLong();
    iggUserId = in.readLong();
    return true;
  }

  public boolean isLoginOK() {
    return this.loginResult == 0;
  }

  /**
   * True only for code 11, which isLoginOK also reports as a failure, so the two checks are
   * independent.
   */
  public boolean isForceOUt() {
    return this.loginResult == 11;
  }

  /**
   * Maps codes 0 through 11 to fixed texts; any other value, for example 12 or -1, falls out of
   * the switch and gives "UNKNOWN".
   */
  public String getResultString() {
    switch (loginResult) {
      case  0: return "登陆成功";
      case  1: return "GameServer未开启";
      case  2: return "GameServer连接已满";
      case  3: return "UserServer未开启";
      case  4: return "DbServer未开启";
      case  5: return "数据读取不完整";
      case  6: return "ID已经在登录中";
      case  7: return "验证失败";
      case  8: return "验证超时";
      case  9: return "用户未安装游戏(FQL无permission项)";
      case 10: return "未连接USER_DBSERVER_ID";
      case 11: return "已经封号处理";
    }
    return "UNKNOWN";
  }
}
