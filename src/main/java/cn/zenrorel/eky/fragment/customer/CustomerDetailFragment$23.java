package cn.zenrorel.eky.fragment.customer;

import cn.zenrorel.core.utils.Tools;

/**
 * Handles the choice from the photo source picker. Any id other than 99 or 98 does nothing.
 */
class CustomerDetailFragment$23 implements Runnable {
    final CustomerDetailFragment this$0;
    final Integer val$id;

    CustomerDetailFragment$23(CustomerDetailFragment customerDetailFragment, Integer id) {
        this.this$0 = customerDetailFragment;
        this.val$id = id;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 99: take a photo with the camera, 98: pick an image from the gallery
        if (this.val$id.intValue() == 99) {
            // The photo file path is kept on the fragment. The camera result returns with request
            // code 100 and carries no path of its own.
            this.this$0._imageFilePath = Tools.takePhoto(this.this$0, 100);
        } else if (this.val$id.intValue() == 98) {
            this.this$0.startActivityForResult(cn.zenrorel.core.utils.Tools.buildPickImageIntent(this.this$0.getContext(), "", 1), 102);
        }
    }
}
