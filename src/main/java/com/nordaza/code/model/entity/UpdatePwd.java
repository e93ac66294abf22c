/*
 * Declares no members; a reply parsed into it holds only BaseModel's fields.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

public class UpdatePwd extends BaseModel {
}
