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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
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

    // 资金 (issue 13): 下了还没付的订单, 每个账户最近一次签到的日子
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final Map<String, String> signDays = new HashMap<>();

    /** 支付方 (支付宝/微信) 通知服务器: 这个账户最近下的那张订单付了款; 返回订单的商品名, 没有订单时为 null */
    public synchronized String pay(String account) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, String> o = orders.get(i);
            if (!o.get("Account").equals(account)) continue;
            orders.remove(i);
            Map<String, String> a = find(account);
            double money = Double.parseDouble(o.get("ChargeMoney")), balance = Double.parseDouble(a.get("Balance")) + money;
            a.put("Balance", String.format("%.2f", balance));
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("Account", account);
            rec.put("CreateDate", now());
            rec.put("Money", String.format("%.2f", money));
            rec.put("CurrBalance", a.get("Balance"));
            rec.put("Remark", "话费充值");
            rec.put("TotalSec", "0");
            rows("balanceRecords").add(0, rec);
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("Account", account);
            bill.put("CreateTime", now());
            bill.put("Status", "成功");
            bill.put("ChargeMoney", String.format("%.4f", money));
            bill.put("CurrentMoney", String.valueOf((int) balance));
            rows("chargeRecords").add(0, bill);
            return o.get("Subject");
        }
        return null;
    }

    /** 一页: PageSize 条, 第 CurrPage 页 (从 1 起), 只取 key 列等于 value 的 */
    private List<Map<String, Object>> page(List<Map<String, Object>> all, String key, String value, Map<String, String> p) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : all) if (value.equals(r.get(key))) mine.add(r);
        int size = Integer.parseInt(p.get("PageSize")), from = (Integer.parseInt(p.get("CurrPage")) - 1) * size;
        return new ArrayList<>(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())));
    }

    /** 代理商: agency 是代理商名, pwd/Pwd 是该代理商账户的密码, 否则为 null */
    private Map<String, Object> agency(Map<String, String> p) {
        String name = p.get("agency"), pwd = p.containsKey("pwd") ? p.get("pwd") : p.get("Pwd");
        for (Map<String, String> a : accounts) {
            if (name != null && !name.isEmpty() && name.equals(a.get("AgencyName")) && a.get("PassWord").equals(pwd)) {
                for (Map<String, Object> g : rows("agencies")) if (name.equals(g.get("AgencyName"))) return g;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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

        // 秘书台与推送 (issue 10)

        // 提示音 (issue 11)

        // 出境与行程 (issue 12)

        // 资金 (issue 13)
        // also issue 8
        on("getAccountInfo", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", Arrays.asList(a));
            return r;
        });
        on("getBalanceRec", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("balance", a.get("Balance"));
            r.put("data", page(rows("balanceRecords"), "Account", a.get("Account"), p));
            return r;
        });
        on("getChargeAmount", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", rows("chargeAmounts"));
            return r;
        });
        BiFunction<Map<String, String>, Boolean, Map<String, Object>> order = (p, wx) -> {
            Map<String, String> a = find(p.get("Account"));
            if (a == null) return reply(false, "账号不存在");
            double money;
            try {
                money = Double.parseDouble(p.get("ChargeMoney"));
            } catch (RuntimeException e) {
                return reply(false, "充值金额有误");
            }
            boolean listed = false;
            for (Map<String, Object> c : rows("chargeAmounts")) listed |= ((Number) c.get("amount")).doubleValue() == money;
            if (!listed) return reply(false, "充值金额有误");
            String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", random.nextInt(10000));
            Map<String, String> o = new HashMap<>();
            o.put("Account", a.get("Account"));
            o.put("ChargeMoney", p.get("ChargeMoney"));
            o.put("Subject", p.get("Subject"));
            orders.add(o);
            JsonObject pay = data.getAsJsonObject("payment");
            String sign = Long.toHexString(random.nextLong());
            Map<String, Object> r = reply(true, "下单成功");
            r.put("orderInfo", wx
                    ? "<xml><appid>" + pay.get("wxAppId").getAsString() + "</appid><noncestr>" + Long.toHexString(random.nextLong())
                    + "</noncestr><package>Sign=WXPay</package><partnerid>" + pay.get("wxPartnerId").getAsString() + "</partnerid><prepayid>wx"
                    + no + "</prepayid><sign>" + sign + "</sign><timestamp>" + System.currentTimeMillis() / 1000 + "</timestamp></xml>"
                    : "partner=\"" + pay.get("alipayPartner").getAsString() + "\"&seller_id=\"" + pay.get("alipaySeller").getAsString()
                    + "\"&out_trade_no=\"" + no + "\"&subject=\"" + p.get("Subject") + "\"&body=\"" + p.get("body") + "\"&total_fee=\""
                    + p.get("ChargeMoney") + "\"&sign=\"" + sign + "\"&sign_type=\"RSA\"");
            return r;
        };
        on("AddAlipayOrder", p -> order.apply(p, false));
        on("addWeiXinOrder", p -> order.apply(p, true));
        on("getMyChargeRec", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            List<Map<String, Object>> list = page(rows("chargeRecords"), "Account", a.get("Account"), p);
            if (list.isEmpty()) return reply(false, "无更多记录");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", list);
            return r;
        });
        on("getAllCallRecords", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            List<Map<String, Object>> list = page(rows("callRecords"), "Account", a.get("Account"), p);
            if (list.isEmpty()) return reply(false, "无更多记录");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", list);
            return r;
        });
        on("getAccountPointLog", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("currPoints", a.get("Points"));
            r.put("maxExchangeCash", String.valueOf(Integer.parseInt(a.get("Points")) / data.getAsJsonObject("exchangeRule").get("exChangePoints").getAsInt()));
            r.put("data", page(rows("pointLog"), "Account", a.get("Account"), p));
            return r;
        });
        on("getExchangePointsRules", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("exChangePoints", data.getAsJsonObject("exchangeRule").get("exChangePoints").getAsString());
            r.put("minAmount", data.getAsJsonObject("exchangeRule").get("minAmount").getAsString());
            return r;
        });
        on("exchangePoints4Cash", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            double cash;
            try {
                cash = Double.parseDouble(p.get("cash"));
            } catch (RuntimeException e) {
                return reply(false, "请输入正确的金额");
            }
            int old = Integer.parseInt(a.get("Points")), need = (int) Math.ceil(cash * data.getAsJsonObject("exchangeRule").get("exChangePoints").getAsInt());
            if (cash <= 0) return reply(false, "请输入正确的金额");
            if (need > old) return reply(false, "积分不足");
            String oldGift = a.get("GiftAmount");
            a.put("Points", String.valueOf(old - need));
            a.put("GiftAmount", String.format("%.2f", Double.parseDouble(oldGift) + cash));
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("Account", a.get("Account"));
            log.put("CreateDate", now());
            log.put("AddPoints", String.valueOf(-need));
            log.put("CurrPoints", a.get("Points"));
            log.put("Remark", "兑换赠送金额");
            rows("pointLog").add(0, log);
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("Account", a.get("Account"));
            gift.put("ChargeMoney", cash);
            gift.put("CurrBalance", Double.parseDouble(a.get("GiftAmount")));
            gift.put("Remark", "积分兑换");
            gift.put("CreateDate", now());
            rows("giftLog").add(0, gift);
            Map<String, String> d = new LinkedHashMap<>();
            d.put("Account", a.get("Account"));
            d.put("OldPoints", String.valueOf(old));
            d.put("Points", String.valueOf(need));
            d.put("CurrPoints", a.get("Points"));
            d.put("OldGiftAmount", oldGift);
            d.put("GiftAmount", String.format("%.2f", cash));
            d.put("CurrGiftAmount", a.get("GiftAmount"));
            d.put("CreateDate", now());
            Map<String, Object> r = reply(true, "兑换成功");
            r.put("data", Arrays.asList(d));
            return r;
        });
        on("getAccountGiftLog", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", page(rows("giftLog"), "Account", a.get("Account"), p));
            return r;
        });
        on("sign", p -> {
            Map<String, String> a = find(p.get("Account"));
            if (a == null) return reply(false, "账号不存在");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(signDays.get(a.get("Account")))) return reply(false, "本日已经签到");
            signDays.put(a.get("Account"), today);
            int add = data.get("signPoints").getAsInt();
            a.put("Points", String.valueOf(Integer.parseInt(a.get("Points")) + add));
            a.put("IsSign", "1");
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("Account", a.get("Account"));
            log.put("CreateDate", now());
            log.put("AddPoints", String.valueOf(add));
            log.put("CurrPoints", a.get("Points"));
            log.put("Remark", "每日签到");
            rows("pointLog").add(0, log);
            Map<String, Object> r = reply(true, "签到成功");
            r.put("currPoints", a.get("Points"));
            return r;
        });
        on("checkSign", p -> {
            Map<String, String> a = find(p.get("account"));
            if (a == null) return reply(false, "账号不存在");
            Map<String, Object> r = reply(true, "查询成功");
            r.put("isSign", new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(signDays.get(a.get("Account"))));
            return r;
        });
        on("getCommissionBalance", p -> {
            Map<String, Object> g = agency(p);
            if (g == null) return reply(false, "代理商账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("balance", g.get("balance"));
            r.put("totalComAmount", g.get("totalComAmount"));
            r.put("parson", g.get("parson"));
            return r;
        });
        on("getCommissionRec", p -> {
            Map<String, Object> g = agency(p);
            if (g == null) return reply(false, "代理商账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", page(rows("commissionRecords"), "Agency", (String) g.get("AgencyName"), p));
            return r;
        });
        on("cashAgencyCommission", p -> {
            Map<String, Object> g = agency(p);
            if (g == null) return reply(false, "代理商账号或密码错误");
            double cash, balance = ((Number) g.get("balance")).doubleValue();
            try {
                cash = Double.parseDouble(p.get("CashAmount"));
            } catch (RuntimeException e) {
                return reply(false, "请输入正确的金额");
            }
            if (cash <= 0) return reply(false, "请输入正确的金额");
            if (cash > balance) return reply(false, "提现金额超出佣金余额");
            g.put("balance", Math.round((balance - cash) * 100) / 100.0);
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("Agency", g.get("AgencyName"));
            rec.put("CreateDate", now());
            rec.put("ComAmount", String.format("%.2f", cash));
            rec.put("Remark", "提现到支付宝 " + p.get("AliPayAccount") + " (" + p.get("AliPayName") + ")");
            rec.put("Status", "待转账");
            rows("commissionRecords").add(0, rec);
            return reply(true, "提现申请已提交");
        });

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
