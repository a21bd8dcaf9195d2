package com.bridetra.platform.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: a page of the float panel. The page builds
 * contentView in init; the host shows getContentView.
 */
public abstract class BaseView {
    protected Context mContext;
    protected View contentView;

    public BaseView(Context context) {
        this.mContext = context;
    }

    public abstract void init(Object object);

    public View getContentView() {
        return contentView;
    }

    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    protected String getStringByName(String name) {
        return mContext.getString(mContext.getResources().getIdentifier(name, "string", mContext.getPackageName()));
    }

    protected void onResume() {
    }

    public void refresh() {
        onResume();
    }

    public void destroy() {
    }
}
