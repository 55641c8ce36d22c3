/*
 * Builds and sends the start report: it takes the start message from the provider singleton, wraps
 * it under the "start" label through the message sender, and passes the result to dispatch.
 */
package com.misarel.everisk.start;

import com.misarel.everisk.MessageSender;
import com.misarel.everisk.checker.ScanTask;
import com.misarel.everisk.checker.start.provider.StartMessageProvider;
import com.misarel.everisk.core.Type;
import com.misarel.everisk.util.Logger2;

import org.json.JSONObject;

public class StartChecker extends ScanTask {
	
	public StartChecker() {
		super(Type.START, 0);
	}

	@Override
	public void execute() {
		JSONObject startReport = StartMessageProvider.getInstance().getStartMsg();
		// An empty JSONObject counts the same as null, so nothing is built or dispatched.
		if (startReport == null || startReport.length() == 0) {
			Logger2.debug("StartChecker getStartMsg is null ,stop");
			return;
		} else {
			startReport = MessageSender.getInstance().buildMessage("start", startReport);
			Logger2.debug("StartChecker FinalSend start msg = " + startReport);
			dispatch(startReport);
		}
	}
}
