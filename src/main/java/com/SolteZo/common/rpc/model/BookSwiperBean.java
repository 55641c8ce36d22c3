/*
 * Holds one swiper entry's sort, title, image and function URLs and redHat value, all as strings,
 * and prints them through toString.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class BookSwiperBean {
    /**
     * Kept as a string; nothing here parses it into a number.
     */
    public String sort;
    public String title;
    public String imgUrl;
    public String funUrl;
    public String redHat;

    public BookSwiperBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        return "BookSwiperBean{" +
                "sort='" + sort + '\'' +
                ", title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", funUrl='" + funUrl + '\'' +
                ", redHat='" + redHat + '\'' +
                '}';
    }
}
