/*
 * Fills UploadReceiptTagFragment's tagFieldLayout, tagField and tagsLayout from c_2.b calls on
 * source for the ids manual_receipt_tag_layout, manual_receipt_tag and tags. It also loads the
 * circularstd font into the fragment. Method a() later sets those three view fields back to null
 * and can succeed only once per binding, because it drops the target reference.
 */
package com.selvania.receipts.fragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputLayout;

import dk.kvittering.R;

public class UploadReceiptTagFragment_ViewBinding implements Unbinder {
    private UploadReceiptTagFragment target;

    @UiThread
    public UploadReceiptTagFragment_ViewBinding(UploadReceiptTagFragment target, View source) {
        this.target = target;

        target.tagFieldLayout = c_2.b(source, R.id.manual_receipt_tag_layout, "field 'tagFieldLayout'", TextInputLayout.class);
        target.tagField = c_2.b(source, R.id.manual_receipt_tag, "field 'tagField'", EditText.class);
        target.tagsLayout = c_2.b(source, R.id.tags, "field 'tagsLayout'", FlexboxLayout.class);
        Context context = source.getContext();
        // The font is loaded through ResourcesCompat using the context of the source view.
        target.font = ResourcesCompat.getFont(context, R.font.circularstd);
    }

    @Override
    @CallSuper
    public void a() {
        UploadReceiptTagFragment target = this.target;
        // A second call finds the target already null and throws IllegalStateException. The font
        // field is not cleared, only the three view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tagFieldLayout = null;
        target.tagField = null;
        target.tagsLayout = null;
    }
}
