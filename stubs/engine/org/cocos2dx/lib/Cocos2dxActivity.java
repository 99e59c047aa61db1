package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the game engine's activity (cocos2d-x), which is not rebuilt here: a plain
 * Activity, so that Sketchbook runs its own code in the host. The engine's drawing view and its
 * calls into com.beldator.lib.Pen are left out; a run calls Pen's static methods as the engine would.
 */
public class Cocos2dxActivity extends Activity {
}
