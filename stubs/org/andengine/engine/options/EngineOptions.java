// Stand-in for AndEngine's EngineOptions (the engine is not served here).
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
	public static class AudioOptions {
		private boolean mNeedsMusic;
		private boolean mNeedsSound;

		public void setNeedsMusic(boolean pNeedsMusic) {
			mNeedsMusic = pNeedsMusic;
		}

		public void setNeedsSound(boolean pNeedsSound) {
			mNeedsSound = pNeedsSound;
		}
	}

	private final Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
			FillResolutionPolicy pResolutionPolicy, Camera pCamera) {
		mCamera = pCamera;
	}

	public AudioOptions getAudioOptions() {
		return mAudioOptions;
	}

	public Camera getCamera() {
		return mCamera;
	}
}
