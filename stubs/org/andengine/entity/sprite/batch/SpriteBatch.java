// Stand-in for AndEngine's SpriteBatch (the engine is not served here): it has no renderer, so
// draw and submit keep nothing.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteBatch extends Entity {
	/**
	 * Capacity is ignored; AndEngine throws once a batch is drawn past it.
	 */
	public SpriteBatch(BitmapTextureAtlas pTexture, int pCapacity,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, 0, 0);
	}

	public void draw(Sprite pSprite) {
	}

	public void submit() {
	}
}
