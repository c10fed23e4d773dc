package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dallanex.creditcard.android.model.CardInfo;

import java.util.Stack;

/**
 * The payment activity a merchant app starts with the order's trade number in the Intent extra
 * "tradeNo"; it returns RESULT_OK with the extras "resultCode" and "resultMsg".
 */
public class DallanexActivity extends Activity implements View.OnClickListener {
	/** Pages to return to with the back button or the back key. */
	static Stack<BasePage> pageStack = new Stack<BasePage>();
	/** The header's back button (id 4). */
	static View backView;
	/** The frame's footer (id 3). */
	static View footerView;
	/** The running payment activity. */
	static DallanexActivity controller;
	/** The answer of the init query. */
	CardInfo cardInfo;
	String tradeNo;
	/** The phone number typed on the SMS page. */
	String mobileNo;
	String sessionId;
	/** True while the loading view waits for the init answer. */
	boolean initializing;
	int sdkType = 1;
	String sdkVersion = "1.0";
	private int width;
	private BasePage currentPage;
	private PayHeaderView payHeaderView;
	private PayLoadingView loadingView;
	private final Handler dotHandler = new Handler(Looper.getMainLooper());
	/** Grows the loading dots to three, then starts again from one. */
	private final Runnable dotTask = new Runnable() {
		@Override
		public void run() {
			CharSequence dots = loadingView.dotView.getText();
			loadingView.dotView.setText(dots.length() < 3 ? dots + "." : ".");
			dotHandler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on each create, so it always holds the latest activity.
		controller = this;
		// The stack is static, so pages left from an earlier payment are cleared before this one
		// starts.
		pageStack.clear();
		tradeNo = getIntent().getStringExtra("tradeNo");
		// Screen width in pixels at start. Every page gets it, and a turn of the device does not
		// update it.
		width = getResources().getDisplayMetrics().widthPixels;
		loadingView = new PayLoadingView(this);
		setContentView(loadingView);
		// The task repeats every 500ms until stopLoading removes it.
		dotHandler.postDelayed(dotTask, 500);
	}

	@Override
	protected void onDestroy() {
		stopLoading();
		super.onDestroy();
	}

	BasePage getCurrentPage() {
		return currentPage;
	}

	void setCurrentPage(BasePage page) {
		currentPage = page;
	}

	/** Shows the payment frame once the init answer has come. */
	void onInitSuccess() {
		stopLoading();
		payHeaderView = new PayHeaderView(this, width);
		setContentView(payHeaderView);
		// Ids 3, 4 and 5 belong to PayHeaderView. backView and footerView are kept so goBack can
		// show them again.
		backView = payHeaderView.findViewById(4);
		footerView = payHeaderView.findViewById(3);
		backView.setOnClickListener(this);
		payHeaderView.findViewById(5).setOnClickListener(this);
	}

	void stopLoading() {
		dotHandler.removeCallbacks(dotTask);
	}

	/** Clears the page history and shows the payment frame again. */
	void restartPay() {
		pageStack.clear();
		// A new frame is built, so the views of the old pages go with the old one.
		onInitSuccess();
	}

	/** Hands the code to the merchant app in case the activity ends without finishWithResult. */
	void setResultCode(String code) {
		// Only the code is set; resultMsg stays absent.
		setResult(RESULT_OK, new Intent().putExtra("resultCode", code));
	}

	void finishWithResult(String code, String msg) {
		Intent intent = new Intent();
		intent.putExtra("resultCode", code);
		intent.putExtra("resultMsg", msg);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** Returns to the previous page; with none left, the payment ends with 1002. */
	void goBack() {
		if (pageStack.isEmpty()) {
			finishWithResult("1002", "支付失败");
			return;
		}
		BasePage page = pageStack.pop();
		// The popped page goes back into its own container, in place of whatever page now holds id
		// 2.
		View oldPage = page.container.findViewById(2);
		if (oldPage != null) {
			page.container.removeView(oldPage);
		}
		page.container.addView(page);
		setCurrentPage(page);
		// Back and footer are shown again in case the page being left had hidden them.
		backView.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);
	}

	/** The header's back (id 4) and help (id 5) buttons. */
	@Override
	public void onClick(View view) {
		if (view.getId() == 4) {
			goBack();
			return;
		}
		// Help opens the same page as the forms' help links.
		BasePage page = new AgreementView(this, width, 1, payHeaderView).build();
		View oldPage = payHeaderView.findViewById(2);
		if (oldPage != null) {
			payHeaderView.removeView(oldPage);
		}
		payHeaderView.addView(page);
		// The page being left is pushed so that back returns to it.
		pageStack.push(getCurrentPage());
		setCurrentPage(page);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// The key is consumed, so the system never finishes the activity by itself.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// While loading there is no page yet, so only the loading view adapts.
		if (initializing) {
			loadingView.adjustForOrientation(this);
		} else if (getCurrentPage() != null) {
			getCurrentPage().updateGrid(newConfig.orientation);
		}
	}
}
