/*
 * Serializable record of one image file's name, path, size and a selection flag that starts false
 * and has no setter here.
 */
package com.soldaro.goodcleaner.whatsapp;

import java.io.Serializable;

public class WhatsppImages implements Serializable {
    String name="";
    String path="";
    long size=0;
    boolean selected=false;

    public void setName(String name){
        this.name=name;
    }
    public void setPath(String path){
        this.path=path;
    }
    public void setSize(long size){
        this.size=size;
    }
}
