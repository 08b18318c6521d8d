// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * AsyPost sent as multipart/form-data: a File field is a file part, item i of a List field is a part
 * named fieldKey(field, i), anything else a text part.
 */
public abstract class AsyPostForm<T> extends AsyPost<T> {
    private static final String BOUNDARY = "----AsyPostFormBoundaryq8Zr3VbW0mK2";

    public AsyPostForm(AsyCallBack<T> callBack) {
        super(callBack);
    }

    /** Part name of item index of the List field key. */
    protected String fieldKey(String key, int index) {
        return key;
    }

    @Override
    protected String contentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    protected void writeBody(OutputStream out, Map<String, Object> params) throws IOException {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof List) {
                List<?> list = (List<?>) e.getValue();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        writePart(out, fieldKey(e.getKey(), i), list.get(i));
                    }
                }
            } else {
                writePart(out, e.getKey(), e.getValue());
            }
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private void writePart(OutputStream out, String name, Object value) throws IOException {
        StringBuilder head = new StringBuilder("--").append(BOUNDARY)
                .append("\r\nContent-Disposition: form-data; name=\"").append(name).append('"');
        if (value instanceof File) {
            String type = URLConnection.guessContentTypeFromName(((File) value).getName());
            head.append("; filename=\"").append(((File) value).getName()).append("\"\r\nContent-Type: ")
                    .append(type == null ? "application/octet-stream" : type);
        }
        out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
        if (value instanceof File) {
            try (InputStream in = new FileInputStream((File) value)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } else {
            out.write(String.valueOf(value).getBytes("UTF-8"));
        }
        out.write("\r\n".getBytes("UTF-8"));
    }
}
