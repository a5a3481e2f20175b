// Stand-in for the 7moor kefu SDK (not served by any registry): result of initialising the kefu service.
package com.moor.imkf;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed();
}
