package com.fenterel.killua;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * An empty shadow that replaces Robolectric's ShadowTabSpec, the companion of RealTabHostShadow.
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
