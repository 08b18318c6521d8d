// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpTimeout;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * POST request: the public instance fields of the subclasses (read when execute is called, null ones
 * skipped) go to baseUrl() + @HttpInlet as form fields. The reply is parsed as a JSONObject by parser()
 * off the main thread; the callbacks follow on the main thread: onSuccess when parser returns non-null,
 * else onFail (TOAST, or the error text when something throws), then always onEnd.
 */
public abstract class AsyPost<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyPost");
            thread.setDaemon(true);
            return thread;
        }
    });

    public String TOAST;

    private final AsyCallBack<T> callBack;

    public AsyPost(AsyCallBack<T> callBack) {
        this.callBack = callBack;
    }

    protected abstract T parser(JSONObject json) throws Exception;

    /** Base URL the @HttpInlet path is appended to. */
    protected abstract String baseUrl();

    protected String contentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    protected void writeBody(OutputStream out, Map<String, Object> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        out.write(body.toString().getBytes("UTF-8"));
    }

    public void execute() {
        request(null, true, 0);
    }

    public void execute(int type) {
        request(null, true, type);
    }

    public void execute(boolean showDialog, int type) {
        request(null, showDialog, type);
    }

    /** context shows the loading dialog when it is a Context. */
    public void execute(Object context) {
        request(context, true, 0);
    }

    public void execute(Context context, boolean showDialog) {
        request(context, showDialog, 0);
    }

    public void execute(Context context, boolean showDialog, int type) {
        request(context, showDialog, type);
    }

    private void request(Object context, boolean showDialog, final int type) {
        final Map<String, Object> params = params();
        final Handler main = new Handler(Looper.getMainLooper());
        final Http.OnStartEndCreateDialog dialogs = Http.getInstance().getOnStartEndCreateDialog();
        Dialog created = null;
        if (showDialog && context instanceof Context && dialogs != null) {
            try {
                created = dialogs.create((Context) context);
                dialogs.show(created);
            } catch (Exception e) {
                Log.w("AsyPost", "loading dialog", e);
            }
        }
        final Dialog dialog = created;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                T result = null;
                String failText = null;
                try {
                    json = new JSONObject(post(params));
                    result = parser(json);
                } catch (Exception e) {
                    failText = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final JSONObject data = json;
                final T t = result;
                final String toast = TOAST == null ? "" : TOAST;
                final String fail = failText != null ? failText : toast;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(data, t, toast, fail, type);
                        if (dialog != null) {
                            try {
                                dialogs.dismiss(dialog);
                            } catch (Exception e) {
                                Log.w("AsyPost", "loading dialog", e);
                            }
                        }
                    }
                });
            }
        });
    }

    private void deliver(JSONObject data, T t, String toast, String fail, int type) {
        if (callBack == null) {
            return;
        }
        try {
            if (t != null) {
                callBack.onSuccess(toast, type, data, t);
            } else {
                callBack.onFail(fail, type);
            }
        } catch (Exception e) {
            Log.e("AsyPost", "callback", e);
        }
        try {
            callBack.onEnd(toast, type);
        } catch (Exception e) {
            Log.e("AsyPost", "callback", e);
        }
    }

    private Map<String, Object> params() {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = getClass(); c != AsyPost.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || params.containsKey(field.getName())) {
                    continue;
                }
                try {
                    Object value = field.get(this);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return params;
    }

    private String post(Map<String, Object> params) throws IOException {
        String base = baseUrl();
        HttpInlet inlet = getClass().getAnnotation(HttpInlet.class);
        String path = inlet == null ? "" : inlet.value();
        String url = base.endsWith("/") || path.startsWith("/") || path.isEmpty() ? base + path : base + "/" + path;
        HttpTimeout timeout = getClass().getAnnotation(HttpTimeout.class);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout((timeout == null ? 30 : timeout.connect()) * 1000);
            connection.setReadTimeout((timeout == null ? 30 : timeout.read()) * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType());
            try (OutputStream out = connection.getOutputStream()) {
                writeBody(out, params);
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
