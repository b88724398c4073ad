/*
 * Concrete activity that takes all its SDK callback handling unchanged from HGWXEntryActivity.
 */
package com.renvorix.gplay.crisisactionna.wxapi;

public class WXEntryActivity extends HGWXEntryActivity {
}
