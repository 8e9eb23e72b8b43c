/*
 * Record of one video file with its name, path, size, thumbnail bitmap and a selection flag; the
 * flag starts false and is the only field with no setter.
 */
package com.soldaro.goodcleaner.whatsapp;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WhatsppVideos implements Serializable {

    Bitmap thumbnail;
    String name="";
    long size=0;
    boolean selected=false;
    String path="";

    public void setName(String name){
        this.name=name;
    }
    public void setThumbnail(Bitmap thumbnail){
        this.thumbnail=thumbnail;
    }
    public void setSize(long size){
        this.size=size;
    }
    public void setPath(String path){
        this.path=path;
    }

}
