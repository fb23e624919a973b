/* Stand-in for the vivo push SDK (com.vivo.push, not served): called members only. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
