package com.fenterel.killua;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * An empty shadow that replaces Robolectric's ShadowTabHost (which keeps its own tab list and puts
 * the indicators outside the TabWidget), so the real TabHost code runs with KilluaActivity.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
