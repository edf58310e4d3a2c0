/*
 * Subclass of the SmartTabLayout library view that adds no behavior; its two-argument constructor
 * is the one layout inflation calls.
 */
package com.telvotor.GIFGoodEvening.EVENING_Utils;

import android.content.Context;
import android.util.AttributeSet;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The tab strip over the favorites pager.
 */
public class EVENING_SmartTabLayout extends SmartTabLayout {
    public EVENING_SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
