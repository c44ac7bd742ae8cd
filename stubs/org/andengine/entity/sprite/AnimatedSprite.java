// Stand-in for AndEngine's AnimatedSprite (the engine is not served here): steps its tiles in game time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
				int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}

	private long[] mFrameDurations;
	private boolean mLoop;
	private IAnimationListener mListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private long mElapsedMillis;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(long[] pFrameDurations, boolean pLoop, IAnimationListener pListener) {
		mFrameDurations = pFrameDurations;
		mLoop = pLoop;
		mListener = pListener;
		mElapsedMillis = 0;
		mAnimationStarted = false;
		mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			if (!mAnimationStarted) {
				mAnimationStarted = true;
				setCurrentTileIndex(0);
				mListener.onAnimationStarted(this, mLoop ? -1 : 0);
			} else {
				// Each frame's game time is rounded to whole milliseconds here, so a 16.4 ms step
				// counts as 16 and the rest is lost. AndEngine's AnimatedSprite keeps its
				// animation progress in nanoseconds.
				mElapsedMillis += Math.round(pSecondsElapsed * 1000);
				stepFrames();
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void stepFrames() {
		long total = 0;
		for (long duration : mFrameDurations) {
			total += duration;
		}
		if (mElapsedMillis >= total) {
			if (mLoop) {
				mListener.onAnimationLoopFinished(this, -1, -1);
				mElapsedMillis %= total;
			} else {
				mAnimationRunning = false;
				setFrame(mFrameDurations.length - 1);
				mListener.onAnimationFinished(this);
				return;
			}
		}
		int frame = 0;
		for (long end = mFrameDurations[0]; end <= mElapsedMillis; end += mFrameDurations[++frame]) {
		}
		setFrame(frame);
	}

	private void setFrame(int pFrame) {
		int old = getCurrentTileIndex();
		if (old != pFrame) {
			setCurrentTileIndex(pFrame);
			mListener.onAnimationFrameChanged(this, old, pFrame);
		}
	}
}
