/*
 * Feeds a chat list from a Cursor of channel messages, choosing a layout by sender side (source 1
 * is sent, any other value received) and by message type 1 to 7. newItemView builds a
 * type-specific holder and bindView fills it. Images and avatars are decoded off the main thread
 * by ImageLoadTask, and finished bitmaps go into one LruCache keyed by url, path or resource id
 * string. Each target ImageView holds a TaskDrawable pointing back to its task, so a recycled row
 * can cancel or ignore stale work. Remote pictures, voice clips and card images go to the
 * ChatImageDownloader only while the list is idle. getView, the binders and the preload loop all
 * share one cursor position, and a content observer registered on construction is released with
 * the cursor by close().
 */
package com.selnoren.taxi.driver.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.util2.EmoticonLookup;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.db.ChannelTalkContract;
import com.selnoren.taxi.driver.service.imps.ChatImageDownloader;
import com.selnoren.taxi.driver.util.AvatarLoader;
import com.selnoren.taxi.driver.util.NinePatchBitmapRenderer;
import com.selnoren.taxi.driver.view.HyperlinkTextView;
import com.selnoren.taxi.driver.view.PullUpListView;
import com.selnoren.taxi.util.BitmapUtil;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.DateUtil;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChannelMessageAdapter extends BaseAdapter
        implements AbsListView.OnScrollListener, PullUpListView.PullUpListener {

    /**
     * Decodes one bitmap per run, caches it, and shows it on the main thread only if the target
     * view still points at this task. A task built with the four-argument constructor loads a
     * packaged resource and masks it with a nine-patch; any other task loads a file chosen by
     * loadType. The view is held through a WeakReference, so a row that leaves the screen is not
     * kept alive by a running decode.
     */
    class ImageLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(final Object[] params) {
            // params[0] is the single key given to execute: a resource id string, a url or a local
            // file path.
            return loadInBackground((String[]) params);
        }

        /**
         * Tasks built with the three-argument constructor leave this at 0, and shouldLoadResource
         * compares against that value.
         */
        public int getResourceId() {
            return resourceId;
        }

        /**
         * url is assigned only inside loadInBackground, so this returns null until the background
         * step has started.
         */
        public String getUrl() {
            return url;
        }

        protected Bitmap loadInBackground(final String params[]) {
            Bitmap original = null;
            Bitmap result = null;
            url = params[0];
            // The mask resource comes from the constructor's mask argument; the avatar branch does
            // not apply it, but it is still detached at the end.
            NinePatchDrawable mask = (NinePatchDrawable) resources.getDrawable(resId);
            if(useNinePatch) {
                // With useNinePatch the url param is the resource id string, and the bitmap itself
                // is decoded from resourceId, scaled to the task's size and masked.
                original = loadBitmapResource(resourceId);
                result = BitmapUtils.applyMask(original, mask);
            }else if(loadType == LOAD_AVATAR) {
                // A missing or undecodable file falls back to the default driver photo; otherwise
                // the scaled bitmap is cropped round.
                original = loadScaledFile(url);
                if(original == null) {
                    result = loadBitmapResource(R.drawable.driver_pic_photo_regular);
                } else {
                    result = BitmapUtils.toRoundBitmap(original);
                }
            } else if(loadType == LOAD_PICT) {
                // Pictures are only subsampled, not scaled, before being drawn into the
                // nine-patch; if the file is unreadable the loading resource is drawn instead.
                original = decodeSampledFile(url);
                if(original == null) {
                    original = loadBitmapResource(R.drawable.chat_pic_loading);
                }

                // The renderer receives thumbWidth twice and smallThumbWidth twice, all computed
                // from the screen width in computeSizes.
                result = new NinePatchBitmapRenderer().renderNinePatch(original, mask, thumbWidth, thumbWidth, smallThumbWidth, smallThumbWidth);
            } else if(loadType == LOAD_EMOTION) {
                // Emoticon-type loads (card avatars and icons) scale like avatars, but to
                // thumbWidth square, and then take the rectangular mask rather than the round
                // crop.
                original = loadScaledFile(url);
                if(original == null) {
                    original = loadBitmapResource(R.drawable.chat_pic_loading);
                }
                result = BitmapUtils.applyMask(original, mask);
            }
            // The source bitmap is recycled once result has been produced from it, so only result
            // stays in memory.
            if (original != null && !original.isRecycled()) {
                original.recycle();
            }
            if (mask != null) {
                mask.setCallback(null);
            }
            // The cache key matches what callers look up next time: the resource id string for
            // nine-patch loads, the url or path otherwise.
            if (useNinePatch) {
                cacheBitmap(String.valueOf(resourceId), result);
            } else {
                cacheBitmap(url, result);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object s) {
            showBitmap((Bitmap) s);

        }
        protected void showBitmap(Bitmap bitmap) {
            // A cancelled task drops its bitmap, so a row already rebound to another message keeps
            // its new content.
            if (isCancelled()) {
                bitmap = null;
            }
            if ((bitmap != null) && (imageViewRef != null)) {
                ImageView imageView = (ImageView) imageViewRef.get();
                // The result is applied only while the view's current drawable is the TaskDrawable
                // made for this task. If loadImage or loadAvatar has since set another drawable or
                // a cached bitmap, the result is discarded, though it was already cached in
                // loadInBackground.
                if ((imageView != null) && (this == ChannelMessageAdapter.getLoadTask(imageView)) && (imageView != null)) {
                    imageView.setImageBitmap(bitmap);
                }
                return;
            }
        }

        private Bitmap loadBitmapResource(int resId) {
            // Scales to avatarWidth × avatarHeight, which is the avatar dimension pair or, for any
            // other load type, thumbWidth square.
            Bitmap b = BitmapFactory.decodeResource(resources, resId);
            return BitmapUtil.scaleBitmap(b, avatarWidth, avatarHeight, 2);
        }

        private int calculateSampleSize(BitmapFactory.Options options) {
            // Halves until either half-dimension is no longer above the target. Example: 1000×800
            // against 200×200 gives halves 500×400; sampleSize 1 passes (500>200, 400>200) and
            // becomes 2; then 250>200 holds but 200>200 fails, so it returns 2.
            int outWidth = options.outWidth, outHeight = options.outHeight,
                    sampleSize = 1, reqWidth = avatarWidth, reqHeight = avatarHeight;
            if (outWidth > reqWidth || outHeight > reqHeight) {
                int haflWidth = outWidth / 2,
                        halfHeight = outHeight / 2;
                while ((haflWidth / sampleSize > reqWidth)
                        && (halfHeight / sampleSize > reqHeight)) {
                    sampleSize *= 2;
                }
            }
            return sampleSize;
        }

        /**
         * The first decode reads bounds only. For an unreadable file BitmapFactory reports -1
         * sizes, so sampleSize stays 1 and the plain decode returns null.
         */
        private Bitmap decodeSampledFile(String file) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            int sampleSize = calculateSampleSize(options);
            // With a sample size of 1 the file is decoded without options, which gives the
            // full-size bitmap.
            if (sampleSize != 1) {
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(file, options);
            } else {
                return BitmapFactory.decodeFile(file);
            }
        }

        /**
         * Used for avatars and emoticon-type images: a sampled decode first bounds memory, then
         * the exact scale to the task's size.
         */
        private Bitmap loadScaledFile(String file) {
            return BitmapUtil.scaleBitmap(decodeSampledFile(file), avatarWidth, avatarHeight, 2);
        }

        /**
         * resId is the mask drawable resource; resourceId is the image resource, set only for
         * nine-patch resource loads.
         */
        private int resId;
        private int loadType;
        private int resourceId;
        private boolean useNinePatch;
        private String url;
        private WeakReference imageViewRef;
        /**
         * Fixed per task at construction, so a task created before computeSizes has run would see
         * thumbWidth as 0.
         */
        private final int avatarWidth;
        private final int avatarHeight;

        /**
         * Avatar tasks size from the avatar dimens; every other load type uses a thumbWidth
         * square, taken from the enclosing adapter.
         */
        public ImageLoadTask(ImageView view, int mask, int loadType) {
            super();
            if(loadType == LOAD_AVATAR) {
                Resources resourceId = App.getInstance2().getResources();
                avatarWidth = (int) resourceId.getDimension(R.dimen.avatar_width);
                avatarHeight = (int) resourceId.getDimension(R.dimen.avatar_height);
            } else {
                avatarWidth = thumbWidth;
                avatarHeight = thumbWidth;
            }
            this.imageViewRef = new WeakReference(view);
            this.resId = mask;
            this.loadType = loadType;
        }

        /**
         * The resource variant: the image comes from resource, and the key passed to execute must
         * be String.valueOf(resource) for the cache entry to match loadResourceImage's lookup.
         */
        public ImageLoadTask(ImageView view, int resource, int mask, int loadType) {
            this(view, mask, loadType);
            this.resourceId = resource;
            useNinePatch = true;
        }
    }

    /**
     * Holder for location rows; bindLocation tags the location TextView with a MessageLocation.
     */
    static class LocationViewHolder extends ViewHolder {

        ImageView avatar;
        ImageView state;
        RelativeLayout locationPanel;
        TextView name;
        TextView location;
        TextView time;

        LocationViewHolder() {
        }
    }

    /**
     * Maps each sender side and message type to a layout resource and to a distinct adapter view
     * type.
     */
    static class MessageTypes {
        private static final SparseIntArray sendLayouts = new SparseIntArray();
        private static final SparseIntArray receiveLayouts = new SparseIntArray();

        // keys are message types
        static {
            sendLayouts.put(1, R.layout.channel_talk_send_plain);
            sendLayouts.put(2, R.layout.channel_talk_send_speech);
            sendLayouts.put(3, R.layout.channel_talk_send_picture);
            sendLayouts.put(4, R.layout.channel_talk_send_location);
            sendLayouts.put(5, R.layout.channel_talk_send_picture);
            sendLayouts.put(6, 0);
            sendLayouts.put(7, R.layout.channel_talk_send_redpacket);
            receiveLayouts.put(1, R.layout.channel_talk_receive_plain);
            receiveLayouts.put(2, R.layout.channel_talk_receive_speech);
            receiveLayouts.put(3, R.layout.channel_talk_receive_picture);
            receiveLayouts.put(4, R.layout.channel_talk_receive_location);
            receiveLayouts.put(5, R.layout.channel_talk_receive_picture);
            receiveLayouts.put(6, R.layout.channel_information_item);
            receiveLayouts.put(7, R.layout.channel_talk_receive_redpacket);
        }

        // sent messages use the type itself, received ones are shifted past it
        public static int getViewType(int source, int type) {
            // receiveLayouts holds 7 entries, so received types shift by 14. Received type 3
            // becomes 17 and received type 7 becomes 21, while sent type 3 stays 3;
            // getViewTypeCount's 22 covers 0 to 21.
            if(source != 1) {
                return type + receiveLayouts.size() * 2;
            }
            return type;
        }

        /**
         * A type with no entry yields 0 from SparseIntArray.get.
         */
        public static int getLayoutRes(int source, int type) {
            return 1 == source ? sendLayouts.get(type) : receiveLayouts.get(type);
        }
    }

    /**
     * Shared by picture rows (type 3) and emoticon rows (type 5); the two types fill different
     * views through different binders.
     */
    static class PictureViewHolder extends ViewHolder {

        ImageView avatar;
        TextView name;
        ImageView state;
        ImageView picture;
        TextView time;

        PictureViewHolder() {
        }
    }

    /**
     * unread is the marker shown for speech rows whose message_status is 1; speechPanel carries
     * the row position as its tag.
     */
    static class SpeechViewHolder extends ViewHolder {

        ImageView avatar;
        TextView name;
        TextView speechLength;
        ImageView speechAnim;
        LinearLayout speechPanel;
        ImageView state;
        TextView time;
        View              unread;

        SpeechViewHolder() {
        }
    }

    /**
     * Placeholder drawable set on an ImageView while a load runs; getLoadTask reads its task
     * reference to find the pending work for that view. The String constructor passes its argument
     * to BitmapDrawable's file-path constructor.
     */
    static class TaskDrawable extends BitmapDrawable {

        public ImageLoadTask getTask() {
            return (ImageLoadTask) taskRef.get();
        }

        private final WeakReference taskRef;

        public TaskDrawable(String s, ImageLoadTask imageLoadTask) {
            super(s);
            taskRef = new WeakReference(imageLoadTask);
        }

        public TaskDrawable(Resources resource, Bitmap bitmap, ImageLoadTask imageLoadTask) {
            super(resource, bitmap);
            taskRef = new WeakReference(imageLoadTask);
        }
    }

    /**
     * content is capped at maxTextWidth when the view is created in newItemView.
     */
    static class TextViewHolder extends ViewHolder {

        ImageView avatar;
        TextView name;
        ImageView state;
        TextView time;
        HyperlinkTextView content;

        TextViewHolder() {
        }
    }

    /**
     * Base type stored with View.setTag. bindView casts it by message_type, so a recycled view
     * must come from a row of the same type, which getItemViewType arranges.
     */
    abstract static class ViewHolder {

        ViewHolder() {
        }
    }

    /**
     * Holder for type 6 rows, which show a single line of text.
     */
    static class InfoViewHolder extends ViewHolder {
        TextView info;
    }

    /**
     * Holder for type 7 card rows; message is tagged with the card's link url.
     */
    static class ComplexViewHolder extends ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView state;
        TextView content;
        TextView title;
        ImageView icon;
        TextView sign;
        TextView time;
        View              message;
    }

    /**
     * Returns null when the view shows any other drawable, or when the task has already been
     * garbage-collected.
     */
    public static ImageLoadTask getLoadTask(ImageView imageView) {
        Drawable dr = imageView.getDrawable();
        if (dr instanceof TaskDrawable) {
            TaskDrawable taskDrawable = (TaskDrawable) dr;
            return taskDrawable.getTask();
        }
        return null;
    }

    /**
     * loadType values read by ImageLoadTask to pick its decode branch.
     */
    private static final int LOAD_PICT = 2;
    private static final int LOAD_AVATAR = 1;
    private static final int              LOAD_EMOTION  = 3;
    /**
     * Position of the voice message currently playing, or -1 for none; bindSpeech starts the
     * animation only on the matching row.
     */
    public int                             playingPosition;
    /**
     * Paging start passed to LoadMessagesTask, moved back 20 rows per pull-up and floored at 0.
     */
    int                                    pageOffset;
    /**
     * False while the list is scrolling; remote downloads are then skipped and the row shows its
     * placeholder.
     */
    private boolean                        loadImages    = true;
    /**
     * Passed to each AvatarLoader that getAvatarUrl creates.
     */
    private AvatarLoader.TextCallback      nameCallback  = new CityDataChangeListener(this);
    private Handler                        mainHandler   = new Handler(Looper.getMainLooper());
    /**
     * Ids of rows whose time label is shown without comparing to the previous row; the constructor
     * seeds it with the first row.
     */
    List<Integer>                          shownTimeIds;
    /**
     * Last visible count from onScroll; preloadMedia uses it once scrolling stops.
     */
    private int                            visibleItemCount = 0;
    int                                    lastVisiblePosition = 0;
    String channelId;
    String channelName;

    /**
     * new Handler() binds to the looper of the thread that builds the adapter.
     */
    private ContentObserver                    cursorObserver = new MessageContentObserver(this, new Handler());
    /**
     * Pixel sizes derived from the screen width in computeSizes; thumbWidth also sizes bubble
     * placeholders and non-avatar decodes.
     */
    int maxTextWidth;
    int thumbWidth;
    int smallThumbWidth;
    /**
     * Message table column names as plain strings; the binders read columns by these names.
     */
    final String                               columns[]     = {
            "driver_id", "message_status", "_id", "message_content", "message_source", "message_type", "latitude", "longitude",
            "message_time", "extra_info", "message_state", "driver_name", "driver_head_icon", "message_complex_description",
            "message_complex_imgurl", "message_complex_inscribe", "message_complex_linkurl", "message_complex_avatar", "sname",
            "message_complex_stype", "message_complex_title"
    };
    Cursor                                     cursor;
    /**
     * Shared by every ImageLoadTask and by the placeholders; entries are added only when their key
     * is absent.
     */
    private LruCache<String, Bitmap>           bitmapCache;

    /**
     * Held weakly so the adapter does not keep the listener alive.
     */
    WeakReference<ChannelTalkListener>         listenerRef;

    /**
     * Read once at construction and used as the avatar of every sent row.
     */
    private String                             ownHeadIcon;
    private ChatImageDownloader                imageDownloader;

    private int                                idColumnIndex;
    private WeakReference<Context>             contextRef;
    private Resources                          resources;
    /**
     * Emoticon key to drawable id table, read by bindEmoticon.
     */
    private SparseIntArray                     bubbleBackgrounds;
    private LayoutInflater                     inflater;
    ContentResolver                    resolver;

    /**
     * The order matters: initCache must run before the placeholders are cached, and computeSizes
     * before preloadPlaceholders, because addBubbleBackground scales to thumbWidth. A null cursor
     * is accepted and makes getCount return 0.
     */
    public ChannelMessageAdapter(Context context, Cursor cursor, String channelId, String channelName, int pageIndex,
            ChatImageDownloader imageDownloader) {
        playingPosition = -1;
        contextRef = new WeakReference<>(context);
        resolver = context.getContentResolver();
        resources = context.getResources();
        this.cursor = cursor;
        pageOffset = pageIndex;
        // Cached once for getItemId; it stays -1 only when there is no cursor, and getItemId
        // checks for that case first.
        idColumnIndex = this.cursor != null ? cursor.getColumnIndexOrThrow("_id") : -1;
        this.channelId = channelId;
        this.channelName = channelName;
        inflater = LayoutInflater.from(context);
        bubbleBackgrounds = new EmoticonLookup(context.getApplicationContext()).createImageIdArray(context.getApplicationContext());
        ownHeadIcon = App.getInstance2().getHeadIconManager().getHeadIconPath();
        initCache();
        this.imageDownloader = imageDownloader;
        // notifyForDescendants is true, so changes to any uri under the contract uri reach the
        // observer.
        resolver.registerContentObserver(ChannelTalkContract.uri, true, cursorObserver);
        shownTimeIds = new ArrayList();
        // moveToFirst leaves the cursor on row 0, whose id is recorded so its time label is shown.
        if(this.cursor != null && this.cursor.moveToFirst())
           shownTimeIds.add(Integer.valueOf(this.cursor.getInt(this.cursor.getColumnIndexOrThrow("_id"))));
        computeSizes();
        preloadPlaceholders();
    }

    /**
     * Scales a decoded resource to a thumbWidth square and masks it with the given nine-patch. A
     * null input returns null, and the scaled copy is recycled once the masked result exists.
     */
    private Bitmap addBubbleBackground(Bitmap original, int resId) {
        Bitmap result = null;
        if (original != null) {
            NinePatchDrawable mask = (NinePatchDrawable) resources.getDrawable(resId);

            original = BitmapUtil.scaleBitmap(original, thumbWidth, thumbWidth, 2);
            result = BitmapUtils.applyMask(original, mask);
            if (original != null && !original.isRecycled()) {
                original.recycle();
            }
            if (mask != null) {
                mask.setCallback(null);
            }
        }
        return result;
    }

    /**
     * Prefers the channel member name for driver_id, falling back to the row's driver_name column,
     * and cuts the result to 4 characters: "Alexander" shows as "Alex".
     */
    private String getDriverName(Cursor cursor) {
        String name = App.getInstance2().getChannelInfo().getMemberName(cursor.getString(cursor.getColumnIndex("driver_id")));
        if(TextUtils.isEmpty(name)) {
            name = cursor.getString(cursor.getColumnIndex("driver_name"));
        }
        return !TextUtils.isEmpty(name) && name.length() > 4 ? name.substring(0, 4) : name;
    }

    /**
     * Moves the shared cursor across rows off to off+count-1 to queue downloads; rows past the end
     * are skipped because moveToPosition returns false.
     */
    private void preloadMedia(int off, int count) {
        // Saved because getView and the binders rely on the cursor staying where the list last put
        // it.
        int postion = cursor.getPosition();
        for (int idx = 0; idx < count; idx++) {
            if (cursor.moveToPosition(off + idx)) {
                int type = cursor.getInt(cursor.getColumnIndexOrThrow("message_type"));
                String url = cursor.getString(cursor.getColumnIndexOrThrow(type == 2 ? "message_content" : "extra_info"));
                // Only speech (2) rows whose message_content and picture (3) rows whose extra_info
                // is an http url are fetched ahead of display.
                if (((type == 3) || (type == 2)) && (url != null)
                        && url.startsWith("http")) {
                    downloadMedia(url, type);
                }
            }
        }

        // Restores the row that was current before the loop.
        cursor.moveToPosition(postion);
    }


    /**
     * A message_state of 0 shows the state icon, tagged with this row's content uri so a reader of
     * the tag can find the row; any other state hides the icon and clears the tag.
     */
    private void bindSendState(Cursor cursor, ImageView image) {
        int state = cursor.getInt(cursor.getColumnIndexOrThrow("message_state"));
        if (state == 0) {
          int id = cursor.getInt(cursor.getColumnIndex("_id"));
          image.setTag(ContentUris.withAppendedId(ChannelTalkContract.uri, id));
          image.setVisibility(View.VISIBLE);
        } else {
          image.setTag(null);
          image.setVisibility(View.GONE);
        }
    }

    /**
     * The time label is shown when at least two minutes separate this row from the one before it;
     * row 0 and rows in shownTimeIds are compared against 0, so any real timestamp shows.
     */
    private void bindTime(Cursor cursor, TextView textView) {
        long timestamp = cursor.getLong(cursor.getColumnIndex("message_time"));

        if (cursor.getPosition() == 0) {
            showTimeIfGap(textView, 0L, timestamp);
        } else if (shownTimeIds.contains(cursor.getInt(cursor.getColumnIndex("_id")))) {
            showTimeIfGap(textView, 0L, timestamp);
        } else if (cursor.moveToPrevious()) {
            showTimeIfGap(textView, cursor.getLong(cursor.getColumnIndex("message_time")), timestamp);
            cursor.moveToNext();
        }
    }

    private void showTimeIfGap(TextView textView, long start, long stop) {
        // 120000 ms is two minutes. Example: the previous message at 10:00:00 and this one at
        // 10:01:30 are 90 s apart, so the time is hidden.
        if (stop - start < 120000L) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(DateUtil.formatChatTime(stop));
        }
    }

    /**
     * Info rows show message_content and nothing else.
     */
    private void bindInfo(InfoViewHolder holder, Cursor cursor) {
        String val = cursor.getString(cursor.getColumnIndex("message_content"));
        holder.info.setText(val);
    }

    /**
     * Besides text and avatar, attaches a MessageLocation carrying coordinates and driver id to
     * the location text for whatever reads that tag.
     */
    private void bindLocation(LocationViewHolder holder, Cursor cursor) {
        holder.name.setText(getDriverName(cursor));
        loadAvatar(getAvatarUrl(cursor), holder.avatar);
        String hint = cursor.getString(cursor.getColumnIndex("message_content"));
        holder.location.setText(hint);
        double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
        double lon = cursor.getDouble(cursor.getColumnIndex("longitude"));
        MessageLocation msgLoc = new MessageLocation();
        msgLoc.latitude = lat;
        msgLoc.longitude = lon;
        msgLoc.driverId = cursor.getString(cursor.getColumnIndex("driver_id"));
        holder.location.setTag(msgLoc);
        int source = cursor.getInt(cursor.getColumnIndexOrThrow("message_source"));
        int state = cursor.getInt(cursor.getColumnIndexOrThrow("message_state"));
        // Only sent rows with state 0 show the state icon with their content uri; in every other
        // case it is hidden but keeps its previous tag.
        if ((1 == source) && (state == 0)) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            Uri uri = ContentUris.withAppendedId(ChannelTalkContract.uri, id);

            holder.state.setTag(uri);
            holder.state.setVisibility(View.VISIBLE);
        } else {
            holder.state.setVisibility(View.GONE);
        }
        bindTime(cursor, holder.time);
    }

    /**
     * Chooses the right bubble for sent rows and the left bubble for others, then picks among a
     * local file, a remote download and a placeholder.
     */
    private void bindPicture(PictureViewHolder holder, Cursor cursor) {
        int source = cursor.getInt(cursor.getColumnIndex("message_source"));
        String content = cursor.getString(cursor.getColumnIndex("message_content"));
        // An empty message_content falls back to extra_info as the picture location.
        if (TextUtils.isEmpty(content)) {
            content = cursor.getString(cursor.getColumnIndex("extra_info"));
        }
        int bubbleResId;
        if (1 == source) {
            bubbleResId = R.drawable.order_chat_right_bubble_nor;
        } else {
            bubbleResId = R.drawable.order_chat_left_bubble_nor;
        }

        // A value not starting with "http" is treated as a local path and decoded directly; the
        // picture view is then tagged with extra_info.
        if (!content.startsWith("http")) {
            loadImage(source, content, holder.picture, bubbleResId, LOAD_PICT);
            holder.picture.setTag(cursor.getString(cursor.getColumnIndex("extra_info")));
        } else if (loadImages) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            Uri uri = ContentUris.withAppendedId(ChannelTalkContract.uri, id);
            // Downloads are stored under APP_DIR/<channel id>/ using the url's last segment: a url
            // ending in /p1.jpg is saved as p1.jpg. The directory is created on demand.
            File path = new File(DeviceUtils.APP_DIR + File.separator + App.getInstance2().getChannelInfo().getCid());
            if ((path != null) && (!path.exists())) {
                path.mkdirs();
            }
            File file = new File(path + File.separator + content.substring(content.lastIndexOf("/") + 1));
            // The downloader receives the row uri, the url, the target path and the message type
            // 3.
            imageDownloader.enqueue(uri, content, file.toString(), 3);

            loadResourceImage(R.drawable.chat_pic_wait, holder.picture, bubbleResId, LOAD_PICT);
            holder.picture.setTag(null);
        } else {
            // While scrolling nothing is queued; the row gets the wait placeholder and is queued
            // on a later bind or by preloadMedia after the list stops.
            loadResourceImage(R.drawable.chat_pic_wait, holder.picture, bubbleResId, LOAD_PICT);
            holder.picture.setTag(null);
        }

        holder.name.setText(getDriverName(cursor));
        loadAvatar(getAvatarUrl(cursor), holder.avatar);
        int state = cursor.getInt(cursor.getColumnIndex("message_state"));
        // Hidden first because the holder may come from a recycled row that showed the icon.
        holder.state.setVisibility(View.GONE);
        if ((1 == source) && (state == 0)) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            Uri uri = ContentUris.withAppendedId(ChannelTalkContract.uri, id);
            holder.state.setTag(uri);
            holder.state.setVisibility(View.VISIBLE);
        }

        bindTime(cursor, holder.time);
    }

    /**
     * Text rows bind name, content, avatar, time and then the send state.
     */
    private void bindText(TextViewHolder holder, Cursor cursor) {
        holder.name.setText(getDriverName(cursor));
        holder.content.setText(cursor.getString(cursor.getColumnIndex("message_content")));
        loadAvatar(getAvatarUrl(cursor), holder.avatar);
        bindTime(cursor, holder.time);
        bindSendState(cursor, holder.state);
    }


    /**
     * Card rows: sType 1 takes its name and avatar from the card columns, any other sType uses the
     * sender's name and avatar. Title, description, inscription, icon and link are bound for both.
     */
    private void bindComplex(ComplexViewHolder holder, Cursor cursor) {
        int source = cursor.getInt(cursor.getColumnIndex("message_source"));
        String title = cursor.getString(cursor.getColumnIndex("message_complex_title"));
        String content = cursor.getString(cursor.getColumnIndex("message_complex_description"));
        String label = cursor.getString(cursor.getColumnIndex("message_complex_inscribe"));
        String iconUrl = cursor.getString(cursor.getColumnIndex("message_complex_imgurl"));
        String linkUrl = cursor.getString(cursor.getColumnIndex("message_complex_linkurl"));
        int sType = cursor.getInt(cursor.getColumnIndex("message_complex_stype"));
        if(sType == 1) {
            String name = cursor.getString(cursor.getColumnIndex("sname"));
            holder.name.setText(name);
            String avatar = cursor.getString(cursor.getColumnIndex("message_complex_avatar"));
            // Same local-versus-http split as pictures, and a missing url shows the placeholder. The
            // avatar download is queued with type -1 and the icon download below with type 7.
            if (avatar != null && !avatar.startsWith("http")) {
                loadImage(source, avatar, holder.avatar, R.drawable.chat_pic_bubble_bg02, LOAD_EMOTION);
                holder.icon.setTag(cursor.getString(cursor.getColumnIndex("extra_info")));
            } else if (avatar != null && loadImages) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                Uri uri = ContentUris.withAppendedId(ChannelTalkContract.uri, id);
                File path = new File(DeviceUtils.APP_DIR + File.separator + App.getInstance2().getChannelInfo().getCid());
                if ((path != null) && (!path.exists())) {
                    path.mkdirs();
                }
                File file = new File(path + File.separator + avatar.substring(avatar.lastIndexOf("/") + 1));
                imageDownloader.enqueue(uri, avatar, file.toString(), -1);
                loadResourceImage(R.drawable.pic_god_of_wealth, holder.avatar, R.drawable.chat_pic_bubble_bg02, LOAD_EMOTION);
                holder.avatar.setTag(null);
            } else {
                loadResourceImage(R.drawable.pic_god_of_wealth, holder.avatar, R.drawable.chat_pic_bubble_bg02, LOAD_EMOTION);
                holder.avatar.setTag(null);
            }
        } else {
            holder.name.setText(getDriverName(cursor));
            loadAvatar(getAvatarUrl(cursor), holder.avatar);
        }
        // The card view carries its link url as a tag; it may be null.
        holder.message.setTag(linkUrl);
        holder.title.setText(title);
        holder.content.setText(content);
        holder.sign.setText(label);
        // The icon follows the same local, remote or placeholder split, with the red-envelope
        // image as placeholder.
        if (iconUrl != null && !iconUrl.startsWith("http")) {
            loadImage(source, iconUrl, holder.icon, R.drawable.order_chat_left_bubble_nor, LOAD_EMOTION);
            holder.icon.setTag(cursor.getString(cursor.getColumnIndex("extra_info")));
        } else if (iconUrl != null && loadImages) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            Uri uri = ContentUris.withAppendedId(ChannelTalkContract.uri, id);
            File path = new File(DeviceUtils.APP_DIR + File.separator + App.getInstance2().getChannelInfo().getCid());
            if ((path != null) && (!path.exists())) {
                path.mkdirs();
            }
            File file = new File(path + File.separator + iconUrl.substring(iconUrl.lastIndexOf("/") + 1));
            imageDownloader.enqueue(uri, iconUrl, file.toString(), 7);

            loadResourceImage(R.drawable.chat_pic_red_envelope, holder.icon, R.drawable.chat_pic_bubble_bg02, LOAD_EMOTION);
            holder.icon.setTag(null);
        } else {
            loadResourceImage(R.drawable.chat_pic_red_envelope, holder.icon, R.drawable.chat_pic_bubble_bg02, LOAD_EMOTION);
            holder.icon.setTag(null);
        }
        bindTime(cursor, holder.time);
    }

    /**
     * Voice rows: the length comes from extra_info in whole seconds, the icon or animation depends
     * on whether the clip is local and currently playing, and state and unread markers depend on
     * sender side.
     */
    private void bindSpeech(SpeechViewHolder holder, Cursor cursor, int position) {
        holder.name.setText(getDriverName(cursor));
        loadAvatar(getAvatarUrl(cursor), holder.avatar);
        String extra = cursor.getString(cursor.getColumnIndex("extra_info"));
        // A missing or non-numeric extra_info counts as 0 seconds.
        int seconds = parseIntOrDefault(extra, 0);
        holder.speechLength.setText(seconds + "\"");
        // Width grows linearly with length up to 60 s: a 10 s clip is init + 9 × increase, and
        // anything over 60 s is drawn at the 60 s width.
        int value = seconds <= 60 ? seconds : 60;
        float init = resources.getDimension(R.dimen.message_speech_bubble_init_len);
        float increase = resources.getDimension(R.dimen.message_speech_bubble_increment_unit);
        holder.speechLength.setWidth(Math.round(init + increase * (value - 1)));
        int source = cursor.getInt(cursor.getColumnIndex("message_source"));
        String content = cursor.getString(cursor.getColumnIndex("message_content"));
        // The panel is tagged with the list position as a string, which is the value
        // playingPosition is compared with.
        holder.speechPanel.setTag(String.valueOf(position));
        if (!content.startsWith("http")) {
            // The animation drawable is started only for the row whose position equals
            // playingPosition; every other local clip shows the static volume icon.
            if (playingPosition == position) {
                holder.speechAnim.setImageResource(source == 1 ? R.drawable.channel_speech_right_animation:
                        R.drawable.channel_speech_left_animation);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.speechAnim.getDrawable();
                animationDrawable.start();
            }else {
                holder.speechAnim.setImageResource(source == 1 ? R.drawable.order_chat_right_volume_nor :
                        R.drawable.order_chat_left_volume_nor);
            }

        } else {
            // A remote clip is queued with type 2 into the same channel directory, and only while
            // loadImages is true.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            Uri uri = ContentUris.withAppendedId(ChannelTalkContract.uri, id);
            File path = new File(DeviceUtils.APP_DIR + File.separator + App.getInstance2().getChannelInfo().getCid());
            if (!path.exists()) {
                path.mkdir();
            }
            File file = new File(path + File.separator + content.substring(content.lastIndexOf("/") + 1));
            if (loadImages) {
                Logger.debug("ChannelMessageAdapter--> updateSpeechMessage() ** url = " + content);
                imageDownloader.enqueue(uri, content, file.toString(), 2);
            }
        }
        int state = cursor.getInt(cursor.getColumnIndex("message_state"));
        int status = cursor.getInt(cursor.getColumnIndex("message_status"));
        // Both markers are reset first so a recycled holder does not keep another row's state.
        holder.state.setVisibility(View.GONE);
        holder.unread.setVisibility(View.GONE);
        // For received rows (source 2) state 4 shows the state icon, otherwise status 1 shows the
        // unread marker. For sent rows state 0 shows the icon tagged with the row uri, otherwise
        // status 1 shows unread.
        if(2 == source) {
            if(4 == state) {
                holder.state.setVisibility(View.VISIBLE);
            }else if(1 == status) {
                holder.unread.setVisibility(View.VISIBLE);
            }
        } else if(1 == source) {
            if (state == 0) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                Uri uri = ContentUris.withAppendedId(ChannelTalkContract.uri, id);
                holder.state.setTag(uri);
                holder.state.setVisibility(View.VISIBLE);
            }else if (1 == status) {
                holder.unread.setVisibility(View.VISIBLE);
            }
        }
        bindTime(cursor, holder.time);
    }

    /**
     * Reads _id from the cursor's current row, so the caller must have moved the cursor to the row
     * whose url it passes, as preloadMedia does.
     */
    private void downloadMedia(String url, int type) {
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        Uri uri = ContentUris.withAppendedId(ChannelTalkContract.uri, id);
        File path = new File(DeviceUtils.APP_DIR + File.separator + App.getInstance2().getChannelInfo().getCid());
        if (!path.exists()) {
            path.mkdir();
        }
        File file = new File(path + File.separator + url.substring(url.lastIndexOf("/") + 1));
        if (loadImages) {
            imageDownloader.enqueue(uri, url, file.toString(), type);
        }
    }

    /**
     * Sent rows use the stored own head icon. Received rows use driver_head_icon unless
     * AvatarLoader reports a non-empty local path for that driver id, which then takes precedence.
     */
    private String getAvatarUrl(Cursor cursor) {
        String avatarUrl;
        int source = cursor.getInt(cursor.getColumnIndex("message_source"));
        AvatarLoader avatarLoader;
        if (1 == source) {
            avatarUrl = ownHeadIcon;
        } else {
            avatarUrl = cursor.getString(cursor.getColumnIndex("driver_head_icon"));
            String driverId = cursor.getString(cursor.getColumnIndex("driver_id"));
            avatarLoader = new AvatarLoader(nameCallback, driverId);
            String localPath = avatarLoader.getLocalPath();
            if(!TextUtils.isEmpty(localPath)) {
                avatarUrl = localPath;
            }
        }

        return avatarUrl;
    }

    /**
     * The limit is a ninth of the VM heap expressed in kilobytes: a 256 MB heap gives 262144 / 9 =
     * 29127.
     */
    private void initCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024L);
        bitmapCache = new BitmapLruCache(this, maxMemory / 9);
    }

    /**
     * Emoticon rows set the picture view's background from the emoticon table instead of loading
     * an image.
     */
    private void bindEmoticon(PictureViewHolder holder, Cursor cursor) {
        holder.name.setText(getDriverName(cursor));
        loadAvatar(getAvatarUrl(cursor), holder.avatar);
        String content = cursor.getString(cursor.getColumnIndex("message_content"));
        int resId = 0;
        if (content != null && content.length() >= 5) {
            // Characters 3 and 4 of the content are the key: content "abc12xyz" gives "12", and
            // key 12 looks up bubbleBackgrounds.
            int key = parseIntOrDefault(content.substring(3, 5), -1);
            if (key >= 0) {
                resId = bubbleBackgrounds.get(key);
            }
        }
        // resId stays 0 when the content is short, the key is non-numeric or not in the table, and
        // a 0 resource clears the background.
        holder.picture.setBackgroundResource(resId);
        bindTime(cursor, holder.time);
        bindSendState(cursor, holder.state);
    }

    /**
     * Returns fallback for null or non-numeric input instead of throwing.
     */
    private static int parseIntOrDefault(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Builds the two bubble placeholders once, both on the left bubble, and caches them under
     * their resource id strings. loadImage draws these keys as placeholders and loadResourceImage
     * looks them up.
     */
    private void preloadPlaceholders() {
        Bitmap placeholderA = addBubbleBackground(BitmapFactory.decodeResource(resources, R.drawable.chat_pic_wait), R.drawable.order_chat_left_bubble_nor);
        cacheBitmap(String.valueOf(R.drawable.chat_pic_wait), placeholderA);
        Bitmap placeholderB = addBubbleBackground(BitmapFactory.decodeResource(resources, R.drawable.chat_pic_loading), R.drawable.order_chat_left_bubble_nor);
        cacheBitmap(String.valueOf(R.drawable.chat_pic_loading), placeholderB);
    }


    /**
     * Example for a 1080 px wide screen: maxTextWidth = 720, thumbWidth = 453, smallThumbWidth =
     * 324; each value is truncated by the int cast.
     */
    private void computeSizes() {
        int width = App.getInstance2().getResources().getDisplayMetrics().widthPixels;
        maxTextWidth = (int) (width * 0.667);
        thumbWidth = (int) (width * 0.42);
        smallThumbWidth = (int) (width * 0.3);
    }

    /**
     * Keys are url or path strings, or resource ids written with String.valueOf.
     */
    public Bitmap getCachedBitmap(String urlOrId) {
        return bitmapCache.get(urlOrId);
    }

    /**
     * Inflates the layout chosen by MessageTypes and wires a holder matching message_type; types 3
     * and 5 share PictureViewHolder, and a type outside 1 to 7 leaves the tag null.
     */
    public View newItemView(Cursor cursor, ViewGroup viewGroup) {
        int viewType = cursor.getInt(cursor.getColumnIndex("message_type"));
        int source = cursor.getInt(cursor.getColumnIndex("message_source"));
        int layoutResId = MessageTypes.getLayoutRes(source, viewType);
        // Inflated with no parent, so the list supplies the layout params.
        View newView = inflater.inflate(layoutResId, (ViewGroup) null);
        ViewHolder holder = null;
        if(viewType == 1) {
            TextViewHolder textHolder = new TextViewHolder();
            textHolder.avatar = (ImageView) newView.findViewById(R.id.imageview_avator);
            textHolder.name = (TextView) newView.findViewById(R.id.textview_avatar);
            textHolder.content = (HyperlinkTextView) newView.findViewById(R.id.textview_text_msg);
            textHolder.content.setMaxWidth(maxTextWidth);
            textHolder.state = (ImageView) newView.findViewById(R.id.imageview_msg_state);
            textHolder.time = (TextView) newView.findViewById(R.id.textview_time);
            holder = textHolder;
        }else if(viewType == 2) {
            SpeechViewHolder speechHolder = new SpeechViewHolder();
            speechHolder.avatar = (ImageView) newView.findViewById(R.id.imageview_avator);
            speechHolder.name = (TextView) newView.findViewById(R.id.textview_avatar);
            speechHolder.state = (ImageView) newView.findViewById(R.id.imageview_msg_state);
            speechHolder.speechAnim = (ImageView) newView.findViewById(R.id.imageview_speech_anim);
            speechHolder.speechLength = (TextView) newView.findViewById(R.id.textview_speech_len);
            speechHolder.speechPanel = (LinearLayout) newView.findViewById(R.id.panel_speech_msg);
            speechHolder.unread = newView.findViewById(R.id.unread_ic);
            speechHolder.time = (TextView) newView.findViewById(R.id.textview_time);
            holder = speechHolder;
        }else if(viewType == 3) {
            PictureViewHolder pictureViewHolder = new PictureViewHolder();
            pictureViewHolder.avatar = (ImageView) newView.findViewById(R.id.imageview_avator);
            pictureViewHolder.name = (TextView) newView.findViewById(R.id.textview_avatar);
            pictureViewHolder.state = (ImageView) newView.findViewById(R.id.imageview_msg_state);
            pictureViewHolder.picture = (ImageView) newView.findViewById(R.id.imageview_pic_msg);
            pictureViewHolder.time = (TextView) newView.findViewById(R.id.textview_time);
            holder = pictureViewHolder;
        }else if(viewType == 5) {
            PictureViewHolder pictureViewHolder = new PictureViewHolder();
            pictureViewHolder.avatar = (ImageView) newView.findViewById(R.id.imageview_avator);
            pictureViewHolder.name = (TextView) newView.findViewById(R.id.textview_avatar);
            pictureViewHolder.state = (ImageView) newView.findViewById(R.id.imageview_msg_state);
            pictureViewHolder.picture = (ImageView) newView.findViewById(R.id.imageview_pic_msg);
            pictureViewHolder.time = (TextView) newView.findViewById(R.id.textview_time);
            holder = pictureViewHolder;
        }else if(viewType == 4) {
            LocationViewHolder locationViewHolder = new LocationViewHolder();
            locationViewHolder.avatar = (ImageView) newView.findViewById(R.id.imageview_avatar);
            locationViewHolder.name = (TextView) newView.findViewById(R.id.textview_avatar);
            locationViewHolder.location = (TextView) newView.findViewById(R.id.textview_location);
            locationViewHolder.locationPanel = (RelativeLayout) newView.findViewById(R.id.panel_location);
            locationViewHolder.time = (TextView) newView.findViewById(R.id.textview_time);
            locationViewHolder.state = (ImageView) newView.findViewById(R.id.imageview_state);
            holder = locationViewHolder;
        }else if(viewType == 6) {
            InfoViewHolder infoViewHolder = new InfoViewHolder();
            infoViewHolder.info = (TextView) newView.findViewById(R.id.textview_channel_information);
            holder = infoViewHolder;
        }else if(viewType == 7) {
            ComplexViewHolder complexViewHolder = new ComplexViewHolder();
            complexViewHolder.avatar = (ImageView) newView.findViewById(R.id.imageview_avatar);
            complexViewHolder.name = (TextView) newView.findViewById(R.id.textview_avatar);
            complexViewHolder.title = (TextView) newView.findViewById(R.id.title);
            complexViewHolder.content = (TextView) newView.findViewById(R.id.content);
            complexViewHolder.icon = (ImageView) newView.findViewById(R.id.left_icon);
            complexViewHolder.sign = (TextView) newView.findViewById(R.id.bottom_sign);
            complexViewHolder.time = (TextView) newView.findViewById(R.id.textview_time);
            complexViewHolder.state = (ImageView) newView.findViewById(R.id.imageview_state);
            complexViewHolder.message = newView.findViewById(R.id.message);
            holder = complexViewHolder;
        }
        // The holder is stored on the view, where bindView and getView's recycling find it.
        newView.setTag(holder);
        return newView;
    }


    /**
     * Call once the list is done: it closes the cursor and unregisters the observer that was
     * registered in the constructor.
     */
    public void close() {
        if(cursor != null) {
            cursor.close();
        }
        if(cursorObserver != null) {
            resolver.unregisterContentObserver(cursorObserver);
        }
    }

    /**
     * Shows a cached bitmap for the resource if there is one. Otherwise it starts a nine-patch
     * load unless the view already has a task for the same resource, and that check cancels any
     * task for a different one.
     */
    public void loadResourceImage(int resId, ImageView imageView, int mask, int loadType) {
        String key = String.valueOf(resId);
        Bitmap bitmap = getCachedBitmap(key);
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }else{
            if(shouldLoadResource(resId, imageView)) {
                ImageLoadTask imageLoadTask = new ImageLoadTask(imageView, resId, mask, loadType);
                TaskDrawable taskDrawable = new TaskDrawable(key, imageLoadTask);
                imageView.setImageDrawable(taskDrawable);
                // The key doubles as the task's url, and the task caches its result under it.
                imageLoadTask.execute(new String[] {key});
            }
        }
    }

    /**
     * Like loadResourceImage but keyed by url; the placeholder drawn while loading is the
     * preloaded bubble for the loading resource on sent rows and for the wait resource on others.
     */
    public void loadImage(int source, String url, ImageView imageView, int mask, int loadType) {
        Bitmap bitmap = getCachedBitmap(url);
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }else {
            if(shouldLoadUrl(url, imageView)) {
                String placeholderUrl;
                if(source == 1) {
                    placeholderUrl = String.valueOf(R.drawable.chat_pic_loading);
                } else {
                    placeholderUrl = String.valueOf(R.drawable.chat_pic_wait);
                }
                ImageLoadTask imageLoadTask = new ImageLoadTask(imageView, mask,loadType);
                // The placeholder bitmap comes straight from the cache under its resource id
                // string, as put there by preloadPlaceholders.
                TaskDrawable taskDrawable = new TaskDrawable(resources, getCachedBitmap(placeholderUrl), imageLoadTask);
                imageView.setImageDrawable(taskDrawable);
                imageLoadTask.execute(new String[] {url});
            }
        }
    }

    /**
     * Expects the cursor to be on the row for position already, as getView arranges; types outside
     * 1 to 7 leave the view unbound.
     */
    public void bindView(View view, Cursor cursor, int position) {
        int msgType = cursor.getInt(cursor.getColumnIndex("message_type"));
        if(1 == msgType) {
            bindText((TextViewHolder) view.getTag(), cursor);
        }else if(2 == msgType) {
            bindSpeech((SpeechViewHolder) view.getTag(), cursor, position);
        } else if(3 == msgType) {
            bindPicture((PictureViewHolder) view.getTag(), cursor);
        } else if(5 == msgType) {
            bindEmoticon((PictureViewHolder) view.getTag(), cursor);
        } else if(4 == msgType) {
            bindLocation((LocationViewHolder) view.getTag(), cursor);
        } else if(6 == msgType) {
            bindInfo((InfoViewHolder) view.getTag(), cursor);
        } else if(7 == msgType) {
            bindComplex((ComplexViewHolder) view.getTag(), cursor);
        }
    }

    public void setListener(ChannelTalkListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    // 加载消息
    public void loadPreviousPage(PullUpListView view) {
        // Each pull moves the start back 20 rows, floored at 0: 35 becomes 15, then 0, and stays
        // 0.
        pageOffset -= 20;
        if (pageOffset < 0) {
            pageOffset = 0;
        }

        // The current row count is handed to LoadMessagesTask along with the new start.
        int offset = cursor.getCount();
        new LoadMessagesTask(this, offset, view).execute(new Integer[] {
                Integer.valueOf(pageOffset)
        });
    }

    /**
     * The first bitmap stored under a key wins; later puts for that key are ignored while it stays
     * cached.
     */
    public void cacheBitmap(String urlOrId, Bitmap bitmap) {
        if (getCachedBitmap(urlOrId) == null) {
            bitmapCache.put(urlOrId, bitmap);
        }
    }

    /**
     * An empty url shows the default driver photo at once. Otherwise a cached bitmap is used, or a
     * round-cropped avatar load starts unless this view is already loading the same url.
     */
    public void loadAvatar(String url, ImageView imageView) {
        if(!TextUtils.isEmpty(url)) {
            Bitmap bitmap = getCachedBitmap(url);
            if(bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }else {
                if(shouldLoadUrl(url, imageView)) {
                    // head_icon_bg is passed as the task's mask resource.
                    int resId = R.drawable.head_icon_bg;
                    ImageLoadTask imageLoadTask = new ImageLoadTask(imageView, resId, LOAD_AVATAR);
                    TaskDrawable taskDrawable = new TaskDrawable(url, imageLoadTask);
                    imageView.setImageDrawable(taskDrawable);
                    imageLoadTask.execute(new String[] {url});
                }
            }
        } else {
            imageView.setImageResource(R.drawable.driver_pic_photo_regular);
        }
    }

    /**
     * Returns false when the view's pending task already targets this resource id, so the work is
     * not repeated. A task for any other id is cancelled and true is returned.
     */
    public boolean shouldLoadResource(int id, ImageView value) {
        boolean shouldLoad = true;
        ImageLoadTask imageLoadTask = getLoadTask(value);
        if(imageLoadTask != null) {
            if(id == imageLoadTask.getResourceId()){
                shouldLoad = false;
            }else{
                imageLoadTask.cancel(true);
            }
        }
        return shouldLoad;
    }

    @Override
    public void onPullUp(PullUpListView view) {
        loadPreviousPage(view);
    }

    /**
     * Forwards the id to the downloader's removeFinished.
     */
    public void resendMessage(String sid) {
        imageDownloader.removeFinished(sid);
    }

    /**
     * Same rule as shouldLoadResource but comparing urls; a pending task whose url is still null
     * does not match and is cancelled.
     */
    public boolean shouldLoadUrl(String url, ImageView imageView) {
        boolean isLoad = true;
        ImageLoadTask loadTask = getLoadTask(imageView);
        if(loadTask != null) {
            if(url.equals(loadTask.getUrl())) {
                isLoad = false;
            }else {
                loadTask.cancel(true);
            }
        }
        return isLoad;
    }

    @Override
    public int getCount() {
        // Zero when the adapter was built without a cursor.
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * Returns the shared cursor positioned on the row, not a copy, so callers must read it before
     * anything else moves it. A null, closed or failing cursor gives null.
     */
    @Override
    public Object getItem(int position) {
        Cursor item = null;
        try {
            if(cursor != null && !cursor.isClosed()) {
                cursor.moveToPosition(position);
                item = cursor;
            }
        }catch(Exception e) {
            item = null;
        }
        return item;
    }

    /**
     * Returns the _id column, or 0 when the cursor is missing, closed, cannot reach the row or
     * throws.
     */
    @Override
    public long getItemId(int position) {
        long id = 0L;
        try {
            if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
                id = cursor.getLong(idColumnIndex);
            }
        }catch(Exception e) {
            id = 0L;
        }
        return id;
    }

    /**
     * Falls back to the base view type when there is no cursor or the position is out of range.
     */
    @Override
    public int getItemViewType(int position) {
        Cursor item = cursor;
        return item != null && item.moveToPosition(position) ? MessageTypes.getViewType(item.getInt(item.getColumnIndex("message_source")), item.getInt(item.getColumnIndex("message_type"))) :
                super.getItemViewType(position);
    }


    /**
     * Moves the shared cursor to the row before binding; a position the cursor cannot reach throws
     * IllegalStateException.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException((new StringBuilder("couldn't move cursor to position ")).append(position).toString());
        }
        View newView;
        // A recycled convertView comes from a row with the same view type, so its holder fits this
        // row.
        if (convertView == null)
            newView = newItemView(cursor, parent);
        else
            newView = convertView;
        bindView(newView, cursor, position);
        return newView;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest value from MessageTypes.getViewType, which is 21.
        return 22;
    }

    /**
     * Stores the visible count for onScrollStateChanged to use when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        lastVisiblePosition = absListView.getLastVisiblePosition();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // On idle, loading resumes and the visible rows' remote voice clips and pictures are
        // queued; binds that happened during the scroll had skipped them.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            loadImages = true;
            preloadMedia(absListView.getFirstVisiblePosition(), visibleItemCount);
        } else {
            // Any moving state turns off remote downloads until the next idle.
            loadImages = false;
        }
    }

    /**
     * Tag value set on the location text by bindLocation.
     */
    public static class MessageLocation {
        public String driverId;
        public double latitude;

        public double longitude;

        public MessageLocation() {
        }
    }

    /**
     * Held through listenerRef, which setListener replaces with a new weak reference.
     */
    public static interface ChannelTalkListener {
        public abstract void onChannelTalkMessageChanged(int i);

    }


}
