/*
 * Grid jewel sprites that fall into place while Main_BPXFD.STATE is 4. The constructor and reuse
 * both place a jewel at column*60+2 and row*60+140, set its tile from its type and add it to
 * Main_BPXFD.useJewelsStar; reuse takes the jewel from JewelsStarReuse instead of creating one.
 * Each frame, onManagedUpdate moves a jewel flagged openMove down toward its target row. When the
 * jewel lands, it calls Main_BPXFD.checkAllJewelsStar and, if that returns true, registers
 * checkMove on the scene.
 */
package com.selvelio.bpxfd;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class JewelsStar extends AnimatedSprite implements Constants {
	
	public boolean openMove = false;	//是否正在下落
	public Scene mScene;	//元素属于哪个场景
	
	public int col,row,attrbi;

	public float xx , yy;	
	/**
	 * 构造函数
	 * @param pX  列
	 * @param pY 	行
	 * @param pTiledTextureRegion 图片
	 * @param pVertexBufferObjectManager 图片缓存管理器
	 * @param attrbi 宝石类型
	 * @param mScene 所属场景
	 */
	public JewelsStar(int pX, int pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,int attrbi,Scene mScene) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setPosition(pX*JEWELS_WIDTH+2,pY*JEWELS_HEIGHT+UPLINE);	//设置宝石位置
		Main_BPXFD.useJewelsStar.add(this);	//加入使用中的宝石列表
		this.col = pX;
		this.row = pY;
		this.attrbi = attrbi;
		this.mScene = mScene;
		setTileIndex(attrbi);
		mScene.attachChild(this);
		openMove = false;
	}
	
	/**
	 * 重用宝石
	 * 
	 * @param x 宝石的列
	 * @param y 宝石的行
	 * @param attrbi 宝石类型
	 * @return 重用的宝石
	 */
	public static JewelsStar reuse(int x, int y, int attrbi) {
		// Takes the head of the pool, resets its state and moves it from the pool to the in-use
		// list; it stays attached to whatever scene it already had.
		JewelsStar j = Main_BPXFD.JewelsStarReuse.get(0);
		j.attrbi = attrbi;	
		j.row = y;
		j.col = x;
		j.openMove = false;
		j.setTileIndex(attrbi);
		j.setPosition(x*JEWELS_WIDTH+2,y*JEWELS_HEIGHT + UPLINE);
		Main_BPXFD.useJewelsStar.add(j);
		Main_BPXFD.JewelsStarReuse.remove(j);
		return j;
	}
	
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// 下坠的移动动画处理
		if (Main_BPXFD.STATE == 4 && Main_BPXFD.useJewelsStar.contains(this) && openMove) {//状态4&&此宝石未被移除&&可下落
			xx = getX();
			yy = getY();
			// The target y is (row - moveNum)*60+140, and each frame adds 30 without using the
			// elapsed time. The jewel stops only when y equals the target exactly, so the distance
			// must be a non-negative multiple of 30; for example, going from 200 to 320 takes four
			// frames.
			if (yy!=(getRow()-Main_BPXFD.moveNum)*JEWELS_HEIGHT+UPLINE) {//宝石是否未到达目标位置
				yy +=SPEED;
			}else {
				openMove = false;	//下落完毕，移动完毕
				setPosition(xx, (getRow()-Main_BPXFD.moveNum)*JEWELS_HEIGHT + UPLINE);
				if (Main_BPXFD.checkAllJewelsStar()) {
					mScene.registerUpdateHandler(Main_BPXFD.checkMove);
				}
			}
			this.setPosition(xx, yy);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
	/** 
	 * 根据宝石类型设置图块
	 * @param num 宝石类型
	 */
	private void setTileIndex(int num) {
		// A type with no case leaves the current tile unchanged; for example, type 133 shows tile
		// 10.
		switch (num) {
		case 89:	this.setCurrentTileIndex(0);break;		//红
		case 90:	this.setCurrentTileIndex(1);break;		//黄
		case 91:	this.setCurrentTileIndex(2);break;		//紫
		case 92:	this.setCurrentTileIndex(3);break;		//绿
		case 93:	this.setCurrentTileIndex(4);break;		//白
		case 94:	this.setCurrentTileIndex(5);break;		//蓝

		case 131:	
			this.setCurrentTileIndex(7);break;	//竖炸弹
		case 132:	this.setCurrentTileIndex(8);break;	//横炸弹
		case 133:	this.setCurrentTileIndex(10);break;	//十字炸弹
		case 134:	this.setCurrentTileIndex(11);break;	//十字全屏炸弹
		case 135:	this.setCurrentTileIndex(9);break;		//超级炸弹
		case 151:	this.setCurrentTileIndex(6);break;		//神兵
		}
	}
	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getAttrbi() {
		return attrbi;
	}

	public void setAttrbi(int attrbi) {
		this.attrbi = attrbi;
	}

}
