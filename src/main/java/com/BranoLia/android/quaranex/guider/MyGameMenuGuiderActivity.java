/*
 * Plays an animated menu guide through GifView, and stops it and finishes when the guide view is
 * tapped or back is pressed. The animation is started in onCreate once the layout is in place.
 */
package com.BranoLia.android.quaranex.guider;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;

public class MyGameMenuGuiderActivity extends BaseActivity {
    private GifView mGifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gif);
        mGifView = (GifView) findViewById(R.id.gifView1);
        mGifView.setStart();

        findViewById(R.id.guider_view).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	mGifView.setStop();
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The animation is stopped before finishing; the back key is then still passed on to the
        // superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	mGifView.setStop();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected String getPageId() {
        return null;
    }

}
