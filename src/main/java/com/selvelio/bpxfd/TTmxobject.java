/*
 * Holds one map object's name, type code, position and size, plus a life value set from the type
 * when it is built. The type must be a decimal integer string; other getters and setters just
 * store and return fields.
 */
package com.selvelio.bpxfd;

public class TTmxobject {
	private String mName;
	private String mType;
	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;
	private int life;
	public TTmxobject(String name,String type,int x,int y,int width,int height){
		mName = name;
		mType = type;
		mX = x;
		mY = y;
		mWidth=width;
		mHeight=height;
		// Life comes only from this constructor call, so changing the type afterwards leaves life
		// as it was.
		addLife(type);
	}
	/**
	 * 添加血量
	 * */
	private void addLife(String type) {
		// Types 12 and 21 get 4 life; the other listed types get 1; any unlisted type, such as 52,
		// leaves life at its default of 0.
		switch(Integer.parseInt(type)){
		case 11:this.setLife(1);break;
		case 12:this.setLife(4);break;
		case 13:this.setLife(1);break;
		case 14:this.setLife(1);break;
		case 21:this.setLife(4);break;
		case 22:this.setLife(1);break;
		case 23:this.setLife(1);break;
		case 31:this.setLife(1);break;
		case 32:this.setLife(1);break;
		case 33:this.setLife(1);break;
		case 34:this.setLife(1);break;
		case 35:this.setLife(1);break;
		case 51:this.setLife(1);break;
		case 53:this.setLife(1);break;
		// Type 54 has no break and runs into case 55, which still ends with life 1.
		case 54:this.setLife(1);
		case 55:this.setLife(1);break;
		case 56:this.setLife(1);break;
		case 57:this.setLife(1);break;
		case 101:this.setLife(1);break;
		case 103:this.setLife(1);break;
		case 108:this.setLife(1);break;
		case 109:this.setLife(1);break;
		case 110:this.setLife(1);break;
		case 111:this.setLife(1);break;
		case 112:this.setLife(1);break;
		case 113:this.setLife(1);break;
		case 114:this.setLife(1);break;
		case 115:this.setLife(1);break;
		case 116:this.setLife(1);break;
		}
	}
	
	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	public String getmType() {
		return mType;
	}
	/**
	 * Setting a new type does not recompute life.
	 */
	public void setmType(String mType) {
		this.mType = mType;
	}
	public int getmX() {
		return mX;
	}
	public void setmX(int mX) {
		this.mX = mX;
	}
	public int getmY() {
		return mY;
	}
	public void setmY(int mY) {
		this.mY = mY;
	}
	public int getmWidth() {
		return mWidth;
	}
	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}
	public int getmHeight() {
		return mHeight;
	}
	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}
	public int getLife() {
		return life;
	}
	/**
	 * Life can be set freely here; nothing in this class limits its range.
	 */
	public void setLife(int life) {
		this.life = life;
	}
	
	
}
