/*
 * Plain holder of a grid column, a row and an attribute value.
 */
package com.selvelio.bpxfd;

public class Dukuai {
	/**
	 * 行列属性
	 */
	public int mCol,mRow,mAttrbi;
	public Dukuai(int x,int y,int attrbi) {
		this.mCol = x;
		this.mRow = y;
		this.mAttrbi = attrbi;
	}
}
