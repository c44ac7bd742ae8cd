/*
 * Loads the native library "megjb" once, when the application starts.
 */
package com.selvelio.bpxfd;

import android.app.Application;

public class CmgameApplication extends Application {
	public void onCreate() {
		 System.loadLibrary("megjb");
		 }
}
