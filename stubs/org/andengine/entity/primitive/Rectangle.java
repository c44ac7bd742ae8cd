// Stand-in for AndEngine's Rectangle (the engine is not served here): a box with a colour it does not draw.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Entity {
	public Rectangle(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
	}

	/**
	 * The colour is dropped in this stub, whereas AndEngine keeps it for getColor and for drawing.
	 */
	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
	}
}
