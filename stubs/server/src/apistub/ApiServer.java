// Stand-in for the app's own API server (which can't be had): a small working replacement on
// loopback. It keeps its state in memory; what only the operator makes comes from stubs/server/data.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Map<String, String>, Map<String, Object>>> api = new HashMap<>();
    private final HttpServer http;
    private final JsonObject data;
    // 账户: 每个账户的键就是 LoginBackEntity.DataEntity 的字段名
    private final List<Map<String, String>> accounts;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    // multipart 请求里的文件 (按 part 名), 每个请求重填; 上传的头像; 收到的反馈
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();

    private ApiServer() throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8), JsonObject.class);
        accounts = GSON.fromJson(data.get("accounts"), new TypeToken<List<Map<String, String>>>() {}.getType());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/", this::handle);
        http.createContext("/wav/", ApiServer::wav);

        on("checkPhoneIsRegist", p -> {
            Map<String, String> a = find(p.get("Account"));
            if (a == null) return reply(false, "该号码未注册");
            Map<String, Object> r = reply(true, "已注册");
            r.put("account", a.get("Account"));
            r.put("phone", a.get("FirstPhoneNum"));
            return r;
        });
        on("getAgreement", p -> {
            Map<String, Object> r = reply(true, "获取成功");
            r.put("agreement", data.get("agreement").getAsString());
            return r;
        });
        on("login", p -> {
            Map<String, String> a = find(p.get("Account"));
            if (a == null) return reply(false, "账号不存在");
            if (!a.get("PassWord").equals(p.get("Pwd"))) return reply(false, "密码错误");
            Map<String, Object> r = reply(true, "登录成功");
            r.put("data", Arrays.asList(a));
            return r;
        });
        on("register_save", p -> {
            String phone = p.get("phone"), recommend = p.getOrDefault("recommend", "");
            if (phone == null || !phone.matches("\\d{11}")) return reply(false, "请输入正确的手机号");
            if (find(phone) != null) return reply(false, "该手机号已注册");
            if (p.get("pwd") == null || p.get("pwd").isEmpty()) return reply(false, "请输入密码");
            if (!recommend.isEmpty() && byRecommend(recommend) == null) return reply(false, "推荐码不存在");
            Map<String, String> a = GSON.fromJson(data.get("newAccount"), new TypeToken<LinkedHashMap<String, String>>() {}.getType());
            String number;
            do number = String.valueOf(10000000 + random.nextInt(90000000)); while (find(number) != null);
            a.put("Account", number);
            a.put("FirstPhoneNum", phone);
            a.put("PassWord", p.get("pwd"));
            a.put("RecommendCode", number);
            a.put("IntroducerCode", recommend);
            accounts.add(a);
            return reply(true, "注册成功");
        });
        on("send_sms", p -> {
            String phone = p.get("phone");
            if (phone == null || phone.isEmpty()) return reply(false, "请输入手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return reply(true, "发送成功");
        });
        on("checksms", p -> {
            if (!codeRight(p.get("phone"), p.get("smscode"))) return reply(false, "验证码错误");
            if (!"1".equals(p.get("notdel"))) smsCodes.remove(p.get("phone"));
            return reply(true, "验证成功");
        });
        on("checkIntroducer", p -> byRecommend(p.get("IntroducerCode")) == null
                ? reply(false, "推荐码不存在") : reply(true, "推荐码正确"));
        on("changepassword", p -> {
            Map<String, String> a = find(p.get("Account"));
            if (a == null) return reply(false, "账号不存在");
            if (!a.get("PassWord").equals(p.get("Pwd"))) return reply(false, "原密码错误");
            return setPassword(a, p.get("NewPwd"));
        });
        on("changepassword4forget", p -> {
            Map<String, String> a = find(p.get("phone"));
            if (a == null) return reply(false, "该手机号未注册");
            if (!codeRight(p.get("phone"), p.get("smscode"))) return reply(false, "验证码错误");
            smsCodes.remove(p.get("phone"));
            return setPassword(a, p.get("NewPwd"));
        });

        // 主界面 (issue 7)

        // 通话 (issue 8)

        // 联系人与群组 (issue 9)

        // 秘书台与推送 (issue 10)

        // 提示音 (issue 11)

        // 出境与行程 (issue 12)

        // 资金 (issue 13)

        // 个人资料与设置 (issue 14)
        http.createContext("/photo/", ex -> send(ex, photos.get(ex.getRequestURI().getPath().substring(7)), "image/jpeg"));
        http.createContext("/apk/", ex -> send(ex, apk(), "application/vnd.android.package-archive"));
        on("changePhoto", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            if (!files.containsKey("PhotoEntity")) return reply(false, "请选择头像");
            String name = a.get("Account") + "-" + (photos.size() + 1) + ".jpg";
            photos.put(name, files.get("PhotoEntity"));
            a.put("Photo", "http://127.0.0.1:" + http.getAddress().getPort() + "/photo/" + name);
            Map<String, Object> r = reply(true, "修改成功");
            r.put("photo", a.get("Photo"));
            return r;
        });
        on("changeName", p -> change(p, "Name", p.get("NewName")));
        on("changeEmail", p -> change(p, "Email", p.get("NewMail")));
        on("changePhone", p -> {
            String phone = p.get("NewPhone");
            if (phone == null || !phone.matches("\\d{11}")) return reply(false, "请输入正确的手机号");
            if (find(phone) != null) return reply(false, "该手机号已注册");
            return change(p, "FirstPhoneNum", phone);
        });
        on("AddIntroducer", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            if (!a.get("IntroducerCode").isEmpty()) return reply(false, "已经填写过邀请码");
            Map<String, String> by = byRecommend(p.get("IntroducerCode"));
            if (by == null || by == a) return reply(false, "邀请码不存在");
            return change(p, "IntroducerCode", p.get("IntroducerCode"));
        });
        on("setIsPush", p -> change(p, "IsPush", p.get("IsPush")));
        on("feedback", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            Map<String, Object> f = new LinkedHashMap<>(p);
            f.put("files", files.size());
            feedbacks.add(f);
            return reply(true, "提交成功");
        });
        // also issue 9
        on("Share", p -> {
            Map<String, String> a = find(p.get("Account"));
            if (a == null) return reply(false, "账号不存在");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", Arrays.asList(GSON.fromJson(data.get("share"), Map.class)));
            return r;
        });
        // also issue 7
        on("getAppVer", p -> {
            JsonObject v = data.getAsJsonObject("appVersion");
            if (Integer.parseInt(p.getOrDefault("Time", "0")) >= v.get("VersionCode").getAsInt()) return reply(false, "已是最新版本");
            Map<String, Object> d = GSON.fromJson(v, Map.class);
            d.put("ApkHttpURL", "http://127.0.0.1:" + http.getAddress().getPort() + "/apk/exitpass-" + d.get("ApkUpdateTime") + ".apk");
            Map<String, Object> r = reply(true, "发现新版本");
            r.put("data", Arrays.asList(d));
            return r;
        });
    }

    /** 登记一个接口: 路径 /api/api_<name>.aspx */
    private void on(String name, Function<Map<String, String>, Map<String, Object>> handler) {
        api.put(name, handler);
    }

    public static ApiServer start() {
        try {
            ApiServer s = new ApiServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Function<Map<String, String>, Map<String, Object>> h = null;
        if (path.startsWith("/api/api_") && path.endsWith(".aspx")) {
            h = api.get(path.substring(9, path.length() - 5));
        }
        byte[] out = new byte[0];
        int code = 404;
        if (h != null) {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            files.clear();
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(ex.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9), p);
            }
            out = GSON.toJson(h.apply(p)).getBytes(StandardCharsets.UTF_8);
            code = 200;
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** 成功时 status 为 "0" */
    private static Map<String, Object> reply(boolean success, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", success);
        r.put("status", success ? "0" : "1");
        r.put("msg", msg);
        return r;
    }

    /** 按手机号或账户号找账户 */
    private Map<String, String> find(String id) {
        for (Map<String, String> a : accounts) {
            if (id != null && (id.equals(a.get("Account")) || id.equals(a.get("FirstPhoneNum")))) return a;
        }
        return null;
    }

    /** 登录的账户: 按 Account/account 找, 密码 Pwd/pwd 对时才返回, 否则为 null */
    private Map<String, String> user(Map<String, String> p) {
        Map<String, String> a = find(p.containsKey("Account") ? p.get("Account") : p.get("account"));
        String pwd = p.containsKey("Pwd") ? p.get("Pwd") : p.get("pwd");
        return a != null && a.get("PassWord").equals(pwd) ? a : null;
    }

    /** data.json 里的一组数据 (运营方或电话网络给的), 读进来后就是服务器的状态 */
    private List<Map<String, Object>> rows(String name) {
        return tables.computeIfAbsent(name, n -> GSON.fromJson(data.get(n), new TypeToken<List<Map<String, Object>>>() {}.getType()));
    }

    /** 录音文件的地址: /wav/<name>.wav, 由 wav() 现做 */
    private String wavUrl(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/wav/" + name + ".wav";
    }

    /** 半秒 8 kHz 16 位单声道的 440 Hz 正弦音 */
    private static void wav(HttpExchange ex) throws IOException {
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(200, b.capacity());
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b.array());
        }
    }

    /** 已登录账户的一个资料字段改为 value */
    private Map<String, Object> change(Map<String, String> p, String field, String value) {
        Map<String, String> a = user(p);
        if (a == null) return reply(false, "账号或密码错误");
        a.put(field, value == null ? "" : value);
        return reply(true, "修改成功");
    }

    /** multipart 正文: 文本 part 进 p, 带 filename 的 part 进 files */
    private void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (!name.find()) continue;
            byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, end).contains("filename=")) files.put(name.group(1), content);
            else p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    /** 收到的反馈 (测试读) */
    public synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** 更新包: 64 KB 的假 apk, 带 Content-Length 好让下载显示进度 */
    private static byte[] apk() {
        byte[] b = new byte[64 * 1024];
        for (int i = 0; i < b.length; i++) b[i] = (byte) i;
        return b;
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Map<String, String> byRecommend(String code) {
        for (Map<String, String> a : accounts) {
            if (code != null && !code.isEmpty() && code.equals(a.get("RecommendCode"))) return a;
        }
        return null;
    }

    private boolean codeRight(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    private Map<String, Object> setPassword(Map<String, String> a, String pwd) {
        if (pwd == null || pwd.isEmpty()) return reply(false, "请输入新密码");
        a.put("PassWord", pwd);
        return reply(true, "修改成功");
    }
}
