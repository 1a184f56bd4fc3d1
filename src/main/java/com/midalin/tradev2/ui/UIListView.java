/*
 * ListView with a pull-to-refresh header and a tap-to-load footer. The header is measured once and
 * hidden by a negative top padding equal to its height. onTouchEvent moves refreshState between
 * DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING according to the drag distance, and
 * shows a third of that distance as padding. A release past the threshold calls the
 * RefreshListener, and refreshComplete returns the header to DONE. The footer button also calls
 * the listener and stays disabled until updateComplete, while reachLast removes the footer.
 */
package com.midalin.tradev2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalin.tradev2.R;

import java.util.Date;

/**
 * 上拉加载更多、下拉刷新ListView
 */
public class UIListView extends ListView implements AbsListView.OnScrollListener {

	private final static int RELEASE_To_REFRESH = 0;// 提示释放刷新状态
	private final static int PULL_To_REFRESH = 1;// 下拉状态
	private final static int REFRESHING = 2;// 正在刷新状态
	private final static int DONE = 3;// 刷新完成状态
	private final static int LOADING = 4;// 正在加载状态

	public RelativeLayout footView = null;// "更多"视图
	private LayoutInflater inflater;


	// 是否由释放刷新状态转回，需要反向旋转箭头
	private boolean rotateArrow;
	
	// 第一个可见item的位置，不为0时不开始下拉
	private int firstVisibleItem;
	private boolean touchDown; // 是否已记录起始触点
	//点击加载更多
	private TextView footText = null;

	private LinearLayout headLayout; // 更新的Headview
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView tipsText;
	private TextView updatedText;

	private RotateAnimation flipUpAnim;// 上拉动画
	private RotateAnimation flipDownAnim;// 下拉动画

	private int startY;// 触屏的初始位置
	/**
	 * Starts as DONE; updateHeaderView turns each value into the header's visible state.
	 */
	private int refreshState; //下拉刷新默认状态
	private int headHeight; //下拉刷新栏的尺寸。
	private boolean hasFootView = true;

	//下拉 listener
	RefreshListener refreshListener;
	private boolean refreshEnabled;

	public UIListView(Context context) {
		super(context);
		initView(context);
	}

