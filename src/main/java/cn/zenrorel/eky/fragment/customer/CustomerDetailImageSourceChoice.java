/*
 * Starts the image source chosen for a CustomerDetailFragment upload. Id 0 launches the camera
 * intent from its captureManager, and id 1 launches an image picker, each under its own upload
 * request code; any other id does nothing.
 */
package cn.zenrorel.eky.fragment.customer;

import android.content.Intent;

import cn.zenrorel.core.utils.Tools;

import java.io.IOException;

class CustomerDetailImageSourceChoice implements Runnable {
    final CustomerDetailFragment fragment;
    final Integer id;

    CustomerDetailImageSourceChoice(CustomerDetailFragment customerDetailFragment, Integer id) {
        this.fragment = customerDetailFragment;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.id.intValue() == 0) {
            try {
                Intent intent = this.fragment.captureManager.dispatchTakePictureIntent();
                this.fragment.startActivityForResult(intent, CustomerDetailFragment.REQUEST_CODE_UPLOAD_TAKE_PHOTO);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (this.id.intValue() == 1) {
            this.fragment.startActivityForResult(Tools.buildPickImageIntent(this.fragment.getContext(), "", 9), CustomerDetailFragment.REQUEST_CODE_UPLOAD_PICK_IMAGE);
        }
    }
}
