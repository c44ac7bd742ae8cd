/*
 * Sprite with an extra public Open flag that starts false and is read or set directly by other
 * code.
 */
package com.selvelio.bpxfd;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class WTJ extends Sprite implements Constants {
	public boolean Open ;
	public WTJ(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		Open = false;
		
	}

}
