/*
 * Reply wrapper with only a nested data of its own type, adding no fields to BaseModel.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;

public class UserPasswordModel extends BaseModel {
    public UserPasswordModel data = null;

}
