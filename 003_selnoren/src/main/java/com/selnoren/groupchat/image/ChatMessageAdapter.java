/*
 * Binds a cursor of channel chat messages to list rows, with one layout per sender side and
 * message type (text, voice, image, location, emoticon, notice and image-text card). getView
 * positions the shared cursor and inflates a row only when no recycled view is passed. It then
 * fills the row from cursor columns, loading avatars and pictures through BitmapCache or
 * BitmapLoadTask and queuing remote files on the stage downloader. The scroll callbacks stop those
 * downloads while the list moves, and queue remote files for the visible rows once it settles. The
 * constructor registers a ContentObserver that close() releases, and close() also closes the
 * cursor.
 */
package com.selnoren.groupchat.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.click.DebouncedClickListener;
import com.selnoren.groupchat.click.OnItemClickListener;
import com.selnoren.groupchat.common.AvatarLoader;
import com.selnoren.groupchat.common.LoadCallback;
import com.selnoren.groupchat.common.StorageUtils;
import com.selnoren.groupchat.controller.BitmapCache;
import com.selnoren.groupchat.controller.ExpressionResolver;
import com.selnoren.groupchat.controller.HeadIconProvider;
import com.selnoren.groupchat.stages.MainStage;
import com.selnoren.groupchat.store.ChannelColumns;
import com.selnoren.groupchat.store.ChannelMessageResolver;
import com.selnoren.groupchat.view.HyperlinkTextView;
import com.selnoren.groupchat.view.InputListener;
import com.selnoren.groupchat.view.PullUpListView;
import com.selnoren.groupchat.view.PullUpListener;
import com.synetec.resources.LayoutInflaterProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One instance serves as adapter, scroll listener, pull-up handler and click target for every
 * DebouncedClickListener it creates, so all these roles share the cursor position and the
 * allowImageLoad flag.
 */
public final class ChatMessageAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, OnItemClickListener, PullUpListener {

	MainStage stage;
	Context context;
	private Resources resources;
	private LayoutInflaterProxy inflater;
	/**
	 * Shared by getView, getItem, getItemId, getItemViewType and the scroll handler. Each of them
	 * moves it, so any reader must position it just before reading.
	 */
	Cursor cursor;
	/**
	 * Maps the numeric code taken from emoticon messages to a drawable id. It is built once in the
	 * constructor through ExpressionResolver.
	 */
	private SparseIntArray emoticonMapper;
	private int idColumnIndex;
	
	int cursorCount;

	private HeadIconProvider userNameProvider;
	private String ownerName;
	private ItemClickListener itemClickListener;
	/**
	 * Start offset handed to PullUpLoadTask. Each pull-up lowers it by 10 and clamps it at 0.
	 */
	int loadOffset;
	/**
	 * Last visible row count reported by onScroll. onScrollStateChanged uses it to know how many
	 * rows to scan for downloads.
	 */
	private int visibleItemCount;
	
	/**
	 * A single instance is set as the long-click proxy on every text row's HyperlinkTextView.
	 */
	private InputListener longClickListener = new WebLinkListener(this);
	
	/**
	 * -1 means no row is playing. getView starts the speech animation only on the voice row whose
	 * position equals this value.
	 */
	public int playingPosition = -1; //正在播放语音的位置
	private BitmapCache imageCache = null;
	// 列表静止时才允许下载图片和语音
	boolean allowImageLoad = true;
	
	/**
	 * Given to each AvatarLoader created in getAvatarUrl. Its onLoaded calls notifyDataSetChanged,
	 * so rows bind again with the new avatar.
	 */
	private LoadCallback refreshCallback = new AdapterRefreshListener(this);
	
	String channelId;
	String userId;

	/**
	 * The cursor must be non-null, because getCount is called on it here. App must already hold
	 * the channel info and the user.
	 */
	public ChatMessageAdapter(MainStage mainStage, Cursor cursor, int _loadOffset) {
		channelId = App.getApp().getChannelInfo().getCid();
		userId = App.getApp().getUser().getUserId();
		
		loadOffset = _loadOffset;

		context = mainStage.getHostActivity();

		stage = mainStage;

		this.cursor = cursor;

		resources = mainStage.getStageResources();

		inflater = mainStage.getLayoutInflaterProxy();

		ExpressionResolver expressionResolver = new ExpressionResolver(resources);

		emoticonMapper = expressionResolver.toResourceIds(context, resources);

		// getColumnIndexOrThrow fails at once if the query lacks the id column. getItemId later
		// reads the id column through this cached index.
		idColumnIndex = this.cursor != null ? cursor
				.getColumnIndexOrThrow(ChannelColumns.idColumn) : -1;
		this.cursorCount = this.cursor.getCount();

		imageCache = BitmapCache.getInstance();
		userNameProvider = new HeadIconProvider();
		// The local user's head icon path from HeadIconProvider, used as the avatar for rows whose
		// message_source is 1.
		ownerName = userNameProvider.getHeadIconPath(context);
		resolver = context.getContentResolver();
		// Watches messageUri and every Uri below it, because notifyForDescendants is true. Every
		// adapter built must later call close() to undo this registration.
		resolver.registerContentObserver(ChannelMessageResolver.messageUri, true, contentObserver);
		
		// Two thirds of the screen width caps the text bubble, e.g. 1080 px wide gives (int)
		// 720.36 = 720 px.
		this.maxBubbleWidth = (int) (stage.getStageResources().getDisplayMetrics().widthPixels * 0.667);
	}
	
