package stubs.web;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import stubs.trade.CaptchaImage;
import stubs.web.WebApiServer.Reply;
import stubs.web.WebApiServer.Request;
import stubs.web.WebData.User;

/**
 * Endpoints of the replacement server for the app's web API (see {@link WebApiServer}): the account centre's
 * registration, forgotten password and password change at https://me.platform.example/ajax/..., and logout
 * (GuestAjax.aspx?action=quitlogin). Captchas, the forgotten-password steps' tickets and new accounts live in memory.
 * Replies are cb({AccountInfo}) as in {@link AccountEndpoints}; the statuses are the ones the app's listeners read:
 * "1" (checkmob, reg/getsms, fpwd step 4, fasongdx), "111" registered, "-41" mobile taken, "-42" e-mail taken,
 * "2" (fpwd steps 2 and 3), "11" (fpwd/reset); "0" wrong captcha, code or password, "-1" unknown user,
 * "-2" expired or never sent code, "-3" a forgotten-password step out of order.
 * Test hook: {@link #captchaCode(String)} gives the code a captcha key's image shows.
 */
public final class AccountCentreEndpoints {

    private static final String CAPTCHA_PROPERTY_PREFIX = "stubs.web.captcha.";

    /** The reply body, as the app's model AccountInfo reads it. */
    private static final class AccountInfo {
        String status;
        String u;
        String info;
    }

    /** A forgotten-password ticket: whose, and the step it lets the app take next. */
    private static final class Ticket {
        final User user;
        final String nextStep;

        Ticket(User user, String nextStep) {
            this.user = user;
            this.nextStep = nextStep;
        }
    }

    private final WebData data;
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private AccountCentreEndpoints(WebData data) {
        this.data = data;
    }

