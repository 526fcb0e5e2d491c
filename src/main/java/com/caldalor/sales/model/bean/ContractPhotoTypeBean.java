/*
 * Holds a pair of photo strings for one adapter row and reports the fixed type 3 from getType,
 * whatever the photos contain.
 */
package com.caldalor.sales.model.bean;

public class ContractPhotoTypeBean implements BaseAdapterTypeBean {
    private String photo;

    public String getPhoto() {
        return photo;
    }

    public String getPhoto1() {
        return photo1;
    }

    private String photo1;

    /**
     * Stores the two strings as given, without checking them, so either may be null.
     */
    public ContractPhotoTypeBean(String photo, String photo1) {
        this.photo = photo;
        this.photo1 = photo1;
    }

    /**
     * Leaves both photos null until their setters are called.
     */
    public ContractPhotoTypeBean() {

    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    @Override
    public int getType() {
        return 3;
    }
}
