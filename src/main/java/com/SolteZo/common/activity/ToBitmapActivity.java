/*
 * Decodes a Base64 picture passed in the intent and shows it in the layout's image view. When the
 * extra is missing or doesn't decode, decode answers null and the view stays empty. A tap on the
 * image finishes the activity.
 */
package com.SolteZo.common.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.SolteZo.common.R;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * Shows the picture that a page passes to "openBitmap" (extra "bitmapStr": Base64, with or without
 * a "data:image/...;base64," prefix, as createQRCode returns it) full screen; a tap closes it.
 */
public class ToBitmapActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_bitmap);
        ImageView imageView = (ImageView) findViewById(R.id.image_view);
        // A missing extra gives null, which decode answers with null.
        Bitmap bitmap = decode(getIntent().getStringExtra("bitmapStr"));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    static Bitmap decode(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        int comma = str.indexOf("base64,");
        try {
            // The marker "base64," is 7 characters long, so comma + 7 is the first character of
            // the payload; a string without the marker is decoded whole.
            byte[] bytes = Base64.decode(comma >= 0 ? str.substring(comma + 7) : str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
