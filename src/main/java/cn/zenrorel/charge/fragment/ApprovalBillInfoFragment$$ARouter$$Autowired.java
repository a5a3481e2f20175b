/*
 * ARouter injection helper for ApprovalBillInfoFragment: inject casts the target to that fragment
 * and fills its productUniqueCodeVerificationProvider field by looking the provider up through
 * ARouter navigation by interface type.
 */
package cn.zenrorel.charge.fragment;

import cn.zenrorel.service.provider.IProductUniqueCodeVerificationProvider;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ApprovalBillInfoFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if inject is handed any other kind of object.
        ApprovalBillInfoFragment substitute = (ApprovalBillInfoFragment) target;
        substitute.productUniqueCodeVerificationProvider = (IProductUniqueCodeVerificationProvider) ARouter.getInstance().navigation(IProductUniqueCodeVerificationProvider.class);
    }
}
