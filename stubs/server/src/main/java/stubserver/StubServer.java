// Stands in for the app's back end (the API under ApiUrls.baseUrl), with a pay link in place of the payer's app.
package stubserver;

import com.app.crypto.ResponseCodec;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Year;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final SecureRandom RANDOM = new SecureRandom();
    static JsonObject data;
    static String base;
    static final Map<String, String> tokens = new HashMap<>(), smsCodes = new HashMap<>();
    static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    static int orderSeq;

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("port", 8089);
        data = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("data", "data.json")))).getAsJsonObject();
        base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("[server] listening on " + base);
    }

    static void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        try (ex) {
            byte[] body;
            if (path.equals("/pay")) {
                body = (pay(ex.getRequestURI().getQuery()) + "\n").getBytes(UTF_8);
            } else if (path.startsWith("/download/")) {
                body = "Stand-in update package: not an APK, so the app must refuse it.\n".getBytes(UTF_8);
            } else {
                JsonObject reply;
                try {
                    reply = api(name, ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = reply("9999", "请求有误：" + e, "");
                }
                if (reply == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                System.out.println("[server] " + name + " -> " + reply.get("code").getAsString());
                Map<String, String> m = new HashMap<>();
                m.put("b", reply.toString());
                ResponseCodec.encodeParams(m);
                body = m.get("b").getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static synchronized JsonObject api(String name, HttpExchange ex) throws Exception {
        if (name.equals("appErrFileupload")) return upload(ex);
        Map<String, String> p = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            if (kv.isEmpty()) continue;
            String[] a = kv.split("=", 2);
            String k = URLDecoder.decode(a[0], UTF_8), v = a.length < 2 ? "" : URLDecoder.decode(a[1], UTF_8);
            p.put(k, k.equals("signKey") ? v : ResponseCodec.decodeResponse(v));
        }
        switch (name) {
            case "version": {
                JsonObject v = data.getAsJsonObject("version").deepCopy();
                v.addProperty("versionCode", System.getProperty("version.code", v.get("versionCode").getAsString()));
                v.addProperty("url", base + "download/update.apk");
                return reply("0000", "成功", v);
            }
            case "toLogin":
                for (JsonElement e : data.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.get("loginName").getAsString().equals(p.get("loginName")) && md5(u.get("password").getAsString()).equals(p.get("password"))) {
                        String token = new BigInteger(128, RANDOM).toString(16);
                        tokens.put(u.get("userId").getAsString(), token);
                        JsonObject info = u.deepCopy();
                        info.remove("password");
                        info.addProperty("token", token);
                        JsonObject r = reply("0000", "登录成功", "");
                        r.add("loginUserInfo", info);
                        return r;
                    }
                }
                return reply("9999", "用户名或密码错误", "");
            case "checkToken":
                return p.get("token") != null && p.get("token").equals(tokens.get(p.get("userId")))
                        ? reply("0000", "成功", "") : reply("8888", "登录已过期，请重新登录", "");
            case "getMsgValidateCode": {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(p.get("phoneNum"), code);
                System.out.println("[SMS] to " + p.get("phoneNum") + ": verification code " + code);
                return reply("0000", "短信发送成功", "");
            }
            case "checkYZM":
                return p.get("code") != null && p.get("code").equals(smsCodes.get(p.get("phoneNum")))
                        ? reply("0000", "验证成功", "") : reply("9999", "验证码错误", "");
            case "xnbPeopleInfo":
                return peopleInfo(p.get("idCard"));
            case "getPeopleInfoByIdCardImg": {
                Path f = Files.createTempFile("idcard", ".jpg");
                Files.write(f, Base64.getMimeDecoder().decode(p.get("idCardBase64")));
                String text = "";
                try {
                    Process pr = new ProcessBuilder("tesseract", f.toString(), "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start();
                    text = new String(pr.getInputStream().readAllBytes(), UTF_8);
                    pr.waitFor();
                } catch (java.io.IOException e) {
                    System.out.println("[server] tesseract not available: " + e.getMessage());
                } finally {
                    Files.delete(f);
                }
                Matcher m = Pattern.compile("\\d{17}[\\dX]|\\d{15}").matcher(text.replaceAll("\\s", "").toUpperCase());
                return m.find() ? peopleInfo(m.group()) : reply("9999", "未能识别身份证号，请重新拍照", "");
            }
            case "umsAppXnbCharge": {
                JsonObject person = person("peopleId", p.get("peopleId"));
                if (person == null) return reply("0001", "未找到该人员", "");
                int amt = Math.max(num(p.get("chargeAmountNow")), 0) + Math.max(num(p.get("chargeAmountPayment")), 0) + Math.max(num(p.get("xnbchargeAmountBj")), 0);
                if (amt <= 0) return reply("9999", "缴费金额必须大于0", "");
                String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
                JsonObject o = new JsonObject();
                o.addProperty("orderId", id);
                o.addProperty("peopleId", p.get("peopleId"));
                o.addProperty("status", "1");
                o.addProperty("addTime", System.currentTimeMillis());
                o.addProperty("payTime", 0L);
                o.addProperty("amt", String.valueOf(amt));
                boolean now = num(p.get("chargeAmountNow")) > 0;
                o.addProperty("jdnYear", now ? Year.now().toString() : "");
                o.addProperty("jdnLevel", now ? p.get("chargeLevelNow") : "");
                o.addProperty("jdnAmt", now ? p.get("chargeAmountNow") : "0");
                o.addProperty("bjYear", p.getOrDefault("xnbchargeYearOrNum", ""));
                o.addProperty("bjLevel", p.getOrDefault("chargeLevelPayment", ""));
                o.addProperty("bjAmt", p.getOrDefault("chargeAmountPayment", "0"));
                o.addProperty("ycxbjYear", p.getOrDefault("chargeAmountPaymentYNum", ""));
                o.addProperty("ycxbjLevel", p.getOrDefault("chargeLevelPaymentTime", ""));
                o.addProperty("ycxbjAmt", p.getOrDefault("xnbchargeAmountBj", "0"));
                orders.put(id, o);
                return reply("0000", "下单成功", id);
            }
            case "findByOrderId": case "appCloseUmsPayOrder": case "umsPayCtoBQRCodeImg": case "checkSuccessCtoB": {
                JsonObject o = orders.get(p.get("orderId"));
                if (o == null) return reply("0001", "订单不存在", "");
                JsonObject person = person("peopleId", o.get("peopleId").getAsString()), r = new JsonObject();
                if (name.equals("appCloseUmsPayOrder")) {
                    o.addProperty("status", "4");
                    return reply("0000", "订单已关闭", "");
                } else if (name.equals("checkSuccessCtoB")) {
                    return o.get("status").getAsString().equals("2") ? reply("0000", "支付成功", "") : reply("9999", "尚未支付", "");
                } else if (name.equals("umsPayCtoBQRCodeImg")) {
                    BitMatrix bits = new QRCodeWriter().encode(base + "pay?orderId=" + o.get("orderId").getAsString(), BarcodeFormat.QR_CODE, 300, 300);
                    BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
                    for (int x = 0; x < bits.getWidth(); x++)
                        for (int y = 0; y < bits.getHeight(); y++) img.setRGB(x, y, bits.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", png);
                    r.add("amt", o.get("amt"));
                    r.add("name", person.get("name"));
                    r.add("idCard", person.get("idCard"));
                    r.addProperty("base64Str", Base64.getEncoder().encodeToString(png.toByteArray()));
                    return reply("0000", "成功", r);
                }
                JsonObject so = new JsonObject();
                for (String k : new String[]{"orderId", "amt", "status", "addTime", "payTime"}) so.add(k, o.get(k));
                so.add("name", person.get("name"));
                so.add("idCard", person.get("idCard"));
                r.add("systemOrder", so);
                for (String k : new String[]{"jdnYear", "jdnLevel", "jdnAmt", "bjYear", "bjLevel", "bjAmt", "ycxbjYear", "ycxbjLevel", "ycxbjAmt"}) r.add(k, o.get(k));
                return reply("0000", "成功", r);
            }
            default:
                return null;
        }
    }

    static synchronized String pay(String query) {
        JsonObject o = orders.get(query == null ? "" : query.replaceFirst("^orderId=", ""));
        if (o == null) return "No such order.";
        String id = o.get("orderId").getAsString();
        if (!o.get("status").getAsString().equals("1")) return "Order " + id + " is not payable (status " + o.get("status").getAsString() + ").";
        o.addProperty("status", "2");
        o.addProperty("payTime", System.currentTimeMillis());
        System.out.println("[server] order " + id + " paid");
        return "Order " + id + " paid: " + o.get("amt").getAsString() + " yuan.";
    }

    static JsonObject upload(HttpExchange ex) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            Path dir = Files.createDirectories(Paths.get("target", "uploads"));
            Path f = dir.resolve("crash-" + System.currentTimeMillis() + ".log");
            Files.write(f, part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
            System.out.println("[server] crash log saved to " + f.toAbsolutePath());
            return reply("0000", "上传成功", "");
        }
        return reply("9999", "没有收到文件", "");
    }

    static JsonObject peopleInfo(String idCard) {
        JsonObject person = person("idCard", idCard == null ? "" : idCard.toUpperCase());
        if (person == null) return reply("0001", "未找到该人员信息", "");
        List<JsonObject> all = new ArrayList<>(orders.values());
        Collections.reverse(all);
        JsonArray newestFirst = new JsonArray();
        for (JsonObject o : all) {
            if (!o.get("peopleId").equals(person.get("peopleId"))) continue;
            JsonObject so = new JsonObject();
            for (String k : new String[]{"orderId", "status", "addTime", "amt"}) so.add(k, o.get(k));
            newestFirst.add(so);
        }
        JsonObject r = new JsonObject();
        r.add("xnbPeopleInfo", person);
        r.add("systemOrders", newestFirst);
        for (String k : new String[]{"chargeLevels", "chargeYears", "deduct", "bjdeduct"}) r.add(k, data.get(k));
        return reply("0000", "成功", r);
    }

    static JsonObject person(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("people"))
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
    }

    static JsonObject reply(String code, String msg, Object result) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (result instanceof JsonElement) r.add("result", (JsonElement) result);
        else r.addProperty("result", String.valueOf(result));
        return r;
    }
}
