/*
 * Stand-in for the cocos2d-x engine's activity (no renderer, no native library): it records
 * itself for Cocos2dxHelper.getActivity() and shows the engine's view in a FrameLayout, to which
 * the game adds its own views.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.sActivity = this;
		FrameLayout layout = new FrameLayout(this);
		layout.addView(onCreateView());
		setContentView(layout);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
