/*
 * Loads the poker table's graphics through initialize: bitmaps, bitmap sets for card numbers,
 * faces, chips and petals, drawables with their padding rects, fonts, colors and dip/sp sizes
 * converted to pixels, and then layout points parsed from the room.xml asset. Screen-wide points
 * are scaled from an 800x480 reference to the window size. Per-player offsets are scaled from a
 * 90x126 reference to the player background bitmap. Results are stored in public static fields and
 * in instance fields of the single instance from getInstance, so callers must run initialize
 * before reading them. The card-type getters then pick the matching bitmap set.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.syvitia.pokerdeluxe.modules.graphics.BitmapSet;
import com.syvitia.pokerdeluxe.modules.graphics.Vector2;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GameResMgr {
	//------------------------------------------- 多个关联常 量 ---------------------------------------//
	//牌面大小
	public static final int CARD_FACE_BIG = 1; 
	/**
	 * These four card size codes are case labels in the getters below, so their values must stay
	 * distinct. Each HEIGHT variant shares its number bitmap set with the plain size of the same
	 * name.
	 */
	public static final int CARD_FACE_BIG_HEIGHT = 11; 
	public static final int CARD_FACE_SMALL = 2;	
	public static final int CARD_FACE_SMALL_HEIGHT = 11 * 2; 	
	
	//牌面数
	public static final int NUM_CARD_FACE = 5;
	//赌场桌位
	public static final int SEATS_FIVE = 5;		
	public static final int SEATS_NINE = 9;
	
	//头像
	public static final int NUM_HEAD_LOGOS = 9;
	//筹码
	public static final int NUM_CHIP_TYPES = 8;
	//手牌
	public static final int NUM_HAND_CARDS = 2;
	//公牌
	public static final int NUM_PUBLIC_CARDS = 5;
	//最终结果牌
	public static final int NUM_RESULT_CARDS = 5;


    // 圆形进度条的边框与底色
    public static float PROGRESS_BORDER;
    // 圆形进度条的半径
    public static float PROGRESS_RADIUS;

	//-------------------------------------------常量 ---------------------------------------//
	public static final Vector2 VECTOR_ZERO = new Vector2(0, 0);
	public static final Vector2 VECTOR_ONE = new Vector2(1, 1);

	//座位箭头偏移
	public static Vector2 SEAT_ARROW_OFFSET = new Vector2(0,25);
	//浮动文字偏移
	public static Vector2 FLOATING_TEXT_OFFSET = new Vector2(0,-100);
	//筹码堆叠偏移
	public static Vector2 CHIPS_STACK_OFFSET = new Vector2(0,-5);
	//抬起的牌
	public static final Vector2 LIFT_CARD_OFFSET = new Vector2(0,-20);
		
	//公牌位
	public static Vector2 []publicCardPoints = new Vector2[SEATS_FIVE]; 
	
	// 座位位置
	public static Vector2[] seatPointsFive = new Vector2[SEATS_FIVE];
	/**
	 * Per-seat layout arrays for the five-seat table. Each array's length sets how many vector
	 * elements parseItemsVectors reads from room.xml, and entries stay null until initialize has
	 * parsed them.
	 */
	public static Vector2[] playerPointsFive = new Vector2[SEATS_FIVE];
	public static Vector2[] seatChipPointsFive = new Vector2[SEATS_FIVE];
	public static Vector2[] bankerPointsFive = new Vector2[SEATS_FIVE];
	public static Vector2[] playerTrinketOffsetsFive = new Vector2[SEATS_FIVE]; // 玩家礼物偏移
	public static Vector2[] playerVipOffsetsFive = new Vector2[SEATS_FIVE]; // 玩家vip牌偏移

		//座位牌
	public static Vector2[][] playerCardOffsetsFive = new Vector2[NUM_HAND_CARDS][NUM_PUBLIC_CARDS];
    /**
     * In playerCardOffsetsFive the first index is the hand card and the second the position. Like
     * that array, this one is sized by NUM_PUBLIC_CARDS, which equals SEATS_FIVE, so one offset is
     * read per five-seat position.
     */
    public static Vector2[] playerSmallCardOffsetsFive = new Vector2[NUM_PUBLIC_CARDS];
    // 聊天气泡偏移
    public static Vector2[] chatBubbleOffsetsFive = new Vector2[SEATS_FIVE];
    // 聊天气泡号
    public static int[] chatBubbleDrawableIndexFive = { 2, 2, 1, 1, 1 };

	/**
	 * Nine-seat counterparts of the arrays above, filled from the *_nine elements of room.xml.
	 */
	public static Vector2[] seatPointsNine = new Vector2[SEATS_NINE];
	public static Vector2[] playerPointsNine = new Vector2[SEATS_NINE];
	public static Vector2[] seatChipPointsNine = new Vector2[SEATS_NINE];
	public static Vector2[] bankerPointsNine = new Vector2[SEATS_NINE];
	public static Vector2[] playerTrinketOffsetsNine = new Vector2[SEATS_NINE]; // 玩家礼物偏移
	public static Vector2[] playerVipOffsetsNine = new Vector2[SEATS_NINE]; // 玩家vip牌偏移
	
	//座位牌
	public static Vector2[][] playerCardOffsetsNine = new Vector2[NUM_HAND_CARDS][SEATS_NINE];
	public static Vector2[] playerSmallCardOffsetsNine = new Vector2[SEATS_NINE];
    // 聊天气泡偏移
    public static Vector2[] chatBubbleOffsetsNine = new Vector2[SEATS_NINE];
    // 聊天气泡号
    public static int[] chatBubbleDrawableIndexNine = { 2, 2, 2, 2, 1, 1, 1, 1, 1 };

	/**
	 * Single offsets inside a player's panel. They are scaled by the player background bitmap size
	 * rather than the screen, and stay null until initialize succeeds.
	 */
	public static Vector2 playerNameOffset = null;
	public static Vector2 playerLevelOffset = null;
	public static Vector2 playerChipsOffset = null;
	public static Vector2 playerStateOffset = null;

	// 发牌位置
	public static Vector2 sendCardPoint = null;
	// 战池位置
	public static Vector2 poolPoint = null;
	// 赢家牌型位置
	public static Vector2 winnerCardTypePoint = null;
	// 桌子提示位置
	public static Vector2 roomHintPoint = null;
	// 桌子logo位置
	public static Vector2 roomLogoPoint = null;

	/**
	 * These sizes are not read from XML; parseXml computes them from the player background width.
	 */
	public static Vector2 playerLogoSize = null;
	public static Vector2 playerItemSize = null;
	public static Vector2 playerItemDefaultSize = null;
	// 尺寸与文字大小
	public static float dip10;
	/**
	 * Like dip10 and the text sizes, this holds pixels computed in initialize from display
	 * metrics, and stays 0 before that.
	 */
	public static float dip15;
	public static float dip30;
	public static float textSizeTiny;
	public static float textSizeSmall;
	public static float textSizeMedium;
	public static float textSizeBig;
	public static float textSizeBiger;


	// 半透明黑色画笔
	public static Paint paintBlackTrans = null;

	//-------------------------实例-----------------------------------------------------------//
	private static GameResMgr instance = new GameResMgr();
	/**
	 * Returns the instance created at class load, which exists before initialize, so its bitmaps
	 * and sets may still be null.
	 */
	public static GameResMgr getInstance() {
		return instance;
	}

	/**
	 * Fonts and colors are static but are set by the instance's initialize, so every caller shares
	 * them once it has run.
	 */
	public static Typeface typeFaceHelvetical;
	public static Typeface typeFaceHelveticalBold;
	public static Typeface typeFaceHoefler;
	public static int colorGold;
    public static int colorOrange;
    public static int colorBlack85;
    public static int colorGray;
    public static int colorWhile;

	// 背景图,内存不足时按屏幕大小压缩
	public Bitmap bmpRoomBackground; // 低级牌桌
    public Bitmap bmpVIPRoomBackground; // vip牌桌
	// Logo图
	public Bitmap bmpRoomLogo;
	// shootout logo图
	public Bitmap bmpRoomLogo_shootout;
	// Vip logo图
	public Bitmap bmpRoomLogo_vip;
	// week winner logo图
	public Bitmap bmpRoomLogo_weekWinner;
	// 礼物位置图
	public Bitmap bmpTrinket = null;
	// 玩家背景图
	public Bitmap bmpPlayerBackground = null;
	// 赢家光芒图
	public Bitmap bmpPlayerHighlight = null;
	// 坐下图
	public Bitmap bmpSit;
	// 庄家标记
	public Bitmap bmpBankerFlag = null;
	// 邮件
	public Bitmap bmpEnvelop;
	// 大数字
	private BitmapSet bsCardNumberBigBlack = null;
	/**
	 * The bitmap sets are private and reached only through the type-based getters at the end of
	 * the class.
	 */
	private BitmapSet bsCardNumberBigRed = null;
	// 小数字
	private BitmapSet bsCardNumberSmallBlack = null;
	private BitmapSet bsCardNumberSmallRed = null;
	//牌面
	private BitmapSet bsCardFaceBig = null;
	private BitmapSet bsCardFaceSmall = null;
	/**
	 * Returned only for CARD_FACE_BIG_HEIGHT. The number sets, by contrast, are shared between big
	 * and big-height.
	 */
	private BitmapSet bsHeightCardFaceBig = null;
	//牌背
	public Bitmap bmpBackCard;
	//筹码
	private BitmapSet bsChips = null;
	//注池框
	public Bitmap bmpChipPoolBg = null;
	//荷官
	public Bitmap bmpDealerGirl = null;
	//筹码边框
	public Bitmap bmpChipNormalBg = null;

    // 桌次提示
    public Drawable drawRoomHint;
    /**
     * Filled by Drawable.getPadding right after the drawable is loaded in initialize.
     */
    public Rect paddingRoomHint;

    // 聊天气泡
    public Drawable drawChatBubble1 = null;
    public Drawable drawChatBubble2 = null;
    public Rect paddingChatBubble1 = null;
    public Rect paddingChatBubble2 = null;

    // 语音气泡
    public Drawable drawVoiceBubble1 = null;
    public Drawable drawVoiceBubble2 = null;
    public Rect paddingVoiceBubble1 = null;
    public Rect paddingVoiceBubble2 = null;
    // 升级花瓣
    private BitmapSet bsLevelUpPetal = null;

	// 创建一个图片
	public Bitmap createBitmap(String filename) {
		// Decodes an asset file by name through the application's AssetManager. Returns null when
		// the file can't be opened, when BitmapFactory can't decode the data, or when memory runs
		// out.
		Bitmap ret = null;
		try {
			AssetManager am = MyApplication.getInstance().getResources()
					.getAssets();
			InputStream is = am.open(filename);
			ret = BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ret = null;
		} catch (IOException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	// 创建资源
	public boolean initialize(Context c, WindowManager windowManager) {
		// Steps run in a fixed order. The window size comes first because the background fallback
		// and coordinate scaling use it. bmpPlayerBackground must be decoded before
		// parseRoomCoordinate, which reads its size. Returns false when coordinate parsing fails,
		// true otherwise.
		Resources res = c.getResources();

		WindowManager wm = windowManager;

		int windowWidth = wm.getDefaultDisplay().getWidth();
		int windowHeight = wm.getDefaultDisplay().getHeight();
    	//设置分辩率
    	MyApplication app = MyApplication.getInstance();
    	app.setWindowWidth(windowWidth);
    	app.setWindowHeight(windowHeight);

        // applyDimension with DIP multiplies by the display density: at density 2.0, 3 dip gives a
        // 6 px border and 7 dip a 14 px radius.
        PROGRESS_BORDER = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, res.getDisplayMetrics());
        PROGRESS_RADIUS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, res.getDisplayMetrics());

		try {
            // Only the two room backgrounds catch OutOfMemoryError and retry through BitmapUtil
            // with the window size. The other decodes below let the error propagate.
            bmpRoomBackground = BitmapFactory.decodeResource(res, R.drawable.room_bg);
		} catch (OutOfMemoryError e) {
            e.printStackTrace();
            bmpRoomBackground = BitmapUtil
                    .compressScrawBitmap(res, R.drawable.room_bg, windowWidth, windowHeight);
		}

        try {
            bmpVIPRoomBackground = BitmapFactory.decodeResource(res, R.drawable.room_bg_vip);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bmpVIPRoomBackground = BitmapUtil
                    .compressScrawBitmap(res, R.drawable.room_bg_vip, windowWidth, windowHeight);
        }

		bmpRoomLogo = BitmapFactory.decodeResource(res,
				R.drawable.room_desk_ad);
		bmpRoomLogo_shootout = BitmapFactory.decodeResource(res,
				R.drawable.ico_desk);
		bmpPlayerBackground = BitmapFactory.decodeResource(res,
				R.drawable.room_player_bg);
		
		bmpPlayerHighlight = BitmapFactory.decodeResource(res,
				R.drawable.room_player_winner);
		bmpSit = BitmapFactory
				.decodeResource(res, R.drawable.room_player_sit);
		bmpTrinket = BitmapFactory.decodeResource(res,
				R.drawable.room_gifts_btn);
		//庄家标记
		bmpBankerFlag = BitmapFactory.decodeResource(res,
				R.drawable.room_banker_flag);
		//邮件
		bmpEnvelop = BitmapFactory.decodeResource(res, R.drawable.mail_ico);
		
		//大数字
		bsCardNumberBigBlack = new BitmapSet(res, R.drawable.card_big_black, 1, 13);
		bsCardNumberBigRed = new BitmapSet(res, R.drawable.card_big_red, 1, 13);
		//小数字
		bsCardNumberSmallBlack = new BitmapSet(res, R.drawable.card_small_black, 1, 13);
		bsCardNumberSmallRed = new BitmapSet(res, R.drawable.card_small_red, 1, 13);
		//牌面
		bsCardFaceBig = new BitmapSet(res, R.drawable.card_face_big, 1, NUM_CARD_FACE);
		bsHeightCardFaceBig = new BitmapSet(res, R.drawable.card_face_big_height, 1, NUM_CARD_FACE);
		
		bsCardFaceSmall = new BitmapSet(res, R.drawable.card_face_small, 1, NUM_CARD_FACE);
		//牌背
		bmpBackCard = BitmapFactory.decodeResource(res, R.drawable.cardback1);
		//筹码
		bsChips = new BitmapSet(res, R.drawable.room_ico_chips, 1, NUM_CHIP_TYPES);
		//注池框
		bmpChipPoolBg = BitmapFactory.decodeResource(res, R.drawable.room_prize_pool);
		//筹码边框
		bmpChipNormalBg = BitmapFactory.decodeResource(res, R.drawable.room_side_bg);
		// getPadding writes into the Rect passed to it, so each Rect is allocated just before the
		// call and then describes that one drawable.
		drawRoomHint = MyApplication.getInstance().getResources().getDrawable(R.drawable.room_desk_tips);
        paddingRoomHint = new Rect();
        drawRoomHint.getPadding(paddingRoomHint);
		
		//聊天泡泡
		drawChatBubble1 = MyApplication.getInstance().getResources().getDrawable(R.drawable.room_chat_tips1);
        paddingChatBubble1 = new Rect();
        drawChatBubble1.getPadding(paddingChatBubble1);
		drawChatBubble2 = MyApplication.getInstance().getResources().getDrawable(R.drawable.room_chat_tips2);
        paddingChatBubble2 = new Rect();
        drawChatBubble2.getPadding(paddingChatBubble2);
        // 语音泡泡
        drawVoiceBubble1 = MyApplication.getInstance().getResources()
                .getDrawable(R.drawable.room_voice_chat_tips1);
        paddingVoiceBubble1 = new Rect();
        drawVoiceBubble1.getPadding(paddingVoiceBubble1);
        drawVoiceBubble2 = MyApplication.getInstance().getResources()
                .getDrawable(R.drawable.room_voice_chat_tips2);
        paddingVoiceBubble2 = new Rect();
        drawVoiceBubble2.getPadding(paddingVoiceBubble2);
        // 升级花瓣
        bsLevelUpPetal = new BitmapSet(res, R.drawable.game_room_petal, 1, 12);

        // 字体
        typeFaceHelvetical = Typeface.createFromAsset(res.getAssets(), ConfigMain.FontRegular);
        typeFaceHelveticalBold = Typeface.createFromAsset(res.getAssets(), ConfigMain.FontBold);
        typeFaceHoefler = Typeface.createFromAsset(res.getAssets(), ConfigMain.FontBold);

        colorGold = res.getColor(R.color.gold);
        colorOrange = res.getColor(R.color.orange);
        colorBlack85 = res.getColor(R.color.black_85);
        colorGray = res.getColor(R.color.gray);
        colorWhile = res.getColor(R.color.white);

        DisplayMetrics display = res.getDisplayMetrics();

        // SP sizes also follow the user's font scale: at scaledDensity 1.5, 11 sp becomes 16.5 px
        // and 27 sp becomes 40.5 px.
        textSizeTiny = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, display);
        textSizeSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, display);
        textSizeMedium = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, display);
        textSizeBig = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, display);
        textSizeBiger = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 27, display);

        // DIP sizes ignore font scaling: at density 1.5, dip10 is 15 px and dip30 is 45 px.
        dip10 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, display);
        dip15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, display);
        dip30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, display);

        // 画笔资源
        paintBlackTrans = new Paint();
        // Alpha 160 of 255 makes this black paint about 63 percent opaque. It takes
        // typeFaceHelvetical, which is why the fonts are created above.
        paintBlackTrans.setColor(Color.argb(160, 0, 0, 0));
        paintBlackTrans.setAntiAlias(true);
        paintBlackTrans.setTypeface(typeFaceHelvetical);

		// Layout parsing runs last because parseXml divides the player background's size by the
		// 90x126 reference.
		if (!parseRoomCoordinate(res, windowWidth, windowHeight)) {
			return false;
		}

		return true;
	}

	private boolean parseRoomCoordinate(Resources res, int windowWidth,
			int windowHeight) {
		// 以 800 * 480 为基准缩放坐标
		float scaleWidth = (float) windowWidth / 800.0f;
		// The reference layout is 800x480. On a 1280x720 window the factors are 1.6 and 1.5, so a
		// room.xml point at (400, 240) ends up at (640, 360).
		float scaleHeight = (float) windowHeight / 480.0f;

		try {

			// Parser, SAX and I/O exceptions are all turned into false, the same result as
			// parseXml returning false.
			if (!parseXml(res, "room.xml", scaleWidth, scaleHeight)) {
				DebugUtil.error("parse xml file %s failed");
				return false;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Reads room.xml from assets and fills each layout field in turn, scaling each result right
	 * after it is parsed. Returns false at the first array whose element has too few vector
	 * children, leaving the fields after it unset.
	 */
	private boolean parseXml(Resources res, String filename, float scaleWidth,
			float scaleHeight) throws ParserConfigurationException,
			SAXException, IOException {
		boolean ret = true;
		
		AssetManager am = res.getAssets();
		InputStream is = am.open(filename);
		
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder .parse(is);
		Element docEle = doc.getDocumentElement();

		// 公牌位置
		if(!parseItemsVectors(publicCardPoints, "public_card_points", docEle)){
			return false;
		}
		
		// addScale changes the vectors in place. Scaling never compounds across repeated
		// initialize calls, because parseItemsVectors puts a new Vector2 into every entry before
		// scaling.
		addScale(publicCardPoints, scaleWidth, scaleHeight);
			
		// 桌位
		if(!parseItemsVectors(seatPointsFive, "seat_points_five", docEle)){
			return false;
		}
		addScale(seatPointsFive, scaleWidth, scaleHeight);
		
		if(!parseItemsVectors(seatPointsNine, "seat_points_nine", docEle)){
			return false;
		}
		addScale(seatPointsNine, scaleWidth, scaleHeight);
		
		// 玩家
		if(!parseItemsVectors(playerPointsFive, "player_points_five", docEle)){
			return false;
		}
		addScale(playerPointsFive, scaleWidth, scaleHeight);
		
		if(!parseItemsVectors(playerPointsNine, "player_points_nine", docEle)){
			return false;
		}
		addScale(playerPointsNine, scaleWidth, scaleHeight);
		
		// 玩家筹码
		if(!parseItemsVectors(seatChipPointsFive, "seat_chip_points_five", docEle)){
			return false;
		}
		addScale(seatChipPointsFive, scaleWidth, scaleHeight);
		
		if(!parseItemsVectors(seatChipPointsNine, "seat_chip_points_nine", docEle)){
			return false;
		}
		addScale(seatChipPointsNine, scaleWidth, scaleHeight);
		
		// 庄标记
		if(!parseItemsVectors(bankerPointsFive, "banker_points_five", docEle)){
			return false;
		}
		addScale(bankerPointsFive, scaleWidth, scaleHeight);
		
		if(!parseItemsVectors(bankerPointsNine, "banker_points_nine", docEle)){
			return false;
		}
		addScale(bankerPointsNine, scaleWidth, scaleHeight);

		// Single points come from parseItemVector, which takes the first vector child with no
		// count check.
		sendCardPoint = parseItemVector("send_card_point", docEle);
		addScale(sendCardPoint, scaleWidth, scaleHeight);
		// 战池
		poolPoint = parseItemVector("pool_point", docEle);
		addScale(poolPoint, scaleWidth, scaleHeight);
		// 赢家牌型
		winnerCardTypePoint = parseItemVector("winner_card_type_point", docEle);
		addScale(winnerCardTypePoint, scaleWidth, scaleHeight);
		// 房间提示
		roomHintPoint = parseItemVector("room_hint_point", docEle);
		addScale(roomHintPoint, scaleWidth, scaleHeight);

		roomLogoPoint = parseItemVector("room_logo_point", docEle);
		addScale(roomLogoPoint, scaleWidth, scaleHeight);
		
		// 玩家卡牌位置
		float playerScaleWidth = (float) bmpPlayerBackground.getWidth() / 90.f;
		// Player offsets compare the player background bitmap with a 90x126 reference. A 135x189
		// bitmap gives 1.5 on both axes, so an offset of (10, 20) becomes (15, 30).
		float playerScaleHeight = (float) bmpPlayerBackground.getHeight() / 126.f;;
		// Row 0 holds the first hand card's offsets and row 1 the second's, for each position.
		if(!parseItemsVectors(playerCardOffsetsFive[0], "player_card1_offsets_five", docEle)){
			return false;
		}
		addScale(playerCardOffsetsFive[0], playerScaleWidth, playerScaleHeight);
		
		if(!parseItemsVectors(playerCardOffsetsNine[0], "player_card1_offsets_nine", docEle)){
			return false;
		}
		addScale(playerCardOffsetsNine[0], playerScaleWidth, playerScaleHeight);
		
		if(!parseItemsVectors(playerCardOffsetsFive[1], "player_card2_offsets_five", docEle)){
			return false;
		}
		addScale(playerCardOffsetsFive[1], playerScaleWidth, playerScaleHeight);
		
		if(!parseItemsVectors(playerCardOffsetsNine[1], "player_card2_offsets_nine", docEle)){
			return false;
		}
		addScale(playerCardOffsetsNine[1], playerScaleWidth, playerScaleHeight);
		
		// 玩家小牌位置
		if(!parseItemsVectors(playerSmallCardOffsetsFive, "player_small_card_offsets_five", docEle)){
			return false;
		}
		addScale(playerSmallCardOffsetsFive, playerScaleWidth, playerScaleHeight);

		if(!parseItemsVectors(playerSmallCardOffsetsNine, "player_small_card_offsets_nine", docEle)){
			return false;
		}
		addScale(playerSmallCardOffsetsNine, playerScaleWidth, playerScaleHeight);
		// 礼物偏移
		if (!parseItemsVectors(playerTrinketOffsetsFive,
				"player_trinket_offsets_five", docEle)) {
			return false;
		}
		addScale(playerTrinketOffsetsFive, playerScaleWidth, playerScaleHeight);
		// vip偏移
		if (!parseItemsVectors(playerVipOffsetsFive,
				"player_vip_offsets_five", docEle)) {
			return false;
		}
		addScale(playerVipOffsetsFive, playerScaleWidth, playerScaleHeight);
		if (!parseItemsVectors(playerTrinketOffsetsNine,
				"player_trinket_offsets_nine", docEle)) {
			return false;
		}
		addScale(playerTrinketOffsetsNine, playerScaleWidth, playerScaleHeight);
		// vip偏移
		if (!parseItemsVectors(playerVipOffsetsNine,
				"player_vip_offsets_nine", docEle)) {
			return false;
		}
		addScale(playerVipOffsetsNine, playerScaleWidth, playerScaleHeight);
        // 聊天气泡
        if (!parseItemsVectors(chatBubbleOffsetsFive,
                "player_chat_bubble_offsets_five", docEle)) {
            return false;
        }
        addScale(chatBubbleOffsetsFive, playerScaleWidth, playerScaleHeight);
        if (!parseItemsVectors(chatBubbleOffsetsNine,
                "player_chat_bubble_offsets_nine", docEle)) {
            return false;
        }
        addScale(chatBubbleOffsetsNine, playerScaleWidth, playerScaleHeight);

        playerNameOffset = parseItemVector("player_name_offset", docEle);
        addScale(playerNameOffset, playerScaleWidth, playerScaleHeight);

        playerLevelOffset = parseItemVector("player_level_offset",docEle);
        addScale(playerLevelOffset, playerScaleWidth, playerScaleHeight);

        playerChipsOffset = parseItemVector("player_chips_offset", docEle);
        addScale(playerChipsOffset, playerScaleWidth, playerScaleHeight);

        playerStateOffset = parseItemVector("player_state_offset", docEle);
        addScale(playerStateOffset, playerScaleWidth, playerScaleHeight);

        // The integer math truncates: a 100 px wide background gives 800 / 9 = 88 for both logo
        // sides, and playerItemSize is then 88 * 0.8 = 70.4. Both sizes use the width only, so
        // each is square.
        playerLogoSize = new Vector2(bmpPlayerBackground.getWidth() * 8 / 9,
                bmpPlayerBackground.getWidth() * 8 / 9);
        playerItemSize = new Vector2(playerLogoSize.x * 8.f / 10.0f, playerLogoSize.x * 8 / 10.0f);

        // 47 percent of the background width, for example 42.3 for a 90 px wide bitmap.
        playerItemDefaultSize = new Vector2(bmpPlayerBackground.getWidth() * 0.47f, bmpPlayerBackground.getWidth() * 0.47f);

		return ret;
	}

	/**
	 * Scales each element in place, so every entry must already be parsed; a null entry would
	 * throw NullPointerException.
	 */
	private void addScale(Vector2[] items, float scaleWidth, float scaleHeight){
		for(Vector2 v : items){
			v.x *= scaleWidth;
			v.y *= scaleHeight;
		}
	}

	private void addScale(Vector2 item, float scaleWidth, float scaleHeight) {
		item.x *= scaleWidth;
		item.y *= scaleHeight;
	}	

	/**
	 * Takes the first element with the given tag anywhere under the root, then that element's
	 * vector descendants. At least items.length vectors are required and extras are ignored. With
	 * too few, nothing is written and false is returned. The tag must be present, because a
	 * missing one leaves node null.
	 */
	private boolean parseItemsVectors(Vector2[] items, String name, Element docEle){
		NodeList nodes = docEle .getElementsByTagName (name);
		Element node = (Element) nodes.item (0);
		NodeList vectors = node.getElementsByTagName ("vector");
		int count = items.length;
		
		if(vectors.getLength() < count){
			return false;
		}
		
		for(int i = 0; i < count; i++){
			node = (Element) vectors.item (i);
			items[i] = parseVector(node);			
		}
		
		return true;
	}
	
	/**
	 * Same lookup as parseItemsVectors, for one point: the first element with the tag, then its
	 * first vector child.
	 */
	private Vector2 parseItemVector(String name, Element docEle){
		NodeList nodes = docEle .getElementsByTagName (name);
		Element node = (Element) nodes.item (0);		
		NodeList vectors = node.getElementsByTagName ("vector");		
		node = (Element) vectors.item (0);			
		return parseVector(node);
	}
	
	/**
	 * Reads the x and y attributes as floats; a non-numeric value makes Float.valueOf throw
	 * NumberFormatException.
	 */
	private Vector2 parseVector(Element node){
		Vector2 vec = new Vector2();		
		vec.x = Float.valueOf(node.getAttribute("x"));
		vec.y = Float.valueOf(node.getAttribute("y"));	
		return vec;
	}
	
	// -------------------- 数字 --------------------//
	public BitmapSet getBsCardNumberBlack(int type){
		// The big and big-height codes share the big number set, and the small and small-height
		// codes share the small one; any other code returns null.
		switch(type){
		case CARD_FACE_BIG:
		case CARD_FACE_BIG_HEIGHT:
			return bsCardNumberBigBlack;
		case CARD_FACE_SMALL:
		case CARD_FACE_SMALL_HEIGHT:
			return bsCardNumberSmallBlack;
		}
		return null;
	}
	
	public BitmapSet getBsCardNumberRed(int type){
		switch(type){
		case CARD_FACE_BIG:
		case CARD_FACE_BIG_HEIGHT:
			return bsCardNumberBigRed;
		case CARD_FACE_SMALL:
		case CARD_FACE_SMALL_HEIGHT:
			return bsCardNumberSmallRed;
		}
		return null;
	}
	
	/**
	 * Only three codes map to a face set here; CARD_FACE_SMALL_HEIGHT and any other value return
	 * null.
	 */
	public BitmapSet getBsCardFace(int type){
		switch(type){
		case CARD_FACE_BIG:
			return bsCardFaceBig;
		case CARD_FACE_BIG_HEIGHT:
			return bsHeightCardFaceBig;
		case CARD_FACE_SMALL:
			return bsCardFaceSmall;
		}
		return null;
	}
	
	//筹码
	public BitmapSet getBsChips(){
		// Null until initialize has run, as is getPetal's result.
		return bsChips;
	}
	
	// 花瓣
	public BitmapSet getPetal(){
	    return bsLevelUpPetal;
	}
}
