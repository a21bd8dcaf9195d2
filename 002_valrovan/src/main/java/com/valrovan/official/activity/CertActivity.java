/*
 * Runs only the shared BaseActivity setup; it sets no layout and binds no views.
 */
package com.valrovan.official.activity;

import android.os.Bundle;

/**
 * 防沉迷
 */
public class CertActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
