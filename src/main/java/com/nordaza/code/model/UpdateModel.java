/*
 * Reply for an update check, nesting data with the need_update flag, the update url and a version
 * id.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;

public class UpdateModel extends BaseModel {
    public UpdateModel data = null;
    public int need_update = 0;
    public String update_url = "";
    public String version_id = "";

}
