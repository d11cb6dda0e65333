// Stand-in for the Alipay client SDK (alipaySdk), which no registry serves: only the members this app calls.
package com.alipay.sdk.app;

import java.util.concurrent.atomic.AtomicBoolean;

import android.app.Activity;

/**
 * No Alipay app or service is rebuilt, so nothing is ever paid through it: pay() answers Alipay's
 * "cancelled by the user" result, resultStatus 6001. Only a test's own call to {@link #answerNextPaid()}
 * makes the next pay() (that one call) answer resultStatus 9000.
 */
public class PayTask {

	static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
	static final String PAID = "resultStatus={9000};memo={};result={success=\"true\"}";

	private static final AtomicBoolean nextPaid = new AtomicBoolean();

	public PayTask(Activity activity) {
	}

	/** Blocking in the SDK; answers at once here */
	public String pay(String orderInfo, boolean showLoading) {
		return nextPaid.getAndSet(false) ? PAID : CANCELLED;
	}

	/** Test hook: the next pay() answers paid (9000), once */
	public static void answerNextPaid() {
		nextPaid.set(true);
	}
}
