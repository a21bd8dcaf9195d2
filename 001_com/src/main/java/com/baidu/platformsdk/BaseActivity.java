package com.baidu.platformsdk;

import android.app.Activity;

/**
 * Base of the platform's activities.
 */
public class BaseActivity extends Activity {
}
