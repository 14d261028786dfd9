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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.Objects;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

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
    // 行程: data.json 的 trips 之后新加的行程号
    private int lastTripId = 100;
    // 各账户最近一次上传的设备信息 (api_basicInfo 的参数)
    private final Map<String, Map<String, String>> basicInfos = new HashMap<>();

    // 秘书台与推送: 各账户上传的极光注册号
    private final Map<String, String> jpRegistrationIds = new HashMap<>();

    /** 账户最近上传的极光注册号 */
    public synchronized String registrationId(String account) {
        return jpRegistrationIds.get(account);
    }

    /** 秘书台: 表中属于该账户的行 (表里的 Account 列), 仍是服务器状态里的那些对象 */
    private List<Map<String, Object>> owned(String table, Map<String, String> a) {
        return where(rows(table), "Account", a.get("Account"));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        list.sort((x, y) -> ((String) y.get("CreateTime")).compareTo((String) x.get("CreateTime")));
        return list;
    }

    /** 第 CurrPage 页 (从 1 起), 每页 PageSize 行 */
    private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : keys) row.put(k, m.get(k));
        return row;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) if (m.get("Id").equals(id)) return m;
        return null;
    }

    private static Map<String, Object> reply(boolean success, String ok, String failed) {
        return reply(success, success ? ok : failed);
    }

    // 资金: 下了还没付的订单, 每个账户最近一次签到的日子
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

    /** 只取 key 列等于 value 的行 */
    private static List<Map<String, Object>> where(List<Map<String, Object>> all, String key, String value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : all) if (value.equals(r.get(key))) list.add(r);
        return list;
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

    // 提示音: 每个账户选中的系统提示音 (没有则用 data.json 里 isDefault 为 1 的那条), 新录音的编号
    private final Map<String, String> sysWavDefaults = new HashMap<>();
    private int wavSeq = 1000;
    // multipart 请求里的文件 (按 part 名), 每个请求重填; 上传的头像; 收到的反馈
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();

    // 群组: 账户号 -> 群组, 键是 ContactGroupEntity 的字段名
    private final Map<String, List<JsonObject>> groups = new HashMap<>();
    private int groupIds;

    /** 登录账户的群组 */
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
        // Every path under /wav/ gets the same generated tone whatever the name, where a real
        // server returns the recording that the name points to.
        http.createContext("/wav/", ex -> send(ex, wav(), "audio/wav"));
        http.createContext("/photo/", ex -> send(ex, photos.get(ex.getRequestURI().getPath().substring(7)), "image/jpeg"));
        http.createContext("/apk/", ex -> send(ex, apk(), "application/vnd.android.package-archive"));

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
            // The code is only printed and kept for smsCode(); no SMS is sent, while the real
            // service texts it to the phone.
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

        // 主界面
        on("getFeeRate", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> rate : rows("rates")) {
                if (rate.get("prefix").toString().startsWith(p.getOrDefault("Prefix", ""))
                        && rate.get("rateName").toString().contains(p.getOrDefault("Contents", ""))) found.add(rate);
            }
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", page(found, p.get("limit"), p.get("CurrPageIndex")));
            return r;
        });
        on("getFeeRatePopular", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("rowscount", rows("popularRates").size());
            r.put("data", page(rows("popularRates"), p.get("limit"), p.get("CurrPageIndex")));
            return r;
        });
        on("CheckFeeRateUpdate", p -> {
            Map<String, Object> r = reply(true, "获取成功");
            r.put("lastDate", data.get("rateLastDate").getAsString());
            return r;
        });
        on("AccessNumber", p -> {
            Map<String, Object> r = reply(true, "获取成功");
            r.put("accessnumber", data.get("accessNumber").getAsString());
            return r;
        });
        on("getAppVer", p -> {
            // 同一代理商、同一平台的最新版本; 比应用的版本号 (Time) 新才算有更新
            Map<String, Object> latest = null;
            for (Map<String, Object> v : rows("appVersions")) {
                if (v.get("AgencyID").equals(p.get("AgencyID")) && v.get("AppType").equals(p.get("AppType"))
                        && (latest == null || number(v.get("ApkUpdateTime")) > number(latest.get("ApkUpdateTime")))) latest = v;
            }
            if (latest == null || number(latest.get("ApkUpdateTime")) <= number(p.get("Time"))) return reply(false, "已是最新版本");
            Map<String, Object> version = new LinkedHashMap<>();
            for (String key : new String[]{"ApkRemark", "ApkUpdateTime"}) version.put(key, latest.get(key));
            // 安装包由本服务器的 /apk/ 提供
            version.put("ApkHttpURL", "http://127.0.0.1:" + http.getAddress().getPort() + latest.get("ApkHttpURL"));
            Map<String, Object> r = reply(true, "发现新版本");
            r.put("data", Arrays.asList(version));
            return r;
        });
        on("basicInfo", p -> {
            if (find(p.get("account")) == null) return reply(false, "账号不存在");
            basicInfos.put(p.get("account"), new HashMap<>(p));
            return reply(true, "上传成功");
        });

        // 通话
        // 拨打时的资费和余额: AreaCode 为 "0086" 或费率前缀
        on("getCallingInfo", p -> {
            Map<String, String> a = find(p.get("phone"));
            if (a == null) return reply(false, "账号不存在");
            Map<String, Object> rate = null;
            for (Map<String, Object> r : rows("rates")) if (r.get("prefix").equals(p.get("AreaCode"))) rate = r;
            if (rate == null) return reply(false, "没有该地区的费率");
            double fee = Double.parseDouble((String) rate.get("nextMoney"));
            double money = Double.parseDouble(a.get("Balance")) + Double.parseDouble(a.get("GiftAmount"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("Balance", a.get("Balance"));
            info.put("FeeUnit", "分钟");
            info.put("FeeMoney", rate.get("nextMoney"));
            info.put("TotalSec", String.valueOf(fee == 0 ? 0 : (long) (money / fee * 60)));
            // 国家名取自国家表: 区号 +852 对应费率前缀 00852
            for (Map<String, Object> c : rows("countries")) {
                if (rate.get("prefix").equals("00" + c.get("ZipCode").toString().substring(1))) info.put("CountryName", c.get("CnName"));
            }
            info.put("NationalFlag", "");
            info.put("CalledNowTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", info);
            return r;
        });
        // 号码里哪些是会员: Phones 为逗号分隔的号码
        on("CheckMemober", p -> {
            if (user(p) == null) return reply(false, "账号或密码错误");
            List<Map<String, String>> members = new ArrayList<>();
            for (String phone : p.getOrDefault("Phones", "").split(",")) {
                Map<String, String> a = find(phone);
                if (a == null || !phone.equals(a.get("FirstPhoneNum"))) continue;
                Map<String, String> m = new LinkedHashMap<>();
                m.put("Phone", phone);
                m.put("Url", a.get("Photo"));
                m.put("Name", a.get("Name"));
                m.put("MemoberAccount", a.get("Account"));
                members.add(m);
            }
            Map<String, Object> r = reply(true, "查询成功");
            r.put("data", members);
            return r;
        });
        on("getAccountInfo", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, String> info = new LinkedHashMap<>();
            info.put("Balance", a.get("Balance"));
            info.put("Points", a.get("Points"));
            info.put("GiftAmount", a.get("GiftAmount"));
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", Arrays.asList(info));
            return r;
        });

        // 联系人与群组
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

        // 秘书台与推送
        on("getLeavingMessageRec", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            // 每个来电号码一行: 最新一条留言, 有未读则为未读
            Map<String, Map<String, Object>> bySender = new LinkedHashMap<>();
            for (Map<String, Object> m : newestFirst(owned("leavingMessages", a))) {
                Map<String, Object> row = bySender.computeIfAbsent((String) m.get("Sender"), k -> pick(m, "Id", "Sender", "Status", "CreateTime"));
                if ("0".equals(m.get("Status"))) row.put("Status", "0");
            }
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", page(new ArrayList<>(bySender.values()), p.get("PageSize"), p.get("CurrPage")));
            return r;
        });
        on("getLeavingMessageDetails", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> one = byId(owned("leavingMessages", a), p.get("id"));
            if (one == null) return reply(false, "留言不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : newestFirst(owned("leavingMessages", a))) {
                if (m.get("Sender").equals(one.get("Sender")) && list.size() < Integer.parseInt(p.getOrDefault("RecordCount", "100"))) {
                    Map<String, Object> row = pick(m, "Id", "Sender", "Status", "TalkTime", "CreateTime");
                    row.put("WavFile", wavUrl("msg" + m.get("Id")));
                    list.add(row);
                }
            }
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", list);
            return r;
        });
        on("setLeavingMessageStatus", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> m = byId(owned("leavingMessages", a), p.get("id"));
            if (m == null) return reply(false, "留言不存在");
            m.put("Status", "1");
            return reply(true, "设置成功");
        });
        // 不带 ids 删除该号码的全部留言, 带 ids 只删这几条
        on("delLeavingMessage", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            List<String> ids = p.containsKey("ids") ? Arrays.asList(p.get("ids").split(",")) : null;
            return reply(rows("leavingMessages").removeIf(m -> a.get("Account").equals(m.get("Account"))
                    && m.get("Sender").equals(p.get("sender")) && (ids == null || ids.contains(m.get("Id")))), "删除成功", "没有可删除的留言");
        });
        on("getLeakageReminder", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", page(newestFirst(owned("missedCalls", a)), p.get("PageSize"), p.get("CurrPage")));
            return r;
        });
        on("getLeakageReminderdetail", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            List<Map<String, Object>> list = newestFirst(owned("missedCalls", a));
            list.removeIf(m -> !m.get("Sender").equals(p.get("sender")));
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", page(list, p.get("PageSize"), p.get("CurrPage")));
            return r;
        });
        on("delLeakageReminderdetail", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
            return reply(rows("missedCalls").removeIf(m -> a.get("Account").equals(m.get("Account"))
                    && m.get("Sender").equals(p.get("sender")) && ids.contains(m.get("Id"))), "删除成功", "删除失败");
        });
        on("getSystemMessageRec", p -> {
            Map<String, String> a = find(p.get("Account"));
            if (a == null) return reply(false, "账号不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : newestFirst(owned("systemMessages", a))) {
                Map<String, Object> row = pick(m, "Title", "Content");
                row.put("Type", Integer.parseInt((String) m.get("Type")));
                list.add(row);
            }
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", page(list, p.get("PageSize"), p.get("CurrPage")));
            return r;
        });
        on("getAd", p -> {
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", rows("ads"));
            return r;
        });
        on("JPDeviceIDToServer", p -> {
            Map<String, String> a = find(p.get("account"));
            if (a == null || p.get("JPregistrationId") == null) return reply(false, "上传失败");
            jpRegistrationIds.put(a.get("Account"), p.get("JPregistrationId"));
            return reply(true, "上传成功");
        });

        // 提示音
        on("getWavFileList", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            List<Map<String, Object>> list = new java.util.ArrayList<>();
            boolean ownDefault = false;
            for (Map<String, Object> w : rows("recordedWavs")) {
                if (!a.get("Account").equals(w.get("Account"))) continue;
                ownDefault |= num(w.get("isDefault")) == 1;
                list.add(wavRow(w));
            }
            String sys = sysWavDefault(a);
            for (Map<String, Object> w : rows("systemWavs")) {
                Map<String, Object> v = wavRow(w);
                v.put("isDefault", !ownDefault && sys.equals(w.get("wavid")) ? 1 : 0);
                list.add(v);
            }
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", list);
            return r;
        });
        // 保存语音: 没有 WavId 时是刚录的新语音 (电话网络录下的), 否则改标题、群组和默认标志
        on("getWavFile", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            String id = p.getOrDefault("WavId", "");
            String isDefault = p.containsKey("IsDefault") ? p.get("IsDefault") : p.get("isDefault");
            Map<String, Object> w = id.isEmpty() ? null : ownWav(a, id);
            if (!id.isEmpty() && w == null) return reply(false, "语音文件不存在");
            if (w == null) {
                w = new LinkedHashMap<>();
                w.put("Account", a.get("Account"));
                w.put("wavid", String.valueOf(++wavSeq));
                w.put("wavType", 0);
                w.put("times", "1");
                w.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                w.put("genre", "0");
                w.put("isDefault", 0);
                rows("recordedWavs").add(w);
            }
            if (p.get("Title") != null && !p.get("Title").isEmpty()) w.put("title", p.get("Title"));
            if (p.get("groupIds") != null) {
                w.put("linkmanGroupIds", p.get("groupIds"));
                w.put("linkmanGroupNames", groupNames(p, p.get("groupIds")));
            }
            if ("1".equals(isDefault)) {
                for (Map<String, Object> o : rows("recordedWavs")) if (a.get("Account").equals(o.get("Account"))) o.put("isDefault", 0);
            }
            if (isDefault != null && !isDefault.isEmpty()) w.put("isDefault", Integer.parseInt(isDefault));
            Map<String, Object> r = reply(true, "语音文件保存成功");
            r.put("data", Arrays.asList(wavRow(w)));
            return r;
        });
        on("delWavFile", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> w = ownWav(a, p.get("WavId"));
            if (w == null) return reply(false, "语音文件不存在");
            rows("recordedWavs").remove(w);
            return reply(true, "删除成功");
        });
        on("UpdateSysWav", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            for (Map<String, Object> w : rows("systemWavs")) {
                if (!w.get("wavid").equals(p.get("Wavid"))) continue;
                for (Map<String, Object> o : rows("recordedWavs")) if (a.get("Account").equals(o.get("Account"))) o.put("isDefault", 0);
                sysWavDefaults.put(a.get("Account"), p.get("Wavid"));
                return reply(true, "已恢复系统提示音");
            }
            return reply(false, "语音文件不存在");
        });

        // 出境与行程
        on("setIsAbroad", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            if (p.get("Status") == null || !p.get("Status").matches("[0-6]")) return reply(false, "模式不正确");
            a.put("IsAbroad", p.get("Status"));
            return reply(true, "设置成功");
        });
        on("getIsAbroad", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("isAbroad", a.get("IsAbroad"));
            return r;
        });
        on("setForeignMobile", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            if (p.get("Mobile") == null || !p.get("Mobile").matches("\\+?\\d+-\\d+")) return reply(false, "国外号码不正确");
            a.put("ForeignMobile", p.get("Mobile"));
            return reply(true, "设置成功");
        });
        on("delForeignMobile", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            if ("5".equals(a.get("IsAbroad"))) return reply(false, "请关闭国外模式后删除");
            a.put("ForeignMobile", "");
            a.put("IsAbroad", "0");
            return reply(true, "删除成功");
        });
        on("getCountriesAndRegions", p -> list("获取成功", rows("countries")));
        on("getFAQ", p -> list("获取成功", rows("faq")));
        on("getFAQForHot", p -> {
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> q : rows("faq")) if (Boolean.TRUE.equals(q.get("IsHot"))) hot.add(q);
            return list("获取成功", hot);
        });
        on("getTravelSchedule", p -> {
            Map<String, String> a = user(p);
            return a == null ? reply(false, "账号或密码错误") : list("获取成功", owned("trips", a));
        });
        on("addTravelSchedule", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("Id", String.valueOf(++lastTripId));
            String bad = putTrip(t, p);
            if (bad != null) return reply(false, bad);
            t.put("Account", a.get("Account"));
            rows("trips").add(t);
            return list("添加成功", Arrays.asList(t));
        });
        on("alterTravelSchedule", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> t = trip(a, p.get("Id"));
            if (t == null) return reply(false, "行程不存在");
            Map<String, Object> changed = new LinkedHashMap<>(t);
            String bad = putTrip(changed, p);
            if (bad != null) return reply(false, bad);
            t.putAll(changed);
            return list("修改成功", Arrays.asList(t));
        });
        on("delTravelSchedule", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> t = trip(a, p.get("Id"));
            if (t == null) return reply(false, "行程不存在");
            rows("trips").remove(t);
            return reply(true, "删除成功");
        });

        // 资金
        on("getBalanceRec", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("balance", a.get("Balance"));
            r.put("data", page(owned("balanceRecords", a), p.get("PageSize"), p.get("CurrPage")));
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
            // The sign is random hex, not a signature over the order fields made with the merchant
            // key as Alipay and WeChat Pay require, and no request reaches either payment service.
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
            List<Map<String, Object>> list = page(owned("chargeRecords", a), p.get("PageSize"), p.get("CurrPage"));
            if (list.isEmpty()) return reply(false, "无更多记录");
            Map<String, Object> r = reply(true, "获取成功");
            r.put("data", list);
            return r;
        });
        on("getAllCallRecords", p -> {
            Map<String, String> a = user(p);
            if (a == null) return reply(false, "账号或密码错误");
            List<Map<String, Object>> list = page(owned("callRecords", a), p.get("PageSize"), p.get("CurrPage"));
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
            r.put("data", page(owned("pointLog", a), p.get("PageSize"), p.get("CurrPage")));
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
            r.put("data", page(owned("giftLog", a), p.get("PageSize"), p.get("CurrPage")));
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
            r.put("data", page(where(rows("commissionRecords"), "Agency", (String) g.get("AgencyName")), p.get("PageSize"), p.get("CurrPage")));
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

        // 个人资料与设置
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

    /** 账户最近一次上传的设备信息, 没有时为 null */
    public synchronized Map<String, String> basicInfo(String account) {
        return basicInfos.get(account);
    }

    /** 测试用: 给账户换上一张头像 (/photo/<账户>.png) */
    public synchronized void setPhoto(String phone) throws IOException {
        Map<String, String> a = find(phone);
        photos.put(a.get("Account") + ".png", png());
        a.put("Photo", "http://127.0.0.1:" + http.getAddress().getPort() + "/photo/" + a.get("Account") + ".png");
    }

    /** 头像: 8x8 的纯色 PNG */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) image.setRGB(i % 8, i / 8, 0x1E88E5);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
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
    private static byte[] wav() {
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }

    /** 第 page 页 (从 1 起), 每页 size 条; 没给时为第 1 页、每页 10 条 */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String size, String page) {
        int n = size == null ? 10 : (int) number(size), from = (int) Math.max(0, Math.min(list.size(), ((page == null ? 1 : number(page)) - 1) * n));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + n)));
    }

    /** 数字串的值, 不是数字时为 0 */
    private static long number(Object value) {
        return value != null && value.toString().matches("\\d{1,18}") ? Long.parseLong(value.toString()) : 0;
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

    /** 成功的回复带一组数据 */
    private static Map<String, Object> list(String msg, List<Map<String, Object>> rows) {
        Map<String, Object> r = reply(true, msg);
        r.put("data", rows);
        return r;
    }

    private Map<String, Object> trip(Map<String, String> a, String id) {
        for (Map<String, Object> t : owned("trips", a)) if (t.get("Id").equals(id)) return t;
        return null;
    }

    /** 行程的字段从请求里取; 缺内容、时间或提醒方式时返回错误信息 */
    private static String putTrip(Map<String, Object> t, Map<String, String> p) {
        if (p.get("Content") == null || p.get("Content").trim().isEmpty()) return "请输入行程安排";
        if (p.get("ScheduleDate") == null || !p.get("ScheduleDate").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) return "行程时间不正确";
        if (!Arrays.asList("NoN", "Day", "Hour", "Point").contains(p.get("RemindType"))) return "提醒方式不正确";
        t.put("Content", p.get("Content"));
        t.put("ScheduleDate", p.get("ScheduleDate"));
        t.put("RemindType", p.get("RemindType"));
        t.put("CnName", p.get("CnName"));
        t.put("TimeDifference", p.get("TimeDifference"));
        return null;
    }

    /** 一条语音的回复: data.json 的字段加上 wavurl */
    private Map<String, Object> wavRow(Map<String, Object> w) {
        Map<String, Object> v = new LinkedHashMap<>(w);
        v.remove("Account");
        v.put("isDefault", num(w.get("isDefault")));
        v.put("wavType", num(w.get("wavType")));
        v.put("wavurl", wavUrl("wav" + w.get("wavid")));
        return v;
    }

    private static int num(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    private Map<String, Object> ownWav(Map<String, String> a, String id) {
        for (Map<String, Object> w : rows("recordedWavs")) {
            if (a.get("Account").equals(w.get("Account")) && w.get("wavid").equals(id)) return w;
        }
        return null;
    }

    private String sysWavDefault(Map<String, String> a) {
        String id = sysWavDefaults.get(a.get("Account"));
        if (id != null) return id;
        for (Map<String, Object> w : rows("systemWavs")) if (num(w.get("isDefault")) == 1) return (String) w.get("wavid");
        return "";
    }

    /** 群组编号 (逗号分隔) 换成名字, 群组从 api_GetAllLinkmanGroup 取 */
    private String groupNames(Map<String, String> p, String ids) {
        Map<String, String> q = new HashMap<>();
        q.put("account", p.get("Account"));
        q.put("Pwd", p.containsKey("Pwd") ? p.get("Pwd") : p.get("pwd"));
        q.put("GroupName", "");
        StringBuilder names = new StringBuilder();
        for (com.google.gson.JsonElement g : GSON.toJsonTree(api.get("GetAllLinkmanGroup").apply(q).get("data")).getAsJsonArray()) {
            if (Arrays.asList(ids.split(",")).contains(g.getAsJsonObject().get("groupId").getAsInt() + "")) {
                names.append(names.length() > 0 ? "," : "").append(g.getAsJsonObject().get("groupName").getAsString());
            }
        }
        return names.toString();
    }
}
