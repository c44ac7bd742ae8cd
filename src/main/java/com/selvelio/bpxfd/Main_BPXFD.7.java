package com.selvelio.bpxfd;

import android.annotation.SuppressLint;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

@SuppressLint("HandlerLeak")
public class Main_BPXFD extends SimpleBaseGameActivity implements Constants,
		IOnSceneTouchListener {
	private Gameback gameBack;

	public static int STATE = 0;

	private Sprite diLine;

	private Sprite passBack;
	private TextureRegion passBackTr;

	private BitmapTextureAtlas mpassTextureAtlas;

	// 闯关成功
	private Sprite passGuang;
	private TextureRegion shouye3Tr;

	private TiledSprite passReturn;
	private TiledSprite passAgain;
	private TiledSprite passNext;
	private TextureRegion starTr;

	// 关卡成功星星
	private Star succesStar;

	private TiledTextureRegion passButtonTr;
	private TiledTextureRegion clearTr;

	private Rectangle pauseRect;
	private Sprite pauseReturn;

	private TextureRegion pauseReturnTr;
	private Sprite pauseContinue;

	private TextureRegion pauseContinueTr;

	private TiledSprite pauseMusic;

	private TiledTextureRegion pauseMusicTr;

	private TMXLayer layer;

	private SpriteBatch objectBatch;

	private SpriteBatch dukuaiBatch;

	public static ArrayList<JewelsStar> useJewelsStar = new ArrayList<JewelsStar>();
	public static ArrayList<JewelsStar> JewelsStarReuse = new ArrayList<JewelsStar>();

	private Scene mScene;

	private HUD hud;

	private Set<JewelsStar> allClear = new HashSet<JewelsStar>();

	private ArrayList<TTmxobject> useTmxobject = new ArrayList<TTmxobject>();

	private int[][] dukuaiList;

	public static AnimatedSprite scoreNumber;

	private SpriteBatch gameThisScore;
	private SpriteBatch gameHighScore;

	private TiledTextureRegion scoreNumberTr;

	private int SmallLevel = 0;
	private int BigLevel = 0;

	private int gameScore = 0;
	public static int moveNum = 0;

	private int lastTouchX = -10;
	private int lastTouchY = -10;
	
	
	public int nowTouchX = -10;
	public int nowTouchY = -10;

	
	private static boolean soundPlay = false;

	private TimerHandler checkTime;

	private int touchIPC = -10;

	private void buildPass() {// 过关
		// 闯关成功
		passGuang = new Sprite((480 - shouye3Tr.getWidth()) / 2,
				(800 - shouye3Tr.getHeight()) / 2, shouye3Tr,
				getVertexBufferObjectManager());
		hud.attachChild(passGuang);
		passGuang.setScale(2);
		passGuang.setVisible(false);
		passGuang.registerEntityModifier(new LoopEntityModifier(
				new RotationModifier(3, 0, 360)));

		passBack = new Sprite((480 - passBackTr.getWidth()) / 2,
				(800 - passBackTr.getHeight()) / 2 - 50, passBackTr,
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
				(480 - clearTr.getWidth()) / 2 - 80,
				passBackTr.getHeight(), passButtonTr.deepCopy(),
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Buttons act only while STATE is 5, which passDown sets once the slide-in ends.
				// While STATE is 10000 during a transition, taps are swallowed.
				if (STATE == 5) {
					if (pSceneTouchEvent.isActionUp()) {
						playSound(1);
						// The increment is tentative. From index 3 on, a failed checkGame() undoes
						// it, so the player stays on the finished level and tips(5) is shown.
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
				// Returning true consumes the touch whether or not it acted.
				return true;
			};
		};
		passNext.setCurrentTileIndex(1);

		passNext.setVisible(false);
		passBack.attachChild(passNext);

		passAgain = new TiledSprite((480 - clearTr.getWidth()) / 2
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

		passReturn = new TiledSprite((480 - clearTr.getWidth()) / 2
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

	private void openPass() {// 开启过关界面
		pauseRect.setVisible(true);
		// 10000 matches no button's STATE check, so the screen ignores taps until passDown sets
		// STATE to 5.
		STATE = 10000;
		showNumber(scoreNumber, "gameThisScore", gameScore);
		int gameHighScore = getValue("score", SmallLevel);
		// The stored best is only ever raised, never lowered.
		if (gameScore > gameHighScore) {
			updateValue("score", SmallLevel, String.valueOf(gameScore));
			showNumber(scoreNumber, "gameHighScore", gameScore);
		} else {
			showNumber(scoreNumber, "gameHighScore", gameHighScore);
		}

		// The star thresholds come from the map height. For example, 26 rows gives tempStar 20: 10
		// or more moves earns 1 star, 11 to 16 earns 2, and above 16 earns 3. Integer division
		// floors each bound.
		int tempStar = layer.getTileRows() - 6;
		int gameHighStar = getValue("star", SmallLevel);
		int newStar = 0;
		// This check also passes for the 2 and 3 star cases. The later blocks then call display
		// again with the higher count, so the last call wins.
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
		// Any star counts as passing and unlocks the next SmallLevel. With zero stars, passNext is
		// hidden and unregistered, leaving only retry and return.
		if (newStar > 0) {// 过关啦~
			playSound(6);
			updateValue("level", SmallLevel + 1, "1");
			// This is true for every multiple of 12, including 0.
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

	private void passDown(final int temp) {
		// The backdrop drops in from -800 over 1 second. Its finish callback, not the pieces'
		// callbacks, decides the next STATE: 1 opens the result panel and 2 goes to openXiaoguan.
		gameBack.backBatch.registerEntityModifier(new MoveYModifier(1, -800, 0,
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
						// Only temp values 1 and 2 change STATE. Any other value leaves it at
						// 10000.
						if (temp == 1) {
							STATE = 5;
						} else if (temp == 2) {
							openXiaoguan();
							STATE = 3;
						}
					}
				}));
		objectBatch.registerEntityModifier(new MoveYModifier(1, objectBatch
				.getY(), objectBatch.getY() + 800));
		dukuaiBatch.registerEntityModifier(new MoveYModifier(1, dukuaiBatch
				.getY(), dukuaiBatch.getY() + 800));
		// Jewels fall in 0.8 seconds, so they are hidden and pooled before the 1 second backdrop
		// move calls closeGaming.
		for (int i = 0; i < useJewelsStar.size(); i++) {
			final JewelsStar j = useJewelsStar.get(i);
			j.registerEntityModifier(new MoveYModifier(0.8f, j.getY(), j.getY()
					+ 800, new IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> arg0, IEntity arg1) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> arg0,
						IEntity arg1) {
					arg0.isAutoUnregisterWhenFinished();
					arg1.setVisible(false);
					// The removal runs in the callback after this loop has finished, so the index
					// loop is not disturbed.
					JewelsStarReuse.add(j);
					useJewelsStar.remove(j);
				}
			}));
		}
		// The grid is cleared to -2 at once, before the slide ends.
		for (int i = 0; i < dukuaiList.length; i++) {
			for (int j = 0; j < dukuaiList[i].length; j++) {
				dukuaiList[i][j] = -2;
			}
		}
	}

	/**
	 * All three buttons are unregistered before the panel slides away, so a second tap cannot
	 * start another transition.
	 */
	private void closeSuccess(Sprite s) {
		closeSuccessModifier(passBack, s);
		mScene.unregisterTouchArea(passReturn);
		mScene.unregisterTouchArea(passAgain);
		mScene.unregisterTouchArea(passNext);
		pauseRect.setVisible(false);
		passGuang.setVisible(false);
	}

	private void closeSuccessModifier(Sprite iEntity, final Sprite s) {
		final float x = iEntity.getX();
		// Captured before the slide so the panel can be put back and later shown in place.
		final float y = (800 - passBackTr.getHeight()) / 2;
		// The panel slides up by 800 in 0.6 seconds.
		iEntity.registerEntityModifier(new MoveYModifier(0.6f, (800
				- passBackTr.getHeight()) / 2, -800
				+ (800 - passBackTr.getHeight()) / 2,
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
						// Moved back after being hidden, so it is not seen jumping.
						arg1.setPosition(x, y);
						succesStar.undisplay();
						// The button passed in picks the follow-up. Next and again both replay
						// use(SmallLevel), and next relies on SmallLevel already having been
						// incremented.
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

	private void buildPause() { // 暂停
		pauseReturn = new Sprite((480 - pauseReturnTr.getWidth()) / 2,
				(800 - pauseReturnTr.getHeight()) / 2,
				pauseReturnTr, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Pause buttons live on the HUD and act only while STATE is 7, which openPause
				// sets.
				if (STATE == 7) {
					if (pSceneTouchEvent.isActionUp()) {
						// The action waits until the 0.1 second press shrink ends, then the scale
						// is reset to 1.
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
										// This leaves the level: the board slides out through
										// passDown(2), and the timer handler is removed so it
										// stops running.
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

		// Placed to the left of the return button, 25 pixels apart.
		pauseContinue = new Sprite(pauseReturn.getX() - pauseContinueTr.getWidth()
				- 25, (800 - pauseReturnTr.getHeight()) / 2,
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
										// Resumes play with STATE 4. The timer handler stays
										// registered.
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
				+ 25, (800 - pauseReturnTr.getHeight()) / 2,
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
	

	private void openPause() {
		STATE = 7;

		// The music tile follows the saved "voices" setting: value 1 shows tile 1 and sets
		// soundPlay, anything else shows tile 0.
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
		// These register on the HUD, while the result buttons register on mScene. Each close must
		// unregister from the same place.
		hud.registerTouchArea(pauseContinue);
		hud.registerTouchArea(pauseReturn);
		hud.registerTouchArea(pauseMusic);
	}

	private void closePause() {
		pauseReturn.setVisible(false);
		pauseContinue.setVisible(false);
		pauseMusic.setVisible(false);
		pauseRect.setVisible(false);
		hud.unregisterTouchArea(pauseContinue);
		hud.unregisterTouchArea(pauseReturn);
		hud.unregisterTouchArea(pauseMusic);
	}

	private void closeGaming() {
		dukuaiBatch.setVisible(false);
		objectBatch.setVisible(false);
		diLine.setVisible(false);
		// Touch positions go back to the -10 they start with.
		nowTouchX = -10;
		nowTouchY = -10;
		lastTouchX = -10;
		lastTouchY = -10;
		allClear.clear();
		useTmxobject.clear();
		closeUseBox();
	}
}
