package com.wellebex.user.v1.listener;

import android.os.Bundle;

/**
 * 忘记密码步骤：当前步骤完成，进入下一步
 */
public interface IUserForgetPswListener {

	/**
	 * @param param 下一步骤 Fragment 的参数
	 */
	void onDoForgetPswEvent(Bundle param);
}
