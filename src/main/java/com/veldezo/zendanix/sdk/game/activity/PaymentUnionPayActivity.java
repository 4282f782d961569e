/*
 * Turns a UnionPay result, passed as XML in the "xml" extra, into an SDK pay-started or
 * pay-cancelled call or a toast, then always finishes at once. An empty or missing string reports
 * nothing.
 */
package com.veldezo.zendanix.sdk.game.activity;

import android.app.Activity;
import android.os.Bundle;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.util.StringUtil2;

public class PaymentUnionPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		String resultXML = bundle.getString("xml");

		if (!StringUtil2.isEmpty(resultXML)) {
			// indexOf must be above zero, so a tag at the very start of the string does not count.
			// The success code is checked before the cancel code.
			if (resultXML.indexOf("<respCode>0000</respCode>") > 0) {
				GameSdkCore.getInstance(this).onPayStarted();
			} else if (resultXML.indexOf("<respCode>-9999</respCode>") > 0) {
				GameSdkCore.getInstance(this).notifyPayCancelled();
			} else {
				GameSdkCore.getInstance(this).makeToast("");
			}
		}
		finish();
	}

}
