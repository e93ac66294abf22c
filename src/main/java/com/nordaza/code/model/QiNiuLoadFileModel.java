/*
 * Reply for a file upload, with a nested data object carrying the token and the url or urls
 * fields.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;

/**
 * Function:  上传文件的返回类
 */
public class QiNiuLoadFileModel extends BaseModel {
    public QiNiuLoadFileModel data = null;
    public String token = "";
    public String url = "";
    public String urls = "";
}
