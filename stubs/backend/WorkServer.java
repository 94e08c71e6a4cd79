package backend;

/*
 * Stand-in for the app's backend (the real server can't be had here): a small
 * in-memory HTTPS server answering the app's interface/work/... calls, behind a
 * proxy port that tunnels each CONNECT to it. Its certificate, made by keytool
 * at start, names the app's hosts.
 * Run: java stubs/backend/WorkServer.java [port] [versionName notes apkFile].
 * Point the app at it with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT
 * and trust the key store that it prints (javax.net.ssl.trustStore settings);
 * SMS codes are printed on standard output.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class WorkServer {
    // The app sends segment indices; these are the labels stored for them.
    static final String[] PERIODS = {"上午", "下午"};                                  // period "0", "1"
    static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"}; // week "0".."6"
    static final String[] REPORT_FIELDS = {"curdate", "period", "week", "hospital", "department",
            "interviewee", "position", "purpose", "result"};

    /** A refusal answered as {"code":code,"msg":msg,"data":{}}. */
    static class Refusal extends RuntimeException {
        final String code;
        Refusal(String code, String msg) { super(msg); this.code = code; }
        Refusal(String msg) { this("40001", msg); }
        private static final long serialVersionUID = 1L;
    }

    static class User {
        final String id, mobile;
        String pwd;
        final List<Map<String, Object>> reports = new ArrayList<>();     // oldest first
        final List<Map<String, Object>> hospitals = new ArrayList<>();   // {hsp_id, content}
        final List<Map<String, Object>> departments = new ArrayList<>(); // {dpt_id, content}
        User(String id, String mobile, String pwd) { this.id = id; this.mobile = mobile; this.pwd = pwd; }
    }

    private static final String STORE_PASSWORD = UUID.randomUUID().toString();
    private static File keyStore; // made once per JVM

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String versionName, notes;
    private final File apk;
    private final SecureRandom random = new SecureRandom();

    // All data below is guarded by "this".
    private final Map<String, User> users = new HashMap<>();    // mobile -> user
    private final Map<String, User> tokens = new HashMap<>();   // access_token -> user
    private final Map<String, String> vcodes = new HashMap<>(); // mobile -> last code
    private int lastUserId, lastReportId, lastHspId, lastDptId;

    public WorkServer(int port, String versionName, String notes, File apk) throws IOException {
        this.versionName = versionName;
        this.notes = notes;
        this.apk = apk;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(true)));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        executor.execute(this::acceptTunnels);
    }

    /** The proxy port. */
    public int port() { return proxy.getLocalPort(); }

    public void stop() {
        try { proxy.close(); } catch (IOException e) { /* already closed */ }
        server.stop(0);
        executor.shutdownNow();
    }

    /** Trusts the stand-in's certificate, for HttpsURLConnection.setDefaultSSLSocketFactory. */
    public static SSLSocketFactory clientSocketFactory() throws IOException {
        return sslContext(false).getSocketFactory();
    }

    /** The stand-in's key for its server side, or its certificate as the one a client trusts. */
    private static synchronized SSLContext sslContext(boolean serverSide) throws IOException {
        try {
            if (keyStore == null) {
                File file = File.createTempFile("workserver", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-validity", "3650",
                        "-dname", "CN=app.example", "-ext", "SAN=dns:app.example,dns:backend.sample.example",
                        "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", STORE_PASSWORD)
                        .redirectErrorStream(true).start();
                keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
                keyStore = file;
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, STORE_PASSWORD.toCharArray()); }
            SSLContext context = SSLContext.getInstance("TLS");
            if (serverSide) {
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(ks, STORE_PASSWORD.toCharArray());
                context.init(keys.getKeyManagers(), null, null);
            } else {
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(ks);
                context.init(null, trust.getTrustManagers(), null);
            }
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    // ---- proxy: each CONNECT is tunnelled to the HTTPS server, whatever host it names ----

    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = proxy.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException e) {
                return; // stopped
            }
        }
    }

    private void tunnel(Socket client) {
        try (client; Socket target = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            String head = "";
            while (!head.endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) return;
                head += (char) c;
            }
            if (!head.startsWith("CONNECT ")) return;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> {
                try { target.getInputStream().transferTo(client.getOutputStream()); } catch (IOException e) { /* closed */ }
                try { client.close(); } catch (IOException e) { /* closed */ }
            });
            in.transferTo(target.getOutputStream());
        } catch (IOException e) {
            // the app or the server closed the connection
        }
    }

    /** The stand-in's "SMS inbox": last code sent to that mobile, or null. */
    public synchronized String vcode(String mobile) { return vcodes.get(mobile); }

    /** Seeds a registered user, as a successful registration would. */
    public synchronized void addUser(String mobile, String pwdDigest) { createUser(mobile, pwdDigest); }

    private User createUser(String mobile, String pwd) {
        User u = new User(String.valueOf(++lastUserId), mobile, pwd);
        users.put(mobile, u);
        return u;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();   // works for absolute (proxy) and plain URIs
            if (path == null) path = "";
            if (path.startsWith("/download/")) { download(ex, path.substring("/download/".length())); return; }
            int at = path.indexOf("/index.php/");
            String route = at < 0 ? "" : path.substring(at + "/index.php/".length());
            Map<String, String> p = params(ex);
            int status = 200;
            Map<String, Object> answer;
            try {
                Object data;
                synchronized (this) { data = route(route, p, ex); }
                if (data == null) { status = 404; throw new Refusal("40400", "接口不存在"); }
                answer = answer("10000", "ok", data);
            } catch (Refusal r) {
                answer = answer(r.code, r.getMessage(), new LinkedHashMap<>());
            } catch (RuntimeException e) {
                status = 500;
                answer = answer("50000", "服务器内部错误", new LinkedHashMap<>());
            }
            sendJson(ex, status, answer);
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private void download(HttpExchange ex, String name) throws IOException {
        if (apk == null || !apk.getName().equals(name) || !apk.isFile())
            sendJson(ex, 404, answer("40400", "文件不存在", new LinkedHashMap<>()));
        else
            send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
    }

    /** Query string merged with a form-urlencoded POST body (body wins on clashes). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    // ---- routes (called with the lock held); null means unknown route ----

    private Object route(String route, Map<String, String> p, HttpExchange ex) {
        switch (route) {
            case "interface/work/sendVcode": {
                String mobile = get(p, "mobile"), type = get(p, "type");
                if (mobile.isEmpty()) throw new Refusal("手机号不能为空");
                if (type.equals("1")) { if (users.containsKey(mobile)) throw new Refusal("该手机号已注册"); }
                else if (type.equals("2")) { if (!users.containsKey(mobile)) throw new Refusal("该手机号未注册"); }
                else throw new Refusal("参数错误");
                String code = String.format("%06d", random.nextInt(1_000_000));
                vcodes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                return obj("sessionId", newToken());
            }
            case "interface/work/mobRegister": {
                String mobile = get(p, "mobile"), pwd = get(p, "password");
                if (users.containsKey(mobile)) throw new Refusal("该手机号已注册");
                checkVcode(mobile, get(p, "vcode"));
                if (pwd.isEmpty()) throw new Refusal("密码不能为空");
                vcodes.remove(mobile);
                return session(createUser(mobile, pwd));
            }
            case "interface/work/login": {
                User u = users.get(get(p, "username"));
                if (u == null || !u.pwd.equals(get(p, "pwd"))) throw new Refusal("用户名或密码错误");
                return session(u);
            }
            case "interface/work/findPwd": {
                String mobile = get(p, "mobile"), pwd = get(p, "new_pwd");
                User u = users.get(mobile);
                if (u == null) throw new Refusal("该手机号未注册");
                checkVcode(mobile, get(p, "vcode"));
                if (pwd.isEmpty()) throw new Refusal("密码不能为空");
                vcodes.remove(mobile);
                u.pwd = pwd;
                return new LinkedHashMap<>();
            }
            case "interface/work/editPwd": {
                User u = user(p);
                if (!u.pwd.equals(get(p, "old_pwd"))) throw new Refusal("原密码错误");
                if (get(p, "new_pwd").isEmpty()) throw new Refusal("密码不能为空");
                u.pwd = get(p, "new_pwd");
                return new LinkedHashMap<>();
            }
            case "interface/work/workReportList": {
                User u = user(p);
                int offset = Math.max(0, number(get(p, "offset"), 0)), count = Math.max(0, number(get(p, "count"), 20));
                List<Object> list = new ArrayList<>();
                for (int i = u.reports.size() - 1 - offset; i >= 0 && list.size() < count; i--) list.add(u.reports.get(i));
                return obj("report_list", list);
            }
            case "interface/work/addWorkReport": {
                User u = user(p);   // the "userid" parameter is ignored: the token decides
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("report_id", String.valueOf(++lastReportId));
                fillReport(r, p);
                u.reports.add(r);
                return obj("report_id", r.get("report_id"));
            }
            case "interface/work/editWorkReport": {
                User u = user(p);
                String id = get(p, "report_id");
                Map<String, Object> r = find(u.reports, "report_id", id);
                if (r == null) throw new Refusal("报告不存在");
                fillReport(r, p);
                return obj("report_id", id);
            }
            case "interface/work/hospitaList":
                return obj("hospital_list", new ArrayList<>(user(p).hospitals));
            case "interface/work/departmentList":
                return obj("department_list", new ArrayList<>(user(p).departments));
            case "interface/work/hspDptOperate": {
                User u = user(p);
                String type = get(p, "type"), op = get(p, "op_type");
                List<Map<String, Object>> list;
                String idKey;
                if (type.equals("1")) { list = u.hospitals; idKey = "hsp_id"; }
                else if (type.equals("2")) { list = u.departments; idKey = "dpt_id"; }
                else throw new Refusal("参数错误");
                if (op.equals("1")) {
                    String content = get(p, "content");
                    if (content.trim().isEmpty()) throw new Refusal("内容不能为空");
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put(idKey, String.valueOf(type.equals("1") ? ++lastHspId : ++lastDptId));
                    item.put("content", content);
                    list.add(item);
                } else if (op.equals("2")) {
                    Map<String, Object> item = find(list, idKey, get(p, "del_id"));
                    if (item == null) throw new Refusal("记录不存在");
                    list.remove(item);
                } else throw new Refusal("参数错误");
                return new LinkedHashMap<>();
            }
            case "interface/work/appVersion": {
                String url = "";
                if (apk != null) {
                    String host = ex.getRequestHeaders().getFirst("Host");
                    if (host == null || host.isEmpty()) host = "app.example";
                    url = "https://" + host + "/download/" + apk.getName();
                }
                Map<String, Object> android = new LinkedHashMap<>();
                android.put("version", versionName);
                android.put("url", url);
                android.put("notes", notes);
                return obj("android", android);
            }
            default:
                return null;
        }
    }

    private static String get(Map<String, String> p, String key) { return p.getOrDefault(key, ""); }

    private static int number(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    private static Map<String, Object> obj(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String id) {
        for (Map<String, Object> m : list) if (m.get(key).equals(id)) return m;
        return null;
    }

    private String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    /** The token's user, or a 50003/50004 refusal. */
    private User user(Map<String, String> p) {
        String token = get(p, "access_token");
        if (token.isEmpty()) throw new Refusal("50003", "缺少access_token");
        User u = tokens.get(token);
        if (u == null) throw new Refusal("50004", "access_token无效");
        return u;
    }

    private void checkVcode(String mobile, String code) {
        String sent = vcodes.get(mobile);
        if (sent == null || !sent.equals(code)) throw new Refusal("验证码错误");
    }

    /** A fresh token for the user; older tokens stay valid. */
    private Map<String, Object> session(User u) {
        String token = newToken();
        tokens.put(token, u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", token);
        m.put("username", u.mobile);
        m.put("userid", u.id);
        return m;
    }

    private static void fillReport(Map<String, Object> r, Map<String, String> p) {
        for (String f : REPORT_FIELDS) r.put(f, get(p, f));
        r.put("period", label(PERIODS, get(p, "period")));
        r.put("week", label(WEEKDAYS, get(p, "week")));
    }

    /** labels[index] when value is a valid index, else the value as sent. */
    private static String label(String[] labels, String value) {
        for (int i = 0; i < labels.length; i++) if (value.equals(String.valueOf(i))) return labels[i];
        return value;
    }

    // ---- tiny JSON writer: Map -> object, List -> array, anything else -> string ----

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o instanceof Map<?, ?> m) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List<?> l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) { if (i > 0) sb.append(','); write(sb, l.get(i)); }
            sb.append(']');
        } else {
            quote(sb, o == null ? "" : o.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String versionName = args.length > 1 ? args[1] : "1.0.0";
        String notes = args.length > 2 ? args[2] : "";
        File apk = args.length > 3 ? new File(args[3]) : null;
        WorkServer s = new WorkServer(port, versionName, notes, apk);
        System.out.println("listening on " + s.port() + "; trust store " + keyStore + " (PKCS12, password " + STORE_PASSWORD + ")");
    }
}
