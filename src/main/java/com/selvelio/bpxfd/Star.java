/*
 * Shows zero to three stars on a parent sprite, popping them in one after another. display sets
 * which stars are due and starts the first, and one shared listener starts star 2 when star 1's
 * scale ends and star 3 when star 2's ends, each only if its flag is set. undisplay hides all
 * three and drops any running scale.
 */
package com.selvelio.bpxfd;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Star implements Constants {
	private Sprite useKuang;
	private Sprite star1,star2,star3;
	/**
	 * These flags decide which stars the chain reaches; they start true and persist between calls.
	 */
	private boolean s1=true,s2=true,s3=true;
	private IEntityModifier.IEntityModifierListener listener;
	
	public Star(Sprite sprite,TextureRegion textureregion,Engine mEngine) {
		
		this.useKuang=sprite;
			
		// Each star gets its own deep copy of the region, and all three share the same y offset of
		// -80 with x spaced 140 apart.
		star1=new Sprite(-15f,-80f,textureregion.deepCopy(),mEngine.getVertexBufferObjectManager());
		star1.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);//设置混合
		star2=new Sprite(125f,-80f,textureregion.deepCopy(),mEngine.getVertexBufferObjectManager());
		star2.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);//设置混合
		star3=new Sprite(265f,-80f,textureregion.deepCopy(),mEngine.getVertexBufferObjectManager());
		star3.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);//设置混合
		star1.setSize(star1.getWidth(),star1.getHeight());
		star2.setSize(star2.getWidth(),star2.getHeight());
		star3.setSize(star3.getWidth(),star3.getHeight());
	    star1.setVisible(false);
	    star2.setVisible(false);
	    star3.setVisible(false);
		useKuang.attachChild(star1);
		useKuang.attachChild(star2);
		useKuang.attachChild(star3);
		// One listener serves all three stars, so it tells them apart by the finished entity.
		listener=new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Star 3 is reached only through star 2, so with s3 true but s2 false the chain
				// stops after star 1.
				if(pItem.equals(star1)&&s2){
					 star2Listen();
				}else if(pItem.equals(star2)&&s3){
					star3Listen();
				}
			}
		};

	}
	public void undisplay(){
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);
		star1.clearEntityModifiers();
		star2.clearEntityModifiers();
		star3.clearEntityModifiers();
		
	}
	/**
	 * Values outside 0 to 3 fall to default and keep the flags from the previous call, or all true
	 * on the first.
	 */
	public void display(int v){
		switch (v) {
		case 0:
			s1=false;
			s2=false;
			s3=false;
			break;
		case 1:s1=true;
		s2=false;
		s3=false;
		break;
		case 2:
	    	 s1=true;
			s2=true;
			s3=false;
			break;
		case 3:
			s1=true;
			s2=true;
			s3=true;
			break;
		default:
			break;
		}
		if(s1){
			star1Listen();
			
		}else{
			// With s1 false nothing is shown at all, since stars 2 and 3 only start from star 1's
			// listener.
			System.out.println("这里没有星星");
		}
	}
	
	public void  star1Listen(){
		star1.setVisible(true);
		// Scales from 1.5 down to 0.8 over half a second, then fires the shared listener.
		star1.registerEntityModifier(new ScaleModifier(0.5f,1.5f,0.8f,listener));
		
	}
	public void  star2Listen(){
		star2.setVisible(true);
		star2.registerEntityModifier(new ScaleModifier(0.5f,1.5f,0.8f,listener));
		
	}
	public void  star3Listen(){
		star3.setVisible(true);
		star3.registerEntityModifier(new ScaleModifier(0.5f,1.5f,0.8f,listener));
		
	}
	
    

}
