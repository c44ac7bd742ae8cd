/*
 * Shared screen and grid sizes: a 480 by 800 view, with 60-pixel cells starting at y 140.
 */
package com.selvelio.bpxfd;

/**
 * 常量文件
 *
 */
public interface Constants {
	int CAMERA_WIDTH = 480;	//分辨率宽度
	int CAMERA_HEIGHT = 800; //分辨率高度
	int UPLINE = 140; // 最上面一行的y坐标
	int JEWELS_WIDTH = 60; // 宝石的宽度
	int JEWELS_HEIGHT = 60; // 宝石的高度
	int SPEED = 30; //移动的速度
}
