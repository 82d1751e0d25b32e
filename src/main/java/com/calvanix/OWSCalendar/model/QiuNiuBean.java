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

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
