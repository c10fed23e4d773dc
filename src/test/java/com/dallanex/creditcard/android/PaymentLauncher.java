package com.dallanex.creditcard.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: starts the payment server's stand-in, launches the payment activity with a trade
 * number as a merchant app would, prints the first page's texts and saves a screenshot to
 * target/first-page.png. Run: mvn -B test -Dtest=PaymentLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentLauncher extends PaymentTestBase {

	@Test
	public void start() throws Exception {
		startServer(DATA);
		// Waiting for a page means the screenshot shows the first page and not the loading view.
		launch(() -> activity.getCurrentPage() != null);
		View screen = screen();
		System.out.println("First page: " + texts(screen));
		// Bitmap.createBitmap throws for a width or height of 0, so the screen must already be
		// laid out, which setup() in launch does.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist; FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/first-page.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
