/*
 * Float widget shown in a WindowManager window: an icon, an optional red point and a hidden row of
 * MenuItemView entries built from the FloatMenu list. Tapping the icon toggles the row, and
 * dragging moves the window by rewriting layoutParams. Each collapse restarts a 2-second Timer
 * holding a FloatEdgeTask, whose EdgeSnapRunnable snaps the icon to the left edge; expand cancels
 * it, so a snap can only come 2 seconds after the last collapse. MenuClickListener calls collapse
 * when an entry is tapped.
 */
package com.valrovan.official.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovan.official.core.AppState;
import com.valrovan.official.util.DeviceUtils;
import com.valrovan.official.util.ResourceHelper;
import com.valrovan.official.vo.FloatMenu;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 浮点
 */
public class MyFloatView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Latest finger position on screen, refreshed at the start of every onTouch.
     */
    private float rawX;
    private float rawY;
    /**
     * Screen position at ACTION_DOWN, compared with the ACTION_UP position to tell a drag from a
     * tap.
     */
    private float downRawX = 0;
    private float downRawY = 0;
    /**
     * True from ACTION_DOWN to ACTION_UP; EdgeSnapRunnable skips the snap while it is set.
     */
    boolean dragging;

    LinearLayout menuLayout;
    ImageView iconView;
    private ImageView redPoint;
    /**
     * Window params shared with the caller: x and y are rewritten while dragging, and the edge
     * snap sets x to 0.
     */
    WindowManager.LayoutParams layoutParams;

    Context context;
    /**
     * Icon edge length in pixels, one twelfth of the screen width; for example, 90 on a 1080 px
     * wide screen.
     */
    int iconSize;

    private boolean expanded;
    /**
     * Timer and task are recreated on each collapse and cancelled and nulled on expand; collapse
     * cancels the old pair first, so at most one snap is pending at a time.
     */
    public Timer timer;
    public TimerTask hideTask;

    /**
     * Touch offset inside the icon at ACTION_DOWN, subtracted from the raw position so the same
     * point of the icon stays under the finger.
     */
    private float downX;
    private float downY;

    /**
     * Taken from the application context. updateViewLayout requires this view to be already added
     * through a WindowManager.
     */
    WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

    public MyFloatView(Context context, WindowManager.LayoutParams wmParams, List<FloatMenu> menus) {
        super(context);

        // Computed before initViews, which sizes the icon and the menu padding from it.
        iconSize = DeviceUtils.getScreenWidth(getContext()) / 12;

        this.context = context;
        layoutParams = wmParams;
        initViews(context, menus);
    }

    /**
     * For example, touching 30 px into the icon and dragging the finger to raw x 500 gives
     * layoutParams.x = 470.
     */
    private void updateWindowPosition() {
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void onClick(View v) {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Restores the full-size icon in case the edge snap had halved it, and removes the touch
     * listener so the open menu cannot be dragged.
     */
    private void expand() {
        iconView.setBackgroundResource(ResourceHelper.getInstance(context).getDrawableRes("ln4_float_icon"));
        iconView.setLayoutParams(new LayoutParams(iconSize, iconSize));
        menuLayout.setVisibility(VISIBLE);
        iconView.setOnTouchListener(null);
        expanded = true;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * Hides the menu, re-enables dragging, cancels any pending snap and schedules a fresh
     * FloatEdgeTask 2000 ms later.
     */
    final void collapse() {

        menuLayout.setVisibility(GONE);
        iconView.setOnTouchListener(this);
        expanded = false;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (hideTask != null) {

            hideTask.cancel();
            hideTask = null;
        }
        timer = new Timer();
        hideTask = new FloatEdgeTask(this);
        timer.schedule(hideTask, 2000);

    }

    /**
     * Returns true only on an ACTION_UP that moved more than 5 px on either axis; that consumes
     * the event so the icon's click does not fire. A 4 px wobble returns false, and the tap still
     * toggles the menu. ACTION_UP always calls collapse, so a plain tap collapses first and the
     * click then expands.
     */
    public boolean onTouch(View v, MotionEvent event) {
        DeviceUtils.getScreenHeight(context);
        boolean moved = false;
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                // Restoring the full-size icon on press undoes a half-width edge snap before
                // dragging starts.
                iconView.setBackgroundResource(ResourceHelper.getInstance(context).getDrawableRes("ln4_float_icon"));
                iconView.setLayoutParams(new LayoutParams(iconSize, iconSize));

                break;

            case MotionEvent.ACTION_MOVE:
                updateWindowPosition();
                break;

            case MotionEvent.ACTION_UP:
                updateWindowPosition();
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                if (Math.abs(downRawX - upRawX) > 5 || Math.abs(downRawY - upRawY) > 5) {

                    moved = true;

                }
                dragging = false;
                downX = downY = 0;
                collapse();
                break;
        }

        // Once isFloatPointRed is set, any touch on the icon removes the float's red point.
        if (AppState.isSdkStateReady()
                && AppState.initialResult.isFloatPointRed)
            this.removeView(redPoint);
        return moved;
    }

    public void initViews(Context context, List<FloatMenu> menus) {
        setOrientation(HORIZONTAL); // 水平排列
        setGravity(Gravity.CENTER_VERTICAL); // 垂直居中

        // 浮点图标
        iconView = new ImageView(context);
        iconView.setBackgroundResource(ResourceHelper.getInstance(context).getDrawableRes("ln4_float_icon"));
        iconView.setOnTouchListener(this);
        iconView.setOnClickListener(this);
        LayoutParams params = new LayoutParams(iconSize, iconSize);
        this.addView(iconView, params);

        // 红点
        redPoint = new ImageView(context);
        LayoutParams params1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.RIGHT;
        redPoint.setImageResource(ResourceHelper.getInstance(context).getDrawableRes("ln_red_point"));
        // The negative margin pulls the point 20 px left, over the icon.
        params1.leftMargin = -20;
        // The point is attached only if init is ready and isFloatPointRed is set when the view is
        // built.
        if (AppState.isSdkStateReady() && AppState.initialResult.isFloatPointRed)
            this.addView(redPoint, params1);

        menuLayout = new LinearLayout(context);
        menuLayout.setPadding(iconSize / 2, 0, 0, 0);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setBackgroundResource(ResourceHelper.getInstance(context).getDrawableRes("ln4_float_bg"));
        menuLayout.setVisibility(GONE);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        // One MenuItemView per FloatMenu, in list order; an empty list leaves the row with no
        // entries.
        for (int i = 0; i < menus.size(); i++) {
            MenuItemView menuItem = new MenuItemView(context, menus.get(i));
            menuLayout.addView(menuItem, params2);
        }

        LayoutParams params3 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Menu width is fixed at screen width / 2.5, e.g. 432 px on a 1080 px screen, however many
        // entries it holds.
        params3.width = (int) (DeviceUtils.getScreenWidth(getContext()) / 2.5f); // 设置展开后菜单显示大小

        params3.leftMargin = -3;
        addView(menuLayout, params3);

    }

    /**
     * 浮点的菜单
     */
    class MenuItemView extends LinearLayout {

        // 所属的浮点视图
        final MyFloatView outer = MyFloatView.this;

        public MenuItemView(Context context, FloatMenu menu) {
            super(context);
            setupItem(context, menu);
        }

        /**
         * Builds a vertical column holding an optional red point, an icon and a label. The sign
         * picks the icon and which initialResult flag shows the point, for user, gift, bbs or
         * kefu; any other sign gets no icon drawable and no point. sign must be non-null, since
         * equals is called on it.
         */
        public void setupItem(Context context, FloatMenu item) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(20, 0, 20, 0);
            boolean isRedPoint = false;

            // 红点
            final ImageView redPoint = new ImageView(context);
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.RIGHT;
            redPoint.setImageResource(ResourceHelper.getInstance(context).getDrawableRes("ln_red_point"));

            ImageView imgView = new ImageView(context);
            if (item.sign.equals("user")) {

                if (AppState.isSdkStateReady()
                        && AppState.initialResult.isUCenterRed) {
                    isRedPoint = true;
                    linearLayout.addView(redPoint, params1);
                } else {
                    isRedPoint = false;
                }

                imgView.setBackgroundResource(ResourceHelper
                        .getInstance(context).getDrawableRes(
                                "ln4_float_ucenter"));
            } else if (item.sign.equals("gift")) {

                if (AppState.isSdkStateReady()
                        && AppState.initialResult.isGiftRed) {
                    isRedPoint = true;
                    linearLayout.addView(redPoint, params1);
                } else {
                    isRedPoint = false;
                }

                imgView.setBackgroundResource(ResourceHelper
                        .getInstance(context).getDrawableRes(
                                "ln4_float_gift"));
            } else if (item.sign.equals("bbs")) {

                if (AppState.isSdkStateReady()
                        && AppState.initialResult.isBbsRed) {
                    isRedPoint = true;
                    linearLayout.addView(redPoint, params1);
                } else {
                    isRedPoint = false;
                }

                imgView.setBackgroundResource(ResourceHelper
                        .getInstance(context).getDrawableRes("ln4_float_bbs"));
            } else if (item.sign.equals("kefu")) {

                if (AppState.isSdkStateReady()
                        && AppState.initialResult.isMsgRed) {
                    isRedPoint = true;
                    linearLayout.addView(redPoint, params1);
                } else {
                    isRedPoint = false;
                }

                imgView.setBackgroundResource(ResourceHelper
                        .getInstance(context).getDrawableRes("ln4_float_msg"));

            }
            LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // With a red point above it, the icon moves up 15 px to overlap the point; otherwise
            // it sits 3 px down. The same params object is reused for the label and later edited
            // by MenuClickListener.
            if (isRedPoint) {
                params2.topMargin = -15;
            } else {
                params2.topMargin = 3;
            }
            linearLayout.addView(imgView, params2);

            TextView txt = new TextView(context);
            txt.setText(item.name);
            txt.setTextColor(Color.parseColor("#ffffff"));

            linearLayout.addView(txt, params2);
            // A null or empty name hides the label, leaving only the icon in the column.
            if (item.name == null || "".equals(item.name))
                txt.setVisibility(GONE);

            this.addView(linearLayout, LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);

            // The listener goes on the inner column, which is added at full item height. It
            // receives this column's red point and the shared params.
            linearLayout.setOnClickListener(new MenuClickListener(this, redPoint, params2, context, item));

        }
    }

}
