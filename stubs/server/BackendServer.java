// Stands in for the app's hosted backend (the HTTP API, uploaded files and web pages), replaced for local runs and tests.
// Run: java stubs/server/BackendServer.java [port]   (default 8080; if the locale is not UTF-8, add -Dfile.encoding=UTF-8
// before the file name). Tests: BackendServer s = BackendServer.start(0); ... s.url() ... s.stop();
// JDK only. Every instance is a fresh world seeded with the fixed data below. The calls are those the app makes (OkGoRequest.post sites), plus sign-in and the few its new screens need.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BackendServer {
    private static final int PAGE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** A 1x1 PNG, served for the seeded avatars and group logos. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    // ------------------------------------------------------------------ model

    static class User {
        int id;
        String mobile, password, nickname, emchat, gender, payPwd = "", token, lastLogin = "", transferCharge = "0";
        BigDecimal balance;
        String truename, idcard, verifyState; // null until submitVerifyInfo

        String logo() {
            return "Uploads/logo/" + id + ".png";
        }
    }

    static class Account { int id; User user; String name, account, type; }

    static class FriendApply { int id; User from, to; String content, time; }

    static class Member {
        User user;
        int role; // 2 owner, 1 manager, 0 member
        boolean blocked;

        Member(User user, int role) {
            this.user = user;
            this.role = role;
        }
    }

    static class Group {
        int id;
        String emchat, name, about = "", logo, kind, lowAmount = "0", minAmount = "0", isProtect = "1", isAuther = "1",
                rewardUserId = "", reminder = "0", time;
        LinkedHashMap<User, Member> members = new LinkedHashMap<>();
    }

    static class JoinApply { int id; Group group; User user; String time; }

    static class Gift { int id; User sender; String type, title, time; BigDecimal total; int quantity; }

    static class Claim { int id; Gift gift; User user; BigDecimal money; String time; }

    static class Order { String sn, type; User user; BigDecimal amount; boolean paid, used; }

    static class Detail { int id; User user; BigDecimal money; String remark, time; }

    static class Transfer { int id; User from, to; BigDecimal money; String time; }

    static class Earning { int id; User to, from; Group group; BigDecimal money; String time; }

    /** Ends a call with {status, info}. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String info) {
            super(info);
            this.status = status;
        }
    }

    static class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** The parameters of one call: query string, form or multipart fields, uploaded files. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !get(key).isEmpty();
        }
    }

    static class Reply {
        final String info;
        final Object data;
        final boolean copyToResult;

        Reply(String info, Object data, boolean copyToResult) {
            this.info = info;
            this.data = data;
            this.copyToResult = copyToResult;
        }
    }

    interface Api {
        Reply call(Req r);
    }

    // ------------------------------------------------------------------ state

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Set<String> friends = new HashSet<>();
    private final List<FriendApply> friendApplies = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private final List<JoinApply> joinApplies = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Claim> claims = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Detail> details = new ArrayList<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final List<Earning> earnings = new ArrayList<>();
    private final List<Map<String, Object>> goods = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>(); // key: lower-case relative path
    private int seq; // ids of new rows of every kind
    private int orderSeq;

    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer http;

    // ------------------------------------------------------------------ life cycle

    private BackendServer(int port) throws IOException {
        seed();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("listening on " + s.url());
    }

    // ------------------------------------------------------------------ seed data (tests rely on it)

    private void seed() {
        String now = now();
        User zhangsan = user(1, "13800000001", "张三", "zhangsan", "500.00", "123456", "1");
        User lisi = user(2, "13800000002", "李四", "lisi", "200.00", "", "2");
        User wangwu = user(3, "13800000003", "王五", "wangwu", "50.00", "123456", "1");
        User zhaoliu = user(4, "13800000004", "赵六", "zhaoliu", "0.00", "", "2");

        Account a = new Account();
        a.id = 1; a.user = zhangsan; a.name = "张三"; a.account = "zs@alipay.example"; a.type = "1";
        accounts.add(a);

        friends.add(pair(zhangsan, wangwu));
        friendApply(1, lisi, zhangsan, "你好，我是李四");
        friendApply(2, zhaoliu, zhangsan, "你好，我是赵六");

        Group g1 = group(1, "1001", "普通一群", "1", zhangsan);
        g1.minAmount = "5.00";
        g1.members.put(wangwu, new Member(wangwu, 1));
        g1.members.put(zhaoliu, new Member(zhaoliu, 0));
        Group g2 = group(2, "1002", "红包一群", "2", wangwu);
        g2.lowAmount = "100";
        g2.members.put(zhangsan, new Member(zhangsan, 0));
        Group g3 = group(3, "1003", "红包二群", "2", lisi);
        g3.lowAmount = "1000";
        group(4, "1004", "普通二群", "1", wangwu);

        JoinApply j = new JoinApply();
        j.id = 1; j.group = g1; j.user = lisi; j.time = now;
        joinApplies.add(j);

        Gift gift = new Gift();
        gift.id = 1; gift.sender = wangwu; gift.type = "1"; gift.title = "恭喜发财"; gift.total = dec("10.00");
        gift.quantity = 2; gift.time = now;
        gifts.add(gift);
        detail(wangwu, dec("-10.00"), "发红包");
        Claim c = new Claim();
        c.id = 1; c.gift = gift; c.user = zhangsan; c.money = dec("6.00"); c.time = now;
        claims.add(c);
        detail(zhangsan, dec("6.00"), "领取红包");

        Transfer t = new Transfer();
        t.id = 1; t.from = zhangsan; t.to = wangwu; t.money = dec("10.00"); t.time = now;
        transfers.add(t);
        detail(zhangsan, dec("-10.00"), "转账给王五");
        detail(wangwu, dec("10.00"), "收到转账");

        Earning e = new Earning();
        e.id = 1; e.to = zhangsan; e.from = wangwu; e.group = g1; e.money = dec("5.00"); e.time = now;
        earnings.add(e);
        detail(wangwu, dec("-5.00"), "助力");
        detail(zhangsan, dec("5.00"), "收到助力");

        goods.add(m("id", "1", "money", "10.00", "title", "充值10元"));
        goods.add(m("id", "2", "money", "50.00", "title", "充值50元"));
        goods.add(m("id", "3", "money", "100.00", "title", "充值100元"));
        notices.add(m("id", "1", "title", "欢迎使用", "content", "欢迎注册，祝你使用愉快。", "add_time", now));
        notices.add(m("id", "2", "title", "安全提醒", "content", "请勿向任何人透露你的支付密码。", "add_time", now));
        seq = 100; // ids of rows made later start above the seeded ones
    }

    private User user(int id, String mobile, String nickname, String emchat, String balance, String payPwd, String gender) {
        User u = new User();
        u.id = id; u.mobile = mobile; u.password = "123456"; u.nickname = nickname; u.emchat = emchat;
        u.balance = dec(balance); u.payPwd = payPwd; u.gender = gender;
        users.add(u);
        uploads.put(u.logo().toLowerCase(Locale.ROOT), PNG);
        return u;
    }

    private void friendApply(int id, User from, User to, String content) {
        FriendApply f = new FriendApply();
        f.id = id; f.from = from; f.to = to; f.content = content; f.time = now();
        friendApplies.add(f);
    }

    private Group group(int id, String emchat, String name, String kind, User owner) {
        Group g = new Group();
        g.id = id; g.emchat = emchat; g.name = name; g.kind = kind; g.time = now();
        g.about = "欢迎加入" + name;
        g.logo = "Uploads/group/g" + emchat + ".png";
        uploads.put(g.logo.toLowerCase(Locale.ROOT), PNG);
        g.members.put(owner, new Member(owner, 2));
        groups.add(g);
        return g;
    }

    // ------------------------------------------------------------------ routes

    private void route(String path, Api api) {
        routes.put(path.toLowerCase(Locale.ROOT), api);
    }

    private void routes() {
        // --- sign-in and the user
        route("/Api/LoginApi/login", r -> {
            User u = users.stream().filter(x -> x.mobile.equals(r.get("mobile")) && x.password.equals(r.get("password")))
                    .findFirst().orElseThrow(() -> fail("账号或密码错误"));
            if (u.token == null) {
                u.token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(u.token, u);
            }
            u.lastLogin = now();
            boolean hasAccount = accounts.stream().anyMatch(x -> x.user == u);
            return ok("登录成功", m("token", u.token, "user_id", str(u.id), "user_emchat_name", u.emchat,
                    "nickname", u.nickname, "user_logo", u.logo(), "user_pay_pwd", u.payPwd.isEmpty() ? 0 : 1,
                    "user_account", hasAccount ? "1" : "0", "transfer_charge", u.transferCharge));
        });
        route("/Api/UserApi/setPayPwd", r -> {
            User u = me(r);
            if (!r.has("pay_pwd")) throw fail("参数错误");
            u.payPwd = r.get("pay_pwd");
            return ok("设置成功", null);
        });
        route("/Api/UserApi/getUserinfo", r -> {
            User u = me(r);
            return ok("获取成功", m("user_id", str(u.id), "nickname", u.nickname, "gender", u.gender, "mobile", u.mobile,
                    "user_logo", u.logo(), "user_logo_thumb", u.logo(), "user_emchat_name", u.emchat));
        });
        route("/Api/UserApi/getInfo", r -> {
            User u = me(r);
            User t = r.has("user_id") ? userById(r.get("user_id")) : userByEmchat(r.get("user_emchat_name"));
            if (t == null) throw fail("用户不存在");
            FriendApply pending = friendApplies.stream().filter(f -> f.from == t && f.to == u).findFirst().orElse(null);
            int state = t == u ? 3 : friends.contains(pair(u, t)) ? 0 : pending != null ? 1 : 2;
            return ok("获取成功", m("user_id", str(t.id), "user_logo_thumb", t.logo(), "nickname", t.nickname,
                    "gender", t.gender, "user_emchat_name", t.emchat, "mobile", t.mobile,
                    "user_last_login_time", t.lastLogin, "friend_state", state,
                    "friend_apply_id", pending == null ? "" : str(pending.id)));
        });
        route("/Api/FriendsApi/friendList", r -> {
            User u = me(r);
            return ok("获取成功", users.stream().filter(x -> friends.contains(pair(u, x)))
                    .map(x -> m("user_id", str(x.id), "user_emchat_name", x.emchat, "nickname", x.nickname,
                            "user_logo_thumb", x.logo())).collect(Collectors.toList()));
        });
        route("/Api/UserApi/sysMsg", r -> {
            me(r);
            return ok("获取成功", page(notices, r));
        });
        route("/Api/UserApi/feedback", r -> {
            User u = me(r);
            if (!r.has("content")) throw fail("请输入内容");
            feedbacks.add(m("user_id", str(u.id), "content", r.get("content"), "add_time", now()));
            return ok("提交成功，感谢你的反馈", null);
        });
        route("/Api/UserApi/report", r -> {
            User u = me(r);
            Upload f = file(r, "photo_path");
            reports.add(m("user_id", str(u.id), "to_user_id", r.get("to_user_id"), "content", r.get("content"),
                    "photo_path", f == null ? "" : store("report", f), "add_time", now()));
            return ok("举报成功", null);
        });
        route("/Api/UserVerifyApi/submitVerifyInfo", r -> {
            User u = me(r);
            if (!r.has("truename") || !r.has("idcard")) throw fail("请填写姓名和身份证号");
            u.truename = r.get("truename");
            u.idcard = r.get("idcard");
            u.verifyState = "1";
            return ok("提交成功，请等待审核", null);
        });
        route("/Api/UserVerifyApi/getVerifyInfo", r -> {
            User u = me(r);
            if (u.verifyState == null) throw fail("尚未提交实名认证");
            return ok("获取成功", m("truename", u.truename, "idcard", u.idcard, "state", u.verifyState));
        });

        // --- wallet, payout accounts, money records
        route("/Api/UserApi/myWallet", r -> ok("获取成功", m("user_balance", money(me(r).balance))));
        route("/Api/UserApi/getUserAccount", r -> {
            User u = me(r);
            return ok("获取成功", accounts.stream().filter(a -> a.user == u)
                    .map(a -> m("id", str(a.id), "name", a.name, "account", a.account, "account_type", a.type))
                    .collect(Collectors.toList()));
        });
        route("/Api/UserApi/editUserAccount", r -> {
            User u = me(r);
            if (!r.has("account") || !r.has("name")) throw fail("请填写账户和姓名");
            String type = "1".equals(r.get("type")) ? "1" : "2";
            Account a = accounts.stream().filter(x -> x.user == u && x.account.equals(r.get("account")) && x.type.equals(type))
                    .findFirst().orElse(null);
            if (a == null) {
                a = new Account();
                a.id = ++seq; a.user = u; a.account = r.get("account"); a.type = type;
                accounts.add(a);
            }
            a.name = r.get("name");
            return ok("保存成功", null);
        });
        route("/Api/UserApi/delAccount", r -> {
            User u = me(r);
            if (!accounts.removeIf(a -> a.user == u && str(a.id).equals(r.get("id")))) throw fail("账户不存在");
            return ok("删除成功", null);
        });
        route("/Api/UserApi/withdrawCash", r -> {
            User u = me(r);
            BigDecimal amount = amount(r, "apply_money");
            if (accounts.stream().noneMatch(a -> a.user == u && str(a.id).equals(r.get("number_id")))) throw fail("请选择提现账户");
            pay(u, pwd(r), amount);
            move(u, amount.negate(), "提现");
            return ok("提现申请已提交", null);
        });
        route("/Api/UserApi/getAccountDetails", r -> {
            User u = me(r);
            return ok("获取成功", page(filter(details, d -> d.user == u), r).stream()
                    .map(d -> m("id", str(d.id), "money", money(d.money), "remark", d.remark, "add_time", d.time))
                    .collect(Collectors.toList()));
        });
        route("/Api/Payment/transferAccounts", r -> {
            User u = me(r);
            User t = userByEmchat(r.get("user_emchat_name"));
            if (t == null) throw fail("用户不存在");
            if (t == u) throw fail("不能给自己转账");
            BigDecimal amount = amount(r, "money");
            pay(u, pwd(r), amount);
            move(u, amount.negate(), "转账给" + t.nickname);
            move(t, amount, "收到转账");
            Transfer x = new Transfer();
            x.id = ++seq; x.from = u; x.to = t; x.money = amount; x.time = now();
            transfers.add(x);
            return ok("转账成功", amount);
        });
        route("/Api/Goods/get_money_good", r -> {
            me(r);
            return ok("获取成功", goods);
        });
        route("/Api/Alipay/doalipay", r -> {
            Order o = newOrder(r);
            // The order string carries no signature, so the Alipay SDK can't pay it; an Alipay app
            // payment needs an order string signed on the merchant's server.
            return ok(o.sn, "out_trade_no=" + o.sn + "&total_amount=" + money(o.amount));
        });
        route("/Api/Wxpay/dopay", r -> {
            Order o = newOrder(r);
            // appid, partnerid, prepayid and sign are built from fixed text and the order number,
            // not issued by WeChat, so the WeChat SDK's pay call can't complete with them as it
            // can with a real unified order.
            return ok(o.sn, m("appid", "wx0000000000000000", "partnerid", "1000000000", "prepayid", "prepay" + o.sn,
                    "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", System.currentTimeMillis() / 1000, "sign", "LOCAL" + o.sn));
        });

        // --- red packets and records
        route("/Api/GiftApi/give_gift", r -> {
            User u = me(r);
            if (!r.has("money") || !r.has("quantity")) throw fail("参数错误");
            int quantity = intOr(r.get("quantity"), 0);
            if (quantity < 1) throw fail("参数错误");
            BigDecimal money = amount(r, "money");
            String type = "1".equals(r.get("type")) ? "1" : "0";
            String sn = r.get("order_sn");
            boolean paid = paid(sn); // else a balance payment
            BigDecimal total = type.equals("0") && !paid ? money.multiply(BigDecimal.valueOf(quantity)) : money;
            if (total.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(quantity))) < 0) {
                throw fail("单个红包金额不能低于0.01元");
            }
            if (!paid) {
                pay(u, pwd(r), total);
                move(u, total.negate(), "发红包");
            } else {
                useOrder(u, sn, "2", total);
            }
            Gift g = new Gift();
            g.id = ++seq; g.sender = u; g.type = type; g.total = total; g.quantity = quantity; g.time = now();
            g.title = r.has("title") ? r.get("title") : "恭喜发财";
            gifts.add(g);
            return ok("发送成功", str(g.id));
        });
        route("/Api/GiftApi/gift_childlist", r -> {
            User u = me(r);
            Gift g = gifts.stream().filter(x -> str(x.id).equals(r.get("gift_id"))).findFirst()
                    .orElseThrow(() -> fail("红包不存在"));
            List<Claim> got = filter(claims, c -> c.gift == g);
            BigDecimal taken = sum(got.stream().map(c -> c.money).collect(Collectors.toList()));
            Claim mine = got.stream().filter(c -> c.user == u).findFirst().orElse(null);
            Claim best = got.stream().max(Comparator.comparing(c -> c.money)).orElse(null);
            return ok("获取成功", m("id", str(g.id), "user_id", str(g.sender.id), "user_logo_thumb", g.sender.logo(),
                    "user_nick_name", g.sender.nickname, "gift_title", g.title, "gift_money", money(g.total),
                    "gift_quantity", str(g.quantity), "gift_type", g.type, "type", g.type, "add_time", g.time,
                    "left_money", money(g.total.subtract(taken)), "is_over", got.size() >= g.quantity ? "1" : "0",
                    "my_money", mine == null ? "0.00" : money(mine.money), "no_get_gift", str(g.quantity - got.size()),
                    "get_nick_name", best == null ? "" : best.user.nickname, "yes_get_gift", got.size(),
                    "child", page(got, r).stream().map(c -> m("get_user_id", str(c.user.id),
                            "user_nick_name", c.user.nickname, "user_logo_thumb", c.user.logo(),
                            "gift_money", money(c.money), "add_time", c.time)).collect(Collectors.toList())));
        });
        route("/Api/GiftApi/myGift", r -> {
            User u = me(r);
            String month = r.get("month"), years = r.get("years");
            switch (r.get("type")) {
                case "1": {
                    List<Claim> got = filter(claims, c -> c.user == u && c.time.startsWith(month));
                    return ok("获取成功", m("total_money", money(sum(got.stream().map(c -> c.money).collect(Collectors.toList()))),
                            "total_count", got.size(), "gift_list", page(got, r).stream().map(c -> m("id", str(c.id),
                                    "gift_id", str(c.gift.id), "nickname", c.gift.sender.nickname,
                                    "user_logo_thumb", c.gift.sender.logo(), "gift_money", money(c.money),
                                    "gift_type", c.gift.type, "add_time", c.time)).collect(Collectors.toList())));
                }
                case "2": {
                    List<Gift> sent = filter(gifts, g -> g.sender == u && g.time.startsWith(month));
                    return ok("获取成功", m("total_money", money(sum(sent.stream().map(g -> g.total).collect(Collectors.toList()))),
                            "total_count", sent.size(), "gift_list", page(sent, r).stream().map(g -> m("id", str(g.id),
                                    "gift_title", g.title, "gift_money", money(g.total), "gift_quantity", str(g.quantity),
                                    "get_count", str(filter(claims, c -> c.gift == g).size()), "gift_type", g.type,
                                    "add_time", g.time)).collect(Collectors.toList())));
                }
                case "5":
                    return ok("获取成功", page(filter(transfers, t -> (t.from == u || t.to == u) && t.time.startsWith(years)), r)
                            .stream().map(t -> {
                                User other = t.from == u ? t.to : t.from;
                                return m("id", str(t.id), "money", money(t.money), "nickname", other.nickname,
                                        "user_logo_thumb", other.logo(), "type", t.from == u ? "1" : "2", "add_time", t.time);
                            }).collect(Collectors.toList()));
                case "6":
                    return ok("获取成功", page(filter(earnings, e -> e.to == u && e.time.startsWith(years)), r).stream()
                            .map(e -> m("id", str(e.id), "money", money(e.money), "nickname", e.from.nickname,
                                    "group_name", e.group.name, "add_time", e.time)).collect(Collectors.toList()));
                default:
                    throw fail("参数错误");
            }
        });
        route("/Api/GiftApi/receive_gift", r -> {
            User u = me(r);
            Gift g = gifts.stream().filter(x -> str(x.id).equals(r.get("gift_id"))).findFirst()
                    .orElseThrow(() -> fail("红包不存在"));
            List<Claim> got = filter(claims, c -> c.gift == g);
            if (got.stream().anyMatch(c -> c.user == u)) throw fail("你已领取过该红包");
            int left = g.quantity - got.size();
            if (left < 1) throw fail("红包已领完");
            long cents = g.total.subtract(sum(got.stream().map(c -> c.money).collect(Collectors.toList())))
                    .movePointRight(2).longValue();
            if (left > 1) { // a common packet gives its per-packet amount, a lucky one a random share leaving 0.01 each
                cents = g.type.equals("0") ? cents / left
                        : ThreadLocalRandom.current().nextLong(1, Math.min(cents - left + 1, 2 * cents / left) + 1);
            }
            Claim c = new Claim();
            c.id = ++seq; c.gift = g; c.user = u; c.money = BigDecimal.valueOf(cents, 2); c.time = now();
            claims.add(c);
            move(u, c.money, "领取红包");
            return ok("领取成功", m("money", money(c.money), "nickname", g.sender.nickname));
        });

        // --- friends
        route("/Api/FriendsApi/getNewFriendList", r -> {
            User u = me(r);
            return okList(page(filter(friendApplies, f -> f.to == u), r).stream()
                    .map(f -> applyRow(f.id, f.from, f.content, "")).collect(Collectors.toList()));
        });
        route("/Api/FriendsApi/doHandleApply", r -> {
            User u = me(r);
            String action = r.has("state") ? r.get("state") : r.get("type");
            String id = r.has("id") ? r.get("id") : r.get("friend_apply_id");
            FriendApply a = friendApplies.stream().filter(f -> f.to == u && str(f.id).equals(id)).findFirst()
                    .orElseThrow(() -> fail("申请不存在"));
            if ("1".equals(action)) {
                friends.add(pair(a.from, a.to));
                friendApplies.removeIf(f -> pair(f.from, f.to).equals(pair(a.from, a.to)));
                return ok("已添加为好友", null);
            }
            if ("2".equals(action)) {
                friendApplies.remove(a);
                return ok("已删除", null);
            }
            throw fail("参数错误");
        });
        route("/Api/FriendsApi/submitApply", r -> {
            User u = me(r);
            User t = userById(r.get("user_id"));
            if (t == null) throw fail("用户不存在");
            if (t == u) throw fail("不能添加自己为好友");
            if (friends.contains(pair(u, t))) throw fail("你们已经是好友");
            if (friendApplies.stream().anyMatch(f -> f.from == u && f.to == t)) throw fail("已发送过申请，请等待对方同意");
            FriendApply f = new FriendApply();
            f.id = ++seq; f.from = u; f.to = t; f.content = r.get("content"); f.time = now();
            friendApplies.add(f);
            return ok("申请已发送", null);
        });

        // --- groups
        route("/Api/Chat/joinedGroups", r -> {
            User u = userByEmchat(r.get("user_emchat_name"));
            return ok("获取成功", groups.stream().filter(g -> g.members.containsKey(u))
                    .map(g -> m("group_emchat_id", g.emchat, "group_name", g.name, "owner", owner(g).emchat,
                            "members", sorted(g).stream().map(x -> x.user.emchat).collect(Collectors.toList())))
                    .collect(Collectors.toList()));
        });
        route("/Api/Group/get_group_info", r -> {
            User u = me(r);
            Group g = group(r.get("group_emchat_id"));
            Member mine = g.members.get(u);
            return ok("获取成功", m("group_id", str(g.id), "group_create_user_id", str(owner(g).id), "group_name", g.name,
                    "group_about", g.about, "group_logo", g.logo, "group_user_limit", "500", "group_emchat_id", g.emchat,
                    "group_qr_code", qrCode(g), "is_block", mine != null && mine.blocked ? "1" : "0",
                    "is_protect", g.isProtect, "reward_user_id", g.rewardUserId, "is_auther", g.isAuther,
                    "user_emchat_name", owner(g).emchat, "family", mine == null ? "0" : str(mine.role),
                    "reminder", g.reminder, "member_count", g.members.size(),
                    "head_sculpture", sorted(g).stream().map(x -> m("user_emchat_name", x.user.emchat,
                            "nickname", x.user.nickname, "user_logo_thumb", x.user.logo())).collect(Collectors.toList())));
        });
        route("/Api/Group/applyGroup", r -> {
            User u = me(r);
            Group g = group(r.get("group_id"));
            if (g.members.containsKey(u)) throw fail("已在群中");
            if (g.kind.equals("2")) {
                if (u.balance.compareTo(dec(g.lowAmount)) < 0) throw new Fail(-1, "余额低于群主设置的最低金额");
            } else {
                BigDecimal fee = dec(g.minAmount);
                if (fee.signum() > 0) {
                    if (r.has("user_pay_pwd") && !r.get("user_pay_pwd").equals(u.payPwd)) throw fail("支付密码错误");
                    if (u.balance.compareTo(fee) < 0) throw new Fail(-1, "余额不足");
                    move(u, fee.negate(), "入群");
                }
            }
            join(g, u, 0);
            return ok("加入成功", g.name);
        });
        route("/Api/Group/quitGroup", r -> {
            User u = me(r);
            Group g = group(r.get("group_emchat_id"));
            Member mine = g.members.get(u);
            if (mine == null) throw fail("你不在该群中");
            if (mine.role == 2) throw fail("群主不能退群，请解散该群");
            g.members.remove(u);
            return ok("已退出该群", null);
        });
        route("/Api/Group/post_delete", r -> {
            User u = me(r);
            Group g = group(r.get("group_emchat_id"));
            if (role(g, u) != 2) throw fail("只有群主可以解散该群");
            groups.remove(g);
            joinApplies.removeIf(j -> j.group == g);
            return ok("已解散该群", null);
        });
        route("/Api/Group/post_update_group", r -> {
            User u = me(r);
            Group g = group(r.get("group_emchat_id"));
            if (role(g, u) < 1) throw fail("没有权限");
            if (r.has("group_name")) g.name = r.get("group_name");
            if (r.has("group_about")) g.about = r.get("group_about");
            if (r.has("is_protect")) g.isProtect = r.get("is_protect");
            if (r.has("is_auther")) g.isAuther = r.get("is_auther");
            if (r.has("reward_user_id")) g.rewardUserId = r.get("reward_user_id");
            if (r.has("low_amount")) g.lowAmount = r.get("low_amount");
            if (r.has("reminder")) g.reminder = r.get("reminder");
            Upload f = file(r, "logo");
            if (f != null) g.logo = store("group", f);
            return ok("修改成功", m("group_logo", g.logo));
        });
        route("/Api/Group/blockedGroupNotifications", r -> {
            User u = me(r);
            Member mine = group(r.get("group_emchat_id")).members.get(u);
            if (mine == null) throw fail("你不在该群中");
            mine.blocked = "1".equals(r.get("type"));
            return ok(mine.blocked ? "已开启免打扰" : "已关闭免打扰", groups.stream()
                    .filter(g -> g.members.containsKey(u) && g.members.get(u).blocked)
                    .map(g -> m("group_emchat_id", g.emchat)).collect(Collectors.toList()));
        });
        route("/Api/Group/deleteGroupMember", r -> {
            User u = me(r);
            Group g = group(r.get("group_emchat_id"));
            int mine = role(g, u);
            if (mine < 1) throw fail("没有权限");
            int n = 0;
            for (String name : r.get("user_emchat_name").split(",")) {
                Member x = g.members.get(userByEmchat(name.trim()));
                if (x != null && x.role < mine) { // owners remove managers and members, managers members only
                    g.members.remove(x.user);
                    n++;
                }
            }
            if (n == 0) throw fail("没有可移除的成员");
            return ok("移除成功", n);
        });
        route("/Api/Group/inviteFriends", r -> {
            User u = me(r);
            Group g = group(r.get("group_emchat_id"));
            if (role(g, u) < 0) throw fail("你不在该群中");
            int n = 0;
            for (String name : r.get("ids").split(",")) {
                User t = userByEmchat(name.trim());
                if (t != null && !g.members.containsKey(t)) {
                    join(g, t, 0);
                    n++;
                }
            }
            if (n == 0) throw fail("没有可邀请的好友");
            return ok("邀请成功", n);
        });
        route("/Api/Group/copyGroup", r -> {
            User u = me(r);
            Group src = group(r.get("group_emchat_id"));
            if (role(src, u) < 0) throw fail("你不在该群中");
            String id = r.get("copy_group_emchat_id");
            if (id.isEmpty()) throw fail("参数错误");
            if (findGroup(id) != null) throw fail("该群已存在");
            Group g = new Group();
            g.id = ++seq; g.emchat = id; g.name = src.name; g.about = src.about; g.logo = src.logo; g.kind = src.kind;
            g.lowAmount = src.lowAmount; g.minAmount = src.minAmount; g.isProtect = src.isProtect;
            g.isAuther = src.isAuther; g.rewardUserId = src.rewardUserId; g.reminder = src.reminder; g.time = now();
            g.members.put(u, new Member(u, 2));
            for (User x : src.members.keySet()) g.members.putIfAbsent(x, new Member(x, 0));
            groups.add(g);
            return ok("复制成功", m("group_emchat_id", id));
        });
        route("/Api/Group/transferGroup", r -> {
            User u = me(r);
            Group g = group(r.get("group_emchat_id"));
            if (role(g, u) != 2) throw fail("只有群主可以转让该群");
            Member to = g.members.get(userByEmchat(r.get("user_emchat_name")));
            if (to == null || to.user == u) throw fail("只能转让给群成员");
            to.role = 2;
            g.members.get(u).role = 0;
            return ok("转让成功", null);
        });
        route("/Api/Group/getGroupMemberList", r -> {
            me(r);
            Group g = group(r.get("group_emchat_id"));
            boolean managers = "2".equals(r.get("type"));
            return ok("获取成功", sorted(g).stream().filter(x -> !managers || x.role == 1)
                    .map(x -> m("user_id", str(x.user.id), "user_emchat_name", x.user.emchat, "nickname", x.user.nickname,
                            "user_logo_thumb", x.user.logo(), "family", str(x.role))).collect(Collectors.toList()));
        });
        route("/Api/Group/addDelManager", r -> {
            User u = me(r);
            Group g = group(r.get("group_emchat_id"));
            if (role(g, u) != 2) throw fail("只有群主可以设置管理员");
            Member x = g.members.get(userByEmchat(r.get("user_emchat_name")));
            if ("1".equals(r.get("type"))) {
                if (x == null || x.role != 0) throw fail("只能把普通成员设为管理员");
                if (g.members.values().stream().filter(y -> y.role == 1).count() >= 5) throw fail("管理员最多5个");
                x.role = 1;
                return ok("已设为管理员", null);
            }
            if (x == null || x.role != 1) throw fail("该成员不是管理员");
            x.role = 0;
            return ok("已取消管理员", null);
        });
        route("/Api/Group/reward", r -> {
            User u = me(r);
            Group g = group(r.get("group_emchat_id"));
            BigDecimal amount = amount(r, "money");
            String sn = r.get("order_sn");
            if (!paid(sn)) {
                pay(u, pwd(r), amount);
                move(u, amount.negate(), "助力");
            } else {
                useOrder(u, sn, "3", amount);
            }
            User to = Arrays.stream(g.rewardUserId.split(",")).map(id -> userById(id.trim())).filter(x -> x != null)
                    .findFirst().orElse(owner(g));
            move(to, amount, "收到助力");
            Earning e = new Earning();
            e.id = ++seq; e.to = to; e.from = u; e.group = g; e.money = amount; e.time = now();
            earnings.add(e);
            return ok("助力成功", to.nickname);
        });
        route("/Api/Group/groupMemberList", r -> {
            User u = me(r);
            return okList(page(filter(joinApplies, j -> role(j.group, u) >= 1), r).stream()
                    .map(j -> applyRow(j.id, j.user, "申请加入" + j.group.name, j.group.name))
                    .collect(Collectors.toList()));
        });
        route("/Api/Group/auditMember", r -> {
            User u = me(r);
            JoinApply j = joinApplies.stream().filter(x -> str(x.id).equals(r.get("id")) && role(x.group, u) >= 1)
                    .findFirst().orElseThrow(() -> fail("申请不存在"));
            if ("1".equals(r.get("type"))) {
                join(j.group, j.user, 0);
                return ok("已同意入群", null);
            }
            if ("2".equals(r.get("type"))) {
                joinApplies.remove(j);
                return ok("已删除", null);
            }
            throw fail("参数错误");
        });
        route("/Api/Group/people_list", r -> {
            User u = me(r);
            return ok("获取成功", page(filter(groups, g -> g.members.containsKey(u)), r).stream().map(this::groupRow)
                    .collect(Collectors.toList()));
        });
        route("/Api/Group/crowd_List", r -> {
            me(r);
            return ok("获取成功", page(filter(groups, g -> !r.has("type") || g.kind.equals(r.get("type"))), r).stream()
                    .map(this::groupRow).collect(Collectors.toList()));
        });
        route("/Group/group/searchGroup", r -> {
            me(r);
            return ok("获取成功", page(filter(groups, g -> g.name.contains(r.get("keyword"))), r).stream()
                    .map(this::groupRow).collect(Collectors.toList()));
        });
    }

    // ------------------------------------------------------------------ helpers for the routes

    private static Reply ok(String info, Object data) {
        return new Reply(info, data, false);
    }

    /** For the two calls read through LazyResponse: the list goes under both `data` and `result`. */
    private static Reply okList(Object data) {
        return new Reply("获取成功", data, true);
    }

    private static Fail fail(String info) {
        return new Fail(0, info);
    }

    private User me(Req r) {
        User u = tokens.get(r.get("token"));
        if (u == null) throw fail("请先登录");
        return u;
    }

    private User userById(String id) {
        return users.stream().filter(u -> str(u.id).equals(id)).findFirst().orElse(null);
    }

    private User userByEmchat(String name) {
        return users.stream().filter(u -> u.emchat.equals(name)).findFirst().orElse(null);
    }

    /** By group_emchat_id, or else by group_id. */
    private Group findGroup(String key) {
        for (Group g : groups) if (g.emchat.equals(key)) return g;
        for (Group g : groups) if (str(g.id).equals(key)) return g;
        return null;
    }

    private Group group(String key) {
        Group g = findGroup(key);
        if (g == null) throw fail("群组不存在");
        return g;
    }

    private static int role(Group g, User u) {
        Member x = g.members.get(u);
        return x == null ? -1 : x.role;
    }

    private static User owner(Group g) {
        return sorted(g).get(0).user;
    }

    /** Members, owner first, then managers, then the rest, each in joining order. */
    private static List<Member> sorted(Group g) {
        List<Member> list = new ArrayList<>(g.members.values());
        list.sort(Comparator.comparingInt(x -> -x.role));
        return list;
    }

    private void join(Group g, User u, int role) {
        g.members.putIfAbsent(u, new Member(u, role));
        joinApplies.removeIf(j -> j.group == g && j.user == u);
    }

    private String qrCode(Group g) {
        return url() + "/Home/Index/group?id=" + g.emchat;
    }

    private Map<String, Object> groupRow(Group g) {
        return m("group_id", str(g.id), "group_emchat_id", g.emchat, "group_name", g.name, "group_logo", g.logo,
                "member_count", g.members.size(), "group_about", g.about, "low_amount", g.lowAmount,
                "min_amount", g.minAmount, "group_type", g.kind, "group_create_user_id", str(owner(g).id),
                "group_create_time", g.time, "group_user_limit", "500", "group_qr_code", qrCode(g));
    }

    private static Map<String, Object> applyRow(int id, User from, String content, String groupName) {
        return m("id", str(id), "user_id", str(from.id), "user_emchat_name", from.emchat, "nickname", from.nickname,
                "user_logo_thumb", from.logo(), "content", content == null ? "" : content, "group_name", groupName);
    }

    private static String pwd(Req r) {
        return r.p.containsKey("pay_pwd") ? r.get("pay_pwd") : r.get("user_pay_pwd");
    }

    /** Checks the pay password and the balance before a payment from the balance. */
    private static void pay(User u, String pwd, BigDecimal amount) {
        if (u.payPwd.isEmpty()) throw fail("请先设置支付密码");
        if (!u.payPwd.equals(pwd)) throw fail("支付密码错误");
        if (u.balance.compareTo(amount) < 0) throw fail("余额不足");
    }

    /** Moves the balance and writes the account-details row. */
    private void move(User u, BigDecimal signed, String remark) {
        u.balance = u.balance.add(signed);
        detail(u, signed, remark);
    }

    private void detail(User u, BigDecimal signed, String remark) {
        Detail d = new Detail();
        d.id = ++seq; d.user = u; d.money = signed; d.remark = remark; d.time = now();
        details.add(d);
    }

    private Order newOrder(Req r) {
        User u = me(r);
        BigDecimal amount = amount(r, "order_amount");
        String type = r.get("type");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) throw fail("参数错误");
        Order o = new Order();
        o.sn = "SN" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", ++orderSeq);
        o.user = u; o.type = type; o.amount = amount;
        orders.put(o.sn, o);
        return o;
    }

    /** A payment provider's notice that order sn is paid; a paid recharge (type 1) reaches the balance once. */
    public synchronized void orderPaid(String sn) {
        Order o = orders.get(sn);
        if (o != null && !o.paid) {
            o.paid = true;
            if (o.type.equals("1")) move(o.user, o.amount, "充值");
        }
    }

    private boolean paid(String sn) {
        Order o = orders.get(sn);
        return o != null && o.paid;
    }

    /** The newest payment order's number (numbers grow with time). */
    public synchronized String newestOrder() {
        return Collections.max(orders.keySet());
    }

    /** A paid payment-provider order of this user, of this type and amount, not used yet; marks it used. */
    private void useOrder(User u, String sn, String type, BigDecimal amount) {
        Order o = orders.get(sn);
        if (o == null || o.used || o.user != u || !o.type.equals(type) || o.amount.compareTo(amount) != 0) {
            throw fail("订单无效");
        }
        o.used = true;
    }

    /** A positive amount with two decimals from parameter `key`. */
    private static BigDecimal amount(Req r, String key) {
        if (!r.has(key)) throw fail("参数错误");
        BigDecimal b;
        try {
            b = new BigDecimal(r.get(key)).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw fail("金额格式错误");
        }
        if (b.signum() <= 0) throw fail("金额必须大于0");
        return b;
    }

    private String store(String dir, Upload f) {
        String name = f.filename == null ? "" : f.filename.toLowerCase(Locale.ROOT);
        String ext = name.matches(".*\\.[a-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
        String path = "Uploads/" + dir + "/" + (++seq) + "." + ext;
        uploads.put(path.toLowerCase(Locale.ROOT), f.bytes);
        return path;
    }

    /** The file sent under `name`, else the first file of the call. */
    private static Upload file(Req r, String name) {
        return r.files.containsKey(name) ? r.files.get(name) : r.files.values().stream().findFirst().orElse(null);
    }

    /** Page `p` (1-based, 10 rows) of a list kept oldest first, returned newest first. */
    private static <T> List<T> page(List<T> all, Req r) {
        List<T> list = new ArrayList<>(all);
        Collections.reverse(list);
        int from = (Math.max(1, intOr(r.get("p"), 1)) - 1) * PAGE;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        return all.stream().filter(keep).collect(Collectors.toList());
    }

    private static BigDecimal sum(List<BigDecimal> values) {
        return values.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String str(int i) {
        return String.valueOf(i);
    }

    private static String pair(User a, User b) {
        return Math.min(a.id, b.id) + "-" + Math.max(a.id, b.id);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // The URI as sent: for "//Api/..." URI.getPath() would read "Api" as the host.
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = ("/" + (q < 0 ? raw : raw.substring(0, q)).replace("%20", " ").trim())
                    .replaceAll("/+", "/").replaceAll("(.)/$", "$1").toLowerCase(Locale.ROOT);
            Req r = new Req();
            if (q >= 0) parseForm(raw.substring(q + 1), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, type, r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            Api api = routes.get(path);
            if (api != null) {
                Map<String, Object> env;
                try {
                    Reply rep = api.call(r);
                    env = m("status", 1, "info", rep.info, "data", rep.data);
                    if (rep.copyToResult) env.put("result", rep.data);
                } catch (Fail f) {
                    env = m("status", f.status, "info", f.getMessage(), "data", null);
                }
                send(ex, 200, "application/json; charset=utf-8", json(env).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file = uploads.get(path.substring(1));
            if (file != null) {
                send(ex, 200, contentType(path), file);
                return;
            }
            String html = webPage(path, r);
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 404, "application/json; charset=utf-8",
                    json(m("status", 0, "info", "接口不存在", "data", null)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The web pages opened by the app (WebActivity, the group QR code). */
    private String webPage(String path, Req r) {
        switch (path) {
            case "/home/index/aboutus":
                return html("关于我们", "一款带钱包、红包和群组的聊天应用。本页由本地替身服务器提供。");
            case "/home/index/presentation":
                return html("提现说明", "提现申请提交后立即从余额中扣除，通常1至3个工作日到账。");
            case "/home/index/noviceguidance":
                return html("玩法说明", "在群里发红包、抢红包，给群主助力；余额不足时可以先充值。");
            case "/home/index/group":
                Group g = findGroup(r.get("id"));
                return g == null ? html("群二维码", "群组不存在") : html(g.name, "群号：" + g.emchat);
            default:
                return null;
        }
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".gif")) return "image/gif";
        if (path.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String s, Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the delimiter and its CRLF ("--" ends the body)
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head), filename = FILENAME.matcher(head);
            if (name.find()) {
                if (filename.find()) r.files.put(name.group(1), new Upload(filename.group(1), data));
                else r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ JSON writer

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof BigDecimal) {
            sb.append(((BigDecimal) o).toPlainString());
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object x : (Collection<?>) o) {
                if (!first) sb.append(',');
                first = false;
                write(sb, x);
            }
            sb.append(']');
        } else {
            quote(sb, o.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }
}
