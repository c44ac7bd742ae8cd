/*
 * Level button that attaches itself to a given background sprite and draws its level number as
 * digit tiles. The constructor builds a ten-sprite batch on the digit atlas and one digit sprite
 * used as a stamp, then addGuanqiaShu positions, draws and submits each digit once.
 */
package com.selvelio.bpxfd;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 这个类型是基于TiledSprite 
 * 实现自动生成关卡编号
 * */
public class SmallGate extends TiledSprite {
	private int mAttrbi;
public SmallGate(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,Sprite xiaoguanBack,int attrbi,ITiledTextureRegion numberTr,BitmapTextureAtlas mxiaoguanTextureAtlas) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		xiaoguanBack.attachChild(this);
		this.mAttrbi= attrbi;
		// The batch holds at most 10 sprites, which is room for ten digits.
		SpriteBatch guanqiaShuBatch=new SpriteBatch(mxiaoguanTextureAtlas,10, pVertexBufferObjectManager);
		AnimatedSprite mShuSprite=new AnimatedSprite(0,pY,numberTr ,pVertexBufferObjectManager);
		this.attachChild(guanqiaShuBatch);
		addGuanqiaShu(attrbi,guanqiaShuBatch,mShuSprite);
		
	}
/**
 * 画出关卡的数字
 * */
private void addGuanqiaShu(int shu,SpriteBatch sb,AnimatedSprite sp){
	// Splitting on the empty string gives one string per character, so 12 gives "1" and "2"; some
	// Java runtimes also add a leading empty entry, which the check below skips.
	String [] show=String.valueOf(shu).split("");
	int tempX;
	// A single digit starts further right (x 10) than two digits (x 2), so both read as roughly
	// centred.
	if(shu>=10){
		tempX=2;
	}else {
		tempX=10;
	}
	for(int k=0;k<show.length;k++){
		if(!show[k].equals("")){
		sp.setCurrentTileIndex(Integer.parseInt(show[k]));
		// Each later digit moves right by 0.7 of the stamp width, so with a 30-pixel-wide tile the
		// second digit sits 21 pixels after the first; y is always 12, whatever pY was.
		sp.setPosition(tempX+2.1f*k*sp.getWidth()/3,12);
		sb.draw(sp);
	}
	}
	// Nothing drawn into the batch shows until submit uploads it.
	sb.submit();
}
public int getmAttrbi() {
	return mAttrbi;
}
public void setmAttrbi(int mAttrbi) {
	this.mAttrbi = mAttrbi;
}

}
