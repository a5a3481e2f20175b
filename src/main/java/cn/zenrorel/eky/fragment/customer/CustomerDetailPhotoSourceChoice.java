/*
 * Starts the photo source chosen in CustomerDetailFragment. TACK_PHOTO opens the camera through
 * Tools.takePhoto, and SELECT_PHOTO opens an image picker under REQUEST_CODE_PICK_IMAGE; other ids
 * do nothing.
 */
package cn.zenrorel.eky.fragment.customer;

import cn.zenrorel.core.utils.Tools;

class CustomerDetailPhotoSourceChoice implements Runnable {
    final CustomerDetailFragment fragment;
    final Integer id;

    CustomerDetailPhotoSourceChoice(CustomerDetailFragment customerDetailFragment, Integer id) {
        this.fragment = customerDetailFragment;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 99: take a photo with the camera, 98: pick an image from the gallery
        if (this.id.intValue() == CustomerDetailFragment.TACK_PHOTO) {
            // takePhoto returns the file path when the camera is launched, so it is kept on the
            // fragment, which outlives this Runnable.
            this.fragment._imageFilePath = Tools.takePhoto(this.fragment, CustomerDetailFragment.REQUEST_CEDE_TAKE_PHOTO);
        } else if (this.id.intValue() == CustomerDetailFragment.SELECT_PHOTO) {
            this.fragment.startActivityForResult(cn.zenrorel.core.utils.Tools.buildPickImageIntent(this.fragment.getContext(), "", 1), CustomerDetailFragment.REQUEST_CODE_PICK_IMAGE);
        }
    }
}
