/*
 * Callback for a custom dialog's confirm button, which passes a Bundle, and its cancel button.
 */
package com.zentania.xifan.interfaces;

import android.os.Bundle;

public interface CustomDialogInterface {
    /**
     * 确定按钮点击回调
     */
	void confirm(Bundle bundle);
	/**
	 * 取消按钮点击回调
	 */
	void cancel();
}
