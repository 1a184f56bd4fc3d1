package stubs.web;

import stubs.web.WebApiServer.Reply;
import stubs.web.WebApiServer.Request;
import stubs.web.WebData.User;

/**
 * Endpoints of the replacement server for the app's web API (see {@link WebApiServer}): the account centre,
 * https://me.platform.example/ajax/... . Replies are JSONP-like cb({AccountInfo}) with
 * AccountInfo = {status, u, password, info, guid}: status "1" is success; a refusal has another status and the
 * message the app shows in info ("0" wrong password or code, "-1" unknown user, "-2" expired or never sent code).
 */
final class AccountEndpoints {

    /** The reply body, as the app's model AccountInfo reads it. */
    private static final class AccountInfo {
        String status;
        String u;
        String password;
        String info;
        String guid;
    }

    private final WebData data;

    private AccountEndpoints(WebData data) {
        this.data = data;
    }

    static void register(WebData data) {
        AccountEndpoints endpoints = new AccountEndpoints(data);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/login", endpoints::login);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/login/getsms", endpoints::loginSms);
        WebApiServer.route(WebApiServer.ME_HOST, "/ajax/login/free", endpoints::loginFree);
    }

    /** login?save=true&v_u=(login name, mobile or e-mail)&v_p=(URL-encoded password)&mac&ver */
    private Reply login(Request request) {
        User user = data.userByAccount(request.param("v_u"));
        if (user == null) {
            return refuse("-1", "用户不存在");
        }
        if (!user.password.equals(request.decoded("v_p"))) {
            return refuse("0", "密码错误");
        }
        return loggedIn(user);
    }

    /** login/getsms?mob: "sends" a fresh code to that number; u is the number's account, which login/free sends back. */
    private Reply loginSms(Request request) {
        String mobile = request.param("mob");
        User user = data.userByMobile(mobile);
        if (user == null) {
            return refuse("-1", "该手机号未注册");
        }
        WebApiServer.smsSent(mobile, data.newSmsCode(mobile));
        AccountInfo reply = new AccountInfo();
        reply.status = "1";
        reply.u = user.loginName;
        reply.info = "验证码已发送";
        return Reply.jsonp(reply);
    }

    /** login/free?mob&cap(the SMS code)&u(account from login/getsms)&mac&save=false&ver */
    private Reply loginFree(Request request) {
        String mobile = request.param("mob");
        User user = data.userByMobile(mobile);
        String account = request.param("u");
        if (user == null || !account.isEmpty() && !account.equals(user.loginName) && !account.equals(mobile)) {
            return refuse("-1", "用户不存在");
        }
        switch (data.useSmsCode(mobile, request.param("cap"))) {
            case WRONG:
                return refuse("0", "验证码错误");
            case EXPIRED:
                return refuse("-2", "验证码已失效，请重新获取");
            default:
                return loggedIn(user);
        }
    }

    private Reply loggedIn(User user) {
        data.loggedIn(user);
        AccountInfo reply = new AccountInfo();
        reply.status = "1";
        reply.u = user.loginName;
        reply.password = user.passwordDigest();
        reply.info = "登录成功";
        reply.guid = user.GUID;
        return Reply.jsonp(reply);
    }

    private static Reply refuse(String status, String info) {
        AccountInfo reply = new AccountInfo();
        reply.status = status;
        reply.info = info;
        return Reply.jsonp(reply);
    }
}
