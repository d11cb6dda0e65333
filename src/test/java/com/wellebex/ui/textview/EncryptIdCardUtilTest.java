/*
 * Checks how ID-card and phone strings are masked. The first three and last four characters stay
 * and the middle becomes asterisks, or exactly four asterisks when the third flag is set. A false
 * second flag returns the text unchanged.
 */
package com.wellebex.ui.textview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncryptIdCardUtilTest {

	@Test
	public void masksAllButTheFirstThreeAndLastFour() {
		assertEquals("500***********1234", EncryptIdCardUtil.encryptIdCard("500101199001011234", true, false).toString());
		assertEquals("500****1234", EncryptIdCardUtil.encryptIdCard("500101199001011234", true, true).toString());
		assertEquals("500101199001011234", EncryptIdCardUtil.encryptIdCard("500101199001011234", false, false).toString());
		assertEquals("138****5678", EncryptPhoneUtil.encryptPhone("13812345678", true, false).toString());
		// Seven characters are fully used by the kept three and four, so nothing is masked.
		assertEquals("1234567", EncryptPhoneUtil.encryptPhone("1234567", true, false).toString());
		// A null input yields an empty result rather than an exception.
		assertEquals("", EncryptIdCardUtil.encryptIdCard(null, true, false).toString());
	}
}
