/*
 * A plain holder for a category's name and image address, filled through its setters; setIcon is
 * the setter of imageUrl.
 */
package com.talvovan.radio.util;

/**
 * A category from the server's list: its name and the address of its category.png.
 */
public class RadioCategory {
    private String name;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setIcon(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
