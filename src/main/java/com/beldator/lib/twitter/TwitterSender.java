/*
 * Lets the user type a tweet, optionally with an image from the ImagePath intent extra, and sends
 * it through IGTwitter. The send click runs btWrite, which checks the attachment and calls
 * writeTwitter, and results come back as RESULT_* codes on mHandler. Success and authentication
 * failure hide the keyboard and finish, while a write failure only shows a toast so the user can
 * retry. The keyboard opens 500 ms after creation, and every exit cancels that pending request.
 */
package com.beldator.lib.twitter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldator.R;
import com.beldator.export.CUtils;

public class TwitterSender extends Activity {
    private final String TAG = "TwitterSender";
    InputMethodManager mgr;
    Button twitterSend;
    Button twitterCancel;
    EditText twitterEditTxt;
    ImageView twitterThumb;
    TextView twitterCancelText;
    TextView twitterSendText;
    private String msAttachmentFile = null;
    private IGTwitter mTwitter = null;
    private Handler mHandlerIMM = new Handler();

    /**
     * Handles only IGTwitter's RESULT_* codes, and other what values are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IGTwitter.RESULT_WRITE_SUCCESS:
                    Toast toast = Toast.makeText(TwitterSender.this, "트위터 글쓰기 성공", Toast.LENGTH_SHORT);
                    toast.show();
                    hideSoftInput();
                    finish();
                    break;
                case IGTwitter.RESULT_WRITE_FAIL:
                    toast = Toast.makeText(TwitterSender.this, "트위터 글쓰기 실패", Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                case IGTwitter.RESULT_AUTH_FAIL:
                    toast = Toast.makeText(TwitterSender.this, "트위터 인증 실패", Toast.LENGTH_SHORT);
                    toast.show();
                    hideSoftInput();
                    finish();

                    break;
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter);

        // A null or empty path skips the thumbnail.
        msAttachmentFile = getIntent().getStringExtra("ImagePath");
        twitterEditTxt = (EditText) findViewById(R.id.twitterEditTxt);
        twitterThumb = (ImageView) findViewById(R.id.twitterThumb);
        twitterCancelText = (TextView) findViewById(R.id.twitterCancelText);
        twitterSendText = (TextView) findViewById(R.id.twitterSendText);

        if (msAttachmentFile != null && msAttachmentFile.isEmpty() == false) {
            twitterThumb.setImageBitmap(BitmapFactory.decodeFile(msAttachmentFile));
        }

        // This activity hosts the dialog and, through mHandler, receives its results.
        mTwitter = new IGTwitter(this, mHandler, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");

        // Queued on mHandlerIMM so hideSoftInput can cancel it. SHOW_FORCED opens the keyboard for
        // the text field.
        mHandlerIMM.postDelayed(new Runnable() {
            @Override
            public void run() {
                mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(twitterEditTxt, InputMethodManager.SHOW_FORCED);
            }
        }, 500);
    }

    /**
     * A non-image attachment shows a toast and skips posting. Empty text is still passed on, and
     * writeTwitter posts nothing for it once credentials are saved.
     */
    public void btWrite() {
        String txt = twitterEditTxt.getText().toString();
        boolean bWrite = true;

        CUtils utils = new CUtils(this);

        if (utils.IsNotEmpty(msAttachmentFile)) {
            bWrite = mTwitter.setAttachmentFile(msAttachmentFile);
            if (bWrite == false) {
                Toast toast = Toast.makeText(this, "트위터는 이미지 파일만 첨부할 수 있습니다.", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        if (bWrite) {
            mTwitter.writeTwitter(txt);
        }
    }

    /**
     * Both click methods take a View, the form a layout onClick attribute calls, and nothing in
     * this class calls them directly.
     */
    public void twitterCancelClicked(View v) {
        hideSoftInput();
        finish();
    }

    public void twitterSendClicked(View v) {
        btWrite();
    }

    private void hideSoftInput() {
        // Removing queued callbacks stops the delayed showSoftInput from running after the screen
        // has started to close.
        mHandlerIMM.removeCallbacksAndMessages(null);
        // mgr is only set once the delayed keyboard runnable has run
        if (mgr != null) {
            mgr.hideSoftInputFromWindow(twitterEditTxt.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftInput();
        finish();
    }
}
