/*
 * Animated sprite whose frame follows an object's numeric type code and remaining life. drawTiled
 * parses the type string to an int and, for each listed type, switches to a fixed tile when life
 * reaches the matching value; other types and lives keep the current frame.
 */
package com.selvelio.bpxfd;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ObjectSprite extends AnimatedSprite {
	

	public ObjectSprite(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	
	}
	public void drawTiled(String type,int life){
		// A type string that is not a decimal integer makes Integer.parseInt throw
		// NumberFormatException before any frame changes.
		switch(Integer.parseInt(type)){
		case 11:if(life==1){
			this.setCurrentTileIndex(0);}
			break;
		// Type 12 is the only multi-stage case: life 4, 3, 2 and 1 map to tiles 4, 3, 2 and 1, so
		// each hit shows one more frame.
		case 12:if(life==4){
			this.setCurrentTileIndex(4);}
			if(life==3){
				this.setCurrentTileIndex(3);}
			if(life==2){
				this.setCurrentTileIndex(2);}
			if(life==1){
				this.setCurrentTileIndex(1);}
			break;
		case 13:if(life==1){
			this.setCurrentTileIndex(7);}
			break;
		case 14:if(life==1){
			this.setCurrentTileIndex(6);}
			break;
		case 21:if(life==1){
			this.setCurrentTileIndex(20);}
			break;
		case 22:if(life==1){
			this.setCurrentTileIndex(9);}
			break;
		case 23:if(life==1){
			this.setCurrentTileIndex(5);}
			break;
		case 31:if(life==1){
			this.setCurrentTileIndex(11);}
			break;
		case 32:if(life==1){
			this.setCurrentTileIndex(12);}
			break;
		case 33:if(life==1){
			this.setCurrentTileIndex(14);}
			break;
		case 34:if(life==1){
			this.setCurrentTileIndex(15);}
			break;
		case 35:if(life==1){
			this.setCurrentTileIndex(13);}
			break;
		case 51:if(life==1){
			this.setCurrentTileIndex(10);}
			break;
		case 52:if(life==1){
			this.setCurrentTileIndex(10);}
			break;
		
	}
	}

}
