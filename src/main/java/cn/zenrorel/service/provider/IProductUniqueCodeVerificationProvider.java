/*
 * ARouter provider contract with a call that links a product id to a code id and a separate clean
 * call.
 */
package cn.zenrorel.service.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IProductUniqueCodeVerificationProvider extends IProvider {
    void link(long productId, long codeId);
    void clean();
}
