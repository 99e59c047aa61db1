/*
 * Lets the user take a colour by touching a palette image, darken it with a brightness slider, and
 * drag the result onto one of twelve saved slots, then stores everything in SharedPreferences and
 * hands the final RGB to Pen. The base colour lives in m_colorValue and the slider level in
 * seekbarProgress. initProgressBrightness splits the base colour into color_r, color_g and
 * color_b, and the getBrightness methods read those channels, so it must run first whenever
 * m_colorValue changes. Slots are kept as a base colour plus its own level and drawn darkened
 * through the separate _temp fields.
 */
package com.beldator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.beldator.common.Define;
import com.beldator.lib.Pen;

public class ColorPickerActivity extends Activity {
	
    protected final String TAG = "ColorPickerActivity";
	
	/* View */
	View changeColorView;
	/**
	 * Floating copy of the preview. It is tinted with the preview colour on touch-down, follows
	 * the finger while dragging, and is hidden again on release.
	 */
	ImageButton btn_changecolor_drag;
	/**
	 * Only setColor writes this view, so it keeps showing the colour the screen opened with, while
	 * changeColorView shows every later change.
	 */
	View curColorView;
	/**
	 * Palette image whose bitmap pixels mTouchListener reads under the finger.
	 */
	ImageView imgView_ColorPicker;
	
	/* Button */
	ImageButton save1ColorBtn;
	ImageButton save2ColorBtn;
	ImageButton save3ColorBtn;
	ImageButton save4ColorBtn;
	ImageButton save5ColorBtn;
	ImageButton save6ColorBtn;
	ImageButton save7ColorBtn;
	ImageButton save8ColorBtn;
	ImageButton save9ColorBtn;
	ImageButton save10ColorBtn;
	ImageButton save11ColorBtn;
	ImageButton save12ColorBtn;
	
	/* SeekBar */
	SeekBar seekbar_brightness;
	/**
	 * Channels of m_colorValue, each 0 to 255, filled by initProgressBrightness and read by
	 * getBrightnessColor and getBrightnessColorIntArray.
	 */
	int color_r;
	int color_g;
	int color_b;
	/**
	 * Last packed result of getBrightnessColor.
	 */
	int color_rgb;
	
	/**
	 * Scratch channels for painting slot backgrounds, so looping over the slots in setColor leaves
	 * color_r, color_g and color_b holding the current colour.
	 */
	int color_r_temp;
	int color_g_temp;
	int color_b_temp;
	int color_rgb_temp;
	
	/**
	 * Undarkened ARGB base colour, taken from the palette or a slot; loadCustomColor replaces the
	 * initial 0 with the stored "currentColor", or black.
	 */
	int m_colorValue = 0;
	float m_alphaValue = 0;
	
	/**
	 * Brightness level, 0 meaning the base colour and higher meaning darker; onProgressChanged
	 * keeps it equal to the slider.
	 */
	int seekbarProgress = 0;
	
	/**
	 * The save fields are still null when this initializer runs, so the array starts as twelve
	 * nulls; onCreate fills each index while looking the buttons up. Index i is slot i + 1.
	 */
	ImageButton[] ib = new ImageButton[] { save1ColorBtn, save2ColorBtn,
			save3ColorBtn, save4ColorBtn, save5ColorBtn, save6ColorBtn,
			save7ColorBtn, save8ColorBtn, save9ColorBtn, save10ColorBtn,
			save11ColorBtn, save12ColorBtn };
	
	/**
	 * Reset on each touch-down on the preview; saveColor counts with its own local of the same
	 * name.
	 */
	int intersect_count = 0;
	
	/* Custom Color List */
	ImageButton[] colorBtns = new ImageButton[12];
	/**
	 * Saved base colour per slot, with -1 (the read default) marking a slot as empty.
	 */
	int[] customColorList = new int[12];
	/**
	 * Brightness level saved with each slot, 0 when never stored.
	 */
	int[] customProgressList = new int[12];
	

