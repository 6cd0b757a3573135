/*
 * A ScrollView with a pull-to-refresh header above its content. The header sits inside an inflated
 * root layout and is hidden by a negative top padding equal to its measured height. Dragging down
 * from the top reveals it by half the finger distance, while a state machine moves between done,
 * pull, release and refreshing, and updateHeaderState sets the arrow, progress bar and text for
 * each state. Releasing past the header height starts refreshing and calls the RefreshCallback.
 * Animated padding changes run through a Scroller that computeScroll polls. Callers enable pulling
 * with setCanRefresh and end a refresh with onRefreshComplete.
 */
package com.selravan.kids.extra.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

// ===========
// 下拉刷新控件 
// ===========
public class PullRefreshScrollView extends ScrollView {
    /** scrollbar ********************************************************* */
    private final int scrollDuration = 400;// 慢慢回去的时间
    /**
     * Animates the header's top padding, not the scroll position; computeScroll copies its current
     * Y into the padding.
     */
    private Scroller scroller;
    /**
     * Touch Y where the current pull began; every pull distance is measured from here.
     */
    private int startY;

    /** header *********************************************************** */
    private LinearLayout headerView;
    /**
     * The ScrollView's single child, holding header_layout and content_layout.
     */
    private LinearLayout rootLayout;// 最根部布局
    private LinearLayout contentLayout; // 内容布局

    private ProgressBar progressBar;// 菊花
    private ImageView arrowImageView;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private String pullText; // 下拉刷新
    private String releaseText;// 放开刷新
    private String refreshingText;// 正在刷新

    /**
     * Measured once in initView; its negative is the padding that hides the header completely.
     */
    private int headerHeight;
    private final int stateReleaseToRefresh = 0; // 放开刷新
    private final int statePullToRefresh = 1;// 下拉刷新
    private final int stateRefreshing = 2; // 正在刷新
    private final int stateDone = 3;// 刷新完成
    private final int stateUnusedA = 4;// 保留参数
    private final int stateUnusedB = 5;// 保留参数
    private final int stateRefreshingAlias = stateRefreshing;// 正在刷新
    /**
     * Starting in the done state makes the first updateHeaderState hide the header.
     */
    private int state = stateDone;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private RefreshCallback refreshListener;// 刷新监听
    /**
     * Set on entering release, so the next drop back to pull plays the arrow's flip-down animation
     * once.
     */
    private boolean shouldFlip; // 翻转
    /**
     * True once a drag is under way with the view at the top; cleared on up or cancel.
     */
    private boolean pulling;
    /**
     * False by default, so touches go straight to ScrollView until setCanRefresh(true) is called.
     */
    private boolean canRefresh;// 能刷新

