/*
 * Shows one marketing message inside a RelativeLayout. Once inflation finishes, it looks up its
 * subject, text and image children. bind then copies a message's fields into them and attaches the
 * click listener only when the message has a link. bind must run after onFinishInflate, because
 * the child fields stay null until then.
 */
package com.selvania.receipts.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvania.receipts.model.MarketingMessage;

import dk.kvittering.R;

public class MarketingMessageLayout extends RelativeLayout {

    private TextView subjectView;
    private TextView textView;
    private ImageView imageView;

    public MarketingMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here rather than in the constructor because the children are only
        // attached once inflation has finished.
        this.subjectView = (TextView) findViewById(R.id.marketing_message_subject);
        this.textView = (TextView) findViewById(R.id.marketing_message_text);
        this.imageView = (ImageView) findViewById(R.id.marketing_message_image);
    }

    public void bind(MarketingMessage marketingMessage, View.OnClickListener onClickListener) {
        this.subjectView.setText(marketingMessage.getSubject());
        this.textView.setText(marketingMessage.getText());
        // The message supplies a bitmap, which is wrapped in a BitmapDrawable built with this
        // view's resources.
        this.imageView.setImageDrawable(new BitmapDrawable(getResources(), marketingMessage.getImage()));
        // Only messages with a link are clickable
        if (!TextUtils.isEmpty(marketingMessage.getLink())) {
            setOnClickListener(onClickListener);
        }
    }
}
