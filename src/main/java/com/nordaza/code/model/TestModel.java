package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;

import java.util.HashMap;

public class TestModel extends BaseModel {
    public HashMap<String, Object> data = new HashMap<String, Object>();
}
