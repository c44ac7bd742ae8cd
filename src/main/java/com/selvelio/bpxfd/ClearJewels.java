/*
 * Places clear-effect sprites on the jewel grid and tracks them through two shared lists on
 * Main_BPXFD. The constructor builds a new sprite, and reuse moves one from ClearJewelsToReuse to
 * useClearJewels.
 */
package com.selvelio.bpxfd;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ClearJewels extends AnimatedSprite{
	
	public ClearJewels(int pX, int pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,Scene mScene) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		// Replaces the raw position given to super with grid pixels; for example, column 2, row 3
		// becomes (120, 320).
		setPosition(pX*Constants.JEWELS_WIDTH, pY*Constants.JEWELS_HEIGHT+Constants.UPLINE);
		mScene.attachChild(this);
		Main_BPXFD.useClearJewels.add(this);
	}
	/**
	 * 重用ClearJewels
	 * @param x 位置x
	 * @param y 位置y
	 * @return 重用的ClearJewels
	 */
	public static ClearJewels reuse(int x,int y){
		// Takes the head of the pool, and the sprite keeps whatever scene it was attached to,
		// because nothing is attached again here.
		ClearJewels c =  Main_BPXFD.ClearJewelsToReuse.get(0);
		c.setPosition(x*Constants.JEWELS_WIDTH, y*Constants.JEWELS_HEIGHT+Constants.UPLINE);
		Main_BPXFD.useClearJewels.add(c);
		Main_BPXFD.ClearJewelsToReuse.remove(c);
		return c;
	}
}
