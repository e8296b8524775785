package com.ellato.standin;

import org.robolectric.annotation.Implements;

/**
 * Stand-in for the NFC service side, part of the card stand-in (LntCard): an empty shadow that
 * replaces Robolectric's ShadowBasicTagTechnology, so the real connect / transceive code
 * (MifareClassic) reaches the tag's INfcTag.
 */
@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class RealTagTechnologyShadow {
}
