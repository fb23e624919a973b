/* Stand-in for Huawei HMS Core push (com.huawei.hms / com.huawei.hmf, not served): called members only. */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
