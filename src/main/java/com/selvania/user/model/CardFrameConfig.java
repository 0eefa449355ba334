/*
 * Carries a single showBankAxept flag, false until set, with a getter and setter.
 */
package com.selvania.user.model;

public class CardFrameConfig {

    private boolean showBankAxept;

    public boolean isShowBankAxept() {
        return showBankAxept;
    }

    public void setShowBankAxept(boolean showBankAxept) {
        this.showBankAxept = showBankAxept;
    }
}
