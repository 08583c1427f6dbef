package org.tortadex.leinad.android.bbbike;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests do as a user would: start the services stand-in, fill the form, choose an input
 * source, ask for a route.
 */
final class TestSupport {

	/**
	 * Starts stubs/services/ServicesStandIn.java once for the test JVM, as the README starts it,
	 * and points the JVM's proxy setting at it.
	 */
	static synchronized void startServicesStandIn() throws IOException {
		if (System.getProperty("standin.port") == null) {
			Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/services/ServicesStandIn.java", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			String firstLine = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			System.setProperty("standin.port", firstLine.substring(firstLine.lastIndexOf(':') + 1));
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", System.getProperty("standin.port"));
	}

	static RouteInputActivity startForm(String start, String dest) {
		RouteInputActivity activity = Robolectric.buildActivity(RouteInputActivity.class).setup().get();
		((TextView) activity.findViewById(R.id.startStreet)).setText(start);
		((TextView) activity.findViewById(R.id.destStreet)).setText(dest);
		return activity;
	}

	/** Taps the field's input button and the dialog's item. */
	static void chooseInput(RouteInputActivity activity, int buttonId, int item) {
		activity.findViewById(buttonId).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps "find route", lets GetDataTask run through and returns the activity it started, or null. */
	static Intent findRoute(RouteInputActivity activity) {
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		activity.findViewById(R.id.inp_next).performClick();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The message of the dialog shown last. */
	static String lastDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
