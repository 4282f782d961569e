/*
 * Shows a button that, after start(), becomes unclickable with the disabled background and counts
 * down from 90 in its text, one tick per second posted on a Handler, then shows its name again and
 * restores the red state images. The remaining count is a static field, so a button built while
 * the count is above zero starts out disabled and shows the same count.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.veldezo.zendanix.sdk.prompt.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ViewStyleUtil;

public class CountdownButton extends Button{
	
	private final int totalSeconds = 90;
	public static int remainingSeconds = 0;
	
	private String name;
	private boolean enabled = false;
	/** Set on the button whose start() runs the countdown; a button that resumes it only shows it. */
	private boolean counting = false;
	
	Handler handler = new Handler();
	
	public CountdownButton(Context context, String name) {
		super(context);
		this.name = name;
		init();
	}
	
	private void init(){
		setText(name);
		if(remainingSeconds > 0){
			setText(remainingSeconds+"s");
			handler.postDelayed(tickRunnable, 1000);
			updateState(false);
		}else{
			setText(name);
			updateState(true);
		}
	}
	
	Runnable tickRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Only the button that ran start() decrements, so several buttons showing the shared
			// count take one second off per tick, not one each.
			if (counting) {
				remainingSeconds--;
			}
			
			if(remainingSeconds > 0){
				setText(remainingSeconds+"s");
				
				handler.postDelayed(this, 1000);
			}else{
				setText(name);
				updateState(true);
			}
		}
	};
	
	public void start(){
		remainingSeconds = totalSeconds;
		counting = true;
		updateState(false);
		handler.postDelayed(tickRunnable, 1000);
	}
	
	public void updateState(Boolean isAble){
		if (isAble) {
			ViewStyleUtil.setStateImage(CountdownButton.this, ResourceLoader.getNinePatchDrawable("button_red_1.9.png"), ResourceLoader.getNinePatchDrawable("button_red_2.9.png"), ResourceLoader.getNinePatchDrawable("button_red_1.9.png"));
		}else{
			setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("button_disable.9.png"));
		}
		setClickable(isAble);
	}

}
