/*
 * Runs a portrait AndEngine jewel-digging game inside one activity. It loads textures and sounds
 * behind a spinner, then builds every screen once: the menu, big-level map, level panel, play
 * field, store, pause, result and activation prompt. Screens are switched by toggling visibility,
 * touch areas and the shared STATE code: 1 menu, 2 big-level map, 3 level panel, 4 playing, 5
 * result, 6 store, 7 paused, 8 help, 51 bulldozer run, 10000 animation lock, 10001 activation
 * prompt. During play a TMX map fills dukuaiList, a [column][row] grid where 1–87 are blocks, 89
 * and up are jewels, -1 is a cleared cell awaiting refill and -2 a cell scrolled away or reset.
 * Taps flood-fill same-coloured jewels, and clearJewels breaks neighbouring blocks before fill1,
 * fill2 and fill3 drop, spawn and mark jewels. Progress, props, sound and payment flags live in
 * the "user_info" preferences as "_"-joined strings, read by getValue and written by updateValue.
 */
package com.selvelio.bpxfd;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import mm.purchasesdk.Purchase;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationAtModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * Implements IOnSceneTouchListener so that onSceneTouchEvent receives taps on the play field. Each
 * sprite button handles its own taps through an onAreaTouched override, which fires only while the
 * sprite is registered as a touch area on mScene or hud. Whether a tap is acted on is then decided
 * by the static STATE value.
 */
