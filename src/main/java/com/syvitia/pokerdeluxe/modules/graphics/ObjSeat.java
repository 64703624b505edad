/*
 * A table seat that draws either an empty seat marker or an occupied player panel with background,
 * portrait, chips, name or state text, trinket and two hole cards. A userId of -1 marks the seat
 * empty and decides drawing, hit tests and updates. cardsId holds the true card ids, while cards
 * holds the sprites actually drawn: unless showCards is set, any visible id is drawn as the back.
 * runAction installs a move action whose position callbacks fill movePiont, which the panel is
 * drawn at instead of playerPoint until AS_END clears both. getSeatData and setSeatData move seat
 * state between seats by reference, so the arrays and actions are shared, not copied.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateSeatInfo;
import com.syvitia.pokerdeluxe.util.CardUtil;
import com.syvitia.pokerdeluxe.util.RenderUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class ObjSeat extends DrawableObject implements OnActionListener {
    public static final Vector2 SIT_DOWN_SCALE = new Vector2(0.3f, 0.3f);
    public static final float SIT_DOWN_SCALE_TIME = 0.5f;
    /**
     * Current panel position reported by the move action; null means the panel is drawn at
     * playerPoint.
     */
    private Vector2 movePiont;
    private boolean showPlayerName = true;
    private boolean showSeat = true;
    private boolean showCards = false;
    private boolean highlight = false;
    /**
     * When non-null, its scale multiplies the drawn size of the background, highlight and
     * portrait; doUpdate drops it once it stops running.
     */
    private ActionScaleTo actSitDownScale = null;
    private ActionBase actMoveTo = null;
    /**
     * Sprites actually drawn; their ids may be the back while cardsId keeps the real values.
     */
    private ObjCard[] cards = new ObjCard[2];
    /**
     * -1 means no player: only the seat marker is drawn and hit tests use seatPoint.
     */
    private long userId = -1;
    private String userName = "";
    private long chipRemain = 0;
    /**
     * Negative values dim the panel and its text; clearRoundState resets only values 1 to 5.
     */
    private int state = 0;
    private int trinket = 0;
    private Bitmap bmpTrinket = null;
    private Bitmap bmpVendorPortrait = null;
    private int localPortrait = 0;
    private int[] cardsId = new int[2];
    private boolean drawItems = true;
    private Vector2 playerPoint;
    private Vector2 seatPoint;
    private Vector2 playerTrinketOffset;
    private Vector2 playerSmallCardOffset;
    private Vector2[] playerCardOffset;
    private Paint paintOrangeBold;
    private Paint paintWhite;

    public ObjSeat(Vector2 playerPoint, Vector2 seatPoint, Vector2 playerTrinketOffset, Vector2 extraOffset, Vector2 playerSmallCardOffset, Vector2[] playerCardOffset) {
        this.playerPoint = playerPoint;
        this.seatPoint = seatPoint;
        this.playerTrinketOffset = playerTrinketOffset;
        this.playerSmallCardOffset = playerSmallCardOffset;
        this.playerCardOffset = playerCardOffset;
        // The card sprites must exist before setCards and liftCards below, which set their ids and
        // place them at their rest slots.
        for (int i = 0; i < cards.length; i++) {
            this.cardsId[i] = CardUtil.INVISIBLE_CARD;
            this.cards[i] = new ObjCard();
        }
        setCards(CardUtil.INVISIBLE_CARD, CardUtil.INVISIBLE_CARD);
        liftCards(0, false);
        liftCards(1, false);
        this.paintOrangeBold = new Paint();
        this.paintOrangeBold.setAntiAlias(true);
        this.paintOrangeBold.setTextSize(GameResMgr.textSizeTiny);
        this.paintOrangeBold.setColor(GameResMgr.colorOrange);
        this.paintOrangeBold.setTypeface(GameResMgr.typeFaceHelveticalBold);
        this.paintWhite = new Paint();
        this.paintWhite.setAntiAlias(true);
        this.paintWhite.setTextSize(GameResMgr.textSizeTiny);
        this.paintWhite.setColor(-1);
        this.paintWhite.setTypeface(GameResMgr.typeFaceHelvetical);
    }

    /**
     * A null name keeps the previous name; otherwise only the first space-separated word is kept,
     * so "Ann Lee" becomes "Ann" while "Ann" stays whole.
     */
    public void updateInfo(UiMsgUpdateSeatInfo updateSeatInfo) {
        this.userId = updateSeatInfo.getUserID();
        String playerName = updateSeatInfo.getPlayerName();
        if (playerName != null) {
            String[] split = playerName.split(" ");
            if (split.length > 1) {
                this.userName = split[0];
            } else {
                this.userName = playerName;
            }
        }
        this.chipRemain = updateSeatInfo.getChipRemain();
        this.state = updateSeatInfo.getState();
        this.localPortrait = updateSeatInfo.getLocalPortrait();
        this.trinket = updateSeatInfo.getTrinket();
        // A trinket id of zero or less leaves bmpTrinket null, which makes drawTrinket use the
        // default bitmap.
        if (this.trinket <= 0) {
            this.bmpTrinket = null;
        } else {
            this.bmpTrinket = GiftShopTemplate.createGiftShopItemBitmap(this.trinket);
        }
        this.bmpVendorPortrait = updateSeatInfo.getVendorPortrait();
    }

    /**
     * Keeps userName, chipRemain and the bitmaps; setting userId to -1 alone makes the seat draw
     * and hit-test as empty.
     */
    public void clear() {
        this.state = 0;
        setCards(CardUtil.INVISIBLE_CARD, CardUtil.INVISIBLE_CARD);
        setShowCards(false);
        liftCards(0, false);
        liftCards(1, false);
        setCardsTransparentMode(0, false);
        setCardsTransparentMode(1, false);
        this.userId = -1;
        this.highlight = false;
        // The move action is dropped without its AS_END, so movePiont is reset here as well.
        this.actMoveTo = null;
        this.movePiont = null;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public long getChipRemain() {
        return this.chipRemain;
    }

    public void setChipRemain(long chipRemain) {
        this.chipRemain = chipRemain;
    }

    /**
     * Hit boxes are half the bitmap size around the centre, using integer division (a
     * 101-pixel-wide bitmap gives 50); the occupied box sits at playerPoint and does not follow
     * movePiont.
     */
    public boolean isOnMe(float x, float y) {
        if (this.userId != -1) {
            if (Math.abs(x - this.playerPoint.x) < GameResMgr.getInstance().bmpPlayerBackground.getWidth() / 2 && Math.abs(y - this.playerPoint.y) < GameResMgr.getInstance().bmpPlayerBackground.getHeight() / 2) {
                return true;
            }
            return false;
        } else if (Math.abs(x - this.seatPoint.x) < GameResMgr.getInstance().bmpSit.getWidth() / 2 && Math.abs(y - this.seatPoint.y) < GameResMgr.getInstance().bmpSit.getHeight() / 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The box uses playerItemSize even when the smaller default trinket bitmap is drawn.
     */
    public boolean isOnTrinket(float x, float y) {
        if (this.userId == -1) {
            return false;
        }
        if (Math.abs((x - this.playerTrinketOffset.x) - this.playerPoint.x) < GameResMgr.playerItemSize.x / 2.0f && Math.abs((y - this.playerTrinketOffset.y) - this.playerPoint.y) < GameResMgr.playerItemSize.y / 2.0f) {
            return true;
        }
        return false;
    }

    /**
     * The real ids are always stored, so a later setShowCards(true) can reveal them.
     */
    public void setCards(int firstCardId, int secondCardId) {
        this.cardsId[0] = firstCardId;
        this.cardsId[1] = secondCardId;
        if (this.showCards) {
            this.cards[0].setCardID(firstCardId);
            this.cards[1].setCardID(this.cardsId[1]);
            return;
        }
        // hidden cards are drawn with their back (55)
        if (firstCardId == CardUtil.INVISIBLE_CARD) {
            this.cards[0].setCardID(firstCardId);
        } else {
            this.cards[0].setCardID(CardUtil.BACK_CARD);
        }
        if (this.cardsId[1] == CardUtil.INVISIBLE_CARD) {
            this.cards[1].setCardID(this.cardsId[1]);
        } else {
            this.cards[1].setCardID(CardUtil.BACK_CARD);
        }
    }

    /**
     * Indexes outside 0 and 1 are ignored.
     */
    public void setCard(int index, int cardId) {
        if (index >= 0 && index < this.cardsId.length) {
            this.cardsId[index] = cardId;
            if (this.showCards) {
                this.cards[index].setCardID(cardId);
            } else if (cardId == CardUtil.INVISIBLE_CARD) {
                this.cards[index].setCardID(cardId);
            } else {
                this.cards[index].setCardID(CardUtil.BACK_CARD);
            }
        }
    }

    public int getCard(int index) {
        if (index < 0 || index >= this.cardsId.length) {
            return CardUtil.INVISIBLE_CARD;
        }
        return this.cardsId[index];
    }

    /**
     * The shared VECTOR_ZERO is returned for a bad index.
     */
    public Vector2 getCardPosition(int index) {
        if (index < 0 || index >= this.cards.length) {
            return GameResMgr.VECTOR_ZERO;
        }
        return this.cards[index].getPosition();
    }

    /**
     * Where the small face-down cards are drawn, built from playerPoint rather than movePiont.
     */
    public Vector2 getInvisibleCardPosition() {
        return new Vector2(this.playerPoint.x + this.playerSmallCardOffset.x, this.playerPoint.y + this.playerSmallCardOffset.y);
    }

    /**
     * The move action advances even on an empty seat, while the sit-down scale advances only when
     * a player is seated.
     */
    public void doUpdate(float delta) {
        if (this.actMoveTo != null) {
            this.actMoveTo.doUpdate(delta);
        }
        if (this.userId == -1) {
            return;
        }
        if (this.actSitDownScale != null) {
            this.actSitDownScale.doUpdate(delta);
            if (!this.actSitDownScale.isRunning()) {
                this.actSitDownScale = null;
            }
        }
    }

    public void doDraw(Canvas canvas) {
        if (this.userId == -1) {
            drawSeat(canvas);
            return;
        }
        // The translucent paint set here applies to the background, portrait and text; when items
        // are drawn it is reset first, so the trinket and cards stay opaque.
        if (this.state < 0) {
            RenderUtil.setPaint(GameResMgr.paintBlackTrans);
        }
        Vector2 position = this.movePiont;
        if (position == null) {
            position = this.playerPoint;
        }
        drawPlayerBackground(canvas, position);
        drawLogo(canvas, position);
        drawTexts(canvas, position);
        if (this.drawItems) {
            RenderUtil.setPaint(null);
            drawTrinket(canvas, position);
            drawCards(canvas, position);
        }
        if (this.state < 0) {
            RenderUtil.setPaint(null);
        }
    }

    private void drawSeat(Canvas canvas) {
        if (this.showSeat) {
            RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpSit, this.seatPoint.x, this.seatPoint.y);
        }
    }

    private void drawPlayerBackground(Canvas canvas, Vector2 position) {
        Vector2 scale = new Vector2(1.0f, 1.0f);
        if (this.actSitDownScale != null) {
            scale = this.actSitDownScale.getScale();
        }
        if (GameResMgr.getInstance().bmpPlayerBackground != null) {
            RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpPlayerBackground, position.x, position.y, GameResMgr.getInstance().bmpPlayerBackground.getWidth() * scale.x, GameResMgr.getInstance().bmpPlayerBackground.getHeight() * scale.y);
        }
        if (this.highlight && GameResMgr.getInstance().bmpPlayerHighlight != null) {
            RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpPlayerHighlight, position.x, position.y, GameResMgr.getInstance().bmpPlayerHighlight.getWidth() * scale.x, GameResMgr.getInstance().bmpPlayerHighlight.getHeight() * scale.y);
        }
    }

    private void drawLogo(Canvas canvas, Vector2 position) {
        if (this.bmpVendorPortrait != null) {
            Vector2 scale = GameResMgr.VECTOR_ONE;
            if (this.actSitDownScale != null) {
                scale = this.actSitDownScale.getScale();
            }
            RenderUtil.drawBitmapCenter(canvas, this.bmpVendorPortrait, position.x, position.y, GameResMgr.playerLogoSize.x * scale.x, GameResMgr.playerLogoSize.y * scale.y);
        }
    }

    private void drawTrinket(Canvas canvas, Vector2 position) {
        if (this.bmpTrinket == null) {
            RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpTrinket, position.x + this.playerTrinketOffset.x, position.y + this.playerTrinketOffset.y, GameResMgr.playerItemDefaultSize.x, GameResMgr.playerItemDefaultSize.y);
        } else {
            RenderUtil.drawBitmapCenter(canvas, this.bmpTrinket, position.x + this.playerTrinketOffset.x, position.y + this.playerTrinketOffset.y, GameResMgr.playerItemSize.x, GameResMgr.playerItemSize.y);
        }
    }

    /**
     * When the first card shows its back, small fanned backs at 0.65 scale are drawn near the
     * panel: one tilted -15 degrees if the second is invisible, or a second tilted +15 degrees and
     * shifted right by 20% of the back bitmap width if both are backs.
     */
    private void drawCards(Canvas canvas, Vector2 position) {
        if (this.cards[0].getCardID() == CardUtil.BACK_CARD) {
            if (this.cards[1].getCardID() == CardUtil.INVISIBLE_CARD) {
                canvas.save();
                canvas.translate(position.x + this.playerSmallCardOffset.x, position.y + this.playerSmallCardOffset.y);
                canvas.rotate(-15.0f);
                RenderUtil.drawBitmapCenterScaled(canvas, GameResMgr.getInstance().bmpBackCard, 0.0f, 0.0f, 0.65f);
                canvas.restore();
                return;
            } else if (this.cards[1].getCardID() == CardUtil.BACK_CARD) {
                canvas.save();
                canvas.translate(position.x + this.playerSmallCardOffset.x, position.y + this.playerSmallCardOffset.y);
                canvas.rotate(-15.0f);
                RenderUtil.drawBitmapCenterScaled(canvas, GameResMgr.getInstance().bmpBackCard, 0.0f, 0.0f, 0.65f);
                canvas.restore();
                canvas.save();
                canvas.translate((position.x + this.playerSmallCardOffset.x) + (GameResMgr.getInstance().bmpBackCard.getWidth() * 0.2f), position.y + this.playerSmallCardOffset.y);
                canvas.rotate(15.0f);
                RenderUtil.drawBitmapCenterScaled(canvas, GameResMgr.getInstance().bmpBackCard, 0.0f, 0.0f, 0.65f);
                canvas.restore();
                return;
            }
        }
        // a lifted first card is drawn on top of the second one
        if (!this.cards[0].isHighlight() || this.cards[1].isHighlight()) {
            this.cards[0].doDraw(canvas);
            this.cards[1].doDraw(canvas);
            return;
        }
        this.cards[1].doDraw(canvas);
        this.cards[0].doDraw(canvas);
    }

    private void drawTexts(Canvas canvas, Vector2 position) {
        // Alpha 160 dims the text of a negative state; the end of the method puts it back to 255.
        if (this.state < 0) {
            this.paintOrangeBold.setAlpha(160);
            this.paintWhite.setAlpha(160);
        }
        String str;
        try {
            str = "$" + StringUtil.getValueAuto1M(this.chipRemain);
        } catch (OutOfMemoryError e) {
            return;
        }
        RenderUtil.drawText(canvas, str, this.paintWhite, position.x + GameResMgr.playerChipsOffset.x, position.y + GameResMgr.playerChipsOffset.y);
        String stateString = UiMsgUpdateSeatInfo.getStateString(this.state);
        // The name is shown when the state is zero or below but not -1, when showPlayerName is
        // set, or when there is no state text; for example state -1 with showPlayerName false and
        // a non-empty state string shows the state in orange.
        if ((this.state <= 0 && this.state != -1) || this.showPlayerName || stateString == null || stateString.length() <= 0) {
            if (this.userName == null) {
                this.userName = "";
            }
            String name = new String(this.userName);
            Rect rect = new Rect();
            this.paintWhite.getTextBounds(this.userName, 0, this.userName.length(), rect);
            int width = rect.width();
            int maxWidth = GameResMgr.getInstance().bmpPlayerBackground.getWidth();
            if (width > maxWidth) {
                // shorten the name so that it fits together with an ellipsis
                this.paintWhite.getTextBounds("...", 0, 3, rect);
                int ellipsisWidth = rect.width();
                int length = this.userName.length();
                float[] widths = new float[length];
                this.paintWhite.getTextWidths(this.userName, widths);
                int checkWidth = 0;
                int lastIndex = 0;
                // lastIndex ends as the last character whose running width plus the ellipsis stays
                // under maxWidth, and substring excludes it; with 10-pixel characters, a 12-pixel
                // ellipsis and maxWidth 50, the loop breaks at i = 3 with lastIndex 2, giving two
                // characters plus "...".
                for (int i = 0; i < length; i++) {
                    checkWidth = (int) (checkWidth + widths[i]);
                    if (checkWidth + ellipsisWidth >= maxWidth) {
                        break;
                    }
                    lastIndex = i;
                }
                name = this.userName.substring(0, lastIndex) + "...";
            }
            RenderUtil.drawText(canvas, name, this.paintWhite, position.x + GameResMgr.playerNameOffset.x, position.y + GameResMgr.playerNameOffset.y);
        } else {
            RenderUtil.drawText(canvas, stateString, this.paintOrangeBold, position.x + GameResMgr.playerStateOffset.x, position.y + GameResMgr.playerStateOffset.y);
        }
        if (this.state < 0) {
            this.paintOrangeBold.setAlpha(255);
            this.paintWhite.setAlpha(255);
        }
    }

    public boolean isShowSeat() {
        return this.showSeat;
    }

    public void setShowSeat(boolean showSeat) {
        this.showSeat = showSeat;
    }

    /**
     * index must be 0 or 1, since other values throw ArrayIndexOutOfBoundsException; the lifted
     * state is recorded as the card's highlight.
     */
    public void liftCards(int index, boolean lift) {
        if (lift) {
            this.cards[index].setPosition(this.playerPoint.add(this.playerCardOffset[index].add(GameResMgr.LIFT_CARD_OFFSET)));
            this.cards[index].setHighlight(true);
            return;
        }
        this.cards[index].setPosition(this.playerPoint.add(this.playerCardOffset[index]));
        this.cards[index].setHighlight(false);
    }

    public void setCardsTransparentMode(int index, boolean transparent) {
        this.cards[index].setTransparentMode(transparent);
    }

    public boolean isHighlight() {
        return this.highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isShowCards() {
        return this.showCards;
    }

    /**
     * Re-derives the drawn ids from cardsId, with the same hiding rule as setCards.
     */
    public void setShowCards(boolean showCards) {
        this.showCards = showCards;
        if (this.showCards) {
            this.cards[0].setCardID(this.cardsId[0]);
            this.cards[1].setCardID(this.cardsId[1]);
            return;
        }
        if (this.cardsId[0] == CardUtil.INVISIBLE_CARD) {
            this.cards[0].setCardID(this.cardsId[0]);
        } else {
            this.cards[0].setCardID(CardUtil.BACK_CARD);
        }
        if (this.cardsId[1] == CardUtil.INVISIBLE_CARD) {
            this.cards[1].setCardID(this.cardsId[1]);
        } else {
            this.cards[1].setCardID(CardUtil.BACK_CARD);
        }
    }

    public void showPlayerName(boolean showPlayerName) {
        this.showPlayerName = showPlayerName;
    }

    public int getState() {
        return this.state;
    }

    /**
     * States 0, negative values and values above 5 are left unchanged.
     */
    public void clearRoundState() {
        if (this.state > 0 && this.state <= 5) {
            this.state = 0;
        }
    }

    public void clearState() {
        this.state = 0;
    }

    /**
     * Positions are copied only while a move action is installed; AS_END returns drawing to
     * playerPoint and makes isMoveFinish true.
     */
    public void onActionState(int actionId, ACTION_STATE actionState) {
        switch (actionState) {
            case AS_POSITION_CHANGED:
                if (this.actMoveTo != null) {
                    this.movePiont = this.actMoveTo.getPosition();
                    return;
                }
                return;
            case AS_END:
                this.movePiont = null;
                this.actMoveTo = null;
                return;
            default:
                return;
        }
    }

    public Vector2 getPlayerPoint() {
        return this.playerPoint;
    }

    /**
     * Replaces any current move without its AS_END; a null argument leaves movePiont as it was.
     */
    public void runAction(ActionBase actionBase) {
        this.actMoveTo = actionBase;
        if (this.actMoveTo != null) {
            this.actMoveTo.setOnActionListener(this);
            this.actMoveTo.start();
        }
    }

    public boolean isMoveFinish() {
        return this.actMoveTo == null;
    }

    public ObjCard[] getCards() {
        return this.cards;
    }

    public void setDrawItems(boolean drawItems) {
        this.drawItems = drawItems;
    }

    /**
     * Copies references, so the cards and cardsId arrays and both actions are shared with the
     * returned object; movePiont, drawItems and the seat positions are not included.
     */
    SeatData getSeatData() {
        SeatData seatData = new SeatData();
        seatData.showPlayerName = this.showPlayerName;
        seatData.showSeat = this.showSeat;
        seatData.showCards = this.showCards;
        seatData.highlight = this.highlight;
        seatData.actSitDownScale = this.actSitDownScale;
        seatData.actMoveTo = this.actMoveTo;
        seatData.cards = this.cards;
        seatData.userId = this.userId;
        seatData.userName = this.userName;
        seatData.chipRemain = this.chipRemain;
        seatData.state = this.state;
        seatData.trinket = this.trinket;
        seatData.bmpTrinket = this.bmpTrinket;
        seatData.bmpVendorPortrait = this.bmpVendorPortrait;
        seatData.localPortrait = this.localPortrait;
        seatData.cardsId = this.cardsId;
        return seatData;
    }

    /**
     * After adopting the other seat's cards, liftCards moves them to this seat's slots, keeping
     * each card's lifted state through its highlight flag.
     */
    public void setSeatData(SeatData seatData) {
        this.showPlayerName = seatData.showPlayerName;
        this.showSeat = seatData.showSeat;
        this.showCards = seatData.showCards;
        this.highlight = seatData.highlight;
        this.actSitDownScale = seatData.actSitDownScale;
        this.actMoveTo = seatData.actMoveTo;
        this.cards = seatData.cards;
        this.userId = seatData.userId;
        this.userName = seatData.userName;
        this.chipRemain = seatData.chipRemain;
        this.state = seatData.state;
        this.trinket = seatData.trinket;
        this.bmpTrinket = seatData.bmpTrinket;
        this.bmpVendorPortrait = seatData.bmpVendorPortrait;
        this.localPortrait = seatData.localPortrait;
        this.cardsId = seatData.cardsId;
        liftCards(0, this.cards[0].isHighlight());
        liftCards(1, this.cards[1].isHighlight());
    }

    /**
     * Plain holder of the transferable seat state, read and written only by getSeatData and
     * setSeatData.
     */
    class SeatData {
        boolean showPlayerName = true;
        boolean showSeat = true;
        boolean showCards = false;
        boolean highlight = false;
        ActionScaleTo actSitDownScale = null;
        ActionBase actMoveTo = null;
        ObjCard[] cards;
        long userId;
        String userName;
        long chipRemain;
        int state;
        int trinket;
        Bitmap bmpTrinket;
        Bitmap bmpVendorPortrait;
        int localPortrait;
        int[] cardsId;
    }
}
