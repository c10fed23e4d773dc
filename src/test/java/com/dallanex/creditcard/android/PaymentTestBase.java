package com.dallanex.creditcard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.PaymentServerStub;

/** Does the merchant app's part: starts the stand-in and the payment activity, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class PaymentTestBase {
	/**
	 * Relative path, resolved against the working folder, which for mvn test is the project root.
	 */
	static final Path DATA = Paths.get("stubs/payment-data.json");
	PaymentServerStub server;
	ActivityController<DallanexActivity> controller;
	DallanexActivity activity;

	/**
	 * The server is stopped after each test so the next test can bind port 18080 again.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	void startServer(Path data) throws Exception {
		// A fixed port: while another server holds it, HttpServer.create fails to bind.
		server = new PaymentServerStub(18080, data);
		server.start();
	}

	/** Launches the activity as a merchant app would, and runs it until the given condition. */
	DallanexActivity launch(BooleanSupplier until) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DallanexActivity.class).putExtra("tradeNo", "T1001");
		// setup() takes the activity through create, start, resume and visible before any waiting.
		controller = Robolectric.buildActivity(DallanexActivity.class, intent).setup();
		activity = controller.get();
		waitFor(until);
		return activity;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) {
		// The condition is checked before the deadline, so a condition that holds on the last pass
		// still succeeds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything queued on the main looper; the short sleep lets work from other
			// threads post there without a busy spin.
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
				// Turned into an unchecked exception so callers need no throws clause.
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts of the shown views below the root, in order. */
	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		// isShown needs the view and all its parents to be visible, so texts of hidden views are
		// skipped.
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

	/** The shown view below the root that shows the given text. */
	static TextView find(View root, String text) {
		// Depth first, first match wins; null when no shown view has the text.
		if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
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

	/** The data file with one text replaced, in a temporary file. */
	static Path data(String from, String to) throws Exception {
		Path file = Files.createTempFile("payment-data", ".json");
		// Replaces every occurrence; a from text that is absent leaves the data unchanged, and the
		// test then runs on the default answer.
		Files.writeString(file, Files.readString(DATA).replace(from, to));
		return file;
	}

	/** The button of the shown dialog after any progress dialog, whose message must be the given one. */
	static void pressDialog(String message) {
		// A ProgressDialog is an AlertDialog too, so it can be the latest one; waiting past it
		// reaches the dialog with the message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	void assertFinishedWith(String code) {
		waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(code, shadowOf(activity).getResultIntent().getStringExtra("resultCode"));
	}

	/** Lifts a finger from the view, as the end of a tap. */
	static void touchUp(View view) {
		// Only ACTION_UP at (0, 0) is sent, with no ACTION_DOWN before it, so only handlers that
		// act on the lift respond.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Presses the keys of the secure keyboard that shows. */
	static void typeOnKeyboard(String keys) {
		// Each character must be the text of a key on the latest popup, or find gives null.
		View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (char key : keys.toCharArray()) {
			find(keyboard, String.valueOf(key)).performClick();
		}
	}

	/** Taps the expiry field and picks the year and month (from 1) in the picker. */
	static void pickExpiry(View expiryField, int year, int month) {
		touchUp(expiryField);
		// The cast fails if the tap opened no date picker.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.yearPicker.setValue(year);
		picker.monthPicker.setValue(month);
		find(picker.getWindow().getDecorView(), "确定").performClick();
		// Lets the picker's results reach the form before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the pay button of a form with a wrong field: the field's message shows. */
	void assertSubmitRefused(String message) {
		click("确认支付");
		assertEquals(message, ShadowToast.getTextOfLatestToast());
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
		// Runs the work the click posted, so the next check sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
