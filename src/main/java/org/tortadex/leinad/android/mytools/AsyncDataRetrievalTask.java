package org.tortadex.leinad.android.mytools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Class to run Asynchronous tasks with a waiting Dialog.
 * Each AsyncTask must retrieve data from an url and possibly start an activity
 * at the end of the task.
 * This means the AsyncTask must anyway perform an IO access to internet.
 */
public abstract class AsyncDataRetrievalTask extends AsyncTask<Void, Void, DataRetrievalTaskResult> {

	private final Context context;
	private final String dialogMessage;
	private final ProgressDialog dialog;

	public AsyncDataRetrievalTask(Context context, String dialogMessage) {
		this.context = context;
		// The dialog is built here, so the task must be created on a thread that can create UI
		// objects.
		this.dialog = new ProgressDialog(context);
		this.dialogMessage = dialogMessage;
	}

	@Override
	protected void onPreExecute() {
		if(ResourceChecker.checkConnectivity(context)){
			dialog.setMessage(dialogMessage);
			dialog.show();
		}else{
			// With no connectivity the task is cancelled before doInBackground, so onPostExecute
			// is skipped and the dialog is never shown.
			this.cancel(true);
		}
	}

	@Override
	protected void onCancelled(){
		this.cancel(true);
	}

	@Override
	protected void onPostExecute(DataRetrievalTaskResult taskResult) {
		// Only a shown dialog is dismissed; the exception is swallowed because dismiss can fail
		// once the owning window is gone.
		if (dialog.isShowing()) {
			try{
				dialog.dismiss();
			}catch(IllegalArgumentException iae){
				// Ignore failure to dismiss the dialog.
			}
		}
		if(taskResult != null){
			// An intent takes precedence; the error id is only used when no intent is set.
			if(taskResult.getIntentToStart() != null){
				context.startActivity(taskResult.getIntentToStart());
			}else{
				if(taskResult.getErrMessage() != null){
					ErrorHandler.putError(context, taskResult.getErrMessage().intValue());
				}
			}
		}
	}

}
