package com.selvelio.bpxfd;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import java.util.ArrayList;

import mm.purchasesdk.Purchase;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

/**
 * Game activity that runs the timed round with its item bar and the purchase store. STATE selects
 * which touches and updates act: 4 for normal play, 6 for the open store.
 */
@SuppressLint("HandlerLeak")
public class Main_BPXFD extends SimpleBaseGameActivity implements
		Constants, IOnSceneTouchListener {

	private Scene mScene;
	private TMXLayer layer;
	private HUD hud;

	public static int STATE = 0;

	private BitmapTextureAtlas mpassTextureAtlas;

	//道具按钮
	private TextureRegion timeBackTr;
	private Sprite timeBack;
	private TextureRegion timeLineTr;
	private Sprite timeLine;

	private TextureRegion useboxBackTr;
	private Sprite useBoxBack;

	private TextureRegion addTimeTr;
	private Sprite addTime;
	private TextureRegion addTanceyiTr;
	private Sprite addtanceyi;
	private TextureRegion addwatujiTr;
	private Sprite addwatuji;
	private TextureRegion watujiAnimtedTr;
	private WTJ tuituji;

	private TimerHandler checkTime;
	private int checkTimeNum = 0;

	//经验条
	private Sprite exp;
	private TextureRegion expTr;
	//道具商店按钮
	private TextureRegion storeButtonTr;
	private Sprite storeButton;
	//商店界面
	private TextureRegion storeBackTr;
	private Sprite storeBack;
	private Sprite closeStore;
	private Sprite[] buy;
	private TextureRegion storeBuyTr;
	public static boolean storeOpen = false;

	private Purchase purchase;
	private IAPListener mListener;
	private Handler mHandler;

	private Rectangle pauseRect;
	private TextureRegion xiaoguan4Tr;

	//时间字体
	private SpriteBatch timeNumBatch;
	private SpriteBatch TCYNumBatch;
	private SpriteBatch WJJNumBatch;
	private SpriteBatch scoreBatch;
	private SpriteBatch objectBatch;

	private Sprite load;
	private AnimatedSprite dukuai1;
	private int[][] dukuaiList;
	private boolean touchOpen = false;
	private int touchIPC = -10;

	private void buildStore(){
		// Full-screen half-transparent black layer attached before storeBack, so it dims the game
		// beneath the store panel.
		pauseRect=new Rectangle(0,0,480f,800f, getVertexBufferObjectManager());
		hud.attachChild(pauseRect);
		pauseRect.setVisible(false);
		pauseRect.setColor(0,0,0, 0.5f);

		storeBack=new Sprite((480f-storeBackTr.getWidth())/2f,(800f-storeBackTr.getHeight())/2f,storeBackTr, getVertexBufferObjectManager());
		hud.attachChild(storeBack);
		storeBack.setVisible(false);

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
				return true;
			}
		};
		storeBack.attachChild(closeStore);

		buy = new Sprite[10];
		for(int i=0;i<buy.length;i++){
			// Rows are 70.5 px apart starting at y 60, so the tenth button sits at y 694.5 inside
			// storeBack. Each button gets its own copy of the texture region.
			buy[i]=new Sprite(20f+(storeBack.getWidth()-storeBuyTr.getWidth()*2),60f+70.5f*i,storeBuyTr.deepCopy(), getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp() && STATE==6&&storeOpen){
						// Cleared at once so further taps are ignored while the press animation
						// runs. After an order it stays false here; only the already-paid branch
						// for buy[3] sets it back.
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
					// Returning false lets the touch reach other areas; the close button returns
					// true to consume it.
					return false;
				}
			};
			buy[i].setSize(storeBuyTr.getWidth()*1.2f, storeBuyTr.getHeight()*1.2f);
			storeBack.attachChild(buy[i]);
		}
	}

	private void storeBuy(IEntity sp){
		// The pressed button is identified by comparing the animated entity against each buy slot.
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
			// A stored payinfo of 1 skips the order and instead posts message 5 to the UI handler.
			if(getValue("payinfo", 1)==0)
				purchase.order(this, "PAYCODE_PLACEHOLDER_05", 1, mListener);
			else if(getValue("payinfo", 1)==1){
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

	private void openStore(){
		storeBack.setVisible(true);
		storeOpen=true;
		for(int i=0;i<buy.length;i++){
			hud.registerTouchArea(buy[i]);
		}
		hud.registerTouchArea(closeStore);
		pauseRect.setVisible(true);
	}

	private void closeStore(){
		// Closing the store always returns to play state 4.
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


	private void buildUseBox() {
		timeBack=new Sprite(20f,0f,timeBackTr,getVertexBufferObjectManager());
		mScene.attachChild(timeBack);
		timeBack.setVisible(false);
		timeLine=new Sprite(32f, 7f, timeLineTr, getVertexBufferObjectManager());
		mScene.attachChild(timeLine);
		timeLine.setVisible(false);

		exp=new Sprite(10f, 140f-expTr.getHeight(), expTr, getVertexBufferObjectManager());
		hud.attachChild(exp);
		exp.setVisible(false);
		storeButton=new Sprite(480f-storeButtonTr.getWidth()-20f, 140f-storeButtonTr.getHeight(), storeButtonTr, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(STATE==4 && pSceneTouchEvent.isActionUp()){
					playSound(1);
					STATE=6;
					openStore();
					// The store button stays inactive while the store is open; closeStore
					// registers it again.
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
					// Each tick removes 1/checkTimeNum of the full bar width, so the bar empties
					// after checkTimeNum seconds; 10 tile rows give 30 ticks, i.e. 30 seconds. It
					// only shrinks while STATE is 4, so the store, the time refill and the digger
					// all pause the countdown.
					timeLine.setWidth(timeLine.getWidth()-(timeLineTr.getWidth()/checkTimeNum));
					if(timeLine.getWidth()<=0){
						// STATE leaves 4 before openPass runs, so later ticks stop shrinking the
						// bar.
						STATE=5;
						openPass();
					}
				}
			}
		});

		useBoxBack=new Sprite(0,800f-useboxBackTr.getHeight(),useboxBackTr,getVertexBufferObjectManager());
		hud.attachChild(useBoxBack);
		useBoxBack.setVisible(false);

		addTime=new Sprite(10, 0f, addTimeTr, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(STATE==4 && pSceneTouchEvent.isActionUp()){
					playSound(1);
					int temp=getValue("props2", 1);
					if(temp>0){
						// props2 is the time refill stock; an empty stock posts message 1 instead.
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
				// The detector needs at least one pending object and touchOpen. Stock is spent
				// before the effect; with none left, message 2 is posted instead.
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
						// props1 is the digger stock; an empty stock posts message 3 instead.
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
				// The digger advances 5 px per frame while STATE is 51; from x -120 to 480 that is
				// 120 frames before play resumes at STATE 4 and the board is refilled.
				if(Open && STATE==51){
						tuituji.setPosition(tuituji.getX()+5,tuituji.getY());
						checkWTjCollision();
						if(tuituji.getX()>=480f){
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
		tuituji.setSize(watujiAnimtedTr.getWidth(), watujiAnimtedTr.getHeight()*2);
		tuituji.setVisible(false);

		timeNumBatch=new SpriteBatch(mpassTextureAtlas, 20, getVertexBufferObjectManager());
		addTime.attachChild(timeNumBatch);
		TCYNumBatch=new SpriteBatch(mpassTextureAtlas, 20, getVertexBufferObjectManager());
		addtanceyi.attachChild(TCYNumBatch);
		WJJNumBatch=new SpriteBatch(mpassTextureAtlas, 20, getVertexBufferObjectManager());
		addwatuji.attachChild(WJJNumBatch);
	}

	private void openUseBox(){
		// This must be set before checkTime is registered below, because the timer divides by it.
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

	public static AnimatedSprite scoreNumber;

	private void closeUseBox(){
		timeBack.setVisible(false);
		timeLine.setVisible(false);
		useBoxBack.setVisible(false);
		exp.setVisible(false);
		storeButton.setVisible(false);
		hud.unregisterTouchArea(storeButton);
		scoreBatch.setVisible(false);
		// The score is cleared here, so it does not carry over to the next openUseBox.
		gameScore=0;

		mScene.unregisterTouchArea(addTime);
		mScene.unregisterTouchArea(addtanceyi);
		mScene.unregisterTouchArea(addwatuji);

		mScene.unregisterUpdateHandler(checkTime);

	}

	private void useWatuji(){
		tuituji.setVisible(true);
		tuituji.setPosition(-120f, 500f);
		tuituji.Open=true;
		// STATE 51 hands movement over to the digger's update loop and pauses the countdown.
		STATE=51;
	}

	private void checkWTjCollision(){
		for(int i=0;i<useJewelsStar.size();i++){
			JewelsStar js=useJewelsStar.get(i);
			// At most one star is removed per call; the break after removal also keeps the loop
			// from skipping an element of the shrunken list.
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
				// Only the two rows at screen y 500 and 560 are tested, which is the band covered
				// by the digger: it starts at y 500 with twice its texture height.
				if(j==moveNum+6 || j==moveNum+7){
					if(dukuaiList[i][j]<0) continue;
					// dukuai1 is a single sprite moved onto each occupied cell in turn and used
					// only as a collision probe; screen y is (row - moveNum) * 60 + 140.
					dukuai1.setPosition(i*60, (j-moveNum)*60+140);
					if(dukuai1.collidesWith(tuituji)){
						dukuaiList[i][j]=-1;
						// A block holding an object scores 1200 in total: 1000 for the object plus
						// the usual 200.
						if(getobjectList1(i,j)){
							drawObject();
							gameScore+=1000;
						}
						gameScore+=200;
						drawDukuai();
						// This break leaves only the inner row loop, so at most one block per
						// column is cleared per frame.
						break;
					}
				}
			}
		}
		showNumber(scoreNumber, "scoreBatch", gameScore);
	}
	public static ArrayList<JewelsStar> useJewelsStar=new ArrayList<JewelsStar>();
	public static ArrayList<JewelsStar> JewelsStarReuse=new ArrayList<JewelsStar>();
	private ArrayList<TTmxobject> useTmxobject=new ArrayList<TTmxobject>();
	private int gameScore=0;

	private void useTanceyi(){
		// Each pending object is worth 1000 points, so three objects add 3000.
		gameScore+=useTmxobject.size()*1000;
		useTmxobject.clear();
		objectBatch.setVisible(false);
		showNumber(scoreNumber, "scoreBatch", gameScore);
	}


	public static int moveNum = 0;
	private void useTime(){
		// One full turn in one second around the local point (6, 96). STATE 10000 blocks the timer
		// and the item buttons until the bar is refilled on finish.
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

}
