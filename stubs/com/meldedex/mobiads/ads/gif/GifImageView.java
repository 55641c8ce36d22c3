// Stand-in for the ad SDK's GifImageView: shows GIF bytes, animated where the platform decodes them.
package com.meldedex.mobiads.ads.gif;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.nio.ByteBuffer;

public class GifImageView extends ImageView {
    private byte[] bytes;

    public GifImageView(Context context) {
        super(context);
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void startAnimation() {
        if (bytes == null) return;
        try {
            Drawable d = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
            setImageDrawable(d);
            if (d instanceof Animatable) ((Animatable) d).start();
        } catch (Exception e) {
            setImageDrawable(null);
        }
    }
}
