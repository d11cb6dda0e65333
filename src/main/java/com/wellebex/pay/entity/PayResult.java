/*
 * Parses the raw result string once, in the constructor, into three read-only fields. A field
 * stays null when its part is missing or malformed, and a null input leaves all three null.
 */
package com.wellebex.pay.entity;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={..};memo={..};result={..}"。
 * resultStatus "9000" 为支付成功，"8000" 为处理中，其余为失败或取消（如 "6001" 用户取消）。
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Example: "resultStatus={9000}" gives start 12 and end 18, so key is "resultStatus" and
		// value is substring(14, 18), which is "9000".
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			int end = part.lastIndexOf('}');
			// start <= 0 skips parts with no key or no "={", and end < start + 2 skips parts with
			// no closing brace. "memo={}" passes (start 4, end 6) and yields an empty string.
			if (start <= 0 || end < start + 2) {
				continue;
			}
			String key = part.substring(0, start).trim();
			String value = part.substring(start + 2, end);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
