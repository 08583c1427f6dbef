/*
 * Holds the outcome of a data retrieval, either an intent to start or a string resource id for an
 * error, and each constructor leaves the other one null.
 */
package org.tortadex.leinad.android.mytools;

import android.content.Intent;

public class DataRetrievalTaskResult {

	private final Intent intentToStart;
	private Integer errMessage = null;

	public DataRetrievalTaskResult(Intent intentToStart){
		this.intentToStart = intentToStart;
	}
	public DataRetrievalTaskResult(int errMessageId){
		this.errMessage = Integer.valueOf(errMessageId);
		this.intentToStart = null;
	}
	public Intent getIntentToStart(){
		return this.intentToStart;
	}
	public Integer getErrMessage() {
		return errMessage;
	}
	
}
