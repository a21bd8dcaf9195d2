/*
 * Shows either a title with plain text or a web page, using one notice layout. The static starters
 * put extras on the intent, and onCreate picks the mode by whether the url extra is present,
 * hiding the unused view. A url takes priority, so in web mode the title and content extras are
 * not shown.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 公告对话框：显示标题和文字，或打开一个网页（如用户协议）
 */
public class NoticeDialogActivity extends BaseActivity {

	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_CONTENT = "content";
	private static final String EXTRA_URL = "url";

	public static void show(Context context, String title, String content) {
		Intent intent = new Intent(context, NoticeDialogActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		// A non-Activity context has no task to start into, so Android requires
		// FLAG_ACTIVITY_NEW_TASK there. An Activity context starts the notice in its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void start(Activity activity, String url) {
		activity.startActivity(new Intent(activity, NoticeDialogActivity.class).putExtra(EXTRA_URL, url));
	}

	public static void start(Activity activity, String title, String content) {
		show(activity, title, content);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln_notice"));
		TextView titleText = (TextView) findViewById(id("ln_notice_title_txt"));
		TextView contentText = (TextView) findViewById(id("ln_notice_content_txt"));
		WebView contentWeb = (WebView) findViewById(id("ln_notice_content_web"));
		ImageButton closeButton = (ImageButton) findViewById(id("ln_notice_ibtn_close"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = getIntent().getStringExtra(EXTRA_URL);
		// Presence of the url extra alone selects web mode. The title text is then left as the
		// layout provides it.
		if (url != null) {
			contentText.setVisibility(View.GONE);
			contentWeb.setWebChromeClient(new NoticeWebChromeClient(this));
			contentWeb.loadUrl(url);
		} else {
			contentWeb.setVisibility(View.GONE);
			titleText.setText(getIntent().getStringExtra(EXTRA_TITLE));
			contentText.setText(getIntent().getStringExtra(EXTRA_CONTENT));
		}
	}
}
