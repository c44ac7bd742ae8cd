/*
 * Draws one of four two-part backgrounds through a single sprite batch. The constructor prepares
 * eight sprites, four upper parts at y 0 and four lower parts at y 800, and adds a hidden batch to
 * the scene. setBack then draws the chosen pair into the batch, submits it and shows it. The
 * sprites are never attached to the scene themselves, so they appear only through the batch.
 */
package com.selvelio.bpxfd;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Gameback  {

	public SpriteBatch backBatch;
	
	private Sprite back1;
	private Sprite back2;
	private Sprite back3;
	private Sprite back4;
	private Sprite back5;
	private Sprite back6;
	private Sprite back7;
	private Sprite back8;
	/**
	 * gameback 的初始化构造函数
	 * @param back1Tr 背景一
	 * @param back2Tr 背景二
	 * @param back3Tr 背景三
     * @param back4Tr 背景四
     * @param back5Tr 背景壹
	 * @param back6Tr 背景贰
  * @param back7Tr 背景叁
	 * @param back8Tr 背景肆
	 * @param mbackTextureAtlas  背景的纹理集
  * @param mScene  场景
	 * @param pVertexBufferObjectManager  单例背景的图片管理器
	 */
	public Gameback(TextureRegion back1Tr,TextureRegion back2Tr,TextureRegion back3Tr,
			TextureRegion back4Tr,TextureRegion back5Tr,TextureRegion back6Tr,
			TextureRegion back7Tr,TextureRegion back8Tr,
			BitmapTextureAtlas mbackTextureAtlas,Scene mScene,VertexBufferObjectManager pVertexBufferObjectManager){
		
		// One batch holds every background draw, with room for 100 sprites; it stays hidden until
		// setBack has filled and submitted it.
		backBatch = new SpriteBatch(mbackTextureAtlas, 100, pVertexBufferObjectManager);//大背景的图片单例
		backBatch.setVisible(false);
		mScene.attachChild(backBatch);
		
		back1 = new Sprite(0, 0, back1Tr, pVertexBufferObjectManager);
        back2 = new Sprite(0, 0, back2Tr, pVertexBufferObjectManager);
        back3 = new Sprite(0, 0, back3Tr, pVertexBufferObjectManager);
        back4 = new Sprite(0, 0, back4Tr, pVertexBufferObjectManager);
        // The lower set starts at CAMERA_HEIGHT, just below the 800-pixel-tall view.
        back5 = new Sprite(0, Constants.CAMERA_HEIGHT, back5Tr, pVertexBufferObjectManager);
        back6 = new Sprite(0, Constants.CAMERA_HEIGHT, back6Tr, pVertexBufferObjectManager);
        back7 = new Sprite(0, Constants.CAMERA_HEIGHT, back7Tr, pVertexBufferObjectManager);
        back8 = new Sprite(0, Constants.CAMERA_HEIGHT, back8Tr, pVertexBufferObjectManager);
	}
 /**
  * 设置游戏背景
  * @param number 背景编号
  */
		public void setBack(int number){
			// Number n draws back n together with back n+4, so 3 draws back3 and back7. Any other
			// number draws nothing, but the batch is still submitted and made visible.
			switch (number) {
			case 1:
			    backBatch.draw(back1);
			    backBatch.draw(back5);
				break;
            case 2:
                backBatch.draw(back2);
                backBatch.draw(back6);
                break;
            case 3:
                backBatch.draw(back3);
                backBatch.draw(back7);
                break;
            case 4:
                backBatch.draw(back4);
                backBatch.draw(back8);
                break;
			default:
				break;
			}
			backBatch.submit();
			backBatch.setVisible(true);
		}
     /**
      * 设置背景是否可见
      * @param visible
      */
		public void setVisible(boolean visible)
		{
			backBatch.setVisible(visible);
		}
}