	public UIListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * RELEASE_To_REFRESH flips the arrow up; PULL_To_REFRESH shows the arrow and flips it back
	 * only when rotateArrow marks a return from RELEASE_To_REFRESH. REFRESHING shows the whole
	 * header with the progress bar, and DONE hides it again.
	 */
	private void updateHeaderView() {
		switch (refreshState) {
		case RELEASE_To_REFRESH:
			arrowImage.setVisibility(VISIBLE);
			progressBar.setVisibility(GONE);
			tipsText.setVisibility(VISIBLE);
			updatedText.setVisibility(VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnim);
			tipsText.setText("开始加载数据");
			break;

		case PULL_To_REFRESH:
			progressBar.setVisibility(GONE);
			tipsText.setVisibility(VISIBLE);
			updatedText.setVisibility(VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(VISIBLE);

			if (rotateArrow) {
				// 是由RELEASE_To_REFRESH状态转变来的
				rotateArrow = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnim);
				tipsText.setText("停止加载数据");
			}
			break;

		case REFRESHING:
			headLayout.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(GONE);
			tipsText.setText("数据加载中...");
			updatedText.setVisibility(VISIBLE);

			break;

		case DONE:
			// A top padding of minus headHeight pushes the header fully out of view, as at
			// start-up.
			headLayout.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.midalin_v2_grayarrow);
			tipsText.setText("数据加载完成");
			updatedText.setVisibility(VISIBLE);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 下拉、上拉listview，及相关样式初始化
	 */
	private void initView(Context context) {

		setCacheColorHint(context.getResources().getColor(    
				android.R.color.transparent));    //取消白色滑动背景

		// 初始化LayoutInflater,headLayout,footView
		inflater = LayoutInflater.from(context);
		headLayout = (LinearLayout) inflater.inflate(R.layout.midalin_v2_headview,
				null);
		// 设置arrowImageView的最小宽度与高度
		arrowImage = (ImageView) headLayout.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headLayout.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headLayout.findViewById(R.id.head_tipsTextView);
		updatedText = (TextView) headLayout.findViewById(R.id.head_lastUpdatedTextView);
		
	    //默认隐藏headLayout
		measureHeader(headLayout);
		// The header is not laid out yet, so it is measured by hand to learn how far to push it
		// up.
		headHeight = headLayout.getMeasuredHeight();
	    headLayout.setPadding(0, -1 * headHeight, 0, 0);
        headLayout.invalidate();
        
        footView = (RelativeLayout) inflater
        .inflate(R.layout.midalin_v2_footview, null);
		footText=(TextView)footView.findViewById(R.id.freshBttn);
		// The footer text is disabled on tap, so it cannot trigger a second load until
		// updateComplete enables it again.
		footText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				footText.setEnabled(false);
				notifyRefresh();
			}
		});
		// 添加headview到ListView中
		addHeaderView(headLayout, null, false);
		addFooterView(footView,null,false);
		// 设置OnScrollListener
		setOnScrollListener(this);

		// 设置上拉动画
		flipUpAnim = new RotateAnimation(0, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipUpAnim.setInterpolator(new LinearInterpolator());
		flipUpAnim.setDuration(250);
		flipUpAnim.setFillAfter(true);

		// 设置下拉动画
		flipDownAnim = new RotateAnimation(-180f, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(new LinearInterpolator());
		flipDownAnim.setDuration(200);
		flipDownAnim.setFillAfter(true);

		// Dragging stays off until setonRefreshListener enables it.
		refreshState = DONE;
		refreshEnabled = false;
	}
	
	/**
	 * Height is exact when the layout params give a positive value and unspecified otherwise, so a
	 * WRAP_CONTENT header reports its natural height.
	 */
	private void measureHeader(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height = p.height;
		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, childHeightSpec);
		
	}

	private void notifyRefresh(){
		if (refreshListener != null){
			refreshListener.onRefresh();
		}
	}
	/**
	 * 记录第一个可见item的位置
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Kept for onTouchEvent, which starts a pull only while the first row is at index 0.
		this.firstVisibleItem = firstVisibleItem;
	}


	/**
	 * 添加上拉加载更多
	 */
	public void addFootView(){
		// Sets the flag and re-adds the same footer view.
		hasFootView = true;
		addFooterView(footView,null,false);
	}
	public boolean isHasFootView(){
		return hasFootView;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/**
	 * 滑动事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 仅在列表位于顶部时记录起始位置
				if (firstVisibleItem == 0 && !touchDown) {
					touchDown = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
				// 正在刷新或加载时不处理
				if (refreshState == REFRESHING || refreshState == LOADING) { 
				} else if (refreshState == DONE) {

				}
				// A release before the threshold snaps back to DONE; a release past it switches to
				// REFRESHING and calls the listener once.
				if (refreshState == PULL_To_REFRESH) {
					refreshState = DONE;
					updateHeaderView();
				}

				if (refreshState == RELEASE_To_REFRESH) {
					refreshState = REFRESHING;
					updateHeaderView();
					notifyRefresh();
				}

				// Clearing these means the next gesture must record a new start point.
				touchDown = false;
				rotateArrow = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int moveY = (int) event.getY();

				// 按下时未记录起始位置，则在移动时补记
				if (!touchDown && firstVisibleItem == 0) {
					touchDown = true;
					startY = moveY;
				}

				// 正在刷新，Touch事件不做处理
				if (refreshState == REFRESHING || !touchDown || refreshState == LOADING) {
					break;
				}

				// 释放刷新状态下，拖回不足一个头部高度则回到下拉状态
				if (refreshState == RELEASE_To_REFRESH) {

					// Keeps the list at its top while the header is being pulled.
					setSelection(0);
					// Thresholds use a third of the drag distance. With headHeight 60, a drag of
					// 180 or more reaches RELEASE_To_REFRESH, while 1 to 179 gives
					// PULL_To_REFRESH.
					if (((moveY - startY) / 3 < headHeight)
							&& (moveY - startY) > 0) {
						refreshState = PULL_To_REFRESH;
						updateHeaderView();
					} else if (moveY - startY <= 0) {
						refreshState = DONE;
						updateHeaderView();
					} 
				}


				// 下拉状态下，拖动足够远则进入释放刷新状态
				if (refreshState == PULL_To_REFRESH) {
					setSelection(0);
					if ((moveY - startY) / 3 >= headHeight) {
						refreshState = RELEASE_To_REFRESH;
						rotateArrow = true;
						updateHeaderView();
					}
					// 推回到顶
					else if (moveY - startY <= 0) {
						refreshState = DONE;
						updateHeaderView();
					}
				}


				// From DONE, any downward move enters PULL_To_REFRESH in the same event, so the
				// padding step below applies at once.
				if (refreshState == DONE) {
					if (moveY - startY > 0) {
						refreshState = PULL_To_REFRESH;
						updateHeaderView();
					}
				}


				if (refreshState == PULL_To_REFRESH) {
					// Padding grows from minus headHeight by a third of the drag. With headHeight
					// 60 and a drag of 90, it is -60 + 30 = -30, so half the header shows.
					headLayout.setPadding(0, -1 * headHeight
							+ (moveY - startY) / 3, 0, 0);
	
				}

				if (refreshState == RELEASE_To_REFRESH) {
					// Past the threshold the padding turns positive and leaves a gap above the
					// header; a drag of 240 with headHeight 60 gives 20.
					headLayout.setPadding(0, (moveY - startY) / 3
							- headHeight, 0, 0);
				}
				break;
			}
		}
		// super is always called, so normal scrolling and clicks still work alongside the pull
		// handling.
		return super.onTouchEvent(event);
	}

	// 已到最后一页时移除"加载更多"
	public void reachLast(boolean isLast) {
		// false changes nothing; addFootView is what puts the footer back.
		if (isLast) {
			removeFooterView(footView);
			hasFootView = false;
		}
	}

	// 刷新完成。
	public void refreshComplete() {
		// Stamps the finish time and hides the header.
		refreshState = DONE;
		updatedText
	      .setText("上次更新时间:" + new Date().toLocaleString());
		updateHeaderView();
	}
	
	
	/**
	 * This overload takes a BaseAdapter, so a call typed as ListAdapter goes straight to
	 * ListView.setAdapter without the timestamp.
	 */
	public void setAdapter(BaseAdapter adapter) {
	     updatedText
	     .setText("上次更新时间:" + new Date().toLocaleString());
	     super.setAdapter(adapter);
	}
	
	/**
	 * 设置下拉刷新监听器，并启用下拉刷新
	 * 例子：listview.setonRefreshListener(this);
	 */
	public void setonRefreshListener(RefreshListener refreshListener){
		// Setting a listener is also what turns on pull handling in onTouchEvent.
		this.refreshListener=refreshListener;
		refreshEnabled = true;
	}
	
	public void updateComplete() {
		// Re-enables the footer that its own click handler disabled.
		footText.setEnabled(true);
		footText.setText("加载更多");
	}

}
