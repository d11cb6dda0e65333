/*
 * Callback through which the host activity passes onActivityResult on to the other-info page.
 */
package com.wellebex.diagnosis.v1.listener;

import android.content.Intent;

/**
 * 其他信息页从病史列表返回（请求码 1001 既往史、1002 过敏史、1003 家族史），由宿主转交
 */
public interface IDiagnosisOtherInfoListener {

	void onFragmentResult(int requestCode, int resultCode, Intent data);
}
