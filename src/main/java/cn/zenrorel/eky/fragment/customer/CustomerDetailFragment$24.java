package cn.zenrorel.eky.fragment.customer;

import android.content.Intent;

import cn.zenrorel.core.utils.Tools;

import java.io.IOException;

/**
 * Handles the image source choice: 0 opens the camera, 1 opens the gallery, and any other id does
 * nothing.
 */
class CustomerDetailFragment$24 implements Runnable {
    final CustomerDetailFragment this$0;
    final Integer val$id;

    CustomerDetailFragment$24(CustomerDetailFragment customerDetailFragment, Integer id) {
        this.this$0 = customerDetailFragment;
        this.val$id = id;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.val$id.intValue() == 0) {
            try {
                Intent intent = this.this$0.captureManager.dispatchTakePictureIntent();
                this.this$0.startActivityForResult(intent, 1003);
            } catch (IOException e) {
                // If the capture intent cannot be prepared, the error is only printed and no
                // activity is started.
                e.printStackTrace();
            }
        } else if (this.val$id.intValue() == 1) {
            this.this$0.startActivityForResult(Tools.buildPickImageIntent(this.this$0.getContext(), "", 9), 1001);
        }
    }
}
