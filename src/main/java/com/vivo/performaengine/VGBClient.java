/*
 * Connects to a local socket service, hands JSON messages to a dedicated send thread that writes
 * them, and reads replies on a second thread that only logs them. One lazily created instance is
 * shared through getInstance. The constructor connects and starts both threads, send and
 * sendSdkInfo feed the send thread, and close shuts everything down.
 */
package com.vivo.performaengine;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class VGBClient {

    Context mContext;

    OutputStream outputStream;
    InputStream inputStream;

    LocalSocket socket = new LocalSocket();
    private boolean isConnected = false;

    /**
     * A LocalSocketAddress built from just a name is in the abstract namespace, so this is not a
     * file path.
     */
    private static final String VIVO_SERVER = "perfsdkmon";

    private static VGBClient sVGBClient = null;
    private SendHandler mHandler;
    private HandlerThread mHandlerThread;

    private static final int MSG_HANDLE_SEND = 1000;


    private VGBClient() {
        try {
            Log.d("sdkInfo", "~~~~~~11111~~~~初始化~~~~~~");
            // If connect throws, no thread starts, mHandler stays null and isConnected stays
            // false, which is why send checks the flag before using mHandler.
            socket.connect(new LocalSocketAddress(VIVO_SERVER));
            mHandlerThread = new HandlerThread("send_thread");
            Log.d("sdkInfo", "~~~~~~2222~~~~初始化~~~~~~");
            mHandlerThread.start();
            mHandler = new SendHandler(mHandlerThread.getLooper());
            Log.d("sdkInfo", "~~~~~~333~~~~初始化~~~~~~");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    accept();
                }
            }).start();
            isConnected = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so two first callers cannot build two clients; an instance whose connect failed
     * is still kept, so later calls never retry.
     */
    public static synchronized VGBClient getInstance() {
        if (sVGBClient == null) {
            Log.d("sdkInfo", "~~~~~~0000~~~~初始化~~~~~~");
            sVGBClient = new VGBClient();
        }
        return sVGBClient;
    }

    public void sendSdkInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The value is sent under the key "17".
            jsonObject.put("17", value);
            send(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send(JSONObject jsonObject) {
        if (!socket.isConnected() || !this.isConnected) {
            return;
        }
        // Posting to the single send thread keeps writes in call order and off the caller's
        // thread.
        Message message = this.mHandler.obtainMessage(MSG_HANDLE_SEND);
        message.obj = jsonObject.toString();
        this.mHandler.sendMessage(message);
    }


    private final class SendHandler extends Handler {
        SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HANDLE_SEND:
                    handleSend((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleSend(String json) {
        try {
            outputStream = socket.getOutputStream();
            if (outputStream != null) {
                // No delimiter or length prefix is written, so messages reach the server as a
                // plain byte stream.
                outputStream.write(json.getBytes());
                outputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void accept() {
        try {
            inputStream = socket.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 + 494];
            int n;
            // Each read is parsed on its own because the buffer is reset after every read; a read
            // that holds less or more than one whole JSON object makes the parser throw, and since
            // the catch is outside the loop, the reader thread then ends.
            while ((n = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
                String strInputstream = new String(baos.toByteArray());
                baos.reset();
                JSONObject json = new JSONObject(strInputstream);
                handleAcceptMessage(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAcceptMessage(JSONObject jsonObject) {
        Log.d("gamesdk", "handleAcceptMessage: " + jsonObject.toString());
    }

    /**
     * Closing the socket makes the blocked read in accept() end, which stops the reader thread;
     * the send thread is quit.
     */
    public void close() {
        // quit discards queued messages, so pending sends are dropped; sVGBClient is not cleared,
        // so getInstance afterwards returns this closed client.
        if (mHandlerThread != null)
            mHandlerThread.quit();
        try {
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();
            if (socket != null)
                socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
