package com.selvelio.bpxfd;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mm.purchasesdk.Purchase;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The anonymous Handler created in onCreateEngineOptions keeps an implicit reference to this
 * activity, which is the lint warning suppressed here.
 */
@SuppressLint("HandlerLeak")
public class Main_BPXFD extends SimpleBaseGameActivity implements Constants,
		IOnSceneTouchListener {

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
	private IAPHandler iapHandler;
	private IAPListener mListener;
	private Purchase purchase;
	private ProgressDialog mProgressDialog;

	/**
	 * Static fields like this one, and the lists and flags below, belong to the class rather than
	 * to one activity instance. They keep their values if the activity is recreated and must be
	 * reset by hand.
	 */
	public static int STATE = 0;

	private IAsyncCallback callBack;
	public static ArrayList<JewelsStar> useJewelsStar = new ArrayList<JewelsStar>();
	public static ArrayList<JewelsStar> JewelsStarReuse = new ArrayList<JewelsStar>();

	private Music bgMusic1;
	public static AnimatedSprite scoreNumber;

	private ObjectSprite object;
	public static boolean clearOpen = false;
	public static int moveNum = 0;
	private AsyncTaskLoader asy;
	public static ArrayList<ClearJewels> useClearJewels = new ArrayList<ClearJewels>();
	public static ArrayList<ClearJewels> ClearJewelsToReuse = new ArrayList<ClearJewels>();

	private Sound mButtonDownSound;
	private Sound mButtonUpSound;
	private Sound mThingdownSound;
	private Sound mClearSound;
	private Sound mBlockupSound;
	private Sound mLoseSound;
	private Sound mWinSound;
	private static boolean soundPlay = false;

	public static boolean storeOpen = false;
	private HUD hud;
	private Scene mScene;

	private SpriteBatch scoreBatch;
	private Camera camera;
	private EngineOptions engineOptions;
	private boolean allLoad;

	private BitmapTextureAtlas mMenuTextureAtlas;
	private BitmapTextureAtlas mSetTextureAtlas;
	private BitmapTextureAtlas mSotreTextureAtlas;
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
	private TextureRegion xiaoguan1Tr;
	private TiledTextureRegion xiaoguan2Tr;
	private TextureRegion xiaoguan3Tr;
	private TextureRegion xiaoguan4Tr;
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

	private TextureRegion storeButtonTr;
	private TextureRegion storeBackTr;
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
	private TextureRegion timeBackTr;
	private TextureRegion useboxBackTr;
	private TextureRegion watujiAnimtedTr;
	private TextureRegion daguan1Tr;
	private TiledTextureRegion daguan2Tr;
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
	private Sprite exitXiaoguan;
	private Sprite lock2;
	private Sprite lock3;
	private Sprite lock4;
	private Sprite closeStore;
	private Sprite storeButton;
	private Sprite pauseReturn;
	private Sprite pauseContinue;
	private SmallGate[] useSmallGate;

	private Star succesStar;
	private Sprite passGuang;
	private SpriteBatch objectBatch;
	private SpriteBatch gameHighScore;
	private SpriteBatch gameThisScore;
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

	private int[][] dukuaiList;

	private Sprite diLine;

	private Set<JewelsStar> allClear = new HashSet<JewelsStar>();
	private int SmallLevel = 0;
	private int BigLevel = 0;
	private int gameScore = 0;
	private int checkTimeNum = 0;
	private boolean openSetLock = false;
	private TMXLayer layer;

	private TMXTiledMap tmxTileMap;
	private TMXLoader tmxLoader;

	private Map<String, TMXObjectGroup> mTMXObjectGroupMap = new HashMap<String, TMXObjectGroup>();
	private ArrayList<TMXObject> tmxobject;
	private ArrayList<TTmxobject> useTmxobject = new ArrayList<TTmxobject>();

	// --------------------------this is move attribute
	private int lastTouchX = -10;
	private int lastTouchY = -10;
	public int nowTouchX = -10;
	public int nowTouchY = -10;
	private int TouchAttrbi = -110;
	private boolean touchOpen = false;
	private int touchIPC = -10;
	private WTJ tuituji;

	private int tempTipsState = -10;

	@Override
	public EngineOptions onCreateEngineOptions() {

		// Every position and touch coordinate in the game lives in this fixed 480 by 800 portrait
		// space.
		camera = new Camera(0, 0, 480, 800);
		// FillResolutionPolicy stretches that space over the whole screen without keeping its
		// aspect ratio. The leading true requests fullscreen.
		engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), camera);
		// AndEngine refuses to create Music or Sound objects unless these flags are set before the
		// engine is built. Loading audio later fails without them.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		initPay();

		// A Handler built with no arguments binds to the looper of the calling thread, which is
		// the main thread while the activity is being created. Other threads can post here to show
		// toasts on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes 1 to 3 report that a time, detector or digger item has run out and point
				// the player to the store. Code 4 reports a locked level. Code 5 reports that gift
				// pack 1 was already bought once. Any other code shows nothing.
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

	@Override
	protected void onCreateResources() {
		
		// Asset names below are resolved under assets/gfx/, so "usebox/timeAnimated.png" is read
		// from assets/gfx/usebox/timeAnimated.png.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The atlas is 2048 by 2048 pixels. Every region placed on it must fit inside that square
		// and must not overlap another region.
		final int whole1024_2048 = 2048;
		mlogoAtlas = new BitmapTextureAtlas(getTextureManager(), whole1024_2048,
				whole1024_2048, TextureOptions.DEFAULT);

		// This region sits at the atlas origin (0, 0), so any region added later needs its own
		// free offset.
		timeAnimatTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mlogoAtlas, this, "usebox/timeAnimated.png", 0, 0);

		// Loading sends the atlas to the GPU. Regions must be added before this call so they are
		// part of the uploaded texture.
		mlogoAtlas.load();
	}
	
}
