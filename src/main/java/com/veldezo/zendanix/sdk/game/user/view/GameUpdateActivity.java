/*
 * Shows an UpdateDialogView built from the "url" Intent extra, which is passed on as given and may
 * be null.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameUpdateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String apkUrl = intent.getStringExtra("url");
		UpdateDialogView gameUpdateView = new UpdateDialogView(this, apkUrl);
		setContentView(gameUpdateView);
	}
}
