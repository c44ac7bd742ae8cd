package com.selvelio.bpxfd;

import android.annotation.SuppressLint;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

@SuppressLint("HandlerLeak")
public class Main_BPXFD extends SimpleBaseGameActivity implements Constants,
		IOnSceneTouchListener {

	/**
	 * Shared screen state read by the touch handlers here. 2 means the big-level tiles accept
	 * taps, 3 means the level panel is open, and 10000 is set while the tiles animate in, so no
	 * handler reacts.
	 */
	public static int STATE;

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean openSetLock = false;
	/**
	 * Static, so the sound switch is shared by every instance. While false, playSound plays
	 * nothing.
	 */
	private static boolean soundPlay = false;
	private TiledSprite openSet;

	private BitmapTextureAtlas mbackTextureAtlas;// 背
	private TextureRegion back1Tr;
	private TextureRegion back2Tr;
	private TextureRegion back3Tr;
	private TextureRegion back4Tr;
	private TextureRegion back5Tr;
	private TextureRegion back6Tr;
	private TextureRegion back7Tr;
	private TextureRegion back8Tr;
	private Sprite daguanBack;
	private TiledSprite daguan1;
	private TiledTextureRegion daguan2Tr;
	private TextureRegion bigLevelLockTr; // 上锁
	private TiledSprite daguan2;
	private TiledSprite daguan3;
	private TiledSprite daguan4;
    private Sprite lock2;
	private Sprite lock3;
	private Sprite lock4;
	private TextureRegion xiaoguan1Tr;
	private Sprite xiaoguanBack;
	private Sprite xiaoguanStar;
	private TextureRegion xiaoguan3Tr;
	private Sprite exitXiaoguan;
	private TextureRegion xiaoguan4Tr;
	private TextureRegion daguan1Tr;
	private Gameback gameBack;
	private TiledTextureRegion OpenSetTr;
	private TiledTextureRegion setTr;

	private Scene mScene;
	private Music bgMusic1; // 音乐
	private Sound mBlockupSound;
	private Sound mButtonUpSound;
	private Sound mButtonDownSound;
	private Sound mThingdownSound;
	private Sound mClearSound;
	private Sound mLoseSound;
	private Sound mWinSound;

	private TiledSprite setMusic;
	private TiledSprite setHelp;
	private Sprite sy2;
	private Sprite sy3;
	private Sprite sy4;
	private Sprite sy5;
	private Sprite nameBack;
	private Sprite name1;
	private Sprite name2;
	private Sprite name3;
	private Sprite name4;
	private Sprite name5;

	// ===========================================================
	// Methods
	// ===========================================================

	private void closeMenu() {

		// Stops any running animation on sy3 first, so it does not keep changing the sprite after
		// it is hidden.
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
				800 - OpenSetTr.getHeight());
		setHelp.setVisible(false);
		setMusic.setPosition( 960
				- OpenSetTr.getWidth() - setTr.getWidth()*2, 800
				- OpenSetTr.getHeight());
		setMusic.setVisible(false);
		// Clears the open flag and resets the toggle to tile 0, so the next open starts from the
		// closed look.
		openSetLock = false;
		openSet.setCurrentTileIndex(0);
		openSet.setVisible(false);
	}

	/**
	 * Codes 1 to 7 each pick one sound effect. Any other code, or soundPlay being false, plays
	 * nothing.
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

	private void playMusic(boolean play) {
		if (play) {
			bgMusic1.play();
		} else {
			// Pauses only when the music is playing, so calling this twice does nothing the second
			// time.
			if (bgMusic1.isPlaying()) {
				bgMusic1.pause();
			}

		}
	}

	/**
	 * The big level last chosen, from 1 to 4. 0 until a tile is tapped.
	 */
	private int BigLevel = 0;

	/**
	 * Builds the four big-level tiles and their lock icons, all hidden. openDaguanqia shows them
	 * later.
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
				// Taps count only on release and only in STATE 2. Setting STATE to 3 stops a
				// second release from choosing again and turns on the panel's exit button.
				// Returning false leaves the event unhandled.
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
        // The lock is a child of the tile, so these coordinates are local to the tile and center
        // the lock on it. All four tiles are built from copies of daguan2Tr, so they have the same
        // size.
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

		// The background is attached first so that it is drawn beneath the tiles.
		mScene.attachChild(daguanBack);
		mScene.attachChild(daguan1);
		mScene.attachChild(daguan2);
		mScene.attachChild(daguan3);
		mScene.attachChild(daguan4);
		
		// Each tile shows its own frame, 0 to 3, of the shared tiled region.
		daguan1.setCurrentTileIndex(0);
		daguan2.setCurrentTileIndex(1);
		daguan3.setCurrentTileIndex(2);
		daguan4.setCurrentTileIndex(3);
		// As children, the locks scale along with their tile's pop-in animation.
		daguan2.attachChild(lock2);
	    daguan3.attachChild(lock3);
	    daguan4.attachChild(lock4);
	
	}

	// 依次弹出四个大关,结束后设置上锁状态
	private void openDaguanqia() {
		// Blocks tile taps until the last tile finishes; STATE returns to 2 only after
		// bigLevelLock has run.
		STATE=10000;
		// Locks start hidden. Only the locks of locked levels are shown again, by their own
		// animation in bigLevelLock.
		lock2.setVisible(false);
		lock3.setVisible(false);
		lock4.setVisible(false);
		daguanBack.setVisible(true);
		
		// Each tile grows from 0.14 to full size in 0.3 s. Each finish callback starts the next
		// tile, so all four take about 1.2 s in a fixed order.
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
		

		// A "biglevel" value of 1 makes a tile tappable, and 0 locks it. Any other value leaves
		// its touch registration unchanged.
		if (getValue("biglevel", 1)==1) 
		{
			mScene.registerTouchArea(daguan1);
		} else if(getValue("biglevel", 1)==0){
			mScene.unregisterTouchArea(daguan1);
		}
		// The lock icons appear in order. Level 3's lock starts only after level 2's lock has
		// finished, and level 4's after level 3's. An unlocked level skips straight to the next
		// check.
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
					// The lock shrinks from twice its size to normal over 0.3 s, with a sound as
					// it starts.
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
		daguan1.setVisible(false);
		daguan2.setVisible(false);
		daguan3.setVisible(false);
		daguan4.setVisible(false);
		daguanBack.setVisible(false);

	}

	// 初始化背景
	private void buildBack() {
		
		// Gameback receives all eight backgrounds and the scene, and setBack(n) later picks one
		// per big level.
		gameBack = new Gameback(back1Tr,back2Tr,back3Tr,back4Tr,back5Tr,back6Tr,back7Tr,back8Tr,mbackTextureAtlas,mScene,
				this.getVertexBufferObjectManager());
	}

	// 初始化关卡面板
	private void buildXiaoGuan() {
		// Centers the panel across a width of 480, 150 down. A region 400 wide gives x = 40.
		xiaoguanBack = new Sprite((480 - xiaoguan1Tr
				.getWidth()) / 2, 150, xiaoguan1Tr,
				this.getVertexBufferObjectManager());

		
		// The size is set before the children are placed, because the exit button's x uses
		// xiaoguanBack.getWidth().
		xiaoguanBack.setSize(xiaoguan1Tr.getWidth(), xiaoguan1Tr.getHeight());

		mScene.attachChild(xiaoguanBack);
		

		xiaoguanBack.setVisible(false);
		
		xiaoguanStar= new Sprite(20, 20, xiaoguan3Tr,
				this.getVertexBufferObjectManager());
		xiaoguanBack.attachChild(xiaoguanStar);
		// Sits 10 px in from the panel's top right corner, in the panel's own coordinates.
		exitXiaoguan= new Sprite(xiaoguanBack.getWidth()-xiaoguan4Tr.getWidth()-10,10, xiaoguan4Tr,
				this.getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Closes only while the panel is open (STATE 3), and only on release.
				if (pSceneTouchEvent.isActionUp() && Main_BPXFD.STATE==3) {


					playSound(1);

					closeXiaoguan();
				
				}
				return false;
			};
		};
		
		xiaoguanBack.attachChild(exitXiaoguan);
	

	}
}
