// Stand-in for AndEngine's TMX extension (not served here): an object of an object group.
package org.andengine.extension.tmx;

public class TMXObject {
	private final String mName;
	private final String mType;
	private final int mX;
	private final int mY;
	private final int mWidth;
	private final int mHeight;

	public TMXObject(String pName, String pType, int pX, int pY, int pWidth, int pHeight) {
		mName = pName;
		mType = pType;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public String getName() {
		return mName;
	}

	public String getType() {
		return mType;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
