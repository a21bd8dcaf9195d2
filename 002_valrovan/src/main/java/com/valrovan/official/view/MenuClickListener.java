/*
 * Handles a tap on one float menu entry: it clears the entry's red point, collapses the owning
 * float view, which restarts its edge-snap timer, and opens the entry in FloatMenuWebViewActivity.
 */
package com.valrovan.official.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrovan.official.activity.FloatMenuWebViewActivity;
import com.valrovan.official.vo.FloatMenu;

class MenuClickListener implements View.OnClickListener {
    final MyFloatView.MenuItemView menuItem;
    final ImageView redPoint;
    final LinearLayout.LayoutParams layoutParams;
    final Context context;
    final FloatMenu menu;

    MenuClickListener(MyFloatView.MenuItemView menuItem, ImageView redPoint,
                      LinearLayout.LayoutParams layoutParams, Context context, FloatMenu menu) {
        this.menuItem = menuItem;
        this.redPoint = redPoint;
        this.layoutParams = layoutParams;
        this.context = context;
        this.menu = menu;
    }

    public void onClick(View v) {
        redPoint.setVisibility(View.GONE);
        // Sets the shared icon and label params to the 3 px top margin used for entries without a
        // red point, replacing the -15 px offset set when the point was shown.
        layoutParams.topMargin = 3;
        menuItem.outer.collapse();
        FloatMenuWebViewActivity.start(context, this.menu);
    }
}
