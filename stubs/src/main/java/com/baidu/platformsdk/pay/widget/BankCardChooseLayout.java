package com.baidu.platformsdk.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's pay widgets: one radio button per bank card (its shown text).
 */
public class BankCardChooseLayout extends RadioGroup {
    private List<String> cards = new ArrayList<String>();

    public BankCardChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardData(List<String> cards) {
        this.cards = cards == null ? new ArrayList<String>() : cards;
        removeAllViews();
        for (String card : this.cards) {
            RadioButton b = new RadioButton(getContext());
            b.setId(generateViewId());
            b.setText(card);
            addView(b);
        }
        if (getChildCount() > 0) {
            check(getChildAt(0).getId());
        }
    }

    public List<String> getCardData() {
        return cards;
    }
}
