/*
 * Holds a station as Gson fills it from the JSON fields name, stream and file. fileUrl is not in
 * that JSON and stays null until setFileUrl. It is Serializable, so it can travel in an Intent
 * extra, as PlayerTest's current extra does.
 */
package com.talvovan.radio.util;

import java.io.Serializable;

/**
 * A station of a category's stations.json ({"name", "stream", "file"}, file being the icon's file
 * name in the category's folder). MainActivity sets the icon's full address, which getIcon gives.
 */
public class RadioStation implements Serializable {
    private String name;
    private String stream;
    private String file;
    private String fileUrl;

    public String getName() {
        return name;
    }

    public String getStream() {
        return stream;
    }

    public String getFileName() {
        return file;
    }

    public String getIcon() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
