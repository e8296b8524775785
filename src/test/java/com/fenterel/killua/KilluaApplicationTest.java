package com.fenterel.killua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.fenterel.base.app.BaseInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KilluaApplicationTest {
    @Test
    public void applicationStartsWithManifestAndResources() {
        KilluaApplication app = (KilluaApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseInitializer.getContext());
        assertEquals("Killua", app.getString(R.string.app_name));
    }
}
