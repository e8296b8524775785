/*
 * Immutable pair of a package name and an Android Resources object; the constructor stores both as
 * given and the getters return them unchanged.
 */
package com.fenterel.nen.api.model;

import android.content.res.Resources;

/**
 * 自定义参数
 */
public class CustomParams {
    private final String packageName;
    private final Resources resources;

    public CustomParams(String packageName, Resources resources) {
        this.packageName = packageName;
        this.resources = resources;
    }

    public String getPackageName() {
        return packageName;
    }

    public Resources getResources() {
        return resources;
    }
}