	void dealloc()
	{
		
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate 000~");
		setContentView(R.layout.colorpickerlayout);
		
		Log.i(TAG, "onCreate 001~");
		
		imgView_ColorPicker = (ImageView)findViewById(R.id.imgview_colorpicker);

		curColorView = findViewById(R.id.curColorView);
		changeColorView = findViewById(R.id.changeColorView);
		btn_changecolor_drag = (ImageButton)findViewById(R.id.btn_changecolor_drag);
		Log.i(TAG, "onCreate 002~");
		// Each slot button goes both into its named field and into ib.
		// checkIfPositionContainsButton and saveColor take rectangles from the named fields but
		// change state through ib, so both must refer to the same view.
		ib[0] = save1ColorBtn = (ImageButton) findViewById(R.id.save1ColorBtn);
		ib[1] = save2ColorBtn = (ImageButton)findViewById(R.id.save2ColorBtn);
		ib[2] = save3ColorBtn = (ImageButton)findViewById(R.id.save3ColorBtn);
		ib[3] = save4ColorBtn = (ImageButton)findViewById(R.id.save4ColorBtn);		
		ib[4] = save5ColorBtn = (ImageButton)findViewById(R.id.save5ColorBtn);
		ib[5] = save6ColorBtn = (ImageButton)findViewById(R.id.save6ColorBtn);
		ib[6] = save7ColorBtn = (ImageButton)findViewById(R.id.save7ColorBtn);
		ib[7] = save8ColorBtn = (ImageButton)findViewById(R.id.save8ColorBtn);		
		ib[8] = save9ColorBtn = (ImageButton)findViewById(R.id.save9ColorBtn);
		ib[9] = save10ColorBtn = (ImageButton)findViewById(R.id.save10ColorBtn);
		ib[10] = save11ColorBtn = (ImageButton)findViewById(R.id.save11ColorBtn);
		ib[11] = save12ColorBtn = (ImageButton)findViewById(R.id.save12ColorBtn);		

		
		seekbar_brightness = (SeekBar)findViewById(R.id.seekbar_brightness);
		
		/* Get Custom Color Info */
		loadCustomColor();
		// The slider is driven through this listener. If the loaded level is non-zero, setProgress
		// below fires onProgressChanged while the channels are still 0 and paints the preview
		// black; setColor at the end repaints it.
		setSeekbarListener();
		
		// Runs on the main thread 100 ms later and reads m_colorValue at that time, which
		// loadCustomColor has already set.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setGradientColor();
			}
		}, 100);
		
		seekbar_brightness.setProgress(seekbarProgress);
		
		// Looks the same twelve buttons up again by the resource names save1ColorBtn to
		// save12ColorBtn; colorBtnClicked works through this array.
		for (int i=0; i<colorBtns.length; i++)
		{
			String imgStr = "save"+(i+1)+"ColorBtn";
			colorBtns[i] = (ImageButton)findViewById(Define.ResourcesIdNameToId(this, imgStr));
			
			// An empty slot gets the empty-slot image. A filled one gets the filled image with its
			// base colour behind it, which setColor then replaces with the darkened colour.
			if (customColorList[i] == -1)
				colorBtns[i].setImageResource(R.drawable.selector_p06_draw_savecolor_btn);
			else
			{
				colorBtns[i].setImageResource(R.drawable.selector_p07_draw_savecolor_btn);
				colorBtns[i].setBackgroundColor(customColorList[i]);
			}
			
		}
		
		imgView_ColorPicker.setOnTouchListener(mTouchListener);
		changeColorView.setOnTouchListener(colorTouchListener);
		
		// Paints both previews and every slot background from the loaded state.
		setColor();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds the slider track from the base colour at the left to black at the right, which
	 * follows the darkening the slider applies. Each code path that changes m_colorValue calls it.
	 */
	void setGradientColor() {
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
						m_colorValue, Color.BLACK });
		
		gradient.setCornerRadius(30);
		gradient.setBounds(60, 100, 30, 100);

		seekbar_brightness.setProgressDrawable(gradient);		
	}

	/**
	 * Integer.toHexString drops leading zeros, so the alpha byte is set to ff first and the string
	 * always has 8 characters. For example, 0xFF3366CC gives "ff3366cc", so r = 51, g = 102 and
	 * b = 204.
	 */
	void initProgressBrightness(int color) {
		String colorStr = Integer.toHexString(color | 0xFF000000);

		String r = colorStr.substring(2, 4);
		String g = colorStr.substring(4, 6);
		String b = colorStr.substring(6, 8);

		color_r = Integer.parseInt(r, 16);
		color_g = Integer.parseInt(g, 16);
		color_b = Integer.parseInt(b, 16);
	}
	
	void initProgressBrightnessForPallet(int color) {
		String colorStr = Integer.toHexString(color | 0xFF000000);

		String r = colorStr.substring(2, 4);
		String g = colorStr.substring(4, 6);
		String b = colorStr.substring(6, 8);

		color_r_temp = Integer.parseInt(r, 16);
		color_g_temp = Integer.parseInt(g, 16);
		color_b_temp = Integer.parseInt(b, 16);
	}

	
	/**
	 * Darkens the current channels by subtracting progress times 2.5 from each and clamping to 0.
	 * For example, with channels 51, 102 and 204 and progress 40, value is 100 and the result is
	 * 0, 2 and 104. The result is also stored in color_rgb. The upper clamps only matter for a
	 * negative progress.
	 */
	int getBrightnessColor(int progress) {
		int r, g, b;
		// The cast truncates, so progress 3 gives 7.
		int value = (int) (progress * 2.5);
		r = color_r - value;
		g = color_g - value;
		b = color_b - value;
		
		if (r > color_r)
			r = color_r;
		if (g > color_g)
			g = color_g;
		if (b > color_b)
			b = color_b;
		if (r < 0)
			r = 0;
		if (g < 0)
			g = 0;
		if (b < 0)
			b = 0;

		// At level 100 value is 250, which would leave a 255 channel at 5, so this forces pure
		// black. The check reads the seekbarProgress field, not the progress argument.
		if (seekbarProgress == 100) {
			r = 0;
			g = 0;
			b = 0;
		}
		color_rgb = Color.rgb(r, g, b);
		return color_rgb;
	}
	
	/**
	 * Same darkening as getBrightnessColor, applied to the _temp channels for slot backgrounds.
	 * Here the black override tests the progress argument.
	 */
	int getBrightnessColorForPallet(int progress) {
		int r, g, b;
		int value = (int) (progress * 2.5);
		r = color_r_temp - value;
		g = color_g_temp - value;
		b = color_b_temp - value;
		
		if (r > color_r_temp)
			r = color_r_temp;
		if (g > color_g_temp)
			g = color_g_temp;
		if (b > color_b_temp)
			b = color_b_temp;
		if (r < 0)
			r = 0;
		if (g < 0)
			g = 0;
		if (b < 0)
			b = 0;

		if (progress == 100) {
			r = 0;
			g = 0;
			b = 0;
		}
		color_rgb_temp = Color.rgb(r, g, b);
		return color_rgb_temp;
	}
	
	/**
	 * Same channel arithmetic as getBrightnessColor, but returns the three 0 to 255 values
	 * unpacked for Pen, and writes no field.
	 */
	int[] getBrightnessColorIntArray(int progress) {
		int r, g, b;
		int value = (int) (progress * 2.5);
		Log.d("컬러", "getBrightnessColorIntArray progress : " + progress);
		r = color_r - value;
		g = color_g - value;
		b = color_b - value;

		Log.d("컬러", "getBrightnessColorIntArray color_r : " + color_r);
		Log.d("컬러", "getBrightnessColorIntArray color_g : " + color_g);
		Log.d("컬러", "getBrightnessColorIntArray color_b : " + color_b);
		if (r > color_r)
			r = color_r;
		if (g > color_g)
			g = color_g;
		if (b > color_b)
			b = color_b;
		if (r < 0)
			r = 0;
		if (g < 0)
			g = 0;
		if (b < 0)
			b = 0;

		if (seekbarProgress == 100) {
			r = 0;
			g = 0;
			b = 0;
		}
		return new int [] {r, g, b};
	}

	void setSeekbarListener() {
		seekbar_brightness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
						// Re-reads the channels from m_colorValue at the start of each drag, so
						// the slider always darkens the current base colour.
						initProgressBrightness(m_colorValue);
					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Runs for programmatic setProgress calls as well as user drags, which
						// keeps the field in step with the slider either way.
						seekbarProgress = progress;
						int color = getBrightnessColor(progress);

						changeColorView.setBackgroundColor(color);

					}

				});
	}

	void changeColor(int color){
		changeColorView.setBackgroundColor(color);
		changeColorView.setAlpha(m_alphaValue);
		changeColorView.invalidate();
	}

	/**
	 * Paints both previews with the base colour at the current level, then paints each slot with
	 * its own colour and level through the _temp path. An empty slot (-1) parses as 255, 255, 255
	 * and is drawn white at its level.
	 */
	public void setColor()
	{
		initProgressBrightness(m_colorValue);
		int rgb_color = getBrightnessColor(seekbarProgress);
		Log.d("컬러", "setColor rgb_color : " + rgb_color);
		curColorView.setBackgroundColor(rgb_color);
		changeColorView.setBackgroundColor(rgb_color);
		
		for (int i=0; i<ib.length; i++)
		{
			Log.d("setColor", i + " customProgressList : " + customProgressList[i]);
			initProgressBrightnessForPallet(customColorList[i]);
			int _color = getBrightnessColorForPallet(customProgressList[i]);
			ib[i].setBackgroundColor(_color);
		}

	}
	
	
	
	/**
	 * Closes without writing any preferences.
	 */
	public void colorCancelClicked(View v)
	{
		finish();
	}
	
	/**
	 * Stores the slots, current colour and level, sends the darkened RGB to Pen, then closes.
	 */
	public void colorCompleteClicked(View v)
	{
		saveCustomColor();
		
		finish();
	}

	/**
	 * The tag is parsed as the slot's 0-based index. The tapped slot moves the slider to its
	 * stored level and toggles its selection. Selecting a filled slot makes its colour current.
	 * Every other slot is deselected, which matters because saveCustomColor writes the current
	 * colour into the first selected slot.
	 */
	public void colorBtnClicked(View v) {
		int index = Integer.parseInt((String)v.getTag());
		
		int i = 0;
		for (ImageButton button : colorBtns) {
			if (index == i) {
				seekbar_brightness.setProgress(customProgressList[i]);
				if (button.isSelected() == true)
					button.setSelected(false);
				else {
					button.setSelected(true);
					if (customColorList[i] != -1) {
						m_colorValue = customColorList[i];
						Log.i(TAG, "mTouchListener m_colorValue==>" + m_colorValue);
						initProgressBrightness(m_colorValue);
						int color = getBrightnessColor(customProgressList[i]);
						changeColorView.setBackgroundColor(color);
						setGradientColor();
					}
				}
			} else
				button.setSelected(false);
			i++;
		}
	}
	
	/**
	 * Drag from the preview to a slot. The button is placed at the raw screen position minus a
	 * fixed 30 by 90 offset, and both the hit-testing and the drop use that same shifted
	 * rectangle.
	 */
	View.OnTouchListener colorTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			final int eventAction = event.getAction();
			float fx = event.getRawX();
			float fy = event.getRawY();
			
			/* 드래그 버튼 위치 offset 설정 */
			fx = fx - 30;
			fy = fy - 90;
			
			Log.d("터치", "x : " + fx + " y : " + fy);
			
			ColorDrawable background;
			
			
			switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				
				intersect_count = 0;
				
				// setBackgroundColor, the only way this class sets this view's background, leaves
				// a ColorDrawable, which this cast depends on.
				background = (ColorDrawable)changeColorView.getBackground();
				int _color = background.getColor();
				
				btn_changecolor_drag.setBackgroundColor(_color);
				btn_changecolor_drag.setVisibility(View.VISIBLE);
				btn_changecolor_drag.setX(fx);
				btn_changecolor_drag.setY(fy);
				
				break;
				
			case MotionEvent.ACTION_UP:
				
				btn_changecolor_drag.setVisibility(View.GONE);
				btn_changecolor_drag.setX(0);
				btn_changecolor_drag.setY(0);
				
				// The drop rectangle is the drag button's size placed at the release point.
				float drag_r = fx + btn_changecolor_drag.getWidth();
				float drag_b = fy + btn_changecolor_drag.getHeight();
				RectF rectF = new RectF(fx, fy, drag_r, drag_b);

				saveColor(rectF);
				
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				// While moving, every slot overlapping the button is highlighted, so several slots
				// can be selected at once.
				btn_changecolor_drag.setX(fx);
				btn_changecolor_drag.setY(fy);
				float drag_right = fx + btn_changecolor_drag.getWidth();
				float drag_bottom = fy + btn_changecolor_drag.getHeight();
				RectF dragRec = new RectF(fx, fy, drag_right, drag_bottom);
				
				checkIfPositionContainsButton(dragRec);
				
				break;
			}
			
			return true;
		}
	};
	
	/**
	 * Builds the twelve slot rectangles fresh and marks each slot in ib as selected exactly when
	 * it overlaps the drag rectangle.
	 */
	void checkIfPositionContainsButton(RectF dragRec)
	{
		RectF rect1 = getRectFromView(save1ColorBtn);
		RectF rect2 = getRectFromView(save2ColorBtn);
		RectF rect3 = getRectFromView(save3ColorBtn);
		RectF rect4 = getRectFromView(save4ColorBtn);
		RectF rect5 = getRectFromView(save5ColorBtn);
		RectF rect6 = getRectFromView(save6ColorBtn);
		RectF rect7 = getRectFromView(save7ColorBtn);
		RectF rect8 = getRectFromView(save8ColorBtn);
		RectF rect9 = getRectFromView(save9ColorBtn);
		RectF rect10 = getRectFromView(save10ColorBtn);
		RectF rect11 = getRectFromView(save11ColorBtn);
		RectF rect12 = getRectFromView(save12ColorBtn);
		RectF[] rectArray = new RectF[12];
		
		rectArray[0] = rect1;
		rectArray[1] = rect2;
		rectArray[2] = rect3;
		rectArray[3] = rect4;
		rectArray[4] = rect5;
		rectArray[5] = rect6;
		rectArray[6] = rect7;
		rectArray[7] = rect8;
		rectArray[8] = rect9;
		rectArray[9] = rect10;
		rectArray[10] = rect11;
		rectArray[11] = rect12;
		
		for (int i=0; i<rectArray.length; i++) {
			// RectF.intersect also shrinks the rectangle it is called on to the overlap. The
			// rectangles are rebuilt on each call, so that change does not carry over.
			if (rectArray[i].intersect(dragRec) == true) {
				ib[i].setSelected(true);
			} else {
				ib[i].setSelected(false);
			}
		}
		
		
	}
	
	/**
	 * Stores the current colour only when the drop overlaps exactly one slot. If the drop touches
	 * two slots, such as 3 and 4, the count is 2, nothing is stored, and every slot is deselected,
	 * as with no overlap.
	 */
	void saveColor(RectF rectF)
	{
		RectF rect1 = getRectFromView(save1ColorBtn);
		RectF rect2 = getRectFromView(save2ColorBtn);
		RectF rect3 = getRectFromView(save3ColorBtn);
		RectF rect4 = getRectFromView(save4ColorBtn);
		RectF rect5 = getRectFromView(save5ColorBtn);
		RectF rect6 = getRectFromView(save6ColorBtn);
		RectF rect7 = getRectFromView(save7ColorBtn);
		RectF rect8 = getRectFromView(save8ColorBtn);
		RectF rect9 = getRectFromView(save9ColorBtn);
		RectF rect10 = getRectFromView(save10ColorBtn);
		RectF rect11 = getRectFromView(save11ColorBtn);
		RectF rect12 = getRectFromView(save12ColorBtn);
		RectF[] rectArray = new RectF[12];
		
		rectArray[0] = rect1;
		rectArray[1] = rect2;
		rectArray[2] = rect3;
		rectArray[3] = rect4;
		rectArray[4] = rect5;
		rectArray[5] = rect6;
		rectArray[6] = rect7;
		rectArray[7] = rect8;
		rectArray[8] = rect9;
		rectArray[9] = rect10;
		rectArray[10] = rect11;
		rectArray[11] = rect12;
		
		int intersect_count = 0;
		int selectedBt = 0;
		
		for (int i=0; i<rectArray.length; i++) {
			if (rectArray[i].intersect(rectF) == true) {
				selectedBt = i;
				intersect_count++;
			} 
		}
		
		if (intersect_count == 1) {
			for (int i=0; i<ib.length; i++) {
				if (i == selectedBt) {
					// The slot keeps the undarkened colour and the level separately, and is shown
					// with the darkened result.
					customColorList[i] = m_colorValue;
					customProgressList[i] = seekbarProgress;
					
					initProgressBrightness(m_colorValue);
					int _color = getBrightnessColor(customProgressList[i]);
					
					ib[i].setSelected(true);
					ib[i].setImageResource(R.drawable.selector_p07_draw_savecolor_btn);
					ib[i].setBackgroundColor(_color);
					
				} 
				else {
					ib[i].setSelected(false);
				}
			}
		} else {
			for (int i=0; i<ib.length; i++) {
				ib[i].setSelected(false);
			}
		}
		
		
	}
	
	/**
	 * Gives a slot's bounds in its parent's parent's coordinates by adding the LinearLayout
	 * parent's left and top to the button's own bounds. For example, a parent at left 20 with a
	 * button from 10 to 70 gives 30 to 90. The cast needs the parent to be a LinearLayout.
	 */
	RectF getRectFromView(ImageButton v)
	{
		int parent_left = ((LinearLayout)v.getParent()).getLeft();
		int parent_top = ((LinearLayout)v.getParent()).getTop();
		
		int left = parent_left + v.getLeft();
		int right = parent_left + v.getRight();
		int top = parent_top + v.getTop();
		int bottom = parent_top + v.getBottom();
		
		return new RectF(left, top, right, bottom);
	}
	
	/**
	 * Reads slot keys color1 to color12 (default -1) and progress1 to progress12 (default 0), then
	 * the current colour (default black) and level (default 0). It must run before anything reads
	 * these fields.
	 */
	void loadCustomColor()
	{
		SharedPreferences pref = getSharedPreferences(Define.ColorsSharedPre, MODE_PRIVATE);
		
		customColorList[0] = pref.getInt("color1", -1);
		customColorList[1] = pref.getInt("color2", -1);
		customColorList[2] = pref.getInt("color3", -1);
		customColorList[3] = pref.getInt("color4", -1);
		customColorList[4] = pref.getInt("color5", -1);
		customColorList[5] = pref.getInt("color6", -1);
		customColorList[6] = pref.getInt("color7", -1);
		customColorList[7] = pref.getInt("color8", -1);
		customColorList[8] = pref.getInt("color9", -1);
		customColorList[9] = pref.getInt("color10", -1);
		customColorList[10] = pref.getInt("color11", -1);
		customColorList[11] = pref.getInt("color12", -1);
		
		Log.d("컬러", "customColorList 1 : " + customColorList[0]);
		Log.d("컬러", "customColorList 2 : " + customColorList[1]);
		Log.d("컬러", "customColorList 3 : " + customColorList[2]);
		Log.d("컬러", "customColorList 4 : " + customColorList[3]);
		Log.d("컬러", "customColorList 5 : " + customColorList[4]);
		Log.d("컬러", "customColorList 6 : " + customColorList[5]);
		Log.d("컬러", "customColorList 7 : " + customColorList[6]);
		Log.d("컬러", "customColorList 8 : " + customColorList[7]);
		Log.d("컬러", "customColorList 9 : " + customColorList[8]);
		Log.d("컬러", "customColorList 10 : " + customColorList[9]);
		Log.d("컬러", "customColorList 11 : " + customColorList[10]);
		Log.d("컬러", "customColorList 12 : " + customColorList[11]);
		
		customProgressList[0] = pref.getInt("progress1", 0);
		customProgressList[1] = pref.getInt("progress2", 0);
		customProgressList[2] = pref.getInt("progress3", 0);
		customProgressList[3] = pref.getInt("progress4", 0);
		customProgressList[4] = pref.getInt("progress5", 0);
		customProgressList[5] = pref.getInt("progress6", 0);
		customProgressList[6] = pref.getInt("progress7", 0);
		customProgressList[7] = pref.getInt("progress8", 0);
		customProgressList[8] = pref.getInt("progress9", 0);
		customProgressList[9] = pref.getInt("progress10", 0);
		customProgressList[10] = pref.getInt("progress11", 0);
		customProgressList[11] = pref.getInt("progress12", 0);
		
		m_colorValue = pref.getInt("currentColor", Color.BLACK);
		
		seekbarProgress = pref.getInt("progress", 0);
		
		Log.d("컬러", "m_colorValue : " + m_colorValue);
		
	}
	
	/**
	 * First writes all twelve slots as held in memory, then lets one selected slot take the
	 * current colour and level, then records the current pair for the next launch.
	 */
	void saveCustomColor()
	{
		SharedPreferences pref = getSharedPreferences(Define.ColorsSharedPre, MODE_PRIVATE);
		SharedPreferences.Editor ePref = pref.edit();
		
		// Every slot filled in this session is kept; the else-if chain then writes the current
		// color to only the first selected slot in the order 1 to 12.
		for (int i = 0; i < customColorList.length; i++) {
			ePref.putInt("color" + (i + 1), customColorList[i]);
			ePref.putInt("progress" + (i + 1), customProgressList[i]);
		}
		if (save1ColorBtn.isSelected() == true) {
			ePref.putInt("color1", m_colorValue);
			ePref.putInt("progress1", seekbarProgress);
		}
		else if (save2ColorBtn.isSelected() == true) {
			ePref.putInt("color2", m_colorValue);
			ePref.putInt("progress2", seekbarProgress);
		}
		else if (save3ColorBtn.isSelected() == true) {
			ePref.putInt("color3", m_colorValue);
			ePref.putInt("progress3", seekbarProgress);
		}
		else if (save4ColorBtn.isSelected() == true) {
			ePref.putInt("color4", m_colorValue);
			ePref.putInt("progress4", seekbarProgress);
		}
		else if (save5ColorBtn.isSelected() == true) {
			ePref.putInt("color5", m_colorValue);
			ePref.putInt("progress5", seekbarProgress);
		}
		else if (save6ColorBtn.isSelected() == true) {
			ePref.putInt("color6", m_colorValue);
			ePref.putInt("progress6", seekbarProgress);
		}
		else if (save7ColorBtn.isSelected() == true) {
			ePref.putInt("color7", m_colorValue);
			ePref.putInt("progress7", seekbarProgress);
		}
		else if (save8ColorBtn.isSelected() == true) {
			ePref.putInt("color8", m_colorValue);
			ePref.putInt("progress8", seekbarProgress);
		}
		else if (save9ColorBtn.isSelected() == true) {
			ePref.putInt("color9", m_colorValue);
			ePref.putInt("progress9", seekbarProgress);
		}
		else if (save10ColorBtn.isSelected() == true) {
			ePref.putInt("color10", m_colorValue);
			ePref.putInt("progress10", seekbarProgress);
		}
		else if (save11ColorBtn.isSelected() == true) {
			ePref.putInt("color11", m_colorValue);
			ePref.putInt("progress11", seekbarProgress);
		}
		else if (save12ColorBtn.isSelected() == true) {
			ePref.putInt("color12", m_colorValue);
			ePref.putInt("progress12", seekbarProgress);
		}
		
		ePref.putInt("currentColor", m_colorValue);
		ePref.putInt("progress", seekbarProgress);
		// commit writes synchronously and returns whether it succeeded; the result is not checked
		// here.
		ePref.commit();
		
		// The pen receives the current colour's channels (color_r, color_g and color_b), darkened
		// by the brightness.
		int[] _color = getBrightnessColorIntArray(seekbarProgress);
		
		Pen.colorPickerResult(_color[0], _color[1], _color[2]);
		
		Log.d("컬러", "_color[0] : " + _color[0]);
		Log.d("컬러", "_color[1] : " + _color[1]);
		Log.d("컬러", "_color[2] : " + _color[2]);
		
	}
	
	/**
	 * Samples the palette under the finger. The view-relative getX and getY are used directly as
	 * bitmap pixel coordinates, so they line up only when the bitmap is drawn unscaled from the
	 * view's origin. A point outside the bitmap makes getPixel throw, and the empty catch ignores
	 * it.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		public boolean onTouch(final View v, final MotionEvent event) {

			final int eventAction = event.getAction();

			float fx = event.getX();
			float fy = event.getY();
			Log.i(TAG, "mTouchListener fx==>" + fx);
			Log.i(TAG, "mTouchListener fy==>" + fy);
			int x = (int)(fx);
			int y = (int)(fy);


			BitmapDrawable bitmapDrawable;
			int pixel;

			switch (eventAction) {

			case MotionEvent.ACTION_UP:

				try {

					bitmapDrawable = (BitmapDrawable) imgView_ColorPicker.getDrawable();
					Bitmap bmap = bitmapDrawable.getBitmap();

					pixel = bmap.getPixel(x, y);
					
					// Transparent pixels read as 0, so touching them leaves the colour unchanged
					// and the listener returns false.
					if (pixel == 0)
						return false;
					
					m_colorValue = pixel;
					Log.i(TAG, "mTouchListener m_colorValue==>" + m_colorValue);

					// On release the new colour keeps the current slider level, so the preview is
					// darkened by seekbarProgress.
					initProgressBrightness(m_colorValue);
					int color = getBrightnessColor(seekbarProgress);
					changeColorView.setBackgroundColor(color);
					setGradientColor();

				} catch (Exception e) {

				}
				break;
			case MotionEvent.ACTION_MOVE:
				try {

					bitmapDrawable = (BitmapDrawable) imgView_ColorPicker.getDrawable();
					Bitmap bmap = bitmapDrawable.getBitmap();

					pixel = bmap.getPixel(x, y);

					if (pixel == 0)
						return false;
					
					m_colorValue = pixel;
					Log.i(TAG, "mTouchListener m_colorValue==>" + m_colorValue);
					initProgressBrightness(m_colorValue);

					// While dragging across the palette, brightness resets to 0; lifting the finger
					// instead keeps the current slider level. Both redraw the track.
					seekbarProgress = 0;
					seekbar_brightness.setProgress(0);
					changeColorView.setBackgroundColor(m_colorValue);
					setGradientColor();

				} catch (Exception e) {

				}
				break;

			}
			return true;
		}
	};
	
}
