/*
 * A BaseModel node owning a mutable list of child nodes, empty at creation.
 */
package com.nordaza.code.base;

import java.util.ArrayList;
import java.util.List;

public class TreeNode extends BaseModel {
    public List<TreeNode> children = new ArrayList<TreeNode>();
}
