package com.selnoren.taxi.driver.networking.session;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.messages.registry.MessageType;
import com.selnoren.taxi.driver.business.messages.registry.ResultFinder;
import com.selnoren.taxi.driver.datasource.RequestCacheCursor;
import com.selnoren.taxi.driver.db.RequestCacheDao;
import com.selnoren.taxi.driver.domain.RequestCacheBean;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.spec.CacheablePacket;
import com.selnoren.taxi.driver.networking.scanner.AnnotationClassFilter;
import com.selnoren.taxi.driver.networking.scanner.ClassScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores cacheable requests per driver id, maps message names to handler classes found by scanning
 * for MessageType, and serves as the factory passed to each ResultFinder.
 */
public class RequestCacheStore
        implements MessageHandlerFactory {

    private Context context = null;
    private Object lock = new Object();
    /**
     * URIs inserted by cacheRequest in this instance; loadPendingRequests skips them so those
     * requests are not replayed.
     */
    private Set<String> pendingUris = new HashSet<String>();

    private Map<String, String> handlerClasses = new HashMap<String, String>();

    private RequestCacheStore(Context context) {
        this.context = context;
    }

    public static RequestCacheStore create(Context context) {
        return new RequestCacheStore(context);
    }

    /**
     * A later class with the same MessageType name overwrites an earlier one; classes that fail to
     * load are skipped.
     */
    private void loadHandlers() {
        ClassScanner scanner = new ClassScanner(context);
        Iterator<String> itr = scanner.findClasses(
                new AnnotationClassFilter(MessageType.class));

        while (itr.hasNext()) {
            String clsName = itr.next();
            try {
                Class<?> cls = Class.forName(clsName);
                MessageType at = cls.getAnnotation(MessageType.class);

                handlerClasses.put(at.name(), clsName);
            } catch (ClassNotFoundException ex) {
                // ignore
            }
        }

        scanner.clearCache();
    }

    /**
     * Returns null for an unregistered name or any load or instantiation failure, so callers must
     * check.
     */
    @Override
    public ResultFinder createHandler(String name) {
        ResultFinder ins = null;
        try {
            Class<?> cls = Class.forName(handlerClasses.get(name));
            ins = (ResultFinder) cls.newInstance();
        } catch (Exception ex) {
            ins = null;
        }

        return ins;
    }

    /**
     * Returns null and stores nothing when no user is set.
     */
    public RequestCacheBean cacheRequest(CacheablePacket pack) {
        RequestCacheBean cache = null;
        UserInfo userInfo = App.getInstance2().getUserInfo();
        if (userInfo == null) {
            return null;
        }

        cache = pack.getCacheBean();
        // The insert and the pendingUris add share the lock with loadPendingRequests, so a query
        // never sees the new row before its URI is marked.
        synchronized (lock) {
            Uri uri = RequestCacheDao.insertRequest(cache, context, userInfo.getDid());
            cache.setUri(uri);

            pendingUris.add(uri.toString());
        }

        return cache;
    }

    /**
     * Returns null when the handler name is empty, not registered, or the handler fails. Names are
     * registered only after loadPendingRequests has run.
     */
    public ChannelProvider resolveResponse(RequestCacheBean cache) {
        ChannelProvider chan = null;

        if (!TextUtils.isEmpty(cache.getHandler())
                && handlerClasses.containsKey(cache.getHandler())) {
            try {
                Class<?> cls = Class.forName(handlerClasses.get(cache.getHandler()));
                ResultFinder ins = (ResultFinder) cls.newInstance();

                chan = (ChannelProvider) ins.find(cache.getContent(), this);
            } catch (InstantiationException ex) {
                // ignore
            } catch (Exception ex) { /* ignore */ }
        }

        return chan;
    }

    public List<RequestCacheBean> loadPendingRequests() {
        loadHandlers();

        UserInfo userInfo = App.getInstance2().getUserInfo();
        String driverId = (userInfo == null) ? "" : userInfo.getDid();

        RequestCacheBean bean = null;
        List<RequestCacheBean> list = new ArrayList<RequestCacheBean>();
        synchronized (lock) {
            // At most 100 stored rows are read per load.
            RequestCacheCursor crs = RequestCacheDao.queryRequests(context, driverId, 100);

            if (crs != null && crs.isOpen()) {
                crs.moveToFirst();
                while (!crs.isAfterLast()) {
                    bean = crs.getRequestCache();

                    if (!pendingUris.contains(bean.getUri().toString())) {
                        list.add(bean);
                    }
                    crs.moveToNext();
                }

                crs.close();
            }
        }

        return list;
    }

    /**
     * Deletes the stored row only when the packet reports itself cacheable; the result tells the
     * caller whether it did.
     */
    public boolean removeIfSucceeded(RequestCacheBean cache, CacheablePacket pack) {
        if (pack.isCacheable()) {
            RequestCacheDao.deleteRequest(context, cache.getUri());
            return true;
        }

        return false;
    }

    public void deleteRequest(RequestCacheBean cache) {
        // Beans without a URI are skipped.
        if (cache.getUri() != null) {
            RequestCacheDao.deleteRequest(context, cache.getUri());
        }
    }
}
