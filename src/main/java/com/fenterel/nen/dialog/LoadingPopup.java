/*
 * Shows a full-screen translucent loading view by adding it straight to the activity's window
 * manager, and removes it on dismiss. The showing flag, also read by BackKeyListener, guards both
 * calls so repeats do nothing. Text and result setters forward to the view, and
 * setLoadingResultThen shows a result, then posts the callback to a main-looper handler one second
 * later. Instances come only from the Builder, which applies only the values that were set.
 */
package com.fenterel.nen.dialog;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.view.FlimsyLiesView;

public class LoadingPopup {

	private Activity activity;

	/**
	 * 引用的根视图
	 */
	private FlimsyLiesView view;

	private WindowManager.LayoutParams layoutParams;

	/**
	 * Becomes true only after addView succeeds and false only after removeView succeeds, so a
	 * failed add or remove leaves it unchanged.
	 */
	boolean showing = false;

	private Handler handler = new LoadingResultHandler(this, Looper.getMainLooper());

	/**
	 * 创建一个新的loading对象
	 */
	private LoadingPopup(final Activity activity) {
		this.activity = activity;

		view = (FlimsyLiesView) LayoutInflater.from(activity).inflate(ResourceIds.Layouts.sds_view_flimsy_lies, null);

		// The back key reaches this listener only while the view has focus, which show requests
		// before adding the view.
		view.setOnKeyListener(new BackKeyListener(this));

		initLayoutParams();
	}

	private void initLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// Match-parent size covers the activity window, the translucent format lets content show
		// through, and the screen stays on while the popup is shown.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	}

	public void show() {
		if (!showing) {
			try {
				view.setFocusableInTouchMode(true);
				view.requestFocus();

				activity.getWindowManager().addView(view, layoutParams);

				showing = true;
			} catch (IllegalStateException e) {
				if (DebugUtils.isDebug()) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				if (DebugUtils.isDebug()) {
					e.printStackTrace();
				}
			}
		}
	}

	public void dismiss() {
		if (showing) {
			try {
				activity.getWindowManager().removeView(view);
			} catch (IllegalArgumentException e) {
				if (DebugUtils.isDebug()) {
					e.printStackTrace();
				}
				return;
			}
			showing = false;
		}
	}

	public void setText(String text) {
		view.setText(text);
	}

	public void setLoadingText(String loadingText) {
		view.setLoadingText(loadingText);
	}

	public void setLoadingResult(boolean ok) {
		view.setLoadingResult(ok);
	}

	public void setLoadingResultThen(boolean ok, FinishCallback callback) {
		setLoadingResult(ok);

		Message msg = new Message();
		msg.what = 1;
		// The callback is carried as the message object, and what 1 identifies the message to the
		// handler, which receives it 1000 ms after the result is shown.
		msg.obj = callback;

		handler.sendMessageDelayed(msg, 1000);
	}

	public void setOnCloseListener(final FinishCallback callback) {
		view.setCloseClickListener(new CloseClickListener(this, callback));
	}

	public static class Builder {

		private Activity activity;

		private String title = null;
		private String loadingText = null;
		private View customView = null;
		private View fullView = null;

		public Builder(Activity activity) {
			if (activity == null) {
				throw new IllegalArgumentException("activity must NOT be null!");
			}

			this.activity = activity;
		}

		public Builder setTitle(int titleId) {
			title = activity.getString(titleId);

			return this;
		}

		public Builder setTitle(String title) {
			// An empty or null title becomes an empty string, so create still applies it and
			// clears the view's text.
			this.title = TextUtils.isEmpty(title) ? "" : title;

			return this;
		}

		public Builder setLoadingText(int textId) {
			loadingText = activity.getString(textId);

			return this;
		}

		public Builder setLoadingText(String loadingText) {
			this.loadingText = TextUtils.isEmpty(loadingText) ? "" : loadingText;

			return this;
		}

		public Builder setCustomView(View customView) {
			this.customView = customView;

			return this;
		}

		public Builder setFullView(View fullView) {
			this.fullView = fullView;

			return this;
		}

		public LoadingPopup create() {
			LoadingPopup loading = new LoadingPopup(activity);

			// A null field means the setter was never called, so the view keeps what its layout
			// inflated with.
			if (title != null) {
				loading.view.setText(title);
			}

			if (loadingText != null) {
				loading.view.setLoadingText(loadingText);
			}

			if (customView != null) {
				loading.view.setView(customView);
			}

			if (fullView != null) {
				loading.view.setFullView(fullView);
			}

			return loading;
		}
	}

	public interface FinishCallback {
		public void onFinish();
	}
}
