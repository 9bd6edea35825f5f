/*
 * Renders one urgent-task card from an UrgentBean: title, state icon, joined conditions, valid
 * time, reward text and an apply control. That control is either a tappable text or a fixed
 * button. Views are found once in the constructor and rewritten on each bindUrgent call. After
 * each bind, a one-shot layout listener trims the conditions text to two lines.
 */
package com.selnoren.taxi.driver.orderview;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.events.ViewClickListener;

import java.util.List;

public class UrgentTaskView {

	private TextView titleText = null;

	private TextView rewardsText = null;

	private Resources resources = null;

	private TextView applyManualText = null;

	private ImageView applyIcon = null;

	private View applyAutoButton = null;

	private View titleIcon = null;

	private TextView applyLabelText = null;

	private TextView validTimeText = null;

	private ViewGroup conditionLayout = null;

	private TextView conditionsText = null;

	public UrgentTaskView(View rootView) {

		resources = rootView.getResources();
		titleIcon = rootView.findViewById(R.id.titleIcon);
		titleText = (TextView) rootView.findViewById(R.id.title);
		rewardsText = (TextView) rootView.findViewById(R.id.rewards);
		applyManualText = (TextView) rootView.findViewById(R.id.applyManel);
		applyAutoButton = rootView.findViewById(R.id.applyAutoBtn);
		applyLabelText = (TextView) rootView.findViewById(R.id.applyBtnLabel);
		applyIcon = (ImageView) rootView.findViewById(R.id.applyIcon);
		validTimeText = (TextView) rootView.findViewById(R.id.vtimes);
		conditionLayout = (ViewGroup) rootView.findViewById(R.id.conditionCn);
		conditionsText = (TextView) rootView.findViewById(R.id.conditions);

	}

	public void bindUrgent(UrgentBean urgentBean, ClickCallback listener) {

		titleText.setText(urgentBean.getTitle());

		// Only states 0 and 1 touch the icon; any other value leaves it as the last bind set it.
		switch (urgentBean.getState()) {
		case 0:
			titleIcon.setVisibility(View.GONE);
			break;

		case 1:
			titleIcon.setVisibility(View.VISIBLE);
			break;
		}

		List<String> strings = urgentBean.getConditions();
		// getConditions must not return null. Items are joined with no separator, so "A" and "B"
		// show as "AB".
		if (strings.isEmpty()) {
			conditionLayout.setVisibility(View.INVISIBLE);
		} else {

			conditionLayout.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();

			for (String string : strings) {

				builder.append(string);

			}

			String conditions = builder.toString();

			conditionsText.setText(conditions);

		}

		validTimeText.setText(urgentBean.getVtime());

		String rewardstext = String.format(
				resources.getString(R.string.task_rewards),
				urgentBean.getReward());

		rewardsText.setText(rewardstext);

		// Type 0 lets the action below choose the control. Type 1 shows the fixed button labeled
		// with btext and drops the text listener. Other types change neither control.
		boolean hasApplyBtn = false;
		switch (urgentBean.getType()) {
		case 0:
			hasApplyBtn = true;
			break;
		case 1:
			hasApplyBtn = false;
			applyLabelText.setText(urgentBean.getBtext());
			applyManualText.setVisibility(View.GONE);
			applyManualText.setOnClickListener(null);
			applyAutoButton.setVisibility(View.VISIBLE);
			break;
		}

		if (hasApplyBtn) {

			// Actions 1, 2 and 4 show the tappable text, whose listener reports id 1 with the bean
			// as its tag. Action 3 shows the fixed button with the success icon and label. Other
			// actions leave both controls as they were.
			switch (urgentBean.getAction()) {
			case 1:
			case 2:
			case 4:
				applyAutoButton.setVisibility(View.GONE);
				applyManualText.setVisibility(View.VISIBLE);
				applyManualText.setText(urgentBean.getBtext());

				ViewClickListener applyListener = new ViewClickListener(1,
						listener, urgentBean);
				applyManualText.setOnClickListener(applyListener);
				break;
			case 3:// 报名成功
				applyAutoButton.setVisibility(View.VISIBLE);
				applyManualText.setVisibility(View.GONE);
				applyManualText.setOnClickListener(null);

				applyIcon.setImageResource(R.drawable.task_icon_success);
				applyLabelText.setText(R.string.task_apply_success);
				break;

			}

		}

		// A new listener is added on every bind; each removes itself at the first layout pass, so
		// it trims once.
		conditionsText.getViewTreeObserver().addOnGlobalLayoutListener(
				new TwoLineEllipsizer(conditionsText));

	}

	/**
	 * One-shot layout listener that cuts a TextView longer than two lines back to the end of the
	 * second line and appends an ellipsis.
	 */
	private static class TwoLineEllipsizer implements ViewTreeObserver.OnGlobalLayoutListener {

		private TextView textView = null;

		public TwoLineEllipsizer(TextView textView) {
			this.textView = textView;

		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void onGlobalLayout() {

			ViewTreeObserver observer = textView.getViewTreeObserver();
			if (observer != null && observer.isAlive()) {
				// removeGlobalOnLayoutListener is the older name of the same removal, used below
				// Jelly Bean.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					observer.removeGlobalOnLayoutListener(this);
				} else {
					observer.removeOnGlobalLayoutListener(this);
				}
			}

			// Example: if line two ends at offset 40, the first 37 characters are kept and "..."
			// is added, giving 40 characters. An end offset of 3 or less leaves the text
			// untouched.
			if (textView.getLineCount() > 2) {

				int start = textView.getLayout().getLineEnd(1);

				if (start > 3) {
					CharSequence charSequence = textView.getText();
					String origTxt = charSequence.subSequence(0, start - 3)
							+ "...";

					textView.setText(origTxt);

				}

			}

		}

	}

}
