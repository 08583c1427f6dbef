package org.tortadex.leinad.android.mytools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class ErrorHandler {

	/**
	 * Log an error and show it in a dialog.
	 * @param appContext application context.
	 * @param msg message to log as error; if null, the throwable's message is used.
	 * @param tx throwable
	 */
	@Deprecated
	public static void putError(Context appContext, String msg, Throwable tx) {
		// If both msg and tx are null this throws a NullPointerException.
		if(msg == null){
			msg = tx.getMessage();
		}
		Log.e(Context.class.getName(), msg, tx);
		final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		// The message shows the generic error text, a line break, then the specific message.
		builder.setMessage(appContext.getString(R.string.error_msg) + "\n" + msg)
		.setCancelable(false)
		.setPositiveButton(R.string.button_okay, new DialogInterface.OnClickListener() {
			// Cancelling only closes the dialog; since it is not cancelable, this button is the
			// only way to close it.
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * Log an error and show it in a dialog.
	 * @param applicationContext application context.
	 * @param errorMsgId id of message to log as error.
	 * @param tx throwable
	 */
	@Deprecated
	public static void putError(Context applicationContext, int errorMsgId, Throwable tx) {
		// The id is resolved to text before delegating, so an unknown id throws before anything is
		// logged.
		putError(applicationContext, applicationContext.getString(errorMsgId), tx);
	}

	/**
	 * Log an error and show it in a dialog.
	 * @param appContext application context.
	 * @param errMessage message to log as error.
	 */
	public static void putError(Context appContext, String errMessage) {
		// Logs under the Context class name as tag, not the caller's name.
		Log.e(Context.class.getName(), errMessage);
		final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		// Uses a blank line between the generic text and the detail, unlike the deprecated
		// variant.
		builder.setMessage(appContext.getString(R.string.error_msg) + "\n\n" + errMessage)
		.setCancelable(false)
		.setPositiveButton(R.string.button_okay, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * Log an error and show it in a dialog.
	 * @param applicationContext application context.
	 * @param errorMsgId id of message to log as error.
	 */
	public static void putError(Context applicationContext, int errorMsgId) {
		// The id must be a valid string resource of the given context.
		putError(applicationContext, applicationContext.getString(errorMsgId));
	}
	
	/**
	 * Show an advice dialog with an okay button.
	 * @param appContext application context.
	 * @param adviceMessage advice message to show.
	 */
	public static void putAdvice(Context appContext, String adviceMessage) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		// Nothing is logged here; advice is shown only, with the advice header above a blank line.
		builder.setMessage(appContext.getString(R.string.advice_msg) + "\n\n" + adviceMessage)
		.setCancelable(false)
		.setPositiveButton(R.string.button_okay, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Show an advice dialog with an okay button.
	 * @param applicationContext application context.
	 * @param adviceMsgId id of advice message to show.
	 */
	public static void putAdvice(Context applicationContext, int adviceMsgId) {
		putAdvice(applicationContext, applicationContext.getString(adviceMsgId));
	}
	
	
}
