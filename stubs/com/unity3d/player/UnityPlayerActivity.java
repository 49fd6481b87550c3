// Stand-in for the Unity engine's host activity: a plain Activity, with no engine inside.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
