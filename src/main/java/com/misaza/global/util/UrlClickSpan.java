/*
 * A clickable span that passes each tap, together with the URL span it wraps, to a LinkTextUtil
 * listener, and draws its text in the hg_sdk_font_color_9 color looked up through ResourceIds.
 */
package com.misaza.global.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.misaza.global.R;

final class UrlClickSpan extends ClickableSpan {
    final LinkTextUtil.OnLinkClickListener listener;
    final URLSpan span;
    final Context context;

    UrlClickSpan(LinkTextUtil.OnLinkClickListener listener, URLSpan span, Context context) {
        this.listener = listener;
        this.span = span;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        listener.onLinkClick(widget, span);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so only this color is applied and the default link color and
        // underline are not set here.
        ds.setColor(context.getResources().getColor(ResourceIds.getResourceId(context, R.color.hg_sdk_font_color_9)));
    }
}
