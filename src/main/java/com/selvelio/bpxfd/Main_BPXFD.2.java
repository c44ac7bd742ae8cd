package com.selvelio.bpxfd;

import android.annotation.SuppressLint;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

@SuppressLint("HandlerLeak")
public class Main_BPXFD extends SimpleBaseGameActivity implements Constants,IOnSceneTouchListener{

	private BitmapTextureAtlas mbackTextureAtlas;
	private TextureRegion back1Tr;
	private BitmapTextureAtlas mAnimalTextureAtlas;
	private TiledTextureRegion mdukuai1Tr;
	private TiledTextureRegion mdukuai2Tr;
	private TiledTextureRegion mdukuai3Tr;
	private TiledTextureRegion mdukuai4Tr;
	private TextureRegion back5Tr;
	private TextureRegion back3Tr;
	private TextureRegion back2Tr;
	private TextureRegion back6Tr;
	private TextureRegion back4Tr;
	private TextureRegion back7Tr;
	private TextureRegion back8Tr;
	private BitmapTextureAtlas mobjectTextureAtlas;
	private TiledTextureRegion objectTr;
	private TiledTextureRegion jewelsTr;
	private BitmapTextureAtlas mClearTextureAtlas;
	private TiledTextureRegion clearTr;
	private BitmapTextureAtlas mMenuTextureAtlas;
	private TextureRegion shouye2Tr;
	private TextureRegion shouye3Tr;
	private TextureRegion shouye4Tr;
	private TextureRegion shouye5Tr;
	private BitmapTextureAtlas mMenuNameTextureAtlas;
	private TextureRegion nameBackTr;
	private TextureRegion name1Tr;
	private TextureRegion name2Tr;
	private TextureRegion name3Tr;
	private TextureRegion name4Tr;
	private TextureRegion name5Tr;
	private BitmapTextureAtlas mdaguanTextureAtlas;
	private TextureRegion daguan1Tr;
	private TiledTextureRegion daguan2Tr;
	private TextureRegion diLineTr;
	private TextureRegion bigLevelLockTr;
	private TextureRegion xiaoguan1Tr;
	private BitmapTextureAtlas mxiaoguanTextureAtlas;
	private TiledTextureRegion xiaoguan2Tr;
	private TextureRegion xiaoguan3Tr;
	private TextureRegion xiaoguan4Tr;
	private TiledTextureRegion guanshuTr;
	private BitmapTextureAtlas mUseAndBoxTextureAtlas;
	private TextureRegion timeBackTr;
	private TextureRegion timeLineTr;
	private TextureRegion useboxBackTr;
	private TextureRegion addTimeTr;
	private TextureRegion addTanceyiTr;
	private TextureRegion addwatujiTr;
	private TextureRegion watujiAnimtedTr;
	private BitmapTextureAtlas mpassTextureAtlas;
	private TiledTextureRegion passButtonTr;
	private TextureRegion passBackTr;
	private TextureRegion expTr;
	private TiledTextureRegion scoreNumberTr;
	private TextureRegion starTr;
	private BitmapTextureAtlas mSotreTextureAtlas;
	private TextureRegion storeButtonTr;
	private TextureRegion storeBackTr;
	private TextureRegion storeBuyTr;
	private BitmapTextureAtlas mPauseTextureAtlas;
	private TextureRegion pauseReturnTr;
	private TiledTextureRegion pauseMusicTr;
	private TextureRegion pauseContinueTr;
	private BitmapTextureAtlas mSetTextureAtlas;
	private TextureRegion helpTr;
	private TiledTextureRegion OpenSetTr;
	private TiledTextureRegion setTr;
	private Sound mClearSound;
	private Music bgMusic1;
	private Sound mButtonUpSound;
	private Sound mBlockupSound;
	private Sound mThingdownSound;
	private Sound mButtonDownSound;
	private Sound mLoseSound;
	private Sound mWinSound;
	private BitmapTextureAtlas mjihuoTextureAtlas;
	private TextureRegion jihuoTr;
	private TiledTextureRegion jihuobuttonTr;
	
