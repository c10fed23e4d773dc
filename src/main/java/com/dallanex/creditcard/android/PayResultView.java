/*
 * Builds the result page shown after a payment attempt, with content chosen by the result code.
 * The constructor also reports that code to the activity. Code 0000 gets a success row, the order
 * info and one return button that finishes with 0000. Any other code gets an error row, a table of
 * the code and message, and half-width retry and return buttons; the return button there finishes
 * with 1002.
 */
package com.dallanex.creditcard.android;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public class PayResultView extends BasePage {
	private String resultCode;
	private String resultMessage;
	/**
	 * Both button types hold the same value and go to createButton as its first argument for the
	 * return and retry buttons.
	 */
	public static int backButtonType = 5242881;
	public static int retryButtonType = 5242881;
	/**
	 * Used only by the success branch; the failure branch creates new listeners.
	 */
	private View.OnClickListener backClickListener = new PaySuccessClickListener(this);
	
	public PayResultView(DallanexActivity activity, ViewGroup container, int width, String code, String message) {
		super(activity, container, width);
		this.resultCode = code;
		this.resultMessage = message;
		
		// The activity receives the code as soon as the page is created, before any content is
		// built.
		activity.setResultCode(code);
	}
	
    /**
     * Builds one horizontal row holding a face icon and a message. Mode 1 gets the success face
     * and color; any other mode gets the error face and Colors.errorText.
     */
    private View createResultRow(int mode, String text) {
    	LinearLayout linearLayout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutSizes.matchWidth);
		layoutParams.setMargins(0, DensityUtil.dip2px(this.activity, 10.0F), 0, 0);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView imageView = new ImageView(this.activity);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutSizes.wrapContent);
		imageParams.setMargins(DensityUtil.dip2px(this.activity, 20.0F), 0, 0, 0);
		imageParams.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(imageParams);
		
		TextView textView = new TextView(this.activity);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutSizes.wrapContent);
		textParams.setMargins(DensityUtil.dip2px(this.activity, 5.0F), 0, 0, 0);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(textParams);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		if (mode == 1) {
			imageView.setImageResource(ResourceLookup.getResId(this.activity, "drawable", "ump_result_face_success"));
			textView.setTextColor(-15821056);
		} else {
			imageView.setImageResource(ResourceLookup.getResId(this.activity, "drawable", "ump_result_face_error"));
			textView.setTextColor(Colors.errorText);
		}
		linearLayout.addView(imageView);
		linearLayout.addView(textView);
		return linearLayout;
    }
	
	@Override
	protected final void buildContent(LinearLayout layout) {
		// Only an exact "0000" counts as success; a null code or any other value takes the failure
		// branch.
		if ("0000".equals(this.resultCode)) {//支付成功
			layout.addView(createResultRow(1, "恭喜您，订单支付成功！"));
			layout.addView(createDivider());
			layout.addView(createTitle("订单信息"));
			layout.addView(createOrderInfo());
			Button button = (Button)createButton(backButtonType, "返回应用", 0);
			button.setOnClickListener(this.backClickListener);
			layout.addView(button);
		} else {//支付失败
			layout.addView(createResultRow(0, "很抱歉，订单支付失败！"));
			layout.addView(createDivider());
			layout.addView(createTitle("错误信息"));
			TableLayout layout1 = new TableLayout(this.activity);
			// Column 1 holds the values and may stretch and shrink, so long messages wrap inside
			// the page width.
			layout1.setColumnStretchable(1, true);
			layout1.setColumnShrinkable(1, true);
			layout1.setLayoutParams(new TableLayout.LayoutParams(LayoutSizes.matchWidth));
			layout1.setBackgroundResource(ResourceLookup.getResId(this.activity, "drawable", "ump_part_content_bg"));
			layout1.setOrientation(LinearLayout.VERTICAL);
			layout1.addView(createRow("错误编号：", this.resultCode));
			layout1.addView(createDivider());
			layout1.addView(createRow("错误描述：", this.resultMessage));
			layout.addView(layout1);
			LinearLayout layout2 = new LinearLayout(this.activity);
			LinearLayout.LayoutParams layoutParams = buttonBarParams();
			layout2.setLayoutParams(layoutParams);
			// Each button takes half of the width so the pair fills the bar.
			Button button = (Button)createButton(retryButtonType, "重新支付", width / 2);
			button.setOnClickListener(new RetryPayClickListener(this));
			layout2.addView(button);
			Button button1 = (Button)createButton(backButtonType, "返回应用", width / 2);
			button1.setOnClickListener(new PayFailClickListener(this));
			layout2.addView(button1);
			layout.addView(layout2);
		}
	}
}
