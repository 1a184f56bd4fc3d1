package com.midalin.tradev2.control.chart.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.midalin.tradev2.R;

public class SlideChangeListViewTouchListener implements View.OnTouchListener {
	private float downY;
	private float downX;
	// 记录当前手指按下的数据是第几行
	private int downPosition;
	private boolean disabled = false;
	private boolean swiping;
	private int touchSlop;
	/**
	 * Starts at 1 and is re-read on each touch until it reaches 2 or more, because the list
	 * reports width 0 before layout.
	 */
	private int viewWidth = 1;
	private SlideCallbacks callbacks;
	private ListView listView;
	private Context context;
	private View slidingView;

	private int slideTag;

	/**
	 * Constructs a new slide touch listener for the given list view.
	 * 
	 * @param listView
	 *            The list view whose items can be slid.
	 * @param callbacks
	 *            The callbacks to trigger on slide and click.
	 */
	public SlideChangeListViewTouchListener(ListView listView, Context context,
			SlideCallbacks callbacks) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		touchSlop = vc.getScaledTouchSlop();
		this.listView = listView;
		this.callbacks = callbacks;
		this.context = context;
	}

	/**
	 * Returns an {@link AbsListView.OnScrollListener} to be added to the
	 * {@link ListView}.
	 */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new ListViewScrollListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean res = false;
		if (viewWidth < 2) {
			viewWidth = listView.getWidth();
		}
		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {

			if (disabled) {
				// 当被禁用时，状态为不可滑动
			} else {
				Rect frame = new Rect();
				// 获取item数量
				int childCount = listView.getChildCount();
				int[] listViewCoords = new int[2];

				listView.getLocationOnScreen(listViewCoords);
				// 获取用户按下的动作的坐标X,坐标Y
				int x = (int) motionEvent.getRawX() - listViewCoords[0];
				int y = (int) motionEvent.getRawY() - listViewCoords[1];
				View child;
				for (int i = 0; i < childCount; i++) {
					child = listView.getChildAt(i);
					child.getHitRect(frame);
					if (frame.contains(x, y)) {
						// 点到了哪个Item
						slidingView = child;
						// 包含点击的坐标时跳出循环
						break;
					}
				}
				if (slidingView != null) {
					Object obj = slidingView.getTag();
					// Item tags must be Integer. A null tag throws on unboxing, and any other type
					// fails the cast.
					slideTag = (Integer) obj;

					downX = motionEvent.getRawX();
					downY = motionEvent.getRawY() - 25;
					downPosition = listView.getPositionForView(slidingView);
				}

				res = false;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			float deltaX = motionEvent.getRawX() - downX;
			boolean swipe = false;
			boolean swipeRight = false;
			float deltaY = motionEvent.getRawY() - downY-25;
			// 判断横向滑动距离是否大于控件的1/3
			if (slidingView != null && Math.abs(deltaX) > viewWidth / 3) {
				swipe = true;
				swipeRight = deltaX > 0;
			}
			if (swipe && callbacks.canSlide(slideTag)) {
				// swipeRight 右划左划
				callbacks.onSwipe(listView, downPosition, swipeRight);

			} else {

				if (slidingView != null && Math.abs(deltaX) < 5 && Math.abs(deltaY) < 5
						&& callbacks.canSlide(slideTag)) {
					callbacks.clickListener(slideTag);
				}
			}

			// Clears per-gesture state so the next down starts clean.
			downX = 0;
			slidingView = null;
			downPosition = ListView.INVALID_POSITION;
			swiping = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (disabled) {
				// 当被禁用时，不可移动
			} else {

				// 计算横向移动的距离
				float deltaX = motionEvent.getRawX() - downX;

				// 判断横向移动距离是否超过触摸阈值
				if (Math.abs(deltaX) > touchSlop) {
					// 标记为正在滑动
					swiping = true;
					// 阻止父控件拦截触摸事件
					listView.requestDisallowInterceptTouchEvent(true);
					// 构造一个取消的事件传递到listView中
					MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
					// Once movement passes the touch slop, a cancel is sent to the ListView. This
					// makes it drop its pending press or scroll while the item is being swiped.
					cancelEvent
							.setAction(MotionEvent.ACTION_CANCEL
									| (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
					listView.onTouchEvent(cancelEvent);
					cancelEvent.recycle();
				}

				if (swiping && slidingView != null) {

					if (callbacks.canSlide(slideTag)) {
						 // Restarts the animation on every move event while swiping. Returning
						 // true consumes the event.
						 slidingView
						 .startAnimation(AnimationUtils.loadAnimation(
						 context, R.anim.midalin_v2_push_right_in));
						res = true;
					}

				}
			}

			break;
		}
		default: {
			res = false;
		}
		}
		return res;
	}

	/**
	 * Set whether the user can interact with the associated list view.
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		disabled = !enabled;
	}

	public interface SlideCallbacks {
		/**
		 * Called to determine whether the item with the given tag can be slid.
		 */
		boolean canSlide(int position);

		/**
		 * Called when the user has slid a list item far enough.
		 * 
		 * @param listView
		 *            The originating {@link ListView}.
		 */
		void onSwipe(ListView listView, int position, boolean swipeRight);

		void clickListener(int position);

	}

}
