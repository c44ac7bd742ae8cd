package com.selvelio.bpxfd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationAtModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

/**
 * Activity that shows a spinning loader on the HUD until loading finishes, then builds every
 * screen onto one Scene and opens the menu. Touch handlers act only while STATE is 1.
 */
@SuppressLint("HandlerLeak")
public class Main_BPXFD extends SimpleBaseGameActivity implements Constants,
		IOnSceneTouchListener {
	// ===========================================================
	// Fields
	// ===========================================================
	public static TimerHandler checkMove;
	/**
	 * Shared game state. 1 means the menu is idle and its buttons respond, 10000 is set while a
	 * menu animation runs, and 8 is set while help is shown. Any value other than 1 makes the menu
	 * handlers ignore taps.
	 */
	public static int STATE = 0;
	private Camera camera;
	private Scene mScene;
	private AsyncTaskLoader asy;
	private Sprite load;
	private HUD hud;
	private IAsyncCallback callBack;
	/**
	 * Set by the loader callback and polled by the spinner once per turn. It is never cleared
	 * here, so the menu is built only once.
	 */
	private boolean allLoad;

	private TextureRegion timeAnimatTr;
	private Sprite sy2;
	private TextureRegion shouye2Tr;
	private Sprite sy3;
	private TextureRegion shouye3Tr;
	private Sprite sy4;
	private TextureRegion shouye4Tr;
	private Sprite sy5;
	private TextureRegion shouye5Tr;
	private Sprite nameBack;
	private TextureRegion nameBackTr;
	private Sprite name1;
	private TextureRegion name1Tr;
	private Sprite name2;
	private TextureRegion name2Tr;
	private Sprite name3;
	private TextureRegion name3Tr;
	private Sprite name4;
	private TextureRegion name4Tr;
	private Sprite name5;
	private TextureRegion name5Tr;

	private TiledSprite openSet;
	private TiledTextureRegion OpenSetTr;
	/**
	 * False while the settings buttons are hidden. It becomes true only when the setMusic slide-in
	 * finishes and false when its slide-out finishes.
	 */
	private boolean openSetLock = false;
	private TiledSprite setMusic;
	private TiledSprite setHelp;
	private TiledTextureRegion setTr;
	private Sprite help;
	private TextureRegion helpTr;
	/**
	 * Static, so it outlives this activity instance. It is refreshed from the "voices" setting
	 * whenever the menu or settings panel opens.
	 */
	private static boolean soundPlay = false;
	private boolean touchOpen = false;
	public AssetManager getAsset() {
		return getAssets();// 获取资源文件
	}

	public TextureManager getManager() {
		return getTextureManager();
	}

	public Context getcontext() {
		return this;
	}

	@Override
	protected Scene onCreateScene() {
		mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		hud = new HUD();
		camera.setHUD(hud);

		// Sits at x 240 and is centred vertically on the 800-high screen. It is attached to the
		// HUD so it stays fixed to the camera while the Scene is empty.
		load = new Sprite(240, (800 - timeAnimatTr.getHeight()) / 2,
				timeAnimatTr, getVertexBufferObjectManager());
		hud.attachChild(load);
		load.setVisible(false);
		// One turn per second, pivoting about local point (6, 96). The sprite stays hidden until
		// the modifier starts, so nothing flashes at the origin.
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
						// Hands over to the polling loop after the first turn.
						loading(load);
					}
				}));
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
		// Loading work and completion are reported only through allLoad. The UI never waits on the
		// task directly.
		asy.execute(callBack);

		return mScene;
	}

	/**
	 * Spins one more second, then either shows the menu or registers another turn. The menu
	 * therefore appears up to about one second after allLoad is set.
	 */
	private void loading(final Sprite sprite) {
		// Starts at 1 degree instead of 0.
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
	 * All screens are built before openMenu runs, and openMenu sets soundPlay before playMusic
	 * reads it. Reordering these calls would start music with the previous value.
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
		if (!checkGame()) {
			BuildTips();
		}
		// Removes itself from mScene on its first tick. Each registration elsewhere therefore runs
		// exactly one check 0.1 s later, even though it is created as repeating.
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
		// The scene listener also receives the down event that starts a touch.
		mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
	}

	private void buildMenu() {
		sy2 = new Sprite(0, 0, shouye2Tr, getVertexBufferObjectManager());
		mScene.attachChild(sy2);
		sy2.setVisible(false);
		// Its top is half its height above sy2's bottom edge, so its centre lies on that edge.
		// openMenu rotates it about that centre.
		sy3 = new Sprite(200,
				sy2.getHeight() - shouye3Tr.getHeight() / 2,
				shouye3Tr, getVertexBufferObjectManager());
		mScene.attachChild(sy3);
		sy3.setVisible(false);
		sy4 = new Sprite(0, 0, shouye4Tr, getVertexBufferObjectManager());
		mScene.attachChild(sy4);
		sy4.setVisible(false);
		// Centred on the 480 x 800 screen.
		sy5 = new Sprite((480 - shouye5Tr.getWidth()) / 2,
				(800 - shouye5Tr.getHeight()) / 2, shouye5Tr, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Fires on press, not release. It does nothing unless the menu is idle.
				if (pSceneTouchEvent.isActionDown() && STATE == 1) {
					this.registerEntityModifier(new ScaleModifier(0.1f, 1f,
							0.8f, new IEntityModifier.IEntityModifierListener() {
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									// All menu touch areas are dropped as soon as the shrink
									// starts, so a second tap cannot trigger the transition twice.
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
									// The scale is reset so the button is full size the next time
									// it is shown.
									pItem.setScale(1f);
									playSound(1);
									closeMenu();
									openDaguanqia();
								}
							}));
				}
				// Returns false, so the touch still reaches the scene listener and other areas.
				return false;
			}
		};
		mScene.attachChild(sy5);
		sy5.setVisible(false);

		nameBack = new Sprite((480 - nameBackTr.getWidth()) / 2, 90, nameBackTr,
				getVertexBufferObjectManager());
		mScene.attachChild(nameBack);
		nameBack.setVisible(false);
		name1 = new Sprite(77, 171, name1Tr, getVertexBufferObjectManager());
		mScene.attachChild(name1);
		name1.setVisible(false);
		name2 = new Sprite(146, 157, name2Tr, getVertexBufferObjectManager());
		mScene.attachChild(name2);
		name2.setVisible(false);
		// Sprites draw in attach order, so name3 is drawn above name4 even though its x is
		// smaller.
		name4 = new Sprite(288, 156, name4Tr, getVertexBufferObjectManager());
		mScene.attachChild(name4);
		name4.setVisible(false);
		name3 = new Sprite(223, 155, name3Tr, getVertexBufferObjectManager());
		mScene.attachChild(name3);
		name3.setVisible(false);
		name5 = new Sprite(348, 162, name5Tr, getVertexBufferObjectManager());
		mScene.attachChild(name5);
		name5.setVisible(false);
		openSet = new TiledSprite(480 - OpenSetTr.getWidth(), 800
				- OpenSetTr.getHeight(), OpenSetTr, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Toggles on release. openSetLock selects the direction.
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
		setHelp = new TiledSprite(480 - OpenSetTr.getWidth() - setTr.getWidth(),
				800 - OpenSetTr.getHeight(), setTr.deepCopy(), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 1 && pSceneTouchEvent.isActionUp()) {
					// Setting STATE to 8 makes every menu button ignore taps while help is
					// visible.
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
		setMusic = new TiledSprite(480 - OpenSetTr.getWidth() - setTr.getWidth()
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
		// Tile 1 is shown when "voices" is 1 and tile 0 when it is off. Tile 2 of the same texture
		// is the help icon.
		setMusic.setCurrentTileIndex(1);
		help = new Sprite(0, 0, helpTr, getVertexBufferObjectManager());
		mScene.attachChild(help);
		help.setVisible(false);

	}

	private void openSetmove() {
		// The music icon and soundPlay follow the stored "voices" setting, which defaults to 1
		// when unset.
		if(getValue("voices", 1) == 1){
			setMusic.setCurrentTileIndex(1);
			soundPlay = true;
		}else{
			setMusic.setCurrentTileIndex(0);
			soundPlay = false;
		}
		openSet.setCurrentTileIndex(1);
		// Slides in from 480 px to the right. For example, with both textures 80 wide it moves
		// from x 800 to x 320, and setMusic moves from 720 to 240.
		setHelp.registerEntityModifier(new MoveXModifier(0.5f, 960
				- OpenSetTr.getWidth() - setTr.getWidth(), 480
				- OpenSetTr.getWidth() - setTr.getWidth(),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
						// Taps are blocked during the 0.5 s slide. The touch area is registered
						// only after the button lands.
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
				- OpenSetTr.getWidth() - setTr.getWidth() * 2, 480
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
						// The lock flips only here. A tap that arrives before this point still
						// takes the open branch.
						openSetLock = true;
						mScene.registerTouchArea(setMusic);
						STATE = 1;
					}
				}));
	}

	private void closeSetMove() {
		openSet.setCurrentTileIndex(0);
		setHelp.registerEntityModifier(new MoveXModifier(0.5f, 480
				- OpenSetTr.getWidth() - setTr.getWidth(), 960
				- OpenSetTr.getWidth() - setTr.getWidth(),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// The touch area is removed at the start of the slide-out, so a moving
						// button cannot be tapped.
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
		setMusic.registerEntityModifier(new MoveXModifier(0.5f, 480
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

	private void openMenu() {
		// soundPlay is read from the setting here because playMusic uses it right after this call
		// in loadScene.
		if(getValue("voices", 1) == 1){
			soundPlay = true;
		}else{
			soundPlay = false;
		}
		sy2.setVisible(true);
		sy3.setVisible(true);
		sy3.registerEntityModifier(new LoopEntityModifier(new RotationModifier(
				6, 0, 360)));
		sy4.setVisible(true);
		// The title banner drops from y -710 to 90 over 1 s, then holds for 1 s. STATE stays 10000
		// from here until openSet lands: 1 + 1 + 5 x 0.2 + 0.8 + 0.1 + 0.5 = 4.4 s.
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
						// The five name pieces pop in one after another, each shrinking from 5x to
						// 1x in 0.2 s with sound 2 as it appears.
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
																										// After a 0.8 s pause the start button grows from
																										// 0.2x to 1x. It stays hidden during the pause,
																										// because it becomes visible only when the scale
																										// step starts.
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
																														// The start button becomes tappable only after it
																														// has fully grown.
																														mScene
																																.registerTouchArea((Sprite) pItem);
																														// The settings toggle slides in from 100 px to the
																														// right of its slot.
																														openSet
																																.registerEntityModifier(new MoveXModifier(
																																		0.5f,
																																		480
																																				- OpenSetTr
																																						.getWidth()
																																				+ 100,
																																		480
																																				- OpenSetTr
																																						.getWidth(),
																																		new IEntityModifier.IEntityModifierListener() {

																																			@Override
																																			public void onModifierFinished(
																																					IModifier<IEntity> pModifier,
																																					IEntity pItem) {
																																				pModifier
																																						.isAutoUnregisterWhenFinished();
																																				// The menu becomes interactive only here, after the
																																				// last intro animation.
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

}
