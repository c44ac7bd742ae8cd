// Stand-in for AndEngine's SimpleBaseGameActivity (the engine is not served here): builds the
// engine, shows a plain view that hands its touches to the engine, loads resources and the scene;
// onResume starts the engine, onPause stops it.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SimpleBaseGameActivity extends Activity {
	protected Engine mEngine;

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		setContentView(new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent pEvent) {
				// Moves and other actions become -1 here; AndEngine passes them on as their own
				// actions.
				int action = pEvent.getActionMasked() == MotionEvent.ACTION_UP ? TouchEvent.ACTION_UP
						: pEvent.getActionMasked() == MotionEvent.ACTION_DOWN ? TouchEvent.ACTION_DOWN : -1;
				return mEngine.onTouchEvent(action, pEvent.getX(), pEvent.getY(), getWidth(), getHeight());
			}
		});
		// Resources and scene are built right in onCreate; AndEngine waits until its GL surface
		// exists.
		onCreateResources();
		mEngine.setScene(onCreateScene());
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	public synchronized void onResumeGame() {
		mEngine.start();
	}

	public synchronized void onPauseGame() {
		mEngine.stop();
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}
}
