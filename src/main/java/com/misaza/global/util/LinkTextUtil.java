/*
 * Turns HTML anchor text into clickable spans whose taps go to a listener rather than following
 * the link. linkify rewrites the spans. setLinkText builds the login agreement text from string
 * resources, passes a ProtocolLinkListener and enables link clicks. Two small helpers test strings
 * for emptiness.
 */
package com.misaza.global.util;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.misaza.global.R;

public class LinkTextUtil {

	public interface OnLinkClickListener {
		void onLinkClick(View widget, URLSpan urlSpan);
	}

	public static CharSequence linkify(Context context, String text, OnLinkClickListener linkListener) {
		Spanned linkText = Html.fromHtml(text);
		SpannableStringBuilder builder = new SpannableStringBuilder(linkText);
		// Collects every URLSpan produced by Html.fromHtml. Each one is replaced over the same
		// range with the same flags, so only the span type changes.
		URLSpan[] spans = builder.getSpans(0, linkText.length(), URLSpan.class);
		for (URLSpan urlSpan : spans) {
			// 获取 SpannableStringBuilder 中属性的 start, end, flags
			int start = builder.getSpanStart(urlSpan);
			int end = builder.getSpanEnd(urlSpan);
			int flags = builder.getSpanFlags(urlSpan);
			// The original link is dropped, so a tap runs only the callback.
			builder.removeSpan(urlSpan);
			// 设置自定义属性
			builder.setSpan(new UrlClickSpan(linkListener, urlSpan, context), start, end, flags);
			// 添加下划线
			builder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	public static void setLinkText(Activity context, TextView textView) {
		// Each ID goes through ResourceIds, which maps it by name to the ID in the running
		// package.
		String hg_str_login_protocol_tip = context.getString(ResourceIds.getResourceId(context, R.string.hg_str_login_protocol_tip));
		String hg_str_user_agreement = context.getString(ResourceIds.getResourceId(context, R.string.hg_str_user_agreement));
		String hg_str_login_protocol_and = context.getString(ResourceIds.getResourceId(context, R.string.hg_str_login_protocol_and));
		String hg_str_personnel_agreement = context.getString(ResourceIds.getResourceId(context, R.string.hg_str_personnel_agreement));
		//隐私政策和服务协议
		textView.setText(linkify(context, hg_str_login_protocol_tip + " " +
				"<a href=\"https://www.sdk-vendor.example/TermofService.html\">" + hg_str_user_agreement + "</a> " + hg_str_login_protocol_and +
				"<a href=\"https://www.sdk-vendor.example/PrivacyPolicy.html\">" + hg_str_personnel_agreement + "</a> ",
				new ProtocolLinkListener(context)));
		// Without LinkMovementMethod the spans never receive clicks.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight hides the color the TextView would otherwise show while a link
		// is pressed.
		textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
	}

	/**
	 * Null or zero length counts as empty; whitespace does not.
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Example: "  " trims to length 0 and counts as blank, while isEmpty returns false for it.
	 */
	public static boolean isBlank(String cs) {
		return cs == null || cs.trim().length() == 0;
	}
}
