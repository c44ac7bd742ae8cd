/*
 * An animated sprite with grid column, row and attribute fields plus an owning scene. The
 * constructor ignores attrbi and mScene, so those fields stay 0 and null until the setters run;
 * setmScene is what attaches the sprite.
 */
package com.selvelio.bpxfd;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Jewels extends AnimatedSprite{
	/**
	 * 行列属性
	 */
	public int mCol,mRow,mAttrbi;
	public Scene mScene ;
	public Jewels(int pX, int pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,int attrbi,Scene mScene) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}
	
	public int getmCol() {
		return mCol;
	}
	public void setmCol(int mCol) {
		this.mCol = mCol;
	}
	public int getmRow() {
		return mRow;
	}
	public void setmRow(int mRow) {
		this.mRow = mRow;
	}
	public int getmAttrbi() {
		return mAttrbi;
	}
	public void setmAttrbi(int mAttrbi) {
		this.mAttrbi = mAttrbi;
	}
	public Scene getmScene() {
		return mScene;
	}
	public void setmScene(Scene mScene) {
		// Attaches the sprite before storing the reference, so every call adds it to the given
		// scene.
		mScene.attachChild(this);
		this.mScene = mScene;
	}
	
	
}
