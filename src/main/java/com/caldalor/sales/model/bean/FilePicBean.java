/*
 * Carries a single public fileUrl string, null until assigned.
 */
package com.caldalor.sales.model.bean;

public class FilePicBean  {
    public String fileUrl;
}
