/*
 * Swaps the children of one container between three status views: empty, loading and error. Each
 * view is inflated once on first use and then reused. Every show method sets state and calls
 * refreshState. refreshState inflates any missing view, clears the container and adds the view for
 * that state, starting the progress animation for loading and cancelling it otherwise. hide and
 * showContent just clear the container. Click listeners must be set before the first show call,
 * because they are attached only when the views are inflated.
 */
package com.evrovan.preciousmetal.customview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;

/**
 * 用于空、加载中、错误页面的辅助类
 */
public class StatusViewHelper {
	public static final int STATUS_EMPTY = 1;
	public static final int STATUS_LOADING = 2;
	public static final int STATUS_ERROR = 3;

	private View.OnClickListener errorClickListener;
	private View.OnClickListener emptyClickListener;
	private String emptyMessage;
	private Context context;
	private LayoutInflater inflater;

	private int state = STATUS_LOADING;

	private ViewGroup emptyView = null;
	private ViewGroup errorView = null;
	View progressBar;
	private ViewGroup loadingView = null;
	/**
	 * Each refresh calls removeAllViews on it, so any other children it holds are removed too.
	 */
	private ViewGroup container;
	private Animation loadingAnimation;

	private boolean loadingEnabled = true; // 加载中状态
	private boolean emptyEnabled = true; // 空状态
	private boolean errorEnabled = true; // 错误状态

	public StatusViewHelper(Context context, ViewGroup container) {
		super();
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.container = container;
	}

	public void setEmptyClickListener(View.OnClickListener l) {
		this.emptyClickListener = l;
	}

	public void setErrorClickListener(View.OnClickListener l) {
		this.errorClickListener = l;
	}

	private void refreshState() {
		inflateViews();
		// With no container the views are still inflated, but nothing is shown.
		if (null == container) {
			return;
		}
		switch (this.state) {
		case StatusViewHelper.STATUS_EMPTY:
			// Clearing first also lets the cached view be added again, since adding a view that
			// still has a parent throws.
			this.container.removeAllViews();
			if (this.emptyView != null) {
				// A blank message is replaced by the default string and stays stored, so later
				// showEmpty calls reuse it until showEmptyWithMessage sets another.
				if(TextUtils.isEmpty(this.emptyMessage)){
					this.emptyMessage = context.getResources().getString(R.string.empty_message);
				}
				((TextView)emptyView.findViewById(R.id.textViewMessage)).setText(emptyMessage);
				this.emptyView.setVisibility(View.VISIBLE);
				this.container.addView(this.emptyView);
			}
			// The loading view is no longer in the container, so its spinning animation is
			// cancelled.
			if (loadingView != null && progressBar != null) {
				if (progressBar.getAnimation() != null) {
					progressBar.getAnimation().cancel();
				}
			}
			break;
		case StatusViewHelper.STATUS_LOADING:
			this.container.removeAllViews();
			if (loadingView != null) {
				this.container.addView(loadingView);
				// A preset loadingAnimation is reused; otherwise a new rotation is built on each
				// loading refresh.
				if (loadingAnimation != null && progressBar != null) {
					progressBar.startAnimation(loadingAnimation);
				} else {
					if (progressBar != null) {
						progressBar.startAnimation(createRotateAnimation());
					}
				}
			}
			break;
		case StatusViewHelper.STATUS_ERROR:
			this.container.removeAllViews();
			if (this.emptyView != null) {
				this.emptyView.setVisibility(View.GONE);
			}
			if (errorView != null) {
				this.container.addView(errorView);
			}
			if (loadingView != null && progressBar != null) {
				if (progressBar.getAnimation() != null) {
					progressBar.getAnimation().cancel();
				}
			}
			break;
		}
	}

	private void inflateViews() {
		if (this.emptyView == null) {
			this.emptyView = (ViewGroup) inflater.inflate(R.layout.view_empty,
					null);

			// The empty listener goes on the button inside the layout, while the error listener
			// covers the whole error view.
			if (emptyClickListener != null) {
				emptyView.findViewById(R.id.btn_empty_data).setOnClickListener(emptyClickListener);
			}
		}

		if (this.loadingView == null) {
			this.loadingView = (ViewGroup) inflater.inflate(
					R.layout.view_loading, null);
			progressBar = loadingView.findViewById(R.id.pb_loading);
		}

		if (this.errorView == null) {
			this.errorView = (ViewGroup) inflater.inflate(R.layout.view_error,
					null);
			if (errorClickListener != null) {
				this.errorView.setOnClickListener(errorClickListener);
			}
		}
	}

	private static Animation createRotateAnimation() {
		// One full turn about the view's center every 1500 ms at constant speed, repeated forever,
		// so it runs until cancelled.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1500);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		return rotateAnimation;
	}

	public void showEmpty() {
		this.state = STATUS_EMPTY;
		refreshState();
	}

	public void showEmptyWithMessage(String message) {
		this.state = STATUS_EMPTY;
		// A null or empty message falls back to the default text in refreshState.
		this.emptyMessage = message;
		refreshState();
	}

	public void showLoading() {
		this.state = STATUS_LOADING;
		refreshState();
	}

	public void showError() {
		this.state = STATUS_ERROR;
		refreshState();
	}

	public void stopLoadingAnimation() {
		// Before the first show call no loading view exists, so this does nothing.
		if (loadingView != null && progressBar != null) {
			if (progressBar.getAnimation() != null) {
				progressBar.getAnimation().cancel();
			}
		}
	}

	/** 显示内容：移除状态视图 */
	public void showContent() {
		hide();
	}

	/** 移除状态视图，露出下面的内容 */
	public void hide() {
		// Stops the spinner before clearing, so the animation does not keep running on the removed
		// loading view.
		stopLoadingAnimation();
		if (container != null) {
			container.removeAllViews();
		}
	}
}
