/*
 * Holds the file path and display name of one grid entry; only the path can be read back.
 */
package com.soldaro.goodcleaner.whatsapp.whatsappdp;

public class DpAlbum {

    protected String path;
    protected String name;

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
