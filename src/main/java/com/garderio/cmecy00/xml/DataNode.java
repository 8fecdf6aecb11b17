package com.garderio.cmecy00.xml;

/**
 * One <item> of a dress-up XML: its pictures (log, icon), its links (preurl, nexturl) and the
 * header values of its file (type, tips, edit).
 */
public class DataNode {
    private String log, icon, preUrl, nextUrl;
    private int type, tips;
    private Boolean edit;
    private boolean delete;

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public Boolean getEdit() {
        return edit;
    }

    public void setEdit(Boolean edit) {
        this.edit = edit;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
