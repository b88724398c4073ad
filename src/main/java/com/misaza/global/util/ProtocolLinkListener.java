/*
 * Handles taps on links in text set up through LinkTextUtil. For the zh_TW language it opens a
 * ProtocolDialog in overlay mode instead of the URL: type 0 when the URL contains
 * "TermofService.html", type 1 for any other link. For any other language the link's URL is opened
 * directly.
 */
package com.misaza.global.util;

import android.app.Activity;
import android.text.style.URLSpan;
import android.view.View;

import com.misaza.global.ui.dialog.ProtocolDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.widget.fancybuttons.LocaleUtils;

final class ProtocolLinkListener implements LinkTextUtil.OnLinkClickListener {
    final Activity activity;

    ProtocolLinkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkClick(View widget, URLSpan span) {
        if ("zh_TW".equals(LocaleUtils.getLanguage(activity))) {
            if (span.getURL().contains("TermofService.html")) {
                DialogManager.showDialog(activity, ProtocolDialog.class,
                        DialogManager
                                .newParams()
                                .with("key_overlay", true)
                                .with("protocol_type", 0));
            } else {
                DialogManager.showDialog(activity, ProtocolDialog.class,
                        DialogManager
                                .newParams()
                                .with("key_overlay", true)
                                .with("protocol_type", 1));
            }
        } else {
            LocaleUtils.openUrl(activity, span.getURL());
        }
    }
}
