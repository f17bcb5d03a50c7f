/*
 * Injects TrialDialog through its own entry point. The base attach callbacks call inject, which
 * dispatches to this override. The override reaches the component through the inherited
 * generatedComponent and casts it to TrialDialogEntryPoint.
 */
package com.zenvivex.mirelia.ui.dialogs;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of TrialDialog. The component manager and the attach callbacks come from
 * Hilt_PurchaseDialog; this class only swaps in the entry point that also fills the dialog's own
 * fields.
 */
public abstract class Hilt_TrialDialog extends PurchaseDialog {
    /**
     * This class's own guard; the private flag in the base is never set, because the base inject
     * does not run on this object.
     */
    private boolean injected = false;

    Hilt_TrialDialog() {
        super();
    }

    /**
     * Replaces the base injection, since this entry point injects the PurchaseDialog fields too;
     * the flag keeps repeated attach callbacks from injecting twice.
     */
    @Override // com.zenvivex.mirelia.ui.dialogs.Hilt_PurchaseDialog
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((TrialDialogEntryPoint) generatedComponent()).injectTrialDialog((TrialDialog) UnsafeCasts.unsafeCast(this));
        }
    }
}
