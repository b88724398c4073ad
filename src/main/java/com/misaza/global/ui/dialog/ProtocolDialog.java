/*
 * Shows one of three bundled text documents, chosen by the protocol_type argument, in a
 * full-screen dialog. readArguments sets protocolType, and initViews then decides how the dialog
 * is closed and loads the text through loadProtocolText. Types 0 and 1 use a visible close button.
 * Any other type hides it and routes touches on the cover text through a GestureDetector, where a
 * single tap closes the dialog.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.util.ResourceIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 用户协议相关弹窗
 */
public class ProtocolDialog extends BaseDialog implements View.OnClickListener, View.OnTouchListener {
    private TextView protocolText;  // 文本区
    private ImageView closeButton;  // 关闭按钮

    /**
     * Cover view used only for types other than 0 and 1, where tapping it is the way to close.
     */
    private TextView covertText;
    private GestureDetector gestureDetector;

    /**
     * Stays 0, the user agreement, when the protocol_type argument is absent.
     */
    private int protocolType = 0;


    public ProtocolDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        protocolText = (TextView)findView(R.id.txt_protocol);
        closeButton = (ImageView)findView(R.id.img_close);
        covertText = (TextView) findView(R.id.txt_covert);
        closeButton.setOnClickListener(this);
        // The detector is built for every type but only receives events when onTouch is attached
        // to the cover text below.
        gestureDetector = new GestureDetector(activity, new GestureCloseListener());
        if (protocolType == 0 || protocolType == 1) {
            closeButton.setVisibility(View.VISIBLE);
            covertText.setVisibility(View.GONE);
            covertText.setOnTouchListener(null);
        } else {
            closeButton.setVisibility(View.GONE);
            covertText.setOnTouchListener(this);
        }
        protocolText.setText(loadProtocolText());
    }

    /**
     * 根据不同协议类型加载不同的文本
     */
    private CharSequence loadProtocolText() {
        Resources resources = getActivity().getResources();
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            // Type 0 loads the user agreement, 1 the privacy text and every other value
            // hg_sdk_heroid, so an unknown type still shows a document.
            if (protocolType == 0) {
                in = resources.openRawResource(ResourceIds.getResourceId(activity,R.raw.hg_sdk_protocol));
            } else if (protocolType == 1) {
                in = resources.openRawResource(ResourceIds.getResourceId(activity,R.raw.hg_sdk_privacy_protocol));
            } else {
                in = resources.openRawResource(ResourceIds.getResourceId(activity,R.raw.hg_sdk_heroid));
            }
            isr = new InputStreamReader(in);
            reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // A newline is appended after each line, including the last, so a file with lines a
            // and b yields a, newline, b, newline; readLine strips the original endings, so CRLF
            // files come out with plain newlines.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb;
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure shows empty text instead of failing the dialog.
            return "";
        } finally {
            // The three streams are closed separately, each in its own try, so a failure closing
            // one still lets the others close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void readArguments(Map<String, Object> args) {
        super.readArguments(args);
        // The key is optional; when present it must hold an Integer, or the cast throws.
        if (args.get("protocol_type") != null) {
            protocolType = (Integer) args.get("protocol_type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_user_agreement;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            onBackPressed();
        }
    }

    class GestureCloseListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onBackPressed();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning false leaves scroll gestures unhandled; only a tap closes.
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims every event from ACTION_DOWN on, so the detector also receives the
        // ACTION_UP that fires onSingleTapUp, and the cover text's own touch handling never runs.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
