/*
 * Builds a title bar with a left button, up to three right icon buttons, a right text button, two
 * badge counters and a title. Each button has a split view that is shown or hidden with it. The
 * two-argument constructor inflates the layout and reads the icons and labels from XML attributes.
 * onFinishInflate then looks up the child views and applies those values. The public setters
 * change the bar after that, and each click setter wraps its listener in a ClickThrottleListener.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.ResourceIds;
import com.selnoren.taxi.driver.view.click.ClickThrottleListener;

public class HomeTitleBar extends RelativeLayout {
  /**
   * Resource ids from the attributes. A value of 0 means the attribute was absent, and the
   * matching button is hidden.
   */
  private int homeIconRes;
  private String titleText;
  private String rightTextLabel;
  private int right1IconRes;
  private int right2IconRes;
  private int right3IconRes;
  private ImageView leftButton;
  private View leftSplit;
  private ImageView right1Button;
  private View right1Split;
  private ImageView right2Button;
  private View right2Split;
  private ImageView right3Button;
  private View right3Split;
  private View rightTextSplit;
  private Button rightTextButton;
  private LinearLayout titleButtonContainer;
  private TextView titleView;
	private TextView right1RedPoint;
	private TextView right2RedPoint;
  private View progressBar = null;
  private View contentView = null;

  /**
   * This constructor inflates nothing and reads no attributes. The child views are only looked up
   * in onFinishInflate.
   */
  public HomeTitleBar(Context context) {
    super(context);
  }

  public HomeTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    contentView = LayoutInflater.from(context).inflate(R.layout.t_work_title_bar, this);
    // Indices 0 to 5 are the positions in the styleable array: home icon, title, right label, then
    // right icons 1 to 3.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.HomeTitleBar);
    homeIconRes = typedArray.getResourceId(0, 0);
    titleText = typedArray.getString(1);
    rightTextLabel = typedArray.getString(2);
    right1IconRes = typedArray.getResourceId(3, 0);
    right2IconRes = typedArray.getResourceId(4, 0);
    right3IconRes = typedArray.getResourceId(5, 0);
    typedArray.recycle();
  }
  
  public ImageView getLeftButton1() {
	  return leftButton;
  }
  
  public ImageView getRightButton1(){
	  return right1Button;
  }
  
  public ImageView getRightButton2(){
	  return right2Button;
  }
  
  public ImageView getRightButton3(){
	  return right3Button;
  }
  
  public Button getRightTextButton(){
	  return rightTextButton;
  }

  @Override
  protected void onFinishInflate() {
	leftButton = (ImageView) findViewById(R.id.title_left_btn1);
	right1Button = (ImageView) findViewById(R.id.title_right_btn1);
	right2Button = (ImageView) findViewById(R.id.title_right_btn2);
	right3Button = (ImageView) findViewById(R.id.title_right_btn3);
	leftSplit = findViewById(R.id.title_left_btn1_split);
	right1Split = findViewById(R.id.title_right_btn1_split);
	right2Split = findViewById(R.id.title_right_btn2_split);
	right3Split = findViewById(R.id.title_right_btn3_split);
	rightTextButton = (Button) findViewById(R.id.title_right_txt_btn);
	rightTextSplit = findViewById(R.id.title_right_txt_btn_split);
	titleButtonContainer = (LinearLayout) findViewById(R.id.ll_title_cbtn_1);
	titleView = (TextView) findViewById(R.id.title_text_view);
	right1RedPoint = (TextView) findViewById(R.id.title_right_btn1_red);
	right2RedPoint = (TextView) findViewById(R.id.title_right_btn2_red);
    // inflate with a root returns that root, so contentView is this bar itself.
    progressBar = contentView.findViewById(R.id.progressbar);

    if (homeIconRes != 0) {
      setHomeIcon(homeIconRes);
    } else {
      leftButton.setVisibility(GONE);
      leftSplit.setVisibility(GONE);
    }
    if (right1IconRes != 0) {
      setRight1Icon(right1IconRes);
    } else {
      right1Button.setVisibility(GONE);
      right1Split.setVisibility(GONE);
    }

    // If the label is empty, the text button keeps whatever visibility the layout gave it.
    if (!TextUtils.isEmpty(rightTextLabel)) {
      rightTextButton.setText(rightTextLabel);
      rightTextButton.setVisibility(VISIBLE);
      rightTextSplit.setVisibility(VISIBLE);
    }
    
    if (right2IconRes != 0) {
      setRight2Icon(right2IconRes);
    } else {
      right2Button.setVisibility(GONE);
      right2Split.setVisibility(GONE);
    }
    if (right3IconRes != 0) {
      setRight3Icon(right3IconRes);
    } else {
      right3Button.setVisibility(GONE);
      right3Split.setVisibility(GONE);
    }

    titleView.setText(titleText);
    // When right button 2 or 3 shows, the title is placed between the left button and the button
    // container. The new params replace the title's old ones entirely.
    if (right3Button.getVisibility() == VISIBLE || right2Button.getVisibility() == VISIBLE) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
      params.addRule(RelativeLayout.RIGHT_OF, leftButton.getId());
      params.addRule(RelativeLayout.LEFT_OF, titleButtonContainer.getId());
      titleView.setLayoutParams(params);
    }
  }

  /**
   * The icon setters share one rule: 0 hides the button and its split, and any other id sets the
   * image and shows both.
   */
  public void setHomeIcon(int resId) {
    if (resId != 0) {
      leftButton.setImageResource(resId);
      leftButton.setVisibility(VISIBLE);
      leftSplit.setVisibility(VISIBLE);
    } else {
      leftButton.setVisibility(GONE);
      leftSplit.setVisibility(GONE);
    }
  }

  /**
   * Each click setter builds a new ClickThrottleListener with 500L, and it replaces any earlier
   * listener on that view.
   */
  public void setLeftBtnOnclickListener(OnClickListener onClickListener) {
	  leftButton.setOnClickListener(new ClickThrottleListener(onClickListener, 500L));
  }

  public void setRight1Icon(int rightIconRes) {
    if (rightIconRes == 0) {
      right1Button.setVisibility(GONE);
      right1Split.setVisibility(GONE);
    } else {
      right1Button.setImageResource(rightIconRes);
      right1Button.setVisibility(VISIBLE);
      right1Split.setVisibility(VISIBLE);
    }
  }

  public void setRight2Icon(int rightIconRes) {
    if (rightIconRes == 0) {
      right2Button.setVisibility(GONE);
      right2Split.setVisibility(GONE);
    } else {
      right2Button.setImageResource(rightIconRes);
      right2Button.setVisibility(VISIBLE);
      right2Split.setVisibility(VISIBLE);
    }
  }
  
  public void setRight3Icon(int rightIconRes) {
    if (rightIconRes == 0) {
      right3Button.setVisibility(GONE);
      right3Split.setVisibility(GONE);
    } else {
      right3Button.setImageResource(rightIconRes);
      right3Button.setVisibility(VISIBLE);
      right3Split.setVisibility(VISIBLE);
    }
  }

  /**
   * Btn2 and Btn3 map to right buttons 2 and 3. The unnumbered setter below targets right button
   * 1.
   */
  public void setRightBtn2OnclickListener(OnClickListener onClickListener) {
	  right2Button.setOnClickListener(new ClickThrottleListener(onClickListener, 500L));
  }
  
  public void setRightBtn3OnclickListener(OnClickListener onClickListener) {
	  right3Button.setOnClickListener(new ClickThrottleListener(onClickListener, 500L));
  }

  public void setRightBtnOnclickListener(OnClickListener onClickListener) {
	  right1Button.setOnClickListener(new ClickThrottleListener(onClickListener, 500L));
  }

  /**
   * A null or empty label hides the button and its split.
   */
  public void setRightTxtBtn(String rightTextLabel) {
    if (!TextUtils.isEmpty(rightTextLabel)) {
      rightTextButton.setText(rightTextLabel);
      rightTextButton.setVisibility(VISIBLE);
      rightTextSplit.setVisibility(VISIBLE);
    } else {
      rightTextButton.setVisibility(GONE);
      rightTextSplit.setVisibility(GONE);
    }
  }

  public void setRightTxtBtnOnclickListener(OnClickListener onClickListener) {
	  rightTextButton.setOnClickListener(new ClickThrottleListener(onClickListener, 500L));
  }

  public void setTitleTxt(int resId) {
    titleView.setText(resId);
  }

  public void setTitleTxt(String title) {
	  titleView.setText(title);
  }
  /**
   * The size is in raw pixels, not sp.
   */
  public void setTitleTxt(String title,float textSize) {
	  titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	  titleView.setText(title);
  }
  
	/**
	 * Text is set only when show is true. false hides the badge and leaves its old text.
	 */
	public void setRightRedPoint1(boolean show, String content) {
		if (show) {
			right1RedPoint.setText(content);
			right1RedPoint.setVisibility(View.VISIBLE);
		} else {
			right1RedPoint.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rule as the first badge: text changes only when show is true.
	 */
	public void setRightRedPoint2(boolean show, String content) {
		if (show) {
			right2RedPoint.setText(content);
			right2RedPoint.setVisibility(View.VISIBLE);
		} else {
			right2RedPoint.setVisibility(View.GONE);
		}
	}
 
}
