/*
 * Shows a message as a short toast, using Main's instance as the Context for Toast.makeText.
 */
package com.midalin.tradev2.util;

import android.view.Gravity;
import android.widget.Toast;

import com.midalin.tradev2.Main;

public class ToastUtil {
	
	private static int gravity = Gravity.CENTER;
	
	public static void showToast(String msg) {
		Toast toast = Toast.makeText(Main.getInstance(), msg, Toast.LENGTH_SHORT);
		
		toast.show();
	}
	
}
