/*
 * Serializable data holder made of public string fields, a list of MaterialsListBean entries, and
 * inside each entry a list of FileListBean entries, forming a three-level tree. Nothing here
 * initializes or validates a field, so every field, the lists included, is null until something
 * assigns it. Values that look numeric, such as skipTime or fileHeight, stay strings for callers
 * to parse.
 */
package com.SolteZo.bean;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayADBean implements Serializable {
    public String btnhui;
    public String getType;

    public String code;
    public String isDefault;
    public String serviceUrl;

    /**
     * Declared as ArrayList rather than List, unlike fileList; callers must null-check it before
     * iterating.
     */
    public ArrayList<MaterialsListBean> materialsList;

    public PayADBean() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static class MaterialsListBean {
        public String areacodes;
        public String billId;
        public String billMaterialsId;
        public String btnhui;
        public String btnview;
        public String chargeNo;
        public String filePath;
        public String linkType;
        public String linkUri;
        public String marginBottom;
        public List<FileListBean> fileList;
        public String placementPattern;
        public String screenOrder;
        public String showSkipBtn;
        public String skipTime;
        public String skipTimeAgain;
        public String title;
        public String thirdViewUrlList;
        public String thirdClickUrlList;

        public MaterialsListBean() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        public static class FileListBean {
            public String fileHeight;
            public String filePath;
            public String marginBottom;

            public FileListBean() {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

        }

    }
}
