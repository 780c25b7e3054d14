package com.BranoLia.android.quaranex.weibo;

/**
 * 绑定结果接口
 */
public interface BindingInterface {
    /**
     * 绑定成功后的验证
     */
    public void verifySucc();
}
