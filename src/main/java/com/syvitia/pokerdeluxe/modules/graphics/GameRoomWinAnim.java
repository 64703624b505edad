/*
 * Sequences the end-of-hand win display: winners reported in a notification are queued, then a
 * timer plays them one at a time, and once the queue is empty it collects the public cards and
 * asks for the next hand. addWinAnim fills the queue and starts the timer after WIN_START_TIME,
 * unless public cards are still being dealt; in that case onGameRoomPublicCardsEnd starts it.
 * onGameRoomTimerTimeOut runs a two-state cycle: STATE_START hands off to STATE_CONTINUE at once,
 * and each STATE_CONTINUE pops one winner and reschedules itself. The five view setters must be
 * called before these paths run, because the paths use those views directly.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PreHandMgr;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalPrintWin;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyWin;
import com.syvitia.pokerdeluxe.util.CardUtil;

import java.util.LinkedList;
import java.util.Queue;

public class GameRoomWinAnim extends DrawableObject implements
    OnGameRoomPublicCardsListener, OnGameRoomTimerListener {
  /**
   * One queued winner: the seat that won, the amount it won, and whether its cards are revealed
   * while its animation plays.
   */
  private class WinAnimData {
    // 赢的玩家所在的座位ID
    private int seatId = -1;
    // 赢的钱
    private long benefit = 0;
    // 播放赢牌动画时，是否显示手上的牌。
    private boolean showCards = true;

    public WinAnimData(int seatId, long benefit, boolean showCards) {
      setSeatId(seatId);
      setBenefit(benefit);
      setShowCards(showCards);
    }

    public int getSeatId() {
      return seatId;
    }

    public void setSeatId(int seatId) {
      this.seatId = seatId;
    }

    public long getBenefit() {
      return benefit;
    }

    public void setBenefit(long benefit) {
      this.benefit = benefit;
    }

    public boolean isShowCards() {
      return showCards;
    }

    public void setShowCards(boolean showCards) {
      this.showCards = showCards;
    }
  }

  /**
   * 下一次赢动画启动的间隔会有一定的时间长度。
   */
  public static final float WIN_TIME_LENGTH = 3.5f;
  /**
   * Zero delay, so the timer fires on its next update.
   */
  public static final float WIN_TIME_IMMIDLITY = 0.0f;

  /**
   * Delay before the first win animation starts.
   */
  public static final float WIN_START_TIME = 0.5f;

  /**
   * Timer id defines.
   */
  public static final int STATE_START = 1;
  /**
   * The timer id doubles as the sequence state; onGameRoomTimerTimeOut ignores any id other than
   * these two.
   */
  public static final int STATE_CONTINUE = 2;

  /**
   * 存储赢玩家的详细信息队列，用于逐个播放UI效果。
   */
  public Queue<WinAnimData> winDataQueue = new LinkedList<WinAnimData>();

  private int numSeats = 0;

  /**
   * The timer is created with this object, which implements the timer listener, and it advances
   * only through doUpdate.
   */
  private ObjTimer winTimer = null;

  /**
   * 是否播放收公共牌动画。每一局结束都要收公共牌。
   */
  private boolean playCollectPublicCardAnim = false;

  private GameRoomChips gameRoomChips = null;
  private GameRoomSprite gameRoomSprite = null;
  private GameRoomSeats gameRoomSeats = null;
  private GameRoomPublicCards gameRoomPublicCards = null;
  private GameRoomHandCards gameRoomHandCards = null;

  public GameRoomWinAnim(int numSeats) {
    super();
    winTimer = new ObjTimer(this);
    this.numSeats = numSeats;
  }

  /**
   * Restarts the timer with zero delay and id 0, which onGameRoomTimerTimeOut ignores, in place of
   * any pending start or continue tick. The queue and the collect flag are also reset, so nothing
   * left from the previous hand plays or collects.
   */
  public void clear() {
    // 清除收公共牌动画
    this.playCollectPublicCardAnim = false;

    winTimer.startTimer(WIN_TIME_IMMIDLITY, 0);
    winDataQueue.clear();
  }

  public void setGameRoomChips(GameRoomChips gameRoomChips) {
    this.gameRoomChips = gameRoomChips;
  }

  public void setGameRoomSprite(GameRoomSprite gameRoomSprite) {
    this.gameRoomSprite = gameRoomSprite;
  }

  public void setGameRoomSeats(GameRoomSeats gameRoomSeats) {
    this.gameRoomSeats = gameRoomSeats;
  }

  public void setGameRoomPublicCards(GameRoomPublicCards gameRoomPublicCards) {
    this.gameRoomPublicCards = gameRoomPublicCards;
  }

  public void setGameRoomHandCards(GameRoomHandCards gameRoomHandCards) {
    this.gameRoomHandCards = gameRoomHandCards;
  }

  /**
   * Add win list for later use.
   * 
   * @param showCards
   *          是否显示手上的牌。
   */
  public void addWinAnim(UiMsgNotifyWin msgNotifyWin, boolean showCards) {
    // 在winDataQueue队列中添加数据
    for (int i = 0; i < numSeats; i++) {
      // Each seat flagged in the message that is still occupied becomes one queue entry, and every
      // entry gets the same benefit from the message. If GameRoom has no instance, entries for
      // earlier seats stay queued and no timer is started.
      if (msgNotifyWin.checkSeat(i) && null != GameRoomMgr.getInstance().getSeatInfo(i)) {
        if (GameRoom.getInstance() == null) {
          return;
        }
        WinAnimData winData;
        winData = new WinAnimData(i, msgNotifyWin.getBenefit(), showCards);
        winDataQueue.offer(winData);
        this.playCollectPublicCardAnim = true;
      }
    }

    // 开牌动画未播完，不播放赢动画
    if (!gameRoomPublicCards.isHandingPublicCards()) {
      // The timer starts only if it is idle, so a second notification does not restart a sequence
      // already running.
      if (!winTimer.isActive()) {
        winTimer.setId(STATE_START);
        winTimer.startTimer(WIN_START_TIME, STATE_START);
      }
    }
  }

  @Override
  public void doUpdate(float deltaTime) {
    // This is the timer's only driver, so nothing in the sequence advances unless doUpdate is
    // called each frame.
    winTimer.doUpdate(deltaTime);
  }

  @Override
  public void doDraw(Canvas canvas) {
  }

  @Override
  public void onGameRoomPublicCardsEnd() {
    // Picks up the sequence that addWinAnim held back while public cards were being dealt; an
    // active timer is left alone.
    if (!winTimer.isActive()) {
      winTimer.setId(STATE_CONTINUE);
      winTimer.startTimer(WIN_TIME_IMMIDLITY, STATE_CONTINUE);
    }
  }

  /**
   * If no pot remains, the whole winner step is skipped, including the sound and the card reveal.
   */
  private void playWinAnimation(WinAnimData winData) {
    if (winData == null)
      return;

    if (!gameRoomChips.hasPool())
      return;

    // sound
    SoundMgr.getInstance().playSoundEffect(R.raw.collect_chips);

    int seatId = winData.getSeatId();

    long benefit = winData.getBenefit();
    // Seat ids are converted to on-screen seat indexes before the sprite and chip animations use
    // them.
    int index = GameRoom.getInstance().getSeatMapIndex(seatId);

    gameRoomSprite.playWinAnim(index);

    gameRoomChips.playDispatchChips(benefit, index);

    if (winData.isShowCards()) {
      showWinCards(winData);
    }
  }

  // 读取玩家手上的牌和公共牌，计算最大牌型，并显示获胜效果。
  private void showWinCards(WinAnimData winData) {
    // 计算最大牌型，并打印最大牌型输出。
    int seatId = winData.getSeatId();
    // seatIndex selects the cards and views on screen, while the raw seatId goes into the print
    // message.
    int seatIndex = GameRoom.getInstance().getSeatMapIndex(seatId);
    int[] publicCards = new int[5];
    for (int i = 0; i < 5; i++) {
      publicCards[i] = gameRoomPublicCards.getPublicCard(i);
      // Any card value outside 0 to 51 ends the method before anything is shown, so the hand type
      // appears only when all five public cards and both hand cards are valid.
      if (publicCards[i] < 0 || publicCards[i] > 51)
        return;
    }

    int[] handCards = new int[2];
    for (int i = 0; i < 2; i++) {
      handCards[i] = gameRoomSeats.getSeatCard(seatIndex, i);
      if (handCards[i] < 0 || handCards[i] > 51)
        return;
    }

    int[] maxCombine = new int[5];
    int[] cards8 = new int[5];
    // calcMaxCombination fills maxCombine with the cards of the best five-card hand, which is used
    // below to choose which cards to lift, and fills cards8, which is passed on in the print
    // message. It returns the hand type that is shown.
    int maxType = CardUtil.calcMaxCombination(publicCards, handCards, maxCombine, cards8);

    // 弹出牌型图片。
    gameRoomSprite.showCardType(maxType);

    MsgLocalPrintWin atMsgPrint = new MsgLocalPrintWin(seatId, cards8, maxType, winData
        .getBenefit());
    MessageMgr.getInstance().sendLocalMessage(atMsgPrint);

    // 将组合的顶起来，没组合的变暗。公共牌。
    for (int i = 0; i < 5; i++) {
      // Cards in the best hand are lifted and opaque, the rest are lowered and dimmed. For
      // example, if maxCombine holds public cards 0, 1 and 3 plus both hand cards, public cards 2
      // and 4 are dimmed.
      if (isInArray(publicCards[i], maxCombine)) {
        gameRoomPublicCards.LiftCard(i, true);
        gameRoomPublicCards.transparentCard(i, false);
      } else {
        gameRoomPublicCards.LiftCard(i, false);
        gameRoomPublicCards.transparentCard(i, true);
      }
    }

    // 将组合的顶起来，没组合的变暗。
    for (int i = 0; i < numSeats; i++) {
      // The winning seat is highlighted and its cards are lifted card by card. Every other seat
      // also has its hand shown, but is unhighlighted with flat, opaque cards, which clears any
      // marking left by the previous winner.
      if (seatIndex == i) {
        gameRoomSeats.showHandCards(i, true);
        gameRoomSeats.highlightPlayer(i, true);

        // 设置手牌
        for (int j = 0; j < 2; j++) {
          if (isInArray(gameRoomSeats.getSeatCard(i, j), maxCombine)) {
            gameRoomSeats.liftCards(i, j, true);
            gameRoomSeats.setCardsTransparentMode(i, j, false);
          } else {
            gameRoomSeats.liftCards(i, j, false);
            gameRoomSeats.setCardsTransparentMode(i, j, true);
          }
        }
      } else {
        if (i == GameRoom.getInstance().getRoleMainPlayerSeatMapIndex()) {
          gameRoomSeats.showHandCards(i, true);
        } else {
          gameRoomSeats.showHandCards(i, true);
        }

        gameRoomSeats.highlightPlayer(i, false);
        for (int j = 0; j < 2; j++) {
          gameRoomSeats.liftCards(i, j, false);
          gameRoomSeats.setCardsTransparentMode(i, j, false);
        }
      }
    }
  }

  /**
   * Checks exactly the first five entries, so fiveCards must hold at least five values.
   */
  private boolean isInArray(int oneCard, int[] fiveCards) {
    for (int i = 0; i < 5; i++) {
      if (oneCard == fiveCards[i])
        return true;
    }
    return false;
  }

  @Override
  public void onGameRoomTimerTimeOut(int id) {
    if (id != STATE_START && id != STATE_CONTINUE)
      return;

    // STATE_START only relays to STATE_CONTINUE with zero delay, so the first winner plays on the
    // tick after WIN_START_TIME.
    if (id == STATE_START) {
      winTimer.setId(STATE_CONTINUE);
      winTimer.startTimer(WIN_TIME_IMMIDLITY, STATE_CONTINUE);
    } else if (id == STATE_CONTINUE) {
      // Each tick plays one winner and schedules the next one WIN_TIME_LENGTH later. With two
      // winners they play at about 0.5 s and 4.0 s, and at 7.5 s the empty queue leads to
      // collection.
      WinAnimData winData = winDataQueue.poll();
      if (winData != null) {
        playWinAnimation(winData);
        winTimer.setId(STATE_CONTINUE);
        winTimer.startTimer(WIN_TIME_LENGTH, STATE_CONTINUE);
      } else {
        // 收取公共牌。
        if (this.playCollectPublicCardAnim) {
          gameRoomPublicCards.collectPublicCards();
          gameRoomSeats.clearHighlight();
          gameRoomHandCards.removeAllHandCards();
          this.playCollectPublicCardAnim = false;
          // 启动开始下一局计时器
          PreHandMgr.getInstance().nextHand();
        }
      }
    }
  }
}
