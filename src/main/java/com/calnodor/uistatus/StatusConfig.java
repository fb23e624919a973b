/*
 * Holds one status's display settings (layout resource, gravity, offsets and an optional renderer)
 * under the status number given at construction; clone copies every field shallowly.
 */
package com.calnodor.uistatus;

import com.calnodor.uistatus.callback.StatusRenderer;

public class StatusConfig implements Cloneable {

    public int offsetX = 0;
    public int gravity;
    public int offsetY = 0;
    public int layoutRes;
    public StatusRenderer renderer;
    public int status;

    public StatusConfig(int status) {
        this.status = status;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