    static void register(WebData data) {
        AccountCentreEndpoints endpoints = new AccountCentreEndpoints(data);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/verification/captcha_key", endpoints::captchaKey);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/verification/captcha", endpoints::captchaImage);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/MCheckPublic/checkmob", endpoints::checkMobile);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/reg/getsms", endpoints::registerSms);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/reg/mob", endpoints::registerMobile);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/fpwd", endpoints::findPassword);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/fpwd/fasongdx", endpoints::resetSms);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/fpwd/reset", endpoints::resetPassword);
        WebApiServer.action(WebApiServer.V_HOST, WebApiServer.GUEST_AJAX, "quitlogin", endpoints::quitLogin);
    }

    /** Test hook: the code that the captcha image of this key shows (null for an unknown key). */
    public static String captchaCode(String key) {
        return System.getProperty(CAPTCHA_PROPERTY_PREFIX + key);
    }

    /** verification/captcha_key?ver: cb("key"), a new key with a new 4-digit code. */
    private synchronized Reply captchaKey(Request request) {
        String key = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        captchas.put(key, code);
        System.setProperty(CAPTCHA_PROPERTY_PREFIX + key, code);
        return Reply.text("cb(\"" + key + "\")");
    }

    /** verification/captcha?vid=key: the code of that key as a PNG. */
    private synchronized Reply captchaImage(Request request) throws Exception {
        String code = captchas.get(request.param("vid"));
        return code == null ? Reply.notFound() : Reply.png(CaptchaImage.png(code, new Random()));
    }

    /** MCheckPublic/checkmob?mob&vid(captcha key)&cap(captcha code)&ver: may this mobile register? */
    private Reply checkMobile(Request request) {
        Reply refusal = mobileRefusal(request);
        return refusal != null ? refusal : reply("1", null, "手机号可以注册");
    }

    /** reg/getsms?mob&vid&cap&ver: as checkmob, then "sends" a fresh code to the mobile. */
    private Reply registerSms(Request request) {
        Reply refusal = mobileRefusal(request);
        if (refusal != null) {
            return refusal;
        }
        String mobile = request.param("mob");
        WebApiServer.smsSent(mobile, data.newSmsCode(mobile));
        return reply("1", null, "验证码已发送");
    }

    /** reg/mob?mob&u(e-mail)&cap(the SMS code)&pass(encoded)&ver: creates the account, whose login name is the mobile. */
    private Reply registerMobile(Request request) {
        String mobile = request.param("mob");
        String email = request.param("u");
        if (data.userByMobile(mobile) != null) {
            return reply("-41", null, "手机号已经存在");
        }
        if (!email.isEmpty() && data.userByEmail(email) != null) {
            return reply("-42", null, "邮箱地址已经注册");
        }
        Reply refusal = codeRefusal(mobile, request.param("cap"));
        if (refusal != null) {
            return refusal;
        }
        data.addUser(mobile, email, request.decoded("pass"));
        return reply("111", null, "注册成功");
    }

    /**
     * fpwd?un(mobile or login name)&ver&type=m&step&web_site&vid&u&pass&repass: step 2 checks the user and the
     * captcha (vid key, u code) and "sends" an SMS code; step 3 checks that code (vid) against step 2's ticket (u);
     * step 4 sets the new password (pass) with step 3's ticket (u).
     */
    private Reply findPassword(Request request) {
        String step = request.param("step");
        User user = data.userByAccount(request.param("un"));
        if (user == null) {
            return reply("-1", null, "用户不存在");
        }
        if ("2".equals(step)) {
            if (!captchaMatches(request.param("vid"), request.param("u"))) {
                return reply("0", null, "图形验证码错误");
            }
            WebApiServer.smsSent(user.mobile, data.newSmsCode(user.mobile));
            return reply("2", newTicket(user, "3"), "验证码已发送");
        }
        if (!hasTicket(request.param("u"), user, step)) {
            return reply("-3", null, "请重新找回密码");
        }
        if ("3".equals(step)) {
            Reply refusal = codeRefusal(user.mobile, request.param("vid"));
            if (refusal != null) {
                return refusal;
            }
            useTicket(request.param("u"));
            return reply("2", newTicket(user, "4"), "验证通过");
        }
        useTicket(request.param("u"));
        user.password = request.decoded("pass");
        return reply("1", user.loginName, "密码已重置");
    }

    /** fpwd/fasongdx?guid&ver: "sends" a fresh code to the mobile of the user with that GUID. */
    private Reply resetSms(Request request) {
        User user = data.userByGuid(request.param("guid"));
        if (user == null) {
            return reply("-1", null, "用户不存在");
        }
        WebApiServer.smsSent(user.mobile, data.newSmsCode(user.mobile));
        return reply("1", null, "验证码已发送");
    }

    /** fpwd/reset?password&confirm_ps&guid&(mobile_code or old_password)&ver: sets the user's new password. */
    private Reply resetPassword(Request request) {
        User user = data.userByGuid(request.param("guid"));
        if (user == null) {
            return reply("-1", null, "用户不存在");
        }
        if (request.params.containsKey("old_password")) {
            if (!user.password.equals(request.decoded("old_password"))) {
                return reply("0", null, "原密码错误");
            }
        } else {
            Reply refusal = codeRefusal(user.mobile, request.param("mobile_code"));
            if (refusal != null) {
                return refusal;
            }
        }
        user.password = request.decoded("password");
        return reply("11", null, "密码修改成功");
    }

    /** GuestAjax.aspx?action=quitlogin&src&uid&ver: plain 1 for a known user, 0 otherwise. */
    private Reply quitLogin(Request request) {
        return Reply.text(data.userById(request.param("uid")) == null ? "0" : "1");
    }

    private Reply mobileRefusal(Request request) {
        if (!captchaMatches(request.param("vid"), request.param("cap"))) {
            return reply("0", null, "图形验证码错误");
        }
        if (data.userByMobile(request.param("mob")) != null) {
            return reply("-41", null, "该手机号已注册");
        }
        return null;
    }

    private Reply codeRefusal(String mobile, String code) {
        switch (data.useSmsCode(mobile, code)) {
            case WRONG:
                return reply("0", null, "验证码错误");
            case EXPIRED:
                return reply("-2", null, "验证码已失效，请重新获取");
            default:
                return null;
        }
    }

    private synchronized boolean captchaMatches(String key, String code) {
        return !code.isEmpty() && code.equals(captchas.get(key));
    }

    private synchronized String newTicket(User user, String nextStep) {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tickets.put(id, new Ticket(user, nextStep));
        return id;
    }

    /** Whether this ticket is this user's and lets the app take this step. */
    private synchronized boolean hasTicket(String id, User user, String step) {
        Ticket ticket = tickets.get(id);
        return ticket != null && ticket.user == user && ticket.nextStep.equals(step);
    }

    private synchronized void useTicket(String id) {
        tickets.remove(id);
    }

    private static Reply reply(String status, String u, String info) {
        AccountInfo reply = new AccountInfo();
        reply.status = status;
        reply.u = u;
        reply.info = info;
        return Reply.jsonp(reply);
    }
}