@SuppressLint("HandlerLeak")
public class Main_BPXFD extends SimpleBaseGameActivity implements Constants,
		IOnSceneTouchListener {

	/**
	 * Created during activity setup in onCreateEngineOptions. Engine-side callbacks post message
	 * codes to it, and handleMessage shows the matching toast.
	 */
	private Handler mHandler;

	private final String APPID = "YOUR_APP_ID";
	private final String APPKEY = "YOUR_APP_KEY";
	public final String LEASE_PAYCODE1 = "YOUR_PAYCODE_01";
	public final String LEASE_PAYCODE2 = "YOUR_PAYCODE_02";
	public final String LEASE_PAYCODE3 = "YOUR_PAYCODE_03";
	public final String LEASE_PAYCODE4 = "YOUR_PAYCODE_04";
	public final String LEASE_PAYCODE5 = "YOUR_PAYCODE_05";
	public final String LEASE_PAYCODE6 = "YOUR_PAYCODE_06";
	public final String LEASE_PAYCODE7 = "YOUR_PAYCODE_07";
	public final String LEASE_PAYCODE8 = "YOUR_PAYCODE_08";
	public final String LEASE_PAYCODE9 = "YOUR_PAYCODE_09";
	public final String LEASE_PAYCODE10 = "YOUR_PAYCODE_10";
	public final String LEASE_PAYCODE11 = "YOUR_PAYCODE_11";
	/**
	 * iapHandler and mListener are built in initPay. mListener is handed to purchase.init and to
	 * every purchase.order call in storeBuy and the prompt's OK button.
	 */
	private IAPHandler iapHandler;
	private IAPListener mListener;
	private Purchase purchase;
	/**
	 * Only read by dismissProgressDialog, which checks it for null and for isShowing before
	 * dismissing.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Shared screen state read by the touch handlers here. 2 means the big-level tiles accept
	 * taps, 3 means the level panel is open, and 10000 is set while the tiles animate in, so no
	 * handler reacts.
	 */
	// 游戏状态
	public static int STATE = 0;

	/**
	 * Passed to asy.execute in onCreateScene. Its onComplete is the only place that sets allLoad.
	 */
	private IAsyncCallback callBack;
	// 使用管道
	public static ArrayList<JewelsStar> useJewelsStar = new ArrayList<JewelsStar>();
	// 回收管道
	public static ArrayList<JewelsStar> JewelsStarReuse = new ArrayList<JewelsStar>();

	// 音乐
	private Music bgMusic1;
	/**
	 * One digit sprite shared by every showNumber call. Its frame, scale and position are changed
	 * and it is drawn into a batch once per digit, so all number displays reuse it; it is not
	 * attached to the scene here.
	 */
	public static AnimatedSprite scoreNumber;

	private ObjectSprite object;
	public static boolean clearOpen = false;
	/**
	 * Number of grid rows scrolled off the top; moveUp adds 2 per scroll and downJewelsPosition
	 * resets it to 0. Touch rows, clear-effect rows, fill1's upper limit, fill3's target y and the
	 * bulldozer's rows are all offset by it, and openPass turns it into stars.
	 */
	public static int moveNum = 0;
	private AsyncTaskLoader asy;
	public static ArrayList<ClearJewels> useClearJewels = new ArrayList<ClearJewels>();
	// 回收管道
	public static ArrayList<ClearJewels> ClearJewelsToReuse = new ArrayList<ClearJewels>();

	private Sound mButtonDownSound;
	private Sound mButtonUpSound;
	private Sound mThingdownSound;
	private Sound mClearSound;
	private Sound mBlockupSound;
	private Sound mLoseSound;
	private Sound mWinSound;
	/**
	 * Gates both the effects in playSound and the background music. It is loaded from the "voices"
	 * flag in openMenu, openSetmove and openPause, flipped by changeVoicesconfig, and checked on
	 * pause and resume.
	 */
	private static boolean soundPlay = false;

	/**
	 * Guards the store's buy buttons: a buy tap clears it so further taps are ignored while the
	 * order starts. openStore sets it again, as does the gift-pack-owned branch of storeBuy.
	 */
	public static boolean storeOpen = false;
	//创建HUD,实际的意思就是界面的概念
	private HUD hud;
	private Scene mScene;

	private SpriteBatch scoreBatch;
	private Camera camera;
	private EngineOptions engineOptions;
	/**
	 * Set by callBack.onComplete. The loading spinner keeps re-arming itself until it reads true
	 * and then calls loadScene.
	 */
	private boolean allLoad;

	private BitmapTextureAtlas mMenuTextureAtlas;
	private BitmapTextureAtlas mSetTextureAtlas;
	private BitmapTextureAtlas mStoreTextureAtlas;
	// 背
	private BitmapTextureAtlas mbackTextureAtlas;
	private BitmapTextureAtlas mClearTextureAtlas;
	private BitmapTextureAtlas mobjectTextureAtlas;
	private BitmapTextureAtlas mxiaoguanTextureAtlas;
	private BitmapTextureAtlas mMenuNameTextureAtlas;
	private BitmapTextureAtlas mUseAndBoxTextureAtlas;
	private BitmapTextureAtlas mdaguanTextureAtlas;
	private BitmapTextureAtlas mpassTextureAtlas;
	private BitmapTextureAtlas mPauseTextureAtlas;
	private BitmapTextureAtlas mAnimalTextureAtlas;
	private BitmapTextureAtlas mjihuoTextureAtlas;
	private BitmapTextureAtlas mlogoAtlas;
	private TextureRegion starTr;
	private TiledTextureRegion setTr;
	private TiledTextureRegion OpenSetTr;
	// 小关卡背景
	private TextureRegion xiaoguan1Tr;
	// 小关卡按钮
	private TiledTextureRegion xiaoguan2Tr;
	private TextureRegion xiaoguan3Tr;
	private TextureRegion xiaoguan4Tr;
	// 关数
	private TiledTextureRegion guanshuTr;

	private TextureRegion back1Tr;
	private TextureRegion back2Tr;
	private TextureRegion back3Tr;
	private TextureRegion back4Tr;
	private TextureRegion back5Tr;
	private TextureRegion back6Tr;
	private TextureRegion back7Tr;
	private TextureRegion back8Tr;
	private TextureRegion nameBackTr;

	private TextureRegion name1Tr;
	private TextureRegion name2Tr;
	private TextureRegion name3Tr;
	private TextureRegion name4Tr;
	private TextureRegion name5Tr;

	private TextureRegion shouye2Tr;
	private TextureRegion shouye3Tr;
	private TextureRegion shouye4Tr;
	private TextureRegion shouye5Tr;

	private TiledTextureRegion jihuobuttonTr;
	private TextureRegion jihuoTr;
	private TextureRegion expTr;
	private TextureRegion helpTr;
	private TiledTextureRegion pauseMusicTr;
	private TextureRegion diLineTr;
	private TextureRegion timeLineTr;
	private TiledTextureRegion scoreNumberTr;

	//道具商店按钮
	private TextureRegion storeButtonTr;
	//商店界面
	private TextureRegion storeBackTr;
	// 消除动画
	private TiledTextureRegion clearTr;
	private TextureRegion timeAnimatTr;
	private TiledTextureRegion objectTr;
	private TextureRegion pauseReturnTr;
	private TextureRegion pauseContinueTr;
	private TiledTextureRegion mdukuai1Tr;
	private TiledTextureRegion mdukuai2Tr;
	private TiledTextureRegion mdukuai3Tr;
	private TiledTextureRegion mdukuai4Tr;
	private TiledTextureRegion passButtonTr;
	//道具按钮
	private TextureRegion timeBackTr;
	private TextureRegion useboxBackTr;
	private TextureRegion watujiAnimtedTr;
	private TextureRegion daguan1Tr;
	private TiledTextureRegion daguan2Tr;
	// 上锁
	private TextureRegion bigLevelLockTr;
	private TextureRegion passBackTr;

	private SpriteBatch dukuaiBatch;
	private TiledSprite daguan1;
	private TiledSprite daguan2;
	private TiledSprite daguan3;
	private TiledSprite daguan4;
	private TiledSprite setMusic;
	private TiledSprite setHelp;
	private TiledSprite passAgain;
	private TiledSprite passReturn;
	private TiledSprite passNext;
	private Sprite xiaoguanBack;
	private Sprite timeLine;

	private Sprite daguanBack;
	private Sprite name1;
	private Sprite name2;
	private Sprite name3;
	private Sprite name4;
	private Sprite name5;
	private Sprite nameBack;
	//经验条
	private Sprite exp;

	private Sprite sy2;
	private Sprite sy3;
	private Sprite sy4;
	private Sprite sy5;

	private Sprite help;
	private Sprite xiaoguanStar;
	private Sprite jihuo;
	private Sprite passBack;
	private Sprite useBoxBack;
	private Sprite storeBack;

	// ===========================================================
	// Fields
	// ===========================================================
	public static TimerHandler checkMove;
	private TimerHandler checkTime;
	private Sprite addTime;
	private TextureRegion addTimeTr;
	private Sprite timeBack;
	private AnimatedSprite dukuai1;
	private AnimatedSprite dukuai2;
	private AnimatedSprite dukuai3;
	private AnimatedSprite dukuai4;
	private TiledSprite openSet;
	private Gameback gameBack;
	private Sprite load;
	// 退出小关卡
	private Sprite exitXiaoguan;
	private Sprite lock2;
	private Sprite lock3;
	private Sprite lock4;
	private Sprite closeStore;
	private Sprite storeButton;
	private Sprite pauseReturn;
	private Sprite pauseContinue;
	// 使用的xiaoguan
	private SmallGate[] useSmallGate;

	// 关卡成功星星
	private Star succesStar;
	// 闯关成功
	private Sprite passGuang;
	private SpriteBatch objectBatch;
	private SpriteBatch gameHighScore;
	private SpriteBatch gameThisScore;
	//时间字体
	private SpriteBatch timeNumBatch;
	private SpriteBatch WJJNumBatch;
	private SpriteBatch TCYNumBatch;
	private Sprite addwatuji;
	private Sprite addtanceyi;
	private TextureRegion addwatujiTr;
	private TextureRegion addTanceyiTr;
	private TextureRegion storeBuyTr;
	private Sprite[] buy;
	private Rectangle pauseRect;
	private TiledSprite jihuoOk;
	private TiledSprite jihuoNo;
	private TiledSprite pauseMusic;

	// 存放地块的二维数组
	private int[][] dukuaiList;

	private Sprite diLine;

	/**
	 * Scratch set holding the connected jewels for the current tap. It is filled from checkJewels
	 * and emptied after each use so that groups never mix.
	 */
	private Set<JewelsStar> allClear = new HashSet<JewelsStar>();
	/**
	 * Global level number, counted from 1 as the gate attribute plus 12 per earlier big level. It
	 * indexes the level, score and star entries in preferences, and its parity picks the jewel
	 * colour range in initdukuai and fill2.
	 */
	private int SmallLevel = 0;
	/**
	 * Current big level, 1 to 4. It picks the block sheet in initdukuai and drawDukuai and the
	 * background via gameBack.setBack.
	 */
	private int BigLevel = 0;
	/**
	 * Round score. use zeroes it when the board is built and closeUseBox zeroes it again; clears,
	 * digging, objects and props add to it, and openPass compares it with the saved best.
	 */
	private int gameScore = 0;
	/**
	 * Number of one-second ticks the time bar lasts. openUseBox sets it to three per map row, and
	 * checkTime divides the full bar width by it.
	 */
	private int checkTimeNum = 0;
	/**
	 * False while the settings buttons are hidden. It becomes true only when the setMusic slide-in
	 * finishes and false when its slide-out finishes.
	 */
	// ===========================================================
	// Fields
	// ===========================================================
	private boolean openSetLock = false;
	// 界面实例
	private TMXLayer layer;

	private TMXTiledMap tmxTileMap;
	// 读取tmx的容器
	private TMXLoader tmxLoader;

	private Map<String, TMXObjectGroup> mTMXObjectGroupMap = new HashMap<String, TMXObjectGroup>();
	private ArrayList<TMXObject> tmxobject;
	private ArrayList<TTmxobject> useTmxobject = new ArrayList<TTmxobject>();

	// --------------------------this is move attribute
	private int lastTouchX = -10;
	/**
	 * lastTouchX and lastTouchY hold the previously tapped cell; -10 means no selection, and
	 * onSceneTouchEvent tests lastTouchX >= 0 for that.
	 */
	private int lastTouchY = -10;
	/**
	 * nowTouchX and nowTouchY are set to a tapped cell only while its group is checked. They are
	 * reset to -10 with the selection.
	 */
	public int nowTouchX = -10;
	public int nowTouchY = -10;
	/**
	 * Attribute (colour) of the remembered cell. A tap on another cell compares its own attribute
	 * against this value.
	 */
	private int TouchAttrbi = -110;
	/**
	 * Besides the scene tap handler, the prospecting and bulldozer prop buttons also require this
	 * flag. So neither prop can start while a clear or refill is still settling.
	 */
	private boolean touchOpen = false;
	private int touchIPC = -10;
	/**
	 * Bulldozer sprite on the HUD. While its Open flag is set and STATE is 51, its onManagedUpdate
	 * moves it across the field and removes what it touches.
	 */
	private WTJ tuituji;

	/**
	 * STATE to restore when the activation prompt closes. tips stores it before switching to
	 * 10001, e.g. 3 from the level panel and 5 from the result screen.
	 */
	private int tempTipsState = -10;

	/**
	 * Builds the engine setup: a fixed-portrait camera of CAMERA_WIDTH×CAMERA_HEIGHT scaled by
	 * FillResolutionPolicy, with music and sound enabled. This runs before any resource or scene
	 * exists, so it also starts the payment SDK and creates the toast handler and the
	 * AsyncTaskLoader that onCreateScene uses.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		initPay();

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes 1–3 report that the time, prospecting or digging prop count is zero. Code
				// 4 reports that the tapped level is still locked, and code 5 that the first gift
				// pack was already bought; any other code shows nothing.
				switch (msg.what) {
				case 1:
					Toast.makeText(Main_BPXFD.this, "亲，时间道具没有了，可以到商店购买！",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(Main_BPXFD.this, "亲，探测仪道具没有了，可以到商店购买！",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(Main_BPXFD.this, "亲，挖土机道具没有了，可以到商店购买！",
							Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(Main_BPXFD.this, "亲，当前关卡还没有打开",
							Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(Main_BPXFD.this, "亲，羊年大礼包1只能购买一次哦！！！",
							Toast.LENGTH_SHORT).show();
					break;

				}

				super.handleMessage(msg);
			}
		};
		asy = new AsyncTaskLoader();

		return engineOptions;
	}

	/**
	 * Loads only the spinner image, in its own 2048×2048 atlas, so that the loading screen can
	 * appear at once. Every other texture and sound comes later from buildBitmap inside callBack.
	 */
	@Override
	protected void onCreateResources() {
		
		// The "gfx/" base path also applies to every createFromAsset call in buildBitmap, which
		// does not set it again.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mlogoAtlas = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.DEFAULT);

		timeAnimatTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mlogoAtlas, this, "usebox/timeAnimated.png", 0, 0);

		mlogoAtlas.load();
	}
	// 宝石
	private TiledTextureRegion jewelsTr;
	
	/**
	 * Creates and loads every atlas, texture region, sound and the background music. It runs as
	 * part of callBack.workToDo before allLoad is set, so it builds only resources and touches no
	 * scene entity. Each region sits at a fixed pixel offset in its atlas; a resized image must
	 * still fit its slot without overlapping a neighbour in the same atlas.
	 */
	private void buildBitmap() {
		//背景图片---------------------------------------------------------------------------------------------
		mbackTextureAtlas=new BitmapTextureAtlas(getManager(), 2048, 2048, TextureOptions.DEFAULT);
		// The eight backgrounds sit in a 4×2 grid of the 2048×2048 atlas: x offsets 0, 480, 960
		// and 1440, with the top row at y 0 and the bottom row at y 800.
		back1Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud1.png", 0, 0);
		back5Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud5.png", 0, 800);
		back2Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud2.png", 480, 0);
		back6Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud6.png", 480, 800);
		back3Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud3.png", 960, 0);
		back7Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud7.png", 960, 800);
		back4Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud4.png", 1440, 0);
		back8Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud8.png", 1440, 800);
		mbackTextureAtlas.load();
		//动画图片--------------------------------------------------------
		mAnimalTextureAtlas=new BitmapTextureAtlas(getManager(), 2048, 1024, TextureOptions.DEFAULT);
		// Each block sheet is cut into 8 columns × 11 rows, giving 88 frames. initdukuai and
		// drawDukuai show frame id - 1 for map ids 1–87.
		mdukuai1Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAnimalTextureAtlas, getcontext(), "back/dikuai1.png", 0, 0, 8, 11);
		mdukuai2Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAnimalTextureAtlas, getcontext(), "back/dikuai2.png", 480, 0, 8, 11);
		mdukuai3Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAnimalTextureAtlas, getcontext(), "back/dikuai3.png", 960, 0, 8, 11);
		mdukuai4Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAnimalTextureAtlas, getcontext(), "back/dikuai4.png", 1440, 0, 8, 11);
		mAnimalTextureAtlas.load();
		//物体图片--------------------------------------------------
		mobjectTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		// Objects use a 7×3 frame sheet, picked by type and life in drawObject, and the jewels a
		// 6×2 sheet below it at y 240 in the same atlas.
		objectTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mobjectTextureAtlas, getcontext(), "back/object1.png", 0, 0, 7, 3);
		jewelsTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mobjectTextureAtlas, getcontext(), "back/star1.png", 0, 240, 6, 2);
		mobjectTextureAtlas.load();
		//clear图片--------------------------------------------------
		mClearTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		// Four frames in a 2×2 grid, matching the four 10 ms durations in playClearAnimated.
		clearTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mClearTextureAtlas, getcontext(), "back/clear.png", 0, 0, 2, 2);
		mClearTextureAtlas.load();
		//菜单图片--------------------------------------------------------------------------------------------------
		mMenuTextureAtlas=new BitmapTextureAtlas(getManager(), 1024, 1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		shouye2Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTextureAtlas, getcontext(), "menu/shouye2.png", 0, 0);
		shouye3Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTextureAtlas, getcontext(), "menu/shouye3.png", 0, 485);
		shouye4Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTextureAtlas, getcontext(), "menu/shouye4.png", 480, 0);
		shouye5Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTextureAtlas, getcontext(), "menu/shouye5.png", 480, 810);
		mMenuTextureAtlas.load();
		//菜单名字背景图片---------------------------------------------------------------------------
		mMenuNameTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 512,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		nameBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/nameBack.png", 0, 0);
		name1Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name1.png", 0, 185);
		name2Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name2.png", 67, 185);
		name3Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name3.png", 132, 185);
		name4Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name4.png", 188, 185);
		name5Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name5.png", 246, 187);
		mMenuNameTextureAtlas.load();
		//大关图像-------------------------------------------------------------------------------------------
		mdaguanTextureAtlas=new BitmapTextureAtlas(getManager(), 1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		daguan1Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mdaguanTextureAtlas, getcontext(), "guanqia/daguan1.png", 0, 0);
		// Four frames in a 2×2 grid, one per big-level tile; buildDaGuanQia gives tiles 1–4 frames
		// 0–3.
		daguan2Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mdaguanTextureAtlas, getcontext(), "guanqia/daguan2.png",480, 0, 2, 2);
		diLineTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mdaguanTextureAtlas, getcontext(), "back/diline.png", 0, 800);
		bigLevelLockTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mdaguanTextureAtlas, getcontext(), "guanqia/biglevelLock.png", 0, 816);
		mdaguanTextureAtlas.load();
		//小关图像---------------------------------------
		mxiaoguanTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		xiaoguan1Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/xiaoguan1.png", 0, 0);
		// Five frames for the level buttons. openXiaoguan shows frame 0 for a locked level and 1 +
		// star count (1 to 4) for an open one.
		xiaoguan2Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/xiaoguan2.png", 0, 560, 5, 1);
		xiaoguan3Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/xiaoguan3.png",350, 560);
		xiaoguan4Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/xiaoguan4.png",350, 637);
		guanshuTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/guankashu.png", 0, 710, 10, 1);
		mxiaoguanTextureAtlas.load();
		//时间图像-------------------------------------------------------------------------------------------------------------
		mUseAndBoxTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 512,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		timeBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/timeBack.png", 0, 0);
		timeLineTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/timecao2.png", 0, 52);
		useboxBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/useboxback.png", 0, 89);
		addTimeTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/addtime.png", 0, 150);
		addTanceyiTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/tanceyi.png",145, 150);
		addwatujiTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/watuji.png", 290, 150);
		watujiAnimtedTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/wajuejianimted.png", 268, 211);
		mUseAndBoxTextureAtlas.load();
		//过关图像----------------------------------------------------------------------------------------
		mpassTextureAtlas=new BitmapTextureAtlas(getManager(), 1024, 512,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		passButtonTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mpassTextureAtlas, getcontext(), "pass/button1.png", 0, 0, 1, 4);
		passBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mpassTextureAtlas, getcontext(), "pass/pass1.png", 123, 0);
		expTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mpassTextureAtlas, getcontext(), "usebox/exp.png", 535, 0);
		// Ten digit frames 0–9 in one row, so showNumber can use each digit's value directly as
		// the frame index.
		scoreNumberTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mpassTextureAtlas, getcontext(), "usebox/score.png", 627, 0, 10, 1);
		starTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mpassTextureAtlas, getcontext(), "pass/star.png", 627, 50);
		mpassTextureAtlas.load();
		//商店图像-------------------------------------------------
		mStoreTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		storeButtonTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStoreTextureAtlas, getcontext(), "usebox/storeButton.png", 0, 0);
		storeBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStoreTextureAtlas, getcontext(), "usebox/storeBack.png", 0, 69);
		storeBuyTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStoreTextureAtlas, getcontext(), "usebox/buy.png", 250, 0);
		mStoreTextureAtlas.load();
		//暂停图像--------------------------------------------------
		mPauseTextureAtlas=new BitmapTextureAtlas(getManager(), 256, 128,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		pauseContinueTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mPauseTextureAtlas, getcontext(), "usebox/continue.png", 0, 0);
		pauseReturnTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mPauseTextureAtlas, getcontext(), "usebox/return.png", 56, 0);
		// Two frames for the pause-screen music toggle; openPause shows frame 1 when sound is on
		// and 0 when it is off.
		pauseMusicTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPauseTextureAtlas, getcontext(), "usebox/music.png", 115, 0, 2, 1);
		mPauseTextureAtlas.load();
		//设置图片-------------------------------------------------------
		mSetTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		helpTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSetTextureAtlas, getcontext(), "menu/help.png", 0, 0);
		OpenSetTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSetTextureAtlas, getcontext(), "menu/openSet.png", 0, 801, 2, 1);
		// Three frames shared by two copies: setMusic shows 1 for on and 0 for off, and setHelp
		// always shows 2.
		setTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSetTextureAtlas, getcontext(), "menu/set.png", 163, 801, 3, 1);
		mSetTextureAtlas.load();
		//激活图片-------------------------------------------------------
		mjihuoTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 256,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		jihuoTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mjihuoTextureAtlas, getcontext(), "usebox/jihuo.png", 0, 0);
		// Two frames: the prompt's OK button shows 0 and the No button shows 1.
		jihuobuttonTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mjihuoTextureAtlas, getcontext(), "usebox/jihoubutton.png", 0, 141, 2, 1);
		mjihuoTextureAtlas.load();
		//音乐-----------------------------------------------------
		SoundFactory.setAssetBasePath("mfx/");
		try {
			mButtonUpSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "buttonup.ogg");
			mBlockupSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "blockup.mp3");
			mThingdownSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "thingdown.ogg");
			mButtonDownSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "buttondown.ogg");
			mClearSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "clear.ogg");
			mWinSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "win.ogg");
			mLoseSound=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "lose.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
		//背景音乐
		MusicFactory.setAssetBasePath("mfx/");
		// The single background track plays at 0.3 volume and loops. playMusic starts and pauses
		// it according to soundPlay.
		try {
			bgMusic1=MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), getcontext(), "back1.mp3");
			bgMusic1.setVolume(0.3f);
			bgMusic1.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public AssetManager getAsset() {
		return getAssets();// 获取资源文件
	}

	public TextureManager getManager() {
		return getTextureManager();
	}

	/**
	 * Returns the activity itself as the Context that buildBitmap hands to the asset factories.
	 */
	public Context getcontext() {
		return this;
	}

	/**
	 * Returns an empty scene at once and fills it later. A spinner on the HUD turns while callBack
	 * runs initUseInfo and buildBitmap through asy, and loadScene builds all screens only after
	 * allLoad is set.
	 */
	@Override
	protected Scene onCreateScene() {
		// Logs the frame rate to the debug output on every update.
		mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		hud = new HUD();
		// Entities on the HUD stay fixed on screen whatever the camera does. They get their taps
		// through hud.registerTouchArea rather than mScene's.
		camera.setHUD(hud);

		load = new Sprite(240, (CAMERA_HEIGHT - timeAnimatTr.getHeight()) / 2,
				timeAnimatTr, getVertexBufferObjectManager());
		hud.attachChild(load);
		load.setVisible(false);
		// One full turn in 1 s around the point (6, 96) of the sprite. When it ends, loading takes
		// over and repeats the spin until resources are ready.
		load.registerEntityModifier(new RotationAtModifier(1f, 0, 360, 6,
				96,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pModifier.isAutoUnregisterWhenFinished();
						pItem.setVisible(false);
						loading(load);
					}
				}));
		// workToDo writes the default preferences and loads every asset. onComplete only sets
		// allLoad; the scene building then happens in loading's listener on the engine side.
		callBack = new IAsyncCallback() {
			@Override
			public void workToDo() {
				initUseInfo();
				buildBitmap();
			}

			@Override
			public void onComplete() {
				allLoad = true;
			}
		};
		asy.execute(callBack);

		return mScene;
	}

	/**
	 * Re-arms a one-second spin on the sprite. When the spin ends it either hides the sprite and
	 * calls loadScene, once allLoad is true, or calls itself again, so the spinner keeps turning
	 * for as long as loading takes. Example: if loading takes 2.5 s, the check at 2 s fails and
	 * the check at 3 s calls loadScene.
	 */
	private void loading(final Sprite sprite) {
		sprite.registerEntityModifier(new RotationAtModifier(1, 1f, 360, 6,
				96,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (allLoad) {
							pItem.setVisible(false);
							loadScene();
						} else {
							loading((Sprite) pItem);
						}
					}
				}));
	}

	/**
	 * Builds every screen exactly once. The order matters where one builder uses another's object:
	 * buildSmallGate hands xiaoguanBack from buildXiaoGuan to each gate. The later handlers expect
	 * every builder to have run, e.g. openPause uses pauseRect from buildStore and showNumber uses
	 * scoreNumber from buildPass. It then starts the menu intro and music and arms the scene touch
	 * listener.
	 */
	private void loadScene() {
		buildMenu();
		buildDaGuanQia();
		buildBack();
		buildXiaoGuan();
		buildSmallGate();
		buildJewels();
		buildUseBox();
		buildStore();

		buildPause();
		buildPass();
		openMenu();
		playMusic(soundPlay);
		// The prompt is built only for an unpaid install. tips, its only opener, is likewise only
		// called when checkGame is false.
		if (!checkGame()) {
			BuildTips();
		}
		// Runs 0.1 s after each registration on mScene and unregisters itself at once, so every
		// registration yields one check. If no diggable block remains, the round ends through
		// openPass. Otherwise taps reopen only when CheckMove did not scroll; after a scroll,
		// moveUp's listener reopens them.
		checkMove = new TimerHandler(0.1f, true, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mScene.unregisterUpdateHandler(pTimerHandler);
				if (checkdaoweiguoguan()) {
					if (!CheckMove()) {
						touchOpen = true;
					}
				} else {
					openPass();
				}
			}
		});
		mScene.setOnSceneTouchListener(this);
		// Binds a touch that starts on the scene to this listener for its later move and up
		// events.
		mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
	}

	/**
	 * Creates the menu sprites, all hidden; openMenu reveals and animates them and closeMenu hides
	 * them again. sy5 and openSet become touchable through openMenu's chain, and setHelp and
	 * setMusic through openSetmove.
	 */
	private void buildMenu() {
		sy2 = new Sprite(0, 0, shouye2Tr, getVertexBufferObjectManager());
		mScene.attachChild(sy2);
		sy2.setVisible(false);
		// sy3 is placed so that its vertical centre lies on sy2's bottom edge; openMenu spins it
		// forever.
		sy3 = new Sprite(200,
				sy2.getHeight() - shouye3Tr.getHeight() / 2,
				shouye3Tr, getVertexBufferObjectManager());
		mScene.attachChild(sy3);
		sy3.setVisible(false);
		sy4 = new Sprite(0, 0, shouye4Tr, getVertexBufferObjectManager());
		mScene.attachChild(sy4);
		sy4.setVisible(false);
		sy5 = new Sprite((CAMERA_WIDTH - shouye5Tr.getWidth()) / 2,
				(CAMERA_HEIGHT - shouye5Tr.getHeight()) / 2, shouye5Tr, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Reacts on finger down so the press animation starts at once. The sprite shrinks
				// to 0.8× in 0.1 s and the menu closes when the animation ends.
				if (pSceneTouchEvent.isActionDown() && STATE == 1) {
					this.registerEntityModifier(new ScaleModifier(0.1f, 1f,
							0.8f, new IEntityModifier.IEntityModifierListener() {
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									// Unregistering all four menu buttons when the press starts
									// keeps a second tap from re-entering while the animation
									// runs. openMenu and openSetmove register them again on the
									// next visit.
									mScene.unregisterTouchArea(sy5);
									mScene.unregisterTouchArea(openSet);
									mScene.unregisterTouchArea(setMusic);
									mScene.unregisterTouchArea(setHelp);
								}

								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									pModifier.isAutoUnregisterWhenFinished();
									pItem.setVisible(false);
									pItem.setScale(1f);
									playSound(1);
									closeMenu();
									openDaguanqia();
								}
							}));
				}
				// Returning false leaves the event to any other touch area and to the scene
				// listener.
				return false;
			}
		};
		mScene.attachChild(sy5);
		sy5.setVisible(false);

		nameBack = new Sprite((CAMERA_WIDTH - nameBackTr.getWidth()) / 2, 90, nameBackTr,
				getVertexBufferObjectManager());
		mScene.attachChild(nameBack);
		nameBack.setVisible(false);
		name1 = new Sprite(77, 171, name1Tr, getVertexBufferObjectManager());
		mScene.attachChild(name1);
		name1.setVisible(false);
		name2 = new Sprite(146, 157, name2Tr, getVertexBufferObjectManager());
		mScene.attachChild(name2);
		name2.setVisible(false);
		name4 = new Sprite(288, 156, name4Tr, getVertexBufferObjectManager());
		mScene.attachChild(name4);
		name4.setVisible(false);
		name3 = new Sprite(223, 155, name3Tr, getVertexBufferObjectManager());
		mScene.attachChild(name3);
		name3.setVisible(false);
		name5 = new Sprite(348, 162, name5Tr, getVertexBufferObjectManager());
		mScene.attachChild(name5);
		name5.setVisible(false);
		// Placed in the bottom-right corner. Each tap toggles the two settings buttons in or out
		// depending on openSetLock; frame 1 shows them open and frame 0 closed.
		openSet = new TiledSprite(CAMERA_WIDTH - OpenSetTr.getWidth(), CAMERA_HEIGHT
				- OpenSetTr.getHeight(), OpenSetTr, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 1 && pSceneTouchEvent.isActionUp()) {
					playSound(1);
					if (!openSetLock)
						openSetmove();
					else {
						closeSetMove();
					}
				}
				return false;
			}
		};
		mScene.attachChild(openSet);
		openSet.setVisible(false);
		openSet.setCurrentTileIndex(0);
		// Sits one setTr width left of openSet. A tap shows the full-screen help and sets STATE 8,
		// which the back key uses to hide it again.
		setHelp = new TiledSprite(CAMERA_WIDTH - OpenSetTr.getWidth() - setTr.getWidth(),
				CAMERA_HEIGHT - OpenSetTr.getHeight(), setTr.deepCopy(), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 1 && pSceneTouchEvent.isActionUp()) {
					STATE = 8;
					playSound(1);
					help.setVisible(true);
				}
				return false;
			}
		};
		mScene.attachChild(setHelp);
		setHelp.setVisible(false);
		setHelp.setCurrentTileIndex(2);
		// Sits two setTr widths left of openSet. A tap flips the saved sound flag through
		// changeVoicesconfig.
		setMusic = new TiledSprite(CAMERA_WIDTH - OpenSetTr.getWidth() - setTr.getWidth()
				* 2, 800 - OpenSetTr.getHeight(), setTr.deepCopy(),
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 1 && pSceneTouchEvent.isActionUp()) {
						playSound(1);
						changeVoicesconfig(setMusic, "1");
				}
				return false;
			}
		};
		mScene.attachChild(setMusic);
		setMusic.setVisible(false);
		setMusic.setCurrentTileIndex(1);
		help = new Sprite(0, 0, helpTr, getVertexBufferObjectManager());
		mScene.attachChild(help);
		help.setVisible(false);

	}

	/**
	 * Slides setHelp and setMusic in from the right over 0.5 s. Before that, the music tile is set
	 * from the saved "voices" flag (1 on, 0 off) and soundPlay is made to match. STATE is 10000
	 * during the slide, each button becomes touchable only when its own slide ends, and
	 * openSetLock flips only when setMusic's slide ends.
	 */
	private void openSetmove() {
		if(getValue("voices", 1) == 1){
			setMusic.setCurrentTileIndex(1);
			soundPlay = true;
		}else{
			setMusic.setCurrentTileIndex(0);
			soundPlay = false;
		}
		openSet.setCurrentTileIndex(1);
		// The start x uses 960 where the end x uses CAMERA_WIDTH, so each button starts (960 -
		// CAMERA_WIDTH) px right of its resting place.
		setHelp.registerEntityModifier(new MoveXModifier(0.5f, 960
				- OpenSetTr.getWidth() - setTr.getWidth(), CAMERA_WIDTH
				- OpenSetTr.getWidth() - setTr.getWidth(),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
						STATE = 10000;
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pModifier.isAutoUnregisterWhenFinished();
						STATE = 1;
						mScene.registerTouchArea(setHelp);
					}
				}));
		setMusic.registerEntityModifier(new MoveXModifier(0.5f, 960
				- OpenSetTr.getWidth() - setTr.getWidth() * 2, CAMERA_WIDTH
				- OpenSetTr.getWidth() - setTr.getWidth() * 2,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
						STATE = 10000;
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pModifier.isAutoUnregisterWhenFinished();
						openSetLock = true;
						mScene.registerTouchArea(setMusic);
						STATE = 1;
					}
				}));
	}

	/**
	 * Reverses openSetmove over 0.5 s. Both touch areas are removed when the slide starts, so the
	 * buttons cannot be tapped while leaving; they are hidden at the end, and openSetLock clears
	 * only when setMusic's slide finishes.
	 */
	private void closeSetMove() {
		openSet.setCurrentTileIndex(0);
		setHelp.registerEntityModifier(new MoveXModifier(0.5f, CAMERA_WIDTH
				- OpenSetTr.getWidth() - setTr.getWidth(), 960
				- OpenSetTr.getWidth() - setTr.getWidth(),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						STATE = 10000;
						mScene.unregisterTouchArea(setHelp);

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pModifier.isAutoUnregisterWhenFinished();
						STATE = 1;
						pItem.setVisible(false);
					}
				}));
		setMusic.registerEntityModifier(new MoveXModifier(0.5f, CAMERA_WIDTH
				- OpenSetTr.getWidth() - setTr.getWidth() * 2, 960
				- OpenSetTr.getWidth() - setTr.getWidth() * 2,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						STATE = 10000;
						mScene.unregisterTouchArea(setMusic);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pModifier.isAutoUnregisterWhenFinished();
						openSetLock = false;
						pItem.setVisible(false);
						STATE = 1;
					}
				}));
	}

	/**
	 * Reveals the menu and runs a staged intro with STATE held at 10000. nameBack drops from y
	 * -710 to 90 in 1 s and waits 1 s; name1 to name5 then each shrink from 5× to 1× in 0.2 s, one
	 * after another. sy5 next waits 0.8 s and grows from 0.2× to 1× in 0.1 s, and openSet slides
	 * in from 100 px right over 0.5 s. Only that last step sets STATE to 1, so the menu takes
	 * input about 4.4 s after this call.
	 */
	private void openMenu() {
		// Reloads soundPlay from the saved flag each time the menu opens, so every later playSound
		// call in the intro follows it.
		if(getValue("voices", 1) == 1){
			soundPlay = true;
		}else{
			soundPlay = false;
		}
		sy2.setVisible(true);
		sy3.setVisible(true);
		// Spins sy3 once every 6 s without end; closeMenu clears the modifier when the menu
		// closes.
		sy3.registerEntityModifier(new LoopEntityModifier(new RotationModifier(
				6, 0, 360)));
		sy4.setVisible(true);
		nameBack.registerEntityModifier(new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						STATE = 10000;
						pItem.setVisible(true);

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pModifier.isAutoUnregisterWhenFinished();
						name1.registerEntityModifier(new ScaleModifier(0.2f,
								5f, 1f, new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										pModifier.isAutoUnregisterWhenFinished();
										name2.registerEntityModifier(new ScaleModifier(
												0.2f, 5f, 1f, new IEntityModifier.IEntityModifierListener() {

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														pModifier.isAutoUnregisterWhenFinished();
														name3.registerEntityModifier(new ScaleModifier(
																0.2f, 5f, 1f, new IEntityModifier.IEntityModifierListener() {

																	@Override
																	public void onModifierFinished(
																			IModifier<IEntity> pModifier,
																			IEntity pItem) {
																		pModifier
																				.isAutoUnregisterWhenFinished();
																		name4.registerEntityModifier(new ScaleModifier(
																				0.2f, 5f, 1f, new IEntityModifier.IEntityModifierListener() {

																					@Override
																					public void onModifierFinished(
																							IModifier<IEntity> pModifier,
																							IEntity pItem) {
																						pModifier
																								.isAutoUnregisterWhenFinished();
																						name5.registerEntityModifier(new ScaleModifier(
																								0.2f,
																								5f,
																								1f,
																								new IEntityModifier.IEntityModifierListener() {

																									@Override
																									public void onModifierFinished(
																											IModifier<IEntity> pModifier,
																											IEntity pItem) {
																										pModifier
																												.isAutoUnregisterWhenFinished();
																										sy5.registerEntityModifier(new SequenceEntityModifier(
																												new IEntityModifier.IEntityModifierListener() {
																													@Override
																													public void onModifierStarted(
																															IModifier<IEntity> pModifier,
																															IEntity pItem) {
																													}

																													@Override
																													public void onModifierFinished(
																															IModifier<IEntity> pModifier,
																															IEntity pItem) {
																														pModifier
																																.isAutoUnregisterWhenFinished();
																														// sy5 is registered only after its pop-in, but its
																														// handler still waits for STATE 1, which comes when
																														// openSet arrives.
																														mScene
																																.registerTouchArea((Sprite) pItem);
																														openSet
																																.registerEntityModifier(new MoveXModifier(
																																		0.5f,
																																		CAMERA_WIDTH
																																				- OpenSetTr
																																						.getWidth()
																																				+ 100,
																																		CAMERA_WIDTH
																																				- OpenSetTr
																																						.getWidth(),
																																		new IEntityModifier.IEntityModifierListener() {

																																			@Override
																																			public void onModifierFinished(
																																					IModifier<IEntity> pModifier,
																																					IEntity pItem) {
																																				pModifier
																																						.isAutoUnregisterWhenFinished();
																																				// The final step of the intro: the menu now accepts
																																				// input and openSet becomes tappable.
																																				STATE = 1;
																																				mScene
																																						.registerTouchArea((TiledSprite) pItem);
																																			}

																																			@Override
																																			public void onModifierStarted(
																																					IModifier<IEntity> pModifier,
																																					IEntity pItem) {
																																				pItem.setVisible(true);
																																				playSound(4);
																																			}
																																		}));
																													}

																												},
																												new DelayModifier(0.8f),
																												new ScaleModifier(
																														0.1f,
																														0.2f,
																														1f,
																														new IEntityModifier.IEntityModifierListener() {

																															@Override
																															public void onModifierStarted(
																																	IModifier<IEntity> pModifier,
																																	IEntity pItem) {
																																pItem.setVisible(true);
																																playSound(4);
																															}

																															@Override
																															public void onModifierFinished(
																																	IModifier<IEntity> pModifier,
																																	IEntity pItem) {}
																														})));

																									}

																									@Override
																									public void onModifierStarted(
																											IModifier<IEntity> pModifier,
																											IEntity pItem) {
																										pItem.setVisible(true);
																										playSound(2);
																									}
																								}));

																					}

																					@Override
																					public void onModifierStarted(
																							IModifier<IEntity> pModifier,
																							IEntity pItem) {
																						pItem.setVisible(true);
																						playSound(2);
																					}
																				}));
																	}

																	@Override
																	public void onModifierStarted(
																			IModifier<IEntity> pModifier,
																			IEntity pItem) {
																		pItem.setVisible(true);
																		playSound(2);
																	}
																}));
													}

													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														pItem.setVisible(true);
														playSound(2);
													}
												}));
									}

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										pItem.setVisible(true);
										playSound(2);
									}
								}));

					}

				}, new MoveYModifier(1f, -710, 90), new DelayModifier(1f)));

	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void closeMenu() {

		// Hides every menu sprite and stops sy3's spin. setHelp and setMusic go back to their
		// off-screen start x and openSetLock is cleared, so the next openSetmove slides them in
		// from the same place.
		sy3.clearEntityModifiers();
		sy2.setVisible(false);
		sy3.setVisible(false);
		sy4.setVisible(false);
		sy5.setVisible(false);
		nameBack.setVisible(false);
		name1.setVisible(false);
		name2.setVisible(false);
		name3.setVisible(false);
		name4.setVisible(false);
		name5.setVisible(false);

		setHelp.setPosition( 960
				- OpenSetTr.getWidth() - setTr.getWidth(),
				CAMERA_HEIGHT - OpenSetTr.getHeight());
		setHelp.setVisible(false);
		setMusic.setPosition( 960
				- OpenSetTr.getWidth() - setTr.getWidth()*2, CAMERA_HEIGHT
				- OpenSetTr.getHeight());
		setMusic.setVisible(false);
		openSetLock = false;
		openSet.setCurrentTileIndex(0);
		openSet.setVisible(false);
	}

	/**
	 * Plays one effect by code, and only while soundPlay is on: 1 button down, 2 thing down, 3
	 * block up, 4 button up, 5 clear, 6 win, 7 lose. Any other code does nothing.
	 */
	public void playSound(int chose) {

		if (soundPlay) {
			switch (chose) {
			case 1:
				mButtonDownSound.play();
				break;
			case 2:
				mThingdownSound.play();
				break;
			case 3:
				mBlockupSound.play();
				break;
			case 4:
				mButtonUpSound.play();
				break;
			case 5:
				mClearSound.play();
				break;
			case 6:
				mWinSound.play();
				break;
			case 7:
				mLoseSound.play();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * true starts or resumes the looping track. false pauses it only if it is playing, so repeated
	 * calls are harmless.
	 */
	private void playMusic(boolean play) {
		if (play) {
			bgMusic1.play();
		} else {
			if (bgMusic1.isPlaying()) {
				bgMusic1.pause();
			}

		}
	}

	/**
	 * Creates the big-level map: a background and four tiles cut from one four-frame sheet, with a
	 * lock sprite centred on each of tiles 2–4. A tile tap while STATE is 2 records BigLevel,
	 * switches the background, sets STATE 3 and opens the level panel. Whether each tile is
	 * registered for touch is decided later by bigLevelLock.
	 */
	private void buildDaGuanQia() {
		
		daguanBack= new Sprite(0, 0, daguan1Tr, this.getVertexBufferObjectManager());
		
		/**
		 * 初始化第一个大关
		 */
		this.daguan1 = new TiledSprite(47,
				597, daguan2Tr.deepCopy(), this.getVertexBufferObjectManager()) {

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp() && Main_BPXFD.STATE == 2) {
					playSound(1);
					BigLevel = 1;
					Main_BPXFD.STATE=3;
					closeDaGuanQia();
					gameBack.setBack(1);
					openXiaoguan();
				}
				return false;
			};
		};

		/**
		 * 初始化第2个大关
		 */
		this.daguan2 = new TiledSprite(217,
                449, daguan2Tr.deepCopy(), this.getVertexBufferObjectManager()) {

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp() && Main_BPXFD.STATE==2 ) {
					playSound(1);
					BigLevel=2;
					gameBack.setBack(2);
					Main_BPXFD.STATE=3;
					closeDaGuanQia();
					openXiaoguan();
				}
				return false;
			};
		};
        // The lock is a child of the tile, so its position is the tile-local offset that centres
        // it: half the difference of the two widths and of the two heights.
        lock2=new Sprite((daguan2.getWidth()-bigLevelLockTr.getWidth())/2, (daguan2.getHeight()-bigLevelLockTr.getHeight())/2, bigLevelLockTr,this.getVertexBufferObjectManager());
		/**
		 * 初始化第3个大关
		 */
		this.daguan3 = new TiledSprite(-22,
				421, daguan2Tr.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp() && Main_BPXFD.STATE==2 ) {
					playSound(1);
					BigLevel=3;
					gameBack.setBack(3);
					Main_BPXFD.STATE=3;
					closeDaGuanQia();
					openXiaoguan();
				}
				return false;
			};
		};
        lock3=new Sprite((daguan2.getWidth()-bigLevelLockTr.getWidth())/2, (daguan3.getHeight()-bigLevelLockTr.getHeight())/2, bigLevelLockTr,this.getVertexBufferObjectManager());
		/**
		 * 初始化第4个大关
		 */
		this.daguan4 = new TiledSprite(211,
				275, daguan2Tr.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp() && Main_BPXFD.STATE==2 ) {
					playSound(1);
					BigLevel=4;
					gameBack.setBack(4);
					Main_BPXFD.STATE=3;
					closeDaGuanQia();
					openXiaoguan();
				}
				return false;
			};
		};
        lock4=new Sprite((daguan4.getWidth()-bigLevelLockTr.getWidth())/2, (daguan2.getHeight()-bigLevelLockTr.getHeight())/2, bigLevelLockTr,this.getVertexBufferObjectManager());

		daguan1.setVisible(false);
		daguan2.setVisible(false);
		daguan3.setVisible(false);
		daguan4.setVisible(false);
        daguanBack.setVisible(false);
        lock2.setVisible(false);
        lock3.setVisible(false);
        lock4.setVisible(false);

		mScene.attachChild(daguanBack);
		mScene.attachChild(daguan1);
		mScene.attachChild(daguan2);
		mScene.attachChild(daguan3);
		mScene.attachChild(daguan4);
		
		daguan1.setCurrentTileIndex(0);
		daguan2.setCurrentTileIndex(1);
		daguan3.setCurrentTileIndex(2);
		daguan4.setCurrentTileIndex(3);
		daguan2.attachChild(lock2);
	    daguan3.attachChild(lock3);
	    daguan4.attachChild(lock4);
	
	}

	// 依次弹出四个大关,结束后设置上锁状态
	private void openDaguanqia() {
		// Pops the four tiles in one after another, each scaling from 0.14× to 1× in 0.3 s with a
		// sound, while STATE is held at 10000 and the locks are hidden. After the fourth, about
		// 1.2 s in, bigLevelLock sets touch areas and lock pop-ins and STATE becomes 2.
		STATE=10000;
		lock2.setVisible(false);
		lock3.setVisible(false);
		lock4.setVisible(false);
		daguanBack.setVisible(true);
		
		daguan1.registerEntityModifier(new ScaleModifier(.3f, .14f, 1,
				new IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
						playSound(4);
					}
					@SuppressWarnings("unchecked")
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pModifier.isAutoUnregisterWhenFinished();
						daguan2.registerEntityModifier(new ScaleModifier(.3f, .14f, 1,
								new IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								pItem.setVisible(true);
								playSound(4);
							}
							@SuppressWarnings("unchecked")
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								pModifier.isAutoUnregisterWhenFinished();
								daguan3.registerEntityModifier(new ScaleModifier(.3f, .14f, 1,
										new IEntityModifierListener() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier, IEntity pItem) {
										pItem.setVisible(true);
										playSound(4);
									}
									@SuppressWarnings("unchecked")
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier, IEntity pItem) {
										pModifier.isAutoUnregisterWhenFinished();
										daguan4.registerEntityModifier(new ScaleModifier(.3f, .14f, 1,
												new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier, IEntity pItem) {
												pItem.setVisible(true);
												playSound(4);
											}
											@SuppressWarnings("unchecked")
											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier, IEntity pItem) {
												pModifier.isAutoUnregisterWhenFinished();

												bigLevelLock();
												STATE=2;
											}
											
									}));
										
								}

							}));
								
						}

					}));
						
				}
			}));
	}

	// 大关上锁
	private void bigLevelLock() {
		

		// Reads each tile's "biglevel" flag: 1 registers the tile for touch, and 0 unregisters it
		// and pops its lock in from 2× to 1× in 0.3 s. Tiles 3 and 4 are checked only after a
		// locked earlier tile finishes its pop, so locks appear one at a time. Example with the
		// default flags 1,0,0,0: tile 1 is touchable, and lock2, lock3 and lock4 pop in turn over
		// about 0.9 s.
		if (getValue("biglevel", 1)==1) 
		{
			mScene.registerTouchArea(daguan1);
		} else if(getValue("biglevel", 1)==0){
			mScene.unregisterTouchArea(daguan1);
		}
		if (getValue("biglevel", 2)==1) 
		{
			mScene.registerTouchArea(daguan2);

		    if(getValue("biglevel", 3)==1) 
			{
				mScene.registerTouchArea(daguan3);

			    if(getValue("biglevel", 4)==1) 
				{
					mScene.registerTouchArea(daguan4);
				} else if(getValue("biglevel", 4)==0)
				{
					mScene.unregisterTouchArea(daguan4);
					lock4.registerEntityModifier(new ScaleModifier(.3f, 2, 1,
							new IEntityModifierListener() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							pItem.setVisible(true);
							playSound(2);
						}
						@SuppressWarnings("unchecked")
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							pModifier.isAutoUnregisterWhenFinished();
						}
					}));
				}
			}
			else if(getValue("biglevel", 3)==0)
			{
				mScene.unregisterTouchArea(daguan3);
				lock3.registerEntityModifier(new ScaleModifier(.3f, 2, 1,
						new IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
						playSound(2);
					}
					@SuppressWarnings("unchecked")
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pModifier.isAutoUnregisterWhenFinished();
						if(getValue("biglevel", 4)==1) 
						{
							mScene.registerTouchArea(daguan4);
						} else if(getValue("biglevel", 4)==0){
							mScene.unregisterTouchArea(daguan4);
							lock4.registerEntityModifier(new ScaleModifier(.3f, 2, 1,
									new IEntityModifierListener() {
								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {
									pItem.setVisible(true);
									playSound(2);
								}
								@SuppressWarnings("unchecked")
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									pModifier.isAutoUnregisterWhenFinished();
								}
							}));
						}
					}
				}));
			}
		} else if(getValue("biglevel", 2)==0){
			mScene.unregisterTouchArea(daguan2);
			lock2.registerEntityModifier(new ScaleModifier(.3f, 2, 1,
					new IEntityModifierListener() {
				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
					pItem.setVisible(true);
					playSound(2);
				}
				@SuppressWarnings("unchecked")
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					pModifier.isAutoUnregisterWhenFinished();
					if(getValue("biglevel", 3)==1) 
					{
						mScene.registerTouchArea(daguan3);

						if(getValue("biglevel", 4)==1) 
						{
							mScene.registerTouchArea(daguan4);
						} else if(getValue("biglevel", 4)==0)
						{
							mScene.unregisterTouchArea(daguan4);
							lock4.registerEntityModifier(new ScaleModifier(.3f, 2, 1,
									new IEntityModifierListener() {
								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier, IEntity pItem) {
									pItem.setVisible(true);
									playSound(2);
								}
								@SuppressWarnings("unchecked")
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									pModifier.isAutoUnregisterWhenFinished();
								}
							}));
						}
					}
					else if(getValue("biglevel", 3)==0)
					{
						mScene.unregisterTouchArea(daguan3);
						lock3.registerEntityModifier(new ScaleModifier(.3f, 2, 1,
								new IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								pItem.setVisible(true);
								playSound(2);
							}
							@SuppressWarnings("unchecked")
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								pModifier.isAutoUnregisterWhenFinished();
								if(getValue("biglevel", 4)==1) 
								{
									mScene.registerTouchArea(daguan4);
								} else if(getValue("biglevel", 4)==0){
									mScene.unregisterTouchArea(daguan4);
									lock4.registerEntityModifier(new ScaleModifier(.3f, 2, 1,
											new IEntityModifierListener() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier, IEntity pItem) {
											pItem.setVisible(true);
											playSound(2);
										}
										@SuppressWarnings("unchecked")
										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier, IEntity pItem) {
											pModifier.isAutoUnregisterWhenFinished();
										}
									}));
								}
							}
						}));
					}
				}
			}));
		}

	}

	// 关闭大关
	private void closeDaGuanQia() {
		// Only hides the tiles. Their touch areas stay registered, but their handlers act only in
		// STATE 2.
		daguan1.setVisible(false);
		daguan2.setVisible(false);
		daguan3.setVisible(false);
		daguan4.setVisible(false);
		daguanBack.setVisible(false);

	}

	// 初始化背景
	private void buildBack() {
		
		// Gameback receives all eight background regions and the scene. Its setBack is called with
		// the big level number, and its backBatch is the batch that use and passDown slide off and
		// back on screen.
		gameBack = new Gameback(back1Tr,back2Tr,back3Tr,back4Tr,back5Tr,back6Tr,back7Tr,back8Tr,mbackTextureAtlas,mScene,
				this.getVertexBufferObjectManager());
	}

	// 初始化关卡面板
	private void buildXiaoGuan() {
		// The panel is centred horizontally at y 150. The star picture and the close button are
		// its children and move with it when it slides.
		xiaoguanBack = new Sprite((CAMERA_WIDTH - xiaoguan1Tr
				.getWidth()) / 2, 150, xiaoguan1Tr,
				this.getVertexBufferObjectManager());

		
		xiaoguanBack.setSize(xiaoguan1Tr.getWidth(), xiaoguan1Tr.getHeight());

		mScene.attachChild(xiaoguanBack);
		

		xiaoguanBack.setVisible(false);
		
		xiaoguanStar= new Sprite(20, 20, xiaoguan3Tr,
				this.getVertexBufferObjectManager());
		xiaoguanBack.attachChild(xiaoguanStar);
		// The close button sits in the panel's top-right corner with 10 px margins. It acts only
		// in STATE 3 and slides the panel out.
		exitXiaoguan= new Sprite(xiaoguanBack.getWidth()-xiaoguan4Tr.getWidth()-10,10, xiaoguan4Tr,
				this.getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp() && Main_BPXFD.STATE==3) {


					playSound(1);

					closeXiaoguan();
				
				}
				return false;
			};
		};
		
		xiaoguanBack.attachChild(exitXiaoguan);
	

	}

	/**
	 * Creates the 12 level buttons in a 4-column × 3-row grid, numbered 1 to 12 row by row, and
	 * registers all of them at once; they act only in STATE 3. Button i of row j sits at x = 65 +
	 * i × (20 + button width) and y = 130 + 90 j, and receives xiaoguanBack, its number and a copy
	 * of the digit sheet.
	 */
	private void buildSmallGate() {// 构建小关卡门
		int openSmallNumber = 1;
		useSmallGate = new SmallGate[12];
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 4; i++) {
				useSmallGate[i + j * 4] = new SmallGate(
						i * 20 + (65.0f + i * xiaoguan2Tr.getWidth()),
						130 + j * 90, xiaoguan2Tr.deepCopy(),
						this.getVertexBufferObjectManager(), xiaoguanBack,
						openSmallNumber, guanshuTr.deepCopy(),
						this.mxiaoguanTextureAtlas) {

					@Override
					public boolean onAreaTouched(
							TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {// 点击后
						if (STATE == 3 && pSceneTouchEvent.isActionUp()) {
							playSound(1);
							// Example: the gate with attribute 5 in big level 2 gives SmallLevel 5
							// + 12 = 17.
							SmallLevel = this.getmAttrbi() + (BigLevel - 1)
									* 12;
							if (getValue("level", SmallLevel) == 1) {
								// Levels 1 and 2 play as soon as they are unlocked. From level 3
								// on, an unpaid install gets the activation prompt instead, which
								// restores STATE 3 when it closes.
								if (SmallLevel >= 3) {
									if (!checkGame()) {
										tips(3);
									} else {
										use(SmallLevel);
										xiaoguanBack.setVisible(false);
										System.out.println("这里点击的da关卡是："
												+ BigLevel + "小关是"
												+ SmallLevel);
									}
								} else {
									use(SmallLevel);
									xiaoguanBack.setVisible(false);
									System.out.println("这里点击的da关卡是："
											+ BigLevel + "小关是" + SmallLevel);
								}
							} else {
								// A locked level only posts code 4, which shows the locked-level
								// toast.
								Message msg = new Message();
								msg.what = 4;
								mHandler.sendMessage(msg);
							}

						}
						return false;
					}

				};
				mScene.registerTouchArea(useSmallGate[i + j * 4]);
				openSmallNumber++;
			}
		}
	}

	/**
	 * Shows the panel for BigLevel and sets each button's frame from preferences: 0 if the level
	 * is locked, otherwise 1 + its star count. Entry i is level i + 1 + 12 × (BigLevel - 1), e.g.
	 * the third button of big level 2 is level 15. The panel then slides in from one screen width
	 * to the left over 0.2 s, after which STATE is 3 and the close button is registered.
	 */
	private void openXiaoguan() {

		xiaoguanBack.setVisible(true);
		gameBack.setBack(BigLevel);
		for (int i = 0; i < useSmallGate.length; i++) {
			if (getValue("level", i + 1 + (BigLevel - 1) * 12) == 0) {
				useSmallGate[i].setCurrentTileIndex(0);
			}
			if (getValue("level", i + 1 + (BigLevel - 1) * 12) == 1) {
				if (getValue("star", i + 1 + (BigLevel - 1) * 12) == 0) {
					useSmallGate[i].setCurrentTileIndex(1);
				}
				if (getValue("star", i + 1 + (BigLevel - 1) * 12) == 1) {
					useSmallGate[i].setCurrentTileIndex(2);
				}
				if (getValue("star", i + 1 + (BigLevel - 1) * 12) == 2) {
					useSmallGate[i].setCurrentTileIndex(3);
				}
				if (getValue("star", i + 1 + (BigLevel - 1) * 12) == 3) {
					useSmallGate[i].setCurrentTileIndex(4);
				}
			}
		}

		xiaoguanBack.registerEntityModifier(new MoveXModifier(0.2f,
				(CAMERA_WIDTH - xiaoguan1Tr.getWidth()) / 2 - CAMERA_WIDTH, (CAMERA_WIDTH - xiaoguan1Tr
						.getWidth()) / 2,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> arg0,
							IEntity arg1) {
						STATE = 10000;
						arg1.setVisible(true);

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> arg0,
							IEntity arg1) {
						arg0.isAutoUnregisterWhenFinished();
						STATE = 3;
						mScene.registerTouchArea(exitXiaoguan);

					}

				}));

	}

	/**
	 * Slides the panel out to the left over 0.2 s with STATE 10000, then hides it, re-runs the
	 * big-level intro and hides the game background. Each button's frame is also set straight to
	 * its saved star value.
	 */
	private void closeXiaoguan() {
		xiaoguanBack.registerEntityModifier(new MoveXModifier(0.2f,
				(CAMERA_WIDTH - xiaoguan1Tr.getWidth()) / 2, (CAMERA_WIDTH - xiaoguan1Tr
						.getWidth()) / 2 - CAMERA_WIDTH, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> arg0,
							IEntity arg1) {
						STATE = 10000;

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> arg0,
							IEntity arg1) {
						arg1.setVisible(false);
						arg0.isAutoUnregisterWhenFinished();
						openDaguanqia();
						gameBack.setVisible(false);
					}

				}));
		for (int i = 0; i < useSmallGate.length; i++) {
			useSmallGate[i]
					.setCurrentTileIndex(getValue("star", i + 1 + (BigLevel - 1)
							* 12));
		}
	}

	/**
	 * Hands out a jewel for grid cell (x, y) with the given colour attribute. It calls
	 * JewelsStar.reuse when the recycle list has any entry, and otherwise builds a new one with
	 * its own copy of the jewel sheet. Either way the jewel is sized 55×55 and hidden, and the
	 * caller decides when to show it.
	 */
	private JewelsStar useMainJewelsStar(int x, int y, int attrbi) { // 获取一个宝石，优先复用回收的
		JewelsStar j;
		if (!JewelsStarReuse.isEmpty()) {
			j = JewelsStar.reuse(x, y, attrbi);
		} else {
			j = new JewelsStar(x, y, jewelsTr.deepCopy(),
					this.getVertexBufferObjectManager(), attrbi, mScene);
		}
		j.setSize(55, 55);
		j.setVisible(false);
		return j;
	}
	/**
	 * Same pattern for the clear effect: JewelsStar-style reuse through ClearJewels.reuse when its
	 * recycle list is non-empty, a new sprite on the shared clear sheet otherwise.
	 */
	private ClearJewels useMainClearJewels(int x,int y){
		ClearJewels c;
		if(!ClearJewelsToReuse.isEmpty()){
			c=ClearJewels.reuse(x, y);    
		}else{
			c = new ClearJewels(x,y,clearTr,this.getVertexBufferObjectManager(),mScene);
		}
		
		
		return c;
	}
	/**
	 * Loads map lvN and turns layer 0 into the grid and the block batch. Map ids below 88 are
	 * blocks: each shows frame id - 1 from the current BigLevel's sheet, stores its id in
	 * dukuaiList and is drawn 300 px below its final place so that movedukuai can raise it. Id 88
	 * marks a jewel: even levels get a random attribute 89–91 and odd levels 92–94, e.g. level 7
	 * with a random 1 gives 88 + 4 + 1 = 93.
	 */
	private void initdukuai(int level) {
		loadTmx(level);
		dukuaiBatch.setPosition(0, 0);
		// Rows are outer and columns inner, but both the TMX lookup and dukuaiList are indexed
		// column first.
		for (int i = 0; i < layer.getTileRows(); i++) {
			for (int j = 0; j < layer.getTileColumns(); j++) {
				TMXTile tmxTile = layer.getTMXTile(j, i);
				if (tmxTile != null && tmxTile.getGlobalTileID() < 88) {
					if (BigLevel == 1) {
						dukuai1.setCurrentTileIndex(tmxTile.getGlobalTileID() - 1);
						dukuai1.setPosition(j * JEWELS_WIDTH, i * JEWELS_HEIGHT + UPLINE + 300);
						dukuaiList[j][i] = tmxTile.getGlobalTileID();
						dukuaiBatch.draw(dukuai1);
					}
					if (BigLevel == 2) {
						dukuai2.setCurrentTileIndex(tmxTile.getGlobalTileID() - 1);
						dukuai2.setPosition(j * JEWELS_WIDTH, i * JEWELS_HEIGHT + UPLINE + 300);
						dukuaiList[j][i] = tmxTile.getGlobalTileID();
						dukuaiBatch.draw(dukuai2);
					}

					if (BigLevel == 3) {
						dukuai3.setCurrentTileIndex(tmxTile.getGlobalTileID() - 1);
						dukuai3.setPosition(j * JEWELS_WIDTH, i * JEWELS_HEIGHT + UPLINE + 300);
						dukuaiList[j][i] = tmxTile.getGlobalTileID();
						dukuaiBatch.draw(dukuai3);
					}
					if (BigLevel == 4) {
						dukuai4.setCurrentTileIndex(tmxTile.getGlobalTileID() - 1);
						dukuai4.setPosition(j * JEWELS_WIDTH, i * JEWELS_HEIGHT + UPLINE + 300);
						dukuaiList[j][i] = tmxTile.getGlobalTileID();
						dukuaiBatch.draw(dukuai4);
					}
				} else if (tmxTile != null && tmxTile.getGlobalTileID() == 88) {
					if ((level) % 2 == 0) {
						int tempId=(int) (Math.random() * 3);
						useMainJewelsStar(j, i, tmxTile
								.getGlobalTileID() + 1+tempId);
						dukuaiList[j][i] = tmxTile
								.getGlobalTileID() + 1+ tempId;
					} else if ((level) % 2 == 1) {
						
						int tempId=(int) (Math.random() * 3);
						useMainJewelsStar(j, i, tmxTile
								.getGlobalTileID() + 4+tempId);
						dukuaiList[j][i] = tmxTile
								.getGlobalTileID() + 4+ tempId;
					}
				}

			}

		}

		// Submitting uploads the drawn blocks; the batch stays hidden until use's slide ends.
		dukuaiBatch.submit();
		dukuaiBatch.setVisible(false);

	}

	/**
	 * Raises the block and object batches by 300 px over 2 s, cancelling the offset they were
	 * drawn with. STATE is 10000 meanwhile, and the jewels drop in only when the block rise ends.
	 */
	private void movedukuai() {

		float y = dukuaiBatch.getY();
		dukuaiBatch.registerEntityModifier(new MoveYModifier(2, y, y - 300,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,
							IEntity arg1) {
						STATE = 10000;
						playSound(3);

					}

					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,
							IEntity arg1) {
						
						downJewelsPosition();
				
					}
				}));
		objectBatch.registerEntityModifier(new MoveYModifier(2, objectBatch
				.getY(), objectBatch.getY() - 300));
	}

	/**
	 * Creates four block template sprites, one per big-level sheet. They are never attached: each
	 * is repositioned and drawn into dukuaiBatch, which holds up to 2000 sprites, once per cell.
	 * object is the same kind of template for objectBatch (up to 1000), and diLine is a line
	 * centred on y 620.
	 */
	private void buildJewels() {
		dukuai1 = new AnimatedSprite(0, 0, mdukuai1Tr.deepCopy(),
				this.getVertexBufferObjectManager());
		dukuai2 = new AnimatedSprite(0, 0, mdukuai2Tr.deepCopy(),
				this.getVertexBufferObjectManager());
		dukuai3 = new AnimatedSprite(0, 0, mdukuai3Tr.deepCopy(),
				this.getVertexBufferObjectManager());
		dukuai4 = new AnimatedSprite(0, 0, mdukuai4Tr.deepCopy(),
				this.getVertexBufferObjectManager());
		
		dukuaiBatch = new SpriteBatch(mAnimalTextureAtlas, 2000,
				this.getVertexBufferObjectManager());
		mScene.attachChild(dukuaiBatch);
		object = new ObjectSprite(0, 0, objectTr,
				this.getVertexBufferObjectManager());

		objectBatch = new SpriteBatch(mobjectTextureAtlas, 1000,
				this.getVertexBufferObjectManager());
		mScene.attachChild(objectBatch);
		diLine = new Sprite(0, 620 - diLineTr.getHeight() / 2, diLineTr,
				this.getVertexBufferObjectManager());
		mScene.attachChild(diLine);
		diLine.setVisible(false);

	}
	

	// 读取tmx

	private void loadTmx(int level) {
		// Parses gfx/map/lvN.tmx for the level number, e.g. level 15 reads lv15.tmx, and collects
		// its named object groups. If parsing throws, the error is only printed and the next lines
		// read tmxTileMap as it stands. The grid is sized columns × rows from layer 0, so every
		// later grid loop follows the map size.
		try {
			tmxLoader = new TMXLoader(this, mEngine.getTextureManager(),
					TextureOptions.DEFAULT, this.getVertexBufferObjectManager(),
					new TMXLoader.ITMXTilePropertiesListener() {

						@Override
						public void onTMXTileWithPropertiesCreated(
								TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer,
								TMXTile pTMXTile, TMXProperties<TMXTileProperty> pTMXTileProperties) {
						}

					});
			this.tmxTileMap = tmxLoader
					.loadFromAsset("gfx/map/lv" + level + ".tmx");
			loadTmxObjectGroupToMap();
		} catch (final TMXLoadException e) {
			e.printStackTrace();
		}
		this.layer = this.tmxTileMap.getTMXLayers().get(0);

		dukuaiList = new int[layer.getTileColumns()][layer.getTileRows()];

	}

	/**
	 * Stores each object group under its name, skipping groups with an empty name. A later group
	 * with the same name replaces an earlier one, and the map is not cleared between levels, so a
	 * name from an earlier map stays until a new one overwrites it.
	 */
	private void loadTmxObjectGroupToMap() {
		ArrayList<TMXObjectGroup> objectgrouplist = this.tmxTileMap
				.getTMXObjectGroups();
		for (int i = 0; i < objectgrouplist.size(); i++) {
			TMXObjectGroup objectGroup = objectgrouplist.get(i);
			if (!objectGroup.getName().isEmpty()) {
				this.mTMXObjectGroupMap.put(objectGroup.getName(), objectGroup);
			}
		}
	}

	/**
	 * Returns the named group's object list, or a new empty list when no such group exists, so
	 * callers never get null.
	 */
	@SuppressLint("NewApi")
	private ArrayList<TMXObject> getTMXObjects(String pTMXObjectGroupZName) {

		final TMXObjectGroup objectGroup = this.mTMXObjectGroupMap
				.get(pTMXObjectGroupZName);
		ArrayList<TMXObject> objectlist;
		if (objectGroup != null) {// 判断地数据层是否存在
			objectlist = objectGroup.getTMXObjects();// 返回地图的数据层
		} else {
			objectlist = new ArrayList<TMXObject>();// 如果地图数据层不存在，自己先创建一个ArrayList
		}
		return objectlist;
	}

	/**
	 * Copies each entry of the "object" group into a TTmxobject (name, type, x, y, width, height)
	 * and appends it to useTmxobject. closeGaming clears that list between rounds, so entries do
	 * not pile up.
	 */
	private void initObject() {
		objectBatch.setPosition(0, 0);
		tmxobject = getTMXObjects("object");
		for (int i = 0; i < tmxobject.size(); i++) {
			TMXObject t = tmxobject.get(i);
			TTmxobject tt = new TTmxobject(t.getName(), t.getType(), t.getX(),
					t.getY(), t.getWidth(), t.getHeight());
			useTmxobject.add(tt);

		}
	}

	/**
	 * Draws each remaining object with frames picked by its type and life at its stored position +
	 * UPLINE - JEWELS_HEIGHT + 300. The 300 px matches the block offset, so objects rise with the
	 * blocks in movedukuai.
	 */
	private void drawObject() {

		for (int i = 0; i < useTmxobject.size(); i++) {
			object.setPosition(useTmxobject.get(i).getmX(),
					useTmxobject.get(i).getmY() + UPLINE - JEWELS_HEIGHT + 300);
			object.setSize(JEWELS_WIDTH, JEWELS_HEIGHT);
			object.drawTiled(useTmxobject.get(i).getmType(), useTmxobject
					.get(i).getLife());
			objectBatch.draw(object);
		}

		objectBatch.submit();
	}

	/**
	 * Starts a round: the background batch slides up by one screen height over 1 s. The board is
	 * prepared while it slides, and at the end the blocks rise, the batches become visible and the
	 * prop bar opens.
	 */
	private void use(final int level) {

		gameBack.backBatch.registerEntityModifier(new MoveYModifier(1, 0, -CAMERA_HEIGHT, new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				movedukuai();
				dukuaiBatch.setVisible(true);
				objectBatch.setVisible(true);
				openUseBox();
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				// Everything for the new board is built here, at the start of the slide: score
				// reset, blocks and jewels from the map, jewels lifted off-screen, objects loaded
				// and drawn.
				STATE = 10000;
				gameScore = 0;
				diLine.setVisible(true);
				initdukuai(level);
				initJewelsPosition();
				initObject();
				drawObject();
				
			}}));

	}

	/**
	 * Lifts each jewel by one screen height; downJewelsPosition later adds the same amount back.
	 */
	private void initJewelsPosition() {
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar j = useJewelsStar.get(i);

			j.setPosition(j.getX(), j.getY() - CAMERA_HEIGHT);
		}
	}

	/**
	 * Drops each jewel back by one screen height over 0.5 s. Every finished fall sets STATE 4,
	 * resets scrolling and selection and reopens taps; the repeats are harmless because each does
	 * the same reset. If the list is empty, nothing here sets STATE to 4.
	 */
	private void downJewelsPosition() {

		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar j = useJewelsStar.get(i);
			j.setVisible(true);
			j.registerEntityModifier(new MoveYModifier(0.5f, j.getY(), j.getY()
					+ CAMERA_HEIGHT, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity arg1) {
					pModifier.isAutoUnregisterWhenFinished();
					STATE = 4;
					moveNum = 0;
					nowTouchX = -10;
					nowTouchY = -10;
					lastTouchX = -10;
					lastTouchY = -10;
					allClear.clear();
					touchOpen = true;

					showNumber(scoreNumber, "scoreBatch", gameScore);

				}

				@Override
				public void onModifierStarted(IModifier<IEntity> arg0,
						IEntity arg1) {
					STATE = 10000;

				}

			}));

		}

	}

	/**
	 * Creates a half-transparent black full-screen rectangle on the HUD. The store, pause, result
	 * screen and activation prompt all show it to dim the field.
	 */
	private void buildStore(){
		pauseRect=new Rectangle(0,0,CAMERA_WIDTH,CAMERA_HEIGHT, getVertexBufferObjectManager());
		hud.attachChild(pauseRect);
		pauseRect.setVisible(false);
		pauseRect.setColor(0,0,0, 0.5f);

		storeBack=new Sprite((CAMERA_WIDTH-storeBackTr.getWidth())/2f,(CAMERA_HEIGHT-storeBackTr.getHeight())/2f,storeBackTr, getVertexBufferObjectManager());
		hud.attachChild(storeBack);
		storeBack.setVisible(false);

		// The close button sits in the store's top-right corner. It acts only in STATE 6, after a
		// 0.1 s press animation.
		closeStore=new Sprite(storeBack.getWidth()-xiaoguan4Tr.getWidth()-10f, 8f,xiaoguan4Tr, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(STATE==6 && pSceneTouchEvent.isActionUp()){
					registerEntityModifier(new ScaleModifier(0.1f, 1.0f, 0.9f,new IEntityModifier.IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
							pModifier.isAutoUnregisterWhenFinished();
							pItem.setScale(1f);
							closeStore();
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
							playSound(1);
						}}));
				}
				// Returning true consumes the touch, so it does not reach whatever lies under the
				// store.
				return true;
			}
		};
		storeBack.attachChild(closeStore);

		buy = new Sprite[10];
		for(int i=0;i<buy.length;i++){
			// Ten buy buttons sit 70.5 px apart from y 60, each drawn at 1.2× its image size.
			buy[i]=new Sprite(20f+(storeBack.getWidth()-storeBuyTr.getWidth()*2),60f+70.5f*i,storeBuyTr.deepCopy(), getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Clearing storeOpen before the 0.3 s animation blocks a second tap from
					// placing a second order.
					if(pSceneTouchEvent.isActionUp() && STATE==6&&storeOpen){
						storeOpen=false;
						registerEntityModifier(new ScaleModifier(0.3f, 0.7f, 1.0f,new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}
							@Override
							  public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
							  {
								touchIPC=2;
							    playSound(1);
							    pModifier.isFinished();
							    pModifier.isAutoUnregisterWhenFinished();
							    storeBuy(pItem);
							  }}));
					}
					return false;
				}
			};
			buy[i].setSize(storeBuyTr.getWidth()*1.2f, storeBuyTr.getHeight()*1.2f);
			storeBack.attachChild(buy[i]);
		}
	}

	/**
	 * Matches the tapped button against buy[0..9] and places one order with that button's pay code
	 * through mListener. Button 3 is the one-time gift pack: a stored "libao1" of 0 orders it.
	 */
	private void storeBuy(IEntity sp){
		if(sp.equals(buy[0])){
			purchase.order(this, "PAYCODE_PLACEHOLDER_03", 1, mListener);
		}
		if(sp.equals(buy[1])){
			purchase.order(this, "PAYCODE_PLACEHOLDER_04", 1, mListener);
		}
		if(sp.equals(buy[2])){
			purchase.order(this, "PAYCODE_PLACEHOLDER_02", 1, mListener);
		}
		if(sp.equals(buy[3])){
			// A stored libao1 of 1 (the gift pack already bought) skips the order and instead posts
			// message 5 to the UI handler.
			if(getValue("libao1", 1)==0)
				purchase.order(this, "PAYCODE_PLACEHOLDER_05", 1, mListener);
			else if(getValue("libao1", 1)==1){
				Message msg = new Message();
	            msg.what = 5;
	            mHandler.sendMessage(msg);
	            storeOpen=true;
			}
		}
		if(sp.equals(buy[4])){
			purchase.order(this, "PAYCODE_PLACEHOLDER_06", 1, mListener);
		}
		if(sp.equals(buy[5])){
			purchase.order(this, "PAYCODE_PLACEHOLDER_07", 1, mListener);
		}
		if(sp.equals(buy[6])){
			purchase.order(this, "PAYCODE_PLACEHOLDER_08", 1, mListener);
		}
		if(sp.equals(buy[7])){
			purchase.order(this, "PAYCODE_PLACEHOLDER_09", 1, mListener);
		}
		if(sp.equals(buy[8])){
			purchase.order(this, "PAYCODE_PLACEHOLDER_10", 1, mListener);
		}
		if(sp.equals(buy[9])){
			purchase.order(this, "PAYCODE_PLACEHOLDER_11", 1, mListener);
		}
	}

	/**
	 * Shows the store, arms its flag and registers all ten buy buttons and the close button on the
	 * HUD. STATE 6 has already been set by the store button's handler.
	 */
	private void openStore(){
		storeBack.setVisible(true);
		storeOpen=true;
		for(int i=0;i<buy.length;i++){
			hud.registerTouchArea(buy[i]);
		}
		hud.registerTouchArea(closeStore);
		pauseRect.setVisible(true);
	}

	/**
	 * Hides the store and returns to play in STATE 4. The store button, which was unregistered
	 * when the store opened, becomes tappable again.
	 */
	private void closeStore(){
		STATE=4;
		storeBack.setVisible(false);
		for(int i=0;i<buy.length;i++){
			hud.unregisterTouchArea(buy[i]);
		}
		storeOpen=false;
		hud.unregisterTouchArea(closeStore);
		hud.registerTouchArea(storeButton);
		pauseRect.setVisible(false);
	}


	/**
	 * Creates the in-game HUD: the time bar, a sprite at the play area's top edge, the store
	 * button, the score batch, the one-second timer, the prop bar with three prop buttons, the
	 * bulldozer and three prop-count batches. Props are read from "props2" (time), "props3"
	 * (prospecting) and "props1" (digging).
	 */
	private void buildUseBox() {
		timeBack=new Sprite(20f,0f,timeBackTr,getVertexBufferObjectManager());
		mScene.attachChild(timeBack);
		timeBack.setVisible(false);
		timeLine=new Sprite(32f, 7f, timeLineTr, getVertexBufferObjectManager());
		mScene.attachChild(timeLine);
		timeLine.setVisible(false);

		exp=new Sprite(10f, UPLINE-expTr.getHeight(), expTr, getVertexBufferObjectManager());
		hud.attachChild(exp);
		exp.setVisible(false);
		// The store button sits right-aligned just above UPLINE and acts only in STATE 4.
		storeButton=new Sprite(CAMERA_WIDTH-storeButtonTr.getWidth()-20f, UPLINE-storeButtonTr.getHeight(), storeButtonTr, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(STATE==4 && pSceneTouchEvent.isActionUp()){
					playSound(1);
					STATE=6;
					openStore();
					hud.unregisterTouchArea(storeButton);
				}
				return false;
			}
		};
		hud.attachChild(storeButton);
		storeButton.setVisible(false);

		scoreBatch=new SpriteBatch(mpassTextureAtlas, 20, getVertexBufferObjectManager());
		hud.attachChild(scoreBatch);

		// shortens the time bar once per second; the round ends when it is empty
		checkTime=new TimerHandler(1,true,new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(STATE==4){
					// Each tick removes 1/checkTimeNum of the full width. With 20 map rows
					// checkTimeNum is 60, so the bar empties after 60 ticks, and only ticks in
					// STATE 4 count; pause, store, bulldozer and animation states freeze the bar.
					timeLine.setWidth(timeLine.getWidth()-(timeLineTr.getWidth()/checkTimeNum));
					if(timeLine.getWidth()<=0){
						STATE=5;
						openPass();
					}
				}
			}
		});

		useBoxBack=new Sprite(0,CAMERA_HEIGHT-useboxBackTr.getHeight(),useboxBackTr,getVertexBufferObjectManager());
		hud.attachChild(useBoxBack);
		useBoxBack.setVisible(false);

		addTime=new Sprite(10, 0f, addTimeTr, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(STATE==4 && pSceneTouchEvent.isActionUp()){
					playSound(1);
					// One time prop is spent per tap. A count of 0 only posts code 1 for the
					// toast.
					int temp=getValue("props2", 1);
					if(temp>0){
						updateValue("props2", 1, String.valueOf(temp-1));
						useTime();
						showNumber(scoreNumber, "timeNumBatch", getValue("props2", 1));
					}
					else{
						Message msg = new Message();
			            msg.what = 1;
			            mHandler.sendMessage(msg);
					}
				}
				return false;
			}
		};
		useBoxBack.attachChild(addTime);
		addtanceyi=new Sprite(164f, 0f, addTanceyiTr, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Prospecting also needs at least one object left on the board and open taps.
				if(STATE==4 && pSceneTouchEvent.isActionUp() && !useTmxobject.isEmpty() && touchOpen){
					playSound(1);
					int temp=getValue("props3", 1);
					if(temp>0){
						updateValue("props3", 1, String.valueOf(temp-1));
						useTanceyi();
						showNumber(scoreNumber, "TCYNumBatch", getValue("props3", 1));
					}
					else{
						Message msg = new Message();
			            msg.what = 2;
			            mHandler.sendMessage(msg);
					}
				}
				return false;
			}
		};
		useBoxBack.attachChild(addtanceyi);
		addwatuji=new Sprite(318f, 0f, addwatujiTr, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(STATE==4 && pSceneTouchEvent.isActionUp() && touchOpen){
					playSound(1);
					int temp=getValue("props1", 1);
					if(temp>0){
						updateValue("props1", 1, String.valueOf(temp-1));
						useWatuji();
						showNumber(scoreNumber, "WJJNumBatch", getValue("props1", 1));
					}
					else{
						Message msg = new Message();
			            msg.what = 3;
			            mHandler.sendMessage(msg);
					}
				}
				return false;
			}
		};
		useBoxBack.attachChild(addwatuji);

		tuituji=new WTJ(0, 0, watujiAnimtedTr, getVertexBufferObjectManager()){
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Moves 5 px per frame, so speed follows the frame rate. Starting from x -120, the
				// run ends once x reaches CAMERA_WIDTH; then STATE returns to 4 and fill1 refills
				// the cells it cleared.
				if(Open && STATE==51){
						tuituji.setPosition(tuituji.getX()+5,tuituji.getY());
						checkWTjCollision();
						if(tuituji.getX()>=CAMERA_WIDTH){
							tuituji.Open=false;
							STATE=4;
							tuituji.setVisible(false);
							fill1();
						}
					}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		hud.attachChild(tuituji);
		// Drawn at double its image height, so its collision box covers two cell rows.
		tuituji.setSize(watujiAnimtedTr.getWidth(), watujiAnimtedTr.getHeight()*2);
		tuituji.setVisible(false);

		// Each count batch is a child of its prop button, so showNumber's positions are relative
		// to that button.
		timeNumBatch=new SpriteBatch(mpassTextureAtlas, 20, getVertexBufferObjectManager());
		addTime.attachChild(timeNumBatch);
		TCYNumBatch=new SpriteBatch(mpassTextureAtlas, 20, getVertexBufferObjectManager());
		addtanceyi.attachChild(TCYNumBatch);
		WJJNumBatch=new SpriteBatch(mpassTextureAtlas, 20, getVertexBufferObjectManager());
		addwatuji.attachChild(WJJNumBatch);
	}

	/**
	 * Opens the prop bar for a new round. The time limit is set to three ticks per map row, the
	 * bar is refilled, the props and timer are registered and the saved prop counts are drawn.
	 */
	private void openUseBox(){
		checkTimeNum=layer.getTileRows()*3;
		timeBack.setVisible(true);
		timeLine.setVisible(true);
		useBoxBack.setVisible(true);
		exp.setVisible(true);
		storeButton.setVisible(true);
		hud.registerTouchArea(storeButton);

		timeLine.setWidth(timeLineTr.getWidth());

		mScene.registerTouchArea(addTime);
		mScene.registerTouchArea(addtanceyi);
		mScene.registerTouchArea(addwatuji);

		mScene.registerUpdateHandler(checkTime);

		showNumber(scoreNumber, "timeNumBatch", getValue("props2", 1));
		showNumber(scoreNumber, "TCYNumBatch", getValue("props3", 1));
		showNumber(scoreNumber, "WJJNumBatch", getValue("props1", 1));
	}

	/**
	 * Closes the prop bar; unregistering checkTime stops the bar from shrinking between rounds.
	 */
	private void closeUseBox(){
		timeBack.setVisible(false);
		timeLine.setVisible(false);
		useBoxBack.setVisible(false);
		exp.setVisible(false);
		storeButton.setVisible(false);
		hud.unregisterTouchArea(storeButton);
		scoreBatch.setVisible(false);
		gameScore=0;

		mScene.unregisterTouchArea(addTime);
		mScene.unregisterTouchArea(addtanceyi);
		mScene.unregisterTouchArea(addwatuji);

		mScene.unregisterUpdateHandler(checkTime);

	}

	/**
	 * Starts the bulldozer at (-120, 500). STATE 51 stops taps and the timer until its run ends.
	 */
	private void useWatuji(){
		tuituji.setVisible(true);
		tuituji.setPosition(-120f, 500f);
		tuituji.Open=true;
		STATE=51;
	}

	/**
	 * Called once per bulldozer frame. It removes the first jewel it overlaps for 100 points,
	 * leaving its cell -1 for fill1. It then tests only rows moveNum+6 and moveNum+7 (rows 10 and
	 * 11 when moveNum is 4), placing the dukuai1 template at each cell's on-screen position as a
	 * probe. Any non-negative cell it hits becomes -1 for 200 points, plus 1000 if an object sat
	 * there. The inner break allows at most one hit per column per frame.
	 */
	private void checkWTjCollision(){
		for(int i=0;i<useJewelsStar.size();i++){
			JewelsStar js=useJewelsStar.get(i);
			if(!js.collidesWith(tuituji)) continue;
			dukuaiList[js.getCol()][js.getRow()]=-1;
			JewelsStarReuse.add(js);
			useJewelsStar.remove(js);
			js.setVisible(false);
			gameScore+=100;
			break;
		}
		for(int i=0;i<dukuaiList.length;i++){
			for(int j=0;j<dukuaiList[i].length;j++){
				if(j==moveNum+6 || j==moveNum+7){
					if(dukuaiList[i][j]<0) continue;
					dukuai1.setPosition(i*JEWELS_WIDTH, (j-moveNum)*JEWELS_HEIGHT+UPLINE);
					if(dukuai1.collidesWith(tuituji)){
						dukuaiList[i][j]=-1;
						if(removeObject(i,j)){
							drawObject();
							gameScore+=1000;
						}
						gameScore+=200;
						drawDukuai();
						break;
					}
				}
			}
		}
		showNumber(scoreNumber, "scoreBatch", gameScore);
	}

	/**
	 * Removes every remaining object for 1000 points each, e.g. three objects left gives 3000, and
	 * hides the object batch.
	 */
	private void useTanceyi(){
		gameScore+=useTmxobject.size()*1000;
		useTmxobject.clear();
		objectBatch.setVisible(false);
		showNumber(scoreNumber, "scoreBatch", gameScore);
	}
	/**
	 * Spins the loading sprite for 1 s with STATE 10000, so the timer and taps pause, then refills
	 * the time bar and returns to STATE 4.
	 */
	private void useTime(){
		load.registerEntityModifier(new RotationAtModifier(1,0f,360f,6f, 96f,new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
				pItem.setVisible(true);
				STATE=10000;
			}
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
				pModifier.isAutoUnregisterWhenFinished();
				pItem.setVisible(false);
				STATE=4;
				timeLine.setWidth(timeLineTr.getWidth());
			}}));


	}

	/**
	 * Builds the result screen on the HUD: a spinning 2× copy of shouye3 (3 s per turn) behind a
	 * centred panel, plus the Star display and two score batches. Next, again and return buttons
	 * use frames 1, 0 and 2. Each acts only in STATE 5 and returns true so that the touch stops
	 * there.
	 */
	private void buildPass() {// 过关
		// 闯关成功
		passGuang = new Sprite((CAMERA_WIDTH - shouye3Tr.getWidth()) / 2,
				(CAMERA_HEIGHT - shouye3Tr.getHeight()) / 2, shouye3Tr,
				getVertexBufferObjectManager());
		hud.attachChild(passGuang);
		passGuang.setScale(2);
		passGuang.setVisible(false);
		passGuang.registerEntityModifier(new LoopEntityModifier(
				new RotationModifier(3, 0, 360)));

		passBack = new Sprite((CAMERA_WIDTH - passBackTr.getWidth()) / 2,
				(CAMERA_HEIGHT - passBackTr.getHeight()) / 2 - 50, passBackTr,
				getVertexBufferObjectManager());
		hud.attachChild(passBack);
		passBack.setVisible(false);


		succesStar = new Star(passBack, starTr, mEngine);

		scoreNumber = new AnimatedSprite(0, 0, scoreNumberTr.deepCopy(),
				getVertexBufferObjectManager());

		gameThisScore = new SpriteBatch(mpassTextureAtlas, 20,
				getVertexBufferObjectManager());
		passBack.attachChild(gameThisScore);

		gameHighScore = new SpriteBatch(mpassTextureAtlas, 20,
				getVertexBufferObjectManager());
		passBack.attachChild(gameHighScore);

		passNext = new TiledSprite(
				(CAMERA_WIDTH - clearTr.getWidth()) / 2 - 80,
				passBackTr.getHeight(), passButtonTr.deepCopy(),
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 5) {
					if (pSceneTouchEvent.isActionUp()) {
						playSound(1);
						// SmallLevel is advanced first. If the next level needs activation, it is
						// put back and the prompt opens with 5 as the state to restore.
						SmallLevel++;
						if(SmallLevel>=3 && !checkGame()){
							touchIPC =3;
							SmallLevel--;
							tips(5);
						}else{
							closeSuccess(passNext);
						}
						
					}
				}
				return true;
			};
		};
		passNext.setCurrentTileIndex(1);

		passNext.setVisible(false);
		passBack.attachChild(passNext);

		passAgain = new TiledSprite((CAMERA_WIDTH - clearTr.getWidth()) / 2
				- 100 - 80, passBackTr.getHeight() + 100,
				passButtonTr.deepCopy(), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 5) {
					if (pSceneTouchEvent.isActionUp()) {
						playSound(1);
						closeSuccess(passAgain);
					}
				}
				return true;
			};
		};
		passAgain.setCurrentTileIndex(0);
		passAgain.setVisible(false);
		passBack.attachChild(passAgain);

		passReturn = new TiledSprite((CAMERA_WIDTH - clearTr.getWidth()) / 2
				+ 100 - 80, passBackTr.getHeight() + 100,
				passButtonTr.deepCopy(), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 5) {
					if (pSceneTouchEvent.isActionUp()) {
						playSound(1);
						closeSuccess(passReturn);
					}
				}
				return true;
			};
		};
		passReturn.setCurrentTileIndex(2);
		passReturn.setVisible(false);
		passBack.attachChild(passReturn);
	}

	/**
	 * Writes the round score and the best for SmallLevel, saving a new best. Stars follow how far
	 * the field scrolled: with R map rows and t = R - 6, moveNum ≥ t/2 gives 1, above t/2 up to
	 * 4t/5 gives 2, and above 4t/5 gives 3. A count higher than the saved one is stored. Example
	 * with R = 26 and t = 20: moveNum 10 gives 1 star, 12–16 give 2, 18 gives 3.
	 */
	private void openPass() {// 开启过关界面
		pauseRect.setVisible(true);
		STATE = 10000;
		showNumber(scoreNumber, "gameThisScore", gameScore);
		int highScore = getValue("score", SmallLevel);
		if (gameScore > highScore) {
			updateValue("score", SmallLevel, String.valueOf(gameScore));
			showNumber(scoreNumber, "gameHighScore", gameScore);
		} else {
			showNumber(scoreNumber, "gameHighScore", highScore);
		}

		int tempStar = layer.getTileRows() - 6;
		int gameHighStar = getValue("star", SmallLevel);
		int newStar = 0;
		if (moveNum >= tempStar / 2) {
			newStar = 1;
			succesStar.display(newStar);
			if (newStar > gameHighStar) {
				updateValue("star", SmallLevel, "1");
			}
		}
		if (moveNum > tempStar * 1 / 2 && moveNum <= tempStar * 4 / 5) {
			newStar = 2;
			succesStar.display(newStar);
			if (newStar > gameHighStar) {
				updateValue("star", SmallLevel, "2");
			}
		}
		if (moveNum > tempStar * 4 / 5) {
			newStar = 3;
			succesStar.display(newStar);
			if (newStar > gameHighStar) {
				updateValue("star", SmallLevel, "3");
			}
		}
		// A pass unlocks the next level. Every 12th level (12, 24, 36) also raises BigLevel and
		// unlocks it, e.g. passing level 12 sets biglevel entry 2 to 1.
		if (newStar > 0) {// 过关啦~
			playSound(6);
			updateValue("level", SmallLevel + 1, "1");
			if (SmallLevel % 12 == 0) {
				System.out.println("BigLevel开前"+BigLevel);
				BigLevel++;
				System.out.println("BigLevel开后"+BigLevel);
				updateValue("biglevel", BigLevel, "1");
			}
			passBack.setVisible(true);
			passReturn.setVisible(true);
			passNext.setVisible(true);
			passAgain.setVisible(true);
			passGuang.setVisible(true);
			mScene.registerTouchArea(passNext);
			mScene.registerTouchArea(passReturn);
			mScene.registerTouchArea(passAgain);
		} else {
			// A fail offers only again and return; next is hidden and unregistered.
			playSound(7);
			passBack.setVisible(true);
			passReturn.setVisible(true);
			passNext.setVisible(false);
			passAgain.setVisible(true);
			passGuang.setVisible(false);
			mScene.unregisterTouchArea(passNext);
			mScene.registerTouchArea(passReturn);
			mScene.registerTouchArea(passAgain);
		}
		passDown(1);
	}

	/**
	 * Clears the board: the background slides back down over 1 s while blocks and objects fall by
	 * a screen height and each jewel falls for 0.8 s and is then recycled. When the background
	 * lands, closeGaming runs, and temp 1 then sets STATE 5 for the result screen while temp 2
	 * reopens the level panel in STATE 3.
	 */
	private void passDown(final int temp) {
		gameBack.backBatch.registerEntityModifier(new MoveYModifier(1, -CAMERA_HEIGHT, 0,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> arg0, IEntity arg1) {
						STATE = 10000;
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> arg0, IEntity arg1) {
						arg0.isAutoUnregisterWhenFinished();
						closeGaming();
						if (temp == 1) {
							STATE = 5;
						} else if (temp == 2) {
							openXiaoguan();
							STATE = 3;
						}
					}
				}));
		objectBatch.registerEntityModifier(new MoveYModifier(1, objectBatch
				.getY(), objectBatch.getY() + CAMERA_HEIGHT));
		dukuaiBatch.registerEntityModifier(new MoveYModifier(1, dukuaiBatch
				.getY(), dukuaiBatch.getY() + CAMERA_HEIGHT));
		for (int i = 0; i < useJewelsStar.size(); i++) {
			final JewelsStar j = useJewelsStar.get(i);
			j.registerEntityModifier(new MoveYModifier(0.8f, j.getY(), j.getY()
					+ CAMERA_HEIGHT, new IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> arg0, IEntity arg1) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> arg0,
						IEntity arg1) {
					arg0.isAutoUnregisterWhenFinished();
					arg1.setVisible(false);
					JewelsStarReuse.add(j);
					useJewelsStar.remove(j);
				}
			}));
		}
		for (int i = 0; i < dukuaiList.length; i++) {
			for (int j = 0; j < dukuaiList[i].length; j++) {
				// Setting the whole grid to -2 at once makes every grid check treat the board as
				// empty while the pieces are still falling.
				dukuaiList[i][j] = -2;
			}
		}
	}

	/**
	 * Starts the panel's exit and disarms all three result buttons at once, so only the first tap
	 * counts.
	 */
	private void closeSuccess(Sprite s) {
		closeSuccessModifier(passBack, s);
		mScene.unregisterTouchArea(passReturn);
		mScene.unregisterTouchArea(passAgain);
		mScene.unregisterTouchArea(passNext);
		pauseRect.setVisible(false);
		passGuang.setVisible(false);
	}

	/**
	 * Slides the result panel up by a screen height in 0.6 s from its centred y, then hides it and
	 * puts it back at that y for the next openPass.
	 */
	private void closeSuccessModifier(Sprite iEntity, final Sprite s) {
		final float x = iEntity.getX();
		final float y = (CAMERA_HEIGHT - passBackTr.getHeight()) / 2 - 50;
		iEntity.registerEntityModifier(new MoveYModifier(0.6f, y, -CAMERA_HEIGHT + y,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> arg0, IEntity arg1) {
						STATE = 10000;
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> arg0, IEntity arg1) {
						arg0.isAutoUnregisterWhenFinished();
						arg1.setVisible(false);
						arg1.setPosition(x, y);
						succesStar.undisplay();
						// The button passed in picks the follow-up. Next and again both replay
						// use(SmallLevel), and next relies on SmallLevel already having been
						// incremented. BigLevel follows the level played or returned to.
						BigLevel = (SmallLevel - 1) / 12 + 1;
						if (s.equals(passReturn)) {
							openXiaoguan();
						}
						if (s.equals(passNext)) {
							gameBack.setBack(BigLevel);
							System.out.println("这里的下一关是"+SmallLevel);
							use(SmallLevel);
						}
						if (s.equals(passAgain)) {
							gameBack.setBack(BigLevel);
							use(SmallLevel);
						}
					}
				}));

	}

	/**
	 * Builds the pause screen on the HUD: return in the centre, continue to its left and a music
	 * toggle to its right. Each acts only in STATE 7, after a 0.1 s press animation.
	 */
	private void buildPause() { // 暂停
		pauseReturn = new Sprite((CAMERA_WIDTH - pauseReturnTr.getWidth()) / 2,
				(CAMERA_HEIGHT - pauseReturnTr.getHeight()) / 2,
				pauseReturnTr, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 7) {
					if (pSceneTouchEvent.isActionUp()) {
						registerEntityModifier(new ScaleModifier(0.1f, 1, 0.9f,
								new IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> arg0,
											IEntity arg1) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> arg0,
											IEntity arg1) {
										playSound(1);
										arg0.isAutoUnregisterWhenFinished();
										arg1.setScale(1);
										// Leaving from the pause screen clears the board the same
										// way a finished round does, but returns to the level
										// panel.
										passDown(2);
										closePause();
										mScene.unregisterUpdateHandler(checkTime);//解除检测时间线程
									}
								}));
					}
				}
				return true;
			}
		};
		hud.attachChild(pauseReturn);
		pauseReturn.setVisible(false);

		pauseContinue = new Sprite(pauseReturn.getX() - pauseContinueTr.getWidth()
				- 25, (CAMERA_HEIGHT - pauseReturnTr.getHeight()) / 2,
				pauseContinueTr, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 7) {
					if (pSceneTouchEvent.isActionUp()) {
						registerEntityModifier(new ScaleModifier(0.1f, 1, 0.9f,
								new IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> arg0,
											IEntity arg1) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> arg0,
											IEntity arg1) {
										playSound(1);
										arg0.isAutoUnregisterWhenFinished();
										arg1.setScale(1);
										closePause();
										// Back to STATE 4, which restarts the timer's ticks and
										// the tap handler.
										STATE = 4;
									}
								}));
					}
				}
				return true;
			}
		};
		hud.attachChild(pauseContinue);
		pauseContinue.setVisible(false);

		pauseMusic = new TiledSprite(pauseReturn.getX() + pauseMusicTr.getWidth()
				+ 25, (CAMERA_HEIGHT - pauseReturnTr.getHeight()) / 2,
				pauseMusicTr, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 7) {
					if (pSceneTouchEvent.isActionUp()) {
						registerEntityModifier(new ScaleModifier(0.1f, 1, 0.9f,
								new IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> arg0,
											IEntity arg1) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> arg0,
											IEntity arg1) {
										playSound(1);
										arg0.isAutoUnregisterWhenFinished();
										arg1.setScale(1);
										changeVoicesconfig(pauseMusic, "1");
									}
								}));
					}
				}
				return true;
			}
		};
		pauseMusic.setCurrentTileIndex(0);
		hud.attachChild(pauseMusic);
		pauseMusic.setVisible(false);
	}
	

	/**
	 * Enters STATE 7, which freezes the time bar and taps, and shows the three pause buttons. The
	 * music tile is set from the saved flag.
	 */
	private void openPause() {
		STATE = 7;

		if (getValue("voices", 1) == 1) {
			pauseMusic.setCurrentTileIndex(1);
			soundPlay = true;
		} else {
			pauseMusic.setCurrentTileIndex(0);
			soundPlay = false;
		}
		pauseReturn.setVisible(true);
		pauseContinue.setVisible(true);
		pauseMusic.setVisible(true);
		pauseRect.setVisible(true);
		hud.registerTouchArea(pauseContinue);
		hud.registerTouchArea(pauseReturn);
		hud.registerTouchArea(pauseMusic);
	}

	/**
	 * Hides and unregisters the pause buttons. The caller sets the next STATE.
	 */
	private void closePause() {
		pauseReturn.setVisible(false);
		pauseContinue.setVisible(false);
		pauseMusic.setVisible(false);
		pauseRect.setVisible(false);
		hud.unregisterTouchArea(pauseContinue);
		hud.unregisterTouchArea(pauseReturn);
		hud.unregisterTouchArea(pauseMusic);
	}

	/**
	 * Hides the play field, resets the selection, drops the remaining objects and closes the prop
	 * bar; passDown calls it once the background has landed.
	 */
	private void closeGaming() {
		dukuaiBatch.setVisible(false);
		objectBatch.setVisible(false);
		diLine.setVisible(false);
		nowTouchX = -10;
		nowTouchY = -10;
		lastTouchX = -10;
		lastTouchY = -10;
		allClear.clear();
		useTmxobject.clear();
		closeUseBox();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTouchEvent) {
		// Taps count only while playing (STATE 4), on finger release, and while touchOpen is set.
		// clearJewels turns touchOpen off; checkMove turns it back on once the jewels have settled
		// without a scroll, moveUp's listener after a scroll.
		if (STATE == 4 && pTouchEvent.isActionUp()&&touchOpen) {
			// Only the band from UPLINE to y 740 maps to cells: column = x / JEWELS_WIDTH and row
			// = (y - UPLINE) / JEWELS_HEIGHT + moveNum, so rows already scrolled away are skipped.
			// Example with moveNum 4: a tap 2.5 cell heights below UPLINE lands in row 2 + 4 = 6.
			if (pTouchEvent.getY() >= UPLINE && pTouchEvent.getY() <= 740) {
				int touchx = (int) (pTouchEvent.getX() / JEWELS_WIDTH);
				int touchy = (int) ((pTouchEvent.getY() - UPLINE) / JEWELS_HEIGHT) + moveNum;
				// 只响应精灵格子
				if (touchy < dukuaiList[touchx].length && dukuaiList[touchx][touchy] >= 89	&& dukuaiList[touchx][touchy] < 100) {
					// 已有上一次点击的精灵
					if (lastTouchX >= 0) {
						// 防止重复选择
						if (lastTouchX != touchx|| lastTouchY != touchy) {
							// Same colour as the remembered cell: the group is looked up from the
							// new cell. Three or more clear it and reset the selection; fewer make
							// the new cell the remembered one.
							if (TouchAttrbi == dukuaiList[touchx][touchy]) {
								nowTouchX = touchx;
								nowTouchY = touchy;
								allClear.clear();
								allClear.addAll(checkJewels(touchGetJS(touchx,	touchy)));
								if (allClear.size() >= 3) {
									clearJewels(allClear,1);
									nowTouchX = -10;
									nowTouchY = -10;
									lastTouchX = -10;
									lastTouchY = -10;
									allClear.clear();
								} else {
									nowTouchX = -10;
									nowTouchY = -10;
									lastTouchX = -10;
									lastTouchY = -10;
									allClear.clear();
									lastTouchX = touchx;
									lastTouchY = touchy;
									TouchAttrbi = dukuaiList[touchx][touchy];
									allClear.addAll(checkJewels(touchGetJS(touchx,touchy)));
								}
							} else {
								// Different colour: the new cell becomes the remembered one, and
								// its group clears if it has three or more. So every tap clears
								// its own group when that group reaches three.
								allClear.clear();
								lastTouchX = touchx;
								lastTouchY = touchy;
								TouchAttrbi = dukuaiList[touchx][touchy];
								allClear.addAll(checkJewels(touchGetJS(touchx,touchy)));
								if (allClear.size() >= 3) {
									nowTouchX = -10;
									nowTouchY = -10;
									lastTouchX = -10;
									lastTouchY = -10;
									clearJewels(allClear,1);
									allClear.clear();
								}
							}
						}
					} else {
						// First tap with nothing remembered: remember it and clear its group if it
						// has three or more jewels.
						lastTouchX = touchx;
						lastTouchY = touchy;
						TouchAttrbi = dukuaiList[touchx][touchy];
						allClear.addAll(checkJewels(touchGetJS(touchx, touchy)));
						if (allClear.size() >= 3) {
							nowTouchX = -10;
							nowTouchY = -10;
							lastTouchX = -10;
							lastTouchY = -10;
							clearJewels(allClear,1);
							allClear.clear();
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * Removes every object whose stored x equals the cell's x × JEWELS_WIDTH and whose stored y +
	 * 80 equals row × JEWELS_HEIGHT + UPLINE, and returns whether any matched. The bulldozer uses
	 * it, so objects are removed regardless of their life.
	 */
	private boolean removeObject(int x, int y) {
		boolean ok = false;
		int mX = x * JEWELS_WIDTH;
		int mY = (y) * JEWELS_HEIGHT + UPLINE;
		for (int i = 0; i < useTmxobject.size(); i++) {
			int tempX = useTmxobject.get(i).getmX();
			int tempY = useTmxobject.get(i).getmY() + 80;
			if ((tempX == mX) && (tempY == mY)) {
				useTmxobject.remove(i);
				ok = true;
			}
		}
		return ok;
	}
	/**
	 * Linear search of the live jewels. It returns the first with that column and row, or null
	 * when none has them.
	 */
	public JewelsStar touchGetJS(int x, int y) {
		JewelsStar j = null;
		// 遍历使用过的精灵
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar S = useJewelsStar.get(i);
			if (S.getCol() == x && S.getRow() == y) {
				j = S;
				break;
			}
		}
		// 返回被点击的精灵
		return j;
	}
	/**
	 * Flood-fills from the tapped jewel through jewels of the same attribute that are next to each
	 * other in a row or column, using a stack. The set stops a jewel from being visited twice, and
	 * the tapped jewel is added last so that a lone jewel still returns a set of one. Example:
	 * three same-coloured jewels in columns 2, 3 and 4 of one row, tapped at column 3, return all
	 * three.
	 */
	public Set<JewelsStar> checkJewels(JewelsStar js) {
		// 被消除的精灵
		Set<JewelsStar> setClear = new HashSet<JewelsStar>();
		// 同色精灵
		ArrayList<JewelsStar> sameColor = new ArrayList<JewelsStar>();
		// 将同色的精灵全部载入
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar j = useJewelsStar.get(i);
			if (j.getAttrbi() == js.getAttrbi()) {
				sameColor.add(j);
			}
		}
		// 从被点击的精灵出发查找相连的同色精灵
		Stack<JewelsStar> tempStack = new Stack<JewelsStar>();
		tempStack.push(js);
		while (!tempStack.empty()) {
			JewelsStar tempStackC = tempStack.pop();
			for (int i = 0; i < sameColor.size(); i++) {
				JewelsStar sameC = sameColor.get(i);
				if (!setClear.contains(sameC)) {
					if ((tempStackC.getCol() == sameC.getCol() && (tempStackC
							.getRow() - 1 == sameC.getRow() || tempStackC
							.getRow() + 1 == sameC.getRow()))
							|| (tempStackC.getRow() == sameC.getRow() && (tempStackC
									.getCol() - 1 == sameC.getCol() || tempStackC
									.getCol() + 1 == sameC.getCol()))) {
						setClear.add(sameC);
						tempStack.push(sameC);
					}
				}
			}
		}
		setClear.add(js);
		return setClear;
	}

	
	
	/**
	 * Counts jewels whose y is exactly 560. The eighth one scrolls the field once through moveUp
	 * and makes the method return true.
	 */
	private boolean CheckMove() {
		// 有8个精灵位于y=560时整体上移, 返回是否上移
		boolean ok = false;
		int temp = 0;
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar js = useJewelsStar.get(i);
			if (js.getY() == 560) {
				temp++;
				if (temp == 8) {
					moveUp();
					ok=true;
				}
			}
		}
		return ok;
	}

	/**
	 * Returns true while any cell holds a value from 0 to 84, i.e. a diggable block. False means
	 * the board is cleared, and checkMove then ends the round. Ids 85–87 do not count.
	 */
	private boolean checkdaoweiguoguan() {
		boolean ok = false;
		J: for (int i = 0; i < dukuaiList.length; i++) {
			for (int j = 0; j < dukuaiList[i].length; j++) {
				if (dukuaiList[i][j] >= 0 && dukuaiList[i][j] < 85) {
					ok = true;
					break J;
				}
			}
		}

		return ok;
	}



	
	
	////////////////// 上移/////////////////////////
	private void moveUp() {
		// Scrolls the field up by 120 px in 0.2 s and counts two more rows in moveNum. Jewels that
		// end above UPLINE are recycled and their cell is set to -2, which keeps fill1 from
		// pulling jewels through it and fill2 from refilling it; those jewels also reopen taps.
		moveNum += 2;

		for (int i = 0; i < useJewelsStar.size(); i++) {
			final JewelsStar j = useJewelsStar.get(i);
			j.setVisible(true);
			j.registerEntityModifier(new MoveYModifier(0.2f, j.getY(), j
					.getY() - 120, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pEntity) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pEntity) {
					pModifier.isAutoUnregisterWhenFinished();
					if (j.getY() < UPLINE) {
						j.setVisible(false);
						Main_BPXFD.JewelsStarReuse.add(j);
						Main_BPXFD.useJewelsStar.remove(j);
						dukuaiList[j.getCol()][j.getRow()] = -2;
						touchOpen=true;
					}
				}
			}));
		}

		dukuaiBatch.registerEntityModifier(new MoveYModifier(0.2f,
				dukuaiBatch.getY(), dukuaiBatch.getY() - 120,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pEntity) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pEntity) {
						pModifier.isAutoUnregisterWhenFinished();
					}
				}));
		objectBatch.registerEntityModifier(new MoveYModifier(0.2f,
				objectBatch.getY(), objectBatch.getY() - 120));
	}
	
	/**
	 * Damages the object at the cell: its life drops by 1, and at 0 or below it is removed for
	 * 1000 points, so an object with life 2 takes two hits. Returns true whenever an object was
	 * there, which keeps the block beneath it intact in clearDukuai.
	 */
	private boolean hitObject(int x, int y) {
		boolean ok = false;
		int mX = x * JEWELS_WIDTH;
		int mY = (y) * JEWELS_HEIGHT + UPLINE;
		for (int i = 0; i < useTmxobject.size(); i++) {
			int tempX = useTmxobject.get(i).getmX();
			int tempY = useTmxobject.get(i).getmY() + 80;
			if ((tempX == mX) && (tempY == mY)) {
				useTmxobject.get(i).setLife(useTmxobject.get(i).getLife() - 1);
				if (useTmxobject.get(i).getLife() <= 0) {
					useTmxobject.remove(i);
					gameScore+=1000;
				}
				ok = true;
			}
		}
		return ok;
	}
	
	/**
	 * Breaks each diggable block (0–84) directly left, right, below or above the cleared jewel,
	 * within the grid. If an object sits on that cell, the object takes the hit instead. Example:
	 * a jewel at (3, 5) above a plain block at (3, 6) turns (3, 6) into -1 for 200 points. The
	 * block and object batches are redrawn afterwards.
	 */
	private void clearDukuai(JewelsStar js) {
		int tempX = js.getCol();
		int tempY = js.getRow();
		if (tempX - 1 >= 0 && dukuaiList[tempX - 1][tempY] >= 0 && dukuaiList[tempX - 1][tempY] < 85) if (!hitObject(tempX - 1,	tempY)) {
			dukuaiList[tempX - 1][tempY] = -1;
			gameScore+=200;
		}
		if (tempX + 1 < layer.getTileColumns()	&& dukuaiList[tempX + 1][tempY] >= 0 && dukuaiList[tempX + 1][tempY] < 85) if (!hitObject(tempX + 1,	tempY)) {
			dukuaiList[tempX + 1][tempY] = -1;
			gameScore+=200;
		}
		if (tempY + 1 < layer.getTileRows() && dukuaiList[tempX][tempY + 1] >= 0 && dukuaiList[tempX][tempY + 1] < 85) if (!hitObject(tempX,	tempY + 1)) {
			dukuaiList[tempX][tempY + 1] = -1;
			gameScore+=200;
		}
		if (tempY - 1 >= 0 && dukuaiList[tempX][tempY - 1] >= 0 && dukuaiList[tempX][tempY - 1] < 85) if (!hitObject(tempX,	tempY - 1)) {
			dukuaiList[tempX][tempY - 1] = -1;
			gameScore+=200;
		}
		drawDukuai();
		drawObject();
	}
	
	// 绘制方块
	private void drawDukuai() {
		// Redraws every remaining block (ids 0–87) with the same frame rule and +300 offset as
		// initdukuai; the batch itself carries the rise from movedukuai and moveUp, so the
		// positions line up.
		for (int i = 0; i < dukuaiList.length; i++) {
			for (int j = 0; j < dukuaiList[i].length; j++) {
				if (dukuaiList[i][j] < 88 && dukuaiList[i][j] >= 0) {
					if (BigLevel == 1) {
						dukuai1.setCurrentTileIndex(dukuaiList[i][j] - 1);
						dukuai1.setPosition(i * JEWELS_WIDTH, j * JEWELS_HEIGHT + UPLINE + 300);
						dukuaiBatch.draw(dukuai1);
					}
					if (BigLevel == 2) {
						dukuai2.setCurrentTileIndex(dukuaiList[i][j] - 1);
						dukuai2.setPosition(i * JEWELS_WIDTH, j * JEWELS_HEIGHT + UPLINE + 300);
						dukuaiBatch.draw(dukuai2);
					}
					if (BigLevel == 3) {
						dukuai3.setCurrentTileIndex(dukuaiList[i][j] - 1);
						dukuai3.setPosition(i * JEWELS_WIDTH, j * JEWELS_HEIGHT + UPLINE + 300);
						dukuaiBatch.draw(dukuai3);
					}
					if (BigLevel == 4) {
						dukuai4.setCurrentTileIndex(dukuaiList[i][j] - 1);
						dukuai4.setPosition(i * JEWELS_WIDTH, j * JEWELS_HEIGHT + UPLINE + 300);
						dukuaiBatch.draw(dukuai4);
					}
				}
			}
		}
		dukuaiBatch.submit();
	}
	
	/**
	 * Clears a matched group: taps close, and for openNum 1 each jewel first breaks its
	 * neighbouring blocks. Each jewel then scores 100, marks its cell -1, goes to the recycle list
	 * and starts a clear effect at its visible row (row - moveNum). Effects are numbered 1 to the
	 * group size, and only the one numbered last triggers the refill.
	 */
	private void clearJewels(final Set<JewelsStar> js,int openNum) {
		touchOpen=false;
		final Iterator<JewelsStar> iJS = js.iterator();
		final int tempSize = js.size();
		int tempCount = 0;
		playSound(5);
		while (iJS.hasNext()) {
			final JewelsStar j = iJS.next();
			if (openNum==1) {
				clearDukuai(j);
			}
			gameScore+=100;
			showNumber(scoreNumber, "scoreBatch", gameScore);
			dukuaiList[j.getCol()][j.getRow()] = -1;
			j.setVisible(false);
			JewelsStarReuse.add(j);
			useJewelsStar.remove(j);
			tempCount++;
			playClearAnimated(useMainClearJewels(j.getCol(), j.getRow() - moveNum), tempSize, tempCount);
		}
		allClear.clear();
	}
	
	/**
	 * Plays the four clear frames at 10 ms each, once. On finish the sprite is hidden and
	 * recycled; start holds the group size and end this effect's number, so only the last effect
	 * resets the selection and starts fill1.
	 */
	private void playClearAnimated(ClearJewels cj, final int start, final int end) {
		cj.animate(new long[] { 10, 10, 10, 10 }, false,
				new AnimatedSprite.IAnimationListener() {
					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						pAnimatedSprite.setVisible(true);
					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite, int pLoopCount,
							int pRemainingLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite) {
						// 回收并取消显示
						pAnimatedSprite.setVisible(false);
						Main_BPXFD.ClearJewelsToReuse
								.add((ClearJewels) pAnimatedSprite);
						Main_BPXFD.useClearJewels
								.remove(pAnimatedSprite);
						// 最后一个消除动画结束后填补空白
						if (start == end) {
							nowTouchX = -10;
							nowTouchY = -10;
							lastTouchX = -10;
							lastTouchY = -10;
							fill1();
						}
					}
				});
	}
	
	/**
	 * Lets jewels fall into empty (-1) cells. Rows are scanned from the top down, and for each
	 * empty cell, jewels directly above it move down one row at a time, so the gap climbs until it
	 * meets a non-jewel, a -2 cell or row moveNum. Example: a jewel at row 3 above an empty row 4
	 * moves to row 4, leaving row 3 empty for the next step. Only dukuaiList and each jewel's row
	 * change here; fill3 marks the jewels for moving.
	 */
	public void fill1() {
		for (int i = 0; i < layer.getTileRows(); i++) {
			for (int j = 0; j < layer.getTileColumns(); j++) {
				if (dukuaiList[j][i] == -1) {
					// Cells that broken blocks left as -1 count as empty too, so jewels fall into
					// dug-out space.
					for (int c = i; c - 1 >= moveNum && dukuaiList[j][c - 1] != -1&&dukuaiList[j][c - 1] !=-2 && dukuaiList[j][c - 1] >= 89; c--) {
						JewelsStar js = touchGetJS(j, c - 1);
						js.setRow(c);
						dukuaiList[j][c] = js.getAttrbi();
						dukuaiList[j][c - 1] = -1;
					}
				}
			}
		}
		fill2();
	}

	/**
	 * Fills every remaining -1 cell with a new random jewel, colour range chosen by SmallLevel
	 * parity as in initdukuai. Columns are walked bottom-up, and v counts new jewels per column so
	 * that each is created one row higher above the field: the lowest empty cell's jewel starts at
	 * row -1, the next at -2. Its row is then set to the target cell.
	 */
	private void fill2() {
		for (int i = 0; i < layer.getTileColumns(); i++) {
			int v = 0;
			for (int j = layer.getTileRows()-1; j >= 0; j--) {
				if (dukuaiList[i][j] == -1) {
					JewelsStar js = null;
					v++;
					if (SmallLevel%2==0) {
						int att = (int) (Math.random() * 3);
						dukuaiList[i][j] = att + 88 + 1;
						js=useMainJewelsStar(i, -v, dukuaiList[i][j]);
					}else if (SmallLevel%2==1) {
						int att = (int) (Math.random() * 3);
						dukuaiList[i][j] = att + 88 + 4;
						js=useMainJewelsStar(i, -v, dukuaiList[i][j]);
					}
					js.setRow(j);
					js.setVisible(true);
				}
			}
		}
		fill3();
	}
	

	
	/**
	 * Flags every jewel whose y differs from row × JEWELS_HEIGHT + UPLINE - moveNum ×
	 * JEWELS_HEIGHT, its resting place, by setting openMove and showing it.
	 */
	private void fill3(){
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar js = useJewelsStar.get(i);
			if (js.getY() != js.getRow()* JEWELS_HEIGHT + UPLINE-moveNum*JEWELS_HEIGHT) {
				js.openMove=true;
				js.setVisible(true);
			}
		}
	}
	
	/**
	 * Returns true only when no live jewel has openMove set.
	 */
	public static boolean checkAllJewelsStar(){
		boolean ok=true;
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar js=useJewelsStar.get(i);
			if (js.openMove) {
				ok=false;
			}
		}
		return ok;
	}
	
	/**
	 * Back key: STATE 1 ends the process, 2 returns to the menu, 3 closes the level panel, 4
	 * pauses and 8 hides the help. Every key is reported as handled, including Back in any other
	 * state.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (STATE==1) {
				playSound(1);
				android.os.Process.killProcess(android.os.Process.myPid()); 
			} 
			if (STATE==2) {
				playSound(1);
				closeDaGuanQia();
				openMenu();
			} 
			if (STATE==3) {
				playSound(1);
				closeXiaoguan();
			} 
			if (STATE==4) {
				playSound(1);
				openPause();
			} 
			if (STATE==8) {
				playSound(1);
				help.setVisible(false);
				STATE=1;
			}
			
		}
		return true;
	}
	
	/**
	 * Splits the number into single characters and draws each digit as a frame of the shared digit
	 * sprite into the batch named by value, then submits and shows that batch. Empty pieces from
	 * the split are skipped, but the index i still counts them. Example: 305 draws frames 3, 0 and
	 * 5; the score batch places them at x = i × 2w/3 + 50 and the other batches at i × w + 50 or
	 * 110 + i × w.
	 */
	public void showNumber(AnimatedSprite shownumber,String value,int _number){
		String[] show=String.valueOf(_number).split("");
 		if (value.equals("scoreBatch")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*2*shownumber.getWidth()/3+50, 100);
					scoreBatch.draw(shownumber);
				}
			}
			scoreBatch.submit();
			scoreBatch.setVisible(true);
		} 
		if (value.equals("gameHighScore")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(110+i*3*shownumber.getWidth()/3, 155);
					gameHighScore.draw(shownumber);
				}
			}
			gameHighScore.submit();
			gameHighScore.setVisible(true);
		}
		if (value.equals("gameThisScore")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(110+i*3*shownumber.getWidth()/3, 78);
					gameThisScore.draw(shownumber);
				}
			}
			gameThisScore.submit();
			gameThisScore.setVisible(true);
		}
		if (value.equals("timeNumBatch")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*3*shownumber.getWidth()/3+50, 8);
					timeNumBatch.draw(shownumber);
				}
			}
			timeNumBatch.submit();
			timeNumBatch.setVisible(true);
		}
		if (value.equals("TCYNumBatch")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*3*shownumber.getWidth()/3+50, 8);
					TCYNumBatch.draw(shownumber);
				}
			}
			TCYNumBatch.submit();
			TCYNumBatch.setVisible(true);
		}
		if (value.equals("WJJNumBatch")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*3*shownumber.getWidth()/3+50, 8);
					WJJNumBatch.draw(shownumber);
				}
			}
			WJJNumBatch.submit();
			WJJNumBatch.setVisible(true);
		}
		
	}

	/**
	 * Writes a default for every preference key that is missing, so getValue always finds its key.
	 * Indexed keys are stored as "_"-joined strings with an empty piece before the first "_",
	 * which puts entry n at split index n.
	 */
	public void initUseInfo(){
		SharedPreferences sp=getSharedPreferences("user_info", MODE_PRIVATE);
		//判断大关卡的信息值是否有默认值，如果没有，就要生成默认值
		if(!sp.contains("biglevel")){
			// The loop yields "_1_0_0_0": i = 1 and i = 2 both reset the string to "_1", and i =
			// 0, 3, 4 and 5 append "_0". So big level 1 is open and levels 2–4 are locked.
			String levels_config="";
			for(int i =0;i<6;i++){
				if(i==1||i==2){
					levels_config="_1";
				}else{
					levels_config+="_0";
				}
			}
			Editor edit = sp.edit();
			edit.putString("biglevel", levels_config).commit();

		}

		// Here i = 1 resets the string to "_1" and the other 78 steps append "_0", giving 79
		// entries: level 1 open and levels 2–79 locked.
		if(!sp.contains("level")){
			String levels_config="";
			for(int i=0;i<80;i++){
				if(i==1){
					levels_config="_1";
				}else{
					levels_config+="_0";
				}
			}
			Editor edit = sp.edit();
			edit.putString("level", levels_config).commit();
		}

		/***********************得分的默认值********************************/

		if(!sp.contains("score")){
			// Eighty eight-digit zero entries; parseInt reads each as 0, and saved scores are
			// later written as plain digits.
			String score_config="";
			for(int i=0;i<80;i++){
				score_config+="_00000000";
			}
			Editor edit = sp.edit();
			edit.putString("score", score_config).commit();
		}

		/*******************************星星的默认值******************************/
		if(!sp.contains("star")){
			String answer="";
			for(int i=0;i<80;i++){
				answer+="_0";
			}
			Editor edit = sp.edit();
			edit.putString("star", answer).commit();
		}

		/*******************************通关类型的默认值******************************/
		if(!sp.contains("passtype")){
			String answer_passtype="";
			for(int i=0;i<80;i++){
				answer_passtype+="_0";
			}
			Editor edit = sp.edit();
			edit.putString("passtype", answer_passtype).commit();
		}
		/**************************************金币的默认值*******************************/
		if(!sp.contains("gold")){
			String gold="0";
			Editor edit = sp.edit();
			edit.putString("gold", gold).commit();
		}

		/**************************************道具1的默认值*******************************/
		if(!sp.contains("props1")){
			String props1="0";
			Editor edit = sp.edit();
			edit.putString("props1", props1).commit();
		}

		/**************************************道具2的默认值*******************************/
		if(!sp.contains("props2")){
			String props2="0";
			Editor edit = sp.edit();
			edit.putString("props2", props2).commit();
		}

		/**************************************道具3的默认值*******************************/
		if(!sp.contains("props3")){
			String props3="0";
			Editor edit = sp.edit();
			edit.putString("props3", props3).commit();
		}

		/**************************************道具4的默认值*******************************/
		if(!sp.contains("props4")){
			String props4="0";
			Editor edit = sp.edit();
			edit.putString("props4", props4).commit();
		}

		/**************************************道具5的默认值*******************************/
		if(!sp.contains("props5")){
			String props5="0";
			Editor edit = sp.edit();
			edit.putString("props5", props5).commit();
		}

		/**************************************声音设置默认值*******************************/
		if(!sp.contains("voices")){
			// Sound starts on for a first run, since openMenu reads 1 from "voices".
			String music="1";
			Editor edit = sp.edit();
			edit.putString("voices", music).commit();
		}

		/**************************************音乐设置默认值*******************************/
		if(!sp.contains("music")){
			String music="1";
			Editor edit = sp.edit();
			edit.putString("music", music).commit();
		}

		/**************************************付费信息默认值*******************************/
		if(!sp.contains("payinfo")){
			String payinfo="0";
			Editor edit = sp.edit();
			edit.putString("payinfo", payinfo).commit();
		}

		/**************************************礼包1的默认值*******************************/
		if(!sp.contains("libao1")){
			String libao1="0";
			Editor edit = sp.edit();
			edit.putString("libao1", libao1).commit();
		}


		/**************************************相机的x坐标*******************************/
		if(!sp.contains("cameraCX")){
			String cx =String.valueOf(240);
			Editor edit = sp.edit();
			edit.putString("cameraCX", cx).commit();
		}

		/**************************************相机的y坐标*******************************/
		if(!sp.contains("cameraCY")){
			String cy = String.valueOf(400);
			Editor edit = sp.edit();
			edit.putString("cameraCY", cy).commit();
		}


	}

	/**
	 * 	拿出值得方法:
	 * 	一个是 字段名称
	 * 	一个是 字段位置
	 * 	返回值是字段位置上放的值
	 *
	 * 	拿值
	 *
	 */
	public int getValue(String name,int index){
		// Reads one value, calling initUseInfo first so that the key exists. Indexed keys accept
		// biglevel 1–4, level 1–79, and score and star 1–80. Single-value keys ignore the index,
		// and an unknown name or out-of-range index returns -1.
		int back=-1;
		initUseInfo();
		SharedPreferences sp=getSharedPreferences("user_info", MODE_PRIVATE);
		//先判断看看存在不存在
		if(sp.contains(name)){
			//看传入的名字
			if(name.equals("biglevel")){
				if(index>=1&&index<5){
					//取出字符串来
					String levels_config = sp.getString("biglevel", "");
					back=checkValue(levels_config, index);
				}else{
					System.out.println("da关字段不存在,请检查");
				}
			}else if(name.equals("level")){
				if(index>=1&&index<80){
					String levels_config = sp.getString("level", "");
					back=checkValue(levels_config, index);
				}else{
					System.out.println("小关字段不存在,请检查");
				}
			}else if(name.equals("score")){
				if(index>=1&&index<81){
					String score_config = sp.getString("score", "");
					back=checkValue(score_config, index);
				}else{
					System.out.println("最高得分字段不存在,请检查");
				}
			}else if(name.equals("star")){
				if(index>=1&&index<81){
					String answer = sp.getString("star", "");
					back=checkValue(answer, index);
				}else{
					System.out.println("star字段不存在,请检查");
				}
			}else if(name.equals("gold")){
				back=Integer.parseInt(sp.getString("gold", ""));
			}else if(name.equals("props1")){
				back=Integer.parseInt(sp.getString("props1", ""));
			}else if(name.equals("props2")){
				back=Integer.parseInt(sp.getString("props2", ""));
			}else if(name.equals("props3")){
				back=Integer.parseInt(sp.getString("props3", ""));
			}else if(name.equals("props4")){
				back=Integer.parseInt(sp.getString("props4", ""));
			}else if(name.equals("props5")){
				back=Integer.parseInt(sp.getString("props5", ""));
			}else if(name.equals("voices")){
				back=Integer.parseInt(sp.getString("voices", ""));
			}else if(name.equals("music")){
				back=Integer.parseInt(sp.getString("music", ""));
			}else if(name.equals("payinfo")){
				String music = sp.getString("payinfo", "");
				back=Integer.parseInt(music);
			}else if(name.equals("cameraCX")){
				back=Integer.parseInt(sp.getString("cameraCX", ""));
			}else if(name.equals("cameraCY")){
				back=Integer.parseInt(sp.getString("cameraCY", ""));
			}else if(name.equals("libao1")){
				String music = sp.getString("libao1", "");
				back=Integer.parseInt(music);
			}
			else{
				System.out.println("字段不存在,请检查");
			}
		}else{
			System.out.println("字段不存在,请检查");
		}
		return back;
	}

	//取出字段中指定位置的值
	public int checkValue(String str,int index){
		// Splitting "_1_0_0_0" gives "", "1", "0", "0", "0", so index 1 reads the first stored
		// entry, here 1.
		String[] split = str.split("_");
		return Integer.parseInt(split[index]);
	}

	/**
	 * 放值的方法
	 */

	public void updateValue(String name,int index,String changeValue){
		// Writes one value with the same index ranges as getValue, silently skipping any
		// out-of-range index or missing key. Single-value keys replace the whole stored string
		// with changeValue.
		SharedPreferences sp=getSharedPreferences("user_info", MODE_PRIVATE);
		//判断此字段存在不存在
		if(sp.contains(name)){
			//看传入的名字
			if(name.equals("biglevel")){
				if(index>=1&&index<5){
					//取出字符串来
					String levels_config = sp.getString("biglevel", "");
					String doUpdate = doUpdate(levels_config, index, changeValue);
					Editor edit = sp.edit();
					edit.putString("biglevel", doUpdate).commit();
				}else{
					System.out.println("小关卡值越界了---检查");
				}

			}else if(name.equals("level")){
				if(index>=1&&index<80){
					//取出字符串来
					String levels_config = sp.getString("level", "");
					String doUpdate = doUpdate(levels_config, index, changeValue);
					Editor edit = sp.edit();
					edit.putString("level", doUpdate).commit();
				}else{
					System.out.println("小关卡值越界了---检查");
				}
			}else if(name.equals("score")){
				if(index>=1&&index<81){
					//取出字符串来
					String score_config = sp.getString("score", "");
					String doUpdate = doUpdate(score_config, index, changeValue);
					Editor edit = sp.edit();
					edit.putString("score", doUpdate).commit();
				}else{
					System.out.println("最高得分值越界了---检查");
				}
			}else if(name.equals("star")){
				if(index>=1&&index<81){
					String star = sp.getString("star", "");
					String doUpdate = doUpdate(star, index, changeValue);
					Editor edit = sp.edit();
					edit.putString("star", doUpdate).commit();
				}else{
					System.out.println("得星值越界了---检查");
				}
			}else if(name.equals("gold")){
				Editor edit = sp.edit();
				edit.putString("gold", changeValue).commit();
			}else if(name.equals("props1")){
				Editor edit = sp.edit();
				edit.putString("props1", changeValue).commit();
			}else if(name.equals("props2")){
				Editor edit = sp.edit();
				edit.putString("props2", changeValue).commit();
			}else if(name.equals("props3")){
				Editor edit = sp.edit();
				edit.putString("props3", changeValue).commit();
			}else if(name.equals("props4")){
				Editor edit = sp.edit();
				edit.putString("props4", changeValue).commit();
			}else if(name.equals("props5")){
				Editor edit = sp.edit();
				edit.putString("props5", changeValue).commit();
			}else if(name.equals("voices")){
				Editor edit = sp.edit();
				edit.putString("voices", changeValue).commit();
			}else if(name.equals("music")){
				Editor edit = sp.edit();
				edit.putString("music", changeValue).commit();
			}else if(name.equals("payinfo")){
				Editor edit = sp.edit();
				edit.putString("payinfo", changeValue).commit();
			}else if(name.equals("cameraCX")){
				Editor edit = sp.edit();
				edit.putString("cameraCX", changeValue).commit();
			}else if(name.equals("cameraCY")){
				Editor edit = sp.edit();
				edit.putString("cameraCY", changeValue).commit();
			}else if(name.equals("libao1")){
				Editor edit = sp.edit();
				edit.putString("libao1", changeValue).commit();
			}
			else{
				System.out.println("字段不存在,请检查");
			}
		}else{
			System.out.println("字段不存在,请检查--update");
		}
	}



	/**
	 * 替换指定位置的值，重新拼接字符串（跳过开头的空段）
	 */
	public String doUpdate(String levels_config,int index,String changeValue){
		// Example: "_1_0_0_0" with index 2 and "1" splits, replaces entry 2 and rejoins from index
		// 1 with a leading "_", giving "_1_1_0_0".
		String[] split = levels_config.split("_");
		split[index]=changeValue;
		String back="";
		for(int i =0;i<split.length;i++){
			if(i>=1){
				back+="_"+split[i];
			}
		}
		return back;
	}
	/**
	 * 暂停时停止音乐和引擎
	 */

	@Override
	public synchronized void onPauseGame() {
		// Pauses the music only when sound is on, so resuming with sound on restarts it. The
		// engine stops so nothing updates in the background.
		super.onPauseGame();
		if(soundPlay){
			playMusic(false);
		}
		mEngine.stop();
	}

	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		mEngine.start();
		if(soundPlay){
			playMusic(soundPlay);
		}
	}

	// 專門處理關於音樂圖標切換音樂開關的對應的動作
	private void changeVoicesconfig(TiledSprite sp,String select) {
		// 首先要知道當前音樂圖標是否已經是按下狀態
		if(sp.equals(setMusic)){
			// The tile index moves by one for both the menu and the pause toggle: frame 1 means
			// sound on and 0 off. Each tap flips soundPlay, saves "voices" as "1" or "0", and
			// playMusic below starts or pauses the track to match.
			if (soundPlay) {
				sp.setCurrentTileIndex(sp.getCurrentTileIndex() - 1);
				soundPlay = false;
				updateValue("voices",1,"0");
			} else {
				sp.setCurrentTileIndex(sp.getCurrentTileIndex() + 1);
				soundPlay = true;
				updateValue("voices",1,"1");
			}
		}
		if(sp.equals(pauseMusic)){
			if (soundPlay) {
				sp.setCurrentTileIndex(sp.getCurrentTileIndex() - 1);
				soundPlay = false;
				updateValue("voices",1,"0");
			} else {
				sp.setCurrentTileIndex(sp.getCurrentTileIndex() + 1);
				soundPlay = true;
				updateValue("voices",1,"1");
			}
		}

		// 更新背景音樂的開關
		playMusic(soundPlay);
	}

	// 初始化支付
	private void initPay() {
		// Sets up the payment SDK once at start-up. Errors from setAppInfo or init are only
		// printed, and the activity carries on.
		purchase = Purchase.getInstance();
		iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		try {
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 执行初始化
		try {
			purchase.init(this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建基本符号：是否激活，是，否
	private void BuildTips() {
		// Builds the activation prompt on the HUD, hidden: a centred panel with OK and No buttons
		// 200 px below its top. Both act only in STATE 10001, close the prompt and restore
		// tempTipsState; OK also orders the activation pack.
		jihuo = new Sprite((CAMERA_WIDTH - jihuoTr.getWidth()) / 2,
				(CAMERA_HEIGHT - jihuoTr.getHeight()) / 2, jihuoTr,
				this.getVertexBufferObjectManager());
		jihuo.setVisible(false);
		this.hud.attachChild(jihuo);

		jihuoOk = new TiledSprite(20,jihuo.getY()+200,jihuobuttonTr.deepCopy(),
				this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE==10001) {
					if(pSceneTouchEvent.isActionUp()){
						jihuoOk.setVisible(false);
						jihuoNo.setVisible(false);
						jihuo.setVisible(false);
						pauseRect.setVisible(false);
						hud.unregisterTouchArea(jihuoNo);
						hud.unregisterTouchArea(jihuoOk);
						STATE=tempTipsState;
						//购买礼包
						purchase.order(Main_BPXFD.this, "PAYCODE_PLACEHOLDER_01", 1, mListener);
					}
				}
				return true;
			}
		};

		jihuoNo = new TiledSprite(220,jihuo.getY()+200,jihuobuttonTr.deepCopy(),
				this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE==10001) {
					if(pSceneTouchEvent.isActionUp()){
						jihuoOk.setVisible(false);
						jihuoNo.setVisible(false);
						jihuo.setVisible(false);
						pauseRect.setVisible(false);
						hud.unregisterTouchArea(jihuoNo);
						hud.unregisterTouchArea(jihuoOk);
						STATE=tempTipsState;
					}
				}
				return true;
			}
		};

		jihuoOk.setCurrentTileIndex(0);
		jihuoOk.setVisible(false);
		jihuoNo.setVisible(false);
		jihuoNo.setCurrentTileIndex(1);

		this.hud.attachChild(jihuoNo);
		this.hud.attachChild(jihuoOk);
	}

	// 显示符号显示
	private void tips(int st) {
		// Opens the prompt over the dimmer. The state to return to is stored first, because STATE
		// 10001 blocks every other handler until a button is tapped.
		tempTipsState=st; //暂停状态的暂存
		STATE=10001;
		pauseRect.setVisible(true);
		jihuoOk.setVisible(true);
		jihuoNo.setVisible(true);
		jihuo.setVisible(true);
		this.hud.registerTouchArea(jihuoNo);
		this.hud.registerTouchArea(jihuoOk);
	}



	//关闭进度对话框
	public void dismissProgressDialog() {
		// Dismisses the dialog only when it exists and is showing, and then shows a short toast.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			Toast.makeText(Main_BPXFD.this, "TradeID", Toast.LENGTH_SHORT).show();
		}
	}

	//判断是否开放的方法
	public boolean checkGame(){
		// Returns true only when "payinfo" is 1. Any other value, including the -1 that getValue
		// returns on error, counts as unpaid.
		boolean check=false;

		if(getValue("payinfo", 1)==0){
			check =false;
		}else if(getValue("payinfo", 1)==1){
			check =true;
		}
		return check;
	}
}
