/*
 * A Jewels that sets its attribute, column, row and scene right after construction, so it ends up
 * attached to mScene. Unlike JewelsStar, pX and pY also go unscaled to super as pixel coordinates.
 */
package com.selvelio.bpxfd;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public  class JewelsObject extends Jewels {


	/**
	 * @param pX 列
	 * @param pY 行
	 * @param pTiledTextureRegion 图片
	 * @param pVertexBufferObjectManager 
	 * @param attrbi 属性
	 * @param mScene 所属场景
	 */
	public JewelsObject(int pX, int pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,int attrbi,Scene mScene) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager,attrbi,mScene);
		setmAttrbi(attrbi);//属性
		setmCol(pX);//列
		setmRow(pY);//行
		setmScene(mScene);
	}


}
