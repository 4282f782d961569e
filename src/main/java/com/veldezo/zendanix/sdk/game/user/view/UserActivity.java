/*
 * Shows one user-center view chosen by the integer type extra, in the SDK's landscape or portrait
 * orientation. A missing or unknown type leaves no view, so this screen finishes along with the
 * person-center screen if one is open.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.title.TitleBarLayout;

/**
 * 用户中心Activity
 * 
 */
public class UserActivity extends Activity{

	public static final String EXTRA_TYPE = "type_tag";
	public static final int TYPE_PROFILE = 1;
	public static final int TYPE_BIND = 2;
	public static final int TYPE_SECURITY = 3;
	public static final int TYPE_MODIFY_PASSWORD = 4;
	public static final int TYPE_REAL_NAME = 5;
	public static final int TYPE_PAY_PASSWORD = 6;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
	 * older instance's teardown cannot clear a newer one.
	 */
	public static UserActivity currentInstance;

	private int type = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
		TitleBarLayout view = null;
		if(ZendaNixSDKManager.sdkIsLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Defaults to 0 when the extra is absent, which the switch treats as a parameter error.
		type = getIntent().getIntExtra(EXTRA_TYPE, 0);
		switch (type) {

		// Leaves view null, so the else branch below also runs.
		case 0:   //缺少类型参数
			showToast("参数错误");
			this.finish();
			break;

		case TYPE_PROFILE:    //个人信息
			view = new ProfileView(this,this);
			break;

		case TYPE_BIND:    //账号绑定
			view = new BindView(this,this);
			break;

		case TYPE_SECURITY:    //账号保护
			view = new SecurityView(this,this);
			break;

		case TYPE_MODIFY_PASSWORD:  //修改密码
			view = new ModifyPasswordView(this,this);
			break;

		case TYPE_REAL_NAME:  //实名认证
			view = new RealNameView(this,this);
			break;

		case TYPE_PAY_PASSWORD: //设置支付密码

			// Unlike the other views, this one receives only the activity.
			view = new PayPasswordModifyView(this);
			break;

		}
		if(view != null) {
			setContentView(view);
		} else {
			//没有可显示的视图时，把个人中心的activity也关闭
			this.finish();
			if(PersonCenterActivity.instance!=null) {
				PersonCenterActivity.instance.finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (currentInstance == this) {
			currentInstance = null;
		}
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		
	}

}
