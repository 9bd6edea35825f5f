// Stand-in for the taxi server: a small working replacement of the server the app talks to, on 127.0.0.1.
// HTTP (com.sun.net.httpserver): POST {"cmd":N,"request":{...}} to /taxi/a/js.do and /taxi/d/js.do, forms
// to /taxi/d/form.do, files at /taxi/f/js.do, pages under /taxi/web/; answers {"cmd":N,"code":C,"msg":"..","result":...}.
// TCP: the long connection of JSON frames ended by BEL. State is in memory; the commands live in the
// CommandArea classes of this package (LoginCommands, WorkCommands, OrderCommands, ...), found at construction.
package com.selnoren.taxi.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaxiServer {

    public static final String HOST = "127.0.0.1";
    /** Session missing or stale: the app shows "account offline" and logs out (RpcResponseChecker). */
    public static final int CODE_BAD_TOKEN = -3;
    /** No command of that number here. */
    public static final int CODE_NO_COMMAND = 404;
    /** The command failed with an exception. */
    public static final int CODE_FAILED = 500;

    private final int wantedHttpPort;
    private final int wantedTcpPort;
    private HttpServer http;
    private ServerSocket tcp;
    private ExecutorService threads;

    private final Map<Integer, Command> commands = new ConcurrentHashMap<Integer, Command>();
    private final Map<Integer, FrameCommand> frameCommands = new ConcurrentHashMap<Integer, FrameCommand>();
    private final Map<String, Page> pages = new ConcurrentHashMap<String, Page>();
    private final Map<Class<?>, Object> stores = new HashMap<Class<?>, Object>();
    private final Map<String, Upload> files = new ConcurrentHashMap<String, Upload>();
    private final AtomicInteger lastFileId = new AtomicInteger();
    private final Set<TcpLink> links = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> requests = new ArrayList<JsonObject>();
    private final List<JsonObject> frames = new ArrayList<JsonObject>();
    private final ReentrantLock recordLock = new ReentrantLock();
    private final Condition recorded = recordLock.newCondition();

    private final Drivers drivers = new Drivers();
    private final Orders orders = new Orders(this);

    /** Both ports free (chosen at start). */
    public TaxiServer() {
        this(0, 0);
    }

    /** 0 picks a free port. */
    public TaxiServer(int httpPort, int tcpPort) {
        this.wantedHttpPort = httpPort;
        this.wantedTcpPort = tcpPort;
        for (CommandArea area : findAreas()) {
            area.register(this);
        }
    }

    // ---------------------------------------------------------------- registry (for CommandArea classes)

    public void http(int cmd, Command command) {
        if (commands.put(cmd, command) != null) {
            System.err.println("stand-in server: HTTP command " + cmd + " registered twice");
        }
    }

    public void tcp(int cmd, FrameCommand command) {
        if (frameCommands.put(cmd, command) != null) {
            System.err.println("stand-in server: TCP command " + cmd + " registered twice");
        }
    }

    /** A page under /taxi/web/, named by the rest of the path, e.g. "d/award.htm". */
    public void page(String name, Page page) {
        pages.put(name, page);
    }

    /** One shared instance of an area's state class, made with a (TaxiServer) or no-argument constructor. */
    public synchronized <T> T store(Class<T> type) {
        Object s = stores.get(type);
        if (s == null) {
            try {
                Constructor<T> c;
                try {
                    c = type.getDeclaredConstructor(TaxiServer.class);
                    c.setAccessible(true);
                    s = c.newInstance(this);
                } catch (NoSuchMethodException e) {
                    c = type.getDeclaredConstructor();
                    c.setAccessible(true);
                    s = c.newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + type, e);
            }
            stores.put(type, s);
        }
        return type.cast(s);
    }

    public Drivers drivers() {
        return drivers;
    }

    public Orders orders() {
        return orders;
    }

    public Upload file(String fileId) {
        return fileId == null ? null : files.get(fileId);
    }

    /** Keeps a file the server makes itself (served like an upload from /taxi/f/js.do). */
    public Upload addFile(String name, String contentType, byte[] data) {
        Upload upload = new Upload(String.valueOf(lastFileId.incrementAndGet()), name, contentType, data);
        files.put(upload.fileId, upload);
        return upload;
    }

    // ---------------------------------------------------------------- start / stop

    public synchronized TaxiServer start() throws IOException {
        InetAddress local = InetAddress.getByName(HOST);
        threads = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        http = HttpServer.create(new InetSocketAddress(local, wantedHttpPort), 50);
        http.createContext("/", exchange -> serve(exchange));
        http.setExecutor(threads);
        http.start();
        tcp = new ServerSocket(wantedTcpPort, 50, local);
        threads.execute(() -> accept());
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        try {
            if (tcp != null) {
                tcp.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        for (TcpLink link : new ArrayList<TcpLink>(links)) {
            link.close();
        }
        if (threads != null) {
            threads.shutdownNow();
        }
    }

    public String host() {
        return HOST;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    // ---------------------------------------------------------------- seeds and checks for tests

    /** A driver account with this phone and password (normal status, off work, one car). */
    public Driver seedDriver(String mob, String pwd) {
        return drivers.add(mob, pwd);
    }

    /** A passenger places an order; it is pushed to every driver on work logged in on TCP. */
    public Order placeOrder(JsonObject fields) {
        return orders.place(fields);
    }

    public Order placeOrder(String from, double flat, double flng, String to, int price) {
        return placeOrder(Json.obj("name", "Passenger", "mob", "13900000000", "from", from, "flat", flat, "flng", flng,
                "to", to, "price", price));
    }

    /** Pushes a frame to the driver's TCP link; false when the driver is not logged in on TCP. */
    public boolean push(Driver driver, JsonObject frame) {
        TcpLink link = driver.link;
        return link != null && link.send(frame);
    }

    /** Every HTTP call received with this cmd, as {"cmd":N,"path":"..","request":{...}}. */
    public List<JsonObject> requests(int cmd) {
        return matching(requests, cmd);
    }

    /** Every TCP frame received with this cmd, as the app sent it. */
    public List<JsonObject> frames(int cmd) {
        return matching(frames, cmd);
    }

    /** The first HTTP call with this cmd, waiting up to timeoutMs for it; null if none came. */
    public JsonObject awaitRequest(int cmd, long timeoutMs) throws InterruptedException {
        return await(requests, cmd, timeoutMs);
    }

    /** The first TCP frame with this cmd, waiting up to timeoutMs for it; null if none came. */
    public JsonObject awaitFrame(int cmd, long timeoutMs) throws InterruptedException {
        return await(frames, cmd, timeoutMs);
    }

    private List<JsonObject> matching(List<JsonObject> list, int cmd) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        recordLock.lock();
        try {
            for (JsonObject o : list) {
                if (Json.num(o, "cmd", Long.MIN_VALUE) == cmd) {
                    found.add(o);
                }
            }
        } finally {
            recordLock.unlock();
        }
        return found;
    }

    /**
     * Waits with Condition.awaitNanos, whose clock is the JDK's own: under Robolectric the
     * System.currentTimeMillis of sandboxed classes is the paused fake clock.
     */
    private JsonObject await(List<JsonObject> list, int cmd, long timeoutMs) throws InterruptedException {
        long nanos = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        recordLock.lock();
        try {
            while (true) {
                for (JsonObject o : list) {
                    if (Json.num(o, "cmd", Long.MIN_VALUE) == cmd) {
                        return o;
                    }
                }
                if (nanos <= 0) {
                    return null;
                }
                nanos = recorded.awaitNanos(nanos);
            }
        } finally {
            recordLock.unlock();
        }
    }

    private void record(List<JsonObject> list, JsonObject o) {
        recordLock.lock();
        try {
            list.add(o);
            recorded.signalAll();
        } finally {
            recordLock.unlock();
        }
    }

    // ---------------------------------------------------------------- TCP

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                TcpLink link = new TcpLink(this, socket);
                links.add(link);
                threads.execute(link);
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                return; // pool shut down
            }
        }
    }

    void linkClosed(TcpLink link) {
        links.remove(link);
    }

    void receiveFrame(TcpLink link, String text) {
        JsonObject frame;
        try {
            frame = Json.parse(text);
        } catch (IllegalArgumentException e) {
            System.err.println("stand-in server: TCP frame is not JSON: " + text);
            return;
        }
        record(frames, frame);
        Driver d = link.driver();
        if (d != null) {
            d.frames.add(frame);
        }
        int cmd = (int) Json.num(frame, "cmd", -1);
        FrameCommand command = frameCommands.get(cmd);
        if (command == null) {
            System.err.println("stand-in server: no TCP command " + cmd + ": " + text);
            return;
        }
        try {
            command.handle(frame, link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            int amp = path.indexOf('&'); // web urls of the form page.htm&token=..
            if (amp >= 0) {
                rawQuery = path.substring(amp + 1) + (rawQuery == null ? "" : "&" + rawQuery);
                path = path.substring(0, amp);
            }
            path = URLDecoder.decode(path, "UTF-8");
            Map<String, String> query = parseQuery(rawQuery);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/taxi/web/")) {
                String name = path.substring("/taxi/web/".length());
                Call call = new Call(this, 0, path, query, Json.obj("body", new String(body, StandardCharsets.UTF_8)), null);
                Page page = pages.get(name);
                String html = page != null ? page.html(call) : defaultPage(name, call);
                reply(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/taxi/f/js.do")) {
                Upload file = file(query.get("fileId"));
                if (file == null) {
                    reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, file.contentType, file.data);
                }
            } else if (path.endsWith("/form.do")) {
                serveForm(ex, path, query, body);
            } else if (path.startsWith("/taxi/") && path.endsWith("/js.do")) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject envelope = text.isEmpty() ? new JsonObject() : Json.parse(text);
                int cmd = (int) Json.num(envelope, "cmd", parseInt(query.get("cmd")));
                JsonObject request;
                if (envelope.has("request") && envelope.get("request").isJsonObject()) {
                    request = envelope.getAsJsonObject("request");
                } else {
                    request = envelope.deepCopy(); // extras at top level
                    request.remove("cmd");
                }
                answer(ex, new Call(this, cmd, path, query, request, null));
            } else if (path.equals("/standin/order")) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject fields = text.isEmpty() ? new JsonObject() : Json.parse(text);
                for (Map.Entry<String, String> e : query.entrySet()) {
                    fields.addProperty(e.getKey(), e.getValue());
                }
                Order order = placeOrder(fields);
                JsonObject placed = Json.obj("oid", order.oid, "pid", order.pid, "pushedTo", new ArrayList<String>(order.pushedTo));
                reply(ex, 200, "application/json; charset=UTF-8", placed.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the app went away
            }
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, Call call) throws IOException {
        record(requests, Json.obj("cmd", call.cmd, "path", call.path, "request", call.request));
        Answer answer;
        Command command = commands.get(call.cmd);
        if (command == null) {
            System.err.println("stand-in server: no HTTP command " + call.cmd + " (" + call.path + ")");
            answer = Answer.error(CODE_NO_COMMAND, "stand-in server has no command " + call.cmd);
        } else {
            try {
                answer = command.handle(call);
            } catch (Refused r) {
                answer = Answer.error(r.code, r.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                answer = Answer.error(CODE_FAILED, String.valueOf(e));
            }
        }
        byte[] json = answer.toJson(call.cmd).toString().getBytes(StandardCharsets.UTF_8);
        reply(ex, 200, "application/json; charset=UTF-8", json);
    }

    private void serveForm(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        JsonObject fields = new JsonObject();
        Upload upload = null;
        if (b != null && b.find()) {
            byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> marks = new ArrayList<Integer>();
            for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
                marks.add(i);
            }
            for (int m = 0; m + 1 < marks.size(); m++) {
                int start = marks.get(m) + delimiter.length;
                int end = marks.get(m + 1);
                if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                    start += 2;
                }
                if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > end) {
                    continue;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, end);
                String name = group(headers, "(?i)[;\\s]name=\"([^\"]*)\"");
                String fileName = group(headers, "(?i)filename=\"([^\"]*)\"");
                if (fileName != null) {
                    String contentType = group(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
                    upload = new Upload(String.valueOf(lastFileId.incrementAndGet()), fileName,
                            contentType == null ? "application/octet-stream" : contentType.trim(), content);
                    files.put(upload.fileId, upload);
                } else if (name != null) {
                    fields.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
        }
        String cmdText = query.containsKey("cmd") ? query.get("cmd") : Json.str(fields, "cmd");
        answer(ex, new Call(this, parseInt(cmdText), path, query, fields, upload));
    }

    private String defaultPage(String name, Call call) {
        Driver d = call.driverOrNull();
        return "<html><head><title>" + escape(name) + "</title></head><body><h1>" + escape(name) + "</h1>"
                + (d != null ? "<p>" + escape(d.name) + "</p>" : "") + "</body></html>";
    }

    private static void reply(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            ex.getResponseBody().write(data);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(key, value);
            }
        }
        return query;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- the command areas of this package

    private static List<CommandArea> findAreas() {
        String pkg = TaxiServer.class.getPackage().getName();
        String dir = pkg.replace('.', '/');
        ClassLoader loader = TaxiServer.class.getClassLoader();
        Set<String> names = new TreeSet<String>();
        try {
            Enumeration<URL> urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] list = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    for (File f : list == null ? new File[0] : list) {
                        names.add(f.getName());
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String entry = e.nextElement().getName();
                        if (entry.startsWith(dir + "/") && entry.indexOf('/', dir.length() + 1) < 0) {
                            names.add(entry.substring(dir.length() + 1));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot list " + dir, e);
        }
        List<CommandArea> areas = new ArrayList<CommandArea>();
        for (String name : names) {
            if (!name.endsWith(".class") || name.contains("$")) {
                continue;
            }
            try {
                Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - ".class".length()), true, loader);
                if (CommandArea.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    Constructor<?> k = c.getDeclaredConstructor();
                    k.setAccessible(true);
                    areas.add((CommandArea) k.newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load command area " + name, e);
            }
        }
        return areas;
    }

    // ---------------------------------------------------------------- start from the command line

    /** TaxiServer [httpPort [tcpPort [phone password]]]: starts and prints its ports; 0 or none = free ports. */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        final TaxiServer server = new TaxiServer(httpPort, tcpPort).start();
        if (args.length > 3) {
            server.seedDriver(args[2], args[3]);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop()));
        System.out.println("stand-in taxi server: http " + HOST + ":" + server.httpPort() + " tcp " + HOST + ":" + server.tcpPort());
        System.out.flush();
        new CountDownLatch(1).await();
    }
}
