/*
 * Reply wrapper whose data maps String keys to Objects values and starts empty.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;

import java.util.HashMap;
import java.util.Objects;

public class TestModel extends BaseModel {
    public HashMap<String, Objects> data = new HashMap<String, Objects>();
}
