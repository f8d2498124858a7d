// Stand-in for TextJustify's DocumentView (com.bluejamesbond, not served here): a TextView whose
// layout params apply at once; JUSTIFIED uses the platform's inter-word justification.
package com.bluejamesbond.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class DocumentView extends TextView {

    private final DocumentLayoutParams documentLayoutParams = new DocumentLayoutParams();

    public DocumentView(Context context) {
        super(context);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DocumentLayoutParams getDocumentLayoutParams() {
        return documentLayoutParams;
    }

    public class DocumentLayoutParams {

        // full name: inside a View, plain TextAlignment means View's own annotation type
        public void setTextAlignment(com.bluejamesbond.text.style.TextAlignment alignment) {
            if (alignment == com.bluejamesbond.text.style.TextAlignment.JUSTIFIED) {
                setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
        }

        public void setTextColor(int color) {
            DocumentView.this.setTextColor(color);
        }

        public void setTextTypeface(Typeface typeface) {
            setTypeface(typeface);
        }
    }
}
