package com.calvanix.OWSCalendar.model;

/**
 * What getToken.php answers: the upload token and the link under which uploads are served.
 */
public class QiuNiuBean {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
