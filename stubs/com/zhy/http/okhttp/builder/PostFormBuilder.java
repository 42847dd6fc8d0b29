// Stand-in for okhttputils' PostFormBuilder: a url-encoded form, or multipart when files are added.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<Object[]>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    protected Request request(Request.Builder b) {
        RequestBody body;
        // Entries with a null key or value are left out of both body kinds here, while okhttputils
        // passes every entry on to okhttp, whose builders throw on null.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet())
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder mp = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet())
                if (e.getKey() != null && e.getValue() != null) mp.addFormDataPart(e.getKey(), e.getValue());
            for (Object[] f : files) {
                String type = URLConnection.guessContentTypeFromName((String) f[1]);
                MediaType mt = MediaType.parse(type != null ? type : "application/octet-stream");
                mp.addFormDataPart((String) f[0], (String) f[1], RequestBody.create(mt, (File) f[2]));
            }
            body = mp.build();
        }
        return b.url(url).post(body).build();
    }
}