	private int maxBubbleWidth;

	// 查询本频道中 id 大于给定值的消息，按 id 升序
	static Cursor queryMessagesAfter(ChatMessageAdapter adapter, String channelId,
			String ownerId, int minId) {
		// Filters by channel_id and owner_id as well as by id. minId is passed as text among the
		// selection arguments, e.g. 57 becomes "57".
		return adapter.resolver.query(ChannelMessageResolver.messageUri, null,
				"channel_id = ? AND owner_id = ? AND " + ChannelColumns.idColumn + " > ? ",
				new String[]{channelId, ownerId, String.valueOf(minId)},
				ChannelColumns.idColumn + " ASC");
	}

	/**
	 * Returns the default for null or non-numeric text: "12" gives 12, while "1.5" and "" give
	 * defaultValue.
	 */
	private static int parseIntOrDefault(String value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * The name from the channel info lookup by driver_id wins. The row's driver_name column is
	 * used only when that lookup is empty.
	 */
	private static String getDriverName(Cursor cursor) {
		String driverId = cursor.getString(cursor.getColumnIndex("driver_id"));
		
		String driverName = App.getApp().getChannelInfo().getDriverNameForID(driverId);
		if(TextUtils.isEmpty(driverName)) {
			driverName = cursor.getString(cursor.getColumnIndex("driver_name"));
		}
		// Names longer than four characters are cut to their first four, e.g. "ABCDEF" becomes
		// "ABCD". Null and empty names are returned as they are.
		if(!TextUtils.isEmpty(driverName)&&driverName.length()>4) {
			driverName = driverName.substring(0,4);
		}
		return driverName;
	}

	/**
	 * The cache key is the resource id as text. If the view already has a task for a different id,
	 * that task is cancelled and a new one starts. A task for the same id is left running.
	 */
	private void loadEmoticon(int defaultResId, ImageView imageView,
			int bgResId) {
		String resourceId = String.valueOf(defaultResId);
		Bitmap bm = BitmapCache.getBitmap(resourceId);
		if (null != bm) {
			imageView.setImageBitmap(bm);
		} else {
			boolean cancelLoad = true;
			BitmapLoadTask btl = BitmapLoadTask.taskOf(imageView);
			if (null != btl) {
				int resId = btl.getResId();
				if (defaultResId != resId) {
					btl.cancel(true);
					cancelLoad = true;
				} else {
					cancelLoad = false;
				}
			}
			if (cancelLoad) {
				//在异步开始的时候设置为默认的图片
				btl = new BitmapLoadTask(imageView, defaultResId, resources, bgResId);
				imageView.setImageDrawable(new AsyncDrawable(
						resourceId, btl));
				btl.execute(resourceId);
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so this observer already exists when the
	 * constructor registers it. It holds a reference to this adapter, and the ContentResolver
	 * keeps it until close() unregisters it.
	 */
	private ContentObserver contentObserver = new CursorObserver(this,
			new Handler());
	ContentResolver resolver;

	/**
	 * Call when the list is torn down. Rows can't be bound after this, because getView would read
	 * the closed cursor.
	 */
	public final void close() {
		if (null != cursor) {
			cursor.close();
		}
		if (null != contentObserver) {
			resolver.unregisterContentObserver(contentObserver);
		}
	}

	Refreshable bubbleListener;

	/**
	 * Sets the resend icon's visibility and tag from message_state. It then gives the icon a click
	 * listener whose code depends on message_type.
	 */
	private void bindStateAndClick(final Cursor cursor,
			final ImageView resendImageView) {
		// Only state 0 shows the icon. Its tag is the message's content Uri, e.g. messageUri with
		// /42 appended for id 42, and other states clear the tag so a recycled row keeps no stale
		// Uri.
		if (cursor.getInt(cursor.getColumnIndexOrThrow("message_state")) == 0) {
			int messageId = cursor.getInt(cursor
					.getColumnIndex(ChannelColumns.idColumn));
			resendImageView.setTag(ContentUris.withAppendedId(
					ChannelMessageResolver.messageUri, messageId));
			resendImageView.setVisibility(View.VISIBLE);
		} else {
			resendImageView.setTag(null);
			resendImageView.setVisibility(View.GONE);
		}
		// Starting from null means a message_type outside 1 to 5 installs a null listener, which
		// removes any listener left by a recycled row.
		DebouncedClickListener debouncedClickListener = null;
		switch (cursor.getInt(cursor.getColumnIndexOrThrow("message_type"))) {
			case 1 :// 文字信息
				debouncedClickListener = new DebouncedClickListener(
						1113, this);
				break;
			case 2 :// 语音信息
				debouncedClickListener = new DebouncedClickListener(
						1116, this);
				break;
			case 3 :// 图片信息
				debouncedClickListener = new DebouncedClickListener(
						1114, this);
				break;
			case 4 :// 位置信息
				debouncedClickListener = new DebouncedClickListener(
						1115, this);
				break;
			case 5 :// 表情信息
				debouncedClickListener = new DebouncedClickListener(
						1117, this);
				break;
			default :
				break;
		}
		resendImageView.setOnClickListener(debouncedClickListener);
	}

	/**
	 * Resolves the picture for a row. A cached url is shown directly. Otherwise an empty url falls
	 * back to extra_info, a still-empty value shows the default image, a remote url is queued for
	 * download behind the default image, and a local path is decoded asynchronously.
	 */
	private void loadImageMessage(final Cursor cursor,
			final ImageView imageView, String url,
			final int defaultResourceId) {
		// A message_source of 1 selects the right-hand bubble background and the loading
		// placeholder. Any other value selects the left-hand ones.
		final int type = cursor.getInt(cursor.getColumnIndex("message_source"));
		if (!TextUtils.isEmpty(url)) {
			Bitmap bm = BitmapCache.getBitmap(url);
			if (bm != null) {
				imageView.setImageBitmap(bm);
				imageView.setTag(url);
				return;
			}
		} 
		if (TextUtils.isEmpty(url)) {
			url = cursor.getString(cursor.getColumnIndex("extra_info"));
		}
		int defaultBg = type == 1 ? R.drawable.order_chat_right_bubble_nor
				: R.drawable.order_chat_left_bubble_nor;
		if (TextUtils.isEmpty(url)) {
			loadDefaultImage(defaultResourceId, imageView, defaultBg);
			imageView.setTag(null);
			return;
		}
		// In this branch no bitmap is decoded. The row shows the default image, and while
		// downloads are allowed the file is queued as type 3 under rootDir/channel id/last path
		// segment, e.g. a url ending in /a/b.jpg saves as <rootDir>/<cid>/b.jpg.
		if (url.startsWith("http")) {
			//当可以加载图片的时候才将图片加入下载任务之中
			if (allowImageLoad) {
				int messageId = cursor.getInt(cursor
						.getColumnIndex(ChannelColumns.idColumn));
				Uri messageUri = ContentUris.withAppendedId(
						ChannelMessageResolver.messageUri, messageId);
				String bigPicDir = StorageUtils.rootDir + File.separator
						+ App.getApp().getChannelInfo().getCid();
				File roomDir = new File(bigPicDir);
				// File.mkdir creates only the channel folder level and does nothing when rootDir
				// itself is missing.
				if (!roomDir.exists()) {
					roomDir.mkdir();
				}
				String path = bigPicDir
						+ File.separator
						+ url.substring(url.lastIndexOf("/") + 1);
				stage.getDownloader().download(messageUri, url, path, 3);
			}

			loadDefaultImage(defaultResourceId, imageView, defaultBg);
			imageView.setTag(null);
		} else {
			Bitmap bm = BitmapCache.getBitmap(url);
			if (bm != null) 
			{
				imageView.setImageBitmap(bm); 
			} else {
				// A new task starts only when cancelStaleLoad allows it, which keeps a pending
				// load of the same path on this view untouched.
				if (cancelStaleLoad(url, imageView)) {
					// The placeholder bitmap is looked up under the drawable id's text, the same
					// key loadEmoticon caches under. If it isn't cached yet, AsyncDrawable
					// receives null.
					String defaultUrl = type == 1 ? String.valueOf(R.drawable.chat_pic_loading)
							: String.valueOf(R.drawable.chat_pic_wait);
					BitmapLoadTask btl = new BitmapLoadTask(imageView, resources, defaultBg);
					imageView.setImageDrawable(new AsyncDrawable(resources, BitmapCache.getBitmap(defaultUrl), btl));
					btl.execute(url);
				}
			}
			// The tag is taken from extra_info, even when the path that was loaded came from
			// message_content.
			imageView.setTag(cursor.getString(cursor
					.getColumnIndex("extra_info")));
		}
	}

	/**
	 * Reads the previous row's time by moving the shared cursor back one step and forward again.
	 * This leaves the cursor on the row getView is binding.
	 */
	private void bindTime(final Cursor cursor, final TextView textView) {
		long currentTime = cursor.getLong(cursor
				.getColumnIndex("message_time"));
		long next = 0;
		// The first row compares against 0, so its time shows whenever message_time is more than
		// two minutes past the epoch.
		if (!cursor.isFirst()) {
			cursor.moveToPrevious();
			next = cursor.getLong(cursor
					.getColumnIndex("message_time"));
			cursor.moveToNext();
		}
		// 与上一条消息间隔超过两分钟才显示时间
		if (currentTime - next > 120000L) {
			long systemTime = System.currentTimeMillis();
			// Epoch millis shifted by the local zone offset and trimmed to whole days give the
			// start of the current local day. "Yesterday" is the 24 h before that.
			long offset = TimeZone.getDefault().getOffset(systemTime);
			// Worked example: at UTC+8 the offset is 28,800,000 ms. At local 10:00 the remainder
			// is 36,000,000, so todayZero lands 10 hours earlier, at local midnight.
			long todayZero = systemTime - ((systemTime + offset) % 86400000L);
			SimpleDateFormat dateFormat;
			// Both comparisons are strict, so a message stamped exactly todayZero fails both tests
			// and gets the full date format.
			if (currentTime > todayZero) {
				dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
			} else if (currentTime < todayZero && currentTime > todayZero - 86400000L) {
				dateFormat = new SimpleDateFormat("昨天 HH:mm", Locale.CHINA);
			} else {
				dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
			}
			String dateString = dateFormat.format(new Date(currentTime));
			textView.setText(dateString);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns true when the view has no task or has one for a different path, which is cancelled so
	 * a new load can start. Returns false when the view's task already loads the same path, and
	 * that task keeps running.
	 */
	private static boolean cancelStaleLoad(String url, ImageView imageView) {
		boolean cancel = true;
		BitmapLoadTask btl = BitmapLoadTask.taskOf(imageView);
		if (null != btl) {
			String oldUrl = btl.getPath();
			if (url.equals(oldUrl)) {
				cancel = false;
			} else {
				btl.cancel(true);
			}
		}
		return cancel;
	}

	@Override
	public final void onItemClick(View view, int position) {
		// With no ItemClickListener set, the click is dropped.
		if (null != itemClickListener)
			// 只负责传递点击事件
			itemClickListener.onItemClick(view, position);
	}

	public final void setBubbleListener(Refreshable adapterListener) {
		bubbleListener = adapterListener;
	}

	public final void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * A message_source of 1 uses ownerName. Other rows use the driver_head_icon column unless
	 * AvatarLoader reports a non-empty local path for driver_id, which then replaces it.
	 */
	private String getAvatarUrl(Cursor cursor) {
		String url;
		if (1 == cursor.getInt(cursor.getColumnIndex("message_source"))) {
			url = ownerName;
		} else {
			url = cursor.getString(cursor.getColumnIndex("driver_head_icon"));
			String driver_id = cursor.getString(cursor.getColumnIndex("driver_id"));
			// A new AvatarLoader is built on every bind and receives refreshCallback, whose
			// onLoaded refreshes the whole list.
			String localPath = new AvatarLoader(stage, refreshCallback, driver_id).getLocalPath();
			if(!TextUtils.isEmpty(localPath)) {
				url = localPath;
			}
		}
		return url;
	}

	/**
	 * Only the three listed drawables are drawn, through loadEmoticon. Any other id leaves the
	 * view's current drawable in place.
	 */
	private void loadDefaultImage(int defaultResId, ImageView imageView,
			int bgResId) {
		switch (defaultResId) {
		case R.drawable.chat_pic_red_envelope:
		case R.drawable.chat_pic_wait:
		case R.drawable.pic_god_of_wealth:
			loadEmoticon(defaultResId, imageView, bgResId);
			break;
		default:
			break;
		}

	}

	/**
	 * An empty path shows the stock driver photo. Otherwise a cached bitmap is shown, or an async
	 * load with head_icon_bg starts, unless cancelStaleLoad finds the same path already loading on
	 * this view.
	 */
	private void loadAvatar(String path, ImageView avatorImageView) {
		if (!TextUtils.isEmpty(path)) {
			Bitmap bm = BitmapCache.getBitmap(path);
			if (bm != null) {
				avatorImageView.setImageBitmap(bm);
			} else { 
				if (cancelStaleLoad(path, avatorImageView)) {
					BitmapLoadTask btl = new BitmapLoadTask(avatorImageView,
							true, resources, R.drawable.head_icon_bg);
					avatorImageView.setImageDrawable(new AsyncDrawable(path, btl));
					btl.execute(path);
				}
			}

		} else {
			avatorImageView.setImageResource(R.drawable.driver_pic_photo_regular);
		}
	}

	@Override
	public final void onPullUp(PullUpListView list) {
		int currentItemCount = cursor.getCount();
		loadOffset = loadOffset - 10;
		loadOffset = loadOffset >= 0 ? loadOffset : 0;
		new PullUpLoadTask(this, list, 
				currentItemCount).execute(new Integer[]{Integer.valueOf(loadOffset)});

	}
	
	/**
	 * Passes the path to the stage downloader's cancelDownload. Nothing else happens here.
	 */
	public final void openLink(String path) {
		stage.getDownloader().cancelDownload(path);
	}
	

	@Override
	public final int getCount() {
		// Returns 0 when there is no cursor.
		return cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the shared cursor itself, moved to the row, so the caller must read from it
		// before anything else moves it. A null or closed cursor gives null.
		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToPosition(position);
			return cursor;
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// Returns 0 when the cursor is null or closed, or when the position can't be reached.
		return (null != cursor) && !cursor.isClosed() && cursor.moveToPosition(position) ? cursor.getLong(idColumnIndex) : 0;
	}

	@Override
	public final int getItemViewType(int position) {
		Cursor cursor = this.cursor;
		// The type comes from ResourceIdMap for the (message_source, message_type) pair. ListView
		// hands back only recycled rows of the same type, which lets getView cast the stored tag
		// to the holder built for that message_type.
		if(null != cursor&&cursor.moveToPosition(position)) {
			int messageSource = cursor.getInt(cursor.getColumnIndex("message_source"));
			return ResourceIdMap.getOffsetIndex(messageSource, cursor.getInt(cursor.getColumnIndex("message_type")));
		}
		return super.getItemViewType(position);
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A position the cursor can't reach is treated as a broken adapter state, so it throws
		// instead of returning an empty row.
		if (!cursor.moveToPosition(position)) {
			throw new IllegalStateException("couldn't move cursor to position " + position);
		}
		View rowView = convertView;
		// Rows are inflated and holders built only here. A recycled convertView brings its holder
		// along in its tag.
		if (rowView == null) {
			final Cursor typeCursor = this.cursor;
			int messageType = typeCursor.getInt(typeCursor.getColumnIndex("message_type"));
			int type = typeCursor.getInt(typeCursor.getColumnIndex("message_source"));
			int layoutResId = ResourceIdMap.getLayoutRes(type, messageType);
			rowView = inflater.inflate(layoutResId);
			ViewHolder viewHolder = null;
			// The holder class follows message_type. A type outside 1 to 7 stores a null tag, and
			// the binding switch below does nothing for it.
			if (messageType == 1) {
				HyperlinkViewHolder linkViewHolder = new HyperlinkViewHolder(this, (byte) 0);
				linkViewHolder.avatarView = (ImageView) rowView
						.findViewById(R.id.imageview_avator);
				linkViewHolder.nameView = (TextView) rowView
						.findViewById(R.id.textview_avatar);
				linkViewHolder.contentView = (HyperlinkTextView) rowView
						.findViewById(R.id.textview_text_msg);
				linkViewHolder.contentView.setMaxWidth(maxBubbleWidth);
				linkViewHolder.resendView = (ImageView) rowView
						.findViewById(R.id.imageview_msg_state);
				linkViewHolder.timeView = (TextView) rowView
						.findViewById(R.id.textview_time);
				viewHolder = linkViewHolder;
			} else if (messageType == 2) {
				LinkViewHolder linkViewHolder = new LinkViewHolder(this, (byte) 0);
				linkViewHolder.avatarView = (ImageView) rowView
						.findViewById(R.id.imageview_avator);
				linkViewHolder.nameView = (TextView) rowView
						.findViewById(R.id.textview_avatar);
				linkViewHolder.resendView = (ImageView) rowView
						.findViewById(R.id.imageview_msg_state);
				linkViewHolder.voiceView = (ImageView) rowView
						.findViewById(R.id.imageview_speech_anim);
				linkViewHolder.durationView = (TextView) rowView
						.findViewById(R.id.textview_speech_len);
				linkViewHolder.voiceLayout = (LinearLayout) rowView
						.findViewById(R.id.panel_speech_msg);
				linkViewHolder.listenSignView = rowView
						.findViewById(R.id.unread_ic);
				linkViewHolder.timeView = (TextView) rowView
						.findViewById(R.id.textview_time);
				viewHolder = linkViewHolder;
			} else if (messageType == 3) {
				ImageViewHolder imageViewHolder = new ImageViewHolder(this, (byte) 0);
				imageViewHolder.avatarView = (ImageView) rowView
						.findViewById(R.id.imageview_avator);
				imageViewHolder.nameView = (TextView) rowView
						.findViewById(R.id.textview_avatar);
				imageViewHolder.resendView = (ImageView) rowView
						.findViewById(R.id.imageview_msg_state);
				imageViewHolder.imageView = (ImageView) rowView
						.findViewById(R.id.imageview_pic_msg);
				imageViewHolder.timeView = (TextView) rowView
						.findViewById(R.id.textview_time);
				rowView.findViewById(R.id.image_vgr);
				viewHolder = imageViewHolder;
			} else if (messageType == 5) {
				ImageViewHolder imageViewHolder = new ImageViewHolder(this, (byte) 0);
				imageViewHolder.avatarView = (ImageView) rowView
						.findViewById(R.id.imageview_avator);
				imageViewHolder.nameView = (TextView) rowView
						.findViewById(R.id.textview_avatar);
				imageViewHolder.resendView = (ImageView) rowView
						.findViewById(R.id.imageview_msg_state);
				imageViewHolder.imageView = (ImageView) rowView
						.findViewById(R.id.imageview_pic_msg);
				imageViewHolder.timeView = (TextView) rowView
						.findViewById(R.id.textview_time);
				viewHolder = imageViewHolder;
			} else if (messageType == 4) {
				MemberViewHolder memberViewHolder = new MemberViewHolder(this, (byte) 0);
				memberViewHolder.avatarView = (ImageView) rowView
						.findViewById(R.id.imageview_avatar);
				memberViewHolder.nameView = (TextView) rowView
						.findViewById(R.id.textview_avatar);
				memberViewHolder.locationView = (TextView) rowView
						.findViewById(R.id.textview_location);
				rowView.findViewById(R.id.panel_location);
				memberViewHolder.timeView = (TextView) rowView
						.findViewById(R.id.textview_time);
				memberViewHolder.resendView = (ImageView) rowView
						.findViewById(R.id.imageview_state);
				viewHolder = memberViewHolder;
			} else if (messageType == 6) {
				TitleViewHolder groupViewHolder = new TitleViewHolder(this, (byte) 0);
				groupViewHolder.noticeView = (TextView) rowView
						.findViewById(R.id.textview_channel_information);
				viewHolder = groupViewHolder;
			} else if (messageType == 7) {
				MessageViewHolder messageViewHolder = new MessageViewHolder(this, (byte) 0);
				messageViewHolder.avatarView = (ImageView) rowView
						.findViewById(R.id.imageview_avatar);
				messageViewHolder.nameView = (TextView) rowView
						.findViewById(R.id.textview_avatar);
				messageViewHolder.titleView = (TextView) rowView
						.findViewById(R.id.title);
				messageViewHolder.descriptionView = (TextView) rowView
						.findViewById(R.id.content);
				messageViewHolder.imageView = (ImageView) rowView
						.findViewById(R.id.left_icon);
				messageViewHolder.inscribeView = (TextView) rowView
						.findViewById(R.id.bottom_sign);
				messageViewHolder.timeView = (TextView) rowView
						.findViewById(R.id.textview_time);
				rowView.findViewById(R.id.imageview_state);
				messageViewHolder.contentLayout = rowView
						.findViewById(R.id.message);
				viewHolder = messageViewHolder;
			}
			rowView.setTag(viewHolder);
		}

		Cursor cursor = this.cursor;
		// Each case casts the tag to the holder its type created above and rebinds the row's
		// views, because a recycled row still shows the previous message.
		switch (cursor.getInt(cursor.getColumnIndex("message_type"))) {
		case 1: {// 文字信息
			HyperlinkViewHolder holder = (HyperlinkViewHolder) rowView.getTag();
			holder.nameView.setText(getDriverName(cursor));
			loadAvatar(getAvatarUrl(cursor), holder.avatarView);
			holder.contentView.setText(cursor.getString(cursor.getColumnIndex("message_content")));
			holder.contentView.setOnTextLongClickProxy(longClickListener);
			bindTime(cursor, holder.timeView);
			bindStateAndClick(cursor, holder.resendView);
			break;
		}
		case 2: {// 语音信息
			LinkViewHolder holder = (LinkViewHolder) rowView.getTag();
			holder.nameView.setText(getDriverName(cursor));
			// The voice panel's tag is the row position as text, e.g. "12".
			holder.voiceLayout.setTag(String.valueOf(position));
			loadAvatar(getAvatarUrl(cursor), holder.avatarView);
			String content = cursor.getString(cursor.getColumnIndex("message_content"));
			int source = cursor.getInt(cursor.getColumnIndex("message_source"));
			// Content not starting with http is treated as a local file, and only the row at
			// playingPosition gets the animated icon. Remote content leaves the icon unchanged and
			// is queued for download as type 2 while downloads are allowed.
			if (!content.startsWith("http")) {
				if (playingPosition == position) {
					holder.voiceView.setImageDrawable(resources.getDrawable(source == 1 ? R.drawable.channel_speech_right_animation : R.drawable.channel_speech_left_animation));
					((AnimationDrawable) holder.voiceView.getDrawable()).start();
				} else {
					holder.voiceView.setImageDrawable(resources.getDrawable(source == 1 ? R.drawable.order_chat_right_volume_nor : R.drawable.order_chat_left_volume_nor));
				}
			} else {
				int messageId = cursor.getInt(cursor.getColumnIndex(ChannelColumns.idColumn));
				Uri messageUri = ContentUris.withAppendedId(
						ChannelMessageResolver.messageUri, messageId);
				String roomPath = StorageUtils.rootDir + File.separator
						+ App.getApp().getChannelInfo().getCid();
				File roomDir = new File(roomPath);
				if (!roomDir.exists()) {
					roomDir.mkdir();
				}
				String path = roomPath + File.separator
						+ content.substring(content.lastIndexOf("/") + 1);
				if (allowImageLoad) {
					stage.getDownloader().download(messageUri, content, path, 2);
				}
			}
			LinearLayout voiceLayout = holder.voiceLayout;
			int clickSource = cursor.getInt(cursor.getColumnIndex("message_source"));
			voiceLayout.setOnClickListener(new DebouncedClickListener(clickSource, this));
			ImageView resendView = holder.resendView;
			View listenSignView = holder.listenSignView;
			int messageSource = cursor.getInt(cursor.getColumnIndex("message_source"));
			int messageState = cursor.getInt(cursor.getColumnIndex("message_state"));
			int messageStatus = cursor.getInt(cursor.getColumnIndex("message_status"));
			// Both markers are hidden first, and at most one is shown. For source 2, state 4 shows
			// resend, otherwise status 1 shows the unread sign. For source 1, state 0 shows resend
			// with the message Uri as its tag, otherwise status 1 shows the unread sign.
			resendView.setVisibility(View.GONE);
			listenSignView.setVisibility(View.GONE);
			if (2 == messageSource) {
				if (4 == messageState) {
					resendView.setVisibility(View.VISIBLE);
				} else if (1 == messageStatus) {
					listenSignView.setVisibility(View.VISIBLE);
				}
			} else if (1 == messageSource) {
				if (messageState == 0) {
					int messageId = cursor.getInt(cursor.getColumnIndex(ChannelColumns.idColumn));
					resendView.setTag(ContentUris.withAppendedId(
							ChannelMessageResolver.messageUri, messageId));
					resendView.setVisibility(View.VISIBLE);
				} else if (1 == messageStatus) {
					listenSignView.setVisibility(View.VISIBLE);
				}
			}
			resendView.setOnClickListener(new DebouncedClickListener(1116, this));
			TextView durationView = holder.durationView;
			// A missing or non-numeric extra_info counts as 0 seconds and is shown as 0".
			int duration = parseIntOrDefault(cursor.getString(cursor.getColumnIndex("extra_info")), 0);
			durationView.setText(duration + "\"");
			// Example: with a base of 80 px and a unit of 5 px, 12 s gives 12*5+80 = 140 px, and
			// 90 s is clamped to 60 s, giving 380 px.
			int baseWidth = (int) resources.getDimension(R.dimen.message_speech_bubble_init_len);
			// 气泡宽度随语音时长增加，最多按 60 秒计算
			durationView.setWidth(Math.round((duration > 60 ? 60 : duration)
					* (int) resources.getDimension(R.dimen.message_speech_bubble_increment_unit) + baseWidth));
			bindTime(cursor, holder.timeView);
			break;
		}
		case 3: {// 图片信息
			ImageViewHolder holder = (ImageViewHolder) rowView.getTag();
			loadAvatar(getAvatarUrl(cursor), holder.avatarView);
			holder.nameView.setText(getDriverName(cursor));
			// message_content is passed as the url, and loadImageMessage falls back to extra_info
			// when it is empty.
			loadImageMessage(cursor, holder.imageView,
					cursor.getString(cursor.getColumnIndex("message_content")), R.drawable.chat_pic_wait);
			DebouncedClickListener debouncedClickListener = new DebouncedClickListener(1112, this);
			holder.imageView.setOnClickListener(debouncedClickListener);
			bindTime(cursor, holder.timeView);
			bindStateAndClick(cursor, holder.resendView);
			break;
		}
		case 4: {// 位置信息
			MemberViewHolder holder = (MemberViewHolder) rowView.getTag();
			loadAvatar(getAvatarUrl(cursor), holder.avatarView);
			holder.nameView.setText(getDriverName(cursor));
			String content = cursor.getString(cursor.getColumnIndex("message_content"));
			holder.locationView.setText(content);
			double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
			double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
			// The coordinates ride on the location text view as a LocationInfo tag, with driver_id
			// in its address field.
			LocationInfo locationTag = new LocationInfo();
			locationTag.latitude = latitude;
			locationTag.longitude = longitude;
			locationTag.address = cursor.getString(cursor.getColumnIndex("driver_id"));
			holder.locationView.setTag(locationTag);
			int messageSource = cursor.getInt(cursor.getColumnIndexOrThrow("message_source"));
			int messageState = cursor.getInt(cursor.getColumnIndexOrThrow("message_state"));
			// The resend icon shows only for source 1 with state 0. bindStateAndClick then applies
			// its own check on message_state and sets the click listener.
			if (messageSource == 1 && messageState == 0) {
				int messageId = cursor.getInt(cursor.getColumnIndexOrThrow(ChannelColumns.idColumn));
				Uri messageUri = ContentUris.withAppendedId(
						ChannelMessageResolver.messageUri, messageId);
				holder.resendView.setTag(messageUri);
				holder.resendView.setVisibility(View.VISIBLE);
			} else {
				holder.resendView.setVisibility(View.GONE);
			}
			DebouncedClickListener debouncedClickListener = new DebouncedClickListener(1120, this);
			holder.locationView.setOnClickListener(debouncedClickListener);
			bindTime(cursor, holder.timeView);
			bindStateAndClick(cursor, holder.resendView);
			break;
		}
		case 5: {// 表情信息
			ImageViewHolder holder = (ImageViewHolder) rowView.getTag();
			holder.nameView.setText(getDriverName(cursor));
			// Clears the previous bitmap, so a recycled image row shows only the emoticon
			// background.
			holder.imageView.setImageBitmap(null);
			loadAvatar(getAvatarUrl(cursor), holder.avatarView);
			String content = cursor.getString(cursor.getColumnIndex("message_content"));
			// The code is the characters at indexes 3 and 4, e.g. "abc07x" gives "07", which
			// parses to 7. Content shorter than five characters gives null, and null parses to -1.
			String emoticonCode = content != null && content.length() >= 5 ? content.substring(3, 5) : null;
			// SparseIntArray.get returns 0 for a missing key, and setBackgroundResource(0) removes
			// the background.
			int emoticonResId = emoticonMapper.get(parseIntOrDefault(emoticonCode, -1));
			holder.imageView.setBackgroundResource(emoticonResId);
			bindTime(cursor, holder.timeView);
			bindStateAndClick(cursor, holder.resendView);
			break;
		}
		case 6:// 群通知
			((TitleViewHolder) rowView.getTag()).noticeView
					.setText(cursor.getString(cursor.getColumnIndex("message_content")));
			break;
		case 7: {// 图文信息
			MessageViewHolder holder = (MessageViewHolder) rowView.getTag();
			String title = cursor.getString(cursor.getColumnIndex("message_complex_title"));
			String description = cursor.getString(cursor.getColumnIndex("message_complex_description"));
			String inscribe = cursor.getString(cursor.getColumnIndex("message_complex_inscribe"));
			String imageUrl = cursor.getString(cursor.getColumnIndex("message_complex_imgurl"));
			String linkUrl = cursor.getString(cursor.getColumnIndex("message_complex_linkurl"));
			// A message_complex_stype of 1 takes the name from sname and the avatar from
			// message_complex_avatar, loaded through loadImageMessage with pic_god_of_wealth as
			// default. Other values use the driver name and avatar.
			if (cursor.getInt(cursor.getColumnIndex("message_complex_stype")) == 1) {
				String senderName = cursor.getString(cursor.getColumnIndex("sname"));
				holder.nameView.setText(senderName);
				String avatarUrl = cursor.getString(cursor.getColumnIndex("message_complex_avatar"));
				loadImageMessage(cursor, holder.avatarView, avatarUrl, R.drawable.pic_god_of_wealth);
			} else {
				holder.nameView.setText(getDriverName(cursor));
				loadAvatar(getAvatarUrl(cursor), holder.avatarView);
			}
			// The link url rides on the content panel's tag, which gets a click listener below.
			holder.contentLayout.setTag(linkUrl);
			holder.titleView.setText(title);
			holder.descriptionView.setText(description);
			holder.inscribeView.setText(inscribe);
			loadImageMessage(cursor, holder.imageView, imageUrl, R.drawable.chat_pic_red_envelope);
			DebouncedClickListener debouncedClickListener = new DebouncedClickListener(1118, this);
			holder.contentLayout.setOnClickListener(debouncedClickListener);
			bindTime(cursor, holder.timeView);
			break;
		}
		default:
			break;
		}
		return rowView;
	}

	@Override
	public final int getViewTypeCount() {
		// ListView requires every value from getItemViewType to lie between 0 and this count minus
		// one, so this count must exceed the highest index that ResourceIdMap.getOffsetIndex
		// returns.
		return 22;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the visible row count is stored. The download scan in onScrollStateChanged depends
		// on it.
		this.visibleItemCount = visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// When the list stops, downloads are allowed again, and visible image rows whose
		// extra_info is remote and voice rows whose message_content is remote are queued. Any
		// other scroll state blocks downloads.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			allowImageLoad = true;
			final int firstVisibileNumber = view.getFirstVisiblePosition();
			int count = this.visibleItemCount;
			// The scan moves the shared cursor, so its position is saved here and restored after
			// the loop.
			int cursorPos = cursor.getPosition();
			
			for(int i=0;i< count;i++) {
				// Worked example: first visible 40 with 8 visible rows checks positions 40 to 47.
				// Positions past the end fail moveToPosition and are skipped.
				if(cursor.moveToPosition(firstVisibileNumber + i)) {
					final Cursor cursor = this.cursor;
					int messageType = cursor.getInt(cursor.getColumnIndexOrThrow("message_type"));
					// Voice rows (type 2) read the remote url from message_content, and all other
					// rows read it from extra_info. Only types 2 and 3 with an http value are
					// queued, using the type as the download kind.
					String subUrl = cursor.getString(cursor.getColumnIndexOrThrow(messageType == 2 ? "message_content" : "extra_info"));
					if(messageType == 3 || messageType == 2) {
						if(subUrl != null&&subUrl.startsWith("http")) {
							int messageId = cursor
									.getInt(cursor.getColumnIndex(ChannelColumns.idColumn));
							Uri messageUri = ContentUris.withAppendedId(
									ChannelMessageResolver.messageUri, messageId);
							String bigPicDir = StorageUtils.rootDir + File.separator
									+ App.getApp().getChannelInfo().getCid();
							File roomDir = new File(bigPicDir);
							if (!roomDir.exists()) {
								roomDir.mkdir();
							}
							String path = roomDir
									+ File.separator
									+ subUrl.substring(subUrl.lastIndexOf("/") + 1);
							
							if(allowImageLoad) {
								stage.getDownloader().download(messageUri, subUrl, path, messageType);
							}
						}
					}
				}
			} 
			this.cursor.moveToPosition(cursorPos);
		} else {
			allowImageLoad = false;
		}
	}

}
