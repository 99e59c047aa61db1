/*
 * Shows a modal popup with an optional title, an optional message, an optional custom view and a
 * row or column of buttons. Setters only store values in fields. Each show() builds a new inner
 * dialog from the layout and copies those fields into it. Each button click passes the button's
 * index through a private DialogInterface listener to the caller's OnClickListener, and cancels
 * reach OnCancelListener the same way. dismiss() closes only the dialog from the most recent
 * show().
 */
package lib.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldator.R;

public class PNFPopupCustom
{
	/**
	 * Receives the zero-based index of the pressed button, in the order the buttons were added.
	 */
	public interface OnClickListener
	{
		void onClick(PNFPopupCustom popupCustom, int which);
	}
	
	public interface OnCancelListener
	{
		void onCancel(PNFPopupCustom popupCustom);
	}
	
	protected Context mContext;
	protected CharSequence mTitle;
	protected CharSequence mMessage;
	protected boolean mCancelable = true;
	/**
	 * Button count, fixed at construction; it sizes mButtonText, and setButtonText checks indexes
	 * against it.
	 */
	protected int nButton;
	protected String[] mButtonText;
	protected OnClickListener mOnClickListener;
	protected OnCancelListener mOnCancelListener;
	protected View mView;
	/**
	 * Only the most recent show() is kept here, so dismiss() cannot reach dialogs from earlier
	 * calls.
	 */
	private CustomDialog mDialog;
	protected int mButtonOrientation = LinearLayout.HORIZONTAL;
	/**
	 * A value of 0 means wrap content; CustomDialog's constructor replaces 0 with WRAP_CONTENT in
	 * this field.
	 */
	protected int mPopupWidth;
	protected int mPopupHeight;
	
	public PNFPopupCustom(Context context, int nBtn)
	{
		mContext = context;
		nButton = nBtn;
		// Default labels are numbered from one: with nBtn = 2 they are "Button 1" and "Button 2".
		mButtonText = new String[nBtn];
		for (int i = 0; i < nBtn; i++)
		{
			mButtonText[i] = "Button " + (i + 1);
		}
		mPopupWidth = 0;
		mPopupHeight = 0;
	}
	
	public PNFPopupCustom(Context context, int nBtn, int width, int height)
	{
		mContext = context;
		nButton = nBtn;
		mButtonText = new String[nBtn];
		for (int i = 0; i < nBtn; i++)
		{
			mButtonText[i] = "Button " + (i + 1);
		}
		mPopupWidth = width;
		mPopupHeight = height;
	}
	
	public void setText(CharSequence title, CharSequence message)
	{
		mTitle = title;
		mMessage = message;
	}
	
	public void setCancelable(boolean cancelable)
	{
		mCancelable = cancelable;
	}
	
	public void setButtonText(int btn, String text)
	{
		// An out-of-range index is ignored: with two buttons, setButtonText(2, ...) changes
		// nothing.
		if (btn >= 0 && btn < nButton)
		{
			mButtonText[btn] = text;
		}
	}
	
	public void setButtonOnClickListener(OnClickListener listener)
	{
		mOnClickListener = listener;
	}
	
	public void setOnCancelListener(OnCancelListener listener)
	{
		mOnCancelListener = listener;
	}
	
	public void setView(View view)
	{
		mView = view;
	}
	
	public void setButtonOrientation(int orientation)
	{
		mButtonOrientation = orientation;
	}
	
	public void show()
	{
		// A new dialog and a newly inflated layout are made on every call, so setter changes made
		// after one show() apply from the next show().
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setTitle(mTitle);
		dialog.setMessage(mMessage);
		// Orientation must be applied before setButtons, which reads it to choose the button
		// layout params. The default is horizontal.
		dialog.setButtonOrientation(mButtonOrientation);
		dialog.setButtons(nButton, mButtonText, onClickListener);
		dialog.setCancelable(mCancelable);
		dialog.setOnCancelListener(onCancelListener);
		dialog.setView(mView);
		dialog.show();
		// Stored only after show(), so dismiss() before any show() does nothing.
		mDialog = dialog;
	}
	
	public void dismiss()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	@SuppressLint("ParserError")
	private class CustomDialog extends Dialog
	{
		private LinearLayout mRootPanel;
		private LinearLayout mTopPanel;
		private LinearLayout mTopDummyPanel;
		private LinearLayout mContentPanel;
		private LinearLayout mBottomPanel;
		private TextView mTitleView;
		private TextView mMessageView;
		private FrameLayout mCustomView;
		private LinearLayout mButtonView;

