/*
 * Snaps the collapsed float icon to the left screen edge and swaps it for a half-width edge image,
 * reading and updating the MyFloatView held by its FloatEdgeTask.
 */
package com.valrovan.official.view;

import android.widget.LinearLayout;

import com.valrovan.official.util.ResourceHelper;

/**
 * 让浮点图标自动贴紧边沿
 */
class EdgeSnapRunnable implements Runnable {

    /**
     * The timer task that posted this runnable; holds the float view to snap.
     */
    final FloatEdgeTask task;

    EdgeSnapRunnable(FloatEdgeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Skipped while the menu is open or a drag is in progress, so the snap never moves the
        // icon under the user's finger. With a 90 px icon, the edge image becomes 45 px wide by 90
        // px tall.
        if (!task.floatView.menuLayout.isShown() && !task.floatView.dragging) {
            task.floatView.layoutParams.x = 0;
            task.floatView.windowManager.updateViewLayout(task.floatView,
                    task.floatView.layoutParams); // 刷新显示
            task.floatView.iconView
                    .setBackgroundResource(ResourceHelper.getInstance(
                            task.floatView.context).getDrawableRes(
                            "ln4_float_image_left"));
            task.floatView.iconView
                    .setLayoutParams(new LinearLayout.LayoutParams(task.floatView.iconSize / 2,
                            task.floatView.iconSize));
        }
    }
}
