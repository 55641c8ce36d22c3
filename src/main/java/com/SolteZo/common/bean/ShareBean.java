package com.SolteZo.common.bean;

import java.io.Serializable;

/**
 * Parameters of the page's "startShare" call: whether to capture the page, the text used in the
 * file name, and the content type ("image" shares the capture as a picture).
 */
public class ShareBean implements Serializable {
    private boolean captureScreen;
    private String content;
    private String contentType;

    public boolean isCaptureScreen() {
        return captureScreen;
    }

    public void setCaptureScreen(boolean captureScreen) {
        this.captureScreen = captureScreen;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