		public CustomDialog(Context context)
		{
			super(context);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// This writes the outer field, so an unset width of 0 becomes WRAP_CONTENT (-2) and
			// stays that way for later dialogs.
			if (mPopupWidth == 0) mPopupWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
			if (mPopupHeight == 0) mPopupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPopupWidth, mPopupHeight);
						
			// The layout is inflated with no parent; its size comes only from the params given to
			// setContentView below.
			mRootPanel = (LinearLayout)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_popup_custom, null);
			mTopPanel = (LinearLayout)mRootPanel.findViewById(R.id.topPanel);
			mTopDummyPanel = (LinearLayout)mRootPanel.findViewById(R.id.topDummyPanel);
			mContentPanel = (LinearLayout)mRootPanel.findViewById(R.id.contentPanel);
			mBottomPanel = (LinearLayout)mRootPanel.findViewById(R.id.bottomPanel);
			mTitleView = (TextView)mRootPanel.findViewById(R.id.title);
			mMessageView = (TextView)mRootPanel.findViewById(R.id.message);
			mCustomView = (FrameLayout)mRootPanel.findViewById(R.id.custom);
			mButtonView = (LinearLayout)mRootPanel.findViewById(R.id.button);
			
			setContentView(mRootPanel, params);
		}
		
		@Override
		public void setTitle(CharSequence title)
		{
			if (title != null)
			{
				mTitleView.setVisibility(View.VISIBLE);
				mTitleView.setText(title);
			}
			else
			{
				mTitleView.setVisibility(View.GONE);
			}
		}
		
		public void setMessage(CharSequence message)
		{
			if (message != null)
			{
				mMessageView.setVisibility(View.VISIBLE);
				mMessageView.setText(message);
				// When a message is shown, both the message and the custom frame get 10 pixels of
				// top padding; with no message neither padding is set.
				mMessageView.setPadding(0, 10, 0, 0);
				mCustomView.setPadding(0, 10, 0, 0);
			}
			else
			{
				mMessageView.setVisibility(View.GONE);				
			}
		}
		
		public void setButtons(int nButton, String[] buttonText, DialogInterface.OnClickListener onClickListener)
		{
			if (nButton <= 0)
			{
				mBottomPanel.setVisibility(View.GONE);
			}
			else
			{
				mBottomPanel.setVisibility(View.VISIBLE);
				
				LinearLayout.LayoutParams params;
				
				Log.e("custompopup", "mButtonView.getOrientation()::" + mButtonView.getOrientation());
				
				// Buttons share the available space evenly along the button row's orientation
				if (mButtonView.getOrientation() == LinearLayout.HORIZONTAL)
				{
					// A width of 0 with weight 1 splits the row evenly: with three horizontal
					// buttons each gets one third. All buttons share this one params object.
					params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				else
				{
					params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
				}
				params.weight = 1;
				
				for (int i = 0; i < nButton; i++)
				{
					final int btn = i;
					Button button = new Button(mContext);
					button.setBackgroundResource(R.drawable.selector_popup_btn);
					// Every '&' is removed from the label, so "&OK" is shown as "OK".
					button.setText(buttonText[i].replaceAll("&", ""));
					button.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The click does not close the dialog; the caller's listener must call
							// dismiss() to close it.
							onClickListener.onClick(PNFPopupCustom.CustomDialog.this, btn);
						}
					});
					// Minimum sizes are in pixels, so a button is never smaller than 200 by 100
					// pixels, even when its weight share is smaller.
					button.setMinimumWidth(200);
			        button.setMinHeight(100);
					mButtonView.addView(button, params);
				}
			}
		}
		
		public void setView(View view)
		{
			if (view != null)
			{
				mContentPanel.setVisibility(View.VISIBLE);
				mCustomView.setVisibility(View.VISIBLE);
				// The same view passed to a second show() still has the earlier container as
				// parent, so it is taken out of it first.
				if (view.getParent() != null) ((ViewGroup)view.getParent()).removeView(view);
				mCustomView.addView(view);
			}
			else
			{
				mContentPanel.setVisibility(View.GONE);
				mCustomView.setVisibility(View.GONE);
			}
		}
		
		public void setButtonOrientation(int orientation)
		{
			mButtonView.setOrientation(orientation);
		}
	}
	
	/**
	 * Bridges a button click to the caller's listener. The click is dropped when no listener was
	 * set.
	 */
	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (mOnClickListener != null)
			{
				mOnClickListener.onClick(PNFPopupCustom.this, which);
			}
		}
	};
	
	/**
	 * Called by Dialog when it is cancelled, such as by the back key while mCancelable is true; an
	 * explicit dismiss() does not call it.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			if (mOnCancelListener != null)
			{
				mOnCancelListener.onCancel(PNFPopupCustom.this);
			}
		}
	};
}
