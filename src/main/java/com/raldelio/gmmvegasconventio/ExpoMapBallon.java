/*
 * Custom view that inflates the balloon layout into itself and shows a name, a description and a
 * logo, with setters for each. Clicks on the balloon or any of its three child views all go to one
 * listener that calls clickedExpoMapBallon on the delegate, if one was given.
 */
package com.raldelio.gmmvegasconventio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelio.gmmvegasconventio.utils.ExpoMapBallonInterface;

public class ExpoMapBallon extends RelativeLayout {

    private TextView mTextViewName;
    private TextView mTextViewDescription;
    private ImageView mImageViewLogo;
    private View mRootView;

    private ExpoMapBallonInterface mDelegate;

    public ExpoMapBallon(Context context, ExpoMapBallonInterface delegate) {
        super(context);
        // With this as the root, inflate attaches the layout and returns this view, so mRootView
        // is the balloon itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_expomap_ballon, this);
        mDelegate = delegate;
        loadViews();
    }

    /**
     * Constructor used when inflated from XML; no delegate is set, so clicks do nothing unless one
     * is given some other way.
     */
    public ExpoMapBallon(Context context, AttributeSet attrSet){
        super(context, attrSet);
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_expomap_ballon, this);
        loadViews();
    }

    private void loadViews(){
        mTextViewName = (TextView) findViewById(R.id.textview_name);
        mTextViewDescription = (TextView) findViewById(R.id.textview_description);
        mImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
        // The listener field is already set here because field initializers run right after
        // super() and before the rest of the constructor.
        mRootView.setOnClickListener(onClickListener);
        mTextViewName.setOnClickListener(onClickListener);
        mTextViewDescription.setOnClickListener(onClickListener);
        mImageViewLogo.setOnClickListener(onClickListener);
    }

    //interior class
    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mDelegate != null)
                mDelegate.clickedExpoMapBallon();
        }
    };

    public void setName(String name) {
        mTextViewName.setText(name);
    }

    public void setDescription(String description) {
        mTextViewDescription.setText(description);
    }

    public void setLogo(Drawable logo) {
        mImageViewLogo.setImageDrawable(logo);
    }

    public void setLogoBitmap(Bitmap bitmap){
        mImageViewLogo.setImageBitmap(bitmap);
    }

    public void setLogo(int idResourceLogo) {
        mImageViewLogo.setImageResource(idResourceLogo);
    }
}
