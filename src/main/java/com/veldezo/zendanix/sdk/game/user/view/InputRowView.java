/*
 * Provides one bordered input row: an 18×18 dip label view on the left, which callers use as an
 * icon holder, and a single-line borderless EditText that fills the rest. Callers reach both
 * children through getLabel and getEditText to set icons, hints, IME actions and input types after
 * construction.
 */
package com.veldezo.zendanix.sdk.game.user.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.DrawableFactory.ShapeDrawables;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class InputRowView extends LinearLayout {

	private TextView label;
	private EditText editText;
	private int width;

	public InputRowView(Context context) {
		this(context, 70);
	}

	public InputRowView(Context context, int width) {
		super(context);
		this.width = width;
		buildLayout();
	}

	private void buildLayout() {
		int margin = DisplayUtil.getDip(getContext(), 3);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-1, DisplayUtil.getDip(getContext(), 45), 1);
		layoutParams.setMargins(0, margin, 0, margin);
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(layoutParams);
		setBackgroundDrawable(ShapeDrawables.createDefaultBorderDrawable(getContext()));

		label = new TextView(getContext());
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		// 6 dip on each side of the label, since margin is 3 dip and is doubled.
		nameParams.setMargins(margin * 2, 0, margin * 2, 0);
		label.setLayoutParams(nameParams);
		label.setGravity(Gravity.CENTER_VERTICAL);
		addView(label);

		editText = new EditText(getContext());
		// Zero width with weight 1 makes the text field take whatever width the label and its side
		// margins leave.
		editText.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1));
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setHintTextColor(Color.GRAY);
		editText.setTextSize(14);
		editText.setTextColor(Color.BLACK);
		// The row's border drawable gives the visible frame, so the EditText's own background is
		// cleared.
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		// Right padding only, so text stays off the right border; the label's margin already
		// spaces the left side.
		editText.setPadding(0, 0, margin, 0);
		editText.setSingleLine(true);
		addView(editText);
	}

	public TextView getLabel() {
		return label;
	}

	public EditText getEditText() {
		return editText;
	}
}
