/*
 * Shows a message in a ToastDialog through one shared instance, skipping null contexts and
 * finishing Activities.
 */
package app.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sdk.game.sdk.ui.ToastDialog;

public class DialogManager {
	/**
	 * The holder class loads only when getInstance first runs, and class initialization makes the
	 * instance exactly once.
	 */
	private static class SingletonHolder {

		private static final DialogManager instance = new DialogManager();
	}

	public static DialogManager getInstance() {
		return SingletonHolder.instance;
	}

	public void showDialog(Context mContext, String message) {

		// A null or empty message is dropped here, but the three-argument form does not check it.
		if (mContext != null && !TextUtils.isEmpty(message)) {
			showDialog(mContext, message, 0);
		}

	}
	public void showDialog(Context context,String msg,int resId) {
		if(context ==  null) return;
		if(context instanceof Activity && ((Activity) context).isFinishing()){ return;}
		ToastDialog tipDialog = new ToastDialog(context,
				ResourceUtils.getStyleId(context,"xmsdk_activity_login_style"), new ToastDialog.ToastCloseListener() {
			@Override
			public void onClose() {

			}
		});
		tipDialog.show();
		tipDialog.setMessage(msg);
	}

}
