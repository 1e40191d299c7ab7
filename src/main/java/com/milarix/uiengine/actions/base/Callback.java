package com.milarix.uiengine.actions.base;

import com.milarix.uiengine.nodes.Node;

/**
 * Callback
 * 回调接口
 */
public interface Callback {
    /**
     * 调用准备的函数
     * @param target Node
     * @param userData Object
     */
    void call(Node target, Object userData);
}
