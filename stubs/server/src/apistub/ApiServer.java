// Stand-in for the app's own API server (which can't be had): a small working replacement on
// loopback. It keeps its state in memory; what only the operator makes comes from stubs/server/data.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
import java.util.Objects;
import java.util.function.Function;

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

    // 群组 (issue 9): 账户号 -> 群组, 键是 ContactGroupEntity 的字段名
    private final Map<String, List<JsonObject>> groups = new HashMap<>();
    private int groupIds;

    /** 登录账户的群组 (issue 9) */
    private List<JsonObject> groups(Map<String, String> p) {
        return groups.computeIfAbsent(user(p).get("Account"), k -> new ArrayList<>());
    }

    private static JsonObject group(List<JsonObject> list, String key, JsonElement value) {
        for (JsonObject g : list) {
            if (Objects.equals(g.get(key), value)) return g;
        }
        return null;
    }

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
        // also issue 8
        on("CheckMemober", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            List<String> phones = Arrays.asList(p.getOrDefault("Phones", "").split(","));
            List<Map<String, String>> members = new ArrayList<>();
            for (Map<String, String> a : accounts) {
                if (!phones.contains(a.get("FirstPhoneNum"))) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("Phone", a.get("FirstPhoneNum"));
                m.put("Url", a.get("Photo"));
                m.put("Name", a.get("Name"));
                m.put("MemoberAccount", a.get("Account"));
                members.add(m);
            }
            Map<String, Object> r = reply(true, "查询成功");
            r.put("data", members);
            return r;
        });
        on("Share", p -> {
            Map<String, String> a = find(p.get("Account"));
            if (a == null) return reply(false, "账号不存在");
            JsonObject share = data.getAsJsonObject("share").deepCopy();
            share.addProperty("ShareUrl", share.get("ShareUrl").getAsString() + a.get("RecommendCode"));
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", Arrays.asList(share));
            return r;
        });
        // 每个账户的群组: groupId 由服务器给, 同名的群组再次添加时换成新的成员
        on("AddLinkmanGroup", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            JsonObject g = GSON.fromJson(p.get("LinkmanGroup"), JsonObject.class);
            List<JsonObject> list = groups(p);
            JsonObject old = group(list, "groupName", g.get("groupName"));
            g.addProperty("groupId", old != null ? old.get("groupId").getAsInt() : ++groupIds);
            if (old != null) list.set(list.indexOf(old), g); else list.add(g);
            return reply(true, "添加成功");
        });
        on("AlterLinkmanGroup", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            JsonObject g = GSON.fromJson(p.get("LinkmanGroup"), JsonObject.class);
            List<JsonObject> list = groups(p);
            JsonObject old = group(list, "groupId", g.get("groupId"));
            if (old == null) return reply(false, "群组不存在");
            list.set(list.indexOf(old), g);
            return reply(true, "修改成功");
        });
        on("DelLinkmanGroup", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            List<JsonObject> list = groups(p);
            return list.remove(group(list, "groupName", new JsonPrimitive(p.getOrDefault("GroupName", ""))))
                    ? reply(true, "删除成功") : reply(false, "群组不存在");
        });
        on("GetAllLinkmanGroup", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            String name = p.getOrDefault("GroupName", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : groups(p)) {
                if (name.isEmpty() || name.equals(g.get("groupName").getAsString())) found.add(g);
            }
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", found);
            return r;
        });

        // 秘书台与推送 (issue 10)

        // 提示音 (issue 11)

        // 出境与行程 (issue 12)

        // 资金 (issue 13)

        // 个人资料与设置 (issue 14)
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
