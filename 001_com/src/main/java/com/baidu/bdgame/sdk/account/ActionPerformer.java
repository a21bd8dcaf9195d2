package com.baidu.bdgame.sdk.account;

import android.content.Intent;
import android.net.Uri;

import com.baidu.platformsdk.controller.ViewController;

/**
 * Opens a web page (agreement, find password) in the browser.
 */
public class ActionPerformer {

    public static void openUrl(ViewController controller, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        controller.getContext().startActivity(intent);
    }
}