	/**
	 * Places every image into a fixed pixel offset of its atlas and loads the sounds. Offsets are
	 * hand-packed, so growing any image past the next offset makes it overlap its neighbour in the
	 * texture.
	 */
	private void buildBitmap() {
		//背景图片---------------------------------------------------------------------------------------------
		mbackTextureAtlas=new BitmapTextureAtlas(getManager(), 2048, 2048, TextureOptions.DEFAULT);
		// The backgrounds form a grid of 480 by 800 cells, with x at 0, 480, 960 or 1440 and y at
		// 0 or 800. That fills 1920 by 1600 of the 2048 square atlas.
		back1Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud1.png", 0, 0);
		back5Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud5.png", 0, 800);
		back2Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud2.png", 480, 0);
		back6Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud6.png", 480, 800);
		back3Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud3.png", 960, 0);
		back7Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud7.png", 960, 800);
		back4Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud4.png", 1440, 0);
		back8Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbackTextureAtlas, getcontext(), "back/backgroud8.png", 1440, 800);
		// load() comes after all regions are placed so the upload includes every image.
		mbackTextureAtlas.load();
		//动画图片--------------------------------------------------------
		mAnimalTextureAtlas=new BitmapTextureAtlas(getManager(), 2048, 1024, TextureOptions.DEFAULT);
		// Each sheet is cut into 8 columns by 11 rows of frames inside a 480 wide strip. Frame
		// size is the image size divided by those counts.
		mdukuai1Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAnimalTextureAtlas, getcontext(), "back/dikuai1.png", 0, 0, 8, 11);
		mdukuai2Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAnimalTextureAtlas, getcontext(), "back/dikuai2.png", 480, 0, 8, 11);
		mdukuai3Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAnimalTextureAtlas, getcontext(), "back/dikuai3.png", 960, 0, 8, 11);
		mdukuai4Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mAnimalTextureAtlas, getcontext(), "back/dikuai4.png", 1440, 0, 8, 11);
		mAnimalTextureAtlas.load();
		//物体图片--------------------------------------------------
		mobjectTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		// object1 has 7 by 3 frames and must be at most 240 tall, where star1 begins, so each row
		// is at most 80 pixels.
		objectTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mobjectTextureAtlas, getcontext(), "back/object1.png", 0, 0, 7, 3);
		jewelsTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mobjectTextureAtlas, getcontext(), "back/star1.png", 0, 240, 6, 2);
		mobjectTextureAtlas.load();
		//clear图片--------------------------------------------------
		mClearTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		clearTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mClearTextureAtlas, getcontext(), "back/clear.png", 0, 0, 2, 2);
		mClearTextureAtlas.load();
		//菜单图片--------------------------------------------------------------------------------------------------
		mMenuTextureAtlas=new BitmapTextureAtlas(getManager(), 1024, 1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		shouye2Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTextureAtlas, getcontext(), "menu/shouye2.png", 0, 0);
		// shouye2 must be at most 485 tall. In the right column, shouye4 must end by y 810, where
		// shouye5 starts.
		shouye3Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTextureAtlas, getcontext(), "menu/shouye3.png", 0, 485);
		shouye4Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTextureAtlas, getcontext(), "menu/shouye4.png", 480, 0);
		shouye5Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTextureAtlas, getcontext(), "menu/shouye5.png", 480, 810);
		mMenuTextureAtlas.load();
		//菜单名字背景图片---------------------------------------------------------------------------
		mMenuNameTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 512,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		nameBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/nameBack.png", 0, 0);
		name1Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name1.png", 0, 185);
		// Name images sit side by side in one row, and each offset is the previous one plus that
		// image's width. Here 67 - 0 leaves name1 67 pixels.
		name2Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name2.png", 67, 185);
		name3Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name3.png", 132, 185);
		name4Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name4.png", 188, 185);
		name5Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuNameTextureAtlas, getcontext(), "menu/name5.png", 246, 187);
		mMenuNameTextureAtlas.load();
		//大关图像-------------------------------------------------------------------------------------------
		mdaguanTextureAtlas=new BitmapTextureAtlas(getManager(), 1024, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		daguan1Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mdaguanTextureAtlas, getcontext(), "guanqia/daguan1.png", 0, 0);
		// daguan2 is a 2 by 2 frame sheet starting at x 480, so daguan1 must be at most 480 wide.
		daguan2Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mdaguanTextureAtlas, getcontext(), "guanqia/daguan2.png",480, 0, 2, 2);
		// diline gets only 16 rows before the lock image at y 816.
		diLineTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mdaguanTextureAtlas, getcontext(), "back/diline.png", 0, 800);
		bigLevelLockTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mdaguanTextureAtlas, getcontext(), "guanqia/biglevelLock.png", 0, 816);
		mdaguanTextureAtlas.load();
		//小关图像---------------------------------------
		mxiaoguanTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		xiaoguan1Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/xiaoguan1.png", 0, 0);
		// Five frames share a strip that ends at x 350, where xiaoguan3 starts, so each frame is
		// at most 70 wide.
		xiaoguan2Tr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/xiaoguan2.png", 0, 560, 5, 1);
		xiaoguan3Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/xiaoguan3.png",350, 560);
		xiaoguan4Tr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/xiaoguan4.png",350, 637);
		// Ten frames in one row at y 710.
		guanshuTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mxiaoguanTextureAtlas, getcontext(), "guanqia/guankashu.png", 0, 710, 10, 1);
		mxiaoguanTextureAtlas.load();
		//时间图像-------------------------------------------------------------------------------------------------------------
		mUseAndBoxTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 512,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		timeBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/timeBack.png", 0, 0);
		// The time and box images stack vertically: timeBack gets 52 rows, timeLine 37 and
		// useboxBack 61.
		timeLineTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/timecao2.png", 0, 52);
		useboxBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/useboxback.png", 0, 89);
		addTimeTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/addtime.png", 0, 150);
		addTanceyiTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/tanceyi.png",145, 150);
		addwatujiTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/watuji.png", 290, 150);
		// This region starts at x 268, y 211, below and left of addwatuji at x 290. addwatuji must
		// stay within 61 rows or the two overlap.
		watujiAnimtedTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUseAndBoxTextureAtlas, getcontext(), "usebox/wajuejianimted.png", 268, 211);
		mUseAndBoxTextureAtlas.load();
		//过关图像----------------------------------------------------------------------------------------
		mpassTextureAtlas=new BitmapTextureAtlas(getManager(), 1024, 512,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// One column by four rows, so the four frames stack vertically and must be at most 123
		// wide before pass1.
		passButtonTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mpassTextureAtlas, getcontext(), "pass/button1.png", 0, 0, 1, 4);
		passBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mpassTextureAtlas, getcontext(), "pass/pass1.png", 123, 0);
		expTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mpassTextureAtlas, getcontext(), "usebox/exp.png", 535, 0);
		// Ten frames in one row. star.png begins at y 50, so this strip must be at most 50 tall.
		scoreNumberTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mpassTextureAtlas, getcontext(), "usebox/score.png", 627, 0, 10, 1);
		starTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mpassTextureAtlas, getcontext(), "pass/star.png", 627, 50);
		mpassTextureAtlas.load();
		//商店图像-------------------------------------------------
		mSotreTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		storeButtonTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSotreTextureAtlas, getcontext(), "usebox/storeButton.png", 0, 0);
		storeBackTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSotreTextureAtlas, getcontext(), "usebox/storeBack.png", 0, 69);
		storeBuyTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSotreTextureAtlas, getcontext(), "usebox/buy.png", 250, 0);
		mSotreTextureAtlas.load();
		//暂停图像--------------------------------------------------
		mPauseTextureAtlas=new BitmapTextureAtlas(getManager(), 256, 128,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		pauseContinueTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mPauseTextureAtlas, getcontext(), "usebox/continue.png", 0, 0);
		pauseReturnTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mPauseTextureAtlas, getcontext(), "usebox/return.png", 56, 0);
		pauseMusicTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPauseTextureAtlas, getcontext(), "usebox/music.png", 115, 0, 2, 1);
		mPauseTextureAtlas.load();
		//设置图片-------------------------------------------------------
		mSetTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		helpTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSetTextureAtlas, getcontext(), "menu/help.png", 0, 0);
		// Two frames fit in at most 163 pixels, where set.png begins, so each is at most 81 wide.
		OpenSetTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSetTextureAtlas, getcontext(), "menu/openSet.png", 0, 801, 2, 1);
		setTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSetTextureAtlas, getcontext(), "menu/set.png", 163, 801, 3, 1);
		mSetTextureAtlas.load();
		//激活图片-------------------------------------------------------
		mjihuoTextureAtlas=new BitmapTextureAtlas(getManager(), 512, 256,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		jihuoTr=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mjihuoTextureAtlas, getcontext(), "usebox/jihuo.png", 0, 0);
		// jihuo must end by row 141, where the button strip starts.
		jihuobuttonTr=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mjihuoTextureAtlas, getcontext(), "usebox/jihoubutton.png", 0, 141, 2, 1);
		mjihuoTextureAtlas.load();
		//音乐-----------------------------------------------------
		SoundFactory.setAssetBasePath("mfx/");
		// One try covers all seven sounds, so an IOException on any file leaves that sound and
		// every one after it null. Code that plays them has to cope with null.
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
		// If back1.mp3 fails, bgMusic1 stays null, and volume and looping are never set.
		try {
			bgMusic1=MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), getcontext(), "back1.mp3");
			// Volume runs from 0 to 1, so the loop plays at 30% of full.
			bgMusic1.setVolume(0.3f);
			bgMusic1.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