    /**
     * Instantiates a new pull refresh scroll view.
     * 
     * @param context
     *            the context
     */
    public PullRefreshScrollView(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void notifyRefresh() {
        if (refreshListener != null)
            refreshListener.onRefresh();
    }

    @SuppressLint("NewApi")
    private void initView(Context context) {
        releaseText = getContext().getString(R.string.release_to_refresh);
        pullText = getContext().getString(R.string.pull_to_refresh);
        refreshingText = getContext().getString(R.string.refreshing);

        // setOverScrollMode exists only from API 9, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 9)
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 顶部有头部 content只能看到
        LayoutInflater inflater = LayoutInflater.from(context);
        this.rootLayout = (LinearLayout) inflater.inflate(
                R.layout.vw_xscrollview_layout, null);
        this.contentLayout = (LinearLayout) rootLayout
                .findViewById(R.id.content_layout);
        scroller = new Scroller(context, new DecelerateInterpolator());
        /** header *********************************************************** */
        headerView = (LinearLayout) inflater.inflate(
                R.layout.pull_refresh_head, this, false);
        // Minimum sizes here are raw pixels, not dp.
        arrowImageView = (ImageView) headerView
                .findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView
                .findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView
                .findViewById(R.id.head_lastUpdatedTextView);

        LinearLayout headerLayout = (LinearLayout) rootLayout
                .findViewById(R.id.header_layout);
        // The header lives inside the root layout above content_layout, not as a direct ScrollView
        // child.
        headerLayout.addView(headerView);

        // Measured before any layout pass so headerHeight is known for the hidden padding;
        // measureView gives an unspecified height, so the header reports its natural height.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // With state done and no animation, the default branch sets the padding to -headerHeight
        // right away.
        updateHeaderState(false);

        // Flip-up turns the arrow from 0 to -180 degrees about its center in 250ms and keeps the
        // final angle; flip-down reverses it in 200ms.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);
        // ScrollView accepts only one child, so everything goes through rootLayout.
        addView(rootLayout);
    }

    /**
     * 设置viewgroup的测量模式.
     * 
     * @param child
     *            the new view group measure
     */
    private void measureView(View child) {
        // An inflated view without params gets match_parent width and wrap_content height here.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
            // 新建
            p = new ViewGroup.LayoutParams(-1, -2);
        // 精确度：不精确
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height becomes an EXACTLY spec of that size; match_parent or wrap_content
        // (negative values) become UNSPECIFIED with size 0.
        if (lpHeight > 0)
            // 有具体数值
            // 精确度：精确
            // specsize： 数值
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    1073741824);
        else
            // 精确度：不指定
            // specsize：0
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 更新头部状态.
     * 
     * @param isAnimation
     *            the new header state
     */
    private void updateHeaderState(boolean isAnimation) {
        // Only the refreshing and done states can animate the padding, and only when isAnimation
        // is true. The pull and release states just change widgets, and onTouchEvent sets their
        // padding on each move.
        int topPadding;
        boolean isScrollAnimate = false;
        final int spaceTo0 = 0;
        // For a 120px header this is -120, which pushes it fully above the content.
        final int spaceMissHeaderHeight = headerHeight * -1;// 反根到初始位置
        switch (state) {
        // Padding 0 shows the whole header with the spinner while refreshing.
        case stateRefreshing:
            topPadding = spaceTo0;
            if (isAnimation) {
                isScrollAnimate = true;
            } else {
                headerView.setPadding(0, 0, 0, 0);
            }
            progressBar.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.GONE);
            tipsTextView.setText(refreshingText);
            break;
        // The topPadding chosen here is not applied; onTouchEvent sets the padding while pulling.
        case statePullToRefresh:
            topPadding = spaceMissHeaderHeight;
            progressBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.VISIBLE);
            if (shouldFlip) {
                shouldFlip = false;
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(flipDownAnimation);
                tipsTextView.setText(pullText);
            } else {
                tipsTextView.setText(pullText);
            }
            break;
        case stateReleaseToRefresh:
            topPadding = spaceTo0;
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            arrowImageView.clearAnimation();
            arrowImageView.startAnimation(flipUpAnimation);
            tipsTextView.setText(releaseText);
            break;
        // Done, and any other value, resets the arrow image and hides the header, either at once
        // or by a slide.
        case stateUnusedA:
        case stateUnusedB:
        default:
            topPadding = spaceMissHeaderHeight;
            progressBar.setVisibility(View.GONE);
            arrowImageView.clearAnimation();
            arrowImageView.setImageResource(R.drawable.arrow_icon_to_down);
            tipsTextView.setText(pullText);
            if (isAnimation) {
                topPadding = spaceMissHeaderHeight;// 顶点，需要移回去
                isScrollAnimate = true;
            } else {
                headerView.setPadding(0, spaceMissHeaderHeight, 0, 0);
            }
            break;
        }
        // Slides from the current padding to the target over scrollDuration. From padding 35 to
        // -120, the Scroller runs with dy -155.
        if (isAnimation && isScrollAnimate) {
            // 需要动画且顶部padding慢慢变化，
            int oldPaddingTop = headerView.getPaddingTop();
            // Stops any running slide so the new one starts from the padding actually shown.
            scroller.forceFinished(true);
            scroller.startScroll(0, oldPaddingTop, 0, topPadding
                    - oldPaddingTop, scrollDuration);
        }
        headerView.invalidate();
    }

    /**
     * Start refreshing.
     */
    private void startRefreshing() {
        // The state must change before updateHeaderState so the refreshing branch runs; the
        // listener is told only after the header is set up.
        state = stateRefreshing;
        updateHeaderState(true);
        notifyRefresh();
    }

    @Override
    public void computeScroll() {
        // Each frame while the Scroller runs, its current Y becomes the header padding. setPadding
        // requests a new layout while the value keeps changing, which keeps frames and this loop
        // going until the Scroller ends.
        if (scroller.computeScrollOffset())
            headerView.setPadding(0, scroller.getCurrY(), 0, 0);
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 1.取消未结束的动画
        if (!scroller.isFinished())
            scroller.forceFinished(true);
        if (!canRefresh)
            return super.onTouchEvent(ev);
        switch (ev.getAction()) {
        // 手指动作事件：按下
        case MotionEvent.ACTION_DOWN:
            //在顶部按下时记录起点
            if (getScrollY() == 0 && !pulling) {
                pulling = true;
                startY = (int) ev.getY();
            }
            break;
        // 手指动作事件：放开
        case MotionEvent.ACTION_CANCEL:
        // Refreshing ignores the release. Done slides the header away; pull becomes done and
        // slides back; release starts refreshing. The done check comes first so that a pull just
        // turned into done is not animated twice.
        case MotionEvent.ACTION_UP: {
            // 3.1正在刷新
            if (state != stateRefreshing && state != stateUnusedB
                    && state != stateUnusedA) {
                // 3.2done状态刷新
                if (state == stateDone)
                    updateHeaderState(true);
                // 3.3 statePullToRefresh变为done状态且刷新
                if (state == statePullToRefresh) {
                    state = stateDone;
                    updateHeaderState(true);
                }
                // 3.4 stateReleaseToRefresh变为正在刷新
                if (state == stateReleaseToRefresh)
                    startRefreshing();
            }

            pulling = false;
            shouldFlip = false;
            break;
        }
        // 手指动作事件：移动
        case MotionEvent.ACTION_MOVE: {
            int currentY = (int) ev.getY();
            //保证同步
            if (!pulling && getScrollY() == 0) {
                pulling = true;
                startY = currentY;
            }
            //正在刷新不支持移动事件
            if (state == stateRefreshing || !pulling || state == stateUnusedB
                    || state == stateUnusedA)
                break;
             
            // 3.1 stateReleaseToRefresh
            if (state == stateReleaseToRefresh) {
                // Pins the content at the top so the drag moves the header instead of the content.
                scrollTo(0, 0);
                // The distance is halved. With a 120px header, a 300px drag gives 150 and stays in
                // release, a 200px drag gives 100 and drops back to pull, and a drag at or above
                // the start ends in done.
                if ((currentY - startY) / 2 < headerHeight
                        && currentY - startY > 0) {
                    state = statePullToRefresh;
                    updateHeaderState(false);
                } else if (currentY - startY <= 0) {
                    state = stateDone;
                    updateHeaderState(false);
                }

            }
            // 3.2 statePullToRefresh变成stateReleaseToRefresh
            if (state == statePullToRefresh) {
                scrollTo(0, 0);
                if ((currentY - startY) / 2 >= headerHeight) {// 经历的高度
                    state = stateReleaseToRefresh;
                    shouldFlip = true;
                    updateHeaderState(false);
                } else if (currentY - startY <= 0) {
                    state = stateDone;
                    updateHeaderState(false);
                }
            }
            // 3.3 stateDone变成statePullToRefresh
            if (state == stateDone && currentY - startY > 0) {
                state = statePullToRefresh;
                updateHeaderState(false);
            }
            // 3.4 statePullToRefresh
            if (state == statePullToRefresh)
                headerView.setPadding(0, headerHeight * -1
                        + (currentY - startY) / 2, 0, 0);
            // 3.5 stateReleaseToRefresh
            if (state == stateReleaseToRefresh)
                headerView.setPadding(0, (currentY - startY) / 2 - headerHeight,
                        0, 0);
        }
        }
        // The event always reaches ScrollView as well, so ordinary scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    /**
     * Sets the can refresh.
     * 
     * @param canRefresh
     *            the new can refresh
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * Ends a pull-to-refresh: slides the header back out of sight and shows the new refresh time.
     */
    public void onRefreshComplete(String time) {
        // Returns to done and slides the header out of sight. A null time leaves the previous text
        // in place.
        state = stateDone;
        updateHeaderState(true);
        setRefreshTime(time);
    }

    /**
     * Sets the content view.
     * 
     * @param view
     *            the new content view
     */
    public void setContentView(ViewGroup view) {
        if (null == rootLayout)
            return;
        if (null == contentLayout)
            contentLayout = (LinearLayout) rootLayout
                    .findViewById(R.id.content_layout);
        // Replaces any existing content, unlike setView, which appends.
        if (contentLayout.getChildCount() > 0)
            contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * Sets the pull refresh listener.
     * 
     * @param refreshListener
     *            the new pull refresh listener
     */
    public void setPullRefreshListener(RefreshCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Sets the refresh time.
     * 
     * @param time
     *            the new refresh time
     */
    public void setRefreshTime(String time) {
        if (time != null)
            lastUpdatedTextView.setText(time);
    }

    /**
     * 设置contentlayout的view.
     * 
     * @param child
     */
    public void setView(View child) {
        if (null == rootLayout)
            return;
        if (null == contentLayout)
            contentLayout = (LinearLayout) rootLayout
                    .findViewById(R.id.content_layout);
        // Appends to content_layout without removing the children already there.
        contentLayout.addView(child);
    }
}
