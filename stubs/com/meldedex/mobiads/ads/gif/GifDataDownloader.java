// Stand-in for the ad SDK's GifDataDownloader: reads a GIF file (local path or http URL) into bytes.
package com.meldedex.mobiads.ads.gif;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {
    @Override
    protected byte[] doInBackground(String... params) {
        try {
            String src = params[0];
            InputStream in = src.startsWith("http") ? new URL(src).openStream() : new FileInputStream(src);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
