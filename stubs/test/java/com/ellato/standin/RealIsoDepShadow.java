package com.ellato.standin;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implements;

/**
 * Stand-in for the NFC service side, part of the card stand-in (LntCard): an empty shadow that
 * replaces Robolectric's scripted ShadowIsoDep, so the real IsoDep code talks to the tag's INfcTag.
 */
@Implements(IsoDep.class)
public class RealIsoDepShadow {
}
