package com.dallanex.creditcard.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.PaymentServerStub;

/** Does the merchant app's part: starts the stand-in and the payment activity, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class PaymentTestBase {
	static final Path DATA = Paths.get("stubs/payment-data.json");
	PaymentServerStub server;
	ActivityController<DallanexActivity> controller;
	DallanexActivity activity;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	void startServer(Path data) throws Exception {
		server = new PaymentServerStub(18080, data);
		server.start();
	}

	/** Launches the activity as a merchant app would, and runs it until the given condition. */
	DallanexActivity launch(BooleanSupplier until) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexActivity.class).putExtra("tradeNo", "T1001");
		controller = Robolectric.buildActivity(DallanexActivity.class, intent).setup();
		activity = controller.get();
		waitFor(until);
		return activity;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts of the shown views below the root, in order. */
	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		if (root.isShown() && root instanceof TextView) {
			texts.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The shown view below the root whose text contains the given text. */
	static TextView find(View root, String text) {
		if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	View screen() {
		return activity.getWindow().getDecorView();
	}

	void click(String text) {
		TextView view = find(screen(), text);
		if (view == null) {
			fail("no view shows " + text + " in " + texts(screen()));
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
