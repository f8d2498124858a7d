/*
 * Plain holder for one menu row: a row kind taken from the TIPO_ITEM constants, an icon int, a
 * label, extra text, an optional bitmap and an id. It has no parsing or Parcel support.
 */
package com.raldelio.gmmvegasconventio.model;

import android.graphics.Bitmap;

public class MenuItem {

    /**
     * Four distinct row kinds meant for tipoItem. Nothing here checks that tipoItem holds one of
     * these values.
     */
    public static final int TIPO_ITEM_CUENTA=100;
    public static final int TIPO_ITEM_STD=200;
    public static final int TIPO_ITEM_SEPARADOR=300;
    public static final int TIPO_ITEM_NOTIFICACIONES=400;

    private int tipoItem;
    private int icItem;
    private String itemName;
    private String extraInfo;
    /**
     * May stay null. Nothing in this class sets it except setImg.
     */
    private Bitmap img;
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTipo_item() {
        return tipoItem;
    }

    public void setTipo_item(int tipo_item) {
        this.tipoItem = tipo_item;
    }

    public int getIc_item() {
        return icItem;
    }

    public void setIc_item(int ic_item) {
        this.icItem = ic_item;
    }

    public String getItem_name() {
        return itemName;
    }

    public void setItem_name(String item_name) {
        this.itemName = item_name;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }
}
