/*
 * Binds rows of a chat message cursor into list items. In newView each row's type and source pick
 * a layout and a ViewHolder, and bindView fills it with one of several kinds of content: text with
 * clickable links, scaled and bubble-masked pictures, emoticons, voice clips with their length and
 * play state, or system text with action buttons. Click handling goes to a ChatListener held
 * through a weak reference. The listener receives the content views during binding and is told of
 * send failures and content changes. Pulsing animations for sending rows are kept by cursor
 * position, and decoded pictures are cached by file path. The mode chosen at construction controls
 * avatars, emoticon lookup and link handling, and setStyle changes how received pictures look.
 */
package com.selnoren.taxi.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.domain.SystemMessage;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.util2.EmoticonLookup;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.DateUtil;
import com.selnoren.taxi.util.JsonUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends CursorAdapter {

	/**
	 * Callbacks from the adapter. The picture, voice and action methods are called on every bind
	 * with the view to act on, not when the user taps.
	 */
	public static interface ChatListener
	{
		public void onStateChanged(int count);
		public void onItemStateChanged(int id , int state,View v);
		public void onVoiceClicked(View voicePanel,int id, String order_id, String path, int mark_read, int source);
		public void onPictureClicked(View picPanel,String imgSrc);
		public void onActionClicked(final Button v,String aid);
                public void onDataChanged();
	}
	
	public static class TextHolder
	{
		public ImageView avatar;
		public TextView text;
	}	
	
	public static class PictureHolder
	{
		public ImageView avatar;
		public ImageView image;
	}
	
	public static class VoiceHolder
	{
		public ImageView avatar;
		public LinearLayout contentLayout;
		public ImageView content;
		public TextView length;
		public ImageView newIcon;
	}
	public static class LinkHolder
	{
		public TextView text;
		public RelativeLayout layout;
	}
	public static class SystemHolder
	{
		public TextView text;
		public LinearLayout buttonLayout;
	}
	
	/**
	 * Holds the lookups for one row. Only the sub-holder that matches the row type is created, and
	 * sentLabel and sendFail are set only for source 4 rows.
	 */
	public static class ViewHolder
	{
		public TextHolder textHolder;
		public PictureHolder pictureHolder;
		public VoiceHolder voiceHolder;
		public LinkHolder linkHolder;
		public SystemHolder systemHolder;
		public ImageView sendFail;
		public ImageView sentLabel;
		public TextView timeView;
		
		/**
		 * parent is the inner panel, not the outer row, so every findViewById here searches the
		 * panel layout. newView sets timeView separately from the outer container.
		 */
		public ViewHolder(View parent,int source,int type,int style)
		{
			switch(type)
			{
			case 1: // text
				textHolder = new TextHolder();
				textHolder.avatar = (ImageView)parent.findViewById(R.id.user_avatar);
				textHolder.text = (TextView)parent.findViewById(R.id.msg_content);
				if(source == 4)
				{
					sentLabel = (ImageView)parent.findViewById(R.id.sent_label);
					sendFail = (ImageView)parent.findViewById(R.id.send_fail);
				}
				break;
			case 2: // voice
				voiceHolder = new VoiceHolder();
				voiceHolder.avatar = (ImageView)parent.findViewById(R.id.user_avatar);
				voiceHolder.contentLayout = (LinearLayout)parent.findViewById(R.id.msg_content_layout);
				voiceHolder.content = (ImageView)parent.findViewById(R.id.msg_content);
				voiceHolder.length = (TextView)parent.findViewById(R.id.voice_len);
				if (source == 4)
				{
					sentLabel = (ImageView)parent.findViewById(R.id.sent_label);
					sendFail = (ImageView)parent.findViewById(R.id.send_fail);
				}
				else if (source == 0)
				{
					voiceHolder.newIcon = (ImageView)parent.findViewById(R.id.new_icon);
				}
				break;
			case 3: // picture
			case 5: // emoticon
				pictureHolder = new PictureHolder();
				pictureHolder.avatar = (ImageView)parent.findViewById(R.id.user_avatar);
				pictureHolder.image = (ImageView)parent.findViewById(R.id.msg_content);
				if(source == 4)
				{
					sentLabel = (ImageView)parent.findViewById(R.id.sent_label);
					sendFail = (ImageView)parent.findViewById(R.id.send_fail);
				}
				else
				{
					// Received pictures in style 0 get the fixed customer avatar and no
					// background, which matches setBubbleImage skipping the bubble mask in the
					// same case.
					if (style == 0) {
						pictureHolder.avatar.setImageResource(R.drawable.driver_pic_photo_customer);
						pictureHolder.image.setBackgroundDrawable(null);
					}
				}

				break;
			case 9: // system
				systemHolder = new SystemHolder();
				systemHolder.text = (TextView)parent.findViewById(R.id.message);
				systemHolder.buttonLayout = (LinearLayout) parent.findViewById(R.id.button_layout);
				break;
			case 4: // link
				linkHolder = new LinkHolder();
				linkHolder.text = (TextView) parent.findViewById(R.id.msg_content);
				linkHolder.layout = (RelativeLayout) parent.findViewById(R.id.msg_content_layout);
				break;
			}
			
			
		}
	}
	
	/**
	 * Replaces a URLSpan so that a tap opens the address in WebViewActivity. The listener must be
	 * an Activity for the cast in onClick to succeed.
	 */
	final class UrlSpan extends ClickableSpan
	{    
	    private String url;    
	     public UrlSpan(String url)
	     {        
	              this.url = url;
	              if (!this.url.startsWith("http://") && !this.url.startsWith("https://")) {
	                  this.url="http://"+this.url;
			}
	     }  
	    
	     @Override   
	      public void onClick(View widget) { 
	            // With no listener, or one that has already been collected, the tap does nothing.
	            if (listener != null && listener.get() != null) {
	                Activity activity = (Activity)listener.get();
	                WebViewActivity.startWebViewActivity(activity,activity.getString(R.string.app_name),url);
	            }
	     }    
	}

	/**
	 * Maps emoticon numbers to drawable ids. It is created only in mode 0, so type 5 rows can be
	 * bound only in that mode.
	 */
	private SparseIntArray emoticons;
	/**
	 * Weak, so the adapter never keeps the listener alive; callers must hold their own reference
	 * to it.
	 */
	private WeakReference<ChatListener> listener;
	/**
	 * Row count at the last content change. onContentChanged compares against it to tell new rows
	 * from status updates.
	 */
	private int  lastCount;
	private LayoutInflater inflater;
	private int mode;
	/**
	 * Compared with the first row's created time in bindView. It is private and assigned nowhere,
	 * so it holds 0.
	 */
	private long previousTime;
	/**
	 * Pulsing animations of sending rows, keyed by cursor position. newView and
	 * updateVoiceAnimation stop and drop an entry before its position gets new content.
	 */
	private Map<Integer,AlphaAnimation> animations = new HashMap<Integer,AlphaAnimation> ();
	/**
	 * Scaled and masked pictures keyed by file path. The SoftReference lets memory pressure free a
	 * bitmap, after which it is decoded again on the next bind.
	 */
	private HashMap<String,SoftReference<Bitmap>> bitmapCache = new HashMap<String,SoftReference<Bitmap>>();
	
	private int style;
	
	/**
	 * Picture bounds in pixels from the pic_* dimension resources, read once in the constructor.
	 */
	private float minWidth;
	private float minHeight;
	private float maxWidth;
	private float maxHeight;
	/**
	 * Decodes the file and scales it toward the pic_min and pic_max dimensions. Returns null when
	 * decoding fails, and recycles the decoded original unless createBitmap returned it as is.
	 */
	private Bitmap loadScaledBitmap(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) return null;
		float originalWidth = bitmap.getWidth();
		float originalHeight = bitmap.getHeight();
		// scale starts at 1 and is replaced by one of the fit ratios. For example, minWidth 100,
		// minHeight 100 and a 50 by 80 picture give ratios 2 and 1.25; both are at least 1, so the
		// larger one, 2, is taken.
		float scale = 1;
		float widthScale = minWidth/originalWidth;
		float heightScale = minHeight/originalHeight;
		float maxHeightScale = maxHeight/originalHeight;
		if (widthScale >= 1 && heightScale >= 1) {
			scale = widthScale < heightScale?heightScale:widthScale;
		}else if (widthScale > 1 && heightScale < 1){
			scale = widthScale;
		}else if (widthScale < 1 && heightScale < 1){
			scale = widthScale < heightScale? widthScale:heightScale;
		}else if (widthScale < 1 && heightScale > 1){
			scale = heightScale;
		}
		Matrix matrix = new Matrix();
		float scaleWidth = scale;
		
		float scaledWidth = originalWidth*scale;
		float scaledHeight = originalHeight*scale;
		// The max bounds override scale, and height is checked before width. Continuing the
		// example, scale 2 gives 100 by 160; with maxHeight 150 the ratio 150/80 = 1.875 is used
		// instead, giving about 94 by 150.
		if (scaledHeight>maxHeight) {
			matrix.postScale(maxHeightScale, maxHeightScale);
		}else if (scaledWidth>maxWidth) {
			matrix.postScale(maxWidth/originalWidth, maxWidth/originalWidth);
		}else {
			matrix.postScale(scaleWidth, scaleWidth);
		}
		 Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)originalWidth, (int)originalHeight,
				   matrix, true);
		if (bitmap!=null && newBitmap != bitmap) {
			bitmap.recycle();
		}
		 return newBitmap;
	}

    /**
     * Mode 0 also loads the emoticon table. lastCount starts at the cursor's count so that the
     * first onContentChanged has a baseline.
     */
    public ChatMessageAdapter(Context context, Cursor c, int mode)
	{
		super(context,c);
		inflater = LayoutInflater.from(context);
		this.mode = mode;
		if(this.mode == 0)
		{
			emoticons = new EmoticonLookup(context).createImageIdArray(context);
		}

		minWidth=context.getResources().getDimension(R.dimen.pic_min_width);
		minHeight=context.getResources().getDimension(R.dimen.pic_min_height);
		maxWidth=context.getResources().getDimension(R.dimen.pic_max_width);
		maxHeight=context.getResources().getDimension(R.dimen.pic_max_height);
		lastCount = this.getCount();
	}
	
	/**
	 * Picks the inner layout by type. Text, picture and emoticon panels also set up the avatar,
	 * voice uses a receive or send layout by source, and type 9 uses the system layout. Any other
	 * type, or a voice source other than 0 or 4, returns null.
	 */
	private View createPanel(Context context,int source,int type)
	{
		View view = null; 

		switch(type)
		{
		case 1:
			view = initTextPanel(context, source, null);
			break;
		case 2:
			if (source == 0)
			{
				view = inflater.inflate(R.layout.driver_chat_voice_receiver_panel, null); 
			}
			else if(source == 4)
				view = inflater.inflate(R.layout.driver_chat_voice_send_panel, null); 
			break;
		case 3:
		case 5:
			view = initPicturePanel(context, source, null);
			break;
		case 9:
			view = inflater.inflate(R.layout.chat_system, null);
			break;
		default:
			break;
		}

		return view;
		
	}
	
	/**
	 * The view argument is overwritten. msgSrc must be 0 or 4, because any other value leaves view
	 * null before findViewById.
	 */
	private View initTextPanel(Context context,int msgSrc,View view)
	{
		if (msgSrc == 0)
		{
			view = inflater.inflate(R.layout.driver_chat_text_receive_panel, null);
		}
		else if (msgSrc == 4)
		{
			view = inflater.inflate(R.layout.driver_chat_text_send_panel, null);
		}
		
		ImageView avatar = (ImageView)view.findViewById(R.id.user_avatar);
		// In mode 0 a sent row shows the driver's head icon, falling back to
		// driver_pic_photo_regular, and a received row keeps the avatar from its layout. Other
		// modes hide the avatar.
		if(mode == 0)
		{
			if(msgSrc == 4)
			{
                Bitmap bitmap = App.getInstance2().getHeadIconManager().getHeadIconBitmap();
                if (bitmap == null) {
                	avatar.setImageResource(R.drawable.driver_pic_photo_regular);
				}else {
					avatar.setImageBitmap(bitmap);
				}
                 
			}
			avatar.setVisibility(View.VISIBLE);
		}
		else 
		{
			avatar.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Called for every sent row, not only voice rows. It first stops both the animation stored for
	 * pos and any still attached to the view. Then state 1 starts a new pulse and hides the
	 * failure icon, state 2 hides the icon, and state 3 shows it. Other states leave the view
	 * unanimated and the icon as it was.
	 */
	private void updateVoiceAnimation(int pos,int state,View voiceView,View sendFailView)
	{
		AlphaAnimation animation = animations.get(pos);
		if(animation != null)
		{
			// A repeat count of 0 lets an endless pulse finish its current cycle and then stop.
			animation.setRepeatCount(0);
			animations.remove(pos);
			voiceView.setAnimation(null);
			
		}
		
		Animation op = voiceView.getAnimation();
		if(op != null)
		{
			op.setRepeatCount(0);
			voiceView.setAnimation(null);
		}
		
		if(state == 1)
		{
			AlphaAnimation aa = new AlphaAnimation(0.5f,1.0f);
			aa.setDuration(1000);
			// 0xffffffff is -1 as an int, the value of Animation.INFINITE, so the pulse runs until
			// a later call sets the repeat count to 0.
			aa.setRepeatCount(0xffffffff);
			aa.setRepeatMode(Animation.REVERSE);
			voiceView.setAnimation(aa);
			aa.start();
			animations.put(pos, aa);
			sendFailView.setVisibility(View.GONE);
		}
		else if(state == 2 || state == 3)
		{
			voiceView.setAnimation(null);
			if(state == 3)
				sendFailView.setVisibility(View.VISIBLE);
			else 
				sendFailView.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * A null or empty path leaves the ImageView as it was. A cached bitmap is used while its soft
	 * reference holds. Otherwise the file is decoded and scaled, masked with the left bubble for
	 * source 0 and the right bubble for other sources, and then cached. A file that fails to
	 * decode leaves the view unchanged and caches nothing.
	 */
	private void setBubbleImage(ImageView v,int msgSrc,String path,Context context)
	{
		if (!TextUtils.isEmpty(path)) {
			Bitmap image = null;
			if (this.bitmapCache.containsKey(path)&&this.bitmapCache.get(path).get()!=null) {
				image = this.bitmapCache.get(path).get();
			}else {
				 image = loadScaledBitmap(path);
				if(image == null)
				{
					return ;
				}
				NinePatchDrawable mask = msgSrc == 0
						? (NinePatchDrawable)context.getResources().getDrawable(R.drawable.order_chat_left_bubble_nor)
						: (NinePatchDrawable)context.getResources().getDrawable(R.drawable.order_chat_right_bubble_nor);
				
				// Received pictures in style 0 stay unmasked, pairing with ViewHolder clearing
				// their background.
				if (!( this.style == 0
						&&msgSrc==0)) {
					image = BitmapUtils.applyMask(image,mask);
				}
				
				//add to cache
				this.bitmapCache.put(path, new SoftReference<Bitmap>(image));
			}
			
			v.setImageBitmap(image);
		}
		
	}
	
	/**
	 * Shows the formatted time only when at least two minutes (120000 ms) separate the two times.
	 * For example, prev 10:00:00 and curr 10:01:30 differ by 90000 ms, so the label is hidden; a
	 * gap of exactly 120000 ms shows it.
	 */
	private void showTimeIfNeeded(TextView timeView,long prev,long curr)
	{
		long time = 2 * (1000 * 60);
		
		if((curr - prev) < time)
		{
			timeView.setVisibility(View.GONE);
		}
		else
		{
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(DateUtil.formatChatTime(curr));
		}
	}
	
	private View initPicturePanel(Context context,int msgSrc,View view)
	{
		if (msgSrc == 0)
		{
			view = inflater.inflate(R.layout.driver_chat_picture_recv_panel, null);
		}
		else if (msgSrc == 4)
		{
			view = inflater.inflate(R.layout.driver_chat_picture_send_panel, null);
		}
		
		ImageView avatar = (ImageView)view.findViewById(R.id.user_avatar);
		if(mode == 0)
		{
			if(msgSrc == 4)
			{
                Bitmap bitmap = App.getInstance2().getHeadIconManager().getHeadIconBitmap();
                if (bitmap == null) {
    				avatar.setImageResource(R.drawable.driver_pic_photo_regular);
                }else {
                	 avatar.setImageBitmap(bitmap);
				}
			}
			avatar.setVisibility(View.VISIBLE);
		}
		else
		{
			avatar.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Read when views are created and when pictures are first masked, so rows already built and
	 * bitmaps already cached keep the old style.
	 */
	public void setStyle(int style)
	{
		this.style = style;
	}
	
	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		
		View contentView = null;
		// The holder comes from newView, and getItemViewType makes recycled views match the row's
		// type and source.
		ViewHolder holder = (ViewHolder)view.getTag();
		String body = cursor.getString(cursor.getColumnIndex("content"));
		int state = cursor.getInt(cursor.getColumnIndex("status"));
		int msgType = cursor.getInt(cursor.getColumnIndex("type"));
		long time = cursor.getLong(cursor.getColumnIndex("created"));
		
		// The first row compares with previousTime. Later rows read the previous row's created
		// value by stepping the cursor back and then forward again; this must happen before the
		// column reads below, so that they see the current row.
		if(cursor.getPosition() == 0)
		{
			showTimeIfNeeded(holder.timeView, previousTime,time);
		}
		else
		{
			if(cursor.moveToPrevious())
			{
				long prev = cursor.getLong(cursor.getColumnIndex("created"));
				showTimeIfNeeded(holder.timeView, prev, time);
				cursor.moveToNext();
			}
		}
		
		switch(msgType)
		{
		case 5:
			// The two characters at indexes 3 and 4 of the body are parsed as a number and looked
			// up in emoticons. A non-numeric pair makes parseInt throw.
			holder.pictureHolder.image.setImageResource(emoticons.get(Integer.parseInt(body.substring(3,5))));
			contentView = null;
			break;
		case 3:
			final short pictureSource = cursor.getShort(cursor.getColumnIndex("source"));
			setBubbleImage(holder.pictureHolder.image, pictureSource, body,context);
			contentView = holder.pictureHolder.image;
			if (listener != null && listener.get() != null) {
				  // Passes the picture view and the orig_image column to the listener on every
				  // bind.
				  listener.get().onPictureClicked(holder.pictureHolder.image,cursor.getString(cursor.getColumnIndex("orig_image")));
			}			
			break;
			
		case 2:
			int len = 0;
			
			len = cursor.getInt(cursor.getColumnIndex("voice_len"));
			int voiceSource = cursor.getInt(cursor.getColumnIndex("source"));
			
			
			// The length text is len followed by a double quote, and the width grows 3 pixels per
			// unit from 40, so len 10 gives 70.
			holder.voiceHolder.length.setText(len + "\"");
			
			holder.voiceHolder.length.setWidth((3*len)+40);
			
			int markRead = cursor.getInt(cursor.getColumnIndex("mark_read"));
			// The cast requires the content view's background to be an AnimationDrawable.
			AnimationDrawable playingAnimation = (AnimationDrawable)holder.voiceHolder.content.getBackground();
			// mark_read 1 shows the stopped first frame and hides the new icon on received rows, 0
			// shows the new icon, and 2 starts the frame animation. Any other value changes
			// neither the animation nor the icon.
			switch(markRead)
			{
			case 1: // read
				if(voiceSource == 0)
				{
					holder.voiceHolder.content.setBackgroundResource(R.anim.anim_voice_playing_left);
					holder.voiceHolder.newIcon.setVisibility(View.GONE);
				}
				else
				{
					holder.voiceHolder.content.setBackgroundResource(R.anim.anim_voice_playing_right);
				}
				
				playingAnimation.stop();
				playingAnimation.selectDrawable(0);
				break;
			case 0: // unread
				if(voiceSource == 0)
				{
					holder.voiceHolder.newIcon.setVisibility(View.VISIBLE);
				}
				playingAnimation.stop();
				playingAnimation.selectDrawable(0);
				break;
			case 2: // playing
				if(voiceSource == 0)
					holder.voiceHolder.newIcon.setVisibility(View.GONE);
				playingAnimation.start();
				break;
			}
			

			contentView = holder.voiceHolder.contentLayout;
			
			if (listener != null && listener.get() != null) {
				 // Hands the voice panel, row id, order id, file path from content, read flag and
				 // source to the listener.
				 listener.get().onVoiceClicked(
						holder.voiceHolder.contentLayout,
						cursor.getInt(cursor.getColumnIndex("_id")),
						cursor.getString(cursor
								.getColumnIndex("order_id")), 
						cursor.getString(cursor
								.getColumnIndex("content")), 
						cursor.getInt(cursor
								.getColumnIndex("mark_read")),
						cursor.getInt(cursor
								.getColumnIndex("source")));
			}
			
			break;
		case 9:
			// The body is JSON for a SystemMessage. If it does not parse, a recycled row keeps its
			// previous text and buttons.
			SystemMessage obj = JsonUtils.fromJson(body, SystemMessage.class);
			if(null != obj){
				holder.systemHolder.text.setText(obj.getMsg());
				// Buttons are rebuilt on every bind. Only actions of type 0 get one, and weight 1
				// makes the buttons share the row's spare width.
				holder.systemHolder.buttonLayout.removeAllViews();
				List<SystemMessage.Action> acs = obj.getAction();
				if(null != acs){
					for(int i = 0 ; i < acs.size() ; i ++){
						final SystemMessage.Action ac = acs.get(i);
						if(ac.getType() == 0){
							Button b = new Button(context);
							b.setText(ac.getTitle());
							if (listener != null && listener.get() != null) {
								// The listener receives each new button with its aid so it can
								// attach handling.
								listener.get().onActionClicked(b, ac.getAid());
							}
							
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
							layoutParams.weight = 1;
							holder.systemHolder.buttonLayout.addView(b,
									layoutParams);
						}
					}
					
				}
			}
			contentView = null;
			break;
		case 1:
			holder.textHolder.text.setText(body);

			// Only mode 0 turns URLs into in-app links; setLinkText sets the text again itself.
			if(this.mode == 0)
			{
				this.setLinkText(holder.textHolder.text, body);
			}
				
			contentView = holder.textHolder.text;
			break;
		default:
			break;
			
		}
		
		final short source = cursor.getShort(cursor.getColumnIndex("source"));
		
		// Sent rows other than system messages show their send state. A failed send (state 3) with
		// a content view is reported with the row's _id and then returns, skipping the report
		// below. Emoticon rows have no content view, so they never take this path.
		if(source == 4 && msgType != 9)
		{
			updateVoiceAnimation(cursor.getPosition(),state,view,holder.sendFail);
			
			if (state == 3 && contentView != null) {
				if(listener != null && listener.get() != null)
					listener.get().onItemStateChanged(cursor.getInt(cursor.getColumnIndex("_id")),state,contentView);
				return;
			}
		}

		// In mode 0 every other bind reports state 2 with id -1 and the content view, which may be
		// null.
		if(mode == 0)
		{
			if(listener != null && listener.get() != null)
				listener.get().onItemStateChanged(-1,2,contentView);
		}
	}

	/**
	 * Encodes type and source into one id below the 30 allowed by getViewTypeCount. System rows
	 * give 9 + source, received rows 2 × type, and sent rows 3 × (type + 4), for example 15 for
	 * sent text and 27 for a sent emoticon.
	 */
	@Override
	public int getItemViewType(int position) {
	
		Cursor c = (Cursor)this.getItem(position);
		int source = c.getInt(c.getColumnIndex("source"));
		int type = c.getInt(c.getColumnIndex("type"));
		if(type == 9){
			return type + source;
		}
		if(source == 0)
			return 2*(type + source);
		if(source == 4)
			return 3*(type + source);
		return type + source;
	}

	@Override
	public int getViewTypeCount() {
		return 30;
	}

	/**
	 * The animation stored for this position is stopped first because the position gets a fresh
	 * view. The holder is built on the inner panel, tagged on the outer chat_view row, and only
	 * then is the panel added to that row.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		AlphaAnimation animation = animations.get(cursor.getPosition());
		if(animation != null)
		{
			animation.setRepeatCount(0);
			animations.remove(cursor.getPosition());
		}
			
		
		int source = cursor.getInt(cursor.getColumnIndex("source"));
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		
		LinearLayout v = (LinearLayout)inflater.inflate(R.layout.chat_view, null);
		View panel = this.createPanel(context,source, type);


		ViewHolder holder = new ViewHolder(panel,source,type,style);

		holder.timeView = (TextView)v.findViewById(R.id.time);
		v.setTag(holder);
		v.addView(panel);
		return v;
	}
	


	
	/**
	 * super requeries the cursor, because the two-argument CursorAdapter constructor turns on auto
	 * requery, so getCount already reflects the new data. An unchanged count reports state 0, and
	 * a changed one reports state 2 plus onDataChanged. lastCount is updated even when there is no
	 * listener.
	 */
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		
		if (this.listener != null) {
			ChatListener l = this.listener.get(); 
			if (l != null) {
				 if(this.getCount() == lastCount)
				 {
					 l.onStateChanged(0);
				 }
				 else
				 {
					 l.onStateChanged(2);
					 l.onDataChanged();
				 }
			}
		}
		this.lastCount = this.getCount();
	}
	
	public void setListener(ChatListener l)
	{
		this.listener = new WeakReference<ChatListener>(l);
	}
	
	/**
	 * Relies on the TextView turning URLs into URLSpans during setText. If the text is not
	 * Spannable or has no URLSpan, it stays as set. Otherwise every span is cleared and each
	 * URLSpan range gets a UrlSpan for the same address, so taps go through WebViewActivity.
	 */
	public void setLinkText(final TextView tv,String text)
	{
		tv.setText(text);
		CharSequence content = tv.getText();
		if (!(content instanceof Spannable))
			return ;
	    Spannable spans = (Spannable)content;
	    URLSpan[]  urlSpans=spans.getSpans(0, spans.length(),URLSpan.class);
	    if(urlSpans==null||urlSpans.length<1)
	    	return ;
	    SpannableStringBuilder ssb = new SpannableStringBuilder(content); 
	    ssb.clearSpans();  
	    for(int i=0;i<urlSpans.length;i++)
	    {
	     String url=urlSpans[i].getURL();  
	     ssb.setSpan(new UrlSpan(url),spans.getSpanStart(urlSpans[i]),spans.getSpanEnd(urlSpans[i]),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	    }
	    tv.setText(ssb);
	}
}
