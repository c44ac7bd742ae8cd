package com.selvelio.bpxfd;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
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
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

@SuppressLint("HandlerLeak")
public class Main_BPXFD extends SimpleBaseGameActivity implements Constants,
		IOnSceneTouchListener {
	private BitmapTextureAtlas mAnimalTextureAtlas;
	private BitmapTextureAtlas mobjectTextureAtlas;
	private TiledTextureRegion objectTr;
	private TextureRegion diLineTr;
	private SpriteBatch objectBatch;
	private ObjectSprite object;
	private Sprite diLine;
	private SpriteBatch dukuaiBatch;

	private TiledTextureRegion mdukuai1Tr;
	private TiledTextureRegion mdukuai2Tr;
	private TiledTextureRegion mdukuai3Tr;
	private TiledTextureRegion mdukuai4Tr;
	private AnimatedSprite dukuai1;
	private AnimatedSprite dukuai2;
	private AnimatedSprite dukuai3;
	private AnimatedSprite dukuai4;
	public static AnimatedSprite scoreNumber;
	private Handler mHandler;

	public static int STATE = 0;

	private TiledTextureRegion jewelsTr;// 宝石
	private TiledTextureRegion clearTr;// 消除动画

	private Scene mScene;
	private Sprite xiaoguanBack;
	private Gameback gameBack;
	private Sprite exitXiaoguan;// 退出小关卡
	

	private TextureRegion xiaoguan1Tr;// 小关卡背景
	private TiledTextureRegion xiaoguan2Tr;// 小关卡按钮
	private TiledTextureRegion guanshuTr;// 关数
	private BitmapTextureAtlas mxiaoguanTextureAtlas;
	private SmallGate useSmallGate[];// 使用的xiaoguan

	 public static int moveNum=0;

	 public static ArrayList<ClearJewels> ClearJewelsToReuse=new ArrayList<ClearJewels>();// 回收管道
		public static ArrayList<JewelsStar> useJewelsStar = new ArrayList<JewelsStar>();// 使用管道
		public static ArrayList<JewelsStar> JewelsStarReuse = new ArrayList<JewelsStar>();// 回收管道
		
	private Set<JewelsStar> allClear = new HashSet<JewelsStar>();
	
	

	/**
	 * Touch cell coordinates. -10 means no cell has been touched.
	 */
	public int nowTouchX = -10;
	public int nowTouchY = -10;
	

	private int[][] dukuaiList;// 存放地块的二维数组
	

	// 读取tmx的容器

	private TMXLoader tmxLoader;
	private Map<String, TMXObjectGroup> mTMXObjectGroupMap = new HashMap<String, TMXObjectGroup>();
	private TMXTiledMap tmxTileMap;
	private TMXLayer layer;
	private ArrayList<TMXObject> tmxobject;
	private ArrayList<TTmxobject> useTmxobject = new ArrayList<TTmxobject>();

	private int SmallLevel = 0;
	private int BigLevel = 0;

	private int gameScore = 0;
	

	 private boolean touchOpen = false;
	 private int lastTouchX = -10;
	 private int lastTouchY = -10;

	private void buildSmallGate() {// 构建小关卡门
		int openSmallNumber = 1;
		useSmallGate = new SmallGate[12];
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 4; i++) {
				// Twelve gates in 3 rows of 4, stored row by row. Column i sits at 65 + i*(width +
				// 20), and row j at y = 130 + j*90.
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
						// Acts only on release while the gate panel is idle (STATE 3). Every
						// animation sets STATE to 10000, which blocks taps here.
						if (STATE == 3 && pSceneTouchEvent.isActionUp()) {
							playSound(1);
							// Gates are numbered 1 to 12 per big level, so gate 5 in big level 2
							// becomes level 17.
							SmallLevel = this.getmAttrbi() + (BigLevel - 1)
									* 12;
							// Only a stored "level" value of 1 lets the gate start. Any other
							// value is handed to mHandler as message 4.
							if (getValue("level", SmallLevel) == 1) {
								// Levels 1 and 2 skip the checkGame() gate. From level 3 on, a
								// failed check shows tips(3) instead.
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
								Message msg = new Message();
								msg.what = 4;
								mHandler.sendMessage(msg);
							}

						}
						// Returns false so the touch is not consumed.
						return false;
					}

				};
				mScene.registerTouchArea(useSmallGate[i + j * 4]);
				openSmallNumber++;
			}
		}
	}

	private void openXiaoguan() {

		xiaoguanBack.setVisible(true);
		gameBack.setBack(BigLevel);
		for (int i = 0; i < useSmallGate.length; i++) {
			// A level value of 0 shows frame 0. A value of 1 shows frame 1 to 4 for 0 to 3 stars.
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

		// Slides the panel from one screen width (480) to the left into the horizontal centre.
		xiaoguanBack.registerEntityModifier(new MoveXModifier(0.2f,
				(480 - xiaoguan1Tr.getWidth()) / 2 - 480, (480 - xiaoguan1Tr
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
						// The exit area is registered only after the slide ends, so it cannot be
						// hit mid-animation.
						mScene.registerTouchArea(exitXiaoguan);

					}

				}));

	}

	private void closeXiaoguan() {
		xiaoguanBack.registerEntityModifier(new MoveXModifier(0.2f,
				(480 - xiaoguan1Tr.getWidth()) / 2, (480 - xiaoguan1Tr
						.getWidth()) / 2 - 480, new IEntityModifier.IEntityModifierListener() {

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
	 * Takes a pooled jewel when JewelsStarReuse has any, otherwise builds one. It is hidden until
	 * the drop animation shows it.
	 */
	private JewelsStar useMianJewelsSatr(int x, int y, int attrbi) { // 获取一个宝石，优先复用回收的
		JewelsStar j;
		if (!JewelsStarReuse.isEmpty()) {
			j = JewelsStar.reuse(x, y, attrbi);
		} else {
			j = new JewelsStar(x, y, jewelsTr.deepCopy(),
					this.getVertexBufferObjectManager(), attrbi, mScene);
		}
		// Jewels are drawn at 55 px inside 60 px cells.
		j.setSize(55, 55);
		j.setVisible(false);
		return j;
	}
	private ClearJewels useMainClearJewels(int x,int y){
		ClearJewels c;
		if(!ClearJewelsToReuse.isEmpty()){
			c=ClearJewels.reuse(x, y);    
		}else{
			c = new ClearJewels(x,y,clearTr,this.getVertexBufferObjectManager(),mScene);
		}
		
		
		return c;
	}
	private void initdukuai(int level) {
		loadTmx(level);
		dukuaiBatch.setPosition(0, 0);
		for (int i = 0; i < layer.getTileRows(); i++) {
			for (int j = 0; j < layer.getTileColumns(); j++) {
				TMXTile tmxTile = layer.getTMXTile(j, i);
				if (tmxTile != null && tmxTile.getGlobalTileID() < 88) {
					if (BigLevel == 1) {
						// Frame index is the TMX global ID minus one, so ID 1 uses the first frame
						// of the sheet picked by BigLevel.
						dukuai1.setCurrentTileIndex(tmxTile.getGlobalTileID() - 1);
						// Tiles are drawn 300 px below their final place; movedukuai later slides
						// the whole batch up 300 to reveal the level. The 140 is the grid's top
						// offset, so row 2 lands at 2*60 + 440 = 560.
						dukuai1.setPosition(j * 60, i * 60 + 140 + 300);
						// dukuaiList is indexed [column][row], matching its allocation in loadTmx.
						dukuaiList[j][i] = tmxTile.getGlobalTileID();
						dukuaiBatch.draw(dukuai1);
					}
					if (BigLevel == 2) {
						dukuai2.setCurrentTileIndex(tmxTile.getGlobalTileID() - 1);
						dukuai2.setPosition(j * 60, i * 60 + 140 + 300);
						dukuaiList[j][i] = tmxTile.getGlobalTileID();
						dukuaiBatch.draw(dukuai2);
					}

					if (BigLevel == 3) {
						dukuai3.setCurrentTileIndex(tmxTile.getGlobalTileID() - 1);
						dukuai3.setPosition(j * 60, i * 60 + 140 + 300);
						dukuaiList[j][i] = tmxTile.getGlobalTileID();
						dukuaiBatch.draw(dukuai3);
					}
					if (BigLevel == 4) {
						dukuai4.setCurrentTileIndex(tmxTile.getGlobalTileID() - 1);
						dukuai4.setPosition(j * 60, i * 60 + 140 + 300);
						dukuaiList[j][i] = tmxTile.getGlobalTileID();
						dukuaiBatch.draw(dukuai4);
					}
				} else if (tmxTile != null && tmxTile.getGlobalTileID() == 88) {
					if ((level) % 2 == 0) {
						int tempId=(int) (Math.random() * 3);
						useMianJewelsSatr(j, i, tmxTile
								.getGlobalTileID() + 1+tempId);
						dukuaiList[j][i] = tmxTile
								.getGlobalTileID() + 1+ tempId;
					} else if ((level) % 2 == 1) {
						
						int tempId=(int) (Math.random() * 3);
						useMianJewelsSatr(j, i, tmxTile
								.getGlobalTileID() + 4+tempId);
						dukuaiList[j][i] = tmxTile
								.getGlobalTileID() + 4+ tempId;
					}
				}

			}

		}

		// Submits all stamped tiles at once. The batch stays hidden until use() shows it.
		dukuaiBatch.submit();
		dukuaiBatch.setVisible(false);

	}

	private void movedukuai() {

		float y = dukuaiBatch.getY();
		// Moves tiles and objects up 300 together over 2 s. Only the tile move has a listener, so
		// jewels start falling after the ground arrives.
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

	private void buildJewels() {
		dukuai1 = new AnimatedSprite(0, 0, mdukuai1Tr.deepCopy(),
				this.getVertexBufferObjectManager());
		dukuai2 = new AnimatedSprite(0, 0, mdukuai2Tr.deepCopy(),
				this.getVertexBufferObjectManager());
		dukuai3 = new AnimatedSprite(0, 0, mdukuai3Tr.deepCopy(),
				this.getVertexBufferObjectManager());
		dukuai4 = new AnimatedSprite(0, 0, mdukuai4Tr.deepCopy(),
				this.getVertexBufferObjectManager());
		
		// Batch capacities: 2000 tiles and 1000 objects per level.
		dukuaiBatch = new SpriteBatch(mAnimalTextureAtlas, 2000,
				this.getVertexBufferObjectManager());
		mScene.attachChild(dukuaiBatch);
		object = new ObjectSprite(0, 0, objectTr,
				this.getVertexBufferObjectManager());

		objectBatch = new SpriteBatch(mobjectTextureAtlas, 1000,
				this.getVertexBufferObjectManager());
		mScene.attachChild(objectBatch);
		// Centres the line vertically on y = 620.
		diLine = new Sprite(0, 620 - diLineTr.getHeight() / 2, diLineTr,
				this.getVertexBufferObjectManager());
		mScene.attachChild(diLine);
		diLine.setVisible(false);

	}
	

	// 读取tmx

	private void loadTmx(int level) {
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
		// Only the first tile layer is used for ground.
		this.layer = this.tmxTileMap.getTMXLayers().get(0);

		// Sized columns by rows, so every index is [x][y].
		dukuaiList = new int[layer.getTileColumns()][layer.getTileRows()];

	}

	private void loadTmxObjectGroupToMap() {
		ArrayList<TMXObjectGroup> objectgrouplist = this.tmxTileMap
				.getTMXObjectGroups();
		for (int i = 0; i < objectgrouplist.size(); i++) {
			TMXObjectGroup objectGroup = objectgrouplist.get(i);
			// Unnamed groups are skipped. The map is never cleared, so groups from an earlier map
			// stay unless a same-named group replaces them.
			if (!objectGroup.getName().isEmpty()) {
				this.mTMXObjectGroupMap.put(objectGroup.getName(), objectGroup);
			}
		}
	}

	@SuppressLint("NewApi")
	private ArrayList<TMXObject> getTMXObjects(String pTMXObjectGroupZName) {

		final TMXObjectGroup objectGroup = this.mTMXObjectGroupMap
				.get(pTMXObjectGroupZName);
		ArrayList<TMXObject> objectlist;
		if (objectGroup != null) {// 判断地数据层是否存在
			objectlist = objectGroup.getTMXObjects();// 返回地图的数据层
		} else {
			// Returns an empty list rather than null, so callers loop zero times when the group is
			// missing.
			objectlist = new ArrayList<TMXObject>();// 如果地图数据层不存在，自己先创建一个ArrayList
		}
		return objectlist;
	}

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

	private void drawObject() {

		for (int i = 0; i < useTmxobject.size(); i++) {
			// The single object sprite is used as a stamp: repositioned and drawn into the batch
			// once per object, then submitted once.
			object.setPosition(useTmxobject.get(i).getmX(),
					useTmxobject.get(i).getmY() + 140 - 60 + 300);
			object.setSize(60, 60);
			object.drawTiled(useTmxobject.get(i).getmType(), useTmxobject
					.get(i).getLife());
			objectBatch.draw(object);
		}

		objectBatch.submit();
	}

	private void use(final int level) {

		gameBack.backBatch.registerEntityModifier(new MoveYModifier(1, 0, -800, new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// Order matters: the batches are shown only after they were built off screen
				// during the slide.
				movedukuai();
				dukuaiBatch.setVisible(true);
				objectBatch.setVisible(true);
				openUseBox();
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				// The level is built at the start of the 1 s background slide, so it is ready when
				// the slide ends.
				STATE = 10000;
				gameScore = 0;
				diLine.setVisible(true);
				initdukuai(level);
				initJewelsPosition();
				initObject();
				drawObject();
				
			}}));

	}

	private void initJewelsPosition() {
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar j = useJewelsStar.get(i);

			// Jewels are lifted 800 px so downJewelsPosition can drop them back by the same 800
			// onto their cells.
			j.setPosition(j.getX(), j.getY() - 800);
		}
	}

	private void downJewelsPosition() {

		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar j = useJewelsStar.get(i);
			j.setVisible(true);
			j.registerEntityModifier(new MoveYModifier(0.5f, j.getY(), j.getY()
					+ 800, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity arg1) {
					pModifier.isAutoUnregisterWhenFinished();
					// Each jewel's drop ends here. All drops share one duration, so play state 4
					// begins once they land. If useJewelsStar is empty, this never runs and STATE
					// stays 10000 from movedukuai.
					STATE = 4;
					moveNum = 0;
					// -10 is an off-grid value meaning no cell is touched yet.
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


}
